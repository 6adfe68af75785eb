/*
 * Lists payment accounts from the Zalvovio SDK in a RecyclerView; each row has an icon, a type
 * label, a detail text and a checkbox that shows whether the account is enabled. When a listener
 * is given, both the checkbox and a tap on the row toggle the state, and every change is reported
 * to AccountCheckListener; without a listener no handlers are attached. The look of a WALLET
 * account comes from matching its identifier against the instruments the application holds. When
 * nothing matches, or the category is neither CURRENT nor WALLET, the row falls back to the
 * business card look.
 */
package sybevel.posteapp.appbpol.ui.adapter.pfm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvovio.sdk.models.accounts.ZalvovioAccount;

import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PaymentInstrumentAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference. Every bind reads metadata entry 0, so each account needs at least one
     * metadata value.
     */
    private List<ZalvovioAccount> accounts;
    private AccountCheckListener listener;
    private Context context;

    public PaymentInstrumentAdapter(Context context, List<ZalvovioAccount> accounts, AccountCheckListener listener) {
        this.context = context;
        this.accounts = accounts;
        this.listener = listener;
    }

    public AccountViewHolder createAccountViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_strumento_pagamento_constraint, parent, false);
        return new AccountViewHolder(view);
    }

    public void bindAccountViewHolder(final AccountViewHolder holder, int position) {
        final ZalvovioAccount account = accounts.get(position);
        // The old listener is removed before setChecked; otherwise restoring the state of a
        // recycled row would fire the previous row's callback with that row's account.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Checked means not disabled, so an account whose isDisabled is true shows unchecked.
        holder.checkBox.setChecked(!account.getIsDisabled());
        if (listener != null) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reports the state read back from the checkbox, together with the account
                    // captured for this bind.
                    listener.onAccountChecked(buttonView, account, holder.checkBox.isChecked());
                }
            });
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row tap only flips the checkbox, which fires the listener above, so both
                    // paths report through the same callback.
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                }
            });
        }

        // Amount and availability are hidden on every bind in this list.
        holder.amountText.setVisibility(View.GONE);
        holder.availableText.setVisibility(View.GONE);

        // Switches on the category's string form: CURRENT and WALLET are matched by name, and any
        // other value takes the default branch.
        switch (account.getAccountCategory().toString()) {
            case "CURRENT":
                holder.icon.setImageResource(R.drawable.ic_paga_conto);
                holder.typeText.setText(context.getString(R.string.conto));
                // Accounts show their first metadata value as it is, while cards pass it through
                // pan_short_formatter.
                holder.detailText.setText(account.getMetadata().get(0).getValue());
                break;
            case "WALLET":
                boolean cardIsSet = false;
                // Scans the application's instruments in order. The first one whose number or
                // alias equals the account identifier with the fixed prefix decides the look, and
                // the loop then stops.
                for (Strumento strumento : BancoPostaApplication.getInstance().getInstruments()) {
                    if (strumento.getNumeroContoOrAlias().equals("0000000" + account.getAccountIdentifier())) {
                        // Tipo 86 and tipo 1 each get their own icon and label; any other tipo of
                        // a matched instrument gets the business look.
                        switch (strumento.getTipo()) {
                            case 86:
                                holder.icon.setImageResource(R.drawable.ic_paga_postamat_black);
                                holder.typeText.setText(context.getString(R.string.postepay_evolution));
                                holder.detailText.setText(context.getString(R.string.pan_short_formatter, account.getMetadata().get(0).getValue()));
                                break;
                            case 1:
                                holder.icon.setImageResource(R.drawable.ic_paga_postamat_yellow);
                                holder.typeText.setText(context.getString(R.string.postepay));
                                holder.detailText.setText(context.getString(R.string.pan_short_formatter, account.getMetadata().get(0).getValue()));
                                break;
                            default:
                                holder.icon.setImageResource(R.drawable.ic_paga_business);
                                holder.typeText.setText(context.getString(R.string.evolution_business));
                                holder.detailText.setText(context.getString(R.string.pan_short_formatter, account.getMetadata().get(0).getValue()));
                                break;
                        }
                        cardIsSet = true;
                        break;
                    }
                }

                // No instrument matched, so the row gets the same business look as the default
                // branch.
                if (!cardIsSet) {
                    holder.icon.setImageResource(R.drawable.ic_paga_business);
                    holder.typeText.setText(context.getString(R.string.evolution_business));
                    holder.detailText.setText(context.getString(R.string.pan_short_formatter, account.getMetadata().get(0).getValue()));

                }
                break;
            default:
                holder.icon.setImageResource(R.drawable.ic_paga_business);
                holder.typeText.setText(context.getString(R.string.evolution_business));
                holder.detailText.setText(context.getString(R.string.pan_short_formatter, account.getMetadata().get(0).getValue()));
                break;
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAccountViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAccountViewHolder((AccountViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Static, so it holds no reference to the adapter; bindAccountViewHolder reads its
     * package-visible fields directly.
     */
    public static class AccountViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        ImageView icon;
        CustomTextView typeText;
        CustomTextView detailText;
        CustomTextView amountText;
        CustomTextView availableText;
        CheckBox checkBox;

        public AccountViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.row_container);
            icon = view.findViewById(R.id.iv_icon);
            typeText = view.findViewById(R.id.tv_tipo);
            detailText = view.findViewById(R.id.tv_dettaglio_tipo);
            amountText = view.findViewById(R.id.tv_amount);
            availableText = view.findViewById(R.id.tv_disponibile);
            checkBox = view.findViewById(R.id.strumento_checkbox);
        }
    }

    public interface AccountCheckListener {
        void onAccountChecked(View v, ZalvovioAccount account, boolean isChecked);
    }

}
