// Stand-in for the AWS Mobile SDK's S3 TransferUtility: uploads a file with an HTTP PUT to
// StubSettings.s3BucketUrl() + key (the local bucket of sk.branovan.stubs.LocalServer), so it can be
// downloaded from that URL. No AWS client or credentials; every object is public-read.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import sk.branovan.stubs.StubSettings;

public class TransferUtility {
    private static final AtomicInteger sNextId = new AtomicInteger(1);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public TransferUtility(Context context) {
    }

    /** The bucket argument is kept for the call's shape: the bucket is the one the setting's URL names. */
    public TransferObserver upload(String bucket, final String key, final File file) {
        final TransferObserver observer = new TransferObserver(sNextId.getAndIncrement());
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(observer, TransferState.IN_PROGRESS, null, 0);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(StubSettings.s3BucketUrl() + key).openConnection();
                    connection.setRequestMethod("PUT");
                    connection.setDoOutput(true);
                    connection.setFixedLengthStreamingMode(file.length());
                    try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    int status = connection.getResponseCode();
                    connection.disconnect();
                    if (status / 100 != 2) {
                        throw new java.io.IOException("Upload of " + key + " failed: HTTP " + status);
                    }
                    post(observer, TransferState.COMPLETED, null, file.length());
                } catch (Exception e) {
                    post(observer, TransferState.FAILED, e, 0);
                }
            }
        }).start();
        return observer;
    }

    private void post(final TransferObserver observer, final TransferState state, final Exception error, final long bytes) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state == TransferState.COMPLETED) {
                    observer.progress(bytes, bytes);
                }
                if (error != null) {
                    observer.error(error);
                }
                observer.changeState(state);
            }
        });
    }
}
