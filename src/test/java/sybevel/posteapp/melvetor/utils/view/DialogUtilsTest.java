package sybevel.posteapp.melvetor.utils.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.marketing.mobile.MobileCore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import sybevel.posteapp.melvetor.utils.AdobeTracker;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogUtilsTest {

    @Test
    public void messageIsShownAndTrackedAsError() {
        AdobeTracker.getInstance().setup(RuntimeEnvironment.getApplication(), false, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DialogUtils.showMessage(activity, "Avviso", "Saldo non disponibile", "saldo_non_disponibile");

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        List<MobileCore.Hit> hits = MobileCore.getHits();
        MobileCore.Hit last = hits.get(hits.size() - 1);
        assertEquals("errore", last.name);
        assertEquals("saldo_non_disponibile", last.contextData.get(AdobeTracker.KEY_ERROR));
        assertEquals(AdobeTracker.getInstance().getAppName(), last.contextData.get(AdobeTracker.KEY_APP_NAME));
    }
}
