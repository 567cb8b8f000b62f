/* Stand-in for the PictureSelector library (served only with AndroidX): 选择的媒体类型。 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** 只选图片 */
    public static int ofImage() {
        return 1;
    }
}
