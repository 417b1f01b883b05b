/*
 * Shows a list of notices in a TRecyclerView built in code, with NoticeVH for each row. The view
 * asks getData for a page through the DataFunc callback, getData unwraps the list from the Api
 * response, and onActivityCreated starts the first fetch once the view exists.
 */
package com.belvenia.ui.tabs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvenia.Api;
import com.belvenia.bean.NoticeBean;
import com.belvenia.bean.Result;
import com.belvenia.bean.TList;
import com.belvenia.view.layout.TRecyclerView;
import com.belvenia.view.viewholder.NoticeVH;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public class TabFragment extends Fragment {

    TRecyclerView<NoticeBean> recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        recyclerView = new TRecyclerView<>(getContext());
        recyclerView.setView(NoticeVH.class)
                .setDataFunc(new TRecyclerView.DataFunc() {
                    @Override
                    public Observable getData(int i) {
                        return TabFragment.this.getData(i);
                    }
                });
        return recyclerView;
    }

    private Observable<ArrayList<NoticeBean>> getData(int page) {
        return Api.getNotices()
                .map(new Func1<Result<TList<NoticeBean>>, ArrayList<NoticeBean>>() {
                    @Override
                    public ArrayList<NoticeBean> call(Result<TList<NoticeBean>> rs) {
                        // Keeps only rs.data.List from the response envelope and drops the rest of
                        // the Result.
                        return rs.data.List;
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated comes after onCreateView, so recyclerView is normally set here; the
        // check covers a fragment whose view was never created.
        if (recyclerView != null) {
            recyclerView.fetch();
        }
    }
}
