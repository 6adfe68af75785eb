/*
 * Shows one of four fixed information layouts, picked by an integer that newInstance stores in the
 * fragment arguments. onCreate reads that integer into layoutType. onCreateView binds the views,
 * colors and strings through ButterKnife, and onViewCreated then fills the logo, texts, background
 * and yellow button for that type and asks the host activity for the matching toolbar. A click on
 * the yellow button is routed by the same integer to a host-activity action. Each call to the host
 * activity is guarded by an instanceof ModalitaAccessoActivity check, so under any other host
 * these steps do nothing.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.profilo.ModalitaAccessoActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class AbilitaInfoFragment extends BaseFragment {

    private static final String TAG = AbilitaInfoFragment.class.getSimpleName();

    /**
     * Layout selector that both applyLayoutType and the click handler read. Values 0 to 3 each
     * have a layout and an action. Any other value leaves the views as inflated, sets no toolbar,
     * and makes the button do nothing.
     */
    private int layoutType;

    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.tv_message_title)
    CustomTextView mTvTitle;
    @BindView(R.id.tv_message_subtitle)
    CustomTextView mTvSubTitle;
    @BindView(R.id.bt_strokeblack)
    CustomDrawMeButton mBtStrokeBlack;
    @BindView(R.id.bt_yellow)
    CustomDrawMeButton mBtYellow;

    @BindColor(R.color.white)
    int mColorWhite;
    @BindColor(R.color.BackgroundGrey)
    int mColorBackgroundGrey;

    @BindString(R.string.fingerprint_info_nofinger_title)
    String mStringNoFingerTitle;
    @BindString(R.string.fingerprint_info_nofinger_subtitle)
    String mStringNoFingerSubTitle;

    @BindString(R.string.no_prodotti_title)
    String mStringNoProdottiTitle;
    @BindString(R.string.no_prodotti_sub_header)
    String mStringNoProdottiSubTitle;

    @BindString(R.string.fingerprint_info_noprodotto_title)
    String mStringNoProdottoTitle;
    @BindString(R.string.fingerprint_info_noprodotto_title2)
    String mStringNoProdottoTitle2;
    @BindString(R.string.fingerprint_info_noprodotto_subtitle)
    String mStringNoProdottoSubTitle;
    @BindString(R.string.fingerprint_info_noprodotto_subtitle2)
    String mStringNoProdottoSubTitle2;
    @BindString(R.string.fingerprint_info_nofinger_bt)
    String mStringNoFingerBtText;
    @BindString(R.string.fingerprint_info_noprodotto_bt)
    String mStringNoProdottoBtText;
    @BindString(R.string.close)
    String mStringChiudi;

    /**
     * The type goes into the arguments Bundle rather than a field because the framework keeps
     * fragment arguments when it re-creates the fragment, and onCreate reads it back from there.
     */
    public static AbilitaInfoFragment newInstance(int layoutType) {
        final AbilitaInfoFragment fragment = new AbilitaInfoFragment();
        final Bundle args = new Bundle();
        args.putInt("EXTRA_LAYOUTTYPE", layoutType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        AppLogger.logMessage(TAG, "onAttach");
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.logMessage(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // With no arguments, layoutType keeps its default of 0, so the screen falls back to the
        // type-0 layout.
        if (getArguments() != null) {
            layoutType = getArguments().getInt("EXTRA_LAYOUTTYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logMessage(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // Fills every @BindView, @BindColor and @BindString field from rootView. applyLayoutType
        // dereferences these fields, so it must not run before this point.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLogger.logMessage(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreate because the bound views only exist after onCreateView.
        applyLayoutType(layoutType);
    }

    @Override
    public void onResume() {
        AppLogger.logMessage(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        AppLogger.logMessage(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Switches the host to its back toolbar. The method then returns false in every case.
        if (getActivity() != null && getActivity() instanceof ModalitaAccessoActivity) {
            ((ModalitaAccessoActivity) getActivity()).setupBackToolbar();
        }
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_info_simple;
    }

    /**
     * Routes by layoutType instead of by view id because only bt_yellow is wired here. For
     * example, type 1 opens settings, types 0 and 2 select a payment instrument, and type 3 goes
     * back.
     */
    @OnClick({R.id.bt_yellow})
    void onButtonsClickListener(View view) {
        switch (layoutType) {
            case 1:
                if (getActivity() != null && getActivity() instanceof ModalitaAccessoActivity) {
                    ((ModalitaAccessoActivity) getActivity()).openSettings();
                }
                break;
            case 0:
            case 2:
                if (getActivity() != null && getActivity() instanceof ModalitaAccessoActivity) {
                    ((ModalitaAccessoActivity) getActivity()).selectPaymentInstrument();
                }
                break;

            case 3:
                if (getActivity() != null && getActivity() instanceof ModalitaAccessoActivity) {
                    // The back action also goes through the ModalitaAccessoActivity check,
                    // although onBackPressed itself exists on any activity.
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    /**
     * Types 0 and 2 share the white background, the same logo and the same button text, and differ
     * only in title and subtitle. Types 1 and 3 use the grey background. Every handled type makes
     * the yellow button visible.
     */
    private void applyLayoutType(int type) {
        switch (type) {
            case 0:
                rootView.setBackgroundColor(mColorWhite);
                mIvLogo.setImageResource(R.drawable.ic_abilita_postpayevo);
                mTvTitle.setText(mStringNoProdottoTitle);
                mTvSubTitle.setText(mStringNoProdottoSubTitle);
                mBtYellow.setVisibility(View.VISIBLE);
                mBtYellow.setText(mStringNoProdottoBtText);

                //TRACKING
                AdobeTracker.getInstance().track(AppPages.productEnableFingerprintOnboarding);
                AnalyticsTracker.track("abilita_prodotto_per_utilizzare_impronta.app", "Abilita prodotto in app per utilizzare la tua impronta", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Onboarding prodotti"));
                break;
            case 1:
                rootView.setBackgroundColor(mColorBackgroundGrey);
                mIvLogo.setImageResource(R.drawable.ic_tut_finger);
                mTvTitle.setText(mStringNoFingerTitle);
                mTvSubTitle.setText(mStringNoFingerSubTitle);
                mBtYellow.setVisibility(View.VISIBLE);
                mBtYellow.setText(mStringNoFingerBtText);
                break;
            case 2:
                rootView.setBackgroundColor(mColorWhite);
                mIvLogo.setImageResource(R.drawable.ic_abilita_postpayevo);
                mTvTitle.setText(mStringNoProdottoTitle2);
                mTvSubTitle.setText(mStringNoProdottoSubTitle2);
                mBtYellow.setVisibility(View.VISIBLE);
                mBtYellow.setText(mStringNoProdottoBtText);
                break;
            case 3:
                rootView.setBackgroundColor(mColorBackgroundGrey);
                mIvLogo.setImageResource(R.drawable.ic_empty_state_home);
                mTvTitle.setText(mStringNoProdottiTitle);
                mTvSubTitle.setText(mStringNoProdottiSubTitle);
                mBtYellow.setVisibility(View.VISIBLE);
                mBtYellow.setText(mStringChiudi);
                break;
        }

        // Passes the field rather than the parameter. The two are equal here because onViewCreated
        // calls this method with layoutType itself.
        navigateByLayoutType(layoutType);
    }

    /**
     * Types 0, 2 and 3 get the product toolbar and type 1 gets the fingerprint toolbar. Any other
     * value leaves the toolbar as it was.
     */
    private void navigateByLayoutType(int type) {
        switch (type) {
            case 0:
            case 2:
            case 3:
                if (getActivity() != null && getActivity() instanceof ModalitaAccessoActivity) {
                    ((ModalitaAccessoActivity) getActivity()).setupEnableProductToolbar();
                }
                break;
            case 1:
                if (getActivity() != null && getActivity() instanceof ModalitaAccessoActivity) {
                    ((ModalitaAccessoActivity) getActivity()).setupFingerprintToolbar();
                }
                break;
        }
    }

}
