/*
 * A customer tag, also used for the property and house type options of a requirement.
 */
package com.telvetro.agency.entitys;

public class CustomerTagBean {

    private String tagName; //标签名称
    private int tagType; //标签类型 0:自定义 1-5:系统分类
    private boolean checked; //是否选中

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
