/*
 * Declares an empty interface: no endpoints, no methods to call.
 */
package sybevel.posteapp.appbpol.network;

public interface MarkerApi {
}
