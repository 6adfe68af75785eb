/*
 * Retrofit callback base that turns each response into one of three outcomes for subclasses:
 * onSuccess, onRejected or onFailure. onResponse is final, so every subclass gets the same order
 * of checks: HTTP code, presence of body and header, token-level error handling, then the header
 * status.
 */
package sybevel.posteapp.appbpol.utils;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ScaResponseCallback<T extends BaseResponse> implements Callback<T> {

    public static final String logTag = ScaResponseCallback.class.getName();

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.code() == 200) {
            BaseResponse baseResponse = response.body();
            if(baseResponse != null && baseResponse.getHeaderResponse()!= null){
                if(baseResponse.getHeaderResponse().getStatus() == null){
                    onSuccess(response);
                    return;
                }
                // Reached only with a non-null status. TOKEN_HANDLED counts as success. TOKEN_ERR
                // clears the activity stack and calls none of the three subclass methods. Any
                // other result falls through to the status check.
                switch (ScaUtils.handleTokenLevelError(baseResponse.getHeaderResponse().getCommandResultReason(), ScaAuthenticator.getInstance().isScaEnabled())){
                    case TOKEN_HANDLED:
                        onSuccess(response);
                        return;
                    case TOKEN_ERR:
                        AppLogger.logDebug(logTag, "AUTHENTICATION_ERROR - Token scaduto?");
                        BancoPostaApplication.clearAllStack();
                        return;
                }

                switch (baseResponse.getHeaderResponse().getStatus()){
                    // The earlier return on a null status matters here, because a switch on a null
                    // String throws. COMPLETED is a success only when the command result is
                    // exactly "0". ABORTED is a rejection, and any other status is a failure.
                    case "COMPLETED":
                        if ("0".equals(response.body().getHeaderResponse().getCommandResult()))
                            onSuccess(response);
                        else onRejected(response);
                        break;
                    case "ABORTED":
                        onRejected(response);
                        break;
                    default:
                        onFailure(call, new Throwable("Error"));
                }
                return;
            }
            onFailure(call, new Throwable("Error"));
            return;
        }
        onFailure(call, new Throwable("Error"));
    }

    public abstract void onRejected(Response<T> response);
    public abstract void onSuccess(Response<T> response);
    @Override
    public abstract void onFailure(Call<T> call, Throwable t);
}
