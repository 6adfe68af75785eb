package sybevel.posteapp.appbpol.model.ws.notificationtoken;

import java.io.Serializable;

public class UpdateNotificationResponse implements Serializable {
}
