/*
 * Runs a camera QR scanner whose handling of a result depends on the showType intent extra, with a
 * flashlight that is toggled by a button or switched on by a dark light-sensor reading. initView
 * wires the views and checks camera and storage permissions, and spotting starts after one second
 * once both are held. initData then fetches the SensorManager, which onResume registers and
 * onPause and onStop unregister. The isOpen flag is shared by the button toggle, the light sensor
 * and onRestart. In home-share mode a decoded result is posted on RxBus before the screen closes.
 */
package com.yj.robust.view

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import com.dashen.utils.LogUtils
import com.jph.takephoto.uitl.ToastUtils
import com.yj.robust.R
import com.yj.robust.base.BaseActivity
import com.yj.robust.base.Constant
import com.yj.robust.base.MessageEvent
import com.yj.robust.utils.RxBus

import pub.devrel.easypermissions.EasyPermissions

/**
 * @Description: 扫描二维码Activity
 */
class ScanQRCodeActivity : BaseActivity(), QRCodeView.Delegate, SensorEventListener {

    /**
     * Sets the layout only when getLayoutId returns a positive id, then calls the base
     * setStatusBarFull with this activity.
     */
    override fun firstContentView() {
        if (getLayoutId() > 0) {
            setContentView(layoutId)
        }
        setStatusBarFull(this, 0, null, true)
    }

    /**
     * initData must run here because mSensorManager stays null until then and onResume
     * dereferences it with !!, so initOpenView has to complete before onResume.
     */
    override fun initOpenView() {
        initView()
        initData()
    }

