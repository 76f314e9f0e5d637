/*
 * Small working replacement of the xcoding commons library's TabPager: a support ViewPager whose
 * pages are changed only by its tabs through setCurrentItem, not by swiping.
 */
package xcoding.commons.ui.pageradapterview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TabPager extends ViewPager {

    public TabPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
