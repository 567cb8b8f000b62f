/* Stand-in for the WeChat OpenSDK (WeChat, a sign-in and share host, can't run here; the served SDK spells
 * MINIPROGRAM_TYPE_RELEASE differently): 分享的消息体。 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    /** 消息内容对象（网页、图片、文字、小程序） */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    /** 缩略图数据 */
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
