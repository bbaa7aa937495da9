/*
 * Sends text, optionally with a PNG image, through the system share chooser, then tells every
 * registered listener that the share completed. Null or empty text ends each public method without
 * sharing or notifying. The URL path downloads the image with Picasso into a PicassoStorageTarget,
 * which saves it and returns a file URI; that URI replaces imageUri before the image share starts.
 */
package sk.branovan.tv.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.squareup.picasso.Picasso;

import java.util.concurrent.CopyOnWriteArrayList;

import sk.branovan.tv.R;
import sk.branovan.tv.interfaces.ShareOrchestratorListener;

public class ShareOrchestrator {

    private Context context;
    private String text;
    private Uri imageUri;

    /**
     * Static, so listeners registered once hear completions from every instance; the copy-on-write
     * list lets registration change while notification iterates.
     */
    private static CopyOnWriteArrayList<ShareOrchestratorListener> registeredListeners = new
            CopyOnWriteArrayList<>();

    /**
     * Text-only form: imageUri stays null, so both image methods fall back to shareText.
     */
    public ShareOrchestrator(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public ShareOrchestrator(Context context, String text, Uri imageUri) {
        this.context = context;
        this.text = text;
        this.imageUri = imageUri;
    }

    public void shareIntentWithText() {
        if (text == null || text.isEmpty()) {
            return;
        }
        shareText();
    }

    public void shareIntentWithTextAndImageFromStorage() {
        //check if text is not empty
        if (text == null || text.isEmpty()) {
            return;
        }
        //no image to share, share only text
        if (imageUri == null) {
            shareText();
            return;
        }
        // We already have the image, no need to download it.
        shareTextWithImage();
    }

    public void shareIntentWithTextAndImageFromUrl() {

        if (text == null || text.isEmpty()) {
            return;
        }

        if (imageUri != null) {
            // If the image fails to load, the save throws, or storage permission is denied, the
            // callback is never called, so no share starts and listeners get no completion.
            Picasso.with(context).load(imageUri).into(new PicassoStorageTarget(new
                    PicassoStorageCallback() {
                @Override
                public void onImageDownloaded(String imageUriString) {
                    setImageUri(Uri.parse(imageUriString));
                    shareTextWithImage();
                }
            }, context));
        } else {
            shareText();
        }
    }

    private void setImageUri(Uri uri) {
        imageUri = uri;
    }

    private void shareText() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources()
                                                                       .getText(R.string
                                                                               .share_intent_title)));

        // Completion is signalled as soon as the chooser is started, not when the user picks a
        // target.
        notifyCompleted();
    }

    private void shareTextWithImage() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // Carries the same text under sms_body for messaging apps that read that extra.
        shareIntent.putExtra("sms_body", text);
        Logger.getInstance().debug("our text is: " + text);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/png");
        // Grants the receiving app read access to imageUri where the URI supports permission
        // grants.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Logger.getInstance().info("ShareOrchestrator", "URI: " + imageUri.toString());

        context.startActivity(Intent.createChooser(shareIntent, context.getResources()
                                                                       .getText(R.string
                                                                               .share_intent_title)));

        notifyCompleted();
    }

    private void notifyCompleted() {
        for (ShareOrchestratorListener listener : registeredListeners) {
            listener.onShareCompleted();
        }
    }

    /**
     * Duplicate registrations are ignored, so each listener is notified once per completion.
     */
    public static void registerListener(ShareOrchestratorListener listener) {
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
