/*
 * Holds a model, a view and a context for a presenter; setVM assigns the model and the view
 * together.
 */
package com.belvenia.base;

import android.content.Context;

public abstract class BasePresenter<M,V> {
    public M mModel;
    public V mView;

    public   Context context;
    public void setVM(V mView, M mModel) {
        this.mModel = mModel;
        this.mView = mView;
    }
}
