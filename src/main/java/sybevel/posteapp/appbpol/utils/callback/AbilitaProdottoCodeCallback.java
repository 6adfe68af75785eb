/*
 * Callback interface that hands an AbilitaProdottoCodeFragment instance to its implementer.
 */
package sybevel.posteapp.appbpol.utils.callback;

import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaProdottoCodeFragment;

public interface AbilitaProdottoCodeCallback {
    void onFragment(AbilitaProdottoCodeFragment f);
}
