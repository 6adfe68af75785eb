/*
 * Hosts the notification-preferences screen in a NotifichePreferitoFragment and holds the state it
 * works on. That state is a fixed list of four notification options built in onCreate, the
 * currently selected option, and toolbar helpers for back, compact and save layouts.
 * applySubscriptions copies the user events held by PfmDataManager onto those options. It sets
 * each option's checked state from its Push subscription and, for types 0 and 1, its threshold.
 * initOptions must run before applySubscriptions, because applySubscriptions iterates the options
 * field directly.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zalvovio.sdk.models.userevents.ZalvovioUserEvent;
import com.zalvovio.sdk.models.userevents.UserEventSetting;
import com.zalvovio.sdk.models.userevents.UserEventSubscription;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.Opzione;
import sybevel.posteapp.appbpol.ui.fragment.pfm.notifiche.NotifichePreferitoFragment;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class NotifichePreferitoActivity extends BaseActivity {

    private static final String logTag = NotificheDispositiveActivity.class.getSimpleName();

    /**
     * Holds types 0, 1, 4 and 5 in that order; package-private and filled by initOptions.
     */
    ArrayList<Opzione> options;
    private NotifichePreferitoFragment fragment;
    private Opzione selectedOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.logDebug(logTag, "onCreate");

        super.onCreate(savedInstanceState);

        initOptions();
        fragment = new NotifichePreferitoFragment();

        FragmentNavigator.addOrReplaceFragment(this, R.id.container, NotifichePreferitoFragment.class.getName(), fragment, false, false);
    }

    @Override
    public void onBackPressed() {

        // A BaseFragment in the container that returns true from handleArguments(null) consumes
        // the back press; otherwise default back navigation runs.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);

        boolean needToBeIntercepted = false;
        if (currentFragment != null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            needToBeIntercepted = fragment.handleArguments(null);
        }
        if (!needToBeIntercepted) {
            super.onBackPressed();
        }
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    public void setupBackToolbar(String title) {
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
        getPosteToolbar().setBackgroundColor(R.color.white);
        getPosteToolbar().setTitleText(title);
        getPosteToolbar().hideRightActions();
    }

    /**
     * Configures the toolbar the same way as setupBackToolbar.
     */
    public void setupBackToolbarCompact(String title) {
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
        getPosteToolbar().setBackgroundColor(R.color.white);
        getPosteToolbar().setTitleText(title);
        getPosteToolbar().hideRightActions();
    }

    /**
     * Annulla goes through onBackPressed so the fragment can intercept it; the caller supplies the
     * save action, which is shown in blue_poste.
     */
    public void setupSaveToolbar(String title, View.OnClickListener saveOnClickListener) {
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getPosteToolbar().setBackgroundColor(R.color.white);
        getPosteToolbar().setTitleText(title);
        getPosteToolbar().setRightTextActionWithColor(R.string.salva, saveOnClickListener, ContextCompat.getColor(this, R.color.blue_poste));
    }

    /**
     * Every option starts unchecked, and the third argument is the type passed to getUserEvents;
     * calling this again replaces the list and discards applied subscriptions.
     */
    public void initOptions(){
        options = new ArrayList<>();
        options.add(new Opzione(getString(R.string.pfm_tipo_notifiche_entrata), false, 0));
        options.add(new Opzione(getString(R.string.pfm_tipo_notifiche_uscite), false, 1));
        options.add(new Opzione(getString(R.string.pfm_tipo_notifiche_resoconto), false, 4));
        options.add(new Opzione(getString(R.string.pfm_tipo_notifiche_categoria), false, 5));
    }

    /**
     * When the list is null, this returns a new empty list that is not stored, so anything added
     * to it is lost.
     */
    public ArrayList<Opzione> getOptions() {
        if(options != null)
            return options;
        else
            return new ArrayList<Opzione>();
    }

    /**
     * For each option, every user event of its type is visited in order, so when there are several
     * events the last one decides the checked state and threshold. Options with no events keep
     * their current values.
     */
    public void applySubscriptions(){
        for (Opzione opzione : options) {
            List<ZalvovioUserEvent> eventi = PfmDataManager.getInstance().getUserEvents(opzione.getTipo());
            if (eventi != null && eventi.size() > 0) {
                for (ZalvovioUserEvent event : eventi) {
                    opzione.setChecked(isPushSubscribed(event));
                    // thresholds exist only for deposit (0) and expense (1) events
                    if(opzione.getTipo() == 0 || opzione.getTipo() == 1){
                        for (UserEventSetting setting : event.getSettings()) {
                            // Type 0 reads DepositAboveThresholdValue and type 1 reads
                            // ExpensesAboveThresholdValue; the value must parse as an int, or
                            // Integer.parseInt throws.
                            if (setting.getIdentifier().equals(opzione.getTipo() == 0 ? "DepositAboveThresholdValue" : "ExpensesAboveThresholdValue")) {
                                opzione.setSoglia(Integer.parseInt(setting.getValue()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The first subscription on the Push channel decides; an event with no Push subscription
     * counts as unsubscribed.
     */
    private boolean isPushSubscribed(ZalvovioUserEvent evento) {
        for (UserEventSubscription subscription : evento.getSubscriptions()) {
            if (subscription.getChannelName().equals("Push")) {
                return subscription.getSubscribed();
            }
        }

        return false;
    }

    /**
     * Null until setSelectedOption is called.
     */
    @Nullable
    public Opzione getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(Opzione selectedOption) {
        this.selectedOption = selectedOption;
    }
}
