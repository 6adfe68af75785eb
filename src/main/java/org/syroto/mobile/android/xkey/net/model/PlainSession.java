package org.syroto.mobile.android.xkey.net.model;

/**
 * Registry session of a device-data update; carries the result only.
 */
public class PlainSession extends Session {
}
