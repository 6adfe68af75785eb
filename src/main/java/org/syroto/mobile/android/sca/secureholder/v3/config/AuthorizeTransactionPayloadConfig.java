/*
 * Mutable holder for authorising a transaction: the transaction string, the user's PIN and an
 * AuthzToolEnum tool, with plain getters and setters, no checks, and null for any unset field.
 */
package org.syroto.mobile.android.sca.secureholder.v3.config;

import org.syroto.mobile.android.sca.secureholder.v3.values.AuthzToolEnum;

public class AuthorizeTransactionPayloadConfig {

    private String transaction;

    private String userPIN;

    private AuthzToolEnum authzTool;

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public String getUserPIN() {
        return userPIN;
    }

    public void setUserPIN(String userPIN) {
        this.userPIN = userPIN;
    }

    public AuthzToolEnum getAuthzTool() {
        return authzTool;
    }

    public void setAuthzTool(AuthzToolEnum authzTool) {
        this.authzTool = authzTool;
    }
}
