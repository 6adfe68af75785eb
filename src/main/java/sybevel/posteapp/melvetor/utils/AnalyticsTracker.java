/*
 * Keeps analytics settings in static fields that the whole app shares: the app, client and user
 * identifiers, the sample rate, the id key, an enabled flag and the current screen name. Callers
 * set these through the setters at any time, with no required order. trackLoginMethod sends a
 * custom event through track, labelled with whatever screen was last passed to setCurrentScreen.
 */
package sybevel.posteapp.melvetor.utils;

import sybevel.posteapp.melvetor.utils.view.StringPair;

public class AnalyticsTracker
{
	private static final String TAG = AnalyticsTracker.class.getName();

	public enum EventType
	{
		SCREEN_STOP,
		BUTTON_CLICK,
		SCREEN_VIEW,
		CUSTOM_EVENT,
		SCREEN_START,
		APPLICATION_START,
		APPLICATION_RESUME,
		APPLICATION_PAUSE,
		APPLICATION_ERROR,
		CONVERSION_EVENT
	}

	private static String appKey;
	private static String clientId;
	private static String userId;
	/**
	 * Starts empty rather than null, and getSessionId turns a null back into empty, so callers
	 * always get a non-null string.
	 */
	private static String sessionId = "";
	private static String sampleRate = "1";
	private static String idKey = "posteid";

	private static boolean enabled;
	private static String currentScreen ="";


	public static void setIdentifiers (String app, String client, String user) {
		appKey = app;
		clientId = client;
		userId = user;
	}

	public static void setSampleRate(String sample) {
		sampleRate = sample;
	}

	public static void setEnabled(boolean enabled) {
		AnalyticsTracker.enabled = enabled;
	}

	public static String getSessionId() {
		if (sessionId == null) {
			sessionId = "";
		}
		return sessionId;
	}

	public static boolean getEnabled(){
		return enabled;
	}

	public static String getIdKey() {
		return idKey;
	}

	public static void setIdKey(String idKey) {
		AnalyticsTracker.idKey = idKey;
	}

	public static void setCurrentScreen(String currentScreen) {
		AnalyticsTracker.currentScreen = currentScreen;
	}

	/**
	 * The way the user signed in (password, PosteID code, fingerprint), sent as a custom event on
	 * the current screen.
	 */
	public static void trackLoginMethod(String method) {
		// The current screen serves as both title and url; it is empty until setCurrentScreen has
		// been called.
		track(currentScreen, currentScreen, EventType.CUSTOM_EVENT, new StringPair("login_method", method));
	}

	//todo disabilitato
	public static void track (String title, String url, EventType eventType, StringPair... data) {
	}

}
