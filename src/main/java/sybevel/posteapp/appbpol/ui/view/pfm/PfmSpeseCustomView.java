/*
 * Shows a card with a title, a vertical list of spending amounts and a link to all categories.
 * setOggetto unwraps a PfmCardsAdapter.TimedAmountList and passes its entries to setupList.
 * setupList picks the title from the first entry and builds a PfmFeedAdapter. The item listener
 * must be set before the data, because setupList reads it only once.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.adapter.PfmCardsAdapter;
import sybevel.posteapp.appbpol.ui.adapter.PfmFeedAdapter;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PfmSpeseCustomView extends CardView {

    private PfmFeedAdapter.OnFeedClickListener onItemClickListener;
    private Context context;

    @BindView(R.id.tv_title)
    CustomTextView tvTitle;

    @BindView(R.id.rv_row_cat)
    RecyclerView rv_row_cat;

    @BindView(R.id.tv_vedi_categorie)
    CustomTextView tv_vedi_categorie;


    public PfmSpeseCustomView(Context context) {
        this(context, null);
        this.context = context;
    }

    public PfmSpeseCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.pfm_spese_customview, this);
        ButterKnife.bind(this);
        setRadius(getResources().getDimension(R.dimen.margin_8_dp));
    }

    public void setClickListener(OnClickListener listener) {
        tv_vedi_categorie.setOnClickListener(listener);
    }

    /**
     * Has effect only for lists built after this call, because setupList decides then whether the
     * adapter gets a click listener.
     */
    public void setItemClickListener(PfmFeedAdapter.OnFeedClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOggetto(Object item) {
        if (item instanceof PfmCardsAdapter.TimedAmountList) {
            setupList(context, ((PfmCardsAdapter.TimedAmountList) item).getEntries());
        }
    }

    public void setupList(Context context, ArrayList<PfmCardsAdapter.TimedAmount> list) {
        if (list.size() > 0) {
            // The first entry's isVisible flag picks the title. The content description resolves
            // to the same string, so screen readers read the shown text. An empty list keeps the
            // previous title but still gets an adapter.
            tvTitle.setText(list.get(0).isVisible() ? R.string.pfm_hai_speso_piu : R.string.pfm_stai_spendendo);
            tvTitle.setContentDescription(getResources().getString(list.get(0).isVisible() == false ? R.string.pfm_stai_spendendo : R.string.pfm_hai_speso_piu));
        }
        rv_row_cat.setLayoutManager(new LinearLayoutManager(context));
        // Disabled so the list's scroll gestures go to the enclosing scrolling parent rather than
        // being handled as nested scrolling.
        rv_row_cat.setNestedScrollingEnabled(false);
        // Without a listener the adapter receives null instead of a wrapper.
        PfmFeedAdapter adapter = new PfmFeedAdapter(context, list, onItemClickListener != null ? new PfmFeedAdapter.OnFeedClickListener() {
            @Override
            public void onFeedClick(Object type) {
                onItemClickListener.onFeedClick(type);
            }
        } : null);
        rv_row_cat.setAdapter(adapter);
    }

}
