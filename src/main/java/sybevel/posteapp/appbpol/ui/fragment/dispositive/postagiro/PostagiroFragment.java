package sybevel.posteapp.appbpol.ui.fragment.dispositive.postagiro;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.bonifico.BonificoFragment;

/**
 * Entry form for a postagiro: the transfer form, whose account field holds the beneficiary's
 * account number; confirming sends the postagiro verification straight away.
 */
public class PostagiroFragment extends BonificoFragment {

    /** The postagiro payees' address book. */
    @Override
    protected int rubricaType() {
        return 1;
    }

    /** The transfer form's title gives way to the postagiro's. */
    @Override
    public void onResume() {
        super.onResume();
        getToolbar().setTitleText(R.string.toolbar_postagiro_title);
    }

    @Override
    protected void confirmButton() {
        if (paymentInstrument != null && isAmountValid(mEditAmount.getRaw())) {
            sendPostagiroRequest();
        }
    }
}
