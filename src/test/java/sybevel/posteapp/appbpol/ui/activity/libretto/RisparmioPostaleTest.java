package sybevel.posteapp.appbpol.ui.activity.libretto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport.swipeTo;
import static sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport.tapOnScreen;
import static sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport.tapWords;
import static sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport.wordsOnScreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.bfp.BuoniNewActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.ConfirmTransactionActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.fragment.RiceviBonificiStep2Fragment;
import sybevel.posteapp.appbpol.ui.fragment.bfp.TutorialBuoniNew;
import sybevel.posteapp.appbpol.ui.fragment.bfp.VerificaBuonoFruttiferoFragment;
import sybevel.posteapp.appbpol.ui.fragment.bfp.BfpMieiBuoniFragment;
import sybevel.posteapp.appbpol.ui.fragment.carosello.BuoniListaMovimentiFragment;
import sybevel.posteapp.appbpol.ui.fragment.carosello.CaroselloLibrettiFragment;
import sybevel.posteapp.appbpol.ui.fragment.landing.LandingPageFragment;
import sybevel.posteapp.appbpol.ui.fragment.libretto.ImpostaAccantonamentoFragment;
import sybevel.posteapp.appbpol.ui.fragment.libretto.InserisciPosteIdFragment;
import sybevel.posteapp.appbpol.utils.AppPreferences;

