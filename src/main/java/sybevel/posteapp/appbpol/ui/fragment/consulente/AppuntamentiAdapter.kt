/*
 * Feeds a RecyclerView with a list of appointments, or with a single placeholder row when the list
 * is empty. getItemCount and getItemViewType look only at the list size, so an empty list yields
 * one item of the empty type and a non-empty list yields only appointment rows. onCreateViewHolder
 * builds either an EmptyStateCustomView in code or the inflated row layout. onBindViewHolder then
 * fills the placeholder texts, or writes the appointment's time and date and sends taps to the
 * listener.
 */
package sybevel.posteapp.appbpol.ui.fragment.consulente

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import sybevel.posteapp.appbpol.R
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView
import sybevel.posteapp.melvetor.utils.view.CustomTextView
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The adapter keeps the list it is given and reads it on every count and bind, so whoever changes
 * that list must notify the adapter afterwards.
 */
class AppuntamentiAdapter(private val context: Context?,
                          private val appuntamenti: ArrayList<Appuntamento>,
                          var listener: OnAppuntamentoClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Implemented by the host to react to a tapped row; with a null listener, taps do nothing.
     */
    interface OnAppuntamentoClickListener {
        fun onAppuntamentoClick(appuntamento: Appuntamento)
    }

    companion object {
        private val TAG: String = AppuntamentiAdapter::class.java.simpleName
    }

    /**
     * These are the only two codes getItemViewType returns.
     */
    private var emptyViewType = 0
    private val appointmentViewType = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        // The placeholder is built from the adapter's context rather than inflated, filling the
        // parent's width with no margins.
        if (viewType == emptyViewType) {
            val containerEmpty = EmptyStateCustomView(context)
            val emptyLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            emptyLayoutParams.setMargins(0, 0, 0, 0)
            containerEmpty.layoutParams = emptyLayoutParams
            viewHolder = AppuntamentoViewHolder(containerEmpty)
        } else if (viewType == appointmentViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_appuntamento_consulente, parent, false)
            viewHolder = AppuntamentoViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_appuntamento_consulente, parent, false)
            viewHolder = AppuntamentoViewHolder(view)
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the position, which matches the holder because both depend
        // only on the list size.
        val viewType = getItemViewType(position)
        if (viewType == emptyViewType) {
            val emptyView = holder.itemView as EmptyStateCustomView
            emptyView.setImage(R.drawable.ic_empty_nobuono)
            emptyView.setHeaderText("empty state")
            emptyView.setDescriptionText("descrizione")
            emptyView.setDescriptionVisible(true)
            emptyView.setHeaderVisible(true)
        } else if (viewType == appointmentViewType) {
            // Italian locale: the title gives the full weekday name followed by day/month/year,
            // and the time is 24-hour, such as 14:30.
            val titleFormat = SimpleDateFormat("EEEE dd/MM/yyyy", Locale.ITALIAN)
            val formatter = SimpleDateFormat("HH:mm", Locale.ITALIAN)
            holder.itemView.apply {
                // The safe calls skip silently any row view that lacks these ids.
                findViewById<CustomTextView>(R.id.ora)?.text=formatter.format(appuntamenti[position].data)
                findViewById<CustomTextView>(R.id.data)?.text=titleFormat.format(appuntamenti[position].data)
            }

            // Tapping a row passes the appointment bound at this position to the listener, if one
            // is set.
            holder.itemView.setOnClickListener {
                listener?.onAppuntamentoClick(appuntamenti[position])
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: 0 appointments gives 1 (the placeholder), and 3 appointments give 3.
        return if (appuntamenti.size == 0) 1 else appuntamenti.size
    }

    override fun getItemViewType(position: Int): Int {
        // The position is ignored; every row shares the type chosen by the list size.
        return if (appuntamenti.size == 0) emptyViewType else appointmentViewType
    }

    /**
     * A bare holder; binding works directly on itemView.
     */
    inner class AppuntamentoViewHolder internal constructor(private val view: View) : RecyclerView.ViewHolder(view)
}
