/*
 * Shows transactions in a RecyclerView and adds month header rows when the chosen date range spans
 * more than one month. The constructor flattens the filter's transactions once into TransactionRow
 * items. getItemViewType reads each row's stored type, onCreateViewHolder inflates the header or
 * detail layout for it, and onBindViewHolder passes the position to the matching holder, which
 * reads rows again. Header rows show the month name and a total that comes either from the filter
 * or from summing the rows, depending on displayMode. Detail rows show icon, name, category, date
 * and a coloured amount, and report taps to OnTransactionClickListener.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.Filtri;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

/**
 * The rows list is the single source for item count, view types and binding, so every position
 * index refers to the same element across all three.
 */
public class PfmMovimentiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = "z";
    /**
     * Supplies the transactions to list and, when displayMode is not 4, the per-month header
     * totals.
     */
    private Filtri filter;
    private Context context;
    /**
     * Only the value 4 is tested: it makes headers sum their own rows instead of asking the
     * filter.
     */
    private int displayMode;
    /**
     * Holds the month of the most recent header while buildRows walks the transactions.
     */
    private DateTime.Property currentMonth;
    /**
     * Header and detail rows in display order; it is assigned only in the constructor, so the list
     * shown is fixed once the adapter exists.
     */
    private ArrayList<TransactionRow> rows;
    /**
     * These values match the viewType ints stored in TransactionRow: 0 for a header, 1 for a
     * transaction.
     */
    private static int VIEW_TYPE_TITLE = 0;
    private int VIEW_TYPE_DETAIL = 1;
    /**
     * Receives taps on detail rows; it is dereferenced on click, so it must be non-null for taps
     * to work.
     */
    private OnTransactionClickListener listener;

    /**
     * startDate and endDate are read only in buildRows, to decide whether month headers are added.
     */
    private DateTime startDate;
    private DateTime endDate;

    public PfmMovimentiAdapter(Context context, Filtri mFilter, int displayMode, DateTime startDate,
                               DateTime endDate, OnTransactionClickListener l) {
        this.context = context;
        this.filter = mFilter;
        this.currentMonth = null;
        this.displayMode = displayMode;
        listener = l;
        this.startDate = startDate;
        this.endDate = endDate;
        // This runs last because buildRows reads startDate and endDate, which must already be
        // assigned.
        rows = buildRows(mFilter.getTransactions());
    }

    /**
     * Expects transactions grouped by month. A header is added at every month change, so an
     * unsorted list would repeat a month. For example, Jan, Jan, Feb gives [header Jan, T, T,
     * header Feb, T]. An empty list gives no rows.
     */
    private ArrayList<TransactionRow> buildRows(ArrayList<ZalvovioTransaction> transactions) {
        // Header rows carry a null transaction and a month; detail rows carry a transaction and no
        // month.
        ArrayList<TransactionRow> supportAraylist = new ArrayList<>();

        //Boolean condition to check whether startDate and endDate are from same month
        boolean isSameMonth = PfmUtils.isSameMonthAndYear(startDate.monthOfYear(), endDate.monthOfYear());

        // A range within one month, or an empty list, goes to the flat loop below, which yields
        // only detail rows or none at all.
        if (!isSameMonth && !transactions.isEmpty()) {
            //First month header
            supportAraylist.add(new TransactionRow(null, 0, transactions.get(0).getOriginalDate().monthOfYear()));
            // Seeding currentMonth with the first transaction's month stops the loop from adding a
            // second header before index 0.
            currentMonth = transactions.get(0).getOriginalDate().monthOfYear();
            for (int i = 0; i < transactions.size(); i++) {
                //When the month changes, insert a month header and update the current month before the transaction
                if (!PfmUtils.isSameMonthAndYear(transactions.get(i).getOriginalDate().monthOfYear(),
                        currentMonth)) {
                    supportAraylist.add(new TransactionRow(null, 0,
                            transactions.get(i).getOriginalDate().monthOfYear()));
                    currentMonth = transactions.get(i).getOriginalDate().monthOfYear();
                }
                // Each transaction still gets its own row, placed after any header that its month
                // change triggered.
                supportAraylist.add(new TransactionRow(transactions.get(i), 1));
            }
        } else {
            for (int i = 0; i < transactions.size(); i++) {
                //Normally only insert transactions in the list
                supportAraylist.add(new TransactionRow(transactions.get(i), 1));
            }
        }
        // With four transactions over three months in a multi-month range, this list holds seven
        // rows.
        return supportAraylist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType comes from getItemViewType, so any value other than the title constant gets the
        // detail layout.
        if (viewType == VIEW_TYPE_TITLE) {
            //insert month header
            View view = inflater.inflate(R.layout.row_pfm_movimento_title, parent, false);
            return new MonthHeaderViewHolder(view);
        } else {
            //insert movement
            View view = inflater.inflate(R.layout.row_pfm_movimento_dettaglio, parent, false);
            return new TransactionViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //Check correct type for inserting correct data
        int viewType = getItemViewType(position);
        // The casts hold because onCreateViewHolder built the holder class that matches this same
        // view type.
        if (viewType == VIEW_TYPE_TITLE) {
            MonthHeaderViewHolder monthHeaderViewHolder = (MonthHeaderViewHolder) holder;
            monthHeaderViewHolder.bind(position);
        } else if (viewType == VIEW_TYPE_DETAIL) {
            TransactionViewHolder transactionViewHolder = (TransactionViewHolder) holder;
            transactionViewHolder.bind(position);
        }
    }

    /**
     * Returns the category icon for the transaction, composed with the split marker when the
     * transaction is a split parent.
     */
    private Drawable loadIcon(ZalvovioTransaction transaction) {
        Drawable icon;
        if (transaction.getIsSplitParent()) {
            //Overlay the split marker on the category icon, sized to the split marker
            Bitmap icona = BitmapFactory.decodeResource(context.getResources(),
                    PfmUtils.getTransactionIconRes(transaction));
            Bitmap splitup = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_pfm_splitup);
            // The composite takes the split marker's size, so any part of the category icon
            // outside that area is cut off; the icon is drawn first and the marker on top of it.
            Bitmap composizione = Bitmap.createBitmap(splitup.getWidth(), splitup.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(composizione);
            canvas.drawBitmap(icona, 0, 0, null);
            canvas.drawBitmap(splitup, 0, 0, null);
            // Both bitmaps are decoded again on each call, and this is called on every detail
            // bind.
            icon = new BitmapDrawable(context.getResources(), composizione);
        } else
            icon = ContextCompat.getDrawable(context,
                    PfmUtils.getTransactionIconRes(transaction));
        return icon;
    }

    @Override
    public int getItemViewType(int position) {
        // Any stored type other than 0 or 1 is shown as a detail row.
        switch (rows.get(position).getViewType()) {
            case 0:
                return VIEW_TYPE_TITLE;
            case 1:
                return VIEW_TYPE_DETAIL;
            default:
                return VIEW_TYPE_DETAIL;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // The count includes header rows as well as transactions.
        return rows.size();
    }

    /**
     * Binds header rows; it reads getMonth, which is set only on rows built with the
     * three-argument constructor.
     */
    public class MonthHeaderViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView monthText;
        private CustomTextView totalText;

        MonthHeaderViewHolder(View itemView) {
            super(itemView);
            monthText = itemView.findViewById(R.id.tv_mese);
            totalText = itemView.findViewById(R.id.tv_cifra_tot);
        }

        void bind(int position) {
            String movementDate;
            //Month name in Italian, with the year for months before the current year
            if (rows.get(position).getMonth().getDateTime().isBefore(PfmUtils.startOfMonth(DateTime.now().withDayOfYear(1))))
                movementDate = rows.get(position).getMonth().getAsText(Locale.ITALIAN) + " " +
                        rows.get(position).getMonth().getDateTime().year().getAsText(Locale.ITALIAN);
            else
                movementDate = rows.get(position).getMonth().getAsText(Locale.ITALIAN);
            // A month of an earlier year reads as the month name followed by the year, while a
            // month of this year shows the name only.
            monthText.setText(movementDate);
            if (displayMode == 4) {
                //Mode 4: total computed from the listed transactions of the month
                float monthValue = PfmUtils.sumAmountsForMonth(rows, rows.get(position).getMonth());
                // When the sum equals PfmUtils.errorValue exactly, the label shows N.D. instead of
                // an amount.
                if (monthValue != PfmUtils.errorValue)
                    totalText.setText(PfmUtils.formatSignedAmount(monthValue));
                else
                    totalText.setText("N.D.");
            } else
                //Otherwise use the month total provided by the filter
                totalText.setText(
                        PfmUtils.formatSignedAmount(filter.getValorePerMese(rows.get(position).getMonth())));
        }
    }

    /**
     * Binds transaction rows; every getter here goes through rows.get(position).getTransaction(),
     * which is non-null only for detail rows.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView nameText;
        private CustomTextView categoryText;
        private CustomTextView dateText;
        private CustomTextView amountText;
        private ConstraintLayout rootLayout;
        private ImageView icon;
        private View divider;

        TransactionViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.cl_root);
            icon = itemView.findViewById(R.id.im_icon);
            nameText = itemView.findViewById(R.id.tv_nome);
            categoryText = itemView.findViewById(R.id.tv_cat);
            dateText = itemView.findViewById(R.id.tv_data);
            amountText = itemView.findViewById(R.id.tv_cifra);
            divider = itemView.findViewById(R.id.line1);
        }

        /**
         * Fills icon, name, category, date and amount, then attaches the click handler, all read
         * from the row at this position.
         */
        public void bind(int position) {
            //Bind transaction icon
            icon.setImageDrawable(loadIcon(rows.get(position).getTransaction()));

            String movementName;
            //In stub mode use a placeholder name instead of the parsed data
            if (SettingsActivity.getWsList(context) == ConstantsLogin.WS_LIST.STUB) {
                //Position makes the stub names distinct
                movementName = "Movimento di test " + position;
                nameText.setText(movementName);
            } else {
                // Split children get a fixed localized label in upper case instead of a parsed
                // description.
                if (rows.get(position).getTransaction().getIsSplitChild()) {
                    movementName = context.getString(R.string.pfm_denaro_contante);
                    nameText.setText(movementName.toUpperCase());
                } else {
                    // TextUtils.isEmpty treats null and an empty string alike, so either one falls
                    // back to DesOrigCau, which is shown as returned.
                    if (!TextUtils.isEmpty(PfmUtils.findParsedValue(rows.get(position).getTransaction().
                            getParsedData(), "DesBrevCaus"))) {
                        movementName = PfmUtils.findParsedValue(rows.get(position).getTransaction().
                                getParsedData(), "DesBrevCaus");
                        nameText.setText(movementName);
                    } else {
                        movementName = PfmUtils.findParsedValue(rows.get(position).getTransaction().
                                getParsedData(), "DesOrigCau");
                        nameText.setText(movementName);
                    }
                }
            }

            // The category is mapped to its root category before the name lookup, and the name is
            // shown in upper case.
            String categoryName = PfmUtils.getCategoryName(context, PfmUtils.findRootCategoryId(
                    rows.get(position).getTransaction().getCategoryId()));
            categoryText.setText(categoryName.toUpperCase());
            String movementDate;
            //Simple conversion from date to string with specific format
            movementDate = rows.get(position).getTransaction().getOriginalDate().toString("dd MMM");
            dateText.setText(movementDate.toUpperCase());
            // Every comparison below uses this float value.
            float amount = rows.get(position).getTransaction().getAmount().floatValue();
            // A zero amount shows the text Più spese instead of a formatted number.
            if (amount == 0.0f)
                amountText.setText("Più spese");
            else if (amount > 0.0f)
                amountText.setText(PfmUtils.formatSignedAmount(amount));
            else
                amountText.setText(PfmUtils.formatSignedAmount(amount));
            // Only positive amounts use colorEntrateSelected: 25.0 is coloured that way, while 0
            // and -25.0 both use TextGrey1.
            amountText.setTextColor(ContextCompat.getColor(context,
                    (amount > 0.0f) ? R.color.colorEntrateSelected : R.color.TextGrey1));
            // Each bind replaces the previous listener, and the listener keeps the position given
            // to this bind.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onTransactionClick(rows.get(position).getTransaction());
                }
            });
        }
    }

    /**
     * One entry in the adapter's flat list, either a month header or a transaction.
     */
    public class TransactionRow {

        /**
         * 0 for a header and 1 for a transaction, as read by getItemViewType.
         */
        private final int viewType;
        private ZalvovioTransaction transaction;
        private DateTime.Property month;

        /**
         * Used for transaction rows, so month stays null.
         */
        TransactionRow(ZalvovioTransaction transaction, int viewType) {
            this.transaction = transaction;
            this.viewType = viewType;
        }

        /**
         * Used for header rows with a null transaction and the month to show.
         */
        public TransactionRow(ZalvovioTransaction transaction, int viewType, DateTime.Property month) {
            this.transaction = transaction;
            this.viewType = viewType;
            this.month = month;
        }

        /**
         * Null for header rows.
         */
        public ZalvovioTransaction getTransaction() {
            return transaction;
        }

        /**
         * Null for transaction rows.
         */
        public DateTime.Property getMonth() {
            return month;
        }

        public int getViewType() {
            return viewType;
        }
    }

    /**
     * Called with the transaction of the tapped detail row.
     */
    public interface OnTransactionClickListener {
        void onTransactionClick(ZalvovioTransaction transaction);
    }
}
