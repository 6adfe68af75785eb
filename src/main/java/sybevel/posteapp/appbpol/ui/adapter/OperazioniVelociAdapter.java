/*
 * Lists quick operations in a RecyclerView whose rows can be reordered by dragging and, in
 * selection mode, marked for deletion. Tapping a row outside selection mode launches its
 * operation. Pressing the drag handle asks the OnStartDragListener to start a drag, and moves
 * reported through SwipeListener reorder the list. Rows with the custom flag set to 1 get a
 * checkbox; its clicks update each item's selected flag and switch the OperazioniVelociActivity
 * toolbar between delete and confirm modes. removeSelectedItems then drops the marked items.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.SelectionListener;
import sybevel.posteapp.appbpol.helper.SwipeListener;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.quickops.QuickOperationManager;
import sybevel.posteapp.appbpol.ui.activity.landing.OperazioniVelociActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class OperazioniVelociAdapter extends RecyclerView.Adapter implements SwipeListener {

    private static final String TAG = "OperazioniVelociAdapter";
    /**
     * The single source for rows. Selection state is stored on the items themselves, so it
     * survives scrolling and view recycling.
     */
    private List<OperazioneVeloce> items = new ArrayList<>();
    private final Context context;
    private final OnStartDragListener dragListener;
    /**
     * Read at bind time and changed only through setSelectionMode, which rebinds every row.
     */
    private boolean selectionMode;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    public OperazioniVelociAdapter(Context context, OnStartDragListener dragListener) {
        this.context = context;
        this.dragListener = dragListener;
    }


    public void setSelectionMode(boolean enable) {
        selectionMode = enable;
        // Every position is notified so bindItemViewHolder runs again and shows or hides the
        // handle and checkbox for the new mode.
        for (int i = 0; i < getItemCount(); i++) {
            notifyItemChanged(i);
        }
    }

    private boolean isSelectionMode() {
        return selectionMode;
    }

    public List<OperazioneVeloce> getItems() {
        return items;
    }


    public void removeSelectedItems() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                items.remove(i);
                notifyItemRemoved(i);
                // Removing an item shifts the next one into index i, so i steps back to check that
                // index again. Example: with [A*, B*, C], A is removed at 0 and i returns to 0. B,
                // now at index 0, is then removed too, leaving [C].
                i--;
            }

        }
    }

    public void addItem(int position, OperazioneVeloce item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void clearItems() {
        AppLog.verbose(TAG, "clearItems");
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Adjacent swaps shift every item between the two positions by one, instead of exchanging
        // only the two ends. Moving 1 to 3 in [a, b, c, d] gives [a, c, b, d] and then [a, c, d,
        // b], which is the order notifyItemMoved describes.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Swipes leave the list unchanged; only drag moves alter it.
     */
    @Override
    public void onItemSwiped(int position) {

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void bindItemViewHolder(final ItemViewHolder holder, int position) {
        final OperazioneVeloce operation = items.get(position);
        holder.mIcon.setImageResource(operation.getIcon());
        holder.mText.setText(QuickOperationManager.getOperationTitle(context, operation.getTipo(), false));
        holder.mDescription.setText(operation.getNome());

        // Selection mode shows the drag handle and syncs the checkbox with the item's selected
        // flag. Both the checked and unchecked cases are set because holders are recycled.
        if (isSelectionMode()) {
            holder.mMove.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            if (items.get(position).isSelected()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // Only custom operations show the checkbox. INVISIBLE still keeps the space the checkbox
            // takes.
            if (operation.getOperazioneCustom() == 1) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
        } else {
            // Outside selection mode the handle and checkbox are GONE, so they take up no space in
            // the row.
            holder.mMove.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored in selection mode. Custom operations run through
                // executeOperation, which receives the item itself and needs the context to be a
                // FragmentActivity. Other operations start from their type alone.
                if (!isSelectionMode()) {
                    if (operation.getOperazioneCustom() == 1) {
                        QuickOperationManager.executeOperation((FragmentActivity) context, operation.getTipo(), operation, "home/operazioni_veloci", null);
                    } else {
                        QuickOperationManager.startOperation(context, operation.getTipo());
                    }
                }
            }
        });


        holder.mMove.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the initial ACTION_DOWN starts the drag. Returning false leaves the touch
                // unconsumed, so other handlers still receive it.
                if (MotionEventCompat.getActionMasked(motionEvent) ==
                        MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                return false;
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // A custom flag of 0 gives view type 0, and any other value gives view type 1. The holder
        // fixes its appearance from this type once, at creation.
        if (items.get(position).getOperazioneCustom() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // Both view types share one layout; the type passed to the holder decides how that layout
        // is adjusted.
        View view = LayoutInflater.from(parent
                .getContext()).inflate(R.layout.row_operazione_veloce_vertical, parent, false);
        if (viewType == 0) {
            return new ItemViewHolder(view, 0);
        } else {
            return new ItemViewHolder(view, 1);
        }
    }


    /**
     * Implemented by whatever owns the drag handling; onStartDrag receives the holder whose handle
     * was pressed.
     */
    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    /**
     * Its checkbox edits the selection in items at the holder's adapter position and drives the
     * toolbar of OperazioniVelociActivity, so the context must be that activity.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements SelectionListener {

        @BindView(R.id.root)
        LinearLayout container;
        @BindView(R.id.iv_operazione)
        ImageView mIcon;
        @BindView(R.id.iv_move)
        ImageView mMove;
        @BindView(R.id.tv_tipo_operazione)
        CustomTextView mText;
        @BindView(R.id.tv_descrizione_operazione)
        CustomTextView mDescription;
        @BindView(R.id.cb)
        AppCompatCheckBox checkBox;


        ItemViewHolder(View view, int type) {
            super(view);
            ButterKnife.bind(this, view);

            // Built-in operations (type 0) hide the description and enlarge the title to 18sp.
            // Only other types get a checkbox listener, so built-in rows never change the
            // selection.
            if (type == 0) {
                mDescription.setVisibility(View.GONE);
                mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            } else {
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int adapterPosition = getAdapterPosition();
                        // A holder that is being removed or not yet laid out has no position, so
                        // the click is dropped rather than touching the wrong item.
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        ((OperazioniVelociActivity) context).setMode(OperazioniVelociActivity.ToolbarMode.DELETE);
                        // After the click, the item's selected flag is set to match the checkbox
                        // state.
                        if (!checkBox.isChecked()) {
                            checkBox.setChecked(false);
                            items.get(adapterPosition).setSelected(false);
                        } else {
                            checkBox.setChecked(true);
                            items.get(adapterPosition).setSelected(true);
                        }
                        // All items are recounted on every click. With none selected, the toolbar
                        // returns to confirm mode. Otherwise its title shows the count, e.g. two
                        // selected items pass "2".
                        int count = 0;
                        for (OperazioneVeloce item : items) {
                            if (item.isSelected()) count++;
                        }
                        if (count == 0) {
                            ((OperazioniVelociActivity) context).setMode(OperazioniVelociActivity.ToolbarMode.CONFIRM);
                        } else {
                            ((OperazioniVelociActivity) context).setToolbarTitle(context.getString(R.string.operazioni_veloci_selected, count + ""));
                        }
                    }
                });
            }
        }

        @Override
        public void onItemSelected(Context context) {
            container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            mText.setTextColor(ContextCompat.getColor(context, R.color.primary));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                container.setElevation(20.f);
            }
        }

        @Override
        public void onItemCleared(Context context) {
            container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            mText.setTextColor(ContextCompat.getColor(context, R.color.primary));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                container.setElevation(0.f);
            }
            for (OperazioneVeloce item : items) {
                item.setSelected(false);
            }
            notifyDataSetChanged();
            ((OperazioniVelociActivity) context).setMode(OperazioniVelociActivity.ToolbarMode.CONFIRM);



        }
    }
}
