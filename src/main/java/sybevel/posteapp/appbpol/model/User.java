package sybevel.posteapp.appbpol.model;

import java.io.Serializable;

public class User implements Serializable {
}
