package sybevel.posteapp.appbpol.model;

import java.io.Serializable;

/**
 * Base of the configuration models the server sends (app config, app check data, FAQ).
 */
public abstract class Validator implements Serializable {
}
