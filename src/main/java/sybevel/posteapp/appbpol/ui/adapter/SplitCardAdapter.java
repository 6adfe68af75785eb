/*
 * Lists spending categories with an editable amount each, for splitting a total across categories,
 * and keeps those amounts in the caller's SplitCardItem list. In normal mode, tapping a row puts
 * only that row into editing, and the adapter rebinds every other row to close them. A text
 * watcher writes each typed amount back into the item and calls onReset on the SelectionCallback,
 * and every tap also reports the row through onCount. In selectable mode, tapping toggles the
 * row's checkbox, and checkbox changes report through onCount instead. Every bind calls onSelect
 * with the item count, and totalAmount sums the stored amounts.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvovio.sdk.helpers.ZalvovioDecimal;

import java.io.Serializable;
import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.appbpol.utils.callback.SelectionCallback;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.CurrencyEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class SplitCardAdapter extends RecyclerView.Adapter<SplitCardAdapter.SplitCardViewHolder> {
    private static final String logTag = "ah";
    /**
     * Shared with the caller; holders read and write amounts and selection flags directly in these
     * objects.
     */
    private ArrayList<SplitCardItem> items;
    /**
     * Per adapter, so the holders of each adapter call the listener passed to that adapter.
     */
    private SelectionCallback totalsListener;
    private boolean readOnly;
    /**
     * Only the four-argument constructor can turn this on; it switches row taps from editing to
     * checkbox toggling.
     */
    private boolean selectable = false;

    private Context context;

    /**
     * Holds one category's amount as a float and its selection flag; id is the key bind uses to
     * look up the category icon and name.
     */
    public static class SplitCardItem implements Serializable {

        String name;
        float amount = 0;
        private boolean selected = false;
        private long id;

        public SplitCardItem(String name, float amount, long id){
            this.name = name;
            this.amount = amount;
            this.id = id;
        }

        /**
         * The decimal amount is narrowed to a float, so the item keeps only float precision.
         */
        public SplitCardItem(String name, ZalvovioDecimal amount, long id){
            this.amount = amount.floatValue();
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount){
            this.amount = amount;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public long getId() {
            return id;
        }

    }



    public class SplitCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        /**
         * Set while bind changes the checkbox in code, so the listener left from an earlier bind
         * does not report that change as a user action.
         */
        boolean suppressCallbacks = false;

        private int position = -1;

        private LinearLayout root;
        private ImageView icon;
        private CustomTextView categoryText;
        private CurrencyEditText amountInput;
        private CustomTextView euroLabel;
        private CheckBox checkBox;
        private View overlay;
        /**
         * Kept so a new tap can detach the previous watcher before adding one; otherwise watchers
         * would pile up on the reused field.
         */
        private TextWatcher amountWatcher;

        SplitCardViewHolder(View itemView) {

            super(itemView);

            root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            icon = itemView.findViewById(R.id.imageView);
            categoryText = (CustomTextView)itemView.findViewById(R.id.textView1);
            amountInput = itemView.findViewById(R.id.editext1);
            euroLabel = (CustomTextView)itemView.findViewById(R.id.tv_euro);
            checkBox = (CheckBox)itemView.findViewById(R.id.checkBox);
            overlay = (View)itemView.findViewById(R.id.overlay);

            amountInput.setDecimalInput(9,2);

        }

        /**
         * Switches the row between editing and display. Entering editing colors the row, enables
         * the field, clears a zero amount so typing starts empty, moves the cursor to the end and
         * opens the keyboard. Leaving it normalizes the text through formatFloatAmount and greys
         * the row, fading the amount when it is zero.
         */
        private void setEditing(boolean editing){
            if(editing){
                categoryText.setTextColor(ContextCompat.getColor(context, R.color.blue_poste));
                amountInput.setTextColor(ContextCompat.getColor(context, R.color.blue_poste));
                euroLabel.setTextColor(ContextCompat.getColor(context, R.color.blue_poste));
                amountInput.setEnabled(true);
                amountInput.requestFocus();

                if (amountInput.getText().toString().equals("0,00")) {
                    amountInput.setText("");
                }

                amountInput.setSelection(amountInput.getText().length());

                AppUtils.showKeyboard(context,amountInput);
            } else {

                //controllo se l' utente ha inserito una stringa vuota
                if (amountInput.getText().toString().contentEquals("0,00")) {
                    amountInput.setText(MoneyFormatter.formatFloatAmount(0f));
                } else {
                    //aggiorno l' importo
                    float amount = 0;
                    try {
                        // The comma is swapped for a dot so Float.parseFloat accepts it, e.g.
                        // "12,5" parses to 12.5; any text that still fails to parse is shown as a
                        // zero amount.
                        amount = Float.parseFloat(amountInput.getText().toString().replace(',', '.'));
                    } catch (Exception e) {
                        //ignored
                    }
                    amountInput.setText(MoneyFormatter.formatFloatAmount(amount));
                }

                //codice per disabilitare l' editText
                categoryText.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
                // Checked after reformatting, so both a typed zero and an unparseable entry get
                // the faded color.
                if (amountInput.getText().toString().contentEquals("0,00")) {
                    amountInput.setTextColor(ContextCompat.getColor(context, R.color.TextGrey2_aplha30));
                    euroLabel.setTextColor(ContextCompat.getColor(context, R.color.TextGrey2_aplha30));
                } else {
                    amountInput.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
                    euroLabel.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
                }
                amountInput.setEnabled(false);

            }

        }

        /**
         * Resets the row fully from items[i] because holders are reused. Icon and name come from
         * the category id, the checkbox comes from the selection flag, and the field ends in
         * display mode through setEditing(false).
         */
        public void bind(final int i){

            icon.setImageResource(PfmUtils.getCategoryIconRes(items.get(i).getId(), 2));
            categoryText.setText(PfmUtils.findCategoryById(items.get(i).getId(), false).getName());

            amountInput.setVisibility(View.VISIBLE);
            euroLabel.setVisibility(View.VISIBLE);

            checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);

            // The checked-change listener from the previous bind is still attached at this point,
            // hence the suppression flag around setChecked.
            suppressCallbacks = true;
            checkBox.setChecked(items.get(i).isSelected());
            suppressCallbacks = false;

            amountInput.setText(MoneyFormatter.formatFloatAmount(items.get(i).getAmount()));

            amountInput.setEnabled(!readOnly);
            setEditing(false);

            // Row taps are wired only when editing is allowed; the checkbox listener is set in
            // every case, after the state above is in place.
            if (!readOnly) {
                root.setOnClickListener(SplitCardViewHolder.this);
                overlay.setOnClickListener(SplitCardViewHolder.this);
            }
            checkBox.setOnCheckedChangeListener(SplitCardViewHolder.this);

        }

        /**
         * In normal mode, a tap on a display row starts editing and marks the item selected, and a
         * tap on the editing row marks it unselected and returns it to display. Both paths end by
         * reporting the position with onCount. In selectable mode the tap only flips the checkbox,
         * which reports through onCheckedChanged.
         */
        @Override
        public void onClick(View v) {
            if (!selectable) {
                if (!amountInput.isEnabled()) {
                    setEditing(true);
                    items.get(getAdapterPosition()).setSelected(true);
                    //listener del input di testo per vedere se viene modificato
                    if (amountWatcher != null) {
                        amountInput.removeTextChangedListener(amountWatcher);
                    }
                    // Each text change parses the field into the item at the holder's current
                    // adapter position, using 0 for empty or unparseable text, and calls onReset
                    // so the caller can recompute totals.
                    amountWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) { }
                        @Override
                        public void afterTextChanged(Editable s) {
                            //codice da fare nel caso si modifichi il testo nell' edittext:
                            //aggiornare l' array
                            float amount = 0;
                            if (!s.toString().contentEquals("")) {
                                try {
                                    amount = Float.parseFloat(amountInput.getText().toString().replace(',', '.'));
                                } catch (Exception e) {
                                    //ignored
                                }
                            }
                            items.get(getAdapterPosition()).setAmount(amount);
                            totalsListener.onReset();
                        }
                    };
                    amountInput.addTextChangedListener(amountWatcher);

                    //riattivo editable text view solo dell' elemento corrente
                    //  disattivo tutti gli altri eventualmente attivi
                    for (int i = 0; i < items.size(); i++) {
                        // Rebinding a row runs bind, which calls setEditing(false), so notifying
                        // every other position is what closes their editing and leaves at most one
                        // row editable.
                        if (getAdapterPosition() != i) {
                            notifyItemChanged(i);
                        }
                    }
                } else {
                    items.get(getAdapterPosition()).setSelected(false);
                    setEditing(false);
                }
                totalsListener.onCount(getAdapterPosition());
            } else {
                checkBox.setChecked(!checkBox.isChecked());
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only user-driven changes reach onCount; the flag skips the setChecked call that bind
            // makes.
            if (!suppressCallbacks) {
                totalsListener.onCount(getAdapterPosition());
            }
        }
    }

    /**
     * This three-argument form leaves selectable false, so rows are edited by tapping.
     */
    public SplitCardAdapter(Context ctx, ArrayList<SplitCardItem> items, SelectionCallback listener){
        this.context = ctx;
        this.items = items;
        // Used by all holders of this adapter.
        totalsListener = listener;
    }

    /**
     * Costruttore per selezionare le righe da un utente
     * @param ctx context
     * @param items array con le voci
     * @param listener callBack
     */
    public SplitCardAdapter(Context ctx, ArrayList<SplitCardItem> items, SelectionCallback listener, boolean selectable) {
        this.context = ctx;
        this.items = items;
        totalsListener = listener;
        this.selectable = selectable;
    }

    @Override
    public SplitCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_pfm_split_card, parent, false);

        return new SplitCardViewHolder(itemView);
    }

    /**
     * Replaces the list and rebinds all rows; with deselectAll true, the new items' selection
     * flags are cleared before the rebind.
     */
    public void setItems(
            ArrayList<SplitCardItem> items,
            boolean deselectAll
    ) {
        this.items = items;

        if (deselectAll) {
            deselectAll();
        }

        notifyDataSetChanged();
    }

    /**
     * Changes only the flags and does not notify; rows show the change after their next bind.
     */
    public void deselectAll() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }
    }

    /**
     * onSelect is called with the full item count on every bind, not once per data change, so it
     * fires again as rows scroll into view or are rebound.
     */
    @Override
    public void onBindViewHolder(SplitCardViewHolder holder, final int position) {
        holder.bind(position);
        totalsListener.onSelect(getItemCount());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Float sum of the stored amounts, e.g. 10.5 and 4.25 give 14.75; a row being typed counts
     * with its latest value, since the watcher updates items on every change.
     */
    public float totalAmount() {
        float amount = 0;

        for (int i = 0; i < items.size(); i++) {
            amount += items.get(i).getAmount();
        }

        return amount;
    }

    @Override
    public void onViewRecycled(SplitCardViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
