/*
 * Starts the OTP step of linking an account to the wallet through a lazily created singleton.
 * requestWalletInfo shows a loading dialog and builds the request from either the certificate's
 * phone id or its phone number. It calls the service and hides the loading dialog on success,
 * rejection and failure alike. On success the OTP and the suggested alias go to the callback. A
 * rejection shows the server's details, and the reason JE-8 also offers to dial one of two support
 * numbers.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.posteid.NumeroCertificato;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequest;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

import retrofit2.Call;
import retrofit2.Response;

public class WalletLookup {

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static WalletLookup getInstance() {
        if (instance == null) {
            instance = new WalletLookup();
        }

        return instance;
    }

    private WalletLookup() { }

    static WalletLookup instance;

    /**
     * Receives the OTP and the suggested alias taken from a successful response.
     */
    public interface OtpCallback{
        void onOtpReceived(String otp, String aliasPutacheca);
    }

    public void requestWalletInfo(final Activity activity, final NumeroCertificato certificatoId, final WalletLookup.OtpCallback callback){
        DialogUtils.showLoading(activity);
        WalletRequest walletRequest = new WalletRequest();
        WalletRequestBody body = new WalletRequestBody();

        // The phone id takes priority; only when it is null is the plain number sent, with the
        // Italian prefix, so 123456789 becomes +39123456789.
        if (certificatoId.getIdTelefono() != null)
            body.setNumeroCertificatoId(certificatoId.getIdTelefono());
        else
            body.setNumeroTelefono("+39" + certificatoId.getTelefono());

        walletRequest.setBody(body);

        ServiceRequests.initAssociaContoWalletByPcrSendOtp(activity, walletRequest, new ScaResponseCallback<WalletResponse>() {
            @Override
            public void onSuccess(Response<WalletResponse> response) {
                DialogUtils.hideLoading();
                // A null callback is allowed; the loading dialog is still hidden and the response
                // is ignored.
                if(callback!=null){
                    // Reads the OTP and alias from the response body, so a successful response
                    // must carry a body.
                    callback.onOtpReceived(response.body().getBody().getOtpDebug(), response.body().getBody().getSuggestedAlias());
                }
            }

            @Override
            public void onRejected(final Response<WalletResponse> response) {
                final WalletResponse r = response.body();
                DialogUtils.hideLoading();
                // For JE-8 a confirm dialog shows the server details; its contact button opens the
                // list of support numbers, and the close button has no callback.
                if ("JE-8".equals(response.body().getHeaderResponse().getCommandResultReason())) {
                    DialogUtils.showConfirmDialog(activity, activity.getString(R.string.attention),
                            response.body().getHeaderResponse().getCommandResultDetails(),
                            activity.getString(R.string.contattaci),
                            activity.getString(R.string.close),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The list order matters: position 0 maps to the domestic
                                    // number and any other position to the number for calls from
                                    // abroad.
                                    List<String> items = new ArrayList<String>();
                                    items.add(activity.getString(R.string.numero_chiama_bancoposta) + " (Italia)");
                                    items.add(activity.getString(R.string.numero_chiama_bancoposta_estero) + " (Estero)");
                                    new MaterialDialog.Builder(activity)
                                            .items(items)
                                            .itemsCallback(new MaterialDialog.ListCallback() {
                                                @Override
                                                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                                    String phoneNo = position == 0 ? activity.getString(R.string.numero_chiama_bancoposta) : activity.getString(R.string.numero_chiama_bancoposta_estero);
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                                        // ACTION_DIAL only opens the dialer with the number
                                                        // filled in and places no call, so no call
                                                        // permission is needed.
                                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                                        intent.setData(Uri.parse("tel:" + phoneNo));
                                                        activity.startActivity(intent);

                                                    } else {

                                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                                        intent.setData(Uri.parse("tel:" + phoneNo));
                                                        activity.startActivity(intent);

                                                    }
                                                    // Closes the number list once the dialer has been
                                                    // started.
                                                    dialog.dismiss();
                                                }

                                            })
                                            .negativeText(R.string.annulla)
                                            .show();
                                }
                            }, null);
                } else {
                    // Any other rejection reason shows the server's details in a plain message.
                    DialogUtils.showMessage(activity, activity.getString(R.string.attention),
                            r.getHeaderResponse().getCommandResultDetails(), "");
                }
            }

            @Override
            public void onFailure(Call c, Throwable t) {
                // Network or conversion failures hide the loading dialog and show the generic
                // connection error.
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(activity, null);
            }
        });
    }
}
