package sybevel.posteapp.melvetor.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups can be opened and closed with a short fade of their rows.
 * Adapters extend {@link ExpandableAdapter} and give the real child views and counts.
 */
public class CustomExpandableListView extends ExpandableListView {

    private static final long ANIMATION_DURATION = 250;

    private ExpandableAdapter adapter;

    public CustomExpandableListView(Context context) {
        super(context);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(ExpandableAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    /**
     * Expands the group; its rows fade in as they are laid out.
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        if (adapter != null) adapter.animateGroup = groupPos;
        return expandGroup(groupPos);
    }

    /**
     * Fades the group's visible rows out, then collapses it.
     */
    public boolean collapseGroupWithAnimation(final int groupPos) {
        if (adapter != null) adapter.animateGroup = -1;
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(ANIMATION_DURATION);
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            long packed = getExpandableListPosition(first + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD && getPackedPositionGroup(packed) == groupPos) {
                getChildAt(i).startAnimation(fade);
            }
        }
        return collapseGroup(groupPos);
    }

    /**
     * Adapter whose child rows come from getRealChildView and getRealChildrenCount.
     */
    public static abstract class ExpandableAdapter extends BaseExpandableListAdapter {

        int animateGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (groupPosition == animateGroup) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(ANIMATION_DURATION);
                view.startAnimation(fade);
                if (isLastChild) animateGroup = -1;
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
