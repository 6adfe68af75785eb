/*
 * Lists the user's payment instruments, filtered by the "ONBOARDINGUSECASE" number in the host
 * activity's intent. Tapping an instrument either returns it as the activity result or starts an
 * activation or onboarding flow for it. For use cases 0, 1, 5 and 10, the booklet repository is
 * first loaded if it is unavailable or reports status 0, with a loading dialog shown meanwhile.
 * All other use cases filter straight away. filterStrumenti replaces the strumenti field with the
 * filtered list and builds the adapter from it, and the click listener indexes that same list, so
 * tapped positions always match the rows shown.
 */
package sybevel.posteapp.appbpol.ui.fragment.bollettino;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;
import sybevel.posteapp.appbpol.ui.adapter.InstrumentAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.itemtouch.DividerItemDecoration;
import sybevel.posteapp.melvetor.utils.view.itemtouch.RecyclerItemClickListener;

public class StrumentoPagamentoFragment extends BaseFragment {

    private static final String TAG = StrumentoPagamentoFragment.class.getSimpleName();
    private List<Strumento> strumenti;
    /**
     * Saved in onAttach and used for the layout manager, the adapter and the divider. It is also
     * cast to FragmentActivity for activation, so the host must be a FragmentActivity.
     */
    private Context attachedContext;
    /**
     * Read from the intent extra "onlyOnboardabili". When true, every tap that passes the use-case
     * 10 check returns the instrument, without starting activation.
     */
    private boolean onlyOnboardable = false;

