package sybevel.posteapp.melvetor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibInsertPosteIdActivityTest {

    @Test
    public void sixDigitCodeIsHandedBackShorterOneIsRefused() {
        Intent intent = new Intent().putExtra("title", "PosteID").putExtra("EXTRA_POSTEID_ACCESSO", false);
        LibInsertPosteIdActivity screen = Robolectric.buildActivity(LibInsertPosteIdActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText code = screen.findViewById(R.id.et_poste_id);

        code.setText("12345");
        screen.findViewById(R.id.button_conferma_posteid).performClick();
        assertFalse(screen.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        code.setText("123456");
        screen.findViewById(R.id.button_conferma_posteid).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("123456", shadowOf(screen).getResultIntent().getStringExtra("EXTRA_POSTE_ID"));
    }
}
