package com.ms.banner.holder;

/** Stand-in for ms banner's HolderCreator (not served): a new BannerViewHolder for each page. */
public interface HolderCreator<VH extends BannerViewHolder> {

    VH createViewHolder();
}
