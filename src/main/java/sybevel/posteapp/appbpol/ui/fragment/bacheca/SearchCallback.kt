/*
 * Reports whether a repository load succeeded or failed; it carries no data.
 */
package sybevel.posteapp.appbpol.ui.fragment.bacheca

interface SearchCallback {
    fun onLoadFailed()

    fun onLoadSucceeded()
}
