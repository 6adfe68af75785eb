/*
 * Lets the user edit the saved quick-operations list shown by OperazioniVelociFragment through a
 * small toolbar state machine. setMode turns selection on or off in the fragment's adapter and
 * swaps the single right toolbar icon. The EDIT pencil enters CONFIRM. The CONFIRM check saves the
 * adapter's items through QuickOperationManager and returns to EDIT. The DELETE bin removes the
 * selected items after a confirm dialog and goes to CONFIRM. The mode is kept in a static field,
 * so onResume can reapply it, and onBackPressed asks for confirmation while the mode is CONFIRM or
 * DELETE.
 */
package sybevel.posteapp.appbpol.ui.activity.landing;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.quickops.QuickOperationManager;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.ui.fragment.landing.OperazioniVelociFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class OperazioniVelociActivity extends BaseActivity {

    /**
     * Static, so it outlives any single activity instance; it only holds the last list passed to
     * QuickOperationManager.saveQuickOperations.
     */
    private static List<OperazioneVeloce> selectedOperazioni;
    /**
     * Static mode read by setMode, onResume and onBackPressed; onCreate resets it to EDIT, so a
     * new instance never starts in a mode left over from an earlier one.
     */
    private static ToolbarMode currentMode;

    public enum ToolbarMode {
        EDIT,
        DELETE,
        CONFIRM
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }
    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentMode = ToolbarMode.EDIT;
        // The fragment is added here, and setMode, first called from onResume, reaches its adapter
        // through the static OperazioniVelociFragment.getAdapter().
        OperazioniVelociFragment operazioniVelociFragment = new OperazioniVelociFragment();
        FragmentNavigator.replaceFragment(this, R.id.container, OperazioniVelociFragment.class.getName(), operazioniVelociFragment, false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setMode(currentMode);
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is set before onBackPressed, so it is already in place if the exit
                // dialog appears and the user later confirms with finish().
                setResult(RESULT_OK);
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
    }

    /**
     * Each case clears the right actions before adding one new icon, so switching modes never
     * stacks icons. Only EDIT and CONFIRM change the title and the adapter's selection mode;
     * DELETE keeps whatever those were set to.
     */
    public void setMode(ToolbarMode mode) {
        switch (mode) {
            case DELETE:
                getPosteToolbar().hideRightActions();
                getPosteToolbar().setRightIconActionWithDescription(R.drawable.icon_cestino, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showConfirmDialog(OperazioniVelociActivity.this , null,
                                getString(R.string.operazioni_veloci_conferma_eliminazione),
                                getString(android.R.string.ok), getString(R.string.annulla),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // After the removal the screen goes to CONFIRM, and it is
                                        // that mode's check icon that calls saveQuickOperations.
                                        OperazioniVelociFragment.getAdapter().removeSelectedItems();
                                        currentMode = ToolbarMode.CONFIRM;
                                        setMode(currentMode);
                                    }
                                },
                                null);
                    }
                }, R.string.acs_toolbar_del);
                break;
            case EDIT:
                OperazioniVelociFragment.getAdapter().setSelectionMode(false);
                setToolbarTitle(getString(R.string.operazioni_veloci));
                getPosteToolbar().hideRightActions();
                getPosteToolbar().setRightIconActionWithDescription(R.drawable.ic_edit_blue, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentMode = ToolbarMode.CONFIRM;
                        setMode(currentMode);
                    }
                }, R.string.acs_toolbar_edit);
                break;
            case CONFIRM:
                OperazioniVelociFragment.getAdapter().setSelectionMode(true);
                setToolbarTitle(getString(R.string.operazioni_veloci_select_or_move));
                getPosteToolbar().hideRightActions();
                getPosteToolbar().setRightIconActionWithDescription(R.drawable.icon_check_blue, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The mode is set to EDIT first, but setMode runs only after the list
                        // returned by getItems has been saved.
                        currentMode = ToolbarMode.EDIT;
                        selectedOperazioni = OperazioniVelociFragment.getAdapter().getItems();
                        QuickOperationManager.saveQuickOperations(OperazioniVelociActivity.this, selectedOperazioni);
                        setMode(currentMode);
                    }
                }, R.string.acs_toolbar_tick);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In CONFIRM or DELETE, leaving requires confirming a dialog. Its OK button calls finish()
        // without going through the save behind the CONFIRM check icon, and the cancel button has
        // no callback.
        if (currentMode == ToolbarMode.CONFIRM || currentMode == ToolbarMode.DELETE) {
            DialogUtils.showConfirmDialog(this, null, getString(R.string.operazioni_veloci_dialog_exit_desc), getString(android.R.string.ok),
                    getString(R.string.annulla), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    }, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // close when the launched flow for request 1003 completes successfully
        if (requestCode == 1003){
            if(resultCode==RESULT_OK) {
                finish();
            }
        }
    }
}
