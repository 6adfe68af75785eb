/*
 * Tab layout that starts scrollable and centered, and switches to fixed, evenly filled tabs when
 * it holds three or fewer. By default it hides its last tab by collapsing it to zero width and
 * disabling its title. Every layout pass reapplies one bold typeface asset to each tab title,
 * while the size and last-tab changes run only on passes where the bounds changed. Call
 * setLastEnable(true) before layout to keep the last tab visible.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import sybevel.posteapp.melvetor.utils.TypefaceCache;

public class CaroselloTabLayout extends TabLayout {

  private LinearLayout.LayoutParams tabItemParams;

  private boolean lastTabEnabled = false;

  public CaroselloTabLayout(final Context context) {
    super(context);
    configureTabs();
  }

  public CaroselloTabLayout(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    configureTabs();
  }

  public CaroselloTabLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    configureTabs();
  }

  private void configureTabs() {
    setTabMode(TabLayout.MODE_SCROLLABLE);
    setTabGravity(TabLayout.GRAVITY_CENTER);
    tabItemParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
    );
    // Replaces the WRAP_CONTENT width so any view given these params collapses to zero width.
    tabItemParams.width = 0;
  }

  @Override protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
    super.onLayout(changed, l, t, r, b);
    // The first child is the internal strip that holds one view per tab.
    ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
    applyTabTypeface();

    if (changed) {
      // Example with two tabs: the layout widens to match its parent and the two tabs share that
      // width evenly.
      if (slidingTabStrip.getChildCount() <= 3) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(lp);
        setTabMode(TabLayout.MODE_FIXED);
        setTabGravity(TabLayout.GRAVITY_FILL);
      }
      if (!lastTabEnabled) {
        View lastTab = slidingTabStrip.getChildAt(slidingTabStrip.getChildCount() - 1);
        if (lastTab != null) {
          // Relies on the tab view holding its title TextView at index 1.
          TextView title = (TextView) ((ViewGroup) lastTab).getChildAt(1);
          title.setEnabled(false);
          title.setLayoutParams(tabItemParams);
          lastTab.setLayoutParams(tabItemParams);
        }
      }
      // Clears the strip's start and end padding so the tabs sit flush with the edges.
      ViewCompat.setPaddingRelative(getChildAt(0), 0, 0, 0, 0);
    }
  }

  private void applyTabTypeface() {
    ViewGroup viewGroup = ((ViewGroup) getChildAt(0));
    int tabsCount = viewGroup.getChildCount();
    for (int j = 0; j < tabsCount; j++) {
      ViewGroup tabViewChild = (ViewGroup) viewGroup.getChildAt(j);
      int tabChildsCount = tabViewChild.getChildCount();
      for (int i = 0; i < tabChildsCount; i++) {
        View tabViewChildChild = tabViewChild.getChildAt(i);
        if (tabViewChildChild instanceof TextView) {
          ((TextView) tabViewChildChild).setTypeface(TypefaceCache.getTypeface("fonts/Latinotype-Texta-Bold.otf", getContext()), Typeface.NORMAL);
        }
      }
    }
  }

  public void setLastEnable(boolean enabled) {
    lastTabEnabled = enabled;
  }
}
