package sybevel.posteapp.appbpol.ui.view.libretto;

public interface DettaglioLibrettoCallback {

    /**
     * Gets the button action and whether the detail is shown.
     */
    public void onDettaglioChanged(DettaglioLibrettoCustom.ButtonAction action, boolean shown);
}
