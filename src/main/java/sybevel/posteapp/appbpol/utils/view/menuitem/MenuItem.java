/*
 * A drawer menu row that inflates its own layout, shows an icon, a label, optional extra text and
 * a numeric badge, and highlights itself when clicked. Each constructor finds the child views
 * first; only the two constructors that take an AttributeSet then read attributes, which ends in
 * updateViews. A click calls the callback first and then applies the highlight if the row is
 * selectable. select and unselect let a container move the highlight between rows.
 */
package sybevel.posteapp.appbpol.utils.view.menuitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.R;

public class MenuItem extends RelativeLayout
{
    /**
     * Defaults to true and is overwritten from attributes; it controls both the click highlight
     * and select().
     */
    protected boolean selectable = true;
    protected View stateView;
    protected ImageView iconView;
    protected TextView textView;
    protected AutofitTextView badgeView;
    protected String text;
    protected int iconRes;
    /**
     * When true, updateViews simulates a click. During construction the callback is still unset,
     * so only the highlight happens.
     */
    protected boolean clickOnBind;
    protected MenuItemClickCallback callback;
    /**
     * Package-private; initContext falls back to getContext() when it is null.
     */
    Context context;

    protected TextView extraTextView;

    private String extraText;

    public MenuItem(Context context)
    {
        super(context);

        this.context = context;

        initContext();
    }

    public MenuItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;

        // Must run before readAttributes, because setBadgeNumber and updateViews write to the
        // child views found in initViews.
        initContext();

        readAttributes(attrs);
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initContext();

        readAttributes(attrs);
    }

    public boolean isSelectable() {
        return selectable;
    }

    private void initContext()
    {
        if (null == context)
        {
            context = getContext();
        }

        initViews();
    }

    private void initViews()
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated children to this layout, so the findViewById calls
        // below search them.
        inflater.inflate(R.layout.menu_item_drawer, this, true);

        stateView = findViewById(R.id.v_state);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        textView = (TextView) findViewById(R.id.tv_text);
        extraTextView = (TextView) findViewById(R.id.extra_text);
        badgeView = (AutofitTextView) findViewById(R.id.atv_badge);

        this.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The callback runs before the highlight, so the listener still sees the
                // unhighlighted state.
                if (null != callback)
                {
                    callback.onItemClick(MenuItem.this);
                }
                if (MenuItem.this.selectable) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.blue_poste));
                    iconView.setColorFilter(ContextCompat.getColor(context, R.color.blue_poste));
                    stateView.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Extra text is only ever shown here and is never hidden again; an empty or null value leaves
     * the view's layout visibility unchanged.
     */
    protected void updateViews()
    {
        textView.setText(text);
        iconView.setImageResource(iconRes);

        if (clickOnBind)
        {
            callOnClick();
        }
        if (extraText != null && !extraText.isEmpty()) {
            extraTextView.setVisibility(VISIBLE);
            extraTextView.setText(extraText);
        }
    }

    protected void readAttributes(AttributeSet attrs)
    {
        TypedArray a =
                getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MenuItem, 0, 0);

        try
        {
            // The values are read by position in the styleable array, so these positions must
            // match the declared attribute order.
            text = a.getString(27);
            iconRes = a.getResourceId(23, 0);
            clickOnBind = a.getBoolean(26, false);
            selectable = a.getBoolean(18, true);
            extraText = a.getString(20);
            // The default of -1 hides the badge when the attribute is absent.
            setBadgeNumber(a.getInteger(17, -1));
        }
        finally
        {
            // Recycled in finally so the TypedArray is released even if a read throws.
            a.recycle();
        }

        updateViews();
    }

    public void setOnClickCallback(MenuItemClickCallback callback)
    {
        this.callback = callback;
    }

    public void unselect() {
        stateView.setVisibility(GONE);
        textView.setTextColor(ContextCompat.getColor(context, R.color.primary));
        // A null filter restores the icon's own colours. Unlike select(), this ignores selectable.
        iconView.setColorFilter(null);
    }
    public void select() {
        if (this.selectable) {
            stateView.setVisibility(VISIBLE);
            textView.setTextColor(ContextCompat.getColor(context, R.color.blue_poste));
            iconView.setColorFilter(ContextCompat.getColor(context, R.color.blue_poste));
        }
    }

    /**
     * For example, 3 shows "3" and makes the badge visible, while 0 or any negative count hides
     * it.
     */
    public void setBadgeNumber(int numRequests) {
        if (numRequests > 0) {
            badgeView.setText(numRequests + "");
            badgeView.setVisibility(VISIBLE);
        } else {
            hideBadge();
        }
    }

    private void hideBadge() {
        badgeView.setVisibility(GONE);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTextView() {
        return textView;
    }
}
