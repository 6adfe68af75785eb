package sybevel.posteapp.appbpol.ui.activity.dispositive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.quickops.QuickOperationManager;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.DispositiveInsertPosteIdFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.ricaricatelefonica.VerificaRicaricaTelefonicaFragment;
import sybevel.posteapp.appbpol.ui.view.choice.SingleChoiceDialogFragment;

/**
 * Phone top-up from the home page's quick operations, twice: the number from the phone book,
 * operator and cut from the bank, verify, the PosteID code; once a wrong code first, which the app
 * refuses with nothing charged.
 */
@RunWith(RobolectricTestRunner.class)
public class RicaricaTelefonicaFlowTest {

    private StubServer server;

    /** The device's phone book, as the platform's contacts provider answers the picker's query. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.newRow().add(Phone.CONTACT_ID, 1L).add(Phone.DISPLAY_NAME, "Anna Verdi").add(Phone.NUMBER, "+39 333 1234567");
            rows.newRow().add(Phone.CONTACT_ID, 2L).add(Phone.DISPLAY_NAME, "Luca Bianchi").add(Phone.NUMBER, "00393477654321");
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void signIn() throws Exception {
        server = new StubServer();
        server.start();
        System.setProperty("stub.base.url", server.getBaseUrl());
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        SecureHolderEnrolment.enrol();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void twoTopUpsFromTheHomePageOneAfterAWrongCode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // each charged once with the cut chosen (ALFA 10,00; BETA 25,00) to the number picked
        assertEquals("RICARICA TELEFONICA ALFA 3331234567 1000", topUp(main, 0, 0, 0, false));
        assertEquals("RICARICA TELEFONICA BETA 3477654321 2500", topUp(main, 1, 1, 2, true));
    }

    /** One top-up from the home page's tile; the movement it booked on the stand-in, once charged. */
    private String topUp(MainActivity main, int contact, int operator, int cut, boolean wrongCodeFirst) throws Exception {
        RecyclerView tiles = main.findViewById(R.id.lv_operazioni);
        DispositiveTestSupport.await(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 1);
        List<OperazioneVeloce> operations = QuickOperationManager.loadQuickOperations(main);
        int tile = 0;
        while (operations.get(tile).getTipo() != OperazioneVeloce.TYPE.RICARICA_TELEFONICA) tile++;
        final int telefonica = tile;
        DispositiveTestSupport.await(() -> tiles.findViewHolderForAdapterPosition(telefonica) != null);
        tiles.findViewHolderForAdapterPosition(tile).itemView.performClick();
        DispositiveActivity form = Robolectric.buildActivity(DispositiveActivity.class, StubBackend.started(DispositiveActivity.class)).setup().get();

        // no instrument named by the tile: the form opens the "pay with" picker itself
        Intent asked = StubBackend.started(StrumentoPagamentoActivity.class);
        StrumentoPagamentoActivity picker = Robolectric.buildActivity(StrumentoPagamentoActivity.class, asked).setup().get();
        RecyclerView instruments = picker.findViewById(R.id.msg_rv);
        DispositiveTestSupport.await(() -> instruments.getAdapter() != null && instruments.getAdapter().getItemCount() > 0);
        DispositiveTestSupport.tapRow(instruments, 0);
        shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Strumento paying = (Strumento) shadowOf(picker).getResultIntent().getSerializableExtra("strumento_pagamento");
        JsonObject payer = server.getStore().product(paying.getNumeroContoOrAlias());
        long before = payer.get("saldo").getAsLong();

        form.findViewById(R.id.iv_address_book).performClick();
        asked = StubBackend.started(RubricaTelefonoActivity.class);
        RubricaTelefonoActivity phoneBook = Robolectric.buildActivity(RubricaTelefonoActivity.class, asked).setup().get();
        RecyclerView contacts = phoneBook.findViewById(R.id.recycler_view);
        // the screen's own layout gives the list and the contact's row a height
        DispositiveTestSupport.await(() -> contacts.findViewHolderForAdapterPosition(contact) != null
                && contacts.findViewHolderForAdapterPosition(contact).itemView.getHeight() > 0);
        DispositiveTestSupport.tapRow(contacts, contact);
        shadowOf(form).receiveResult(asked, shadowOf(phoneBook).getResultCode(), shadowOf(phoneBook).getResultIntent());

        form.findViewById(R.id.et_operatore).performClick();
        choose(form, "DialogOperatori", operator);
        form.findViewById(R.id.et_importo).performClick();
        choose(form, "DialogTagli", cut);
        form.findViewById(R.id.bt_confirm).performClick();
        DispositiveTestSupport.await(() -> DispositiveTestSupport.shown(form) instanceof VerificaRicaricaTelefonicaFragment);
        form.findViewById(R.id.bt_conferma).performClick();
        DispositiveTestSupport.await(() -> DispositiveTestSupport.shown(form) instanceof DispositiveInsertPosteIdFragment);

        if (wrongCodeFirst) {
            DispositiveTestSupport.sign(form, null, "000000");
            MaterialDialog refused = refusal();
            assertEquals(before, payer.get("saldo").getAsLong());
            // its retry leaves the code screen to type the code again (the button takes one tap a second)
            refused.getActionButton(DialogAction.POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        DispositiveTestSupport.sign(form, null);
        Intent result = StubBackend.started(ConfirmTransactionActivity.class);
        assertEquals(ConfirmTransactionActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("EXTRA_SUCCESS", -1));
        JsonObject booked = payer.getAsJsonArray("movimenti").get(0).getAsJsonObject();
        assertEquals(before - booked.get("importo").getAsLong(), payer.get("saldo").getAsLong());
        return booked.get("header1").getAsString() + " " + booked.get("header2").getAsString() + " " + booked.get("importo").getAsLong();
    }

    private static void choose(DispositiveActivity form, String dialog, int item) throws Exception {
        DispositiveTestSupport.await(() -> form.getSupportFragmentManager().findFragmentByTag(dialog) != null);
        ((SingleChoiceDialogFragment) form.getSupportFragmentManager().findFragmentByTag(dialog)).selectItem(item);
    }

    private static MaterialDialog refusal() throws Exception {
        final MaterialDialog[] refused = {null};
        DispositiveTestSupport.await(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getContentView() != null
                        && "Codice PosteID errato".contentEquals(((MaterialDialog) d).getContentView().getText())) refused[0] = (MaterialDialog) d;
            }
            return refused[0] != null;
        });
        return refused[0];
    }
}
