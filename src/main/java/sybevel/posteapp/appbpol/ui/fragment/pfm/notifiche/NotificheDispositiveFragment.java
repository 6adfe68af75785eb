/*
 * Shows the detail of one transaction opened from a notification, and closes its host activity
 * with a result that tells the caller whether to show the spending screen. onViewCreated reads the
 * MovimentoFull argument and takes its transaction, then looks up the transaction's category. If
 * the category is missing, it loads PFM data once and looks again. With both found,
 * populateTransaction fills the views; otherwise vediSpese closes the screen at once. Views must
 * be bound in onCreateView and the host set in onAttach before populateTransaction runs.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.notifiche;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvovio.sdk.models.categories.ZalvovioCategory;
import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.MovimentoFull;
import sybevel.posteapp.appbpol.ui.activity.pfm.NotificheDispositiveActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class NotificheDispositiveFragment extends BaseFragment {

	private static final String logTag = NotificheDispositiveFragment.class.getCanonicalName();

	/**
	 * The generated binding class assigns each button and text view from its own id; bt_vedi also
	 * calls vediSpese on tap and bt_chiudi calls chiudi.
	 */
	@BindView(R.id.bt_vedi)
	CustomDrawMeButton bt_chiudi, bt_vedi;
	@BindView(R.id.im_sfondo)
	ImageView sfondo;
	@BindView(R.id.tv_amount)
	CustomTextView tv_tipo, tv_descrizione, tv_amount;
	@BindView(R.id.view_nonconta)
	ConstraintLayout view_nonconta;

	/**
	 * Both are set in onViewCreated; populateTransaction dereferences both, so it runs only after
	 * both are non-null.
	 */
	ZalvovioCategory category;
	ZalvovioTransaction transaction;

	/**
	 * The binding class fills these from three separate colour resources: green for the
	 * category-12 background and non-negative amounts, blue for other backgrounds, dark grey for
	 * negative amounts.
	 */
	@BindColor(R.color.darkGrey)
	int mColorGreenEntrate, mColorBluPoste, mColorBlack;

	private NotificheDispositiveActivity activity;
	/**
	 * True when the transaction is not marked uncleared; only used to hide or show view_nonconta.
	 */
	private boolean cleared;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Binding must happen here, before onViewCreated and populateTransaction write to the
		// views.
		ButterKnife.bind(this, rootView);

		return rootView;
	}

	@Override
	public void onAttach(Context activity) {
		AppLog.verbose(logTag, "onAttach");

		super.onAttach(activity);
		// With any other host, activity stays null, and populateTransaction would dereference null
		// when it sets the toolbar title.
		if (activity instanceof NotificheDispositiveActivity) {
			this.activity = (NotificheDispositiveActivity) activity;
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The argument bundle must hold a MovimentoFull under this key; a missing bundle or entry
		// throws here.
		this.transaction = ((MovimentoFull) this.getArguments().getSerializable("EXTRA_DETTAGLIOMOVIMENTO")).getZalvovioTransaction();

		if (this.transaction == null) {
			this.vediSpese();
		} else {
			// The first lookup uses the categories already held; on a miss, data is reloaded once
			// and looked up again, and a failed load or a second miss falls back to vediSpese.
			category = PfmUtils.findCategoryById(transaction.getCategoryId(), true);

			if (category == null) {
				PfmDataManager.getInstance().loadData( context, new PfmDataManager.BooleanCallback() {
					@Override
					public void onResult(boolean result) {
						if (result) {
							category = PfmUtils.findCategoryById(transaction.getCategoryId(), true);

							if (category != null)
								populateTransaction();
							else
								vediSpese();
						} else
							vediSpese();
					}
				});
			} else {
				populateTransaction();
			}
		}
	}

	private void populateTransaction() {
		// DesBrevCaus is preferred for both the toolbar title and the type label; a null, empty or
		// whitespace-only value falls back to DesOrigCau.
		String causale = PfmUtils.findParsedValue(transaction.getParsedData(), "DesBrevCaus");
		if(causale == null || TextUtils.isEmpty(causale.trim())){
			activity.getPosteToolbar().setTitleText(PfmUtils.findParsedValue(transaction.getParsedData(), "DesOrigCau"));
			tv_tipo.setText(PfmUtils.findParsedValue(transaction.getParsedData(), "DesOrigCau"));
		}else{
			activity.getPosteToolbar().setTitleText(causale);
			tv_tipo.setText(causale);
		}

		cleared = !transaction.getIsUncleared();
		view_nonconta.setVisibility(cleared ? View.GONE : View.VISIBLE);

		// Category id 12 gets the green background and hides the button; every other id gets blue
		// and shows it.
		sfondo.setBackgroundColor(category.getId() == 12 ? mColorGreenEntrate : mColorBluPoste);
		bt_vedi.setVisibility(category.getId() != 12 ? View.VISIBLE : View.GONE);
		sfondo.setImageResource(PfmUtils.getCategoryIconRes(transaction.getCategoryId(), 4));
		this.tv_descrizione.setText(transaction.getOriginalText());
		this.tv_descrizione.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed on the first call so the truncation runs once; setting the shortened
				// text would otherwise trigger another layout pass and run it again.
				tv_descrizione.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				// descrizione multilinea
				if (tv_descrizione.getLineCount() > 3) {
					// Keeps three lines: if the third line ends at character 120, the text becomes
					// characters 0–116 plus "...", so the ellipsis fits in the same space.
					int lineEnd = tv_descrizione.getLayout().getLineEnd(2);
					tv_descrizione.setText(tv_descrizione.getText().subSequence(0, lineEnd - 3) + "...");
				}
			}
		});

		tv_amount.setText(MoneyFormatter.formatTransactionAmount(activity, transaction.getAmount().floatValue(), null));
		// Zero counts as an income amount and is shown in green.
		tv_amount.setTextColor(transaction.getAmount().floatValue() >= 0.0F ? mColorGreenEntrate : mColorBlack);
	}

	@OnClick(R.id.bt_vedi)
	public void vediSpese() {
		Intent vedi = new Intent();
		vedi.putExtra("show_le_tue_spese", true);
		vedi.putExtra("show_le_tue_spese_from_notifica", true);
		// -1 is Activity.RESULT_OK; both extras set to true ask the caller to open the spending
		// view.
		getActivity().setResult(-1, vedi);
		getActivity().finish();
	}

	@OnClick(R.id.bt_chiudi)
	public void chiudi() {
		Intent vedi = new Intent();
		// Same result code as vediSpese, but with both extras false, so the caller only learns
		// that the screen was closed.
		vedi.putExtra("show_le_tue_spese", false);
		vedi.putExtra("show_le_tue_spese_from_notifica", false);
		getActivity().setResult(-1, vedi);
		getActivity().finish();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_notifiche_dispositve;
	}

	@Override
	public boolean handleArguments(Bundle arguments) {
		// Finishes the host and reports success, whatever the bundle holds.
		getActivity().finish();
		return true;
	}
}
