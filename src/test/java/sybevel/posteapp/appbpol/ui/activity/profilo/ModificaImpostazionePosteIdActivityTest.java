package sybevel.posteapp.appbpol.ui.activity.profilo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sybevel.posteapp.appbpol.R;

/**
 * Job: change the PosteID setting. The screen hands the typed code back to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ModificaImpostazionePosteIdActivityTest {

    @Test
    public void confirmedCodeGoesBackToTheCaller() {
        Activity activity = Robolectric.buildActivity(ModificaImpostazionePosteIdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.et_poste_id)).setText("123456");
        activity.findViewById(R.id.bt_confirm_poste_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("123456", shadowOf(activity).getResultIntent().getStringExtra("poste_id"));
    }
}
