/*
 * Gson maps the two dotted JSON keys onto idpUrl and spUrl; a missing key leaves its field null.
 */
package sybevel.posteapp.melvetor.login.model;

import com.google.gson.annotations.SerializedName;

public class InitIDPConfig {

    @SerializedName("org.syroto.mobile.android.openid.idpUrl")
    public String idpUrl;

    @SerializedName("org.syroto.mobile.android.openid.spUrl")
    public String spUrl;

}
