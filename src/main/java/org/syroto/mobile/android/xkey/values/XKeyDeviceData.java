/*
 * Snapshot of device details with value semantics. isEmpty, equals and hashCode look only at
 * appVersion, oSVersion, modello and rooted, and isEmpty skips rooted as well. timestamp and
 * OSName never affect them, so two snapshots with the same four values but different timestamps
 * are equal.
 */
package org.syroto.mobile.android.xkey.values;

public class XKeyDeviceData {
    protected long timestamp;

    /**
     * Defaults to "" rather than null, so a freshly built instance reports isEmpty() as true.
     */
    protected String appVersion = "";

    protected String oSVersion = "";

    /**
     * Defaults to "Android". It appears only in toString and is ignored by equals, hashCode and
     * isEmpty.
     */
    protected String OSName = "Android";

    protected String modello = "";


    protected boolean rooted;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getoSVersion() {
        return oSVersion;
    }

    public void setoSVersion(String oSVersion) {
        this.oSVersion = oSVersion;
    }

    public String getOSName() {
        return OSName;
    }

    public void setOSName(String OSName) {
        this.OSName = OSName;
    }

    public String getModello() {
        return modello;
    }

    public void setModello(String modello) {
        this.modello = modello;
    }

    public boolean isRooted() {
        return rooted;
    }

    public void setRooted(boolean rooted) {
        this.rooted = rooted;
    }

    /**
     * Returns false as soon as one of the three strings is non-null and non-empty, and treats null
     * and "" alike. For example, appVersion "" with modello "X" gives false, and all three empty
     * gives true whatever rooted is.
     */
    public boolean isEmpty() {
        if (appVersion != null && !"".equals(appVersion))
            return false;
        if (oSVersion != null && !"".equals(oSVersion))
            return false;
        if (modello != null && !"".equals(modello))
            return false;

        return true;
    }

    /**
     * Compares the three strings with String.equals called on this object's fields, then compares
     * rooted. Any object that is not an XKeyDeviceData gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof XKeyDeviceData) {
            XKeyDeviceData other = (XKeyDeviceData) obj;
            if (!appVersion.equals(other.appVersion))
                return false;
            if (!oSVersion.equals(other.oSVersion))
                return false;
            if (!modello.equals(other.modello))
                return false;
            if (rooted != other.isRooted())
                return false;
            return true;
        }
        return false;
    }

    /**
     * Uses the same four fields as equals and folds them with the factor 31, counting a null
     * string as 0. For a fresh instance all three strings are "", whose hash is 0, so the result
     * is 0, or 1 when rooted is true.
     */
    @Override
    public int hashCode() {
        int result = appVersion != null ? appVersion.hashCode() : 0;
        result = 31 * result + (oSVersion != null ? oSVersion.hashCode() : 0);
        result = 31 * result + (modello != null ? modello.hashCode() : 0);
        return 31 * result + (rooted ? 1 : 0);
    }

    /**
     * Joins the fields with colons in a fixed order, so a fresh instance prints
     * "Android::::false".
     */
    @Override
    public String toString() {
        return OSName + ":" + oSVersion + ":" + modello + ":" + appVersion + ":" + rooted;
    }
}
