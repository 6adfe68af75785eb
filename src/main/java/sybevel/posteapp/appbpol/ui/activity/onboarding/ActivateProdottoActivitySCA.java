/*
 * Hosts a navigation graph for product activation. onCreate copies the relevant intent extras into
 * one bundle and passes it as the graph's start arguments. When EXTRA_CREATE_POSTE_ID is set, it
 * navigates straight to CreatePosteIdFragmentSCA with the same bundle. Back presses are handed to
 * the fragments currently inside the nav host. SCA error results for the listed certificate and
 * device-limit states close the activity.
 */
package sybevel.posteapp.appbpol.ui.activity.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import androidx.navigation.Navigation;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class ActivateProdottoActivitySCA extends BaseActivity {

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_activate_navigation;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The alias may be null when the extra is absent; the bundle then carries null for it.
        String alias = getIntent().getStringExtra("EXTRA_ALIAS");

        setStatusBarColor(ContextCompat.getColor(this, R.color.primary));
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_ALIAS", alias);
        // Missing extras default to WALLET_ACTION 201 and onboarding_from_obbligatorio false.
        bundle.putInt("WALLET_ACTION", getIntent().getIntExtra("WALLET_ACTION", 201));
        bundle.putBoolean("onboarding_from_obbligatorio", getIntent().getBooleanExtra("onboarding_from_obbligatorio", false));
        bundle.putString("EXTRA_REGISTER_TOKEN", getIntent().getStringExtra("EXTRA_REGISTER_TOKEN"));
        // These three lines read getExtras() directly, so the intent must carry an extras bundle.
        // Missing keys give false for booleans and null for the message.
        bundle.putBoolean("create_posteID_migrazione", getIntent().getExtras().getBoolean("create_posteID_migrazione"));
        bundle.putBoolean("EXTRA_CREATE_POSTE_ID", getIntent().getExtras().getBoolean("EXTRA_CREATE_POSTE_ID"));
        bundle.putString("EXTRA_MESSAGE", getIntent().getExtras().getString("EXTRA_MESSAGE"));


        View navHostFragment = findViewById(R.id.nav_host_fragment);
        navHostFragment.setVisibility(View.VISIBLE);
        // The bundle becomes the start destination's arguments. The same bundle is reused below,
        // so a direct navigation sees identical values.
        Navigation.findNavController(navHostFragment).setGraph(R.navigation.activate_navigation, bundle);

        if ((getIntent().getBooleanExtra("EXTRA_CREATE_POSTE_ID", false))){
            Navigation.findNavController(navHostFragment).navigate(R.id.CreatePosteIdFragmentSCA, bundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        getPosteToolbar().setTitleText(R.string.tutorial_onboarding_carta_main);
        // The toolbar is set up in onResume, so the title, cancel action and hidden right actions
        // are reapplied each time the activity returns to the foreground.
        getPosteToolbar().setLeftTextAction(R.string.annulla, this::onCancelClicked);
        getPosteToolbar().hideRightActions();
    }

    private void onCancelClicked(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        //deleg onBackPressed al fragment child chiamato
        for (Fragment fragment : getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                if (!((BaseFragment) fragment).handleArguments(null))
                    super.onBackPressed();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_ERROR_SCA results are inspected. The five listed states close the activity,
        // and any other result code leaves it open.
        if(requestCode == ScaUtils.REQUEST_ERROR_SCA){
            if(resultCode == ScaUtils.CERTIFICATO_NON_ATTIVO || resultCode == ScaUtils.CERTIFICATO_BLOCCATO || resultCode == ScaUtils.LIMITE_DISPOSITIVI_ATTIVABILI || resultCode == ScaUtils.CERTIFICATO_TEMPORANEAMENTE_BLOCCATO || resultCode == ScaUtils.CERTIFICATO_NON_PIU_ATTIVO){
                finish();
            }
        }
    }

}
