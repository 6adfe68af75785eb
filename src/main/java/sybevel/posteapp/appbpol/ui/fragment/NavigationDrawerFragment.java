/*
 * Builds and drives the side menu. onCreateView inflates the layout and binds the views.
 * onViewCreated then wires each MenuItem in the menu container to one shared click callback and
 * fills a second list with one entry per app from AppsPosteProvider. The host must call setUp to
 * attach a DrawerLayout and a toggle; until then closeDrawer and openDrawer skip the drawer
 * itself. A stack of selected items, seeded with the home entry, decides whether a click reaches
 * the OnMenuItemSelectedListener as a new selection or as a reselection. The host can also reset
 * or force the current item and set a badge.
 */
package sybevel.posteapp.appbpol.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.Locale;
import java.util.Stack;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.appconfig.AppsPoste;
import sybevel.posteapp.appbpol.model.appconfig.AppsPosteProvider;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.view.menuitem.MenuItem;
import sybevel.posteapp.appbpol.utils.view.menuitem.MenuItemClickCallback;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.PackageLauncher;
import sybevel.posteapp.melvetor.utils.view.FontIconSpans;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

  /**
   * Set in onAttach only when the host activity implements the callbacks interface, otherwise left
   * null, and cleared again in onDetach.
   */
  private NavigationDrawerCallbacks callbacks;
  /**
   * Inflated layout, kept so setViewVisibility can look up views by id.
   */
  private View rootView;
  @BindView(R.id.ll_menu_container)
  protected LinearLayout mMenuContainer;
  @BindView(R.id.ll_apps_poste)
  protected LinearLayout llAppsPoste;
  @BindView(R.id.ll_menuitem_close)
  LinearLayout mLlMenuClose;
  /**
   * May be null; the click callback checks it before every call.
   */
  OnMenuItemSelectedListener menuItemListener;

  /**
   * Callback
   */
  protected MenuItemClickCallback menuItemClickListener = new MenuItemClickCallback() {
    // Shared by every MenuItem in the menu container. Example: with home on top of the stack,
    // tapping home reports reselected true and leaves the stack as it is, while tapping another
    // selectable item pushes it and reports false.
    @Override
    public void onItemClick(MenuItem menuItem) {
      // Selecting item
      if (menuItem.isSelectable()) {
        // The stack is empty only when onViewCreated found no home item and nothing has been
        // pushed since, so the first click becomes the first entry.
        if (menuItemStack.size() > 0) {
          // Compares view ids only with the top entry. The stack keeps growing with each different
          // selection and is never popped here.
          if (menuItemStack.peek().getId() != menuItem.getId()) {
            menuItemStack.push(menuItem);
            if (menuItemListener != null) {
              menuItemListener.onMenuItemSelected(menuItem, false);
            }
          } else {
            if (menuItemListener != null) {
              menuItemListener.onMenuItemSelected(menuItem, true);
            }
          }
        } else {
          menuItemStack.push(menuItem);
          if (menuItemListener != null) {
            menuItemListener.onMenuItemSelected(menuItem, false);
          }
        }

        // Runs for every selectable click, whether new or reselected, so only the clicked item
        // escapes unselect.
        unselectOtherItems(menuItem);
      } else // Not selectable, but the listener is notified anyway
      {
        // Non-selectable items leave both the stack and the selection state untouched.
        if (menuItemListener != null) {
          menuItemListener.onMenuItemSelected(menuItem, false);
        }
      }
      // Every click closes the drawer, selectable or not; before setUp this does nothing.
      closeDrawer();
    }
  };

  /**
   * Walks only the direct children of the container and skips children that are not MenuItems.
   * Matching is by view id, so any item sharing the given id is left alone.
   */
  private void unselectOtherItems(MenuItem menuItem) {
    for (int i = 0; i < mMenuContainer.getChildCount(); i++) {
      if (mMenuContainer.getChildAt(i) instanceof MenuItem) {
        MenuItem checkItem = (MenuItem) mMenuContainer.getChildAt(i);
        if (menuItem.getId() != checkItem.getId()) {
          checkItem.unselect();
        }
      }
    }
  }

  public void setMenuItemListener(OnMenuItemSelectedListener menuItemListener) {
    this.menuItemListener = menuItemListener;
  }

  /**
   * Created in setUp; it receives the drawer's open and close events and configuration changes.
   */
  private ActionBarDrawerToggle drawerToggle;

  private DrawerLayout drawerLayout;
  private View drawerView;
  /**
   * Read from the "navigation_drawer_learned" preference in onCreate and set to true on the first
   * drawer open.
   */
  private boolean drawerLearned;
  /**
   * True when the fragment was recreated from a saved bundle; setUp uses it with drawerLearned to
   * decide whether to close the drawer.
   */
  private boolean fromSavedState;
  /**
   * Defaults to -1 and is round-tripped through the saved-state bundle under
   * "selected_navigation_drawer_position".
   */
  private int selectedPosition = -1;

  /**
   * History of selected items; the top entry is the one the click callback treats as current.
   */
  private Stack<MenuItem> menuItemStack = new Stack<>();

  /**
   * Runs after onCreateView, so the ButterKnife-bound containers are already set when this reads
   * them.
   */
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initAccessibilityMenuClose();
    // Initializing views
    for (int i = 0; i < mMenuContainer.getChildCount(); i++) {
      if (mMenuContainer.getChildAt(i) instanceof MenuItem) {
        MenuItem menuItem = (MenuItem) mMenuContainer.getChildAt(i);

        // Finding the home item starts a fresh stack, so recreating the view discards the earlier
        // selection history.
        if (mMenuContainer.getChildAt(i).getId() == R.id.home) {
          if (menuItemStack != null) {
            menuItemStack = new Stack<>();
          }
          menuItemStack.add(menuItem);
        }

        // All menu items share one callback, which keeps the stack and the selection logic in one
        // place.
        menuItem.setOnClickCallback(menuItemClickListener);
      }
    }
    // Cleared first so that recreating the view does not append a second copy of each app entry.
    llAppsPoste.removeAllViews();
    for (final AppsPoste ap : AppsPosteProvider.get()) {
      final MenuItem menuItem = new MenuItem(getContext());
      menuItem.getTextView().setText(ap.getTitolo());
      // The app title is inserted into an accessibility format string, formatted with
      // Locale.ITALY.
      menuItem.setContentDescription(
          String.format(Locale.ITALY, getString(R.string.acs_navigationdrawer_altreapp),
              ap.getTitolo()));
      menuItem.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Tapping an entry launches the other app by its package name through PackageLauncher.
          PackageLauncher.openApp(getActivity(), ap.getPackageName());
        }
      });
      llAppsPoste.addView(menuItem);
      // Glide loads the icon from its URL asynchronously into the item's icon view; dontAnimate
      // skips the fade-in.
      Glide.with(this.getContext())
          .load(ap.getUrlIcona())
          .dontAnimate()
          .into(menuItem.getIconView());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Read in the flag indicating whether or not the user has demonstrated awareness of the
    // drawer.
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
    // Defaults to false, so a fresh install counts as not yet having opened the drawer.
    drawerLearned = sp.getBoolean("navigation_drawer_learned", false);

    if (savedInstanceState != null) {
      // Restores the value written under the same key in onSaveInstanceState.
      selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
      fromSavedState = true;
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setHasOptionsMenu(true);
    // onActivityCreated runs after onCreateView, so getView() already returns the inflated layout.
    // The settings icon's click here only closes the drawer.
    getView().findViewById(R.id.iv_settings).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        closeDrawer();
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    rootView = inflater.inflate(
        R.layout.fragment_navigation_drawer, container, false);
    // Binding must happen here, before onViewCreated reads the bound containers.
    ButterKnife.bind(this, rootView);
    TextView textViewVersion = rootView.findViewById(R.id.tv_version);
    TextView textViewSybeVel = rootView.findViewById(R.id.tv_poste_itliane);
    TextView textViewWelcome = rootView.findViewById(R.id.tv_username_nav);
    // The stub environment shows a fixed placeholder user name
    if (SettingsActivity.getWsList(getActivity()) == ConstantsLogin.WS_LIST.STUB) {
      textViewWelcome.setText("Maria Rossi");
    } else {
      textViewWelcome.setText(AppUiUtils.getUserDisplayName(getActivity(), false));
    }
    String text =
        getString(R.string.applicazione_ufficiale) + " ";
    // The label ends with a space and is styled through FontIconSpans with an empty icon string, a
    // color and a text size taken from resources.
    textViewSybeVel.setText(
        FontIconSpans.createIconAndTextFont(getActivity(), text, "", R.color.blue_poste,
            R.dimen.font_13_sp));
    textViewVersion.setText(
        getString(R.string.app_version, "13.5.7"));
    return rootView;
  }

  /**
   * The close row is set up only when accessibility or touch exploration is on, giving
   * screen-reader users a focusable way to close the drawer. Otherwise the row keeps the
   * visibility it has in the layout.
   */
  private void initAccessibilityMenuClose() {
    AccessibilityManager accessibilityManager =
        (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
    // A null system service counts as accessibility being off.
    boolean isAccessibilityEnabled = accessibilityManager != null
        && accessibilityManager.isEnabled();
    boolean isTouchExplorationEnabled = accessibilityManager != null
        && accessibilityManager.isTouchExplorationEnabled();
    if (isAccessibilityEnabled || isTouchExplorationEnabled) {
      mLlMenuClose.setVisibility(View.VISIBLE);
      ImageView iv = mLlMenuClose.findViewById(R.id.iv_icon);
      TextView tv = mLlMenuClose.findViewById(R.id.tv_text);
      iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_tutorial));
      tv.setText(getString(R.string.acs_navigationdrawer_menuclose));
      mLlMenuClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          closeDrawer();
        }
      });
    }
  }

  /**
   * Returns false until setUp has stored a DrawerLayout.
   */
  public boolean isDrawerOpen() {
    return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
  }

  public void closeDrawer() {
    if (drawerLayout != null) {
      drawerLayout.closeDrawer(drawerView);
    }
  }

  /**
   * Hides the soft keyboard once the drawer is opening. Tracking runs even when setUp has not been
   * called yet.
   */
  public void openDrawer() {
    if (drawerLayout != null) {
      drawerLayout.openDrawer(drawerView);
      AppUtils.hideKeyboard(getActivity(), getView());
    }
    // Both trackers record a side-menu screen view on every call.
    AdobeTracker.getInstance().track(AppPages.sideMenu);
    AnalyticsTracker.track("home/menu_laterale.app", "Menu laterale", AnalyticsTracker.EventType.SCREEN_VIEW,
        new StringPair("DCSext.appversion", "1.0"),
        new StringPair("WT.cg_n", "Menu laterale"));
  }

  /**
   * Opening through here records tracking; closing does not.
   */
  public void toggleDrawer() {
    if (isDrawerOpen()) {
      closeDrawer();
    } else {
      openDrawer();
    }
  }

  /**
   * Users of this fragment must call this method to set up the navigation drawer interactions.
   */
  public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
    // fragmentId is the id of the drawer view in the activity's layout, so the fragment must
    // already be attached for getActivity to work.
    drawerView = getActivity().findViewById(fragmentId);
    this.drawerLayout = drawerLayout;
    // Locked closed, the drawer cannot be swiped open; it opens only through code, such as
    // openDrawer or the toolbar button.
    this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout,
        toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

      @Override
      public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Drawer events can arrive after the fragment is removed, when getActivity would return
        // null.
        if (!isAdded()) {
          return;
        }
        getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
      }

      @Override
      public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (!isAdded()) {
          return;
        }

        // Only the first open writes the flag; apply saves it to preferences asynchronously.
        if (!drawerLearned) {
          drawerLearned = true;
          PreferenceManager
              .getDefaultSharedPreferences(getActivity())
              .edit()
              .putBoolean("navigation_drawer_learned", true)
              .apply();
        }

        getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
      }
    };

    // With the indicator disabled, toolbar navigation clicks go to the listener below instead of
    // the toggle's default handling.
    drawerToggle.setDrawerIndicatorEnabled(false);
    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu,
        getActivity().getTheme());
    drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens or closes the start-gravity drawer on the layout directly, so toolbar taps skip
        // openDrawer's keyboard hiding and tracking.
        if (NavigationDrawerFragment.this.drawerLayout
            .isDrawerVisible(Gravity.START)) {

          NavigationDrawerFragment.this.drawerLayout.closeDrawer(Gravity.START);
        } else {
          NavigationDrawerFragment.this.drawerLayout.openDrawer(Gravity.START);
        }
      }
    });

    // On a first run that is not restored from saved state, the drawer is explicitly closed.
    if (!drawerLearned && !fromSavedState) {
      this.drawerLayout.closeDrawer(drawerView);
    }

    // Posting defers syncState until after the layout has restored its drawer state, so the
    // toolbar indicator matches it.
    this.drawerLayout.post(new Runnable() {
      @Override
      public void run() {
        drawerToggle.syncState();
      }
    });

    // Replaces any earlier drawer listener, so the toggle's callbacks above are the ones that
    // receive open and close events.
    this.drawerLayout.setDrawerListener(drawerToggle);

  }

  /**
   * Helper method setting the visibility of a view.
   *
   * @param view   view to be set
   * @param status status to be set
   */
  public void setViewVisibility(int view, boolean status) {
    // true makes the view VISIBLE and false makes it GONE, so it takes no space. The id must exist
    // under rootView.
    rootView.findViewById(view).setVisibility(status ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // The cast throws for hosts that do not implement NavigationDrawerCallbacks; the catch
      // leaves callbacks null.
      callbacks = (NavigationDrawerCallbacks) activity;
    } catch (ClassCastException e) {

    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    callbacks = null;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved under the key that onCreate reads back.
    outState.putInt("selected_navigation_drawer_position", selectedPosition);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Lets the toggle refresh its toolbar indicator after the configuration change.
    drawerToggle.onConfigurationChanged(newConfig);
  }

  /**
   * Callbacks interface for the activity hosting this fragment.
   */
  public static interface NavigationDrawerCallbacks {

  }

  /**
   * Reset the Menu State to "home" and unselect all other
   * items
   */
  public void resetToHome() {
    // Selecting item
    MenuItem homeItem = null;
    // Marks the item with id home as selected and remembers it as the new stack base.
    for (int i = 0; i < mMenuContainer.getChildCount(); i++) {
      if (mMenuContainer.getChildAt(i) instanceof MenuItem) {
        MenuItem menuItem = (MenuItem) mMenuContainer.getChildAt(i);
        if (menuItem.getId() == R.id.home) {
          menuItem.select();
          homeItem = menuItem;
        }
      }
    }

    // The history is replaced by a single entry, so the next tap on home counts as a reselection.
    menuItemStack = new Stack<>();
    menuItemStack.push(homeItem);

    unselectOtherItems(homeItem);
  }

  public void selectMenuItem(int id) {
    // Selecting item
    for (int i = 0; i < mMenuContainer.getChildCount(); i++) {
      if (mMenuContainer.getChildAt(i) instanceof MenuItem) {
        MenuItem menuItem = (MenuItem) mMenuContainer.getChildAt(i);
        if (menuItem.getId() == id) {
          // Fires the item's click listener as if the user had tapped it, instead of only setting
          // its state.
          menuItem.callOnClick();
        }
      }
    }
  }

  /**
   * Notifies the listener with reselected false without touching the stack, the selection or the
   * drawer. setMenuItemListener must have been called first, because there is no null check here.
   */
  public void dispatchMenuItemSelected(int id) {
    for (int i = 0; i < mMenuContainer.getChildCount(); i++) {
      if (mMenuContainer.getChildAt(i) instanceof MenuItem) {
        MenuItem menuItem = (MenuItem) mMenuContainer.getChildAt(i);
        if (menuItem.getId() == id) {
          menuItemListener.onMenuItemSelected(menuItem, false);
        }
      }
    }
  }

  /**
   * Select the given menu item, reset the Menu State to it and unselect all other items
   */
  public void setCurrentMenuItem(int id) {
    // Selecting item
    for (int i = 0; i < mMenuContainer.getChildCount(); i++) {
      if (mMenuContainer.getChildAt(i) instanceof MenuItem) {
        MenuItem menuItem = (MenuItem) mMenuContainer.getChildAt(i);
        if (menuItem.getId() == id) {
          // Unlike selectMenuItem, this changes state only: the listener is not notified and the
          // drawer is left as it is.
          menuItem.select();
          menuItemStack = new Stack<>();
          menuItemStack.push(menuItem);
          unselectOtherItems(menuItem);
        }
      }
    }
  }

  public void setShowcaseBadge(int notificationCount) {
    for (int i = 0; i < mMenuContainer.getChildCount(); i++) {
      if (mMenuContainer.getChildAt(i) instanceof MenuItem) {
        MenuItem menuItem = (MenuItem) mMenuContainer.getChildAt(i);
        // Only the item with id showcase gets the badge; the count is passed on unchanged.
        if (menuItem.getId() == R.id.showcase) {
          menuItem.setBadgeNumber(notificationCount);
        }
      }
    }
  }

  public interface OnMenuItemSelectedListener {
    /**
     * Indicates that a menu item has been selected
     * @param menuItem The menu item selected
     * @param reselected Indicates whether the menu item was selected when it's already selected
     */
    void onMenuItemSelected(MenuItem menuItem, boolean reselected);
  }

}
