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
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import start.Screens;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.filter.Filter;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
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
    public void theFiltersAnnullaAndConfermaEachDoTheirOwn() throws Exception {
        // a finger on "Annulla" leaves with no result, one on "Conferma" hands the filters back
        BachecaFilterActivity filtro = Robolectric.buildActivity(BachecaFilterActivity.class, new Intent()).setup().get();
        DispositiveTestSupport.tapWords(filtro, "Annulla");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filtro).getResultCode());
        assertTrue(filtro.isFinishing());
        filtro = Robolectric.buildActivity(BachecaFilterActivity.class, new Intent()).setup().get();
        DispositiveTestSupport.tapWords(filtro, "Conferma");
        assertEquals(Activity.RESULT_OK, shadowOf(filtro).getResultCode());
    }

    private static SingleChoiceDialogFragment picker(BachecaFilterActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("DialogServizi");
        return f instanceof SingleChoiceDialogFragment && f.isAdded() ? (SingleChoiceDialogFragment) f : null;
    }
}
