/*
 * Read-only appointment record, Serializable so the fragment can put it in a Bundle.
 */
package sybevel.posteapp.appbpol.ui.fragment.consulente

import java.io.Serializable
import java.util.Date

class Appuntamento(
        val id: String,
        val data: Date,
        val nome: String,
        val indirizzo: String,
        val telefono: String) : Serializable
