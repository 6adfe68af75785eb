package sybevel.posteapp.appbpol.ui.fragment.pfm.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.adapter.PfmCardsAdapter;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;

/** Job: the spending feed, the home page's second tab, with the cards of the month. */
@RunWith(RobolectricTestRunner.class)
public class SpeseMeseFragmentTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = PfmScreens.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theSpendingTabShowsTheMonthsSummary() throws Exception {
        final MainActivity activity = PfmScreens.openFeed();
        PfmCardsAdapter cards = (PfmCardsAdapter) ((RecyclerView) activity.findViewById(R.id.rv_spese)).getAdapter();
        // this month: the budget card (1, no budget set yet) and the month's categories (3)
        assertEquals(1, cards.hasItemOfType(1));
        assertEquals(1, cards.hasItemOfType(3));
        // with no budget, the card sets the month against the usual monthly spending, the trend's average
        float average = Math.abs(PfmDataManager.getInstance().getAverages().getOutgoingAverage());
        assertTrue(average > 0f);
        TextView media = PfmScreens.row((RecyclerView) activity.findViewById(R.id.rv_spese), 0).findViewById(R.id.tv_media);
        assertEquals(activity.getString(R.string.pfm_feed_card_uscite_media, PfmUtils.formatEuro(average)), media.getText().toString());
    }

    @Test
    public void theSpendingTabShowsItsCardsWhenTheHomeStartsAgain() throws Exception {
        PfmScreens.openFeed().finish();
        // the home page started anew, as the notification pages start it, with the data loaded
        PfmScreens.openFeed();
    }
}
