// Stand-in for the GalleryFinal photo picker library (not served): opens PhotoPickActivity for one photo from
// the system camera or gallery and reports it to the callback kept here while the pick runs.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {
    static CoreConfig sCoreConfig;
    static OnHanlderResultCallback sCallback;

    public static void init(CoreConfig coreConfig) {
        sCoreConfig = coreConfig;
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        open(requestCode, true, callback);
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        open(requestCode, false, callback);
    }

    private static void open(int requestCode, boolean camera, OnHanlderResultCallback callback) {
        sCallback = callback;
        Context context = sCoreConfig.getContext();
        context.startActivity(new Intent(context, PhotoPickActivity.class)
                .putExtra(PhotoPickActivity.EXTRA_REQUEST_CODE, requestCode)
                .putExtra(PhotoPickActivity.EXTRA_CAMERA, camera)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
