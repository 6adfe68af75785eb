package sybevel.posteapp.appbpol.ui.activity.pfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import java.util.ArrayList;

import org.syroto.mobile.android.SyrotoTestSupport;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.MovimentoFull;
import sybevel.posteapp.appbpol.ui.adapter.pfm.CategorieAdapter;
import sybevel.posteapp.appbpol.model.pfm.Allegato;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.ui.fragment.pfm.AggiungiNotaFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.AllegatiBottomSheetDialogFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.hashtag.AggiungiTagFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.hashtag.FtuTagFragment;
import sybevel.posteapp.appbpol.ui.view.pfm.HashTagsCompletionView;
import sybevel.posteapp.appbpol.ui.fragment.pfm.CambiaCategoriaFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.DettaglioMovimentoFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.MostraPosizioneFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.dividispesa.DividiSpesaFragment;
import sybevel.posteapp.appbpol.ui.adapter.pfm.DettaglioMovimentoAdapter;
import sybevel.posteapp.appbpol.ui.fragment.pfm.feed.PfmScreens;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;

/**
 * Jobs on one transaction, opened from the feed's "last expense" card: change its category and
 * write a note, tags, a split, attachments; see its merchant. A finger on a phone's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DettaglioMovimentoActivityTest {

    private StubBackend backend;
    private DettaglioMovimentoActivity detail;
    private long transactionId;

    @Before
    public void setUp() throws Exception {
        backend = PfmScreens.start();
    }

    /** The month's largest expense, from the feed's card two months back. */
    private void openLargestExpense() throws Exception {
        open(PfmScreens.tapCard(PfmScreens.openFeed(2), 8, R.id.cc_spesa));
    }

    private void open(Intent intent) throws Exception {
        transactionId = ((MovimentoFull) intent.getSerializableExtra("EXTRA_DETTAGLIOMOVIMENTO")).getZalvovioTransaction().getId();
        detail = PfmScreens.launch(intent);
        StubBackend.await("detail", () -> showing(DettaglioMovimentoFragment.class));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private boolean showing(Class<?> screen) {
        return screen.isInstance(detail.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /** The transaction as the app loads it again. */
    private ZalvovioTransaction reloaded() throws Exception {
        final ZalvovioTransaction[] loaded = new ZalvovioTransaction[1];
        PfmDataManager.getInstance().fetchTransaction(transactionId, new PfmDataManager.TransactionCallback() {
            @Override
            public void onTransactionLoaded(boolean success, ZalvovioTransaction transaction, ArrayList<ZalvovioTransaction> children) {
                loaded[0] = transaction;
            }
        });
        StubBackend.await("transaction", () -> loaded[0] != null);
        return loaded[0];
    }

    @Test
    public void aNewCategoryIsSavedAndShown() throws Exception {
        openLargestExpense();
        final long before = reloaded().getCategoryId();
        DispositiveTestSupport.tapOnScreen(detail, detail.findViewById(R.id.iv_head_edit));
        tapLastCategoryShown();
        StubBackend.await("saved", () -> showing(DettaglioMovimentoFragment.class) && reloaded().getCategoryId() != before);
        final String name = PfmUtils.findCategoryById(reloaded().getCategoryId(), false).getName();
        StubBackend.await("shown", () -> name.equals(((TextView) detail.findViewById(R.id.tv_categoria_tag)).getText().toString()));
    }

    /** In the category picker, a finger on the last row the screen shows that is not the chosen one. */
    private void tapLastCategoryShown() throws Exception {
        StubBackend.await("categories", () -> showing(CambiaCategoriaFragment.class)
                && PfmScreens.list(detail.getWindow().getDecorView(), CategorieAdapter.class) != null);
        RecyclerView categories = PfmScreens.list(detail.getWindow().getDecorView(), CategorieAdapter.class);
        StubBackend.await("rows", () -> categories.getChildCount() > 0);
        int[] at = new int[2];
        for (int i = categories.getChildCount() - 1; i >= 0; i--) {
            View row = categories.getChildAt(i).findViewById(R.id.root_cate);
            if (row == null || ((android.widget.RadioButton) categories.getChildAt(i).findViewById(R.id.rb_cat)).isChecked()) continue;
            row.getLocationInWindow(at);
            if (at[1] + row.getHeight() <= detail.getWindow().getDecorView().getHeight()) {
                DispositiveTestSupport.tapOnScreen(detail, row);
                return;
            }
        }
        throw new AssertionError("no category row on the screen");
    }

    @Test
    public void theCategoryPickerIsRebuiltWhenThePhoneTurns() throws Exception {
        ActivityController<DettaglioMovimentoActivity> screen = Robolectric.buildActivity(DettaglioMovimentoActivity.class,
                PfmScreens.tapCard(PfmScreens.openFeed(2), 8, R.id.cc_spesa)).setup();
        detail = screen.get();
        StubBackend.await("detail", () -> showing(DettaglioMovimentoFragment.class));
        detail.findViewById(R.id.iv_head_edit).performClick();
        StubBackend.await("categories", () -> showing(CambiaCategoriaFragment.class));
        // the screen built again from its saved state
        screen.recreate();
        detail = screen.get();
        StubBackend.await("rebuilt", () -> detail.findViewById(R.id.container) != null);
    }

    @Test
    public void aNoteIsSavedAsTheTransactionsComment() throws Exception {
        openLargestExpense();
        detail.findViewById(R.id.tv_add_nota).performClick();
        StubBackend.await("note", () -> showing(AggiungiNotaFragment.class) && detail.findViewById(R.id.tv_nota) != null);
        ((EditText) detail.findViewById(R.id.tv_nota)).setText("Cena");
        // a finger on "Annulla" leaves the note unsaved, one on "Salva" saves it
        DispositiveTestSupport.tapWords(detail, "Annulla");
        StubBackend.await("left", () -> showing(DettaglioMovimentoFragment.class));
        assertNull(PfmUtils.findPlainComment(reloaded().getComments()));
        detail.findViewById(R.id.tv_add_nota).performClick();
        StubBackend.await("note", () -> showing(AggiungiNotaFragment.class) && detail.findViewById(R.id.tv_nota) != null);
        ((EditText) detail.findViewById(R.id.tv_nota)).setText("Cena con amici");
        DispositiveTestSupport.tapWords(detail, "Salva");
        StubBackend.await("saved", () -> showing(DettaglioMovimentoFragment.class));
        assertEquals("Cena con amici", PfmUtils.findPlainComment(reloaded().getComments()).getComment());
    }

    @Test
    public void tagsAreSavedOnTheTransaction() throws Exception {
        openLargestExpense();
        DispositiveTestSupport.swipeTo(detail.findViewById(R.id.ll_add_tag));
        DispositiveTestSupport.tapOnScreen(detail, detail.findViewById(R.id.ll_add_tag));
        StubBackend.await("tags", () -> showing(FtuTagFragment.class) || showing(AggiungiTagFragment.class));
        if (showing(FtuTagFragment.class)) {
            detail.findViewById(R.id.access_bt).performClick();
            StubBackend.await("tag field", () -> showing(AggiungiTagFragment.class));
        }
        StubBackend.await("tag field", () -> detail.findViewById(R.id.searchView) != null);
        // typed one key at a time
        for (char key : "pizza ".toCharArray()) {
            ((HashTagsCompletionView) detail.findViewById(R.id.searchView)).append(String.valueOf(key));
        }
        detail.findViewById(R.id.tv_right).performClick();
        StubBackend.await("saved", () -> showing(DettaglioMovimentoFragment.class) && reloaded().getTags().contains("pizza"));
    }

    /**
     * The largest expense: with the session of the sign-in the app gets the finance service's
     * token, which it sends with the file. The app, registered on this device by its start, signs
     * its uploads; with the storage permissions.
     */
    private void openLargestExpenseToAttach() throws Exception {
        openLargestExpense();
        assertEquals("0", SyrotoTestSupport.initXKey(detail, System.getProperty(EndpointFactory.BASE_URL_KEY)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowEnvironment.setExternalStorageDirectory(Allegato.DEFAULT_COPY_PATH.getParentFile().toPath());
    }

    /** The row the detail draws, or the gallery's "Aggiungi allegato": the sheet's option. */
    private void chooseAttachment(int row, int option) throws Exception {
        assertEquals(View.VISIBLE, detail.findViewById(row).getVisibility());
        detail.findViewById(row).performClick();
        StubBackend.await("options", () -> detail.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager()
                        .findFragmentByTag("AllegatiBottomSheetDialogFragment") != null);
        ((AllegatiBottomSheetDialogFragment) detail.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager()
                .findFragmentByTag("AllegatiBottomSheetDialogFragment")).getDialog().findViewById(option).performClick();
    }

    /** The camera writes its photo where the app asked. */
    private void takePhoto() throws Exception {
        ShadowActivity.IntentForResult shot = shadowOf(detail).getNextStartedActivityForResult();
        Allegato.DEFAULT_COPY_PATH.mkdirs();
        File photo = new File(Allegato.DEFAULT_COPY_PATH, new File(shot.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()).getName());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(detail).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void aPhotoIsAttachedAndUploaded() throws Exception {
        openLargestExpenseToAttach();
        chooseAttachment(R.id.tv_allegato, R.id.ll_scatta);
        takePhoto();
        StubBackend.await("attached", () -> detail.getAttachments().size() == 1);
        detail.findViewById(R.id.tv_right).performClick();
        StubBackend.await("uploaded", () -> detail.getAttachments().get(0).isOnline());
    }

    /** The platform's PDF renderer, which the test host lacks: every document has one blank page. */
    @Implements(PdfRenderer.class)
    public static class BlankPdfRenderer {
        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) {
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            return Shadow.newInstanceOf(PdfRenderer.Page.class);
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class BlankPdfPage {
        @Implementation
        protected int getWidth() {
            return 300;
        }

        @Implementation
        protected int getHeight() {
            return 400;
        }

        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }

    /** A document picked from the detail's attachment row, as a content Uri, and saved: its upload. */
    private String attachPdf() throws Exception {
        chooseAttachment(R.id.tv_allegato, R.id.ll_inserisci);
        ShadowActivity.IntentForResult chooser = shadowOf(detail).getNextStartedActivityForResult();
        // the document the user picks, as a content Uri
        File pdf = new File(Allegato.DEFAULT_COPY_PATH.getParentFile(), "Documents/estratto.pdf");
        pdf.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        }
        Intent picked = new Intent().setData(FileProvider.getUriForFile(detail, "sybevel.posteapp.appbpol.provider", pdf));
        // its bytes as a stream: the provider's file descriptors cannot be closed on this host
        shadowOf(detail.getContentResolver()).registerInputStream(picked.getData(), new FileInputStream(pdf));
        shadowOf(detail).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        StubBackend.await("attached", () -> detail.getAttachments().size() == 1);
        assertEquals(Allegato.TipoAllegato.PDF, detail.getAttachments().get(0).getTipoAllegato());
        detail.findViewById(R.id.tv_right).performClick();
        StubBackend.await("uploaded", () -> detail.getAttachments().get(0).isOnline());
        return detail.getAttachments().get(0).getAttachmentID();
    }

    @Test
    @Config(shadows = {BlankPdfRenderer.class, BlankPdfPage.class})
    public void aPdfAndThenAPhotoAreAttachedAndEachUploadedOnce() throws Exception {
        openLargestExpenseToAttach();
        final String pdfUpload = attachPdf();

        // a photo as the second file, from the attachments' own "Aggiungi allegato"
        chooseAttachment(R.id.aggiungi_bt, R.id.ll_scatta);
        takePhoto();
        StubBackend.await("second attached", () -> detail.getAttachments().size() == 2);
        assertEquals(Allegato.TipoAllegato.IMAGE, detail.getAttachments().get(1).getTipoAllegato());
        detail.findViewById(R.id.tv_right).performClick();
        StubBackend.await("photo uploaded", () -> detail.getAttachments().get(1).isOnline());
        // the PDF, online already, was not sent again
        assertEquals(pdfUpload, detail.getAttachments().get(0).getAttachmentID());
    }

    /** The downloads hold an older file of the picked document's name: the picked document is the one attached. */
    @Test
    @Config(shadows = {BlankPdfRenderer.class, BlankPdfPage.class})
    public void aPickedPdfIsAttachedOverAnOlderDownloadOfItsName() throws Exception {
        openLargestExpenseToAttach();
        Allegato.DEFAULT_DOWNLOAD_PATH.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(Allegato.DEFAULT_DOWNLOAD_PATH, "estratto.pdf"))) {
            out.write("%PDF-1.4\n% last month\n%%EOF\n".getBytes("US-ASCII"));
        }
        attachPdf();
        assertEquals("%PDF-1.4\n%%EOF\n", new String(java.nio.file.Files.readAllBytes(new File(detail.getAttachments().get(0).getAlternativePathAllegato()).toPath()), "US-ASCII"));
    }

    /** A gallery photo picked through the photo picker, from the detail's row or the gallery's button. */
    private void pickGalleryPhoto(int row) throws Exception {
        chooseAttachment(row, R.id.ll_scegli);
        ShadowActivity.IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
        // a gallery photo, handed back by the picker as its path
        File photo = new File(Allegato.DEFAULT_COPY_PATH.getParentFile(), "DCIM/Camera/IMG_0001.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ArrayList<String> images = new ArrayList<>();
        images.add(photo.getPath());
        shadowOf(detail).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", images));
    }

    /** Reading the storage allowed, the photo picker that a pick from the gallery opens asks the system for the storage permission. */
    @Test
    public void theGalleryPickerAsksForTheStoragePermission() throws Exception {
        openLargestExpense();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chooseAttachment(R.id.tv_allegato, R.id.ll_scegli);
        PhotoPickerActivity picker = PfmScreens.launch(shadowOf(detail).getNextStartedActivityForResult().intent);
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        assertTrue(asked != null && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(asked.requestedPermissions[0]));
    }

    @Test
    public void aGalleryPhotoFromThePhotoPickerIsTheFirstAttachmentAndUploaded() throws Exception {
        openLargestExpenseToAttach();
        pickGalleryPhoto(R.id.tv_allegato);
        StubBackend.await("photo attached", () -> detail.getAttachments().size() == 1
                && new File(detail.getAttachments().get(0).getPathAllegato()).getParentFile().equals(Allegato.DEFAULT_COPY_PATH));
        detail.findViewById(R.id.tv_right).performClick();
        StubBackend.await("photo uploaded", () -> detail.getAttachments().get(0).isOnline());
    }

    @Test
    @Config(shadows = {BlankPdfRenderer.class, BlankPdfPage.class})
    public void aPdfThenAGalleryPhotoFromThePhotoPickerAreBothUploaded() throws Exception {
        openLargestExpenseToAttach();
        final String pdfUpload = attachPdf();
        pickGalleryPhoto(R.id.aggiungi_bt);
        // attached once its scaled copy stands in the pictures folder
        StubBackend.await("photo attached", () -> detail.getAttachments().size() == 2
                && new File(detail.getAttachments().get(1).getPathAllegato()).getParentFile().equals(Allegato.DEFAULT_COPY_PATH));
        detail.findViewById(R.id.tv_right).performClick();
        StubBackend.await("photo uploaded", () -> detail.getAttachments().get(1).isOnline());
        // the PDF, online already, was left as it was and not sent again
        assertEquals(pdfUpload, detail.getAttachments().get(0).getAttachmentID());
    }

    /** The month's expenses by amount, from the feed's card two months back, then the largest that shows the words. */
    private MainFiltriCatHashActivity openLargest(String words) throws Exception {
        final MainFiltriCatHashActivity list = PfmScreens.launch(PfmScreens.tapCard(PfmScreens.openFeed(2), 8, R.id.tv_vedi_movimenti));
        StubBackend.await("transactions", () -> PfmScreens.list(list.getWindow().getDecorView(), RecyclerView.Adapter.class) != null
                && PfmScreens.list(list.getWindow().getDecorView(), RecyclerView.Adapter.class).getAdapter().getItemCount() > 1);
        openLargest(list, words);
        return list;
    }

    private void openLargest(MainFiltriCatHashActivity list, String words) throws Exception {
        PfmScreens.tapRowShowing(PfmScreens.list(list.getWindow().getDecorView(), RecyclerView.Adapter.class), words, R.id.cl_root);
        open(StubBackend.started(DettaglioMovimentoActivity.class));
    }

    @Test
    public void aShopsPaymentShowsWhereTheShopIs() throws Exception {
        // the largest card payment in a shop
        openLargest("PAGAMENTO POS");
        StubBackend.await("rows", () -> PfmScreens.list(detail.getWindow().getDecorView(), DettaglioMovimentoAdapter.class) != null);
        PfmScreens.tapRowShowing(PfmScreens.list(detail.getWindow().getDecorView(), DettaglioMovimentoAdapter.class), " - Roma", 0);
        StubBackend.await("shop", () -> showing(MostraPosizioneFragment.class));
        View shop = detail.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals(reloaded().getMerchant().getName(), ((TextView) shop.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The shop's payment the detail shows: its title lists the shop's movements of this month and their total. */
    private Long shopsMovementsFromItsPayment() throws Exception {
        final Long shop = reloaded().getMerchantId();
        DispositiveTestSupport.tapOnScreen(detail, detail.findViewById(R.id.tv_titolo_rich));
        final MainFiltriCatHashActivity list = PfmScreens.launch(StubBackend.started(MainFiltriCatHashActivity.class));
        StubBackend.await("movements", () -> PfmScreens.list(list.getWindow().getDecorView(), RecyclerView.Adapter.class) != null);
        RecyclerView rows = PfmScreens.list(list.getWindow().getDecorView(), RecyclerView.Adapter.class);
        // the shop's movements since the first of the month, as the finance service holds them
        ArrayList<String> expected = new ArrayList<>(), shown = new ArrayList<>();
        float total = 0;
        for (ZalvovioTransaction t : com.zalvovio.sdk.helpers.ZalvovioStore.get().transactions) {
            if (shop.equals(t.getMerchantId()) && !t.getDate().isBefore(org.joda.time.DateTime.now().withDayOfMonth(1).withTimeAtStartOfDay())) {
                expected.add(PfmUtils.formatSignedAmount(t.getAmount().floatValue()));
                total += t.getAmount().floatValue();
            }
        }
        for (int i = 1; i < rows.getAdapter().getItemCount(); i++) {
            TextView amount = PfmScreens.row(rows, i).findViewById(R.id.tv_cifra);
            if (amount != null) shown.add(amount.getText().toString());
        }
        java.util.Collections.sort(expected);
        java.util.Collections.sort(shown);
        assertTrue(expected.size() > 0);
        assertEquals(expected, shown);
        assertEquals(PfmUtils.formatSignedAmount(total), ((TextView) PfmScreens.row(rows, 0).findViewById(R.id.tv_cifra_totale)).getText().toString());
        return shop;
    }

    @Test
    public void aCardPaymentsTitleListsTheShopsMovementsOfTheMonthWithTheirTotal() throws Exception {
        // the largest supermarket payment, then, from the same list, the largest at the petrol station
        MainFiltriCatHashActivity expenses = openLargest("PAGAMENTO POS");
        Long supermarket = shopsMovementsFromItsPayment();
        openLargest(expenses, "AUTO E TRASPORTI");
        assertNotEquals(supermarket, shopsMovementsFromItsPayment());
    }

    @Test
    public void theIbanRowListsTheTransfersToThatIban() throws Exception {
        // the largest expense is the rent, a transfer to the landlord's IBAN
        openLargestExpense();
        StubBackend.await("rows", () -> PfmScreens.list(detail.getWindow().getDecorView(), DettaglioMovimentoAdapter.class) != null);
        PfmScreens.tapRowShowing(PfmScreens.list(detail.getWindow().getDecorView(), DettaglioMovimentoAdapter.class), "IT02L1234512345123456789012", 0);
        final MainFiltriCatHashActivity list = PfmScreens.launch(PfmScreens.started(detail));
        StubBackend.await("transfers", () -> PfmScreens.list(list.getWindow().getDecorView(), RecyclerView.Adapter.class) != null
                && PfmScreens.list(list.getWindow().getDecorView(), RecyclerView.Adapter.class).getAdapter().getItemCount() > 0);
        // the month's rent transfer (below the total), which carries the IBAN in its parsed data only
        java.util.ArrayList<View> rent = new java.util.ArrayList<>();
        PfmScreens.row(PfmScreens.list(list.getWindow().getDecorView(), RecyclerView.Adapter.class), 1).findViewsWithText(rent, "BONIFICO", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rent.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anExcludedMovementSaysWhyAndItsLinkOpensTheTutorial() throws Exception {
        // last month's transfer to the savings book, among the movements of the donut's excluded spending
        PfmConfrontaActivity excluded = PfmScreens.openExcludedSpending();
        DispositiveTestSupport.tapWords(excluded, "Giroconti");
        MainFiltriCatHashActivity list = PfmScreens.launch(StubBackend.started(MainFiltriCatHashActivity.class));
        DispositiveTestSupport.tapWords(list, "GIROCONTO");
        open(StubBackend.started(DettaglioMovimentoActivity.class));
        TextView sentence = detail.findViewById(R.id.tv_spese_escluse_automaticamente);
        assertEquals(detail.getString(R.string.pfm_movimenti_esclusi_dettaglio), sentence.getText().toString());
        DispositiveTestSupport.swipeTo(sentence);
        DispositiveTestSupport.tapWordsIn(detail, sentence, "Perché alcune spese sono escluse?");
        DispositiveTestSupport.wordsOnScreen(detail, ShadowDialog.getLatestDialog(), detail.getString(R.string.pfm_ftu_escluse_titolo));
    }

    @Test
    public void partOfAWithdrawalIsSplitOffAndTheRestStaysInItsCategory() throws Exception {
        // a cash withdrawal, whose card offers to split it
        openLargest("PRELIEVO ATM");
        final ZalvovioTransaction before = reloaded();
        DispositiveTestSupport.swipeTo(detail.findViewById(R.id.cv_split));
        DispositiveTestSupport.tapOnScreen(detail, detail.findViewById(R.id.cv_split));
        // with no part yet, the split opens the category picker for the first one
        tapLastCategoryShown();
        StubBackend.await("part", () -> showing(DividiSpesaFragment.class)
                && ((RecyclerView) detail.findViewById(R.id.rv_split_cards)).getAdapter().getItemCount() == 1);
        // 40 of it in that category, typed after a finger on the part's amount; a tap on it again ends its editing
        RecyclerView parts = detail.findViewById(R.id.rv_split_cards);
        EditText amount = parts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.editext1);
        DispositiveTestSupport.tapOnScreen(detail, amount);
        assertTrue(amount.isEnabled() && amount.hasFocus());
        amount.append("40");
        DispositiveTestSupport.tapOnScreen(detail, amount);
        StubBackend.await("amount", () -> true);
        DispositiveTestSupport.tapOnScreen(detail, detail.findViewById(R.id.conferma_bt));
        StubBackend.await("saved", () -> showing(DettaglioMovimentoFragment.class) && reloaded().getIsSplitParent());
        // what is left stays on the expense, in its category
        assertEquals(before.getOriginalAmount().floatValue() + 40, reloaded().getAmount().floatValue(), 0.001);
        assertEquals(before.getCategoryId(), reloaded().getCategoryId());
    }
}
