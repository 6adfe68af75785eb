/*
 * Load-more footer built on SwipeLoadMoreFooterLayout; after XML inflation it keeps references to
 * its text, success icon and progress wheel children.
 */
package sybevel.posteapp.appbpol.ui.view.swipetoload;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

import sybevel.posteapp.appbpol.R;

public class ClassicLoadMoreFooterView extends SwipeLoadMoreFooterLayout {

    private ProgressWheel progressWheel;
    private TextView loadMoreText;
    private ImageView successIcon;

    /**
     * Field initializers run after super() returns, so getResources() already has a context here.
     * The dimension comes back as a whole pixel offset, truncated toward zero.
     */
    private int footerHeight = getResources().getDimensionPixelOffset(R.dimen.load_more_footer_height_classic);

    public ClassicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadMoreText = (TextView) findViewById(R.id.tvLoadMore);
        successIcon = (ImageView) findViewById(R.id.ivSuccess);
        progressWheel = (ProgressWheel) findViewById(R.id.progressbar);
    }
}
