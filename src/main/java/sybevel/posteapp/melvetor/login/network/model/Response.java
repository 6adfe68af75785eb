package sybevel.posteapp.melvetor.login.network.model;

/**
 * Base of the parsed login response bodies handed to LoginCallback.onSuccess.
 */
public class Response {
}
