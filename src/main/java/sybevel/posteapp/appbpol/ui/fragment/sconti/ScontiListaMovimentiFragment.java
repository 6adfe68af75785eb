/*
 * Shows the discount summary for one payment instrument. It reads the instrument from the fragment
 * arguments, picks an account id from it, requests the reporting data once the view exists, and
 * fills a progress card, a running total and a list of movements. On success the response chooses
 * between the empty state and the data state. In the data state, applyProgressPadding waits for
 * layout to measure the bar, then hands the start label's width to updateScontoLabels, which
 * decides which amount labels show. A failed or rejected request shows a dialog whose button
 * finishes the host activity.
 */
package sybevel.posteapp.appbpol.ui.fragment.sconti;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.sconti.MovimentoSconto;
import sybevel.posteapp.appbpol.model.ws.sconti.RendicontazioneBodyRequest;
import sybevel.posteapp.appbpol.model.ws.sconti.RendicontazioneRequest;
import sybevel.posteapp.appbpol.model.ws.sconti.RendicontazioneResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.adapter.ScontiAdapter;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

public class ScontiListaMovimentiFragment extends BaseFragment {

    private static final String LOG_TAG = "ScontiListaMovimentiFragment";

    @BindView(R.id.empty) protected RelativeLayout mEmpty;
    @BindView(R.id.nested_scroll_view) protected NestedScrollView mNsv;
    @BindView(R.id.listaMovimenti_sconti) protected RecyclerView mRvListaMovimenti;
    @BindView(R.id.tv_sconto_accreditati) protected CustomTextView mScontoAccreditati;
    @BindView(R.id.ll_dati_sconti) protected LinearLayout mll_dati_sconti;

    @BindColor(R.color.blue_poste) protected int mColorBluePoste;
    @BindDrawable(R.drawable.custom_progress_bar) Drawable mDrawableProgress;

    @BindString(R.string.ok) protected String mStringOk;
    @BindString(R.string.avviso) protected String mStringAvviso;
    @BindString(R.string.chiudi) protected String mStringChiudi;
    @BindString(R.string.message_connection_problem) protected String mStringDialogFailureDesc;

    /**
     * Looked up by hand from the sconti_card view in setupViews rather than bound, so this and the
     * three label fields below stay null until onViewCreated has run.
     */
    protected ProgressBar progressBarSconti;

    protected TextView tvScontoRaggiunto;
    private CustomTextView tvScontoPartenza;
    private TextView tvScontoObiettivo;
    /**
     * Width in pixels of the filled part of the bar, recomputed each time the layout listener in
     * applyProgressPadding fires and read only there.
     */
    private int padding;

