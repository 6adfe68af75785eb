/*
 * Static logging entry points keyed by a tag; every method body is empty, so each call returns at
 * once without writing, formatting or rethrowing anything.
 */
package sybevel.posteapp.melvetor.utils;

public class AppLogger {

	public static void logMessage(String tag, String message) {
	}

	public static void logDebug(String tag, String message) {
	}

	public static void logInfo(String tag, String message) {
	}

	public static void logWarning(String tag, String message) {
	}

	public static void logError(String tag, String message, Throwable throwable) {
	}

	public static void logValue(String tag, Object value) {
	}

}
