/*
 * Lists BuonoFruttifero items, one row_bfp row each, showing the scadenza text, the description
 * and the gross redemption amount with a plus sign. onBindViewHolder reformats the stored date
 * string for display and attaches a click handler that opens DettaglioBuonoActivity for the tapped
 * item, carrying the item together with conto and type.
 */
package sybevel.posteapp.appbpol.ui.adapter.bfp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.bfp.BuonoFruttifero;
import sybevel.posteapp.appbpol.ui.activity.bfp.DettaglioBuonoActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class BfpBuoniAdapter extends RecyclerView.Adapter<BfpBuoniAdapter.ViewHolder> {

    private static final String TAG = BfpBuoniAdapter.class.getSimpleName();

    /**
     * Used to start the detail activity on tap.
     */
    private FragmentActivity activity;
    private List<BuonoFruttifero> buoniList;
    /**
     * conto and type are never read here except to be passed as extras, unchanged.
     */
    private String conto;
    private String type;

    public BfpBuoniAdapter(FragmentActivity activity, List<BuonoFruttifero> buoniList, String conto, String type) {
        this.activity = activity;
        this.buoniList = buoniList;
        this.conto = conto;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent
                .getContext())
                .inflate(R.layout.row_bfp, parent, false);
        return new BfpBuoniAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BfpBuoniAdapter.ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();

        final BuonoFruttifero buono = buoniList.get(position);

        // The stored string is expected in day/month/year hour:minute form; it is shown again as
        // day, abbreviated Italian month and year inside the bfp_scade string, in upper case.
        DateFormat simpleDateFormatForParsing = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // Clearing first keeps a recycled holder from showing the previous item's date when
        // parsing fails.
        holder.tvData.setText("");
        try {
            Date scadenza = simpleDateFormatForParsing.parse(buono.getDataScadenza());
            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.ITALIAN);
            holder.tvData.setText(context.getString(R.string.bfp_scade, df.format(scadenza)).toUpperCase());
        } catch (ParseException e) {
            AppLog.error(TAG, e.getLocalizedMessage());
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
        }
        holder.tvText.setText(buono.getDescrizione());
        // The third argument is the sign placed before the formatted gross redemption value.
        holder.tvAmount.setText(MoneyFormatter.formatEuroWithSign(context, buono.getValoreRimborsoLordo(), "+"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen has to read the item and strings under the keys buono, conto
                // and tipo.
                Intent intent = new Intent(activity, DettaglioBuonoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("buono", buono);
                bundle.putString("conto", conto);
                bundle.putString("tipo", type);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return buoniList.size();
    }

    /**
     * ButterKnife.bind fills these package-private fields through the binding class in this same
     * package.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_data)
        CustomTextView tvData;
        @BindView(R.id.tv_text)
        CustomTextView tvText;
        @BindView(R.id.tv_amount)
        CustomTextView tvAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
