/*
 * Stand-in for the JShare SDK's ShareParams (no registry serves it): what is to be shared.
 */
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

/**
 * Keeps the fields only for toString, which prints the bitmap's size when one is set, otherwise
 * the image URL.
 */
public class ShareParams {
    private int shareType;
    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private Bitmap imageData;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    @Override
    public String toString() {
        return "type=" + shareType + " title=" + title + " text=" + text + " url=" + url + " image="
                + (imageData != null ? imageData.getWidth() + "x" + imageData.getHeight() : imageUrl);
    }
}
