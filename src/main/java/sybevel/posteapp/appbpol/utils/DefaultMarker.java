package sybevel.posteapp.appbpol.utils;

/**
 * Implements Marker2 and adds no state or behaviour of its own.
 */
public class DefaultMarker implements Marker2 {
}
