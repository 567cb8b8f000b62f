/*
 * Session and profile returned by a successful login.
 */
package com.telvetro.agency.entitys;

public class LoginInfoBean {

    private String token; //登录凭证
    private int userId; //用户id
    private String realName; //真实姓名
    private String cellphone; //手机号，为空时需要绑定
    private String avatarPath; //头像
    private int gender; //性别
    private int membershipType; //会员类型 1:PLUS

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public int getGender() {
        return gender;
    }

    public int getMembershipType() {
        return membershipType;
    }
}
