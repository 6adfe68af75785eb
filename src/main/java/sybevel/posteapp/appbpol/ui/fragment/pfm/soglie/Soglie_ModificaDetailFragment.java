/*
 * Shows one threshold challenge as a pager page and handles the edit, delete and create-new
 * actions raised by its SogliaCustomView. On each resume it reads the "position" argument, takes
 * that entry from the host SoglieActivity's challenge list and fills the custom view, passing
 * itself as the action listener. Edit shows only an alert for recurring challenges; otherwise it
 * opens Soglie_ImpostaFragment, loading PFM data first when nothing is cached. Delete asks for
 * confirmation, deletes the challenge remotely, flags PfmDataManager and finishes the activity.
 * The host must be attached before onResume, since both resume and delete dereference it.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.soglie;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvovio.sdk.models.challenges.ZalvovioChallenge;
import com.zalvovio.sdk.providers.tasks.Continuation;
import com.zalvovio.sdk.providers.tasks.Task;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioChallenge;
import sybevel.posteapp.appbpol.ui.activity.pfm.SoglieActivity;
import sybevel.posteapp.appbpol.ui.view.pfm.SogliaCustomView;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * Serves both as a pager page, reached through TabSelectionListener, and as the action listener
 * that onResume hands to SogliaCustomView.
 */
