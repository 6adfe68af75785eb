/*
 * Builds the home screen shown after login. It shows a greeting, the last-access time, a
 * horizontally snapping carousel of dismissible home cards with a dot indicator, and a tab pager
 * whose second page depends on PfmDataManager data. onCreateView binds views and reads launch
 * arguments. onViewCreated then picks the cards: in STUB mode directly, in debug mode after an
 * async fetchAdvisor call, otherwise with no consulente card. It then populates the UI, tracks the
 * screen, checks libretto activation and builds or refreshes the tabs. The libretto check leads to
 * either an activation dialog or a tutorial dialog. The fields selectedTab, pagerAdapter and the
 * showLeTueSpese flags, plus the PfmDataManager singleton, carry state between tab clicks,
 * onResume, data callbacks and onActivityResult, which all end in selectTab.
 */
package sybevel.posteapp.appbpol.ui.fragment.landing;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.swrve.sdk.geo.SwrveGeoSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.helper.TutorialHelper;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.consulente.ConsulenteResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.NotifichePreferitoActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.TutorialPfmActivity;
import sybevel.posteapp.appbpol.ui.adapter.HomeCardAdapter;
import sybevel.posteapp.appbpol.ui.adapter.LandingPagerAdapter;
import sybevel.posteapp.appbpol.ui.view.CustomHomeCardView;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.ApiConstants;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.appbpol.utils.SwrveManager;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;
import sybevel.posteapp.melvetor.utils.TypefaceCache;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.NonSwipeableViewPager;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.StyleTypefaceSpan;
import sybevel.posteapp.melvetor.utils.view.itemtouch.RecyclerTouchListener;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialDialogFragment;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialView;

import retrofit2.Call;
import retrofit2.Response;
import sybevel.posteapp.appbpol.utils.EnvironmentUtils;

/**
 * Must be hosted by MainActivity, because the stored context is cast to MainActivity, BaseActivity
 * or Activity in many methods without a type check.
 */
public class LandingPageFragment extends BaseFragment {

    private static final String logTag = "LandingPageFragment";

    @BindView(R.id.tv_username)
    TextView mTvUsername;
    @BindView(R.id.pager)
    NonSwipeableViewPager mViewPager;
    @BindView(R.id.tabs)
    SmartTabLayout mTabLayout;
    @BindView(R.id.view_pager_indicator)
    TabLayout mCircleIndicator;
    @BindDimen(R.dimen.margin_6_dp)
    int mDimen6dp;
    @BindView(R.id.recycleCardViever)
    RecyclerView mRecycleCardViewer;
    /**
     * Null until loadTab runs. refreshTabs, selectTab and onResume treat null as "tabs not built
     * yet" and build them or skip page work accordingly.
     */
    private LandingPagerAdapter pagerAdapter;
    @BindView(R.id.lastAccess)
    TextView lastAccess;
    @BindString(R.string.avviso)
    String mStringAvviso;
    @BindString(R.string.ciao)
    String mStringCiao;
    @BindString(R.string.acs_home_tabletuespese)
    String mStringPfmTabLeTueSpese;
    /**
     * Set in onAttach, which runs before onCreateView. It is used for the MainActivity casts, for
     * toolbar resources and for posting work in selectTab.
     */
    private Context context;

    /**
     * Index of the page the pager should show. It is written by tab clicks, by loadTab when
     * showLeTueSpese is consumed, and by onActivityResult. refreshTabs only calls selectTab when
     * it is 1.
     */
    private int selectedTab = 0;
    /**
     * Set from the show_le_tue_spese argument. loadTab consumes it once, and only when the pager
     * has more than one page; it then resets it to false.
     */
    private boolean showLeTueSpese = false;
    /**
     * When true, refreshTabs refreshes PfmDataManager data even if it is already loaded. loadTab
     * may also launch the tutorial activity. The refresh callback resets it to false.
     */
    private boolean showLeTueSpeseFromNotifica = false;
    /**
     * True once the fragment was opened with a nonzero extra_id. showTutorial then skips the
     * marketing opt-in dialog.
     */
    private boolean openedFromExtra = false;

    /**
     * Backing list shared with HomeCardAdapter and mirrored one-to-one by the tabs of
     * mCircleIndicator. Removal must hit the list, the adapter and the indicator at the same index
     * to keep positions aligned.
     */
    private ArrayList<CustomHomeCardView> cards = new ArrayList<>();
    private HomeCardAdapter cardAdapter;
    /**
     * Time in milliseconds of the last accepted card dismissal; 0 means none yet. It is used to
     * ignore repeated close taps.
     */
    private long lastCardCloseTime = 0;
    /**
     * Kept so populateUi can remove the decoration it added on an earlier run before adding a new
     * one; otherwise offsets would stack on each run.
     */
    private RecyclerView.ItemDecoration cardDecoration;
    /**
     * Kept for the same reason as cardDecoration, so repeated populateUi runs do not register
     * several scroll listeners.
     */
    private RecyclerView.OnScrollListener cardScrollListener;
    /**
     * Kept so a repeated populateUi run removes the previous touch listener and each child click
     * is handled once.
     */
    private RecyclerView.OnItemTouchListener cardItemListener;

