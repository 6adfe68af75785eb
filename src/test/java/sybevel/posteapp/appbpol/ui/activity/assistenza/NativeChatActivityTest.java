package sybevel.posteapp.appbpol.ui.activity.assistenza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.assistenza.ChatClickDTO;
import sybevel.posteapp.appbpol.model.assistenza.ChatStatistic;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.utils.HolidayCalendar;

/**
 * Job: help chat. The bot offers a chat while the stand-in has free operators; the phone number
 * creates and starts it, the operator joins, a message gets its answer and leaving disconnects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BancoPostaApplication.class)
public class NativeChatActivityTest {

    private StubBackend backend;
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().startSignedOut();
        SecureHolderEnrolment.enrol();
    }

    /** The chat, from the home page's help button and the help page's chat button. */
    private static ActivityController<NativeChatActivity> openChat() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ib_right).performClick();
        Activity help = Robolectric.buildActivity(AssistenzaActivity.class, started(main, AssistenzaActivity.class)).setup().get();
        help.findViewById(R.id.bt_chatta).performClick();
        return Robolectric.buildActivity(NativeChatActivity.class, started(help, NativeChatActivity.class)).setup();
    }

    private static Intent started(Activity from, Class<? extends Activity> screen) throws Exception {
        return StubBackend.started(screen);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        backend.stop();
    }

    private static void tap(RecyclerView list, View child) {
        int[] l = new int[2], c = new int[2];
        list.getLocationOnScreen(l);
        child.getLocationOnScreen(c);
        float x = c[0] - l[0] + child.getWidth() / 2f, y = c[1] - l[1] + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void send(Activity chat, String text) {
        ((TextView) chat.findViewById(R.id.tv_chat_text)).setText(text);
        long t = SystemClock.uptimeMillis();
        chat.findViewById(R.id.container_arrow).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static String message(RecyclerView list, int position) {
        return ((sybevel.posteapp.appbpol.ui.adapter.ChatMessagesAdapter) list.getAdapter()).getMessages().get(position).getMessage();
    }

    private static TextView lastMessage(RecyclerView list) {
        View row = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        return row == null ? null : (TextView) row.findViewById(R.id.tv_chat_message);
    }

    /**
     * Outside opening hours the screen only shows the closed notice: run in a time zone where the
     * help desk is open now. On a day when it is open nowhere (a Sunday or a holiday everywhere),
     * check the closed notice instead and return false.
     */
    private static boolean open() throws Exception {
        for (int h = -12; h <= 14 && !new HolidayCalendar().isOpenDay(); h++) {
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", h)));
        }
        if (new HolidayCalendar().isOpenDay()) return true;
        Activity activity = openChat().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_chat);
        final String closed = activity.getString(R.string.native_chat_out_of_service_time_messaage);
        StubBackend.await("closed notice", () -> lastMessage(list) != null && closed.equals(lastMessage(list).getText().toString()));
        return false;
    }

    @Test
    public void chatIsStartedAnsweredAndClosed() throws Exception {
        if (!open()) return;
        ActivityController<NativeChatActivity> controller = openChat();
        final Activity activity = controller.get();
        final RecyclerView list = activity.findViewById(R.id.recycler_chat);
        StubBackend.await("bot offers the chat", () -> list.getAdapter().getItemCount() == 2
                && list.getLayoutManager().findViewByPosition(1) != null);

        // the offer alone asks the phone number
        assertFalse(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.et_chat_telefono).isShown());
        View offer = list.getLayoutManager().findViewByPosition(1);
        assertTrue(offer.findViewById(R.id.et_chat_telefono).isShown());
        ((EditText) offer.findViewById(R.id.et_chat_telefono)).setText("3331234567");
        tap(list, offer.findViewById(R.id.bt_chat_action));
        final View input = activity.findViewById(R.id.chat_send_container);
        StubBackend.await("operator joined", () -> input.getVisibility() == View.VISIBLE
                && lastMessage(list) != null && lastMessage(list).getText().toString().startsWith("Buongiorno"));

        send(activity, "Come vedo il saldo?");
        StubBackend.await("answer", () -> lastMessage(list) != null
                && "Puoi vedere saldo e movimenti nella sezione Conti dell'app.".equals(lastMessage(list).getText().toString()));
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_chat_text)).getText().toString());
        send(activity, "Ho la carta smarrita");
        StubBackend.await("second answer", () -> lastMessage(list) != null
                && "Per bloccare la carta chiama il numero verde indicato sul retro della carta.".equals(lastMessage(list).getText().toString()));
        // both messages stand with their answers, in order, each once: the bot's notice, the
        // operator's name and greeting, then the two messages and their answers
        int n = list.getAdapter().getItemCount();
        assertEquals(7, n);
        assertEquals("Come vedo il saldo?", message(list, n - 4));
        assertEquals("Puoi vedere saldo e movimenti nella sezione Conti dell'app.", message(list, n - 3));
        assertEquals("Ho la carta smarrita", message(list, n - 2));

        // leaving asks first, then the chat is disconnected and its operator is free again
        activity.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // the disconnect the closing sent may be answered after a first question: asked until it is in
        StubBackend.await("operator free again", () -> freeOperators(activity) == 2);
    }

    @Test
    public void messageReachesTheOperatorAsTyped() throws Exception {
        if (!open()) return;
        final Activity activity = openChat().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_chat);
        StubBackend.await("bot offers the chat", () -> list.getAdapter().getItemCount() == 2
                && list.getLayoutManager().findViewByPosition(1) != null);
        View offer = list.getLayoutManager().findViewByPosition(1);
        ((EditText) offer.findViewById(R.id.et_chat_telefono)).setText("3331234567");
        tap(list, offer.findViewById(R.id.bt_chat_action));
        final View input = activity.findViewById(R.id.chat_send_container);
        StubBackend.await("operator joined", () -> input.getVisibility() == View.VISIBLE
                && lastMessage(list) != null && lastMessage(list).getText().toString().startsWith("Buongiorno"));

        // the transcript carries the message as the operator received it
        send(activity, "Saldo + movimenti?");
        StubBackend.await("answer", () -> lastMessage(list) != null
                && "Puoi vedere saldo e movimenti nella sezione Conti dell'app.".equals(lastMessage(list).getText().toString()));
        assertEquals("Saldo + movimenti?", message(list, list.getAdapter().getItemCount() - 2));
    }

    @Test
    public void pollingGoesOnAfterARefreshFails() throws Exception {
        if (!open()) return;
        final Activity activity = openChat().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_chat);
        StubBackend.await("bot offers the chat", () -> list.getAdapter().getItemCount() == 2
                && list.getLayoutManager().findViewByPosition(1) != null);
        View offer = list.getLayoutManager().findViewByPosition(1);
        ((EditText) offer.findViewById(R.id.et_chat_telefono)).setText("3331234567");
        tap(list, offer.findViewById(R.id.bt_chat_action));
        final View input = activity.findViewById(R.id.chat_send_container);
        StubBackend.await("operator joined", () -> input.getVisibility() == View.VISIBLE
                && lastMessage(list) != null && lastMessage(list).getText().toString().startsWith("Buongiorno"));

        // the network is down for one refresh: nothing listens on port 1
        final String base = System.getProperty(EndpointFactory.BASE_URL_KEY);
        System.setProperty(EndpointFactory.BASE_URL_KEY, "http://127.0.0.1:1/");
        StubBackend.await("refresh failed", () -> ShadowLog.getLogsForTag("HttpClient").stream().anyMatch(l -> l.msg.startsWith("Failure")));
        System.setProperty(EndpointFactory.BASE_URL_KEY, base);
        // polling goes on, so after five minutes of refreshes with no news the chat ends with its notice
        final String ended = activity.getString(R.string.chat_bot_disconnected);
        StubBackend.await("chat ended", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return lastMessage(list) != null && ended.equals(lastMessage(list).getText().toString());
        });
    }

    /** The help desk's free chat operators, as its statistic answers now. */
    private static int freeOperators(Activity activity) throws Exception {
        final ChatStatistic[] free = {null};
        new ChatService(activity, true).getStatistic(activity, new ChatCallback<ChatStatistic>() {
            @Override
            public void onFailure(okhttp3.Call call, java.io.IOException e) {
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response, ChatStatistic statistic) {
                free[0] = statistic;
            }
        });
        StubBackend.await("statistic", () -> free[0] != null);
        return free[0].getValue().get(0).getMediaCapacityList().get(0).getCurrentMargin();
    }

    @Test
    public void withoutFreeOperatorsTheNumberIsCalledBack() throws Exception {
        if (!open()) return;
        // every operator of the stand-in busy with another chat
        final int[] created = {0};
        ChatService other = new ChatService(RuntimeEnvironment.getApplication(), true);
        for (int i = 0; i < 2; i++) {
            other.createChat(RuntimeEnvironment.getApplication(), "bancoposta", "luca.bianchi", "luca", "bianchi", "", "3330000000", "bancoposta",
                    new ChatCallback<ChatClickDTO>() {
                        @Override
                        public void onFailure(okhttp3.Call call, java.io.IOException e) {
                        }

                        @Override
                        public void onResponse(okhttp3.Call call, okhttp3.Response response, ChatClickDTO chat) {
                            created[0]++;
                        }
                    });
        }
        StubBackend.await("busy operators", () -> created[0] == 2);

        final Activity activity = openChat().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_chat);
        StubBackend.await("bot offers the call", () -> list.getAdapter().getItemCount() == 2
                && list.getLayoutManager().findViewByPosition(1) != null);
        View offer = list.getLayoutManager().findViewByPosition(1);
        ((EditText) offer.findViewById(R.id.et_chat_telefono)).setText("3331234567");
        tap(list, offer.findViewById(R.id.bt_chat_action));
        final String recall = activity.getString(R.string.native_chat_recall, "3331234567");
        StubBackend.await("call booked", () -> list.getAdapter().getItemCount() == 1
                && lastMessage(list) != null && recall.equals(lastMessage(list).getText().toString()));
    }
}
