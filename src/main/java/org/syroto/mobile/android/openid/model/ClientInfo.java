/*
 * Carries one client's data for an authorization request: id, secret, redirect URI, state, nonce,
 * and its scope both as a single string and as a list. Nothing links the two scope forms, so each
 * one is set on its own. The accessors are private, so other classes cannot call them.
 */
package org.syroto.mobile.android.openid.model;

import java.util.ArrayList;
import java.util.List;

public final class ClientInfo {
    private String clientId;
    private String clientSecret;
    private String redirectUri;
    private String scope;
    /**
     * Starts as an empty list rather than null, so code in this class can add to it without a null
     * check.
     */
    private List<String> scopes=new ArrayList<String>();
    private String state;
    private String nonce;

    private String getClientId(){
        return clientId;
    }
    private void setClientId(String clientId){
        this.clientId=clientId;
    }
    private String getClientSecret(){
        return clientSecret;
    }
    private void setClientSecret(String clientSecret){
        this.clientSecret=clientSecret;
    }
    private String getRedirectUri(){
        return redirectUri;
    }
    private void setRedirectUri(String redirectUri){
        this.redirectUri=redirectUri;
    }
    private String getScope(){
        return scope;
    }
    private void setScope(String scope){
        this.scope=scope;
    }
    private List<String> getScopes(){
        return scopes;
    }
    private void setScopes(List<String> scopes){
        this.scopes=scopes;
    }
    private String getState(){
        return state;
    }
    private void setState(String state){
        this.state=state;
    }
    private String getNonce(){
        return nonce;
    }
    private void setNonce(String nonce){
        this.nonce=nonce;
    }
}
