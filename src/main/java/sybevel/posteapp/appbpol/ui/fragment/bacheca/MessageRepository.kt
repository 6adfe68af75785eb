/*
 * Keeps a paged, filterable list of board messages in memory and fills it from
 * ServiceRequests.searchServices. One SearchRequest, rebuilt by searchMessages, carries the
 * criteria and the page number. setPage, loadNextPage and fetchMessages all read or change that
 * shared page, and fetchMessages appends each valid response to messages, clearing the list first
 * only when asked. A failed next-page load rolls the page back, and lastPage, taken from each
 * valid response, stops loadNextPage once the server reports the end. Results and failures reach
 * the caller through SearchCallback.
 */
package sybevel.posteapp.appbpol.ui.fragment.bacheca

import android.content.Context
import sybevel.posteapp.appbpol.model.filter.Filter
import sybevel.posteapp.appbpol.model.filter.ObjectFilter
import sybevel.posteapp.appbpol.model.filter.PeriodFilter
import sybevel.posteapp.appbpol.model.ws.bacheca.CategoryItem
import sybevel.posteapp.appbpol.model.ws.bacheca.Criteria
import sybevel.posteapp.appbpol.model.ws.bacheca.MessageItem
import sybevel.posteapp.appbpol.model.ws.bacheca.Paged
import sybevel.posteapp.appbpol.model.ws.bacheca.SearchRequest
import sybevel.posteapp.appbpol.model.ws.bacheca.SearchResponse
import sybevel.posteapp.appbpol.model.ws.bacheca.ServiceItem
import sybevel.posteapp.appbpol.model.ws.bacheca.ShowcaseResponse
import sybevel.posteapp.appbpol.network.ServiceRequests
import sybevel.posteapp.appbpol.utils.CooldownCache
import sybevel.posteapp.melvetor.utils.view.DateFormats
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date

class MessageRepository(private val context: Context) {
    private val messages: MutableList<MessageItem> = mutableListOf()
    // page and pageSize are declared first because the initial request is built from them
    private var page: Int = 1
    private val pageSize: Int = 20
    /**
     * Built once at construction with page 1 and empty criteria, so fetchMessages can run before
     * any search; searchMessages replaces it with a fresh one.
     */
    private var searchRequest: SearchRequest? = createSearchRequest()
    private var filters: MutableList<Filter>? = null
    /**
     * Updated only from valid search responses; while true, loadNextPage makes no request.
     */
    private var lastPage: Boolean = false
    /**
     * Set by loadNextPage just before it calls fetchMessages, which captures and clears it, so
     * only that one request may roll the page back on failure.
     */
    private var pageAdvanced: Boolean = false

    /**
     * Returns the live list, not a copy, so later fetches add to or clear the same instance the
     * caller holds.
     */
    fun getMessages(): MutableList<MessageItem> {
        return messages
    }

    fun getSearchRequest(): SearchRequest? {
        return searchRequest
    }

    /**
     * Keeps the field and the current request's Paged in step; if searchRequest has no Paged, only
     * the field changes.
     */
    fun setPage(page: Int) {
        this.page = page
        searchRequest?.getPaged()?.setPage(this.page)
    }

    fun setLastPage(lastPage: Boolean) {
        this.lastPage = lastPage
    }

    fun getFilters(): MutableList<Filter>? {
        return filters
    }

    fun setFilters(filters: MutableList<Filter>? ) {
        this.filters = filters
    }

    fun clearMessages() {
        messages.clear()
    }

    /**
     * Every criterion starts empty and results are sorted by the data field in descending order.
     * Paged takes the current page and pageSize fields, so callers set page before calling.
     */
    fun createSearchRequest(): SearchRequest {
        val searchRequest: SearchRequest = SearchRequest()
        searchRequest.setContext("poste")
        val criteria: Criteria = Criteria()
        criteria.setCategory("")
        criteria.setService("")
        criteria.setStartDate("")
        criteria.setStopDate("")

        criteria.setSubject("")
        val paged: Paged = Paged()
        paged.setOrder(Paged.ORDER.DESC.name)
        paged.setSort(Paged.SEARCHABLE.data.name)
        paged.setPage(page)
        paged.setPageSize(pageSize)

        searchRequest.setCriteria(criteria)
        searchRequest.setPaged(paged)

        return searchRequest
    }