public class Soglie_ModificaDetailFragment extends BaseFragment implements Soglie_ModificaMainFragment.TabSelectionListener,
		SogliaCustomView.SogliaActionListener {

	private static final String TAG = Soglie_ModificaDetailFragment.class.getSimpleName();

	/**
	 * Null until the first onResume; edit and delete both test its recurring interval, so neither
	 * action works before the view has been filled.
	 */
	private MyZalvovioChallenge challenge;

	@BindView(R.id.budget_customview)
	SogliaCustomView budget_customview;

	@BindString(R.string.no)
	String mStringNo;

	@BindString(R.string.delete)
	String mStringElimina;

	@BindString(R.string.pfm_soglie_alertelimina_title)
	String mStringAlertEliminaTitle;

	@BindString(R.string.pfm_soglie_alertelimina_title_recurring)
	String mStringAlertEliminaTitleRecurring;

	/**
	 * Copied from the "position" argument in onResume and used by onEliminaClick to pick the entry
	 * to delete, so delete relies on onResume having run first.
	 */
	private int position;

	/**
	 * Set only when the host is a SoglieActivity; onResume and onEliminaClick use it without a
	 * null check, so the fragment needs that host.
	 */
	private SoglieActivity activity;

	@Nullable
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_pfm_soglie_modifica_detail;
	}

	@Override
	public void onTabSelected(Context context, int position) {
		// Nothing to refresh when this page becomes visible
	}

	@Override
	public boolean handleArguments(Bundle arguments) {
		return false;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		AppLog.verbose(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof SoglieActivity) {
			activity = (SoglieActivity) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.verbose(TAG, "onCreateView");
		super.onCreateView(inflater, container, savedInstanceState);
		// rootView is produced by super.onCreateView, so binding must come after that call; it
		// fills budget_customview and the four strings.
		ButterKnife.bind(this, rootView);

		// Both screen-view events are sent every time the view is created, not once per fragment
		// instance.
		AdobeTracker.getInstance().track(AppPages.pfmThresholdGoal);
		AnalyticsTracker.track("PFM/obiettivo_soglia.app", "obiettivo soglia", AnalyticsTracker.EventType.SCREEN_VIEW,
				new StringPair("DCSext.appversion", "1.0"),
				new StringPair("WT.cg_n", "PFM"));
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		AppLog.verbose(TAG, "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		AppLog.verbose(TAG, "onResume");
		super.onResume();
		// Re-read on every resume so the view shows the current entry of the activity's list, for
		// example when coming back from the edit screen.
		position = getArguments().getInt("position");
		challenge = (MyZalvovioChallenge) activity.getChallenges().get(position);

		// Passing this makes the custom view call onModificaClick, onEliminaClick and
		// onCreaDiNuovoClick here.
		budget_customview.setData(challenge, this);
	}

	@Override
	public void onDestroyView() {
		AppLog.verbose(TAG, "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onModificaClick() {
		AppLog.verbose(TAG, "onEditClick");
		// A non-null recurring interval marks a recurring threshold; it cannot be edited from
		// here, so only the alert is shown and nothing is opened.
		if (challenge.getTypeData().getRecurringInterval()!=null) {
			DialogUtils.showSimpleMessage(
					getContext(),
					getResources().getString(R.string.pfm_soglia_alert),
					getResources().getString(R.string.pfm_soglia_modifica_ricorrente));
		}
		else {
			// With cached PFM data the edit screen opens at once; the callback below builds the
			// same bundle after loading.
			if (PfmDataManager.getInstance().getCachedData() != null) {

				Bundle loBundle = new Bundle();
				Soglie_ImpostaFragment loFragment = new Soglie_ImpostaFragment();
				// position falls back to 0 when there are no arguments; categoria_scelta gets
				// Bundle's default of 0 when the key is absent; updateChallenge is always true on
				// this path.
				loBundle.putInt("position", (getArguments() != null ? getArguments().getInt("position", 0) : 0));
				loBundle.putLong("categoria_scelta", getArguments().getLong("categoria_scelta"));
				loBundle.putBoolean("updateChallenge", true);
				loFragment.setArguments(loBundle);
				FragmentNavigator
						.replaceFragmentAnimated(getActivity(), R.id.container, Soglie_ImpostaFragment.class.getName(), loFragment,
								true);
				return;
			}

			// Data not cached yet: load it first, then open the edit screen
			DialogUtils.showLoading(getActivity());
			// A false pbHide hides the loader and does nothing else, so the user stays on this
			// page with no message.
			PfmDataManager.getInstance().loadData(new PfmDataManager.BooleanCallback() {
				@Override
				public void onResult(boolean pbHide) {
					DialogUtils.hideLoading();
					if (pbHide) {

						Bundle loBundle = new Bundle();
						Soglie_ImpostaFragment loFragment = new Soglie_ImpostaFragment();
						loBundle.putInt("position", (getArguments() != null ? getArguments().getInt("position", 0) : 0));
						loBundle.putLong("categoria_scelta", getArguments().getLong("categoria_scelta"));
						loBundle.putBoolean("updateChallenge", true);
						loFragment.setArguments(loBundle);
						FragmentNavigator
								.replaceFragmentAnimated(getActivity(), R.id.container, Soglie_ImpostaFragment.class.getName(), loFragment,
										true);
					}
				}
			});
		}
	}

	@Override
	public void onEliminaClick() {
		AppLog.verbose(TAG, "onDeleteClick");
		// Taken at click time from the position saved in onResume, so the confirm callback deletes
		// the entry that was shown when delete was pressed.
		final MyZalvovioChallenge selected = (MyZalvovioChallenge) activity.getChallenges().get(position);

		// The message depends on the same recurring-interval test as edit, so recurring thresholds
		// get their own warning text.
		DialogUtils.showConfirmDialog(activity,
				getString(R.string.avviso),
				challenge.getTypeData().getRecurringInterval()!=null ? mStringAlertEliminaTitleRecurring : mStringAlertEliminaTitle,
				mStringElimina,
				mStringNo,
				new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						// The conversion event is sent before the stub check, so it is recorded
						// even when a stub environment skips the real delete.
						AnalyticsTracker.track("PFM/soglia_in_corso/elimina.app", "elimina soglia", AnalyticsTracker.EventType.CONVERSION_EVENT,
								new StringPair("DCSext.appversion", "1.0"),
								new StringPair("WT.conv", "Soglia eliminata"));
						if (AppUiUtils.isStubEnvironment(getActivity()))
							return;

						// A null entry in the list skips the delete without any feedback.
						if (selected != null) {
							DialogUtils.showLoading(activity);

							// When the delete succeeds, the PFM data is flagged for refresh and
							// listeners are notified. Then the host activity is finished, and only
							// after that is the loading dialog hidden. A failed delete shows a
							// connection error.
							ZalvovioChallenge.delete(selected.getId()).getTask().continueWith(new Continuation<Void, Object>() {
								@Override
								public Object then(Task<Void> task) throws Exception {
									// On failure the activity stays open and the loader is hidden
									// before the error is shown.
									if (task.isFaulted()) {
										DialogUtils.hideLoading();
										DialogUtils.showConnectionError(activity, null);
										return null;
									}
									AppLog.debug(TAG, "Challenge ELIMINATA");
									// Both flags are set before finish(), so they are already in
									// place when the activity closes.
									PfmDataManager.getInstance().setRefreshNeeded(true);
									PfmDataManager.getInstance().setChallengesUpdated(true);
									getActivity().finish();
									DialogUtils.hideLoading();
									return null;
								}
							});
						}
					}
				},
				new MaterialDialog.SingleButtonCallback() {
					// Choosing No runs no code of its own.
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

					}
				}

		);
	}

	@Override
	public void onCreaDiNuovoClick() {
		AppLog.verbose(TAG, "onNewClick");

		Bundle loBundle = new Bundle();
		// This screen receives the index under "posizione", not "position", with the same fallback
		// of 0, and gets no other keys.
		loBundle.putInt("posizione", (getArguments() != null ? getArguments().getInt("position", 0) : 0));

		Soglie_RiepilogoFragment loFragment = new Soglie_RiepilogoFragment();
		loFragment.setArguments(loBundle);

		FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, Soglie_RiepilogoFragment.class.getName(), loFragment, true);
	}


}
