/*
 * Shows discount movements as rows that expand to show details, or a single empty-state row when
 * the list is empty. For an empty list getItemCount returns 1 and getItemViewType returns 0, so
 * one row with a button is shown; the button opens the main activity on the sconti section.
 * expandedPosition and expandedHolder track the expanded row, and each tap first collapses the
 * last holder expandItem marked before toggling the tapped one. ScontiListener hears whether the
 * list is empty on every bind, and hears position changes on taps.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.sconti.MovimentoSconto;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.ViewAnimator;

public class ScontiAdapter extends RecyclerView.Adapter {
    private static final String TAG = "sybevel.posteapp.appbpol.ui.adapter.s";

    /**
     * Must not be null, because getItemCount and getItemViewType call size() on it directly.
     */
    private List<MovimentoSconto> items;
    private List<MovimentoSconto> allItems;
    private Context context;
    public boolean expanded = false;
    /**
     * Position of the expanded row, or null. Binding reads it to give a recycled holder the
     * expanded or collapsed look.
     */
    private Integer expandedPosition;
    /**
     * The last holder expandItem or an expanded bind recorded. collapseItem doesn't clear it, so
     * it keeps pointing at that holder.
     */
    private ScontoViewHolder expandedHolder;
    private ScontiListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The single cast works because ScontoViewHolder extends EmptyViewHolder.
        bindScontoViewHolder((EmptyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createScontoViewHolder(parent, viewType);
    }

    public ScontiAdapter(Context context, List<MovimentoSconto> items, ScontiListener listener) {
        this.context = context;
        this.allItems = items;
        this.items = items;
        this.listener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        // view type 0 is the empty state
        if (items.size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public EmptyViewHolder createScontoViewHolder(ViewGroup parent, int viewType) {
        View view;
        EmptyViewHolder viewHolder;
        // Type 0 inflates the empty state and wires its button once, at creation; every other type
        // inflates a discount row.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.landing_empty_states_sconti, parent, false);

            CustomDrawMeButton button = view.findViewById(R.id.bt_action);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the adapter's context, not the clicked view's, to open the main
                    // activity on the sconti section.
                    AppUiUtils.openMainActivity(context, R.id.sconti);
                }
            });
            viewHolder = new EmptyViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sconti, parent, false);
            viewHolder = new ScontoViewHolder(view);
        }
        return viewHolder;
    }

    public void bindScontoViewHolder(EmptyViewHolder h, int position) {
        // onEmptyChanged fires on every bind, so the listener hears true or false many times while
        // scrolling.
        if (getItemViewType(position) == 0) {
            if (listener != null)
                listener.onEmptyChanged(true);
        } else {
            if (listener != null)
                listener.onEmptyChanged(false);
            MovimentoSconto item = items.get(position);

            final ScontoViewHolder holder = (ScontoViewHolder) h;
            holder.collapsedMerchant.setText(item.getEsercente());
            holder.expandedMerchant.setText(item.getEsercente());
            holder.dateText.setText(AppUtils.formatItalianDate(item.getDataMovimento()));

            // Each value defaults to 0.0. A null field or a parse failure leaves it at 0.0 because
            // the exception is swallowed. A "%" is stripped first, so "15%" becomes 15.0.
            // Double.parseDouble expects a dot, so "12,5" fails and stays 0.0.
            Double sconto = 0.0;
            Double totalSconto = 0.0;
            Double importoSpeso = 0.0;

            if (item.getSconto() != null) {
                String scontoString = item.getSconto().replace("%", "");
                try {
                    sconto = Double.parseDouble(scontoString);
                } catch (Exception e) {
                }
            }

            if (item.getScontoAccumulato() != null) {
                String scontoString = item.getScontoAccumulato().replace("%", "");
                try {
                    totalSconto = Double.parseDouble(scontoString);
                } catch (Exception e) {
                }
            }

            if (item.getImportoSpeso() != null) {
                String importoString = item.getImportoSpeso().replace("%", "");
                try {
                    importoSpeso = Double.parseDouble(importoString);
                } catch (Exception e) {
                }
            }

            // The discount is shown with a "%" suffix; the total discount and the spent amount are
            // shown with a "€" prefix.
            holder.discountText.setText(MoneyFormatter.formatAmount(sconto.doubleValue()) +"%");
            holder.totalDiscountText.setText("€" + MoneyFormatter.formatAmount(totalSconto.doubleValue()));
            holder.amountText.setText("€" + MoneyFormatter.formatAmount(importoSpeso.doubleValue()));

            // A match with expandedPosition restores the expanded look on this holder: details
            // shown, full merchant text, tinted background, and the amount text hidden.
            if (expandedPosition != null && expandedPosition.intValue() == position) {
                holder.detailsContainer.setVisibility(View.VISIBLE);
                holder.collapsedMerchant.setMaxLines(Integer.MAX_VALUE);
                holder.discountText.setVisibility(View.VISIBLE);
                holder.amountText.setVisibility(View.GONE);

                holder.row.setBackgroundColor(ContextCompat.getColor(context, R.color.landing_page_listbackground_expanded));
                holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.text_color_hint));
                // Recorded so the next tap on any row can collapse this holder first.
                expandedHolder = holder;
            } else {
                // The collapsed branch resets every property either branch might have changed,
                // because holders are recycled between positions.
                holder.detailsContainer.setVisibility(View.GONE);
                holder.dateText.setVisibility(View.VISIBLE);
                holder.collapsedMerchant.setMaxLines(1);
                holder.amountText.setVisibility(View.VISIBLE);
                holder.discountText.setVisibility(View.VISIBLE);

                holder.row.setBackgroundColor(Color.WHITE);
                holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.text_color_grey_light));
                holder.collapsedMerchant.setVisibility(View.VISIBLE);
            }

            // The listener first hears null, then the last recorded holder is collapsed. The
            // tapped row then collapses if its details are visible, or expands and reports its
            // position.
            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onPositionChanged(null);


                    if (expandedHolder != null)
                        collapseItem(expandedHolder);


                    if (holder.detailsContainer.getVisibility() == View.VISIBLE) {
                        collapseItem(holder);
                    } else {
                        // position is the value captured at bind time, not re-read from the
                        // holder.
                        expandItem(holder, Integer.valueOf(position));

                        if (listener != null)
                            listener.onPositionChanged(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (items.size() == 0) {
            // An empty list still yields one row, the empty-state row.
            return 1;
        }
        return items.size();
    }

    /**
     * Records the holder and position, applies the expanded look, then animates the details
     * container open over 200 ms. The amount text stays visible here.
     */
    public void expandItem(final ScontoViewHolder holder, Integer position) {
        expandedHolder = holder;
        expandedPosition = position;

        holder.detailsContainer.setVisibility(View.VISIBLE);
        holder.collapsedMerchant.setMaxLines(Integer.MAX_VALUE);
        holder.discountText.setVisibility(View.VISIBLE);
        holder.amountText.setVisibility(View.VISIBLE);

        holder.row.setBackgroundColor(ContextCompat.getColor(context, R.color.landing_page_listbackground_expanded));
        holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.text_color_hint));
        expandedHolder = holder;
        holder.detailsContainer.setVisibility(View.VISIBLE);
        holder.row.setBackgroundColor(ContextCompat.getColor(context, R.color.landing_page_listbackground_expanded));

        ViewAnimator.expandView(holder.detailsContainer, 200, null);
    }

    public void collapseItem(final ScontoViewHolder holder) {
        // Clears only the position. The holder reference in expandedHolder stays set.
        expandedPosition = null;

        holder.dateText.setVisibility(View.VISIBLE);
        holder.collapsedMerchant.setMaxLines(1);
        holder.discountText.setVisibility(View.VISIBLE);
        holder.amountText.setVisibility(View.VISIBLE);

        holder.row.setBackgroundColor(Color.WHITE);
        holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.text_color_grey_light));

        // The details container collapses over 200 ms. At the same time the collapsed merchant
        // fades from alpha 0 to 1 and is made visible when that animation starts.
        ViewAnimator.collapseView(holder.detailsContainer, 200);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(holder.collapsedMerchant, View.ALPHA, 0.0f, 1.0f)
        );

        set.setDuration(200).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                holder.collapsedMerchant.setVisibility(View.VISIBLE);
            }
        });
        set.start();
    }

    /**
     * Base holder for both view types. It is used alone for the empty-state row, which needs no
     * view lookups.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View v) {
            super(v);
        }
    }

    public static class ScontoViewHolder extends EmptyViewHolder {
        /**
         * row is the root item view; it takes the tap and the background colour. detailsContainer
         * is what expands and collapses.
         */
        public View detailsContainer,row;
        public TextView collapsedMerchant, expandedMerchant, dateText, discountText, totalDiscountText, amountText;

        public ScontoViewHolder(View itemView) {
            super(itemView);

            row=itemView;
            collapsedMerchant = (TextView) itemView.findViewById(R.id.payment_esercente_collapsed);
            expandedMerchant = (TextView) itemView.findViewById(R.id.payment_esercente_expanded);
            dateText = (TextView) itemView.findViewById(R.id.payment_sconti_date);
            discountText = (TextView) itemView.findViewById(R.id.payment_sconti);
            totalDiscountText = (TextView) itemView.findViewById(R.id.payment_sconti_total);
            amountText = (TextView) itemView.findViewById(R.id.tv_importo_value);
            detailsContainer = itemView.findViewById(R.id.sconti_container);
        }
    }

    public interface ScontiListener {
        /**
         * Called with null on every row tap, then with the new position when a row expands.
         */
        void onPositionChanged(Integer pos);

        /**
         * true when the empty-state row is bound, false when a discount row is bound.
         */
        void onEmptyChanged(boolean empty);
    }

}
