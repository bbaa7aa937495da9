/*
 * Uploads in-memory data to S3: uploadImage encodes a bitmap as PNG and uploadTextFile encodes
 * text as UTF-8. Both name the object by the SHA-1 hex of the given name. upload writes the bytes
 * to a cache file with that same key and then hands the file to TransferUtility. Its transfer
 * listener forwards progress and state changes and turns the end of the transfer into one final
 * callback.
 */
package sk.branovan.tv.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import sk.branovan.tv.interfaces.AmazonManagerListener;

/**
 * Uploads files to the public S3 bucket under textToSha1Hex(name) + ".png" / ".txt", the keys the
 * callers use to build the public URL (Constants.getS3BucketUrl() + key). Exactly one of
 * onFileReady, onFileError or onError reaches the listener per upload.
 */
public class AmazonManager {

    /**
     * Every upload goes to this one bucket.
     */
    private static final String BUCKET = "assets.example";

    private final Context mContext;
    private final TransferUtility mTransferUtility;

    public AmazonManager(Context context) {
        // The application context keeps the transfer utility from holding an Activity; the given
        // context is used only when it has no application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mTransferUtility = new TransferUtility(mContext);
    }

    public void uploadImage(String name, Bitmap bitmap, AmazonManagerListener listener) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The quality argument has no effect for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The same name always maps to the same key, so repeated uploads of one name target the
        // same object.
        upload(Utils.getInstance().textToSha1Hex(name) + ".png", png.toByteArray(), listener);
    }

    public void uploadTextFile(String name, String content, AmazonManagerListener listener) {
        upload(Utils.getInstance().textToSha1Hex(name) + ".txt", content.getBytes(Charset.forName("UTF-8")), listener);
    }

    /**
     * Writes the data to a cache file named key, then uploads that file under key.
     */
    private void upload(String key, byte[] data, final AmazonManagerListener listener) {
        // The cache file is named by the key, so two uploads of the same name at once write the
        // same file.
        final File file = new File(mContext.getCacheDir(), key);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failed write reports onFileError and starts no transfer.
            listener.onFileError(e.getMessage());
            return;
        }
        mTransferUtility.upload(BUCKET, key, file).setTransferListener(new TransferListener() {
            // Set by the first terminal state or error; after that, only raw state changes and
            // progress are still forwarded.
            private boolean mFinished;

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Raw state changes are forwarded on every call, even after the final callback.
                listener.onStateChanged(id, state);
                if (mFinished) {
                    return;
                }
                if (state == TransferState.COMPLETED) {
                    mFinished = true;
                    // The cache file is passed to the listener; nothing in this class deletes it.
                    listener.onFileReady(file);
                } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                    mFinished = true;
                    listener.onFileError("Upload " + state + ": " + file.getName());
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                listener.onProgressChanged(id, bytesCurrent, bytesTotal);
            }

            @Override
            public void onError(int id, Exception ex) {
                if (!mFinished) {
                    mFinished = true;
                    listener.onError(id, ex);
                }
            }
        });
    }
}
