/* Stand-in for the GPreview library (not served here): 预览图片的信息（图片地址、缩略图在屏幕上的位置、视频地址）。 */
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {

    /** 图片地址 */
    String getUrl();

    /** 缩略图在屏幕上的位置 */
    Rect getBounds();

    /** 视频地址，没有时为 null */
    String getVideoUrl();
}
