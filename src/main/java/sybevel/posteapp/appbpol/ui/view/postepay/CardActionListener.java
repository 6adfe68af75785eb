/*
 * Callback contract that reports a card action together with the card's frozen flag.
 */
package sybevel.posteapp.appbpol.ui.view.postepay;

public interface CardActionListener {
    void onCardAction(DettaglioCartaCustom.CardAction cardAction, boolean isFrozen);
}
