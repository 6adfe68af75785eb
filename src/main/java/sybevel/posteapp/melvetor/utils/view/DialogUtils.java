/*
 * Static helpers that build and show MaterialDialog popups (a loading spinner, messages,
 * confirmations, a connection error) and EasyDialog tooltips. One static loading dialog is shared
 * by all callers: showLoading dismisses any earlier one before building a new one, and hideLoading
 * dismisses it. Every MaterialDialog helper makes its dialog non-cancelable, and all but the
 * spinner announce the dialog to accessibility services. Most helpers log failures instead of
 * throwing them.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.michael.easydialog.EasyDialog;

import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.R;

public class DialogUtils {

    private static final String TAG = "sybevel.posteapp.melvetor.utils.view.g";
    /**
     * Holds the last loading dialog created. It can still refer to a dialog whose activity has
     * since finished.
     */
    static MaterialDialog loadingDialog;

    /**
     * Does nothing when act is null or the activity is finishing.
     */
    public static void showLoading(Activity act){
        if(act != null && !act.isFinishing()){
            // Dismisses any earlier spinner first, so only one is shown and the old reference is
            // not overwritten while its dialog is still visible.
            hideLoading();
            loadingDialog = new MaterialDialog.Builder(act)
                    .customView(R.layout.loading, false)
                    .cancelable(false)
                    .backgroundColorRes(android.R.color.transparent)
                    .canceledOnTouchOutside(false)
                    .build();
            // transparent window background
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            try {
                // Checks again just before showing, because the activity may be finishing by then.
                // Any exception from show is logged.
                if(!act.isFinishing()){
                    loadingDialog.show();
                }
            } catch (Exception e) {
                AppLogger.logError(TAG, e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Does nothing when no dialog was ever created or it is not showing. The reference is kept
     * after dismiss.
     */
    public static void hideLoading(){
        try {
            if(loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            AppLogger.logError(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Shows a dialog with a single OK button. It returns early, with no dialog and no tracking,
     * when message is null or the context is a finishing Activity. If building the dialog throws,
     * the error is logged and tracking still runs.
     */
    public static void showMessage(Context context, String title, String message, String messageTracking){

        if(message == null) {
            return;
        }

        if(context instanceof  Activity) {

            Activity activity = (Activity) context;

            if (activity.isFinishing()) {
                return;
            }
        }

        try {

            MaterialDialog materialDialog;
            materialDialog = new MaterialDialog.Builder(context).title(title)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .content(message)
                    .positiveText(android.R.string.ok)
                    .show();

            materialDialog.getView().announceForAccessibility(context.getString(R.string.acs_dialog));

        } catch (Exception e) {
            AppLogger.logError(TAG, "Exception", e);
        }

        // Runs after the try block, so the error is tracked whether or not the dialog appeared.
        AdobeTracker.getInstance().trackError(messageTracking);
    }

    /**
     * Uses the message text itself as the tracking label.
     */
    public static void showSimpleMessage(Context context, String title, String message){
        showMessage(context, title, message, message);
    }

    /**
     * Shows a fixed connection-problem notice whose single button runs callbackChiudi. A null
     * context returns without showing anything.
     */
    public static void showConnectionError(Context context, MaterialDialog.SingleButtonCallback callbackChiudi){

        if(context == null) {
            return;
        }

        PackageInfo pInfo = null;
        String version = "";
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logError(TAG, e.getLocalizedMessage(), e);
        }

        try {

            MaterialDialog materialDialog;
            // The texts come from string resources, and there is no negative button, so the
            // positive callback is the only way to close the dialog.
            materialDialog = new MaterialDialog.Builder(context).cancelable(false)
                    .canceledOnTouchOutside(false)
                    .title(R.string.avviso)
                    .content(R.string.message_connection_problem)
                    .positiveText(R.string.chiudi)
                    .onPositive(callbackChiudi)
                    .show();

            materialDialog.getView().announceForAccessibility(context.getString(R.string.acs_dialog));

        } catch (Exception e) {
            AppLogger.logError(TAG, "Exception", e);
        }
    }

    /**
     * Two-button dialog with caller-supplied labels. Each button runs its own callback. Exceptions
     * while building or showing are logged.
     */
    public static void showConfirmDialog(Context context, String title, String message, String okButton, String cancelButton, MaterialDialog.SingleButtonCallback callbackOk, MaterialDialog.SingleButtonCallback callbackCancel){

        try {

            MaterialDialog materialDialog;
            materialDialog = new MaterialDialog.Builder(context).title(title)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .content(message)
                    .positiveText(okButton)
                    .negativeText(cancelButton)
                    .onPositive(callbackOk)
                    .onNegative(callbackCancel)
                    .show();

            materialDialog.getView().announceForAccessibility(context.getString(R.string.acs_dialog));

        } catch (Exception e) {
            AppLogger.logError(TAG, "Exception", e);
        }
    }

    /**
     * One-button dialog with a caller-supplied label that runs callbackOk. Exceptions are logged.
     */
    public static void showActionDialog(Context context, String title, String message, String okButton, MaterialDialog.SingleButtonCallback callbackOk){

        try {

            MaterialDialog materialDialog;
            materialDialog = new MaterialDialog.Builder(context).title(title)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .content(message)
                    .positiveText(okButton)
                    .onPositive(callbackOk)
                    .show();

            materialDialog.getView().announceForAccessibility(context.getString(R.string.acs_dialog));

        } catch (Exception e) {
            AppLogger.logError(TAG, "Exception", e);
        }
    }

    /**
     * Shows a white tooltip below the given view. It fades in over 500 ms, fades out over 300 ms,
     * and closes when the user touches outside it. act is used at once without a null check, and
     * no exception is caught here.
     */
    public static void showTooltip(Activity act, String text, View view){
        View viewTip = act.getLayoutInflater().inflate(R.layout.layout_tip_content_horizontal, null);

        ((TextView)viewTip.findViewById(R.id.text)).setText(text);

        EasyDialog easyDialog = new EasyDialog(act);
        easyDialog.setLayout(viewTip)
                .setBackgroundColor(Color.WHITE) // background
                .setLocationByAttachedView(view)
                .setGravity(EasyDialog.GRAVITY_BOTTOM)
                .setAnimationAlphaShow(500, 0.0f, 1.0f)
                .setAnimationAlphaDismiss(300, 1.0f, 0.0f)
                .setTouchOutsideDismiss(true)
                .setMatchParent(false)
                .setMarginLeftAndRight(24, 24)
                .setOutsideColor(act.getResources().getColor(R.color.outside_color_gray))
                 .show();
    }

    /**
     * OK/Cancel dialog in which only OK runs the handler; Cancel just closes it. There is no
     * try/catch, so failures reach the caller.
     */
    public static void showOkCancelDialog(Context context, String title, String desc, final MaterialDialog.SingleButtonCallback handler) {


        new MaterialDialog.Builder(context)
                .title(title)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .content(desc)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(handler).show()
                .getView()
                .announceForAccessibility(context.getString(R.string.acs_dialog));
    }
}
