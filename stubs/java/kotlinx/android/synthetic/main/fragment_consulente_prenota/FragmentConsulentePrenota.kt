// Stand-in for kotlinx.android.synthetic.main.fragment_consulente_prenota (Kotlin Android Extensions, dropped from Kotlin): the views of layout fragment_consulente_prenota as fragment properties.
package kotlinx.android.synthetic.main.fragment_consulente_prenota

import android.support.v4.app.Fragment
import android.view.View
import kotlinx.android.synthetic.syntheticView

val Fragment.btn: View? get() = syntheticView("btn")
