/*
 * Loads and saves a list of CGS items through the service layer, and opens the activity that
 * displays them. Both network calls show a loading dialog before sending, and every branch of
 * their callbacks hides it before notifying, so callers run with the dialog already dismissed.
 * Results go to one of two optional callback interfaces as a success flag plus the raw response
 * body. That body is null on transport failure and may also be null on rejection.
 */
package sybevel.posteapp.appbpol.utils.network;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.model.ws.cgs.CGS;
import sybevel.posteapp.appbpol.model.ws.cgs.RecCGSRequest;
import sybevel.posteapp.appbpol.model.ws.cgs.RecCGSResponse;
import sybevel.posteapp.appbpol.model.ws.cgs.SalvaCGSBodyRequest;
import sybevel.posteapp.appbpol.model.ws.cgs.SalvaCGSRequest;
import sybevel.posteapp.appbpol.model.ws.cgs.SalvaCGSResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.cgs.CGSActivity;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

import retrofit2.Call;
import retrofit2.Response;

public class CgsApi {

    /**
     * CARICA I CGS SOLO SE L'ACTIVITY A CUI FACCIAMO RIFERIMENTO E' ANCORA ATTIVA
     */

    public static void fetchCgsIfActive(Activity activity, RecCgsCallback callback) {
        // When the activity is null or finishing, no request is made and the callback is never
        // invoked. Callers must not wait for a result in that case.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        loadCgs(activity, callback);
    }

    /**
     * Performs no activity-state check, unlike fetchCgsIfActive. The activity is passed to
     * showLoading and to the service call as it is.
     */
    public static void loadCgs(final Activity activity, final RecCgsCallback callback) {

        DialogUtils.showLoading(activity);

        // The fetch request is sent with no fields set.
        RecCGSRequest recCGSRequest = new RecCGSRequest();

        ServiceRequests.receiveCgs(activity, recCGSRequest, new ScaResponseCallback<RecCGSResponse>() {
            @Override
            public void onFailure(Call<RecCGSResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                if (callback != null) {
                    callback.onRecCgs(false, null);
                }
            }

            @Override
            public void onRejected(Response<RecCGSResponse> response) {
                // A rejected response still hands its body to the caller, so server error details
                // are reachable, but that body may be null.
                RecCGSResponse recCgsResponse = response.body();

                DialogUtils.hideLoading();
                if (callback != null) {
                    callback.onRecCgs(false, recCgsResponse);
                }
            }

            @Override
            public void onSuccess(Response<RecCGSResponse> response) {
                RecCGSResponse recCgsResponse = response.body();

                DialogUtils.hideLoading();
                if (callback != null) {
                    callback.onRecCgs(true, recCgsResponse);
                }
            }
        });
    }

    /**
     * True only for a non-null response whose body holds a non-empty list. For example, a body
     * with an empty list, or a null body, both yield false.
     */
    public static boolean hasCgs(RecCGSResponse response) {
        return (response != null
                && response.getBody() != null
                && response.getBody().getCgsList() != null
                && response.getBody().getCgsList().size() > 0);
    }

    public static void openCgsActivity(FragmentActivity activity, List<CGS> cgsList) {
        Intent intent = new Intent(activity, CGSActivity.class);
        // The list is copied into an ArrayList so the extra goes through the Serializable overload
        // of putExtra. The copy also separates the extra from the caller's list.
        intent.putExtra("cgs_list", new ArrayList<>(cgsList));
        // The outcome returns to the calling activity's onActivityResult with request code 120,
        // which that handler must match.
        activity.startActivityForResult(intent, 120);
    }

    public static void saveCgs(final FragmentActivity activity, List<CGS> cgsList, final SalvaCgsCallback callback) {

        DialogUtils.showLoading(activity);

        SalvaCGSRequest salvaCGSRequest = new SalvaCGSRequest();

        SalvaCGSBodyRequest salvaCGSBodyRequest = new SalvaCGSBodyRequest();
        // The list is sent as passed in, with no filtering or copying, wrapped in the body of the
        // save request.
        salvaCGSBodyRequest.setCgsList(cgsList);

        salvaCGSRequest.setBody(salvaCGSBodyRequest);

        ServiceRequests.saveCgs(activity, salvaCGSRequest, new ScaResponseCallback<SalvaCGSResponse>() {
            @Override
            public void onFailure(Call<SalvaCGSResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                if (callback != null) {
                    callback.onSalvaCgs(false, null);
                }
            }

            @Override
            public void onRejected(Response<SalvaCGSResponse> response) {
                // The dialog is hidden before the body is read and before the callback runs, in
                // this branch and in the success branch alike.
                DialogUtils.hideLoading();
                SalvaCGSResponse salvaCgsResponse = response.body();
                if (callback != null) {
                    callback.onSalvaCgs(false, salvaCgsResponse);
                }
            }

            @Override
            public void onSuccess(Response<SalvaCGSResponse> response) {
                DialogUtils.hideLoading();
                SalvaCGSResponse salvaCgsResponse = response.body();
                if (callback != null) {
                    callback.onSalvaCgs(true, salvaCgsResponse);
                }
            }
        });
    }

    public interface RecCgsCallback {
        void onRecCgs(boolean response, RecCGSResponse recCgsResponse);
    }

    public interface SalvaCgsCallback {
        void onSalvaCgs(boolean response, SalvaCGSResponse salvaCgsResponse);
    }
}
