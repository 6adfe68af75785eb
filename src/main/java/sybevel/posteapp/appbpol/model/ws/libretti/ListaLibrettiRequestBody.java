/*
 * Empty payload: the passbook list request carries no parameters.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

public class ListaLibrettiRequestBody {

}
