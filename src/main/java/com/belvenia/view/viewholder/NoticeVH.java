/*
 * Shows a NoticeBean's title, date and remark in a notice_item row, looking up the three text
 * views once in the constructor.
 */
package com.belvenia.view.viewholder;

import android.view.View;
import android.widget.TextView;

import com.belvenia.R;
import com.belvenia.base.BaseViewHolder;
import com.belvenia.bean.NoticeBean;

public class NoticeVH extends BaseViewHolder<NoticeBean> {
    TextView tvTitle;
    TextView tvDate;
    TextView tvRemark;

    public NoticeVH(View v) {
        super(v);
        // A holder built on a bare View, as TRecyclerView.setView builds one for getType, finds
        // none of these views and keeps null fields.
        tvTitle = v.findViewById(R.id.tv_title);
        tvDate = v.findViewById(R.id.tv_date);
        tvRemark = v.findViewById(R.id.tv_remark);
    }

    @Override
    public int getType() {
        return R.layout.notice_item;
    }

    @Override
    public void onBindViewHolder(View view, NoticeBean notice) {
        tvTitle.setText(notice.TITLE);
        tvDate.setText(notice.BILLDATE);
        tvRemark.setText(notice.REMARK);
    }
}
