/*
 * Screen where the user enters a six-character code to authorize an operation, either by typing it
 * or through a fingerprint dialog that fills in a stored code. onViewCreated sets up the views,
 * reads the use case number and the instrument alias from the arguments, and sends the matching
 * analytics events. It then creates the Saripaar validator. The confirm button runs validation
 * against the annotations on mEditPosteID, and on success the code is handed to the host
 * activity's onLabel. The use case number also chooses the toolbar title.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive;

import android.arch.lifecycle.Lifecycle;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.ui.PasswordTextInputLayout;
import sybevel.posteapp.appbpol.ui.activity.bfp.DettaglioBuonoActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.DcsTags;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.fingerprintdialog.EncryptedPasswordStore;
import sybevel.posteapp.fingerprintdialog.FingerprintDialogFragment;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class DispositiveInsertPosteIdFragment extends BaseFragment implements Validator.ValidationListener {

		private static final String TAG = "DispositiveInsertPosteIdFragment";

		private Validator validator;
		/**
		 * Instrument alias from the "EXTRA_ALIAS" argument, used only to look up the instrument
		 * for tracking.
		 */
		private String alias;

		/**
		 * Saripaar checks these annotations on validate(): an empty field fails NotEmpty, and any
		 * length other than exactly six fails Length.
		 */
		@Length(min = 6, max = 6, messageResId = R.string.validation_poste_id_length)
		@NotEmpty(messageResId = R.string.validation_poste_id_campo_obbligatorio_2)
		@BindView(R.id.et_poste_id)
		CustomEditText mEditPosteID;

		@BindView(R.id.bt_confirm_poste_id)
		CustomDrawMeButton mConfirmButton;

		@BindView(R.id.ptl_posteid)
		PasswordTextInputLayout mTextLayoutPosteID;

		@BindView(R.id.tv_msg_header)
		CustomTextView mMsgHeader;

		/**
		 * Operation number from "ONBOARDINGUSECASE", 0 when absent; it selects the toolbar title
		 * and the analytics values.
		 */
		private int useCase;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				AppLog.debug(TAG, "onCreateView");
				super.onCreateView(inflater, container, savedInstanceState);
				ButterKnife.bind(this, rootView);
				return rootView;
		}

		@Override
		public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
			AppLog.debug(TAG, "onViewCreated");
			super.onViewCreated(view, savedInstanceState);

			setupViews();

			if (getArguments() != null) {
					useCase = getArguments().getInt("ONBOARDINGUSECASE", 0);
			}

			// With no alias, instrument stays null and both tracking methods take their generic
			// branches.
			alias = getArguments() != null ? getArguments().getString("EXTRA_ALIAS") : null;
			Strumento instrument = null;
			if (alias != null) {
				instrument = BancoPostaApplication.getInstance().findInstrument(alias);
			}
			trackScreen(useCase, instrument);
			trackAction(useCase, instrument);

			// Validator
			validator = new Validator(this);
			// Routes the results of validate() to onValidationSucceeded or onValidationFailed
			// below; the confirm listener reads this field only when clicked.
			validator.setValidationListener(this);

		}

		@Override
		public void onResume() {
			AppLog.debug(TAG, "onResume");
			super.onResume();
			if (getActivity() instanceof DispositiveActivity) {
				// Use case 10 gets its own subscription title; every other value shows the payment
				// authorization title.
				if (useCase != 10) {
					((DispositiveActivity) getActivity()).setToolbarTitle(
							(getString(R.string.insert_poste_id_autorizza_pagamento)));

				} else {
					((DispositiveActivity) getActivity()).setToolbarTitle(
							(getString(R.string.bfp_insert_poste_id_autorizza_sottoscrizione)));
				}
			}
		}

		@Override
		protected int getLayoutResId() {
			return R.layout.fragment_insert_poste_id;
		}

		@Override
		public boolean handleArguments(Bundle arguments) {
			return false;
		}

		public void setupViews() {

				mTextLayoutPosteID.loadTypeface(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
				mTextLayoutPosteID.setPasswordVisibilityToggleEnabled(false);

				mEditPosteID.setCustomFont(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
				mEditPosteID.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
								// Remove error for this EditText
								TextInputLayout textInputLayout = (TextInputLayout)mEditPosteID.getParent().getParent();
								// The edit text's grandparent is cast to TextInputLayout, matching
								// how the layout nests its input. Clearing the error on each
								// keystroke removes the message left by a previous failed
								// validation.
								textInputLayout.setError(null);
						}

						@Override
						public void afterTextChanged(Editable editable) {
						}
				});

				mConfirmButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
								validator.validate();
						}
				});

				mMsgHeader.setText(getString(R.string.poste_id_insert_code_description_all));

				// A DettaglioBuonoActivity host gets a fixed refund title here; a
				// DispositiveActivity host sets its title in onResume.
				if (getActivity() != null && getActivity() instanceof DettaglioBuonoActivity &&
						getToolbar() != null) {
						getToolbar().setTitleText("Autorizza rimborso");
				}

				AppUtils.showKeyboard(getActivity(), mEditPosteID);


				// Fingerprint
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
						AppUiUtils.hasFingerprintPermission(getActivity()) &&
						AppUiUtils.isFingerprintEnrolled(getActivity()) &&
						SessionManager.getInstance(getActivity()).isFingerprintEnabled()) {
						// This point is reached only on API 23 or later, when fingerprint
						// permission is granted, a fingerprint is enrolled and the feature is
						// enabled in SessionManager.
						FingerprintDialogFragment mFragment = FingerprintDialogFragment.newAuthorizeDialog();
						// The dialog decrypts the stored code through this store and returns it in
						// onDecrypted.
						mFragment.setCryptoStore(EncryptedPasswordStore.getInstance());

						// set the callback
						mFragment.setCallback(new FingerprintDialogFragment.DialogCallback() {

								@Override
								public void onDecrypted(String password) {
										// User authenticated, set the code value and simulate confirm button click
										mEditPosteID.setText(password);
										if (getActivity() != null) {
												AppUtils.hideKeyboardFromActivity(getActivity());
										}
										// The decrypted code goes through the same confirm click,
										// so it is validated exactly like a typed code before
										// reaching onLabel.
										mConfirmButton.performClick();
										// Replaces the "posteid" key set in trackScreen, so later
										// analytics record fingerprint entry.
										AnalyticsTracker.setIdKey("fingerprint");
								}

								@Override
								public void onEncryptionResult(boolean success) {

								}

								@Override
								public void onKeyInvalidated() {
										// The warning is shown only while the activity is resumed;
										// the flags below are cleared either way.
										if (getActivity() != null && getActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
												DialogUtils.showSimpleMessage(getActivity(), getString(R.string.avviso), getString(R.string.fingerprint_modificato));
										}
										// Turning off both fingerprint flags and saving makes the
										// SessionManager check above fail on later visits.
										SessionManager.getInstance(getActivity()).setFingerprintEnabled(false);
										SessionManager.getInstance(getActivity()).setPayWithFingerprint(false);
										SessionManager.getInstance(getActivity()).save();
								}
								@Override
								public void onCancelled() {

								}
						});

						// show the dialog
						if (getFragmentManager() != null &&
								((AppCompatActivity) context).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
								// Showing is skipped without a fragment manager or when the
								// activity held in context is not resumed.
								mFragment.show(getFragmentManager(), "FINGERPRINT_DIALOG");
						}
				}
		}

		@Override
		public void onValidationSucceeded() {
				// The host must be DispositiveActivity or DettaglioBuonoActivity; any other host
				// fails the cast in the else branch.
				if (getActivity() instanceof DispositiveActivity) {
						((DispositiveActivity) getActivity()).onLabel(mEditPosteID.getText().toString());
				} else {
						((DettaglioBuonoActivity) getActivity()).onLabel(mEditPosteID.getText().toString());
				}
		}

		@Override
		public void onValidationFailed(List<ValidationError> errors) {
				// The errors come from the annotations on mEditPosteID; for example, a
				// five-character code fails Length.
				AppUiUtils.showValidationErrors(errors, getActivity());
		}


		/**
		 * Sends one screen-view event. It starts from generic payment values and overrides them
		 * per use case; cases 1, 5 and 10 also depend on the instrument type. Example: use case 6
		 * keeps the generic screen and category but sets service "bollettino" and transId "5",
		 * while use case 5 with a type 2 instrument switches to
		 * "home_buoni_libretti/autorizza_girofondo.app". Unlisted values, including the default 0,
		 * send the generic screen with an empty service name.
		 */
		public void trackScreen(int useCase, Strumento instrument) {
			AnalyticsTracker.setIdKey("posteid");
			String screenName = "Autorizza_pagamento_con_PosteID.app";
			String screenTitle = "Autorizza pagamento con PosteID";
			String servizioName = "";
			String categoryName = "Paga";
			String transId = "3";
			switch (useCase) {
				case 1:
					if (instrument != null && instrument.getTipo() == 2) {
							screenName = "home_buoni_libretti/autorizza_ricarica_pp.app";
							screenTitle = "Autorizza Ricarica Postepay da Libretto";
							servizioName = "ricarica_postepay_libretto";
							categoryName = "Buoni e Libretti";
					} else {
							servizioName = "ric_ppay";
					}
					break;
				case 2:
					servizioName = "ric_tel";
					break;
				case 3:
					servizioName = "postagiro";
					break;
				case 4:
					servizioName = "bonifico";
					break;
				case 5:
					if (instrument != null && instrument.getTipo() == 2) {
							screenName = "home_buoni_libretti/autorizza_girofondo.app";
							screenTitle = "Autorizza Girofondo da Libretto";
							servizioName = "esegui_girofondo_libretto";
							categoryName = "Buoni e Libretti";
					} else {
							servizioName = "girofondo";
					}
					break;
				case 6:
					servizioName = "bollettino";
					transId = "5";
					break;
				case 10:
					// With no instrument, use case 10 keeps every generic value.
					if (instrument != null) {
							switch (instrument.getTipo()) {
									case 0:
											servizioName = "Sottoscrizione BFP";
											categoryName = "BFP";
											transId = "5";
											break;
									case 2:
											screenName = "home_buoni_libretti/autorizza_sottoscrizione_buono.app";
											screenTitle = "Autorizza Sottoscrizione Buono";
											servizioName = "sottoscrizione_buono";
											categoryName = "Buoni e Libretti";
											transId = "5";
											break;
									// Any other type ends with the same values as the defaults.
									default:
											categoryName = "Paga";
											transId = "3";
											break;
							}
					}
					break;
				case 11:
						screenName = "dettaglio_buono/rimborso/autorizza_rimborso.app";
						screenTitle = "Autorizza Rimborso";
						servizioName = "rimborso_buono";
						categoryName = "Buoni e Libretti";
						break;
				case 15:
					screenName = "Autorizza_attivazione_supersmart.app";
					screenTitle = "Autorizza attivazione supersmart";
					servizioName = "attivazione_supersmart";
					categoryName = "Buoni e Libretti";
					transId = "4";
					break;
				case 16:
					screenName = "dettaglio_supersmart/autorizza_disattivazione.app";
					screenTitle = "Autorizza disattivazione supersmart";
					servizioName = "disattivazione_supersmart";
					categoryName = "Buoni e Libretti";
					transId = "2";
					break;
				case 18:
					// Use case 18 takes its service name from the shared DcsTags field.
					servizioName = DcsTags.serviceName;
					break;
				default:
					break;
			}

			// All four custom parameters are always sent, even when the service name is still
			// empty.
			AnalyticsTracker.track(screenName, screenTitle, AnalyticsTracker.EventType.SCREEN_VIEW,
						new StringPair("DCSext.appversion", "1.0"),
											new StringPair("WT.si_n", servizioName),
											new StringPair("WT.si_x", transId),
											new StringPair("WT.cg_n", categoryName));
		}

		/**
		 * Sends the AdobeTracker page for the use case. Cases 1, 5 and 10 pick a specific page
		 * only for a type 2 instrument. Case 11 and every unlisted value, including 2, 3, 4, 6 and
		 * 18, fall back to authorizePaymentPosteId.
		 */
		private void trackAction(int useCase, Strumento instrument) {
			switch (useCase) {
				case 1:
					if (instrument != null && instrument.getTipo() == 2) {
							AdobeTracker.getInstance().track(AppPages.postepayRechargeAuthorize);
					} else {
							AdobeTracker.getInstance().track(AppPages.authorizePaymentPosteId);
					}
					break;
				case 5:
					if (instrument != null && instrument.getTipo() == 2) {
						AdobeTracker.getInstance().track(AppPages.girofondoFromBookletAuthorize);
					} else {
						AdobeTracker.getInstance().track(AppPages.authorizePaymentPosteId);
					}
					break;
				case 10:
						if (instrument != null && instrument.getTipo() == 2) {
								AdobeTracker.getInstance().track(AppPages.buoniSubscribeAuthorize);
						} else {
								AdobeTracker.getInstance().track(AppPages.authorizePaymentPosteId);
						}
					break;
				case 11:
						AdobeTracker.getInstance().track(AppPages.authorizePaymentPosteId);
					break;
				case 15:
					AdobeTracker.getInstance().track(AppPages.supersmartAuthorize);
					break;
				case 16:
					AdobeTracker.getInstance().track(AppPages.supersmartDeactivateAuthorize);
					break;
				default:
						AdobeTracker.getInstance().track(AppPages.authorizePaymentPosteId);
					break;
			}
		}
}
