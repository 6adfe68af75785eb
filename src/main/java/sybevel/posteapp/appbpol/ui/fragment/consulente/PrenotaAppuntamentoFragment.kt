/*
 * A screen whose only outcome is leaving. The button and handleArguments both pop the back stack
 * through FragmentNavigator. Every resume restyles the toolbar with the primary2 background and a
 * fixed title, and hides both action sides.
 */
package sybevel.posteapp.appbpol.ui.fragment.consulente

import android.os.Bundle
import android.view.View
import kotlinx.android.synthetic.main.fragment_consulente_prenota.*
import sybevel.posteapp.appbpol.R
import sybevel.posteapp.melvetor.utils.FragmentNavigator
import sybevel.posteapp.melvetor.utils.view.BaseFragment

class PrenotaAppuntamentoFragment : BaseFragment() {
    override fun getLayoutResId() = R.layout.fragment_consulente_prenota
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // btn is safe-called, so if the view is missing no listener is set.
        btn?.setOnClickListener { FragmentNavigator.popBackStackSafely(activity) }
    }

    override fun onResume() {
        super.onResume()
        // Each toolbar call is null-chained, so a missing toolbar skips the styling silently.
        getToolbar()?.setBGColor(R.color.primary2)
        getToolbar()?.setTitleText("Prenota appuntamento")
        getToolbar()?.hideLeftActions()
        getToolbar()?.hideRightActions()
    }

    override fun handleArguments(arguments: Bundle?): Boolean {
        // Any arguments, including null, cause an immediate pop.
        FragmentNavigator.popBackStackSafely(activity)
        return true
    }
}
