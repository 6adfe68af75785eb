/*
 * Runs the SMS code step of a PosteID reset. It shows where the code was sent, lets the user
 * request a new code or submit the typed one, and moves to the confirmation screen once the
 * deletion call succeeds. onActivityCreated runs setupViews and then bindButtons, and the views
 * come lazily from the host activity. An SMS callback placed in MessageReceiver's static slot
 * fills the code field and then disables the receiver component. Outside production, debug codes
 * from the arguments or from the resend response fill the field.
 */
package sybevel.posteapp.appbpol.ui.fragment

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import androidx.navigation.Navigation
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import sybevel.posteapp.appbpol.R
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDBodyRequest
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDRequest
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDResponse
import sybevel.posteapp.appbpol.network.ServiceRequests
import sybevel.posteapp.appbpol.ui.activity.ResetPosteIDActivity
import sybevel.posteapp.appbpol.utils.AppUiUtils
import sybevel.posteapp.appbpol.utils.ScaResponseCallback
import sybevel.posteapp.appbpol.utils.network.MessageReceiver
import sybevel.posteapp.melvetor.utils.view.BaseFragment
import sybevel.posteapp.melvetor.utils.view.CustomTextView
import sybevel.posteapp.melvetor.utils.view.DialogUtils
import retrofit2.Call
import retrofit2.Response

import sybevel.posteapp.appbpol.utils.EnvironmentUtils
class ResetPosteIDFragment_OTP : BaseFragment() {

    /**
     * Falls back to false when there are no arguments or the key is missing.
     */
    private val isResetFromlogin by lazy {
        arguments?.getBoolean(ResetPosteIDActivity.extraFromLogin) ?: false
    }

    /**
     * These views are looked up through the activity rather than this fragment's view. The lazy
     * delegate keeps the first result, even a null one, so they must not be read before the layout
     * is attached.
     */
    private val etActivationCode by lazy { activity?.findViewById<EditText>(R.id.etActivationCode) }
    private val txtMissingOtp by lazy { activity?.findViewById<CustomTextView>(R.id.txtMissingOtp) }
    private val btnContinue by lazy { activity?.findViewById<Button>(R.id.btnContinueOtp) }
    /**
     * The non-null assertion throws if the fragment was built without arguments. A missing or
     * blank value becomes "", and any other value is trimmed, so " 123456 " becomes "123456".
     */
    private val otp by lazy {
        val debugOtp = arguments!!.getString(ResetPosteIDActivity.extraOtpDebug)
        if (debugOtp.isNullOrBlank()) "" else debugOtp.trim()
    }

    /**
     * Kept so onDestroyView can compare it by identity with MessageReceiver's static slot.
     */
    private var smsCallback: MessageReceiver.SmsCallback? = null

