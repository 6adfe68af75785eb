/*
 * Lists service queues as cards that show a name and an expandable description. Tapping a card's
 * arrow hands that card's Queue to OnQueueSelectedListener. When a description is cut short after
 * layout, a details link appears that expands or collapses it. The link's label follows the expand
 * state.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Collections;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.prenotazioneticket.servizi.Queue;
import sybevel.posteapp.appbpol.ui.view.ExpandableTextView;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class TicketServizioAdapter extends RecyclerView.Adapter {

    private static final String TAG = TicketServizioAdapter.class.getSimpleName();


    private List<Queue> queues;

    private OnQueueSelectedListener listener;
    private Context context;

    @Override
    public int getItemViewType(int position) {
        // Uses the base type, so every row shares one layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * This constructor leaves context and listener unset.
     */
    public TicketServizioAdapter() {
        this.queues = Collections.emptyList();
    }

    public TicketServizioAdapter(Context context, OnQueueSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.queues = Collections.emptyList();
    }

    public void setQueues(List<Queue> queues) {
        this.queues = queues;
        notifyDataSetChanged();
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ticket_servizio, parent, false);
        return new ViewHolder(v);
    }

    public void bindViewHolder(final ViewHolder holder, int position) {
        final Queue queue = queues.get(position);
        if (queue == null)
            return;

        // The animation settings are applied on every bind, since a recycled holder brings back
        // the same ExpandableTextView.
        holder.mTvDescrizione.setAnimationDuration(200L);
        holder.mTvDescrizione.setInterpolator(new OvershootInterpolator());
        holder.mTvDescrizione.setExpandInterpolator(new OvershootInterpolator());
        holder.mTvDescrizione.setCollapseInterpolator(new OvershootInterpolator());

        holder.mTvNome.setText(queue.getDescr());
        holder.mTvDescrizione.setText(queue.getDescr2());
        ViewTreeObserver vto = holder.mTvDescrizione.getViewTreeObserver();

        // Hidden first, so a recycled row does not keep the link from an earlier, longer
        // description. The layout listener below shows it again only when needed.
        holder.mTvDettagli.setVisibility(View.GONE);
        // Line and ellipsis counts are known only after the text has been laid out, so the check
        // waits for a global layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Layout l = holder.mTvDescrizione.getLayout();
                if (l != null) {
                    // Removed as soon as a layout exists, so the check runs once per bind rather
                    // than on every later layout pass.
                    holder.mTvDescrizione.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int lines = l.getLineCount();
                    if (lines > 0)
                        if (l.getEllipsisCount(lines - 1) > 0) {
                            holder.mTvDettagli.setVisibility(View.VISIBLE);
                        }
                }
            }
        });
        holder.mTvDettagli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mTvDescrizione.toggle();
            }
        });

        // The link switches to the nascondi_dettagli string on expand and back to the dettagli
        // string on collapse.
        holder.mTvDescrizione.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                holder.mTvDettagli.setText(R.string.ticket_main_cardview_nascondi_dettagli);
            }

            @Override
            public void onCollapse(ExpandableTextView view) {
                holder.mTvDettagli.setText(R.string.ticket_main_cardview_dettagli);
            }
        });
        // Stores the queue so that an arrow click, wired through the binding, reports this card's
        // current item after recycling.
        holder.setQueue(queue);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return queues == null ? 0 : queues.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_arrow)
        ImageView mIvArrow;
        @BindView(R.id.tv_nome)
        CustomTextView mTvNome;
        @BindView(R.id.tv_descrizione)
        ExpandableTextView mTvDescrizione;
        @BindView(R.id.tv_dettagli)
        CustomTextView mTvDettagli;

        private Queue queue;

        protected ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(ViewHolder.this, itemView);
        }

        public void setQueue(Queue queue) {
            this.queue = queue;
        }

        @OnClick(R.id.iv_arrow)
        void onClickArrow(){
            // Passes the queue stored by the last setQueue call for this holder.
            listener.onQueueClick(queue);
        }
    }

    public interface OnQueueSelectedListener {
        void onQueueClick(Queue queue);
    }
}
