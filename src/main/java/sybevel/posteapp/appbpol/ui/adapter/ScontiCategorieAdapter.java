/*
 * Shows a list of category filters as checkbox rows and reports whether every category is checked.
 * setItems replaces the list and redraws, and getView inflates or reuses a row and fills it from
 * its item. The holder's click handler writes the checkbox state back into the item. getView and
 * each click both call the listener with the negation of isAllSelected, so
 * setOnSelectionChangedListener must run before any row is drawn or clicked. getItems returns a
 * new list holding the same item objects.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.sconti.FiltriSconti;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ScontiCategorieAdapter extends BaseAdapter {

    private static final String TAG = "ScontiCategorieAdapter";

    private Context context;
    private List<FiltriSconti> items;
    private SelectionListener listener;

    public ScontiCategorieAdapter(Context context) {
        this.context = context;
        // Starting empty lets getCount and isAllSelected work before setItems is called.
        items = Collections.emptyList();
    }

    public void setItems(List<FiltriSconti> items) {
        // A null list is ignored, which keeps the previous items and skips the redraw.
        if (items == null) return;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    class CategorieViewHolder {

        @BindView(R.id.iv_cat) ImageView ivCat;
        @BindView(R.id.tv_cat) CustomTextView tvCat;
        @BindView(R.id.cb_cat) AppCompatCheckBox cbCat;

        /**
         * getView rewrites this on every bind, so a click on a recycled row updates the item it
         * shows now, not the one it was created for.
         */
        int position;

        CategorieViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.cb_cat)
        void onCbCatClickListener() {
            // Copies the checkbox's new checked state into the item, then tells the listener
            // whether any category is left unchecked.
            items.get(position).setSelected(cbCat.isChecked());
            listener.onSelectionChanged(!isAllSelected());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CategorieViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_sconti_categories, parent, false);
            holder = new CategorieViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategorieViewHolder) convertView.getTag();
        }

        FiltriSconti categorie = (FiltriSconti) getItem(position);

        if (categorie == null) {
            return convertView;
        }

        holder.position = position;

        holder.ivCat.setImageResource(categorie.getIcon());
        holder.tvCat.setText(categorie.getDescription());
        // The checked state is set from the item on each bind because a reused row still shows its
        // previous item's state.
        holder.cbCat.setChecked(categorie.getSelected());

        // Fires on every row drawn, not only when the selection changes.
        listener.onSelectionChanged(!isAllSelected());

        return convertView;
    }


    public ArrayList<FiltriSconti> getItems(){

        return new ArrayList<>(items);
    }

    /**
     * Counts the selected items and compares the count with the list size, e.g. 3 of 4 gives
     * false. An empty list counts as all selected (0 of 0 gives true), so the listener then
     * receives false.
     */
    private boolean isAllSelected() {
        boolean allSelected = false;
        int selected = 0;

        for (FiltriSconti cat : items) {
            if (cat.getSelected()) {
                selected++;
            }
        }

        if (selected == items.size()) {
            allSelected = true;
        }

        return allSelected;
    }

    public void setOnSelectionChangedListener(SelectionListener listener) {
        this.listener = listener;
    }


    public interface SelectionListener {
        void onSelectionChanged(boolean b);
    }
}
