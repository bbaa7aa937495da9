package sk.branovan.tv.adapters.viewHolders;

import android.content.Context;
import android.view.ViewGroup;

import com.minevel.media.APSMediaPlayer;
import com.minevel.media.events.APSMediaUnit;

/**
 * Plays a video inline through the shared APSMediaPlayer in the given container. Subclasses switch
 * their own views between the cover (content) and the video.
 */
public abstract class VeeplayHelper {

    /**
     * The player is a singleton, so one video plays at a time; starting another puts the previous
     * tile back to its cover.
     */
    private static VeeplayHelper sPlaying;

    protected Context mContext;
    private ViewGroup mVideoContainer;

    public VeeplayHelper(Context context, ViewGroup videoContainer) {
        mContext = context;
        mVideoContainer = videoContainer;
    }

    public abstract void setVideoViewsVisible();

    public abstract void setContentViewsVisible();

    /**
     * The app configures no VAST ad source, so premium and free videos both play without ads;
     * isPremium changes nothing. A null url (a video missing from the item) plays nothing.
     */
    public void startBranovanVideo(String url, boolean isPremium) {
        if (url == null || url.isEmpty()) {
            return;
        }
        if (sPlaying != null && sPlaying != this) {
            sPlaying.setContentViewsVisible();
        }
        APSMediaUnit unit = new APSMediaUnit();
        unit.url = url;
        if (APSMediaPlayer.getInstance().playMediaUnit(unit, mVideoContainer)) {
            sPlaying = this;
            setVideoViewsVisible();
        }
    }

    public void stopVideo() {
        if (sPlaying == this) {
            APSMediaPlayer.getInstance().finish();
            sPlaying = null;
        }
        setContentViewsVisible();
    }
}
