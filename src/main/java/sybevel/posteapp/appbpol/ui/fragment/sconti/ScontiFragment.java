/*
 * Hosts the discounts screen: a two-page pager with a nearby-shops page (map or list) and an
 * online-shops page, plus a shared search box, a category-filter counter and the device location.
 * On view creation it builds the pager, loads the category filters from the service (merging the
 * user's saved selections) and starts the location flow. The location flow connects a Google Play
 * services client, checks location settings and then asks for one fresh fix. Each new location,
 * filter set or search text is pushed into whichever child fragment is current, so the pager
 * adapter must exist before any of these steps runs. Favourite ids and filter selections are
 * stored per logged-in username in app preferences.
 */
package sybevel.posteapp.appbpol.ui.fragment.sconti;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLngBounds;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.appcheck.CustomData;
import sybevel.posteapp.appbpol.model.appcheck.Funzionalita;
import sybevel.posteapp.appbpol.model.sconti.FiltriSconti;
import sybevel.posteapp.appbpol.model.ws.sconti.ScontiBodyRequest;
import sybevel.posteapp.appbpol.model.ws.sconti.ScontiRequest;
import sybevel.posteapp.appbpol.model.ws.sconti.ScontiResponseField;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.assistenza.AssistenzaActivity;
import sybevel.posteapp.appbpol.ui.activity.sconti.ScontiCategorieModalActivity;
import sybevel.posteapp.appbpol.ui.adapter.ScontiPagerAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.CategoryIcons;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.CustomClearableEditText;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.NonSwipeableViewPager;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

public class ScontiFragment extends BaseFragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        CustomClearableEditText.ClearTextListener {
    /**
     * Tag passed to every AppLog call in this class.
     */
    private static final String logTag = ScontiFragment.class.getSimpleName();

    /**
     * Created in setupViewPager; every routing step (search, filters, location, back handling)
     * goes through it, so it must be set before any of them runs.
     */
    private ScontiPagerAdapter pagerAdapter;
    /**
     * Index of the selected pager page: 0 is the nearby page (map or list), 1 is the online page;
     * updated only by onPageSelected and starts at 0.
     */
    private int currentPage;

    /**
     * Set by every text change and cleared once the nearby page runs the search on being selected
     * again, so text typed while on the online page also reaches the nearby page.
     */
    private boolean searchPending = false;

    @BindView(R.id.view_pager) protected NonSwipeableViewPager mViewPager;
    @BindView(R.id.tabCategory) protected SmartTabLayout mTabLayout;
    @BindView(R.id.search_filter_text) protected CustomClearableEditText mEtSearch;
    @BindView(R.id.tv_filter_counter) protected AutofitTextView mTvCounter;
    @BindView(R.id.ivScontiList) protected ImageView mIvScontiList;
    @BindView(R.id.ivScontiMap) protected ImageView mIvScontiMap;
    @BindView(R.id.container_number_filter) protected RelativeLayout mRlFiltri;

    /**
     * Category filters with their selected flag; sent to the filter modal, replaced by its result
     * and stored per user.
     */
    private ArrayList<FiltriSconti> filters;
    /**
     * Built lazily by recoverPosition on the first call with the location permission granted, then
     * reused; disconnected in onStop.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Starts at the fixed default below and is overwritten by the last known location or by the
     * first fix from requestLocation.
     */
    private Location currentLocation;
    /**
     * mapLocation, bounds and zoom are plain holders for other classes; this class only stores and
     * returns them.
     */
    private Location mapLocation;
    private LatLngBounds bounds;
    private float zoom;

    /**
     * Stored and returned only; this class never reads it.
     */
    private int filterMode;

