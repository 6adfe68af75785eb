/*
 * Shows an introduction for enabling the instrument found by the EXTRA_ALIAS argument, then
 * navigates to the account or the card enabling flow. onViewCreated looks the instrument up and
 * reads onboarding_from_obbligatorio. When that flag is set, the screen stays hidden and
 * navigation starts at once; otherwise the continue button starts it. onResume sets up the toolbar
 * and picks the title from argument flags. A missing instrument shows an error dialog that closes
 * the activity.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class TutorialAbilitaProdottoFragmentSCA extends BaseFragment {

    /**
     * Set in onViewCreated; null means the lookup failed or there were no arguments.
     */
    Strumento instrument = null;
    /**
     * Stays false unless the arguments say so; it decides whether the tutorial is shown or
     * skipped.
     */
    private boolean fromObbligatorio = false;

    @BindView(R.id.bt_attiva) CustomDrawMeButton mButtonContinua;
    @BindView(R.id.iv_card) ImageView mIvProdotto;
    @BindView(R.id.root) RelativeLayout root;
    @BindView(R.id.tv_header) CustomTextView header;
    @BindView(R.id.tv_description) CustomTextView description;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tutorial_abilita_prodotto;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Returns false for any arguments; this fragment reads its arguments directly in
        // onViewCreated and onResume.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();

        // applyTitle dereferences both the toolbar and the arguments, so it runs only when both
        // exist.
        if(getToolbar()!=null && getArguments()!=null) {
            
            applyTitle();
        }
    }

    /**
     * The back arrow asks for confirmation before leaving onboarding: OK finishes the activity and
     * cancel only closes the dialog.
     */
    void setupToolbar() {
        if (getToolbar() == null) {
            return;
        }
        getToolbar().setLeftIconAction(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showConfirmDialog(getActivity(), getString(R.string.avviso),
                        getString(R.string.vuoi_lasciare_onboarding), getString(R.string.ok), getString(R.string.annulla),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                getActivity().finish();
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        });

            }
        });
        getToolbar().setBackgroundColor(R.color.white);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(getArguments()!=null) {
            fromObbligatorio = getArguments().getBoolean("onboarding_from_obbligatorio", false);
        }

        // With no arguments the activity is finished, instrument stays null, and the error dialog
        // below is still requested.
        if(getArguments() != null){
            instrument = BancoPostaApplication.getInstance().findInstrument(getArguments().getString("EXTRA_ALIAS"));
        } else {
            getActivity().finish();
        }

        if (instrument == null) {
            DialogUtils.showActionDialog(getActivity(), getString(R.string.avviso), getString(R.string.errore_generico), getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    getActivity().finish();
                }
            });
        } else {
            // The visibility is the inverse of the flag: onboarding_from_obbligatorio true gives
            // visible false, which hides root and navigates immediately.
            updateView(!fromObbligatorio);
            ((CustomTextView) view.findViewById(R.id.scopri)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view_) {
                    AppUtils.openUrl(getActivity(), getString(R.string.url_migrazione_sca));

                }
            });
        }
    }

    /**
     * Repeats the null check so this method is safe on its own: with no instrument it shows the
     * closing error dialog and changes no view.
     */
    private void updateView(final boolean visible) {
        if (instrument == null) {
            DialogUtils.showActionDialog(getActivity(), getString(R.string.avviso),
                    getString(R.string.errore_generico), getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            getActivity().finish();
                        }
                    });
            return;
        }
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
        if(visible) {
            // Type 0 shows the account image and keeps the layout's own header and description;
            // any other type shows the card image and the card texts.
            if (instrument.getTipo() == 0) {
                mIvProdotto.setImageResource(R.drawable.ic_abilita_conto);
            } else {

                mIvProdotto.setImageResource(R.drawable.ic_abilita_carta);

                header.setText(R.string.tutorial_onboarding_carta_non_obb_header);
                description.setText(R.string.tutorial_onboarding_carta_non_obb_description);
            }
            mButtonContinua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAbilitaFlow(instrument);
                }
            });
        } else {
            // In the hidden case no user action is needed, so the flow opens straight away.
            openAbilitaFlow(instrument);
        }
    }

    /**
     * Copies every argument into the new bundle and adds tutorial_onboarding_obbligatorio_shown as
     * the inverse of fromObbligatorio, so the next screen knows whether this tutorial was shown.
     */
    private void openAbilitaFlow(Strumento instrument) {
        Bundle bundle = new Bundle();
        bundle.putAll(getArguments());
        bundle.putBoolean("tutorial_onboarding_obbligatorio_shown", !fromObbligatorio);
        // Navigates only while the current destination is Tutorial, because the actions used here
        // are defined from that destination and navigating with them from elsewhere throws in the
        // Navigation library.
        if (AppUiUtils.isNavDestination(getActivity(), R.id.nav_host_fragment, R.id.Tutorial)) {
            if (instrument.isConto()) {
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_Tutorial_to_AbilitaContoSceltaFragment, bundle);
            } else {
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_Tutorial_to_AbilitaCartaFragment, bundle);
            }
        }
    }

    /**
     * Both flags are checked in order, so when both are true the EXTRA_CREATE_POSTE_ID title wins;
     * when neither is set the title is left unchanged.
     */
    private void applyTitle(){
        if (getArguments().getBoolean("create_posteID_migrazione", false)) {
            getToolbar().setTitleText(R.string.posteid_inserisci_header_title_verifica_migrazione);
        }
         
        if (getArguments().getBoolean("EXTRA_CREATE_POSTE_ID")) {
            getToolbar().setTitleText(R.string.crea_codice_posteid);
        }
    }
}
