/*
 * A LinearLayout for one category row that looks up its title view once its children are inflated
 * and exposes it as a public field for binding.
 */
package com.fenvador.video.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.fenvador.video.R;

/** The row of view__category_item: an image and the title. */
public class CategoryRow extends LinearLayout {
    public TextView mCategoryTitle;

    public CategoryRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Done here rather than in the constructor because the child views exist only once
        // inflation has finished; until then mCategoryTitle is null.
        mCategoryTitle = (TextView) findViewById(R.id.category_item_title);
    }
}
