/*
 * The invitation QR code.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

public class InviteQRcodeResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String codeAddr; //二维码图片地址
        private String codeDescription; //二维码说明

        public String getCodeAddr() {
            return codeAddr;
        }

        public String getCodeDescription() {
            return codeDescription;
        }
    }
}
