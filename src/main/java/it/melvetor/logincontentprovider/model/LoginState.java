/*
 * Holds one boolean login flag; LoginContentProvider.Helper turns it into JSON with Gson before
 * inserting it, and turns each queried row back into this type.
 */
package it.melvetor.logincontentprovider.model;

import java.io.Serializable;

/**
 * Classe modello per i dati di stato login da memorizzare tramite JSON.
 */
public class LoginState implements Serializable {

    // --------------------------------------------------------------------------------------------
    //                              VARIABILI DI ISTANZA.
    // --------------------------------------------------------------------------------------------

    private boolean newPosteIdStatus;

    // --------------------------------------------------------------------------------------------
    //                              METODI.
    // --------------------------------------------------------------------------------------------

    public boolean isNewPosteIdStatus() {
        // Defaults to false, both on a new object and when Gson reads JSON that lacks this field.
        return newPosteIdStatus;
    }

    public void setNewPosteIdStatus(boolean newPosteIdStatus) {
        this.newPosteIdStatus = newPosteIdStatus;
    }
}
