/*
 * Delivers a search-detail result; the presenter treats a null body as failure.
 */
package sybevel.posteapp.appbpol.ui.fragment.consulente

import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpDetailsResponseBody

interface SearchUpCallback {
    fun onSearchResult(body: SearchUpDetailsResponseBody?, code: Int, errorMessage: String)
}
