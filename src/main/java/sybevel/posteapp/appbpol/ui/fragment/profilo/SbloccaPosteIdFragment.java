/*
 * A screen where the user types a PUK code to unlock PosteID. Pressing the proceed button runs the
 * Saripaar validator over the annotated PUK field; on success the code is sent through
 * ServiceRequests.unlockPosteId, and the callback either opens PosteIdResultActivity, shows the
 * server's rejection message, or shows a connection error. Tapping the PUK text instead opens a
 * dialog of two phone numbers that opens the dialer. The validator is created in onViewCreated and
 * is shared by the click handler and the validation callbacks, so it must exist before the button
 * can be used.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDBodyRequest;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDRequest;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

public class SbloccaPosteIdFragment extends BaseFragment implements Validator.ValidationListener
{
    @BindView(R.id.tv_puk)
    CustomTextView mTvPuk;

    /**
     * Saripaar checks rules in ascending sequence order, so an empty field reports only the
     * required-field message, while "12345" passes NotEmpty and fails Length with the PUK error;
     * there is no upper bound, so any text of six or more characters passes.
     */
    @NotEmpty(messageResId = R.string.validazione_campo_obbligatorio, sequence = 0)
    @Length(min = 6, messageResId = R.string.validazione_errore_puk, sequence = 1)
    @BindView(R.id.poste_id_puk)
    protected CustomEditText mEtPuk;

    @BindView(R.id.bt_procedi)
    CustomDrawMeButton mBtConferma;

    /**
     * Set in onViewCreated; clickConferma dereferences it, so clicks are only handled safely once
     * the view has been created.
     */
    private Validator validator;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_posteid_puk;
    }

    @Override
    public boolean handleArguments(Bundle savedInstanceState)
    {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // Binding reads rootView, so it has to follow super.onCreateView; it fills mEtPuk, mTvPuk
        // and mBtConferma and attaches the clickPuk and clickConferma handlers.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The Validator scans this fragment's annotated fields, and the listener routes its
        // outcome to onValidationSucceeded or onValidationFailed below.
        validator = new Validator(this);
        validator.setValidationListener(this);

        // Fires once per view creation, recording the screen view with both trackers.
        AdobeTracker.getInstance().track(AppPages.posteIdUnlock);
        AnalyticsTracker.track("Gestione_posteID/sblocca_posteID.app",
                               "Gestione PosteID-sblocca posteID",
                               AnalyticsTracker.EventType.SCREEN_VIEW,
                               new StringPair("DCSext.appversion", "1.0"),
                               new StringPair("WT.cg_n", "PosteID"));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so the title and close icon are applied again whenever the user
        // comes back to this screen.
        setToolbarTitle(getString(R.string.setting_security_item_03_title));
    }

    @OnClick(R.id.bt_procedi)
    void clickConferma(View view)
    {
        // Does not send anything itself; the request is only built if every rule on mEtPuk passes.
        validator.validate();
    }

    @OnClick(R.id.tv_puk)
    void clickPuk(View view)
    {
        // The tracking calls run right after the dialog is shown, not after a number is chosen.
        showContactDialog();
        AdobeTracker.getInstance().track(AppPages.posteIdUnlockPukLost);
        AnalyticsTracker.track("Gestione_posteID/sblocca_posteID/codice_PUK_perso.app",
                               "Gestione PosteID-sblocca posteID-codice PUK perso contattaci",
                               AnalyticsTracker.EventType.SCREEN_VIEW,
                               new StringPair("DCSext.appversion", "1.0"),
                               new StringPair("WT.cg_n", "PosteID"));
    }

    /**
     * The order of the items matters: the selection callback maps position 0 to the domestic
     * number and every other position to the foreign one, so reordering the list requires changing
     * that test too.
     */
    private void showContactDialog()
    {
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.numero_chiama_bancoposta) + " (Italia)");
        items.add(getString(R.string.numero_chiama_bancoposta_estero) + " (Estero)");
        new MaterialDialog.Builder(getActivity())
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback()
                {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text)
                    {
                        String telefono;
                        // For example, tapping the second row gives position 1, which falls to the
                        // else branch and dials the foreign number.
                        if(position == 0)
                        {
                            telefono = getString(R.string.numero_chiama_bancoposta);
                        }
                        else
                        {
                            telefono = getString(R.string.numero_chiama_bancoposta_estero);
                        }
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // must still start the call.
                        intent.setData(Uri.parse("tel:" + telefono));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.annulla)
                .show();
    }

    void setToolbarTitle(String title)
    {
        // The close icon behaves like the back key, handing control to the activity's back
        // handling.
        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }

        }, R.string.acs_toolbar_close);

        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().setTitleText(title);
    }

    @Override
    public void onValidationSucceeded()
    {
        // The loading dialog opened here is closed in each of the three callbacks, before any
        // navigation or message.
        DialogUtils.showLoading(getActivity());
        PosteIDRequest request = new PosteIDRequest();
        PosteIDBodyRequest body = new PosteIDBodyRequest();
        // The PUK is sent exactly as typed, without trimming.
        body.setPuk(mEtPuk.getText().toString());
        request.setBody(body);
        ServiceRequests.unlockPosteId(getContext(), request, new ScaResponseCallback<PosteIDResponse>()
        {
            @Override
            public void onSuccess(Response<PosteIDResponse> response)
            {
                // The back stack is cleared and the host activity finished before the result
                // activity starts, so pressing back from the result screen does not return to this
                // form.
                FragmentNavigator.popAllBackStack(getActivity());
                DialogUtils.hideLoading();
                Intent intent = new Intent(getActivity(), PosteIdResultActivity.class);
                // These extras are read by PosteIdResultActivity; their values are fixed here and
                // do not depend on the response.
                intent.putExtra("EXTRA_SUCCESS", 0);
                intent.putExtra("EXTRA_SAVE_OPERATION", false);
                intent.putExtra("KEY_DISCRIMINANTI", 9);
                intent.putExtra("title", getString(R.string.title_confirm_posteid));
                intent.putExtra("EXTRA_MESSAGE", getString(R.string.message_sblocco_posteid));
                getActivity().finish();
                startActivity(intent);
            }

            @Override
            public void onRejected(Response<PosteIDResponse> response)
            {
                DialogUtils.hideLoading();
                PosteIDResponse responseBody = response.body();
                // The text shown comes from the response header's command result details, passed
                // as both of the last two arguments.
                DialogUtils.showMessage(getContext(), getString(R.string.attention), responseBody.getHeaderResponse().getCommandResultDetails(),
                                        responseBody.getHeaderResponse().getCommandResultDetails());
                AdobeTracker.getInstance().track(AppPages.posteIdUnlockPukWrong);
                AnalyticsTracker.track("Gestione_posteID/sblocca_posteID/codice_PUK_errato.app",
                                       "Gestione PosteID-sblocca posteID-codice PUK errato",
                                       AnalyticsTracker.EventType.SCREEN_VIEW,
                                       new StringPair("DCSext.appversion", "1.0"),
                                       new StringPair("WT.cg_n", "PosteID"));
            }

            @Override
            public void onFailure(Call<PosteIDResponse> call, Throwable t)
            {
                DialogUtils.hideLoading();
                // Network or parsing failures land here rather than in onRejected, so no PUK-error
                // tracking is recorded for them.
                DialogUtils.showConnectionError(getContext(), null);
            }
        });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors)
    {
        // Receives the errors in rule order and hands them to the shared helper for display.
        AppUiUtils.showValidationErrors(errors, getActivity());
    }
}
