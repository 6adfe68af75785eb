package sybevel.posteapp.appbpol.model.assistenza;

import java.io.Serializable;

public class ChatStatistic implements Serializable {
}
