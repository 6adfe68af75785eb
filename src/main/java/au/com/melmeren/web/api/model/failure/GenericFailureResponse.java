package au.com.melmeren.web.api.model.failure;

import au.com.melmeren.net.api.response.AbstractValueObject;

/**
 * A request the server could not serve: its name, description and reason.
 */
public class GenericFailureResponse extends AbstractValueObject {

    private String name;

    private String description;

    private String reason;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
