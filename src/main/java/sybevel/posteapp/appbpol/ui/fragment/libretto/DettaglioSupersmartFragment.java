/*
 * Displays one active Supersmart offer read from the arguments, together with the alias of the
 * savings book it sits on, and offers a button to deactivate it. Deactivation first checks a
 * status through BfpLibrettiRepository. If that check passes, it opens DispositiveActivity
 * directly when WalletActivation knows the alias, or otherwise starts onboarding for that book.
 * Both paths use the code 16, and the host activity is finished afterwards. The toolbar title is
 * set on each resume.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.Supersmart;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.DateUtils;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class DettaglioSupersmartFragment extends BaseFragment {


    @BindView(R.id.tv_title)
    TextView textSupersmartNome;
    @BindView(R.id.tv_datasottoscrizione)
    TextView textDataAdesione;
    @BindView(R.id.tv_datascadenza)
    TextView textDataScadenza;
    @BindView(R.id.tv_durata)
    TextView textDurata;
    @BindView(R.id.tv_tasso)
    TextView textTasso;
    @BindView(R.id.tv_interessi_lordi)
    TextView textInteressiLordi;
    @BindView(R.id.tv_interessi_netti)
    TextView textInteressiNetti;
    @BindView(R.id.tv_libretto)
    TextView textLibretto;

    @BindView(R.id.supersmart_dettaglio_disattiva)
    Button buttonDisattivaSuperSmart;

    @BindView(R.id.tv_importo)
    TextView textImporto;

    /**
     * Both are filled in onViewCreated and read later by the deactivate click handler.
     */
    private Supersmart supersmart;
    private String alias;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Arguments must be non-null and must hold a Supersmart under this key.
        supersmart = (Supersmart) getArguments().getSerializable("extra_supersmart");
        alias = getArguments().getString("EXTRA_ALIAS");
        // throws if no alias was passed
        alias.length();
        textSupersmartNome.setText(supersmart.getNomeOfferta());
        // The importo arrives already formatted from the model and is only wrapped by the euro
        // string resource.
        textImporto.setText(getString(R.string.euro_money_formatter, supersmart.getFormattedImporto()));
        textDataAdesione.setText(DateUtils.slashDateToLongDate(supersmart.getDataAdesione()));
        textDataScadenza.setText(DateUtils.slashDateToLongDate(supersmart.getDataScadenza()));
        // For example, a durata of 90 shows "90 giorni".
        textDurata.setText(supersmart.getDurata() + " giorni");
        // The rate must be a plain integer string, since Long.parseLong throws
        // NumberFormatException on decimals or blanks; the result is formatted with a "+" sign and
        // followed by " %".
        textTasso.setText(MoneyFormatter.formatAmountWithSign(Long.parseLong(supersmart.getTasso()), "+") + " %");
        // Each interest amount is parsed as an int and must be an integer string; its separate
        // sign value is passed through to the formatter.
        textInteressiLordi.setText(MoneyFormatter.formatSignedAmountHidePlus(getActivity(),
                supersmart.getSegnoInteressiLordiScadenza(), Integer.parseInt(supersmart.getInteressiLordiScadenza())));
        textInteressiNetti.setText(MoneyFormatter.formatSignedAmountHidePlus(getActivity(), supersmart.getSegnoInteressiNettiScadenza(),
                Integer.parseInt(supersmart.getInteressiNettiScadenza())));
        textLibretto.setText(getString(R.string.supersmart_attiva_su_libretto, alias));
        buttonDisattivaSuperSmart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The deactivation flow starts only when checkDrStatus returns false; when it
                // returns true, the tap does nothing here.
                if (!BfpLibrettiRepository
                        .getInstance()
                        .checkDrStatus(getContext(), false)) {
                    // Both branches pass the code 16, but only the direct path also carries the
                    // Supersmart object itself.
                    if (WalletActivation.containsAlias(alias)) {
                        Intent intent = new Intent(getActivity(), DispositiveActivity.class);
                        intent.putExtra("ONBOARDINGUSECASE", 16);
                        intent.putExtra("EXTRA_ALIAS", alias);
                        intent.putExtra("supersmart_request", supersmart);
                        startActivity(intent);
                    } else {

                        // The instrument found for the alias is cast to Libretto, so the cast
                        // throws if it is another type.
                        BfpLibrettiRepository
                                .getInstance()
                                .onboardLibretto(getActivity(),
                                        (Libretto) BancoPostaApplication.getInstance()
                                                .findInstrument(alias), 16);
                    }
                    // Finishes the activity in both branches, right after the next flow has been
                    // requested.
                    getActivity().finish();
                }
            }
        });

        AdobeTracker.getInstance().track(AppPages.supersmartDetail);

        AnalyticsTracker.track("dettaglio_libretto/supersmart_attive/dettaglio_supersmart.app", "Elenco supersmart attive - dettaglio supersmart", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Buoni e Libretti"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar can be absent, so the title is set only when one exists; setting it here
        // restores the title each time the fragment resumes.
        if (getToolbar() != null) {
            getToolbar().setTitleText("Dettaglio Supersmart");
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.card_supersmart_dettaglio;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }
}
