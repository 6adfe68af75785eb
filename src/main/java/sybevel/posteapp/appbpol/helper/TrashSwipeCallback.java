/*
 * Drives RecyclerView rows through ItemTouchHelper, allowing vertical drags and swipes toward the
 * start edge. Moves and finished swipes go to a SwipeListener as adapter positions. While a row is
 * being swiped, the class paints a card-coloured strip with a trash icon in the gap the row
 * leaves. View holders that implement SelectionListener are told when a drag or swipe begins and
 * when it ends. Long-press drag is turned off, so a drag has to be started by calling
 * ItemTouchHelper.startDrag.
 */
package sybevel.posteapp.appbpol.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.AppUtils;

public class TrashSwipeCallback extends ItemTouchHelper.Callback {

    /**
     * One Paint is reused for every frame; its colour is set again before each draw.
     */
    Paint paint = new Paint();
    private final SwipeListener listener;
    private Context context;

    public TrashSwipeCallback(SwipeListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // drag vertically, swipe towards start
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Reports the dragged row's position and then the target's position. Returning true tells
        // ItemTouchHelper that the move was applied, so the listener is expected to reorder its
        // data and notify the adapter.
        listener.onItemMoved(viewHolder.getAdapterPosition(),target.getAdapterPosition());

        return true;
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY,actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Runs once a released swipe has passed the swipe threshold; the listener gets the row's
        // current adapter position.
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getBoundingBoxMargin() {
        return super.getBoundingBoxMargin();
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // Only swipes get the trash background; drags are drawn by the default implementation
        // alone.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            // A positive dX means the row slid right, which is the START direction in
            // right-to-left layouts. In left-to-right layouts START swipes give a negative dX and
            // take the else branch.
            if (dX > 0) {
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_cestino);
                paint.setColor(ContextCompat.getColor(context,R.color.card_background));
                c.drawRect((float) itemView.getLeft()+AppUtils.dipToPixels(context,0), (float) itemView.getTop(), dX + AppUtils.dipToPixels(context,0), (float) itemView.getBottom(), paint);
                // The icon sits 16dp in from the left and is centred vertically. For a row with
                // top 100 and bottom 220 and an icon 48 high, y = (220 - 100 - 48) / 2 + 100 =
                // 136.
                c.drawBitmap(icon, (float) itemView.getLeft() + AppUtils.dipToPixels(context,16), ((float)itemView.getBottom() - (float)itemView.getTop() - icon.getHeight()) / 2 + itemView.getTop(), paint);
                // The bitmap is decoded again on every frame and freed as soon as it has been
                // drawn.
                icon.recycle();
            } else {
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_cestino);
                paint.setColor(ContextCompat.getColor(context,R.color.card_background));
                // dX is negative here, so the strip runs from right + dX to the right edge. For
                // example, with right 1080 and dX -300 it covers 780 to 1080, and the icon sits
                // flush against the right edge.
                c.drawRect((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom(), paint);
                c.drawBitmap(icon, (float) itemView.getRight() - icon.getWidth(), ((float)itemView.getBottom() - (float)itemView.getTop() - icon.getHeight()) / 2 + itemView.getTop(), paint);
                icon.recycle();
            }
        }
        // The superclass translates the row by dX. The strip painted just before shows only in the
        // gap the row leaves behind.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }


    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Fires only when a drag or swipe begins; on the idle transition the view holder passed in
        // is null.
        if(actionState!=ItemTouchHelper.ACTION_STATE_IDLE) {
            if(viewHolder instanceof SelectionListener)
            ((SelectionListener)viewHolder).onItemSelected(context);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The superclass first resets the row's translation, and only then is the holder told the
        // interaction is over.
        super.clearView(recyclerView, viewHolder);
        if(viewHolder instanceof SelectionListener)
        ((SelectionListener) viewHolder).onItemCleared(context);
    }


    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // Drag animations settle in 200 ms; swipe and every other animation type take 350 ms.
        return  animationType==ItemTouchHelper.ANIMATION_TYPE_DRAG ? 200 : 350;
    }

    @Override
    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
        // A dragged row has to overlap a neighbour by only a tenth of its size before a move is
        // reported.
        return 0.1f;
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // A row has to be swiped 90% of its width before releasing it counts as a swipe; anything
        // less animates back.
        return 0.9f;
    }
}
