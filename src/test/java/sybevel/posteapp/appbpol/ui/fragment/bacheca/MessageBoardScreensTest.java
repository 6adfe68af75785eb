package sybevel.posteapp.appbpol.ui.fragment.bacheca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.Screens;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.filter.Filter;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.SplashActivity;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport;
import sybevel.posteapp.appbpol.ui.activity.bacheca.BachecaFilterActivity;
import sybevel.posteapp.appbpol.ui.activity.bacheca.DetailMessageActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.view.choice.SingleChoiceDialogFragment;

/** Message board screens, tapped on a phone-sized screen: a message read with its attachment and deleted, and the list filtered by category. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BancoPostaApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class MessageBoardScreensTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().startSignedOut();
        SecureHolderEnrolment.enrol();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void messageIsReadWithItsAttachment() throws Exception {
        // the board from the menu, its MESSAGGI tab and the message's row, tapped on a phone-sized screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.ib_left));
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.showcase));
        DispositiveTestSupport.tapWords(main, "MESSAGGI");
        StubBackend.await("messages", () -> main.findViewById(R.id.swipe_target) != null && ((RecyclerView) main.findViewById(R.id.swipe_target)).getChildCount() > 1);
        DispositiveTestSupport.tapWords(main, "Estratto conto");
        DetailMessageActivity detail = Robolectric.buildActivity(DetailMessageActivity.class, StubBackend.started(DetailMessageActivity.class)).setup().get();
        View message = detail.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        StubBackend.await("message", () -> "Estratto conto".equals(((TextView) message.findViewById(R.id.tv_title)).getText().toString()));
        ListView attachments = message.findViewById(R.id.ns_lv);
        assertEquals(1, attachments.getAdapter().getCount());

        // data.json: the statement message has one attachment; its row is tapped: the attachment is
        // downloaded and handed to a viewer through the file provider
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DispositiveTestSupport.swipeTo(attachments);
        DispositiveTestSupport.tapWords(detail, "Scarica allegato txt");
        StubBackend.await("viewer", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent view = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals(detail.getPackageName() + ".provider", view.getData().getAuthority());

        // "Elimina" deletes it and goes back to the list
        DispositiveTestSupport.swipeTo(message.findViewById(R.id.bt_delete));
        DispositiveTestSupport.tapOnScreen(detail, message.findViewById(R.id.bt_delete));
        StubBackend.await("deleted", detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void listIsFilteredByCategory() throws Exception {
        BachecaFilterActivity filtro = Robolectric.buildActivity(BachecaFilterActivity.class, new Intent()).setup().get();
        filtro.findViewById(R.id.tv_category).performClick();
        StubBackend.await("categories", () -> picker(filtro) != null);
        // data.json: the second category holds the documents
        picker(filtro).selectItem(1);
        Screens.tap(filtro, filtro.getString(R.string.conferma));
        assertEquals(Activity.RESULT_OK, shadowOf(filtro).getResultCode());

        // what the list screen does with the result: the filters go to its presenter, which searches again
        MessagesPresenterTest.Screen screen = new MessagesPresenterTest.Screen();
        MessagesPresenter presenter = new MessagesPresenter(Robolectric.buildActivity(Activity.class).setup().get(), screen);
        presenter.setFilters((List<Filter>) shadowOf(filtro).getResultIntent().getSerializableExtra("EXTRA_BACHECA_FILTER_ITEMS"));
        presenter.search(false, "");
        StubBackend.await("messages", () -> screen.answers > 0);
        assertEquals(1, screen.shown.size());
        assertEquals("Estratto conto", screen.shown.get(0).getSubject());
    }

    @Test
    public void searchAndFilterNarrowTheMessages() throws Exception {
        // the app as started: the splash, the sign-in, the board's MESSAGGI tab, tapped on a phone-sized screen
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StubBackend.await("splash", () -> shadowOf(splash).getNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, EnableTestSupport.signIn()).setup().get();
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.ib_left));
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.showcase));
        DispositiveTestSupport.tapWords(main, "MESSAGGI");
        View board = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments())
            if (f instanceof MessagesFragment) board = f.getView();
        RecyclerView list = board.findViewById(R.id.swipe_target);
        StubBackend.await("messages", () -> subjects(list).size() == 2);

        // data.json: "Benvenuto" put in the search field and the keyboard's search key leave the welcome message alone
        EditText search = board.findViewById(R.id.search_filter_text);
        DispositiveTestSupport.tapOnScreen(main, search);
        search.setText("Benvenuto");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StubBackend.await("searched", () -> subjects(list).equals(Arrays.asList("Benvenuto")));
        search.setText("");
        StubBackend.await("all again", () -> subjects(list).size() == 2);

        // the filter: "Annulla" leaves it and hands nothing back
        DispositiveTestSupport.tapOnScreen(main, board.findViewById(R.id.container_number_filter));
        BachecaFilterActivity left = Robolectric.buildActivity(BachecaFilterActivity.class, StubBackend.started(BachecaFilterActivity.class)).setup().get();
        DispositiveTestSupport.tapWords(left, "Annulla");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
        assertTrue(left.isFinishing());

        // the filter: the category field's first tap opens its picker, DOC picked, "Conferma": the statement alone
        DispositiveTestSupport.tapOnScreen(main, board.findViewById(R.id.container_number_filter));
        Intent asked = StubBackend.started(BachecaFilterActivity.class);
        BachecaFilterActivity filtro = Robolectric.buildActivity(BachecaFilterActivity.class, asked).setup().get();
        DispositiveTestSupport.tapOnScreen(filtro, filtro.findViewById(R.id.tv_category));
        StubBackend.await("categories", () -> picker(filtro) != null && ((ListView) picker(filtro).getView().findViewById(R.id.lvItems)).getChildCount() > 1);
        ListView rows = picker(filtro).getView().findViewById(R.id.lvItems);
        View doc = null;
        for (int i = 0; i < rows.getChildCount(); i++)
            if ("DOC".contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tv)).getText())) doc = rows.getChildAt(i);
        DispositiveTestSupport.tapOnScreen(filtro, doc);
        DispositiveTestSupport.tapWords(filtro, "Conferma");
        shadowOf(main).receiveResult(asked, shadowOf(filtro).getResultCode(), shadowOf(filtro).getResultIntent());
        StubBackend.await("filtered", () -> subjects(list).equals(Arrays.asList("Estratto conto")));
        assertEquals("1", ((TextView) board.findViewById(R.id.tv_filter_counter)).getText().toString());
    }

    /** The subjects of the message rows the list shows. */
    private static List<String> subjects(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView subject = list.getChildAt(i).findViewById(R.id.tv_text_movement);
            if (subject != null && list.getChildAt(i).getVisibility() == View.VISIBLE) shown.add(subject.getText().toString());
        }
        return shown;
    }

    private static SingleChoiceDialogFragment picker(BachecaFilterActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("DialogServizi");
        return f instanceof SingleChoiceDialogFragment && f.isAdded() ? (SingleChoiceDialogFragment) f : null;
    }
}
