// Stand-in for the GalleryFinal photo picker library (not served): a window-less step that asks the system
// camera (into a new file) or gallery for one image, copies a picked content Uri into the cache,
// answers GalleryFinal's callback and finishes.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ClipData;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickActivity extends Activity {
    private static final String TAG = "PhotoPickActivity";
    static final String EXTRA_REQUEST_CODE = "request_code";
    static final String EXTRA_CAMERA = "camera";
    private static final String STATE_PHOTO_FILE = "photo_file";

    private int mRequestCode;
    /** The camera's output file; null for a gallery pick. */
    private File mPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_PHOTO_FILE);
            mPhotoFile = path != null ? new File(path) : null;
            return;
        }
        Intent intent;
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            mPhotoFile = new File(dir != null ? dir : getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            Uri output = Uri.fromFile(mPhotoFile);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
            // With ClipData given, the platform leaves the file Uri as it is instead of scanning
            // it into MediaStore (done for apps targeting below Android 11).
            intent.setClipData(ClipData.newRawUri(null, output));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            finishWith(null, e.getMessage());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhotoFile != null) {
            outState.putString(STATE_PHOTO_FILE, mPhotoFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = data != null ? data.getData() : null;
        if (resultCode != RESULT_OK) {
            finishWith(null, "cancelled");
        } else if (mPhotoFile != null) {
            finishWith(mPhotoFile.getPath(), null);
        } else if (uri == null) {
            finishWith(null, "no image picked");
        } else if ("file".equals(uri.getScheme())) {
            finishWith(uri.getPath(), null);
        } else {
            File file = new File(getCacheDir(), "PICK_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Log.e(TAG, "copy of " + uri + " failed", e);
                finishWith(null, e.getMessage());
                return;
            }
            finishWith(file.getPath(), null);
        }
    }

    private void finishWith(String path, String error) {
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.sCallback;
        GalleryFinal.sCallback = null;
        if (callback != null && path != null) {
            List<PhotoInfo> result = new ArrayList<>();
            // This stub sets only the path, while GalleryFinal's PhotoInfo also carries the
            // photo's id, width and height.
            result.add(new PhotoInfo(path));
            callback.onHanlderSuccess(mRequestCode, result);
        } else if (callback != null) {
            callback.onHanlderFailure(mRequestCode, error);
        }
        finish();
    }
}
