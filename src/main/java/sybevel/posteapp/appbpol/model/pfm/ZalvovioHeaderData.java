package sybevel.posteapp.appbpol.model.pfm;

import java.io.Serializable;

public class ZalvovioHeaderData implements Serializable {
}
