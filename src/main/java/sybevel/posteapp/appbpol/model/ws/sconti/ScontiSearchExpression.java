package sybevel.posteapp.appbpol.model.ws.sconti;

import java.io.Serializable;

public class ScontiSearchExpression implements Serializable {
    private String field;
    private String value;
    private String operator;

    public ScontiSearchExpression() {
    }

    public ScontiSearchExpression(String field, String value, String operator) {
        this.field = field;
        this.value = value;
        this.operator = operator;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }

    public String getOperator() {
        return operator;
    }

}
