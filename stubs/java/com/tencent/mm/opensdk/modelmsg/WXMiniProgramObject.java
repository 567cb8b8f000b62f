/* Stand-in for the WeChat OpenSDK (WeChat, a sign-in and share host, can't run here; the served SDK spells
 * MINIPROGRAM_TYPE_RELEASE differently): 小程序卡片消息。 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    /** 正式版 */
    public static final int MINIPROGRAM_TYPE_RELEASE = 0;

    /** 兼容低版本的网页链接 */
    public String webpageUrl;
    public int miniprogramType;
    /** 小程序原始 id */
    public String userName;
    /** 小程序页面路径 */
    public String path;
}
