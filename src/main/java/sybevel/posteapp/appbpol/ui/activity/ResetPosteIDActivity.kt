/*
 * Runs the PosteID reset flow. On creation it colours the status bar, shows the navigation host
 * and sets the reset navigation graph. The graph's start bundle holds whether the flow was
 * launched from login. Back presses go first to the primary fragment in the host and then to the
 * standard behaviour.
 */
package sybevel.posteapp.appbpol.ui.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import androidx.navigation.Navigation
import sybevel.posteapp.appbpol.R
import sybevel.posteapp.melvetor.utils.view.BaseActivity
import sybevel.posteapp.melvetor.utils.view.BaseFragment

class ResetPosteIDActivity : BaseActivity() {

    companion object {
        @JvmField
        var extraFromLogin = "fromLogin"
        @JvmField
        var extraOtpDebug = "otpdebug"
        private var extraNumero = "numero"

        /**
         * Chiave del numero di telefono
         */
        fun getNumero(): String = extraNumero
    }
    override fun setToolbarTitle(title: String) {
        posteToolbar.setTitleText(title)
    }

    override fun getSecondaryViewId(): Int = 0

    override fun getToolbarId(): Int = 0
    override fun getPosteToolbarId(): Int =  R.id.toolbar
    override fun getContentLayoutId(): Int =  R.layout.activity_activate_navigation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(ContextCompat.getColor(this, R.color.primary))
        navHost.visibility = View.VISIBLE

        // This bundle becomes the start destination's arguments, and ResetPosteIDFragment reads
        // extraFromLogin from it.
        val bundleResetId = Bundle()
        bundleResetId.putBoolean(extraFromLogin, isResetFromlogin)
        Navigation.findNavController(navHost)
            .setGraph(R.navigation.pid_reset_navigation, bundleResetId)
    }

    private val navHost by lazy {
        findViewById<View>(R.id.nav_host_fragment)!!
    }

    /**
     * Read once, on first use in onCreate; if the launching intent lacks the extra, the flow
     * counts as coming from login (true), and a null intent throws.
     */
    private val isResetFromlogin by lazy {
        intent!!.getBooleanExtra(extraFromLogin, true)
    }

    override fun onBackPressed() {
        // A BaseFragment shown in the navigation host can consume back by returning true from
        // handleArguments(null).
        val fragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                ?.childFragmentManager?.primaryNavigationFragment
        if (fragment is BaseFragment) {

            if (fragment.handleArguments(null)) {
                // l'evento è stato intercettato dal fragment
                return
            }
        }

        /*
        * Se l'evento non è stato intercettato dal fragment, utilizzo
        * il back standard
        * */
        super.onBackPressed()
    }

}
