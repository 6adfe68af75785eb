/*
 * Screen side of the message board: shows messages, loading state, or an error.
 */
package sybevel.posteapp.appbpol.ui.fragment.bacheca

import sybevel.posteapp.appbpol.model.ws.bacheca.MessageItem

interface MessagesView {
    fun showError(error: String?)

    fun showMessages(messages: MutableList<MessageItem>)

    fun showLoading()

    fun hideLoading()
}
