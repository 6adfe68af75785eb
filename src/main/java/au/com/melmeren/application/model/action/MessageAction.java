package au.com.melmeren.application.model.action;

import au.com.melmeren.rule.base.NamedRule;

/**
 * Shows a notification when its zone is entered.
 */
public class MessageAction extends NamedRule {

    private String title;
    private String iconUrl;
    private String message;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
