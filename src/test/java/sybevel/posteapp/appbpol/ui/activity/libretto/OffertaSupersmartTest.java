package sybevel.posteapp.appbpol.ui.activity.libretto;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.ConfirmTransactionActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.fragment.carosello.CaroselloLibrettiFragment;
import sybevel.posteapp.appbpol.ui.fragment.carosello.LibrettiFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.DispositiveInsertPosteIdFragment;
import sybevel.posteapp.appbpol.ui.fragment.libretto.AttivaSupersmartTutorialFragment;
import sybevel.posteapp.appbpol.ui.fragment.libretto.DettaglioSupersmartFragment;
import sybevel.posteapp.appbpol.ui.fragment.libretto.ImpostaAccantonamentoFragment;
import sybevel.posteapp.appbpol.ui.fragment.libretto.RiepilogoAttivaSupersmartFragment;
import sybevel.posteapp.appbpol.ui.fragment.libretto.SelezionaTipologieSupersmartFragment;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;

/**
 * Supersmart offers of a booklet: an offer is activated (tutorial, offer types, amount, summary,
 * signature), then listed among the active ones and deactivated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OffertaSupersmartTest {

    private static final String LIBRETTO = "000087654321";
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().startSignedOut();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ws_list", "1").commit();
        // the device enrolled by the app's sign-in, before the screens load the products
        SecureHolderEnrolment.enrol();
        // what the splash leaves behind: instruments, wallet state; then
        // what the booklet carousel leaves behind: the booklets of the customer
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final boolean[] loaded = {false};
        WalletSyncService.refreshAllAccounts(host, (success, response) -> loaded[0] = true);
        StubBackend.await("products", () -> loaded[0]);
        WalletActivation.updateWalletState(host);
        final boolean[] done = {false};
        BfpLibrettiRepository.getInstance().fetchLibretti(host, (success, code, message) -> done[0] = true);
        StubBackend.await("booklets", () -> done[0]);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void offerIsActivatedThenDeactivated() throws Exception {
        // the booklet's "activate Supersmart" action
        DispositiveActivity attiva = Robolectric.buildActivity(DispositiveActivity.class, new Intent()
                .putExtra("ONBOARDINGUSECASE", 15).putExtra("EXTRA_ALIAS", LIBRETTO)).setup().get();
        StubBackend.await("tutorial", () -> shown(attiva) instanceof AttivaSupersmartTutorialFragment && shown(attiva).getView() != null);
        shown(attiva).getView().findViewById(R.id.bt_continua).performClick();
        // data.json: two offer types, both open to the booklet's balance
        StubBackend.await("offer types", () -> rows(shown(attiva), R.id.recycler_tipologie_supersmart) == 2);
        clickRow(shown(attiva), R.id.recycler_tipologie_supersmart);
        StubBackend.await("amount", () -> shown(attiva) instanceof ImpostaAccantonamentoFragment && shown(attiva).getView() != null);
        DispositiveTestSupport.tapOnScreen(attiva, shown(attiva).getView().findViewById(R.id.bt_conferma_accantonamento));
        confirmAndSign(attiva, RiepilogoAttivaSupersmartFragment.class, 15);

        // "I miei buoni": the booklet card turned to its detail, whose "Supersmart attive" row opens the list
        assertEquals(1, activeOffers());
        StubBackend.loadAppConfig(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.my_buoni);
        StubBackend.await("booklet card", () -> booklet(main) != null && booklet(main).getView().findViewById(R.id.progress_libretto).getVisibility() == View.GONE);
        booklet(main).getView().findViewById(R.id.cv_libretto).performClick();
        View row = booklet(main).getView().findViewById(R.id.container_offerta);
        StubBackend.await("offers row", () -> row.isShown());
        row.performClick();
        Intent opened = StubBackend.started(OffertaSupersmartActivity.class);
        OffertaSupersmartActivity lista = Robolectric.buildActivity(OffertaSupersmartActivity.class, opened).setup().get();
        StubBackend.await("active offers", () -> rows(shown(lista), R.id.recycler_empty) == 1);
        RecyclerView offers = shown(lista).getView().findViewById(R.id.recycler_empty);
        StubBackend.await("row shown", () -> offers.getChildCount() > 0);
        offers.getChildAt(0).findViewById(R.id.rlRow).performClick();
        StubBackend.await("offer detail", () -> shown(lista) instanceof DettaglioSupersmartFragment && shown(lista).getView() != null);
        shown(lista).getView().findViewById(R.id.supersmart_dettaglio_disattiva).performClick();
        DispositiveActivity disattiva = Robolectric.buildActivity(DispositiveActivity.class, StubBackend.started(DispositiveActivity.class)).setup().get();
        confirmAndSign(disattiva, RiepilogoAttivaSupersmartFragment.class, 16);
        assertEquals(0, activeOffers());
    }

    /** The summary's box is ticked and confirmed, the PosteID code given, and the operation reported done. */
    private static void confirmAndSign(DispositiveActivity activity, Class<? extends Fragment> summary, int useCase) throws Exception {
        StubBackend.await("summary", () -> summary.isInstance(shown(activity)) && shown(activity).getView() != null);
        ((CheckBox) shown(activity).getView().findViewById(R.id.checkBox)).setChecked(true);
        shown(activity).getView().findViewById(R.id.button_supersmart_attiva).performClick();
        StubBackend.await("PosteID", () -> shown(activity) instanceof DispositiveInsertPosteIdFragment && shown(activity).getView() != null);
        ((EditText) shown(activity).getView().findViewById(R.id.et_poste_id)).setText(SecureHolderEnrolment.PIN);
        shown(activity).getView().findViewById(R.id.bt_confirm_poste_id).performClick();
        Intent done = StubBackend.started(ConfirmTransactionActivity.class);
        assertEquals(0, done.getIntExtra("EXTRA_SUCCESS", -1));
        assertEquals(useCase, done.getIntExtra("KEY_DISCRIMINANTI", -1));
    }

    /** The booklet page of the carousel, once its view is up. */
    private static Fragment booklet(MainActivity main) {
        Fragment carousel = main.getSupportFragmentManager().findFragmentById(R.id.container);
        if (!(carousel instanceof CaroselloLibrettiFragment) || !carousel.isAdded()) return null;
        for (Fragment f : carousel.getChildFragmentManager().getFragments()) {
            if (f instanceof LibrettiFragment && f.getView() != null) return f;
        }
        return null;
    }

    private static int activeOffers() throws Exception {
        final boolean[] done = {false};
        BfpLibrettiRepository.getInstance().fetchOfferteAttive(Robolectric.buildActivity(FragmentActivity.class).setup().get(), LIBRETTO,
                (success, code, message) -> done[0] = true);
        StubBackend.await("active offers", () -> done[0]);
        return BfpLibrettiRepository.getInstance().getOfferteAttive(LIBRETTO).getListaOfferteSuperSmart().size();
    }

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static int rows(Fragment f, int list) {
        if (f == null || f.getView() == null || f.getView().findViewById(list) == null) return -1;
        RecyclerView r = f.getView().findViewById(list);
        return r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }

    private static void clickRow(Fragment f, int list) throws Exception {
        RecyclerView r = f.getView().findViewById(list);
        StubBackend.await("row shown", () -> r.getChildCount() > 0);
        r.getChildAt(0).performClick();
    }
}
