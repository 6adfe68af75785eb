package sybevel.posteapp.appbpol.ui.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.ui.activity.bollettino.TutorialBollettinoActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.camera.BarcodeCameraSource;
import sybevel.posteapp.appbpol.ui.camera.CameraSourcePreview;
import sybevel.posteapp.paymentsengine.model.Product;

/** The bill scanner, from the home page's bill tile: the camera shows a bill's 50-character Data Matrix code, and the bill form opens filled. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BarcodeReaderActivityTest extends DispositiveTestSupport {

    @Test
    public void scannedCodeFillsTheBillForm() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the home page's bill tile: the first time its tutorial, whose "continue" opens the scanner
        Intent next = tapTile(OperazioneVeloce.TYPE.BOLLETTINO, TutorialBollettinoActivity.class);
        Activity tutorial = Robolectric.buildActivity(TutorialBollettinoActivity.class, next).setup().get();
        tutorial.findViewById(R.id.bt_continua).performClick();
        Intent start = StubBackend.started(BarcodeReaderActivity.class);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        BarcodeReaderActivity reader = Robolectric.buildActivity(BarcodeReaderActivity.class, start).setup().get();
        assertSame("no Play services error dialog", before, ShadowDialog.getLatestDialog());

        showCode(reader, "<<000000000000123456>>000012345678<<0000002500>896", BarcodeFormat.DATA_MATRIX);

        next = StubBackend.started(DispositiveActivity.class);
        Product scanned = (Product) next.getSerializableExtra("bollettinoScan");
        assertEquals("000012345678", scanned.getPayeeAccount());
        assertEquals(2500, scanned.getAmount());
        DispositiveActivity form = open(next);
        assertEquals("000012345678", ((EditText) form.findViewById(R.id.et_conto_corrente)).getText().toString());
    }

    /**
     * The display gives the reader's preview its surface, and the camera shows frame after frame until the reader
     * ends: the code, black on white, as NV21 (its first plane the brightness). Like a camera's, a frame now and
     * then is one the detector finds no code in.
     */
    public static void showCode(Activity reader, String code, BarcodeFormat format) throws Exception {
        SurfaceView surface = (SurfaceView) ((CameraSourcePreview) reader.findViewById(R.id.preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Field field = reader.getClass().getDeclaredField("cameraSource");
        field.setAccessible(true);
        BarcodeCameraSource source = (BarcodeCameraSource) field.get(reader);
        field = BarcodeCameraSource.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(source);
        int width = source.getPreviewSize().width;
        int height = source.getPreviewSize().height;
        BitMatrix matrix = new MultiFormatWriter().encode(code, format, height / 2, height / 2);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) frame[(y + height / 4) * width + x + (width - matrix.getWidth()) / 2] = 0;
            }
        }
        StubBackend.await("code read", () -> {
            if (!reader.isFinishing()) shadowOf(camera).invokePreviewCallback(frame);
            return reader.isFinishing();
        });
    }
}
