/*
 * Shared constants: the sample paging start and page size, a rounded-image radius, and the event
 * code for re-login.
 */
package com.dorvenor.sheep.common.application;

public abstract class AbsAppConfig {

    private static final String APP_CONFIG  = "AbsAppConfig";

    public static final int SAMPLE_START_PAGE = 1;//样本页数开始
    
    public static final int SAMPLE_LIMIT = 12;//样本作品每页限制数
    
    public static final int SAMPLE_ROUND_IMAGE_RADIUS = 6;
    
    public static final int EVENT_AFRESH_LOGIN = 10000000;//重新授权登录
}
