/*
 * Holds one name-value pair of strings attached to a catalogue item.
 */
package sybevel.posteapp.melvetor.e2e.model.response;

import java.io.Serializable;

public class Field implements Serializable {

    public String field;
    public String value;

}
