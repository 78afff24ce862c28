package com.ms.banner.listener;

import java.util.List;

/** Stand-in for ms banner's OnBannerClickListener (not served): a tap on a page. */
public interface OnBannerClickListener {

    void onBannerClick(List datas, int position);
}
