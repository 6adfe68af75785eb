/*
 * Shows a card with a horizontal, paged list of limit items, a title and a link text. The host
 * sets listeners, then passes data to setOggetto, which builds a PfmSogliaAdapter only for a
 * non-empty ArrayList. The showHeader flag chosen at construction decides whether the title and
 * link keep the layout's texts or switch to the goals texts.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.adapter.pfm.PfmSogliaAdapter;
import sybevel.posteapp.appbpol.utils.recyclerviewpager.RecyclerViewPager;

public class PfmSoglieCategoriaCustomView extends CardView {

    private PfmSogliaAdapter.SogliaClickListener onItemClickListener;
    private PfmSogliaAdapter adapter;
    /**
     * False unless the boolean constructor passes true. That constructor sets it after inflation,
     * which is enough because only setOggetto reads it.
     */
    private boolean showHeader;
    private Context context;

    @BindView(R.id.rv)
    RecyclerViewPager mRecyclerView;

    @BindView(R.id.tv_vedi_andamento)
    TextView tv_vedi_andamento;
    @BindView(R.id.tv_title)
    TextView tv_title;

    public PfmSoglieCategoriaCustomView(Context context, boolean isHeader) {
        this(context, null);
        this.context = context;
        this.showHeader = isHeader;
    }

    public PfmSoglieCategoriaCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.pfm_sogliecategoria_customview, this);
        ButterKnife.bind(this);
        setRadius(getResources().getDimension(R.dimen.margin_8_dp));
    }

    /**
     * Handles taps on the link text. Item taps are separate and go through setOnItemClickListener.
     */
    public void setClickListener(OnClickListener listener) {
        tv_vedi_andamento.setOnClickListener(listener);
    }

    public void setOnItemClickListener(PfmSogliaAdapter.SogliaClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Anything that is not a non-empty ArrayList leaves the list untouched, but the title texts
     * below are still applied.
     */
    public void setOggetto(Object item) {
        if (item instanceof ArrayList) {
            if (item != null && ((ArrayList) item).size() > 0) {
                setupList(context, (ArrayList<Object>) item);
            }
        }

        if (!showHeader) {
            tv_vedi_andamento.setText(context.getString(R.string.pfm_vedi_tutti_i_tuoi_obiettivi));
            tv_title.setText(context.getString(R.string.pfm_i_tuoi_obiettivi));
        }
    }

    public void setupList(Context context, ArrayList<Object> trans) {
        // The wrapper reads onItemClickListener at click time, so the listener may be set after
        // setupList.
        adapter = new PfmSogliaAdapter(context, trans, new PfmSogliaAdapter.SogliaClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemClickListener.onItemClick(view, position);
            }
        });
        // Every call replaces the previous layout manager and adapter with new ones.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}
