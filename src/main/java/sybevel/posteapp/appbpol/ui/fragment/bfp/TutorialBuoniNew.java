/*
 * Shows one tutorial page with an image, a title, a message and a continue button inside
 * BuoniNewActivity. The "is_libretto" argument picks which title and message are shown. Pressing
 * continue asks the host activity to dismiss the tutorial, and onResume sets the shared toolbar's
 * colour, title and cancel action.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.bfp.BuoniNewActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class TutorialBuoniNew extends BaseFragment {

    @BindView(R.id.iv_prodotto)
    ImageView imageProdotto;
    @BindView(R.id.tv_title)
    TextView textTitolo;
    @BindView(R.id.tv_desc)
    TextView textMessaggio;
    @BindView(R.id.bt_continua)
    TextView buttonContinua;
    /**
     * Stays false unless the "is_libretto" argument says otherwise, which selects the standard
     * text.
     */
    boolean isLibretto = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ricevi_bonifici_tutorial;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound here in onViewCreated, so they must not be touched in earlier lifecycle
        // methods.
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            // A missing argument Bundle or key leaves the standard title and message.
            isLibretto = getArguments().getBoolean("is_libretto", false);
        }

        imageProdotto.setImageResource(R.drawable.ic_tut_risparmi);
        if (isLibretto) {
            textTitolo.setText(R.string.tutorial_buoni_librettosmart_titolo);
            textMessaggio.setText(R.string.tutorial_buoni_librettosmart_messaggio_nuova_liquidita);
        } else {
            textTitolo.setText(R.string.tutorial_buoni_new_titolo);
            textMessaggio.setText(R.string.tutorial_buoni_new_messaggio);
        }
        buttonContinua.setText(R.string.continua);

        buttonContinua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BuoniNewActivity) getActivity()).dismissTutorial();
            }
        });

        // Tracking is sent each time the view is created, with the same page whichever text
        // variant is shown.
        AdobeTracker.getInstance().track(AppPages.buoniSubscribeTutorial);
        AnalyticsTracker.track("home_buoni_libretti/tutorial_sottoscrizione_buono.app", "Tutorial sottoscrizione Buono", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Buoni e Libretti"));


    }

    @Override
    public void onResume() {
        // The toolbar is set in onResume so it is applied again whenever the fragment returns to
        // the foreground; Annulla finishes the whole activity.
        super.onResume();

        ((BaseActivity) getActivity()).getPosteToolbar().setBackgroundColor(R.color.primary2);
        ((BaseActivity) getActivity()).getPosteToolbar().setTitleText(R.string.sottoscrivi_buono);
        ((BaseActivity) getActivity()).getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }
}
