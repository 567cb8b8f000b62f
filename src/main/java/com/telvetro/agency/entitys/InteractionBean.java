/*
 * One interaction (like, cooperate, surprised) on a trend or recommendation.
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;

public class InteractionBean implements Serializable {

    private String avatarPath; //互动人头像
    private int type; //互动类型 0:赞 1:合作 2:惊讶

    public InteractionBean() {
    }

    public InteractionBean(String avatarPath, int type) {
        this.avatarPath = avatarPath;
        this.type = type;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
