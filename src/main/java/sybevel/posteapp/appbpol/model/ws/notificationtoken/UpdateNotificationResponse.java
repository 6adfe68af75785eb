package sybevel.posteapp.appbpol.model.ws.notificationtoken;

import java.io.Serializable;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class UpdateNotificationResponse extends BaseResponse implements Serializable {
}
