/*
 * Declares an empty serializable response type with no fields.
 */
package sybevel.posteapp.melvetor.e2e.model.eid;

import java.io.Serializable;

public class EIDInitResponse implements Serializable {

}
