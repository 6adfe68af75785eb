package sybevel.posteapp.appbpol.ui.view.libretto;

public interface DettaglioLibrettoCallback {

    /**
     * Gets the detail listener and whether the detail is shown.
     */
    public void onDettaglioChanged(DettaglioLibrettoCustom.DettaglioListener listener, boolean shown);
}
