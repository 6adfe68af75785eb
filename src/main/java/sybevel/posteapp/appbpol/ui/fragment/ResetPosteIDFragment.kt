/*
 * Starts the reset. The continue button shows a loader and sends a PosteID deletion-OTP request,
 * and the callback hides the loader in each of its three outcomes. A rejection shows the server's
 * command detail or a fallback text, a network failure shows a connection-error dialog, and
 * success navigates to the OTP screen. The from-login flag in the navigation bundle comes from the
 * arguments that ResetPosteIDActivity set on the graph.
 */
package sybevel.posteapp.appbpol.ui.fragment

import android.os.Bundle
import android.view.WindowManager
import androidx.navigation.Navigation
import com.afollestad.materialdialogs.MaterialDialog
import sybevel.posteapp.appbpol.R
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDBodyRequest
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDRequest
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDResponse
import sybevel.posteapp.appbpol.network.ServiceRequests
import sybevel.posteapp.appbpol.ui.activity.ResetPosteIDActivity
import sybevel.posteapp.appbpol.utils.AppUiUtils
import sybevel.posteapp.appbpol.utils.ScaResponseCallback
import sybevel.posteapp.melvetor.utils.view.BaseFragment
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton
import sybevel.posteapp.melvetor.utils.view.DialogUtils
import retrofit2.Call
import retrofit2.Response

import sybevel.posteapp.appbpol.utils.EnvironmentUtils
class ResetPosteIDFragment: BaseFragment() {

    /**
     * Returning false lets ResetPosteIDActivity.onBackPressed fall through to standard back, which
     * the toolbar's cancel action also triggers.
     */
    override fun handleArguments(bundle: Bundle?): Boolean {
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
        setupContinueButton()

    }
    private fun setupToolbar() {
        toolbar?.setLeftTextAction(getString(R.string.annulla)) {
            activity!!.onBackPressed()
        }

        // With ADJUST_NOTHING the window is neither resized nor panned when the keyboard appears.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

    }

    override fun onResume() {
        super.onResume()
        // Setting the title in onResume reapplies it each time this fragment comes back to the
        // front, such as on returning from the OTP screen.
        toolbar?.setTitleText(getString(R.string.reset_codice_posteid))
    }


    /**
     * Read lazily at first use inside onSuccess; missing arguments or a missing key both yield
     * false.
     */
    private val isResetFromlogin by lazy {
        arguments?.getBoolean(ResetPosteIDActivity.extraFromLogin) ?: false
    }



    private fun setupContinueButton() {
        view!!.findViewById<CustomDrawMeButton>(R.id.btnContinue)?.setOnClickListener {
            DialogUtils.showLoading(activity)
            val request = PosteIDRequest()
            // The request body is a new PosteIDBodyRequest with no fields set here.
            request.body = PosteIDBodyRequest()

            ServiceRequests.sendPosteIdDeletionOtp(activity, request, object :
                ScaResponseCallback<PosteIDResponse>() {
                override fun onRejected(response: Response<PosteIDResponse>?) {
                    DialogUtils.hideLoading()
                    // A null response, body, header or detail all lead to the fallback text; for
                    // example, a rejected response without a body shows "Errore di rete".
                    val msg = response?.body()?.headerResponse?.commandResultDetails ?: "Errore di rete"
                    DialogUtils.showActionDialog(context, getString(R.string.avviso), msg,
                        getString(R.string.ok),
                        MaterialDialog.SingleButtonCallback { dialog, _ ->
                            dialog.dismiss()
                        })
                }

                override fun onSuccess(response: Response<PosteIDResponse>?) {
                    DialogUtils.hideLoading()
                    val bundleResetId = Bundle()
                    bundleResetId.putBoolean(ResetPosteIDActivity.extraFromLogin, isResetFromlogin)
                    // The OTP and phone number are added only when isProduction() is false and the
                    // response carries a body. Otherwise the OTP screen gets just the flag.
                    if (!EnvironmentUtils.isProduction()) {
                        val body = response?.body()?.body
                        if (body != null) {
                            bundleResetId.putString(ResetPosteIDActivity.extraOtpDebug, body.otpDebug)
                            bundleResetId.putString(ResetPosteIDActivity.getNumero(), body.telefono)
                        }
                    }

                    // This uses the activity's navigation host, so the fragment must still be
                    // attached to an activity when the response arrives, or activity!! throws.
                    Navigation.findNavController(activity!!, R.id.nav_host_fragment).navigate(
                        R.id.action_resetPosteIdFragment_to_resetPosteIdFragmentOtp, bundleResetId)
                }

                override fun onFailure(call: Call<PosteIDResponse>, t: Throwable) {
                    DialogUtils.hideLoading()
                    DialogUtils.showConnectionError(context, MaterialDialog.SingleButtonCallback { dialog, _ ->
                        dialog.dismiss()
                    })
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutResId() = R.layout.pid_fragment_reset_posteid


}
