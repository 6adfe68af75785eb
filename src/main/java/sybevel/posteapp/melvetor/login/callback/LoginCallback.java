/*
 * Defines how a login call reports its result. There are two onSuccess overloads: one with cookies
 * and a JodAuthResult, the other with cookies, the raw response text and a parsed Response.
 * onError takes a code and a message, and onFailure takes a Throwable.
 */
package sybevel.posteapp.melvetor.login.callback;

import java.net.HttpCookie;
import java.util.List;

import org.syroto.mobile.android.openid.values.JodAuthResult;

import sybevel.posteapp.melvetor.login.network.model.Response;

/**
 * Reports the outcome of a login request.
 */
public interface LoginCallback {

    void onSuccess(List<HttpCookie> cookies, JodAuthResult response);

    void onSuccess(List<HttpCookie> cookies, String response, Response body);

    void onError(String errorCode, String errorMessage);

    void onFailure(Throwable t);
}
