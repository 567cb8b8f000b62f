/*
 * A phone contact with its registration and invitation state.
 */
package com.telvetro.agency.entitys;

public class PhoneBookBean {

    private String name; //联系人姓名
    private String cellphone; //手机号
    private String avatar; //头像
    private String letters; //拼音首字母
    private boolean registed; //是否已注册
    private boolean invite; //是否已邀请

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public boolean isRegisted() {
        return registed;
    }

    public boolean isInvite() {
        return invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }
}
