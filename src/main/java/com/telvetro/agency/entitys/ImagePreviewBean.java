/*
 * One picture handed to the image previewer, with the on-screen bounds of its thumbnail.
 */
package com.telvetro.agency.entitys;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import com.previewlibrary.enitity.IThumbViewInfo;

public class ImagePreviewBean implements IThumbViewInfo {

    private String url; //图片地址
    private Rect bounds; //缩略图在屏幕上的位置

    public ImagePreviewBean(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public String getVideoUrl() {
        return null; //只预览图片，没有视频
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(bounds, flags);
    }

    public static final Parcelable.Creator<ImagePreviewBean> CREATOR = new Parcelable.Creator<ImagePreviewBean>() {
        @Override
        public ImagePreviewBean createFromParcel(Parcel source) {
            ImagePreviewBean bean = new ImagePreviewBean(source.readString());
            bean.bounds = source.readParcelable(Rect.class.getClassLoader());
            return bean;
        }

        @Override
        public ImagePreviewBean[] newArray(int size) {
            return new ImagePreviewBean[size];
        }
    };
}
