/*
 * A trend (动态) of the home feed or of an estate.
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrendsBean implements Serializable {

    private int trendsId; //动态id
    private String name; //发布人
    private String avatarPath; //发布人头像
    private String des; //发布人描述
    private String content; //内容
    private String dateStr; //发布时间
    private int category; //类型 1:图片 2:链接
    private List<String> files; //图片
    private int linkType; //链接类型 10:邀请函 11:制作帮选 12:主题海报 13:房源海报 14:视频海报 20/21:网页
    private String linkTitle; //链接标题
    private String linkUrl; //链接地址
    private int linkBizId; //链接业务id
    private String estateManagerPhone; //项目经理电话
    private String interact; //我的互动 "0":赞 "1":合作 "2":惊讶
    private int likeNum; //互动数
    private List<InteractionBean> interactionList; //互动列表

    public int getTrendsId() {
        return trendsId;
    }

    public String getName() {
        return name;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getDes() {
        return des;
    }

    public String getContent() {
        return content;
    }

    public String getDateStr() {
        return dateStr;
    }

    public int getCategory() {
        return category;
    }

    public List<String> getFiles() {
        if (files == null) {
            files = new ArrayList<>();
        }
        return files;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getLinkBizId() {
        return linkBizId;
    }

    public String getEstateManagerPhone() {
        return estateManagerPhone;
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
}
