/*
 * Holds one drawable resource id, which GuideAdapter shows as a guide page.
 */
package com.welrevan.pangxie.guide;

/**
 * 引导页的一张图片
 */
public class ImageBean {
    private int resId;

    public ImageBean(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
