package sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti;

import java.io.Serializable;

/**
 * One movement of an account or card list. importo is in cents and segno is "+" or "-".
 */
public class Movimenti implements Serializable {
    private String dataContabile;
    private String dataValuta;
    private String header1;
    private String header2;
    private String descrizioneCausale;
    private String segno;
    private int importo;

    public String getDataContabile() {
        return dataContabile;
    }

    public String getDataValuta() {
        return dataValuta;
    }

    public String getHeader1() {
        return header1;
    }

    public String getHeader2() {
        return header2;
    }

    public String getDescrizioneCausale() {
        return descrizioneCausale;
    }

    public String getSegno() {
        return segno;
    }

    public int getImporto() {
        return importo;
    }

}
