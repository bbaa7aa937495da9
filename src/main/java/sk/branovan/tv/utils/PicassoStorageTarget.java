package sk.branovan.tv.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.BranovanBaseActivity;

/**
 * Picasso target that saves a loaded bitmap as a PNG in the public Pictures folder. On API 23+
 * without write permission it asks for permission first, and the context is then cast to
 * BranovanBaseActivity, so it must be one.
 */
public class PicassoStorageTarget implements Target, PermissionResultListener {

    // Storage Permissions
    public static String[] PERMISSIONS_STORAGE = {Manifest.permission
            .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Bitmap downloadedBitmap;
    private PicassoStorageCallback completionListener;
    private Context context;

    public PicassoStorageTarget(PicassoStorageCallback completionListener, Context context) {
        this.completionListener = completionListener;
        this.context = context;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Runtime permissions exist only from Android 6.0 (M); earlier versions grant them at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                writeImageToExternalStorage(bitmap);
            } else {
                // Keep the bitmap until the permission result arrives
                downloadedBitmap = bitmap;
                ((BranovanBaseActivity) context).registerPermissionResultListener(this);
                // ShareClickListener uses the same request code, 1. The bitmap kept above is
                // written when onPermissionGranted is called.
                ActivityCompat.requestPermissions(
                        (BranovanBaseActivity) context,
                        PERMISSIONS_STORAGE,
                        1);
            }
        } else {
            writeImageToExternalStorage(bitmap);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    @Override
    public void onPermissionGranted() {
        writeImageToExternalStorage(downloadedBitmap);
    }

    @Override
    public void onPermissionDenied() {
        Toast.makeText(context, context.getResources().getString(R.string
                .request_write_external_storage_permission), Toast.LENGTH_SHORT).show();
    }

    /**
     * The file name uses the current time in milliseconds, e.g.
     * branovan_shared_pic_1700000000000.png, so files from separate shares get different names. Any
     * exception is only printed, and then the callback is not invoked.
     */
    private void writeImageToExternalStorage(Bitmap bitmap) {
        try {
            final long now = System.currentTimeMillis();

            final String path = Environment.getExternalStorageDirectory()
                                             .toString() + "/" + Environment
                    .DIRECTORY_PICTURES
                                         + "/branovan_shared_pic_" + now +
                                         ".png";
            File file = new File(path);
            try (FileOutputStream fileOutStream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutStream);

                fileOutStream.flush();
            }
            // The listener is called only after the stream is flushed and closed, so the file it
            // receives is complete.
            if (completionListener != null) {
                completionListener.onImageDownloaded(Uri.fromFile(file).toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
