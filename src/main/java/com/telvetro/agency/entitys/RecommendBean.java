/*
 * A recommendation: the hot one of the home feed, or one made for a customer.
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;
import java.util.List;

public class RecommendBean implements Serializable {

    private int recommendId; //帮选id
    private int recommendTempId; //帮选模板id
    private String title; //标题
    private String theme; //主题
    private String content; //内容
    private String dateStr; //发布时间
    private String backgroundThumbnailPath; //背景缩略图
    private String agentAvatar; //经纪人头像
    private String agentName; //经纪人姓名
    private String agentCompany; //经纪人公司
    private List<String> avatarList; //传播人头像
    private String interact; //我的互动 "0":赞 "1":合作 "2":惊讶
    private int likeNum; //互动数
    private List<InteractionBean> interactionList; //互动列表
    private boolean active; //是否有效（未删除）

    public int getRecommendId() {
        return recommendId;
    }

    public int getRecommendTempId() {
        return recommendTempId;
    }

    public String getTitle() {
        return title;
    }

    public String getTheme() {
        return theme;
    }

    public String getContent() {
        return content;
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getBackgroundThumbnailPath() {
        return backgroundThumbnailPath;
    }

    public String getAgentAvatar() {
        return agentAvatar;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAgentCompany() {
        return agentCompany;
    }

    public List<String> getAvatarList() {
        return avatarList;
    }

    public String getInteract() {
        return interact;
    }

    public void setInteract(String interact) {
        this.interact = interact;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public List<InteractionBean> getInteractionList() {
        return interactionList;
    }

    public void setInteractionList(List<InteractionBean> interactionList) {
        this.interactionList = interactionList;
    }

    public boolean isActive() {
        return active;
    }
}
