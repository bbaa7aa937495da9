/*
 * Receives the file URI string of an image once it is saved.
 */
package sk.branovan.tv.utils;

public interface PicassoStorageCallback {
    void onImageDownloaded(String imageUriString);
}
