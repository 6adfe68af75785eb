/*
 * Shows a screen for choosing a BFP type, built from a list fetched from the service.
 * onViewCreated stores an optional alias in BfpSessionHolder, sets up the toolbar and the empty
 * view, shows a loading dialog and sends the request. On success the list and two links are stored
 * in BfpSessionHolder, and addBfpRows inflates one row per entry into mLlScegliBuono, binding each
 * row through SelezionaTipoBuonoFruttiferoRowHolder. Tapping a row either shows a notice or saves
 * that entry in BfpSessionHolder and replaces the container with CondizioniBuonoFragment. A failed
 * call shows a connection error that finishes the activity; a rejected call shows the server's
 * message.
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

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.ws.bfp.BfpEmettibiliBodyResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.BfpEmettibiliRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.BfpEmettibiliResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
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

public class SelezionaTipoBuonoFruttiferoFragment extends BaseFragment {
    private static final String TAG = SelezionaTipoBuonoFruttiferoFragment.class.getSimpleName();
    @BindView(R.id.link_nl)
    LinearLayout link_nl;
    @BindView(R.id.tv_quale_scegliere)
    TextView mQualeScegliere;
    @BindView(R.id.llListaBfp)
    LinearLayout mLlListaBfp;
    @BindView(R.id.llScegliBuono)
    LinearLayout mLlScegliBuono;
    @BindString(R.string.bfp_selezionatipo_toolbar_title)
    String mStringToolbarTitle;
    @BindString(R.string.annulla)
    String mStringAnnulla;
    @BindString(R.string.bfp_buoni_fruttiferi_postali)
    String mStringBFP;
    @BindDimen(R.dimen.margin_14_dp)
    int mDimen14;
    @BindView(R.id.empty)
    BfpEmptyCustomView mEmptyView;
    @BindString(R.string.avviso)
    String mStringAvviso;

    /**
     * Holds the entries from the last successful response; it stays null after a failure or
     * rejection.
     */
    private List<BfpEmettibiliBodyResponse.BfpEmettibili> bfpEmettibili;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_seleziona_tipo_bfp;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // No arguments are consumed here; EXTRA_ALIAS is read directly in onViewCreated instead.
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Screen tracking runs in onCreate rather than on each view creation, so a fragment that
        // survives on the back stack and rebuilds its view does not record the screen again.
        super.onCreate(savedInstanceState);
        //###adobe
        AdobeTracker.getInstance().track(AppPages.buoniType);
        AnalyticsTracker.track("BFP/tipologia_buono.app",
                "Tipologia Buono",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("WT.si_n", "Sottoscrizione BFP"),
                new StringPair("WT.si_x", "1"),
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "BFP"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the super call so it binds against the rootView that call leaves; the
        // resource strings and the margin dimension are filled here too.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When EXTRA_ALIAS is absent, getString yields null and the session's libretto is left as
        // it was.
        String alias = getArguments().getString("EXTRA_ALIAS");
        if (alias != null) {
            BfpSessionHolder.getInstance().setLibretto(alias);
        }
        setupToolbar();

        mEmptyView.setViewType(1);
        // The empty view's home action behaves like the device back button.
        mEmptyView.setClickTornaHome(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Each of the three callbacks hides this dialog first, even when the fragment is no longer
        // attached.
        DialogUtils.showLoading(getActivity());
        final BfpEmettibiliRequest bfpEmettibiliRequestAttivati = new BfpEmettibiliRequest();
        ServiceRequests.fetchBfpEmettibili(getActivity(), bfpEmettibiliRequestAttivati, new ScaResponseCallback<BfpEmettibiliResponse>() {
            @Override
            public void onSuccess(Response<BfpEmettibiliResponse> response) {
                DialogUtils.hideLoading();
                // The response can arrive after the fragment has been detached, so all UI work is
                // skipped then; the loading dialog is already hidden by that point.
                if (isAdded() && getActivity() != null) {
                    // A null list is handled like a failed call, with a dialog that finishes the
                    // whole activity, whereas an empty list simply adds no rows.
                    if (response.body().getBody().getBfpEmettibili() != null) {
                        bfpEmettibili = response.body().getBody().getBfpEmettibili();

                        BfpSessionHolder.getInstance().setConto(response.body().getBody().getLinkCgs());
                        BfpSessionHolder.getInstance().setRiferimento(response.body().getBody().getLinkEditoriale());

                        // The link to ScopriNuovaLiquiditaFragment becomes clickable only after a
                        // successful list, and it always passes is_oss as false.
                        mQualeScegliere.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle args = new Bundle();
                                args.putBoolean("is_oss", false);

                                ScopriNuovaLiquiditaFragment nlFragment = new ScopriNuovaLiquiditaFragment();
                                nlFragment.setArguments(args);

                                FragmentNavigator.replaceFragment(getActivity(),
                                        R.id.container, ScopriNuovaLiquiditaFragment.class.getName(),
                                        nlFragment, true, true);
                            }
                        });
                        addBfpRows(bfpEmettibili);
                    } else
                        DialogUtils.showConnectionError(getActivity(), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                getActivity().finish();
                            }
                        });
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
                        }
                    });
                }
            }

            @Override
            public void onRejected(Response<BfpEmettibiliResponse> response) {
                DialogUtils.hideLoading();
                if (isAdded() && getActivity() != null) {
                    // Unlike a failure, a rejection keeps the screen open and shows the header's
                    // command result details under the avviso title.
                    DialogUtils.showSimpleMessage(getActivity(), mStringAvviso, response.body().getHeaderResponse().getCommandResultDetails());
                }
            }

        });
    }

    private void setupToolbar() {
        if (isAdded() && getToolbar() != null) {
            getToolbar().setTitleText(mStringToolbarTitle);
            getToolbar().setBackgroundColor(R.color.primary2);
            getToolbar().setRightTextAction(mStringAnnulla, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getActivity().onBackPressed();
                        }
                    }
            );
            getToolbar().setToolbarVisible(true);
        }
    }

    /**
     * Appends one row per entry, in list order, after any views already in mLlScegliBuono.
     */
    private void addBfpRows(List<BfpEmettibiliBodyResponse.BfpEmettibili> rows) {
        for (final BfpEmettibiliBodyResponse.BfpEmettibili emettibile : rows) {
            //adds row to view
            View aux = getActivity().getLayoutInflater().inflate(R.layout.row_seleziona_tipo_bfp, null);
            // The holder looks up the row's four views; the loop variable is final so each click
            // listener keeps its own entry.
            SelezionaTipoBuonoFruttiferoRowHolder holder = new SelezionaTipoBuonoFruttiferoRowHolder(aux);

            holder.mRowTitolo.setText(emettibile.getDescrizione());
            // If BfpLibrettiRepository reports the status "h24" and the entry is flagged nuova
            // liquidità, only a notice appears. Any other combination selects the entry.
            holder.mRowTipo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // is NL & is h24
                    if (BfpLibrettiRepository.getInstance().getBfpStatus().equals("h24") &&
                            emettibile.isNuovaLiquidita())
                        DialogUtils.showSimpleMessage(getActivity(), getString(R.string.avviso),
                                getString(R.string.indisponibilita_servizio_nl));
                    else {
                        // The chosen entry is put into the session before navigation, and
                        // CondizioniBuonoFragment gets no arguments of its own.
                        BfpSessionHolder.getInstance().setBfpEmettibili(emettibile);
                        CondizioniBuonoFragment condizioniBuonoFragment = new CondizioniBuonoFragment();
                        FragmentNavigator.replaceFragment(getActivity(),
                                R.id.container, CondizioniBuonoFragment.class.getName(),
                                condizioniBuonoFragment, true, true);
                    }
                }
            });

            // The badge shows only for nuova liquidità entries and takes no space otherwise.
            holder.bollinoNuovaLiquidita.setVisibility(emettibile.isNuovaLiquidita() ?
                    View.VISIBLE : View.GONE);

            mLlScegliBuono.addView(aux);
            // Once any entry is nuova liquidità, link_nl stays visible. For example, with rows [A
            // plain, B nuova liquidità], A leaves it as it is and B makes it visible if it was
            // gone.
            if (link_nl.getVisibility() == View.GONE && emettibile.isNuovaLiquidita())
                link_nl.setVisibility(View.VISIBLE);

            // The row was inflated with a null parent, so its layout params are read only after
            // addView, which supplies LinearLayout params; reading them earlier would not give the
            // LinearLayout type this cast needs.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) aux.getLayoutParams();
            // Adds mDimen14 below each row to space the rows apart.
            layoutParams.setMargins(0, 0, 0, mDimen14);
            aux.setLayoutParams(layoutParams);
            aux.requestLayout();
        }
    }

    /**
     * Holds the views of one inflated row, filled through the matching ViewBinding class.
     */
    class SelezionaTipoBuonoFruttiferoRowHolder {
        @BindView(R.id.iv_arrow_sceglibuono)
        ImageView mRowArrow;
        @BindView(R.id.tv_sceglibuono)
        CustomFitTextView mRowTitolo;
        @BindView(R.id.cv_tipo_di_buono)
        View mRowTipo;
        @BindView(R.id.bollino_nl)
        ImageView bollinoNuovaLiquidita;

        SelezionaTipoBuonoFruttiferoRowHolder(View view) {
            // Binds against the row view rather than the fragment, so each row gets its own views.
            ButterKnife.bind(this, view);
        }
    }
}
