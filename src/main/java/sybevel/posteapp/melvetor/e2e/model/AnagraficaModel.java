/*
 * Holds a person's name, tax code, document number, document dates and a captured image as a
 * serializable bean; the bitmap is transient, so Java serialization leaves it out.
 */
package sybevel.posteapp.melvetor.e2e.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Date;

public class AnagraficaModel implements Serializable {

    public String nome = new String();
    public String cognome = new String();
    public String codiceFiscale = new String();
    public String numeroDocumento = new String();
    public transient Bitmap bitmapAcquisita;
    public Date dataScadenza;
    public Date dataNascita;
    public Date dataEmissione;

}
