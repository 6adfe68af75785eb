/*
 * Declares an empty serializable parameter type with no fields.
 */
package sybevel.posteapp.melvetor.e2e.model.request;

import java.io.Serializable;

public class SessionParameters implements Serializable {

}
