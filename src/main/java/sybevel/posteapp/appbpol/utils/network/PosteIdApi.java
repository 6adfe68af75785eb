/*
 * Fetches an account certificate from the server and installs it on the device through
 * SecureAccountHelper.provisionAccount before reporting success. The optional callback gets true
 * with the response only when provisioning returns true. Every other path reports false, and the
 * response body is passed along only on rejection. A loading dialog is hidden on failure, on
 * rejection and on a missing success body, but not once a success body arrives, including when
 * provisioning fails.
 */
package sybevel.posteapp.appbpol.utils.network;

import android.content.Context;

import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDBodyRequest;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDRequest;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

import retrofit2.Call;
import retrofit2.Response;

public class PosteIdApi {

    private static final String TAG = "sybevel.posteapp.appbpol.utils.network.f";

    public static void fetchPosteId(final Context context, final PosteIdApiCallback callback) {

        PosteIDRequest posteIDRequest = new PosteIDRequest();

        PosteIDBodyRequest posteIDBodyRequest = new PosteIDBodyRequest();
        // The body object is attached empty, with no fields set before sending.
        posteIDRequest.setBody(posteIDBodyRequest);

        ServiceRequests.fetchPosteId(context, posteIDRequest, new ScaResponseCallback<PosteIDResponse>() {
            @Override
            public void onFailure(Call<PosteIDResponse> call, Throwable t) {
                AppLog.errorWithThrowable(logTag, t.getLocalizedMessage(), t);
                DialogUtils.hideLoading();
                if (callback != null) {
                    callback.onPosteIdApiResult(false, null);
                }
            }

            @Override
            public void onRejected(Response<PosteIDResponse> response) {
                DialogUtils.hideLoading();
                // A rejection hands the caller the body when one exists, so it can read server
                // error details. Otherwise it passes null.
                PosteIDResponse body = response.body();
                if (body == null) {
                    DialogUtils.hideLoading();
                    if (callback != null) {
                        callback.onPosteIdApiResult(false, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onPosteIdApiResult(false, body);
                    }
                }
            }

            @Override
            public void onSuccess(Response<PosteIDResponse> response) {

                PosteIDResponse body = response.body();

                // An empty success reply counts as a failure and is reported with a null response.
                if (body == null) {
                    DialogUtils.hideLoading();
                    if (callback != null) {
                        callback.onPosteIdApiResult(false, null);
                    }
                    return;
                }

                try {
                    // The boolean from provisionAccount decides the outcome. A false return and
                    // any thrown exception both report false with a null response. A null inner
                    // body makes the certificate read throw, and that also lands in the catch.
                    if (SecureAccountHelper.provisionAccount(context, body.getBody().getPosteIDcertificate())) {
                        if (callback != null) {
                            callback.onPosteIdApiResult(true, body);
                        }
                    } else {
                        if (callback != null) {
                            callback.onPosteIdApiResult(false, null);
                        }
                    }
                } catch (Exception e) {
                    // Provisioning errors are logged with the exception and then reported only as
                    // false. The fetched response is not passed on.
                    AppLog.errorWithThrowable(logTag, e.getLocalizedMessage(), e);
                    if (callback != null) {
                        callback.onPosteIdApiResult(false, null);
                    }
                }
            }
        });
    }

    public interface PosteIdApiCallback {
        void onPosteIdApiResult(boolean response, PosteIDResponse posteIdResponse);
    }
}
