/*
 * Supplies the adapter library's load-more footer with its layout and the ids of the loading,
 * failed and end child views, which the library base class switches between by load state.
 */
package com.velrimex.sleepspace.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.velrimex.sleepspace.R;

public class LoadMoreFooterView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.layout_loadmore_ing;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.progressbar_lay;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.tv_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.tv_end;
    }



}
