/*
 * Shows the outcome of authorizing an online operation. A result code in the arguments either
 * leaves the views as inflated or switches them to a failed, expired or denied look, and records
 * the matching analytics events. onCreateView binds the views and keeps the Unbinder,
 * onViewCreated reads the arguments and adjusts the views, and onDestroyView releases the
 * bindings. Every close button ends in btCloseOnClick, which finishes the activity and may restart
 * the app when no session cookie is left.
 */
package sybevel.posteapp.appbpol.ui.fragment.autorizzazione;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.ui.activity.onboarding.NumeriUtiliActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class AutorizzazioneResultFragment extends BaseFragment {
    private static final String TAG = AutorizzazioneResultFragment.class.getSimpleName();

    /**
     * Made visible only in the failed, expired and denied cases, where it takes the place of
     * close.
     */
    @BindView(R.id.bt_close_deny)
    Button closeDeny;

    /**
     * Made visible for failed and denied results and hidden for expired ones; case 0 leaves it as
     * the layout sets it.
     */
    @BindView(R.id.bt_contattaci_deny)
    Button contattaciDeny;

    /**
     * Bound to btCloseOnClick; hidden in the failed, expired and denied cases.
     */
    @BindView(R.id.bt_close)
    Button close;

    @BindView(R.id.tv_transaction_header)
    TextView header;

    @BindView(R.id.tv_transaction_description)
    TextView description;

    @BindView(R.id.iv_transaction)
    ImageView image;

    /**
     * Gets the sfondo_grey background in the failed, expired and denied cases.
     */
    @BindView(R.id.container)
    View container;

    /**
     * Kept from onCreateView so onDestroyView can release the bindings; null until onCreateView
     * runs.
     */
    private Unbinder unbinder;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_autorizzazione_result;
    }

    @Override
    public boolean handleArguments(Bundle extra) {


        // Returns true for any bundle without reading it; the arguments are read in onViewCreated
        // instead.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the rootView that super.onCreateView inflates, so it must come after that
        // call.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args;

        // Without arguments the views stay as inflated and nothing is tracked.
        if ((args = getArguments()) == null) {
            return;
        }

        // Bundle.getInt returns 0 for a missing key, so arguments lacking EXTRA_SUCCESS take the
        // authorized path. Codes other than 0, 1, 3 and 4 match no case and change nothing.
        switch (args.getInt("EXTRA_SUCCESS")) {
            case 0: // operation authorized
                // The authorized case changes no view. It only records the page view, then an
                // analytics screen view and a conversion event.
                AdobeTracker.getInstance().track(AppPages.authorizeOnlineDone);

                AnalyticsTracker.track(
                        "autorizza_operazione_online/operazione_autorizzata.app",
                        "Autorizza operazione online-operazione autorizzata",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.si_n", "ope_web_autorizzata"),
                        new StringPair("WT.si_x", "3"),
                        new StringPair("WT.si_cs", "1"),
                        new StringPair("WT.cg_n", "Autorizza operazioni da web")
                );

                AnalyticsTracker.track(
                        "autorizza_operazione_online/operazione_autorizzata.app",
                        "Autorizza operazione online-operazione autorizzata",
                        AnalyticsTracker.EventType.CONVERSION_EVENT,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.conv", "Operazione web autorizzata da app")
                );

                break;
            case 1: // authorization failed
                header.setText(R.string.sync_wallet_autorizzazione_non_riuscita);
                // Only this case shows a message passed by the caller under EXTRA_MESSAGE; the
                // other cases use fixed string resources.
                description.setText(args.getString("EXTRA_MESSAGE"));
                container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sfondo_grey));
                closeDeny.setVisibility(View.VISIBLE);
                contattaciDeny.setVisibility(View.VISIBLE);
                // Routes to btCloseOnClick, so closing here behaves the same as with the close
                // button.
                closeDeny.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        btCloseOnClick();
                    }
                });
                contattaciDeny.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts NumeriUtiliActivity with EXTRA_NUMERIUTILI_FROM set to 1; this
                        // activity is not finished.
                        Intent intent = new Intent(getActivity(), NumeriUtiliActivity.class);
                        intent.putExtra("EXTRA_NUMERIUTILI_FROM", 1);
                        startActivity(intent);
                    }
                });
                // Hidden so that only the two buttons made visible above remain.
                close.setVisibility(View.GONE);
                image.setImageResource(R.drawable.ic_autorizzazione_negata);

                // Unlike the expired and denied cases, this one sends nothing to AdobeTracker,
                // only the AnalyticsTracker screen view.
                AnalyticsTracker.track(
                        "autorizza_operazione_online/operazione_fallita.app",
                        "Autorizza operazione online-fallita",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.si_n", "ope_web_autorizzata"),
                        new StringPair("WT.cg_n", "Autorizza operazioni da web")
                );

                break;
            case 4: // authorization expired
                // Header and description both come from fixed resources here.
                header.setText(R.string.sync_wallet_autorizzazione_scaduta);
                description.setText(R.string.sync_wallet_autorizzazione_scaduta_desc);
                container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sfondo_grey));
                closeDeny.setVisibility(View.VISIBLE);
                // The expired case offers only closing, with no contact button.
                contattaciDeny.setVisibility(View.GONE);
                closeDeny.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        btCloseOnClick();
                    }
                });
                close.setVisibility(View.GONE);
                image.setImageResource(R.drawable.ic_autorizzazione_scaduta);

                AdobeTracker.getInstance().track(AppPages.authorizeOnlineTimeout);

                AnalyticsTracker.track(
                        "autorizza_operazione_online/tempo_scaduto.app",
                        "Autorizza operazione online-tempo scaduto",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.si_n", "ope_web_autorizzata"),
                        new StringPair("WT.cg_n", "Autorizza operazioni da web")
                );

                break;
            // Uses the same views and listeners as the failed case, but with fixed texts and an
            // extra AdobeTracker page view.
            case 3: // authorization denied
                header.setText(R.string.sync_wallet_autorizzazione_negata_titolo);
                description.setText(R.string.autorizazzione_bpol_autorizzazione_negata_desc2);
                container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sfondo_grey));
                closeDeny.setVisibility(View.VISIBLE);
                contattaciDeny.setVisibility(View.VISIBLE);
                closeDeny.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        btCloseOnClick();
                    }
                });
                contattaciDeny.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), NumeriUtiliActivity.class);
                        intent.putExtra("EXTRA_NUMERIUTILI_FROM", 1);
                        startActivity(intent);
                    }
                });
                close.setVisibility(View.GONE);
                image.setImageResource(R.drawable.ic_autorizzazione_negata);

                AdobeTracker.getInstance().track(AppPages.authorizeOnlineDenied);

                AnalyticsTracker.track(
                        "autorizza_operazione_online/operazione_negata.app",
                        "Autorizza operazione online-operazione negata",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.si_n", "ope_web_autorizzata"),
                        new StringPair("WT.cg_n", "Autorizza operazioni da web")
                );

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and the close listener; a second unbind on the same Unbinder
        // would throw.
        unbinder.unbind();
    }

    @OnClick(R.id.bt_close)
    void btCloseOnClick() {
        // finish only schedules the activity's end, so getContext still works for the check below.
        getActivity().finish();
        // When there is no session cookie and AppUtils.hasNoTopActivity reports true, the app is
        // restarted through BancoPostaApplication. Otherwise finishing the activity is all that
        // happens.
        if (SessionCookieJar.getSessionCookie() == null && AppUtils.hasNoTopActivity(getContext())) {
            BancoPostaApplication.getInstance().restartApp();
        }
    }
}
