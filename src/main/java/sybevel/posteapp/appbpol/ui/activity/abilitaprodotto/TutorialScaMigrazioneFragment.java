/*
 * Shows the SCA migration tutorial. When the view is ready it binds views and wires two controls:
 * a button that opens InsertPosteIdActivity for a result, and a link that opens a URL from
 * resources. It also bolds two phrases in the description and records the migrationStart page with
 * AdobeTracker. When that result comes back under request code 1, the fragment copies it onto its
 * host activity and finishes the host, so the outcome of InsertPosteIdActivity goes straight back
 * to whoever started the host.
 */
package sybevel.posteapp.appbpol.ui.activity.abilitaprodotto;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class TutorialScaMigrazioneFragment extends BaseFragment {

    @BindView(R.id.customTextView5)
    CustomTextView description;

    public interface TutorialListener {
        void onUpdatePosteId();
    }

    TutorialListener listener;

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // getView() already returns the view passed in here, because onViewCreated runs after
        // onCreateView has supplied it.
        CustomDrawMeButton createPosteId = (CustomDrawMeButton) getView().findViewById(R.id.button);
        createPosteId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InsertPosteIdActivity.class);
                // Request code 1 must match the check in onActivityResult below, or the host will
                // never receive the result.
                startActivityForResult(intent, 1);
            }
        });
        CustomTextView scopri = (CustomTextView) view.findViewById(R.id.scopri);
        scopri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openUrl(getActivity(), getString(R.string.url_migrazione_sca));
            }
        });

        updateDescription();
        AdobeTracker.getInstance().track(AppPages.migrationStart);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tutorial_sca_migrazione;
    }

    public void setListener(TutorialListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // The result code and data are forwarded unchanged, cancels included. Other request
            // codes go only to the superclass.
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateDescription() {
        final String title = getString(R.string.sca_migrazione_tut_h2);
        // Each string in bolds is matched inside title and set in bold, and the rest keeps
        // Typeface.NORMAL.
        final String[] bolds = {getString(R.string.sca_migrazione_tut_h2_nuovi_strumenti_di_sicurezza), getString(R.string.sca_migrazione_tut_h2_PSD2)};
        // Styling is skipped while the bound description view is null.
        if (description != null) {
            description.setText(AppUiUtils.styleSubstringsBold(title, bolds, Typeface.NORMAL));
        }

    }
}