    /**
     * Sets a fixed default location only when none is held yet, so child fragments always get a
     * non-null location even when permission is denied or no fix has arrived.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreate");
        super.onCreate(savedInstanceState);

        // Posizione di Default (deve partire da questa posizione poi a carico viene spostata nel posto giusto se abbiamo il permesso)
        if (currentLocation == null) {
            currentLocation = new Location("SybeVel");
            Double lat = 41.831256754089516;
            Double lon = 12.468044757843018;
            currentLocation.setLongitude(lon);
            currentLocation.setLatitude(lat);
        }
    }

    /**
     * Binds the annotated view fields to rootView; they stay null until this bind runs, and
     * onViewCreated relies on them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the pager adapter must exist before filter loading and location lookups,
        // since both push their results into the adapter's fragments.
        setupViewPager();
        loadFilterOptions();
        initLocation();

        // Records the map page view, because the map is the nearby view shown first.
        AdobeTracker.getInstance().track(AppPages.discountsMap);
    }

    @Override
    public void onResume() {
        AppLog.verbose(logTag, "onResume");
        super.onResume();

        // Marks the discounts entry as current in the main drawer; skipped when hosted by any
        // other activity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).drawerFragment.setCurrentMenuItem(R.id.sconti);
        }

        // Runs on each resume so the title, colors and help icon are set again when returning to
        // this screen.
        setupToolbar();
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(logTag, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        AppLog.verbose(logTag, "onStop");
        super.onStop();
        // After this the client is connected again only through recoverPosition, which runs from
        // onViewCreated, a granted permission result or onConnected.
        if (googleApiClient != null)
            googleApiClient.disconnect();
    }

    // Back management
    @Override
    public boolean handleArguments(Bundle data) {
        // Back handling: when the current page is the map and its bottom sheet is expanded, the
        // sheet is collapsed and true is returned to consume the back press; in any other case
        // false lets the normal back behaviour run.
        Fragment fragment = pagerAdapter.getItem(currentPage);
        if (fragment instanceof ScontiVicinoMappaFragment) {
            ScontiVicinoMappaFragment scontiVicinoMappaFragment = (ScontiVicinoMappaFragment) fragment;
            if (scontiVicinoMappaFragment.getBottomSheetBehavior().getState() == BottomSheetBehavior.STATE_EXPANDED) {
                scontiVicinoMappaFragment.collapseBottomSheet();
                return true;
            }
        }

        return false;
    }

    // ----------------------------------------------------------------------------------------------------------------
    //  ClickEvents
    // ----------------------------------------------------------------------------------------------------------------
    @OnClick(R.id.container_number_filter) void rlFiltriOnClick() {
        // Opens the category modal with the current filter list; request code 1200 is the one
        // onActivityResult checks for.
        Intent intent = new Intent(context, ScontiCategorieModalActivity.class);
        intent.putExtra("EXTRA_SCONTI_FILTER_ITEMS", filters);
        startActivityForResult(intent, 1200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.verbose(logTag, "onActivityResult");

        // Only a confirmed result from the filter modal counts; a cancel leaves the current
        // filters unchanged.
        if (requestCode == 1200 && resultCode == Activity.RESULT_OK) {
            // The modal returns the whole list under the same extra key it was given, so the old
            // list is replaced rather than merged.
            filters = (ArrayList<FiltriSconti>) data.getSerializableExtra("EXTRA_SCONTI_FILTER_ITEMS");

            // Refreshes the badge first, then persists the selection under the logged-in username
            // (nothing is stored when no one is logged in).
            updateCounter(filters);
            saveFilters(filters);

            // Page 0 holds either the map or the list fragment, depending on the last toggle, so
            // both types are checked.
            Fragment fragment = pagerAdapter.getItem(0);
            if (fragment instanceof ScontiVicinoMappaFragment) {
                ((ScontiVicinoMappaFragment) fragment).setFiltriScontiList(filters);
            } else if (fragment instanceof ScontiVicinoListaFragment) {
                ((ScontiVicinoListaFragment) fragment).setFiltriScontiList(filters);
            }

            // The online page receives the new categories through its own notify method.
            fragment = pagerAdapter.getItem(1);
            if (fragment instanceof ScontiOnlineFragment) {
                ((ScontiOnlineFragment) fragment).notifyCategoryChanged(filters);
            }
        }
    }

    /**
     * Switches the nearby page between list and map; a tap on the icon that is already active
     * returns early so the fragment is not rebuilt.
     */
    @OnClick({R.id.ivScontiList, R.id.ivScontiMap}) void ivScontiOnClick(View view) {
        switch (view.getId()) {
            case R.id.ivScontiList:
                if (mIvScontiList.isActivated())
                    return;

                mIvScontiList.setActivated(true);
                mIvScontiMap.setActivated(false);
                // Argument 1 builds a list fragment and 2 a map fragment; the same codes are used
                // by updateTabState.
                showResultFragment(1);
                AdobeTracker.getInstance().track(AppPages.discountsShopList);

                break;
            case R.id.ivScontiMap:
                if (mIvScontiMap.isActivated())
                    return;

                mIvScontiMap.setActivated(true);
                mIvScontiList.setActivated(false);
                showResultFragment(2);
                AdobeTracker.getInstance().track(AppPages.discountsMap);

                break;
        }
    }