    override fun initView() {
        val backView: ImageView = findViewById(R.id.sdv_head_back)
        backView.setOnClickListener {
            this.onBackPressed()
        }
        val zxingView: ZXingView = findViewById(R.id.zxingview)
        // Routes scan success and camera-open errors to onScanQRCodeSuccess and
        // onScanQRCodeOpenCameraError below.
        zxingView.setDelegate(this)
        val openFlashLight: TextView = findViewById(R.id.tv_scan_open_flashlight)
        // Both text views send clicks to onClick below, but that override acts only on the
        // flashlight id, so a click on the input-number view reaches only super.onClick.
        openFlashLight.setOnClickListener(this)
        val inputNum: TextView = findViewById(R.id.tv_scan_input_num)
        inputNum.setOnClickListener(this)
        checkPermissionFile()
        // Falls back to SCAN_HOME_SHARE when the extra is absent; any value other than the two
        // checked leaves the input row and title as the layout defines them.
        mShowType = intent.getIntExtra("showType", Constant.SCAN_HOME_SHARE)
        if (mShowType == Constant.SCAN_HOME_SHARE) {
            findViewById<LinearLayout>(R.id.ll_scan_input_num).visibility = View.GONE
            findViewById<TextView>(R.id.tv_head_title).text = "扫描二维码"
        } else if (mShowType == Constant.SCAN_WORK_TRACEABILITY_QUERY) {
            findViewById<LinearLayout>(R.id.ll_scan_input_num).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_head_title).text = "溯源查询"
        }

    }

    override fun initData() {
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    /**
     * Records whether this screen last turned the flashlight on; the button toggle reads it, and
     * the light sensor and onRestart also write it.
     */
    var isOpen = false
    private var mSensorManager: SensorManager? = null
    private var mShowType = 0


    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.tv_scan_open_flashlight) {  //点击打开闪光灯
            // Stops light-sensor updates before toggling, so after a manual press the sensor
            // cannot reopen the flashlight until onResume registers it again.
            mSensorManager?.unregisterListener(this)
            // isOpen is assigned last in each branch, so if a flashlight call throws, the
            // exception is printed and the flag keeps its old value.
            try {
                if (!isOpen) {
                    findViewById<ZXingView>(R.id.zxingview).openFlashlight()
                    // Swaps the top compound drawable between the pressed and normal images so the
                    // button shows the flashlight state.
                    val drawable = resources.getDrawable(R.mipmap.scan_shine_pressed_button)
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    findViewById<TextView>(R.id.tv_scan_open_flashlight).setCompoundDrawables(null, drawable, null, null)
                    isOpen = true
                } else {
                    findViewById<ZXingView>(R.id.zxingview).closeFlashlight()
                    val drawable = resources.getDrawable(R.mipmap.scan_shine_normal_button)
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    findViewById<TextView>(R.id.tv_scan_open_flashlight).setCompoundDrawables(null, drawable, null, null)
                    isOpen = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }


    override fun onStart() {
        super.onStart()
        // The camera starts on every onStart and is stopped in onStop, which keeps the two calls
        // paired across visibility changes.
        findViewById<ZXingView>(R.id.zxingview).startCamera()
        findViewById<ZXingView>(R.id.zxingview).showScanRect()
    }

    override fun onRestart() {
        super.onRestart()
        // Clears isOpen without calling closeFlashlight, then resumes spotting after 1000 ms.
        isOpen = false
        if (findViewById<ZXingView>(R.id.zxingview) != null)
            findViewById<ZXingView>(R.id.zxingview).startSpotDelay(1000)
    }

    override fun onResume() {
        super.onResume()
        // Listens to the default light sensor at game rate, and onSensorChanged acts on its
        // readings.
        mSensorManager!!.registerListener(this,
            mSensorManager!!.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_GAME)
    }

    override fun onPause() {
        mSensorManager!!.unregisterListener(this)
        super.onPause()
    }

    override fun onStop() {
        mSensorManager!!.unregisterListener(this)
        // Releases the camera that onStart opened.
        findViewById<ZXingView>(R.id.zxingview).stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        findViewById<ZXingView>(R.id.zxingview).onDestroy()
        super.onDestroy()
    }


    @SuppressLint("MissingPermission")
    private fun vibrate() {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Gives 200 ms of vibration as scan feedback; the annotation only silences the lint
        // permission check.
        vibrator.vibrate(200)
    }

    override fun onScanQRCodeSuccess(result: String) {
        LogUtils.i("scan_qrcode------->result:" + result)
        vibrate()
        // Halts spotting so that this callback does not fire again for the same code.
        findViewById<ZXingView>(R.id.zxingview).stopSpot()

        if (mShowType == Constant.SCAN_HOME_SHARE) {
            ToastUtils.showToast(this, "扫描成功")
            // RxBus subscribers receive the raw decoded text under the SCAN_HOME_SHARE_SUCCESS
            // code.
            RxBus.instance.post(MessageEvent(Constant.SCAN_HOME_SHARE_SUCCESS, result))
            this.onBackPressed()
        } else if (mShowType == Constant.SCAN_WORK_TRACEABILITY_QUERY) {

        }
    }

    override fun onScanQRCodeOpenCameraError() {
        LogUtils.e("scan_qrcode-------打开相机出错")
        // Uses the application context for the toast.
        ToastUtils.showToast(getApplicationContext(), "打开相机失败，请检查设置")
    }

    override fun onSensorChanged(event: SensorEvent) {
        val values = event.values
        val sensor = event.sensor
        if (sensor.type == Sensor.TYPE_LIGHT) {  //打开闪光灯
            try {
                // A reading below 10 lux counts as dark: 4 lux opens the flashlight, while 50 lux
                // does nothing. There is no branch that closes it, so it stays on until the button
                // toggles it off.
                if (values[0] < 10 && findViewById<ZXingView>(R.id.zxingview) != null) {
                    findViewById<ZXingView>(R.id.zxingview).openFlashlight()
                    isOpen = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }


    /**
     * Requests camera and external-storage write access together. Spotting starts after 1000 ms
     * only once both are held, either right here or in onPermissionsGranted under request code 0.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun checkPermissionFile() {
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            findViewById<ZXingView>(R.id.zxingview).startSpotDelay(1000)
        } else {
            EasyPermissions.requestPermissions(this,
                this.getString(R.string.need_camera),
                0, *perms)
        }
    }

    /**
     * Request code 0 matches the one passed in checkPermissionFile.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        super.onPermissionsGranted(requestCode, perms)
        if (requestCode == 0) {
            findViewById<ZXingView>(R.id.zxingview).startSpotDelay(1000)
        }
    }

    /**
     * On denial, passes the denied permissions and the same need_camera rationale string to the
     * base deniedDialog.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        super.onPermissionsDenied(requestCode, perms)
        if (requestCode == 0) {
            val desc = this.getString(R.string.need_camera)
            deniedDialog(perms, desc)
        }
    }

    /**
     * Returns the layout id that firstContentView sets when it is positive.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_scan_qrcode
    }

}
