package sybevel.posteapp.appbpol.model.ws.ticket;

import java.io.Serializable;

public class Ticket implements Serializable {
    private String ticketId;
    private String nome;
    private String indirizzo;
    private String data;
    private String orario;
    private String stringQr;

    public String getTicketId() {
        return ticketId;
    }

    public String getNome() {
        return nome;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public String getData() {
        return data;
    }

    public String getOrario() {
        return orario;
    }

    public String getStringQr() {
        return stringQr;
    }

}
