/*
 * A follow-up note on a customer.
 */
package com.telvetro.agency.entitys;

public class FollowInfoBean {

    private String content; //跟进内容
    private String time; //跟进时间

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
