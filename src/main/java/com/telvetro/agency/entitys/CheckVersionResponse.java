/*
 * App version check result.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

public class CheckVersionResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String msg; //更新内容（html）
        private String downloadUrl; //安装包下载地址
        private int status; //1:无需更新 2:无需强制更新 3:强制更新

        public String getMsg() {
            return msg;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public int getStatus() {
            return status;
        }
    }
}
