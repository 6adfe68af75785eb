/*
 * Renders IdLabelPair rows with a selection control built in code: a CustomCheckBox when
 * multiSelect is true, otherwise a non-clickable AppCompatRadioButton. Selection state lives in
 * selectedMap, keyed by row position, and getSelectedMap hands out that same map. Row clicks
 * update the map and the controls, and getView re-applies the map to each recycled view so a
 * reused row shows the state of its new position. In single-select mode the adapter remembers the
 * last checked radio so that a new tap can uncheck it. A preselectedValue that matches a row label
 * checks that row once, on its first bind, and is then cleared.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.CustomCheckBox;

public class CategoryAdapter extends BaseAdapter {


    private CustomCheckBox selectedCheckBox;
    /**
     * Radio view last marked as checked in single-select mode. A tap on another row unchecks it
     * before checking the new one. It refers to a recycled view, not a position, so getView
     * re-points it whenever it binds the selected position.
     */
    private AppCompatRadioButton selectedRadio;
    private boolean multiSelect;
    private List<IdLabelPair> items;
    private boolean enabled = true;
    private LayoutInflater inflater;
    private String preselectedValue;
    private Context context;
    /**
     * Maps adapter position to item for rows selected by tapping. Positions identify rows here,
     * because getItemId gives every row the same id.
     */
    private HashMap<Integer, IdLabelPair> selectedMap;

    /**
     * The items list is kept by reference, and getCount and getItem read it directly, so it must
     * be non-null. multiSelect has no setter, which keeps it in step with the single control each
     * holder was built with.
     */
    public CategoryAdapter(Context context, List<IdLabelPair> items, boolean multiSelect, String preselectedValue) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.preselectedValue = preselectedValue;
        selectedMap = new HashMap<>();
        this.multiSelect = multiSelect;
        this.items = items;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
        // Every row reports id 0, so selection is tracked by position rather than by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        // Views and controls are built only for new rows. A recycled view reuses the holder stored
        // in its tag, which holds only the checkBox or only the radio, depending on the mode.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_categories, parent, false);
            holder = new CategoryViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            if (!multiSelect)
                holder.icon.setVisibility(View.GONE);
            holder.label = (TextView) convertView.findViewById(R.id.tv_description);
            holder.container = (FrameLayout) convertView.findViewById(R.id.container_checkbox);
            if (multiSelect) {
                holder.checkBox = new CustomCheckBox(context, R.drawable.ic_tick);
                holder.checkBox.setSize(20);
                holder.checkBox.setCheckOffset(0);
                holder.checkBox.setDrawBackground(true);
                holder.container.addView(holder.checkBox, AppUtils.buildLayoutParams(context, 18, 18.0F, 17, 0.0F, 0.0F, 0.0F, 0.0F));
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.radio = new AppCompatRadioButton(context);
                holder.radio.setButtonDrawable(R.drawable.btn_radio);
                // The radio ignores touches so that the row's own click listener receives the tap
                // and alone decides the checked state.
                holder.radio.setClickable(false);
                holder.container.addView(holder.radio, AppUtils.buildLayoutParams(context, 25, 25.0F, 17, 0.0F, 0.0F, 0.0F, 0.0F));
            }

            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        convertView.setEnabled(enabled);

        final IdLabelPair item = (IdLabelPair) getItem(position);

        // The id doubles as a drawable resource. An id of 0 leaves the ImageView's current image
        // untouched.
        if (item.getId() != 0)
            holder.icon.setImageResource(item.getId());
        if (multiSelect) {

            // Lowercases the label and then capitalizes its first letter, so "CASA BASE" becomes
            // "Casa base". The label must be non-empty, or substring(0, 1) throws
            // StringIndexOutOfBoundsException.
            String labelEntrata = item.getLabel().toLowerCase();
            labelEntrata = labelEntrata.substring(0, 1).toUpperCase() + labelEntrata.substring(1);
            holder.label.setText(labelEntrata);
        } else {
            // In single-select mode the label must be an integer string such as "500". Any other
            // text throws NumberFormatException here.
            Integer value =  Integer.valueOf(item.getLabel());
            holder.label.setText(MoneyFormatter.formatBalanceWithoutDecimals(context, value.intValue()));
        }

        final CategoryViewHolder finalHolder = holder;
        // The listener is set again on every bind so that the captured position and item belong to
        // the row the view now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Multi-select is a plain toggle: a checked box is unchecked and its position
                // removed, and an unchecked box is checked and its position put.
                if (multiSelect) {
                    if (finalHolder.checkBox.isChecked()) {
                        finalHolder.checkBox.setChecked(false, true);
                        selectedMap.remove(position);

                    } else {
                        finalHolder.checkBox.setChecked(true, true);
                        selectedMap.put(position, item);
                    }
                } else {

                    if (multiSelect) {
                        if (selectedCheckBox != null) {
                            if (finalHolder.checkBox.isChecked()) {
                                // I'm deselecting the same checkbox - ie, it was previously
                                // Selected by user
                                if (finalHolder.checkBox.equals(selectedCheckBox)) {
                                    finalHolder.checkBox.setChecked(true, false);
                                } else {
                                    // I'm deselecting a checkbox that was previously selected
                                    // (programatically or by user) but it wasn't the one that the
                                    // user selected previously
                                    finalHolder.checkBox.setChecked(false, true);
                                    selectedMap.remove(position);
                                    selectedCheckBox = null;
                                }
                            } else {
                                // Deselecting another checkbox that was selected
                                selectedCheckBox.setChecked(false, true);
                                // Now, check the current checkbox
                                selectedMap.clear();
                                selectedMap.put(position, item);
                                finalHolder.checkBox.setChecked(true, true);
                            }
                        } else {
                            // Selecting a checkbox
                            selectedMap.put(position, item);
                            finalHolder.checkBox.setChecked(true, true);
                        }
                    } else {
                        // Single-select path. It starts from the radio recorded by the last tap,
                        // bind or preselection.
                        if (selectedRadio != null) {
                            // Tapping an already checked radio keeps it checked when it is the
                            // recorded one, so a single-select row cannot be cleared by tapping it
                            // again. Otherwise that radio is unchecked and its position removed.
                            if (finalHolder.radio.isChecked()) {
                                // I'm deselecting the same checkbox - ie, it was previously
                                // Selected by user
                                if (finalHolder.radio.equals(selectedRadio)) {
                                    finalHolder.radio.setChecked(true);
                                } else {
                                    // I'm deselecting a checkbox that was previously selected
                                    // (programatically or by user) but it wasn't the one that the
                                    // user selected previously
                                    finalHolder.radio.setChecked(false);
                                    selectedMap.remove(position);
                                    selectedRadio = null;
                                }
                            } else {
                                // Deselecting another checkbox that was selected
                                selectedRadio.setChecked(false);
                                // Now, check the current checkbox
                                selectedMap.clear();
                                // The map is cleared before the put, so after switching rows only
                                // the newly tapped position remains.
                                selectedMap.put(position, item);
                                finalHolder.radio.setChecked(true);
                            }
                        } else {
                            // Selecting a checkbox
                            selectedMap.put(position, item);
                            // No radio has been recorded yet: this is the first selection.
                            finalHolder.radio.setChecked(true);
                        }
                    }
                    if (multiSelect) {
                        selectedCheckBox = finalHolder.checkBox;
                    } else {
                        // Every single-select tap ends with the tapped radio recorded, including
                        // right after the branch that set the record to null.
                        selectedRadio = finalHolder.radio;
                    }
                }


            }
        });

        // The map decides each bound row's checked state. This stops a recycled view from showing
        // the state of its previous position.
        if (selectedMap.containsKey(position)) {
            if (multiSelect) {
                holder.checkBox.setChecked(true, false);
            } else {
                holder.radio.setChecked(true);
                selectedRadio = holder.radio;
            }
        } else {
            if (multiSelect) {
                holder.checkBox.setChecked(false, false);
            } else {
                holder.radio.setChecked(false);
            }
        }


        // The comparison uses the raw label, which is the unformatted integer string in
        // single-select mode. Nulling preselectedValue limits preselection to the first matching
        // row that is bound. The row's control is checked and recorded, but its position is not
        // added to selectedMap.
        if (preselectedValue != null && preselectedValue.equals(item.getLabel())) {

            if (multiSelect) {
                holder.checkBox.setChecked(true, false);
                selectedCheckBox = holder.checkBox;
                preselectedValue = null;
            } else {
                holder.radio.setChecked(true);
                selectedRadio = holder.radio;
                preselectedValue = null;
            }
        }

        return convertView;
    }

    /**
     * Returns the live map, not a copy, so later taps show up in what the caller holds.
     */
    public HashMap<Integer, IdLabelPair> getSelectedMap() {
        return selectedMap;
    }

    /**
     * Only the control matching the adapter's mode is created, so checkBox or radio is null in any
     * given holder.
     */
    class CategoryViewHolder {
        private ImageView icon;
        private TextView label;
        private FrameLayout container;
        private CustomCheckBox checkBox;
        private AppCompatRadioButton radio;

    }
}
