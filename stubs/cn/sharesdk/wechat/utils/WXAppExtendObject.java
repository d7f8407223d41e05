// Stand-in for ShareSDK's WXAppExtendObject (not served by a registry we reach): app-extend media carrying extInfo.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
