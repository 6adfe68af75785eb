/*
 * Shows the details of an authorization request received in the fragment arguments and lets the
 * user approve or refuse it. ButterKnife binds the four edit texts and two buttons in
 * onCreateView, then onViewCreated reads the serializable "autorizzazione_bpol" argument and fills
 * the fields, so that argument must be set before the fragment is displayed. Approving replaces
 * this fragment with InsertPosteIdFragment, while refusing hands a null label straight to the host
 * activity, which must implement LabelCallback.
 */
package sybevel.posteapp.appbpol.ui.fragment.autorizzazione;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneResponseBody;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.callback.LabelCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class DettaglioAutorizzazioneFragment extends BaseFragment {

    /**
     * Set only in onViewCreated from the arguments and read only by showDetails.
     */
    private AutorizzazioneResponseBody autorizzazione;

    @BindView(R.id.et_richiesto_da) CustomEditText mEtRichiestoDa;
    @BindView(R.id.et_rchiesta_il) CustomEditText mEtRichiestoIl;
    @BindView(R.id.et_operazione) CustomEditText mEtOperazione;
    @BindView(R.id.et_importo) CustomEditText mEtImporto;

    private static final String TAG = "DettaglioAutorizzazioneFragment";

    @Override
    public boolean handleArguments(Bundle arguments) {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding runs after the super call and uses the inherited rootView, so every bound field
        // and click handler is wired before onViewCreated fills the fields.
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the arguments lack this key the field stays null and showDetails fails on its first
        // getter, so callers must always supply it.
        autorizzazione = (AutorizzazioneResponseBody) getArguments().getSerializable("autorizzazione_bpol");
        showDetails();
    }

    protected void showDetails() {
        getToolbar().setTitleText(getString(R.string.autorizza_operazione));
        mEtRichiestoDa.setText("Conto " + autorizzazione.getNumeroConto());
        mEtRichiestoIl.setText(autorizzazione.getDataRichiesta());
        mEtOperazione.setText(autorizzazione.getDescrizione());
        // Only a strictly positive amount is shown, and zero or a negative value hides the row
        // entirely. A non-empty currency code is passed to the formatter as a prefix, and a null
        // or empty code falls back to euro formatting.
        if (autorizzazione.getImporto() > 0) {
            if(autorizzazione.getValuta() != null && !autorizzazione.getValuta().isEmpty()) {
                mEtImporto.setText(MoneyFormatter.formatAmountWithPrefix(getContext(), autorizzazione.getValuta(), autorizzazione.getImporto()));
            }
            else {
                mEtImporto.setText(MoneyFormatter.formatEuro(getContext(), autorizzazione.getImporto()));
            }
        } else {
            mEtImporto.setVisibility(View.GONE);
        }
        // Runs on every onViewCreated, reporting step "1" of the authorization flow, and
        // InsertPosteIdFragment reports step "2" with the same group name.
        AdobeTracker.getInstance().track(AppPages.authorizeOnline);
        AnalyticsTracker.track(
                "autorizza_operazione_online.app",
                "Autorizza operazione online",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion","1.0"),
                new StringPair("WT.si_n","ope_web_autorizzata"),
                new StringPair("WT.si_x","1"),
                new StringPair("WT.cg_n","Autorizza operazioni da web")
        );
    }

    @OnClick(R.id.bt_autorizza)
    protected void confirmButton() {
        // The new fragment is tagged with its class name and replaces whatever is in
        // R.id.container.
        FragmentNavigator.replaceFragment(getActivity(), R.id.container, InsertPosteIdFragment.class.getName(), new InsertPosteIdFragment(), true, true);
    }

    /**
     * A null label tells the activity that the request was refused, since InsertPosteIdFragment
     * passes the typed code on approval. The cast throws if the activity does not implement
     * LabelCallback.
     */
    @OnClick(R.id.bt_nega)
    protected void nega() {
        ((LabelCallback) getActivity()).onLabel(null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dettaglio_autorizzazione;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the toolbar is set up again when the user returns here from
        // the code screen. The back arrow finishes the whole activity instead of popping a
        // fragment, and without the extra both sides of the toolbar are hidden.
        if(getActivity().getIntent().getBooleanExtra("EXTRA_SHOW_BACK_BUTTON", false)) {
            getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            }, R.string.acs_toolbar_back);
        } else {
            getToolbar().hideLeftActions();
            getToolbar().hideRightActions();
        }
    }
}
