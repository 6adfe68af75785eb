/*
 * ShowcaseResponse whose payload is a list of category items, readable only through its getter.
 */
package sybevel.posteapp.appbpol.model.ws.bacheca;

import java.util.List;

public class CategoriesResponse extends ShowcaseResponse {
    private List<CategoryItem> returnedObject;

    public List<CategoryItem> getReturnedObject() {
        return returnedObject;
    }
}
