/*
 * ShowcaseResponse whose payload is a list of service items, readable through its getter.
 */
package sybevel.posteapp.appbpol.model.ws.bacheca;

import java.util.List;

public class ServicesResponse extends ShowcaseResponse {
    List<ServiceItem> returnedObject;

    public List<ServiceItem> getReturnedObject() {
        return returnedObject;
    }
}
