/*
 * Shows the screen for a denied sync authorization: an error icon with a fixed title and
 * description, a page view reported to both trackers, and a full-screen layout without toolbar.
 * The view fields are bound in onCreateView and released in onDestroyView. The two buttons share
 * one click handler, which either closes the host activity or opens NumeriUtiliActivity.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.onboarding.NumeriUtiliActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class AutorizzaSyncAuthFragment extends BaseFragment {

    private static final String TAG = "AutorizzaSyncAuthFragment";

    @BindView(R.id.ivIcona)
    ImageView mIvIcona;

    @BindView(R.id.tv_transaction_header)
    CustomTextView mTvTitolo;

    @BindView(R.id.tv_transaction_description)
    CustomTextView mTvDescrizione;

    private Unbinder unbinder;

    public AutorizzaSyncAuthFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Binding uses rootView after super.onCreateView has run. The Unbinder is kept so
        // onDestroyView can release the views and click listeners.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIvIcona.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_sync_error, getActivity().getTheme()));
        mTvTitolo.setText(getString(R.string.sync_wallet_autorizzazione_negata_titolo));
        mTvDescrizione.setText(getString(R.string.sync_wallet_autorizzazione_negata_desc));

        // The page is reported each time the view is created. It goes to both trackers under the
        // same 'Onboarding prodotti' group that the other sync screens use.
        AdobeTracker.getInstance().track(AppPages.productEnableAuthOtherDenied);
        AnalyticsTracker.track("abilita_prodotto/autorizza_altro_dispositivo/autorizzazione_negata.app",
                "Abilita prodotto in app-autorizza altro dispositivo-autorizzazione negata",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Onboarding prodotti"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, not just once. So if another screen shows the toolbar
        // meanwhile, it is hidden again on return.
        getToolbar().setToolbarVisible(false);
        AppUtils.setFullscreen(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound fields and the listeners. A second unbind throws, so it must run
        // once for each onCreateView.
        unbinder.unbind();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_deny_create_wallet;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        // Always reports the arguments as handled; this fragment reads none.
        return true;
    }

    /**
     * Both buttons share this handler, and the switch tells them apart by view id.
     */
    @OnClick({R.id.btnContatta, R.id.bt_chiudi})
    void buttonsOnClick(CustomDrawMeButton button) {
        switch (button.getId()) {
            case R.id.bt_chiudi:
                // Finishes the host activity instead of popping this fragment.
                getActivity().finish();
                break;

            case R.id.btnContatta:
                // Starts NumeriUtiliActivity on top without finishing, so the user comes back to
                // this screen. EXTRA_NUMERIUTILI_FROM is set to 1.
                startActivity(new Intent(getActivity(), NumeriUtiliActivity.class)
                        .putExtra("EXTRA_NUMERIUTILI_FROM", 1)
                );
                break;
        }
    }

}
