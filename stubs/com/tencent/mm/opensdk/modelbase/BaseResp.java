// Stand-in for WeChat OpenSDK BaseResp (billing: answers unpaid): base of responses WeChat sends back.
package com.tencent.mm.opensdk.modelbase;

import java.io.Serializable;

public abstract class BaseResp implements Serializable {
    public int errCode;

    public abstract int getType();
}
