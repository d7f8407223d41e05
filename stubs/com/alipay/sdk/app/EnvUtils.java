// Stand-in for Alipay EnvUtils (billing: answers unpaid): keeps the chosen environment.
package com.alipay.sdk.app;

public final class EnvUtils {
    public static EnvEnum env;

    public enum EnvEnum { ONLINE }

    public static void setEnv(EnvEnum e) {
        env = e;
    }
}
