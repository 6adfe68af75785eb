/*
 * Callback contract reporting an operation's success flag, result code and optional error.
 */
package sybevel.posteapp.appbpol.ui.fragment.consulente

interface ResultCallback {
    fun onResult(success: Boolean, code: Int, error: String?)
}
