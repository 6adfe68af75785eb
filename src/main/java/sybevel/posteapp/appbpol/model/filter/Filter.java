package sybevel.posteapp.appbpol.model.filter;

import java.io.Serializable;

public class Filter implements Serializable {
}
