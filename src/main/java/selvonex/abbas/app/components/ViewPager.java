package selvonex.abbas.app.components;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.BasePagerAdapter;

/**
 * The pager of the story screen: tells its BasePagerAdapter which page became current.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((BasePagerAdapter) getAdapter()).onPageSelected(position);
            }
        });
    }
}
