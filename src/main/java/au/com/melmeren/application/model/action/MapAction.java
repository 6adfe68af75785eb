package au.com.melmeren.application.model.action;

import au.com.melmeren.rule.base.NamedRule;

import java.util.Map;

/**
 * Tells the application listeners of a check-in, with the zone's custom data.
 */
public class MapAction extends NamedRule {

    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