    // Callback implementations
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override public void onPageScrollStateChanged(int state) {}

        // On page 0 the toggle icons are enabled and synced with whichever nearby fragment is
        // current; on page 1 they are dimmed, disabled and both deactivated.
        @Override
        public void onPageSelected(int position) {
            // Stored first so that performSearch below, and later routing, target the newly
            // selected page.
            currentPage = position;

            if (position == 0) {
                setTabsEnabled(true);

                // The adapter's current fragment tells list from map; any non-list fragment is
                // treated as the map.
                if (pagerAdapter.getCurrentFragment() instanceof ScontiVicinoListaFragment) {
                    updateTabState(1);
                    AdobeTracker.getInstance().track(AppPages.discountsShopList);
                    AnalyticsTracker.track("ScontiBP/lista_negozi.app", "Sconti BancoPosta-lista negozi", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion","1.0"), new StringPair("WT.cg_n","ScontiBP"));
                } else {
                    updateTabState(2);
                    AdobeTracker.getInstance().track(AppPages.discountsMap);
                    AnalyticsTracker.track("ScontiBP/mappa.app", "Sconti BancoPosta-mappa", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion","1.0"), new StringPair("WT.cg_n","ScontiBP"));
                }

                // Runs a search typed while away from page 0; for example, typing on the online
                // page and then returning makes the nearby page search for the same text once.
                if (searchPending) {
                    performSearch();
                    searchPending = false;
                }

            } else if (position == 1) {
                // Index 0 in updateTabState deactivates both icons.
                setTabsEnabled(false);
                updateTabState(0);
                AdobeTracker.getInstance().track(AppPages.discountsOnlineShops);
                AnalyticsTracker.track("ScontiBP/negozi_online.app", "Sconti BancoPosta-negozi online", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion","1.0"), new StringPair("WT.cg_n","ScontiBP"));
            }
        }
    };

    // ----------------------------------------------------------------------------------------------------------------
    //  Internal logic
    // ----------------------------------------------------------------------------------------------------------------
    private void setupViewPager() {
        // A limit of 2 keeps both pages' fragments alive while off screen, so they can receive
        // filters, locations and searches at any time.
        mViewPager.setOffscreenPageLimit(2);
        pagerAdapter = new ScontiPagerAdapter(getContext(), getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mTabLayout.setViewPager(mViewPager);

        // The map icon starts active, matching the map as the first nearby view.
        mIvScontiMap.setActivated(true);

        mEtSearch.setHint(getString(R.string.sconti_cerca_title));
        mEtSearch.setListener(this);
        // The badge stays hidden until filters load and at least one category is deselected.
        mTvCounter.setVisibility(View.GONE);
        // Restricts what characters can be typed into the search box through the shared app
        // filter.
        mEtSearch.setFilters(new InputFilter[]{AppUtils.charFilter});
    }

    /**
     * Sets the title and background, removes left actions and adds a help icon on the right.
     */
    private void setupToolbar() {
        getToolbar().setTitleResWithColor(R.string.sconti_bancoposta, ContextCompat.getColor(getContext(), R.color.primary));
        getToolbar().setBGColor(R.color.white);

        getToolbar().hideLeftActions();

        getToolbar().setRightIconActionWithDescription(R.drawable.ic_question_help, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help icon shows the assistance feature's message when that feature exists
                // and is disabled; when it is enabled or not found, the assistance screen opens.
                Funzionalita funzionalita = CustomData.getFunzionalitaByType(CustomData.FunzionalitaType.ASSISTENZA);
                if (funzionalita != null && !funzionalita.isAbilitata()) {
                    DialogUtils.showMessage(context, getString(R.string.attention), funzionalita.getMessaggio(), funzionalita.getMessaggio());
                } else {
                    Intent intent = new Intent(context, AssistenzaActivity.class);
                    startActivity(intent);
                }
            }
        }, R.string.acs_toolbar_help);
    }

    /**
     * Asks the service for the possible values of the "categoria" field and turns each into a
     * filter, selected by default unless a saved selection says otherwise.
     */
    private void loadFilterOptions() {
        // Reset to an empty list before the call, so the modal gets an empty list rather than null
        // while the request is in flight.
        filters = new ArrayList<>();
        // The loading dialog is hidden in each of the three callbacks below.
        DialogUtils.showLoading((Activity) context);

        ScontiRequest scontiRequest = new ScontiRequest();
        ScontiBodyRequest body = new ScontiBodyRequest();
        body.setFieldName("categoria");
        scontiRequest.setBody(body);

        ServiceRequests.fetchScontiFieldOptions(context, scontiRequest, new ScaResponseCallback<ScontiResponseField>() {
            @Override
            public void onFailure(Call<ScontiResponseField> call, Throwable t) {
                AppLog.verbose(logTag, "getFieldOptions:onFailure");
                // On network failure or rejection the saved filters stand in for the server list;
                // the badge is not refreshed in these paths.
                filters = loadSavedFilters();
                DialogUtils.hideLoading();
            }

            @Override
            public void onRejected(Response<ScontiResponseField> response) {
                AppLog.verbose(logTag, "getFieldOptions:onError");
                filters = loadSavedFilters();
                DialogUtils.hideLoading();
            }

            @Override
            public void onSuccess(Response<ScontiResponseField> response) {
                AppLog.verbose(logTag, "getFieldOptions:onSuccess");

                ScontiResponseField body = response.body();
                // The category names sit in the inner body of the response; a null or empty list
                // leaves filters empty.
                ArrayList<String> list = body.getBody().getList();

                if (list != null && list.size() > 0) {
                    try {
                        for (int x = 0; x < list.size(); x++) {
                            // Each category gets an icon looked up from its name and starts
                            // selected.
                            filters.add(new FiltriSconti(CategoryIcons.iconFor(CategoryIcons.Category.getNome(list.get(x))), list.get(x), true));

                            // Saved selections override the default by a case-insensitive
                            // description match; names with no saved match stay selected. Example:
                            // server [Food, Travel, Sport] with Travel saved as deselected gives
                            // Food and Sport selected and Travel not.
                            ArrayList<FiltriSconti> savedFiltri = loadSavedFilters();
                            if (savedFiltri != null) {
                                for (FiltriSconti oFiltro : filters) {
                                    for (FiltriSconti oFiltroSalvato : savedFiltri) {
                                        if (oFiltro.getDescription().equalsIgnoreCase(oFiltroSalvato.getDescription())) {
                                            oFiltro.setSelected(oFiltroSalvato.getSelected());
                                            break;
                                        }
                                    }
                                }
                            }

                            // Called inside the loop, so the final call reflects the full list; in
                            // the example above it shows "2".
                            updateCounter(filters);
                        }
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(logTag, "Exception", e);
                        // Any failure while building the list falls back to the saved filters as a
                        // whole.
                        filters = loadSavedFilters();
                    }
                }

                DialogUtils.hideLoading();
            }
        });
    }

    /**
     * Starts the location flow without forcing the settings dialog; the forced check follows once
     * the client connects or permission is granted.
     */
    private void initLocation() {
        this.recoverPosition(false);
    }

    /**
     * Forwards text live to the online page only when it is empty or at least 3 characters; 1 or 2
     * characters are ignored, but searchPending is still set.
     */
    @OnTextChanged(R.id.search_filter_text)
    void mEtSearchOnTextChangedListener(CharSequence text) {
        searchPending = true;
        if (text.length() > 0 && text.length() < 3)
            return;

        // The nearby page is searched only through the IME search key, the clear button or on
        // reselecting page 0.
        Fragment fragment = pagerAdapter.getItem(1);
        if (fragment instanceof ScontiOnlineFragment) {
            ((ScontiOnlineFragment) fragment).notifyNewSearch(text.toString());
        }
    }

    @OnEditorAction(R.id.search_filter_text)
    boolean mEtSearchOnEditoActionListener(TextView v, int actionId, KeyEvent event) {
        // Only the search action triggers a search; returning false lets the system handle the
        // action as well.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
        }
        return false;
    }

