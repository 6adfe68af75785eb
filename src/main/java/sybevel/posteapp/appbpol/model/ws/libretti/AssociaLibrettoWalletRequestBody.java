/*
 * Body for AssociaLibrettoWallet requests holding aliasWallet, smsOTP and posteIDPin. All three
 * are plain Strings, set independently and null until assigned.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

public class AssociaLibrettoWalletRequestBody {

    /**
     * No validation here; whatever String is set is carried unchanged.
     */
    private String aliasWallet;
    private String smsOTP;
    private String posteIDPin;

    public String getAliasWallet() {
        return aliasWallet;
    }

    public void setAliasWallet(String aliasWallet) {
        this.aliasWallet = aliasWallet;
    }

    public String getSmsOTP() {
        return smsOTP;
    }

    public void setSmsOTP(String smsOTP) {
        this.smsOTP = smsOTP;
    }

    public String getPosteIDPin() {
        return posteIDPin;
    }

    public void setPosteIDPin(String posteIDPin) {
        this.posteIDPin = posteIDPin;
    }
}
