/*
 * An AuthSession that also carries one string value, which is empty rather than null by default.
 */
package org.syroto.mobile.android.openid.model;

public final class SessionValue extends AuthSession {
    public String value="";

    private String getValue(){
        return this.value;
    }
    private void setValue(String value){
        this.value=value;
    }
}
