package sybevel.posteapp.appbpol.ui.activity.bollettino;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.girofondo.VerificaGirofondoFragment;

/** The funds-transfer form's "pay with" row: the picker lists the wallet's account and booklet, the booklet is tapped and pays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StrumentoPagamentoActivityTest extends DispositiveTestSupport {

    private static final String LIBRETTO = "000087654321";

    @Test
    public void bookletPickedInThePickerPaysTheTransfer() throws Exception {
        // from the home page's tile: the form loads the booklets, then opens the picker itself
        final DispositiveActivity form = fromHome(OperazioneVeloce.TYPE.GIROFONDO);
        Intent asked = StubBackend.started(StrumentoPagamentoActivity.class);
        StrumentoPagamentoActivity picker = Robolectric.buildActivity(StrumentoPagamentoActivity.class, asked).setup().get();
        final RecyclerView list = picker.findViewById(R.id.msg_rv);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        tapRow(list, 1);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(LIBRETTO, ((Strumento) picked.getSerializableExtra("strumento_pagamento")).getNumeroContoOrAlias());
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, picked);
        assertEquals("Libretto Smart " + LIBRETTO, ((TextView) form.findViewById(R.id.tv_metodo_pagamento)).getText().toString());

        // from a smart booklet the account is the one destination: the DrDr variant is verified
        final EditText destination = form.findViewById(R.id.et_trasferisci);
        await(() -> {
            destination.performClick();
            return !TextUtils.isEmpty(destination.getText());
        });
        ((EditText) form.findViewById(R.id.et_importo)).setText("10");
        form.findViewById(R.id.bt_confirm).performClick();
        await(() -> shown(form) instanceof VerificaGirofondoFragment);
        assertEquals(1, shown(form).getArguments().getInt("tipo_girofondo", -1));
    }
}
