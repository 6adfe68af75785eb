/*
 * Shows a camera preview that scans for QR codes and hands the decoded value back to the activity
 * that started it. onCreate builds the title from the "richiedi_sync_device" extra, sets up the
 * toolbar, and builds one BarcodeCameraSource whose detector reports through BarcodeTrackerFactory
 * to onBarcodeDetected. The lifecycle then drives the shared preview: onResume starts it with that
 * source, onPause stops it and onDestroy releases it. Exits set a result: RESULT_OK with the code
 * under "EXTRA_SYNC_QRCODE", or RESULT_CANCELED with an empty intent from back or the toolbar
 * cancel action.
 */
package sybevel.posteapp.appbpol.ui.activity.syncwallet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.util.Locale;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.barcode.BarcodeTracker;
import sybevel.posteapp.appbpol.ui.barcode.BarcodeTrackerFactory;
import sybevel.posteapp.appbpol.ui.camera.BarcodeCameraSource;
import sybevel.posteapp.appbpol.ui.camera.CameraSourcePreview;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class RichiestaSyncQrReaderActivity extends BaseActivity implements
        BarcodeTracker.BarcodeListener {

    private static final String TAG = RichiestaSyncQrReaderActivity.class.getSimpleName();
    /**
     * Both views are injected by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @BindView(R.id.tv_qrtitle) CustomTextView mTitle;
    @BindView(R.id.preview) CameraSourcePreview mPreview;

    /**
     * Built once in onCreate and reused on every resume; set to null if starting the preview
     * fails, after which resumes no longer try to start it.
     */
    private BarcodeCameraSource cameraSource;

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_qr_reader;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    /**
     * Initializes the UI and creates the detector pipeline.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            String richiediConNomeDevice = getIntent().getStringExtra("richiedi_sync_device");
            // A missing extra is formatted by String.format as the text "null".
            String title = String.format(Locale.ITALY, getString(R.string.sync_wallet_qrreader_title), richiediConNomeDevice);

            try {
                SpannableString spannableString = new SpannableString(title);
                // Bolds from where the device name first appears to the end of the title, so any
                // text after the name is bold too. If the name is not found, indexOf gives -1 and
                // setSpan throws; a null name makes indexOf throw; either way the catch falls back
                // to the plain title.
                spannableString.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    title.indexOf(richiediConNomeDevice),
                    title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTitle.setText(spannableString);
            }
            catch (Exception ex) {
                AppLog.errorWithThrowable(RichiestaSyncQrReaderActivity.TAG, "Exception", ex);
                mTitle.setText(title);
            }
        }
        else {
            // finish only schedules closing, so the rest of onCreate still runs.
            finish();
        }

        setupToolbar();

        boolean autoFocus = true;
        boolean useFlash = false;
        startCamera(autoFocus, useFlash);

        AdobeTracker.getInstance().trackError(AppPages.productEnableDeviceCode);
        AnalyticsTracker.track("abilita_prodotto/abilita_dispositivo/inserisci_codice.app",
                "Abilita prodotto in app-abilita dispositivo-inserisci codice",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "13.5.7"),
                new StringPair("WT.si_n", "abilita_dispositivo"),
                new StringPair("WT.si_x", "3"),
                new StringPair("WT.cg_n", "Onboarding prodotti")
        );
    }

    /**
     * Restarts the camera.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the preview
        // starts only once the activity is in the foreground.
        restartCameraSource();
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPreview != null) {
            // Stopping rather than releasing keeps cameraSource usable for the next onResume.
            mPreview.stop();
        }
    }

    /**
     * Releases the resources associated with the camera source, the associated detector, and the
     * rest of the processing pipeline.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPreview != null) {
            mPreview.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Same result as the toolbar cancel action, so the caller gets no EXTRA_SYNC_QRCODE.
        setResult(RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }

    /**
     * Reached through the trackers that the factory was given this activity for; displayValue, the
     * decoded text, becomes the result extra and the activity closes.
     */
    @Override
    public void onBarcodeDetected(Barcode bc) {

        Intent data = new Intent();
        data.putExtra("EXTRA_SYNC_QRCODE", bc.displayValue);
        setResult(RESULT_OK, data);
        finish();
    }

    @SuppressLint("InlinedApi")
    private void startCamera(boolean autofocus, boolean useFlash) {


        Context context = getApplicationContext();

        // A QR code detector; the multi-processor uses the factory to create a separate
        // tracker instance for each detected barcode.
        BarcodeDetector barcodeDetector =
                new BarcodeDetector.Builder(context).setBarcodeFormats(Barcode.QR_CODE).build();
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(this);
        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<>(barcodeFactory).build());

        // When the detector is not yet operational this only logs; the camera source is still
        // built and started.
        if (!barcodeDetector.isOperational()) {
            // isOperational() tells whether the detector's dependencies are available yet.
            Log.w(TAG, "Detector dependencies are not yet available.");

            // Check for low storage.
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // With a null receiver this just returns the current sticky low-storage broadcast, if
            // any, so non-null means storage is low now.
            boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage) {
                Log.w(TAG, "lowStorage");

            }
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        // The requested preview size is the screen in pixels, e.g. a 1080×1920 display requests
        // 1080×1920; the size actually used is left to the builder.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // The preview size requested is the size of the screen
        BarcodeCameraSource.BarcodeCameraSourceBuilder builder = new BarcodeCameraSource.BarcodeCameraSourceBuilder(
                getApplicationContext(), barcodeDetector).setFacing(0).setRequestedPreviewSize(displaymetrics.widthPixels, displaymetrics.heightPixels)
                .setRequestedFps(24.0f);
        if (Build.VERSION.SDK_INT >= 14) {
            // With autofocus false a null focus mode is passed; here it is called with true, so
            // continuous focus is requested.
            builder = builder.setFocusMode(autofocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);
        }
        // Called with useFlash false, so the flash mode is null; true would keep the torch on
        // while scanning.
        cameraSource = builder.setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null).build();
    } //startCamera

    private void restartCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getApplicationContext());
        // On failure an error dialog is shown, and the code still goes on to start the camera
        // below.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(this, code, 9001);
            dlg.show();
        }

        if (cameraSource != null) {
            try {
                // On IOException from opening the camera the source is released and dropped.
                mPreview.start(cameraSource);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }
    private void setupToolbar() {
        if (getPosteToolbar() == null) return;

        getPosteToolbar().setTitleText(getString(R.string.sync_wallet_richiesta_toolbar_title));

        getPosteToolbar().setRightTextActionWithColor(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        }, ContextCompat.getColor(this, R.color.TextGrey1));

        getPosteToolbar().requestLayout();
    }


    @OnClick(R.id.tv_help) void onTvContattaciClickListener() {
        // Opens the help screen without finishing this one.
        startActivity(new Intent(this, RichiestaSyncHelpActivity.class));
    }

}
