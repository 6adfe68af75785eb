/*
 * Lets the user edit the threshold of the option selected in the hosting
 * NotifichePreferitoActivity. loadCurrentOption copies that option's threshold into currentSoglia
 * and the text field. The minus and plus buttons move currentSoglia by step, and updateDisplay
 * writes it back to the field. Typed digits become the working value only when a button or the
 * root view ends editing. The save action placed in the activity toolbar by onResume reads the
 * field text, not currentSoglia, and sends it through ZalvovioUserEvent.updateSettings. The
 * activity reference is set only in onAttach and is used without a null check.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.notifiche;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvovio.sdk.models.userevents.ZalvovioUserEvent;
import com.zalvovio.sdk.providers.tasks.Continuation;
import com.zalvovio.sdk.providers.tasks.Task;

import java.util.HashMap;
import java.util.Map;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.Opzione;
import sybevel.posteapp.appbpol.ui.activity.pfm.NotifichePreferitoActivity;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * Screen for setting a notification option's minimum threshold. The minus and plus buttons change
 * it in steps; the user can also type a value. The value is saved as a ZalvovioUserEvent setting.
 */
public class NotificheSogliaMinimaFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    CustomTextView mTvTitle;

    @BindView(R.id.tv_cifra)
    CustomEditText mTvCifra;

    @BindView(R.id.im_meno)
    ImageView mMeno;

    @BindView(R.id.im_piu)
    ImageView mPiu;

    /**
     * Amount each button press adds or removes: 120 becomes 70 with minus and 170 with plus.
     */
    int step = 50;

    private static final String logTag = "NotificheSogliaMinimaFragment";

    private NotifichePreferitoActivity preferitoActivity;

    /**
     * Working value for the buttons; the option itself changes only when the save handler parses
     * the field text.
     */
    private int currentSoglia;

    Opzione opzione;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is another activity, preferitoActivity stays null and the first use in
        // loadCurrentOption throws.
        if(context instanceof NotifichePreferitoActivity)
            preferitoActivity = (NotifichePreferitoActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLogger.logMessage(logTag,"onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_notifiche_soglia;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logMessage(logTag,"onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);


        // Sends a screen-view event each time the view is inflated, so it fires again when the
        // fragment returns from the back stack.
        AnalyticsTracker.track("PFM/impostazioni/notifiche/imposta_soglia_minima.app","impostazioni-notifiche-imposta soglia minima", AnalyticsTracker.EventType.SCREEN_VIEW,new StringPair("DCSext.appversion","1.0"),new StringPair("WT.cg_n","PFM"));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLogger.logMessage(logTag,"onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // Touching the field turns focus back on, undoing what the buttons and the root click
        // turned off. Returning false lets the EditText still handle the touch itself, placing the
        // cursor and opening the keyboard.
        mTvCifra.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTvCifra.setFocusableInTouchMode(true);
                return false;
            }
        });

        // Runs after the views are bound, and before onResume, so opzione is known by the time the
        // toolbar is set up.
        loadCurrentOption();
    }

    @Override
    public void onResume() {
        AppLogger.logMessage(logTag,"onResume");
        super.onResume();
        // With no selected option, no save toolbar is installed and the screen cannot save.
        if(opzione != null) {
            preferitoActivity.setupSaveToolbar("Imposta soglia minima", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty field is saved as 0. Otherwise Integer.parseInt throws
                    // NumberFormatException on text that is not an int, such as a value above
                    // 2147483647.
                    if (mTvCifra.getText().toString().equals("")) {
                        opzione.setSoglia(0);
                    } else {
                        opzione.setSoglia(Integer.parseInt(mTvCifra.getText().toString()));
                    }

                    // Only typed text can be negative, since updateDisplay always writes an
                    // absolute value; "-5" reaches the else branch and shows the error message.
                    if (opzione.getSoglia() > -1) {
                        Map<String, String> settings = new HashMap<>();
                        // Tipo 0 writes the deposit key and any other tipo writes the expenses
                        // key, with the value as a decimal string, for example "150".
                        settings.put(opzione.getTipo() == 0 ? "DepositAboveThresholdValue" : "ExpensesAboveThresholdValue",
                                String.valueOf(opzione.getSoglia()));

                        // The loader stays up until the continuation runs, and it is hidden there
                        // on both success and failure.
                        DialogUtils.showLoading(preferitoActivity);
                        ZalvovioUserEvent.updateSettings(settings).getTask().continueWith(new Continuation<Void, Object>() {
                            @Override
                            public Object then(Task<Void> task) throws Exception {
                                DialogUtils.hideLoading();
                                if (task.isFaulted()) {
                                    DialogUtils.showConnectionError(preferitoActivity, null);
                                } else {
                                    // The screen closes only after the server call succeeds; on
                                    // failure the user stays here and can retry.
                                    FragmentNavigator.popBackStackSafely(preferitoActivity);
                                }
                                return null;
                            }
                        });
                    } else {
                        DialogUtils.showSimpleMessage(preferitoActivity, getString(R.string.avviso), getString(R.string.pfm_errore_soglia_minima));
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        AppLogger.logMessage(logTag,"onDestroyView");
        super.onDestroyView();
    }

    private void loadCurrentOption() {

        // If the activity has no selected option, the field and title keep their layout defaults.
        opzione = preferitoActivity.getSelectedOption();
        if(opzione != null) {
            currentSoglia = opzione.getSoglia();
            mTvCifra.setText(String.valueOf(currentSoglia));
            // Tipo 0 picks the pfm_notifiche_soglia_entrata title and any other value picks
            // pfm_notifiche_soglia_uscita, matching the setting key chosen on save.
            if (opzione.getTipo() == 0) {
                mTvTitle.setText(getResources().getString(R.string.pfm_notifiche_soglia_entrata));
            } else {
                mTvTitle.setText(getResources().getString(R.string.pfm_notifiche_soglia_uscita));
            }
        }
    }

    @OnClick(R.id.im_meno)
    public void togli(){
        // When editing is under way, the typed number becomes the base for the step: typing 120
        // and pressing minus gives 70. Clearing focus and turning focusability off ends editing
        // until the field is touched again.
        if(mTvCifra.isFocused()) {
            if (mTvCifra.getText().toString().equals("")) {
                currentSoglia = 0;
            } else {
                currentSoglia = Integer.parseInt(mTvCifra.getText().toString());
            }

            mTvCifra.clearFocus();
            mTvCifra.setFocusable(false);

        }

        // Floors the value at zero instead of going negative, so 30 minus 50 gives 0, not -20.
        if (currentSoglia < step){
            currentSoglia = 0;
        } else {
            currentSoglia = currentSoglia - step;
        }

        updateDisplay();
    }

    @OnClick(R.id.im_piu)
    public void aggiungi(){

        // Same hand-off of typed text as in togli, so typing 120 and pressing plus gives 170.
        if(mTvCifra.isFocused()) {
            if (mTvCifra.getText().toString().equals("")) {
                currentSoglia = 0;
            } else {
                currentSoglia = Integer.parseInt(mTvCifra.getText().toString());
            }

            mTvCifra.clearFocus();
            mTvCifra.setFocusableInTouchMode(false);
        }

        // No upper bound is applied, so repeated presses keep growing the value.
        currentSoglia = currentSoglia + step;
        updateDisplay();
    }

    @OnClick(R.id.root)
    public void clickRoot(){
        // Tapping outside ends editing. An empty field is shown as 0, while typed digits stay as
        // text and become the working value for the buttons.
        if(mTvCifra.isFocused()) {
            if (mTvCifra.getText().toString().equals("")){
                currentSoglia = 0;
                updateDisplay();
            } else {
                currentSoglia = Integer.parseInt(mTvCifra.getText().toString());
            }

            mTvCifra.clearFocus();
            mTvCifra.setFocusableInTouchMode(false);

        }
    }

    /**
     * The save handler reads back this text, so what is displayed here is what gets saved.
     */
    void updateDisplay(){
        mTvCifra.setText(String.valueOf(Math.abs(currentSoglia)));
    }

}