    /**
     * Returns an empty list when no username is stored; otherwise whatever the preferences hold
     * for that username.
     */
    private ArrayList<FiltriSconti> loadSavedFilters() {
        ArrayList<FiltriSconti> saved = new ArrayList<>();
        if (AppPreferences.getInstance(context).getLoggedUsername() != null && !TextUtils.isEmpty(AppPreferences.getInstance(context).getLoggedUsername())) {
            saved = AppPreferences.getInstance(context).getDiscountFilters(AppPreferences.getInstance(context).getLoggedUsername().toString());
        }
        return saved;
    }

    private void saveFilters(ArrayList<FiltriSconti> filtri) {
        // With no logged-in user the selection is kept only in memory and is lost with the
        // fragment.
        if (AppPreferences.getInstance(context).getLoggedUsername() != null && !TextUtils.isEmpty(AppPreferences.getInstance(context).getLoggedUsername())) {
            AppPreferences.getInstance(context).setDiscountFilters(AppPreferences.getInstance(context).getLoggedUsername().toString(), filtri);
        }
    }

    /**
     * Online and nearby favourites are kept apart: online ids use the username with "ONLINE"
     * appended, so user "u1" stores under "u1ONLINE" and "u1".
     */
    public ArrayList<Integer> getSavedIds(boolean online) {
        ArrayList<Integer> saved = new ArrayList<>();
        // Without a username an empty list is returned.
        if (!TextUtils.isEmpty(AppPreferences.getInstance(context).getLoggedUsername())) {
            if (online)
                saved = AppPreferences.getInstance(context).getFavoriteDiscounts(AppPreferences.getInstance(context).getLoggedUsername().toString() + "ONLINE");
            else
                saved = AppPreferences.getInstance(context).getFavoriteDiscounts(AppPreferences.getInstance(context).getLoggedUsername().toString());
        }
        return saved;
    }

