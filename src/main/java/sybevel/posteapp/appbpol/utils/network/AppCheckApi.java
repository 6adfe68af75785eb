/*
 * Asks the server for the app-check result and tells an optional callback whether the call went
 * through. Only a successful reply with a non-null body is stored on the application singleton.
 * Failures and rejections leave the stored value untouched. The callback's flag is true on any
 * success, even when nothing was stored.
 */
package sybevel.posteapp.appbpol.utils.network;

import android.content.Context;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.model.appcheck.AppCheckRequest;
import sybevel.posteapp.appbpol.model.appcheck.AppCheckResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

public class AppCheckApi {

    private static final String TAG = "sybevel.posteapp.appbpol.utils.network.a";

    /**
     * A reply is kept only when both the response object and its body are non-null. For example, a
     * success whose response.body() is null is reported as true but not stored.
     */
    private static boolean hasBody(AppCheckResponse appCheckResponse) {

        if (appCheckResponse == null) {
            return false;
        }

        if (appCheckResponse.getBody() == null) {
            return false;
        }

        return true;
    }

    public static void checkAppVersion(final Context context, final AppCheckCallback callback) {

        AppCheckRequest appCheckRequest = new AppCheckRequest();
        // The request has no payload fields of its own, and its body is set to a bare Object.
        appCheckRequest.setBody(new Object());

        ServiceRequests.checkAppVersion(context, appCheckRequest, new ScaResponseCallback<AppCheckResponse>() {
            @Override
            public void onFailure(Call<AppCheckResponse> call, Throwable t) {
                // Transport failures are logged together with the throwable. Rejections below
                // report false without logging.
                AppLog.errorWithThrowable(TAG, t.getLocalizedMessage(), t);
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onRejected(Response<AppCheckResponse> response) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onSuccess(Response<AppCheckResponse> response) {
                // The stored value is replaced only when a body is present. The callback then gets
                // true in either case, so the flag alone does not show whether anything was saved.
                if (hasBody(response.body())) {
                    BancoPostaApplication.getInstance().setAppCheck(response.body());
                }
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
    }

    public interface AppCheckCallback {
        void onResult(boolean response);
    }
}
