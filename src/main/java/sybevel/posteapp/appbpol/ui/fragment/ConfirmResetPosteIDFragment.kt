/*
 * Shows the last screen of the reset flow. Once the activity exists it hides the toolbar and keeps
 * the soft keyboard hidden, and its close button finishes the hosting activity with RESULT_OK.
 */
package sybevel.posteapp.appbpol.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import sybevel.posteapp.appbpol.R
import sybevel.posteapp.melvetor.utils.view.BaseFragment
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton

class ConfirmResetPosteIDFragment: BaseFragment() {

    /**
     * Returning false never consumes back, so the activity's standard back runs.
     */
    override fun handleArguments(bundle: Bundle?): Boolean {
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        toolbar!!.visibility = View.GONE
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        setupCloseButton()
    }

    private fun setupCloseButton() {
        // Because of ?. a layout without btnClose just gets no listener, but view!! still needs
        // the view to exist.
        view!!.findViewById<CustomDrawMeButton>(R.id.btnClose)?.setOnClickListener {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        // The toolbar colour is set before super.onResume() runs.
        toolbar?.setBGColor(R.color.primary2)
        super.onResume()
    }

    override fun getLayoutResId() = R.layout.pid_fragment_reset_posteid_confirm
}
