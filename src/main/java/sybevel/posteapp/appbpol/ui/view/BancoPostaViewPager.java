/*
 * ViewPager whose swipe paging can be switched off. While pagingEnabled is false, both touch
 * handlers return false, so the pager neither intercepts nor consumes touches and its children
 * receive them. Paging starts enabled.
 */
package sybevel.posteapp.appbpol.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BancoPostaViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public BancoPostaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if(this.pagingEnabled)
            return super.onTouchEvent(event);
        else
            return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if(this.pagingEnabled)
            return super.onInterceptTouchEvent(event);
        else
            return false;
    }

    /**
     * Takes effect from the next touch event, since both handlers read the flag on every call.
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
