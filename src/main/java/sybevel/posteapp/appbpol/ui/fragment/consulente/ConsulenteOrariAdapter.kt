/*
 * Shows one row per Giorni entry. Each row's inflated layout is used as a
 * ConsulenteOrariCustomView, which gets its day and the shared booking callback. Holders are
 * marked non-recyclable, so RecyclerView keeps them out of its reuse pool.
 */
package sybevel.posteapp.appbpol.ui.fragment.consulente

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import sybevel.posteapp.appbpol.R
import sybevel.posteapp.appbpol.model.Giorni

class ConsulenteOrariAdapter(private val context: Context, private val giorni: List<Giorni>, private val callback: ConsulenteOrariCustomView.BookingCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ConsulenteOrariViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(p0: RecyclerView.ViewHolder, p1: Int) {
        /**
         * The cast holds because onCreateViewHolder only ever builds ConsulenteOrariViewHolder
         * instances.
         */
        bindViewHolder(p0 as ConsulenteOrariAdapter.ConsulenteOrariViewHolder, p1)
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        return createOrariViewHolder(p0, p1)
    }

    /**
     * The position parameter actually receives the view type from onCreateViewHolder, and it is
     * unused.
     */
    fun createOrariViewHolder(parent: ViewGroup, position: Int): ConsulenteOrariViewHolder {
        // The layout's root must be a ConsulenteOrariCustomView, or the cast in bindViewHolder
        // throws ClassCastException.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_orario_consulente, parent, false)
        val holder = ConsulenteOrariViewHolder(view)
        holder.setIsRecyclable(false)
        return holder
    }

    fun bindViewHolder(holder: ConsulenteOrariViewHolder, position: Int) {
        val customView = holder.view as ConsulenteOrariCustomView
        customView.setOggetto(giorni[position])
        customView.setAppointmentCallback(callback)
    }

    override fun getItemCount() = giorni.size
    /**
     * Ids equal positions, so the third day gets id 2.
     */
    override fun getItemId(p0: Int) = p0.toLong()

}
