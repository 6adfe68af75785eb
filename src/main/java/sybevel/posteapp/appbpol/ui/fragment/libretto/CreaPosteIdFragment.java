/*
 * Collects a PIN and its confirmation in two text fields and enables the proceed button only when
 * they match and the PIN has six characters. Each edit copies the field's whole text into a string
 * field and re-checks the button. A tap hands the PIN to the host activity through DetailCallback.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.callback.DetailCallback;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

@Deprecated
public class CreaPosteIdFragment extends BaseFragment {

    @BindView(R.id.etPin)
    EditText textPin;
    @BindView(R.id.etConfermaPin)
    EditText textConfermaPin;

    @BindView(R.id.btnProcedi_step4)
    Button confermaCreazione;

    /**
     * Null until the user first edits that field; afterwards it holds the full current text,
     * possibly empty.
     */
    private String pin;
    private String confirmPin;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        textPin.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                pin = s.toString();
                updateConfirmButton();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        textConfermaPin.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                confirmPin = s.toString();
                updateConfirmButton();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Starts disabled, since both strings are still null at this point.
        confermaCreazione.setEnabled(false);
        confermaCreazione.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity must implement DetailCallback, or this cast throws
                // ClassCastException.
                DetailCallback callback = (DetailCallback) getActivity();
                callback.onDetail(pin);
            }
        });

    }

    /**
     * Examples: "123456" and "123456" enable the button; "12345" and "12345" fail the length test;
     * "123456" and "123457" give a nonzero compareTo and disable it.
     */
    private void updateConfirmButton() {
        // either field may still be untouched
        if (pin != null && confirmPin != null && pin.length() == 6 && pin.compareTo(confirmPin) == 0) {
            confermaCreazione.setEnabled(true);
        } else {
            confermaCreazione.setEnabled(false);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_create_poste_id;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

}
