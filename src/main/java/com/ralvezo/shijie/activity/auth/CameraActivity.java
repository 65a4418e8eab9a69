/*
 * Shows a portrait camera preview with a certificate frame, takes one JPEG, and lets the user
 * confirm or retake it before returning the saved file's path. The camera is opened in onResume
 * and released in onPause and onDestroy, while the surface callbacks keep isSurfaceReady up to
 * date. startPreview runs only when a camera is held, the surface is ready and no picture is held,
 * so the camera and the surface may become ready in either order. Confirming writes the bytes to a
 * new file and finishes with RESULT_CODE.
 */
package com.ralvezo.shijie.activity.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvezo.shijie.R;
import com.ralvezo.shijie.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 证件拍照（身份证人像面 / 营业执照）
 * 用 openCertificateCamera 打开（请求码 19），确认照片后返回结果码 20，照片路径用 getResult 读取；
 * 关闭或返回键不带结果返回。相机权限由调用方申请。
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener, SurfaceHolder.Callback {

    private static final String TAG = "CameraActivity";
    public static final int REQUEST_CODE = 19; //打开拍照页的请求码
    /**
     * A custom result code rather than RESULT_OK, so a caller that checks only RESULT_OK never
     * sees a confirmed photo.
     */
    public static final int RESULT_CODE = 20; //拍照成功的结果码
    /**
     * Both extra keys are private, so callers go through openCertificateCamera and getResult
     * instead of reading the extras themselves.
     */
    private static final String TAKE_TYPE = "takeType"; //拍摄类型
    private static final String IMAGE_PATH = "imagePath"; //照片路径
    public static final int TYPE_IDCARD_FRONT = 1; //身份证人像面
    public static final int TYPE_COMPANY = 4; //营业执照

    private SurfaceHolder surfaceHolder;
    private ImageView ivCameraFlash;
    private View cameraOption;
    private View cameraResult;
    private Camera camera;
    /**
     * Set true by surfaceCreated and surfaceChanged, and false by surfaceDestroyed. startPreview
     * checks it because setPreviewDisplay needs a live surface.
     */
    private boolean isSurfaceReady; //预览画面是否可用
    private boolean isFlashOn;
    /**
     * Non-null means a shot is waiting for confirm or retake. While it is set it blocks
     * startPreview, and savePhoto writes it.
     */
    private byte[] pictureData; //拍到的照片 JPEG

    /**
     * 打开证件拍照页
     *
     * @param activity 接收结果的页面（onActivityResult 请求码 19）
     * @param type     1 身份证人像面 4 营业执照
     */
    public static void openCertificateCamera(Activity activity, int type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(TAKE_TYPE, type);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 读取拍照结果
     *
     * @return 照片文件路径
     */
    public static String getResult(Intent data) {
        // A null intent arrives when the page finished without a result, such as after the close
        // button or the back key, so this returns null instead of throwing.
        if (data == null) {
            return null;
        }
        return data.getStringExtra(IMAGE_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait lock matches the fixed 90 degree preview rotation that openCamera sets.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//纵向
        setContentView(R.layout.activity_camera);
        initView();
        initData();
    }

    private void initView() {
        SurfaceView surfaceView = findViewById(R.id.camera_surface);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        ivCameraFlash = findViewById(R.id.camera_flash);
        ivCameraFlash.setOnClickListener(this);
        cameraOption = findViewById(R.id.camera_option);
        cameraResult = findViewById(R.id.camera_result);
        findViewById(R.id.camera_take).setOnClickListener(this);
        findViewById(R.id.camera_close).setOnClickListener(this);
        findViewById(R.id.camera_result_ok).setOnClickListener(this);
        findViewById(R.id.camera_result_cancel).setOnClickListener(this);
    }

    private void initData() {
        // Falls back to the ID card frame when the extra is missing. Any value other than
        // TYPE_COMPANY also gets the ID card frame.
        int type = getIntent().getIntExtra(TAKE_TYPE, TYPE_IDCARD_FRONT);
        Log.i(TAG, "initData type: " + type);
        ImageView ivCameraCrop = findViewById(R.id.camera_crop);
        //证件取景框
        if (type == TYPE_COMPANY) {
            ivCameraCrop.setImageResource(R.mipmap.camera_company);
        } else {
            ivCameraCrop.setImageResource(R.mipmap.camera_idcard_front);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // openCamera returns early while a camera is already held, so repeated resumes never open
        // it twice.
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on every pause, and onResume reopens it. A held pictureData survives the pause,
        // so no live preview restarts until the user retakes.
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseCamera checks for null, so a second release after onPause does nothing.
        releaseCamera();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_take://拍照
                takePhoto();
                break;
            case R.id.camera_flash://闪光灯
                switchFlash();
                break;
            case R.id.camera_close://关闭
                finish();
                break;
            case R.id.camera_result_ok://确认照片
                savePhoto();
                break;
            case R.id.camera_result_cancel://重拍
                // Clearing pictureData first is required, because startPreview refuses to run
                // while a picture is held.
                pictureData = null;
                cameraResult.setVisibility(View.GONE);
                cameraOption.setVisibility(View.VISIBLE);
                startPreview();
                break;
            default:
                break;
        }
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            // With no argument this opens the first back-facing camera and returns null if the
            // device has none. The next line then throws, and the catch handles it.
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            // Reset on each open so a flash state from before a pause does not carry over.
            isFlashOn = false;
            ivCameraFlash.setImageResource(R.mipmap.camera_flash_off);
            // Starts only if the surface is already ready; otherwise surfaceCreated starts the
            // preview later.
            startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "openCamera: 打开相机失败");
            // Left null so that takePhoto, switchFlash and startPreview all return early.
            camera = null;
            ToastUtils.showSToast(this, "打开相机失败");
        }
    }

    /**
     * 相机已打开、预览画面可用且还没有拍到照片时开始预览
     */
    private void startPreview() {
        // Each check covers one ordering: the camera not yet open, the surface not yet ready, or a
        // captured photo that must stay frozen on screen.
        if (camera == null || !isSurfaceReady || pictureData != null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
            // A failure is only logged, and the screen stays without a preview.
            Log.i(TAG, "startPreview: 预览失败");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void takePhoto() {
        if (camera == null) {
            return;
        }
        Log.i(TAG, "takePhoto: ");
        // The shutter and raw callbacks are null, so only the JPEG callback is used.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // data may be null. It is stored anyway, and a later confirm then does nothing
                // because savePhoto returns early.
                Log.i(TAG, "onPictureTaken length: " + (data == null ? 0 : data.length));
                pictureData = data;
                camera.stopPreview();
                cameraOption.setVisibility(View.GONE);
                cameraResult.setVisibility(View.VISIBLE);
            }
        });
    }

    private void switchFlash() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // The flag flips before setParameters, so on failure the catch forces it back to
            // false.
            isFlashOn = !isFlashOn;
            parameters.setFlashMode(isFlashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            ivCameraFlash.setImageResource(isFlashOn ? R.mipmap.camera_flash_on : R.mipmap.camera_flash_off);
        } catch (Exception e) {
            e.printStackTrace();
            isFlashOn = false;
            ToastUtils.showSToast(this, "闪光灯不可用");
        }
    }

    /**
     * 保存照片 返回照片路径
     */
    private void savePhoto() {
        if (pictureData == null) {
            return;
        }
        // Uses the app's own external folder, or the internal cache when external storage is
        // unavailable and the call returns null.
        File dir = getExternalFilesDir("certificate");
        if (dir == null) {
            dir = getCacheDir();
        }
        File file = null;
        FileOutputStream outputStream = null;
        try {
            //每张照片一个新文件 上一张可能还在上传
            file = File.createTempFile("certificate_", ".jpg", dir);
            outputStream = new FileOutputStream(file);
            outputStream.write(pictureData);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "savePhoto: 保存照片失败");
            ToastUtils.showSToast(this, "保存照片失败");
            // Returns without setting a result, so the user stays on the result screen and can
            // confirm again.
            return;
        } finally {
            // Closed in finally so the stream is released even when the write fails.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // file is non-null here, because every failure before this point has already returned in
        // the catch.
        Log.i(TAG, "savePhoto path: " + file.getAbsolutePath());
        Intent intent = new Intent();
        intent.putExtra(IMAGE_PATH, file.getAbsolutePath());
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "surfaceCreated: ");
        isSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(TAG, "surfaceChanged: " + width + "x" + height);
        isSurfaceReady = true;
        // Restarts the preview after a size or format change, but not while a photo is shown,
        // since that would replace the frozen frame.
        if (camera != null && pictureData == null) {
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "surfaceDestroyed: ");
        // Cleared so startPreview never binds to a destroyed surface, and the preview stops
        // because its display is gone.
        isSurfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
