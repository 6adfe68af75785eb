package sybevel.posteapp.melvetor.login.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import sybevel.posteapp.melvetor.utils.R;
import sybevel.posteapp.melvetor.utils.activity.CodeErrorActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScaUtilsTest {

    @Test
    public void blockedCodeOpensErrorScreenThatClosesWithItsType() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] result = {-1};
        ScaUtils.gestioneErroriNew(host, "CERT-ERR-1", new ScaUtils.SCAHelperErrorInterfaceNew() {
            @Override public void onFinish(int r) {
                result[0] = r;
            }
        });
        assertEquals(ScaUtils.HANDLED, result[0]);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ScaUtils.REQUEST_ERROR_SCA, started.requestCode);

        CodeErrorActivity screen = Robolectric.buildActivity(CodeErrorActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Codice PosteID bloccato", ((TextView) screen.findViewById(R.id.tv_error_header)).getText().toString());
        assertEquals("Chiudi", ((TextView) screen.findViewById(R.id.button_sb)).getText().toString());

        screen.findViewById(R.id.button_sb).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(ScaUtils.CERTIFICATO_TEMPORANEAMENTE_BLOCCATO, shadowOf(screen).getResultCode());
    }
}
