package sybevel.posteapp.appbpol.ui.fragment.consulente

/**
 * The presenter's form of the repository's ResultCallback: the outcome, its code and an error
 * message that is never null ("" when the repository gives none).
 */
interface ConsulenteResponseCallback : ResultCallback {
    fun onResponse(success: Boolean, code: Int, messaggioErrore: String)

    override fun onResult(success: Boolean, code: Int, error: String?) {
        onResponse(success, code, error ?: "")
    }
}
