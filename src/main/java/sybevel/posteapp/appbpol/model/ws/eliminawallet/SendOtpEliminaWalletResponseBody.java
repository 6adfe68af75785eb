package sybevel.posteapp.appbpol.model.ws.eliminawallet;

import java.io.Serializable;

public class SendOtpEliminaWalletResponseBody implements Serializable {
}
