/*
 * Shows an introduction to enabling the instrument named by the alias in the arguments, and moves
 * to the matching enabling step when the continue button is pressed. onViewCreated looks up the
 * instrument, fills the image, title and description by its type, and logs a screen view. The
 * click handler reads the same instrument to pick the next fragment and hands the received
 * arguments Bundle on to it. Each resume resets the toolbar with a cancel action that, once
 * confirmed, finishes the host activity.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.AbilitaLibrettoActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class TutorialAbilitaProdottoFragment extends BaseFragment {

    @BindView(R.id.iv_prodotto)
    ImageView mIvProdotto;
    @BindView(R.id.tv_title)
    CustomTextView mTvTitle;
    @BindView(R.id.bt_continua)
    CustomDrawMeButton mButtonContinua;
    @BindView(R.id.tv_desc)
    CustomTextView mTvDesc;


    /**
     * Stays null when arguments are missing or findInstrument returns null for the alias. Both the
     * screen setup and the click handler allow for null.
     */
    Strumento strumento = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_abilita_prodotto;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the toolbar setup is applied again whenever this fragment
        // returns to the foreground.
        setupBackButton();
    }


    void setupBackButton() {
        getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first callback finishes the activity that context refers to, so context must
                // be an Activity. The second callback does nothing.
                DialogUtils.showConfirmDialog(context, getString(R.string.avviso),
                        getString(R.string.vuoi_lasciare_onboarding), getString(R.string.ok), getString(R.string.annulla),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                ((Activity) context).finish();
                            }
                        }
                        , new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        });
            }
        });
        getToolbar().hideLeftActions();
        getToolbar().setBGColor(R.color.white);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // With no arguments none of the views are filled and nothing is tracked, so the layout's
        // defaults stay in place.
        if (arguments != null) {
            strumento = BancoPostaApplication.getInstance().findInstrument(arguments.getString("EXTRA_ALIAS"));
            if (strumento != null) {
                // Tipo 0 picks the conto image and texts, tipo 2 the libretto ones, and any other
                // value the carta ones. A null instrument skips this block.
                if (strumento.getTipo() == 0) {
                    mIvProdotto.setImageResource(R.drawable.ic_abilita_prodotti);
                    mTvTitle.setText(getString(R.string.abilita_prodotto_conto_title));
                    mTvDesc.setText(getString(R.string.abilita_prodotto_conto_message));
                } else if (strumento.getTipo() == 2) {
                    mIvProdotto.setImageResource(R.drawable.ic_tut_certifica_numero);
                    mTvTitle.setText(getString(R.string.abilita_prodotto_libretto_title));
                    mTvDesc.setText(getString(R.string.abilita_prodotto_libretto_message));
                } else {
                    mIvProdotto.setImageResource(R.drawable.ic_abilita_carta);
                    mTvTitle.setText(getString(R.string.abilita_prodotto_carta_title));
                    mTvDesc.setText(getString(R.string.abilita_prodotto_carta_message));
                }
            }

            // Only tipo 2 logs the booklet tutorial page. Every other case here, including a null
            // instrument, logs the generic product-enabling page.
            if (strumento != null && strumento.getTipo() == 2) {
                    AdobeTracker.getInstance().track(AppPages.bookletAbilitateTutorial);
                    AnalyticsTracker.track("tutorial_abilita_libretto.app",
                            "Tutorial abilita libretto in app",
                            AnalyticsTracker.EventType.SCREEN_VIEW,
                            new StringPair("DCSext.appversion", "1.0"),
                            new StringPair("WT.cg_n", "Buoni e Libretti"));
            } else if (strumento == null || strumento.getTipo() != 2) {
                AdobeTracker.getInstance().track(AppPages.productEnableApp);
                AnalyticsTracker.track("abilita_prodotto.app",
                        "Abilita prodotto in app",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion",
                                "1.0"),
                        new StringPair("WT.cg_n",
                                "Onboarding prodotti"));
            }
        }


        mButtonContinua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click relies on arguments being non-null. The same Bundle
                // object goes on to the next fragment, with EXTRA_ALIAS written back with its own
                // value.
                Bundle bundle = getArguments();
                bundle.putString("EXTRA_ALIAS", getArguments().getString("EXTRA_ALIAS"));
                Fragment fragment = new AbilitaCartaFragment();
                // AbilitaCartaFragment is the default. It stays when the instrument is null, is
                // neither conto nor tipo 2, or has an onboarding status outside the switch cases.
                // isConto is tested first, so it takes priority over tipo 2.
                if (strumento != null && strumento.isConto()) {
                    fragment = new AbilitaContoSceltaFragment();
                } else if (strumento != null && strumento.getTipo() == 2) {
                    new Bundle();
                    String alias = getArguments().getString("EXTRA_ALIAS");

                    // The next step depends on how the booklet is related to the user
                    int libretto = BfpLibrettiRepository.getInstance().getOnboardingStatus(context, alias);
                    // Statuses 0 and 2 both lead to AbilitaLibrettoFragment. Status 1 pops the
                    // back stack, calls initLightAssociation on the host, which must be an
                    // AbilitaLibrettoActivity, and returns before any fragment is added.
                    switch (libretto) {
                        case 0:
                            fragment = new AbilitaLibrettoFragment();
                            break;

                        case 1:
                            FragmentNavigator.popBackStackSafely((FragmentActivity) context);
                            ((AbilitaLibrettoActivity) context).initLightAssociation();
                            return;

                        case 2:
                            fragment = new AbilitaLibrettoFragment();

                            break;
                    }
                }

                // The Bundle handed on is the same object this fragment received, so the next
                // fragment sees the alias and every other extra.
                fragment.setArguments(bundle);
                FragmentNavigator.addOrReplaceFragmentAnimated((FragmentActivity) context, R.id.container, "", fragment, false);
            }
        });

    }
}
