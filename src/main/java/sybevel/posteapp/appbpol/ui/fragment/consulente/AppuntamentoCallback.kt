/*
 * Delivers the outcome of an appointment fetch: the loaded appointment, or failure.
 */
package sybevel.posteapp.appbpol.ui.fragment.consulente

interface AppuntamentoCallback {
    fun onSuccess(appuntamento: Appuntamento)
    fun onFailure()
}
