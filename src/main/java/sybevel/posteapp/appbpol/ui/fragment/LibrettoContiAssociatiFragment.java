/*
 * Lists the IBANs linked to one booklet, identified by the "EXTRA_ALIAS" argument. onViewCreated
 * binds the views, loads the list from BfpLibrettiRepository, wires the adapter's selection
 * callback and the button, and tracks the screen. onResume sets the toolbar title. When the
 * booklet has status 3, it also fetches the list again and pushes it into the adapter. Both user
 * actions go ahead only when checkDrStatus returns false. They then branch on
 * WalletActivation.containsAlias: an alias that is not present leads to onboarding the booklet. A
 * present alias leads either to a challenge followed by PosteId entry, or to
 * RiceviBonificiActivity. The alias, ibanList and adapter fields are shared across these steps.
 */
package sybevel.posteapp.appbpol.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.IbanAssociato;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;
import sybevel.posteapp.appbpol.ui.activity.libretto.GestisciBonificiActivity;
import sybevel.posteapp.appbpol.ui.activity.libretto.RiceviBonificiActivity;
import sybevel.posteapp.appbpol.ui.adapter.IbanAssociatoAdapter;
import sybevel.posteapp.appbpol.ui.fragment.libretto.InserisciPosteIdFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.PosteToolbar;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class LibrettoContiAssociatiFragment extends BaseFragment {

    /**
     * Shows the linked IBANs; the GridLayoutManager set below lays them out in a single column.
     */
    @BindView(R.id.recycler_empty)
    RecyclerView recyclerView;

    @BindView(R.id.bt_continua)
    CustomDrawMeButton buttonAssocia;

    /**
     * Created in onViewCreated and reused by onResume. This relies on onViewCreated running before
     * onResume, as the fragment lifecycle ensures.
     */
    private IbanAssociatoAdapter adapter;

    /**
     * The booklet alias read from the arguments. The list load, both click paths and onResume all
     * use it.
     */
    private String alias;

    private List<IbanAssociato> ibanList;

    public LibrettoContiAssociatiFragment() {}

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Every call pops the host's back stack through popBackStackSafely and reports the
        // arguments as not handled.
        FragmentNavigator.popBackStackSafely(getActivity());
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding happens here against the view passed in, so the bound fields can be used only
        // from this point on.
        ButterKnife.bind(this, view);

        // getArguments() must not be null. A missing key leaves alias null, and that null is then
        // passed to every repository and wallet lookup.
        alias = getArguments().getString("EXTRA_ALIAS");
        ibanList = BfpLibrettiRepository.getInstance().getIbanAssociati(alias);
        adapter = new IbanAssociatoAdapter(getActivity(), ibanList, new IbanAssociatoAdapter.OnIbanSelectListener() {
            @Override
            public void onIbanSelected(final IbanAssociato iban) {
                // Nothing happens on selection unless checkDrStatus returns false. When it returns
                // false, a confirm dialog opens whose positive button runs the onboarding or
                // challenge branch and whose negative button only dismisses the dialog.
                if (!BfpLibrettiRepository.getInstance().checkDrStatus(getContext(), true)) {
                    DialogUtils.showConfirmDialog(getActivity(),
                            getString(R.string.libretto_revoca_iban_popup_titolo),
                            getString(R.string.libretto_revoca_iban_popup_messaggio),
                            "elimina",
                            getString(R.string.annulla),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // If WalletActivation does not contain the alias, the booklet
                                    // is onboarded instead. Its instrument is found by alias and
                                    // cast to Libretto, so any other instrument type for this
                                    // alias makes the cast throw.
                                    if (!WalletActivation.containsAlias(alias)) {
                                        BfpLibrettiRepository.getInstance().onboardLibretto(getActivity(), (Libretto) BancoPostaApplication.getInstance().findInstrument(alias));
                                    } else {
                                        // On success, the challenge result leads to the PosteId
                                        // entry screen. On failure, the error text is shown if it
                                        // is non-empty, and a generic connection error otherwise.
                                        ChallengeApi.fetchChallenge(getActivity(), new ChallengeApi.ChallengeCallback() {
                                            @Override
                                            public void onChallenge(boolean success, String error) {
                                                if (success) {
                                                    InserisciPosteIdFragment inserisciPosteIdFragment = new InserisciPosteIdFragment();
                                                    Bundle args = new Bundle();
                                                    args.putInt("ONBOARDINGUSECASE", 18);
                                                    // The host is cast to GestisciBonificiActivity, so
                                                    // this path works only inside that activity. The
                                                    // chosen IBAN is stored there for the next screen to
                                                    // read.
                                                    if(getActivity() != null) {
                                                        ((GestisciBonificiActivity)getActivity()).setSourceAlias(error);
                                                        ((GestisciBonificiActivity)getActivity()).setSelectedIban(iban);
                                                    }
                                                    inserisciPosteIdFragment.setArguments(args);

                                                    FragmentNavigator.replaceFragment(getActivity(), R.id.container, InserisciPosteIdFragment.class.getName(), inserisciPosteIdFragment, true, true);
                                                    // The loading indicator is hidden on both branches,
                                                    // so it goes away whatever the challenge result.
                                                    DialogUtils.hideLoading();
                                                } else {
                                                    DialogUtils.hideLoading();
                                                    if (!TextUtils.isEmpty(error)) {
                                                        DialogUtils.showMessage(getActivity(), getString(R.string.attention), error, error);
                                                    } else {
                                                        DialogUtils.showConnectionError(getActivity(), null);
                                                    }
                                                }
                                            }
                                        });

                                    }
                                }
                            },
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
        }, new IbanAssociatoAdapter.OnIbanDeleteListener() {
            @Override
            public void onDeleteRequested(IbanAssociato iban) {
            }
        });
        // A span count of 1 makes the grid a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.setAdapter(adapter);

        // Uses the same checkDrStatus gate as selection. A booklet already in WalletActivation
        // opens RiceviBonificiActivity with the same alias extra; otherwise the booklet is
        // onboarded.
        buttonAssocia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BfpLibrettiRepository.getInstance().checkDrStatus(getContext(), true)) {
                    if (!WalletActivation.containsAlias(alias)) {
                        BfpLibrettiRepository.getInstance().onboardLibretto(getActivity(), (Libretto) BancoPostaApplication.getInstance().findInstrument(alias));
                    } else {
                        Intent intent = new Intent(getActivity(), RiceviBonificiActivity.class);
                        intent.putExtra("EXTRA_ALIAS", alias);
                        startActivity(intent);
                    }
                }
            }
        });

        // The screen view is recorded with two trackers each time the view is created, not on
        // every resume.
        AdobeTracker.getInstance().track(AppPages.bookletLinkedAccounts);

        AnalyticsTracker.track("home_buoni_libretti/libretto/conti_associati.app", "Elenco Conti Associati", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Buoni e Libretti"),
                new StringPair("WT.si_n", "dissocia_iban"),
                new StringPair("WT.si_x", "1"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host must be a BaseActivity to provide the toolbar. Right-side actions are hidden
        // while this list is shown.
        PosteToolbar toolbar = ((BaseActivity)getActivity()).getPosteToolbar();
        toolbar.setTitleText(R.string.libretto_conti_associati);
        toolbar.hideRightActions();

        // Booklet in status 3: reload it and refresh the linked IBAN list
        if (BfpLibrettiRepository.getInstance().hasStatus(alias, Integer.valueOf(3))) {
            // Loading is shown before the fetch and hidden in the callback whatever the result.
            // For any other status, or a failed fetch, the adapter keeps the list loaded in
            // onViewCreated.
            DialogUtils.showLoading(getActivity());
            BfpLibrettiRepository.getInstance().fetchIbanAssociati(getActivity(), alias, new Callbacks.StatusCodeCallback() {
                @Override
                public void onStatusCode(boolean result, int status, String error) {
                    DialogUtils.hideLoading();
                    if (result) {
                        // The list is read again from the repository after the fetch and stored in
                        // ibanList, so the field and the adapter hold the same refreshed list.
                        ibanList = BfpLibrettiRepository.getInstance().getIbanAssociati(alias);
                        adapter.setIbans(ibanList);
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        // This layout must contain recycler_empty and bt_continua for binding to succeed.
        return R.layout.fragment_lista_conti_associati;
    }

}
