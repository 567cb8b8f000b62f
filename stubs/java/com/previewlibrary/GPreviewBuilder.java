/* Stand-in for the GPreview library (not served here): 组装预览参数并启动预览页
 * （默认 GPreviewActivity，to() 可换成它的子类）。 */
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class GPreviewBuilder {

    /** 指示器类型 */
    public enum IndicatorType {
        /** 圆点 */
        Dot
    }

    private final Activity mActivity;
    private final Intent mIntent;

    private GPreviewBuilder(Activity activity) {
        mActivity = activity;
        mIntent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    /** 使用自定义的预览页（GPreviewActivity 的子类） */
    public GPreviewBuilder to(Class<?> className) {
        mIntent.setClass(mActivity, className);
        return this;
    }

    public GPreviewBuilder putExtra(String key, Serializable value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public GPreviewBuilder setData(List<? extends IThumbViewInfo> imgUrls) {
        mIntent.putParcelableArrayListExtra(GPreviewActivity.KEY_IMAGE_PATHS, new ArrayList<Parcelable>(imgUrls));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        mIntent.putExtra(GPreviewActivity.KEY_POSITION, currentIndex);
        return this;
    }

    /** 单击图片是否关闭预览 */
    public GPreviewBuilder setSingleFling(boolean isSingleFling) {
        mIntent.putExtra(GPreviewActivity.KEY_SINGLE_FLING, isSingleFling);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        mIntent.putExtra(GPreviewActivity.KEY_TYPE, type);
        return this;
    }

    public void start() {
        mActivity.startActivity(mIntent);
        mActivity.overridePendingTransition(0, 0);
    }
}
