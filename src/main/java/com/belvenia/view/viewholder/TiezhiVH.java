/*
 * Binds a string to a tiezhi_item row by loading it as an image through ImageUtil.
 */
package com.belvenia.view.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.belvenia.R;
import com.belvenia.base.BaseViewHolder;
import com.belvenia.base.util.ImageUtil;

public class TiezhiVH extends BaseViewHolder<String>{
    public TiezhiVH(View v) {
        super(v);
    }

    @Override
    public int getType() {
        return R.layout.tiezhi_item;
    }

    @Override
    public void onBindViewHolder(View view, String obj) {
        // Casts the row's root view, so the layout's root must be an ImageView.
        ImageUtil.loadImg((ImageView) view,obj);
    }
}
