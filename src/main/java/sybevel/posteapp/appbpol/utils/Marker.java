/*
 * Declares no methods, so implementing it adds no obligations.
 */
package sybevel.posteapp.appbpol.utils;

public interface Marker {
}
