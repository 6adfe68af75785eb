/*
 * Lists the bond types returned by the emettibili service as tappable rows and opens
 * ImpostaAccantonamentoFragment for the chosen one. onCreate reads the "EXTRA_ALIAS" argument only
 * to send screen tracking. onViewCreated stores the alias in BfpSessionHolder, sets up the toolbar
 * and empty view, shows a loading dialog and starts the request. A successful reply puts the list
 * and two links into BfpSessionHolder, and addBuoniRows inflates one row per entry into
 * mLlScegliBuono. A failure, a rejection or a reply with a null list shows a dialog whose button
 * finishes the activity.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.ws.bfp.BfpEmettibiliBodyResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.BfpEmettibiliRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.BfpEmettibiliResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.fragment.libretto.ImpostaAccantonamentoFragment;
import sybevel.posteapp.appbpol.ui.view.bfp.BfpEmptyCustomView;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomFitTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

public class SelezionaTipoBuonoFruttiferoFragmentLibretto extends BaseFragment {

    private static final String TAG = SelezionaTipoBuonoFruttiferoFragmentLibretto.class.getSimpleName();

    @BindView(R.id.llScegliBuono)
    LinearLayout mLlScegliBuono;
    @BindView(R.id.tv_quale_scegliere)
    TextView mQualeScegliere;
    @BindView(R.id.empty)
    BfpEmptyCustomView mEmptyView;
    @BindView(R.id.llListaBfp)
    LinearLayout mLlListaBfp;
    /**
     * Shown by addBuoniRows as soon as any entry is marked nuova liquidità; it is never hidden
     * again by this class.
     */
    @BindView(R.id.link_nl)
    LinearLayout link_nl;

    /**
     * Resolved to whole pixels by the generated binding and used as the bottom margin under each
     * inflated row.
     */
    @BindDimen(R.dimen.margin_14_dp)
    int mDimen14;
    @BindString(R.string.bfp_selezionatipo_toolbar_title)
    String mStringToolbarTitle;
    @BindString(R.string.bfp_buoni_fruttiferi_postali)
    String mStringBFP;
    @BindString(R.string.avviso)
    String mStringAvviso;
    @BindString(R.string.annulla)
    String mStringAnnulla;
    /**
     * Filled in onCreate and read only there to choose which tracking events to send.
     */
    private String alias;

    /**
     * Assigned only when a successful reply carries a non-null list; it stays null after a failure
     * or rejection.
     */
    private List<BfpEmettibiliBodyResponse.BfpEmettibili> bfpEmettibili;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_seleziona_tipo_bfp;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alias = getArguments().getString("EXTRA_ALIAS");
        // With no alias, no tracking is sent at all.
        if (alias != null) {
            // Screen tracking depends on the instrument type
            switch (BancoPostaApplication.getInstance().findInstrument(alias).getTipo()) {
                // Only instrument types 0 and 2 are tracked, with different page names and
                // parameters; any other value falls through the switch with no event.
                case 0:
                    AdobeTracker.getInstance().track(AppPages.buoniType);
                    AnalyticsTracker.track("BFP/tipologia_buono.app", "Tipologia Buono", AnalyticsTracker.EventType.SCREEN_VIEW,
                            new StringPair("WT.si_n", "Sottoscrizione BFP"),
                            new StringPair("WT.si_x", "1"),
                            new StringPair("DCSext.appversion", "1.0"),
                            new StringPair("WT.cg_n", "BFP")
                    );
                    break;
                case 2:
                    AdobeTracker.getInstance().track(AppPages.buoniTypeChoice);
                    AnalyticsTracker.track("home_buoni_libretti/scelta_tipologia_buono.app", "Scelta Tipologia Buono", AnalyticsTracker.EventType.SCREEN_VIEW,
                            new StringPair("DCSext.appversion", "1.0"),
                            new StringPair("WT.cg_n", "Buoni e Libretti"),
                            new StringPair("WT.si_n", "sottoscrizione_buono"),
                            new StringPair("WT.si_x", "2"));
                    break;
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is read right after this call, so the super call has to run first.
        super.onCreateView(inflater, container, savedInstanceState);

        // Fills the @BindView, @BindDimen and @BindString fields from rootView and resources, so
        // no view field may be used before this point.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the same argument again into a local that hides the field; only a non-null value
        // is written to the session holder.
        String alias = getArguments().getString("EXTRA_ALIAS");
        if (alias != null) {
            BfpSessionHolder.getInstance().setLibretto(alias);
        }
        setupToolbar();
        mEmptyView.setViewType(1);
        // The empty view's "torna home" action goes back through the activity rather than
        // finishing it.
        mEmptyView.setClickTornaHome(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Each of the three callbacks hides this dialog as its first step, before the isAdded
        // check, so it is closed even if the fragment has left its activity meanwhile.
        DialogUtils.showLoading(getActivity());
        BfpEmettibiliRequest request = new BfpEmettibiliRequest();
        ServiceRequests.fetchBfpEmettibili(getActivity(), request,
                new ScaResponseCallback<BfpEmettibiliResponse>() {
                    @Override
                    public void onSuccess(Response<BfpEmettibiliResponse> response) {
                        DialogUtils.hideLoading();
                        // The reply may arrive after the fragment was detached; UI work is skipped
                        // then because getActivity() would no longer be usable.
                        if (isAdded() && getActivity() != null) {
                            BfpEmettibiliBodyResponse bodyResponse = response.body().getBody();
                            // A reply without a list is handled like a connection failure, so the
                            // user can only leave the activity.
                            if (bodyResponse.getBfpEmettibili() != null) {
                                bfpEmettibili = bodyResponse.getBfpEmettibili();
                                // Both links from the reply are kept in the session holder for the
                                // screens opened later in this flow.
                                BfpSessionHolder.getInstance().setConto(bodyResponse.getLinkCgs());
                                BfpSessionHolder.getInstance().setRiferimento(bodyResponse.getLinkEditoriale());
                                // The listener is attached only after a successful fetch, so
                                // before then this code gives the text no tap action.
                                mQualeScegliere.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        // The flag is set to false here;
                                        // ScopriNuovaLiquiditaFragment reads its meaning.
                                        bundle.putBoolean("is_oss", false);
                                        ScopriNuovaLiquiditaFragment fragment = new ScopriNuovaLiquiditaFragment();
                                        fragment.setArguments(bundle);
                                        FragmentNavigator.replaceFragment(getActivity(), R.id.container, ScopriNuovaLiquiditaFragment.class.getName(), fragment, true, true);
                                    }
                                });
                                // Rows are added once per successful reply and appended to
                                // whatever mLlScegliBuono already holds.
                                addBuoniRows(bfpEmettibili);
                            } else {
                                DialogUtils.showConnectionError(getActivity(), new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        getActivity().finish();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BfpEmettibiliResponse> call, Throwable t) {
                        DialogUtils.hideLoading();
                        if (isAdded() && getActivity() != null) {
                            DialogUtils.showConnectionError(getActivity(), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    getActivity().finish();
                                }});
                        }
                    }

                    @Override
                    public void onRejected(Response<BfpEmettibiliResponse> response) {
                        DialogUtils.hideLoading();
                        if (isAdded() && getActivity() != null) {
                            // The message comes from the reply header's command result details,
                            // and pressing OK finishes the activity.
                            DialogUtils.showActionDialog(getActivity(), mStringAvviso,
                                    response.body().getHeaderResponse().getCommandResultDetails(),
                                    getString(R.string.ok),
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            getActivity().finish();
                                        }
                                    });
                        }
                    }
                });
    }

    private void setupToolbar() {
        // When the fragment is detached or the base class has no toolbar, the title, colour and
        // Annulla action are not set.
        if (isAdded() && getToolbar() != null) {
            getToolbar().setTitleText(mStringToolbarTitle);
            getToolbar().setBackgroundColor(R.color.primary2);
            getToolbar().setLeftTextAction(mStringAnnulla, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
            getToolbar().setToolbarVisible(true);
        }
    }

    /**
     * Builds one row per entry, in list order. For each row it sets the title and the nuova
     * liquidità badge, reveals link_nl when needed, wires the tap, then appends the row with a
     * bottom margin. An empty list adds no rows and leaves link_nl unchanged.
     */
    private void addBuoniRows(List<BfpEmettibiliBodyResponse.BfpEmettibili> bfpEmettibili) {
        for (final BfpEmettibiliBodyResponse.BfpEmettibili bfpEmettibile : bfpEmettibili) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // Inflated with a null parent, so the row has no layout params until addView gives it
            // LinearLayout defaults.
            View row = inflater.inflate(R.layout.row_seleziona_tipo_bfp, null);
            final SelezionaTipoBuonoFruttiferoRowHolder holder = new SelezionaTipoBuonoFruttiferoRowHolder(row);
            holder.mRowTitolo.setText(bfpEmettibile.getDescrizione());
            holder.bollinoNuovaLiquidita.setVisibility(bfpEmettibile.isNuovaLiquidita() ? View.VISIBLE : View.GONE);
            // The visibility check makes the link switch to visible at most once, on the first
            // flagged entry.
            if(link_nl.getVisibility() == View.GONE  && bfpEmettibile.isNuovaLiquidita()) {
                link_nl.setVisibility(View.VISIBLE);
            }
            holder.mRowTipo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // While the repository status is "h24", a nuova liquidità entry only shows an
                    // unavailability message and does not navigate; other entries always proceed.
                    if (BfpLibrettiRepository.getInstance().getBfpStatus().equals("h24") && bfpEmettibile.isNuovaLiquidita()) {

                        DialogUtils.showSimpleMessage(getActivity(), getString(R.string.avviso), getString(R.string.indisponibilita_servizio_nl));
                    } else {

                        // The chosen entry is stored in the session holder for the next screen to
                        // read.
                        BfpSessionHolder.getInstance().setBfpEmettibili(bfpEmettibile);
                        Bundle bundle = null;
                        // The fragment's own argument Bundle, including "EXTRA_ALIAS", is reused
                        // and handed to the new fragment with "buono" set to true; a new Bundle is
                        // made only when there are no arguments.
                        if (getArguments() != null) {
                            bundle = getArguments();
                        } else {
                            bundle = new Bundle();
                        }
                        bundle.putBoolean("buono", true);
                        ImpostaAccantonamentoFragment fragment = new ImpostaAccantonamentoFragment();
                        fragment.setArguments(bundle);
                        FragmentNavigator.replaceFragment(getActivity(), R.id.container, ImpostaAccantonamentoFragment.class.getName(), fragment, true, true);

                    }
                }
            });
            mLlScegliBuono.addView(row);
            // The cast holds because addView assigned LinearLayout.LayoutParams; for example, with
            // mDimen14 = 28 px, each row gets 28 px of space below it and none on the other sides.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) row.getLayoutParams();
            params.setMargins(0, 0, 0, mDimen14);
            row.setLayoutParams(params);
            row.requestLayout();
        }
    }

    /**
     * Holds one row's views, filled through the generated
     * $SelezionaTipoBuonoFruttiferoRowHolder_ViewBinding. Each holder is used only while its row
     * is set up and by that row's click listener.
     */
    class SelezionaTipoBuonoFruttiferoRowHolder {
        @BindView(R.id.cv_tipo_di_buono)
        View mRowTipo;
        @BindView(R.id.iv_arrow_sceglibuono)
        ImageView mRowArrow;
        @BindView(R.id.tv_sceglibuono)
        CustomFitTextView mRowTitolo;
        @BindView(R.id.bollino_nl)
       View bollinoNuovaLiquidita;

        SelezionaTipoBuonoFruttiferoRowHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }
}
