/*
 * A recommendation template, or one of my recommendations shown in the expand tab.
 */
package com.telvetro.agency.entitys;

import java.util.List;

public class RecmdTempletBean {

    private int recommendId; //帮选id
    private int recommendTemplateId; //帮选模板id
    private String title; //标题
    private String theme; //主题
    private String des; //描述
    private String content; //内容
    private String thumbnailPath; //缩略图
    private int usedCount; //使用次数
    private int usedNum; //创作人数
    private List<String> avatarList; //创作人头像
    private int membershipType; //会员类型 1:PLUS专享

    public int getRecommendId() {
        return recommendId;
    }

    public int getRecommendTemplateId() {
        return recommendTemplateId;
    }

    public String getTitle() {
        return title;
    }

    public String getTheme() {
        return theme;
    }

    public String getDes() {
        return des;
    }

    public String getContent() {
        return content;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public int getUsedNum() {
        return usedNum;
    }

    public List<String> getAvatarList() {
        return avatarList;
    }

    public int getMembershipType() {
        return membershipType;
    }
}
