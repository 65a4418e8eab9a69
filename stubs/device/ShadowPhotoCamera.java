package device;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 相机这个设备的替身（stand-in）：Robolectric 的 android.hardware.Camera 影子（shadow），
 * 在 Robolectric 自带的 ShadowCamera 上只换掉 takePicture。ShadowCamera 拍出的 JPEG 是空字节，
 * 这个替身把 {@link #setPhoto(File)} 指定的图片文件的字节交给 JPEG 回调。
 * 测试用 {@code @Config(shadows = ShadowPhotoCamera.class)} 装上它。
 */
@Implements(Camera.class)
public class ShadowPhotoCamera extends ShadowCamera {

    /**
     * Static, so the file stays set across tests until setPhoto replaces it.
     */
    private static File photo;

    @RealObject
    private Camera realCamera;

    /**
     * 指定之后拍照交出的图片文件
     */
    public static void setPhoto(File file) {
        photo = file;
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (raw != null) {
            // 真机在没有原始数据缓冲区时也给 null
            raw.onPictureTaken(null, realCamera);
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(readPhoto(), realCamera);
        }
    }

    private static byte[] readPhoto() {
        try {
            // Throws NullPointerException if setPhoto was never called.
            return Files.readAllBytes(photo.toPath());
        } catch (IOException e) {
            throw new IllegalStateException("读取照片失败: " + photo, e);
        }
    }
}
