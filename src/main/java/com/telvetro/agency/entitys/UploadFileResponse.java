/*
 * Uploaded files with their public URLs.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class UploadFileResponse extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String fileUrl; //文件地址

        public String getFileUrl() {
            return fileUrl;
        }
    }
}
