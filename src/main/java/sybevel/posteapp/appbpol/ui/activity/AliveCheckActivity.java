/*
 * An invisible routing step that decides where a launch goes. It reuses its own launching intent
 * and retargets it. SplashActivity is chosen when SessionCookieJar holds no session cookie, and
 * MainActivity otherwise. The activity finishes itself in every case.
 */
package sybevel.posteapp.appbpol.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.network.registry.RegistrazioneFacade;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

/**
 * @desc Forwards the launching intent to the splash or the main screen, depending on the session
 */
public class AliveCheckActivity extends BaseActivity
{

    private static final String TAG = AliveCheckActivity.class.getCanonicalName();

    @Override
    protected int getPosteToolbarId()
    {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId()
    {
        return R.layout.activity_splash;
    }

    @Override
    protected int getToolbarId()
    {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId()
    {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBarColor(this, R.color.primary2);

        if(getIntent() != null)
        {
            // The device is initialised with the stored push token on every launch that has an
            // intent, before the launch is forwarded.
            RegistrazioneFacade.initDevice(this, null, SessionManager.getInstance(this).getNotificationToken());

            // Reusing the launching intent keeps its action, data and extras, so whatever the
            // launch carried reaches the chosen screen.
            Intent intent = getIntent();

            // The choice rests only on the in-memory session cookie: with no cookie the user goes
            // back through the splash flow.
            if(SessionCookieJar.getSessionCookie() == null){
                intent.setClass(this, SplashActivity.class);
            }else{
                intent.setClass(this, MainActivity.class);
            }

            // NEW_TASK together with CLEAR_TASK starts the target as the root of a fresh task, so
            // back from it does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // Runs whether or not an intent was present, so this screen never stays on screen.
        finish();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
}
