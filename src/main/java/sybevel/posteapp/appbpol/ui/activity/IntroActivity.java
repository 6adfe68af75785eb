/*
 * Shows a six-page intro pager and then leads to sign-in. The access button moves to the next page
 * until the last one, where it opens LoginActivity. A PosteID sign-in path also runs from
 * onActivityResult. A PosteID returned by InsertPosteIdActivity (request 1002) is signed against a
 * server challenge, and the signed token drives a login. On success the cookies and username are
 * stored, all accounts are refreshed and MainActivity opens. Failures lead to bounded retry
 * dialogs or the login screen. A NotificationData extra from the launching intent travels on to
 * whichever screen comes next.
 */
package sybevel.posteapp.appbpol.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

import org.syroto.mobile.android.openid.values.JodAuthResult;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.notifications.NotificationData;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.ui.fragment.IntroFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.network.CgsApi;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;
import sybevel.posteapp.melvetor.login.LoginFacade;
import sybevel.posteapp.melvetor.login.callback.LoginCallback;
import sybevel.posteapp.melvetor.login.network.model.Response;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class IntroActivity extends BaseActivity
{
    /**
     * Filled by ButterKnife.bind in onCreate and cleared by the generated binding's unbind; null
     * outside that window.
     */
    @BindView(R.id.intro_pager)
    ViewPager mPager;

    @BindView(R.id.access_bt)
    CustomDrawMeButton mBtAccess;

    /**
     * Wrong-PosteID retry dialogs left to show. It starts at SplashActivity.maxAttempts and drops
     * by one each time the retry dialog appears. Nothing in this class resets it.
     */
    int retryCount = SplashActivity.maxAttempts;

    @Override
    protected int getPosteToolbarId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_intro;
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
        ButterKnife.bind(this);

        // Drives the welcome-header animation while the user swipes away from page 0. It also
        // keeps hasNextPage in step with the page being scrolled.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The texts fade three times faster than the swipe, while the logo shrinks at half
                // its rate. Example: at positionOffset 0.2, alpha is 1 - 0.6 = 0.4 and scale is 1
                // - 0.1 = 0.9. Alpha reaches 0 at one third of the swipe, and scale reaches 0.5 at
                // a full swipe.
                float offsetAlpha = positionOffset * 3f;
                float offsetScale = positionOffset* 0.5f;
                if(position == 0) {
                    findViewById(R.id.tv_logo_intro).setAlpha(Math.min(1, 1 - offsetAlpha));
                    findViewById(R.id.tv_description_intro).setAlpha(Math.min(1, 1 - offsetAlpha));
                    findViewById(R.id.iv_logo_intro).setScaleX(1 - offsetScale);
                    findViewById(R.id.iv_logo_intro).setScaleY(1 - offsetScale);
                    // Lifts the header in proportion to the swipe. At a full swipe it has moved up
                    // by half the pager height minus the logo text height.
                    findViewById(R.id.ll_welcome_intro).setTranslationY(-positionOffset * (mPager.getHeight() / 2 - findViewById(R.id.tv_logo_intro).getHeight()));
                }
                // The label is reset on every scroll callback. The scroll position is the page on
                // the left of the swipe, so while moving from page 4 to 5 it stays 4 and
                // hasNextPage stays true. Only once page 5, the last of the six, is reached does
                // the button show the sign-in label and lead to login.
                mBtAccess.setText(getString(R.string.continua));
                if(position == 5) {
                    mBtAccess.setText(getString(R.string.accedi_bancoposta));
                    hasNextPage = false;
                } else {
                    hasNextPage = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                mPager.setCurrentItem(position);
                // On any page after the first, the header is set straight to its scrolled-away
                // state (hidden texts, half-size logo, raised block). This keeps it consistent
                // when a page is selected without passing through the scroll animation.
                if(position > 0) {
                    findViewById(R.id.tv_logo_intro).setAlpha(0);
                    findViewById(R.id.tv_description_intro).setAlpha(0);
                    findViewById(R.id.iv_logo_intro).setScaleX(0.5f);
                    findViewById(R.id.iv_logo_intro).setScaleY(0.5f);
                    findViewById(R.id.ll_welcome_intro).setTranslationY((mPager.getHeight() / 2 - findViewById(R.id.tv_logo_intro).getHeight()) * -1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mPager.setAdapter(new IntroPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        // The true argument lets the tab indicator refresh from the adapter if its content
        // changes.
        tabLayout.setupWithViewPager(mPager, true);
        mBtAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasNextPage is written only by the scroll listener, so the button advances one
                // page until the scroll listener has reported position 5.
                if(hasNextPage) {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                } else {
                    goToLogin();
                }
            }
        });
    }

    /**
     * Finishes after starting LoginActivity, so this screen does not remain under it. The copied
     * extra may be null when the launch carried no notification.
     */
    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // a notification tapped while signed out is handled after the sign-in
        intent.putExtra(NotificationData.class.getName(), getIntent().getSerializableExtra(NotificationData.class.getName()));
        startActivity(intent);
        finish();
    }

    /**
     * Allows exactly one automatic re-login after a CE01 error. It is cleared on first use and
     * never set again here.
     */
    private boolean ce01RetryAllowed = true;
    /**
     * A null PosteID sends the user to InsertPosteIdActivity under request 1002. Its answer
     * returns through onActivityResult and comes back into this method. Otherwise a challenge is
     * fetched and signed together with the PosteID, and the signed token is passed to
     * loginWithQuateren.
     */
    private void loginWithPosteId(String posteId) {
        if(posteId == null) {
            Intent intent = new Intent(this, InsertPosteIdActivity.class);
            intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
            startActivityForResult(intent, 1002);
            return;
        }
        DialogUtils.showLoading(this);

        // The loading dialog stays up into loginWithQuateren on success. Each failure branch hides
        // it before moving on.
        ChallengeApi.fetchChallenge(this, (success, his) -> {
            if(success) {
                SecureAccountHelper.signData(this, his, posteId, (secureToken, error) -> {
                    if(!TextUtils.isEmpty(secureToken)) {
                        loginWithQuateren(secureToken);
                    } else {
                        // Errors the helper reports as HANDLED keep the user here. Any other
                        // result falls back to the login screen.
                        ScaUtils.gestioneErroriNew(this, error, result -> {
                            DialogUtils.hideLoading();
                            if(result != ScaUtils.HANDLED) {
                                goToLogin();
                            }
                        });
                    }
                });

            } else {
                DialogUtils.hideLoading();
                goToLogin();
            }
        });

    }

    /**
     * Shared between the pager scroll listener, which writes it, and the access button, which
     * reads it. It is true while another intro page exists.
     */
    private boolean hasNextPage = true;

    /**
     * Receives the signed token produced in loginWithPosteId and sends it to
     * LoginFacade.loginQuateren. Success stores the session and continues to the account refresh.
     * Errors and failures branch into retry or fallback dialogs.
     */
    private void loginWithQuateren(String posteId) {
        DialogUtils.showLoading(this);
        LoginFacade.loginQuateren(this, posteId, new LoginCallback() {
            @Override
            public void onSuccess(List<HttpCookie> sessionCookieList, JodAuthResult jodAuthResult) {
                //controllo qav
                if (!jodAuthResult.getxQav().isEmpty() && jodAuthResult.getxQav().equals("1")) {
                    // An xQav of "1" stops the login here. No cookies or username are stored, and
                    // the dialog only offers to open the website.
                    DialogUtils.showConfirmDialog(
                            IntroActivity.this,
                            getString(R.string.attention),
                            getString(R.string.qav),
                            getString(R.string.go_site),
                            getString(R.string.pickerview_cancel),
                            (dialog, which) -> {
                                String url = getString(R.string.url_site_poste);
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                            },
                            null
                            );

                    DialogUtils.hideLoading();
                    return;
                }

                // The page view is tracked with login type "semplice" before the session cookies
                // are saved.
                HashMap<String, String> map = new HashMap<>();
                map.put(AppPages.loginTypeKey, "semplice");
                AdobeTracker.getInstance().trackState(AppPages.loginHomeApp, map);
                // Salvo i cookies ottenuti dalla login
                SessionCookieJar.setCookies(sessionCookieList);
                // Se xPi non è vuoto allora aggiorno lo username in AppPreferences
                if (!jodAuthResult.getxPi().isEmpty()) {
                    AppPreferences.getInstance(IntroActivity.this).setLoggedUsername(jodAuthResult.getxPi());
                }

                // Continues to the account refresh, which opens MainActivity when it succeeds.
                loadInitialData();
            }

            @Override
            public void onSuccess(List<HttpCookie> list, String s, Response response) {

            }

            @Override
            public void onError(String error, String message) {
                DialogUtils.hideLoading();
                // Migration errors end here with no further action. For other errors, CE01 gets
                // one silent retry with the same token. After that, each failure uses one
                // retryCount on a dialog that offers a new PosteID or the login screen. Once
                // retryCount is 0, only the login option remains. Example: with maxAttempts 2, the
                // first two failures show the retry dialog and the third shows the final one.
                ScaUtils.gestioneErrori(IntroActivity.this, error, new ScaUtils.SCAHelperErrorInterface() {
                    @Override
                    public void onFinish(boolean itsMigration, boolean itsLogin, boolean showClose) {
                        if(!itsMigration) {
                            if(error.contentEquals("CE01") && ce01RetryAllowed) {
                                ce01RetryAllowed = false;
                                // Retries with the same value passed in, without asking the user.
                                loginWithQuateren(posteId);
                            } else {
                                if(retryCount > 0) {
                                    retryCount--;
                                    DialogUtils.showConfirmDialog(
                                            IntroActivity.this,
                                            getString(R.string.codice_posteid_errato),
                                            getString(R.string.invalid_otp),
                                            getString(R.string.retry),
                                            getString(R.string.go_login),
                                            (dialog, which) -> {
                                                // A new PosteID goes back through request 1002, so
                                                // the whole challenge-signing path runs again.
                                                Intent intent = new Intent(IntroActivity.this, InsertPosteIdActivity.class);
                                                intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
                                                startActivityForResult(intent, 1002);
                                                },
                                            (dialog, which) -> goToLogin()
                                    );
                                } else {
                                    DialogUtils.showActionDialog(
                                            IntroActivity.this,
                                            getString(R.string.codice_posteid_errato),
                                            getString(R.string.invalid_poste_id_attempt_failed),
                                            getString(R.string.go_login),
                                            (dialog, which) -> goToLogin());
                                }

                            }

                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A transport failure leaves retryCount and ce01RetryAllowed unchanged. Confirming
                // the connection-error dialog asks for the PosteID again.
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(IntroActivity.this, (dialog, which) -> {
                    Intent intent = new Intent(IntroActivity.this, InsertPosteIdActivity.class);
                    intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
                    startActivityForResult(intent, 1002);
                });
            }
        });
    }

    /**
     * Refreshes all accounts behind a loading dialog. On success it opens MainActivity with any
     * NotificationData from the launching intent, then finishes. On failure there are three cases.
     * No response shows a connection error. A "CGS-1" reason opens the CGS flow. Any other reason
     * shows the server's details. In the two dialog cases, a logged-in session asks for the
     * PosteID again; otherwise the user goes to the login screen.
     */
    private void loadInitialData() {
        DialogUtils.showLoading(this);
        WalletSyncService.refreshAllAccounts(this,
                new WalletSyncService.ResponseCallback<BaseResponse>() {
                    @Override
                    public void onResult(boolean success, BaseResponse response) {
                        DialogUtils.hideLoading();
                        if(success) {
                            Intent intent = new Intent(IntroActivity.this, MainActivity.class);
                            if(getIntent() != null) {
                                NotificationData notificationData = (NotificationData) getIntent().getSerializableExtra(NotificationData.class.getName());
                                if(notificationData != null) {
                                    intent.putExtra(NotificationData.class.getName(), notificationData);

                                }
                            }
                            startActivity(intent);
                            finish();
                        } else {
                            // A null response means no usable server reply, so the header fields
                            // below are read only when a response exists.
                            if(response == null) {
                                DialogUtils.showConnectionError(IntroActivity.this, (dialog, which) -> {
                                            if(SessionManager.getInstance(IntroActivity.this).isLoggedIn()) {
                                                Intent intent = new Intent(IntroActivity.this, InsertPosteIdActivity.class);
                                                intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
                                                startActivityForResult(intent, 1002);
                                            } else {
                                                goToLogin();
                                            }
                                        }
                                );
                            } else if("CGS-1".equals(response.getHeaderResponse().getCommandResultReason())) {
                                loadCgsList();
                            } else {
                                DialogUtils.showActionDialog(IntroActivity.this,
                                        getString(R.string.attention),
                                        response.getHeaderResponse().getCommandResultDetails(),
                                        getString(R.string.ok),
                                        (dialog, which) -> {
                                            if(SessionManager.getInstance(IntroActivity.this).isLoggedIn()) {
                                                Intent intent = new Intent(IntroActivity.this, InsertPosteIdActivity.class);
                                                intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
                                                startActivityForResult(intent, 1002);
                                            } else {
                                                goToLogin();
                                            }
                                        });
                            }
                        }
                    }
                }
        );
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 120 with RESULT_OK runs the account refresh again. Request 1002 comes back from
        // InsertPosteIdActivity.
        if(requestCode == 120
                && resultCode == RESULT_OK){
            loadInitialData();
        } else if(requestCode == 1002) {
            String token;
            // An OK result carries the PosteID under "poste_id". If that extra is missing, the
            // null value makes loginWithPosteId open the entry screen again. Any other result code
            // goes to the login screen.
            if(resultCode == RESULT_OK) {
                token = data.getStringExtra("poste_id");
                loginWithPosteId(token);
            } else {
                goToLogin();
            }
        }
    }

    /**
     * Fetches the CGS list. It opens the CGS screen when the fetch succeeds and the list has
     * entries. Otherwise it shows the server's details, passed as both message arguments, or a
     * connection error when there is no response.
     */
    private void loadCgsList() {
        DialogUtils.showLoading(IntroActivity.this);

        CgsApi.fetchCgsIfActive(IntroActivity.this, (success, recCgsResponse) -> {
            DialogUtils.hideLoading();
            if(success && CgsApi.hasCgs(recCgsResponse)) {
                CgsApi.openCgsActivity(this, recCgsResponse.getBody().getCgsList());
            } else {
                if (recCgsResponse != null){
                    DialogUtils.showMessage(this, getString(R.string.avviso), recCgsResponse.getHeaderResponse().getCommandResultDetails(), recCgsResponse.getHeaderResponse().getCommandResultDetails());
                } else {
                    DialogUtils.showConnectionError(IntroActivity.this, null);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fullscreen is reapplied on every resume. The listener below also restores it 2000 ms
        // after the system bars reappear, that is, whenever the FULLSCREEN flag is cleared.
        AppUtils.setFullscreen(this);
        decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.postDelayed(new Runnable() {

                        // Re-apply fullscreen once the system bars have been shown
                        @Override
                        public void run() {
                            AppUtils.setFullscreen(IntroActivity.this);
                        }
                    }, 2000);
                }
            }
        });
    }
    /**
     * Set in onResume and used by the visibility listener to post the delayed reapply.
     */
    View decorView;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Builds a new IntroFragment for each position and passes the index as "position". getCount
     * fixes six pages, 0 to 5, which the scroll listener's check for 5 relies on as the last page.
     */
    public class IntroPagerAdapter extends FragmentStatePagerAdapter {
        public IntroPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            IntroFragment fragment = new IntroFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return 6;
        }
    }
}
