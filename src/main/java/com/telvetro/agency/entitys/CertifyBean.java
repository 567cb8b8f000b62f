/*
 * Serializable result of a real-name certification: its identifier, a failure reason and a passed
 * flag, exposed through plain getters and setters.
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;

/**
 * @描述 认证信息
 */

public class CertifyBean implements Serializable {
    /**
     * 实名认证标识（服务器生成）
     */
    private String biz_no;
    /**
     * 失败原因
     */
    private String failed_reason;
    /**
     * 是否通过
     */
    private boolean passed;

    public String getBiz_no() {
        return biz_no;
    }

    public void setBiz_no(String biz_no) {
        this.biz_no = biz_no;
    }

    public String getFailed_reason() {
        return failed_reason;
    }

    public void setFailed_reason(String failed_reason) {
        this.failed_reason = failed_reason;
    }

    /**
     * passed defaults to false until it is set, so a bean that was never filled in reads as not
     * passed.
     */
    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

}
