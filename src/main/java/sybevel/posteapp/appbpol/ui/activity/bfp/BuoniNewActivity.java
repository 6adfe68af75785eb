/*
 * On every resume, an AppPreferences flag decides whether to show the TutorialBuoniNew fragment or
 * go straight to the payment flow. The flow needs an alias. When the intent had none, the user
 * first picks an instrument in StrumentoPagamentoActivity (request 56), and its result supplies
 * the alias. With an alias, DispositiveActivity opens with use case 10 and this activity finishes.
 */
package sybevel.posteapp.appbpol.ui.activity.bfp;

import android.content.Intent;
import android.os.Bundle;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.fragment.bfp.TutorialBuoniNew;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class BuoniNewActivity extends BaseActivity {

    /**
     * Set only from the instrument returned by StrumentoPagamentoActivity.
     */
    Strumento strumento;
    /**
     * Null when the launching intent had no EXTRA_ALIAS; startPaymentFlow uses that null to decide
     * whether an instrument must be chosen first.
     */
    String alias;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alias = getIntent().getStringExtra("EXTRA_ALIAS");


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppPreferences.getInstance(this).isBuonoTutorialEnabled()) {
            TutorialBuoniNew tutorialBuoniNew = new TutorialBuoniNew();
            Bundle b = new Bundle();
            // Tells the tutorial whether the alias names a libretto instrument.
            b.putBoolean("is_libretto", BancoPostaApplication.getInstance().isLibrettoInstrument(alias));
            tutorialBuoniNew.setArguments(b);
            FragmentNavigator.replaceFragment(this, R.id.container, TutorialBuoniNew.class.getName(),
                    tutorialBuoniNew, false, false);
        } else
            startPaymentFlow();

    }


    /**
     * Records that the tutorial was shown, then continues as if it had been skipped.
     */
    public void dismissTutorial() {
        AppPreferences.getInstance(this).setBuonoTutorialShown(true);
        startPaymentFlow();
    }

    private void startPaymentFlow() {
        // start strumento di pagamento
        if (alias == null) {
            Intent i = new Intent(this, StrumentoPagamentoActivity.class);
            i.putExtra("ONBOARDINGUSECASE", 10);
            startActivityForResult(i, 56);
        } else {
            openDispositive();
        }
    }

    private void openDispositive() {
        Intent i = new Intent(this, DispositiveActivity.class);
        i.putExtra("EXTRA_ALIAS", alias);
        i.putExtra("ONBOARDINGUSECASE", 10);
        // Finishing removes this screen, so going back from DispositiveActivity does not return
        // here.
        startActivity(i);
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 56:
                if (resultCode == RESULT_OK) {
                    strumento = (Strumento) data.getSerializableExtra("strumento_pagamento");
                    // The chosen instrument's number or alias becomes the alias passed on to
                    // DispositiveActivity.
                    alias = strumento.getNumeroContoOrAlias();
                    openDispositive();
                } else {
                    // Any result other than RESULT_OK, such as leaving the picker, ends this flow.
                    finish();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId() {
        return  R.layout.layout_toolbar_container;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }
}
