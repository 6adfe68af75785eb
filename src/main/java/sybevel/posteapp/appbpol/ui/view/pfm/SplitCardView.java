/*
 * Shows a rounded card about splitting an expense, with an icon, a title and a subtitle from an
 * inflated layout. Callers pick a mode, and optionally the name of whoever shares the expense,
 * through the setters. These store the values, make the card visible and invalidate it. The next
 * onDraw then runs refreshContent, which applies the mode's icon, texts, colors, background and
 * accessibility description.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppLog;

public class SplitCardView extends CardView {

    private static final String TAG = "SplitCardView";

    /**
     * Kept from construction to resolve strings and colors during refreshContent.
     */
    private Context context;

    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;

    /**
     * Any value other than 0, 1 or 2 leaves the content from the previous draw unchanged.
     */
    private int splitCardViewType;
    private String sharer;

    public SplitCardView(@NonNull Context context) {
        super(context);
        initView(context, null, 0);
    }

    public SplitCardView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public SplitCardView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Content is reapplied on every draw, so the setters only need to invalidate.
        refreshContent();
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        AppLog.verbose(TAG, "init");
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this makes the icon and the two text views the card's own children, which
        // the lookups below depend on.
        inflater.inflate(R.layout.layout_splitcardview, this, true);

        iconView = findViewById(R.id.iv_cvsplit);
        titleView = findViewById(R.id.tv_cvsplit_title);
        subtitleView = findViewById(R.id.tv_cvsplit_subtitle);
    }

    private void refreshContent() {
        setRadius(getResources().getDimension(R.dimen.margin_8_dp));

        // 0: hidden, 1: expense to split, 2: expense already split with others
        switch (splitCardViewType) {
            case 0:
                setVisibility(GONE);
                break;
            case 1:
                setVisibility(VISIBLE);

                iconView.setImageResource(R.drawable.ic_pfm_tips_blue);
                titleView.setText(context.getString(R.string.pfm_dettagliomovimento_cvsplit_tosplit_title));
                titleView.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
                subtitleView.setText(context.getString(R.string.pfm_dettagliomovimento_cvsplit_tosplit_subtitle));
                subtitleView.setTextColor(ContextCompat.getColor(context, R.color.blue_poste));
                setBackgroundResource(R.drawable.shape_cardview_bordergrey);
                setContentDescription(context.getString(R.string.acs_dettagliomovimento_carddividispesatosplit));
                break;
            case 2:
                setVisibility(VISIBLE);

                iconView.setImageResource(R.drawable.ic_pfm_tips_white);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The title string's placeholder is filled with the sharer, or with an empty
                    // string when none is set, then parsed as HTML. From API 24 the two-argument
                    // fromHtml is used with flags 0.
                    titleView.setText(Html.fromHtml(String.format(context.getString(R.string.pfm_dettagliomovimento_cvsplit_splitmore_title), !TextUtils.isEmpty(sharer) ? sharer : ""), 0));
                } else {
                    titleView.setText(Html.fromHtml(String.format(context.getString(R.string.pfm_dettagliomovimento_cvsplit_splitmore_title), !TextUtils.isEmpty(sharer) ? sharer : "")));
                }
                titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
                subtitleView.setText(context.getString(R.string.pfm_dettagliomovimento_cvsplit_splitmore_subtitle));
                subtitleView.setTextColor(ContextCompat.getColor(context, R.color.white));
                setBackgroundResource(R.drawable.shape_cardview_borderwhite);
                // Unlike the title, this passes sharer as stored, without the empty-string
                // fallback, and formats with Italian locale rules.
                setContentDescription(String.format(Locale.ITALY, context.getString(R.string.acs_dettagliomovimento_carddividispesasplitmore), sharer));
                break;
            default:
                break;
        }
    }

    public int getSplitCardViewType() {
        return splitCardViewType;
    }

    /**
     * Keeps the previously stored sharer.
     */
    public void setSplitCardViewType(int splitCardViewType) {
        this.splitCardViewType = splitCardViewType;
        // A GONE view is not drawn, so onDraw and refreshContent would never run again. Forcing
        // VISIBLE lets the next draw apply the new mode, which may set GONE again for mode 0.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        invalidate();
    }

    public void setSplitCardViewTypeAndSharer(int splitCardViewType, String sharer) {
        this.splitCardViewType = splitCardViewType;
        this.sharer = sharer;

        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }

        invalidate();
    }
}
