/*
 * Plain settings holder for two endpoints, IDP and SP, plus an app name and id. Each endpoint has
 * a URL, a flag to skip SSL checks, a pinning flag, and the resource names of a leaf and an
 * intermediate certificate. The class only stores values and applies no checks linking the flags
 * to the certificate names.
 */
package org.syroto.mobile.android.openid.values;

public class OIDInitConfig {
    protected String appName;
    protected String appId;
    protected String idpUrl;
    protected String spUrl;
    /**
     * All four security toggles default to false, so a config that never calls the setters has
     * both skipping and pinning off.
     */
    protected boolean idpSkipSSL = false;//IDP communication security toggle
    protected boolean idpPinEnabled = false;//IDP pinning toggle
    protected boolean spSkipSSL = false;//SP communication security toggle
    protected boolean spPinEnabled = false;//SP pinning toggle

    /**
     * Certificate resource names start as null; each is set on its own and is not derived from the
     * matching URL.
     */
    protected String idpLeafCertRawResName;
    protected String idpIntCertRawResName;
    protected String spLeafCertRawResName;
    protected String spIntCertRawResName;
        
    /**
     * Leaves every field at its declared default: null for the strings and false for the flags.
     */
    public OIDInitConfig() {
    }
    
    /**
     * @return the idpSkipSSL
     */
    public boolean isIdpSkipSSL() {
    	return idpSkipSSL;
    }

    public void setIdpSkipSSL(boolean idpSkipSSL) {
    	this.idpSkipSSL = idpSkipSSL;
    }

	public boolean isIdpPinEnabled() {
		return idpPinEnabled;
	}

	public void setIdpPinEnabled(boolean idpPinEnabled) {
		this.idpPinEnabled = idpPinEnabled;
	}

	public boolean isSpPinEnabled() {
		return spPinEnabled;
	}

	public void setSpPinEnabled(boolean spPinEnabled) {
		this.spPinEnabled = spPinEnabled;
	}
	
	/**
     * @return the spLeafCertRawResName
     */
    public String getSpLeafCertRawResName() {
    	return spLeafCertRawResName;
    }

    /**
     * @param spLeafCertRawResName sp leaf certificate ressource name for pinning
     */
    public void setSpLeafCertRawResName(String spLeafCertRawResName) {
    	this.spLeafCertRawResName = spLeafCertRawResName;
    }

    /**
     * @return the idpUrl
     */
    public String getIdpUrl() {
        return idpUrl;
    }

    /**
     * @param idpUrl the idpUrl to set
     */
    public void setIdpUrl(String idpUrl) {
        this.idpUrl = idpUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public boolean isSpSkipSSL() {
		return spSkipSSL;
	}

	public void setSpSkipSSL(boolean spSkipSSL) {
		this.spSkipSSL = spSkipSSL;
	}

	public String getIdpLeafCertRawResName() {
		return idpLeafCertRawResName;
	}

	public void setIdpLeafCertRawResName(String idpLeafCertRawResName) {
		this.idpLeafCertRawResName = idpLeafCertRawResName;
	}

	public String getIdpIntCertRawResName() {
		return idpIntCertRawResName;
	}

	public void setIdpIntCertRawResName(String idpIntCertRawResName) {
		this.idpIntCertRawResName = idpIntCertRawResName;
	}

	public String getSpUrl() {
		return spUrl;
	}

	public void setSpUrl(String spUrl) {
		this.spUrl = spUrl;
	}

	public String getSpIntCertRawResName() {
		return spIntCertRawResName;
	}

	public void setSpIntCertRawResName(String spIntCertRawResName) {
		this.spIntCertRawResName = spIntCertRawResName;
	}

	/**
	 * The text form leaves out appId, both pinning flags, idpSkipSSL, idpIntCertRawResName and
	 * spLeafCertRawResName; the value after skipSLL is spSkipSSL.
	 */
	@Override
	public String toString() {
		return "InitConfig{" +
				"idpUrl='" + idpUrl + '\'' +
				", spUrl='" + spUrl + '\'' +
				", appName='" + appName + '\'' +
				", skipSLL=" + spSkipSSL +
				", idpLeafCertRawResName=" + idpLeafCertRawResName +
				", spIntCertRawResName=" + spIntCertRawResName +
				'}';
	}
}
