package sybevel.posteapp.appbpol.ui.activity.assistenza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.bollettino.TipoBollettinoActivity;

/**
 * Job: the bill help. The bill type screen's help opens the dialog with the title its creator
 * gives and the pre-printed bill's pages; the MAV tab shows the MAV pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistenzaDialogFragmentTest {

    @Test
    public void billHelpShowsThePagesOfEachBillType() {
        // as the home page's quick operation opens it without the camera
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TipoBollettinoActivity.class)
                .putExtra("activity_result", false).putExtra("ONBOARDINGUSECASE", 6).putExtra("EXTRA_ALIAS", "");
        TipoBollettinoActivity types = Robolectric.buildActivity(TipoBollettinoActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        types.findViewById(R.id.tv_assistenza_bollettino).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AssistenzaDialogFragment help = (AssistenzaDialogFragment) types.getSupportFragmentManager().findFragmentByTag("dialog_bollettino");
        TextView title = help.getView().findViewById(R.id.tv_title);
        assertEquals(types.getString(R.string.assistenza_bollettino), title.getText().toString());
        ViewPager pages = help.getView().findViewById(R.id.boll_pager);
        assertEquals(4, pages.getAdapter().getCount());
        TextView header = pages.findViewById(R.id.tv_header);
        assertEquals(types.getString(R.string.assistenza_bollettino_uno_title), header.getText().toString());

        help.getView().findViewById(R.id.rb_mav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, pages.getAdapter().getCount());
    }
}
