/*
 * Bridges app-wide RxBus events and sharing for a WVView. initRxBus subscribes to MessageEvent,
 * moves delivery to the main thread and forwards two tags to the view's callbacks, while showShare
 * builds a OnekeyShare panel from a ShareBean. The single subscription in mSub lasts from
 * initRxBus until onDestory unsubscribes it, so initRxBus should run once the view is ready and
 * onDestory when the page goes away.
 */
package com.yj.robust.present

import android.content.Context

import cn.sharesdk.onekeyshare.OnekeyShare

import com.jph.takephoto.uitl.ToastUtils
import com.yj.robust.App
import com.yj.robust.R
import com.yj.robust.base.Constant
import com.yj.robust.base.MessageEvent
import com.yj.robust.base.Presenter
import com.yj.robust.bean.ShareBean
import com.yj.robust.utils.RxBus
import com.yj.robust.utils.SimpleSubscriber

import java.lang.ref.WeakReference

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class WVHelper(context: Context, private val mView: WVView) : Presenter() {
    /**
     * Held weakly so this helper does not keep the screen's Context alive; showShare needs it to
     * still be present.
     */
    private val mContext = WeakReference<Context>(context)
    private var mSub: Subscription? = null
    override fun onCreate() {

    }

    //页面生命周期管理
    override fun onDestory() {
        mSub?.unsubscribe()
    }

    fun initRxBus() {
        // Stored so onDestory can cancel it; observeOn hands onNext to the main thread, where the
        // view callbacks may touch UI.
        mSub = RxBus.instance
                .toObservable(MessageEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleSubscriber<MessageEvent>() {
                    override fun onNext(messageEvent: MessageEvent) {
                        // Other tags are ignored; each tag fixes the payload type, so t must be a
                        // String for the scan tag and an Int for the pay tag, or the cast throws.
                        when (messageEvent.tag) {
                            Constant.SCAN_HOME_SHARE_SUCCESS -> {
                                mView.scanSuccess(messageEvent.t as String)
                            }
                            Constant.PAY_WX_RESULT -> {
                                mView.wxPayResult(messageEvent.t as Int)
                            }
                        }
                    }
                })
    }
    /**
     * platform is passed straight to OnekeyShare as the target; a null bean only shows a toast and
     * opens nothing.
     */
    fun showShare(platform: String, bean: ShareBean?) {
        if (bean == null) {
            ToastUtils.showToast(App.context, "获取分享数据失败，请稍后重试")
        } else {
            //获取数据成功
            val url = bean.url
            val title = bean.title
            val content = bean.content
            val imageUrl = bean.imageUrl
            val oks = OnekeyShare()
            //关闭sso授权
            oks.disableSSOWhenAuthorize()
            oks.setTitle(title)
            oks.setText(content)
            // url仅在微信（包括好友和朋友圈）中使用
            oks.setUrl(url)
            // 需要分享网络图片时使用setImageUrl，使用setImagePath分享的图片必须是本地路径
            oks.setImageUrl(imageUrl)
            // The same url also serves as the title link and, below, the site address.
            oks.setTitleUrl(url)
            // site是分享此内容的网站名称，仅在QQ空间使用
            oks.setSite(mContext.get()!!.resources.getString(R.string.app_name))
            // siteUrl是分享此内容的网站地址，仅在QQ空间使用
            oks.setSiteUrl(url)
            oks.platform = platform
            // show needs the Context, which is also read above for the app_name site label.
            oks.show(mContext.get())
        }
    }

}
