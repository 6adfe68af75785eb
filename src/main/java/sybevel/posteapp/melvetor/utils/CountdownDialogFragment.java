/*
 * Shows a full-screen dialog that counts seconds down in its title and then reports completion
 * through a ScaUtils callback. onCreateView reads the length and shows the first title, and
 * onResume starts the timer once. The timer's ticks refresh the title only while the fragment is
 * resumed. The finished flag lets onResume deliver a completion that happened while the fragment
 * was paused, so setCallback must be called before the countdown can end.
 */
package sybevel.posteapp.melvetor.utils;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class CountdownDialogFragment extends DialogFragment {


    CustomTextView titleView;
    private ScaUtils.SCAHelperSimpleInterface listener;
    private CountDownTimer countDownTimer;
    private Boolean finished = false;
    int seconds = 0;
    public static String timerArgKey = "timer";
    private boolean timerStarted = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_countdown, container, false);
        // The length comes from the timerArgKey argument: 10 when arguments exist without that
        // key, 5 when there are no arguments at all.
        seconds = getArguments() != null ? getArguments().getInt(timerArgKey,10) : 5;

        titleView = v.findViewById(R.id.titleTextView);
        String title = getActivity().getString(R.string.countdown_title, String.valueOf(seconds));
        titleView.setText(title);
        return v;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            // Stretches the window to fill the screen, together with the fullscreen style set in
            // onCreate.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    private void startCountdown() {
        if(countDownTimer == null) {countDownTimer = createCountDownTimer();}
        finished = false;
        countDownTimer.start();
        timerStarted = true;
        // Once the timer runs, back press and outside touches no longer dismiss the dialog.
        setCancelable(false);
    }


    private CountDownTimer createCountDownTimer()
    {
        // Runs for seconds + 1 seconds with one tick per second; with seconds = 10 that is 11000
        // ms, and each tick shows the remaining milliseconds divided by 1000 with the fraction
        // dropped.
        return new CountDownTimer(1000L*(seconds + 1),1000L) {
            @Override
            public void onTick(long l) {

                if(getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    int lap = (int) (l / 1000);
                    if (getActivity() == null) return;
                    String title = getActivity().getString(R.string.countdown_title, String.valueOf(lap));
                    titleView.setText(title);
                }
            }
            @Override
            public void onFinish() {

                cancel();
                finished = true;
                // The callback fires here only while resumed; otherwise finished stays true and
                // the next onResume delivers it.
                if(getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) listener.onFinish(true);
            }
        };
    }


    @Override
    public void onResume() {

        super.onResume();
        // timerStarted keeps a later resume from restarting a countdown already under way.
        if(!timerStarted && !finished) {
            startCountdown();
        } else if(finished) {
            listener.onFinish(true);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL,R.style.AppTheme_NoTitleBar_Fullscreen);
    }

    public void setCallback(ScaUtils.SCAHelperSimpleInterface callback) {
        this.listener = callback;
    }

}
