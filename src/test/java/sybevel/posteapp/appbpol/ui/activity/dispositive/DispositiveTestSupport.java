package sybevel.posteapp.appbpol.ui.activity.dispositive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.quickops.QuickOperationManager;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.DispositiveInsertPosteIdFragment;

/** Runs the payment screens against the stand-in bank, signed in through the app; the data file's account is CONTO. */
public abstract class DispositiveTestSupport {

    protected static final String CONTO = "001012345678";

    protected StubServer server;

    @Before
    public void startBank() throws Exception {
        server = new StubServer();
        server.start();
        System.setProperty("stub.base.url", server.getBaseUrl());
        // the device enrolled by the app's sign-in: its signature comes back through handleScaResult
        SecureHolderEnrolment.enrol();
    }

    @After
    public void stopBank() {
        server.stop();
    }

    protected DispositiveActivity open(Intent intent) {
        return Robolectric.buildActivity(DispositiveActivity.class, intent).setup().get();
    }

    /** The home page's quick-operation tile of that type tapped: the form it opens. */
    protected DispositiveActivity fromHome(OperazioneVeloce.TYPE type) throws Exception {
        return open(tapTile(type, DispositiveActivity.class));
    }

    /** The home page's quick-operation tile of that type tapped: the screen it starts. */
    public static Intent tapTile(OperazioneVeloce.TYPE type, Class<? extends Activity> screen) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tiles = main.findViewById(R.id.lv_operazioni);
        await(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 1);
        List<OperazioneVeloce> operations = QuickOperationManager.loadQuickOperations(main);
        int tile = 0;
        while (operations.get(tile).getTipo() != type) tile++;
        final int at = tile;
        // the tiles scroll sideways: a finger drags the row, holding still before it lifts, until the tile lies whole on the screen
        View decor = main.getWindow().getDecorView();
        for (int drags = 0; drags < 10; drags++) {
            frames(main);
            RecyclerView.ViewHolder held = tiles.findViewHolderForAdapterPosition(at);
            int[] where = new int[2];
            if (held != null) held.itemView.getLocationInWindow(where);
            if (held != null && where[0] >= 0 && where[0] + held.itemView.getWidth() <= decor.getWidth()) break;
            float from = decor.getWidth() / 2f, by = (held != null && where[0] < 0 ? 1 : -1) * decor.getWidth() / 3f;
            tiles.getLocationInWindow(where);
            float y = where[1] + tiles.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
            for (int i = 1; i <= 10; i++) decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, from + by * i / 10, y, 0));
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, from + by, y, 0));
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, from + by, y, 0));
        }
        tapOnScreen(main, tiles.findViewHolderForAdapterPosition(at).itemView);
        return StubBackend.started(screen);
    }

    /** The "pay with" picker the form opened, its row at that position tapped and handed back. */
    protected static Strumento payWith(DispositiveActivity form, int row) throws Exception {
        Intent asked = StubBackend.started(StrumentoPagamentoActivity.class);
        StrumentoPagamentoActivity picker = Robolectric.buildActivity(StrumentoPagamentoActivity.class, asked).setup().get();
        RecyclerView list = picker.findViewById(R.id.msg_rv);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        tapRow(list, row);
        shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return (Strumento) shadowOf(picker).getResultIntent().getSerializableExtra("strumento_pagamento");
    }

    protected Intent flow(int useCase, String alias) {
        return new Intent(RuntimeEnvironment.getApplication(), DispositiveActivity.class)
                .putExtra("ONBOARDINGUSECASE", useCase)
                .putExtra("EXTRA_ALIAS", alias);
    }

    protected static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the list's row at the position, as a finger would (the lists read touches, not clicks). */
    public static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        tap(list, list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** A finger's tap at the view's centre, dispatched through the list or the window's root that holds it. */
    public static void tap(View parent, View target) {
        int[] p = new int[2], t = new int[2];
        parent.getLocationInWindow(p);
        target.getLocationInWindow(t);
        long now = SystemClock.uptimeMillis();
        float x = t[0] - p[0] + target.getWidth() / 2f, y = t[1] - p[1] + target.getHeight() / 2f;
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Once a second of frames has passed (the window drawn on each, which moves a settling pager on),
     * a finger's tap through the window that holds the view (the activity's, or a dialog's over it)
     * at the centre of the view, which must show there.
     */
    public static void tapOnScreen(Activity activity, View view) {
        frames(activity);
        Rect seen = new Rect();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.isShown() || !view.getGlobalVisibleRect(seen) || !seen.contains(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2))
            throw new AssertionError(view + " not on the screen at " + seen);
        tap(view.getRootView(), view);
        frames(activity);
    }

    /** The same on the text view that shows the words at its centre. */
    public static void tapWords(Activity activity, String words) {
        View decor = frames(activity);
        View label = showing((ViewGroup) decor, words);
        if (label == null) throw new AssertionError(words + " not shown");
        tapOnScreen(activity, label);
    }

    /**
     * A finger's tap in the middle of the words where the text view's layout lies them in its
     * text (a link in a sentence), which must show there. The letters have their widths only in
     * Robolectric's native graphics mode.
     */
    public static void tapWordsIn(Activity activity, TextView text, String words) {
        frames(activity);
        int start = text.getText().toString().indexOf(words), mid = start + words.length() / 2;
        if (start < 0) throw new AssertionError(words + " not in " + text.getText());
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(mid);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        // just inside the middle letter, half way down its line
        int x = at[0] + text.getTotalPaddingLeft() + (int) layout.getPrimaryHorizontal(mid) + 2;
        int y = at[1] + text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2 - text.getScrollY();
        Rect seen = new Rect();
        if (!text.isShown() || !text.getGlobalVisibleRect(seen) || !seen.contains(x, y)) throw new AssertionError(words + " not on the screen at " + seen);
        long now = SystemClock.uptimeMillis();
        text.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        text.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(activity);
    }

    private static View frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            decor.draw(frame);
        }
        return decor;
    }

    /** The text view holding the words whose centre shows on screen, null if none. */
    private static View showing(ViewGroup group, String words) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) continue;
            Rect seen = new Rect();
            int[] at = new int[2];
            child.getLocationInWindow(at);
            if (child instanceof TextView && words.contentEquals(((TextView) child).getText()) && child.getGlobalVisibleRect(seen)
                    && seen.contains(at[0] + child.getWidth() / 2, at[1] + child.getHeight() / 2)) return child;
            View found = child instanceof ViewGroup ? showing((ViewGroup) child, words) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** A finger's slow swipes up the laid-out screen until the view lies whole on it. */
    public static void swipeTo(View view) {
        View root = view.getRootView();
        int[] at = new int[2];
        for (int swipes = 0; swipes < 10; swipes++) {
            shadowOf(Looper.getMainLooper()).idle();
            view.getLocationInWindow(at);
            if (view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= root.getHeight()) return;
            float x = root.getWidth() / 2f, from = root.getHeight() * 0.75f, step = root.getHeight() * 0.05f;
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int i = 1; i <= 10; i++) root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, from - step * i, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, from - step * 10, 0));
        }
        throw new AssertionError("not on the screen after swiping");
    }

    /** Lets the main looper run until the condition holds (network answers arrive on it; StubBackend.await's deadline). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        StubBackend.await("condition", condition);
    }

    /**
     * The PosteID code given where the app asks for it (its PosteID screen, or from the summary's
     * confirm the PosteID entry activity); the secure holder signs the challenge the app holds, so
     * the expected value is not sent.
     */
    protected static void sign(DispositiveActivity activity, String expected) throws Exception {
        sign(activity, expected, SecureHolderEnrolment.PIN);
    }

    /** The same with the code given. */
    protected static void sign(DispositiveActivity activity, String expected, String code) throws Exception {
        if (!(shown(activity) instanceof DispositiveInsertPosteIdFragment)) {
            View summary = shown(activity).getView();
            View confirm = summary.findViewById(R.id.bt_conferma);
            (confirm != null ? confirm : summary.findViewById(R.id.bt_confirm)).performClick();
            await(() -> shown(activity) instanceof DispositiveInsertPosteIdFragment || shadowOf(activity).peekNextStartedActivity() != null
                    && InsertPosteIdActivity.class.getName().equals(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName()));
        }
        if (shown(activity) instanceof DispositiveInsertPosteIdFragment) {
            View posteId = shown(activity).getView();
            ((EditText) posteId.findViewById(R.id.et_poste_id)).setText(code);
            posteId.findViewById(R.id.bt_confirm_poste_id).performClick();
        } else {
            giveCode(activity, code);
        }
    }

    /** The code typed on the PosteID screen the activity opened, and that screen's result handed back. */
    protected static void giveCode(Activity activity, String code) throws Exception {
        Intent ask = StubBackend.started(InsertPosteIdActivity.class);
        Activity screen = SecureHolderEnrolment.giveCode(ask, code);
        shadowOf(activity).receiveResult(ask, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** A value handed back as if the secure holder had given it (one the bank never issued). */
    protected static void answer(DispositiveActivity activity, String signedChallenge) {
        activity.handleScaResult(true, signedChallenge);
        activity.onLabel(SecureHolderEnrolment.PIN);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text view that shows the words at its centre on the laid-out screen, after a second of frames; fails if none. */
    public static TextView wordsOnScreen(Activity activity, String words) {
        View label = showing((ViewGroup) frames(activity), words);
        if (label == null) throw new AssertionError(words + " not shown");
        return (TextView) label;
    }

    /** The same in the window of a dialog shown over the activity. */
    public static TextView wordsOnScreen(Activity activity, android.app.Dialog dialog, String words) {
        frames(activity);
        View label = showing((ViewGroup) dialog.getWindow().getDecorView(), words);
        if (label == null) throw new AssertionError(words + " not shown in the dialog");
        return (TextView) label;
    }
}
