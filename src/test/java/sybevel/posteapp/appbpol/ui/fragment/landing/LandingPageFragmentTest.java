package sybevel.posteapp.appbpol.ui.fragment.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;

/**
 * Jobs: home page and advisor, from MainActivity. The products the server lists fill the home
 * carousel; the drawer's advisor entry shows the advisor the server names.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPageFragmentTest {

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
    public void homeListsTheProductsAndTheDrawerOpensTheAdvisor() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubBackend.await("balances", () -> {
            RecyclerView saldi = activity.findViewById(R.id.lv_saldi);
            return saldi != null && saldi.getAdapter() != null && saldi.getAdapter().getItemCount() > 0;
        });
        RecyclerView saldi = activity.findViewById(R.id.lv_saldi);
        assertTrue(saldi.getAdapter().getItemCount() >= BancoPostaApplication.getInstance().getInstruments().size());

        activity.drawerFragment.selectMenuItem(R.id.consulente);
        StubBackend.await("advisor", () -> {
            TextView name = activity.findViewById(R.id.tv_nome_consulente);
            return name != null && name.getText().length() > 0;
        });
        assertEquals("Paola Blu", ((TextView) activity.findViewById(R.id.tv_nome_consulente)).getText().toString().trim());
    }
}