    private Strumento paymentInstrument;
    /**
     * Derived from paymentInstrument in setupViews and sent as the body of the reporting request.
     */
    private String accountId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, rootView);

        // Requires arguments holding a Strumento under "strumento_pagamento". Without any
        // arguments getArguments() returns null. The value must be set here, before onViewCreated,
        // because setupViews reads it straight away.
        paymentInstrument = (Strumento) getArguments().getSerializable("strumento_pagamento");

        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_saldo_lista_sconti;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Clears the activity's whole back stack whenever arguments are handled, and reports them
        // as not consumed.
        FragmentNavigator.popAllBackStack(getActivity());
        return false;
    }

    protected void setupViews() {

        // Tipo 0 instruments are identified by their Postamat alias; every other type uses the
        // account number or alias.
        if(paymentInstrument.getTipo() == 0) { accountId = paymentInstrument.getAliasPostamat(); } else { accountId = paymentInstrument.getNumeroContoOrAlias(); }

        View cardView = getView().findViewById(R.id.sconti_card);
        tvScontoPartenza = cardView.findViewById(R.id.tv_sconto_partenza);
        tvScontoObiettivo = cardView.findViewById(R.id.tv_sconto_obiettivo);
        tvScontoRaggiunto = cardView.findViewById(R.id.tv_sconto_raggiunto);
        progressBarSconti = cardView.findViewById(R.id.progressBar_sconti);
        // The bar runs from 0 to 100, but loadRendicontazione passes the amount in cents.
        // ProgressBar clamps anything above the maximum, so an amount of one euro or more shows a
        // full bar.
        progressBarSconti.setMax(100);
        progressBarSconti.setProgressDrawable(mDrawableProgress);

        mRvListaMovimenti.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, the list moves with the outer NestedScrollView instead of
        // scrolling inside it.
        mRvListaMovimenti.setNestedScrollingEnabled(false);

        mNsv.scrollTo(0, 0);

        loadRendicontazione();

        AdobeTracker.getInstance().track(AppPages.discountsAccrued);

        AnalyticsTracker.track("ScontiBP/sconti_accumulati.app",
                "Sconti BancoPosta-sconti accumulati",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "ScontiBP"));

        // Setup CallToAction button
        getView().findViewById(R.id.empty)
                .findViewById(R.id.bt_action)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Inside MainActivity only the drawer selection changes. From any
                                // other host, MainActivity is opened on the sconti item instead.
                                if (getActivity() instanceof MainActivity) {
                                    ((MainActivity) getActivity()).drawerFragment.setCurrentMenuItem(R.id.sconti);
                                    ((MainActivity) getActivity()).drawerFragment.selectMenuItem(R.id.sconti);
                                } else {
                                    AppUiUtils.openMainActivity(getActivity(), R.id.sconti);
                                }
                            }
                        });

    }

    /**
     * progress is the amount in cents and textWidth is the start label's measured width in pixels.
     * The text is the amount divided by 100 with a euro sign, dots turned into commas. Example:
     * progress 300 and textWidth 80 skip the first branch (300 is not below 124 or 80) and the
     * second (300 is not below 20), then take the third. That hides the goal label and puts the
     * formatted 3.0 in the reached label. A value equal to textWidth or to 100 - textWidth, and
     * not below 124, matches no branch and leaves the labels as they were.
     */
    private void updateScontoLabels(int progress, int textWidth) {

        double dProgress = progress;
        String formatted = "€" + MoneyFormatter.formatAmount(dProgress / 100);

        // Only the start label shows the amount here, in the brand colour with the Texta Book
        // font; the reached label is hidden but keeps its space.
        if (progress < 124 || progress < textWidth) {
            tvScontoRaggiunto.setVisibility(View.INVISIBLE);
            tvScontoPartenza.setVisibility(View.VISIBLE);
            tvScontoPartenza.setText(formatted.replace(".", ","));
            tvScontoPartenza.setCustomFont(getActivity(), "fonts/Latinotype-Texta-Book.otf");
            tvScontoPartenza.setTextColor(mColorBluePoste);
        } else if (progress > textWidth
                && progress < (100 - textWidth)) {
            tvScontoRaggiunto.setVisibility(View.VISIBLE);
            tvScontoPartenza.setVisibility(View.VISIBLE);
            tvScontoRaggiunto.setText(formatted.replace(".", ","));

        } else if (progress > (100 - textWidth)) {
            tvScontoRaggiunto.setVisibility(View.VISIBLE);
            tvScontoPartenza.setVisibility(View.VISIBLE);
            tvScontoObiettivo.setVisibility(View.INVISIBLE);
            tvScontoRaggiunto.setText(formatted.replace(".", ","));
        }
    }

    /**
     * Defers the work to the next global layout so the bar has a real measured width. The reached
     * label gets a right padding equal to the bar's unfilled width, which moves its text in from
     * the right edge. After the start label's own next layout, its width is passed to
     * updateScontoLabels.
     */
    private void applyProgressPadding(final int progress) {

        progressBarSconti.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener removes itself on its first call, so each call to
                // applyProgressPadding adjusts the labels exactly once.
                progressBarSconti.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // The product and division are done in int, so the result is truncated before
                // Math.round sees it. Example: width 1000 and progress 50 give 500, and a right
                // padding of 500. Past the bar's maximum the label stays at the full bar's end.
                padding = Math.round(progressBarSconti.getMeasuredWidth() * Math.min(progress, 100) / 100);
                tvScontoRaggiunto.setPadding(0,
                        0,
                        progressBarSconti.getMeasuredWidth()-padding,
                        0);

                // The start label's width is read only after its own layout pass, because its text
                // and visibility may just have changed.
                tvScontoPartenza.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        tvScontoPartenza.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        updateScontoLabels(progress, tvScontoPartenza.getMeasuredWidth());
                    }
                });
            }
        });
    }

    /**
     * Shows the loading dialog and sends one request for the account in accountId. Each callback
     * hides the dialog first, then stops if the fragment is no longer visible, so that views are
     * not touched after it has left the screen.
     */
    private void loadRendicontazione() {
        DialogUtils.showLoading(getActivity());
        final RendicontazioneRequest request = new RendicontazioneRequest();
        request.setBody(new RendicontazioneBodyRequest(accountId));
        ServiceRequests.fetchRendicontazione(getActivity(), request, new ScaResponseCallback<RendicontazioneResponse>() {
            @Override
            public void onSuccess(Response<RendicontazioneResponse> response) {

                DialogUtils.hideLoading();

                // The loading dialog is already hidden at this point, so a dropped result still
                // leaves no spinner behind.
                if (!isVisible()) {
                    return;
                }

                // An empty list is the default, so the adapter never receives null when the body
                // or its movements are missing.
                List<MovimentoSconto> movimentiList = new ArrayList<>();

                if (response.body().getBody() != null && response.body().getBody().getMovimenti() != null) {
                    movimentiList = response.body().getBody().getMovimenti();
                    // The title row is hidden only when the server sends an empty list, not when
                    // the list is absent.
                    if(movimentiList.size()==0)
                        getView().findViewById(R.id.ll_sconti_titolo).setVisibility(View.GONE);
                }
                mRvListaMovimenti.setAdapter(new ScontiAdapter(getActivity(), movimentiList, null));
                if(response.body().getBody() != null) {
                    // The raw strings are compared as text. The empty state is chosen only when
                    // both amounts read exactly "0.0"; any other spelling of zero takes the data
                    // branch.
                    if(response.body().getBody().getScontiDaAccreditare().contentEquals("0.0")
                            && response.body().getBody().getScontiAccreditatiDaInizioProgramma().contentEquals("0.0")){
                        mll_dati_sconti.setVisibility(View.GONE);
                        mRvListaMovimenti.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                    }else {
                        mll_dati_sconti.setVisibility(View.VISIBLE);
                        mRvListaMovimenti.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                        // Converts the amount still to be credited into whole cents, so "1.25"
                        // becomes 125.0. The same value drives both the bar and the label layout.
                        float sconto = Math.round(Float.parseFloat(response.body().getBody().getScontiDaAccreditare())*100);
                        applyProgressPadding((int) sconto);
                        // The animated setProgress overload exists only from API 24; older devices
                        // jump straight to the value.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            progressBarSconti.setProgress((int) sconto, true);
                        } else {
                            progressBarSconti.setProgress((int) sconto);
                        }
                        // The label first gets the cents value. updateScontoLabels later rewrites
                        // this label in its second and third branches with the amount divided by
                        // 100.
                        tvScontoRaggiunto.setText( String.format("€%s", MoneyFormatter.formatAmount(sconto)));
                        // The total credited since the programme began is parsed as a double and
                        // shown with a euro sign.
                        mScontoAccreditati.setText(String.format("€%s", MoneyFormatter.formatAmount(Double.parseDouble(response.body().getBody().getScontiAccreditatiDaInizioProgramma()))));
                    }

                } else {
                    // A response with no body at all gets the same empty state as two zero
                    // amounts.
                    mll_dati_sconti.setVisibility(View.GONE);
                    mRvListaMovimenti.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<RendicontazioneResponse> call, Throwable throwable) {

                DialogUtils.hideLoading();

                if (!isVisible()) {
                    return;
                }

                // The connection-problem dialog has a single OK button, which finishes the host
                // activity and closes the screen.
                DialogUtils.showActionDialog(getContext(),
                        mStringAvviso,
                        mStringDialogFailureDesc,
                        mStringOk,
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                getActivity().finish();
                            }
                        });
            }

            @Override
            public void onRejected(Response<RendicontazioneResponse> response) {

                DialogUtils.hideLoading();

                if (!isVisible()) {
                    return;
                }

                RendicontazioneResponse rendicontazioneResponse = response.body();

                // The message comes from the rejected response's header, and the close button
                // finishes the host activity as in the failure case.
                DialogUtils.showActionDialog(getContext(),
                        mStringAvviso,
                        rendicontazioneResponse.getHeaderResponse().getCommandResultDetails(),
                        mStringChiudi,
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                getActivity().finish();
                            }
                        });
            }
        });
    }
}
