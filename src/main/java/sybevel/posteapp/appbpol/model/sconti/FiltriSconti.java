package sybevel.posteapp.appbpol.model.sconti;

import java.io.Serializable;

public class FiltriSconti implements Serializable {
}
