/*
 * Screen that collects a six-character PosteID and returns it to the host activity as a RESULT_OK
 * extra. The ID is either typed and confirmed by button or filled in from a fingerprint-decrypted
 * value. On each resume on API 23 and up, it opens a sign-in dialog when EXTRA_POSTEID_ACCESSO is
 * true and fingerprint login is enabled, or otherwise an authorize dialog when fingerprint payment
 * is enabled. Both dialogs decrypt from EncryptedPasswordStore and feed the result through the
 * same validation as manual input. A key invalidation switches both features off in
 * FingerprintPrefs.
 */
package sybevel.posteapp.melvetor.utils

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import sybevel.posteapp.fingerprintdialog.EncryptedPasswordStore
import sybevel.posteapp.fingerprintdialog.FingerprintDialogFragment
import sybevel.posteapp.fingerprintdialog.FingerprintUtils
import sybevel.posteapp.melvetor.utils.view.BaseFragment
import sybevel.posteapp.melvetor.utils.view.DialogUtils
import android.support.design.widget.TextInputLayout

class PosteIdFragment : BaseFragment() {

    private var posteIdInput: EditText? = null
    private lateinit var lightSecureSPAdapterLib: FingerprintPrefs

    override fun getLayoutResId(): Int {
        return R.layout.fragment_lib_inserisci_poste_id
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        // Created here, after the views are bound and before onResume reads it in
        // checkFingerprintAccess; the lateinit would throw if that order changed.
        lightSecureSPAdapterLib = FingerprintPrefs(context)
    }

    override fun onResume() {
        super.onResume()
        checkFingerprintAccess()
    }

    private fun bindViews(view: View) {
        posteIdInput = view.findViewById(R.id.et_poste_id)

        // The !! makes a layout without this button fail here, rather than leaving submission
        // unwired.
        val conferma: Button = view.findViewById(R.id.button_conferma_posteid)!!
        conferma.setOnClickListener {
            validateAndSubmit()
        }
    }

    private fun validateAndSubmit() {

        val input = readPosteId()

        // Exactly six characters pass: "123456" returns the value, while "12345" or "1234567"
        // shows the error dialog; no other content check is made.
        if (!TextUtils.isEmpty(input) && input.length == 6) {
            returnPosteId(input)
        } else {
            showLengthError()
        }
    }

    private fun readPosteId(): String {
        return posteIdInput?.text?.toString() ?: ""
    }

    private fun showLengthError() {
        DialogUtils.showSimpleMessage(
            context,
            getString(R.string.avviso),
            getString(R.string.validation_poste_id_length)
        )

        // A single-space error puts the input layout in its error state, while the dialog carries
        // the actual message.
        view!!.findViewById<TextInputLayout>(R.id.ptl_posteid)?.setError(" ")
    }

    private fun returnPosteId(posteId: String) {
        // Without an attached activity, no result is set and finish is skipped as well.
        val activity = activity
        if (activity != null) {
            val data = Intent()
            data.putExtra("EXTRA_POSTE_ID", posteId)
            activity.setResult(Activity.RESULT_OK, data)
        }
        getActivity()?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun handleArguments(arguments: Bundle?): Boolean {
        return false
    }

    /**
     * CHECK FINGERPRINT --> notifies UI
     */
    private fun checkFingerprintAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // True selects the sign-in flow gated on the login flag; false or absent selects the
            // authorize flow gated on the payment flag.
            if (getArgumentsSafe().getBoolean("EXTRA_POSTEID_ACCESSO", false)) {
                if (FingerprintUtils.hasPermission(activity) &&
                    FingerprintUtils.isFingerprintAvailable(activity)) {
                    if (lightSecureSPAdapterLib.isFingerprintEnabled()) {

                        val callback = object : FingerprintDialogFragment.DialogCallback {
                            override fun onEncryptionResult(success: Boolean) {
                            }

                            override fun onDecrypted(data: String) {
                                //Dal fingerprintcallback
                                posteIdInput?.setText(data)
                                // Decrypted data goes through the six-character check, so a stored
                                // value of another length shows the error dialog instead of
                                // returning.
                                validateAndSubmit()
                            }

                            override fun onKeyInvalidated() {

                                if (activity != null && activity!!.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                    DialogUtils.showSimpleMessage(activity,
                                        getString(R.string.avviso),
                                        getString(R.string.fingerprint_modificato)
                                    )
                                }
                                // the fingerprint changed: disable fingerprint login and payment
                                lightSecureSPAdapterLib.setFingerprintEnabled(false)
                                // Order matters: the login flag has just been written off, so this
                                // call clears EncryptedPasswordStore when it reads that flag as
                                // off. This covers the case where payment was still on during the
                                // first call.
                                lightSecureSPAdapterLib.setPayWithFingerprintEnabled(false)
                            }

                            override fun onCancelled() {
                            }
                        }
                        val fragFinger = FingerprintDialogFragment.newSignInDialog()
                        fragFinger.setCryptoStore(EncryptedPasswordStore.getInstance())
                        fragFinger.setCallback(callback)

                        // The tag check keeps a dialog left from an earlier resume from being
                        // stacked under a second one.
                        if (fragmentManager!!.findFragmentByTag("FINGERPRINT_DIALOG") == null) {
                            fragFinger.show(fragmentManager!!, "FINGERPRINT_DIALOG")
                        }
                    }
                }
            } else {
                if (FingerprintUtils.hasPermission(activity) &&
                    FingerprintUtils.isFingerprintAvailable(activity)) {
                    if (lightSecureSPAdapterLib.isPayWithFingerprintEnabled()) {

                        val callbackAuthorization = object : FingerprintDialogFragment.DialogCallback {

                            override fun onEncryptionResult(success: Boolean) {

                            }

                            override fun onDecrypted(data: String) {

                                //Dal fingerprintcallback
                                posteIdInput?.setText(data)
                                validateAndSubmit()

                            }

                            // Same handling as the sign-in branch, with the RESUMED check
                            // before showing the dialog.
                            override fun onKeyInvalidated() {

                                // Unlike the sign-in branch, this also requires the fragment to be
                                // added before getString and the dialog are used.
                                if (isAdded && activity != null && activity!!.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                    DialogUtils.showSimpleMessage(activity,
                                        getString(R.string.avviso),
                                        getString(R.string.fingerprint_modificato)
                                    )
                                }
                                // the fingerprint changed: disable fingerprint login and payment
                                lightSecureSPAdapterLib.setFingerprintEnabled(false)
                                lightSecureSPAdapterLib.setPayWithFingerprintEnabled(false)
                            }

                            override fun onCancelled() {

                            }
                        }


                        // Uses the same store and the same dialog tag as the sign-in flow, so this
                        // check shows at most one fingerprint dialog of either kind.
                        val fragAutho = FingerprintDialogFragment.newAuthorizeDialog()
                        fragAutho.setCryptoStore(EncryptedPasswordStore.getInstance())
                        fragAutho.setCallback(callbackAuthorization)

                        if (fragmentManager!!.findFragmentByTag("FINGERPRINT_DIALOG") == null) {
                            fragAutho.show(fragmentManager!!, "FINGERPRINT_DIALOG")
                        }
                    }
                }
            }
        }
    }

}
