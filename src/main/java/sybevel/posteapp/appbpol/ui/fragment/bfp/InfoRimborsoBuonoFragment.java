/*
 * Shows the refund alert message returned by the refund-value service, then lets the user continue
 * to the refund verification screen with the same data. onViewCreated copies the four arguments
 * into fields. setupViews then puts the alert text on screen and wires the continue button, which
 * packs those fields under the same keys for VerificaRimborsoBuonoFragment. onResume sets up the
 * toolbar, whose cancel action asks the host DettaglioBuonoActivity to dismiss its dialogs.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.bfp.BuonoFruttifero;
import sybevel.posteapp.appbpol.model.ws.bfp.InfoTagliRimborsoBodyResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.ValoreRimborsoBodyResponse;
import sybevel.posteapp.appbpol.ui.activity.bfp.DettaglioBuonoActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class InfoRimborsoBuonoFragment extends BaseFragment {

    /**
     * Tag used for the verbose lifecycle log lines.
     */
    private static final String logTag = InfoRimborsoBuonoFragment.class.getSimpleName();

    @BindView(R.id.bt_continua)
    CustomDrawMeButton mBtnContinua;
    @BindView(R.id.tv_testo)
    CustomTextView mTvTesto;

    /**
     * These four fields are null until onViewCreated fills them from the arguments; setupViews and
     * the continue click listener read them afterwards.
     */
    private BuonoFruttifero buono;
    private InfoTagliRimborsoBodyResponse tagli;
    private ValoreRimborsoBodyResponse valoreRimborso;
    private String conto;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_info_rimborso_buono;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreateView");

        super.onCreateView(inflater, container, savedInstanceState);

        // Fills mTvTesto and mBtnContinua from rootView, which must happen here because setupViews
        // in onViewCreated uses both views.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onViewCreated");

        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null here, and "valore_rimborso" must be present because
        // setupViews reads its alert message right away.
        buono = (BuonoFruttifero) getArguments().getSerializable("buono");
        tagli = (InfoTagliRimborsoBodyResponse) getArguments().getSerializable("tagli");
        conto = getArguments().getString("conto");
        valoreRimborso = (ValoreRimborsoBodyResponse) getArguments().getSerializable("valore_rimborso");
        // Runs only after every field is set, since the click listener it creates captures them.
        setupViews();
    }

    @Override
    public void onResume() {
        AppLog.verbose(logTag, "onResume");

        super.onResume();

        // The toolbar is set again on every resume, so the title and cancel action come back after
        // returning from another screen.
        setupToolbar();
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    /**
     * Does nothing when there is no toolbar; otherwise sets the title and a white background, adds
     * an "annulla" text action and redraws the toolbar.
     */
    private void setupToolbar() {
        if (getToolbar() == null) {
            return;
        }
        getToolbar().setTitleText(getString(R.string.bfp_dettagliobuono_bt));
        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A detached fragment has no activity, so the tap is ignored; otherwise the host
                // is cast to DettaglioBuonoActivity, which fails for any other host.
                if (getActivity() == null) return;

                ((DettaglioBuonoActivity) getActivity()).dismissDialogs();
            }
        });
        getToolbar().invalidate();
    }

    private void setupViews() {
        // The service text is treated as HTML and converted to spanned text before display.
        mTvTesto.setText(AppUtils.htmlToSpanned(valoreRimborso.getAlertMessage()));
        mBtnContinua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same keys this fragment reads, so the next screen gets buono, conto,
                // tagli and the refund value unchanged; conto goes in as a Serializable String.
                Bundle arguments = new Bundle();
                arguments.putSerializable("buono", buono);
                arguments.putSerializable("conto", conto);
                arguments.putSerializable("tagli", tagli);
                arguments.putSerializable("valore_rimborso", valoreRimborso);

                VerificaRimborsoBuonoFragment fragment = new VerificaRimborsoBuonoFragment();
                fragment.setArguments(arguments);

                // The verification screen replaces this one in R.id.container, tagged with its
                // class name.
                FragmentNavigator.replaceFragment(getActivity(),
                        R.id.container, VerificaRimborsoBuonoFragment.class.getName(), fragment,
                        false, true);
            }
        });

        // Records the refund-notice screen view in both trackers each time the views are set up.
        AdobeTracker.getInstance().track(AppPages.buoniRefundNotice);
        AnalyticsTracker.track("BFP/miei_buoni_sui_conti/avviso_rimborso.app", "Avviso rimborso",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "BFP")
        );
    }
}
