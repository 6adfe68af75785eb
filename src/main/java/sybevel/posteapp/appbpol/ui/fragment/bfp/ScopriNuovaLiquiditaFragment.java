/*
 * Shows an information page about deposits that count as new liquidity, in one of two variants
 * selected by the "is_oss" argument. For each variant the toolbar title and the body come from the
 * remote configuration when the configured value is non-empty, and otherwise fall back to built-in
 * texts. The fallback bodies are HTML parsed into styled text. The continue button only pops the
 * back stack, returning to the page that opened this one.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.appconfig.ConfigData;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ScopriNuovaLiquiditaFragment extends BaseFragment {

    /**
     * This is read once in onViewCreated; a missing key yields false, which selects the default
     * variant.
     */
    private boolean isOss;

    @BindView(R.id.text)
    CustomTextView text;
    @BindView(R.id.bt_continua)
    CustomDrawMeButton btn;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_scopri_nuova_liquidita;
    }

    /**
     * Arguments are read directly in onViewCreated rather than here.
     */
    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments must be present, since getArguments is dereferenced without a check.
        isOss = getArguments().getBoolean("is_oss");

        // Both fallback bodies are built before the variant is chosen; Html.fromHtml turns the br
        // tags into line breaks and the b and small tags into styled spans.
        Spanned fromHtml = Html.fromHtml(
                "Il Buono dedicato a Nuova Liquidità ti permette di ottenere un tasso d’interesse vantaggioso.<br><br>" +
                        "Per Nuova Liquidità si intendono le somme versate* sui tuoi conti correnti e sui tuoi Libretti di risparmio postale aventi " +
                        "la medesima intestazione esclusivamente attraverso le seguenti modalità:<br><br>" +
                        "<b>- Bonifici bancari<br>- Versamento di assegni bancari e circolari<br>- Accredito di stipendio e pensione</b><br><br>" +
                        "La Nuova Liquidità versata sugli altri rapporti, potrà essere trasferita sul rapporto scelto per sottoscrivere il Buono " +
                        "solo tramite un «<b>Girofondo</b>». Ricorda, però che tutti i rapporti devono avere la stessa intestazione.<br><br>" +
                        "Per maggiori dettagli vai su info.example. " +
                        "<br><br><small>*A decorrere dal giorno successivo alla Data di Riferimento indicata nel Foglio Informativo del Libretto Smart tempo per tempo vigente ed al netto di eventuali successivi prelievi.</small> " +
                        "<br>");

        Spanned fromHtmlOss = Html.fromHtml(
                "L’<b>Offerta Supersmart</b> dedicata a Nuova Liquidità ti permette di ottenere un tasso d’interesse " +
                        "vantaggioso.<br><br>" +
                        "Per Nuova Liquidità si intendono le somme versate* sui tuoi conti " +
                        "correnti e sui tuoi Libretti di risparmio postale aventi la medesima intestazione, " +
                        "esclusivamente attraverso le seguenti modalità:<br><br>" +
                        "<b> - Bonifici bancari<br>" +
                        "- Versamento di assegni bancari e circolari<br>" +
                        "- Accredito di stipendio e pensione</b><br><br>" +
                        "La Nuova Liquidità versata sugli altri rapporti, potrà essere trasferita sul tuo Libretto" +
                        " Smart  per attivare l’Offerta solo tramite un «<b>Girofondo</b>». Ricorda, però che tutti i rapporti devono avere la stessa intestazione.<br><br>" +
                        "Per maggiori dettagli vai su info.example. " +
                        "<br><br><small>*A decorrere dal giorno successivo alla Data di Riferimento indicata nel Foglio" +
                        " Informativo del Libretto Smart tempo per tempo vigente ed al netto di eventuali successivi prelievi. </small>" +
                        "<br>");

        // This fallback title is shared by both variants.
        String newTitle = "La Nuova Liquidità vale di più!";
        // Each configured value is read twice, once for the emptiness test and once for use;
        // TextUtils.isEmpty treats null like an empty string, so either one selects the fallback.
        if (isOss) {
            getToolbar().setTitleText(!TextUtils.isEmpty(ConfigData.get().getTitolo_info_nl_oss()) ? ConfigData.get().getTitolo_info_nl_oss() : newTitle);
            text.setText(!TextUtils.isEmpty(ConfigData.get().getDescr_info_nl_oss()) ? ConfigData.get().getDescr_info_nl_oss() : fromHtmlOss);
        } else {
            getToolbar().setTitleText(!TextUtils.isEmpty(ConfigData.get().getTitolo_info_nl()) ? ConfigData.get().getTitolo_info_nl() : newTitle);
            text.setText(!TextUtils.isEmpty(ConfigData.get().getDescr_info_nl()) ? ConfigData.get().getDescr_info_nl() : fromHtml);
        }

        // The toolbar is redrawn after its title has changed.
        getToolbar().invalidate();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This returns to the page that opened this one.
                FragmentNavigator.popBackStackSafely(getActivity());
            }
        });
    }
}
