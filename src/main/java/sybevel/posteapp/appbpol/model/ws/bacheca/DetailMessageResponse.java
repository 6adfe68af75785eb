/*
 * ShowcaseResponse whose payload is a single detail message item, with no setter.
 */
package sybevel.posteapp.appbpol.model.ws.bacheca;

public class DetailMessageResponse extends ShowcaseResponse {
    private DetailMessageItem returnedObject;

    public DetailMessageItem getReturnedObject() {
        return returnedObject;
    }
}
