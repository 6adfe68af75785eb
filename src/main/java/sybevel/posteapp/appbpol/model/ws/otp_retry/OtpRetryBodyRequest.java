package sybevel.posteapp.appbpol.model.ws.otp_retry;

import java.io.Serializable;

public class OtpRetryBodyRequest implements Serializable {
}
