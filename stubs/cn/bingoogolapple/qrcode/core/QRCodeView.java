// Stand-in for the BGA QR-code scanner library (not served by a registry we reach): works on the platform camera; subclasses decode.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    protected Camera mCamera;
    protected Delegate mDelegate;
    protected boolean mSpotting;
    private final Runnable mRequestFrame = this::requestFrame;
    private final Camera.PreviewCallback mFrameCallback = this::onFrame;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Decodes one NV21 frame of the given size; returns the text, or null when no code is found. */
    protected abstract String processData(byte[] data, int width, int height);

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (mCamera != null) return;
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            mCamera = null;
        }
        if (mCamera == null) {
            if (mDelegate != null) mDelegate.onScanQRCodeOpenCameraError();
            return;
        }
        try {
            mCamera.startPreview();
        } catch (RuntimeException ignored) {
        }
    }

    public void showScanRect() {
        // Here the whole view becomes visible; in the BGA library this shows only the scan-box
        // overlay.
        setVisibility(VISIBLE);
    }

    public void startSpotDelay(int delayMs) {
        mSpotting = true;
        removeCallbacks(mRequestFrame);
        postDelayed(mRequestFrame, delayMs);
    }

    public void stopSpot() {
        mSpotting = false;
        removeCallbacks(mRequestFrame);
        if (mCamera != null) mCamera.setOneShotPreviewCallback(null);
    }

    private void requestFrame() {
        if (mSpotting && mCamera != null) mCamera.setOneShotPreviewCallback(mFrameCallback);
    }

    private void onFrame(byte[] data, Camera camera) {
        if (!mSpotting || mCamera == null || data == null) return;
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        // Decoding runs on the preview-callback thread, while the BGA library decodes in a
        // background task.
        String result = processData(data, size.width, size.height);
        if (result != null) {
            if (mDelegate != null) mDelegate.onScanQRCodeSuccess(result);
        } else {
            requestFrame();
        }
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (mCamera == null) return;
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(mode);
        mCamera.setParameters(parameters);
    }

    public void stopCamera() {
        stopSpot();
        if (mCamera == null) return;
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }
}
