/*
 * Drives the notification settings screen, where the user turns this device into the preferred one
 * and picks which options to set up. After an optional PFM data load, it fills a RecyclerView with
 * the host activity's options, refreshes the wallet, and then switches the top texts and button
 * between the preferred and not-preferred layouts. Making the device preferred runs a chain: fetch
 * a challenge, open ModificaImpostazionePosteIdActivity for request code 1004, sign the stored
 * challenge with the returned value, send it through ServiceRequests.setDevicePreferito, then
 * refresh the wallet and redraw. Without a wallet, the button instead activates the only
 * instrument directly, or opens StrumentoPagamentoActivity for request code 100. Most methods call
 * through the activity field set in onAttach, so the fragment needs a NotifichePreferitoActivity
 * as its host.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.notifiche;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.pfm.Opzione;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequest;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.NotifichePreferitoActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.ModificaImpostazionePosteIdActivity;
import sybevel.posteapp.appbpol.ui.adapter.pfm.OpzioneAdapter;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks.StatusCodeCallback;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

public class NotifichePreferitoFragment extends BaseFragment {

    private static final String TAG = NotifichePreferitoFragment.class.getSimpleName();

    @BindView(R.id.tv_preferito1)
    CustomTextView mTvPreferito1;
    @BindView(R.id.tv_preferito2)
    CustomTextView mTvPreferito2;
    @BindView(R.id.bt_set_preferito)
    CustomDrawMeButton mBtPreferito;
    @BindView(R.id.bt_abilita_tutte)
    CustomDrawMeButton mBtAbilitaTutte;
    @BindView(R.id.ll_top_container)
    LinearLayout mTopContainer;
    @BindView(R.id.ll_bottom_container)
    LinearLayout mBottomContainer;
    @BindView(R.id.container_bottom)
    LinearLayout mBtnContainer;

    /**
     * Created in setupOptionsList. The preferred branch of updatePreferitoState calls into it, so
     * that branch must not run before the list has been set up.
     */
    private OpzioneAdapter optionsAdapter;
    /**
     * Stays null if the host is any other activity type. onResume, the adapter setup and the
     * dialogs all use it.
     */
    private NotifichePreferitoActivity activity;
    // challenge received before opening the Poste ID screen, signed on return
    private String posteId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof NotifichePreferitoActivity) {
            activity = (NotifichePreferitoActivity)context;
        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView comes from the base class call above, so binding must follow it for the
        // annotated views to be found.
        ButterKnife.bind(this, rootView);

        AdobeTracker.getInstance().track(AppPages.pfmNotificationSettings);

        String appVersionNumber = "13.5.7";
        AnalyticsTracker.track("PFM/impostazioni/notifiche.app",
				"impostazioni-notifiche",
				AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", appVersionNumber),
				new StringPair("WT.cg_n", "PFM")
        );

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view and its bindings exist, because setupOptionsList and
        // the state updates touch bound views.
        checkSessionAndLoad();
    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
		// Runs on every resume, so the toolbar title comes back after returning from the details
		// fragment or from a started activity.
		activity.setupBackToolbar(getResources().getString(R.string.pfm_notifiche_title));
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_notifiche_preferito;
    }

    /**
     * With a non-zero libretti count, it shows a loader and reloads PFM data; on success the
     * activity applies subscriptions first. With a zero count the list is built at once. The list
     * is built whether the load succeeds or fails, so a failed load still shows the options.
     */
    private void checkSessionAndLoad() {
		if (PfmDataManager.getInstance().getLibrettiCount() != 0) {
			DialogUtils.showLoading(activity);
			PfmDataManager.getInstance().load(getActivity(), new PfmDataManager.BooleanCallback() {
				@Override
				public void onResult(boolean success) {
					DialogUtils.hideLoading();
					if (success)
						activity.applySubscriptions();
					setupOptionsList();
				}
			});
		} else
			setupOptionsList();
    }

    /**
     * The adapter starts from the current preferred flag. updateVisibility runs right away with
     * the wallet state as it stands now, while refreshDeviceState waits for the asynchronous
     * wallet refresh. So the top section shows the refreshed wallet, and the bottom section may
     * show the earlier state until a later update.
     */
    private void setupOptionsList() {
        RecyclerView recycler = rootView.findViewById(R.id.rv_options);
        optionsAdapter = new OpzioneAdapter(
				activity.getOptions(),
				getContext(),
				isDevicePreferito()
		);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(optionsAdapter);
        optionsAdapter.setListener(new OpzioneAdapter.OpzioneClickListener(){
            @Override
			public void onOpzioneSelected(Opzione option) {
                // Stores the chosen option on the shared host activity before the details fragment
                // replaces this one.
                activity.setSelectedOption(option);
				NotificheDettagliFragment fragment = new NotificheDettagliFragment();
				FragmentNavigator.replaceFragment(
						activity,
						R.id.container,
						NotificheDettagliFragment.class.getName(),
						fragment,
						true,
						true
				);
            }
        });

		DialogUtils.showLoading(getActivity());
		WalletActivation.refreshWallet(getActivity(), new WalletActivation.WalletCallback() {
			@Override
			public void onResult(boolean success) {
				DialogUtils.hideLoading();
				refreshDeviceState();
			}
		});

		updateVisibility();
	}

	/**
	 * Recomputes the top section from WalletActivation's current preferred-device flag.
	 */
	public void refreshDeviceState() {
		updatePreferitoState(isDevicePreferito());
	}

	/**
	 * There are three layouts. Enabled shows the title and the "on" description and enables the
	 * adapter. Disabled with a wallet offers enablePreferitoDevice. Disabled without a wallet
	 * offers activation. The enable-all button is hidden in every branch, and the disabled
	 * branches leave the adapter's enabled state as it was.
	 */
	public void updatePreferitoState(boolean enabled) {
		if (!enabled) {
			mBtAbilitaTutte.setVisibility(View.GONE);
			if (hasWallet()) {
				mTvPreferito1.setVisibility(View.GONE);
				mTvPreferito2.setText(R.string.pfm_preferito_off_descrizione);
				mBtPreferito.setVisibility(View.VISIBLE);
				mBtPreferito.setText(R.string.pfm_imposta_device_preferito);
				mBtPreferito.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						enablePreferitoDevice();
					}
				});
			}
			else {
				mTvPreferito1.setVisibility(View.GONE);
				mTvPreferito2.setText(R.string.pfm_preferito_off_nowallet_descrizione);
				mBtPreferito.setVisibility(View.VISIBLE);
				mBtPreferito.setText(R.string.pfm_abilita_e_imposta_device_preferito);
				mBtPreferito.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// With exactly one instrument, it activates that instrument using its
						// number or alias and the value 8, then redraws as preferred without
						// waiting for any result. A null list, an empty list or several
						// instruments fall through to the picker.
						if (BancoPostaApplication.getInstance().getInstruments() != null && BancoPostaApplication.getInstance().getInstruments().size() == 1) {
							WalletActivation.activateProduct(activity, BancoPostaApplication.getInstance().getInstruments().get(0).getNumeroContoOrAlias(), 8);
							updatePreferitoState(true);
							updateVisibility();
						}
						else {
							// The picker opens at once only when the repository is available and
							// hasStatus(0) is false. Otherwise libretti are loaded first.
							if(BfpLibrettiRepository.getInstance().isAvailable() && !BfpLibrettiRepository.getInstance()
									.hasStatus(0)) {
								Intent intent = new Intent(activity, StrumentoPagamentoActivity.class);
								intent.putExtra("ONBOARDINGUSECASE", 13);
								// Request code 100 is handled in onActivityResult, which refreshes
								// the wallet and redraws as preferred.
								startActivityForResult(intent, 100);
							}
							else {
								DialogUtils.showLoading(getActivity());
								// The picker opens after the fetch whatever success flag or status
								// code it reports.
								BfpLibrettiRepository.getInstance().fetchLibretti(getActivity(), new StatusCodeCallback() {
									@Override
									public void onStatusCode(boolean success, int statusCode, String message) {
										DialogUtils.hideLoading();
										Intent intent = new Intent(activity, StrumentoPagamentoActivity.class);
										intent.putExtra("ONBOARDINGUSECASE", 13);
										startActivityForResult(intent, 100);
									}
								});
							}
						}
					}
				});
			}
		}
		else {
			mBtAbilitaTutte.setVisibility(View.GONE);
			mTvPreferito1.setVisibility(View.VISIBLE);
			mTvPreferito1.setText(R.string.pfm_preferito_on_titolo);
			mTvPreferito2.setText(R.string.pfm_preferito_on_descrizione);
			mBtPreferito.setVisibility(View.GONE);
			optionsAdapter.setEnabled(true);
			optionsAdapter.notifyDataSetChanged();
		}
	}

	private boolean hasWallet()
	{
		return WalletActivation.isAssociated();
	}

	private boolean isDevicePreferito()
	{
		return WalletActivation.isPreferredDevice();
	}

	/**
	 * Stub environments always allow notifications. Otherwise they are allowed only when the PFM
	 * data manager reports a non-zero libretti count.
	 */
	public boolean isNotificationsAllowed()
	{
		if(AppUiUtils.isStubEnvironment(activity)){
			return true;
		}
		else {
			return PfmDataManager.getInstance().getLibrettiCount() != 0;
		}
	}

	public void updateVisibility()
	{
		updateBottomVisibility(isNotificationsAllowed(), hasWallet(), isDevicePreferito());
	}

	/**
	 * The bottom container shows only when notifications are allowed and a wallet exists; for
	 * example, allowed=true with hasWallet=false gives GONE. Separately, when notifications are
	 * allowed, the device is preferred and the system has notifications turned off for the app, a
	 * dialog offers to open settings. The cancel callback does nothing.
	 */
	public void updateBottomVisibility(boolean isAllowed, boolean hasWallet, boolean isPreferito) {
		int visibility = (isAllowed && hasWallet) ? View.VISIBLE : View.GONE;
		mBottomContainer.setVisibility(visibility);
		if (isAllowed && isPreferito && !NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
			DialogUtils.showConfirmDialog(activity,
					getString(R.string.pfm_notifiche_diabilitate_title),
					getString(R.string.pfm_notifiche_diabilitate_subtitle),
					"Impostazioni",
					getString(R.string.annulla),
					new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							// Opens this app's details settings page. If no activity handles that
							// intent, it falls back to the general application list in settings.
							try {
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								intent.setData(Uri.parse("package:" + activity.getPackageName()));
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
								startActivity(intent);
							}
						}
					}, new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						}
					});
		}
	}

	/**
	 * Only a device that is not yet preferred starts the challenge flow with request code 1004. A
	 * device that is already preferred gets a message and a redraw. The tap is tracked in both
	 * cases.
	 */
	private void enablePreferitoDevice() {
		boolean isAlreadyPreferito = WalletActivation.isPreferredDevice();
		if (!isAlreadyPreferito) {
			requestPosteId(1004);
		} else {
			DialogUtils.showMessage(activity, getString(R.string.avviso), getString(R.string.device_already_preferito), "");
			updatePreferitoState(true);
		}
		AnalyticsTracker.track("Impostazioni.app",
				"Tap notifiche push su questo dispositivo",
				AnalyticsTracker.EventType.BUTTON_CLICK,
				new StringPair("DCSext.appversion", "13.5.7")
		);
	}

	/**
	 * Stores the challenge in posteId before launching the screen, because onActivityResult needs
	 * it for signing. On failure, a null data shows a connection error dialog, and a non-null data
	 * is shown as the message text.
	 */
	private void requestPosteId(final int requestCode) {
		DialogUtils.showLoading(activity);
		ChallengeApi.fetchChallenge(getContext(), new ChallengeApi.ChallengeCallback() {
			@Override
			public void onChallenge(boolean success, String data) {
				DialogUtils.hideLoading();
				if (success) {
					posteId = data;
					openModifyPosteId(requestCode);
				}
				else if (data == null)
					DialogUtils.showConnectionError(getContext(), null);
				else
					DialogUtils.showMessage(getContext(), getString(R.string.attention), data, null);
			}
		});
	}

	private void openModifyPosteId(int requestCode)
	{
		Intent intent = new Intent(activity, ModificaImpostazionePosteIdActivity.class);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK)
		{
			// Only RESULT_OK results are routed by request code. Any other result hides the loader
			// and redraws from the current device flag.
			switch (requestCode) {
				case 100:
					// After the picker returns, it refreshes the wallet and then forces both
					// sections to the allowed, wallet-present, preferred state, whatever the
					// refresh outcome.
					WalletActivation.refreshWallet(getActivity(), new WalletActivation.WalletCallback() {

						@Override
						public void onResult(boolean success) {
							updatePreferitoState(true);
							updateBottomVisibility(true, true, true);
						}
					});
					break;
				case 1004:
					DialogUtils.showLoading(getActivity());
					// This local holds the value returned by the screen, while this.posteId still
					// holds the challenge fetched earlier; both are passed to signChallenge.
					String posteId = data.getStringExtra("poste_id");
					signChallenge(this.posteId, posteId);
					break;
				default:
					break;
			}
		}
		else
		{
			DialogUtils.hideLoading();
			refreshDeviceState();
		}
	}

	/**
	 * Signs the challenge through SecureAccountHelper. A non-empty result is wrapped in a
	 * WalletRequest body and sent to setDevicePreferito. An empty result passes errorMessage to
	 * ScaUtils, which hides the loader when it finishes.
	 */
	private void signChallenge(String challenge, String posteId) {
		SecureAccountHelper.signData(getActivity(), challenge, posteId, new SecureAccountHelper.ResultCallback() {
			@Override
			public void onResult(String result, String errorMessage) {
				if (!TextUtils.isEmpty(result)) {
					DialogUtils.showLoading(getActivity());

					WalletRequest request = new WalletRequest();
					WalletRequestBody body = new WalletRequestBody();
					body.setSignedChallenge(result);
					request.setBody(body);

					ServiceRequests.setDevicePreferito(getActivity(), request, new ScaResponseCallback<WalletResponse>() {
						@Override
						public void onSuccess(Response<WalletResponse> response) {
							// The wallet is refreshed before the redraw, so isDevicePreferito and
							// hasWallet read the server's new state.
							WalletActivation.refreshWallet(getActivity(), new WalletActivation.WalletCallback() {
								@Override
								public void onResult(boolean success) {
									DialogUtils.hideLoading();
									updatePreferitoState(true);
									updateVisibility();
								}
							});
						}

						@Override
						public void onFailure(Call<WalletResponse> call, Throwable t) {
							DialogUtils.hideLoading();
							DialogUtils.showConnectionError(getContext(), null);
						}

						@Override
						public void onRejected(Response<WalletResponse> response) {
							DialogUtils.hideLoading();
							WalletResponse activationResponse = response.body();
							// Reason "PID-10" offers a retry, which restarts from a fresh
							// challenge rather than re-sending the old signature, because a
							// challenge is fetched again before signing. Any other reason shows
							// the server's details text.
							if (activationResponse.getHeaderResponse().getCommandResultReason().equals("PID-10")) {
								DialogUtils.showConfirmDialog(getActivity(),
										getString(R.string.attention),
										activationResponse.getHeaderResponse().getCommandResultDetails(),
										getString(R.string.retry),
										getString(R.string.pickerview_cancel),
										new MaterialDialog.SingleButtonCallback() {
											@Override
											public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
												requestPosteId(1004);
											}
										}, null);
							} else {
								DialogUtils.showMessage(getActivity(), getActivity().getString(R.string.avviso), activationResponse.getHeaderResponse().getCommandResultDetails(), activationResponse.getHeaderResponse().getCommandResultDetails());
							}
						}
				});

				} else {
					ScaUtils.gestioneErroriNew(getActivity(), errorMessage, new ScaUtils.SCAHelperErrorInterfaceNew() {
						@Override
						public void onFinish(int errorID) {
							DialogUtils.hideLoading();
						}
					});
				}
			}
		});
	}

}
