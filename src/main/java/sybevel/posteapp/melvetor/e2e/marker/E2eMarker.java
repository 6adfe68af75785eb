/*
 * Declares an empty marker interface with no methods for types to implement.
 */
package sybevel.posteapp.melvetor.e2e.marker;

public interface E2eMarker {
}
