// Stand-in for WeChat OpenSDK BaseReq (billing: answers unpaid): base of requests sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

import java.io.Serializable;

public abstract class BaseReq implements Serializable {
}
