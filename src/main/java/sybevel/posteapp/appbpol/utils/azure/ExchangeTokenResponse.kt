/*
 * Token-exchange fields parsed by Gson, plus a STATUS that TokenTranslator overwrites with one of
 * the three constants.
 */
package sybevel.posteapp.appbpol.utils.azure

data class ExchangeTokenResponse(
    var access_token: String?,
    var token_type: String?,
    var expires_in: String?,
    var message: String?,
    var STATUS: Int
) {
    companion object {
        const val NETWORK_ERROR = 1
        const val BE_ERROR = 2
        const val SUCCESS = 3
    }

}
