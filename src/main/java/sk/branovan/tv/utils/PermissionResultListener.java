/*
 * Receives the outcome of a runtime permission request: granted or denied.
 */
package sk.branovan.tv.utils;

public interface PermissionResultListener {
    void onPermissionGranted();
    void onPermissionDenied();
}
