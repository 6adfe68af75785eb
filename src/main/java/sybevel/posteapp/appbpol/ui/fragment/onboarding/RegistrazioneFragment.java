/*
 * Runs the registration step of onboarding. It collects name, surname and fiscal code, then birth
 * date, sex and birth place, and on success moves on to InsertPasswordFragment. While the
 * fiscal-code details container is GONE, a valid-length fiscal code on "next" goes to a resolution
 * service instead of validation. On success that service fills the birth fields and fades the
 * container in, so later "next" taps run Saripaar validation, the terms check and then the
 * verification service. Nation, province and comune pickers each load a list from a service and
 * write the chosen Luogo into shared fields that verifyFiscalCode later reads.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.nazioni.NazioniRequest;
import sybevel.posteapp.appbpol.model.ws.nazioni.NazioniResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.Anagrafica;
import sybevel.posteapp.appbpol.model.ws.registrazione.Luogo;
import sybevel.posteapp.appbpol.model.ws.registrazione.comune.ComuneBodyRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.comune.ComuneRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.comune.ComuneResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.province.ProvinceBodyRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.province.ProvinceRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.province.ProvinceResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.recuperacgs.RecuperaCGSRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.recuperacgs.RecuperaCGSResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.risoluzionecodicefiscale.RisoluzioneCFBodyRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.risoluzionecodicefiscale.RisoluzioneCFRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.risoluzionecodicefiscale.RisoluzioneCFResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.verificacodicefiscale.VerificaCFBodyRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.verificacodicefiscale.VerificaCFRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.verificacodicefiscale.VerificaCFResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.ui.view.choice.SingleChoiceDialogFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.DateUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.CustomCheckBox;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.NoUnderlineSpan;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements Validator.ValidationListener so that validator.validate() reports back through
 * onValidationSucceeded or onValidationFailed.
 */
