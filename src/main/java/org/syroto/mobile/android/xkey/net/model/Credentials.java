package org.syroto.mobile.android.xkey.net.model;

/**
 * Error pair written by RegistryClient: username holds the code, password the server message.
 */
public class Credentials {
    public String username;
    public String password;
}
