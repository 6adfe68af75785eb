/*
 * Holds an upload result's code, description and message, plus the secured URL of the document.
 */
package sybevel.posteapp.melvetor.e2e.model.response;

import java.io.Serializable;

public class UploadAuthenticationResponse implements Serializable {

    public String code;
    public String description;
    public String message;
    public String documentSecuredUrl;

}