public class RegistrazioneFragment extends BaseFragment
	implements Validator.ValidationListener
{

	//region [BUTTERKNIFE]
		@Order(1)
		@Length(min = 0, max = 100, messageResId = R.string.validation_name_length)
		@NotEmpty(messageResId = R.string.validation_name_bp)
		@BindView(R.id.name) protected EditText mName;

		/**
		 * Order fixes the position of these fields when the validator collects its errors: name
		 * (1), surname (2), fiscal code (3).
		 */
		@Order(2)
		@Length(min = 0, max = 100, messageResId = R.string.validation_cognome_length)
		@NotEmpty(messageResId = R.string.validation_cognome_bp)
		@BindView(R.id.lastname) protected EditText mLastname;

		/**
		 * NotEmpty has sequence 0 and the exact-16 Length rule has sequence 1, so an empty fiscal
		 * code shows the "missing" message rather than the length message.
		 */
		@Order(3)
		@Length(min = 16, max = 16, messageResId = R.string.registrazione_validation_cf_2, sequence = 1)
		@NotEmpty(messageResId = R.string.registrazione_validation_cf_bp, sequence = 0)
		@BindView(R.id.fiscal_code) protected EditText mFCEditText;

		/**
		 * Has no validation annotation; its ticked state is checked by hand in
		 * onValidationSucceeded, after field validation passes.
		 */
		@BindView(R.id.cb_accept_terms) protected CustomCheckBox mAcceptTerms;

		/**
		 * setupViews gives this text a clickable tail that opens the general terms.
		 */
		@BindView(R.id.tv_accept_terms) protected TextView mAcceptTermsTV;
		@BindView(R.id.bt_next) protected Button mButtonNext;
		/**
		 * Its visibility drives nextClick: while GONE, a 16-character fiscal code is resolved;
		 * once the resolution animation shows it, "next" validates instead.
		 */
		@BindView(R.id.container_spec_cf) protected View mContainerSpecCF;

		/**
		 * Not validated; only the gender dialog or fiscal-code resolution fill it.
		 */
		@BindView(R.id.et_gender) protected EditText mGender;

		/**
		 * Filled by the date picker or by resolution; its text, not birthDate, is what
		 * verifyFiscalCode sends.
		 */
		@NotEmpty(messageResId = R.string.validation_data_di_nascita)
		@BindView(R.id.et_birthday) protected EditText mDateText;

		/**
		 * For a non-Italian birth nation, resolution hides this field and writes "EE" into it, so
		 * it is never empty.
		 */
		@NotEmpty(messageResId = R.string.validation_comune_bp)
		@BindView(R.id.luogonascita_edit) protected EditText mBirthplace;

		/**
		 * Like the birthplace field, this one gets "EE" for foreign births; otherwise it shows the
		 * chosen province's code.
		 */
		@NotEmpty(messageResId = R.string.validation_provincia_bp)
		@BindView(R.id.et_provincia) protected EditText mBirthprovince;

		/**
		 * Shows the description of birthNation, set by resolution or the nation picker.
		 */
		@NotEmpty(messageResId = R.string.validation_stato_bp)
		@BindView(R.id.statonascita_edit) protected EditText mBirthstate;
	//endregion

	private static final String TAG = "RegistrazioneFragment";
	/**
	 * Created in setupViews; nextClick is the only caller of validate().
	 */
	private Validator validator;

	/**
	 * Read from the "ONBOARDINGUSECASE" argument; a value of 1 prefills the form, and the value is
	 * passed unchanged to the next fragment.
	 */
	private int useCase;

	/**
	 * Each list keeps the last service result so a dialog's selected index can be mapped back to
	 * its Luogo.
	 */
	private List<Luogo> provinceList;
	private List<Luogo> comuniList;
	private List<Luogo> nazioniList;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The window is not resized when the soft keyboard opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		((LoginActivity) context).setupCancelToolbar();
		// Default start date for the picker until the user or resolution sets a birth date.
		birthDate = DateTime.now();

		this.dateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year,
								  int monthOfYear, int dayOfMonth) {

				// DatePicker months are zero-based and Joda months start at 1, so a picker month
				// of 2 becomes March.
				DateTime tempDate = new DateTime(year, monthOfYear+1,
						dayOfMonth, 0, 0, 0, 0);
				// Italian short-month pattern; for example 5 March 1990 displays as "05 mar 1990".
				mDateText.setText(tempDate.toString("dd MMM yyy", Locale.ITALIAN));
				birthDate = tempDate;
			}

		};

		// readArguments and setupViews touch bound views; onCreateView, which binds them, runs
		// before this callback.
		readArguments();
		setupViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.verbose(TAG, "onCreateView");
		super.onCreateView(inflater, container, savedInstanceState);
		// The view fields are only usable after this bind, so all view work happens in or after
		// onActivityCreated.
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	private void setupViews() {
		// The Validator reads the Saripaar annotations on this fragment's fields.
		validator = new Validator(this);
		validator.setValidationListener(this);

		// The birth fields cannot take focus, so a tap fires their @OnClick picker handlers
		// instead of opening the keyboard.
		mBirthplace.setFocusable(false);
		mBirthplace.setFocusableInTouchMode(false);

		mBirthprovince.setFocusable(false);
		mBirthprovince.setFocusableInTouchMode(false);

		mBirthstate.setFocusable(false);
		mBirthstate.setFocusableInTouchMode(false);

		// Input is upper-cased as it is typed and capped at 16 characters, which matches the
		// exact-length rule on this field.
		mFCEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(16)});

		// ACC TERMS
		final String simpleString = getString(R.string.registrazione_completa_cbaccetta);
		final String extraString = getString(R.string.registrazione_completa_cbaccetta_link);
		// The span range is the last extraString.length() characters, so the link text must come
		// last in the formatted string; with lengths 40 and 10, characters 30 to 40 are coloured
		// and clickable.
		final String tempString = String.format(Locale.ITALY, simpleString, extraString);
		try {


			// Clicking the link fetches the terms text and shows it through showTerms.
			final NoUnderlineSpan termsSpan = new NoUnderlineSpan() {
				@Override
				public void onClick(View widget) {
					showTerms();
				}
			};

			final Spannable sb = new SpannableString(tempString);
			sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_poste)),
					tempString.length() - extraString.length(),
					tempString.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(termsSpan, tempString.length() - extraString.length(), tempString.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mAcceptTermsTV.setText(sb);
					// Without LinkMovementMethod the TextView does not deliver clicks to the span.
					mAcceptTermsTV.setMovementMethod(LinkMovementMethod.getInstance());
		} catch (final Exception e) {
			// If building the spans fails, the sentence is shown as plain text without a working
			// link.
			AppLog.errorWithThrowable(TAG, "Exception", e);
			mAcceptTermsTV.setText(tempString);
		}

		AdobeTracker.getInstance().track(AppPages.registrationAccountData);
		AnalyticsTracker.track("Registrazione/inserisci_dati.app", "Registrazione Poste.it-inserisci dati account", AnalyticsTracker.EventType.SCREEN_VIEW,
				new StringPair("WT.si_n", "reg_poste"),
				new StringPair("WT.si_x", "1"),
				new StringPair("DCSext.appversion", "1.0"), //versione app
				new StringPair("WT.cg_n", "Registrazione"));

	}

	/**
	 * Expects the arguments Bundle to be set, because getInt is called on it directly; a missing
	 * use-case key reads as 0.
	 */
	private void readArguments() {
		Bundle b = getArguments();
		useCase = b.getInt("ONBOARDINGUSECASE");

		if(useCase == 1){
			// This local Anagrafica shadows the field of the same name, so the field stays null
			// until resolveFiscalCode fills it.
			Anagrafica anagrafica = (Anagrafica) b.getSerializable("EXTRA_ANAGRAFICA");
			if(anagrafica != null){
				mName.setText(anagrafica.getNome());
				mLastname.setText(anagrafica.getCognome());
				mFCEditText.setText(anagrafica.getCodiceFiscale());
			}
		}
	}

	/**
	 * Checks run in order: a leading space in the name, then in the surname, then any empty
	 * required field, which goes to the validator so its error messages appear. Only after that is
	 * the fiscal code resolved, if the container is GONE and the code has 16 characters. Any other
	 * case validates; for example, a 15-character code with the container GONE fails the Length
	 * rule.
	 */
	@OnClick(R.id.bt_next)
	void nextClick() {
		// Leading spaces are not allowed in name and surname
		if(mName.getText().toString().startsWith(" ")) {
			DialogUtils.showMessage(context, getString(R.string.attention), getString(R.string.validation_name_space), getString(R.string.validation_name_space));
		}else if (mLastname.getText().toString().startsWith(" ")) {
			DialogUtils.showMessage(context, getString(R.string.attention), getString(R.string.validation_cognome_space), getString(R.string.validation_cognome_space));
		}else if(TextUtils.isEmpty(mName.getText().toString()) || TextUtils.isEmpty(mLastname.getText().toString()) || TextUtils.isEmpty(mFCEditText.getText().toString())){
			validator.validate();
		}else if (mContainerSpecCF.getVisibility() == View.GONE && mFCEditText.getText().length() == 16)
			resolveFiscalCode(mFCEditText.getText().toString());
		else
			validator.validate();
	}

	@OnClick(R.id.et_gender)
	void clickGender() {
		// List order matters: resolveFiscalCode maps "M" to index 0 and anything else to 1.
		final List<String> genders = Arrays.asList("M", "F");

		// The dialog preselects genderIndex; the result updates the index, sex and the visible
		// field together.
		AppUiUtils.showSingleChoiceDialog((AppCompatActivity) context,
				"DialogGender", genderIndex, genders,
				new SingleChoiceDialogFragment.ResultListener() {
					@Override
					public void onResult(final int i) {
						genderIndex=i;
						sex = genders.get(i);
						AppUtils.hideKeyboard(context, null);
						mGender.setText(genders.get(i));
					}
				});
	}

	/**
	 * Loads the general terms text from the service and shows it in a message dialog; the request
	 * carries an empty Object body.
	 */
	void showTerms() {
		AdobeTracker.getInstance().track(AppPages.registrationTerms);
		DialogUtils.showLoading((Activity) context);
		RecuperaCGSRequest request = new RecuperaCGSRequest();
		request.setBody(new Object());
		ServiceRequests.recoverCgs(context, request, new ScaResponseCallback<RecuperaCGSResponse>() {
			@Override
			public void onFailure(Call<RecuperaCGSResponse> call, Throwable t) {
				DialogUtils.hideLoading();
				DialogUtils.showConnectionError(context, null);
				AppLog.errorWithThrowable(TAG, t.getLocalizedMessage(), t);
			}

			@Override
			public void onRejected(Response<RecuperaCGSResponse> response) {
				RecuperaCGSResponse body = response.body();

				DialogUtils.hideLoading();
				DialogUtils.showMessage(context, getString(R.string.attention), getString(R.string.errore_risoluzione_cf), getString(R.string.errore_risoluzione_cf));
			}

			@Override
			public void onSuccess(Response<RecuperaCGSResponse> response) {
				RecuperaCGSResponse body = response.body();
				DialogUtils.hideLoading();
				// On success the response's text is the message body of the dialog.
				DialogUtils.showMessage(context, getString(R.string.condizioni_generali), body.getBody().getTesto(), "");
			}
		});
	}

	/**
	 * Shared by the date listener, dateClick and resolveFiscalCode, so the picker always opens on
	 * the latest known date.
	 */
	DateTime birthDate;
	DatePickerDialog datePickerDialog;
	DatePickerDialog.OnDateSetListener dateSetListener;

	@OnClick(R.id.et_birthday)
	void dateClick() {
		// Uses the listener built in onActivityCreated, which updates both the text field and
		// birthDate.
		datePickerDialog = new DateUtils.DatePickerBuilder(((FragmentActivity) context))
				.withInitialDate(birthDate)
				.withListener(dateSetListener)
				.build();

		datePickerDialog.show();
	}

	/**
	 * The comuni list needs a province: with no province one message is shown, and with a province
	 * whose code is null or empty another is shown.
	 */
	@OnClick(R.id.luogonascita_edit)
	void comuneNascitaClick() {
		if (birthProvince != null) {
			if (birthProvince.getName() != null && !birthProvince.getName().contentEquals(""))
				loadComuni(birthProvince.getName());
			else
				DialogUtils.showMessage(context, getString(R.string.attention), getString(R.string.validation_provincia_3), getString(R.string.validation_provincia_3));
		}
		else
			DialogUtils.showMessage(context, getString(R.string.attention), getString(R.string.validation_provincia_2), getString(R.string.validation_provincia_2));

	}

	/**
	 * Provinces are loaded for the chosen nation's code, so a nation must be picked (or resolved)
	 * first.
	 */
	@OnClick(R.id.et_provincia)
	void provinciaNascitaClick() {
		if (birthNation == null)
			DialogUtils.showMessage(context, getString(R.string.attention), getString(R.string.validation_paese_2), getString(R.string.validation_paese_2));
		else
			loadProvinces(birthNation.getName());
	}

	/**
	 * The nation list is fetched again on every tap.
	 */
	@OnClick(R.id.statonascita_edit)
	void nazioneNascitaClick() {
		loadNazioni();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_registrazione;
	}

	@Override
	public boolean handleArguments(Bundle data) {
		((LoginActivity) context).confirmExit();
		return true;
	}

	/**
	 * Set only when fiscal-code resolution succeeds; passed on as "EXTRA_ANAGRAFICA" to the
	 * password step.
	 */
	private Anagrafica anagrafica;
	/**
	 * In every Luogo, name holds the code and description holds the readable label.
	 */
	private Luogo birthComune;
	private Luogo birthProvince;
	private Luogo birthNation;
	private String sex;

	// Terms must be accepted before the fiscal code is verified
	@Override
	public void onValidationSucceeded() {
		// Field validation has already passed here; the terms checkbox is the last gate before the
		// verification call.
		if (!mAcceptTerms.isTicked()) {
			DialogUtils.showMessage(context, getString(R.string.attention), getString(R.string.validation_servizio),
					getString(R.string.validation_servizio));
			return;
		}

		verifyFiscalCode();
	}

	@Override
	public void onValidationFailed(List<ValidationError> errors) {
		// The errors come back in the Order given by the field annotations.
		AppUiUtils.showValidationErrors(errors, context);
	}


	// Verify fiscal code
	private void verifyFiscalCode(){
		// Builds the verification body from the text fields and the Luogo fields filled by
		// resolution or the pickers.
		DialogUtils.showLoading((Activity) context);

		VerificaCFRequest request = new VerificaCFRequest();
		VerificaCFBodyRequest bodyRequest = new VerificaCFBodyRequest();
		bodyRequest.setCodiceFiscale(mFCEditText.getText().toString());
		bodyRequest.setNome(mName.getText().toString());
		bodyRequest.setCognome(mLastname.getText().toString());
		if (birthComune != null || birthProvince != null) {
			bodyRequest.setComuneNascitaCodice(birthComune.getName());
			bodyRequest.setComuneNascitaDescrizione(birthComune.getDescription());
			bodyRequest.setProvinciaNascitaCodice(birthProvince.getName());
			bodyRequest.setProvinciaNascitaDescrizione(birthProvince.getDescription());
		}
		// Expects birthNation to be set. The nation code is compared case-insensitively; any
		// nation other than "it" overwrites comune and province code and description with "EE".
		if (!birthNation.getName().toLowerCase().equals("it")) {
			bodyRequest.setProvinciaNascitaCodice("EE");
			bodyRequest.setProvinciaNascitaDescrizione("EE");
			bodyRequest.setComuneNascitaCodice("EE");
			bodyRequest.setComuneNascitaDescrizione("EE");
		}
		bodyRequest.setNazioneNascitaCodice(birthNation.getName());
		bodyRequest.setNazioneNascitaDescrizione(birthNation.getDescription());
		bodyRequest.setSesso(sex);
		// The date is sent exactly as displayed, either in the picker format or in the
		// formatItalianDate output.
		bodyRequest.setDataNascita(mDateText.getText().toString());

		request.setBody(bodyRequest);

		ServiceRequests.verifyCodiceFiscale(context, request, new ScaResponseCallback<VerificaCFResponse>() {
			@Override
			public void onFailure(Call<VerificaCFResponse> call, Throwable t) {
				DialogUtils.hideLoading();
				DialogUtils.showConnectionError(context, null);
				AppLog.errorWithThrowable(TAG, t.getLocalizedMessage(), t);
			}

			@Override
			public void onRejected(Response<VerificaCFResponse> response) {
				DialogUtils.hideLoading();
				VerificaCFResponse body = response.body();
				// A rejection shows the server's command result details as the dialog message.
				DialogUtils.showMessage(context, getString(R.string.attention), body.getHeaderResponse().getCommandResultDetails(), body.getHeaderResponse().getCommandResultDetails());
			}

			@Override
			public void onSuccess(Response<VerificaCFResponse> response) {
				DialogUtils.hideLoading();
				VerificaCFResponse body = response.body();

				// Passes the use case, the resolved anagrafica and any "PHONE_NUMBER" argument on
				// to InsertPasswordFragment.
				Bundle bundle = new Bundle();
				bundle.putInt("ONBOARDINGUSECASE", useCase);
				bundle.putSerializable("EXTRA_ANAGRAFICA", anagrafica);
				if(getArguments() != null)
					bundle.putString("PHONE_NUMBER", getArguments().getString("PHONE_NUMBER"));

				InsertPasswordFragment pFragment= new InsertPasswordFragment();
				pFragment.setArguments(bundle);
				FragmentNavigator.replaceFragment(((FragmentActivity) context), R.id.container, InsertPasswordFragment.class.getName(),
						pFragment, false, true);
			}
		});
	}

	// Resolve fiscal code request service
	private void resolveFiscalCode(String codiceFiscale) {
		// Sends only the fiscal code; on success the returned personal data fills the hidden
		// birth-detail fields and shows them.
		DialogUtils.showLoading((Activity) context);

		RisoluzioneCFRequest request = new RisoluzioneCFRequest();
		RisoluzioneCFBodyRequest bodyRequest = new RisoluzioneCFBodyRequest();
		bodyRequest.setCodiceFiscale(codiceFiscale);
		request.setBody(bodyRequest);

		ServiceRequests.resolveCodiceFiscale(context, request, new ScaResponseCallback<RisoluzioneCFResponse>() {
			@Override
			public void onFailure(Call<RisoluzioneCFResponse> call, Throwable t) {
				DialogUtils.hideLoading();
				DialogUtils.showConnectionError(context, null);
				AppLog.errorWithThrowable(TAG, t.getLocalizedMessage(), t);
			}

			@Override
			public void onRejected(Response<RisoluzioneCFResponse> response) {
				DialogUtils.hideLoading();
				RisoluzioneCFResponse body = response.body();
				DialogUtils.showMessage(context, getString(R.string.attention), body.getHeaderResponse().getCommandResultDetails(), body.getHeaderResponse().getCommandResultDetails());
			}

			@Override
			public void onSuccess(Response<RisoluzioneCFResponse> response) {
				DialogUtils.hideLoading();
				RisoluzioneCFResponse body = response.body();

				// Each birth Luogo is rebuilt from the returned codes and descriptions, replacing
				// any earlier picker choice.
				anagrafica = body.getBody().getAnagrafica();

			// VALORIZZA VARI LUOGHI
				birthComune = new Luogo();
				birthComune.setName(anagrafica.getComuneNascitaCodice());
				birthComune.setDescription(anagrafica.getComuneNascitaDescrizione());

				birthProvince = new Luogo();
				birthProvince.setName(anagrafica.getProvinciaNascitaCodice());
				birthProvince.setDescription(anagrafica.getProvinciaNascitaDescrizione());

				birthNation = new Luogo();
				birthNation.setName(anagrafica.getNazioneNascitaCodice());
				birthNation.setDescription(anagrafica.getNazioneNascitaDescrizione());
				sex = anagrafica.getSesso();

			// VALORIZZA UI ELEMENTS
				mDateText.setText(anagrafica.getDataNascita());

				if(AppUtils.parseItalianDate(anagrafica.getDataNascita()) != null){
					mDateText.setText(AppUtils.formatItalianDate(anagrafica.getDataNascita()));
					birthDate = new DateTime(AppUtils.parseItalianDate(anagrafica.getDataNascita()));
				}
				mBirthplace.setText(anagrafica.getComuneNascitaDescrizione());
				// Shows the province code, just as the province picker does.
				mBirthprovince.setText(anagrafica.getProvinciaNascitaCodice());
				mBirthstate.setText(anagrafica.getNazioneNascitaDescrizione());
				// Any value other than "M" maps to index 1, the "F" position in the gender list.
				mGender.setText(anagrafica.getSesso().toUpperCase());
				if(mGender.getText().toString().equals("M"))
					genderIndex = 0;
				else
					genderIndex = 1;

				// Foreign births hide the province and comune fields and fill them with "EE" so
				// their NotEmpty rules pass.
				if (!"it".equals(anagrafica.getNazioneNascitaCodice().toLowerCase())) {
					mBirthprovince.setVisibility(View.GONE);
					mBirthplace.setVisibility(View.GONE);
					mBirthprovince.setText("EE");
					mBirthplace.setText("EE");
				} else {
					mBirthprovince.setVisibility(View.VISIBLE);
					mBirthplace.setVisibility(View.VISIBLE);
				}
				// Fades the details container from alpha 0 to 1. At animation start it becomes
				// visible and the button is relabelled, so the next "next" tap takes the
				// validation branch.
				ObjectAnimator oa = ObjectAnimator.ofFloat(mContainerSpecCF, View.ALPHA, 0f, 1f);
				oa.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						mContainerSpecCF.setVisibility(View.VISIBLE);
						mButtonNext.setText(getString(R.string.confirm_string));
					}

					@Override
					public void onAnimationEnd(Animator animation) {

					}
					@Override
					public void onAnimationCancel(Animator animation) {

					}
					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
				oa.start();

			}
		});
	}

	/**
	 * Preselected positions for each picker dialog. A nazioneIndex of -1 means no nation has been
	 * chosen yet; the first nation load replaces it with the index of "Italia".
	 */
	private int provinceIndex = 0;
	private int comuneIndex = 0;
	private int nazioneIndex = -1;
	private int genderIndex = 0;

	private List<String> provinceNames;
	private List<String> comuniNames;
	private List<String> nazioniNames;

	/**
	 * Fetches the provinces of the given nation code and shows them as a single-choice list of
	 * descriptions.
	 */
	private void loadProvinces(String codiceNazione){

		DialogUtils.showLoading((Activity) context);

		ProvinceRequest request = new ProvinceRequest();
		ProvinceBodyRequest bodyRequest = new ProvinceBodyRequest();
		bodyRequest.setCodiceNazione(codiceNazione);
		request.setBody(bodyRequest);

		ServiceRequests.fetchProvince(context, request, new ScaResponseCallback<ProvinceResponse>() {
			@Override
			public void onFailure(Call<ProvinceResponse> call, Throwable t) {
				DialogUtils.hideLoading();
				DialogUtils.showConnectionError(context, null);
				AppLog.errorWithThrowable(TAG, t.getLocalizedMessage(), t);
			}

			@Override
			public void onRejected(Response<ProvinceResponse> response) {
				DialogUtils.hideLoading();
				ProvinceResponse body = response.body();
				DialogUtils.showMessage(context, getString(R.string.attention), body.getHeaderResponse().getCommandResultDetails(), body.getHeaderResponse().getCommandResultDetails());
			}

			@Override
			public void onSuccess(Response<ProvinceResponse> response) {
				DialogUtils.hideLoading();
				ProvinceResponse body = response.body();

				// provinceNames is built in the same order as provinceList, so dialog index i maps
				// to provinceList.get(i).
				provinceList = body.getBody().getProvince();
				provinceNames = new ArrayList<>();
				for (Luogo luogo : provinceList)
					provinceNames.add(luogo.getDescription());
				AppUiUtils.showSingleChoiceDialog((AppCompatActivity) context,
						"DialogProvince", provinceIndex, provinceNames,
						new SingleChoiceDialogFragment.ResultListener() {
							@Override
							public void onResult(final int i) {
								provinceIndex=i;
								// Changing province clears the chosen comune and its field, since
								// comuni are loaded per province.
								birthProvince = provinceList.get(i);
								birthComune = null;
								mBirthplace.setText("");
								AppUtils.hideKeyboard(context, null);
								mBirthprovince.setText(birthProvince.getName());
							}
						});
			}
		});
	}

	/**
	 * Fetches the comuni of the given province code and shows their descriptions in a
	 * single-choice dialog.
	 */
	private void loadComuni(String siglaPr) {
		DialogUtils.showLoading((Activity) context);
		ComuneRequest request = new ComuneRequest();
		ComuneBodyRequest bodyRequest = new ComuneBodyRequest();
		bodyRequest.setCodiceProvincia(siglaPr);
		request.setBody(bodyRequest);

		ServiceRequests.fetchComune(context, request, new ScaResponseCallback<ComuneResponse>() {
			@Override
			public void onFailure(Call<ComuneResponse> call, Throwable t) {
				DialogUtils.hideLoading();
				DialogUtils.showConnectionError(context, null);
				AppLog.errorWithThrowable(TAG, t.getLocalizedMessage(), t);
			}

			@Override
			public void onRejected(Response<ComuneResponse> response) {
				DialogUtils.hideLoading();
				ComuneResponse body = response.body();
				DialogUtils.showMessage(context, getString(R.string.attention), body.getHeaderResponse().getCommandResultDetails(), body.getHeaderResponse().getCommandResultDetails());
			}

			@Override
			public void onSuccess(Response<ComuneResponse> response) {
				DialogUtils.hideLoading();
				ComuneResponse body = response.body();

				// comuniNames is built parallel to comuniList, so the selected index maps straight
				// back to its Luogo.
				comuniList = body.getBody().getComuni();
				comuniNames = new ArrayList<>();
				for (Luogo luogo : comuniList){
					comuniNames.add(luogo.getDescription());
				}
				AppUiUtils.showSingleChoiceDialog( (AppCompatActivity) context,
						"DialogComuni", comuneIndex, comuniNames,
						new SingleChoiceDialogFragment.ResultListener() {
							@Override
							public void onResult(final int i) {
								comuneIndex=i;
								// Only the comune changes here; the province and nation choices
								// are left as they are.
								birthComune = comuniList.get(i);
								AppUtils.hideKeyboard(context, null);
								mBirthplace.setText(birthComune.getDescription());
							}
						});

			}
		});
	}

	/**
	 * Fetches all nations with an empty Object body and shows them in a single-choice dialog,
	 * preselecting "Italia" the first time.
	 */
	private void loadNazioni() {
		DialogUtils.showLoading((Activity) context);
		NazioniRequest request = new NazioniRequest();
		request.setBody(new Object());
		ServiceRequests.fetchNazioni(context, request, new ScaResponseCallback<NazioniResponse>() {
			@Override
			public void onFailure(Call<NazioniResponse> call, Throwable t) {
				DialogUtils.hideLoading();
				DialogUtils.showConnectionError(context, null);
				AppLog.errorWithThrowable(TAG, t.getLocalizedMessage(), t);
			}

			@Override
			public void onRejected(Response<NazioniResponse> response) {
				NazioniResponse body = response.body();

				DialogUtils.hideLoading();
				DialogUtils.showMessage(context, getString(R.string.attention), body.getHeaderResponse().getCommandResultDetails(), body.getHeaderResponse().getCommandResultDetails());
			}

			@Override
			public void onSuccess(Response<NazioniResponse> response) {
				NazioniResponse body = response.body();

				DialogUtils.hideLoading();
				nazioniList = body.getBody().getNazioni();
				nazioniNames = new ArrayList<>();
				for (Luogo luogo : nazioniList)
					nazioniNames.add(luogo.getDescription());
				// Default is italy
				int index = 0;

				// Linear search for the "Italia" description; if it is absent, index stays 0 and
				// the first nation is preselected.
				for (int i = 0; i < nazioniList.size(); i++)
					if (nazioniList.get(i).getDescription().contentEquals("Italia")) {
						index = i;
						break;
					}

				// The "Italia" default applies only before any choice; after that the last picked
				// index is kept.
				if (nazioneIndex == -1)
					nazioneIndex = index;

				AppUiUtils.showSingleChoiceDialog((AppCompatActivity) context,
						"DialogNazione", nazioneIndex, nazioniNames,
						new SingleChoiceDialogFragment.ResultListener() {
							@Override
							public void onResult(final int i) {
								nazioneIndex=i;
								// The chosen nation's code later decides whether verifyFiscalCode
								// sends "EE" for province and comune.
								birthNation = nazioniList.get(i);
								AppUtils.hideKeyboard(context, null);
								mBirthstate.setText(birthNation.getDescription());
							}
						});
			}
		});
	}

}
