/*
 * Gathers the parameters of one authorization request. Each multi-valued parameter is a list of
 * strings, each single-valued one is a string, and the participating clients are ClientInfo
 * objects. Every list is initialized empty, so a request that never sets a list reads it as having
 * no values rather than as null. The accessors are all private, so other classes have no way to
 * reach these fields through them.
 */
package org.syroto.mobile.android.openid.model;

import java.util.ArrayList;
import java.util.List;

public final class RequestParams {
    /**
     * Each list setter in this class stores the caller's list object itself rather than copying
     * its items, so later changes to that list show up here.
     */
    private List<String> responseTypes=new ArrayList<String>();
    /**
     * Defaults to false until setForceLogin changes it.
     */
    private boolean forceLogin;
    /**
     * Holds ClientInfo objects rather than strings, so each entry carries its own id, secret,
     * redirect URI, scopes, state and nonce.
     */
    private List<ClientInfo> clients = new ArrayList<ClientInfo>();
    private List<String> prompts=new ArrayList<String>();
    /**
     * The single-valued parameters, such as this one, start as null, unlike the lists, which start
     * empty.
     */
    private String loginHint;
    private List<String> audiences=new ArrayList<String>();
    private String redirectUrl;
    private List<String> acrValues=new ArrayList<String>();
    private String displayMode;
    private String idTokenHint;
    private String uiLocales;
    private List<String> resources=new ArrayList<String>();
    private List<String> claims=new ArrayList<String>();
    /**
     * Kept as a string rather than a number, so no parsing or range check happens here.
     */
    private String maxAge;
    private List<String> permissions=new ArrayList<String>();
    private String responseMode;
    private List<String> contexts=new ArrayList<String>();
    /**
     * Headers are kept as plain strings, one per entry; this class does not split them into name
     * and value.
     */
    private List<String> headers=new ArrayList<String>();
    private String origin;

    private List<String> getResponseTypes(){
        return responseTypes;
    }
    private void setResponseTypes(List<String> responseTypes){
        this.responseTypes=responseTypes;
    }
    private boolean isForceLogin(){
        return forceLogin;
    }
    private void setForceLogin(boolean forceLogin){
        this.forceLogin=forceLogin;
    }
    private List<ClientInfo> getClients(){
        return clients;
    }
    private void setClients(List<ClientInfo> clients){
        this.clients=clients;
    }
    private List<String> getPrompts(){
        return prompts;
    }
    private void setPrompts(List<String> prompts){
        this.prompts=prompts;
    }
    private String getLoginHint(){
        return loginHint;
    }
    private void setLoginHint(String loginHint){
        this.loginHint=loginHint;
    }
    private List<String> getAudiences(){
        return audiences;
    }
    private void setAudiences(List<String> audiences){
        this.audiences=audiences;
    }
    private String getRedirectUrl(){
        return redirectUrl;
    }
    private void setRedirectUrl(String redirectUrl){
        this.redirectUrl=redirectUrl;
    }
    private List<String> getAcrValues(){
        return acrValues;
    }
    private void setAcrValues(List<String> acrValues){
        this.acrValues=acrValues;
    }
    private String getDisplayMode(){
        return displayMode;
    }
    private void setDisplayMode(String displayMode){
        this.displayMode=displayMode;
    }
    private String getIdTokenHint(){
        return idTokenHint;
    }
    private void setIdTokenHint(String idTokenHint){
        this.idTokenHint=idTokenHint;
    }
    private String getUiLocales(){
        return uiLocales;
    }
    private void setUiLocales(String uiLocales){
        this.uiLocales=uiLocales;
    }
    private List<String> getResources(){
        return resources;
    }
    private void setResources(List<String> resources){
        this.resources=resources;
    }
    private List<String> getClaims(){
        return claims;
    }
    private void setClaims(List<String> claims){
        this.claims=claims;
    }
    private String getMaxAge(){
        return maxAge;
    }
    private void setMaxAge(String maxAge){
        this.maxAge=maxAge;
    }
    private List<String> getPermissions(){
        return permissions;
    }
    private void setPermissions(List<String> permissions){
        this.permissions=permissions;
    }
    private String getResponseMode(){
        return responseMode;
    }
    private  void setResponseMode(String responseMode){
        this.responseMode=responseMode;
    }
    private List<String> getContexts(){
        return contexts;
    }
    private void setContexts(List<String> contexts){
        this.contexts=contexts;
    }
    private List<String> getHeaders(){
        return headers;
    }
    private void setHeaders(List<String> headers){
        this.headers=headers;
    }
    private String getOrigin(){
        return origin;
    }
    private void setOrigin(String origin){
        this.origin=origin;
    }
}
