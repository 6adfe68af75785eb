/*
 * Pairs a session id with a list of SessionParameters entries.
 */
package sybevel.posteapp.melvetor.e2e.model.request;

import java.io.Serializable;
import java.util.List;

public class SessionInfo implements Serializable {

    public String Id;
    public List<SessionParameters> SessionParameters;

}
