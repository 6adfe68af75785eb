package au.com.melmeren.web.api.model.authentication;

import au.com.melmeren.net.api.response.AbstractValueObject;

/**
 * The server refused the credentials.
 */
public class AuthenticationErrorResponse extends AbstractValueObject {

    private String name;

    private String description;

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
}
