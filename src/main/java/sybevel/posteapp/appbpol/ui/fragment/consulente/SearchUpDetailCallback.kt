/*
 * Adapts a ScaResponseCallback for the office detail lookup into SearchUpCallback results: the
 * response body with code 0, or null with code 1 for an empty body or transport failure and code 2
 * for a rejection.
 */
package sybevel.posteapp.appbpol.ui.fragment.consulente

import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpDetailsResponse
import sybevel.posteapp.appbpol.utils.ScaResponseCallback

import retrofit2.Call
import retrofit2.Response

class SearchUpDetailCallback(private val upDetailInterface: SearchUpCallback) : ScaResponseCallback<SearchUpDetailsResponse>() {

    override fun onSuccess(response: Response<SearchUpDetailsResponse>) {
        // Both the response body and its inner body must be present for the lookup to count as a
        // success.
        if (response.body() != null && response.body()!!.body != null) {
            upDetailInterface.onSearchResult(response.body()!!.body, 0, "")
        } else {
            upDetailInterface.onSearchResult(null, 1, "")
        }
    }

    override fun onRejected(response: Response<SearchUpDetailsResponse>) {
        upDetailInterface.onSearchResult(null, 2, "")
    }

    override fun onFailure(call: Call<SearchUpDetailsResponse>, t: Throwable) {
        upDetailInterface.onSearchResult(null, 1, "")
    }

}
