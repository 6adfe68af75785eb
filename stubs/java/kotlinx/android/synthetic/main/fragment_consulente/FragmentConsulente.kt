// Stand-in for kotlinx.android.synthetic.main.fragment_consulente (Kotlin Android Extensions, dropped from Kotlin): the views of layout fragment_consulente as fragment properties.
package kotlinx.android.synthetic.main.fragment_consulente

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import kotlinx.android.synthetic.syntheticView
import sybevel.posteapp.appbpol.ui.view.FeedTabLayout

val Fragment.consulente_card_id: View get() = syntheticView<View>("consulente_card_id")!!
val Fragment.tv_nome_consulente: TextView get() = syntheticView<TextView>("tv_nome_consulente")!!
val Fragment.tv_nome_filiale: TextView get() = syntheticView<TextView>("tv_nome_filiale")!!
val Fragment.tv_address: TextView get() = syntheticView<TextView>("tv_address")!!
val Fragment.drm_chiama: View get() = syntheticView<View>("drm_chiama")!!
val Fragment.drm_invia: View get() = syntheticView<View>("drm_invia")!!
val Fragment.arrow: View? get() = syntheticView("arrow")
val Fragment.tv_prossimi: View? get() = syntheticView("tv_prossimi")
val Fragment.cc_prossimi: View? get() = syntheticView("cc_prossimi")
val Fragment.prenotazione_group: View? get() = syntheticView("prenotazione_group")
val Fragment.tab_layout: FeedTabLayout? get() = syntheticView("tab_layout")
val Fragment.recycler: RecyclerView? get() = syntheticView("recycler")
