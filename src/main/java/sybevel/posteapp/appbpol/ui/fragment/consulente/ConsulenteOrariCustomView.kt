/*
 * Booking panel for one Giorni day, with two selectable cards and a book button. setOggetto must
 * be called first. It stores the day and shows the cards and the button only when the day is
 * bookable, otherwise an empty group. It hides the second card on Saturdays and attaches the click
 * listeners. The choice lives in selezionato; card taps toggle it, applySelectionStyle repaints
 * the cards and enables the button to match, and the button tells the callback whether the first
 * card was chosen.
 */
package sybevel.posteapp.appbpol.ui.fragment.consulente

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.View
import sybevel.posteapp.appbpol.R
import sybevel.posteapp.appbpol.model.Giorni
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton
import sybevel.posteapp.melvetor.utils.view.CustomTextView

class ConsulenteOrariCustomView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * prenotato is true when card1 is selected and false when card2 is.
     */
    interface BookingCallback{
        fun onBooking(prenotato: Boolean,giorno:Giorni)
    }

    // 0 = nessuna card selezionata, 1 = card1, 2 = card2
    var selezionato = 0


    /**
     * When null, pressing the book button has no effect.
     */
    var callback:BookingCallback? = null
    /**
     * updateVisibility and the button listener read this, so they throw if setOggetto has not run.
     */
    lateinit  var giorno: Giorni

    /**
     * giorno is assigned before updateVisibility reads it; calling this again re-applies the
     * visibility but keeps the current selezionato.
     */
    fun setOggetto(giorno:Giorni){
        this.giorno = giorno
        updateVisibility()
        setupClickListeners()
    }

    fun setAppointmentCallback(callback: BookingCallback){
        this.callback = callback
    }

    fun updateVisibility(){
        // Example: a day that is not bookable hides both cards, the button and its label, and
        // shows empty_group.
        findViewById<CardView>(R.id.card1)!!.visibility = if (giorno.isPrenotabile()) View.VISIBLE else View.GONE
        findViewById<CardView>(R.id.card2)!!.visibility = if (giorno.isPrenotabile()) View.VISIBLE else View.GONE
        findViewById<CustomDrawMeButton>(R.id.prenota_bt)!!.visibility = if (giorno.isPrenotabile()) View.VISIBLE else View.GONE
        findViewById<CustomTextView>(R.id.prenota_bt_text)!!.visibility = if (giorno.isPrenotabile()) View.VISIBLE else View.GONE
        findViewById<Group>(R.id.empty_group)!!.visibility = if (giorno.isPrenotabile()) View.GONE else View.VISIBLE

        // Running after the bookability rules lets this override them, so card2 stays hidden even
        // on a bookable Saturday.
        if(ConsulenteRepository.getRepository().isSaturday(giorno.dateTime))
            findViewById<CardView>(R.id.card2)!!.visibility = View.GONE

        // Repainting here keeps the button's enabled state and the card colours consistent with
        // the current selezionato.
        applySelectionStyle()
    }




    fun setupClickListeners()
    {
        findViewById<CardView>(R.id.card1)!!.setOnClickListener {
            // Toggle example: from 0, tapping card1 gives 1; tapping it again gives 0; from 1,
            // tapping card2 gives 2.
            selezionato = if(selezionato==1) 0 else 1
            applySelectionStyle()
        }

        findViewById<CardView>(R.id.card2)!!.setOnClickListener {
            selezionato = if(selezionato==2) 0 else 2
            applySelectionStyle()
        }

        findViewById<CustomDrawMeButton>(R.id.prenota_bt)!!.setOnClickListener {
            // applySelectionStyle disables this button while selezionato is 0, so in normal use it
            // reports either card 1 (true) or card 2 (false).
            callback?.onBooking(selezionato==1,giorno)
        }
    }

    private fun applySelectionStyle(){
        // Values other than 0, 1 or 2 match no branch and leave the styling unchanged.
        when (selezionato) {
            // With nothing chosen, the button is disabled, its label is half transparent, and both
            // cards are white with dark grey text.
            0 -> {//nessun bottone selezionato
                findViewById<CustomDrawMeButton>(R.id.prenota_bt)!!.isEnabled = false
                findViewById<CustomTextView>(R.id.prenota_bt_text)!!.alpha = 0.5F
                findViewById<CardView>(R.id.card1)!!.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
                findViewById<CustomTextView>(R.id.card1Text)!!.setTextColor(ContextCompat.getColor(context, R.color.darkGrey))
                findViewById<CardView>(R.id.card2)!!.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
                findViewById<CustomTextView>(R.id.card2Text)!!.setTextColor(ContextCompat.getColor(context, R.color.darkGrey))
            }
            // The chosen card gets the blue_poste background and white text while the other is
            // reset to white with dark grey; the branch for card 2 mirrors this.
            1 -> {//bottone 1 selezionato
                findViewById<CustomDrawMeButton>(R.id.prenota_bt)!!.isEnabled = true
                findViewById<CustomTextView>(R.id.prenota_bt_text)!!.alpha = 1.0F
                findViewById<CardView>(R.id.card1)!!.setCardBackgroundColor(ContextCompat.getColor(context, R.color.blue_poste))
                findViewById<CustomTextView>(R.id.card1Text)!!.setTextColor(ContextCompat.getColor(context, R.color.white))
                findViewById<CardView>(R.id.card2)!!.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
                findViewById<CustomTextView>(R.id.card2Text)!!.setTextColor(ContextCompat.getColor(context, R.color.darkGrey))
            }
            2 -> {//bottone 2 selezionato
                findViewById<CustomDrawMeButton>(R.id.prenota_bt)!!.isEnabled = true
                findViewById<CustomTextView>(R.id.prenota_bt_text)!!.alpha = 1.0F
                findViewById<CardView>(R.id.card1)!!.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
                findViewById<CustomTextView>(R.id.card1Text)!!.setTextColor(ContextCompat.getColor(context, R.color.darkGrey))
                findViewById<CardView>(R.id.card2)!!.setCardBackgroundColor(ContextCompat.getColor(context, R.color.blue_poste))
                findViewById<CustomTextView>(R.id.card2Text)!!.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
        }
    }
}
