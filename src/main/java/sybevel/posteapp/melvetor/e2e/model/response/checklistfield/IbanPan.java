package sybevel.posteapp.melvetor.e2e.model.response.checklistfield;

import java.io.Serializable;

/**
 * IbanPan field of a checklist step; its content is not read by the app.
 */
public class IbanPan implements Serializable {
}
