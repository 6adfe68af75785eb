/*
 * Shows the closing screen of the wallet activation flow, from which the user can start another
 * activation or return to the caller. After onCreateView binds the views, onViewCreated runs
 * setupContent, which reads flags from the arguments. Its steps run in a fixed order, and later
 * steps overwrite the description set by earlier ones. The new-operation button restarts
 * activation, while the close button finishes the activity with RESULT_OK and the poste_id
 * argument. The toolbar is hidden while this screen is resumed and is shown again when the screen
 * is destroyed.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * <p>Schermata di conferma</p>
 */
public class ConfirmCreateWalletFragment
        extends BaseFragment {

    @BindView(R.id.confirm_create_wallet_root)
    protected RelativeLayout confirm_create_wallet_root;

    @BindView(R.id.iv_transaction)
    protected ImageView mImageTransaction;

    @BindView(R.id.tv_transaction_header)
    protected CustomTextView mTransactionHeader;

    @BindView(R.id.tv_transaction_description)
    protected CustomTextView mTransactionDescription;

    @BindView(R.id.bt_new_payment)
    protected CustomDrawMeButton mNewPaymentButton;

    @BindView(R.id.bt_close)
    protected CustomDrawMeButton mCloseButton;

    private String posteId;
    /**
     * Set from the vengo_dasync argument; when true, the screen shows the synced-wallet
     * description and sends the enable-device tracking events.
     */
    private boolean vengoDasync = false;
    private boolean scaReboot;
    private boolean scaSuccess;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupContent();
    }

    protected void setupContent() {
        Bundle argBundle = getArguments();
        if (argBundle != null) {
            vengoDasync = argBundle.getBoolean("vengo_dasync", false);
            scaReboot = argBundle.getBoolean("onboarding_sca_reboot", false);
            posteId = argBundle.getString("poste_id", "");
            // onboarding_sca_success defaults to true when the key is missing. With no arguments
            // at all the field stays false, but scaReboot is then false too, so the not-ready
            // branch below is still not taken.
            scaSuccess = argBundle.getBoolean("onboarding_sca_success", true);
        }

        // INVISIBLE keeps the button's space in the layout, whereas GONE would remove it.
        if (WalletActivation.getUseCase() == 8) {
            // use case 8: the new operation button is hidden
            mNewPaymentButton.setVisibility(View.INVISIBLE);
        }

        if(vengoDasync){
        	mTransactionDescription.setText(R.string.sync_wallet_confirmcreatewallet_desc);
            mImageTransaction.setImageResource(R.drawable.ic_transazione_ok);

            // DISPOSITIVO ABILITATO APP
            AdobeTracker.getInstance().track(AppPages.productEnableDeviceDone);

            // Sends two events for the same page path: first a screen view, then a conversion
            // event.
            AnalyticsTracker.track(
                    "abilita_prodotto/abilita_dispositivo/dispositivo_abilitato.app",
                    "Abilita prodotto in app-dispositivo abilitato",
                    AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.si_n", "abilita_dispositivo"),
                    new StringPair("WT.si_x", "7"),
                    new StringPair("WT.si_cs", "1"),
                    new StringPair("WT.cg_n", "Onboarding prodotti"));
            AnalyticsTracker.track(
                    "abilita_prodotto/abilita_dispositivo/dispositivo_abilitato.app",
                    "Abilita prodotto in app-dispositivo abilitato",
                    AnalyticsTracker.EventType.CONVERSION_EVENT,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n", "Onboarding prodotti"),
                    new StringPair("WT.conv", "Dispositivo abilitato"));

        }

        // Runs after the sync branch, so when the profile is allowed or the session status is
        // MIGRAZIONE this block replaces the sync description. For example, vengoDasync true with
        // scaSuccess true ends on posteid_inserisci_confirmwallet_message_sca.
        if (BancoPostaApplication.isProfileAllowed() ||AppSession.getInstance().getStatus()==ScaUtils.STATUS.MIGRAZIONE) {
            // The not-ready state needs both a failed SCA and the reboot flag.
            // onboarding_sca_success false with onboarding_sca_reboot true gives the time icon,
            // grey background and error texts; every other pair takes the primary2 branch.
            if (!scaSuccess && scaReboot) {
                mImageTransaction.setImageResource(R.drawable.time);
                confirm_create_wallet_root.setBackgroundColor(
                        ContextCompat.getColor(getActivity(), R.color.sfondo_grey));

                mTransactionHeader.setText(R.string.create_wallet_not_ready);
                mTransactionDescription.setText(R.string.errore_creazione_wallet);
            } else {
                confirm_create_wallet_root.setBackgroundColor(
                        ContextCompat.getColor(getActivity(), R.color.primary2));

                mTransactionHeader.setText(R.string.create_wallet_get_ready);
                mTransactionDescription.setText(R.string.posteid_inserisci_confirmwallet_message_sca);
            }
        }

        // Applied last, so a non-empty EXTRA_MESSAGE argument wins over every description set
        // above; an empty or missing one leaves them unchanged.
        if (argBundle != null && !TextUtils.isEmpty(argBundle.getString("EXTRA_MESSAGE"))) {
            mTransactionDescription.setText(argBundle.getString("EXTRA_MESSAGE"));
        }
    }

    @OnClick(R.id.bt_new_payment)
    protected void onClickNewPayment() {
        // Reuses the alias and use case held by WalletActivation and starts activation with this
        // activity as context before finish is called on it.
        WalletActivation.activateProduct(
                getActivity(),
                WalletActivation.getAlias(),
                WalletActivation.getUseCase());

        getActivity().finish();
    }

    @OnClick(R.id.bt_close)
    protected void onClickClose() {
        Intent data = new Intent();
        // containsKey is true even when the stored value is null; in that case a null poste_id
        // extra is put.
        if (getArguments() != null && getArguments().containsKey("poste_id")) {
            data.putExtra("poste_id", getArguments().getString("poste_id"));
        }
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getToolbar can return null here. When it does not, the toolbar stays hidden while this
        // screen is in front, and onDestroy makes it visible again with the white colour before
        // the superclass tears down.
        if (getToolbar() != null) {
            getToolbar().setBackgroundColor(R.color.primary2);
            getToolbar().setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (getToolbar() != null) {
            getToolbar().setBackgroundColor(R.color.white);
            getToolbar().setVisibility(View.VISIBLE);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_confirm_create_wallet;
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return true;
    }
}
