/*
 * The single page that ModalDialogFragment's pager shows when its initial page is 0. It inflates
 * its layout and fills three text views with paragraphs built by StyledTextBuilder from
 * string-resource fragments. It records a screen visit with both trackers each time its view is
 * created. Tapping the first paragraph dismisses the enclosing dialog through the static
 * ModalDialogFragment.dismissCallback and then opens the main activity.
 */
package sybevel.posteapp.appbpol.utils.view.a;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.view.StyledTextBuilder;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class ObtainNewCodeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ottenere_nuovo_codice, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);

        // Runs on every view creation, so a recreated view records another visit.
        AdobeTracker.getInstance().track(AppPages.bookletAtmVisit);
        AnalyticsTracker.track("abilita_libretto/recati_in_ATM", "Recati allo sportello ATM", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Buoni e Libretti"));
    }

    private void setupViews(View view) {

        // Same values as TextStyle.BOLD_BLUE, but a separate instance.
        StyledTextBuilder.TextStyle boldNested = new StyledTextBuilder.TextStyle(R.color.blue_poste, true, false);

        // LinkedHashMap keeps the put order, which becomes the on-screen order. If two resources
        // resolve to the same text, the second put replaces the style and the text appears only
        // once.
        LinkedHashMap<String, StyledTextBuilder.TextStyle> richiedi_al_tuo_sportello = new LinkedHashMap<>();
        LinkedHashMap<String, StyledTextBuilder.TextStyle> premi_pin_sportello = new LinkedHashMap<>();
        LinkedHashMap<String, StyledTextBuilder.TextStyle> riceverai_sms = new LinkedHashMap<>();

        // First paragraph: bold default color, then plain, then bold blue.
        richiedi_al_tuo_sportello.put(getString(R.string.abilita_libretto_come_ottenere_codice_message1_sub1), StyledTextBuilder.TextStyle.BOLD);
        richiedi_al_tuo_sportello.put(getString(R.string.abilita_libretto_come_ottenere_codice_message1_sub2), StyledTextBuilder.TextStyle.DEFAULT);
        richiedi_al_tuo_sportello.put(getString(R.string.abilita_libretto_come_ottenere_codice_message1_sub3), boldNested);

        // The second and third paragraphs alternate plain and bold across five fragments, starting
        // and ending plain.
        premi_pin_sportello.put(getString(R.string.abilita_libretto_come_ottenere_codice_message2_sub1), StyledTextBuilder.TextStyle.DEFAULT);
        premi_pin_sportello.put(getString(R.string.abilita_libretto_come_ottenere_codice_message2_sub2), StyledTextBuilder.TextStyle.BOLD);
        premi_pin_sportello.put(getString(R.string.abilita_libretto_come_ottenere_codice_message2_sub3), StyledTextBuilder.TextStyle.DEFAULT);
        premi_pin_sportello.put(getString(R.string.abilita_libretto_come_ottenere_codice_message2_sub4), StyledTextBuilder.TextStyle.BOLD);
        premi_pin_sportello.put(getString(R.string.abilita_libretto_come_ottenere_codice_message2_sub5), StyledTextBuilder.TextStyle.DEFAULT);

        riceverai_sms.put(getString(R.string.abilita_libretto_come_ottenere_codice_message3_sub1), StyledTextBuilder.TextStyle.DEFAULT);
        riceverai_sms.put(getString(R.string.abilita_libretto_come_ottenere_codice_message3_sub2), StyledTextBuilder.TextStyle.BOLD);
        riceverai_sms.put(getString(R.string.abilita_libretto_come_ottenere_codice_message3_sub3), StyledTextBuilder.TextStyle.DEFAULT);
        riceverai_sms.put(getString(R.string.abilita_libretto_come_ottenere_codice_message3_sub4), StyledTextBuilder.TextStyle.BOLD);
        riceverai_sms.put(getString(R.string.abilita_libretto_come_ottenere_codice_message3_sub5), StyledTextBuilder.TextStyle.DEFAULT);

        CustomTextView tv_richiedi_al_tuo_sportello = (CustomTextView) view.findViewById(R.id.tv_richiedi_allo_sportello);
        CustomTextView tv_premi_servizio = (CustomTextView) view.findViewById(R.id.tv_premi_servizi);
        CustomTextView tv_riceverai_sms = (CustomTextView) view.findViewById(R.id.tv_riceverai_sms);

        // getActivity() supplies the context used to resolve the color resource ids. The fragment
        // is attached by onViewCreated, so the context is available here.
        SpannableStringBuilder styled1 = StyledTextBuilder.buildStyledText(getActivity(), richiedi_al_tuo_sportello);
        SpannableStringBuilder styled2 = StyledTextBuilder.buildStyledText(getActivity(), premi_pin_sportello);
        SpannableStringBuilder styled3 = StyledTextBuilder.buildStyledText(getActivity(), riceverai_sms);

        tv_richiedi_al_tuo_sportello.setText(styled1);
        tv_premi_servizio.setText(styled2);
        tv_riceverai_sms.setText(styled3);

        // Only the first paragraph reacts to taps.
        tv_richiedi_al_tuo_sportello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on a ModalDialogFragment having bound its views and not yet destroyed
                // them. Otherwise dismissCallback is null here. The dismiss runs before the
                // activity is opened.
                ModalDialogFragment.dismissCallback.onClick();
                AppUiUtils.openMainActivity(getActivity(), R.id.search_up);
            }
        });
    }

}
