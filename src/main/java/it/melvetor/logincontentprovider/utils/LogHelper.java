/*
 * Offers static logging methods named like android.util.Log's but with empty bodies, so every call
 * is discarded; arguments are still evaluated at the call site.
 */
package it.melvetor.logincontentprovider.utils;

// Logging disattivato: tutti i metodi non fanno nulla.
public class LogHelper {

    public static void d(String tag, String msg) {
    }

    public static void e(String tag, Object message) {
    }

    public static void e(String tag, String msg) {
    }

    public static void e(String tag, String msg, Throwable e) {
    }

    public static void i(String tag, String msg) {
    }

    public static void v(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }
}
