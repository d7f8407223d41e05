// Stand-in for ShareSDK's WXMediaMessage (not served by a registry we reach): a message holding one media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
