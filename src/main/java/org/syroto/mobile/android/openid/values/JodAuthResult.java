package org.syroto.mobile.android.openid.values;

/**
 * Token result. All fields start as empty strings and have package access, so code in the same
 * package can set them directly.
 */
public class JodAuthResult extends JodOpenIdResult {
    String accessToken="";
    String tokenType="";
    String smCookie = "";
    String xPi = "";
    String xQav = "";
    /**
     * Expiry is kept as a string. No format or unit is checked here.
     */
    String expire="";

    /**
     * @return the accessToken
     */
    public String getAccessToken() {
        return accessToken;
    }
    /**
     * @param accessToken the accessToken to set
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    /**
     * @return the tokenType
     */
    public String getTokenType() {
        return tokenType;
    }
    /**
     * @param tokenType the tokenType to set
     */
    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
    /**
     * @return the smCookie
     */
    public String getSmCookie() {
        return smCookie;
    }
    /**
     * @param smCookie the smCookie to set
     */
    public void setSmCookie(String smCookie) {
        this.smCookie = smCookie;
    }
    /**
     * @return the xPi
     */
    public String getxPi() {
        return xPi;
    }
    /**
     * @param xPi the xPi to set
     */
    public void setxPi(String xPi) {
        this.xPi = xPi;
    }
    /**
     * @return the xQav
     */
    public String getxQav() {
        return xQav;
    }
    /**
     * @param xQav the xQav to set
     */
    public void setxQav(String xQav) {
        this.xQav = xQav;
    }
    public String getExpire() {
        return expire;
    }
    public void setExpire(String expire) {
        this.expire = expire;
    }

}
