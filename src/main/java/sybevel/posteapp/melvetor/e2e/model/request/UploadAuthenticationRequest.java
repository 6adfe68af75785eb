/*
 * Carries the checkout status and the checklist, cart and document identifiers for an upload
 * request.
 */
package sybevel.posteapp.melvetor.e2e.model.request;

import java.io.Serializable;

public class UploadAuthenticationRequest implements Serializable {

    public String checkoutStatus;
    public String checklistId;
    public String cartId;
    public String documentName;

}
