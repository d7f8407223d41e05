/*
 * Lays a full-size empty, error or loading layer over a RelativeLayout and switches among these
 * states. addEmptyView must be called first: it inflates the layout and keeps its root in mView,
 * and each other method does nothing while mView is null. setErrorView shows the error panel with
 * HTML text and a picture chosen by type, and a tap on that panel switches to the loading panel
 * before calling back the listener. resetNormalView hides the whole layer.
 */
package com.yj.robust.utils.EmptyViewUtils

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.yj.robust.R

//空视图以及错误视图
class EmptyView {

    /**
     * Default picture URIs per error type, read by the three-argument setErrorView; they are var
     * so callers can replace them before showing an error.
     */
    var mNoDataPic = "res:///2130903041"
    var mLoadErrorPic = "res:///2130903040"
    var mNoNetworkPic = "res:///2130903040"

    //根布局
    private var mView: View? = null

    fun addEmptyView(context: Context, rl: RelativeLayout) {
        // Inflated with no parent and then added with MATCH_PARENT params so it covers the whole
        // RelativeLayout.
        mView = View.inflate(context, R.layout.empty_error_view, null)
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        rl.addView(mView, params)
    }

    fun setErrorView(listener: EmptyErrorClickListener, reminders: String, type: EmptyErrorType.Type) {
        // Reads the defaults at call time, so changing mNoDataPic and the others beforehand
        // changes the picture shown.
        setErrorView(listener, reminders, type, mNoDataPic, mLoadErrorPic, mNoNetworkPic)
    }

    /**
     * 显示错误视图同时设置重新加载
     * @param listener 重新加载点击监听器
     * @param reminders 提示的文本
     * @param type 错误类型,目前只提供无数据加载失败以及无网络
     */
    fun setErrorView(listener: EmptyErrorClickListener, reminders: String, type: EmptyErrorType.Type, noDataPic: String?, loadErrorPic: String?, noNetworkPic: String?) {
        if (mView != null) {
            val tvErrorDec = mView!!.findViewById(R.id.tv_error_dec) as TextView
            // reminders is parsed as HTML, so tags format the text and any angle brackets in plain
            // text are read as markup.
            tvErrorDec.text = Html.fromHtml(reminders)
            val rlRoot = mView!!.findViewById(R.id.rl_empty_root) as RelativeLayout
            rlRoot.visibility = View.VISIBLE
            val llEmptyLoading = mView!!.findViewById(R.id.ll_empty_loading) as LinearLayout
            llEmptyLoading.visibility = View.GONE
            val llEmptyError = mView!!.findViewById(R.id.ll_empty_error) as LinearLayout
            llEmptyError.visibility = View.VISIBLE
            // Only the picture for the given type is set, e.g. NO_NETWORK uses noNetworkPic and
            // ignores the other two arguments.
            when (type) {
                EmptyErrorType.Type.NO_DATA -> (mView!!.findViewById(R.id.sdv_error_pic) as SimpleDraweeView).setImageURI(noDataPic)
                EmptyErrorType.Type.LOAD_ERROR -> (mView!!.findViewById(R.id.sdv_error_pic) as SimpleDraweeView).setImageURI(loadErrorPic)
                EmptyErrorType.Type.NO_NETWORK -> (mView!!.findViewById(R.id.sdv_error_pic) as SimpleDraweeView).setImageURI(noNetworkPic)
            }
            val reloadLayout = mView!!.findViewById(R.id.ll_empty_error) as LinearLayout
            // Each call replaces the previous click listener, so only the latest listener and type
            // are called back.
            reloadLayout.setOnClickListener {
                // 点击重新加载的时候变成加载状态
                showLoadingView()
                listener.setOnClickEmptyErrorListener(type)
            }
        }
    }

    /**
     * 切换到进度条状态
     */
    fun showLoadingView() {
        // Shows the layer with the progress panel and hides the error panel; the retry click calls
        // this too.
        if (mView != null) {
            val rlRoot = mView!!.findViewById(R.id.rl_empty_root) as RelativeLayout
            rlRoot.visibility = View.VISIBLE
            val llEmptyError = mView!!.findViewById(R.id.ll_empty_error) as LinearLayout
            llEmptyError.visibility = View.GONE
            val llEmptyLoading = mView!!.findViewById(R.id.ll_empty_loading) as LinearLayout
            llEmptyLoading.visibility = View.VISIBLE
        }
    }

    /**
     * 切换为正常显示
     */
    fun resetNormalView() {
        // Hiding rl_empty_root hides the whole layer; the children are still reset to loading
        // visible and error hidden.
        if (mView != null) {
            val rlRoot = mView!!.findViewById(R.id.rl_empty_root) as RelativeLayout
            rlRoot.visibility = View.GONE
            val llEmptyError = mView!!.findViewById(R.id.ll_empty_error) as LinearLayout
            llEmptyError.visibility = View.GONE
            val llEmptyLoading = mView!!.findViewById(R.id.ll_empty_loading) as LinearLayout
            llEmptyLoading.visibility = View.VISIBLE
        }
    }
}