    @BindView(R.id.msg_rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_msg_header)
    CustomTextView mTvHeaderTitle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_strumento_pagamento;
    }

    @Override
    public boolean handleArguments(Bundle b) {
        return false;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        final int useCase = getActivity().getIntent().getIntExtra("ONBOARDINGUSECASE", 0);
        onlyOnboardable = getActivity().getIntent().getBooleanExtra("onlyOnboardabili", false);

        // Use cases 0, 1, 5 and 10 depend on the booklet repository being loaded; every other
        // value goes straight to filtering.
        if (useCase != 0 && useCase != 5 &&
                useCase != 1 && useCase != 10) {

            filterStrumenti(useCase);

        } else {
            if (!BfpLibrettiRepository.getInstance().isAvailable() || BfpLibrettiRepository.getInstance().hasStatus(0)) {
                DialogUtils.showLoading(getActivity());
                // The callback hides the loading dialog and filters whatever the success flag or
                // status, so the list is built even after a failed fetch.
                BfpLibrettiRepository.getInstance().fetchLibretti(getActivity(), new Callbacks.StatusCodeCallback() {
                    @Override
                    public void onStatusCode(boolean b, int status, String message) {
                        DialogUtils.hideLoading();
                        filterStrumenti(useCase);
                    }
                });
            } else {
                filterStrumenti(useCase);
            }
        }
    }

    /**
     * Rebuilds strumenti for the given use case and then configures the RecyclerView, its adapter,
     * its divider and its click handling. Types 0, 86, 89 and 1 are kept for cases 2 and 6. Types
     * 0, 86 and 89 are kept for cases 3 and 4. Types 0 and 2 are kept for cases 5 and 10. Case 15
     * keeps smart booklets of type 2. Any other use case gets an unfiltered copy.
     */
    void filterStrumenti(final int useCase) {
        strumenti = BancoPostaApplication.getInstance().getAvailableInstruments(true);
        // A null list triggers an app restart and returns early, so no adapter or click listener
        // is installed.
        if (strumenti == null) {
            BancoPostaApplication.getInstance().restartApp();
            return;
        }

        switch (useCase) {
            case 2: {
                List<Strumento> strumentiTemp = new ArrayList<>();
                for (Strumento strumento : strumenti) {
                    if (strumento.getTipo() == 0 ||
                            strumento.getTipo() == 86 ||
                            strumento.getTipo() == 89 ||
                            strumento.getTipo() == 1) {
                        strumentiTemp.add(strumento);
                    }
                }
                strumenti = strumentiTemp;

                break;
            }
            case 3:
            case 4: {
                List<Strumento> strumentiTemp = new ArrayList<>();
                for (Strumento strumento : strumenti) {
                    if (strumento.getTipo() == 0 ||
                            strumento.getTipo() == 86 ||
                            strumento.getTipo() == 89) {
                        strumentiTemp.add(strumento);
                    }
                }
                strumenti = strumentiTemp;
                break;
            }
            case 5: {
                List<Strumento> strumentiTemp = new ArrayList<>();
                for (Strumento strumento : strumenti) {
                    if (strumento.getTipo() == 0 ||
                            strumento.getTipo() == 2) {
                        strumentiTemp.add(strumento);
                    }
                }
                strumenti = strumentiTemp;

                break;
            }
            case 6: {
                List<Strumento> strumentiTemp = new ArrayList<>();
                for (Strumento strumento : strumenti) {
                    if (strumento.getTipo() == 0 ||
                            strumento.getTipo() == 86 ||
                            strumento.getTipo() == 89 ||
                            strumento.getTipo() == 1) {
                        strumentiTemp.add(strumento);
                    }
                }
                strumenti = strumentiTemp;

                break;
            }
            case 10: {
                // Cases 10 and 15 also replace the header text, in addition to filtering.
                mTvHeaderTitle.setText(R.string.bfp_sceglisottoscrizione_header_title);
                List<Strumento> strumentiTemp = new ArrayList<>();
                for (Strumento strumento : strumenti) {
                    if (strumento.getTipo() == 0 ||
                            strumento.getTipo() == 2) {
                        strumentiTemp.add(strumento);
                    }
                }
                strumenti = strumentiTemp;
                break;
            }
            case 15: {
                mTvHeaderTitle.setText(getString(R.string.supersmart_imposta_accantonamento_seleziona_libretto));
                List<Strumento> strumentiTemp = new ArrayList<>();
                for (Strumento strumento : strumenti) {
                    if (strumento.getTipo() == 2 && strumento.isLibrettoSmart()) {
                        strumentiTemp.add(strumento);
                    }
                }
                strumenti = strumentiTemp;
                break;
            }
            case 21: {
                // only type 0 instruments when at least one exists, otherwise types 89, 1 and 86
                boolean hasTipoZero = false;
                // Example: with types [89, 0, 1], a type 0 is found and only [0] is kept. With
                // [89, 1, 86, 2], none is found and [89, 1, 86] is kept, so type 2 is dropped.
                for (Strumento strumento : strumenti) {
                    if (strumento.getTipo() == 0) {
                        hasTipoZero = true;
                        break;
                    }
                }
                List<Strumento> strumentiTemp = new ArrayList<>();
                for (Strumento strumento : strumenti) {
                    if (hasTipoZero && strumento.getTipo() == 0) {
                        strumentiTemp.add(strumento);
                    } else if (!hasTipoZero && (strumento.getTipo() == 89 ||
                            strumento.getTipo() == 1 ||
                            strumento.getTipo() == 86)) {
                        strumentiTemp.add(strumento);
                    }
                }
                strumenti = strumentiTemp;
                // Case 21 also switches the toolbar to white, and skips this when there is no
                // toolbar.
                if (getToolbar() != null) {
                    getToolbar().setBackgroundColor(R.color.white);
                    getToolbar().invalidate();
                }
                break;
            }
            default: {
                List<Strumento> strumentiTemp = new ArrayList<>();
                for (Strumento strumento : strumenti) {
                    strumentiTemp.add(strumento);
                }
                strumenti = strumentiTemp;
                break;
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(attachedContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        InstrumentAdapter instrumentAdapter = new InstrumentAdapter(attachedContext, strumenti, BancoPostaApplication.isProfileAllowed(), null);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), LinearLayoutManager.VERTICAL, attachedContext.getResources().getDimensionPixelOffset(R.dimen.activity_margin), 0, true);
        Drawable divider = ContextCompat.getDrawable(attachedContext, R.drawable.divider_bacheca_messages_margin);
        dividerItemDecoration.setDrawable(divider);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(instrumentAdapter);

        // This reads the same intent extra as useCase in onViewCreated, so both hold the same
        // number.
        final int intentUseCase = getActivity().getIntent().getIntExtra("ONBOARDINGUSECASE", 0);

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(attachedContext, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // For an account under use case 10, a disaster-recovery status of "h24" shows an
                // unavailability message and returns, without any result or activation.
                if (strumenti.get(position).isConto()) {
                    if (intentUseCase == 10 && BfpLibrettiRepository.getInstance().getDrStatus().equals("h24")) {
                        DialogUtils.showSimpleMessage(getActivity(),
                                getString(R.string.avviso),
                                getString(R.string.indisponibilita_servizio_buoni));
                        AdobeTracker.getInstance().track(AppPages.buoniServiceHours);
                        return;
                    }
                }


                // An instrument whose account number or alias is already known to
                // WalletActivation, or any instrument when onlyOnboardable is true, is sent back
                // as a Serializable under "strumento_pagamento" and the activity closes.
                if (WalletActivation.containsAlias(strumenti.get(position).getNumeroContoOrAlias()) || onlyOnboardable != false) {

                    Intent intent = new Intent();
                    intent.putExtra("strumento_pagamento", (Serializable) strumenti.get(position));
                    getActivity().setResult(getActivity().RESULT_OK, intent);
                    getActivity().finish();

                } else {
                    // A smart booklet is onboarded through the booklet repository, but only when
                    // the object is actually a Libretto, since it is cast to that type.
                    if (strumenti.get(position).isLibrettoSmart() && strumenti.get(position) instanceof Libretto) {
                        BfpLibrettiRepository.getInstance().onboardLibretto((FragmentActivity) attachedContext, (Libretto) strumenti.get(position));
                    } else {
                        // The product code passed to activation depends only on the use case: 9
                        // for use case 21 and 8 for every other case.
                        final int product = useCase == 21 ? 9 : 8;
                        WalletActivation.activateProduct((FragmentActivity) attachedContext, strumenti.get(position).getNumeroContoOrAlias(), product);
                    }
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    @Override
    public void onResume() {
        // When the application instance is missing, the activity stack is cleared before the
        // normal resume runs.
        if ((BancoPostaApplication.getInstance()) == null) {
            BancoPostaApplication.clearAllStack();
        }
        super.onResume();
    }
}