    /**
     * Writes favourites under the same keys that getSavedIds reads; does nothing when no user is
     * logged in.
     */
    public void saveIds(ArrayList<Integer> ids, boolean online) {
        if (!TextUtils.isEmpty(AppPreferences.getInstance(context).getLoggedUsername())) {
            if (online) {
                AppPreferences.getInstance(context).setFavoriteDiscounts(AppPreferences.getInstance(context).getLoggedUsername().toString() + "ONLINE", ids);
            } else {
                AppPreferences.getInstance(context).setFavoriteDiscounts(AppPreferences.getInstance(context).getLoggedUsername().toString(), ids);
            }
        }
    }

    /**
     * Hides the keyboard and sends the current text to the fragment on the current page: map,
     * list, or otherwise the online page.
     */
    private void performSearch() {
        AppUtils.hideKeyboard(getContext(), mEtSearch);

        Fragment fragment = pagerAdapter.getItem(currentPage);
        if (fragment instanceof ScontiVicinoMappaFragment) {
            ((ScontiVicinoMappaFragment) fragment).notifyNewSearch(mEtSearch.getText().toString());
        } else {
            if (fragment instanceof ScontiVicinoListaFragment) {
                ((ScontiVicinoListaFragment) fragment).notifyNewSearch(mEtSearch.getText().toString());
            } else {
                ((ScontiOnlineFragment) fragment).notifyNewSearch(mEtSearch.getText().toString());
            }
        }
    }

    /**
     * Shows the number of selected categories only when at least one is deselected; with all
     * selected, or an empty list, the badge is hidden.
     */
    private void updateCounter(ArrayList<FiltriSconti> updatedFilters) {
        if (updatedFilters == null) {
            AppLog.error(logTag, "aggiornaCounter con arrayList NULL!");
            return;
        }

        int selectedCounter = 0;
        for (FiltriSconti temp : updatedFilters)
            if (temp.getSelected())
                selectedCounter++;

        // Example: 5 categories with 3 selected gives 2 deselected, so the badge shows "3".
        int numDeselezionati = updatedFilters.size() - selectedCounter;

        if (numDeselezionati == 0) {
            mTvCounter.setVisibility(View.GONE);
        } else {
            mTvCounter.setVisibility(View.VISIBLE);
            // Formats with a fixed Italian locale so the digits do not depend on the device
            // locale.
            mTvCounter.setText(String.format(Locale.ITALY, "%d", selectedCounter));
        }
    }

    /**
     * Enables or disables the list/map toggles and sets their image alpha to match.
     */
    private void setTabsEnabled(boolean enabled) {
        mIvScontiList.setEnabled(enabled);
        mIvScontiMap.setEnabled(enabled);

        if (enabled) {
            // 255 is full opacity; 77 is about 30% of 255, used to dim the icons.
            mIvScontiList.setImageAlpha(255);
            mIvScontiMap.setImageAlpha(255);
        } else {
            mIvScontiList.setImageAlpha(77);
            mIvScontiMap.setImageAlpha(77);
        }
    }

