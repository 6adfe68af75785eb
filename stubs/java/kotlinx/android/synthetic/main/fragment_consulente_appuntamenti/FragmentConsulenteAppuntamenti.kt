// Stand-in for kotlinx.android.synthetic.main.fragment_consulente_appuntamenti (Kotlin Android Extensions, dropped from Kotlin): the views of layout fragment_consulente_appuntamenti as fragment properties.
package kotlinx.android.synthetic.main.fragment_consulente_appuntamenti

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import kotlinx.android.synthetic.syntheticView

val Fragment.recyclerView: RecyclerView? get() = syntheticView("recyclerView")
