/*
 * Holds a key and secret pair; AuthSession also stores an error code and description in these two
 * fields.
 */
package org.syroto.mobile.android.openid.model;

public final class Credentials {
    public String key;
    public String secret;

    private String getKey(){
        return key;
    }
    private void setKey(String key){
        this.key=key;
    }
    private String getSecret(){
        return secret;
    }
    private void setSecret(String secret){
        this.secret=secret;
    }
}
