/*
 * Scans Data Matrix codes with the camera and turns the scanned text into a payment Product.
 * onCreate sets up the toolbar, reads the alias and builds the camera source; onResume starts the
 * preview, onPause stops it and onDestroy releases it. Detections arrive in onBarcodeDetected from
 * BarcodeTracker. When the screen was started for a result, the parsed product is returned to the
 * caller; otherwise DispositiveActivity is opened with it. Unparseable codes show a dialog that
 * closes the screen, and the continue button switches to manual entry.
 */
package sybevel.posteapp.appbpol.ui.barcode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.bollettino.TipoBollettinoActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.camera.BarcodeCameraSource;
import sybevel.posteapp.appbpol.ui.camera.CameraSourcePreview;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.paymentsengine.model.Product;
import sybevel.posteapp.paymentsengine.utils.PagaClickListener;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public final class BarcodeReaderActivity extends BaseActivity implements BarcodeTracker.BarcodeListener {

    private static final String TAG = BarcodeReaderActivity.class.getName();

    private BarcodeCameraSource cameraSource;

    private CameraSourcePreview cameraPreview;

    private CustomDrawMeButton continueButton;

    /**
     * Read from the launching intent's "EXTRA_ALIAS" and passed unchanged to the next screen or to
     * the result. It stays null when the intent has no extras.
     */
    private String alias;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_barcode_reader;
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
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        getPosteToolbar().setBackgroundColor(R.color.primary2);
        getPosteToolbar().setTitleText(getString(R.string.paga_bollettino));
        getPosteToolbar().setRightIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.string.acs_toolbar_close);

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            alias = intent.getExtras().getString("EXTRA_ALIAS");
        }

        continueButton = (CustomDrawMeButton) findViewById(R.id.bt_continua);
        // When started for a result, the manual-entry button is hidden, so that path ends only
        // with a scanned code or with closing.
        if (getCallingActivity() != null) {
            continueButton.setVisibility(View.GONE);
        }

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual entry opens TipoBollettinoActivity and finishes this screen, so pressing
                // back does not return to the scanner.
                Intent intent = new Intent(BarcodeReaderActivity.this, TipoBollettinoActivity.class);
                intent.putExtra("EXTRA_ALIAS", alias);
                intent.putExtra("activity_result", false);
                startActivity(intent);
                finish();
                AnalyticsTracker.track("home_paga/Paga_bollettino/inquadra_codice_QR.app", "Tap compila manualmente",
                        AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
            }
        });

        AdobeTracker.getInstance().track(AppPages.scanQrCode);

        AnalyticsTracker.track("home_paga/Paga_bollettino/inquadra_codice_QR.app", "Inquadra codice QR",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "bollettino"), new StringPair("DCSext.App_BP_mod_pag_bollettino", "QRCode"),
                new StringPair("WT.si_x", "2"), new StringPair("WT.cg_n", "Paga"));

        cameraPreview = (CameraSourcePreview) findViewById(R.id.preview);
        // Continuous autofocus is on and the flash is off. This only builds the camera source; the
        // preview is started in onResume.
        startCamera(true, false);
    }

    /**
     * The dialog's only button finishes the activity, so an invalid code ends the scanning
     * session.
     */
    private void showInvalidBarcodeDialog() {
        DialogUtils.showActionDialog(this, "Avviso", "Datamatrix non valido",
                "ok", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                });
    }

    @Override
    public void onBarcodeDetected(Barcode barcode) {
        // getCallingActivity is null unless the activity was started with startActivityForResult.
        if (getCallingActivity() == null) {
            // A null product means the scanned text was not recognized as a payment slip.
            Product product = PagaClickListener.parse(barcode.displayValue);
            if (product == null) {
                // Detections arrive off the UI thread, so the dialog is posted to it. The preview
                // is stopped so that no further codes are processed while the dialog is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInvalidBarcodeDialog();
                        cameraPreview.stop();
                    }
                });
                return;
            }
            Bundle bundleScan = new Bundle();
            bundleScan.putSerializable("bollettinoScan", product);
            bundleScan.putInt("ONBOARDINGUSECASE", 6);
            bundleScan.putString("EXTRA_ALIAS", alias);
            bundleScan.putString("tipoBollettino", product.getDocType());

            Intent intentDispositive = new Intent(this, DispositiveActivity.class);
            // The product, its document type and the alias travel to DispositiveActivity in a
            // single bundle.
            intentDispositive.putExtras(bundleScan);

            startActivity(intentDispositive);
            // Finishing removes the scanner from the back stack once a valid code has been handed
            // on.
            finish();
        } else {
            Intent returnIntent = new Intent();

            Product product = PagaClickListener.parse(barcode.displayValue);
            if (product == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInvalidBarcodeDialog();
                        cameraPreview.stop();
                    }
                });
                return;
            }
            returnIntent.putExtra("EXTRA_ALIAS", alias);
            // The caller receives the parsed product under "barcode" together with the alias.
            returnIntent.putExtra("barcode", product);
            setResult(Activity.RESULT_OK, returnIntent);

            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    @SuppressLint("InlinedApi")
    private void startCamera(boolean autoFocus, boolean useFlash) {

        Context context = getApplicationContext();

        // Restricting the detector to DATA_MATRIX means other symbologies never reach the tracker.
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context)
                .setBarcodeFormats(Barcode.DATA_MATRIX)
                .build();

        // The factory receives this activity as its Context, and each tracker casts it to
        // BarcodeListener, which this class implements.
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(this);
        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<>(barcodeFactory).build());
        // isOperational is false while the Play Services detector dependencies are not yet
        // available on the device. registerReceiver with a null receiver returns the sticky
        // low-storage intent only when that condition is active. Both cases are only logged, and
        // the camera source is still built.
        if (!barcodeDetector.isOperational()) {
            Log.w(TAG, "Detector dependencies are not yet available.");
            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            boolean hasLowStorage = registerReceiver(null, lowStorageFilter) != null;

            if (hasLowStorage) {
                Log.w(TAG, "lowStorage");
            }
        }

        // The requested preview size equals the screen size in pixels. Facing 0 matches
        // Camera.CameraInfo.CAMERA_FACING_BACK.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        BarcodeCameraSource.BarcodeCameraSourceBuilder builder = new BarcodeCameraSource.BarcodeCameraSourceBuilder(getApplicationContext(),
                barcodeDetector).setFacing(0)
                .setRequestedPreviewSize(width, height).setRequestedFps(24.0f);

        // Continuous picture focus is only requested on API 14 and above; null leaves the focus
        // mode unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder = builder.setFocusMode(autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);
        }

        // The torch is used only when useFlash is true, which it is not in the call from onCreate.
        cameraSource = builder.setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null).build();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The preview is restarted each time the activity returns to the foreground, matching the
        // stop in onPause.
        resumeCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping on pause frees the camera while the screen is not visible; full release waits
        // for onDestroy.
        if (cameraPreview != null) {
            cameraPreview.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraPreview != null) {
            cameraPreview.release();
        }
    }

    /**
     * A Play Services problem shows the platform's error dialog with request code 9001, but the
     * camera is still started afterwards. If starting fails, the source is released and set to
     * null, so later resumes skip the camera until the activity is recreated.
     */
    private void resumeCamera() throws SecurityException {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, 9001);
            dlg.show();
        }

        if (cameraSource != null) {
            try {
                cameraPreview.start(cameraSource);
            } catch (Exception e) {
                Log.e(TAG, "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }
}
