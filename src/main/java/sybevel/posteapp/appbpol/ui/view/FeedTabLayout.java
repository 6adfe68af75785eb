/*
 * Fills a SmartTabLayout with tabs built from a list of strings by reaching into the superclass's
 * private tabStrip, tabProvider and onTabClickListener fields and its scrollToTab method through
 * reflection. addTabs stores the list. populateTabFromArray then clears the strip, installs a
 * TabViewCreator as provider, creates one view per title, attaches a TabClickListener to it and
 * appends it. After 100 ms it scrolls to and selects the last tab. TabClickListener and selectTab
 * walk the same strip children and mark only the matching one as selected. Reflection failures are
 * printed and that step is skipped, except a missing tab view, which throws.
 */
package sybevel.posteapp.appbpol.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;

public class FeedTabLayout extends SmartTabLayout {

    private ArrayList<String> tabs;
    /**
     * Reference to this instance used by the inner click listener and the scroll and select
     * helpers. The lookups call getClass().getSuperclass() on it, so they expect SmartTabLayout to
     * be the direct superclass of the runtime class.
     */
    private FeedTabLayout feedTabLayout = this;

    public FeedTabLayout(Context context) {
        super(context);
    }

    public FeedTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null list is rejected with NegativeArraySizeException before any tab is touched. Otherwise
     * the list replaces the previous one and the strip is rebuilt from scratch.
     */
    public void addTabs(ArrayList<String> tabs) {

        if(tabs == null) {
            throw new NegativeArraySizeException();
        }

        this.tabs = tabs;
        populateTabFromArray();
    }

