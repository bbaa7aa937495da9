/*
 * Media entry that always reports itself as a video.
 */
package sk.branovan.tv.api.models;

public class ItemVideo extends ItemMedia {

    public boolean isVideo() {
        return true;
    }
}
