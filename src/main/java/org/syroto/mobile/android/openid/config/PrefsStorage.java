/*
 * Wraps a single private SharedPreferences file with static typed read and write helpers. Each
 * call opens the file through the Context it is given. Every write ends with commit, which stores
 * the change before returning. Reads of absent keys fall back to null, false or 0.
 */
package org.syroto.mobile.android.openid.config;

import android.content.Context;
import android.content.SharedPreferences.Editor;

public final class PrefsStorage {
	
	private static final String PREFS_NAME = "SHARED_PREF_OPENIDLIB";
	
	/**
	 * Returns null when the key was never stored.
	 */
	public static String getString(final Context context, final String key) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
	}
	
	public static void putString(final Context context, final String key, final String value) {
		final Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is persisted when this method returns.
		editor.commit();
	}

	/**
	 * A missing key reads as false, the same as a stored false.
	 */
	public static boolean getBoolean(final Context context, final String key) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
	}
	
	public static void putBoolean(final Context context, final String key, final boolean value) {
		final Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static long getLong(final Context context, final String key) {
		// A missing key reads as 0, which cannot be told apart from a stored 0.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, 0);
	}
	
	public static void putLong(final Context context, final String key, final long value) {
		final Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * Removing a key that is not present leaves the file as it was.
	 */
	public static void remove(final Context context, final String key) {
		final Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.remove(key);
		editor.commit();
	}

	@SuppressWarnings("unused")
	private static void clear(final Context context) {
		final Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}
	
}
