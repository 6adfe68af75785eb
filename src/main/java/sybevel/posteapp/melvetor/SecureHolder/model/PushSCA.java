/*
 * Holds four string identifiers of a push notification and sorts its notification type into access
 * or payment requests by matching tipoNotifica against the constants below. Both checks switch on
 * the same field and no constant appears in both groups, so at most one returns true. A type
 * outside all seven constants makes both return false.
 */
package sybevel.posteapp.melvetor.SecureHolder.model;

import java.io.Serializable;

@SuppressWarnings("unused")
public class PushSCA implements Serializable {

    /**
     * Matched exactly and case-sensitively by the two switch statements below; three are access
     * types and four are payment types.
     */
    public static final String RICHIESTA_ACCESSO = "oidc-v2-access-loa3-push";
    public static final String RICHIESTA_PAGAMENTO = "oidc-v2-payment-loa3-push";
    public static final String RICHIESTA_PAGAMENTO_CB = "cbi-v1-payment-loa3-push";
    public static final String RICHIESTA_PAGAMENTO_PAY = "payment-pan-v1-loa3";
    public static final String RICHIESTA_PAGAMENTO_PAY_2 = "payment-oauth-v1-loa3";
    public static final String RICHIESTA_ACCESSO_APP = "oidc-v2-access-loa3-app";
    public static final String RICHIESTA_ACCESSO_CBI = "cbi-v1-access-loa3-push";


    private String tipoNotifica;
    private String pushType;
    private String transactionID;
    private String clusterID;

    public PushSCA(String tipoNotifica, String pushType, String transactionID, String clusterID) {
        this.tipoNotifica = tipoNotifica;
        this.pushType = pushType;
        this.transactionID = transactionID;
        this.clusterID = clusterID;
    }

    public String getTipoNotifica() {
        return tipoNotifica;
    }

    public void setTipoNotifica(String tipoNotifica) {
        this.tipoNotifica = tipoNotifica;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getClusterID() {
        return clusterID;
    }

    public void setClusterID(String clusterID) {
        this.clusterID = clusterID;
    }

    /**
     * A switch on a String calls hashCode on it, so a null tipoNotifica throws
     * NullPointerException here instead of returning false; "oidc-v2-access-loa3-app", for
     * example, falls into the shared case and yields true.
     */
    public boolean isRichiestaAccesso() {
        switch (getTipoNotifica()) {
            case RICHIESTA_ACCESSO:
            case RICHIESTA_ACCESSO_APP:
            case RICHIESTA_ACCESSO_CBI:
                return true;
        }
        return false;
    }

    /**
     * True only for the four payment constants; a null tipoNotifica throws NullPointerException
     * here as well.
     */
    public boolean isRIchiestaPagamento() {
        switch (getTipoNotifica()) {
            case RICHIESTA_PAGAMENTO:
            case RICHIESTA_PAGAMENTO_CB:
            case RICHIESTA_PAGAMENTO_PAY:
            case RICHIESTA_PAGAMENTO_PAY_2:
                return true;
        }
        return false;
    }
}
