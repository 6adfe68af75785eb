package sybevel.posteapp.appbpol.ui.activity.dispositive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.utils.SessionManager;

/** Runs the payment screens against the stand-in bank with the data file's account and card. */
public abstract class DispositiveTestSupport {

    protected static final String CONTO = "001012345678";
    protected static final String CARTA = "PP1";

    protected StubServer server;

    @Before
    public void startBank() throws Exception {
        server = new StubServer();
        server.start();
        System.setProperty("stub.base.url", server.getBaseUrl());
        List<Strumento> products = new ArrayList<>();
        Strumento conto = new Strumento();
        conto.setTipo(Strumento.CONTO);
        conto.setNumeroConto(CONTO);
        conto.setIban("IT21X0760103200001012345678");
        products.add(conto);
        Strumento carta = new Strumento();
        carta.setTipo(Strumento.POSTEPAY);
        carta.setAlias(CARTA);
        carta.setMaskedPan("4023 60** **** 5678");
        products.add(carta);
        BancoPostaApplication.getInstance().setInstruments(products);
        // the secure holder path: its signature comes back through handleScaResult
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setSecureHolderEnabled(true);
    }

    @After
    public void stopBank() {
        server.stop();
    }

    protected DispositiveActivity open(Intent intent) {
        return Robolectric.buildActivity(DispositiveActivity.class, intent).setup().get();
    }

    protected Intent flow(int useCase, String alias) {
        return new Intent(RuntimeEnvironment.getApplication(), DispositiveActivity.class)
                .putExtra("ONBOARDINGUSECASE", useCase)
                .putExtra("EXTRA_ALIAS", alias);
    }

    protected static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Lets the main looper run until the condition holds (network answers arrive on it). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("condition not reached", condition.call());
    }

    /** What the secure holder hands back after the PosteID code: the signed challenge. */
    protected static void sign(DispositiveActivity activity, String signedChallenge) {
        activity.handleScaResult(true, signedChallenge);
        activity.onLabel("123456");
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
