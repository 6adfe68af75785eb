/*
 * Shows the details of one savings-book movement passed in the arguments: its description, a
 * signed amount coloured by direction, the booking and value dates, and optionally the book it was
 * debited from or credited to. The screen view is tracked whether or not arguments were present.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.MovimentoRisparmioPostale;
import sybevel.posteapp.appbpol.ui.activity.libretto.DettaglioMovimentoLibrettoActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.DateUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class DettaglioMovimentoLibrettoFragment extends BaseFragment {

    /**
     * Set only when arguments are present; it stays null otherwise.
     */
    MovimentoRisparmioPostale movimento;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_valore)
    TextView tv_valore;
    @BindView(R.id.tv_data_contabile)
    TextView tv_data_contabile;
    @BindView(R.id.tv_data_valuta)
    TextView tv_data_valuta;
    @BindView(R.id.tv_strumento)
    TextView tv_strumento;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        Bundle args = this.getArguments();

        // Without arguments the text views keep whatever the layout gives them.
        if (null != args) {
            // The bundle is expected to hold a movement under this key; if it is missing,
            // movimento is null and the next line throws.
            movimento = (MovimentoRisparmioPostale) args.getSerializable(DettaglioMovimentoLibrettoActivity.EXTRA_MOVIMENTO);

            tv_title.setText(movimento.getDescrizione());
            // Segno "D" marks a debit, giving the prefix "- " and dark grey text; any other value,
            // including lowercase "d", gives "+ " and the income colour.
            tv_valore.setText((movimento.getSegno().equals("D")
                    ? "- " : "+ ") + MoneyFormatter.formatEuro(getActivity(), movimento.getImporto()));
            if (movimento.getSegno().equals("D")) {
                tv_valore.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkGrey));
            } else {
                tv_valore.setTextColor(ContextCompat.getColor(getActivity(), R.color.EntratePFM));
            }
            // Both dates come from the movement in slash form and are rewritten by DateUtils into
            // the long form.
            tv_data_contabile.setText(DateUtils.slashDateToLongDate(movimento.getDataContabile()));
            tv_data_valuta.setText(DateUtils.slashDateToLongDate(movimento.getDataValuta()));

            String numeroRapporto = args.getString(DettaglioMovimentoLibrettoActivity.EXTRA_NUMERO_RAPPORTO);
            // Without a number the instrument line is left as the layout defines it.
            if (numeroRapporto != null) {
                // For example, segno "D" with number "001234" gives "Addebitato su Libretto
                // 001234".
                tv_strumento.setText((movimento.getSegno().equals("D") ? "Addebitato su Libretto " :
                        "Accreditato su Libretto ") + numeroRapporto);
            }
        }
        //Adobe Analytic
        AdobeTracker.getInstance().track(AppPages.bookletMovementDetail);
        //Analytics
        AnalyticsTracker.track("home_buoni_libretti/libretto/dettaglio_movimento.app", "Home Buoni  e Libretti - Dettaglio Movimento", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Buoni e Libretti"));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.card_movimento_lib_dettaglio;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }
}
