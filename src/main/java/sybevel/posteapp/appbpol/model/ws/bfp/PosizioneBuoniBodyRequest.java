/*
 * Request body that carries one account number, which Gson writes under the JSON key numeroConto,
 * the same as the field name.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PosizioneBuoniBodyRequest
{
    @SerializedName("numeroConto")
    @Expose
    private String numeroConto;

    public String getNumeroConto()
    {
        return numeroConto;
    }

    public void setNumeroConto(String numeroConto)
    {
        this.numeroConto = numeroConto;
    }
}
