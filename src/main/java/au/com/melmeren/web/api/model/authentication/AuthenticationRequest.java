package au.com.melmeren.web.api.model.authentication;

import au.com.melmeren.net.api.request.Request;

/**
 * Config request: only the credentials and version of its base.
 */
public class AuthenticationRequest extends Request {
}
