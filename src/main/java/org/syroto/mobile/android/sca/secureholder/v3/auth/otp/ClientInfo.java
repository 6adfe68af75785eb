/*
 * Read-only accessors for an Integer revision, which may be null, and four text fields.
 */
package org.syroto.mobile.android.sca.secureholder.v3.auth.otp;

public interface ClientInfo {

    public Integer getRevision();

    public String getTitle();

    public String getSubtitle();

    public String getSummary();

    public String getNote();
}
