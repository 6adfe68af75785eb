/*
 * Holds one row of a movement detail: a title, a subtitle, an item type from
 * DettaglioMovimentoItemType, a sign type and a Zalvovio account. Two nested marker annotations
 * tag the int type values.
 */
package sybevel.posteapp.appbpol.model.pfm;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DettaglioMovimentoItem implements Serializable {
    /**
     * Both type ints start at 0 until set, and 0 is the value of POSIZIONE in
     * DettaglioMovimentoItemType.
     */
    private int mDettaglioMovimentoItemType;
    private String contoZalvovio;

    public int getDettaglioMovimentoSignType() {
        return mDettaglioMovimentoSignType;
    }

    public void setDettaglioMovimentoSignType(int DettaglioMovimentoSignType) {
        this.mDettaglioMovimentoSignType = DettaglioMovimentoSignType;
    }

    private int mDettaglioMovimentoSignType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    private String title;
    private String subTitle;

    public int getDettaglioMovimentoItemType() {
        return mDettaglioMovimentoItemType;
    }

    public void setDettaglioMovimentoItemType(@DettaglioMovimentoItemType int type) {
        mDettaglioMovimentoItemType = type;
    }

    public void setContoZalvovio(String conto) {
        contoZalvovio = conto;
    }

    public String getContoZalvovio() {
        return contoZalvovio;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface DettaglioMovimentoItemType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface DettaglioMovimentoSignType {
    }
}
