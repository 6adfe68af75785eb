/*
 * Pull-to-refresh header built on SwipeRefreshHeaderLayout. It holds rotate-up and rotate-down
 * arrow animations, arrow and refresh state flags, and references to its text, arrow and
 * progress-wheel children taken after inflation.
 */
package sybevel.posteapp.appbpol.ui.view.swipetoload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

import sybevel.posteapp.appbpol.R;

public class RefreshHeaderView extends SwipeRefreshHeaderLayout {

    private TextView refreshText;
    private ImageView arrowView;
    private ProgressWheel progressWheel;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    private boolean isArrowUp = false;
    private boolean isRefreshing = false;

    /**
     * Literal copy of this class's fully qualified name; moving or renaming the class does not
     * update it.
     */
    public static final String CLASS_NAME = "sybevel.posteapp.appbpol.ui.view.swipetoload.RefreshHeaderView";

    private int headerHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance loads both animations. Field
     * initializers such as headerHeight and the two false flags run right after super() and before
     * these loads.
     */
    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rotateUpAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
        rotateDownAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshText = (TextView) findViewById(R.id.tvRefresh);
        arrowView = (ImageView) findViewById(R.id.ivArrow);
        progressWheel = (ProgressWheel) findViewById(R.id.progressbar);
    }

}
