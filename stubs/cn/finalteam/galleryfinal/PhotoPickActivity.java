// Stand-in for GalleryFinal's picker screens (cn.finalteam.galleryfinal, not served): an invisible
// activity that hands the pick to the system picker (ACTION_GET_CONTENT, else ACTION_PICK) or the
// camera app (MediaStore.ACTION_IMAGE_CAPTURE), copies what comes back into files in the cache
// folder and gives their paths to GalleryFinal's callback. Register it with a translucent theme.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike GalleryFinal's own photo grid, this stub only relays to the system picker or the camera
 * app, so what the user sees and how items are chosen are up to those apps.
 */
public class PhotoPickActivity extends Activity {
    static final String EXTRA_MODE = "mode";
    static final String EXTRA_MAX = "max";
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAPTURE = 2;

    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            captureUri = savedInstanceState.getParcelable("captureUri");
            return;
        }
        try {
            if (getIntent().getIntExtra(EXTRA_MODE, GalleryFinal.MODE_GALLERY) == GalleryFinal.MODE_CAMERA) {
                startCamera();
            } else {
                startPicker();
            }
        } catch (ActivityNotFoundException e) {
            GalleryFinal.fail("没有可用的相册或相机");
            finish();
        }
    }

    private void startPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (getIntent().getIntExtra(EXTRA_MAX, 1) > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
        }
    }

    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // a full-size photo goes to a new media entry; without one the camera's small picture is used
            captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } catch (Exception e) {
            captureUri = null;
        }
        if (captureUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("captureUri", captureUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            if (captureUri != null) {
                try {
                    getContentResolver().delete(captureUri, null, null);
                } catch (Exception ignored) {
                }
            }
            GalleryFinal.fail("已取消");
            finish();
            return;
        }
        List<String> paths = new ArrayList<>();
        if (requestCode == REQUEST_CAPTURE) {
            String path = captureUri == null ? null : toFile(captureUri, 0);
            if (path == null && data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                path = saveBitmap((Bitmap) data.getExtras().get("data"));
            }
            if (path != null) {
                paths.add(path);
            }
        } else if (data != null) {
            int max = getIntent().getIntExtra(EXTRA_MAX, 1);
            ClipData clip = data.getClipData();
            if (clip != null) {
                // Items beyond max are dropped here, since EXTRA_ALLOW_MULTIPLE gives the system
                // picker no count limit.
                for (int i = 0; i < clip.getItemCount() && paths.size() < max; i++) {
                    addPath(paths, toFile(clip.getItemAt(i).getUri(), i));
                }
            } else if (data.getData() != null) {
                addPath(paths, toFile(data.getData(), 0));
            }
        }
        GalleryFinal.deliver(this, paths);
        finish();
    }

    private static void addPath(List<String> paths, String path) {
        if (path != null) {
            paths.add(path);
        }
    }

    // a file: URI is used as it is; any other is copied into the cache folder
    private String toFile(Uri uri, int index) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getCacheDir(), "gf_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            file.delete();
            return null;
        }
        if (file.length() == 0) {
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    private String saveBitmap(Bitmap bitmap) {
        File file = new File(getCacheDir(), "gf_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
