/*
 * Shows a near full-screen help dialog whose content is a swipeable pager of help pages, built
 * according to the fragment tag; only the "dialog_bollettino" tag sets up content. setupViews
 * reads the arguments, wires the premarcato and MAV radio buttons to selectTab followed by
 * resetPager, and attaches AssistenzaPagerAdapter, which creates one AssistenzaBollettinoFragment
 * per position. selectTab stores the chosen tab's value in selectedTab and its page total in the
 * static pageCount. The adapter reads both when it creates pages, and trackPage reads selectedTab
 * to send an analytics page view for each page swiped to.
 */
package sybevel.posteapp.appbpol.ui.activity.assistenza;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rafakob.drawme.DrawMeTextView;

import info.hoang8f.android.segmented.SegmentedGroup;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.ticket.Ticket;
import sybevel.posteapp.appbpol.ui.fragment.assistenza.AssistenzaBollettinoFragment;
import sybevel.posteapp.appbpol.ui.view.CustomHomeCardView;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class AssistenzaDialogFragment extends AppCompatDialogFragment {

    /**
     * Static, so every instance of the dialog shares it; selectTab writes it and getCount reads it
     * through getPageCount. The initial 4 equals the page count of BOLLETTINO_PREMARCATO.
     */
    private static int pageCount = 4;

    private String title;
    private String description;
    private String header;
    private String buttonText = "";
    private int drawable;
    private int imageBackgroundColor;
    /**
     * Holds AssistenzaTab.getValue() of the current type: 0 for premarcato, 1 for MAV. Each page
     * receives it as "position_tab", and trackPage uses it to choose the analytics page.
     */
    private int selectedTab = 0;
    private Ticket ticket;

    private RelativeLayout backLayout;
    private View rootView;
    RadioButton premarcatoRadio;
    RadioButton mavRadio;
    private SegmentedGroup typeGroup;
    private LinearLayout closeLayout;
    TabLayout tabLayout;
    ViewPager viewPager;

    private TextView titleView;

    private CustomDrawMeButton accessButton;
    private CustomDrawMeButton secondButton;
    private AppCompatCheckBox rememberCheckBox;
    private DrawMeTextView pinLostText;

    private AssistenzaPagerAdapter pagerAdapter;

    private View.OnClickListener onCloseListener;
    private CustomHomeCardView.OnButtonClickedListener accessCallback;
    private CustomHomeCardView.OnButtonClickedListener secondCallback;

    private boolean imageVisible = true;
    private boolean rememberVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_assistenza, container);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment tag decides which help content setupViews builds and which pages trackPage
        // reports.
        setupViews(view, getTag());
    }

    @Override
    public void onResume() {

        super.onResume();

        WindowManager wm = getActivity().getWindowManager();
        int width, height;

        // getSize(Point) is used from API 13; older devices fall back to the deprecated Display
        // width and height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
            height = size.y;
        } else {
            @SuppressWarnings("deprecation")
            Display d = wm.getDefaultDisplay();
            width = d.getWidth();
            height = d.getHeight();
        }

        Window window = getDialog().getWindow();

        // Leaves a 36-pixel margin on each axis, split by the centre gravity. On a 1080x1920
        // display the dialog is 1044x1884, 18 pixels from each edge. This runs in onResume, so it
        // is applied again every time the fragment resumes.
        window.setLayout(width - 36, height - 36);
        window.setGravity(Gravity.CENTER);

    }

    private void setupViews(View rootView, String tag) {

        backLayout = (RelativeLayout) rootView.findViewById(R.id.rl_assistenza_back);
        premarcatoRadio = (RadioButton) rootView.findViewById(R.id.rb_premarcato);
        mavRadio = (RadioButton) rootView.findViewById(R.id.rb_mav);
        typeGroup = (SegmentedGroup) rootView.findViewById(R.id.sg_tipo);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        closeLayout = (LinearLayout) rootView.findViewById(R.id.ll_close);

        viewPager = (ViewPager) rootView.findViewById(R.id.boll_pager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.view_pager_indicator);
        accessButton = (CustomDrawMeButton) rootView.findViewById(R.id.access_bt);
        secondButton = (CustomDrawMeButton) rootView.findViewById(R.id.second_bt);
        rememberCheckBox = (AppCompatCheckBox) rootView.findViewById(R.id.cb_ricorda);
        pinLostText = (DrawMeTextView) rootView.findViewById(R.id.tv_pin_smarrito);

        // Without arguments every field keeps its default; for example, title stays null.
        Bundle bundle = getArguments();
        if(bundle != null) {

            title = bundle.getString("title");
            description = bundle.getString("description");
            // The creator (SelezionaTipoBollettinoFragment) passes only the title: the optional
            // keys keep the field defaults when absent.
            header = bundle.getString("header", header);
            buttonText = bundle.getString("buttontext", buttonText);
            imageVisible = bundle.getBoolean("imageVisibility", imageVisible);

            drawable = bundle.getInt("drawable", drawable);
            imageBackgroundColor = bundle.getInt("image_backgroundcolor", imageBackgroundColor);
            ticket = bundle.getParcelable("EXTRA_TICKET_PRENOTATO");
        }

        if(rememberVisible){
            rememberCheckBox.setVisibility(View.VISIBLE);
        }

        // The second button is always hidden. For dialog_bollettino the access button is hidden
        // too, so the radio group and close are the only controls left.
        secondButton.setVisibility(View.GONE);
        // Any other tag skips this block, so the pager keeps whatever pageCount the static field
        // already holds.
        switch (tag){
            case "dialog_bollettino":
                // The first page is tracked here because the page-change listener added below
                // fires only when the selection changes, not for the page shown at start.
                AdobeTracker.getInstance().track(AppPages.contextualHelp1);
                titleView.setText(title);
                // Premarcato is the starting type. selectTab sets selectedTab to 0 and pageCount
                // to 4 before the adapter is created below, so the pager starts with four pages.
                selectTab(AssistenzaTab.BOLLETTINO_PREMARCATO);
                typeGroup.setVisibility(View.VISIBLE);
                accessButton.setVisibility(View.GONE);
                premarcatoRadio.setChecked(true);
                premarcatoRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTab(AssistenzaTab.BOLLETTINO_PREMARCATO);
                        resetPager();
                    }
                });
                mavRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing MAV sets selectedTab to 1 and pageCount to 5, and resetPager
                        // then rebuilds the pager so a fifth page appears.
                        selectTab(AssistenzaTab.BOLLETTINO_MAV);
                        resetPager();
                    }
                });
                break;
        }

        accessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(accessCallback != null){
                    accessCallback.onButtonClicked();
                }
            }
        });

        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(secondCallback != null){
                    secondCallback.onButtonClicked();
                }
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() runs first; the optional close listener then receives the clicked
                // view.
                dismiss();
                if(onCloseListener != null){
                    onCloseListener.onClick(view);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                trackPage(getTag(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Uses the child fragment manager so the page fragments belong to this dialog.
        pagerAdapter = new AssistenzaPagerAdapter(getChildFragmentManager(), getTag());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Only updates state. The pager shows the change only when an adapter is attached afterwards,
     * which happens at setup or in resetPager.
     */
    private void selectTab(AssistenzaTab selectedTab){
        this.selectedTab = selectedTab.getValue();
        setPageCount(selectedTab.getPageNumber());
    }

    /**
     * Builds pages from the dialog's selectedTab and pageCount as they are at the moment each page
     * is created.
     */
    public class AssistenzaPagerAdapter extends FragmentStatePagerAdapter {

        Fragment currentFragment;
        private String dialogTag;

        public AssistenzaPagerAdapter(FragmentManager fm, String tag) {
            super(fm);
            this.dialogTag = tag;
        }

        @Override
        public Fragment getItem(int position) {

            Bundle bundle = new Bundle();
            switch (dialogTag){
                case "dialog_bollettino":
                    currentFragment = new AssistenzaBollettinoFragment();
                    break;
            }

            // Each page learns its index and the selected type only through these arguments. For
            // example, the third MAV page gets position 2 and position_tab 1.
            bundle.putInt("position", position);
            bundle.putInt("position_tab", selectedTab);
            currentFragment.setArguments(bundle);

            return currentFragment;
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

    }

    /**
     * notifyDataSetChanged makes the pager read the new getCount. Setting the adapter again makes
     * the pager build its pages again through getItem with the new selectedTab, and
     * setupWithViewPager redraws the tab dots for the new page total.
     */
    private void resetPager(){
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Each constant pairs a content value, stored in selectedTab, with its number of pages, stored
     * in pageCount. NOVITA and POPUP share value 0 with BOLLETTINO_PREMARCATO.
     */
    public enum AssistenzaTab{

        BOLLETTINO_PREMARCATO(0, 4),
        BOLLETTINO_MAV(1, 5),
        NOVITA(0, 3),
        POPUP(0, 1);

        private final int value;
        private final int pageNumber;

        AssistenzaTab(final int newValue, int newPageNumber) {

            value = newValue;
            pageNumber = newPageNumber;
        }

        public int getValue() { return value; }
        public int getPageNumber() { return pageNumber; }
    }
    /**
     * Because pageCount is static, a call here changes the count for every instance.
     */
    public static void setPageCount(int pages){
        pageCount = pages;
    }
    public int getPageCount(){
        return pageCount;
    }

    // Tracks the help page shown, depending on the selected bollettino type
    private void trackPage(String dialogTag, int position){
        switch (dialogTag){

            case "dialog_bollettino":

                // Positions 0 to 3 map to contextualHelp1-4 when selectedTab is 0, and to
                // contextualHelp5-8 otherwise. For example, MAV on position 2 tracks
                // contextualHelp7.
                switch (position){

                    case 0:
                        if(selectedTab == 0) AdobeTracker.getInstance().track(AppPages.contextualHelp1);
                        else AdobeTracker.getInstance().track(AppPages.contextualHelp5);
                        break;
                    case 1:
                        if(selectedTab == 0) AdobeTracker.getInstance().track(AppPages.contextualHelp2);
                        else AdobeTracker.getInstance().track(AppPages.contextualHelp6);
                        break;
                    case 2:
                        if(selectedTab == 0) AdobeTracker.getInstance().track(AppPages.contextualHelp3);
                        else AdobeTracker.getInstance().track(AppPages.contextualHelp7);
                        break;
                    case 3:
                        if(selectedTab == 0) AdobeTracker.getInstance().track(AppPages.contextualHelp4);
                        else AdobeTracker.getInstance().track(AppPages.contextualHelp8);
                        break;
                    case 4:
                        // Premarcato has only four pages, so position 4 is tracked, as
                        // contextualHelp9, only for the other type.
                        if(selectedTab != 0) AdobeTracker.getInstance().track(AppPages.contextualHelp9);
                        break;

                }

                break;
        }
    }


}
