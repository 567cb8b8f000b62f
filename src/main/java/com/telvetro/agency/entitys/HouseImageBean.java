/*
 * A picture of a house listing, either on the server or still local.
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;

public class HouseImageBean implements Serializable {

    private int id; //图片id，-1为添加图片占位项
    private String imagePath; //服务器图片地址
    private boolean isMajor; //是否主图
    private String tag; //图片标签
    private boolean localImage; //是否未上传的本地图片
    private String localPath; //本地图片路径

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isIsMajor() {
        return isMajor;
    }

    public void setIsMajor(boolean isMajor) {
        this.isMajor = isMajor;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isLocalImage() {
        return localImage;
    }

    public void setLocalImage(boolean localImage) {
        this.localImage = localImage;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    // 按本地路径和服务器路径判断是否同一张图片，用于合并新旧图片时去重
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HouseImageBean)) {
            return false;
        }
        HouseImageBean other = (HouseImageBean) o;
        return id == other.id
                && (localPath == null ? other.localPath == null : localPath.equals(other.localPath))
                && (imagePath == null ? other.imagePath == null : imagePath.equals(other.imagePath));
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (localPath == null ? 0 : localPath.hashCode());
        result = 31 * result + (imagePath == null ? 0 : imagePath.hashCode());
        return result;
    }
}
