/*
 * Base for plain screens, plus static helpers that BaseWebViewActivity also uses. The helpers open
 * a screen with optional extras, draw content under a colored status bar, and show a dialog
 * leading to the app's settings after a permission is refused. onCreate registers the screen and
 * then calls firstContentView before initOpenView; onDestroy unregisters it. Permission results
 * are passed to EasyPermissions, which reports back through the empty callback methods for
 * subclasses to override.
 */
package com.yj.robust.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dashen.jingshan.common.utils.ActivityManagerUtils;
import com.yj.robust.utils.StatusUiTextUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Screens register with ActivityManagerUtils, then set their content (firstContentView) and open it
 * (initOpenView). The static helpers serve BaseWebViewActivity too.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the subclass hooks run puts the screen in the list that
        // killAllActivity finishes.
        ActivityManagerUtils.getInstance().addActivity(this);
        firstContentView();
        initOpenView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManagerUtils.getInstance().removeActivity(this);
    }

    public abstract int getLayoutId();

    protected abstract void firstContentView();

    protected abstract void initOpenView();

    /**
     * onCreate calls neither initView nor initData, so each subclass decides when to run them.
     */
    protected abstract void initView();

    protected abstract void initData();

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        startActivity(this, clz, bundle);
    }

    /**
     * Static so that BaseWebViewActivity, which does not extend this class, opens screens the same
     * way. A null bundle adds no extras.
     */
    public static void startActivity(Activity activity, Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(activity, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * 内容延伸到状态栏下，状态栏为 color；view 不为空时下移状态栏的高度；dark 为 true 时状态栏文字为深色
     */
    public static void setStatusBarFull(Activity activity, int color, View view, boolean dark) {
        Window window = activity.getWindow();
        // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps the
        // insets fixed as bars show or hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The light-status-bar flag, which gives dark icons, exists only from API 23.
        if (dark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window honours setStatusBarColor only with translucent status cleared and bar
            // backgrounds drawn by the window. These calls need API 21.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(flags);
            window.setStatusBarColor(color);
        }
        // Both vendor light-mode calls run on every API level, with the same dark flag, after the
        // standard flags.
        StatusUiTextUtils.INSTANCE.MIUISetStatusBarLightMode(window, dark);
        StatusUiTextUtils.INSTANCE.FlymeSetStatusBarLightMode(window, dark);
        if (view != null) {
            // The height comes from the platform's status_bar_height dimen; if it is absent, resId
            // is 0 and nothing is added. The height adds to the existing top padding: with 10 px
            // already set and a 72 px bar, the top becomes 82 px.
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * 权限被拒绝时提示，可前往应用设置
     */
    public static void deniedDialog(final Activity activity, List<String> perms, String text) {
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton("去设置", (dialog, which) -> {
                    // Opens this app's details page in system settings, where the user can grant
                    // the permission. The negative button only closes the dialog.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void deniedDialog(List<String> perms, String text) {
        deniedDialog(this, perms, text);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions sort granted from denied permissions and call
        // onPermissionsGranted or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Empty defaults, so a subclass overrides only the callbacks it uses.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
