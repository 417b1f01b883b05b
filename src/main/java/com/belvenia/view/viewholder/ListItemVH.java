/*
 * Binds a MessageBean to a list_item row, putting its title in tv1 and its content in tv2.
 */
package com.belvenia.view.viewholder;

import android.view.View;
import android.widget.TextView;

import com.belvenia.R;
import com.belvenia.base.BaseViewHolder;
import com.belvenia.bean.MessageBean;

public class ListItemVH extends BaseViewHolder<MessageBean> {
    public ListItemVH(View v) {
        super(v);
        // Both TextViews are looked up once here, so binding a row only sets text.
        tv1 = v.findViewById(R.id.tv1);
        tv2 = v.findViewById(R.id.tv2);
    }

    @Override
    public int getType() {
        return R.layout.list_item;
    }


    TextView tv1;
    TextView tv2;

    @Override
    public void onBindViewHolder(View view, MessageBean msg) {
        tv1.setText(msg.title);
        tv2.setText(msg.content);
    }
}
