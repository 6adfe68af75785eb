/*
 * Shows the first screen for authorizing sync from another device. Its title names that device in
 * bold, taken from the SyncWalletResponseBody in the 'autorizza_sync' argument. The
 * fragment_sync_wallet_richiesta layout is set up here by hiding two texts and relabelling its two
 * buttons as Autorizza and Nega. Autorizza replaces this fragment with
 * AutorizzaSyncInserisciIdFragment and hands on the same arguments, while Nega reports null to the
 * host's LabelCallback. The toolbar's Annulla finishes the host activity.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletResponseBody;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.callback.LabelCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class AutorizzaSyncIntroFragment extends BaseFragment {

    private static final String TAG = "AutorizzaSyncIntroFragment";

    @BindView(R.id.bt_invia_richiesta)
    CustomDrawMeButton mBtAutorizza;

    @BindView(R.id.bt_contattaci)
    CustomDrawMeButton mBtNega;

    @BindView(R.id.tv_title)
    CustomTextView mTvTitle;

    @BindView(R.id.tv_desc)
    CustomTextView mTvDesc;

    @BindView(R.id.tv_desc2)
    CustomTextView mTvDesc2;

    @BindView(R.id.tv_contattaci)
    CustomTextView mTvContattaci;

    private Unbinder unbinder;

    public AutorizzaSyncIntroFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If there is no 'autorizza_sync' entry, the device name falls back to an empty string so
        // the title still formats.
        SyncWalletResponseBody response = (SyncWalletResponseBody) getArguments().getSerializable("autorizza_sync");
        String deviceName = null != response ? response.getDeviceName() : "";

        String prefixTitle = String.format(getString(R.string.sync_wallet_autorizza_intro_header), deviceName);

        try {
            // Bolds only the device name inside the formatted title. For example, if the title
            // were "Autorizza Pixel" and the name "Pixel", the span would run from 10 to 15. If
            // indexOf returns -1, setSpan throws on the negative start; the catch logs this and
            // shows the plain title instead.
            Spannable txtSpannable = new SpannableString(prefixTitle);
            txtSpannable.setSpan(new StyleSpan(Typeface.BOLD), prefixTitle.indexOf(deviceName), prefixTitle.indexOf(deviceName)
                    + deviceName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTvTitle.setText(txtSpannable);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
            mTvTitle.setText(prefixTitle);
        }
        // The layout's texts are rearranged for this screen. The second description shows the
        // intro text, and the contact text and first description are hidden.
        mTvDesc2.setVisibility(View.VISIBLE);
        mTvDesc2.setText(R.string.sync_wallet_autorizza_into_desc);
        mTvContattaci.setVisibility(View.GONE);
        mTvDesc.setVisibility(View.GONE);

        mBtAutorizza.setText(getString(R.string.autorizza));
        // The second button, bound as mBtNega on bt_contattaci, is made visible and acts as the
        // deny button.
        mBtNega.setVisibility(View.VISIBLE);
        mBtNega.setText(getString(R.string.nega));

        AdobeTracker.getInstance().track(AppPages.productEnableAuthOtherDevice);
        AnalyticsTracker.track("abilita_prodotto/autorizza_altro_dispositivo.app",
                "Abilita prodotto in app-autorizza altro dispositivo",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Onboarding prodotti"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sync_wallet_richiesta;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        // Returns false, unlike the other two sync fragments. The arguments are read directly in
        // onViewCreated instead.
        return false;
    }

    @OnClick({R.id.bt_invia_richiesta, R.id.bt_contattaci})
    void buttonsOnClick(CustomDrawMeButton button) {
        switch (button.getId()) {
            case R.id.bt_invia_richiesta:
                AutorizzaSyncInserisciIdFragment fragment = new AutorizzaSyncInserisciIdFragment();

                // Passing the same Bundle on keeps 'autorizza_sync' in the next fragment's
                // arguments, though the ID screen itself reads none.
                fragment.setArguments(getArguments());
                // Swaps the ID screen into R.id.container with animation, passing true as the last
                // flag. The ID screen's Annulla pops the back stack.
                FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container,
                        AutorizzaSyncInserisciIdFragment.class.getName(), fragment, true);
                break;

            // Deny calls onLabel with null, whereas the ID screen calls it with the typed PosteID,
            // so the host must accept a null label. The cast requires the host to implement
            // LabelCallback.
            case R.id.bt_contattaci:
                ((LabelCallback) getActivity()).onLabel(null);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on every resume so this action comes back after returning from the ID screen, which
        // installs its own Annulla action.
        getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the host activity, which ends the whole authorization flow.
                getActivity().finish();
            }
        });
    }

}
