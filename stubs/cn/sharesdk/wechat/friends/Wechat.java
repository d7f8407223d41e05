// Stand-in for ShareSDK's WeChat friends platform (not served by a registry we reach): only its name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
