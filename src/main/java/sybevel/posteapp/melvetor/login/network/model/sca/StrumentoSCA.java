package sybevel.posteapp.melvetor.login.network.model.sca;

/**
 * Card entry of the postepay list of the wallet onboarding response: key is the alias, value the
 * masked pan and type the card type code.
 */
public class StrumentoSCA {

    private String key;
    private String value;
    private String type;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }
}
