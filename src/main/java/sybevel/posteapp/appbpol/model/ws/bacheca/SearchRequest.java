package sybevel.posteapp.appbpol.model.ws.bacheca;

/**
 * Search payload that bundles a context string, a Criteria object and a Paged object. All three
 * start null and are filled only through the setters, so unset parts go out as null.
 */
public class SearchRequest {
    private String context;
    private Criteria criteria;
    private Paged paged;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    public Paged getPaged() {
        return paged;
    }

    public void setPaged(Paged paged) {
        this.paged = paged;
    }
}
