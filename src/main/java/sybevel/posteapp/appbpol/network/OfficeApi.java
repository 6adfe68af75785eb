/*
 * Declares the Retrofit endpoints for offices: listing an office's services, listing the slots of
 * a queue, requesting a ticket for a slot and cancelling a ticket. Each method sends its token in
 * the X-KEY header and returns a Call that has not yet been executed.
 */
package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.prenotazioneticket.annullaticket.AnnullaTicketResponse;
import sybevel.posteapp.appbpol.model.prenotazioneticket.richiestaticket.RichiestaTicketResponse;
import sybevel.posteapp.appbpol.model.prenotazioneticket.servizi.ServiziUfficioResponse;
import sybevel.posteapp.appbpol.model.prenotazioneticket.slot.SlotResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface OfficeApi {

    /**
     * The frazionario value is substituted into the path, and Retrofit rejects a null path value
     * with an IllegalArgumentException.
     */
    @GET("offices/{frazionario}")
    Call<ServiziUfficioResponse> getOffices(@Header("X-KEY") String token,
                                           @Path("frazionario") String frazionario);

    /**
     * queueId is written into the path in its string form, so 12 gives
     * offices/{frazionario}/queues/12/slots.
     */
    @GET("offices/{frazionario}/queues/{queueId}/slots")
    Call<SlotResponse> getSlots(@Header("X-KEY") String token,
                                @Path("frazionario") String frazionario,
                                @Path("queueId") Long queueId);



    /**
     * The trailing 05 is a fixed path segment sent with every ticket request.
     */
    @GET("offices/{frazionario}/slots/{slotID}/ticket/{userID}/05")
    Call<RichiestaTicketResponse> requestTicket(@Header("X-KEY") String token,
                                                @Path("frazionario") String frazionario,
                                                @Path("slotID") String slotID,
                                                @Path("userID") String userID);

    /**
     * Unlike the other endpoints, this one is not nested under an office path.
     */
    @GET("cancelticket/{ticketID}")
    Call<AnnullaTicketResponse> cancelTicket(@Header("X-KEY") String token,
                                                    @Path("ticketID") String ticketID);


}
