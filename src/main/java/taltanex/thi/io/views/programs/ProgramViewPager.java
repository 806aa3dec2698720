/*
 * ViewPager subclass with only the attribute-set constructor, so it is created through layout
 * inflation.
 */
package taltanex.thi.io.views.programs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ProgramViewPager extends ViewPager {

    public ProgramViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
