/*
 * Hosts the outgoing-expenses screen: onCreate shows UsciteMainFragment with all the launching
 * intent's extras and caches the month list from PfmDataManager. The hosted code can keep a
 * selected index, a result-pending flag and per-month segment lists here. Results from started
 * activities are passed on to whichever BaseFragment occupies the container. Backing out with a
 * pending result marks PfmDataManager as needing a refresh.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MySegment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.spese.UsciteMainFragment;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;

public class PfmUsciteActivity extends BaseActivity {

    private ArrayList<DateTime.Property> availableMonths;
    private int selectedIndex;
    private boolean resultPending = false;
    /**
     * A lazily created cache of segment lists keyed by month property. It is null until the first
     * putSegments call.
     */
    private HashMap<DateTime.Property, ArrayList<MySegment>> segmentsByMonth;

    private boolean flowFromDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (BancoPostaApplication.getInstance().getInstruments() == null) {
            BancoPostaApplication.getInstance().restartApp();
        }

        StatusBarUtils.setStatusBarColor(this, R.color.white);


        getPosteToolbar().setTitleText(R.string.pfm_le_tue_uscite);
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        final Bundle bundle = new Bundle();
        if (getIntent() != null) {
            bundle.putAll(getIntent().getExtras());

            // The month list is read from PfmDataManager once, at creation, so later changes to
            // the manager's months are not seen here.
            setAvailableMonths(PfmDataManager.getInstance().getMonths());

            placeholderHook();
        }

        // PfmConfrontaActivity sets this extra when opening the screen, and it defaults to false
        // otherwise.
        flowFromDetails = getIntent().getBooleanExtra("EXTRA_PFM_FLOWFROMDETAILS", false);

        final UsciteMainFragment usciteMainFragment = new UsciteMainFragment();
        usciteMainFragment.setArguments(bundle);
        FragmentNavigator.replaceFragmentAnimated(this,
                R.id.container,
                UsciteMainFragment.class.getName(),
                usciteMainFragment,
                false
        );

    }


    /**
     * Same layout as the other back-arrow toolbars here, except the caller supplies the settings
     * icon's listener.
     */
    public void setupToolbarWithListener(String title, View.OnClickListener listener) {
        getPosteToolbar().setTitleWithColor(title
                ,
                ContextCompat.getColor(getBaseContext(), R.color.primary));
        getPosteToolbar().setBackgroundColor(R.color.white);
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
        getPosteToolbar().setRightIconAction(R.drawable.ic_pfm_settings, listener);
    }



    @Override
    public void onBackPressed() {
        if (resultPending) {
            // This sets the shared refresh flag only. No result code is set here, unlike in
            // PfmConfrontaActivity.
            PfmDataManager.getInstance().setRefreshNeeded(true);
        }

        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // The result reaches the fragment only if the container holds a BaseFragment. Otherwise it
        // stops after the superclass call.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null &&
                getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) {
            ((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onActivityResult(requestCode, resultCode, imageReturnedIntent);
        }
    }

    public void setAvailableMonths(ArrayList<DateTime.Property> availableMonths) {
        this.availableMonths = availableMonths;
    }


    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setResultPending(boolean resultPending) {
        this.resultPending = resultPending;
    }

    /**
     * The map is created on first use. Putting a list for a month already present replaces the
     * earlier list.
     */
    public void putSegments(DateTime.Property property, ArrayList<MySegment> segmentList) {
        if(segmentsByMonth == null)
        {
            segmentsByMonth = new HashMap<>();
        }

        segmentsByMonth.put(property, segmentList);
    }

    /**
     * Returns null both before any segments are stored and when the given month has no entry, so
     * callers cannot tell the two cases apart.
     */
    public ArrayList<MySegment> getSegments(DateTime.Property property) {
        if (segmentsByMonth == null) {
            return null;
        }
        return segmentsByMonth.get(property);
    }

    public boolean isFlowFromDetails() {
        return flowFromDetails;
    }

    private void placeholderHook() {
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }
    @Override
    protected int getSecondaryViewId() {
        return 0;
    }
}
