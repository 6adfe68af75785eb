/*
 * Empty body type: the response carries no fields beyond its envelope.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.verificacodicefiscale;

public class VerificaCFBodyResponse {
}
