/*
 * Fetches the remote app configuration and stores it on the application singleton, but only when
 * the reply contains an Android section. An optional callback receives true for any successful
 * call and false for a failure or rejection, whether or not anything was stored.
 */
package sybevel.posteapp.appbpol.utils.network;

import android.content.Context;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.model.appconfig.AppConfigRequest;
import sybevel.posteapp.appbpol.model.appconfig.AppConfigResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

public class AppConfigApi {

    private static final String TAG = "sybevel.posteapp.appbpol.utils.network.b";

    /**
     * Walks response, then body, then config, then the Android entry, and returns false at the
     * first null. A partially filled reply is therefore never stored; for example, a body with a
     * null config yields false.
     */
    private static boolean hasConfig(AppConfigResponse appConfigResponse) {

        if (appConfigResponse == null) {
            return false;
        }

        if (appConfigResponse.getBody() == null) {
            return false;
        }

        if (appConfigResponse.getBody().getConfig() == null) {
            return false;
        }

        return appConfigResponse.getBody().getConfig().getAndroid() != null;
    }

    public static void fetchConfig(final Context context, final AppConfigCallback callback) {

        AppConfigRequest appConfigRequest = new AppConfigRequest();
        // The request carries no data and its body is set to a plain Object.
        appConfigRequest.setBody(new Object());

        ServiceRequests.fetchAppConfig(context, appConfigRequest, new ScaResponseCallback<AppConfigResponse>() {
            @Override
            public void onFailure(Call<AppConfigResponse> call, Throwable t) {
                AppLog.errorWithThrowable(logTag, t.getLocalizedMessage(), t);
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onRejected(Response<AppConfigResponse> response) {
                // On rejection nothing is logged or stored. The caller only gets false.
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onSuccess(Response<AppConfigResponse> response) {
                // A reply without the Android section is dropped silently, yet the callback below
                // still gets true.
                if (hasConfig(response.body())) {
                    BancoPostaApplication.getInstance().setAppConfig(response.body());
                }
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
    }

    public interface AppConfigCallback {
        void onResult(boolean response);
    }
}