    @Override
    public boolean handleArguments(Bundle args) {
        // Returns false; the arguments are read directly in onCreateView and onViewCreated
        // instead.
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_landing;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated views, dimensions and strings against rootView, so it has to follow
        // the superclass call above.
        ButterKnife.bind(this, rootView);
        // Outside STUB mode, stores the logged username through setEncryptedUser on every view
        // creation.
        if (SettingsActivity.getWsList(getActivity()) != ConstantsLogin.WS_LIST.STUB) {
            AppPreferences.getInstance(getActivity()).setEncryptedUser(AppPreferences.getInstance(getActivity()).getLoggedUsername());
        }
        if (getArguments() != null) {
            // Works on a copy, because the original arguments are cleared a few lines below while
            // values are still read from them afterwards.
            Bundle args = new Bundle(getArguments());
            args.getInt("extra_id");
            // getInt returns 0 for a missing key, so 0 means the fragment was opened without a
            // target menu item.
            if (args.getInt("extra_id") != 0) {
                openedFromExtra = true;
                // Clearing the arguments makes the redirect happen once. The same check in
                // onViewCreated then finds extra_id 0 for these arguments and does not select the
                // item again.
                getArguments().clear();
                ((MainActivity) context).drawerFragment.selectMenuItem(args.getInt("extra_id"));
                showLeTueSpese = args.getBoolean("show_le_tue_spese", false);
                showLeTueSpeseFromNotifica = args.getBoolean("show_le_tue_spese_from_notifica", false);
            }
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // The loading indicator is hidden on every branch below: directly in STUB mode and
        // non-debug mode, and inside the callback in debug mode.
        DialogUtils.showLoading(getActivity());
        // In STUB mode the consulente card depends only on its stored preference, and both drawer
        // entries are shown unconditionally.
        if (SettingsActivity.getWsList(getContext()) ==  ConstantsLogin.WS_LIST.STUB){
            this.cards.clear();
            if (AppPreferences.getInstance(getActivity()).isHomeCardShown("consulente")) {
                this.cards.add(this.createCard("consulente"));
            }
            ((MainActivity) context).drawerFragment.setViewVisibility(R.id.consulente, true);
            ((MainActivity) context).drawerFragment.setViewVisibility(R.id.consulente_line, true);
            DialogUtils.hideLoading();
            this.populateUi();
        } else {
            // In debug mode the fetchAdvisor result decides both the consulente card and the
            // drawer entries. The callback clears the cards, may add consulente, and then calls
            // populateUi, which appends the remaining cards after it.
            if (BancoPostaApplication.isDebugMode()) {
                loadConsulente(new WalletActivation.WalletCallback() {
                    @Override
                    public void onResult(boolean allProductFound) {

                        LandingPageFragment.this.cards.clear();
                        // The card is added only when allProductFound is true and its home-card
                        // preference is also set; otherwise only the drawer entries are hidden.
                        if (allProductFound)
                            if (AppPreferences.getInstance(getActivity()).isHomeCardShown("consulente"))
                                LandingPageFragment.this.cards.add(LandingPageFragment.this.createCard("consulente"));
                        ((MainActivity) LandingPageFragment.this.context).drawerFragment.setViewVisibility(R.id.consulente, allProductFound);
                        ((MainActivity) LandingPageFragment.this.context).drawerFragment.setViewVisibility(R.id.consulente_line, allProductFound);
                        DialogUtils.hideLoading();
                        LandingPageFragment.this.populateUi();
                    }
                });
            } else {
                // In non-debug, non-STUB mode no consulente card is created and the drawer entries
                // are left as they are.
                this.cards.clear();
                DialogUtils.hideLoading();
            }
        }
        // The toolbar and the current drawer item are set on every branch, independent of the card
        // source.
        setupToolbar();
        ((MainActivity) context).drawerFragment.setCurrentMenuItem(R.id.home);
        // Outside STUB mode populateUi runs here synchronously. In debug mode this happens before
        // the advisor callback, which runs populateUi again once the request finishes.
        if (SettingsActivity.getWsList(getContext()) != ConstantsLogin.WS_LIST.STUB) {
            this.populateUi();
        }
        // Same handling as in onCreateView. Arguments already cleared there yield extra_id 0 here,
        // so this block only acts on arguments that still hold a nonzero extra_id.
        if (getArguments() != null) {
            Bundle args = new Bundle(getArguments());
            if (args.getInt("extra_id") != 0) {
                openedFromExtra = true;
                getArguments().clear();
                ((MainActivity) context).drawerFragment.selectMenuItem(args.getInt("extra_id"));
                showLeTueSpese =  args.getBoolean("show_le_tue_spese", false);
                showLeTueSpeseFromNotifica = args.getBoolean("show_le_tue_spese_from_notifica", false);
            }
        }

        ((MainActivity) getActivity()).trackAppVersion();

        // Screen-view analytics event for the home page with fixed extra parameters; the Adobe
        // page track follows.
        AnalyticsTracker.track("home.app", "HomePage",
               AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Homepage")
        );

        AdobeTracker.getInstance().track(AppPages.homePage);

        // The libretto check uses getActivity and fragment dialogs, so it only starts while the
        // fragment is attached.
        if (isAdded()) {
            checkLibrettoActivation();
        }

        AppLog.debug(logTag, "loadTab onCreate");
        // With libretti present, refreshTabs both builds the tabs if needed and refreshes data.
        // Without them, tabs are built directly with no data refresh.
        if (PfmDataManager.getInstance().getLibrettiCount() != 0) {
            refreshTabs();
        } else {
            loadTab();
        }
    }

    /**
     * Runs only when consumeSkipOnce returns true. On success with data, the activation dialog for
     * that libretto id is shown; on failure the tutorial chain runs instead. When consumeSkipOnce
     * is false, neither dialog is offered from here.
     */
    private void checkLibrettoActivation() {
        if (BfpLibrettiRepository.getInstance().consumeSkipOnce()) {
            DialogUtils.showLoading(getActivity());
            BfpLibrettiRepository.getInstance().checkLibrettoAppCode(getActivity(), new Callbacks.StatusCallback() {
                @Override
                public void onStatus(boolean success, String data) {
                    DialogUtils.hideLoading();
                    // Resets the repository flag after any response, before either dialog is
                    // chosen.
                    BfpLibrettiRepository.getInstance().setSkipOnce(false);
                    if (success) {
                        // The response can arrive after the fragment has been detached; the
                        // activation dialog needs an activity. The failure branch has no such
                        // guard.
                        if (getActivity() != null) {
                            showLibrettoDialog(data);
                        }
                    } else {
                        showTutorial();
                    }
                }
            });
        }
    }

    /**
     * Maps the three request outcomes to one boolean for the callback. Rejection and failure give
     * false; success gives true only when both the response body and its inner body are non-null.
     */
    private void loadConsulente(final WalletActivation.WalletCallback callback) {
        ServiceRequests.fetchAdvisor(getActivity(), new ScaResponseCallback<ConsulenteResponse>() {
            @Override
            public void onRejected(Response<ConsulenteResponse> response) {
                callback.onResult(false);
            }

            @Override
            public void onSuccess(Response<ConsulenteResponse> response) {
                if(response.body() != null && response.body().getBody() != null )
                    callback.onResult(true);
                else
                    callback.onResult(false);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callback.onResult(false);
            }
        });
    }

    /**
     * Shows the dialog only once the lifecycle is at least STARTED. An IllegalStateException from
     * show is swallowed, so in that case the dialog just does not appear.
     */
    private void showDialog(TutorialDialogFragment dialog, FragmentManager manager) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            try {
                dialog.show(manager, "");
            } catch (IllegalStateException ignored) { //NOSONAR

            }
        }
    }

    /**
     * Builds the marketing opt-in page with its close button hidden, so the user must choose one
     * of the two buttons. Both buttons initialise Swrve, send a user update with the opt-in value,
     * and clear the stored tutorial flag that showTutorial checks, so the dialog is not offered
     * again for this user.
     */
    private TutorialView buildMarketingDialog(final TutorialDialogFragment dialog) {
        dialog.setCloseHidden(true);
        return AppUtils.buildDialog(getActivity(),
                R.drawable.ic_preferenze_marketing,
                getString(R.string.marketing_main_title),
                getString(R.string.marketing_title),
                getString(R.string.marketing_subtitle),
                getString(R.string.marketing_btn_1),
                getString(R.string.marketing_btn_2),
                false,
                new TutorialView.ButtonCallback() {
                    @Override
                    public void onClick() {
                        // The opt-in choice is stored per logged username, so another user on the
                        // same device keeps their own setting.
                        AppPreferences.getInstance(getActivity()).setMarketingSwrveEnabled(AppPreferences.getInstance(getActivity()).getLoggedUsername(), true);

                        SwrveManager.getInstance().initSwrve(BancoPostaApplication.getInstance(), ApiConstants.getRequestCode(EnvironmentUtils.isProduction()),
                                ApiConstants.getApiKey(EnvironmentUtils.isProduction()), false);

                        Map<String, String> userUpdate = new HashMap<>();
                        userUpdate.put(ApiConstants.marketingOptinKey, "true");
                        // The username is sent as an md5 hash, not in plain form.
                        userUpdate.put("username", AppUtils.md5(AppPreferences.getInstance(getContext()).getLoggedUsername()));
                        SwrveManager.getInstance().sendUserUpdate(getActivity(), userUpdate);
                        // Setting this flag to false stops the else-branch of showTutorial from
                        // offering the dialog again.
                        AppPreferences.getInstance(getActivity()).setMarketingSwrveTutorialShown(AppPreferences.getInstance(getActivity()).getLoggedUsername(), false);

                        dialog.dismiss();

                        // from API 23 the location permission is needed before starting geo tracking
                        if (SwrveManager.getInstance().isGeoEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // If fine location is already granted, geo tracking starts at once.
                            // Otherwise both location permissions are requested with code 13,
                            // which onRequestPermissionsResult handles. Below API 23 this whole
                            // block is skipped, so geo is not started here.
                            if (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.ACCESS_FINE_LOCATION)
                                    == PackageManager.PERMISSION_GRANTED) {
                                SwrveGeoSDK.start(getActivity());
                            } else {
                                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION}, 13);
                            }
                        }
                    }
                },
                new TutorialView.ButtonCallback() {
                    @Override
                    public void onClick() {
                        // Opt-out path: same Swrve initialisation and user update, with the opt-in
                        // value false and geo tracking stopped.
                        SwrveManager.getInstance().initSwrve(BancoPostaApplication.getInstance(), ApiConstants.getRequestCode(EnvironmentUtils.isProduction()),
                                ApiConstants.getApiKey(EnvironmentUtils.isProduction()), false);

                        Map<String, String> userUpdate = new HashMap<>();
                        userUpdate.put(ApiConstants.marketingOptinKey, "false");
                        userUpdate.put("username", AppUtils.md5(AppPreferences.getInstance(getContext()).getLoggedUsername()));
                        SwrveManager.getInstance().sendUserUpdate(getActivity(), userUpdate);
                        SwrveGeoSDK.stop(getActivity());
                        // Stores the opt-out and clears the tutorial flag for the logged username,
                        // the same way as the opt-in button.
                        AppPreferences.getInstance(getActivity()).setMarketingSwrveEnabled(AppPreferences.getInstance(getActivity()).getLoggedUsername(), false);
                        AppPreferences.getInstance(getActivity()).setMarketingSwrveTutorialShown(AppPreferences.getInstance(getActivity()).getLoggedUsername(), false);

                        dialog.dismiss();
                        SwrveGeoSDK.stop(getActivity());
                    }
                },
                null);
    }

    /**
     * Takes one of two paths. A data refresh runs when libretti exist and either the data is not
     * loaded yet or the fragment came from a notification. Otherwise it only builds the tabs, or
     * reselects page 1 when selectedTab is 1.
     */
    void refreshTabs() {
        if (PfmDataManager.getInstance().getLibrettiCount() != 0 &&
                (!PfmDataManager.getInstance().isLoaded() || showLeTueSpeseFromNotifica)) {
            if (getActivity() != null && getActivity().getIntent() != null) {
                // Drops the notification extra from the hosting activity's intent, so that intent
                // no longer carries it on later reads.
                getActivity().getIntent().removeExtra("show_le_tue_spese_from_notifica");
            }
            // Builds the tabs before the async refresh, so the pager exists while data loads.
            if (pagerAdapter == null) {
                loadTab();
            }
            PfmDataManager.getInstance().refreshData(getActivity(),
                    new PfmDataManager.BooleanCallback() {
                        @Override
                        public void onResult(boolean error) {
                            PfmDataManager.getInstance().setTabsLoaded(pagerAdapter != null || showLeTueSpeseFromNotifica);
                            if (pagerAdapter == null) {
                                loadTab();
                            } else if (selectedTab == 1) {
                                selectTab();
                            }
                            // Reset after the first refresh, so later calls take the refresh path
                            // only while the data is still not loaded.
                            showLeTueSpeseFromNotifica = false;
                        }
                    });
        } else {
            if (pagerAdapter == null) {
                loadTab();
            } else if (selectedTab == 1) {
                selectTab();
            }
        }
    }

    /**
     * Does nothing until both the adapter and the pager exist. runOnUiThread runs at once on the
     * main thread and posts otherwise, so it can be called from data callbacks. It refreshes page
     * 1 before moving to selectedTab.
     */
    void selectTab() {
        if (pagerAdapter != null && mViewPager != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pagerAdapter.refreshPage(1);
                    mViewPager.setCurrentItem(selectedTab);
                }
            });
        }
    }

    private void loadTab() {
        AppLog.debug(logTag, "loadTab");
        // Always creates a fresh adapter on the child fragment manager and replaces any earlier
        // one. The tab layout must be re-linked to the pager afterwards.
        pagerAdapter = new LandingPagerAdapter(getChildFragmentManager(), getActivity());
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager);

        // showLeTueSpese is consumed only when a second page exists; with a single page the flag
        // stays set.
        if (showLeTueSpese && pagerAdapter.getCount() > 1) {
            mViewPager.setCurrentItem(1);
            selectedTab = 1;
            showLeTueSpese = false;
        }

        // getTabAt(1) is only valid with at least two pages. With one page the tab strip is hidden
        // entirely.
        if (pagerAdapter.getCount() > 1) {
            mTabLayout.getTabAt(1).setContentDescription(mStringPfmTabLeTueSpese);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }

        // Every click records the position in selectedTab, but only position 1 triggers work.
        mTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                selectedTab = position;
                if (position == 1) {
                    // The tutorial activity opens with request code 3334 when its preference is
                    // set and libretti exist. onActivityResult then marks tabs loaded and calls
                    // selectTab.
                    if (AppPreferences.getInstance(getActivity()).isPfmLetuespeseTutorialShown() && PfmDataManager.getInstance().getLibrettiCount() != 0) {
                        startActivityForResult(new Intent(getContext(), TutorialPfmActivity.class), 3334);
                        getActivity().overridePendingTransition(R.anim.animation_slide_in_up, R.anim.animation_slide_out_up);
                    }
                    // Marks tabs loaded when the second page reports it is not ready yet.
                    if (pagerAdapter != null && !pagerAdapter.isLeTueSpeseReady()) {
                        PfmDataManager.getInstance().setTabsLoaded(true);
                    }
                    // With libretti, refreshTabs may fetch data before selecting. Without them,
                    // the tabs are marked loaded and page 1 is selected at once.
                    if (PfmDataManager.getInstance().getLibrettiCount() != 0) {
                        refreshTabs();
                    } else {
                        PfmDataManager.getInstance().setTabsLoaded(true);
                        selectTab();
                    }
                }
            }
        });
        // Arriving from a notification launches the same tutorial activity, under the same
        // preference and libretti conditions as a tab click.
        if (showLeTueSpeseFromNotifica) {
            if (AppPreferences.getInstance(getActivity()).isPfmLetuespeseTutorialShown() && PfmDataManager.getInstance().getLibrettiCount() != 0) {
                startActivityForResult(new Intent(getContext(), TutorialPfmActivity.class), 3334);
                getActivity().overridePendingTransition(R.anim.animation_slide_in_up, R.anim.animation_slide_out_up);
            }
        }
    }

    /**
     * Shows at most one dialog per call. The notifications tutorial comes first when its
     * preference is on and libretti exist. Otherwise the marketing opt-in is shown if Swrve is
     * enabled, the fragment was not opened from an extra, and the per-user tutorial flag is set.
     */
    private void showTutorial() {
        if (AppPreferences.getInstance(getActivity()).isPfmNotificationsEnabled() && PfmDataManager.getInstance().getLibrettiCount() != 0) {
            final FragmentManager fragmentManager = getFragmentManager();
            final TutorialDialogFragment dialog = new TutorialDialogFragment();
            final ArrayList<TutorialView> items = new ArrayList<>();
            items.add(AppUtils.buildDialog(getContext(),
                    R.drawable.ftu_1,
                    getString(R.string.pfm_notifiche_di_spesa),
                    getString(R.string.pfm_tut_notifiche_title),
                    getString(R.string.pfm_tut_notifiche_subtitle),
                    getString(R.string.pfm_attiva_notifiche),
                    "",
                    false,
                    new TutorialView.ButtonCallback() {
                        @Override
                        public void onClick() {
                            // Dismisses the tutorial before opening NotifichePreferitoActivity.
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), NotifichePreferitoActivity.class);
                            startActivity(intent);
                        }
                    },
                    null,
                    null)
            );
            dialog.setTutorials(items);
            showDialog(dialog, fragmentManager);
            // The preference is cleared right after the show attempt. If showDialog skipped the
            // dialog because the lifecycle was not yet STARTED, it is still not offered again.
            AppPreferences.getInstance(getActivity()).setPfmNotificationsEnabled(false);
        } else if (SwrveManager.getInstance().isEnabled() && !openedFromExtra &&
                AppPreferences.getInstance(getActivity()).isMarketingSwrveTutorialShown(AppPreferences.getInstance(getActivity()).getLoggedUsername())) {
            final FragmentManager fragmentManager = getFragmentManager();
            final TutorialDialogFragment dialog = new TutorialDialogFragment();
            final ArrayList<TutorialView> items = new ArrayList<>();
            items.add(buildMarketingDialog(dialog));
            dialog.setTutorials(items);
            showDialog(dialog, fragmentManager);
        }
    }

    /**
     * Builds a single-page activation dialog for the libretto id returned by the repository check.
     * Its button looks up the instrument by that id, casts it to Libretto and starts onboarding.
     */
    private void showLibrettoDialog(final String librettoId) {
        final TutorialDialogFragment dialog = new TutorialDialogFragment();
        ArrayList<TutorialView> items = new ArrayList<>();
        FragmentManager fragmentManager = getFragmentManager();
        items.add(new TutorialView.Builder(getActivity())
                .withTitle(getActivity().getString(R.string.abilita_libretto_ora))
                .withHeader(getActivity().getString(R.string.abilita_prodotto_libretto_title),
                        "fonts/Latinotype-Texta-Book.otf",
                        25f,
                        ContextCompat.getColor(getActivity(), R.color.darkGrey))
                .withDescription(getActivity().getString(R.string.abilita_prodotto_libretto_message),
                        "fonts/Latinotype-Texta-Book.otf",
                        16f,
                        ContextCompat.getColor(getActivity(), R.color.darkGrey))
                .withShowImage(true)
                .withBackgroundImage(R.drawable.ic_abilita_libretto)
                .withTutorialBackgroundColor(R.color.primary2)
                .withButtonText(getActivity().getString(R.string.attiva))
                .withButtonCallback(new TutorialView.ButtonCallback() {
                    @Override
                    public void onClick() {
                        // The repository cache is marked stale before onboarding starts.
                        BfpLibrettiRepository.getInstance().setCacheStale(true);
                        BfpLibrettiRepository.getInstance().onboardLibretto(getActivity(), (Libretto) BancoPostaApplication.getInstance().findInstrument(librettoId));
                        dialog.dismiss();
                    }
                })
                .withSecondButtonText("")
                .withSecondButtonCallback(null)
                .withCheckCallback(null)
                .withCheckboxVisible(false)
                .build());
        dialog.setTutorials(items);
        showDialog(dialog, fragmentManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
        AppLog.debug(logTag, "onResume");
        // Starts a data load only when libretti exist, the data needs a refresh and no refresh is
        // already running, which avoids overlapping loads. Tabs are refreshed afterwards only if
        // the second page is ready.
        if (PfmDataManager.getInstance().getLibrettiCount() != 0 && PfmDataManager.getInstance().needsRefresh() && !PfmDataManager.getInstance().isRefreshing()) {
            PfmDataManager.getInstance().loadData(getActivity(), new PfmDataManager.BooleanCallback() {
                @Override
                public void onResult(boolean error) {
                    if (PfmDataManager.getInstance().getLibrettiCount() != 0 && pagerAdapter != null && pagerAdapter.isLeTueSpeseReady()) {
                        refreshTabs();
                    }
                }
            });
        } else if (PfmDataManager.getInstance().getLibrettiCount() != 0 && pagerAdapter != null && pagerAdapter.isLeTueSpeseReady()) {
            refreshTabs();
        }
    }

    /**
     * Called from onViewCreated and onResume so the title, buttons and colours are restored when
     * returning to this screen. It casts context to MainActivity.
     */
    public void setupToolbar() {
        setAppBarTitle();
        ((MainActivity) context).setupToolbarButtons();
        ((MainActivity) context).getPosteToolbar().setBackgroundColor(R.color.primary2);
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.primary2);
    }

    /**
     * Appends cards to the list rather than replacing it, so the list must hold only the cards
     * chosen before the call. It then rebuilds the carousel: layout manager, decoration, snap
     * helper, adapter, indicator dots and listeners.
     */
    private void populateUi() {
        if (SettingsActivity.getWsList(getActivity()) != ConstantsLogin.WS_LIST.STUB) {
            mTvUsername.setText(mStringCiao + " " + AppUiUtils.getUserDisplayName(getActivity(), true) + "!");
        } else {
            // In STUB mode the greeting is a fixed string.
            mTvUsername.setText("Ciao Maria!");
        }
        setAppBarTitle();

        lastAccess.setText(AppUiUtils.formatUpdatedAt(getActivity(), AppPreferences.getInstance(getContext())
                .getLastAccess(AppPreferences.getInstance(getContext()).getLoggedUsername())));

        // The fingerprint card preferences are forced to false below API 23 or without fingerprint
        // hardware. Otherwise each is written back with its current value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!AppUiUtils.isFingerprintHardwareAvailable(getActivity())) {
                AppPreferences.getInstance(getActivity()).setHomeCardShown("fingerprint", false);
                AppPreferences.getInstance(getActivity()).setHomeCardShown("fingerprint_pay", false);
            } else {
                AppPreferences.getInstance(getActivity()).setHomeCardShown("fingerprint", AppPreferences.getInstance(getActivity()).isHomeCardShown("fingerprint"));
                AppPreferences.getInstance(getActivity()).setHomeCardShown("fingerprint_pay", AppPreferences.getInstance(getActivity()).isHomeCardShown("fingerprint_pay"));
            }
        } else {
            AppPreferences.getInstance(getActivity()).setHomeCardShown("fingerprint", false);
            AppPreferences.getInstance(getActivity()).setHomeCardShown("fingerprint_pay", false);
        }

        // The spese and notifiche cards require at least one libretto; buoni depends only on its
        // preference. List order, and so dot order, is any earlier consulente card, then spese,
        // notifiche and buoni.
        if (AppPreferences.getInstance(getActivity()).isHomeCardShown("spese") && PfmDataManager.getInstance().getLibrettiCount() != 0) {
            this.cards.add(this.createCard("spese"));
        }

        if (AppPreferences.getInstance(getActivity()).isHomeCardShown("notifiche") && PfmDataManager.getInstance().getLibrettiCount() != 0) {
            this.cards.add(this.createCard("notifiche"));
        }
        if (AppPreferences.getInstance(getActivity()).isHomeCardShown("buoni")) {
            this.cards.add(this.createCard("buoni"));
        }

        //setup RecyclerView
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecycleCardViewer.setLayoutManager(layoutManager);
        if (cardDecoration != null) {
            mRecycleCardViewer.removeItemDecoration(cardDecoration);
        }
        // Adds mDimen6dp on both the left and right of every card, so two neighbouring cards end
        // up twice that distance apart.
        mRecycleCardViewer.addItemDecoration(cardDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(mDimen6dp, 0, mDimen6dp, 0);
            }
        });
        // PagerSnapHelper.attachToRecyclerView throws if a fling listener is already set. Clearing
        // it lets populateUi run again without failing on the snap helper from the earlier run.
        mRecycleCardViewer.setOnFlingListener(null);
        mRecycleCardViewer.setNestedScrollingEnabled(false);
        new PagerSnapHelper().attachToRecyclerView(mRecycleCardViewer);
        cardAdapter = new HomeCardAdapter(getActivity(), this.cards);
        // The indicator is rebuilt with exactly one dot per card, so dot index equals card index.
        mCircleIndicator.removeAllTabs();

        for (CustomHomeCardView card : this.cards) {
            mCircleIndicator.addTab(mCircleIndicator.newTab());
        }

        // the indicator dots are not clickable
        LinearLayout tabStrip = ((LinearLayout)mCircleIndicator.getChildAt(0));
        // Each dot's touch listener returns true and so consumes the touch. The selected dot then
        // changes only through scrolling or card removal.
        if(tabStrip != null) {

            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if(tabStrip.getChildAt(i) != null)
                    tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                                                                  @Override
                                                                  public boolean onTouch(View v, MotionEvent event) {
                                                                      return true;
                                                                  }
                                                              }
                    );
            }
        }
        mRecycleCardViewer.setAdapter(cardAdapter);
        if (cardScrollListener != null) {
            mRecycleCardViewer.removeOnScrollListener(cardScrollListener);
        }
        mRecycleCardViewer.addOnScrollListener(cardScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, the dot for the first fully visible card is selected. If
                // no card is fully visible the position is -1, getTabAt returns null and nothing
                // changes.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if(mCircleIndicator.getTabAt(position) != null) {
                        mCircleIndicator.getTabAt(position).select();
                    }
                }
            }
        });
        RecyclerTouchListener itemListener = new RecyclerTouchListener(getActivity(), mRecycleCardViewer);
        // Only taps on the close button and on button_scopri are handled; a tap elsewhere on a
        // card does nothing.
        itemListener.setClickableChildIds(new Integer[]{R.id.close, R.id.button_scopri}).setCallback(new RecyclerTouchListener.ItemClickCallback() {
            @Override
            public void onItemClick(int pos) {
                // do nothing
            }

            @Override
            public void onChildClick(int id, int pos) {
                // The bounds check keeps a stale position from indexing past the end after earlier
                // removals.
                if (id == R.id.close && !LandingPageFragment.this.cards.isEmpty() && LandingPageFragment.this.cards.size() > pos) {
                    // ignore repeated taps within one second
                    if (LandingPageFragment.this.lastCardCloseTime == 0 || (LandingPageFragment.this.lastCardCloseTime + 1000L) < DateTime.now().getMillis()) {
                        // Persists the card as hidden by its tipo, so later populateUi runs no
                        // longer add it.
                        AppPreferences.getInstance(LandingPageFragment.this.getActivity()).setHomeCardShown(((CustomHomeCardView) LandingPageFragment.this.cards.get(pos)).getTipoCard(), false);
                        // List, adapter notification and indicator dot are removed at the same
                        // index to keep them aligned.
                        LandingPageFragment.this.cards.remove(pos);
                        cardAdapter.notifyItemRemoved(pos);
                        mCircleIndicator.removeTabAt(pos);
                        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                        if(mCircleIndicator.getTabAt(position) != null) {
                            mCircleIndicator.getTabAt(position).select();
                        }
                        // Visibility is recomputed after the removal. Going from 2 cards to 1
                        // hides the dots; going from 1 to 0 hides the carousel.
                        mCircleIndicator.setVisibility(LandingPageFragment.this.cards.size() > 1 ? View.VISIBLE : View.GONE);
                        mRecycleCardViewer.setVisibility(LandingPageFragment.this.cards.size() == 0 ? View.GONE : View.VISIBLE);
                        LandingPageFragment.this.lastCardCloseTime = DateTime.now().getMillis();
                    }
                } else if (id == R.id.button_scopri) {
                    // Delegates to the card, which runs the listener that createCard set for its
                    // tipo.
                    LandingPageFragment.this.cards.get(pos).performButtonClick();
                }
            }
        });


        // Replaces the listener from an earlier populateUi run, so each child click fires one
        // callback.
        if (cardItemListener != null) {
            mRecycleCardViewer.removeOnItemTouchListener(cardItemListener);
        }
        cardItemListener = itemListener;
        mRecycleCardViewer.addOnItemTouchListener(itemListener);

        //show the indicator only with more than one card, the cards only if there is at least one
        mCircleIndicator.setVisibility(cards.size() > 1 ? View.VISIBLE : View.GONE);
        mRecycleCardViewer.setVisibility(cards.size() > 0 ? View.VISIBLE : View.GONE);

        // The informativa view is shown only when the application reports a card instrument, and
        // only if the layout contains it.
        if (getView() != null && getView().findViewById(R.id.informativa) != null) {
            getView().findViewById(R.id.informativa).setVisibility((BancoPostaApplication.getInstance().hasCardInstrument()) ? View.VISIBLE : View.GONE);
        }
        mRecycleCardViewer.setVisibility(cards.size()!=0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a one-character title with the brand font, size and colour and sets it on the host
     * toolbar. The app_name string serves as its description.
     */
    private void setAppBarTitle() {
        final Spannable spannable = new SpannableString("a");
        spannable.setSpan(new StyleTypefaceSpan("", TypefaceCache.getTypeface("fonts/BancoPosta-Regular.otf", context)),
                0,
                1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        // Each span covers index 0 to 1, which is the whole one-character string.
        spannable.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.brand_logo_sp)),
                0,
                1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_poste)),
                0,
                1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        ((BaseActivity) context).getPosteToolbar().setTitleWithDescription(spannable,
                R.string.app_name
        );

    }

    /**
     * Creates a new card on every call. Each known tipo stores its tipo, takes its title and
     * button label from TutorialHelper, and sets a button listener. The test case only shows the
     * empty state and stores no tipo. An unknown tipo returns a card with nothing set.
     */
    private CustomHomeCardView createCard(String tipoCard) {
        CustomHomeCardView card = new CustomHomeCardView(getActivity(), null);
        switch (tipoCard) {
            case "test":
                card.showEmptyState();
                card.setOnButtonClickedListener(new CustomHomeCardView.OnButtonClickedListener() {
                    @Override
                    public void onButtonClicked() {
                        AppLog.debug(logTag, "Gestire vedi tutte");
                    }
                });
                break;
            case "sconti":
                card.setTipoCard(tipoCard);
                card.setContent(TutorialHelper.buildTitle(getActivity(), tipoCard), TutorialHelper.getButtonLabel(getActivity(), tipoCard));
                card.setOnButtonClickedListener(new CustomHomeCardView.OnButtonClickedListener() {
                    @Override
                    public void onButtonClicked() {
                        TutorialHelper.showTutorial(getActivity(), tipoCard, null);
                    }
                });
                break;
            case "extra_sconti":
                card.setTipoCard(tipoCard);
                card.setContent(TutorialHelper.buildTitle(getActivity(), tipoCard), TutorialHelper.getButtonLabel(getActivity(), tipoCard));
                card.setOnButtonClickedListener(new CustomHomeCardView.OnButtonClickedListener() {
                    @Override
                    public void onButtonClicked() {
                        TutorialHelper.showTutorial(getActivity(), tipoCard, null);
                    }
                });
                break;
            case "spese":
                card.setTipoCard(tipoCard);
                card.setContent(TutorialHelper.buildTitle(getActivity(), tipoCard), TutorialHelper.getButtonLabel(getActivity(), tipoCard));
                card.setOnButtonClickedListener(new CustomHomeCardView.OnButtonClickedListener() {
                    @Override
                    public void onButtonClicked() {
                        // After the spese tutorial's button, the pager moves to page 1 and, if the
                        // preference is set, the tutorial activity opens with code 3334.
                        TutorialHelper.showTutorial(getActivity(), tipoCard, new TutorialView.ButtonCallback() {
                            @Override
                            public void onClick() {
                                mViewPager.setCurrentItem(1);
                                if (AppPreferences.getInstance(getActivity()).isPfmLetuespeseTutorialShown()) {
                                    startActivityForResult(new Intent(getContext(), TutorialPfmActivity.class), 3334);
                                    getActivity().overridePendingTransition(R.anim.animation_slide_in_up, R.anim.animation_slide_out_up);
                                }
                            }
                        });
                    }
                });
                break;
            case "notifiche":
                card.setTipoCard(tipoCard);
                card.setContent(TutorialHelper.buildTitle(getActivity(), tipoCard), TutorialHelper.getButtonLabel(getActivity(), tipoCard));
                card.setOnButtonClickedListener(new CustomHomeCardView.OnButtonClickedListener() {
                    @Override
                    public void onButtonClicked() {
                        TutorialHelper.showTutorial(getActivity(), tipoCard, new TutorialView.ButtonCallback() {
                            @Override
                            public void onClick() {
                                // The notifiche card's tutorial button opens
                                // NotifichePreferitoActivity.
                                Intent intent = new Intent(getActivity(), NotifichePreferitoActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                });
                break;
            case "consulente":
                card.setTipoCard(tipoCard);
                card.setContent(TutorialHelper.buildTitle(getActivity(), tipoCard), TutorialHelper.getButtonLabel(getActivity(), tipoCard));
                card.setOnButtonClickedListener(new CustomHomeCardView.OnButtonClickedListener() {
                    @Override
                    public void onButtonClicked() {
                        ((MainActivity) context).drawerFragment.selectMenuItem(R.id.consulente);
                    }
                });
                break;
            case "fingerprint":
                card.setTipoCard(tipoCard);
                card.setContent(TutorialHelper.buildTitle(getActivity(), tipoCard), TutorialHelper.getButtonLabel(getActivity(), tipoCard));
                card.setOnButtonClickedListener(new CustomHomeCardView.OnButtonClickedListener() {
                    @Override
                    public void onButtonClicked() {
                        // Shows the fingerprint tutorial and records both an Adobe page track and
                        // an analytics conversion event.
                        TutorialHelper.showTutorial(getActivity(), tipoCard, null);
                        AdobeTracker.getInstance().track(AppPages.fingerprintActivate);
                        AnalyticsTracker.track("home/attiva_accesso_con_impronta_digitale.app", "Attiva accesso con impronta digitale", AnalyticsTracker.EventType.CONVERSION_EVENT,
                                new StringPair("DCSext.appversion", "13.5.7"),
                                new StringPair("WT.conv", "Login Credenziali normali effettuato")
                        );
                    }
                });
                break;
            case "fingerprint_pay":
                card.setTipoCard(tipoCard);
                card.setContent(TutorialHelper.buildTitle(getActivity(), tipoCard), TutorialHelper.getButtonLabel(getActivity(), tipoCard));
                card.setOnButtonClickedListener(new CustomHomeCardView.OnButtonClickedListener() {
                    @Override
                    public void onButtonClicked() {
                        // Shows the fingerprint_pay tutorial and records an analytics screen view.
                        TutorialHelper.showTutorial(getActivity(), tipoCard, null);
                        AnalyticsTracker.track("tutorial_paga_con_impronta.app", "Tutorial paga con impronta digitale",
                                AnalyticsTracker.EventType.SCREEN_VIEW,
                                new StringPair("DCSext.appversion", "1.0"),
                                new StringPair("WT.cg_n", "Tutorial")
                        );
                    }
                });
                break;
            case "buoni":
                card.setTipoCard(tipoCard);
                card.setContent(TutorialHelper.buildTitle(getActivity(), tipoCard), TutorialHelper.getButtonLabel(getActivity(), tipoCard));
                card.setOnButtonClickedListener(new CustomHomeCardView.OnButtonClickedListener() {
                    @Override
                    public void onButtonClicked() {
                        TutorialHelper.showTutorial(getActivity(), tipoCard, null);
                    }
                });
                break;
        }
        return card;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 100 and 3336 set selectedTab to 1, and 3334 keeps the current tab. Any other code
        // returns early without touching the tabs.
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // With RESULT_OK, the strumento_pagamento extra is read and, when present,
                    // passed on for product activation.
                    Strumento strumento = (Strumento) data.getSerializableExtra("strumento_pagamento");
                    if (strumento != null) {
                        WalletActivation.activateProduct(getActivity(), strumento.getNumeroContoOrAlias(), 10);
                    }
                }
                selectedTab = 1;
                break;
            case 3334:
                break;
            case 3336:
                selectedTab = 1;
                break;
            default:
                return;
        }
        // Every handled code ends here: tabs are marked loaded and the pager moves to selectedTab.
        PfmDataManager.getInstance().setTabsLoaded(true);
        selectTab();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 13 matches the request made by the marketing opt-in button. Only the first result,
        // for fine location, is checked.
        if (requestCode == 13) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Geo tracking starts only if it is still enabled when the permission is granted.
                if (SwrveManager.getInstance().isGeoEnabled()) {
                    SwrveGeoSDK.start(getActivity());
                }
            }
        }
    }
}
