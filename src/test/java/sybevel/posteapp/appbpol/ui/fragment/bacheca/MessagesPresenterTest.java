package sybevel.posteapp.appbpol.ui.fragment.bacheca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.ws.bacheca.MessageItem;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;

/** Message board: the list screen's presenter searches, reads and deletes through the board service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BancoPostaApplication.class)
public class MessagesPresenterTest {

    private StubBackend backend;

    /** What the screen was told (MessageBoardScreensTest hands it to a presenter). */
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
        backend = new StubBackend().startSignedOut();
        SecureHolderEnrolment.enrol();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The subjects of the rows the list draws. */
    private static List<String> subjects(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView subject = rows.getChildAt(i).findViewById(R.id.tv_text_movement);
            if (subject != null) subjects.add(subject.getText().toString());
        }
        return subjects;
    }

    @Test
    public void searchesAndDeletesMessages() throws Exception {
        // the message board from the home page's menu, on its messages page
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.showcase);
        View[] page = {null};
        StubBackend.await("messages", () -> {
            for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
                if (f instanceof MessagesFragment && f.getView() != null) page[0] = f.getView();
            }
            return page[0] != null && subjects((RecyclerView) page[0].findViewById(R.id.swipe_target)).size() > 1;
        });
        RecyclerView rows = page[0].findViewById(R.id.swipe_target);
        assertTrue(subjects(rows).contains("Benvenuto"));
        assertTrue(subjects(rows).contains("Estratto conto"));

        EditText search = page[0].findViewById(R.id.search_filter_text);
        search.setText("Estratto");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StubBackend.await("search", () -> subjects(rows).size() == 1);
        assertEquals("Estratto conto", subjects(rows).get(0));

        // the row's bin deletes the message, then the search's first page comes again, without it
        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        StubBackend.await("deleted", () -> subjects(rows).isEmpty());
    }
}
