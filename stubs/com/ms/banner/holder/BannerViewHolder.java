package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

/** Stand-in for ms banner's BannerViewHolder (not served): makes one page's view and fills it. */
public interface BannerViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
