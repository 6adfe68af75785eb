/*
 * ShowcaseResponse whose payload is one InfoContext, with both a getter and a setter.
 */
package sybevel.posteapp.appbpol.model.ws.bacheca;

public class InfoContextResponse extends ShowcaseResponse {
    private InfoContext returnedObject;

    public InfoContext getReturnedObject() {
        return returnedObject;
    }

    public void setReturnedObject(InfoContext returnedObject) {
        this.returnedObject = returnedObject;
    }
}
