/*
 * The invitation link shared as a WeChat web page.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

public class InviteUrlResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String linkUrl; //链接地址
        private String linkTitle; //标题
        private String linkContent; //描述
        private String linkImage; //缩略图

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getLinkTitle() {
            return linkTitle;
        }

        public String getLinkContent() {
            return linkContent;
        }

        public String getLinkImage() {
            return linkImage;
        }
    }
}