    override fun getLayoutResId(): Int = R.layout.pid_fragment_reset_posteid_otp


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        bindButtons()
    }

    /**
     * onResume runs after onActivityCreated, so this title and finish action replace the
     * back-press action that setupViews set.
     */
    override fun onResume() {
        super.onResume()

        toolbar?.setTitleText(getString(R.string.inserisci_codice))
        toolbar?.setLeftTextAction(R.string.annulla, View.OnClickListener {
            activity?.finish()
        })
    }

    override fun onPause() {
        super.onPause()
    }

    private fun setupViews() {
        toolbar?.setLeftTextAction(getString(R.string.annulla), View.OnClickListener {
            activity!!.onBackPressed()
        })

        // Stops the layout from resizing when the keyboard opens.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // Prefilling from the OTP argument happens only when EnvironmentUtils.isProduction() is false.
        if (!EnvironmentUtils.isProduction()) {
            etActivationCode?.setText(otp)
        }

        // When this argument is missing, the info text is shown without a number.
        val phoneNumberAccess = arguments!!.getString(ResetPosteIDActivity.getNumero())

        var infoMessage = getString(R.string.verify_number_header_info_create_wallet)

        if (phoneNumberAccess != null) {
            infoMessage += " sul numero $phoneNumberAccess"
        }

        // Unlike the lazy lookups, this one searches the fragment's own view.
        val txtSmsDescription = view?.findViewById<CustomTextView>(R.id.txtSmsDescription);
        txtSmsDescription?.setText(infoMessage)


        // After the first code arrives, the receiver component is disabled, so later messages
        // cannot overwrite the field.
        smsCallback = object : MessageReceiver.SmsCallback {
            override fun onSmsCode(message: String?) {
                etActivationCode?.setText(message)
                disableSmsReceiver()
            }
        }
        // Only one callback fits in this static slot, so a later registration replaces this one.
        MessageReceiver.smsCallback = smsCallback
    }

    private fun bindButtons() {
        // A resend sends an empty body. A rejection only hides the loader and shows no message.
        txtMissingOtp?.setOnClickListener {
            DialogUtils.showLoading(activity)

            val req = PosteIDRequest()
            req.body = PosteIDBodyRequest()

            ServiceRequests.sendPosteIdDeletionOtp(activity, req, object : ScaResponseCallback<PosteIDResponse?>() {
                override fun onFailure(call: Call<PosteIDResponse?>, t: Throwable) {
                    DialogUtils.hideLoading()
                    DialogUtils.showConnectionError(activity, null)
                }

                override fun onRejected(response: Response<PosteIDResponse?>?) {
                    DialogUtils.hideLoading()
                }

                override fun onSuccess(response: Response<PosteIDResponse?>?) {
                    DialogUtils.hideLoading()
                    val bodyResponse = response?.body()

                    if (!EnvironmentUtils.isProduction()) {
                        val otpDebug = bodyResponse?.body?.otpDebug ?: ""
                        // Only a non-empty debug code replaces what is already in the field.
                        if (!TextUtils.isEmpty(otpDebug)) {
                            etActivationCode?.setText(bodyResponse!!.body!!.otpDebug)
                        }
                    }
                }
            })
        }



        btnContinue?.setOnClickListener {
            DialogUtils.showLoading(activity)

            val body = PosteIDBodyRequest()
            // The typed text is sent unchanged as smsOTP, with no length or format check on this
            // side.
            body.smsOTP = etActivationCode?.text.toString()
            val req = PosteIDRequest()
            req.body = body

            ServiceRequests.deletePosteId(activity, req, object : ScaResponseCallback<PosteIDResponse?>() {
                override fun onFailure(call: Call<PosteIDResponse?>, t: Throwable) {
                    DialogUtils.hideLoading()
                    DialogUtils.showConnectionError(activity, null)
                }

                override fun onRejected(response: Response<PosteIDResponse?>?) {
                    val resBody = response?.body()
                    DialogUtils.hideLoading()
                    val commandResultReason = resBody?.headerResponse?.commandResultReason
                    // Reason "OTP-1" together with a retry count shows the remaining attempts. Any
                    // other rejection shows the server's commandResultDetails.
                    if (commandResultReason == "OTP-1" && resBody?.body?.otpRetry != null) {
                        DialogUtils.showActionDialog(activity, getString(R.string.avviso), "${activity!!.getString(R.string.numero_tentativi)} ${resBody?.body?.otpRetry}", getString(R.string.riprova), RetryDialogClickListener)
                    } else {
                        DialogUtils.showActionDialog(activity, getString(R.string.attention), resBody?.headerResponse?.commandResultDetails, getString(R.string.riprova), ErrorDialogClickListener)
                    }
                }

                override fun onSuccess(response: Response<PosteIDResponse?>) {
                    DialogUtils.hideLoading()

                    // Navigates with an empty Bundle, so the confirmation screen gets no data from
                    // this step.
                    Navigation.findNavController(activity!!, R.id.nav_host_fragment).navigate(R.id.action_resetPosteIdFragmentOtp_to_confirmResetPosteIdFragment, Bundle())
                }
            })
        }
    }

    private fun disableSmsReceiver() {
        // The component is disabled with DONT_KILL_APP so the running process is not stopped.
        // PackageManager keeps this state until something enables the component again.
        val receiver = ComponentName(activity!!, MessageReceiver::class.java)

        val pm: PackageManager = activity!!.getPackageManager()

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The slot is cleared only if it still holds this fragment's callback, so a callback
        // registered by a newer instance is left in place.
        if (MessageReceiver.smsCallback === smsCallback) {
            MessageReceiver.smsCallback = null
        }
        smsCallback = null
    }

    override fun handleArguments(bundle: Bundle?): Boolean {
        // Always returns false.
        return false
    }

    /**
     * Passed as the button callback for error dialogs, and it takes no action when clicked.
     */
    private object ErrorDialogClickListener : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        }
    }

    /**
     * Passed for the remaining-attempts dialog, and it also takes no action, so the user must
     * re-enter the code and press continue again.
     */
    private object RetryDialogClickListener : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        }
    }
}
