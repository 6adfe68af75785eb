/*
 * Groups the parameters of a catalogue request, including nested session information, as public
 * fields.
 */
package sybevel.posteapp.melvetor.e2e.model.request;

import java.io.Serializable;

public class CatalogoRequest implements Serializable {

    public String customerProfile;
    public SessionInfo sessionInfo;
    public String idChannel;
    public String filter;
    public String language;
    public String currency;

}
