/*
 * Backs a ListView of ChoiceItem rows for a single-choice dialog. Each row shows its item's key
 * and shows a check mark only at the position fixed at construction. A tap reports the item and
 * its position to the ChoiceListener. The list starts empty, and setItems replaces it as a whole
 * and asks the ListView to redraw.
 */
package sybevel.posteapp.appbpol.ui.view.choice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import sybevel.posteapp.appbpol.R;

public class ChoiceItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Fixed for the adapter's lifetime; tapping a row does not move the check mark.
     */
    private int selectedPosition;
    private GenericChoiceDialogFragment.ChoiceListener listener;
    private List<ChoiceItem<?>> items;
    private LayoutInflater inflater;

    public ChoiceItemAdapter(Context context, int selectedPosition, GenericChoiceDialogFragment.ChoiceListener onClickListener) {
        this.context = context;
        this.selectedPosition = selectedPosition;
        listener = onClickListener;
        // Starting with an empty list lets getCount return 0 before setItems is called.
        items = Collections.emptyList();
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List<ChoiceItem<?>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as given, so its text, check visibility and click handler are
        // all reset below for the new position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_single_choice_row, null);
        }

        TextView t = (TextView) convertView.findViewById(R.id.tv);
        ImageView i = (ImageView) convertView.findViewById(R.id.iv_checked);
        t.setText(items.get(position).getKey());
        i.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        // The handler captures this binding's final position; rebinding a recycled row replaces
        // it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelected(items.get(position), position);
            }
        });

        return convertView;
    }
}
