/*
 * Shows one full-size image per page from a list of ImageBean resource ids; pages are built on
 * demand, and the ImageView itself serves as the page key.
 */
package com.welrevan.pangxie.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页适配器，每页一张图片
 */
public class GuideAdapter extends PagerAdapter {
    private Context context;
    private List<ImageBean> datas;

    public GuideAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<ImageBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until setDatas runs, the pager sees no pages.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the view it adds, so the key and the view are
        // the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the page and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(datas.get(position).getResId());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
