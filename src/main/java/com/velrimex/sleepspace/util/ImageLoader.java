/*
 * Wraps Glide loading of images into ImageViews, mostly with the shape_bg_loading drawable as both
 * placeholder and error image. Each request is started with the ImageView's context, so Glide ties
 * it to that context's lifecycle. loadAdjusted loads into a custom target and resizes the view's
 * layout params once the bitmap arrives. loadRounded applies a rounded-corner transformation and
 * accepts a caller-chosen placeholder.
 */
package com.velrimex.sleepspace.util;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.velrimex.sleepspace.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 功能描述: 图片加载类, 与图片相关的加载皆在此实现<br>
 */
public class ImageLoader {
    private ImageLoader() {
    }

    private static ImageLoader instance;

    /**
     * Creates the shared instance on first use; ImageLoader keeps no other fields, so every call
     * behaves the same whichever instance runs it.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * description: 加载网络图片
     */
    public void load(String url, ImageView target) {
        // Loads a remote URL; the placeholder shows until the bitmap arrives, and the error
        // drawable replaces it if loading fails.
        Glide.with(target.getContext())
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.shape_bg_loading)
                .error(R.drawable.shape_bg_loading)
                .into(target);
    }

    /**
     * description: 展示drawable图片
     */
    public void load(int res_id, ImageView target) {
        Glide.with(target.getContext())
                .asBitmap()
                .load(res_id)
                .placeholder(R.drawable.shape_bg_loading)
                .error(R.drawable.shape_bg_loading)
                .into(target);
    }

    /**
     * description: 加载并固定图片大小
     */
    public void loadAdjusted(int res_id, ImageView target, int type) {
        // Loads into a SimpleTarget instead of the view, so the code can size the view from the
        // bitmap; only onResourceReady touches the view.
        Glide.with(target.getContext())
                .asBitmap()
                .load(res_id)
                .placeholder(R.drawable.shape_bg_loading)
                .error(R.drawable.shape_bg_loading)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        target.setImageBitmap(resource);
                        ViewGroup.LayoutParams params = target.getLayoutParams();
                        // Type 1 fills the parent's width and fixes the height at 667 dp
                        // regardless of the bitmap's shape; any other type scales the bitmap to
                        // the screen width.
                        if (type == 1) {
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = QMUIDisplayHelper.dpToPx(667);
                        } else {
                            // 适应宽度
                            float ratio = (float) QMUIDisplayHelper.getScreenWidth(target.getContext()) / resource.getWidth();
                            // ratio is screen width over bitmap width. For example, a 540x960
                            // bitmap on a 1080 px screen gives ratio 2.0, so w = 1080 and h = 1920
                            // and the aspect ratio is kept; the int casts truncate any fraction.
                            int w = (int) (resource.getWidth() * ratio);
                            int h = (int) (resource.getHeight() * ratio);
                            params.width = w;
                            params.height = h;
                        }
                        // Setting the params back on the view is what makes it re-measure with the
                        // new size.
                        target.setLayoutParams(params);
                    }
                });
    }

    /**
     * Static variant that loads as a Drawable with no placeholder or error image.
     */
    public static void loadById(int resource_id, ImageView view) {
        Glide.with(view.getContext())
                .asDrawable()
                .load(resource_id)
                .into(view);
    }

    /**
     * description: 使用Glide加载圆角图片
     */
    public void loadRounded(String url, ImageView target, int radius) {
        // Uses the default loading drawable as placeholder and error image.
        loadRounded(url, target, radius, R.drawable.shape_bg_loading);
    }

    /**
     * description: 使用Glide加载圆角图片
     */
    public void loadRounded(String url, ImageView target, int radius, int place_holder) {
        // Rounds all four corners by radius pixels with a margin of 0; bitmapTransform places this
        // transformation in the request options applied below.
        MultiTransformation<Bitmap> rct = new MultiTransformation<>(new RoundedCornersTransformation(radius,
                0, RoundedCornersTransformation.CornerType.ALL));
        RequestOptions rop = RequestOptions
                .bitmapTransform(rct);
        Glide.with(target.getContext())
                .asBitmap()
                .apply(rop)
                .load(url)
                .placeholder(place_holder)
                .error(place_holder)
                .into(target);
    }
}
