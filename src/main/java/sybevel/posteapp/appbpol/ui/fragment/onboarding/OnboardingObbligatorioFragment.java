/*
 * Shows a mandatory onboarding step: a description with two phrases set in bold, a link that opens
 * an external page, and an activate button that starts StrumentoPagamentoActivity for a result.
 * The toolbar title is chosen from the fragment arguments on each resume.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class OnboardingObbligatorioFragment extends BaseFragment {

    private static final String fragmentClassName = "sybevel.posteapp.appbpol.ui.fragment.onboarding.OnboardingObbligatorioFragment";

    @BindView(R.id.bt_attiva)
    protected Button mButtonAttiva;

    @BindView(R.id.tv_description)
    protected CustomTextView description;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Found by hand rather than bound, so its click listener is set here.
        CustomTextView buttonScopri = view.findViewById(R.id.scopri);
        buttonScopri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openUrl(getActivity(), getString(R.string.url_migrazione_sca));
            }
        });


        setDescriptionText();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs both a toolbar and arguments, because updateToolbarTitle reads getArguments()
        // without a null check.
        if (getToolbar() != null && this.getArguments() != null) {
            updateToolbarTitle();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_onboarding_obb;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }


    @OnClick(R.id.bt_attiva)
    public void click(){
        DialogUtils.showLoading(getActivity());

        Intent i = new Intent(getActivity(), StrumentoPagamentoActivity.class);
        // Extras for the started activity to read; their values are fixed here.
        i.putExtra("ONBOARDINGUSECASE", 21);
        i.putExtra("onlyOnboardabili", true);
        // Started from the activity, so the result with request code 100 goes to the activity's
        // onActivityResult, not to this fragment.
        getActivity().startActivityForResult(i, 100);
    }

    private void updateToolbarTitle() {
        // Both flags are checked in turn; when both are true, the second title wins.
        if (getArguments().getBoolean("create_posteID_migrazione", false)) {
            getToolbar().setTitleText(R.string.posteid_inserisci_header_title_verifica_migrazione);
        }
        if(getArguments().getBoolean("EXTRA_CREATE_POSTE_ID")){
            getToolbar().setTitleText(R.string.crea_codice_posteid);
        }
    }

    private void setDescriptionText(){
        // Skips the text when the view has no description.
        if(description!=null) {
            String[] highlights = new String[]{getString(R.string.sca_migrazione_tut_h2_nuovi_strumenti_di_sicurezza),getString(R.string.sca_migrazione_tut_h2_PSD2)};
            // The two highlight strings from resources are passed so that they are styled bold
            // inside the description text.
            description.setText(AppUiUtils.styleSubstringsBold(getString(R.string.tutorial_onboarding_carta_desc), highlights, 0));
        }
    }

}
