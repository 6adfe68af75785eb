package sybevel.posteapp.appbpol.ui.fragment.pfm.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalvovio.sdk.helpers.ZalvovioStore;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmConfrontaActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmUsciteActivity;
import sybevel.posteapp.appbpol.ui.adapter.PfmCardsAdapter;
import sybevel.posteapp.appbpol.ui.view.FeedTabLayout;
import sybevel.posteapp.appbpol.utils.PfmDataManager;

/**
 * Test support for the personal finance screens: the stand-in server with the products (which
 * enable the service), the home page's spending tab, and taps on its cards and on list rows.
 */
public class PfmScreens {

    /** Starts the stand-in server and signs in through the app's own start and login screens. */
    public static StubBackend start() throws Exception {
        ZalvovioStore.reset();
        PfmDataManager.getInstance().reset();
        // a fresh process: no session from an earlier test
        SessionCookieJar.clearAll();
        // a phone's touch screen: views other than text fields take no focus
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // bound clicks are taken again: a test that ended right after a click leaves them off
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        StubBackend backend = new StubBackend().startSignedOut();
        SecureHolderEnrolment.enrol();
        return backend;
    }

    /** The home page on its spending tab, once the month's cards are in. */
    public static MainActivity openFeed() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubBackend.await("tabs", () -> {
            ViewPager pager = activity.findViewById(R.id.pager);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
        });
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        StubBackend.await("feed", () -> cards(activity) != null && cards(activity).getItemCount() > 0);
        return activity;
    }

    /** The spending tab on the month monthsAgo months before this one, its tab tapped by a finger (window 1080x1920). */
    public static MainActivity openFeed(int monthsAgo) throws Exception {
        return showMonth(openFeed(), monthsAgo);
    }

    public static MainActivity showMonth(final MainActivity activity, int monthsAgo) throws Exception {
        final PfmCardsAdapter shown = cards(activity);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) find(activity.getWindow().getDecorView(), FeedTabLayout.class)).getChildAt(0);
        // a finger on the month's words in its tab
        TextView month = tabs.getChildAt(tabs.getChildCount() - 1 - monthsAgo).findViewById(R.id.customTextView);
        if (month.length() == 0) throw new AssertionError("the month's tab shows no words");
        DispositiveTestSupport.tapOnScreen(activity, month);
        StubBackend.await("month", () -> cards(activity) != null && cards(activity) != shown && cards(activity).getItemCount() > 0);
        return activity;
    }

    public static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static PfmCardsAdapter cards(Activity activity) {
        RecyclerView feed = activity.findViewById(R.id.rv_spese);
        return feed == null ? null : (PfmCardsAdapter) feed.getAdapter();
    }

    /** Taps the view viewId (0: the row itself) of the feed's first card of the given type. */
    public static Intent tapCard(Activity activity, int type, int viewId) throws Exception {
        RecyclerView feed = activity.findViewById(R.id.rv_spese);
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            if (feed.getAdapter().getItemViewType(i) == type) {
                tapRow(feed, i, viewId);
                return started(activity);
            }
        }
        throw new AssertionError("no card of type " + type);
    }

    /** Binds row position of the list as it shows it and taps its view viewId (0: the row). */
    public static boolean tapRow(RecyclerView list, int position, int viewId) {
        View row = row(list, position);
        View target = viewId == 0 ? row : row.findViewById(viewId);
        return target != null && target.performClick();
    }

    /** Row position of the list, bound as the list shows it. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // lays the rows out as a tall screen would show them
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** Taps the view viewId of the first row that shows the text. */
    public static void tapRowShowing(RecyclerView list, String text, int viewId) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && shows(holder.itemView, text) && tapRow(list, i, viewId)) return;
        }
        throw new AssertionError("no row showing " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().toLowerCase().contains(text.toLowerCase())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Taps the view viewId of the first row of the list that has one. */
    public static void tapFirst(RecyclerView list, int viewId) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (tapRow(list, i, viewId)) return;
        }
        throw new AssertionError("no row to tap");
    }

    /** Last month's donut, by finger on "Spese escluse": the excluded spending's page. */
    public static PfmConfrontaActivity openExcludedSpending() throws Exception {
        final PfmUsciteActivity uscite = launch(tapCard(openFeed(1), 3, R.id.tv_vedi_categorie));
        StubBackend.await("excluded", () -> uscite.findViewById(R.id.tv_spese_escluse).isShown());
        DispositiveTestSupport.swipeTo(uscite.findViewById(R.id.tv_spese_escluse));
        DispositiveTestSupport.tapWords(uscite, "Spese escluse");
        return launch(StubBackend.started(PfmConfrontaActivity.class));
    }

    /** The next screen the activity starts, once its loads are done. */
    public static Intent started(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        StubBackend.await("next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The first list in the view tree whose adapter is of the given class. */
    public static RecyclerView list(View root, Class<?> adapterClass) {
        if (root instanceof RecyclerView && adapterClass.isInstance(((RecyclerView) root).getAdapter())) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i), adapterClass);
                if (found != null) return found;
            }
        }
        return null;
    }
}
