package sk.branovan.tv.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.CopyOnWriteArrayList;

import sk.branovan.tv.activities.BranovanBaseActivity;
import sk.branovan.tv.interfaces.ShareOrchestratorListener;

/**
 * Click listener that shares the text together with a screenshot of the container.
 * Without a screenshot it falls back to the interaction image downloaded from its URL,
 * and without that to plain text.
 */
public class ShareClickListener implements PermissionResultListener, View.OnClickListener {

    private Context mContext;
    private ViewGroup mContainer;
    private String interactionImage;
    private String textToShare;

    /**
     * This list is static, so its listeners get onShareStarted from every ShareClickListener
     * instance. Copy-on-write lets a listener unregister while the list is being iterated.
     */
    private static CopyOnWriteArrayList<ShareOrchestratorListener> registeredListeners = new
            CopyOnWriteArrayList<>();

    /**
     * The handler is bound to the thread that creates this listener. The delayed share runs on
     * that thread.
     */
    Handler handler = new Handler();

    public ShareClickListener(Context context, ViewGroup container, String imageUrl, String text) {
        mContext = context;
        mContainer = container;
        interactionImage = imageUrl;
        textToShare = text;
    }

    @Override
    public void onClick(View v) {
        for (ShareOrchestratorListener listener : registeredListeners) {
            listener.onShareStarted();
        }
        // Listeners are notified right away, the share itself runs after a short delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The share is posted to run later, so view changes that listeners make in
                // onShareStarted can take effect before the container is captured.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mContext.checkSelfPermission(Manifest.permission
                            .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        doShare();
                    } else {
                        ((BranovanBaseActivity) mContext).registerPermissionResultListener
                                (ShareClickListener.this);
                        // The context is cast, so it must be a BranovanBaseActivity when permission
                        // is missing. Sharing resumes in onPermissionGranted.
                        ActivityCompat.requestPermissions((BranovanBaseActivity) mContext,
                                PicassoStorageTarget
                                        .PERMISSIONS_STORAGE, 1);
                    }
                } else {
                    doShare();
                }
            }
        }, 10);
    }

    /**
     * Falls back in this order: screenshot, then the interaction image URL, then text only. Each
     * path uses a new ShareOrchestrator, which does nothing when the text is null or empty.
     */
    public void doShare() {
        // Take a screenshot of the interaction container
        Uri imageUri = Utils.getInstance().takeScreenshot(mContainer);

        if (imageUri != null) {
            ShareOrchestrator shareOrchestrator = new ShareOrchestrator(mContext,
                    textToShare, imageUri);
            // The screenshot is already in storage so use it straight away
            shareOrchestrator.shareIntentWithTextAndImageFromStorage();
        } else if (interactionImage != null && !interactionImage.isEmpty()) {
            ShareOrchestrator shareOrchestrator = new ShareOrchestrator(mContext,
                    textToShare, Uri.parse(interactionImage));
            // No screenshot but an image URL, download the image and send it
            shareOrchestrator.shareIntentWithTextAndImageFromUrl();
        } else {
            ShareOrchestrator shareOrchestrator = new ShareOrchestrator(mContext, textToShare);

            shareOrchestrator.shareIntentWithText();
        }
    }

    @Override
    public void onPermissionGranted() {
        // Runs without the 10 ms delay. The screenshot is taken when the permission result
        // arrives.
        doShare();
    }

    @Override
    public void onPermissionDenied() {

    }

    public static void registerListener(ShareOrchestratorListener listener) {
        // A listener that is already registered is not added again, so it is called once per share
        // start.
        if (!registeredListeners.contains(listener)) {
            registeredListeners.add(listener);
        }
    }

    public static void unregisterListener(ShareOrchestratorListener listener) {
        if (registeredListeners.contains(listener)) {
            registeredListeners.remove(listener);
        }
    }
}