/**
 * Savings: a bond of one of the types the server can issue is bought on the booklet and listed
 * beside the other in "I miei buoni", an IBAN is
 * linked to the booklet, and the linked IBANs are listed and one is revoked; each signed with the
 * PosteID code. The bonds list's last row says, and opens, the explanation of the bonds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RisparmioPostaleTest {

    private static final String LIBRETTO = "000087654321";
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
    public void bondIsBoughtOnTheBooklet() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class);
        DispositiveActivity dispositive = bondSummary(home);
        MainActivity main = home.get();
        shown(dispositive).getView().findViewById(R.id.bt_acquista).performClick();
        Intent posteId = StubBackend.started(InsertPosteIdActivity.class);
        shadowOf(dispositive).receiveResult(posteId, Activity.RESULT_OK, new Intent().putExtra("poste_id", SecureHolderEnrolment.PIN));
        Intent done = StubBackend.started(ConfirmTransactionActivity.class);
        assertEquals(0, done.getIntExtra("EXTRA_SUCCESS", -1));
        assertEquals(10, done.getIntExtra("KEY_DISCRIMINANTI", -1));

        // back on "I miei buoni", the list and the card above it count both bonds
        home.resume();
        StubBackend.await("bonds", () -> bondRows(main) == 2);
        assertEquals(main.getString(R.string.bfp_numero_buoni, 2), bondsHeader(main));
        // on each later visit too, and the booklet page reloads once, not on and on
        for (int visit = 0; visit < 2; visit++) {
            main.drawerFragment.selectMenuItem(R.id.home);
            StubBackend.await("home", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LandingPageFragment);
            main.drawerFragment.selectMenuItem(R.id.my_buoni);
            StubBackend.await("bonds", () -> bondRows(main) == 2);
        }
        int loads = settledLoads();
        assertEquals(loads, settledLoads());
    }

    @Test
    public void bondTutorialIsShownOnlyOnTheFirstPurchase() throws Exception {
        StubBackend.loadAppConfig(RuntimeEnvironment.getApplication());
        MainActivity main = openBooklets(Robolectric.buildActivity(MainActivity.class).setup().get());
        StubBackend.await("bonds", () -> bondRows(main) == 1);
        tapWords(main, main.getString(R.string.menu_imieibuoni_new));
        tapWords(main, "Sottoscrivi");
        BuoniNewActivity first = Robolectric.buildActivity(BuoniNewActivity.class, StubBackend.started(BuoniNewActivity.class)).setup().get();
        assertTrue(shown(first) instanceof TutorialBuoniNew);
        tapWords(first, first.getString(R.string.continua));
        StubBackend.started(StrumentoPagamentoActivity.class);
        // the next purchase asks the instrument straight away
        tapWords(main, "Sottoscrivi");
        BuoniNewActivity next = Robolectric.buildActivity(BuoniNewActivity.class, StubBackend.started(BuoniNewActivity.class)).setup().get();
        assertTrue(!(shown(next) instanceof TutorialBuoniNew));
        StubBackend.started(StrumentoPagamentoActivity.class);
    }

    /**
     * "I miei buoni" open on the booklet's one bond, Sottoscrivi tapped, paid from the booklet and
     * the first bond type's smallest cut confirmed: the purchase's summary.
     */
    private static DispositiveActivity bondSummary(ActivityController<MainActivity> home) throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setBuonoTutorialShown(true);
        StubBackend.loadAppConfig(RuntimeEnvironment.getApplication());
        MainActivity main = openBooklets(home.setup().get());
        StubBackend.await("bonds", () -> bondRows(main) == 1);
        tapWords(main, main.getString(R.string.menu_imieibuoni_new));
        assertEquals(main.getString(R.string.bfp_numero_buoni, 1), bondsHeader(main));
        tapWords(main, "Sottoscrivi");
        home.pause();
        BuoniNewActivity buoni = Robolectric.buildActivity(BuoniNewActivity.class, StubBackend.started(BuoniNewActivity.class)).setup().get();
        // paid from the booklet, picked in the list of the customer's instruments
        Intent asked = StubBackend.started(StrumentoPagamentoActivity.class);
        StrumentoPagamentoActivity picker = Robolectric.buildActivity(StrumentoPagamentoActivity.class, asked).setup().get();
        RecyclerView instruments = picker.findViewById(R.id.msg_rv);
        StubBackend.await("instruments", () -> instruments.getAdapter() != null && instruments.getAdapter().getItemCount() > 0);
        tapWords(picker, LIBRETTO);
        shadowOf(buoni).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent next = StubBackend.started(DispositiveActivity.class);
        assertEquals(LIBRETTO, next.getStringExtra("EXTRA_ALIAS"));
        DispositiveActivity dispositive = Robolectric.buildActivity(DispositiveActivity.class, next).setup().get();
        // data.json: two bond types; the first is bought for its smallest cut, 50 euro
        StubBackend.await("bond types", () -> {
            LinearLayout rows = dispositive.findViewById(R.id.llScegliBuono);
            return rows != null && rows.getChildCount() == 2;
        });
        // the service is open and buying works: no out-of-hours notice above the bonds
        assertTrue(!dispositive.findViewById(R.id.empty).isShown());
        tapOnScreen(dispositive, ((LinearLayout) dispositive.findViewById(R.id.llScegliBuono)).getChildAt(0).findViewById(R.id.cv_tipo_di_buono));
        StubBackend.await("amount", () -> shown(dispositive) instanceof ImpostaAccantonamentoFragment && shown(dispositive).getView() != null);
        shown(dispositive).getView().findViewById(R.id.bt_conferma_accantonamento).performClick();
        StubBackend.await("summary", () -> shown(dispositive) instanceof VerificaBuonoFruttiferoFragment && shown(dispositive).getView() != null);
        return dispositive;
    }

    /**
     * The bond's summary at a phone's size: the toolbar's title and its "Annulla" read on the
     * toolbar's colour (contrast at least 4.5:1) and lie clear of the toolbar's icons.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bondSummaryToolbarWordsReadClearOfItsIcons() throws Exception {
        DispositiveActivity summary = bondSummary(Robolectric.buildActivity(MainActivity.class));
        View bar = summary.findViewById(R.id.toolbar);
        int background = ((ColorDrawable) bar.getBackground()).getColor();
        TextView title = wordsOnScreen(summary, summary.getString(R.string.bfp_riepilogo_acquisto_new));
        TextView cancel = wordsOnScreen(summary, summary.getString(R.string.annulla));
        for (TextView words : new TextView[]{title, cancel}) {
            double contrast = contrast(words.getCurrentTextColor(), background);
            assertTrue(words.getText() + " contrast " + contrast, contrast >= 4.5);
            for (int id : new int[]{R.id.ib_left, R.id.ib_right, R.id.ib_right_second}) {
                View icon = bar.findViewById(id);
                assertTrue(words.getText() + " under an icon", !icon.isShown() || !Rect.intersects(onScreen(words), onScreen(icon)));
            }
        }
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** WCAG contrast ratio of a (possibly translucent) text colour over an opaque background. */
    private static double contrast(int text, int background) {
        float a = Color.alpha(text) / 255f;
        int over = Color.rgb(Math.round(Color.red(text) * a + Color.red(background) * (1 - a)),
                Math.round(Color.green(text) * a + Color.green(background) * (1 - a)),
                Math.round(Color.blue(text) * a + Color.blue(background) * (1 - a)));
        double l1 = luminance(over), l2 = luminance(background);
        return (Math.max(l1, l2) + 0.05) / (Math.min(l1, l2) + 0.05);
    }

    private static double luminance(int color) {
        double[] c = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        for (int k = 0; k < 3; k++) c[k] = c[k] <= 0.03928 ? c[k] / 12.92 : Math.pow((c[k] + 0.055) / 1.055, 2.4);
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    @Test
    public void ibanIsLinkedToTheBooklet() throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setAssociateIbanTutorialShown(true);
        MainActivity main = openBooklets(Robolectric.buildActivity(MainActivity.class).setup().get());
        // the booklet page's "Gestisci" menu, its "Ricevi bonifici"
        tapWords(main, main.getString(R.string.pulsante_gestisci));
        tapWords(main, main.getString(R.string.abilita_libretto_ricevi_bonifici_toolbar_text));
        RiceviBonificiActivity ricevi = Robolectric.buildActivity(RiceviBonificiActivity.class, StubBackend.started(RiceviBonificiActivity.class)).setup().get();
        ((EditText) shown(ricevi).getView().findViewById(R.id.iban_da_associare)).setText("IT60X0542811101000000123456");
        shown(ricevi).getView().findViewById(R.id.bt_continua).performClick();
        StubBackend.await("conditions", () -> shown(ricevi) instanceof RiceviBonificiStep2Fragment && shown(ricevi).getView() != null);
        ((CheckBox) shown(ricevi).getView().findViewById(R.id.check_accetto)).setChecked(true);
        ((CheckBox) shown(ricevi).getView().findViewById(R.id.check_dichiaro)).setChecked(true);
        shown(ricevi).getView().findViewById(R.id.bt_conferma).performClick();
        signWithPosteId(ricevi);
        // data.json: one IBAN was linked already
        assertEquals(2, linkedIbans(ricevi));
    }

    @Test
    public void linkedIbanIsListedThenRevoked() throws Exception {
        MainActivity main = openBooklets(Robolectric.buildActivity(MainActivity.class).setup().get());
        // the booklet's card tapped: its detail counts the linked accounts (data.json: one IBAN)
        tapOnScreen(main, main.findViewById(R.id.cv_libretto));
        TextView count = main.findViewById(R.id.tv_numero_conti);
        StubBackend.await("linked accounts", () -> "1".contentEquals(count.getText()));
        View linked = main.findViewById(R.id.container_conti_associati);
        swipeTo(linked);
        tapOnScreen(main, linked);
        GestisciBonificiActivity gestisci = Robolectric.buildActivity(GestisciBonificiActivity.class, StubBackend.started(GestisciBonificiActivity.class)).setup().get();
        RecyclerView list = gestisci.findViewById(R.id.recycler_empty);
        StubBackend.await("shown", () -> list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertTrue(BancoPostaApplication.getInstance().getLibretti().size() == 1);

        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        signWithPosteId(gestisci);
        assertEquals(0, linkedIbans(gestisci));
    }

    @Test
    public void bookletDetailLoadsAndSharesTheIbanOnOneTap() throws Exception {
        MainActivity main = openBooklets(Robolectric.buildActivity(MainActivity.class).setup().get());
        tapOnScreen(main, main.findViewById(R.id.cv_libretto));
        // data.json: the smart booklet has no active offer; their spinner stops once that is known
        View loading = main.findViewById(R.id.progress_loading_numero_supersmart);
        StubBackend.await("offers", () -> loading.getVisibility() == View.GONE);
        View share = main.findViewById(R.id.invia);
        swipeTo(share);
        tapOnScreen(main, share);
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null && !Intent.ACTION_CHOOSER.equals(next.getAction())) ;
        assertTrue("IBAN shared", next != null);
    }

    @Test
    public void bondsFooterOpensTheBondsTutorial() throws Exception {
        // the home the app opens once started from the splash and signed in: the menu's "Buoni e Libretti", its bonds tab
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapOnScreen(main, main.findViewById(R.id.ib_left));
        tapOnScreen(main, main.findViewById(R.id.my_buoni));
        StubBackend.await("bonds", () -> bondRows(main) == 1);
        tapWords(main, main.getString(R.string.menu_imieibuoni_new));
        // the list's last row says what it opens, and opens the bonds' explanation
        tapOnScreen(main, wordsOnScreen(main, main.getString(R.string.bfp_footer_tutorial)));
        wordsOnScreen(main, ShadowDialog.getLatestDialog(), main.getString(R.string.tutorial_header_buoni));
    }

    /** The drawer's "Buoni e Libretti": the booklet carousel, once its booklet's card answers a tap. */
    private static MainActivity openBooklets(MainActivity main) throws Exception {
        main.drawerFragment.selectMenuItem(R.id.my_buoni);
        StubBackend.await("booklet", () -> {
            View progress = main.findViewById(R.id.progress_libretto);
            return progress != null && progress.getVisibility() == View.GONE;
        });
        return main;
    }

    /** The PosteID code is given on the booklet's PosteID screen, and the operation reported done. */
    private static void signWithPosteId(FragmentActivity activity) throws Exception {
        StubBackend.await("PosteID", () -> shown(activity) instanceof InserisciPosteIdFragment && shown(activity).getView() != null);
        ((EditText) shown(activity).getView().findViewById(R.id.et_poste_id)).setText(SecureHolderEnrolment.PIN);
        shown(activity).getView().findViewById(R.id.bt_confirm_poste_id).performClick();
        Intent done = StubBackend.started(ConfirmTransactionActivity.class);
        assertEquals(0, done.getIntExtra("EXTRA_SUCCESS", -1));
    }

    /** The booklet's linked IBANs as the server lists them now. */
    private static int linkedIbans(FragmentActivity activity) throws Exception {
        final boolean[] loaded = {false};
        BfpLibrettiRepository.getInstance().fetchIbanAssociati(activity, LIBRETTO, (success, code, message) -> loaded[0] = true);
        StubBackend.await("reloaded", () -> loaded[0]);
        return BfpLibrettiRepository.getInstance().getIbanAssociati(LIBRETTO).size();
    }

    /** Bonds listed under the booklet's row of the carousel's bonds page, -1 while it is not shown. */
    private static int bondRows(MainActivity main) {
        Fragment carousel = main.getSupportFragmentManager().findFragmentById(R.id.container);
        if (!(carousel instanceof CaroselloLibrettiFragment) || !carousel.isAdded()) return -1;
        for (Fragment f : carousel.getChildFragmentManager().getFragments()) {
            RecyclerView list = f instanceof BuoniListaMovimentiFragment && f.getView() != null ? f.getView().findViewById(R.id.listaMovimenti) : null;
            if (list == null || list.getAdapter() == null) continue;
            RecyclerView.Adapter rows = list.getAdapter();
            RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(0));
            rows.bindViewHolder(row, 0);
            RecyclerView bonds = row.itemView.findViewById(R.id.recyclerView);
            return bonds == null || bonds.getAdapter() == null ? -1 : bonds.getAdapter().getItemCount();
        }
        return -1;
    }

    /** The count on the bonds card above the carousel's bonds list, null while it is not shown. */
    private static String bondsHeader(MainActivity main) {
        Fragment carousel = main.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment f : carousel.getChildFragmentManager().getFragments()) {
            if (f instanceof BfpMieiBuoniFragment && f.getView() != null) {
                return ((TextView) f.getView().findViewById(R.id.tv_title)).getText().toString();
            }
        }
        return null;
    }

    /** The booklet page's loads of its linked IBANs, once none has come in for two seconds of the app running on. */
    private static int settledLoads() throws Exception {
        int[] loads = {-1};
        long[] since = {0};
        StubBackend.await("loads settled", () -> {
            if (loads[0] != ShadowLog.getLogsForTag("LibrettiFragment").size()) {
                loads[0] = ShadowLog.getLogsForTag("LibrettiFragment").size();
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 2000;
        });
        return loads[0];
    }

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
