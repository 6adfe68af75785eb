/*
 * Tapping the yellow button either navigates straight to step two or starts a request chain. The
 * chain calls PosteIdApi.fetchPosteId first, and only a non-null failure response whose reason is
 * not "PID-5" leads on to activateViaService. Outcomes either start PosteIdResultActivity from the
 * host activity with request code 456, or replace R.id.container with AttivaPosteIDFragment_2
 * carrying the enrollment body; the remaining outcomes show a dialog. A loading dialog is shown
 * before each request and hidden at the start of each callback. onResume installs a toolbar whose
 * cancel action asks for confirmation before clearing the back stack.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDBodyRequest;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDRequest;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.network.PosteIdApi;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Response;

/**
 * PosteID activation screen. With the STUB service list it goes straight to step two. Otherwise it
 * tries PosteIdApi first and falls back to ServiceRequests.startPosteIdEnrollment.
 */
public class AttivaPosteIDFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding wires the bt_yellow click to clickAttiva; this layout has no bound fields.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //TRACKING
        AdobeTracker.getInstance().track(AppPages.posteIdActivate);
        // Screen-view tracking is sent each time the view is created, not each time the screen
        // resumes.
        AnalyticsTracker.track("Gestione_posteID/attiva_posteID.app", "Gestione PosteID-attiva posteID",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "13.5.7"),
                new StringPair("WT.si_n", "attiva_posteid"),
                new StringPair("WT.si_x", "1"),
                new StringPair("WT.cg_n", "PosteID"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set up in onResume so the title and cancel action are reapplied every time the screen
        // comes back to the front, for example when a fragment that replaced it is popped.
        setupToolbar(getString(R.string.setting_security_item_01_title));
    }

    @OnClick(R.id.bt_yellow)
    void clickAttiva(View v) {
        // The STUB service list skips both requests and opens step two with no "risposta"
        // argument.
        if (SettingsActivity.getWsList(getActivity()) == ConstantsLogin.WS_LIST.STUB) {
            AttivaPosteIDFragment_2 attivaPosteIDFragment2 = new AttivaPosteIDFragment_2();
            FragmentNavigator.replaceFragment(getActivity(), R.id.container, AttivaPosteIDFragment_2.class.getName(), attivaPosteIDFragment2, false, true);
        } else {
            activatePosteId();
        }
    }

    /**
     * The first stage. The outcome is decided by the result flag first and then by the response
     * header reason.
     */
    private void activatePosteId() {
        DialogUtils.showLoading(getActivity());
        PosteIDRequest posteIDRequest = new PosteIDRequest();
        posteIDRequest.setBody(new PosteIDBodyRequest());

        PosteIdApi.fetchPosteId(getActivity(), new PosteIdApi.PosteIdApiCallback() {
            @Override
            public void onPosteIdApiResult(boolean result, PosteIDResponse response) {

                DialogUtils.hideLoading();
                // The answer can arrive after the user has left the screen: it is handled only
                // while the fragment is added.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                if (result) {
                    // The account is provisioned with the certificate from the response body
                    // before the result screen opens. EXTRA_SUCCESS 0 here contrasts with 1 on the
                    // "PID-12" path in activateViaService.
                    SecureAccountHelper.provisionAccount(getActivity(), response.getBody().getPosteIDcertificate());
                    final Intent intent = new Intent(getActivity(), PosteIdResultActivity.class);
                    intent.putExtra("EXTRA_SUCCESS", 0);
                    intent.putExtra("EXTRA_SAVE_OPERATION", false);
                    intent.putExtra("KEY_DISCRIMINANTI", 7);
                    intent.putExtra("title", getString(R.string.title_confirm_posteid));
                    intent.putExtra("EXTRA_MESSAGE", getString(R.string.message_attiva_posteid));
                    // Started from the activity, so the result for request code 456 is delivered
                    // to the activity's onActivityResult, not to this fragment.
                    getActivity().startActivityForResult(intent, 456);
                } else {
                    // A failure with no response is shown as a connection error. A failure with a
                    // response is decided by its header reason.
                    if (response == null) {
                        DialogUtils.showConnectionError(getContext(), null);
                    } else {
                        // "PID-5" ends the chain with a message built from the header's result
                        // details. Any other reason, or a missing header, falls through to the
                        // enrollment call.
                        if (response.getHeaderResponse() != null && "PID-5".equals(response.getHeaderResponse().getCommandResultReason())) {
                            DialogUtils.hideLoading();
                            DialogUtils.showMessage(getContext(), getString(R.string.attention),
                                    response.getHeaderResponse().getCommandResultDetails(),
                                    response.getHeaderResponse().getCommandResultDetails());
                        } else {
                            DialogUtils.hideLoading();
                            activateViaService();
                        }
                    }
                }
            }
        });
    }

    /**
     * The second stage. onSuccess moves to step two with the response body, onRejected branches on
     * the header reason, and onFailure shows a connection error.
     */
    private void activateViaService() {
        DialogUtils.showLoading(getActivity());
        PosteIDRequest posteIDRequest = new PosteIDRequest();
        posteIDRequest.setBody(new PosteIDBodyRequest());

        ServiceRequests.startPosteIdEnrollment(getActivity(), posteIDRequest, new ScaResponseCallback<PosteIDResponse>() {

            @Override
            public void onSuccess(Response<PosteIDResponse> response) {
                PosteIDResponse bodyAttiva = response.body();

                DialogUtils.hideLoading();
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                Bundle args = new Bundle();
                // Step two receives the body as a Serializable under the key "risposta".
                args.putSerializable("risposta", bodyAttiva.getBody());

                AttivaPosteIDFragment_2 attivaPosteIDFragment2 = new AttivaPosteIDFragment_2();
                attivaPosteIDFragment2.setArguments(args);
                DialogUtils.hideLoading();
                FragmentNavigator.replaceFragment(getActivity(), R.id.container, AttivaPosteIDFragment_2.class.getName(), attivaPosteIDFragment2, false, true);
            }

            @Override
            public void onRejected(Response<PosteIDResponse> response) {
                PosteIDResponse bodyAttiva = response.body();
                DialogUtils.hideLoading();
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // Three outcomes: "PID-5" shows the details under the attention title, "PID-12"
                // opens the result screen with EXTRA_SUCCESS 1 and the failure texts, and any
                // other reason shows the details under the avviso title.
                if ("PID-5".equals(bodyAttiva.getHeaderResponse().getCommandResultReason())) {
                    DialogUtils.showMessage(getContext(), getString(R.string.attention),
                            bodyAttiva.getHeaderResponse().getCommandResultDetails(),
                            bodyAttiva.getHeaderResponse().getCommandResultDetails());
                    DialogUtils.hideLoading();
                } else {
                    DialogUtils.hideLoading();
                    if ("PID-12".equals(bodyAttiva.getHeaderResponse().getCommandResultReason())) {
                        final Intent intent = new Intent(getActivity(), PosteIdResultActivity.class);
                        intent.putExtra("EXTRA_SUCCESS", 1);
                        intent.putExtra("EXTRA_SAVE_OPERATION", false);
                        intent.putExtra("KEY_DISCRIMINANTI", 7);
                        intent.putExtra("title", getString(R.string.title_impossibile_posteid));
                        intent.putExtra("EXTRA_MESSAGE", getString(R.string.message_impossibile_posteid));
                        getActivity().startActivityForResult(intent, 456);
                    } else {
                        DialogUtils.showMessage(getContext(), getString(R.string.avviso),
                                bodyAttiva.getHeaderResponse().getCommandResultDetails(),
                                bodyAttiva.getHeaderResponse().getCommandResultDetails());
                    }
                }
            }

            @Override
            public void onFailure(Call<PosteIDResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getContext(), null);
            }
        });
    }

    /**
     * The cancel text opens a confirm dialog. Its OK callback clears the whole back stack, while
     * the second callback does nothing itself.
     */
    void setupToolbar(String title) {
        this.getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                DialogUtils.showConfirmDialog(getActivity(), getString(R.string.avviso), getString(R.string.vuoi_lasciare), getString(R.string.ok), getString(R.string.annulla), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FragmentNavigator.popAllBackStack(getActivity());
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                });
            }
        });
        this.getToolbar().setBackgroundColor(R.color.white);
        this.getToolbar().setTitleText(title);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_posteid_attiva;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Takes no action on the arguments and returns false.
        return false;
    }
}
