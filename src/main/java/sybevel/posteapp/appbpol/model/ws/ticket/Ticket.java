package sybevel.posteapp.appbpol.model.ws.ticket;

import java.io.Serializable;

public class Ticket implements Serializable {
}