    fun searchMessages(search: String, callback: SearchCallback?) {
        // Resets page before building the request, since createSearchRequest copies the current
        // page into Paged.
        setPage(1)
        searchRequest = createSearchRequest()
        val criteria: Criteria? = searchRequest?.getCriteria()
        if (filters != null) {
            // Filters are applied in list order, so when several filters of one kind are present,
            // the last one's values stay in the criteria.
            for (filter: Filter? in filters!!) {
                if (filter is PeriodFilter) {
                    val from: Date? = filter.getFromDateDate()
                    val to: Date? = filter.getToDateDate()
                    // A period is applied only when both ends are set; otherwise the dates stay as
                    // they were.
                    if (from != null && to != null) {
                        criteria?.setStartDate(DateFormats.SEARCH_DATE_FORMAT.format(from))
                        criteria?.setStopDate(DateFormats.SEARCH_DATE_FORMAT.format(to))
                    }
                }
                if (filter is ObjectFilter<*>) {
                    val `object`: Any? = filter.getObject()
                    if (`object` is CategoryItem) {
                        val category: CategoryItem = `object`
                        criteria?.setCategory("" + category.id)
                    } else {
                        val service: ServiceItem = `object` as ServiceItem
                        criteria?.setService("" + service.id)
                    }
                }
            }
        }
        // The search text always replaces the empty default subject, even when it is itself empty.
        criteria?.setSubject(search)
        fetchMessages(callback, true)
    }

    /**
     * Sends the current searchRequest. Old messages are cleared only after a valid response, so a
     * failed refresh keeps the list already shown.
     */
    fun fetchMessages(callback: SearchCallback?, clear: Boolean = false) {
        // Captured before the async call: advanced marks a request made by loadNextPage, and
        // requested is the page it asked for.
        val advanced: Boolean = pageAdvanced
        val requested: Int = page
        pageAdvanced = false
        ServiceRequests.searchServices(
            context,
            searchRequest,
            object : Callback<SearchResponse?> {
                override fun onResponse(
                    call: Call<SearchResponse?>,
                    response: Response<SearchResponse?>) {
                    val searchResponse: SearchResponse? = response.body()
                    // A response counts only if it has a body that reports valid; an HTTP error or
                    // an invalid body takes the failure path.
                    if (searchResponse != null && searchResponse.getValid()) {
                        CooldownCache.touch(CooldownCache.CooldownKey.MESSAGES)
                        if (clear) {
                            clearMessages()
                        }
                        messages.addAll(searchResponse.getReturnedObject().list)
                        setLastPage(searchResponse.getReturnedObject().isLastPage())
                        callback?.onLoadSucceeded()
                    } else {
                        // Undoes the advance only if nothing has moved the page since. Example: at
                        // page 3, loadNextPage asks for 4 and the call fails, so page returns to
                        // 3. If a search reset page to 1 in the meantime, 1 is not 4 and page
                        // stays at 1.
                        if (advanced && page == requested) setPage(page - 1)
                        callback?.onLoadFailed()
                    }
                }

                override fun onFailure(call: Call<SearchResponse?>, t: Throwable) {
                    if (advanced && page == requested) setPage(page - 1)
                    callback?.onLoadFailed()
                }
            })
    }

    /**
     * When lastPage is true, no request is made and no callback is invoked. If there is no Paged,
     * the page is not advanced, and the same page is fetched again and appended.
     */
    fun loadNextPage(callback: SearchCallback?) {
        if (!lastPage) {
            val paged: Paged? = searchRequest?.getPaged()
            if (paged != null) {
                page += 1
                paged.setPage(page)
                pageAdvanced = true
            }
            fetchMessages(callback)
        }
    }

    /**
     * Sends the message id through ServiceRequests.deleteMessage. Only an HTTP 200 with a valid
     * body leads to a reload from page 1 that replaces the list, and that reload's outcome reaches
     * the callback. Any other outcome reports onLoadFailed.
     */
    fun fetchMessageDetail(messageItem: MessageItem, callback: SearchCallback?) {
        ServiceRequests.deleteMessage(
            context,
            messageItem.idMessage, object : Callback<ShowcaseResponse?> {
                override fun onResponse(
                    call: Call<ShowcaseResponse?>,
                    response: Response<ShowcaseResponse?>) {
                    if (response.code() == 200) {
                        val showcaseResponse: ShowcaseResponse? = response.body()
                        if (showcaseResponse != null && showcaseResponse.getValid()) {
                            setPage(1)
                            searchRequest?.getPaged()?.setPage(page)
                            fetchMessages(callback, true)
                            return
                        }
                    }
                    callback?.onLoadFailed()
                }

                override fun onFailure(call: Call<ShowcaseResponse?>, t: Throwable) {
                    callback?.onLoadFailed()
                }
            })
    }
}
