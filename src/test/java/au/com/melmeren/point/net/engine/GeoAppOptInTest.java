package au.com.melmeren.point.net.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Switch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.ModalitaAccessoActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: location rules from the app's own opt-in (signed in, profile, access mode, marketing switch), with
 * "allow" answered once, against the stand-in geo server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobWorkShadow.class)
public class GeoAppOptInTest extends GeoTestBase {

    @After
    public void clearBaseUrl() {
        System.clearProperty(EndpointFactory.BASE_URL_KEY);
    }

    /** The system's permission dialog answered "allow" or "don't allow", its result handed back as Android does. */
    private void answerLocationRequest(Activity activity, boolean allow) {
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(app).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void theOptInWithAllowChecksInAndOutAtRomaAndMilanoAndReplaysAnOfflineEntry() throws Exception {
        System.setProperty(EndpointFactory.BASE_URL_KEY, server.getBaseUrl());
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        SecureHolderEnrolment.enrol();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.my_profile);
        StubBackend.await("profile", () -> main.findViewById(R.id.rl_modalitaaccesso) != null);
        main.findViewById(R.id.rl_modalitaaccesso).performClick();
        ModalitaAccessoActivity profile = Robolectric.buildActivity(ModalitaAccessoActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        Switch marketing = profile.findViewById(R.id.switch_marketing);
        marketing.setChecked(true);
        answerLocationRequest(profile, false);
        marketing.setChecked(false);  // opted out before any grant: the SDK is stopped
        marketing.setChecked(true);
        answerLocationRequest(profile, true);
        runPointService();
        assertEquals(2, ServiceManager.getInstance(app).getZonesAndFences().size());

        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 9);
        at.set(Calendar.MINUTE, 0);
        fixTime = at.getTimeInMillis();
        fix(41.9028, 12.4965, 15);  // inside Roma Centro
        fix(41.9300, 12.4964, 15);  // 3 km away
        fix(41.9310, 12.4964, 15);  // still away a minute later
        fixTime += 3 * 3600 * 1000;
        fix(45.4660, 9.1860, 10);   // inside Milano Cordusio at 12:04, in its window
        fix(45.5100, 9.1860, 10);   // 5 km away
        fix(45.5110, 9.1860, 10);
        fixTime += 3 * 3600 * 1000;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        fix(41.9028, 12.4965, 15);  // back in Roma, offline
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pump();

        JsonArray sent = awaitServerLog("checkIns", 5).getAsJsonArray("checkIns");
        List<String> seen = new ArrayList<>();
        for (JsonElement e : sent) {
            JsonObject n = e.getAsJsonObject();
            seen.add(n.has("zoneId") ? n.get("zoneId").getAsString() : "out");
        }
        assertEquals(Arrays.asList("zone-roma-centro", "out", "zone-milano-cordusio", "out", "zone-roma-centro"), seen);
        assertEquals(sent.get(0).getAsJsonObject().get("checkInNotificationId"), sent.get(1).getAsJsonObject().get("checkInNotificationId"));
        assertEquals(sent.get(2).getAsJsonObject().get("checkInNotificationId"), sent.get(3).getAsJsonObject().get("checkInNotificationId"));

        // a geoplace event for each (events are posted from background tasks, in any order)
        List<String> events = new ArrayList<>();
        StubBackend.await("geoplace events", () -> {
            pump();
            events.clear();
            for (JsonElement e : serverLog().getAsJsonArray("events")) {
                JsonObject event = e.getAsJsonObject().getAsJsonObject("body").getAsJsonArray("data").get(0).getAsJsonObject();
                if ("geoplace".equals(event.get("type").getAsString())) {
                    events.add(event.get("action_type").getAsString() + " " + event.get("geoplace_id").getAsString());
                }
            }
            return events.size() >= 5;
        });
        events.sort(null);
        assertEquals(Arrays.asList("enter zone-milano-cordusio", "enter zone-roma-centro", "enter zone-roma-centro",
                "exit zone-milano-cordusio", "exit zone-roma-centro"), events);
    }
}
