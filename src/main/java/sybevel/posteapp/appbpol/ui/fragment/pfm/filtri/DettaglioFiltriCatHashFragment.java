/*
 * Shows the transactions of one filter entry from the hosting MainFiltriCatHashActivity in a
 * RecyclerView, with a summary card as the header. onAttach keeps the host reference.
 * onViewCreated reads the "position" and "tipo" arguments and sets up paging state. It then either
 * builds the list through showFiltri or finishes the host when no entry exists. Tapping a row
 * fetches the full transaction through PfmDataManager before handing it to the detail screen.
 * Scrolling to the bottom advances the page counter and asks the parent
 * MainFiltriCatHashFragment's pageListener for more data.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.filtri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;

import java.util.ArrayList;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.Filtri;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.MovimentoFull;
import sybevel.posteapp.appbpol.ui.activity.pfm.DettaglioMovimentoActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.MainFiltriCatHashActivity;
import sybevel.posteapp.appbpol.ui.adapter.PfmMovimentiAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.HeaderFooterAdapter;

public class DettaglioFiltriCatHashFragment extends BaseFragment {

    private static final String TAG = "DettaglioFiltriCatHashFragment";


    /**
     * Filled by the view binding in onCreateView; it stays unset until then.
     */
    @BindView(R.id.rv_spese)
    RecyclerView rv_spese;
    PfmMovimentiAdapter adapter;

    GridLayoutManager layoutManager;
    /**
     * Assigned only in onAttach, and only when the host is a MainFiltriCatHashActivity; the rest
     * of the fragment dereferences it without null checks, so the host must be that activity.
     */
    private MainFiltriCatHashActivity activity;

    /**
     * Read from the "tipo" argument (0 if absent); it picks the header total, the header labels
     * and whether the partial-page check in onScrolled applies.
     */
    private int tipo;
    /**
     * Index into activity.getFilters() for the entry shown, from the "position" argument, 0 if
     * absent.
     */
    private int position=0;
    private boolean hasMore = false;


    /**
     * Number of extra pages already requested. Example with offset 250: page 0 gives 250 > 100, so
     * more remain; page 1 gives 250 > 200, still more; page 2 gives 250 > 300, so paging stops.
     */
    private int page = 0;
    /**
     * Single-method callback for requesting the next page of data.
     */
    public interface OnLoadMoreListener {

        void onLoadMore();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof MainFiltriCatHashActivity) {
            activity = ((MainFiltriCatHashActivity) context);
        }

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
        // The binding targets the rootView prepared by the superclass call, so it must come after
        // super.onCreateView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, position and tipo keep their default of 0.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            tipo = getArguments().getInt("tipo");
        }

        // more pages remain while the total exceeds the pages loaded so far (100 items each)
        hasMore = activity.getOffset()>(page+1)*100;


        if (activity.getFilters() != null && activity.getFilters().size() > 0 && activity.getFilters().get(position) != null) {
            showFiltri(activity.getFilters().get(position));
        } else {
            // With no filter data there is nothing to show, so the host activity is closed instead
            // of showing an empty screen.
            getActivity().finish();
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_dettagliofiltricathash;
    }


    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        AppLog.verbose(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    private void showFiltri(Filtri filtro) {
        // An entry with no transactions leaves the RecyclerView without an adapter or scroll
        // listener.
        if (filtro.getTransactions().size() != 0) {
            // The end date is passed before the start date.
            adapter = new PfmMovimentiAdapter(getActivity(), filtro, tipo, activity.getEndDate(), activity.getStartDate(), new PfmMovimentiAdapter.OnTransactionClickListener() {
                @Override
                public void onTransactionClick(ZalvovioTransaction m) {
                    // The loading dialog stays up during the asynchronous fetch and is hidden in
                    // the callback, on success and on failure alike.
                    DialogUtils.showLoading(activity);
                    PfmDataManager.getInstance().fetchTransaction(m.getId(), new PfmDataManager.TransactionCallback() {
                        @Override
                        public void onTransactionLoaded(boolean success, ZalvovioTransaction customTransaction,
                                                        ArrayList<ZalvovioTransaction> movimentigroupati) {
                            DialogUtils.hideLoading();
                            if (success) {
                                openTransactionDetail(customTransaction, movimentigroupati);
                            } else {
                                DialogUtils.showConnectionError(activity, null);
                            }
                        }
                    });
                }
            });

            // The wrapper puts the summary card in front of the transaction rows, so the card
            // scrolls together with the list.
            HeaderFooterAdapter headeradapter = new HeaderFooterAdapter(adapter);
            headeradapter.addHeader(createCardView(position));

            // A one-column grid lays the rows out as a plain vertical list.
            layoutManager = new GridLayoutManager(getActivity(), 1);
            rv_spese.setLayoutManager(layoutManager);
            rv_spese.setAdapter(headeradapter);

            rv_spese.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // For tipo 4, a count that is not a multiple of 100 means the last page came
                    // back partial, so paging stops. For example, 230 transactions leave 30, which
                    // clears hasMore, while 200 keep it set.
                    if (activity != null && activity.getFilters() != null

                            && activity.getFilters().size() > 0
                            && hasMore
                            && tipo == 4
                            && activity.getFilters().get(0).getTransactions() != null

                            && activity.getFilters().get(0).getTransactions().size() % 100 != 0) {

                        hasMore = false;

                    }

                    // adapter.getItemCount() counts only the inner rows, not the header card. With
                    // 100 rows, a load is triggered once the last fully visible position is above
                    // 98.
                    if (hasMore && layoutManager.findLastCompletelyVisibleItemPosition() > (adapter.getItemCount() - 2)) {
                        //you have reached to the bottom of your recycler view

                        recyclerView.scrollToPosition(layoutManager.findLastCompletelyVisibleItemPosition());

                        // The page advances only when the parent fragment is a
                        // MainFiltriCatHashFragment with a listener set. Otherwise the scroll has
                        // no paging effect.
                        if (getParentFragment()!=null && getParentFragment() instanceof MainFiltriCatHashFragment)
                        {
                            if (((MainFiltriCatHashFragment) getParentFragment()).pageListener != null){
                                // page is incremented before hasMore is recomputed, so hasMore
                                // says whether another page exists beyond the one being requested
                                // now.
                                page++;
                                hasMore = activity.getOffset()>(page+1)*100;

                                ((MainFiltriCatHashFragment) getParentFragment()).pageListener.onLoadMore();
                            }

                        }
                    }
                }
            });
    }
    }

    /**
     * Wraps the fetched transaction and its grouped children in a MovimentoFull. When the host was
     * opened from a detail flow, this object goes back as the activity result and the host
     * finishes. Otherwise the detail activity is started with FLAG_ACTIVITY_CLEAR_TOP and a slide
     * transition.
     */
    private void openTransactionDetail(@NonNull ZalvovioTransaction customTransaction, @Nullable ArrayList<ZalvovioTransaction> movimentigroupati) {
        Intent i = new Intent(getActivity(), DettaglioMovimentoActivity.class);
        MovimentoFull movimento = new MovimentoFull();
        movimento.setZalvovioTransaction(customTransaction);
        movimento.setZalvovioTransactionChilds(movimentigroupati);
        Bundle b = new Bundle();
        b.putSerializable("EXTRA_DETTAGLIOMOVIMENTO", movimento);

        i.putExtras(b);
        if (activity.isFlowFromDetails()) {
            Intent intent = new Intent();
            intent.putExtras(b);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();

        } else {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            // Called right after startActivity so the slide animation replaces the default
            // transition.
            activity.overridePendingTransition(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
        }
    }

    /**
     * Month of the selected range's end date; createCardView steps back from it to get the
     * previous month.
     */
    private DateTime.Property getMonthProperty() {
        return activity.getEndDate().monthOfYear();
    }

    private View createCardView(int position) {
        LayoutInflater layoutInflaterNew = getLayoutInflater(getArguments());
        // The view is inflated without a parent, so its layout params are set explicitly below.
        View view = layoutInflaterNew.inflate(R.layout.customview_pfm_carddettagliofiltricathash, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        // setElevation exists only from API 21 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(0);
        }
        ConstraintLayout cardParteBassa = view.findViewById(R.id.card_parte_bassa);
        TextView ammontareMeseP = view.findViewById(R.id.tv_amount_mese_prec);
        TextView ammontareMedia = view.findViewById(R.id.tv_amount_media);
        TextView tvCifra = view.findViewById(R.id.tv_cifra_totale);
        TextView tvContenutoMedia = view.findViewById(R.id.textView6);
        TextView tvcontenutoTotale = view.findViewById(R.id.tv_totale);

        if (tipo == 4) {
            // Sums the first entry's amounts as floats. For example, 10.50 and -3.20 give 7.30
            // before signed formatting.
            float totalamount = 0;
            for (int a = 0; a < activity.getFilters().get(0).getTransactions().size(); a++) {
                totalamount = totalamount + activity.getFilters().get(0).getTransactions().get(a).getAmount().floatValue();
            }
            String formattedTotal = PfmUtils.formatSignedAmount(totalamount);
            tvCifra.setText(formattedTotal);

        } else if (tipo == 3 && position != 0) {
            tvCifra.setText(PfmUtils.formatSignedAmount(activity.getAmount(activity.getFilters().get(position).getIdCategoria())));
        } else {
            tvCifra.setText(PfmUtils.formatSignedAmount(activity.getBalance()));
        }

        // Value for the month before the end date. An end date in March reads February, and
        // January wraps to December.
        float amountMeseP = activity.getFilters().get(position).getValorePerMese(getMonthProperty().getDateTime().minusMonths(1).monthOfYear());
        // The lower part of the card is shown only when all of these hold: not in show-all mode,
        // the last fetch is older than two months, the previous-month value is non-zero, tipo is 1
        // and the root category is not 13. Otherwise it is hidden.
        if (!activity.isShowAll() && PfmDataManager.getInstance().getLastFetch().isBefore(DateTime.now().minusMonths(2))) {
            if (amountMeseP != 0 && tipo == 1 && PfmUtils.findRootCategoryId(activity.getFilters().get(position).getIdCategoria()) != 13L) {

                cardParteBassa.setVisibility(View.VISIBLE);
                ammontareMeseP.setText(PfmUtils.formatSignedAmount(amountMeseP));
                ammontareMedia.setText(PfmUtils.formatSignedAmount(activity.getTotalAmount()));
            } else {
                cardParteBassa.setVisibility(View.GONE);
            }
        } else {
            cardParteBassa.setVisibility(View.GONE);
        }

        // Picks the label pair: the "entrate" strings for tipo 1 with root category 12, the
        // neutral strings for tipo 2, 3 or 6 or for tipo 1 with category 61, and the "uscite"
        // strings otherwise.
        if (tipo == 1 && PfmUtils.findRootCategoryId(activity.getFilters().get(position).getIdCategoria())== 12L) {
            tvcontenutoTotale.setText(getResources().getString(R.string.pfm_filtri_totale_entrate));
            tvContenutoMedia.setText(getResources().getString(R.string.pfm_filtri_media_entrate));
        }else if(tipo==3 || tipo==6 || tipo==2|| (tipo==1 && activity.getFilters().get(position).getIdCategoria()==61)) {
            tvcontenutoTotale.setText(getResources().getString(R.string.pfm_filtri_totale));
            tvContenutoMedia.setText(getResources().getString(R.string.pfm_filtri_media));
        }else {
            tvcontenutoTotale.setText(getResources().getString(R.string.pfm_filtri_totale_uscite));
            tvContenutoMedia.setText(getResources().getString(R.string.pfm_filtri_media_uscite));
        }

        return view;
    }
}
