/*
 * Package-private body holding one name field, preset to a fixed string.
 */
package sybevel.posteapp.appbpol.model.ws;

class HelloAsyncBodyResponse {

    private String name = "ANNA";

}
