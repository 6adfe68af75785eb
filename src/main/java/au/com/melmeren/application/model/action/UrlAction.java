package au.com.melmeren.application.model.action;

import au.com.melmeren.rule.base.NamedRule;

/**
 * Opens a URL when its zone is entered.
 */
public class UrlAction extends NamedRule {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
