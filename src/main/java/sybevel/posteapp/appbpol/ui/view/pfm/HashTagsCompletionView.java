/*
 * Turns typed text into hashtag chips: each token becomes a HashTagChip, and each chip object is
 * shown as an inflated layout with a blue "#" label on a chip-shaped background. The chip keeps
 * the bare tag and a removable flag, and is serializable.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

import sybevel.posteapp.appbpol.R;

public class HashTagsCompletionView extends TokenCompleteTextView {

    /**
     * Context given to the constructor, used to resolve the chip's text colour and background
     * drawable.
     */
    Context context;
    /**
     * Text view of the chip built most recently; each call to getViewForObject overwrites it.
     */
    public TextView chipText;

    public HashTagsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected View getViewForObject(Object object) {
        // Any object that is not a HashTagChip fails here with a ClassCastException.
        HashTagChip hashtag = (HashTagChip) object;

        LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only so the inflated root gets its layout params; attachToRoot
        // false keeps the chip out of the hierarchy. The layout root must be a LinearLayout.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.textview_chip, (ViewGroup) HashTagsCompletionView.this.getParent(), false);

        chipText = view.findViewById(R.id.testo);
        // The tag is stored without the hash sign, which is added only for display, so "food"
        // shows as "#food".
        chipText.setText("#" + hashtag.getTag());
        chipText.setTextColor(ContextCompat.getColor(context, R.color.blue_poste));
        view.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_chip_drawable));

        return view;
    }

    @Override
    protected Object buildObjectForText(String text) {
        // Typed text becomes a chip that can be removed.
        return new HashTagChip(text);
    }

    /***
     * Chip holding a hashtag text and whether it can be removed
     */
    public static class HashTagChip implements Serializable {
        private String tag;
        private boolean removable;


        public HashTagChip(String tag) {
            this.tag = tag;
            this.removable = true;
        }

        public HashTagChip(String tag, boolean removable) {
            this.tag = tag;
            this.removable = removable;
        }

        public String getTag() {
            return tag;
        }

        @Override
        public String toString() {
            // Returns the bare tag with no hash sign, so a chip prints as the text it was built
            // from.
            return tag;
        }

        public boolean isRemovable() {
            return removable;
        }
    }
}
