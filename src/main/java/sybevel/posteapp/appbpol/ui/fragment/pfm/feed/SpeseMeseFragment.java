/*
 * Builds and shows a feed of cards for one month of spending, taken from the "mese" argument.
 * loadMonthData starts three or four asynchronous load steps on the PfmDataManager singleton and
 * records each step's state in a shared map. A LoadStepListener waits until no recorded step is
 * pending, then fills the items field with summary, category, transaction, goal, challenge,
 * comparison and suggestion cards. Which of these it adds depends on isCurrentMonth. setupAdapter
 * sorts the cards by view type, caches them for the month and binds them to a PfmCardsAdapter. The
 * adapter's click, segment and menu listeners open the matching screens, some only after a further
 * load behind a loading dialog.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvovio.sdk.models.categories.enums.CategoryType;
import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioBudget;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.MovimentoFull;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.ui.activity.pfm.AndamentoActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.BudgetActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.DettaglioMovimentoActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.MainFiltriCatHashActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.NotifichePreferitoActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.ObiettiviActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmConfrontaCategorieActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmCreaObiettivoActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmUsciteActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.SoglieActivity;
import sybevel.posteapp.appbpol.ui.adapter.PfmCardsAdapter;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.RecyclerViewEmpty;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class SpeseMeseFragment extends BaseFragment {

	private static final String TAG = "SpeseMeseFragment";

	@BindView(R.id.progressBar1)
	ProgressBar progressBar1;

	@BindView(R.id.rv_spese)
	RecyclerViewEmpty rv_spese;

	/**
	 * Adapter currently attached to rv_spese; setupAdapter replaces it whenever it is handed a
	 * different list.
	 */
	private PfmCardsAdapter adapter;
	/**
	 * The list the current adapter was built with. setupAdapter compares it by reference to choose
	 * between notifying the adapter and building a new one.
	 */
	private ArrayList<PfmCardsAdapter.ListItem> adapterItems;
	private boolean isCurrentMonth = false;
	/**
	 * Month being shown, read from the "mese" argument in loadMonthData. It is the key for the
	 * cache lookup and for every PfmDataManager load, and it goes into the extras of most screens
	 * opened from the cards.
	 */
	private DateTime.Property month;

	/**
	 * One listener per instance, replaced by each loadMonthData that loads.
	 */
	private LoadStepListener stepListener;
	@BindView(R.id.root) RelativeLayout root;

	/**
	 * Last value passed to setProgressVisible, kept so onResume can apply it again after onPause
	 * has hidden the bar.
	 */
	private boolean progressVisible = false;

	/**
	 * Orders cards by ascending view type: 0 budgets, 1 chart, 2 tile, 3 category amounts, 4
	 * challenges, 5 goals, 7 comparison, 8 transaction, 9 suggestions. Collections.sort is stable,
	 * so cards of equal type keep the order they were added in.
	 */
	private class ItemTypeComparator implements java.util.Comparator {

		public int compare (Object o1, Object o2) {
			return compareType ((PfmCardsAdapter.ListItem) o1, (PfmCardsAdapter.ListItem) o2);
		}

		public int compareType (PfmCardsAdapter.ListItem a, PfmCardsAdapter.ListItem b) {
			return a.getViewType ( ) > b.getViewType ( ) ? 1 : a.getViewType ( ) < b.getViewType ( ) ? -1 : 0;
		}
	}

	/**
	 * Ascending by amount. addCategoryItems keeps the first three after this sort, so the lowest
	 * values are kept: 40, 10, 25, 5 keep 5, 10, 25.
	 */
	private class AmountComparator implements java.util.Comparator {

		public int compare (Object o1, Object o2) {
			return compareAmount ((PfmCardsAdapter.TimedAmount) o1, (PfmCardsAdapter.TimedAmount) o2);
		}

		public int compareAmount (PfmCardsAdapter.TimedAmount a, PfmCardsAdapter.TimedAmount b) {
			return a.getAmount ( ) > b.getAmount ( ) ? 1 : a.getAmount ( ) < b.getAmount ( ) ? -1 : 0;
		}
	}

	/**
	 * Ascending by ratio. addTopCategories relies on this order and reverses only its high group.
	 */
	private class RatioComparator implements java.util.Comparator {

		public int compare (Object o1, Object o2) {
			return compareRatio ((CategoryRatio) o1, (CategoryRatio) o2);
		}

		public int compareRatio (CategoryRatio a, CategoryRatio b) {
			return a.getRatio ( ) > b.getRatio ( ) ? 1 : a.getRatio ( ) < b.getRatio ( ) ? -1 : 0;
		}
	}

	/**
	 * Pairs an expense category id with the absolute ratio of this month's amount to the entry's
	 * total, as computed in addTopCategories.
	 */
	private class CategoryRatio {
		private final long categoryId;
		private final float ratio;

		public CategoryRatio (long categoryId, float ratio) {
			this.categoryId = categoryId;
			this.ratio = ratio;
		}

		public float getRatio () {
			return ratio;
		}

		public long getCategoryId () {
			return categoryId;
		}
	}

	/**
	 * Cards for the load in progress. Each step notification replaces it with a new list, the add
	 * methods fill it, and setupAdapter then receives it.
	 */
	ArrayList<PfmCardsAdapter.ListItem> items;

	@Override
	protected int getLayoutResId ( ) {
		return R.layout.fragment_pfm_spesemese;
	}

	@Override
	public boolean handleArguments (Bundle arguments) {
		return false;
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.verbose (TAG, "onCreateView");
		super.onCreateView (inflater, container, savedInstanceState);
		// Binding fills the @BindView fields, which onViewCreated uses straight away through
		// setProgressVisible.
		ButterKnife.bind (this, rootView);
		return rootView;
	}

	@Override
	public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated (view, savedInstanceState);
		// Passing false makes the bar visible while the month loads; setupAdapter later passes
		// true, which hides it.
		setProgressVisible (false);
		// With forceLoad true the cached branch is skipped, so every new view loads the month
		// again.
		loadMonthData (true);
	}

	@Override
	public void onResume () {
		super.onResume ( );
		// onPause hides the bar without touching progressVisible, so this puts back the state last
		// set through setProgressVisible.
		setProgressVisible (progressVisible);
	}

	@Override
	public void onPause () {
		super.onPause ( );
		progressBar1.setVisibility (View.GONE);
	}

	/**
	 * The flag maps to visibility in reverse: true sets GONE and false sets VISIBLE.
	 */
	private void setProgressVisible (boolean visible) {
		progressBar1.setVisibility (visible ? View.GONE : View.VISIBLE);
		this.progressVisible = visible;
	}

	/**
	 * Reads the month, installs the listener that builds the cards, and starts the steps. Each
	 * step sets its entry in results to 0 before its request and to 1 or 2 when its callback runs.
	 * Every change is reported to stepListener.
	 */
	private void loadMonthData (final boolean forceLoad) {

		// Shared by every step started in this call and keyed by step number; only the steps
		// actually run below get an entry.
		final HashMap<Integer,Integer> results = new HashMap<> (  );

		if (getArguments ( ) != null) {
			this.month = (DateTime.Property) getArguments ( ).getSerializable ("mese");
			// True when the last day of the month before the chosen one falls before the first day
			// of the month before now. With now in May: March gives Feb 28 before Apr 1, so true.
			// April gives Mar 31 before Apr 1, so true. May gives Apr 30 before Apr 1, so false.
			// Whatever its name, true marks a past month: its summary, last expense, goals and
			// comparisons; the current month gets its budget, thresholds and suggestions.
			this.isCurrentMonth = this.month.getDateTime ( ).minusMonths (1).dayOfMonth ( ).withMaximumValue ( )
					.isBefore (DateTime.now ( ).minusMonths (1).dayOfMonth ( ).withMinimumValue ( ));
		}

		AppLog.debug (TAG, "getArguments() " + month.getAsShortText());

		// Within this class loadMonthData is only called with forceLoad true. When this branch is
		// taken, it shows the items field as it stands and keeps the previous stepListener, and
		// the steps below still run.
		if (PfmDataManager.getInstance ( ).getCachedItems (month) != null && !forceLoad) {

			setupAdapter (items);

		} else {

			// Called after each step starts and again after each step finishes, so it can run
			// several times while every step is already complete.
			stepListener = new LoadStepListener ( ) {
				@Override
				public void onStepResult (HashMap<Integer, Integer> stepResult) {

					// A new list on every call means a repeated notification rebuilds the cards
					// instead of adding them twice. setupAdapter then sees a different list and
					// builds a new adapter.
					items = new ArrayList<> ( );

					// stato di ogni step: 0 = in corso, 1 = completato, 2 = fallito
					if (stepResult.containsValue (0))
						return;

					// One failed step is enough to skip every card: setupAdapter receives null,
					// which it neither sorts nor caches.
					if (stepResult.containsValue (2)) {

						setupAdapter (null);

					} else {

						// riepilogo
						addSummaryItem (PfmDataManager.getInstance ( ).getCategoryTotals (month));

						// Le tue categorie (feed lista)
						addCategoryItems (PfmDataManager.getInstance ( ).getMonthGroups ( ));

						// With isCurrentMonth true the list is shown at once. Otherwise challenge
						// and suggestion cards are added first, and the list is shown only from
						// the alerts callback.
						if (isCurrentMonth) {

							addBudgetItem ( );

							addGoalItems ( );

							// Compares the first day of the last fetch's month with the shown
							// month's date moved back two months. With June 15 shown, a fetch in
							// March (March 1 is before April 15) adds the comparison card, while a
							// fetch in May does not.
							if (PfmUtils.startOfMonth (PfmDataManager.getInstance ( ).getLastFetch ( )).isBefore (month.getDateTime ( ).minusMonths (2))) {
								addTopCategories (PfmDataManager.getInstance ( ).getMonthGroups ( ));
							}

							setupAdapter (items);

						} else {

							addChallengeItems ( );

							// considera di inviare banner per impostare budget/soglie
							addAlertItems (new PfmDataManager.BooleanCallback ( ) {
								@Override
								public void onResult (boolean success) {
									// The success flag is ignored, so the list is shown even when
									// loading alerts fails.
									setupAdapter (items);
								}
							});
						}
					}

				}
			};

		}

		// Steps 0, 1 and 3 always run; step 2 loads challenges and runs only when isCurrentMonth
		// is true. The listener only checks steps that already have an entry.
		runLoadStep (0, results);

		runLoadStep (1, results);

		runLoadStep (3, results);

		if (isCurrentMonth)
			runLoadStep (2, results);
	}

	/**
	 * Appends suggestion cards (view type 9) after the cards already built, then calls callback.
	 * In the stub environment three fixed cards are added without any checks.
	 */
	private void addAlertItems (final PfmDataManager.BooleanCallback callback) {

		if (AppUiUtils.isStubEnvironment ((Context) getActivity ( ))) {

			items.add (new PfmCardsAdapter.ListItem (9, PfmUtils.buildSuggestionItem (getActivity ( ), 1)));

			items.add (new PfmCardsAdapter.ListItem (9, PfmUtils.buildSuggestionItem (getActivity ( ), 0)));

			items.add (new PfmCardsAdapter.ListItem (9, PfmUtils.buildSuggestionItem (getActivity ( ), 2, 1L, "A febbraio hai speso " + PfmUtils.formatEuro (300.0f) + " in più rispetto al solito: prova a spendere di meno in questa categoria!")));

			callback.onResult (true);

		} else {

			boolean hasBudget = false;
			boolean hasChallenges = false;

			// Looks only at cards already in items: a budget card of type 0 comes from
			// addSummaryItem, and a challenge card of type 4 from addChallengeItems earlier in the
			// same build.
			for (int i = 0; i < items.size ( ); i++) {
				switch (items.get (i).getViewType ( )) {
					case 0:
						hasBudget = true;
						break;
					case 4:
						hasChallenges = true;
						break;
				}
			}

			// Read once here and captured by the alerts callback below, so that callback uses the
			// value from before the load.
			final boolean budgetAlertShown = PfmDataManager.getInstance ( ).isBudgetAlertShown ( );
			// True while now is before the start of the month plus ten days. If startOfMonth gives
			// the 1st at midnight, the 10th still counts and the 11th does not.
			final boolean earlyInMonth = DateTime.now ( ).isBefore (PfmUtils.startOfMonth (DateTime.now ( )).plusDays (10));

			// Alerts are fetched first only early in the month and while no suggested category
			// name is known, because the third card needs that name. Otherwise the same three
			// rules run on the data already held.
			if (earlyInMonth
					&& PfmDataManager.getInstance ( ).getSuggestedCategoryName ( ) == null) {

				final boolean budgetFound = hasBudget;
				final boolean challengesFound = hasChallenges;

				PfmDataManager.getInstance ( ).loadAlerts ( (isCurrentMonth ? month : null), new PfmDataManager.BooleanCallback ( ) {
					@Override
					public void onResult (boolean success) {

						if (success) {

							// Budget suggestion (card 1): there is no budget card but there are
							// challenges, the budget alert has not been shown, and the preference
							// says the card is due.
							if (!budgetFound && challengesFound && !budgetAlertShown && AppPreferences.getInstance (getActivity ( )).isSuggestCardBudgetDue ( )) {
								items.add (new PfmCardsAdapter.ListItem (9, PfmUtils.buildSuggestionItem (getActivity ( ), 1)));
							}

							// Combined suggestion (card 0), offered only when there is neither a
							// budget card nor a challenge card.
							if (!budgetFound && !challengesFound && AppPreferences.getInstance (getActivity ( )).isSuggestCardBudgetSogliaDue ( )) {
								items.add (new PfmCardsAdapter.ListItem (9, PfmUtils.buildSuggestionItem (getActivity ( ), 0)));
							}

							// Category suggestion (card 2), using the id and name that the alerts
							// load left in PfmDataManager. It needs no challenges and a non-null
							// name.
							if (earlyInMonth && !challengesFound && AppPreferences.getInstance (getActivity ( )).isSuggestCardSogliaDue ( ) && PfmDataManager.getInstance ( ).getSuggestedCategoryName ( ) != null) {
								items.add (new PfmCardsAdapter.ListItem (9, PfmUtils.buildSuggestionItem (getActivity ( ), 2, PfmDataManager.getInstance ( ).getSuggestedCategoryId ( ), PfmDataManager.getInstance ( ).getSuggestedCategoryName ( ))));
							}

							callback.onResult (true);

						} else {

							callback.onResult (false);

						}
					}
				});

			} else {

				if (!hasBudget && hasChallenges && !budgetAlertShown && AppPreferences.getInstance (getActivity ( )).isSuggestCardBudgetDue ( )) {
					items.add (new PfmCardsAdapter.ListItem (9, PfmUtils.buildSuggestionItem (getActivity ( ), 1)));
				}

				if (!hasBudget && !hasChallenges && AppPreferences.getInstance (getActivity ( )).isSuggestCardBudgetSogliaDue ( )) {
					items.add (new PfmCardsAdapter.ListItem (9, PfmUtils.buildSuggestionItem (getActivity ( ), 0)));
				}

				// In this branch earlyInMonth can only be true when a suggested name is already
				// known, because the outer test sent every other early case to the load above.
				if (earlyInMonth && !hasChallenges && AppPreferences.getInstance (getActivity ( )).isSuggestCardSogliaDue ( ) && PfmDataManager.getInstance ( ).getSuggestedCategoryName ( ) != null) {
					items.add (new PfmCardsAdapter.ListItem (9, PfmUtils.buildSuggestionItem (getActivity ( ), 2, PfmDataManager.getInstance ( ).getSuggestedCategoryId ( ), PfmDataManager.getInstance ( ).getSuggestedCategoryName ( ))));
				}

				callback.onResult (true);

			}

		}

	}

	/**
	 * Receives the shared step-state map each time a step is started or completes.
	 */
	public interface LoadStepListener {
		void onStepResult (HashMap<Integer, Integer> stepResult);
	}

	/**
	 * Marks the step pending before starting its request, so a request still running holds the
	 * listener back, then notifies. If a load answers synchronously, its own notification comes
	 * before this one. An unknown step number adds nothing but still notifies.
	 */
	private void runLoadStep (final int step, final HashMap<Integer,Integer> results) {
		switch (step) {
			case 0:
				results.put (step, 0);
				loadSpendingSummary (step, results);
				break;
			case 3:
				results.put (step, 0);
				loadBudgetStep (step, results);
				break;
			case 2:
				results.put (step, 0);
				loadChallengeStep (step, results);
				break;
			case 1:
				results.put (step, 0);
				loadCategoryStep (step, results);
				break;
		}
		stepListener.onStepResult (results);
	}

	/**
	 * Step 0 loads the month. When isCurrentMonth is false, a successful load can be followed by
	 * refreshSpendings, and then that second result decides the step.
	 */
	private void loadSpendingSummary (final int step, final HashMap<Integer,Integer> results) {
		PfmDataManager.getInstance ( ).loadMonth (
						null,
						isCurrentMonth,
						month,
						new PfmDataManager.BooleanCallback ( ) {
							@Override
							public void onResult (boolean success) {
								// The refresh runs only when the current calendar month has no
								// challenges, the date is within the first ten days of the month,
								// and the category-threshold suggestion is due.
								if (success && !isCurrentMonth && PfmDataManager.getInstance ( ).getChallenges (DateTime.now ( ).monthOfYear ( )).size ( ) == 0 && DateTime.now ( ).isBefore (PfmUtils.startOfMonth (DateTime.now ( )).plusDays (10)) && AppPreferences.getInstance (getActivity ( )).isSuggestCardSogliaDue ( )) {
									PfmDataManager.getInstance ( ).refreshSpendings (new PfmDataManager.BooleanCallback ( ) {
										@Override
										public void onResult (boolean success) {
											results.put (step, (success ? 1 : 2));
											stepListener.onStepResult (results);
										}
									});
								} else {
									results.put (step, (success ? 1 : 2));
									stepListener.onStepResult (results);
								}
							}
						}
		);
	}

	/**
	 * Step 3 loads alerts: for the shown month when isCurrentMonth is true, and with a null month
	 * otherwise.
	 */
	private void loadBudgetStep (final int step, final HashMap<Integer, Integer> results) {
		PfmDataManager.getInstance ( ).loadAlerts ((isCurrentMonth ? month : null), new PfmDataManager.BooleanCallback ( ) {
			@Override
			public void onResult (boolean success) {
				results.put (step, (success ? 1 : 2));
				stepListener.onStepResult (results);
			}
		});
	}

	/**
	 * Builds the category card (type 3) from expense groups. In each group, every entry for the
	 * shown month with a non-zero amount becomes a TimedAmount, so one group can contribute more
	 * than one.
	 */
	private void addCategoryItems (ArrayList<PfmDataManager.MonthGroup> monthGroups) {

		ArrayList<PfmCardsAdapter.TimedAmount> unsortedAmounts = new ArrayList<> ( );
		ArrayList<PfmCardsAdapter.TimedAmount> sortedAmounts = new ArrayList<> ( );

		for (int i = 0; i < monthGroups.size ( ); i++) {
			for (int j = 0; j < monthGroups.get (i).getCategories ( ).size ( ); j++) {
				if (PfmUtils.isSameMonthAndYear (((PfmDataManager.MonthAmount) monthGroups.get (i).getCategories ( ).get (j)).getMonth ( ), month) && monthGroups.get (i).getType ( ) == CategoryType.EXPENSES && ((PfmDataManager.MonthAmount) monthGroups.get (i).getCategories ( ).get (j)).getAmount ( ).floatValue ( ) != 0f) {
					unsortedAmounts.add (new PfmCardsAdapter.TimedAmount (monthGroups.get (i).getCategoryId ( ), ((PfmDataManager.MonthAmount) monthGroups.get (i).getCategories ( ).get (j)).getAmount ( ).floatValue ( ), isCurrentMonth));
				}
			}
		}

		// No card is added when no expense entry for the month had a non-zero amount.
		if (unsortedAmounts.size ( ) > 0) {
			Collections.sort (unsortedAmounts, new AmountComparator ( ));
			// Takes the first three after the ascending sort, or fewer if fewer exist.
			for (int i = 0; i < unsortedAmounts.size ( ); i++) {
				if (sortedAmounts.size ( ) < 3) {
					sortedAmounts.add (unsortedAmounts.get (i));
				}
			}
			this.items.add (new PfmCardsAdapter.ListItem (3, new PfmCardsAdapter.TimedAmountList (sortedAmounts)));
		}

	}

	/**
	 * Step 2, run only when isCurrentMonth is true, loads the challenges for the shown month.
	 */
	private void loadChallengeStep (final int step, final HashMap<Integer,Integer> results) {

		PfmDataManager.getInstance ( ).loadChallenges (month, new PfmDataManager.BooleanCallback ( ) {
			@Override
			public void onResult (boolean success) {
				results.put (step, (success ? 1 : 2));
				stepListener.onStepResult (results);
			}
		});
	}

	/**
	 * Step 1 loads the category totals for the shown month, which addSummaryItem reads later
	 * through getCategoryTotals.
	 */
	private void loadCategoryStep (final int step, final HashMap<Integer,Integer> results) {
		PfmDataManager.getInstance ( ).loadCategoryTotals (month, new PfmDataManager.BooleanCallback ( ) {
			@Override
			public void onResult (boolean success) {
				results.put (step, (success ? 1 : 2));
				stepListener.onStepResult (results);
			}
		});
	}

	/**
	 * With isCurrentMonth true, a tile card (type 2) is added only for a non-zero month total, so
	 * a total of 0 gives no summary card. Otherwise any non-null totals give one card: the budget
	 * list (type 0) when the month has budgets, or a chart (type 1) built from the budget and the
	 * current totals.
	 */
	private void addSummaryItem (PfmDataManager.CategoryTotals totals) {
		if (isCurrentMonth) {
			// Reads getCategoryTotals(month) again instead of using the parameter; loadMonthData
			// passes the result of that same call.
			if (totals != null && PfmDataManager.getInstance ( ).getCategoryTotals (month).getTotal ( ) != 0f) {
				items.add (new PfmCardsAdapter.ListItem (2, new PfmCardsAdapter.TileSize (totals.getTotal ( ), totals.getBudget ( ))));
				AdobeTracker.getInstance ( ).track (AppPages.pfmPreviousMonthSummary);
			}
		} else {
			if (totals != null) {
				if (PfmDataManager.getInstance ( ).getBudgets (month) != null && PfmDataManager.getInstance ( ).getBudgets (month).size ( )>0) {
					items.add (new PfmCardsAdapter.ListItem (0, PfmDataManager.getInstance ( ).getBudgets (month)));
					AdobeTracker.getInstance ( ).track (AppPages.pfmCurrentMonthSummary);
				} else {
					items.add (new PfmCardsAdapter.ListItem (1, new PfmCardsAdapter.ChartSize (totals.getBudget ( ), PfmDataManager.getInstance ( ).getCurrentTotals ( ).getTotal ( ))));
					AdobeTracker.getInstance ( ).track (AppPages.pfmCurrentMonthSummary);
				}
			}
		}
	}

	/**
	 * Adds the transaction card (type 8) when the current month summary has a non-zero amount and
	 * its month matches the shown one.
	 */
	private void addBudgetItem () {
		if (PfmDataManager.getInstance ( ).getCurrentMonthSummary ( ) != null) {
			PfmDataManager.MonthSummary currentSummary = PfmDataManager.getInstance ( ).getCurrentMonthSummary ( );
			if (currentSummary != null && currentSummary.getAmount ( ) != 0f && PfmUtils.isSameMonthAndYear (currentSummary.getMonth ( ).monthOfYear ( ), month)) {
				items.add (new PfmCardsAdapter.ListItem (8, new PfmCardsAdapter.Transaction (currentSummary.getId ( ), currentSummary.getDate ( ), currentSummary.getDescription ( ), currentSummary.getAmount ( ), currentSummary.getMonth ( ))));

			}
		}
	}

	/**
	 * Builds the comparison card (type 7) by sorting expense categories into high, low and middle
	 * groups, using the ratio of this month's amount to the entry's total.
	 */
	private void addTopCategories (ArrayList<PfmDataManager.MonthGroup> monthGroups) {

		if (monthGroups != null && monthGroups.size ( ) > 0) {

			ArrayList<CategoryRatio> ratios = new ArrayList<> ( );

			for (int i = 0; i < monthGroups.size ( ); i++) {

				if (monthGroups.get (i).getType ( ) == CategoryType.EXPENSES) {

					float amount = 0;
					float total = 0;

					// If several entries match the shown month, the values of the last one are
					// used.
					for (int j = 0; j < monthGroups.get (i).getCategories ( ).size ( ); j++) {
						if (PfmUtils.isSameMonthAndYear (month, ((PfmDataManager.MonthAmount) monthGroups.get (i).getCategories ( ).get (j)).getMonth ( ))) {
							total = ((PfmDataManager.MonthAmount) monthGroups.get (i).getCategories ( ).get (j)).getTotal ( ).floatValue ( );
							amount = ((PfmDataManager.MonthAmount) monthGroups.get (i).getCategories ( ).get (j)).getAmount ( ).floatValue ( );
						}
					}

					// When both values are zero the category is skipped. A zero total with a
					// non-zero amount gives an infinite ratio, which goes to highs; a zero amount
					// gives 0, which goes to lows.
					if (amount != 0f || total != 0f) {
						// Amount 120 with total 100 gives 1.2 (high), 80 with 100 gives 0.8 (low),
						// and 100 with 100 gives 1.0 (middle).
						float ratio = (amount / total);
						ratios.add (new CategoryRatio (monthGroups.get (i).getCategoryId ( ), Math.abs (ratio)));
					}


				}
			}

			Collections.sort (ratios, new RatioComparator ( ));

			ArrayList<String> lows = new ArrayList<> ( );
			ArrayList<String> highs = new ArrayList<> ( );
			ArrayList<String> mids = new ArrayList<> ( );

			for (int i = 0; i < ratios.size ( ); i++) {

				// The float ratios are widened to double here. A ratio stored as 1.1f is slightly
				// above 1.1 and counts as high, and 0.9f is slightly below 0.9 and counts as low.
				if (ratios.get (i).getRatio ( ) > 1.1) {
					highs.add (PfmUtils.getCategoryName (getActivity ( ), ratios.get (i).getCategoryId ( )));
				} else if (ratios.get (i).getRatio ( ) < 0.9) {
					lows.add (PfmUtils.getCategoryName (getActivity ( ), ratios.get (i).getCategoryId ( )));
				} else {
					mids.add (PfmUtils.getCategoryName (getActivity ( ), ratios.get (i).getCategoryId ( )));
				}

			}

			// Highs were added in ascending order, so reversing puts the largest increase first;
			// lows and mids stay ascending.
			Collections.reverse (highs);

			// All three groups are empty only when no category produced a ratio.
			if (highs.size ( ) > 0 || lows.size ( ) > 0 || mids.size ( ) > 0) {
				items.add (new PfmCardsAdapter.ListItem (7, new PfmCardsAdapter.LabelGroups (lows, highs, mids)));
			}
		}
	}

	/**
	 * Adds the challenge card (type 4) only when the month's list is non-null and non-empty;
	 * addGoalItems does the same for goals (type 5).
	 */
	private void addChallengeItems () {

		//aggiungiamo la lista di challenges agli items
		if (PfmDataManager.getInstance ( ).getChallenges (month) != null && PfmDataManager.getInstance ( ).getChallenges (month).size ( ) > 0) {
			items.add (new PfmCardsAdapter.ListItem (4, PfmDataManager.getInstance ( ).getChallenges (month)));
		}
	}

	private void addGoalItems () {
		//aggiungiamo la lista di obiettivi agli items
		if (PfmDataManager.getInstance ( ).getGoals (month) != null && PfmDataManager.getInstance ( ).getGoals (month).size ( ) > 0) {
			items.add (new PfmCardsAdapter.ListItem (5, PfmDataManager.getInstance ( ).getGoals (month)));
		}
	}

	/**
	 * Hides the progress bar first. A non-empty list is then sorted by view type and stored with
	 * saveItems under the month; a null or empty list is shown without being cached.
	 */
	private void setupAdapter (ArrayList<PfmCardsAdapter.ListItem> items) {

		setProgressVisible (true);

		if (items != null && items.size ( ) > 0) {
			Collections.sort (items, new ItemTypeComparator ( ));
			PfmDataManager.getInstance ( ).saveItems (month, items);
		}

		// The adapter and its listeners are built again whenever a different list is given.
		// Calls with the same list just notify it, so the analytics below are sent once per adapter.
		if (adapter != null && items == adapterItems) {
			adapter.notifyDataSetChanged ( );
		} else {
			adapter = new PfmCardsAdapter (getActivity ( ),  items);
			adapterItems = items;
			LinearLayoutManager mLayoutManager = new LinearLayoutManager (getContext ( ));
			rv_spese.setLayoutManager (mLayoutManager);
			rv_spese.setAdapter (adapter);
			rv_spese.setHasFixedSize (true);

			// Dispatches on the card's view type; the payload is whatever the adapter supplies for
			// that card.
			adapter.setCardListener (new PfmCardsAdapter.OnCardClickListener ( ) {
				@Override
				public void onCardClick (int type, Object payload) {

					switch (type) {
						// Only a non-empty list whose first element is a MyZalvovioBudget opens the
						// budget screen; any other non-null payload does nothing.
						case 0:
							if (payload != null) {
								Intent intentbudget = new Intent (getActivity ( ), BudgetActivity.class);
								// tipoflusso 1 is used here and in onItemAction when existing
								// budgets are passed in, and 0 when a budget is to be created.
								intentbudget.putExtra ("tipoflusso", 1);
								if (payload instanceof ArrayList) {
									if (((ArrayList) payload).size ( ) > 0 && (((ArrayList) payload).get (0) instanceof MyZalvovioBudget)) {
										ArrayList<MyZalvovioBudget> budgets = new ArrayList<MyZalvovioBudget> ( );
										budgets = (ArrayList) payload;
										intentbudget.putExtra ("zalvovio_budget", budgets);
										startActivity (intentbudget);
										getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right,
														R.anim.animation_slide_out_left);

									}
								}
								break;
							}
							// senza dati prosegue come le card di riepilogo
						case 1:
						case 2:

							// Opened only after loadTotals succeeds. The loading dialog covers the
							// request, and a failure shows a connection error instead.
							final Intent intent = new Intent (getActivity ( ), AndamentoActivity.class);
							intent.putExtra ("mese_selezionato", month);

							DialogUtils.showLoading (getActivity ( ));

							PfmDataManager.getInstance ( ).loadTotals (new PfmDataManager.BooleanCallback ( ) {
								@Override
								public void onResult (boolean success) {

									DialogUtils.hideLoading ( );

									if (success) {

										startActivity (intent);
										getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right,
														R.anim.animation_slide_out_left);

									} else {

										DialogUtils.showConnectionError (getActivity ( ),null);

									}
								}
							});

							break;

                        // In the stub environment the goals screen receives chart items built from
                        // the month's challenges instead of the goals list.
                        case 5:
                            Intent intentobiettivi = new Intent(getActivity(), ObiettiviActivity.class);
                            intentobiettivi.putExtra("position", 0);
                            if (AppUiUtils.isStubEnvironment ((Context) getActivity ( ))) {
                                intentobiettivi.putExtra("zalvovio_challenge_list", PfmUtils.buildChartItems (PfmDataManager.getInstance ( ).getChallenges (month), true, month.getDateTime ( )));
                            }else {
                                intentobiettivi.putExtra("zalvovio_challenge_list", PfmDataManager.getInstance ( ).getGoals (month));
                            }
                            startActivity(intentobiettivi);
                            getActivity().overridePendingTransition(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
                            break;
						case 4:

							// With challenges already held, the screen opens at once and receives
							// the card's list when it is an ArrayList. Otherwise the month is
							// loaded first and the list is read after that.
							if (PfmDataManager.getInstance ( ).getChallenges (month) != null && PfmDataManager.getInstance ( ).getChallenges (month).size ( ) > 0) {
								Intent intentsoglie = new Intent (getActivity ( ), SoglieActivity.class);
								intentsoglie.putExtra ("tipoflusso", 1);
								if (payload instanceof ArrayList) {
									intentsoglie.putExtra ("zalvovio_challenge_list", (Serializable) payload);
								}
								startActivity (intentsoglie);
								getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right,
												R.anim.animation_slide_out_left);
							}else {

								PfmDataManager.getInstance ( ).loadMonth (null, isCurrentMonth, month, new PfmDataManager.BooleanCallback ( ) {

									@Override
									public void onResult (boolean success) {

										if (success) {

											Intent intentsoglie = new Intent (getActivity ( ), SoglieActivity.class);
											intentsoglie.putExtra ("tipoflusso", 1);
											intentsoglie.putExtra ("zalvovio_challenge_list", PfmDataManager.getInstance ( ).getChallenges (month));
											startActivity (intentsoglie);
											getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right,
															R.anim.animation_slide_out_left);

										} else {
											DialogUtils.showConnectionError (getActivity ( ), null);
										}
									}
								});
							}

							break;

						case 7:

							List catSpese = new ArrayList<> ( );

							// Collects the expense category ids that have a non-zero total for the
							// shown month. An empty result triggers one alerts load and a second
							// pass before the code gives up with a connection error.
							for (int i = 0; i < PfmDataManager.getInstance ( ).getCategoryIds (CategoryType.EXPENSES).size ( ); i++) {
								if (PfmDataManager.getInstance ( ).getCategoryTotal (((Long) PfmDataManager.getInstance ( ).getCategoryIds (CategoryType.EXPENSES).get (i)).longValue ( ), month) != 0f) {
									catSpese.add (PfmDataManager.getInstance ( ).getCategoryIds (CategoryType.EXPENSES).get (i));
								}
							}

							if (catSpese.size ( ) == 0) {

								DialogUtils.showLoading (getActivity ( ));

								PfmDataManager.getInstance ( ).loadAlerts (month, new PfmDataManager.BooleanCallback ( ) {
									@Override
									public void onResult (boolean success) {

										DialogUtils.hideLoading ( );

										if (success) {

											// catSpese is still empty at this point, so the second
											// pass starts from nothing.
											for (int i = 0; i < PfmDataManager.getInstance ( ).getCategoryIds (CategoryType.EXPENSES).size ( ); i++) {
												if (PfmDataManager.getInstance ( ).getCategoryTotal (((Long) PfmDataManager.getInstance ( ).getCategoryIds (CategoryType.EXPENSES).get (i)).longValue ( ), month) != 0f) {
													catSpese.add (PfmDataManager.getInstance ( ).getCategoryIds (CategoryType.EXPENSES).get (i));
												}
											}

											if (catSpese.size ( ) == 0) {
												DialogUtils.showConnectionError (getActivity ( ), null);
											} else {
												Intent intentcategorie = new Intent (getActivity ( ), PfmConfrontaCategorieActivity.class);
												intentcategorie.putExtra ("mese", month);
												startActivity (intentcategorie);
												getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
											}
										} else {
											DialogUtils.showConnectionError (getActivity (), null);
										}
									}
								});

							} else {
								Intent intentcategorie = new Intent (getActivity ( ), PfmConfrontaCategorieActivity.class);
								intentcategorie.putExtra ("mese", month);
								startActivity (intentcategorie);
								getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
							}
							break;

						case 3:
							Intent intentuscite = new Intent (getActivity ( ), PfmUsciteActivity.class);
							intentuscite.putExtra ("mese_selezionato", month);

							// Loads first when there is no last update, the last update falls in
							// an earlier month, there is no budget, or the current total equals
							// -1f. Otherwise the screen opens straight away.
							if (PfmDataManager.getInstance ( ).getLastUpdate ( ) == null || PfmUtils.startOfMonth (PfmDataManager.getInstance ( ).getLastUpdate ( ).getDateTime ( )).isBefore (PfmUtils.startOfMonth (DateTime.now ( )))
											|| PfmDataManager.getInstance ( ).getBudget ( ) == null || PfmDataManager.getInstance ( ).getCurrentTotals ( ).getTotal ( ) == -1f) {

								DialogUtils.showLoading (getActivity ( ));

								PfmDataManager.getInstance ( ).loadTotals (new PfmDataManager.BooleanCallback ( ) {
									@Override
									public void onResult (boolean success) {

										if (success) {

											// If the budget is not current after the totals load,
											// the budget container is loaded as well, and the
											// dialog is hidden only after that second request.
											if (PfmUtils.isBudgetCurrent ( )) {

												DialogUtils.hideLoading ( );
												// Every path that reaches the expenses screen opens
												// it with request code 3334.
												startActivityForResult (intentuscite, 3334);
												getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right,
																R.anim.animation_slide_out_left);
											} else {

												PfmDataManager.getInstance ( ).loadBudgetContainer (new PfmDataManager.BooleanCallback ( ) {
													@Override
													public void onResult (boolean success) {

														DialogUtils.hideLoading ( );

														if (success) {
															startActivityForResult (intentuscite, 3334);
															getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right,
																			R.anim.animation_slide_out_left);

														} else {

															DialogUtils.showConnectionError (getActivity ( ), null);
														}
													}
												});
											}

										} else {

											DialogUtils.hideLoading ( );

											DialogUtils.showConnectionError (getActivity ( ), null);

										}
									}
								});

							} else {

								startActivityForResult (intentuscite, 3334);
								getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right,
												R.anim.animation_slide_out_left);

							}

							break;

						case 8:

							// A Transaction payload opens that transaction's detail once it is
							// fetched. Any other payload opens the filtered list of the month's
							// expenses, titled with the month name in Italian.
							if (payload instanceof PfmCardsAdapter.Transaction) {
								PfmDataManager.getInstance ( ).fetchTransaction (((PfmCardsAdapter.Transaction) payload).id, new PfmDataManager.TransactionCallback ( ) {
									@Override
									public void onTransactionLoaded (boolean success, ZalvovioTransaction transaction, ArrayList<ZalvovioTransaction> childTransactions) {

										DialogUtils.hideLoading ( );

										if (success) {
											openTransactionDetail (transaction, childTransactions);
										} else {
											DialogUtils.showConnectionError (getActivity ( ), null);
										}
									}
								});
							} else {
								Intent intentfiltri = new Intent (getActivity ( ), MainFiltriCatHashActivity.class);
								intentfiltri.putExtra ("nomefiltro_da_visualizzare", "Spese di " + month.getAsText (Locale.ITALIAN));
								intentfiltri.putExtra ("mese_scelto_jodadatetimeproperty", month);
								intentfiltri.putExtra ("categoria_o_hashtag", 5);
								startActivity (intentfiltri);
								getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right,
												R.anim.animation_slide_out_left);
							}

							break;

						case 9:

							// The suggestion card's own type picks the screen: 1 creates a budget
							// (tipoflusso 0), 0 creates a goal, and 2 opens thresholds (tipoflusso
							// 4) for the suggested category.
							if (payload instanceof PfmCardsAdapter.PfmCardData) {

								switch (((PfmCardsAdapter.PfmCardData) payload).getType ( )) {

									case 1:
										startActivity (new Intent (getActivity ( ), BudgetActivity.class).putExtra ("tipoflusso", 0));
										getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right,
														R.anim.animation_slide_out_left);
										break;

									case 0:
										startActivity (new Intent (getActivity ( ), PfmCreaObiettivoActivity.class));

										getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right,
														R.anim.animation_slide_out_left);
										break;

									case 2:

										startActivity (new Intent (getActivity ( ), SoglieActivity.class).putExtra ("tipoflusso", 4).putExtra ("categoria_scelta", PfmDataManager.getInstance ( ).getSuggestedCategoryId ( )));
										getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right,
														R.anim.animation_slide_out_left);
										break;

								}
							}

							break;

					}

				}
			});

			// Refreshes the month's data before leaving, then opens thresholds or goals at the
			// chosen segment. The list extra is set only when id is an ArrayList.
			adapter.setSegmentListener (new PfmCardsAdapter.OnSegmentSelectedListener ( ) {
				@Override
				public void onSegmentSelected (Object id, int segment, boolean isChallengeOnly) {

					PfmDataManager.getInstance ( ).refresh (month);

					if (isChallengeOnly) {
						Intent intent = new Intent (getActivity ( ), SoglieActivity.class);
						intent.putExtra ("tipoflusso", 1);
						intent.putExtra ("position", segment);
						if (id instanceof ArrayList) {
							intent.putExtra ("zalvovio_challenge_list", (Serializable) id);
						}
						startActivity (intent);
						getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);

					} else {
						Intent intent = new Intent (getActivity ( ), ObiettiviActivity.class);
						intent.putExtra ("position", segment);
						if (id instanceof ArrayList) {
							intent.putExtra ("zalvovio_challenge_list", (Serializable) id);
						}
						startActivity (intent);
						getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
					}
				}
			});

			// Shows the labels from getActionLabels and hands the chosen index to onItemAction
			// with the same type and payload, so both methods must keep their labels and cases in
			// the same order.
			adapter.setMenuListener (new PfmCardsAdapter.OnMenuClickListener ( ) {
				@Override
				public void onMenuClick (final int type, final Object payload) {
					new MaterialDialog.Builder (getActivity ( ))
							.items (
									getActionLabels (type))
							.itemsCallback (new MaterialDialog.ListCallback ( ) {
								@Override
								public void onSelection (MaterialDialog dialog, View view, int which, CharSequence text) {
									onItemAction (type, which, payload);
									dialog.dismiss ( );
								}
							})
							.negativeText (R.string.annulla)
							.show ( );
				}
			});

			// Sent only when a new adapter is built, with values read from its cards; for example
			// soglie_impostate is the number of type 4 cards.
			AnalyticsTracker.track (
					"PFM/le_tue_spese.app",
					"le tue spese",
					AnalyticsTracker.EventType.SCREEN_VIEW,
					new StringPair ("DCSext.appversion", "1.0"),
					new StringPair ("DCSext.App_BP_PFM_mese", month.getAsText (Locale.ITALIAN)),
					new StringPair ("DCSext.App_BP_PFM_riepilogo", String.valueOf (adapter.hasItemOfType (2))),
					new StringPair ("DCSext.App_BP_PFM_budget_impostato", String.valueOf (adapter.hasItemOfType (0))),
					new StringPair ("DCSext.App_BP_PFM_soglie_impostate", String.valueOf (adapter.getSizeOfType (4))),
					new StringPair ("WT.cg_n", "PFM")
			);

		}
	}

	/**
	 * Handles a menu choice, and refresh(month) runs first for every type and index, including
	 * ones that then do nothing. For type 0, index 0 edits the budget and 1 opens notification
	 * settings; for type 1, index 0 creates a budget and 1 opens notification settings.
	 */
	void onItemAction (int type, int which, Object payload) {

		PfmDataManager.getInstance ( ).refresh (month);


		switch (type) {

			case 0://budget
				switch (which) {

					case 0: //Modifica

						Intent intent = new Intent (getActivity ( ), BudgetActivity.class);
						intent.putExtra ("tipoflusso",1);
						// The budget screen opens only when the payload is a non-empty list whose
						// first element is a MyZalvovioBudget; otherwise nothing opens.
						if (payload instanceof ArrayList) {
							if (((ArrayList) payload).size ( ) > 0 && (((ArrayList) payload).get (0) instanceof MyZalvovioBudget)) {
								ArrayList<MyZalvovioBudget> budgets = new ArrayList<MyZalvovioBudget> ( );
								budgets = (ArrayList) payload;
								intent.putExtra ("zalvovio_budget", budgets);
								startActivity (intent);
								getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
							}
						}

						break;

					case 1: //Gestisci notifiche
						startActivity (new Intent (getActivity ( ), NotifichePreferitoActivity.class));
						getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right,
										R.anim.animation_slide_out_left);
						break;
				}

				break;

			case 1://nessun budget
				switch (which) {

					case 0: //Crea

						Intent intent = new Intent (getActivity ( ), BudgetActivity.class);
						intent.putExtra ("tipoflusso", 0);
						startActivity (intent);
						getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right,
										R.anim.animation_slide_out_left);

						break;

					case 1: //Gestisci notifiche
						startActivity (new Intent (getActivity ( ), NotifichePreferitoActivity.class));
						getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right,
										R.anim.animation_slide_out_left);
						break;
				}

				break;

		}

	}

	/**
	 * Labels for the menu of type 0 (budget set) and type 1 (no budget); any other type gets an
	 * empty list.
	 */
	List<String> getActionLabels (int type) {
		List<String> labels = new ArrayList<String> ( );
		switch (type) {

			case 0:
				labels.add (getString (R.string.pfm_modifica_budget));
				labels.add (getString (R.string.pfm_gestisci_notifiche));
				break;

			case 1:
				labels.add (getString (R.string.pfm_crea_budget_feed));
				labels.add (getString (R.string.pfm_gestisci_notifiche));
				break;

		}
		return labels;
	}

	/**
	 * Opens the detail screen only when the category looked up from the transaction's category id
	 * has a name; otherwise it returns without any message. The transaction and its children
	 * travel together in one MovimentoFull under EXTRA_DETTAGLIOMOVIMENTO.
	 */
	private void openTransactionDetail (@NonNull ZalvovioTransaction transaction, @Nullable ArrayList<ZalvovioTransaction> childTransactions) {

		if (PfmUtils.findCategoryById (transaction.getCategoryId ( ).longValue ( ), true).getName ( ) == null)
			return;

		Intent intent = new Intent (getActivity ( ), DettaglioMovimentoActivity.class);
		MovimentoFull movimento = new MovimentoFull ( );
		movimento.setZalvovioTransaction (transaction);
		movimento.setZalvovioTransactionChilds (childTransactions);
		Bundle b = new Bundle ( );
		b.putSerializable ("EXTRA_DETTAGLIOMOVIMENTO", movimento);
		intent.putExtras (b);
		startActivity (intent);
		getActivity ( ).overridePendingTransition (R.anim.animation_slide_in_right,
						R.anim.animation_slide_out_left);
	}

}
