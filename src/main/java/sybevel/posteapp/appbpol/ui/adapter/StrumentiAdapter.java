/*
 * Shows the user's instruments (Strumento) as balance rows in a RecyclerView. setInstruments
 * copies the list without tipo 2 entries and appends one synthetic tipo 2 entry with alias "666",
 * which renders as the vouchers row with no balance. A row's balance text depends on whether it is
 * an inactive digital account, and on whether a locally known instrument flagged saldoH24 backs
 * its available balance. balanceVisible drives the animated expand and collapse of each balance
 * container. Clicks go to an optional StrumentoSelectionListener along with the whole list and the
 * position.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.ui.view.postepay.StrumentoSelectionListener;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.ViewAnimator;

public class StrumentiAdapter extends RecyclerView.Adapter {
    private static final String TAG = "aa";
    private static String fakeLabel = "FAKE";
    private Context context;
    private List<Strumento> items;
    private StrumentoSelectionListener listener;
    private boolean balanceVisible = true;

    /**
     * The adapter starts empty; rows appear only after setInstruments.
     */
    public StrumentiAdapter(Context context, List<Strumento> items) {
        this.context = context;
        this.items = Collections.emptyList();

    }

    /**
     * instruments must be non-null. Example: tipos [1, 2, 3] become [1, 3, synthetic 2]. The
     * synthetic row is always last, so the list is never empty afterwards.
     */
    public void setInstruments(List<Strumento> instruments) {
        items = new ArrayList<>();
        for (int i = 0; i < instruments.size(); i++) {
            if (instruments.get(i).getTipo() != 2)
                items.add(instruments.get(i));
        }

        //Per visualizzare il conto BUONI es aggiungo un fake come strumento come tipo = 2 e alias "666"
        Strumento imeiBuoni = new Strumento();
        imeiBuoni.setTipo(2);
        imeiBuoni.setAlias("666");
        items.add(imeiBuoni);
        notifyDataSetChanged();
    }

    public RowViewHolder createRowViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_saldo_landing, parent, false);
        return new RowViewHolder(view);
    }

    public void bindRowViewHolder(final RowViewHolder holder, final int position) {
        final Strumento strumento = items.get(position);
        // The tipo 2 row uses a fixed label. Other rows get their label from AppUiUtils, which
        // receives the whole list and the position.
        if (strumento.getTipo() == 2) {
            holder.numero.setText(R.string.menu_imieibuoni_new);
        } else {
            holder.numero.setText(AppUiUtils.getInstrumentLabel(context, items, position));
        }
        holder.saldo.setVisibility(View.VISIBLE);
        // Checked first, so an inactive digital account shows its notice even when a balance is
        // present.
        if (items.get(position).isContoDigital() && !items.get(position).isAttivo()) {
            holder.saldo.setText(R.string.landing_conto_digital_inattivo_desc);
            holder.saldo.setTextColor(ContextCompat.getColor(context, R.color.bollettino_subtitle));
        } else if (strumento.getSaldoDisponibile() != null) {

            // Looks the instrument up in the application's store by account number or alias. The
            // balance is shown only when that local copy is flagged saldoH24; otherwise the
            // "sistemi_in_aggiornamento" text is shown.
            Strumento localStrumento = BancoPostaApplication.getInstance().findInstrument(strumento.getNumeroContoOrAlias());
            if (localStrumento != null && localStrumento.isSaldoH24()) {
                MoneyFormatter.setAmountText(holder.saldo, strumento.getSaldoDisponibile().longValue(), strumento.getSegnoDisponibile(), R.dimen.font_27_sp, R.dimen.font_38_sp, R.dimen.font_27_sp, R.color.TextGrey1);

            } else {
                holder.saldo.setText(R.string.sistemi_in_aggiornamento);
                holder.saldo.setTextColor(ContextCompat.getColor(context, R.color.bollettino_subtitle));
            }

        } else if (strumento.getTipo() == 2) {
            // A tipo 2 row without a balance hides the balance text.
            holder.saldo.setVisibility(View.GONE);
        } else {
            holder.saldo.setText(R.string.sistemi_in_aggiornamento);
            holder.saldo.setTextColor(ContextCompat.getColor(context, R.color.bollettino_subtitle));
        }

        // Animates only when the container's visibility disagrees with balanceVisible, so
        // rebinding a row that already matches replays nothing. Expanding takes 100 ms, with a 200
        // ms fade-in starting when the expand starts; collapsing takes 200 ms, alongside a 200 ms
        // fade-out.
        if (balanceVisible && holder.container.getVisibility() == View.GONE) {
            ViewAnimator.expandView(holder.container, 100, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    ViewAnimator.startAnimationFromResource(context, holder.saldo, R.anim.animation_fade_in, 200L, null);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else if (!balanceVisible && holder.container.getVisibility() == View.VISIBLE) {
            ViewAnimator.collapseView(holder.container, 200);
            ViewAnimator.startAnimationFromResource(context, holder.saldo, R.anim.animation_fade_out, 200L, null);
        }

        //se tipo == 2 è l'item del buoni
        if (strumento.getTipo() == 2) {
            // Applied after the animation step, so the vouchers row always has its container
            // hidden. A view recycled from it comes back GONE, and with balanceVisible true it
            // expands again for its next row.
            holder.container.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the position captured at bind time together with the full items list.
                    listener.onStrumentoSelected(items, position);
                }
            }
        });
    }


    public void setSelectionListener(StrumentoSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebinds every row so that each visible row runs the expand or collapse check above.
     */
    public void setBalanceVisible(boolean balanceVisible) {
        this.balanceVisible = balanceVisible;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRowViewHolder((RowViewHolder) holder, position);
    }

    public static class RowViewHolder extends RecyclerView.ViewHolder {
        CustomTextView numero;
        CustomTextView saldo;
        ImageView arrow;
        View container;

        public RowViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container_expanded);
            numero = (CustomTextView) itemView.findViewById(R.id.tv_numero_conto);
            saldo = (CustomTextView) itemView.findViewById(R.id.tv_saldo_disponibile);
            arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);

        }
    }
}
