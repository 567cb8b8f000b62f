/*
 * Holds the viewing statistics for a house: total views, total users and total calls, all 0 until
 * set.
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;
import java.util.List;

public class StatisticsBean implements Serializable {
    //浏览
    private int totalView;
    /**
     * The user count is separate from the view count, and nothing here relates the two.
     */
    private int totalUser;
    //通话
    private int totalCall;
    private List<?> avatarList;

    public int getTotalView() {
        return totalView;
    }

    public void setTotalView(int totalView) {
        this.totalView = totalView;
    }

    public int getTotalUser() {
        return totalUser;
    }

    public void setTotalUser(int totalUser) {
        this.totalUser = totalUser;
    }

    public int getTotalCall() {
        return totalCall;
    }

    public void setTotalCall(int totalCall) {
        this.totalCall = totalCall;
    }
}
