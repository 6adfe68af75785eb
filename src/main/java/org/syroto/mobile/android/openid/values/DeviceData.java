package org.syroto.mobile.android.openid.values;

/**
 * Device description. String fields start empty rather than null, and the OS name defaults to
 * Android.
 */
public class DeviceData {

    /*
     * versione applicazione
     */
    protected String appVersion = "";

    /*
     * versione androide
     */
    protected String oSVersion = "";

    /*
     * Android
     */
    protected String OSName = "Android";

    /*
     * Nome Modello
     */
    protected String modello = "";


    /**
     * Indica se il device è rooted
     */
    protected boolean rooted;
    /**
     * Time stamp generazione dato
     */
    protected long timestamp;

    /**
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return the appVersion
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * @param appVersion the appVersion to set
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * @return the oSVersion
     */
    public String getoSVersion() {
        return oSVersion;
    }

    /**
     * @param oSVersion the oSVersion to set
     */
    public void setoSVersion(String oSVersion) {
        this.oSVersion = oSVersion;
    }

    /**
     * @return the oSName
     */
    public String getOSName() {
        return OSName;
    }

    /**
     * @param oSName the oSName to set
     */
    public void setOSName(String oSName) {
        OSName = oSName;
    }

    /**
     * @return the modello
     */
    public String getModello() {
        return modello;
    }

    /**
     * @param modello the modello to set
     */
    public void setModello(String modello) {
        this.modello = modello;
    }

    /**
     * @return the rooted
     */
    public boolean isRooted() {
        return rooted;
    }

    /**
     * @param rooted the rooted to set
     */
    public void setRooted(boolean rooted) {
        this.rooted = rooted;
    }

    /**
     * True when app version, OS version and model are all null or blank. OS name, rooted flag and
     * timestamp are not considered, so a freshly built instance counts as empty.
     */
    public boolean isEmpty(){
        return (appVersion==null || "".equals(appVersion))
                && (this.oSVersion==null || "".equals(this.oSVersion) )
                && (this.modello==null || "".equals(this.modello) )
        ;
    }

    /**
     * Compares app version, OS version, model and rooted flag only. OS name and timestamp are
     * ignored, so readings taken at different times compare equal.
     */
    @Override
    public boolean equals(Object other)
    {
        if(!(other instanceof DeviceData))
        {
            return false;
        }
        DeviceData otherData = (DeviceData)other;
        if(!appVersion.equals(otherData.appVersion))
        {
            return false;
        }
        if(!oSVersion.equals(otherData.oSVersion))
        {
            return false;
        }
        if(!modello.equals(otherData.modello) )
        {
            return false;
        }

        if(rooted!=otherData.isRooted() )
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = appVersion == null ? 0 : appVersion.hashCode();
        result = 31 * result + (oSVersion == null ? 0 : oSVersion.hashCode());
        result = 31 * result + (modello == null ? 0 : modello.hashCode());
        result = 31 * result + (rooted ? 1 : 0);
        return result;
    }

    /**
     * Colon-separated in the order OS name, OS version, model, app version, rooted, e.g.
     * Android:13:Pixel:1.2:false.
     */
    @Override
    public String toString() {
        StringBuilder sbld=new StringBuilder();
        sbld.append( OSName )
                .append(":")
                .append(oSVersion)
                .append(":")
                .append(modello)
                .append(":")
                .append(appVersion)
                .append(":")
                .append(rooted);
        return sbld.toString();
    }
}
