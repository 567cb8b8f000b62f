/* Stand-in for the PictureSelector library (served only with AndroidX): 选中的一张本地图片，
 * 带裁剪后（cutPath）与压缩后（compressPath）的文件路径。 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;
    private String cutPath;
    private String compressPath;
    private boolean compressed;

    public LocalMedia(String path) {
        this.path = path;
    }

    /** 原图路径 */
    public String getPath() {
        return path;
    }

    /** 裁剪后的图片路径，未裁剪时为 null */
    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    /** 压缩后的图片路径，未压缩时为 null */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