    /**
     * 1 activates the list icon, 2 the map icon; any other value, as 0 for the online page,
     * deactivates both.
     */
    private void updateTabState(int index) {
        if (index == 1) {
            mIvScontiList.setActivated(true);
            mIvScontiMap.setActivated(false);
        } else if (index == 2) {
            mIvScontiList.setActivated(false);
            mIvScontiMap.setActivated(true);
        } else {
            mIvScontiList.setActivated(false);
            mIvScontiMap.setActivated(false);
        }
    }

    /**
     * Builds a fresh list (pos 1) or map (any other pos) fragment for the nearby page and asks the
     * adapter to redraw.
     */
    private void showResultFragment(int pos) {
        BaseFragment fragment;

        if (pos == 1)
            fragment = new ScontiVicinoListaFragment();
        else
            fragment = new ScontiVicinoMappaFragment();

        pagerAdapter.setCurrentFragment(fragment);
        // Needed so the pager replaces the displayed fragment with the new one.
        pagerAdapter.notifyDataSetChanged();
    }

    // ----------------------------------------------------------------------------------------------------------------
    //  Getter Setter
    // ----------------------------------------------------------------------------------------------------------------

    public ArrayList<FiltriSconti> getFilters() {
        // Returns the live list, not a copy; it can be the empty list while the category request
        // is still running.
        return filters;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public Location getMapLocation() {
        return mapLocation;
    }

    public void setMapLocation(Location location) {
        mapLocation = location;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public CustomClearableEditText getSearchView() {
        return mEtSearch;
    }

    public int getFilterMode() {
        return filterMode;
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    // ----------------------------------------------------------------------------------------------------------------
    //  Position
    // ----------------------------------------------------------------------------------------------------------------
    private void recoverPosition(boolean alwaysShow) {
        // Location flow: connect the client, use the last known location if already connected,
        // and, when alwaysShow is true, check location settings; without permission it asks for it
        // and resumes from onRequestPermissionsResult.
        AppLog.verbose(logTag, "recoverPosition");

        // The fragment may already be detached when a callback brings it here, so it leaves early.
        if (context == null)
            return;

        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            // Built once and reused; it reports back to this fragment through onConnected and
            // onConnectionFailed.
            if (googleApiClient == null) {
                googleApiClient = new GoogleApiClient.Builder(getContext())
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
            }

            // Connecting is asynchronous, so on the first call isConnected below is usually false
            // and the position arrives later through onConnected.
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // 30000 ms between updates and 5000 ms fastest; this request only feeds the settings
            // check, not actual updates.
            locationRequest.setInterval(30000);
            locationRequest.setFastestInterval(5000);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // The builder is used only when alwaysShow is true, when checkLocationSettings runs
            // below.
            builder.setAlwaysShow(alwaysShow);

            // Last known location can be null even when connected; the held location is then kept.
            Location location = googleApiClient.isConnected() ? LocationServices.FusedLocationApi.getLastLocation(googleApiClient) : null;
            if (location != null) {
                currentLocation = location;
                // Only the map and list fragments take a location; the online page ignores it.
                Fragment fragment = pagerAdapter.getItem(currentPage);

                if (fragment instanceof ScontiVicinoMappaFragment) {
                    ((ScontiVicinoMappaFragment) fragment).setLocation(currentLocation);
                } else if (fragment instanceof ScontiVicinoListaFragment) {
                    ((ScontiVicinoListaFragment) fragment).setLocation(currentLocation);
                }
            }

            // The settings check runs only on forced calls, that is from onConnected or after
            // permission is granted.
            if (alwaysShow) {
                PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
                result.setResultCallback(new ResultCallback() {
                    @Override
                    public void onResult(@NonNull Result result) {
                        handleSettingsResult((LocationSettingsResult) result);
                    }

                    public void handleSettingsResult(LocationSettingsResult result) {
                        final Status status = result.getStatus();

                        // Looked up when the result arrives, so it targets the page current at
                        // that moment rather than when the check began.
                        Fragment fragment = pagerAdapter.getItem(currentPage);

                        switch (status.getStatusCode()) {
                            // In all three handled cases the current nearby fragment gets
                            // currentLocation, which may still be the default.
                            case LocationSettingsStatusCodes.SUCCESS:
                                AppLog.debug(logTag, "SUCCESS");
                                if (fragment instanceof ScontiVicinoMappaFragment) {
                                    ((ScontiVicinoMappaFragment) fragment).setLocation(currentLocation);
                                } else if (fragment instanceof ScontiVicinoListaFragment) {
                                    ((ScontiVicinoListaFragment) fragment).setLocation(currentLocation);
                                }
                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Opens the system dialog to turn on location with request
                                    // code 1000; a failure to send it is ignored.
                                    status.startResolutionForResult((Activity) context, 1000);
                                } catch (IntentSender.SendIntentException e) {
                                }

                                AppLog.debug(logTag, "RESOLUTION_REQUIRED");
                                // Closes a loading dialog that requestLocation may have opened.
                                DialogUtils.hideLoading();
                                if (fragment instanceof ScontiVicinoMappaFragment) {
                                    ((ScontiVicinoMappaFragment) fragment).setLocation(currentLocation);
                                } else if (fragment instanceof ScontiVicinoListaFragment) {
                                    ((ScontiVicinoListaFragment) fragment).setLocation(currentLocation);
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                AppLog.debug(logTag, "SETTINGS_CHANGE_UNAVAILABLE");
                                DialogUtils.hideLoading();
                                if (fragment instanceof ScontiVicinoMappaFragment) {
                                    ((ScontiVicinoMappaFragment) fragment).setLocation(currentLocation);
                                } else if (fragment instanceof ScontiVicinoListaFragment) {
                                    ((ScontiVicinoListaFragment) fragment).setLocation(currentLocation);
                                }
                                break;
                        }
                    }
                });
            }

        } else {
            // Request code 13 is matched in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 13);
        }
    }

    /**
     * Requests location updates but keeps only the first fix: the listener pushes it to the
     * current nearby fragment and then unregisters itself.
     */
    protected void requestLocation() {
        LocationRequest mLocationRequest;
        // 20 s interval and 2 s fastest interval.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(20 * 1000)
                .setFastestInterval(2 * 1000);

        // Leaves when neither fine nor coarse location is granted, before the loading dialog
        // opens.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Hidden when the first fix arrives or by the settings callbacks in recoverPosition.
        DialogUtils.showLoading((Activity) context);

        LocationListener mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // currentLocation is overwritten with the fresh fix and sent to the map or list
                // fragment now current.
                DialogUtils.hideLoading();
                currentLocation = location;
                Fragment fragment = pagerAdapter.getItem(currentPage);

                if (fragment instanceof ScontiVicinoMappaFragment) {
                    ((ScontiVicinoMappaFragment) fragment).setLocation(currentLocation);
                } else if (fragment instanceof ScontiVicinoListaFragment) {
                    ((ScontiVicinoListaFragment) fragment).setLocation(currentLocation);
                }

                // Removing the listener after the first fix keeps it one-shot.
                if (googleApiClient != null) {
                    LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
                }
            }
        };

        // Uses the client that onConnected has just connected, since that is where this method is
        // called.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, mLocationListener);
    }

