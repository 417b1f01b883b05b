/*
 * Shows items of T with one row layout, using a LinearLayoutManager and its own adapter over
 * mData. setView picks the holder class, created by reflection, and learns the row layout from a
 * throwaway holder. fetch then pulls a list from the DataFunc's Observable and appends it. setView
 * must come before any row is created, and setDataFunc must come before fetch.
 */
package com.belvenia.view.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvenia.base.BaseViewHolder;
import com.belvenia.base.util.MLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** A list of T whose rows the holder class set by setView shows, filled by fetch from the DataFunc. */
public class TRecyclerView<T> extends RecyclerView {
    private Class<? extends BaseViewHolder> mHolder;
    private int mLayoutId;
    private DataFunc mDataFunc;
    private final List<T> mData = new ArrayList<>();
    private int page = 1;

    public TRecyclerView(Context context) {
        this(context, null);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<BaseViewHolder<T>>() {
            @Override
            public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
                // Every row is inflated from mLayoutId and wrapped in a new instance of mHolder.
                return newHolder(LayoutInflater.from(getContext()).inflate(mLayoutId, parent, false));
            }

            @Override
            public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
                holder.onBindViewHolder(holder.itemView, mData.get(position));
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }
        });
    }

    private BaseViewHolder<T> newHolder(View v) {
        try {
            // The holder class needs a public constructor taking one View. Otherwise an
            // IllegalStateException wraps the reflection error.
            return mHolder.getConstructor(View.class).newInstance(v);
        } catch (Exception e) {
            throw new IllegalStateException(mHolder + " needs a public constructor taking a View", e);
        }
    }

    public TRecyclerView<T> setView(Class<? extends BaseViewHolder> holder) {
        mHolder = holder;
        // The bare View serves only to call getType, which gives the row layout id.
        mLayoutId = newHolder(new View(getContext())).getType();
        return this;
    }

    public TRecyclerView<T> setDataFunc(DataFunc func) {
        mDataFunc = func;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void fetch() {
        mDataFunc.getData(page).subscribe(list -> {
            mData.addAll((List<T>) list);
            // Called straight from onNext, so getData's Observable must deliver on the main
            // thread.
            getAdapter().notifyDataSetChanged();
        }, err -> MLog.e("TRecyclerView", String.valueOf(err)));
    }

    public interface DataFunc {
        Observable getData(int page);
    }
}
