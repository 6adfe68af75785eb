/*
 * Hosts the soglie screens in one container, choosing the first fragment from the tipoflusso extra
 * and offering toolbar presets that the fragments call. The challenge list from the intent is
 * copied, adjusted and kept in a static field. Fragments read it through getChallenges, and the
 * crea action clears it. selectedChallenge holds the challenge picked for the flow. Back presses
 * are offered first to the fragment in the container, which may consume them.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioChallenge;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.fragment.pfm.soglie.Soglie_FtuMainFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.soglie.Soglie_ImpostaFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.soglie.Soglie_ModificaMainFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.soglie.Soglie_RiepilogoFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.soglie.Soglie_SelCatFragment;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class SoglieActivity extends BaseActivity {

    private static final String TAG = "SoglieActivity";

    /**
     * Static, so it is shared by every instance and outlives the activity until it is replaced or
     * cleared.
     */
    private static ArrayList<MyZalvovioChallenge> challenges;
    private MyZalvovioChallenge selectedChallenge;

    /**
     * Each call moves the end date of every challenge with a recurring interval one millisecond
     * earlier; an end at 00:00:00.000 becomes 23:59:59.999 of the previous day. Calling it twice
     * on the same objects shifts them twice. A null list is stored as null.
     */
    public static void setChallenges(final ArrayList<MyZalvovioChallenge> challenges) {
        if (challenges != null) {
            for (final MyZalvovioChallenge challenge : challenges) {
                if (challenge.getTypeData().getRecurringInterval() != null)
                    challenge.setEndDate(challenge.getEndDate().minusMillis(1));
            }
        }
        SoglieActivity.challenges = challenges;
    }

    public ArrayList<MyZalvovioChallenge> getChallenges() {
        return challenges;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (BancoPostaApplication.getInstance().getInstruments() == null)
            BancoPostaApplication.getInstance().restartApp();

        // getExtras() is dereferenced directly, so the intent must carry extras; a missing
        // tipoflusso reads as 0.
        final int tipoflusso = getIntent().getExtras().getInt("tipoflusso", 0);
        // copyOf makes new challenge objects before setChallenges shifts their end dates, so the
        // list read from the intent is not altered.
        setChallenges(copyOf((ArrayList<MyZalvovioChallenge>) getIntent().getSerializableExtra("zalvovio_challenge_list")));
        Bundle args = new Bundle();
        // All extras, including tipoflusso, are forwarded to the branches that pass args to their
        // fragment.
        args.putAll(getIntent().getExtras());

        // Values other than 0 to 4 add no fragment and leave the container empty.
        switch (tipoflusso) {
            case 0: {
                // Soglie_SelCatFragment opens, without arguments, only when the tutorial is not
                // marked shown and the web-service list is not STUB. Otherwise
                // Soglie_FtuMainFragment receives the forwarded extras.
                if (!AppPreferences.getInstance(this).isPfmSogliaTutorialShown() && !SettingsActivity.getWsList(this).equals(ConstantsLogin.WS_LIST.STUB)) {
                    final Soglie_SelCatFragment mainFragment = new Soglie_SelCatFragment();
                    FragmentNavigator.replaceFragmentAnimated(this, R.id.container, Soglie_SelCatFragment.class.getName(), mainFragment, false);
                } else {
                    final Soglie_FtuMainFragment mainFragment = new Soglie_FtuMainFragment();
                    args.putInt("tipoflusso", 0);
                    mainFragment.setArguments(args);
                    FragmentNavigator.replaceFragmentAnimated(this, R.id.container, Soglie_FtuMainFragment.class.getName(), mainFragment, false);
                }
                break;
            }
            case 3: {
                // Needs a non-empty list: the first challenge becomes selected before
                // Soglie_RiepilogoFragment opens.
                final ArrayList<MyZalvovioChallenge> allChallenges = getChallenges();
                setSelectedChallenge(allChallenges.get(0));
                openRiepilogo();
                break;
            }
            case 1: {
                openModifica(args);
                break;
            }
            case 2:{
                // Same as flow 1, but with soglia_unica set to true.
                args.putBoolean("soglia_unica", true);
                openModifica(args);
                break;
            }
            case 4: {
                // Uses the same condition as flow 0. The first branch opens Soglie_ImpostaFragment
                // for the categoria_scelta extra, which reads as 0 when absent.
                if (!AppPreferences.getInstance(this).isPfmSogliaTutorialShown() && !SettingsActivity.getWsList(this).equals(ConstantsLogin.WS_LIST.STUB)) {
                    final long catchoise = getIntent().getExtras().getLong("categoria_scelta");
                    openImposta(catchoise);
                } else {
                    final Soglie_FtuMainFragment mainFragment = new Soglie_FtuMainFragment();
                    mainFragment.setArguments(args);
                    FragmentNavigator.replaceFragmentAnimated(this, R.id.container, Soglie_FtuMainFragment.class.getName(), mainFragment, false);
                }
                break;
            }
        }
    }

    /**
     * Builds a list of new challenges with the copy constructor, keeping their order; null stays
     * null.
     */
    private static ArrayList<MyZalvovioChallenge> copyOf(final ArrayList<MyZalvovioChallenge> list) {
        if (list == null)
            return null;
        final ArrayList<MyZalvovioChallenge> copy = new ArrayList<>(list.size());
        for (final MyZalvovioChallenge challenge : list)
            copy.add(new MyZalvovioChallenge(challenge));
        return copy;
    }

    private void openRiepilogo() {
        Soglie_RiepilogoFragment riepilogoFragment = new Soglie_RiepilogoFragment();
        FragmentNavigator.replaceFragmentAnimated(this, R.id.container, Soglie_RiepilogoFragment.class.getName(), riepilogoFragment, false);
    }

    private void openModifica(final Bundle _args) {
        Soglie_ModificaMainFragment modificaFragment = new Soglie_ModificaMainFragment();
        modificaFragment.setArguments(_args);
        FragmentNavigator.replaceFragmentAnimated(this, R.id.container, Soglie_ModificaMainFragment.class.getName(), modificaFragment, false);
    }

    /**
     * Passes only the chosen category and updateChallenge set to false, not the intent's other
     * extras.
     */
    private void openImposta(final long _categoria_scelta) {
        Bundle args = new Bundle();
        args.putLong("categoria_scelta", _categoria_scelta);
        args.putBoolean("updateChallenge", false);

        final Soglie_ImpostaFragment imposta = new Soglie_ImpostaFragment();
        imposta.setArguments(args);
        FragmentNavigator.replaceFragmentAnimated(this, R.id.container, Soglie_ImpostaFragment.class.getName(), imposta, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume resets the toolbar to the cancel preset titled with
        // R.string.pfm_crea_soglia. Fragments switch presets through the setup methods below.
        setupCancelToolbar(getString(R.string.pfm_crea_soglia));
    }

    public void setupCreateToolbar(final String _title) {
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
        getPosteToolbar().setBackgroundColor(R.color.white);
        getPosteToolbar().setTitleText(_title);
        // The crea action discards the static challenge list and restarts at the first step. It
        // chooses the fragment by the same condition as flow 0, but passes no arguments.
        getPosteToolbar().setRightTextActionWithColor(R.string.pfm_crea, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //reset tutte le challenges precedentemente settate, serve per le soglie di crea
                challenges = null;

                if (!AppPreferences.getInstance(SoglieActivity.this).isPfmSogliaTutorialShown() && !SettingsActivity.getWsList(SoglieActivity.this).equals(ConstantsLogin.WS_LIST.STUB)) {
                    final Soglie_SelCatFragment mainFragment = new Soglie_SelCatFragment();
                    FragmentNavigator.replaceFragmentAnimated(SoglieActivity.this, R.id.container, Soglie_SelCatFragment.class.getName(), mainFragment, false);
                } else {
                    final Soglie_FtuMainFragment mainFragment = new Soglie_FtuMainFragment();
                    FragmentNavigator.replaceFragmentAnimated(SoglieActivity.this, R.id.container, Soglie_FtuMainFragment.class.getName(), mainFragment, false);
                }
            }
        }, ContextCompat.getColor(this, R.color.blue_poste));
    }

    /**
     * Unlike the back presets, the close icon finishes the activity without offering the press to
     * the current fragment.
     */
    public void setupCloseToolbar(final String _title) {
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.string.acs_toolbar_back);
        getPosteToolbar().setBackgroundColor(R.color.white);
        getPosteToolbar().setTitleText(_title);
        getPosteToolbar().hideRightActions();
    }

    public void setupCancelToolbar(final String _title) {
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getPosteToolbar().setBackgroundColor(R.color.primary2);
        getPosteToolbar().setTitleText(_title);
        getPosteToolbar().hideRightActions();
    }

    /**
     * Sets the same toolbar as setupCancelToolbar.
     */
    public void setupCancelToolbarAlt(final String _title) {
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getPosteToolbar().setBackgroundColor(R.color.primary2);
        getPosteToolbar().setTitleText(_title);
        getPosteToolbar().hideRightActions();
    }

    /**
     * A back arrow routed through onBackPressed, so the current fragment may consume it, on a
     * primary2 background with no right actions.
     */
    public void setupBackToolbarPrimary(final String _title) {
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
        getPosteToolbar().setBackgroundColor(R.color.primary2);
        getPosteToolbar().setTitleText(_title);
        getPosteToolbar().hideRightActions();
    }

    /**
     * Behaves the same as setupBackToolbarPrimary.
     */
    public void setupBackToolbar(final String _title) {
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
        getPosteToolbar().setBackgroundColor(R.color.primary2);
        getPosteToolbar().setTitleText(_title);
        getPosteToolbar().hideRightActions();
    }

    /**
     * Leaves only the title on a primary2 background, with no left or right actions to leave
     * through.
     */
    public void setupPlainToolbar(final String _title) {
        getPosteToolbar().hideLeftActions();
        getPosteToolbar().setBackgroundColor(R.color.primary2);
        getPosteToolbar().setTitleText(_title);
        getPosteToolbar().hideRightActions();
    }

    @Override
    public void setToolbarTitle(String title) {
        getPosteToolbar().setTitleText(title);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the default handling unless the container holds a BaseFragment whose
        // handleArguments(null) returns true, which means the fragment has consumed it.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null || !(getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) || !((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null))
            super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is routed through onBackPressed, and the item is still passed to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Null until setSelectedChallenge runs, which onCreate does only in flow 3.
     */
    @Nullable
    public MyZalvovioChallenge getSelectedChallenge() {
        return selectedChallenge;
    }

    /**
     * Stores a new instance built from the argument rather than the argument itself.
     */
    public void setSelectedChallenge(@NonNull final MyZalvovioChallenge challenge) {
        selectedChallenge = new MyZalvovioChallenge(challenge);
    }
}
