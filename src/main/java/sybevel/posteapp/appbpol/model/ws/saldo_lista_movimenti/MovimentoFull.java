/*
 * All parts are independent: nothing here links the movement, the SDK transaction, its children
 * and the detail items, or checks that they match. Callers fill and read them only through the
 * accessors. Because the class is Serializable, writing an instance with Java serialization works
 * only if every referenced object is serializable too.
 */
package sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti;

import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.pfm.DettaglioMovimentoItem;

/**
 * Groups one Movimenti entry with its ZalvovioTransaction, the child transactions, a Strumento and a
 * list of detail items. Objects start null and the type starts at 0 until their setters run.
 */
public class MovimentoFull implements Serializable {
    /**
     * A plain int with no range check, so any value is accepted.
     */
    private int mDettaglioMovimentoType;
    private List<DettaglioMovimentoItem> mItemList;
    private Movimenti mMovimento;
    private ZalvovioTransaction mZalvovioTransaction;
    /**
     * Declared as ArrayList rather than List, so the setter requires that concrete type. The list
     * is kept by reference, not copied.
     */
    private ArrayList<ZalvovioTransaction> mZalvovioTransactionChilds;
    private Strumento mStrumento;
    /**
     * Source retention means the compiler discards this annotation, so it has no effect at run
     * time. It also declares no permitted values, so it marks intent only.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.PARAMETER})
    @interface DettaglioMovimentoType {
    }

    public MovimentoFull() {
    }

    /**
     * Only the getter carries the marker. The setter's parameter has none, so set values pass
     * unchecked.
     */
    @DettaglioMovimentoType
    public int getDettaglioMovimentoType() {
        return mDettaglioMovimentoType;
    }

    public void setDettaglioMovimentoType(int dettaglioMovimentoType) {
        mDettaglioMovimentoType = dettaglioMovimentoType;
    }

    public List<DettaglioMovimentoItem> getItemList() {
        return mItemList;
    }

    public void setItemList(List<DettaglioMovimentoItem> itemList) {
        mItemList = itemList;
    }

    public Movimenti getMovimento() {
        return mMovimento;
    }

    public void setMovimento(Movimenti movimento) {
        mMovimento = movimento;
    }

    public ZalvovioTransaction getZalvovioTransaction() {
        return mZalvovioTransaction;
    }

    public void setZalvovioTransaction(ZalvovioTransaction zalvovioTransaction) {
        mZalvovioTransaction = zalvovioTransaction;
    }

    public ArrayList<ZalvovioTransaction> getZalvovioTransactionChilds() {
        return mZalvovioTransactionChilds;
    }

    public void setZalvovioTransactionChilds(ArrayList<ZalvovioTransaction> zalvovioTransactionChilds) {
        mZalvovioTransactionChilds = zalvovioTransactionChilds;
    }

    public Strumento getStrumento() {
        return mStrumento;
    }

    public void setStrumento(Strumento strumento) {
        mStrumento = strumento;
    }
}