    private void populateTabFromArray() {

        try {
            // The lookup goes through the superclass because tabStrip is declared there, and
            // getDeclaredField does not search inherited fields.
            Field tabStripField = this.getClass().getSuperclass().getDeclaredField("tabStrip");
            tabStripField.setAccessible(true);

            // removeAllViews is looked up two superclass levels above the strip's runtime class,
            // where it is declared. Clearing first means repeated addTabs calls replace the tabs
            // instead of appending to them.
            Method removeAllViewsMethod = tabStripField.get(this).getClass().getSuperclass().getSuperclass().getDeclaredMethod("removeAllViews");
            removeAllViewsMethod.invoke(tabStripField.get(this));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        for(int i=0; i < tabs.size(); i++) {

            View tabView = null;

            try {
                Field tabProviderField =  this.getClass().getSuperclass().getDeclaredField("tabProvider");
                tabProviderField.setAccessible(true);
                // The provider is reinstalled on every loop pass, so each title is inflated from
                // custom_tablayout_baloon_grey with its text placed in customTextView.
                tabProviderField.set(this,new FeedTabLayout.TabViewCreator(this.getContext(), R.layout.custom_tablayout_baloon_grey, R.id.customTextView));


                Field tabStripField = this.getClass().getSuperclass().getDeclaredField("tabStrip");
                tabStripField.setAccessible(true);

                tabProviderField.setAccessible(true);
                // Uses the two-argument createTabView declared by TabViewCreator, not the
                // adapter-based interface method, which returns null. The strip is passed as the
                // container so the inflated view gets its layout parameters.
                Method createTabViewMethod = tabProviderField.get(this).getClass().getDeclaredMethod("createTabView", ViewGroup.class, String.class);
                tabView = (View) createTabViewMethod.invoke(tabProviderField.get(this),tabStripField.get(this), tabs.get(i));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // A reflection failure above leaves tabView null, which stops the build with an
            // exception rather than adding a missing tab.
            if (tabView == null) {
                throw new IllegalStateException("tabView is null.");
            }

            tabView.setOnClickListener(new TabClickListener());

            try {
                Field tabStripField = this.getClass().getSuperclass().getDeclaredField("tabStrip");
                tabStripField.setAccessible(true);
                // getMethod searches public inherited methods, so addView(View) is found even
                // though the lookup starts higher up the hierarchy.
                Method addViewMethod = tabStripField.get(this).getClass().getSuperclass().getSuperclass().getMethod("addView",View.class);
                addViewMethod.invoke(tabStripField.get(this),tabView);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // Posted with a 100 ms delay so the scroll and selection run after this call returns and
        // the new children have had time to be laid out. Example: with ["A","B","C"], tab 2 is
        // scrolled to and selected. With an empty list the position is -1, and selectTab leaves
        // every child unselected.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroolToTab(tabs.size() - 1);
                selectTab(tabs.size() - 1);
            }
        }, 100);
    }

    /**
     * Same delayed scroll and select as after populating, for any position. A position outside the
     * strip selects no child.
     */
    public void scrollAndSelectdTab(final int position) {
        this.postDelayed(new Runnable() {
            @Override
            public void run() {

                scroolToTab(position);
                selectTab(position);
            }
        }, 100);
    }


    /**
     * Replaces the library's click handling for each tab. It finds the clicked view's index among
     * the strip children, marks only that child as selected, notifies the superclass's
     * onTabClickListener with the index if one is set, and scrolls to it.
     */
    private class TabClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            try {
                Field tabStripField = feedTabLayout.getClass().getSuperclass().getDeclaredField("tabStrip");
                tabStripField.setAccessible(true);

                Method childCountMethod = tabStripField.get(feedTabLayout).getClass().getSuperclass().getSuperclass().getDeclaredMethod("getChildCount");
                int childCount = (Integer) childCountMethod.invoke(tabStripField.get(feedTabLayout));

                for (int i = 0; i < childCount; i++) {
                    Method getChildAtMethod = tabStripField.get(feedTabLayout).getClass().getSuperclass().getSuperclass().getDeclaredMethod("getChildAt",int.class);
                    View child = (View) getChildAtMethod.invoke(tabStripField.get(feedTabLayout), i);
                    child.setSelected(v == child);

                    if (v == child) {
                        Field onTabClickListenerField = feedTabLayout.getClass().getSuperclass().getDeclaredField("onTabClickListener");
                        onTabClickListenerField.setAccessible(true);

                        if (onTabClickListenerField.get(feedTabLayout) != null) {
                            // The method is looked up on the listener's concrete class, so that
                            // class must declare onTabClicked(int) itself; an inherited
                            // implementation is not found. That class is anonymous, hence not
                            // public: the method is made accessible before the call.
                            Method onTabClickedMethod = onTabClickListenerField.get(feedTabLayout).getClass().getDeclaredMethod("onTabClicked",int.class);
                            onTabClickedMethod.setAccessible(true);
                            onTabClickedMethod.invoke(onTabClickListenerField.get(feedTabLayout), i);
                        }
                        scroolToTab(i);

                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Calls the superclass's private scrollToTab with offset 0, so the strip is placed exactly at
     * the tab rather than partway toward the next one.
     */
    private void scroolToTab(int position) {
        try {
            Method scrollToTabMethod = feedTabLayout.getClass().getSuperclass().getDeclaredMethod("scrollToTab", int.class, float.class);
            scrollToTabMethod.setAccessible(true);
            scrollToTabMethod.invoke(feedTabLayout,position, 0f);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every strip child and sets selected only on the one whose index equals position,
     * clearing the selection from all others.
     */
    private void selectTab(int position) {
        try {
            Field tabStripField = feedTabLayout.getClass().getSuperclass().getDeclaredField("tabStrip");
            tabStripField.setAccessible(true);

            Method childCount = tabStripField.get(feedTabLayout).getClass().getSuperclass().getSuperclass().getDeclaredMethod("getChildCount");
            int count = (Integer) childCount.invoke(tabStripField.get(feedTabLayout));

            for(int i = 0; i< count; i++) {
                Method getChildAtMethod = tabStripField.get(feedTabLayout).getClass().getSuperclass().getSuperclass().getDeclaredMethod("getChildAt",int.class);
                View child = (View) getChildAtMethod.invoke(tabStripField.get(feedTabLayout), i);
                child.setSelected(i == position);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab provider that inflates a given layout and writes the title into a given text view. A
     * value of -1 for either id means it is not set.
     */
    class TabViewCreator implements SmartTabLayout.TabProvider {
        private final LayoutInflater inflater;

        private final int tabViewLayoutId;

        private final int tabViewTextViewId;

        /**
         * Private, but still reachable from the enclosing class, which is the only place that
         * creates it.
         */
        private TabViewCreator(Context context, int tabViewLayoutId, int tabViewTextViewId) {
            this.inflater = LayoutInflater.from(context);
            this.tabViewLayoutId = tabViewLayoutId;
            this.tabViewTextViewId = tabViewTextViewId;
        }


        /**
         * With no layout id this returns null. If the text view id is unset or not found, the
         * inflated root is used as the title view when it is itself a TextView. Otherwise the
         * title is not set.
         */
        public View createTabView(ViewGroup container, String title) {
            View tabView = null;
            TextView tabTitleView = null;

            if (tabViewLayoutId != -1) {
                tabView = inflater.inflate(tabViewLayoutId, container, false);
            }

            if (tabViewTextViewId != -1 && tabView != null) {
                tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            if (tabTitleView != null) {
                tabTitleView.setText(title);
            }

            return tabView;
        }

        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            return null;
        }

    }

}
