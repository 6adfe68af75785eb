package sybevel.posteapp.appbpol.utils;

/**
 * Implements Marker and adds no state or behaviour of its own.
 */
public class DefaultMarker implements Marker {
}
