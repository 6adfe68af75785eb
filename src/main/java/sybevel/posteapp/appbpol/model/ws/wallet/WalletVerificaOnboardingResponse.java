/*
 * Response model for the wallet onboarding check, pairing the status fields inherited from
 * BaseResponse with a single typed body.
 */
package sybevel.posteapp.appbpol.model.ws.wallet;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.melvetor.login.network.model.sca.WalletVerificaOnboardingResponseBody;

public class WalletVerificaOnboardingResponse  extends BaseResponse {

    /**
     * Null until setBody runs or the converter fills it.
     */
    private WalletVerificaOnboardingResponseBody body;

    public WalletVerificaOnboardingResponseBody getBody() {
        return body;
    }

    public void setBody(WalletVerificaOnboardingResponseBody body) {
        this.body = body;
    }
}
