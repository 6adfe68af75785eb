/*
 * ShowcaseResponse whose payload is one search result object, readable through its getter.
 */
package sybevel.posteapp.appbpol.model.ws.bacheca;

public class SearchResponse extends ShowcaseResponse {
    /**
     * Package-private, so code in this package can assign it directly.
     */
    SearchResponseReturnedObject returnedObject;


    public SearchResponseReturnedObject getReturnedObject() {
        return returnedObject;
    }
}
