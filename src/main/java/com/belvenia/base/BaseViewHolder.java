/*
 * A row holder that names its own layout through getType and fills its view from one item of type
 * T.
 */
package com.belvenia.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View v) {
        super(v);
    }

    /** the layout of the row */
    public abstract int getType();

    public abstract void onBindViewHolder(View view, T t);
}
