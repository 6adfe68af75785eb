package sybevel.posteapp.appbpol.model.assistenza;

import java.io.Serializable;
import java.util.List;

/**
 * Capacity of the assistance chat: one Value per queue, each with its mediaCapacityList (free
 * places per media type).
 */
public class ChatStatistic implements Serializable {
    private List<Value> value;

    public List<Value> getValue() {
        return value;
    }
}
