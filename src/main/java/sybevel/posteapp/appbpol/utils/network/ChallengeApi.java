/*
 * Runs a two-stage server handshake. It fetches a challenge string, signs it through
 * SecureAccountHelper with the supplied code, then submits the signature to the unlock service and
 * marks the feature enabled in the session. Outcomes reach the result callback as a success flag,
 * an error type (listed on that interface) and a message. A loading dialog is shown for each
 * stage. A signing failure is handed to ScaUtils error handling instead of the result callback.
 */
package sybevel.posteapp.appbpol.utils.network;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.challenge.ChallengeRequest;
import sybevel.posteapp.appbpol.model.ws.challenge.ChallengeResponse;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDBodyRequest;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDRequest;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Response;

public class ChallengeApi {

    private static final String TAG = "sybevel.posteapp.appbpol.utils.network.e";

    /**
     * The callback must be non-null, because every branch below calls it directly.
     */
    public static void fetchChallenge(Context context, final ChallengeCallback callback) {

        ChallengeRequest challengeRequest = new ChallengeRequest();
        challengeRequest.setBody(new Object());

        ServiceRequests.requestChallenge(context, challengeRequest, new ScaResponseCallback<ChallengeResponse>() {
            @Override
            public void onFailure(Call<ChallengeResponse> call, Throwable t) {
                // On transport failure the challenge argument is null, which challengeAndSign maps
                // to a generic error.
                AppLog.errorWithThrowable(logTag, t.getLocalizedMessage(), t);
                DialogUtils.hideLoading();
                callback.onChallenge(false, null);
            }

            @Override
            public void onRejected(Response<ChallengeResponse> response) {
                ChallengeResponse body = response.body();
                if (body == null) {
                    DialogUtils.hideLoading();
                    callback.onChallenge(false, null);
                    return;
                }
                // On rejection with a body, the string passed on is the server's error details,
                // not a challenge. Its meaning therefore depends on the boolean flag.
                callback.onChallenge(false, body.getHeaderResponse().getCommandResultDetails());
            }

            @Override
            public void onSuccess(Response<ChallengeResponse> response) {

                ChallengeResponse body = response.body();

                if (body == null) {
                    DialogUtils.hideLoading();
                    callback.onChallenge(false, null);
                    return;
                }

                // Success passes the challenge text itself. If it is empty, challengeAndSign
                // treats it as a generic error.
                callback.onChallenge(true, body.getBody().getChallenge());
            }
        });
    }

    /**
     * callback must be non-null. The loading dialog shown here is hidden in onChallenge before
     * branching.
     */
    public static void challengeAndSign(final Activity activity, final String posteIdCode, final PosteIdCallback callback) {

        DialogUtils.showLoading(activity);

        fetchChallenge(activity, new ChallengeCallback() {
            @Override
            public void onChallenge(boolean response, String challenge) {

                DialogUtils.hideLoading();

                // The outcomes map as follows. Success with a challenge leads to signing. Success
                // with an empty challenge reports (false, 0, ""). Failure with details text
                // reports (false, 1, text). Failure without text reports (false, 0, "").
                if (response) {
                    if (!TextUtils.isEmpty(challenge)) {
                        signAndRegister(activity, challenge, posteIdCode, callback);
                    } else {
                        callback.onPosteIdResult(false, 0, "");
                    }
                } else {
                    if (!TextUtils.isEmpty(challenge)) {
                        callback.onPosteIdResult(false, 1, challenge);
                    } else {
                        callback.onPosteIdResult(false, 0, "");
                    }
                }
            }
        });
    }

    /**
     * Signs the challenge, then sends the signature to unlockPosteId. Each outcome reports through
     * callback, except signing failure below.
     */
    private static void signAndRegister(final Activity activity, final String challenge, String posteIdCode, final PosteIdCallback callback) {

        // This dialog stays up until an unlock callback hides it, or until the signing error
        // handler reaches onFinish.
        DialogUtils.showLoading(activity);

        SecureAccountHelper.signData(activity, challenge, posteIdCode, new SecureAccountHelper.ResultCallback() {
            @Override
            public void onResult(String res, String errorMessage) {
                // A null or empty signature means signing did not produce a result, and
                // errorMessage then goes to the error handler.
                if (!TextUtils.isEmpty(res)) {

                    PosteIDRequest posteIDRequest = new PosteIDRequest();

                    PosteIDBodyRequest posteIDBodyRequest = new PosteIDBodyRequest();
                    // Only the signed challenge is sent. The code used for signing is not included
                    // in the request.
                    posteIDBodyRequest.setSignedChallenge(res);

                    posteIDRequest.setBody(posteIDBodyRequest);

                    ServiceRequests.unlockPosteId(activity, posteIDRequest, new ScaResponseCallback<PosteIDResponse>() {
                        @Override
                        public void onFailure(Call<PosteIDResponse> call, Throwable t) {
                            DialogUtils.hideLoading();
                            callback.onPosteIdResult(false, 0, "");
                        }

                        @Override
                        public void onRejected(Response<PosteIDResponse> response) {
                            PosteIDResponse body = response.body();
                            DialogUtils.hideLoading();
                            if (body == null) {
                                callback.onPosteIdResult(false, 0, "");
                                return;
                            }
                            // Reason PID-10 asks the user through a confirm dialog that shows the
                            // server details. Any other reason reports error type 1 with those
                            // details straight away.
                            if (body.getHeaderResponse().getCommandResultReason().equals("PID-10")) {
                                DialogUtils.showConfirmDialog(activity,
                                        activity.getString(R.string.attention),
                                        body.getHeaderResponse().getCommandResultDetails(),
                                        activity.getString(R.string.retry),
                                        activity.getString(R.string.pickerview_cancel),
                                        null, new MaterialDialog.SingleButtonCallback() {
                                            // Error type 2 is reported only if DialogUtils invokes
                                            // this button callback. If the dialog is dismissed
                                            // another way, the caller hears nothing.
                                            @Override
                                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction which) {
                                                callback.onPosteIdResult(false, 2, "");
                                            }
                                        });
                            } else {
                                callback.onPosteIdResult(false, 1, body.getHeaderResponse().getCommandResultDetails());
                            }
                        }

                        @Override
                        public void onSuccess(Response<PosteIDResponse> response) {
                            // With a null activity the session flag is not set and the callback is
                            // not called.
                            if (activity == null) {
                                return;
                            }
                            DialogUtils.hideLoading();
                            // The flag is set on the session before the callback runs, so code
                            // triggered from the callback already sees it enabled.
                            SessionManager.getInstance(activity).setPosteIdEnabled(true);
                            callback.onPosteIdResult(true, -1, "");
                        }
                    });
                } else {
                    // A signing failure never reaches the result callback. The handler's onFinish
                    // only hides the dialog, whatever resultCode it gets.
                    ScaUtils.gestioneErroriNew(activity, errorMessage, new ScaUtils.SCAHelperErrorInterfaceNew() {
                        @Override
                        public void onFinish(int resultCode) {
                            DialogUtils.hideLoading();
                        }
                    });
                }
            }
        });
    }

    /**
     * The string is the challenge on success, the server's error details on rejection, and null on
     * transport failure or an empty reply.
     */
    public interface ChallengeCallback {
        void onChallenge(boolean response, String challenge);
    }

    // ERRORTYPE: -1 SUCCESSO, 0 ERRORE GENERICO, 1 MESSAGGIO DI ERRORE DAL SERVER, 2 ERRORE POSTEID (PID-10)
    public interface PosteIdCallback {
        void onPosteIdResult(boolean response, int errorType, String message);
    }
}
