/*
 * Result sink the presenter pushes to: an appointment count, load success, search details, a range
 * outcome and two error flags.
 */
package sybevel.posteapp.appbpol.ui.fragment.consulente

import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpDetailsResponseBody

interface ConsulenteView {

    fun showCount(showing: Int)

    fun showError(isError: Boolean)

    fun showSearchError(isError: Boolean)

    fun showSuccess(result: Boolean)

    fun showSearchDetails(body: SearchUpDetailsResponseBody, showSearch: Boolean)

    fun showRangeResult(success: Boolean)

}
