/*
 * Scans QR codes from the back camera preview. The camera opens only once the preview surface
 * exists, either from the surface callback or from onResume when hasSurface is set, and it closes
 * in onPause. Each opened preview asks for one frame through a one-shot callback. decodeFrame then
 * either re-arms that callback on failure, or beeps and hands the text to handleText. The
 * scan_device_qrcode_type extra decides between returning the raw text to the caller and opening
 * ScanResultActivity with the parsed device rows.
 */
package com.elvoro.Atis.ui.control.devices;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.elvoro.Atis.R;
import com.elvoro.Atis.ui.control.main.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;

/*
 * 扫描二维码界面<br>
 * local_device：返回扫描到的文字（two_dimension_code_key）<br>
 * scan_device_info：每行一个设备“名称,类型,地址,端口,序列号,用户名,密码”，打开扫描结果列表
 * 
 * **/
public class CaptureActivity extends BaseActivity {

    View closeHintButton;
    View hintView;
    SurfaceView previewView;
    /**
     * Set and cleared by CaptureSurfaceCallback; onResume opens the camera only while it is true.
     */
    boolean hasSurface = false;

    Camera camera;
    /**
     * Read when the camera opens and used to wrap every frame, so it must match the camera's
     * current preview size.
     */
    private int previewWidth;
    private int previewHeight;
    private MediaPlayer beepPlayer;
    /**
     * Null when the extra is absent, and handleText treats null like any value other than
     * local_device.
     */
    private String scanType;
    /**
     * Created on the thread that runs construction, so the delayed restart is posted back to the
     * UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity);

        scanType = getIntent().getStringExtra("scan_device_qrcode_type");
        centerTitle.setText(R.string.kSweep);
        leftButton.setBackgroundResource(R.drawable.back_selector);
        rightButton.setText(R.string.kEzvizAdd);

        previewView = (SurfaceView) findViewById(R.id.capture_preview_view);
        hintView = findViewById(R.id.capture_hint_layout);
        closeHintButton = findViewById(R.id.capture_hint_close_button);

        CaptureClickListener clickListener = new CaptureClickListener(this);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        closeHintButton.setOnClickListener(clickListener);
        previewView.getHolder().addCallback(new CaptureSurfaceCallback(this));

        // MediaPlayer.create returns null when the sound cannot be prepared, so every use of
        // beepPlayer is null-checked.
        beepPlayer = MediaPlayer.create(this, R.raw.beep);
        if (null != beepPlayer) {
            beepPlayer.setOnCompletionListener(new RewindOnCompletionListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start the surface does not exist yet and the camera opens later from
        // surfaceCreated. After a pause the surface may still exist, so the camera reopens here.
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // Releasing on pause stops frame delivery and frees the camera for other apps while this
        // screen is hidden.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (null != beepPlayer) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    final void openActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    // 打开摄像头并开始预览，每次取一帧进行解码
    final void openCamera() {
        // Returns early when a camera is already open, so calls from both onResume and
        // surfaceCreated open it only once.
        if (null != camera) {
            return;
        }
        // Camera.open throws a RuntimeException when the camera is busy or unavailable, and
        // returns null when there is no back camera; either way camera stays null and no scanning
        // happens.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            return;
        }
        if (null == camera) {
            return;
        }
        try {
            camera.setPreviewDisplay(previewView.getHolder());
        } catch (IOException e) {
            // Releases the camera opened just before, so camera is null again and a later
            // openCamera can retry.
            closeCamera();
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        // Rotates only the on-screen preview; the frames passed to decodeFrame keep the sensor's
        // orientation.
        camera.setDisplayOrientation(90);
        camera.startPreview();
        // A one-shot callback delivers a single frame, and decodeFrame re-arms it after each
        // failed decode, so frames are decoded one at a time and never queue up.
        camera.setOneShotPreviewCallback(new CapturePreviewCallback(this));
    }

    final void closeCamera() {
        if (null != camera) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    // 解码预览帧（NV21，前 width*height 字节为亮度），没有二维码时取下一帧
    final void decodeFrame(byte[] data) {
        // A frame delivered after closeCamera finds camera null and is dropped, because re-arming
        // needs an open camera.
        if (null == camera) {
            return;
        }
        // Wraps the whole frame with no crop and no flip. For example, a 640x480 preview gives a
        // 640 by 480 luminance source over the first 307200 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                0, 0, previewWidth, previewHeight, false);
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            camera.setOneShotPreviewCallback(new CapturePreviewCallback(this));
            return;
        }
        // On success the callback is not re-armed, so no more frames arrive while the result is
        // handled.
        if (null != beepPlayer) {
            beepPlayer.start();
        }
        handleText(text);
    }

    private void handleText(String text) {
        // Text of only whitespace counts as empty. No frame callback is pending at this point, and
        // RestartCaptureRunnable runs after 1000 ms.
        if (TextUtils.isEmpty(text.trim())) {
            // 无法使用的内容：停止后重新扫描
            handler.postDelayed(new RestartCaptureRunnable(this), 1000L);
        } else if ("local_device".equals(scanType)) {
            // The untrimmed text goes back with RESULT_OK under two_dimension_code_key, and the
            // scanner closes.
            Intent intent = new Intent();
            intent.putExtra("two_dimension_code_key", text);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Any other scan type, including null, sends the parsed list as scanlist; the list is
            // empty when no line is valid.
            Intent intent = new Intent(this, ScanResultActivity.class);
            intent.putExtra("scanlist", parseScanResults(text));
            startActivity(intent);
            finish();
        }
    }

    // 每行一个设备，字段数、类型（0、2、3）或端口不正确的行被跳过
    static ArrayList<ScanResult> parseScanResults(String text) {
        ArrayList<ScanResult> results = new ArrayList<ScanResult>();
        // Lines are split on LF or CRLF, so a lone CR stays inside a line.
        for (String line : text.split("\r?\n")) {
            // The -1 limit keeps trailing empty fields, so a line ending in an empty password
            // still has seven fields; for example, a,0,h,80,s,u, splits into seven.
            String[] fields = line.split(",", -1);
            if (fields.length != 7 || TextUtils.isEmpty(fields[0].trim())) {
                continue;
            }
            int type;
            int port;
            try {
                type = Integer.parseInt(fields[1].trim());
                port = Integer.parseInt(fields[3].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            // The type must be 0, 2 or 3 and the port 0 to 65535; for example, port 70000 or type
            // 1 drops the line.
            if ((type != 0 && type != 2 && type != 3) || port < 0 || port > 0xFFFF) {
                continue;
            }
            ScanResult result = new ScanResult();
            result.setName(fields[0].trim());
            result.setType(type);
            result.setHost(fields[2].trim());
            result.setPort(port);
            result.setSerialNumber(fields[4].trim());
            result.setUserName(fields[5].trim());
            // Every other field is trimmed, but the password is kept as written so its leading and
            // trailing spaces survive.
            result.setPassword(fields[6]);
            results.add(result);
        }
        return results;
    }
}
