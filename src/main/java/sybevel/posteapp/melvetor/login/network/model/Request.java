package sybevel.posteapp.melvetor.login.network.model;

/**
 * Base of the login request bodies (basic, PosteID, phone, secure-holder login).
 */
public abstract class Request {
}
