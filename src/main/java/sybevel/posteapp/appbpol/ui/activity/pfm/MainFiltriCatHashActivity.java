/*
 * Hosts a single filter screen. onCreate passes the launching intent's extras to a
 * MainFiltriCatHashFragment placed in R.id.container, and the activity then holds that screen's
 * state behind public accessors: the filter list, date range, offset, per-instrument amounts,
 * totals and display flags. Both toolbar setup methods add a back arrow and a settings icon that
 * opens a bottom sheet. Confirming the sheet exports the first filter as CSV when storage write
 * permission is held; otherwise it requests the permission with code 14, and
 * onRequestPermissionsResult runs the same export once the permission is granted. Back presses and
 * activity results go to the fragment in the container first.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.Filtri;
import sybevel.posteapp.appbpol.ui.fragment.pfm.FiltriBottomSheetDialogFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.filtri.MainFiltriCatHashFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class MainFiltriCatHashActivity extends BaseActivity {

    private static final String logTag = "MainFiltriCatHashActivity";
    /**
     * Created lazily by getFilters, so callers through that getter never see null; only element 0
     * is ever exported.
     */
    private ArrayList<Filtri> filters;
    private int offset = 0;
    private DateTime startDate;
    private DateTime endDate;
    /**
     * Amounts keyed by instrument id, created on the first putAmount; package-private rather than
     * private.
     */
    HashMap<Long,Float> amountsById;
    /**
     * Starts empty and is overwritten by both toolbar setup methods; this is the string handed to
     * exportCsv as its title.
     */
    private String title = "";
    private float totalAmount = 0;
    private float balance = 0;
    private boolean showAll = false;
    /**
     * Set only by setupToolbarAndIndex.
     */
    private int index;
    /**
     * Read once from EXTRA_PFM_FLOWFROMDETAILS in onCreate, defaulting to false when the extra is
     * missing.
     */
    private boolean flowFromDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreate");

        super.onCreate(savedInstanceState);

        // A null instrument list triggers an application restart; execution still continues and
        // builds the fragment below.
        if(BancoPostaApplication.getInstance().getInstruments() == null) {
            BancoPostaApplication.getInstance().restartApp();
        }

        flowFromDetails = getIntent().getBooleanExtra("EXTRA_PFM_FLOWFROMDETAILS", false);
        AppLog.verbose(logTag, "EXTRA_PFM_FLOWFROMDETAILS: " + flowFromDetails);

        getPosteToolbar().setBackgroundColor(R.color.white);

        MainFiltriCatHashFragment mainFragment = new MainFiltriCatHashFragment();
        // The fragment receives the activity's intent extras as its arguments.
        mainFragment.setArguments(getIntent().getExtras());
        FragmentNavigator.replaceFragment(this, R.id.container, MainFiltriCatHashFragment.class.getName(), mainFragment, false, false);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }


    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        AppLog.verbose(logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void setToolbarTitle(String title) {
        getPosteToolbar().setTitleText(title);
    }

    /**
     * The fragment in the container gets the first chance to handle back: handleArguments(null)
     * returning true means it consumed the press, and only otherwise does default back navigation
     * run. An empty container, or a fragment that is not a BaseFragment, goes straight to the
     * default.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        boolean needToBeIntercepted = false;
        if (currentFragment != null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            needToBeIntercepted = fragment.handleArguments(null);
        }
        if (!needToBeIntercepted) {
            super.onBackPressed();
        }
    }

    /**
     * Forwards each result to the BaseFragment in the container, if there is one; results are
     * handled only by that fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug(logTag,"onActivityResult");
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null && (getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment)) {
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up button reuses onBackPressed so the fragment can intercept it, and the item is
            // still passed to super afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Sets the coloured title, a white background, a back arrow that goes through onBackPressed,
     * and a settings icon whose bottom sheet drives the CSV export; unlike setupToolbarAndIndex,
     * the index argument is not stored.
     */
    public void setupToolbar(String title, int index){
        this.title = title;
        getPosteToolbar().setTitleWithColor(title, ContextCompat.getColor(getBaseContext(),R.color.primary));
        getPosteToolbar().setBackgroundColor(R.color.white);
        getPosteToolbar().setLeftIconActionWithDescription( R.drawable.ic_arrow_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }, R.string.acs_toolbar_back);
        getPosteToolbar().setRightIconAction( R.drawable.ic_pfm_settings,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final FiltriBottomSheetDialogFragment dialog = new FiltriBottomSheetDialogFragment();
                        dialog.setListener(new FiltriBottomSheetDialogFragment.OnEsportaListener() {
                            @Override
                            public void onConfirm() {
                                // Export needs WRITE_EXTERNAL_STORAGE; without it the permission
                                // is requested with code 14, and the export then runs from
                                // onRequestPermissionsResult instead of here.
                                if(ContextCompat.checkSelfPermission(MainFiltriCatHashActivity.this,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                                    // Only the first filter is exported: with three filters the
                                    // table holds filter 0 alone, and with none nothing is
                                    // written.
                                    ArrayList<Filtri> filteredList = new ArrayList<>();
                                    if (getFilters().size() > 0) {
                                        filteredList.add(getFilters().get(0));
                                    }

                                    if (filteredList.size() > 0) {
                                        try {
                                            // buildFilterTable turns the one-element list into a
                                            // table and exportCsv writes it under the current
                                            // title; an IOException is only logged.
                                            AppUiUtils.exportCsv(MainFiltriCatHashActivity.this, MainFiltriCatHashActivity.this.title, PfmUtils.buildFilterTable(MainFiltriCatHashActivity.this,filteredList));
                                        } catch (IOException e) {
                                            AppLog.errorWithThrowable(logTag, "IOException", e);
                                        }
                                    }
                                }
                                else
                                {
                                    ActivityCompat.requestPermissions(MainFiltriCatHashActivity.this,
                                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            14);
                                }
                                // The sheet is dismissed on every confirm, whether the export ran,
                                // found no filter, or is waiting on the permission prompt.
                                dialog.dismiss();
                            }
                        });
                        dialog.setArguments(new Bundle());
                        dialog.show(getSupportFragmentManager(), "MoreBottomSheetDialogFragment");
                    }
                });
    }

    /**
     * Same toolbar and export flow as setupToolbar, but it also records the index, and the bottom
     * sheet gets an empty Bundle built before the listener as its arguments.
     */
    public void setupToolbarAndIndex(String title, int index){
        this.index = index;
        this.title = title;
        getPosteToolbar().setTitleWithColor(title, ContextCompat.getColor(getBaseContext(),R.color.primary));
        getPosteToolbar().setBackgroundColor(R.color.white);
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }, R.string.acs_toolbar_back);
        getPosteToolbar().setRightIconAction( R.drawable.ic_pfm_settings,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final FiltriBottomSheetDialogFragment dialog = new FiltriBottomSheetDialogFragment();
                        Bundle bundle = new Bundle();
                        dialog.setListener(new FiltriBottomSheetDialogFragment.OnEsportaListener() {
                            @Override
                            public void onConfirm() {
                                if(ContextCompat.checkSelfPermission(MainFiltriCatHashActivity.this,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                                    ArrayList<Filtri> filteredList = new ArrayList<>();
                                    if (getFilters().size() > 0) {
                                        filteredList.add(getFilters().get(0));
                                    }

                                    if (filteredList.size() > 0) {
                                        try {
                                            AppUiUtils.exportCsv(MainFiltriCatHashActivity.this, MainFiltriCatHashActivity.this.title, PfmUtils.buildFilterTable(MainFiltriCatHashActivity.this,filteredList));
                                        } catch (IOException e) {
                                            AppLog.errorWithThrowable(logTag, "IOException", e);
                                        }
                                    }
                                }
                                else
                                {
                                    ActivityCompat.requestPermissions(MainFiltriCatHashActivity.this,
                                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            14);
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.setArguments(bundle);
                        dialog.show(getSupportFragmentManager(), "MoreBottomSheetDialogFragment");
                    }
                });
    }

    /**
     * Request code 14 matches the one used by both export listeners. On grant, this repeats their
     * export of the first filter, and any exception, not only IOException, is caught and logged. A
     * denied or cancelled prompt does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 14: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ArrayList<Filtri> filteredList = new ArrayList<>();
                    if (getFilters().size() > 0) {
                        filteredList.add(getFilters().get(0));
                    }

                    if (filteredList.size() > 0) {
                        try {
                            AppUiUtils.exportCsv(MainFiltriCatHashActivity.this, title, PfmUtils.buildFilterTable(MainFiltriCatHashActivity.this,filteredList));
                        } catch (Exception e) {
                            AppLog.errorWithThrowable(logTag, "IOException", e);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Lazily creates the list so callers can add to it directly; the same instance is returned on
     * every later call.
     */
    public ArrayList<Filtri> getFilters() {
        if (filters == null){
           filters = new ArrayList<>();
        }
        return filters;
    }

    public void setEndDate(DateTime endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
    }

    public DateTime getStartDate() {
        return startDate;
    }

   public DateTime getEndDate() {
        return endDate;
   }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * A later call with the same id overwrites the earlier amount.
     */
    public void putAmount(long instrumentId, float amount) {
        if (amountsById == null) {
            amountsById = new HashMap<>();
        }
        amountsById.put(instrumentId, amount);
    }

    /**
     * Returns 0 when no amount is stored for the id, including before the first putAmount: with
     * only id 5 stored, getAmount(7) gives 0.
     */
    public float getAmount(long instrumentId) {
        float amount = 0;
        if (amountsById != null && amountsById.get(instrumentId) != null) {
            amount = amountsById.get(instrumentId);
        }
        return amount;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    /**
     * Captured in onCreate; there is no setter.
     */
    public boolean isFlowFromDetails() {
        return flowFromDetails;
    }
}
