package sybevel.posteapp.appbpol.ui.fragment.bacheca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.ws.bacheca.MessageItem;

/** Message board: the list screen's presenter searches, reads and deletes through the board service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BancoPostaApplication.class)
public class MessagesPresenterTest {

    private StubServer server;

    /** What the screen was told. */
    static class Screen implements MessagesView {
        List<MessageItem> shown;
        int answers;
        boolean error;

        @Override public void showError(String error) { this.error = true; answers++; }
        @Override public void showMessages(List<MessageItem> messages) { shown = new ArrayList<>(messages); answers++; }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        server = new StubServer();
        server.start();
        System.setProperty("stub.base.url", server.getBaseUrl());
        StubBackend.holdSession(server);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("stub.base.url");
    }

    private static void await(Screen screen, int answers) throws InterruptedException {
        for (int i = 0; i < 1000 && screen.answers < answers; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("screen answers", answers, screen.answers);
        assertFalse("error shown", screen.error);
    }

    private static List<String> subjects(List<MessageItem> items) {
        List<String> subjects = new ArrayList<>();
        for (MessageItem item : items) subjects.add(item.getSubject());
        return subjects;
    }

    @Test
    public void searchesAndDeletesMessages() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Screen screen = new Screen();
        MessagesPresenter presenter = new MessagesPresenter(activity, screen);

        presenter.loadFirstPage(false);
        await(screen, 1);
        assertTrue(subjects(screen.shown).contains("Benvenuto"));
        assertTrue(subjects(screen.shown).contains("Estratto conto"));

        presenter.search(false, "Estratto");
        await(screen, 2);
        assertEquals(1, screen.shown.size());
        MessageItem statement = screen.shown.get(0);
        assertEquals("Estratto conto", statement.getSubject());

        // showMessage sends deleteMessage for the item, then reloads the first page.
        presenter.showMessage(statement);
        await(screen, 3);
        assertFalse(subjects(screen.shown).contains("Estratto conto"));
    }
}