    // ----------------------------------------------------------------------------------------------------------------
    //  Listeners
    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppLog.verbose(logTag, "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the request made by recoverPosition (code 13) is handled; when granted, the flow
        // restarts with the forced settings check.
        if (requestCode == 13) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppLog.debug(logTag, "onRequestPermissionsResult:PERMISSION_GRANTED");
                this.recoverPosition(true);
            } else {
                // When denied, the default or last held location stays in use.
                AppLog.debug(logTag, "onRequestPermissionsResult:PERMISSION_DENIED");
            }
        }
    }

    /**
     * Runs once the client connects: re-runs recoverPosition with the settings check and a client
     * that now can return a last location, then asks for one fresh fix.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        AppLog.verbose(logTag, "onConnected");
        this.recoverPosition(true);
        requestLocation();
    }

    /**
     * Suspension and failure are only logged; the default or last held location stays in use.
     */
    @Override
    public void onConnectionSuspended(int i) {
        AppLog.verbose(logTag, "onConnectionSuspended " + i);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        AppLog.verbose(logTag, "onConnectionFailed");
    }

    /**
     * Called when the search box's clear button is used; it re-runs the search with the now-empty
     * text on the current page.
     */
    @Override
    public void onClear() {
        AppLog.verbose(logTag, "onClearText");
        performSearch();
    }

    /**
     * Only logs; live text handling is done by the method bound with OnTextChanged.
     */
    @Override
    public void onTextChange(String text) {
        AppLog.verbose(logTag, "onTextChanged");
    }

    /**
     * Layout inflated for this fragment's view.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sconti;
    }
}
