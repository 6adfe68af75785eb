package sybevel.posteapp.appbpol.network;

/**
 * Empty marker interface.
 */
public interface ReservedApi {


}
