/*
 * Extends the device description with a library version. An object can only be built by copying a
 * non-empty DeviceData, and libVersion is then set separately. Emptiness, equality and the text
 * form are redefined to include the library version. hashCode is inherited and still covers only
 * the base fields, so equal objects still hash alike.
 */
package org.syroto.mobile.android.openid.values;

public class DeviceDataWithLibVersion extends DeviceData {

    /**
     * @param mdata the device data to copy
     * @throws Exception if the input device data is null or empty
     */
    public DeviceDataWithLibVersion(DeviceData mdata)throws Exception{
        // A DeviceData counts as empty when app version, OS version and model are all null or
        // empty, so input that has only rooted or a timestamp set is refused.
        if(mdata==null || mdata.isEmpty())throw new Exception("Empty input device data");
        this.timestamp=mdata.timestamp;
        this.appVersion=mdata.appVersion;
        this.oSVersion=mdata.oSVersion;
        this.OSName=mdata.OSName;
        this.modello=mdata.modello;
        this.rooted=mdata.rooted;
    }

    /*
     * versione libreria
     */
    protected String libVersion;

    /**
     * @return the libVersion
     */
    public String getLibVersion() {
        return libVersion;
    }

    /**
     * @param libVersion the libVersion to set
     */
    public void setLibVersion(String libVersion) {
        this.libVersion = libVersion;
    }
    @Override
    public boolean isEmpty(){
        // Empty only when all four version and model fields are null or empty, so a library
        // version alone makes the object non-empty.
        return  (this.appVersion==null || "".equals(this.appVersion) )
                && (this.oSVersion==null || "".equals(this.oSVersion) )
                && (this.modello==null || "".equals(this.modello) )
                && (libVersion==null || "".equals(this.libVersion) );
    }

    @Override
    public boolean equals(Object other)
    {
        if(!(other instanceof DeviceDataWithLibVersion))
        {
            return false;
        }
        DeviceDataWithLibVersion otherData = (DeviceDataWithLibVersion)other;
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
        // Compares libVersion in a null-safe way, since it has no default and stays null until
        // setLibVersion is called.
        if(libVersion==null ? otherData.libVersion!=null : !libVersion.equals(otherData.libVersion) )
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
                .append(this.libVersion)
                .append(":")
                .append(rooted);
        return sbld.toString();
    }
}
