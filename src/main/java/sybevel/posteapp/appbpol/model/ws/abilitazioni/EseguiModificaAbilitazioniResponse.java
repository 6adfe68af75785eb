/*
 * Response envelope that adds nothing to BaseResponse, so getBody returns null.
 */
package sybevel.posteapp.appbpol.model.ws.abilitazioni;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class EseguiModificaAbilitazioniResponse extends BaseResponse {

}
