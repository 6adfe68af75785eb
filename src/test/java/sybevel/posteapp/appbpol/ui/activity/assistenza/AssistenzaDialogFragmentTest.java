package sybevel.posteapp.appbpol.ui.activity.assistenza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport.tapOnScreen;
import static sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport.tapWords;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.bollettino.TipoBollettinoActivity;

/**
 * Job: the bill help. The bill type screen's help opens the dialog with the title its creator
 * gives and the pre-printed bill's pages; the MAV tab shows the MAV pages, the indicator moves
 * between them and the dialog closes; tapped by finger on a phone-sized screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AssistenzaDialogFragmentTest {

    @Test
    public void billHelpShowsThePagesOfEachBillType() {
        // as the home page's quick operation opens it without the camera
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TipoBollettinoActivity.class)
                .putExtra("activity_result", false).putExtra("ONBOARDINGUSECASE", 6).putExtra("EXTRA_ALIAS", "");
        TipoBollettinoActivity types = Robolectric.buildActivity(TipoBollettinoActivity.class, start).setup().get();
        tapWords(types, types.getString(R.string.assistenza_bollettino));

        AssistenzaDialogFragment help = (AssistenzaDialogFragment) types.getSupportFragmentManager().findFragmentByTag("dialog_bollettino");
        TextView title = help.getView().findViewById(R.id.tv_title);
        assertEquals(types.getString(R.string.assistenza_bollettino), title.getText().toString());
        ViewPager pages = help.getView().findViewById(R.id.boll_pager);
        assertEquals(4, pages.getAdapter().getCount());
        TextView header = pages.findViewById(R.id.tv_header);
        assertEquals(types.getString(R.string.assistenza_bollettino_uno_title), header.getText().toString());

        tapOnScreen(types, help.getView().findViewById(R.id.rb_mav));
        assertEquals(5, pages.getAdapter().getCount());
        // the indicator under the pages moves to the second
        tapOnScreen(types, ((ViewGroup) ((ViewGroup) help.getView().findViewById(R.id.view_pager_indicator)).getChildAt(0)).getChildAt(1));
        assertEquals(1, pages.getCurrentItem());
        tapOnScreen(types, help.getView().findViewById(R.id.ll_close));
        assertFalse(help.getDialog() != null && help.getDialog().isShowing());
    }
}
