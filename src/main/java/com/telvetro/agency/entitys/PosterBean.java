/*
 * A poster template (theme, house or video poster).
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;

public class PosterBean implements Serializable {

    private int posterId; //海报id
    private String name; //名称
    private String desc; //描述
    private String thumbnailPath; //缩略图
    private String filePath; //房源海报为H5模板地址，主题海报为图片地址
    private int usedCount; //使用次数
    private int membershipType; //会员类型 1:PLUS专享
    private int type; //类型 0:主题 1:房源 2:视频 -1:自制海报

    public int getPosterId() {
        return posterId;
    }

    public void setPosterId(int posterId) {
        this.posterId = posterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public int getMembershipType() {
        return membershipType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
