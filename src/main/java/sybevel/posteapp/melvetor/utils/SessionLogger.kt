/*
 * Mirrors log calls to Logcat and to a per-session text file in the cache directory, but only for
 * the coll and debug build types. initSession must run first. It names the file from the current
 * local time and writes a header, overwriting any file of the same name. Each later log call
 * appends a timestamped line from an IO coroutine.
 */
package sybevel.posteapp.melvetor.utils

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.net.URLEncoder
import java.util.Calendar

object SessionLogger {

    private val loggingEnabled = ("coll" == BuildConfig.BUILD_TYPE || "debug" == BuildConfig.BUILD_TYPE)

    private lateinit var sessionName: String
    private lateinit var sessionFile: File

    private val gson: Gson by lazy { GsonBuilder().setPrettyPrinting().setLenient().create() }

    @JvmStatic
    fun initSession(context: Context) {

        val cal = Calendar.getInstance()
        sessionName = "session-" + cal.time.toLocaleString() + ".txt"
        // URL-encoding turns the spaces and colons of the locale date into file-safe characters
        // and keeps the "session-" prefix that SessionZipWriter filters on.
        sessionFile = File(context.cacheDir, URLEncoder.encode(sessionName, "UTF-8"))
        try {
            sessionFile.writeText(String.format("LOG %s\n\n\n", sessionName))
        } catch (e: Exception) {
            AppLogger.logError("LogHelper2", e.message, e)
        }

    }

    @JvmStatic
    fun logVerbose(tag: String, message: String?) {
        if (loggingEnabled) {
            Log.v(tag, message ?: "null")
            appendMessage("v", tag, message ?: "null")
        }
    }

    @JvmStatic
    fun logError(tag: String, message: String?) {
        if (loggingEnabled) {
            Log.e(tag, message ?: "null")
            appendMessage("e", tag, message ?: "null")
        }
    }

    @JvmStatic
    fun logErrorWithCause(tag: String, message: String?, e: Throwable) {
        if (loggingEnabled) {
            Log.e(tag, message ?: "null", e)
            // The throwable goes only to Logcat; the file gets the message text alone.
            appendMessage("e", tag, message ?: "null")
        }
    }

    @JvmStatic
    fun logDebug(tag: String, message: String?) {
        if (loggingEnabled) {
            Log.d(tag, message ?: "null")
            appendMessage("d", tag, message ?: "null")
        }
    }


    private fun appendMessage(tagMessage: String, tag: String, message: String) {

        // Each message starts its own coroutine, so lines from close calls may land in a different
        // order than logged. If initSession never ran, the lateinit access throws inside the try
        // and is logged.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                sessionFile.appendText(Calendar.getInstance().time.toLocaleString() + "\n" + tagMessage + "/" + tag + ":\t" + message + "\n")
            } catch (e: Exception) {
                AppLogger.logError("LogHelper2", e.message, e)
            }
        }
    }
}
