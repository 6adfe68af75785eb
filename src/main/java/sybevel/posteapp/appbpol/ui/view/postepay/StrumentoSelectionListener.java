/*
 * Callback that receives a list of Strumento items and an int for the selection.
 */
package sybevel.posteapp.appbpol.ui.view.postepay;

import java.util.List;

import sybevel.posteapp.appbpol.model.Strumento;

public interface StrumentoSelectionListener {

    void onStrumentoSelected(List<Strumento> strumenti, int strumento);

}
