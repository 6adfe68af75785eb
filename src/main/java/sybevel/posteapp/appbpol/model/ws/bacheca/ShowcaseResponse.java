package sybevel.posteapp.appbpol.model.ws.bacheca;

import java.io.Serializable;

/**
 * Envelope of the showcase (bacheca) services: valid is false when the service refused the request.
 */
public class ShowcaseResponse implements Serializable {
    private boolean valid;
    private String message;

    public boolean getValid() {
        return valid;
    }

    public String getMessage() {
        return message;
    }

}
