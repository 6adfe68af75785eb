/*
 * Describes one catalogue entry with identifiers, names, sellable and visible flags, and validity
 * bounds kept as strings. It also holds a list of Field name-value pairs that starts empty rather
 * than null.
 */
package sybevel.posteapp.melvetor.e2e.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CatalogItem implements Serializable {

    public List<Field> fields = new ArrayList<>();
    public String type;
    public String catalogId;
    public String rootId;
    public String id;
    public String name;
    public boolean sellable;
    public String validFrom;
    public String validTo;
    public boolean visibleFlag;
    public String subType;
    public String displayName;

}
