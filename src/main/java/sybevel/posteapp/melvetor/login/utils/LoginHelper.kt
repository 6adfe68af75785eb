/*
 * Performs a level-0 login. Both functions sign, through XKeyFacade, a JWT whose payload holds
 * authLevel "0" and a random nonce, then send it for registry authentication. doL0Login passes the
 * token to LoginFacade.loginRegistry and stores the returned access token in AppSession.deviceId.
 * doSynchronousL0Login suspends on JodOpenIdLibrary.authRegistry and stores the access token in
 * AppSession.sessionToken instead. If building the JWT throws, either function logs the exception
 * and returns without attempting login.
 */
package sybevel.posteapp.melvetor.login.utils

import android.content.Context

import java.net.HttpCookie
import java.util.UUID

import org.syroto.mobile.android.openid.JodOpenIdLibrary
import org.syroto.mobile.android.openid.OpenIdSubjectEnum
import org.syroto.mobile.android.openid.values.JodAuthResult
import org.syroto.mobile.android.xkey.XKeyFacade

import sybevel.posteapp.melvetor.login.LoginFacade
import sybevel.posteapp.melvetor.login.callback.LoginCallback
import sybevel.posteapp.melvetor.login.network.model.Response
import sybevel.posteapp.melvetor.utils.AppLogger
import sybevel.posteapp.melvetor.utils.AppSession
import sybevel.posteapp.melvetor.utils.SessionLogger

object LoginHelper {

    private const val TAG = "LoginHelper"

    /**
     * Failures in building the JWT are logged through SessionLogger, whereas the suspending
     * variant uses AppLogger.
     */
    fun doL0Login(context: Context) {
        //genera JWT L0
        var jwt_l0: String = ""
        try {
            val xKeyFacade: XKeyFacade = XKeyFacade.getInstance(context)
            val payload = mutableMapOf<String, Any>()
            payload["authLevel"] = "0"
            // A new UUID on every call makes each signed token distinct, even though the rest of
            // the payload never changes.
            val uuid = UUID.randomUUID().toString()
            payload["nonce"] = uuid
            jwt_l0 = xKeyFacade.getJWTfromPayload(" ", payload)
            AppLogger.logWarning(TAG, "JWT L0 generated")
        } catch (ex: Exception) {
            SessionLogger.logErrorWithCause(
                TAG,
                "doL0Login -> Exception ${ex.message}",
                ex
            )
            // Returning here skips loginRegistry entirely, so no callback runs and AppSession
            // keeps its earlier values.
            return
        }
        //login
        LoginFacade.loginRegistry(
            context,
            jwt_l0,
            object : LoginCallback {
                override fun onSuccess(
                    cookies: List<HttpCookie>?,
                    token: String?,
                    response: Response?
                ) = TODO("not implemented")

                override fun onFailure(e: Throwable?) = TODO("not implemented")

                override fun onSuccess(cookies: List<HttpCookie>?, result: JodAuthResult?) {
                    val appSession = AppSession.getInstance()
                    // The assignment comes before the check, so a result without a token
                    // overwrites any earlier deviceId with null.
                    appSession.deviceId = result?.accessToken
                    if (!result?.accessToken.isNullOrEmpty()) {
                        SessionLogger.logError(TAG, "ACCESS TOKEN RECEIVED")
                    } else {
                        SessionLogger.logError(TAG, "NO ACCESS TOKEN")
                    }
                }

                override fun onError(errorCode: String?, errorDescription: String) {
                }
            }
        )
    }

    /**
     * The nullable context is passed unchanged to both XKeyFacade.getInstance and
     * JodOpenIdLibrary.getInstance.
     */
    suspend fun doSynchronousL0Login(context: Context?) {

        //genera JWT L0
        var jwt_l0: String = ""
        try {
            val xKeyFacade: XKeyFacade = XKeyFacade.getInstance(context)
            val payload = mutableMapOf<String, Any>()
            payload["authLevel"] = "0"
            val uuid = UUID.randomUUID().toString()
            payload["nonce"] = uuid
            jwt_l0 = xKeyFacade.getJWTfromPayload(" ", payload)
            AppLogger.logWarning(TAG, "JWT L0 generated")
        } catch (ex: Exception) {
            AppLogger.logError(
                TAG, ex.message, ex
            )
            return
        }
        //login
        val jodAuthResult = JodOpenIdLibrary.getInstance(context).authRegistry(
            OpenIdSubjectEnum.POSTEIT, jwt_l0, LoginFacade.scope, LoginFacade.appName
        )
        // A null errorCode counts as success. On any error code the session token keeps its
        // previous value and nothing is logged.
        if (jodAuthResult.errorCode == null) {
            val appSession = AppSession.getInstance()
            appSession.sessionToken = jodAuthResult.accessToken
        }
    }

}
