/*
 * Picks the web-service environment. Release builds always get PRODUZIONE; other builds map the
 * "ws_list" preference, default "2" (COLLAUDO1), through a fixed table.
 */
package sybevel.posteapp.melvetor.utils

import android.content.Context
import android.preference.PreferenceManager
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin

object WsListResolver {

    @JvmStatic
    fun getWsList(context: Context?): ConstantsLogin.WS_LIST {

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val wsListPref = preferences.getString("ws_list", "2")

        // The string is parsed before the release check, so a non-numeric value throws
        // NumberFormatException even on release builds.
        val wsIndex: Int? = Integer.valueOf(wsListPref!!)

        val appRelease = BuildConfig.BUILD_TYPE.contentEquals("release")

        if (appRelease) {
            return ConstantsLogin.WS_LIST.PRODUZIONE
        }


        // 0 maps to STUB, and any value outside 0 to 4 falls back to PRODUZIONE.
        return when (wsIndex) {

            1 -> ConstantsLogin.WS_LIST.DEV

            2 -> ConstantsLogin.WS_LIST.COLLAUDO1

            3 -> ConstantsLogin.WS_LIST.CERTIFICAZIONE

            4 -> ConstantsLogin.WS_LIST.PRODUZIONE

            0 -> ConstantsLogin.WS_LIST.STUB

            else -> ConstantsLogin.WS_LIST.PRODUZIONE
        }    }


}
