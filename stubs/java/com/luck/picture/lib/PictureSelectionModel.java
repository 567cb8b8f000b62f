/* Stand-in for the PictureSelector library (served only with AndroidX): 选择参数的链式设置，
 * forResult 时以 Intent extra 交给 PictureSelectorActivity。 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private final Activity mActivity;
    private final Intent mIntent;

    PictureSelectionModel(Activity activity) {
        mActivity = activity;
        mIntent = new Intent(activity, PictureSelectorActivity.class);
    }

    /** 最多选择几张 */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_MAX_SELECT, maxSelectNum);
        return this;
    }

    /** 已选中的图片（再次打开时保持勾选） */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_SELECTION, (Serializable) new ArrayList<>(selectionMedia));
        return this;
    }

    /** 是否裁剪（按 withAspectRatio 的比例居中裁剪） */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_CROP, enableCrop);
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_ASPECT_X, aspectRatioX);
        mIntent.putExtra(PictureSelectorActivity.EXTRA_ASPECT_Y, aspectRatioY);
        return this;
    }

    /** 替身的裁剪没有界面，以下三项不起作用 */
    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean scaleEnabled) {
        return this;
    }

    /** 是否压缩 */
    public PictureSelectionModel compress(boolean compress) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS, compress);
        return this;
    }

    /** 小于这个大小（KB）的图片不压缩 */
    public PictureSelectionModel minimumCompressSize(int size) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_MIN_COMPRESS_KB, size);
        return this;
    }

    public void forResult(int requestCode) {
        mActivity.startActivityForResult(mIntent, requestCode);
    }
}
