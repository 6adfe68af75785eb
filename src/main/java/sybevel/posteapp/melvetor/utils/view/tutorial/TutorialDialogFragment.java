/*
 * Shows a list of TutorialView settings as a swipeable dialog, with one TutorialPageFragment per
 * entry, a page indicator, a title line and an optional close row. setTutorials, and
 * setCloseHidden if needed, must be called before the view is created, because onViewCreated hands
 * off to bindViews, which reads both. bindViews builds the pager adapter on the child fragment
 * manager and publishes a dismiss callback in a static field, which onDestroyView clears. onResume
 * then sizes the window to nearly the full screen.
 */
package sybevel.posteapp.melvetor.utils.view.tutorial;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.melvetor.utils.R;

public class TutorialDialogFragment extends AppCompatDialogFragment {

    private TabLayout indicator;
    private View rootView;
    private ViewPager pager;
    private LinearLayout closeLayout;
    private TutorialPagerAdapter pagerAdapter;
    private TextView titleView;
    private boolean closeHidden = false;
    private ArrayList<TutorialView> tutorials;
    /**
     * Static, so it refers to whichever dialog bound its views last, until that view is destroyed.
     */
    public static TutorialView.ButtonCallback dismissCallback;
    /**
     * Kept so that onDestroyView can tell whether the static dismissCallback still belongs to this
     * instance.
     */
    private TutorialView.ButtonCallback ownDismissCallback;

    private static int defaultIndex = 1;

    public void setTutorials(ArrayList<TutorialView> tutorials) {
        this.tutorials = tutorials;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tutorial_dialog,container);
        return rootView;
    }

    @Override
    public void onResume() {
        int width;
        int height;
        WindowManager wm = getActivity().getWindowManager();
        // From API 13 the Point-based getSize is used; older levels fall back to Display.getWidth
        // and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
            height = size.y;
        } else {
            Display d = wm.getDefaultDisplay();
            width = d.getWidth();
            height = d.getHeight();
        }
        Window window = getDialog().getWindow();

            // Leaves a 36-pixel margin in each dimension: a 1080x1920 screen gives a 1044x1884
            // window, which the next line centres.
            window.setLayout(width - 36, height-36);
            window.setGravity(Gravity.CENTER);

        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }

    private void bindViews(View view) {
        // With no list nothing is bound: no listeners, no adapter and no static dismiss callback,
        // so the layout keeps its defaults.
        if (tutorials == null)
            return;

        pager = view.findViewById(R.id.ass_pager);
        titleView = view.findViewById(R.id.tv_title);
        closeLayout = view.findViewById(R.id.ll_close);
        indicator = getView().findViewById(R.id.view_pager_indicator);

        if (tutorials.size() > 1)
            indicator.setupWithViewPager(pager, true);
        indicator = view.findViewById(R.id.view_pager_indicator);
        // The indicator is hidden only for exactly one page, so an empty list still leaves it
        // visible.
        if (tutorials.size() == 1)
            indicator.setVisibility(View.GONE);
        else
            indicator.setVisibility(View.VISIBLE);

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Both fields are assigned in one step, so the static callback and this instance's copy
        // are the same object, which onDestroyView compares by reference.
        dismissCallback = ownDismissCallback = new TutorialView.ButtonCallback() {
            @Override
            public void onClick() {
                dismiss();
            }
        };

        closeLayout.setVisibility(closeHidden ? View.GONE : View.VISIBLE);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page whose left part is on screen, so the title follows that
                // page throughout a swipe rather than waiting for a selection.
                titleView.setText(tutorials.get(position).getTitle());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The adapter is built only once per instance. If the view is created again on the same
        // instance, the dialog dismisses itself instead of rebuilding the pages.
        if (pagerAdapter == null) {
            // Using the child fragment manager makes this dialog the parent of every page, and
            // TutorialPageFragment relies on that to dismiss it when a page has no tutorial.
            pagerAdapter = new TutorialPagerAdapter(getChildFragmentManager());
            List<TutorialPageFragment> list = new ArrayList<>();
            for (int i = 0; i < tutorials.size(); i++) {
                TutorialPageFragment f = new TutorialPageFragment();
                f.setTutorial(tutorials.get(i));
                list.add(f);
            }
            pagerAdapter.pages = list;
            pager.setAdapter(pagerAdapter);
            indicator.setupWithViewPager(pager,true);
        } else {
            dismiss();
        }
    }

    public void setCloseHidden(boolean hidden){
        this.closeHidden = hidden;
    }

    @Override
    public void onDestroyView() {
        // Clears the static callback only while it still belongs to this instance, so a dialog
        // bound later keeps its own callback.
        if (dismissCallback == ownDismissCallback)
            dismissCallback = null;
        super.onDestroyView();
    }

    // Adds the dialog allowing state loss; an illegal state is only logged
    public void showAllowingStateLoss(FragmentManager fragmentManager, String tag) {

        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();

            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.e("IllegalStateException", "Exception", e);
        }
    }

    /**
     * Serves the pre-built page fragments, handing back the stored instance for a position instead
     * of creating a new one.
     */
    private class TutorialPagerAdapter extends FragmentStatePagerAdapter {
        public List<TutorialPageFragment> pages;

        public TutorialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
