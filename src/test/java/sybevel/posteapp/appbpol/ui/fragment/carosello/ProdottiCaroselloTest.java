package sybevel.posteapp.appbpol.ui.fragment.carosello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.Screens;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.carosello.FiltriMovimentiActivity;
import sybevel.posteapp.appbpol.ui.activity.sconti.ScontiListaMovimentiActivity;

/**
 * Drawer "my products" and "my bonds": the carousels load their movements from the stand-in server,
 * filtered on request; the card's discounts screen lists what the card earned.
 */
@RunWith(RobolectricTestRunner.class)
public class ProdottiCaroselloTest {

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
    public void productsCarouselShowsTheAccountMovements() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.my_products);
        // data.json: the account has two movements
        StubBackend.await("rows", () -> rows(main, ContoListaMovimentiFragment.class) == 2);
    }

    @Test
    public void accountMovementsAreFilteredToTheOutgoingOnes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.my_products);
        StubBackend.await("rows", () -> rows(main, ContoListaMovimentiFragment.class) == 2);
        page(main, ContoListaMovimentiFragment.class).getView().findViewById(R.id.container_number_filter).performClick();
        Intent open = StubBackend.started(FiltriMovimentiActivity.class);
        FiltriMovimentiActivity filtri = Robolectric.buildActivity(FiltriMovimentiActivity.class, open).setup().get();
        filtri.findViewById(R.id.outbound_filter).performClick();
        Screens.tap(filtri, filtri.getString(R.string.conferma));
        assertEquals(Activity.RESULT_OK, shadowOf(filtri).getResultCode());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(filtri).getResultIntent());
        // data.json: of the account's two movements one is a payment
        StubBackend.await("filtered rows", () -> rows(main, ContoListaMovimentiFragment.class) == 1);
    }

    @Test
    public void bookletCarouselShowsTheBookletMovements() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.my_buoni);
        StubBackend.await("rows", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CaroselloLibrettiFragment);
        // data.json: the booklet has one movement
        StubBackend.await("rows", () -> rows(main, LibrettiListaMovimentiFragment.class) == 1);
        assertTrue(BancoPostaApplication.getInstance().getLibretti().size() == 1);
    }

    @Test
    public void bookletMovementIsFoundByItsAmountAsShown() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.my_buoni);
        StubBackend.await("rows", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CaroselloLibrettiFragment);
        StubBackend.await("rows", () -> rows(main, LibrettiListaMovimentiFragment.class) == 1);
        RecyclerView list = page(main, LibrettiListaMovimentiFragment.class).getView().findViewById(R.id.listaMovimenti);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // data.json: the booklet's one movement is a deposit, shown with its plus sign
        String shown = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.payment_total)).getText().toString();
        assertTrue(shown.startsWith("+"));
        ((EditText) page(main, LibrettiListaMovimentiFragment.class).getView().findViewById(R.id.search_filter_text)).setText(shown);
        assertEquals(1, list.getAdapter().getItemViewType(0));
    }

    @Test
    public void myBondsListTheBondsOfThePosition() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.my_buoni);
        StubBackend.await("rows", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CaroselloLibrettiFragment);
        // data.json: one bond on the booklet
        StubBackend.await("rows", () -> rows(main, BuoniListaMovimentiFragment.class) >= 1);
    }

    @Test
    public void discountsEarnedOnTheCardAreListed() throws Exception {
        Strumento card = null;
        for (Strumento s : BancoPostaApplication.getInstance().getAvailableInstruments(false)) {
            if (s.getTipo() != 0) card = s;
        }
        ScontiListaMovimentiActivity sconti = Robolectric.buildActivity(ScontiListaMovimentiActivity.class,
                new Intent().putExtra("strumento_pagamento", card)).setup().get();
        // data.json: the card paid 25 euro once at a shop of the discount programme that refunds 10 %
        RecyclerView list = sconti.findViewById(R.id.listaMovimenti_sconti);
        StubBackend.await("rows", () -> list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("10,00%", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.payment_sconti)).getText().toString());
    }

    /** Rows shown by the movements list of the first page of the given type, -1 if none yet. */
    private static int rows(MainActivity main, Class<? extends Fragment> type) {
        Fragment f = page(main, type);
        RecyclerView list = f == null ? null : f.getView().findViewById(R.id.listaMovimenti);
        return list != null && list.getAdapter() != null ? list.getAdapter().getItemCount() : -1;
    }

    /** The first shown page of the given type in the carousel, null if none yet. */
    private static Fragment page(MainActivity main, Class<? extends Fragment> type) {
        Fragment carousel = main.getSupportFragmentManager().findFragmentById(R.id.container);
        if (carousel == null || !carousel.isAdded()) return null;
        for (Fragment f : carousel.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }
}
