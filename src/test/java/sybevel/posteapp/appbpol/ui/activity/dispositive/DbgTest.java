package sybevel.posteapp.appbpol.ui.activity.dispositive;

import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import sybevel.posteapp.appbpol.R;

@RunWith(RobolectricTestRunner.class)
public class DbgTest extends DispositiveTestSupport {
    void dump(View v) {
        if (v instanceof EditText && v.isShown()) System.out.println("DBG et " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "?") + " [" + ((EditText) v).getText() + "] err=" + ((EditText) v).getError());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
    }
    void report(android.support.v4.app.FragmentActivity activity) throws Exception {
        for (int i = 0; i < 60; i++) { Thread.sleep(50); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); }
        System.out.println("DBG shown " + shown(activity) + " started " + org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity());
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) System.out.println("DBG dialog " + d.getClass().getSimpleName() + " " + (d instanceof com.afollestad.materialdialogs.MaterialDialog && ((com.afollestad.materialdialogs.MaterialDialog) d).getTitleView() != null ? ((com.afollestad.materialdialogs.MaterialDialog) d).getTitleView().getText() : "") + " | " + (d instanceof com.afollestad.materialdialogs.MaterialDialog && ((com.afollestad.materialdialogs.MaterialDialog) d).getContentView() != null ? ((com.afollestad.materialdialogs.MaterialDialog) d).getContentView().getText() : ""));
        dump(activity.getWindow().getDecorView());
    }
    @Test
    public void bollettino() throws Exception {
        final DispositiveActivity activity = open(flow(6, CONTO).putExtra("tipoBollettino", "896"));
        int[] ids = {R.id.et_codice, R.id.et_conto_corrente, R.id.et_importo, R.id.et_nome, R.id.et_cognome, R.id.et_address, R.id.et_localita, R.id.et_cap, R.id.et_provincia, R.id.et_intestatario, R.id.et_causale};
        String[] v = {"000000000000123456", "12345678", "25", "Mario", "Rossi", "Via Roma 1", "Roma", "00100", "RM", "ACQUE SPA", "Bolletta"};
        for (int i = 0; i < ids.length; i++) ((EditText) activity.findViewById(ids[i])).setText(v[i]);
        activity.findViewById(R.id.bt_confirm).performClick();
        report(activity);
        System.out.println("DBG after");
        for (int i = 0; i < 100; i++) { Thread.sleep(50); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); }
        report(activity);
    }
    public void xgirofondo() throws Exception {
        final DispositiveActivity activity = open(flow(5, CONTO));
        report(activity);
        System.out.println("DBG dest " + ((EditText) activity.findViewById(R.id.et_trasferisci)).getText());
    }
    public void xrubrica() throws Exception {
        android.content.Intent book = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), RubricaCarteActivity.class).putExtra("rubrica_type", 2);
        RubricaCarteActivity activity = org.robolectric.Robolectric.buildActivity(RubricaCarteActivity.class, book).setup().get();
        report(activity);
        android.support.v7.widget.RecyclerView others = activity.findViewById(R.id.list_altre_carte);
        System.out.println("DBG adapter " + others.getAdapter() + " " + (others.getAdapter() == null ? -1 : others.getAdapter().getItemCount()));
    }
}
