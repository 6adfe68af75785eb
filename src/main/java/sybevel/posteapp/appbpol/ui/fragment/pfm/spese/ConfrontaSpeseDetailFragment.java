/*
 * Shows one spending or income category for a selected month, either as a sorted list of its
 * subcategory totals with comparison cards, or as a list of excluded expenses. After the view is
 * created, a loading dialog is shown and loadCategoryData picks a branch. The normal branch
 * fetches one monthly series per subcategory, then looks up a matching challenge; the excluded
 * branch reads or loads cached excluded totals. Both branches end in showCategoryDetails, which
 * builds the list, sets which layouts are visible and hides the loading dialog. Cached months,
 * totals, averages and challenges come from the shared PfmDataManager singleton.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.spese;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvovio.sdk.models.transactions.ZalvovioTransactionSeries;
import com.zalvovio.sdk.models.transactions.Options;
import com.zalvovio.sdk.models.transactions.SeriesSelector;
import com.zalvovio.sdk.models.transactions.TransactionsFilter;
import com.zalvovio.sdk.models.transactions.enums.TimeResolution;
import com.zalvovio.sdk.providers.tasks.Continuation;
import com.zalvovio.sdk.providers.tasks.Task;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioChallenge;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.ui.activity.pfm.MainFiltriCatHashActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmConfrontaActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.SoglieActivity;
import sybevel.posteapp.appbpol.ui.adapter.pfm.ExcludedExpensesAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.TypefaceCache;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.MyNestedScrollView;
import sybevel.posteapp.melvetor.utils.view.NoUnderlineSpan;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.StyleTypefaceSpan;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialDialogFragment;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialView;

public class ConfrontaSpeseDetailFragment extends BaseFragment {
	private static final String LOG_TAG = "a";
	/**
	 * Host activity. It is set only when the fragment attaches to a PfmConfrontaActivity and stays
	 * null otherwise, while later steps call it without checks.
	 */
	private PfmConfrontaActivity activity;
	/**
	 * Rows for the list, rebuilt by each load branch and sorted in showCategoryDetails; its size
	 * decides whether the list, the empty layout and the cards are shown.
	 */
	private ArrayList<PfmDataManager.CategoryTotal> categoryTotals;
	private ExcludedExpensesAdapter adapter;
	private DateTime.Property selectedMonth;
	private RecyclerView movementsList;
	private CustomTextView footerText, previousMonthAmount, averageAmount, remainingAmount,
			totalThresholdAmount, averageLabel;
	private ArrayList<DateTime.Property> months;
	/**
	 * Filled in loadCategoryData before either branch starts, and read only when the comparison
	 * cards are drawn.
	 */
	private float previousMonthTotal, averageTotal;
	private long categoryId;
	/**
	 * True when the "spese_escluse" argument asks for excluded expenses; this hides the comparison
	 * cards and shows the footer notice instead.
	 */
	private boolean excludedOnly;
	private CardView monthsCard, thresholdCard;
	private ImageView iconView;
	private ProgressWheel progressWheel;
	private ConstraintLayout emptyLayout, cardsLayout;
	private String categoryName;
	private MyNestedScrollView scrollView;

	@Override
	public void onAttach(Context context) {
		AppLog.verbose(LOG_TAG, "onAttach");
		super.onAttach(context);

		if (context instanceof PfmConfrontaActivity) {
			activity = (PfmConfrontaActivity) context;
		}
	}

	@Override
	public boolean handleArguments(Bundle args) {
		return false;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_pfm_confrontaspese_detail;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.verbose(LOG_TAG, "onCreateView");
		super.onCreateView(inflater, container, savedInstanceState);

		// getArguments() must be non-null here: the mode, category id and month are all read from
		// it, and selectedMonth is dereferenced later without a check.
		excludedOnly = getArguments().getBoolean("spese_escluse", false);
		// The month list is read once; showComparison uses its size to decide whether the
		// previous-month and average card appears.
		months = PfmDataManager.getInstance().getMonths();
		categoryId = getArguments().getLong("id_categoria");
		categoryName = PfmUtils.getCategoryName(activity, categoryId);
		selectedMonth = (DateTime.Property) getArguments().getSerializable("mese_selezionato");
		movementsList = rootView.findViewById(R.id.rv_lista_movimenti);
		footerText = rootView.findViewById(R.id.tv_testoinfondo);
		previousMonthAmount = rootView.findViewById(R.id.tv_amount_mese_prec);
		averageAmount = rootView.findViewById(R.id.tv_amount_media);
		remainingAmount = rootView.findViewById(R.id.tv_cifra_rimanente_soglia);
		totalThresholdAmount = rootView.findViewById(R.id.tv_cifra_totale_soglia);
		progressWheel = rootView.findViewById(R.id.circular_progress_bar);
		cardsLayout = rootView.findViewById(R.id.cc_cards);
		thresholdCard = rootView.findViewById(R.id.card_soglia);
		monthsCard = rootView.findViewById(R.id.card_mesi);
		iconView = rootView.findViewById(R.id.icon);
		emptyLayout = rootView.findViewById(R.id.cl_empty);
		averageLabel = rootView.findViewById(R.id.textView6);
		scrollView = rootView.findViewById(R.id.container_rv);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		AppLog.verbose(LOG_TAG, "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
		DialogUtils.showLoading(activity);
		// Pairs with the showLoading call just above: each successful path through the loaders
		// ends in showCategoryDetails, which hides the dialog.
		loadCategoryData();
	}

	@Override
	public void onDestroyView() {
		AppLog.verbose(LOG_TAG, "onDestroyView");
		super.onDestroyView();
	}

	private void loadCategoryData() {
		// Takes the month before the selected one, so a selected March reads the February total
		// for this category.
		previousMonthTotal = PfmDataManager.getInstance().getCategoryTotal(categoryId, selectedMonth.getDateTime().minusMonths(1).monthOfYear());
		averageTotal = PfmDataManager.getInstance().getCategoryAverage(categoryId);

		// Chooses the data source: cached excluded totals, or a live transaction-series fetch
		// followed by the challenge lookup.
		if (excludedOnly) {
			loadCachedTotals();
		} else {
			fetchTransactionTotals();
		}
	}

	/**
	 * Builds one series selector per category (each child plus the category itself), all limited
	 * to the selected month. The results come back in the same order, so result i belongs to
	 * categoryIds.get(i).
	 */
	private void fetchTransactionTotals() {
		categoryTotals = new ArrayList<>();

		// Page-view tracking is sent only on this branch, not for the excluded-expenses view.
		AdobeTracker.getInstance().track(AppPages.pfmCategoryDetail);
		AnalyticsTracker.track("PFM/dettaglio_categoria.app", "dettaglio categoria", AnalyticsTracker.EventType.SCREEN_VIEW,
				new StringPair[]{
						new StringPair("DCSext.appversion", "1.0"),
						new StringPair("DCSext.App_BP_PFM_mese", selectedMonth.getAsText(Locale.ITALIAN)),
						new StringPair("DCSext.App_BP_PFM_categoria", PfmUtils.getCategoryName(getContext(), categoryId)),
						new StringPair("WT.cg_n", "PFM")});

		final List<Long> categoryIds = PfmUtils.getChildCategoryIds(categoryId);
		// The parent category is appended after its children, so its own transactions also get a
		// row of their own.
		categoryIds.add(categoryId);

		List<SeriesSelector> transactionSelectors = new ArrayList<>();
		Options seriesOptions = new Options(TimeResolution.MONTH, true, false, false);
		TransactionsFilter transactionsFilter = new TransactionsFilter.Builder()
				.periodFrom(PfmUtils.startOfMonth(selectedMonth.getDateTime()))
				.periodTo(PfmUtils.endOfMonth(selectedMonth.getDateTime()))
				.build();

		for (int i = 0; i < categoryIds.size(); i++) {
			TransactionsFilter transactionsFilters = new TransactionsFilter.Builder()
					.category(categoryIds.get(i))
					.periodFrom(PfmUtils.startOfMonth(selectedMonth.getDateTime()))
					.periodTo(PfmUtils.endOfMonth(selectedMonth.getDateTime()))
					.build();

			transactionSelectors.add(new SeriesSelector(transactionsFilters));
		}

		// The continuation runs when the fetch ends. If it failed, the loading dialog is hidden
		// and the error is logged; if it completed, the rows are collected and the flow goes on to
		// the challenge lookup.
		ZalvovioTransactionSeries.fetch(transactionsFilter, seriesOptions, transactionSelectors).getTask().continueWith(new Continuation<List<ZalvovioTransactionSeries>, Object>() {
			@Override
			public Object then(Task<List<ZalvovioTransactionSeries>> task) throws Exception {
				if (task.isFaulted()) {
					DialogUtils.hideLoading();
					AppLog.debug(LOG_TAG, "getError " + task.getError().getLocalizedMessage());
				} else if (task.isCompleted()) {
					for (int i = 0; i < categoryIds.size(); i++) {
						// Reads only the first value of each series, which is the single monthly
						// bucket of the one-month period. Categories with no transactions in it
						// get no row.
						if (task.getResult().get(i).getValues().get(0).getTransactionIds().size() > 0) {
							// category 12 holds income, the others hold expenses
							if (categoryId == 12L) {
								// For category 12 the row amount is the positive total; for every
								// other category it is the negative total. The adapter gets the
								// same flag through categoryId == 12L.
								categoryTotals.add(new PfmDataManager.CategoryTotal(categoryIds.get(i), task.getResult().get(i).getValues().get(0).getTotalPositive().floatValue()));
							} else {
								categoryTotals.add(new PfmDataManager.CategoryTotal(categoryIds.get(i), task.getResult().get(i).getValues().get(0).getTotalNegative().floatValue()));
							}
						}
					}
					// Called only after all rows are collected; it is the only way this branch
					// reaches showCategoryDetails.
					loadMonthChallenge();
				}
				return null;
			}
		});
	}

	/**
	 * Fills the rows with excluded totals for the selected month. When the cache has none (null),
	 * it loads them and copies them in the callback; otherwise it copies the cached list at once.
	 */
	private void loadCachedTotals() {
		categoryTotals = new ArrayList<>();

		if (PfmDataManager.getInstance().getExcludedTotals(selectedMonth) == null) {
			PfmDataManager.getInstance().loadExcludedTotals(selectedMonth, new PfmDataManager.BooleanCallback() {
				@Override
				public void onResult(boolean success) {
					if (success) {
						// A successful load clears the shared refresh flag, which
						// loadMonthChallenge checks before it trusts cached challenges.
						PfmDataManager.getInstance().setRefreshNeeded(false);
						categoryTotals.addAll(PfmDataManager.getInstance().getExcludedTotals(selectedMonth));

						// Updates the parent's header total only when this page shows the month
						// the activity currently has selected and the parent is a
						// ConfrontaSpeseMainFragment. The month check compares references.
						if (selectedMonth == activity.getSelectedMonth() && getParentFragment() instanceof ConfrontaSpeseMainFragment) {
							((ConfrontaSpeseMainFragment) getParentFragment()).showTotal(PfmDataManager.getInstance().getExcludedTotal(activity.getSelectedMonth()));
						}

						showCategoryDetails(null);
					} else {
						// On failure the rows stay empty and showCategoryDetails is not called, so
						// only the loading dialog is dismissed.
						DialogUtils.hideLoading();
					}
				}
			});
		} else {
			if (PfmDataManager.getInstance().getExcludedTotals(selectedMonth).size() != 0) {
				categoryTotals.addAll(PfmDataManager.getInstance().getExcludedTotals(selectedMonth));
			}
			
			// A cached but empty list skips the copy, so the empty layout is shown.
			showCategoryDetails(null);
		}
	}

	/**
	 * Finds the challenge (spending threshold) for this category and month, then shows the details
	 * with it, or with null if none matches.
	 */
	private void loadMonthChallenge() {
		// Cached challenges are used when they exist and either no refresh is pending or the flow
		// came from the details screen. Otherwise they are fetched again from the PFM service.
		if ((PfmDataManager.getInstance().getChallenges(selectedMonth) != null) && ((PfmDataManager.getInstance().needsRefresh() == false) || activity.isFlowFromDetails())) {
			if (PfmDataManager.getInstance().getChallenges(selectedMonth) != null) {
				for (int i = 0; i < PfmDataManager.getInstance().getChallenges(selectedMonth).size(); i++) {
					// A challenge matches when it is non-null, starts in the same month of the
					// year as the selected month, and lists this category id. Only the first match
					// is used.
					if ((PfmDataManager.getInstance().getChallenges(selectedMonth).get(i) != null) &&
							(PfmDataManager.getInstance().getChallenges(selectedMonth).get(i).getStartDate().getMonthOfYear() == selectedMonth.getDateTime().getMonthOfYear()) &&
							PfmDataManager.getInstance().getChallenges(selectedMonth).get(i).getTypeData().getCategoryIds().contains(categoryId)) {
						showCategoryDetails(PfmDataManager.getInstance().getChallenges(selectedMonth).get(i));
						return;
					}
				}
			}
			// No cached challenge matched, so the threshold card will be hidden.
			showCategoryDetails(null);
		} else {
			PfmDataManager.getInstance().loadChallenges(EndpointFactory.create(getActivity()).getPfmService(), true, selectedMonth, new PfmDataManager.BooleanCallback() {
				@Override
				public void onResult(boolean success) {
					// The refresh flag is cleared even when the load fails; a failure still shows
					// the details, just without a threshold card.
					PfmDataManager.getInstance().setRefreshNeeded(false);

					if (success) {
						if (PfmDataManager.getInstance().getChallenges(selectedMonth) != null) {
							for (int i = 0; i < PfmDataManager.getInstance().getChallenges(selectedMonth).size(); i++) {
								if ((PfmDataManager.getInstance().getChallenges(selectedMonth).get(i) != null) &&
										(PfmDataManager.getInstance().getChallenges(selectedMonth).get(i).getStartDate().getMonthOfYear() == selectedMonth.getDateTime().getMonthOfYear()) &&
										PfmDataManager.getInstance().getChallenges(selectedMonth).get(i).getTypeData().getCategoryIds().contains(categoryId)) {
									showCategoryDetails(PfmDataManager.getInstance().getChallenges(selectedMonth).get(i));
									return;
								}
							}
						}
						showCategoryDetails(null);
					} else {
						showCategoryDetails(null);
					}
				}
			});
		}
	}

	/**
	 * Final step of both branches. It sorts the rows, binds the adapter and click listener, sets
	 * which layouts are visible and hides the loading dialog. The challenge may be null.
	 */
	private void showCategoryDetails(final MyZalvovioChallenge challenge) {
		// Ascending by amount, so rows of -50, 10 and -20 come out as -50, -20, 10.
		Collections.sort(categoryTotals, new AmountComparator());

		LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

		movementsList.setLayoutManager(llm);
		adapter = new ExcludedExpensesAdapter(activity, categoryTotals, categoryId == 12L, excludedOnly);
		movementsList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Tapping a row opens the filtered-movements screen for that subcategory and month. It
		// keeps the details-flow flag the activity has.
		adapter.setListener(new ExcludedExpensesAdapter.CategoryClickListener() {
			@Override
			public void onCategoryClick(PfmDataManager.CategoryTotal category) {
				Intent intent = new Intent(getActivity(), MainFiltriCatHashActivity.class);
				intent.putExtra("nomefiltro_da_visualizzare", PfmUtils.getCategoryName(activity, category.getCategoryId()));
				intent.putExtra("ID_categoria", category.getCategoryId());
				intent.putExtra("mese_scelto_jodadatetimeproperty", selectedMonth);
				intent.putExtra("categoria_o_hashtag", 1);
				intent.putExtra("EXTRA_PFM_FLOWFROMDETAILS", activity.isFlowFromDetails());
				// Started from the host activity with request code 24, so the result is delivered
				// to the activity rather than to this fragment.
				activity.startActivityForResult(intent, 24);
				activity.overridePendingTransition(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
			}
		});

		movementsList.setVisibility((categoryTotals.size() > 0) ? View.VISIBLE : View.GONE);
		// The notice about excluded expenses is shown only in excluded mode and only when there is
		// at least one row.
		showExcludedNotice(excludedOnly && categoryTotals.size() > 0);

		if (excludedOnly) {
			cardsLayout.setVisibility(View.GONE);
		} else {
			cardsLayout.setVisibility(View.VISIBLE);
			showComparison(previousMonthTotal, averageTotal, challenge);
		}

		// The empty layout and the scroll view swap visibility on the same condition, so exactly
		// one of them is visible.
		emptyLayout.setVisibility(categoryTotals.size() > 0 ? View.GONE : View.VISIBLE);
		scrollView.setVisibility(categoryTotals.size() > 0 ? View.VISIBLE : View.GONE);
		DialogUtils.hideLoading();
	}

	/**
	 * Fills the two cards. The months card needs more than two known months and at least one row.
	 * The threshold card appears only when a challenge was found.
	 */
	private void showComparison(float previousMonth, float avg, final MyZalvovioChallenge challenge) {
		if (months.size() > 2 && categoryTotals.size() > 0) {
			monthsCard.setVisibility(View.VISIBLE);
			// Tapping the months card opens the trend dialog with the same month and category. The
			// category name is passed as the tag, and the dialog shows the tag as its title.
			monthsCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					TutorialPfmDialogFragment frag = new TutorialPfmDialogFragment();
					bundle.putSerializable("mese_selezionato", selectedMonth);
					bundle.putLong("id_categoria", categoryId);
					frag.setArguments(bundle);
					frag.show(activity.getSupportFragmentManager(), categoryName);
				}
			});

			// A previous-month total of exactly zero is shown as "-" instead of a formatted zero
			// amount.
			if (previousMonth == 0) {
				previousMonthAmount.setText("-");
			} else {
				previousMonthAmount.setText(PfmUtils.formatAmount(previousMonth));
			}
			
			// Category 12 uses the income wording for the average label; every other category uses
			// the spending wording.
			averageLabel.setText(getResources().getString(categoryId == 12L ? R.string.pfm_confronto_spese_media_guadagni : R.string.pfm_confronto_spese_media_spendi));
			averageAmount.setText(PfmUtils.formatAmount(avg));
		} else {
			monthsCard.setVisibility(View.GONE);
		}

		if (challenge != null) {
			iconView.setBackgroundResource(PfmUtils.getCategoryIconRes(categoryId, 0));
			thresholdCard.setVisibility(View.VISIBLE);

			float threshold = challenge.getTypeData().getTargetAmount();
			float spent = challenge.getTypeData().getSpentAmount();
			// Both values are made positive so the math works whatever sign the service uses for
			// expense challenges.
			threshold = Math.abs(threshold);
			spent = Math.abs(spent);

			// The remaining amount is floored at zero: a threshold of 200 with 150 spent shows 50,
			// and with 250 spent it shows 0.
			remainingAmount.setText(getResources().getString(R.string.pfm_confronto_spese_rimanenti, PfmUtils.formatAmount(threshold < spent ? 0 : threshold - spent)));
			totalThresholdAmount.setText(getResources().getString(R.string.pfm_confronto_spese_rimanentitot, PfmUtils.formatAmount(threshold)));
			// Spinning is stopped so the wheel shows a fixed fraction: 150 spent of 200 gives
			// 0.75, and any overspend is capped at 1.
			progressWheel.setSpinSpeed(0);
			progressWheel.stopSpinning();
			progressWheel.setInstantProgress(threshold < spent ? 1 : (spent / threshold));

			thresholdCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), SoglieActivity.class);
					intent.putExtra("tipoflusso", 2);
					intent.putExtra("position", 0);
					ArrayList<MyZalvovioChallenge> list = new ArrayList<>();
					list.add(challenge);
					// The challenge is sent as a one-item list at position 0, with flow type 2.
					intent.putExtra("zalvovio_challenge_list", list);
					startActivity(intent);
				}
			});
		} else {
			// With no matching challenge the threshold card is hidden, while the months card is
			// still handled above.
			thresholdCard.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows or hides the footer. When shown, the text from character 97 to the end is styled bold
	 * and blue and made clickable; a tap opens a one-page tutorial about excluded expenses.
	 */
	private void showExcludedNotice(boolean visible) {
		footerText.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) {
			String disclosure = getString(R.string.pfm_movimenti_esclusi);
			final SpannableString text = new SpannableString(disclosure);

			// the clickable part of the text starts at character 97
			if (text.length() < 97) {
				// Returns before any span or style is applied when the string is shorter than 97
				// characters; the footer stays visible.
				return;
			}

			final NoUnderlineSpan clickableSpan;

			clickableSpan = new NoUnderlineSpan() {
				@Override
				public void onClick(View widget) {
					final String[] descriptionStrings = {activity.getString(R.string.pfm_ftu_escluse_descrizione_bold1),
							activity.getString(R.string.pfm_ftu_escluse_descrizione_bold2)};

					TutorialDialogFragment tutorialDialogFragment = new TutorialDialogFragment();
					ArrayList<TutorialView> tutorialViews = new ArrayList<>();
					FragmentManager fm = activity.getSupportFragmentManager();

					tutorialViews.add(new TutorialView.Builder(activity)
							.withTitle(activity.getString(R.string.pfm_ftu_spese_escluse))
							.withHeader(activity.getString(R.string.pfm_ftu_escluse_titolo), "fonts/Latinotype-Texta-Book.otf", 25, ContextCompat.getColor(activity, R.color.darkGrey))
							.withDescription(activity.getString(R.string.pfm_ftu_escluse_descrizione), "fonts/Latinotype-Texta-Book.otf", 16, ContextCompat.getColor(activity, R.color.darkGrey))
							.withBoldTexts(descriptionStrings)
							.withShowImage(true)
							.withBackgroundImage(R.drawable.ic_tut_escluse)
							.withTutorialBackgroundColor(R.color.white)
							.withImagePadding(true, 40)
							.build());

					tutorialDialogFragment.setTutorials(tutorialViews);
					tutorialDialogFragment.show(fm, "");
				}
			};

			footerText.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextGrey3));
			footerText.setCustomFont(getContext(), "fonts/Latinotype-Texta-Regular.otf");
			// getDimension returns pixels, so dividing by density gives back the sp value at the
			// default font scale. For example, 30 px at density 2.0 passes 15.
			footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ((getResources().getDimension(R.dimen.font_15_sp) / getResources().getDisplayMetrics().density)));
			// All three spans cover the same range, from 97 to the end, so the clickable part is
			// also the bold, blue part.
			text.setSpan(new StyleTypefaceSpan("", TypefaceCache.getTypeface("fonts/Latinotype-Texta-Bold.otf", getContext())), 97, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.blue_poste)), 97, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setSpan(clickableSpan, 97, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			footerText.setText(text);
			// LinkMovementMethod is needed for the clickable span to receive taps inside a
			// TextView.
			footerText.setMovementMethod(LinkMovementMethod.getInstance());
			footerText.setHighlightColor(ContextCompat.getColor(getActivity(), R.color.blue_poste));
		}
	}

	/**
	 * Raw Comparator that casts both arguments to CategoryTotal, so it must only be used on lists
	 * of CategoryTotal.
	 */
	public static class AmountComparator implements Comparator {
		@Override
		public int compare(Object firstAccount, Object secondAccount) {
			return compareAmounts(((PfmDataManager.CategoryTotal) firstAccount), (PfmDataManager.CategoryTotal) secondAccount);
		}

		public int compareAmounts(PfmDataManager.CategoryTotal firstAccount, PfmDataManager.CategoryTotal secondAccount) {
			float firstAccountSaldo = ((firstAccount).getAmount());
			float secondAccountSaldo = ((secondAccount).getAmount());

			// Returns 1, -1 or 0 instead of subtracting, which gives ascending order without
			// float-to-int truncation.
			return firstAccountSaldo > secondAccountSaldo ? 1 : firstAccountSaldo < secondAccountSaldo ? -1 : 0;
		}
	}
}
