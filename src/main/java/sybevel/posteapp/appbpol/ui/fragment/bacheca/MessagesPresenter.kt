/*
 * Connects a MessagesView to a MessageRepository. Each user action shows a loading state and
 * starts a repository load with the presenter itself as SearchCallback. The callbacks hide the
 * loading state and either pass on the repository's message list or report an error. The loading
 * flag keeps next-page loads from overlapping.
 */
package sybevel.posteapp.appbpol.ui.fragment.bacheca

import android.content.Context
import sybevel.posteapp.appbpol.model.filter.Filter
import sybevel.posteapp.appbpol.model.ws.bacheca.MessageItem

class MessagesPresenter(context: Context, private var view: MessagesView?) :
    SearchCallback {
    private val context: Context = context
    private var loading: Boolean = false
    private val repository: MessageRepository = MessageRepository(context)

    /**
     * keepCurrent skips the loading indicator. Page 1 is set, and on success the list is replaced.
     */
    fun loadFirstPage(keepCurrent: Boolean) {
        if (!keepCurrent) {
            view?.showLoading()
        }
        loading = true
        repository.setPage(1)
        repository.fetchMessages(this, true)
    }

    /**
     * Ignored while a first-page, search or next-page load is pending, so the same next page is
     * not requested twice.
     */
    fun loadNextPage() {
        if (!loading) {
            loading = true
            view?.showLoading()
            repository.loadNextPage(this)
        }
    }

    fun search(keepCurrent: Boolean, search: String) {
        if (!keepCurrent) {
            view?.showLoading()
        }
        loading = true
        repository.searchMessages(search, this)
    }

    fun showMessage(messageItem: MessageItem) {
        view?.showLoading()
        repository.fetchMessageDetail(messageItem, this)
    }

    fun setFilters(filters: MutableList<Filter>) {
        repository.setFilters(filters)
    }

    fun getFilters(): MutableList<Filter>? {
        return repository.getFilters()
    }

    override fun onLoadFailed() {
        loading = false
        view?.hideLoading()
        view?.showError(null)
    }

    override fun onLoadSucceeded() {
        loading = false
        // Passes the repository's own list, so the view sees later changes to it.
        view?.showMessages(repository.getMessages())
        view?.hideLoading()
    }
}
