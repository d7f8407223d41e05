/*
 * Robolectric tests of the QR scanner opened from the page. setUp makes IO-scheduled work run at
 * once and opens a home WebViewActivity, and tearDown destroys it and resets the hooks. A scan is
 * driven by feeding a synthetic preview frame to the camera that the scanner's ZXingView opened.
 * The result shows in the vibration, the toast, the finishing state and the javascript: call
 * loaded into the home page. Other tests cover a scanner opened without extras, the flashlight
 * toggle, a refused permission and a camera error.
 */
package com.yj.robust

import android.Manifest
import android.content.Context
import android.hardware.Camera
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.yj.robust.view.ScanQRCodeActivity
import com.yj.robust.view.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import java.time.Duration

/**
 * The page's scanAction opens the scanner; a code in a preview frame reaches the page.
 */
@RunWith(RobolectricTestRunner::class)
class ScanTest {
    /**
     * The two permissions the scanner asks for. Tests either grant both first or answer the
     * request by refusing each.
     */
    private val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * JUnit makes a new test instance per test, so each test builds a fresh home screen.
     */
    private val home = Robolectric.buildActivity(WebViewActivity::class.java)

    @Before
    fun setUp() {
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        home.setup()
    }

    @After
    fun tearDown() {
        home.destroy()
        RxJavaHooks.reset()
    }

    private fun openScanner(): ScanQRCodeActivity {
        val web = home.get().getWebView()
        (shadowOf(web).getJavascriptInterface("android") as WebViewActivity).scanAction()
        // scanAction starts the scanner; its intent is captured here and used to build the scanner
        // with the same extras.
        val intent = shadowOf(home.get()).nextStartedActivity
        return Robolectric.buildActivity(ScanQRCodeActivity::class.java, intent).setup().get()
    }

    /** A 640x480 NV21 preview frame, the camera's preview size; [text] drawn as a QR code, or blank. */
    private fun frame(text: String?): ByteArray {
        // NV21 holds a full Y plane followed by a half-size VU plane: 640*480*3/2 = 460800 bytes.
        // Every byte starts at 128, which leaves the colour planes neutral.
        val data = ByteArray(640 * 480 * 3 / 2) { 128.toByte() }
        val matrix = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, 640, 480) }
        // Only the Y plane, the first 640*480 bytes, is written: 0 (black) for set QR modules and
        // 255 (white) elsewhere. A null text gives a blank white frame.
        for (y in 0 until 480) for (x in 0 until 640) {
            data[y * 640 + x] = if (matrix?.get(x, y) == true) 0 else 255.toByte()
        }
        return data
    }

    /**
     * The view keeps its camera in the private mCamera field, so the test reads it by reflection
     * to deliver preview frames.
     */
    private fun camera(scanner: ScanQRCodeActivity): Camera =
        ReflectionHelpers.getField(scanner.findViewById<ZXingView>(R.id.zxingview), "mCamera")

    @Test
    fun scannedCodeReachesThePageQuoted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
        val scanner = openScanner()
        // A second of looper time lets the view open the camera and start the preview before
        // frames arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))

        // A blank frame must neither finish the screen nor show a toast.
        shadowOf(camera(scanner)).invokePreviewCallback(frame(null))
        assertFalse(scanner.isFinishing)
        assertEquals(null, ShadowToast.getTextOfLatestToast())

        shadowOf(camera(scanner)).invokePreviewCallback(frame("shop \"42\""))
        shadowOf(Looper.getMainLooper()).idle()
        val vibrator = scanner.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // A decoded code vibrates for 200 ms and toasts success.
        assertEquals(200L, shadowOf(vibrator).milliseconds)
        assertEquals("扫描成功", ShadowToast.getTextOfLatestToast())
        assertTrue(scanner.isFinishing)
        // The text shop "42" reaches the page inside a double-quoted JavaScript string, with its
        // own quotes escaped.
        assertEquals("javascript:qrcodeScanResult(\"shop \\\"42\\\"\")", shadowOf(home.get().getWebView()).lastLoadedUrl)
    }

    @Test
    fun scannerWithNoExtrasOpensForTheHomePage() {
        val scanner = Robolectric.buildActivity(ScanQRCodeActivity::class.java).setup().get()
        // Without extras the screen shows the default title and hides the manual input row.
        assertEquals("扫描二维码", scanner.findViewById<TextView>(R.id.tv_head_title).text.toString())
        assertEquals(View.GONE, scanner.findViewById<View>(R.id.ll_scan_input_num).visibility)
    }

    @Test
    fun flashlightTapSwapsIcon() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
        val scanner = openScanner()
        val light = scanner.findViewById<TextView>(R.id.tv_scan_open_flashlight)
        light.performClick()
        // compoundDrawables[1] is the top drawable. The first tap swaps it to the pressed icon and
        // turns on torch mode; the second tap swaps it back.
        assertEquals(R.mipmap.scan_shine_pressed_button, shadowOf(light.compoundDrawables[1]).createdFromResId)
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(scanner).parameters.flashMode)
        light.performClick()
        assertEquals(R.mipmap.scan_shine_normal_button, shadowOf(light.compoundDrawables[1]).createdFromResId)
    }

    @Test
    fun cameraDeniedShowsDialogAndCameraErrorToasts() {
        val scanner = openScanner()
        // -1 means denied, here for both permissions, and the dialog that follows shows the
        // need_camera text.
        scanner.onRequestPermissionsResult(0, perms, intArrayOf(-1, -1))
        assertEquals(scanner.getString(R.string.need_camera), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)

        // The camera-error callback is invoked directly and must show its toast.
        scanner.onScanQRCodeOpenCameraError()
        assertEquals("打开相机失败，请检查设置", ShadowToast.getTextOfLatestToast())
    }
}
