/*
 * Loads VAST ad responses for one ad break and turns them into playable content. onPreload must
 * run first: it fetches each source URL or takes a parsed root, follows wrapper chains, and stores
 * the picked pod ads and the leftover buffet ads. onTrigger then builds video units, or banner
 * overlays for nonlinear breaks, and hands them to the shared APSMediaPlayer; onUnload later takes
 * this break's units back out of the playlist. Static helpers clone a template break and apply
 * per-break settings from Gson-parsed dictionaries, and the Parcelable part writes nearly every
 * field in one fixed order.
 */
package com.minevel.media.events;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.minevel.media.APSMediaBuilder;
import com.minevel.media.APSMediaBuilder.APSResolvMultipleAdsConflictsBy;
import com.minevel.media.APSMediaBuilder.APSWebviewDismissedAction;
import com.minevel.media.APSMediaPlayer;
import com.minevel.media.APSMediaTrackableObject;
import com.minevel.media.APSMediaTrackingEvents.MediaEventType;
import com.minevel.media.events.APSMediaOverlay.APSMediaOverlayPosition;
import com.minevel.media.events.APSMediaUnit.APSMediaControlsDisplay;
import com.minevel.overlaycontrollers.APSMediaPlayerSkipOverlayController;
import com.minevel.overlaycontrollers.APSMediaPlayerSkipOverlayController.APSSkipOverlayProgressPosition;
import com.minevel.utilities.GetImageAsync;
import com.minevel.utilities.VPUtilities;
import com.minevel.vast.APSVASTAdNode;
import com.minevel.vast.APSVASTCreativeNode;
import com.minevel.vast.APSVASTIconNode;
import com.minevel.vast.APSVASTInLineNode;
import com.minevel.vast.APSVASTLinearNode;
import com.minevel.vast.APSVASTMediaFileNode;
import com.minevel.vast.APSVASTNonLinearAdsNode;
import com.minevel.vast.APSVASTNonLinearNode;
import com.minevel.vast.APSVASTRootNode;
import com.minevel.vast.APSVASTRootNode.APSAdPodFallback;
import com.minevel.vast.APSVASTWrapperNode;
import com.minevel.vast.APSVASTXMLNode;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * An APSMediaEvent whose lifecycle hooks load VAST ads and hand them to the APSMediaPlayer
 * singleton. The hooks rely on onPreload filling the ads and buffet lists before onTrigger reads
 * them. onUnload takes back whatever units this break put into the playlist. Most public fields
 * are display and policy settings that are read while units and overlays are built.
 */
public class APSVastAdBreak extends APSMediaEvent {
    /**
     * Where the break plays. The three content values produce linear video units inserted into the
     * playlist, while APSVASTNonLinear produces banner overlays on the current content.
     * parseAdBreaksDictionary maps the keys preContent, midContent, postContent and nonLinears to
     * these values.
     */
    public enum APSVASTConfigurationOptions {
        APSVASTPreContent,
        APSVASTPostContent,
        APSVASTMidContent,
        APSVASTNonLinear
    }

    /**
     * Chooses the branch in onTrigger and the aps_meta_type and offset metadata given to each
     * unit. A null type falls into the banner branch there, because only the three content values
     * are tested.
     */
    public APSVASTConfigurationOptions type;
    protected ArrayList<Object> sources = new ArrayList<>();       //Object can be APSVASTRootNode or String
    /**
     * Offset string from the configuration dictionary for midroll and nonlinear breaks.
     * generateAdBreaks marks the break dynamic when it is null. onTrigger copies it unchanged into
     * each banner overlay's offset metadata.
     */
    public String adOffset;
    /**
     * Extra key-value pairs copied into every linear unit's metadata in onTrigger. The break's own
     * index, total, type and offset keys are written after it, so those win on a clash. Banner
     * overlays do not receive it.
     */
    public HashMap<String, Object> metadata;

    /**
     * Pod ads gathered by onPreload after the multiple-ads policy is applied. It stays null until
     * the first successful preload, and onTrigger iterates it directly, so it must be filled
     * before triggering.
     */
    private ArrayList<APSVASTInLineNode> ads = null;
    /**
     * Ads that the pod fallback strategy left out. They become buffet units attached to every pod
     * unit, and this class never inserts them into the playlist itself.
     */
    private ArrayList<APSVASTInLineNode> buffet = null;

    /**
     * Dismiss action passed to the full-screen click-through button of each video ad.
     * configureFromDictionary only accepts doNothing and skipUnit for it.
     */
    public APSMediaBuilder.APSWebviewDismissedAction afterVideoAdTapped = APSMediaBuilder.APSWebviewDismissedAction.APSDoNothingOnWebviewDismiss;
    /**
     * Dismiss action passed to banner overlays. configureFromDictionary maps doNothing,
     * closeOverlay and skipUnit to it and leaves it unchanged for any other string.
     */
    public APSMediaBuilder.APSWebviewDismissedAction afterBannerTapped = APSMediaBuilder.APSWebviewDismissedAction.APSDoNothingOnWebviewDismiss;
    /**
     * Preference order for picking a media file: the builder walks this list and takes the first
     * type the creative offers. configureFromDictionary replaces the whole list rather than
     * merging into it. A configured list that omits the types an ad offers makes those creatives
     * report error 403.
     */
    public ArrayList<String> preferredVideoMimeTypes =
            new ArrayList<>(Arrays.asList("video/mp4",
                    "mobile/mp4","mobile/m3u8","application/x-mpegURL","application/vnd.apple.mpegURL","vnd.apple.mpegURL","video/mpeg","video/mp4","video/m3u8"));
    /**
     * The initializer's -1 is replaced by 10 in the no-argument constructor, and the parcel
     * constructor reads its own value. It reaches the skip overlay as the radius parameter.
     */
    public int skipButtonBorderRadius = -1;
    /**
     * When set, adsForURLWithWrappers writes it into the process-wide http.agent system property
     * before each fetch. This class never clears that property, so it stays in effect after the
     * fetch.
     */
    public String userAgent = null;
    /**
     * Control bar placement given to every linear ad unit. configureFromDictionary maps top and
     * bottom and turns any other position string into none.
     */
    public APSMediaUnit.APSMediaControlsDisplay controlsDisplayForAds = APSMediaUnit.APSMediaControlsDisplay.APSMediaControlsDisplayNone;

    /**
     * If follow wrappers is not set ads with wrapper nodes will be ignored
     */
    public boolean followWrappers;

    /// adapter parameters
    public HashMap<String,Object> controlsParametersForAds;
    /**
     * Applies when allowMultipleAds is false and the pod holds more than one ad: drop the whole
     * break, keep the first ad, or keep one ad chosen at random. Only the pod is trimmed; the
     * buffet is kept as it is.
     */
    public APSResolvMultipleAdsConflictsBy multipleAdsConflictsPolicy;

    public APSMediaOverlay.APSMediaOverlayPosition countdownPosition;
    public APSMediaOverlay.APSMediaOverlayPosition skipButtonPosition;
    public APSMediaOverlay.APSMediaOverlayPosition nextMediaCountdownPosition;
    public String countdownWidth;
    public String countdownHeight;
    public String countdownText;
    public String countdownFont;
    public String countdownSize;
    public String countdownColor;

    /**
     * Used when a linear creative has no skipoffset attribute. The constructor sets -1, which adds
     * no skip button unless a creative carries its own skipoffset.
     */
    public int defaultSkipOffset;
    public String skipButtonText;
    public String skipButtonTextColor;
    public String skipButtonBorderColor;
    public String skipButtonBackgroundColor;
    public String skipButtonWidth;
    public String skipButtonHeight;
    public String skipButtonProgressCircleColor;
    public String skipButtonProgressCircleTextColor;
    public String skipButtonProgressCircleTrackColor;
    public APSMediaPlayerSkipOverlayController.APSSkipOverlayProgressPosition skipButtonProgressPosition;
    public int skipButtonPadding;

    /**
     * Passed to APSVASTRootNode.getAdsWithFallback to decide which ad nodes form the pod; every
     * other ad node becomes buffet. configureFromDictionary maps all and first and turns any other
     * string into drop.
     */
    public APSVASTRootNode.APSAdPodFallback adPodFallbackStrategy;
    /**
     * Start points that the #n and start forms of timeOffset resolve to in
     * setPointsForOverlayForAdBreak, one-based for #n. The no-argument constructor leaves it null,
     * while copyAdBreak always gives the copy a list.
     */
    public ArrayList<String> defaultAdBreakPositions;

    /**
     * Banner lifetime used as the relative end point +N when a NonLinear has no usable
     * minSuggestedDuration.
     */
    public int defaultBannerAdBreakDuration;
    /**
     * Banner size limit. The width and height also set the aspect ratio that nonlinear candidates
     * are ranked against; the defaults of 320 by 50 give 6.4. A larger NonLinear is accepted only
     * when marked scalable, and the overlay is clamped to this box unless stretchBannersToMaxSize
     * forces the full box.
     */
    public int bannerMaxSizeWidth;
    public int bannerMaxSizeHeight;

    /**
     * Icon height for linear units, written with a percent sign; icon width and numeric vertical
     * offsets are scaled from it. configureFromDictionary reads it through intValue, so a
     * configured 12.5 becomes 12.
     */
    public float defaultIconHeightPercentage;
    public float iconFadeInDuration;
    public float bannerFadeInDuration;

    /**
     * Passed to each closable banner as its activationOffset parameter; the constructor default is
     * 3.
     */
    public  int bannerSkipOffset;
    public APSMediaOverlay.APSMediaOverlayPosition bannerPosition;
    public boolean showBannerCloseButton;
    public Bitmap bannerCloseButtonImage;
    public String bannerCloseButtonBackgroundColor;
    public String bannerCloseButtonXColor;
    public float bannerCloseButtonInitialAlpha;
    public float bannerCloseButtonFinalAlpha;
    public int bannerCloseButtonSize;
    public int bannerCloseButtonOffsetX;
    public int bannerCloseButtonOffsetY;
    public String bannerCloseButtonProgressColor;
    public String bannerCloseButtonTrackColor;

    /**
     * When false, onPreload and adsForSourceFollowWrappersAllowMultipleAds apply
     * multipleAdsConflictsPolicy to a pod of more than one ad. generateAdBreaks always sets it to
     * true.
     */
    public boolean allowMultipleAds;
    public boolean stretchBannersToMaxSize;
    public boolean showCountdown;
    public boolean debugMode;

    /**
     * Set by generateAdBreaks for midroll and nonlinear breaks whose dictionary has no offset.
     * Pre- and postroll breaks keep false.
     */
    public boolean isDynamicAdBreak;


    /**
     * Units that onUnload took back out of the playlist, kept in playlist order. It is created on
     * first need, so it stays null until an unload finds a unit from this break, and it keeps
     * growing across repeated unloads.
     */
    private ArrayList<APSMediaUnit> generatedUnits;


    /**
     * Top-level keys of the ad breaks dictionary that parseAdBreaksDictionary recognizes; other
     * keys are skipped.
     */
    private final static String PRECONTENT = "preContent";
    private final static String MIDCONTENT = "midContent";
    private final static String POSTCONTENT = "postContent";
    private final static String NONLINEARS = "nonLinears";


    /**
     * Sets display and policy defaults. controlsParametersForAds, defaultAdBreakPositions and
     * every color and text field stay null, and the builders only pass a color or text on as a
     * parameter when it is non-null.
     */
    public APSVastAdBreak() {
        super();

        this.controlsDisplayForAds = APSMediaUnit.APSMediaControlsDisplay.APSMediaControlsDisplayNone;
        this.defaultIconHeightPercentage = 10.0f;
        this.showCountdown = true;
        this.countdownPosition = APSMediaOverlayPosition.kAPSMediaOverlayPositionBottomLeft;
        this.iconFadeInDuration = 0.5f;
        this.bannerFadeInDuration = 0.5f;
        this.skipButtonPosition = APSMediaOverlayPosition.kAPSMediaOverlayPositionBottomRight;
        // -1 means no skip button unless a creative carries its own skipoffset.
        this.defaultSkipOffset = -1;
        this.skipButtonProgressPosition = APSSkipOverlayProgressPosition.kAPSSkipOverlayProgressPositionRight;
        this.skipButtonPadding = 5;
        this.skipButtonBorderRadius = 10;
        this.skipButtonWidth = "75";
        this.skipButtonHeight = "30";
        this.countdownWidth = "64%";
        this.countdownHeight = "30";
        this.defaultBannerAdBreakDuration = 10;
        this.bannerMaxSizeWidth = 320;
        this.bannerMaxSizeHeight = 50;
        this.stretchBannersToMaxSize = false;
        // Because allowMultipleAds is false by default, a pod of several ads is cut down to its
        // first ad.
        this.multipleAdsConflictsPolicy = APSResolvMultipleAdsConflictsBy.APSResolvMultipleAdsConflictsBySelectingFirst;
        this.adPodFallbackStrategy = APSAdPodFallback.APSAdPodFallbackSelectAll;
        this.bannerSkipOffset = 3;
        this.bannerPosition = APSMediaOverlayPosition.kAPSMediaOverlayPositionBottom;
        this.showBannerCloseButton = true;
        this.bannerCloseButtonInitialAlpha = 0.5f;
        this.bannerCloseButtonFinalAlpha = 0.7f;
        this.bannerCloseButtonSize = 20;
        this.bannerCloseButtonOffsetX = 0;
        this.bannerCloseButtonOffsetY = 0;

        // Wrapper ads are followed by default. When this is false, onPreload passes a null wrapper
        // chain, and adsForRootWithWrappers then treats wrapper ads like ads without content.
        this.followWrappers = true;
    }

    /**
     * Resolves every source into pod and buffet ads and moves the break to Preloaded, or to Failed
     * when the pod ends up empty. Each URL fetch blocks the calling thread until it completes. The
     * state is checked for Unloaded at the end, and in that case the break unloads instead of
     * reporting a preload.
     */
    @Override
    public void onPreload() {
        // A break that already holds ads, as after an earlier preload or after unparcelling, skips
        // fetching entirely.
        if ((ads != null && buffet != null ) && (ads.size() > 0 || buffet.size() > 0)) {
            this.updateState(APSMediaEventState.APSMediaEventStatePreloaded);
        }else {
            // Null sources fail at once. An empty list instead runs the loop zero times and then
            // fails below, because the pod is empty.
            if (sources == null) {
                APSMediaPlayer.getInstance().log("AdBreak configured with null sources.");
                this.updateState(APSMediaEventState.APSMediaEventStateFailed);
                return;
            }

            // These locals shadow the fields, so a failed preload leaves the fields untouched; the
            // fields are assigned only once the result is final.
            ArrayList<APSVASTInLineNode> ads = new ArrayList<APSVASTInLineNode>();
            ArrayList<APSVASTInLineNode> buffet = new ArrayList<APSVASTInLineNode>();

            // Zero-based position of the source in sources. It is stamped on each ad and later
            // stored as source_index in unit metadata. It advances for every source, including
            // sources of a type that is not handled.
            int sourceIndex = 0;

            ArrayList<APSVASTWrapperNode> initialWrappers;

            for (Object source : sources) {
                initialWrappers = null;
                // Each source starts its own empty chain, so wrappers from one source never
                // aggregate into the ads of another. A null chain disables wrapper following in
                // adsForRootWithWrappers.
                if (followWrappers) {
                    initialWrappers = new ArrayList<APSVASTWrapperNode>();
                }

                HashMap<String, ArrayList<APSVASTInLineNode>> allAds;

                // Strings are VAST URLs. adsForURLWithWrappers returns an empty map on a bad URL
                // or failed fetch, and null for a document with no children, so both cases add no
                // ads from this source.
                if (source instanceof String) {
                    APSMediaPlayer.getInstance().log("Loading VAST from URL: " + source);
                    allAds = this.adsForURLWithWrappers((String) source, initialWrappers, sourceIndex);
                    if (allAds != null) {
                        // A null pod means the fallback strategy picked no ads from this source;
                        // its buffet is null too.
                        if (allAds.get("pod") != null) {
                            ads.addAll(allAds.get("pod"));
                        }

                        if (allAds.get("buffet") != null) {
                            buffet.addAll(allAds.get("buffet"));
                        }
                    }
                }else if (source instanceof APSVASTRootNode) {
                    // A parsed root needs no fetch, so its ads get a null source URL. Only
                    // APSVASTRootNode is handled; other node types added through
                    // addSource(APSVASTXMLNode) contribute nothing.
                    APSVASTRootNode rootNodeSource = (APSVASTRootNode) source;
                    allAds = this.adsForRootWithWrappers(rootNodeSource, initialWrappers, sourceIndex, null);
                    // adsForRootWithWrappers always returns a map, so only the list values need
                    // null checks here.
                    if (allAds.get("pod") != null) {
                        ads.addAll(allAds.get("pod"));
                    }

                    if (allAds.get("buffet") != null) {
                        buffet.addAll(allAds.get("buffet"));
                    }
                }

                sourceIndex += 1;
            }

            // The pod alone decides success: buffet ads by themselves do not make the break
            // preloaded.
            if (ads.size() > 0) {
                APSMediaPlayer.getInstance().log("Retrieved " + ads.size() + " ads");

                // Only the pod is trimmed. For example, three pod ads under the random policy keep
                // one of the three, each with equal chance. Under the dropping policy, error 1003
                // is reported through trackErrorWithCode and the break fails.
                if (!this.allowMultipleAds && ads.size() > 1) {
                    switch (this.multipleAdsConflictsPolicy) {
                        case APSResolvMultipleAdsConflictsByDropping:
                            this.trackErrorWithCode(1003, "adbreak does not allow multiple ads");
                            this.updateState(APSMediaEventState.APSMediaEventStateFailed);
                            return;
                        case APSResolvMultipleAdsConflictsBySelectingFirst: {
                            // Wrapped in a new ArrayList because singletonList returns a
                            // fixed-size List, not an ArrayList.
                            ads = new ArrayList<APSVASTInLineNode>(Collections.singletonList(ads.get(0)));
                        } break;
                        case APSResolvMultipleAdsConflictsBySelectingRandom: {
                            ads = new ArrayList<APSVASTInLineNode>(Collections.singletonList(ads.get(new Random().nextInt(ads.size()))));
                        } break;
                    }
                }

                APSMediaPlayer.getInstance().log("Ads after applying multiple ads policy: " + ads.size());

                // The fields are assigned before the Unloaded check. An unloaded break therefore
                // still keeps its ads, and a later onPreload takes the shortcut at the top.
                this.ads = ads;
                this.buffet = buffet;


                // Unloaded here means the break was dropped while its sources were being fetched.
                // onUnload then removes any units from this break that are already in the
                // playlist, instead of the break announcing a preload.
                if (this.getState() == APSMediaEventState.APSMediaEventStateUnloaded) {
                    APSMediaPlayer.getInstance().log("AdBreak was unloaded before preloaded finished.");

                    this.onUnload();
                }else {
                    this.updateState(APSMediaEventState.APSMediaEventStatePreloaded);
                }
            }else {
                // Reached when no source produced a pod ad, including when every fetch failed.
                this.updateState(APSMediaEventState.APSMediaEventStateFailed);
            }
        }
    }

    /**
     * Builds playable objects from the preloaded ads and hands them to the player. Linear breaks
     * turn buffet ads into units first, attach that list to every pod unit, and insert the pod
     * units. Nonlinear breaks turn the pod ads into banner overlays. Afterwards a linear break
     * steps the player, even after failing here, unless the break was unloaded in the meantime.
     */
    @Override
    public void onTrigger() {
        // A null type matches none of the three content values and takes the banner branch.
        if (this.type == APSVASTConfigurationOptions.APSVASTPreContent || this.type == APSVASTConfigurationOptions.APSVASTPostContent || this.type == APSVASTConfigurationOptions.APSVASTMidContent) {
            // The inner call builds buffet units that have no buffet of their own. That one list
            // is then shared by every pod unit.
            ArrayList<APSMediaUnit> linearUnits = this.unitsForLinearsInInlineNodesWithBuffet(this.ads, this.unitsForLinearsInInlineNodesWithBuffet(this.buffet,null));
            if (linearUnits != null && linearUnits.size() > 0) {
                // Break-level breakStart tracking goes to the first unit and breakEnd tracking to
                // the last, before any metadata is added.
                this.setAdBreakTrackingForArray(linearUnits);

                for (APSMediaUnit unit : linearUnits) {
                    // Break metadata goes in first, so the index, total, type and offset keys
                    // written next override any same-named keys from it.
                    if (this.metadata != null) {
                        unit.metadata.putAll(this.metadata);
                    }
                    // One-based position. For example, a pod of three units gets 1, 2 and 3, each
                    // with a total of 3.
                    unit.metadata.put(kAPSMetadataCurrentAdBreakIndex,linearUnits.indexOf(unit)+1);
                    unit.metadata.put(kAPSMetadataTotalAdBreakAds,linearUnits.size());

                    if (this.type == APSVASTConfigurationOptions.APSVASTPreContent) {
                        unit.metadata.put("aps_meta_type",APSVastPrerollUnit);
                        // Offsets are 0 for prerolls, the player's current playback time at
                        // trigger for midrolls, and Integer.MAX_VALUE for postrolls.
                        unit.metadata.put(kAPSMetadataCurrentAdBreakOffset,0);
                    }else if (this.type == APSVASTConfigurationOptions.APSVASTMidContent) {
                        unit.metadata.put("aps_meta_type", APSVastMidrollUnit);
                        unit.metadata.put(kAPSMetadataCurrentAdBreakOffset, APSMediaPlayer.getInstance().currentPlaybackTime());
                    }else if (this.type == APSVASTConfigurationOptions.APSVASTPostContent) {
                        unit.metadata.put("aps_meta_type",APSVastPostrollUnit);
                        unit.metadata.put(kAPSMetadataCurrentAdBreakOffset,Integer.MAX_VALUE);
                    }

                    // Back-reference that onUnload compares by identity to find this break's units
                    // in the playlist.
                    unit.sourceAdBreak = this;
                }

                APSMediaPlayer.getInstance().log("Inserting " + linearUnits.size() + " units");

                // A midroll interrupts the current unit: the ad units and then the current unit
                // are inserted as one list, so the content comes back after the ads.
                if (type == APSVASTConfigurationOptions.APSVASTMidContent) {

                    APSMediaUnit currentUnit = APSMediaPlayer.getInstance().currentUnit();
                    // Without a current unit there is nothing to interrupt. The break fails and
                    // returns before the final step call.
                    if (currentUnit == null) {
                        this.updateState(APSMediaEventState.APSMediaEventStateFailed);
                        return;
                    }

                    currentUnit.shouldAutoplay = true;

                    // Overlays that start at or before this break are removed from the content
                    // unit before it is re-queued, except the media-route button. Iterator.remove
                    // allows deleting entries while walking the list.
                    if (currentUnit._overlays != null) {
                        Iterator<APSMediaOverlay> overlays = currentUnit._overlays.iterator();
                        while (overlays.hasNext()) {
                            APSMediaOverlay overlay = overlays.next();
                            if (overlay.startPoint() <= this.startPoint() && !overlay.type.equals("media-route-button")) {
                                overlays.remove();
                            }
                        }
                    }

                    // Events at or before this break are removed the same way. If this break is
                    // among them, its own start point meets the <= test, so it is removed too.
                    if (currentUnit._events != null) {
                        Iterator<APSMediaEvent> events = currentUnit._events.iterator();
                        while (events.hasNext()) {
                            APSMediaEvent event = events.next();
                            if (event.startPoint() <= this.startPoint()) {
                                events.remove();
                            }
                        }
                    }

                    // Ads first, then the content unit. For example, two ad units give [ad1, ad2,
                    // content].
                    ArrayList<APSMediaUnit> newUnits = new ArrayList<APSMediaUnit>(linearUnits);
                    newUnits.add(currentUnit);

                    if (currentUnit.canReplay) {
                        APSMediaPlayer.getInstance().replaceCurrentUnitWithUnits(newUnits);
                    }else {
                        APSMediaPlayer.getInstance().insertMediaUnits(newUnits);
                    }

                }else {
                    APSMediaPlayer.getInstance().insertMediaUnits(linearUnits);
                }
            }
            else {
                APSMediaPlayer.getInstance().log("AdBreak does not contain any valid units");
                // Error 1006 means no pod ad yielded a unit, for example when no creative had a
                // linear part with a usable media file.
                this.trackErrorWithCode(1006, "AdBreak does not contain any valid units");

                this.updateState(APSMediaEventState.APSMediaEventStateFailed);
            }
        }else
        {
            // Only pod ads become banners; nonlinear breaks do not use the buffet.
            ArrayList<APSMediaOverlay> nonLinearOverlays = this.overlaysForNonlinearsInInlineNodes(this.ads);
            if (nonLinearOverlays != null && nonLinearOverlays.size() > 0) {
                for (APSMediaOverlay overlay : nonLinearOverlays) {
                    // Overlays whose AdParameters gave no position fall back to the break's
                    // bannerPosition.
                    if (overlay.position == APSMediaOverlayPosition.kAPSMediaOverlayPositionUnspecified) {
                        overlay.position = this.bannerPosition;
                    }

                    // Each banner takes the break's repeat interval and start point, so all
                    // banners of one break start together.
                    overlay.repeatAfter = this.repeatAfter;
                    overlay.setStartPoint(String.valueOf(this.startPoint()));
                }

                APSMediaPlayer.getInstance().log("Inserting " + nonLinearOverlays.size() + " overlay(s)");

                // The first banner gets breakStart added to its launch tracking, and the last gets
                // breakEnd added to its finish tracking.
                this.setAdBreakTrackingForArray(nonLinearOverlays);

                for (APSMediaOverlay overlay : nonLinearOverlays) {
                    // Unlike linear units, banner indexes are zero-based: two banners get 0 and 1,
                    // with a total of 2. The offset stored is the configured offset string, not a
                    // playback time.
                    overlay.metadata.put(kAPSMetadataCurrentAdBreakIndex,nonLinearOverlays.indexOf(overlay));
                    overlay.metadata.put(kAPSMetadataTotalAdBreakAds,nonLinearOverlays.size());
                    overlay.metadata.put(kAPSMetadataCurrentAdBreakOffset,this.adOffset);
                    overlay.metadata.put("aps_meta_type","overlays.");
                }

                // Banners are added as overlays through addOverlays rather than inserted as
                // playlist units.
                APSMediaPlayer.getInstance().addOverlays(nonLinearOverlays);

            }
            else {
                APSMediaPlayer.getInstance().log("AdBreak does not contain any valid units");
                this.trackErrorWithCode(1006, "AdBreak does not contain any valid units");

                this.updateState(APSMediaEventState.APSMediaEventStateFailed);
            }
        }

        // The break may have been unloaded while units were being built or inserted; if so, its
        // units are pulled back. Nonlinear breaks never call step.
        if (this.getState() == APSMediaEventState.APSMediaEventStateUnloaded) {
            APSMediaPlayer.getInstance().log("AdBreak was unloaded before trigger finished.");

            this.onUnload();
        }else if (this.type != APSVASTConfigurationOptions.APSVASTNonLinear) {
            APSMediaPlayer.getInstance().step();
        }
    }

    /**
     * Takes back every playlist unit whose sourceAdBreak is this break and keeps those units in
     * generatedUnits. Banner overlays added by a nonlinear break are not touched here.
     */
    @Override
    public void onUnload() {
        // The scan runs over a copy, and removal happens afterwards in a single removeMediaUnits
        // call.
        ArrayList<APSMediaEvent> playlist = new ArrayList<APSMediaEvent>(APSMediaPlayer.getInstance().getPlaylist());

        ArrayList<APSMediaEvent> toRemove = new ArrayList<APSMediaEvent>();

        for (APSMediaEvent event : playlist) {
            if (event instanceof APSMediaUnit) {
                // Identity comparison, so units that belong to other breaks are left alone.
                if (((APSMediaUnit)event).sourceAdBreak == this) {
                    if (this.generatedUnits == null) {
                        this.generatedUnits = new ArrayList<APSMediaUnit>();
                    }

                    this.generatedUnits.add((APSMediaUnit) event);
                    toRemove.add(event);
                }
            }
        }

        APSMediaPlayer.getInstance().removeMediaUnits(toRemove);
    }

    /**
     * Nothing to do on update; all the work happens in preload, trigger and unload.
     */
    @Override
    public void onUpdate(){}

    /**
     * Overrides settings from a Gson-parsed dictionary. Absent keys leave the current values,
     * except controlsParametersForAds, which is rebuilt on every call. The casts assume Gson's
     * shapes: nested objects as LinkedTreeMap, numbers as Double and booleans as Boolean. A value
     * of another type throws ClassCastException, which is caught only around the close button
     * image. The method returns true in every case.
     */
    public boolean configureFromDictionary(Map<String,Object> adConfiguration) {
        if (adConfiguration.get("afterBannerTapped") != null) {
            String bannerAction = (String)adConfiguration.get("afterBannerTapped");

            switch (bannerAction) {
                case "doNothing":
                    this.afterBannerTapped = APSWebviewDismissedAction.APSDoNothingOnWebviewDismiss;
                    break;
                case "closeOverlay":
                    this.afterBannerTapped = APSWebviewDismissedAction.APSHideOverlayOnWebviewDismiss;
                    break;
                case "skipUnit":
                    this.afterBannerTapped = APSWebviewDismissedAction.APSSkipUnitOnWebviewDismiss;
                    break;
                default:
                    break;
            }
        }

        // Only doNothing and skipUnit are accepted here; closeOverlay and unknown strings leave
        // the current action.
        if (adConfiguration.get("afterVideoAdTapped") != null) {
            String videoAdAction = (String)adConfiguration.get("afterVideoAdTapped");
            if (videoAdAction.equals("doNothing")) {
                this.afterVideoAdTapped = APSWebviewDismissedAction.APSDoNothingOnWebviewDismiss;
            }else if (videoAdAction.equals("skipUnit")){
                this.afterVideoAdTapped = APSWebviewDismissedAction.APSSkipUnitOnWebviewDismiss;
            }
        }

        // Replaces the whole list and keeps its order, which becomes the preference order.
        if (adConfiguration.get("videoMimeTypes") != null) {
            this.preferredVideoMimeTypes = (ArrayList<String>) adConfiguration.get("videoMimeTypes");
        }

        // A controls position of top or bottom is used as given, and any other value means none. A
        // section without a position keeps the current display. The whole section is also handed
        // to APSMediaBuilder to build the control parameters.
        LinkedTreeMap<String, Object> controls = (LinkedTreeMap<String, Object>)adConfiguration.get("controls");
        if (controls != null) {
            String position = (String)controls.get("position");
            if (position != null) {
                switch (position) {
                    case "top":
                        this.controlsDisplayForAds = APSMediaUnit.APSMediaControlsDisplay.APSMediaControlsDisplayTop;
                        break;
                    case "bottom":
                        this.controlsDisplayForAds = APSMediaUnit.APSMediaControlsDisplay.APSMediaControlsDisplayBottom;
                        break;
                    default:
                        this.controlsDisplayForAds = APSMediaUnit.APSMediaControlsDisplay.APSMediaControlsDisplayNone;
                        break;
                }
            }

            controlsParametersForAds = APSMediaBuilder.controlsParametersFromDictionary(new HashMap<String, Object>(controls));
        }else
        {
            // Without a controls section, the parameters are still rebuilt from an empty map,
            // which discards any parameters copied from a template.
            controlsParametersForAds = APSMediaBuilder.controlsParametersFromDictionary(new HashMap<String, Object>());
        }

        if (adConfiguration.get("defaultAdBreakPositions") != null) {
            this.defaultAdBreakPositions = (ArrayList<String>) adConfiguration.get("defaultAdBreakPositions");
        }

        // Any value other than all or first selects drop, including a misspelled value.
        String podFallback = (String)adConfiguration.get("adPodFallback");
        if (podFallback != null) {
            this.adPodFallbackStrategy = podFallback.equals("all") ? APSAdPodFallback.APSAdPodFallbackSelectAll :
                                         podFallback.equals("first") ? APSAdPodFallback.APSAdPodFallbackSelectFirst :
                                         APSAdPodFallback.APSAdPodFallbackDrop;
        }

        // Any value other than first or random selects dropping. Dropping fails a break whose pod
        // has several ads when allowMultipleAds is false.
        String multiAdPolicy = (String)adConfiguration.get("multiAdConflictPolicy");
        if (multiAdPolicy != null) {
            this.multipleAdsConflictsPolicy = multiAdPolicy.equals("first") ? APSResolvMultipleAdsConflictsBy.APSResolvMultipleAdsConflictsBySelectingFirst :
                                              multiAdPolicy.equals("random") ? APSResolvMultipleAdsConflictsBy.APSResolvMultipleAdsConflictsBySelectingRandom :
                                              APSResolvMultipleAdsConflictsBy.APSResolvMultipleAdsConflictsByDropping;
        }

        if (adConfiguration.get("requestUserAgent") != null) {
            this.userAgent = (String)adConfiguration.get("requestUserAgent");
        }

        LinkedTreeMap<String, Object> iconsConfiguration = (LinkedTreeMap<String, Object>)adConfiguration.get("icons");
        if (iconsConfiguration != null) {
            if (iconsConfiguration.get("height") != null) {
                // Read through Number.intValue, so fractional heights are truncated: 12.5 becomes
                // 12.0.
                this.defaultIconHeightPercentage = ((Number)iconsConfiguration.get("height")).intValue();
            }
            if (iconsConfiguration.get("fadeIn") != null) {
                // Cast as Double, the type Gson gives JSON numbers by default.
                this.iconFadeInDuration = ((Double)iconsConfiguration.get("fadeIn")).floatValue();
            }
        }

        LinkedTreeMap<String, Object> skipConfiguration = (LinkedTreeMap<String, Object>)adConfiguration.get("skipButton");
        if (skipConfiguration != null) {
            if (skipConfiguration.get("position") != null) {
                // Position strings are resolved by APSMediaBuilder.positionFromString; the
                // countdown and banner sections use the same resolver.
                this.skipButtonPosition = APSMediaBuilder.positionFromString((String)skipConfiguration.get("position"));
            }
            if (skipConfiguration.get("defaultOffset") != null) {
                // defaultOffset must be a numeric string such as "5"; it is parsed with
                // Integer.valueOf.
                this.defaultSkipOffset = Integer.valueOf((String)skipConfiguration.get("defaultOffset"));
            }
            if (skipConfiguration.get("text") != null) {
                this.skipButtonText = (String)skipConfiguration.get("text");
            }
            if (skipConfiguration.get("textColor") != null) {
                this.skipButtonTextColor = (String)skipConfiguration.get("textColor");
            }
            // padding accepts either a numeric string or a JSON number truncated to an int, so "6"
            // and 6.8 both give 6. A value of any other type leaves padding unchanged.
            if (skipConfiguration.get("padding") != null) {
                if (skipConfiguration.get("padding") instanceof String) {
                    this.skipButtonPadding = Integer.parseInt((String)skipConfiguration.get("padding"));
                    }else if (skipConfiguration.get("padding") instanceof Double) {
                    this.skipButtonPadding = ((Double)skipConfiguration.get("padding")).intValue();
                }
            }
            if (skipConfiguration.get("width") != null) {
                this.skipButtonWidth = (String)skipConfiguration.get("width");
            }
            if (skipConfiguration.get("height") != null) {
                this.skipButtonHeight = (String)skipConfiguration.get("height");
            }
            if (skipConfiguration.get("backgroundColor") != null) {
                this.skipButtonBackgroundColor = (String)skipConfiguration.get("backgroundColor");
            }

            // The border radius accepts the same two forms as padding.
            LinkedTreeMap<String, Object> borderConfiguration = (LinkedTreeMap<String, Object>)skipConfiguration.get("border");
            if (borderConfiguration != null) {
                if (borderConfiguration.get("color") != null) {
                    this.skipButtonBorderColor = (String)borderConfiguration.get("color");
                }
                if (borderConfiguration.get("radius") != null) {
                    if (borderConfiguration.get("radius") instanceof String) {
                        this.skipButtonBorderRadius = Integer.parseInt((String)borderConfiguration.get("radius"));
                    }else if (borderConfiguration.get("radius") instanceof Double) {
                        this.skipButtonBorderRadius = ((Double)borderConfiguration.get("radius")).intValue();
                    }
                }
            }

            LinkedTreeMap<String, Object> progressConfiguration = (LinkedTreeMap<String, Object>)skipConfiguration.get("progress");
            if (progressConfiguration != null) {
                String position = (String)progressConfiguration.get("position");
                if (position != null) {
                    // left and right select that side, and any other string maps to the hidden
                    // progress position.
                    this.skipButtonProgressPosition = position.equals("left") ? APSSkipOverlayProgressPosition.kAPSSkipOverlayProgressPositionLeft :
                            position.equals("right") ? APSSkipOverlayProgressPosition.kAPSSkipOverlayProgressPositionRight :
                            APSSkipOverlayProgressPosition.kAPSSkipOverlayProgressPositionHidden;
                }
                if (progressConfiguration.get("circleColor") != null) {
                    this.skipButtonProgressCircleColor = (String)progressConfiguration.get("circleColor");
                }
                if (progressConfiguration.get("trackColor") != null) {
                    this.skipButtonProgressCircleTrackColor = (String)progressConfiguration.get("trackColor");
                }
                if (progressConfiguration.get("textColor") != null) {
                    this.skipButtonProgressCircleTextColor = (String)progressConfiguration.get("textColor");
                }
            }

        }

        LinkedTreeMap<String, Object> countdownConfiguration = (LinkedTreeMap<String, Object>)adConfiguration.get("countdown");
        if (countdownConfiguration != null)
        {
            if (countdownConfiguration.get("show") != null) {
                // show must be a JSON boolean.
                this.showCountdown = (boolean)countdownConfiguration.get("show");
            }

            if (countdownConfiguration.get("position") != null) {
                this.countdownPosition = APSMediaBuilder.positionFromString((String)countdownConfiguration.get("position"));
            }

            if (countdownConfiguration.get("text") != null) {
                this.countdownText = (String)countdownConfiguration.get("text");
            }
            if (countdownConfiguration.get("width") != null) {
                this.countdownWidth = (String)countdownConfiguration.get("width");
            }
            if (countdownConfiguration.get("height") != null) {
                this.countdownHeight = (String)countdownConfiguration.get("height");
            }
            if (countdownConfiguration.get("font") != null) {
                this.countdownFont = (String)countdownConfiguration.get("font");
            }
            if (countdownConfiguration.get("size") != null) {
                this.countdownSize = (String)countdownConfiguration.get("size");
            }
            if (countdownConfiguration.get("color") != null) {
                this.countdownColor = (String)countdownConfiguration.get("color");
            }
        }

        LinkedTreeMap<String, Object> bannerConfiguration = (LinkedTreeMap<String, Object>)adConfiguration.get("banners");
        if (bannerConfiguration != null) {
            // Width and height are only applied together. For example, maxWidth 300 with no
            // maxHeight keeps the box at 320 by 50.
            if (bannerConfiguration.get("maxWidth") != null && bannerConfiguration.get("maxHeight") != null) {
                this.bannerMaxSizeWidth = ((Number)bannerConfiguration.get("maxWidth")).intValue();
                this.bannerMaxSizeHeight = ((Number)bannerConfiguration.get("maxHeight")).intValue();
            }
            if (bannerConfiguration.get("stretchToMax") != null) {
                this.stretchBannersToMaxSize = (boolean)bannerConfiguration.get("stretchToMax");
            }
            if (bannerConfiguration.get("position") != null) {
                this.bannerPosition = APSMediaBuilder.positionFromString((String)bannerConfiguration.get("position"));
            }
            if (bannerConfiguration.get("fadeIn") != null) {
                this.bannerFadeInDuration = ((Double)bannerConfiguration.get("fadeIn")).floatValue();
            }
            if (bannerConfiguration.get("defaultDuration") != null) {
                this.defaultBannerAdBreakDuration = ((Number)bannerConfiguration.get("defaultDuration")).intValue();
            }
            if (bannerConfiguration.get("skipOffset") != null) {
                this.bannerSkipOffset = ((Number)bannerConfiguration.get("skipOffset")).intValue();
            }

            LinkedTreeMap<String, Object> closeButton = (LinkedTreeMap<String, Object>)bannerConfiguration.get("closeButton");
            if (closeButton != null) {
                if (closeButton.get("image") != null) {
                    try
                    {
                        // Downloads the image by blocking on the async task, so this call waits
                        // for the network. Any failure or a null result keeps the previous image.
                        Bitmap bitmap = new GetImageAsync().execute((String)closeButton.get("image")).get();
                        if (bitmap != null) {
                            this.bannerCloseButtonImage = bitmap;
                        }
                    }
                    catch (Exception e){}
                }
                if (closeButton.get("size") != null) {
                    this.bannerCloseButtonSize = ((Number)closeButton.get("size")).intValue();
                }
                if (closeButton.get("backgroundColor") != null) {
                    this.bannerCloseButtonBackgroundColor = (String)closeButton.get("backgroundColor");
                }
                if (closeButton.get("xColor") != null) {
                    this.bannerCloseButtonXColor = (String)closeButton.get("xColor");
                }
                if (closeButton.get("progressColor") != null) {
                    this.bannerCloseButtonProgressColor = (String)closeButton.get("progressColor");
                }
                if (closeButton.get("trackColor") != null) {
                    this.bannerCloseButtonTrackColor = (String)closeButton.get("trackColor");
                }
                // The offsets are only applied as a pair, and each must be a numeric string such
                // as "4".
                if (closeButton.get("offsetX") != null && closeButton.get("offsetY") != null) {
                    this.bannerCloseButtonOffsetX = Integer.parseInt((String)closeButton.get("offsetX"));
                    this.bannerCloseButtonOffsetY = Integer.parseInt((String)closeButton.get("offsetY"));

                }
                if (closeButton.get("initialAlpha") != null) {
                    this.bannerCloseButtonInitialAlpha = ((Double)closeButton.get("initialAlpha")).floatValue();
                }
                if (closeButton.get("finalAlpha") != null) {
                    this.bannerCloseButtonFinalAlpha = ((Double)closeButton.get("finalAlpha")).floatValue();
                }
                if (closeButton.get("show") != null) {
                    this.showBannerCloseButton = (boolean)closeButton.get("show");
                }
                // Read after banners.skipOffset, so this value wins when both are present.
                if (closeButton.get("activationOffset") != null) {
                    this.bannerSkipOffset = ((Number)closeButton.get("activationOffset")).intValue();
                }
            }
        }

        return true;
    }

    /**
     * Fetches one VAST URL after filling in its macros, then parses the reply with the given
     * wrapper chain. It returns an empty map when the URL is malformed or the fetch fails.
     * Otherwise it returns whatever adsForDatawithWrappers returns, which may be null. The calling
     * thread blocks until the download finishes.
     */
    public HashMap<String,ArrayList<APSVASTInLineNode>> adsForURLWithWrappers(String urlString, ArrayList<APSVASTWrapperNode> wrappers, int sourceIndex) {
        if (this.userAgent != null) {
            System.setProperty("http.agent", this.userAgent);
        }

        // Each cache-busting macro gets its own random value. nextInt() % 100000000 keeps at most
        // eight digits and keeps the sign of nextInt, so the value can be negative. %RANDOM% and
        // [timestamp] both become whole seconds since the epoch.
        String url = urlString.replace("[CACHEBUSTING]", String.valueOf(new Random().nextInt() % 100000000))
                      .replace("[CACHEBUSTER]", String.valueOf(new Random().nextInt() % 100000000))
                      .replace("%RANDOM%", String.valueOf(System.currentTimeMillis()/1000))
                      .replace("[timestamp]", String.valueOf(System.currentTimeMillis()/1000));

        // %PPID% uses the player's advertising identifier, or the current seconds value when there
        // is none.
        String ppid = APSMediaPlayer.getInstance().advertisingIdentifier;
        if (ppid == null) {
            ppid = String.valueOf(System.currentTimeMillis()/1000);
        }

        // A caret is percent-encoded as %5E, so a=1^2 becomes a=1%5E2.
        url = url.replace("%PPID%", ppid).replace("^", "%5E");

        APSMediaPlayer.getInstance().log("Replaced VAST url placeholders with: " + url);

        URL sourceURL;

        try
        {
            sourceURL = new URL(url);
        }
        catch (MalformedURLException e)
        {
            // A malformed URL yields an empty map, which callers read as no pod and no buffet.
            return new HashMap<String, ArrayList<APSVASTInLineNode>>();
        }

        String sourceContents;

        try
        {
            // Blocks until the download task finishes; the resulting string is parsed as it is.
            sourceContents = new APSMediaBuilder.GetDataAsync().execute(sourceURL).get();
        }
        catch (InterruptedException | ExecutionException e)
        {
            return new HashMap<String, ArrayList<APSVASTInLineNode>>();
        }

        // The macro-filled URL, not the raw template, is recorded as the ads' source URL.
        return this.adsForDatawithWrappers(sourceContents, wrappers, sourceIndex, url);
    }

    /**
     * Parses VAST XML text into a root node and passes that node on. Unparseable text gives an
     * empty map. A root with no children, or a root with a head child, gives null, so callers must
     * handle both shapes.
     */
    public HashMap<String, ArrayList<APSVASTInLineNode>> adsForDatawithWrappers(String data, ArrayList<APSVASTWrapperNode> wrappers, int sourceIndex, String sourceUrl) {
        Document document = null;
        try {
            SAXBuilder builder = new SAXBuilder();
            // external entities and DTDs resolve to empty content
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // Returning an InputSource instead of null keeps SAX from opening the systemId
                    // itself.
                    return new InputSource(new StringReader(""));
                }
            });
            document = builder.build(new StringReader(data));
        } catch (JDOMException | IOException e) {}

        // Parse errors are swallowed above and arrive here as a null document.
        if (document == null) {
            return new HashMap<>();
        }

        Element rootElement = document.getRootElement();
        if (rootElement == null) {
            return new HashMap<>();
        }

        // The JDOM tree is converted into the node model that the rest of the class walks.
        APSVASTRootNode root = new APSVASTRootNode();
        root.initWithElement(rootElement);

        if (root.childrenNames().size() == 0) {
            return null;
        }

        if ((root.firstChildNamed("head") != null)) {
            return null;
        }

        return this.adsForRootWithWrappers(root, wrappers, sourceIndex, sourceUrl);
    }

    /**
     * Splits a VAST root into pod and buffet inline ads, following wrappers recursively through
     * adsForURLWithWrappers. The returned map always has both keys. When the fallback selects no
     * pod ads, both keys hold null, even if buffet ads exist. Each inline ad is stamped with its
     * source index, source URL and ad id, and merged with every wrapper on its chain.
     */
    public HashMap<String, ArrayList<APSVASTInLineNode>> adsForRootWithWrappers(APSVASTRootNode root, ArrayList<APSVASTWrapperNode> wrappers, int sourceIndex, String sourceUrl) {
        ArrayList<Object> allAds = root.allAds();
        ArrayList<Object> podAdNodes = root.getAdsWithFallback(this.adPodFallbackStrategy);
        ArrayList<Object> podAdBuffet = new ArrayList<Object>(allAds);
        // The buffet is everything the fallback strategy did not pick. For example, ads A, B and C
        // with a fallback that picks A give pod [A] and buffet [B, C].
        podAdBuffet.removeAll(podAdNodes);


        HashMap<String, ArrayList<APSVASTInLineNode>> response = new HashMap<String, ArrayList<APSVASTInLineNode>>();
        if (podAdNodes.size() == 0) {
            response.put("pod",null);
            response.put("buffet",null);
        }else {
            response.put("pod",new ArrayList<APSVASTInLineNode>());
            response.put("buffet",new ArrayList<APSVASTInLineNode>());
            // Walks allAds, not just the pod, and keeps document order within each list.
            for ( Object ad : allAds) {
                APSVASTAdNode adNode = (APSVASTAdNode)ad;
                if (adNode.getInline() != null) {
                    APSVASTInLineNode inlineAd = adNode.getInline();
                    inlineAd.sourceIndex = sourceIndex;
                    inlineAd.sourceUrl = sourceUrl;
                    // A missing id attribute becomes an empty string, so ad_id metadata is never
                    // null for ads built here.
                    inlineAd.adId = adNode.attributes.get("id");
                    if (inlineAd.adId == null) {
                        inlineAd.adId = "";
                    }
                    // Each wrapper on the chain is applied through aggregateWithWrapper in chain
                    // order, outermost first.
                    if (wrappers != null) {
                        for (APSVASTWrapperNode wrapper : wrappers) {
                            inlineAd.aggregateWithWrapper(wrapper);
                        }
                    }
                    // Membership is checked on the ad node, because the pod list holds ad nodes
                    // rather than inline nodes.
                    if (podAdNodes.contains(adNode)) {
                        response.get("pod").add(inlineAd);
                    }else {
                        response.get("buffet").add(inlineAd);
                    }

                }else if (adNode.getWrapper() != null && wrappers != null)
                {
                    // The next URL is checked against URLs the chain has already followed.
                    // Example: A wraps to B and B wraps back to A. In B the chain holds only the
                    // wrapper pointing at B, so A is fetched once more; there, A's wrapper
                    // pointing at B is caught and skipped. The first source URL itself is never in
                    // the chain.
                    if (this.wrapperChainContainsURL(wrappers, adNode.getWrapper().nextURL())) {
                        APSMediaPlayer.getInstance().log("Wrapper chain loops back to an already requested URL.");
                        continue;
                    }

                    // Each wrapper gets its own copy of the chain, so sibling wrappers in the same
                    // document do not see each other.
                    ArrayList<APSVASTWrapperNode> appendedWrappers = new ArrayList<APSVASTWrapperNode>(wrappers);
                    appendedWrappers.add(adNode.getWrapper());

                    // Nested results keep the pod and buffet split of the document they came from,
                    // not this wrapper ad's own place in the fallback. The source index stays that
                    // of the top-level source.
                    HashMap<String,ArrayList<APSVASTInLineNode>> next = this.adsForURLWithWrappers(adNode.getWrapper().nextURL(),appendedWrappers,sourceIndex);
                    // null, returned for a document with no children or with a head child, is
                    // skipped.
                    if (next != null) {
                        if (next.get("pod") != null) {
                            response.get("pod").addAll(next.get("pod"));
                        }
                        if (next.get("buffet") != null) {
                            response.get("buffet").addAll(next.get("buffet"));
                        }
                    }
                }else {
                    // This branch covers ads with neither inline content nor a followed wrapper,
                    // including every wrapper when wrappers is null. They fire the ad's Error
                    // URLs, but only when the root itself has an Error child.
                    if (root.firstChildNamed("Error") != null)
                    {
                        APSMediaPlayer.getInstance().trackforEvent(adNode.urlsForChildrenNamed("Error"), "No ad available", MediaEventType.ERROR, this);
                    }
                }
            }
        }

        return response;
    }

    /**
     * True when any wrapper on the chain points to url; a null url never matches. The comparison
     * is exact string equality.
     */
    private boolean wrapperChainContainsURL(ArrayList<APSVASTWrapperNode> wrappers, String url) {
        if (url == null) {
            return false;
        }
        for (APSVASTWrapperNode wrapper : wrappers) {
            if (url.equals(wrapper.nextURL())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds at most one banner overlay per NonLinearAds creative. The winner is the first type,
     * in the order html, iframe, script, image, that has an acceptable candidate. Within that
     * type, the candidate closest to the max banner aspect ratio is kept. A candidate is
     * acceptable when scalable is set to anything but "no" or "false", or when it fits within
     * bannerMaxSizeWidth by bannerMaxSizeHeight. A creative without a match fires error tracking
     * with code 503.
     */
    public ArrayList<APSMediaOverlay> overlaysForNonlinearsInInlineNodes(ArrayList<APSVASTInLineNode> ads) {
        ArrayList<APSMediaOverlay> mediaOverlays = new ArrayList<APSMediaOverlay>();

        for (APSVASTInLineNode ad : ads) {
            for (APSVASTXMLNode creativeNode : ad.creatives()) {
                APSVASTCreativeNode creative = (APSVASTCreativeNode)creativeNode;

                // Creatives without NonLinearAds are skipped without any error tracking.
                APSVASTNonLinearAdsNode nonLinearAds = creative.getNonlinearAds();
                if (nonLinearAds != null) {

                    HashMap<String,ArrayList<APSVASTNonLinearNode>> nonLinears = nonLinearAds.nonLinearsByType();

                    // List order is the type preference; the search stops at the first type that
                    // yields a winner.
                    ArrayList<String> preferredTypes = new ArrayList<String>(Arrays.asList("html","iframe","script","image"));
                    String type = null;
                    APSVASTNonLinearNode nonLinear = null;
                    // Starts far from any real ratio, so the first acceptable candidate always
                    // wins its comparison.
                    float currentBestAspectRatio = Integer.MAX_VALUE;
                    // Target ratio from the banner box; 320 by 50 gives 6.4.
                    float aspectRatio = (float) this.bannerMaxSizeWidth / this.bannerMaxSizeHeight;
                    int width = this.bannerMaxSizeWidth;
                    int height = this.bannerMaxSizeHeight;

                    for (int i=0; i < preferredTypes.size(); i+=1) {
                        type = preferredTypes.get(i);
                        ArrayList<APSVASTNonLinearNode> candidates = nonLinears.get(type);
                        if (candidates != null) {
                            for (APSVASTNonLinearNode nonLinearCandidate : candidates) {
                                if (nonLinearCandidate.attributes.get("width") != null) {
                                    width = Integer.parseInt(nonLinearCandidate.attributes.get("width"));
                                }
                                if (nonLinearCandidate.attributes.get("height") != null) {
                                    height = Integer.parseInt(nonLinearCandidate.attributes.get("height"));
                                }

                                // With a 320 by 50 box, 300 by 50 fits, 728 by 90 is rejected
                                // unless scalable, and 640 by 100 marked scalable is accepted.
                                // matches needs the whole value to match, so NO or No count as
                                // scalable.
                                if ((nonLinearCandidate.attributes.get("scalable") != null && !nonLinearCandidate.attributes.get("scalable").matches("no|false")) || (height <= this.bannerMaxSizeHeight && width <= this.bannerMaxSizeWidth)) {
                                    // Ties go to the later candidate because of <=. Example
                                    // against 6.4: 300 by 50 (ratio 6.0) is kept first, then 640
                                    // by 100 scalable (ratio 6.4) replaces it as the closer match.
                                    if (Math.abs(aspectRatio - ((float) width / height)) <= Math.abs(aspectRatio - currentBestAspectRatio)) {
                                        nonLinear = nonLinearCandidate;
                                        currentBestAspectRatio = (float) width / height;
                                    }
                                }
                            }
                        }

                        if (nonLinear != null) {
                            break;
                        }
                    }

                    if (nonLinear != null) {
                        APSMediaOverlay overlay = new APSMediaOverlay();
                        overlay.position = APSMediaOverlayPosition.kAPSMediaOverlayPositionUnspecified;

                        // The size is re-read from the winner, falling back to the box for a
                        // missing attribute.
                        width = this.bannerMaxSizeWidth;
                        height = this.bannerMaxSizeHeight;

                        if (nonLinear.attributes.get("width") != null) {
                            width = Integer.parseInt(nonLinear.attributes.get("width"));
                        }
                        if (nonLinear.attributes.get("height") != null) {
                            height = Integer.parseInt(nonLinear.attributes.get("height"));
                        }

                        // Without stretching, each side is clamped to the box: 640 by 100 in a 320
                        // by 50 box becomes 320 by 50, and 300 by 50 stays 300 by 50. With
                        // stretching, both sides equal the box. The html viewport set below still
                        // uses the unclamped width and height.
                        overlay.width = String.valueOf((int)Math.floor(this.stretchBannersToMaxSize ? this.bannerMaxSizeWidth : Math.min(width,this.bannerMaxSizeWidth)));
                        overlay.height = String.valueOf((int)Math.floor(this.stretchBannersToMaxSize ? this.bannerMaxSizeHeight : Math.min(height,this.bannerMaxSizeHeight)));

                        HashMap<String,Object> adParameters;
                        try
                        {
                            Gson gson = new Gson();

                            // AdParameters is read as JSON. A missing AdParameters child, bad
                            // JSON, or a position value that is not a string throws into the catch
                            // below. Gson returns null for empty text, which skips the block.
                            adParameters = gson.fromJson(nonLinear.firstChildNamed("AdParameters").value,HashMap.class);
                            if (adParameters != null) {
                                if (adParameters.get("xPosition") != null) {
                                    overlay.absoluteOffsetX = (String)adParameters.get("xPosition");
                                }
                                if (adParameters.get("yPosition") != null) {
                                    overlay.absoluteOffsetY = (String)adParameters.get("yPosition");
                                }
                                if (adParameters.get("position") != null) {
                                    overlay.position = APSMediaBuilder.positionFromString((String)adParameters.get("position"));
                                }
                            }

                        }catch (Exception e)
                        {
                            // An empty map after a failure leaves the close button on its default,
                            // closable. Offsets set before the exception stay on the overlay.
                            adParameters = new HashMap<String, Object>();
                        }

                        // NonLinear tracking by event, plus the ad's impressions under the
                        // impression key.
                        HashMap<String, ArrayList<String>> trackingURLs = new HashMap<String, ArrayList<String>>();
                        HashMap<String, ArrayList<String>> trackings = nonLinear.trackingURLsByType();
                        if (trackings != null) {
                            trackingURLs.putAll(trackings);
                        }

                        ArrayList<String> impressions = ad.impressionURLs();
                        if (impressions != null) {
                            trackingURLs.put("impression",impressions);
                        }

                        overlay.trackingURLs = trackingURLs;
                        overlay.parameters = new HashMap<String,Object>();

                        // The error URLs for code 502 are put on the overlay only by the image
                        // type and the built-in html overlay; an adapter receives them as an
                        // argument.
                        ArrayList<String> errors = ad.errorURLsWithCode(502);

                        if (type != null) {
                            // Image banners carry the resource URL, the dismiss action, and
                            // optional click-through and click tracking.
                            if (type.equals("image")) {
                                overlay.type = "com.minevel.mp.overlays.image";
                                overlay.parameters.put("url", nonLinear.imageResource());
                                overlay.parameters.put("dismissAction", this.afterBannerTapped);

                                if (nonLinear.clickThrough() != null) {
                                    overlay.parameters.put("clickThrough", nonLinear.clickThrough());
                                }
                                if (nonLinear.clickTrackingURLs() != null) {
                                    overlay.parameters.put("clickTracking", nonLinear.clickTrackingURLs());
                                }
                                if (errors != null) {
                                    overlay.parameters.put("errorTracking", errors);
                                }
                            }else if (Arrays.asList("html", "iframe", "script").contains(type)) {
                                // apiFramework is upper-cased to form the adapter type name. A
                                // missing attribute becomes the text NULL through String.valueOf.
                                String framework = String.valueOf(nonLinear.attributes.get("apiFramework")).toUpperCase(Locale.US);
                                // An adapter registered for that framework takes over configuring
                                // the overlay. The built-in html overlay is used only when none is
                                // found.
                                Object extension = APSMediaPlayer.getInstance().adapterForTypeInGroup("com.minevel.mp.extensions." + framework, "com.minevel.mp.frameworkextensions");
                                if (extension != null) {
                                    try {
                                        // Called by reflection with the overlay, the NonLinear,
                                        // the type, the 502 error URLs and the ad parameters. Any
                                        // failure is swallowed, and the overlay keeps whatever was
                                        // set on it up to that point.
                                        Method method = extension.getClass().getMethod("configureOverlayfromNodeTypeErrorURLsAdParameters", APSMediaOverlay.class, APSVASTNonLinearNode.class, String.class, ArrayList.class, HashMap.class);
                                        method.invoke(extension, overlay, nonLinear, type, errors, adParameters);
                                    }catch (Exception e){}
                                }else {
                                    // The viewport uses the winner's declared size, not the
                                    // clamped overlay size.
                                    overlay.type = "com.minevel.mp.overlays.html";
                                    overlay.parameters.put("dismissAction", this.afterBannerTapped);
                                    overlay.parameters.put("viewportWidth", String.valueOf(width));
                                    overlay.parameters.put("viewportHeight", String.valueOf(height));

                                    // script is the only type left to reach the default branch.
                                    switch (type) {
                                        case "html" : {
                                            overlay.parameters.put("code", nonLinear.htmlResource());
                                        } break;
                                        case "iframe" : {
                                            overlay.parameters.put("iframe", nonLinear.iframeResource());
                                        } break;
                                        default: {
                                            overlay.parameters.put("script", nonLinear.scriptResource());
                                        } break;
                                    }

                                    if (errors != null) {
                                        overlay.parameters.put("errorTracking",errors);
                                    }
                                }
                            }
                        }

                        // The close button is set up when the break shows close buttons and
                        // AdParameters has closable absent or true. A closable of false, or
                        // AdParameters parsing to null, takes the else branch.
                        if (this.showBannerCloseButton && adParameters != null && (adParameters.get("closable") == null || (boolean)adParameters.get("closable")  )) {
                            overlay.parameters.put("activationOffset",this.bannerSkipOffset);
                            // Close tracking comes from the NonLinear's close tracking event, when
                            // present.
                            ArrayList<String> closeTracking = overlay.trackingURLs.get("close");
                            if (closeTracking != null) {
                                overlay.parameters.put("tracking", closeTracking);
                            }

                            if (this.bannerCloseButtonImage != null)
                            {
                                overlay.parameters.put("image",this.bannerCloseButtonImage);
                            }

                            if (this.bannerCloseButtonBackgroundColor != null)
                            {
                                overlay.parameters.put("closeBackgroundColor",this.bannerCloseButtonBackgroundColor);
                            }

                            if (this.bannerCloseButtonXColor != null)
                            {
                                overlay.parameters.put("xColor",this.bannerCloseButtonXColor);
                            }

                            overlay.parameters.put("size",this.bannerCloseButtonSize);
                            overlay.parameters.put("initialAlpha",this.bannerCloseButtonInitialAlpha);
                            overlay.parameters.put("finalAlpha",this.bannerCloseButtonFinalAlpha);

                            if (this.bannerCloseButtonProgressColor != null)
                            {
                                overlay.parameters.put("progressColor",this.bannerCloseButtonProgressColor);
                            }

                            if (this.bannerCloseButtonTrackColor != null)
                            {
                                overlay.parameters.put("trackColor",this.bannerCloseButtonTrackColor);
                            }

                            overlay.parameters.put("offsetX",this.bannerCloseButtonOffsetX);
                            overlay.parameters.put("offsetY",this.bannerCloseButtonOffsetY);
                        }else {
                            // Without a close button, the overlay only gets show set to true.
                            overlay.parameters.put("show",true);
                        }

                        overlay.shouldBeRemoved = true;

                        // -1 is treated as no duration and falls back to the break default.
                        int duration = nonLinear.durationFromAttributeNamed("minSuggestedDuration");
                        if (duration == -1) {
                            duration = this.defaultBannerAdBreakDuration;
                        }
                        // The end point is relative to the start: a default of 10 yields +10.
                        overlay.setEndPoint("+" + duration);

                        overlay.fadeInDuration = this.bannerFadeInDuration;

                        mediaOverlays.add(overlay);
                    }else {
                        APSMediaPlayer.getInstance().trackforEvent(ad.errorURLsWithCode(503), "could not select nonlinear", MediaEventType.ERROR, this);
                    }
                }
            }
        }

        return mediaOverlays;
    }

    /**
     * Turns each inline ad into playable units. An ad flagged as a fallback becomes a placeholder
     * unit; otherwise each linear creative with a usable media file becomes one unit. Each unit
     * gets click, countdown, icon and skip overlays as configured, its tracking URLs, and the
     * given buffet list. Creatives without a linear part are skipped silently, and empty input
     * gives an empty result.
     */
    public ArrayList<APSMediaUnit> unitsForLinearsInInlineNodesWithBuffet(ArrayList<APSVASTInLineNode> ads, ArrayList<APSMediaUnit> buffet) {
        ArrayList<APSMediaUnit> mediaUnits = new ArrayList<APSMediaUnit>();
        boolean processCreatives;
        for (APSVASTInLineNode ad : ads) {
            processCreatives = true;
            int sourceIndex = ad.sourceIndex;
            String sourceUrl = ad.sourceUrl;
            String adId = ad.adId;

            // An Extension whose Fallback child reads true turns the ad into a placeholder unit
            // with no URL and stops its creatives from being used. Several such extensions add
            // several placeholders.
            if (ad.firstChildNamed("Extensions") != null) {
                for (APSVASTXMLNode extension : ad.firstChildNamed("Extensions").childrenNamed("Extension")) {
                    if (extension.firstChildNamed("Fallback") != null) {
                        // The value must be exactly true; True, or true with surrounding spaces,
                        // does not count.
                        if (extension.firstChildNamed("Fallback").value.equals("true")) {
                            APSMediaUnit unit = new APSMediaUnit();
                            unit.url = null;

                            unit.trackingURLs = new HashMap<String, ArrayList<String>>();
                            ArrayList<String> impressions = ad.impressionURLs();
                            if (impressions != null) {
                                // A placeholder gets the impressions under launch, while normal
                                // units get them under impression.
                                unit.trackingURLs.put("launch", impressions);
                            }

                            unit.debug = this.debugMode;

                            mediaUnits.add(unit);

                            processCreatives = false;
                        }
                    }
                }
            }

            if (processCreatives) {
                for (APSVASTXMLNode creativeNode : ad.creatives()) {
                    APSVASTCreativeNode creative = (APSVASTCreativeNode)creativeNode;

                    APSVASTLinearNode linear = creative.getLinear();
                    if (linear != null) {
                        // Media files are grouped by their type attribute, keeping document order
                        // inside each group.
                        HashMap<String, ArrayList<APSVASTMediaFileNode>> mediaFiles = new HashMap<String, ArrayList<APSVASTMediaFileNode>>();
                        if (linear.mediaFiles() != null) {
                            for (APSVASTXMLNode mediaFileNode : linear.mediaFiles()) {
                                APSVASTMediaFileNode mediaFile = (APSVASTMediaFileNode)mediaFileNode;

                                ArrayList<APSVASTMediaFileNode> filesOfType = mediaFiles.get(mediaFile.type());
                                if (filesOfType == null) {
                                    filesOfType = new ArrayList<APSVASTMediaFileNode>();
                                }
                                filesOfType.add(mediaFile);
                                mediaFiles.put(mediaFile.type(), filesOfType);
                            }
                        }

                        ArrayList<APSVASTMediaFileNode> compatibleFiles = null;
                        // The first MIME type in preferredVideoMimeTypes that the creative offers
                        // is used. The loop stops at the first hit, so the repeated video/mp4
                        // entry has no effect.
                        for (String mimeType : this.preferredVideoMimeTypes) {
                            if (mediaFiles.get(mimeType) != null) {
                                compatibleFiles = mediaFiles.get(mimeType);
                                break;
                            }
                        }

                        // The first file of the chosen type is used, whatever the size of the
                        // group.
                        APSVASTMediaFileNode mediaFile = null;
                        if (compatibleFiles != null) {
                            if (compatibleFiles.size() == 1) {
                                mediaFile = compatibleFiles.get(0);
                            }else if (compatibleFiles.size() > 1) {
                                mediaFile = compatibleFiles.get(0);
                            }
                        }

                        if (mediaFile != null) {
                            APSMediaUnit unit = new APSMediaUnit();

                            unit.controlsDisplay = this.controlsDisplayForAds;
                            unit.controlsParameters = this.controlsParametersForAds;

                            // A URL that sanitizing turns into null drops this creative without
                            // any error tracking.
                            unit.url = VPUtilities.sanitizeUnitUrl(mediaFile.url());

                            if (unit.url != null) {
                                // Every unit built by the same call shares this one buffet list.
                                unit.buffet = buffet;

                                if (unit.metadata == null) {
                                    unit.metadata = new HashMap<String, Object>();
                                }

                                // source_index, source_url and ad_id come from the inline ad as
                                // stamped in adsForRootWithWrappers. source_url is null for ads
                                // from a parsed root source.
                                unit.metadata.put("source_index", sourceIndex);
                                unit.metadata.put("source_url", sourceUrl);
                                unit.metadata.put("ad_id", adId);


                                // A click-through adds a full-screen button lasting the whole unit
                                // at z-index 0, below the countdown (1), icons (2) and skip
                                // overlay (9000).
                                String clickThrough = linear.clickThrough();
                                if (clickThrough != null) {
                                    APSMediaOverlay button = new APSMediaOverlay();

                                    button.type = "button";
                                    button.setStartPoint("0");
                                    button.setEndPoint("100%");
                                    button.zIndex = 0;
                                    button.position = APSMediaOverlayPosition.kAPSMediaOverlayPositionFullscreen;
                                    button.parameters = new HashMap<String, Object>();
                                    button.parameters.put("clickThrough", clickThrough);
                                    button.parameters.put("dismissAction", this.afterVideoAdTapped);

                                    button.metadata.put("skip_tracking", "true");

                                    // The click-through also goes into unit metadata as ad_url.
                                    unit.metadata.put("ad_url", clickThrough);

                                    ArrayList<String> clickTracking = linear.clickTrackingURLs();
                                    if (clickTracking != null) {
                                        button.parameters.put("clickTracking", clickTracking);
                                    }

                                    unit.addOverlay(button);
                                }

                                // Countdown text at z-index 1 for the whole unit. Only the text
                                // fields that are set become parameters.
                                if (this.showCountdown) {
                                    APSMediaOverlay text = new APSMediaOverlay();

                                    text.type = "com.minevel.mp.overlays.text";
                                    text.position = this.countdownPosition;
                                    text.width = this.countdownWidth;
                                    text.height = this.countdownHeight;
                                    text.zIndex = 1;
                                    text.setStartPoint("0");
                                    text.setEndPoint("100%");
                                    text.parameters = new HashMap<String, Object>();
                                    if (this.countdownText != null) {
                                        text.parameters.put("text", this.countdownText);
                                    }
                                    if (this.countdownFont != null) {
                                        text.parameters.put("font", this.countdownFont);
                                    }
                                    if (this.countdownSize != null) {
                                        text.parameters.put("size", this.countdownSize);
                                    }
                                    if (this.countdownColor != null) {
                                        text.parameters.put("color", this.countdownColor);
                                    }

                                    text.metadata.put("skip_tracking", "true");

                                    unit.addOverlay(text);
                                }

                                // Only the first icon of each program is used, and only when it
                                // has a static resource.
                                for (String program : linear.icons().keySet()) {
                                    APSVASTIconNode icon = linear.icons().get(program).get(0);

                                    if (icon.staticResource() != null) {
                                        APSMediaOverlay iconOverlay = new APSMediaOverlay();

                                        iconOverlay.type = "com.minevel.mp.overlays.image";
                                        iconOverlay.parameters = new HashMap<String, Object>();
                                        iconOverlay.parameters.put("url", icon.staticResource());
                                        iconOverlay.parameters.put("show", true);

                                        if (icon.clickThrough() != null) {
                                            iconOverlay.parameters.put("clickThrough", icon.clickThrough());
                                        }
                                        if (icon.clickTrackingURLs() != null) {
                                            iconOverlay.parameters.put("clickTracking", icon.clickTrackingURLs());
                                        }
                                        if (icon.viewTrackingURLs() != null) {
                                            iconOverlay.parameters.put("viewTracking", icon.viewTrackingURLs());
                                        }

                                        // The width and height attributes must be present
                                        // integers; a 60 by 20 icon gives a ratio of 3.0.
                                        float iconAspectRatio = (float) Integer.parseInt(icon.attributes.get("width")) / Integer.parseInt(icon.attributes.get("height"));
                                        // The width is written as the ratio with an h suffix and
                                        // the height as a percentage: the 60 by 20 icon at the
                                        // default 10 gives a width of 3.00h and a height of
                                        // 10.00%. Locale.ENGLISH keeps a dot as the decimal
                                        // separator.
                                        iconOverlay.width = String.format(Locale.ENGLISH, "%.2f", iconAspectRatio) + "h";
                                        iconOverlay.height = String.format(Locale.ENGLISH, "%.2f", this.defaultIconHeightPercentage) + "%";

                                        iconOverlay.metadata.put("skip_tracking", "true");

                                        // An offset of -1 means start at 0, and a duration of -1
                                        // means until the end. For example, an offset of 5 and a
                                        // duration of 10 give start 5 and end 15.
                                        int offset = icon.durationFromAttributeNamed("offset");
                                        if (offset == -1) {
                                            offset = 0;
                                        }
                                        iconOverlay.setStartPoint(String.valueOf(offset));

                                        int duration = icon.durationFromAttributeNamed("duration");
                                        iconOverlay.setEndPoint(duration == -1 ? "100%" : String.valueOf(offset + duration));

                                        boolean iconPositionLeft = true;
                                        boolean iconPositionTop = true;

                                        // The keywords left, right, top and bottom choose the
                                        // corner. A number becomes an offset from the left or the
                                        // top, because the flags stay true.
                                        if (icon.attributes.get("xPosition") != null) {
                                            if (icon.attributes.get("xPosition").equals("left")) {
                                                iconPositionLeft = true;
                                            } else if (icon.attributes.get("xPosition").equals("right")) {
                                                iconPositionLeft = false;
                                            } else {
                                                // A numeric x is divided by the icon height and
                                                // given an h suffix: x 30 on a 20-high icon gives
                                                // 1.50h.
                                                iconOverlay.absoluteOffsetX = String.format(Locale.ENGLISH, "%.2f",
                                                        Float.parseFloat(icon.attributes.get("xPosition")) / Float.parseFloat(icon.attributes.get("height"))) + "h";
                                            }
                                        }

                                        if (icon.attributes.get("yPosition") != null) {
                                            if (icon.attributes.get("yPosition").equals("top")) {
                                                iconPositionTop = true;
                                            } else if (icon.attributes.get("yPosition").equals("bottom")) {
                                                iconPositionTop = false;
                                            } else {
                                                // A numeric y is scaled into a share of the icon
                                                // height percentage: y 40 on a 20-high icon with the
                                                // default 10 gives 20.00%.
                                                iconOverlay.absoluteOffsetY = String.format(Locale.ENGLISH, "%.2f",
                                                        this.defaultIconHeightPercentage * Float.parseFloat(icon.attributes.get("yPosition")) / Float.parseFloat(icon.attributes.get("height"))) + "%";
                                            }
                                        }

                                        iconOverlay.zIndex = 2;

                                        if (iconPositionLeft) {
                                            if (iconPositionTop) {
                                                iconOverlay.position = APSMediaOverlayPosition.kAPSMediaOverlayPositionTopLeft;
                                            } else {
                                                iconOverlay.position = APSMediaOverlayPosition.kAPSMediaOverlayPositionBottomLeft;
                                            }
                                        } else {
                                            if (iconPositionTop) {
                                                iconOverlay.position = APSMediaOverlayPosition.kAPSMediaOverlayPositionTopRight;
                                            } else {
                                                iconOverlay.position = APSMediaOverlayPosition.kAPSMediaOverlayPositionBottomRight;
                                            }
                                        }

                                        iconOverlay.fadeInDuration = this.iconFadeInDuration;

                                        unit.addOverlay(iconOverlay);
                                    }
                                }

                                // Unit tracking holds the linear events by type, plus the
                                // impressions and the ad's error URLs for code 400.
                                HashMap<String, ArrayList<String>> trackingURLs = new HashMap<String, ArrayList<String>>();

                                HashMap<String, ArrayList<String>> trackings = linear.trackingURLsByType();
                                if (trackings != null) {
                                    trackingURLs.putAll(trackings);
                                }

                                ArrayList<String> impressions = ad.impressionURLs();
                                if (impressions != null) {
                                    trackingURLs.put("impression", impressions);
                                }

                                ArrayList<String> errors = ad.errorURLsWithCode(400);
                                if (errors != null) {
                                    trackingURLs.put("error", errors);
                                }

                                unit.trackingURLs = trackingURLs;

                                // The creative's skipoffset wins over defaultSkipOffset whenever
                                // the attribute exists. This holds even when the attribute cannot
                                // be read, which leaves -1 and no skip button.
                                int skipoffset = this.defaultSkipOffset;
                                if (linear.attributes.get("skipoffset") != null) {
                                    skipoffset = linear.durationFromAttributeNamed("skipoffset");
                                    // A percentage needs the Duration child: 25% of a duration of
                                    // 40 gives floor(0.25 * 40) = 10. Without Duration the offset
                                    // stays -1.
                                    if (skipoffset == -1 && linear.attributes.get("skipoffset").contains("%")) {
                                        int totalDuration = -1;
                                        if (linear.firstChildNamed("Duration") != null) {
                                            totalDuration = linear.firstChildNamed("Duration").duration();
                                        }

                                        if (totalDuration != -1) {
                                            // The percent sign is stripped, and the rest must be
                                            // an integer, so 12.5% does not parse.
                                            skipoffset = (int)Math.floor(Integer.parseInt(linear.attributes.get("skipoffset").replace("%",""))/100.0f * totalDuration);
                                        }
                                    }
                                }

                                if (skipoffset != -1) {
                                    APSMediaOverlay skip = new APSMediaOverlay();

                                    skip.type = "com.minevel.mp.overlays.skip";
                                    skip.position = this.skipButtonPosition;
                                    skip.width = this.skipButtonWidth;
                                    skip.height = this.skipButtonHeight;
                                    skip.setStartPoint("0");
                                    skip.setEndPoint("100%");
                                    skip.parameters = new HashMap<String, Object>();
                                    // The skip overlay receives the resolved offset under
                                    // defaultOffset and the progress position under position.
                                    skip.parameters.put("defaultOffset", skipoffset);
                                    skip.parameters.put("position", this.skipButtonProgressPosition);
                                    skip.parameters.put("radius", this.skipButtonBorderRadius);
                                    skip.parameters.put("padding", this.skipButtonPadding);

                                    if (this.skipButtonText != null) {
                                        skip.parameters.put("text", this.skipButtonText);
                                    }
                                    if (this.skipButtonTextColor != null) {
                                        skip.parameters.put("textColor", this.skipButtonTextColor);
                                    }
                                    if (this.skipButtonProgressCircleColor != null) {
                                        skip.parameters.put("circleColor", this.skipButtonProgressCircleColor);
                                    }
                                    // Shares the textColor key with skipButtonTextColor; when both
                                    // are set, this later value is the one kept.
                                    if (this.skipButtonProgressCircleTextColor != null) {
                                        skip.parameters.put("textColor", this.skipButtonProgressCircleTextColor);
                                    }
                                    if (this.skipButtonProgressCircleTrackColor != null) {
                                        skip.parameters.put("trackColor", this.skipButtonProgressCircleTrackColor);
                                    }
                                    if (this.skipButtonBorderColor != null) {
                                        skip.parameters.put("borderColor", this.skipButtonBorderColor);
                                    }
                                    if (this.skipButtonBackgroundColor != null) {
                                        skip.parameters.put("color", this.skipButtonBackgroundColor);
                                    }

                                    skip.metadata.put("skip_tracking", "true");
                                    // 9000 is the highest z-index among the overlays built here.
                                    skip.zIndex = 9000;

                                    unit.addOverlay(skip);
                                }

                                unit.debug = this.debugMode;

                                mediaUnits.add(unit);
                            }
                        }else {
                            // A linear without any file of a preferred type, or without any media
                            // files at all, reports error 403 for the ad and yields no unit.
                            APSMediaPlayer.getInstance().trackforEvent(ad.errorURLsWithCode(403), "Couldn't pick media file", MediaEventType.ERROR, this);
                        }
                    }

                }
            }
        }

        return mediaUnits;
    }

    /**
     * Gives a banner overlay the position, repeat interval and start point described by an ad
     * break node's timeOffset and repeatAfter attributes. It returns false, leaving the start
     * point unset, when the offset cannot be resolved. The position and repeat interval are set
     * either way.
     */
    public boolean setPointsForOverlayForAdBreak(APSMediaOverlay overlay, APSVASTXMLNode adBreak) {
        int startTime;
        String offset = adBreak.attributes.get("timeOffset");

        if (overlay.position == APSMediaOverlayPosition.kAPSMediaOverlayPositionUnspecified) {
            overlay.position = this.bannerPosition;
        }
        overlay.repeatAfter = adBreak.durationFromAttributeNamed("repeatAfter");

        // A time value is tried first; only when it gives -1 are the text forms checked.
        startTime = adBreak.durationFromAttributeNamed("timeOffset");
        if (startTime != -1) {
            overlay.setStartPoint(String.valueOf(startTime));
        }else if (offset.contains("%")) {
            // Percentages pass through unchanged, for example 50%.
            overlay.setStartPoint(offset);
        }else if (offset.contains("#")) {
            // #n picks the n-th default position, counting from one: #2 with positions [10, 30]
            // gives 30, while #3 returns false.
            int position = Integer.parseInt(offset.replace("#",""));

            if (this.defaultAdBreakPositions.size() < position) {
                return false;
            }
            overlay.setStartPoint(this.defaultAdBreakPositions.get(position-1));
        }else if (offset.equals("start")){
            // start uses the first default position, or 0 when there are none.
            overlay.setStartPoint(this.defaultAdBreakPositions.size() > 0 ? this.defaultAdBreakPositions.get(0) : "0");
        }else {
            // Any other text, such as end, cannot be placed and returns false.
            return false;
        }

        return true;
    }

    /**
     * Adds the break's breakStart tracking to the first object's launch and its breakEnd tracking
     * to the last object's finish. A null or empty list is a no-op. A missing tracking map on the target
     * object is created.
     */
    public void setAdBreakTrackingForArray(ArrayList<? extends APSMediaTrackableObject> objects) {
        if (objects == null || objects.size() <= 0) {
            return;
        }

        if (this.trackingURLs.get("breakStart") != null) {
            HashMap<String,ArrayList<String>> trackingURLs = objects.get(0).trackingURLs;
            if (trackingURLs == null) {
                trackingURLs = new HashMap<String, ArrayList<String>>();
                objects.get(0).trackingURLs = trackingURLs;
            }
            // A newly created list is not in the map yet, so it is put back after the additions;
            // for an existing list the put changes nothing.
            ArrayList<String> launchURLs = trackingURLs.get("launch");
            if (launchURLs == null) {
                launchURLs = new ArrayList<String>();
            }
            launchURLs.addAll(this.trackingURLs.get("breakStart"));
            trackingURLs.put("launch", launchURLs);
        }
        // With one object, first and last are the same object, so it receives both breakStart and
        // breakEnd.
        if (this.trackingURLs.get("breakEnd") != null) {
            HashMap<String,ArrayList<String>> trackingURLs = objects.get(objects.size()-1).trackingURLs;
            if (trackingURLs == null) {
                trackingURLs = new HashMap<String, ArrayList<String>>();
                objects.get(objects.size()-1).trackingURLs = trackingURLs;
            }
            ArrayList<String> finishURLs = trackingURLs.get("finish");
            if (finishURLs == null) {
                finishURLs = new ArrayList<String>();
            }
            finishURLs.addAll(this.trackingURLs.get("breakEnd"));
            trackingURLs.put("finish", finishURLs);
        }

    }

    /**
     * Fires each error Tracking URL of an ad break node one at a time, with [ERROR_CODE] replaced;
     * code 303 turns e=[ERROR_CODE] into e=303. Does nothing when the node has no TrackingEvents
     * or no error tracking.
     */
    public void adBreakTrackErrorWithCodeEvent(APSVASTXMLNode adBreak, int code, String event) {
        if (adBreak.firstChildNamed("TrackingEvents") != null) {
            for (APSVASTXMLNode tracking : adBreak.firstChildNamed("TrackingEvents").childrenNamed("Tracking")) {
                if (tracking.attributes.get("event") != null && tracking.attributes.get("event").equals("error")) {
                    APSMediaPlayer.getInstance().trackforEvent(new ArrayList<String>(Collections.singletonList(tracking.value.replace("[ERROR_CODE]", String.valueOf(code)))), event, MediaEventType.ERROR, this);
                }
            }
        }
    }

    /**
     * Replaces [ERROR_CODE] in a copy of the stored error URLs, then fires them. Does nothing when
     * the break has no error tracking.
     */
    public void trackErrorWithCode(int code, String event) {
        if (this.trackingURLs.get("error") != null) {
            String replacement = String.valueOf(code);
            // Working on a copy leaves the stored URLs with their placeholder for the next call
            // with another code.
            ArrayList<String> urls = new ArrayList<String>(this.trackingURLs.get("error"));
            for (int i=0; i < urls.size(); i+=1) {
                urls.set(i, urls.get(i).replace("[ERROR_CODE]",replacement));
            }

            APSMediaPlayer.getInstance().trackforEvent(urls, event, MediaEventType.ERROR, this);
        }
    }

    /**
     * Builds units and banner overlays for one source node. The node either embeds a VAST document
     * under VASTData or lists AdTagURI URLs. The result may hold error, linears and overlays keys.
     * linears and overlays are added whenever a pod list exists, even an empty one. error holds a
     * single placeholder inline node with value 1000 when the node has neither form. Returns null
     * when the dropping policy rejects a pod of several ads.
     */
    public HashMap<String,ArrayList<?>> adsForSourceFollowWrappersAllowMultipleAds(APSVASTXMLNode source, boolean follow, boolean allowMultipleAds, int sourceIndex) {
        HashMap<String,ArrayList<?>> adObjects = new HashMap<String,ArrayList<?>>();

        if (source != null) {
            ArrayList<APSVASTInLineNode> ads = null;
            ArrayList<APSVASTInLineNode> buffet = null;
            String error = null;
            ArrayList<APSVASTWrapperNode> initialWrappers = null;

            if (follow) {
                initialWrappers = new ArrayList<>();
            }

            // Embedded VAST may sit under VAST or under VideoAdServingTemplate; VAST is tried
            // first.
            if (source.firstChildNamed("VASTData") != null) {
                APSVASTRootNode root = new APSVASTRootNode();
                APSVASTXMLNode initNode = source.firstChildNamed("VASTData").firstChildNamed("VAST");
                if (initNode == null) {
                    initNode = source.firstChildNamed("VASTData").firstChildNamed("VideoAdServingTemplate");
                }

                root.initWithNode(initNode);
                // An embedded document has no source URL, so its ads get null there.
                HashMap<String, ArrayList<APSVASTInLineNode>> allAds = this.adsForRootWithWrappers(root, initialWrappers, sourceIndex, null);
                ads = allAds.get("pod");
                buffet = allAds.get("buffet");
            }else if (source.firstChildNamed("AdTagURI") != null) {
                ads = new ArrayList<>();
                buffet = new ArrayList<>();

                // Each AdTagURI is fetched in turn, and the pods and buffets are concatenated.
                for (APSVASTXMLNode tagUriNode : source.childrenNamed("AdTagURI")) {
                    HashMap<String, ArrayList<APSVASTInLineNode>> allAds = this.adsForURLWithWrappers(tagUriNode.value, initialWrappers, sourceIndex);
                    if (allAds != null) {
                        if (allAds.get("pod") != null) {
                            ads.addAll(allAds.get("pod"));
                        }
                        if (allAds.get("buffet") != null) {
                            buffet.addAll(allAds.get("buffet"));
                        }
                    }
                }
            }else {
                // The node has neither VASTData nor AdTagURI, so the error is passed back as a
                // placeholder inline node whose value holds the code.
                error = "1000";
            }

            if (error != null) {
                ArrayList<APSVASTInLineNode> errorNodes = new ArrayList<>();
                APSVASTInLineNode errorNode = new APSVASTInLineNode();
                errorNode.value = error;
                errorNodes.add(errorNode);
                adObjects.put("error",errorNodes);
            }

            if (ads != null) {
                // Same policy as in onPreload, except that dropping returns null instead of
                // failing the break.
                if (!allowMultipleAds && ads.size() > 1) {
                    switch (this.multipleAdsConflictsPolicy) {
                        case APSResolvMultipleAdsConflictsByDropping:
                            return null;
                        case APSResolvMultipleAdsConflictsBySelectingFirst: {
                            ads = new ArrayList<>(Collections.singletonList(ads.get(0)));
                        } break;
                        case APSResolvMultipleAdsConflictsBySelectingRandom: {
                            ads = new ArrayList<>(Collections.singletonList(ads.get(new Random().nextInt(ads.size()))));
                        } break;
                    }
                }

                // Buffet units are built first and shared by all pod units, as in onTrigger.
                ArrayList<APSMediaUnit> linearUnits = this.unitsForLinearsInInlineNodesWithBuffet(ads, this.unitsForLinearsInInlineNodesWithBuffet(buffet,null));
                // The map was just created, so these lookups find nothing and fresh lists are
                // made.
                ArrayList<APSMediaUnit> linears = (ArrayList<APSMediaUnit>) adObjects.get("linears");
                if (linears == null) {
                    linears = new ArrayList<>();
                }
                linears.addAll(linearUnits);
                adObjects.put("linears",linears);


                // Banners come from the same pod ads, so an ad with both linear and nonlinear
                // creatives yields both a unit and an overlay.
                ArrayList<APSMediaOverlay> nonLinearOverlays = this.overlaysForNonlinearsInInlineNodes(ads);
                ArrayList<APSMediaOverlay> overlays = (ArrayList<APSMediaOverlay>)adObjects.get("overlays");
                if (overlays == null) {
                    overlays = new ArrayList<APSMediaOverlay>();
                }

                overlays.addAll(nonLinearOverlays);
                adObjects.put("overlays", overlays);
            }
        }

        return adObjects;
    }

    /**
     * Sources are only read by onPreload. Adding one after a successful preload has no effect,
     * because the preload shortcut skips fetching.
     */
    public void addSource(String url) {
        this.sources.add(url);
    }

    /**
     * Nodes are stored as given, but onPreload only reads APSVASTRootNode instances.
     */
    public void addSource(APSVASTXMLNode node) {
        this.sources.add(node);
    }

    /**
     * Removes the first entry equal to url.
     */
    public void removeSource(String url) {
        this.sources.remove(url);
    }

    public void removeSource(APSVASTXMLNode node) {
        this.sources.remove(node);
    }

//Parcelable

    protected APSVastAdBreak(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them, so any change to one must
        // be mirrored in the other. sources is not part of the parcel, so an unparcelled break
        // keeps the empty initializer list and depends on the parcelled ads. If ads and buffet are
        // both empty, onPreload fails the break.
        super(in);
        // readList fills an existing list, so an empty list is created first.
        ads = new ArrayList<APSVASTInLineNode>();
        in.readList(ads, APSVASTInLineNode.class.getClassLoader());
        buffet = new ArrayList<APSVASTInLineNode>();
        in.readList(buffet, APSVASTInLineNode.class.getClassLoader());
        generatedUnits = in.createTypedArrayList(APSMediaUnit.CREATOR);
        int tmpType = in.readInt();
        // Ordinal -1 restores null; any other value indexes the enum's declared constants, so the
        // writer and the reader must share the same enum order.
        type = tmpType == -1 ? null : APSVASTConfigurationOptions.values()[tmpType];
        adOffset = in.readString();
        // metadata and controlsParametersForAds go through Java serialization, so their values
        // must be Serializable.
        metadata = (HashMap<String, Object>) in.readSerializable();
        int tmpAfterVideoAdTapped = in.readInt();
        afterVideoAdTapped = tmpAfterVideoAdTapped == -1 ? null : APSWebviewDismissedAction.values()[tmpAfterVideoAdTapped];
        int tmpAfterBannerTapped = in.readInt();
        afterBannerTapped = tmpAfterBannerTapped == -1 ? null : APSWebviewDismissedAction.values()[tmpAfterBannerTapped];
        preferredVideoMimeTypes = in.createStringArrayList();
        int tmpControlsDisplayForAds = in.readInt();
        controlsDisplayForAds = tmpControlsDisplayForAds == -1 ? null : APSMediaControlsDisplay.values()[tmpControlsDisplayForAds];
        controlsParametersForAds = (HashMap<String, Object>) in.readSerializable();
        int tmpMultipleAdsConflictsPolicy = in.readInt();
        multipleAdsConflictsPolicy = tmpMultipleAdsConflictsPolicy == -1 ? null : APSResolvMultipleAdsConflictsBy.values()[tmpMultipleAdsConflictsPolicy];
        int tmpCountdownPosition = in.readInt();
        countdownPosition = tmpCountdownPosition == -1 ? null : APSMediaOverlayPosition.values()[tmpCountdownPosition];
        int tmpSkipButtonPosition = in.readInt();
        skipButtonPosition = tmpSkipButtonPosition == -1 ? null : APSMediaOverlayPosition.values()[tmpSkipButtonPosition];
        int tmpNextMediaCountdownPosition = in.readInt();
        nextMediaCountdownPosition = tmpNextMediaCountdownPosition == -1 ? null : APSMediaOverlayPosition.values()[tmpNextMediaCountdownPosition];
        countdownWidth = in.readString();
        countdownHeight = in.readString();
        countdownText = in.readString();
        countdownFont = in.readString();
        countdownSize = in.readString();
        countdownColor = in.readString();
        defaultSkipOffset = in.readInt();
        skipButtonBorderRadius = in.readInt();
        skipButtonText = in.readString();
        skipButtonTextColor = in.readString();
        skipButtonBorderColor = in.readString();
        skipButtonBackgroundColor = in.readString();
        skipButtonWidth = in.readString();
        skipButtonHeight = in.readString();
        skipButtonProgressCircleColor = in.readString();
        skipButtonProgressCircleTextColor = in.readString();
        skipButtonProgressCircleTrackColor = in.readString();
        int tmpSkipButtonProgressPosition = in.readInt();
        skipButtonProgressPosition = tmpSkipButtonProgressPosition == -1 ? null : APSSkipOverlayProgressPosition.values()[tmpSkipButtonProgressPosition];
        int tmpAdPodFallbackStrategy = in.readInt();
        adPodFallbackStrategy = tmpAdPodFallbackStrategy == -1 ? null : APSAdPodFallback.values()[tmpAdPodFallbackStrategy];
        defaultAdBreakPositions = in.createStringArrayList();
        defaultBannerAdBreakDuration = in.readInt();
        bannerMaxSizeWidth = in.readInt();
        bannerMaxSizeHeight = in.readInt();
        defaultIconHeightPercentage = in.readFloat();
        iconFadeInDuration = in.readFloat();
        bannerFadeInDuration = in.readFloat();
        showCountdown = in.readByte() != 0;
        stretchBannersToMaxSize = in.readByte() != 0;
        bannerSkipOffset = in.readInt();
        skipButtonPadding = in.readInt();
        int tmpBannerPosition = in.readInt();
        bannerPosition = tmpBannerPosition == -1 ? null : APSMediaOverlayPosition.values()[tmpBannerPosition];
        showBannerCloseButton = in.readByte() != 0;
        bannerCloseButtonImage = in.readParcelable(Bitmap.class.getClassLoader());
        bannerCloseButtonBackgroundColor = in.readString();
        bannerCloseButtonXColor = in.readString();
        bannerCloseButtonInitialAlpha = in.readFloat();
        bannerCloseButtonFinalAlpha = in.readFloat();
        bannerCloseButtonSize = in.readInt();
        bannerCloseButtonOffsetX = in.readInt();
        bannerCloseButtonOffsetY = in.readInt();
        bannerCloseButtonProgressColor = in.readString();
        bannerCloseButtonTrackColor = in.readString();
        allowMultipleAds = in.readByte() != 0;
        followWrappers = in.readByte() != 0;
        userAgent = in.readString();
        debugMode = in.readByte() != 0;
        isDynamicAdBreak = in.readByte() != 0;
    }



    /**
     * Writes the superclass part first, then this class's fields in the order the Parcel
     * constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(ads);
        dest.writeList(buffet);
        dest.writeTypedList(generatedUnits);
        // Null enums are written as -1, and others as their ordinal.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(adOffset);
        dest.writeSerializable(metadata);
        dest.writeInt(afterVideoAdTapped == null ? -1 : afterVideoAdTapped.ordinal());
        dest.writeInt(afterBannerTapped == null ? -1 : afterBannerTapped.ordinal());
        dest.writeStringList(preferredVideoMimeTypes);
        dest.writeInt(controlsDisplayForAds == null ? -1 : controlsDisplayForAds.ordinal());
        dest.writeSerializable(controlsParametersForAds);
        dest.writeInt(multipleAdsConflictsPolicy == null ? -1 : multipleAdsConflictsPolicy.ordinal());
        dest.writeInt(countdownPosition == null ? -1 : countdownPosition.ordinal());
        dest.writeInt(skipButtonPosition == null ? -1 : skipButtonPosition.ordinal());
        dest.writeInt(nextMediaCountdownPosition == null ? -1 : nextMediaCountdownPosition.ordinal());
        dest.writeString(countdownWidth);
        dest.writeString(countdownHeight);
        dest.writeString(countdownText);
        dest.writeString(countdownFont);
        dest.writeString(countdownSize);
        dest.writeString(countdownColor);
        dest.writeInt(defaultSkipOffset);
        dest.writeInt(skipButtonBorderRadius);
        dest.writeString(skipButtonText);
        dest.writeString(skipButtonTextColor);
        dest.writeString(skipButtonBorderColor);
        dest.writeString(skipButtonBackgroundColor);
        dest.writeString(skipButtonWidth);
        dest.writeString(skipButtonHeight);
        dest.writeString(skipButtonProgressCircleColor);
        dest.writeString(skipButtonProgressCircleTextColor);
        dest.writeString(skipButtonProgressCircleTrackColor);
        dest.writeInt(skipButtonProgressPosition == null ? -1 : skipButtonProgressPosition.ordinal());
        dest.writeInt(adPodFallbackStrategy == null ? -1 : adPodFallbackStrategy.ordinal());
        dest.writeStringList(defaultAdBreakPositions);
        dest.writeInt(defaultBannerAdBreakDuration);
        dest.writeInt(bannerMaxSizeWidth);
        dest.writeInt(bannerMaxSizeHeight);
        dest.writeFloat(defaultIconHeightPercentage);
        dest.writeFloat(iconFadeInDuration);
        dest.writeFloat(bannerFadeInDuration);
        dest.writeByte((byte) (showCountdown ? 1 : 0));
        dest.writeByte((byte) (stretchBannersToMaxSize ? 1 : 0));
        dest.writeInt(bannerSkipOffset);
        dest.writeInt(skipButtonPadding);
        dest.writeInt(bannerPosition != null ? bannerPosition.ordinal() : -1);
        dest.writeByte((byte) (showBannerCloseButton ? 1 : 0));
        // The close button bitmap is written as a Parcelable; a null bitmap reads back as null.
        dest.writeParcelable(bannerCloseButtonImage, flags);
        dest.writeString(bannerCloseButtonBackgroundColor);
        dest.writeString(bannerCloseButtonXColor);
        dest.writeFloat(bannerCloseButtonInitialAlpha);
        dest.writeFloat(bannerCloseButtonFinalAlpha);
        dest.writeInt(bannerCloseButtonSize);
        dest.writeInt(bannerCloseButtonOffsetX);
        dest.writeInt(bannerCloseButtonOffsetY);
        dest.writeString(bannerCloseButtonProgressColor);
        dest.writeString(bannerCloseButtonTrackColor);
        dest.writeByte((byte) (allowMultipleAds ? 1 : 0));
        dest.writeByte((byte) (followWrappers ? 1 : 0));
        dest.writeString(userAgent);
        dest.writeByte((byte) (debugMode ? 1 : 0));
        dest.writeByte((byte) (isDynamicAdBreak ? 1 : 0));
    }


    /**
     * Creator the platform uses to rebuild breaks from a parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<APSVastAdBreak> CREATOR = new Parcelable.Creator<APSVastAdBreak>() {

        public APSVastAdBreak createFromParcel(Parcel in) {
            return new APSVastAdBreak(in);
        }

        public APSVastAdBreak[] newArray(int size) {
            return new APSVastAdBreak[size];
        }
    };


    /**
     * 0 means no file descriptors are flagged among the contents.
     */
    @Override
    public int describeContents() {

        return 0;
    }


//utilities

    public static final String kAPSMetadataCurrentAdBreakIndex = "aps_vast_adbreak_index";
    /**
     * Metadata keys set by onTrigger for the ad index, the break offset and the ad total. The
     * index is one-based for units and zero-based for banners.
     */
    public static final String kAPSMetadataCurrentAdBreakOffset = "aps_vast_adbreak_offset";
    public static final String kAPSMetadataTotalAdBreakAds = "aps_vast_adbreak_total";

    /**
     * Values for aps_meta_type on pre-, mid- and postroll units; banners get overlays. instead.
     */
    public static final String APSVastPrerollUnit = "prerolls.";
    public static final String APSVastMidrollUnit = "midrolls.";
    public static final String APSVastPostrollUnit = "postrolls.";

    /**
     * Copies configuration from a template. sources, preferredVideoMimeTypes and
     * defaultAdBreakPositions get new lists. controlsParametersForAds and the close-button bitmap
     * are shared with the template. metadata, ads, buffet and isDynamicAdBreak are not copied.
     */
    public static APSVastAdBreak copyAdBreak(APSVastAdBreak defaultAdBreak) {
        APSVastAdBreak newAdBreak = new APSVastAdBreak();

        // The copy gets its own sources list, so adding sources to it, as generateAdBreaks does,
        // leaves the template's list unchanged. Inherited state such as trackingURLs and
        // repeatAfter is not copied, and neither is generatedUnits.
        newAdBreak.sources = new ArrayList<Object>();
        newAdBreak.sources.addAll(defaultAdBreak.sources);
        newAdBreak.type = defaultAdBreak.type;
        newAdBreak.adOffset = defaultAdBreak.adOffset;
        newAdBreak.afterVideoAdTapped = defaultAdBreak.afterVideoAdTapped;
        newAdBreak.afterBannerTapped = defaultAdBreak.afterBannerTapped;
        newAdBreak.preferredVideoMimeTypes = new ArrayList<>();

        if (defaultAdBreak.preferredVideoMimeTypes != null)
        {
            newAdBreak.preferredVideoMimeTypes.addAll(defaultAdBreak.preferredVideoMimeTypes);
        }

        newAdBreak.controlsDisplayForAds = defaultAdBreak.controlsDisplayForAds;
        // Shared, not copied: both breaks point at the same map until configureFromDictionary
        // replaces it.
        newAdBreak.controlsParametersForAds = defaultAdBreak.controlsParametersForAds;
        newAdBreak.multipleAdsConflictsPolicy = defaultAdBreak.multipleAdsConflictsPolicy;
        newAdBreak.countdownPosition = defaultAdBreak.countdownPosition;
        newAdBreak.skipButtonPosition = defaultAdBreak.skipButtonPosition;
        newAdBreak.nextMediaCountdownPosition = defaultAdBreak.nextMediaCountdownPosition;
        newAdBreak.countdownWidth = defaultAdBreak.countdownWidth;
        newAdBreak.countdownHeight = defaultAdBreak.countdownHeight;
        newAdBreak.countdownText = defaultAdBreak.countdownText;
        newAdBreak.countdownFont = defaultAdBreak.countdownFont;
        newAdBreak.countdownSize = defaultAdBreak.countdownSize;
        newAdBreak.countdownColor = defaultAdBreak.countdownColor;
        newAdBreak.defaultSkipOffset = defaultAdBreak.defaultSkipOffset;
        newAdBreak.skipButtonBorderRadius = defaultAdBreak.skipButtonBorderRadius;
        newAdBreak.skipButtonText = defaultAdBreak.skipButtonText;
        newAdBreak.skipButtonTextColor = defaultAdBreak.skipButtonTextColor;
        newAdBreak.skipButtonBorderColor = defaultAdBreak.skipButtonBorderColor;
        newAdBreak.skipButtonBackgroundColor = defaultAdBreak.skipButtonBackgroundColor;
        newAdBreak.skipButtonWidth = defaultAdBreak.skipButtonWidth;
        newAdBreak.skipButtonHeight = defaultAdBreak.skipButtonHeight;
        newAdBreak.skipButtonProgressCircleColor = defaultAdBreak.skipButtonProgressCircleColor;
        newAdBreak.skipButtonProgressCircleTextColor = defaultAdBreak.skipButtonProgressCircleTextColor;
        newAdBreak.skipButtonProgressCircleTrackColor = defaultAdBreak.skipButtonProgressCircleTrackColor;
        newAdBreak.skipButtonProgressPosition = defaultAdBreak.skipButtonProgressPosition;
        newAdBreak.adPodFallbackStrategy = defaultAdBreak.adPodFallbackStrategy;
        newAdBreak.defaultAdBreakPositions = new ArrayList<>();

        if (defaultAdBreak.defaultAdBreakPositions != null)
        {
            newAdBreak.defaultAdBreakPositions.addAll(defaultAdBreak.defaultAdBreakPositions);
        }

        newAdBreak.defaultBannerAdBreakDuration = defaultAdBreak.defaultBannerAdBreakDuration;
        newAdBreak.bannerMaxSizeWidth = defaultAdBreak.bannerMaxSizeWidth;
        newAdBreak.bannerMaxSizeHeight = defaultAdBreak.bannerMaxSizeHeight;
        newAdBreak.defaultIconHeightPercentage = defaultAdBreak.defaultIconHeightPercentage;
        newAdBreak.iconFadeInDuration = defaultAdBreak.iconFadeInDuration;
        newAdBreak.bannerFadeInDuration = defaultAdBreak.bannerFadeInDuration;
        newAdBreak.showCountdown = defaultAdBreak.showCountdown;
        newAdBreak.stretchBannersToMaxSize = defaultAdBreak.stretchBannersToMaxSize;
        newAdBreak.bannerSkipOffset = defaultAdBreak.bannerSkipOffset;
        newAdBreak.skipButtonPadding = defaultAdBreak.skipButtonPadding;
        newAdBreak.bannerPosition = defaultAdBreak.bannerPosition;
        newAdBreak.showBannerCloseButton = defaultAdBreak.showBannerCloseButton;
        newAdBreak.bannerCloseButtonImage = defaultAdBreak.bannerCloseButtonImage;
        newAdBreak.bannerCloseButtonBackgroundColor = defaultAdBreak.bannerCloseButtonBackgroundColor;
        newAdBreak.bannerCloseButtonXColor = defaultAdBreak.bannerCloseButtonXColor;
        newAdBreak.bannerCloseButtonInitialAlpha = defaultAdBreak.bannerCloseButtonInitialAlpha;
        newAdBreak.bannerCloseButtonFinalAlpha = defaultAdBreak.bannerCloseButtonFinalAlpha;
        newAdBreak.bannerCloseButtonSize = defaultAdBreak.bannerCloseButtonSize;
        newAdBreak.bannerCloseButtonOffsetX = defaultAdBreak.bannerCloseButtonOffsetX;
        newAdBreak.bannerCloseButtonOffsetY = defaultAdBreak.bannerCloseButtonOffsetY;
        newAdBreak.bannerCloseButtonProgressColor = defaultAdBreak.bannerCloseButtonProgressColor;
        newAdBreak.bannerCloseButtonTrackColor = defaultAdBreak.bannerCloseButtonTrackColor;
        newAdBreak.followWrappers = defaultAdBreak.followWrappers;
        newAdBreak.allowMultipleAds = defaultAdBreak.allowMultipleAds;
        newAdBreak.userAgent = defaultAdBreak.userAgent;
        newAdBreak.debugMode = defaultAdBreak.debugMode;


        return newAdBreak;
    }

    /**
     * Creates one break per dictionary; each starts as a copy of the template and is then
     * overridden by its dictionary. Every break gets the template's sources followed by the
     * dictionary's urls and the given type. allowMultipleAds and followWrappers are forced to
     * true.
     */
    public static ArrayList<APSVastAdBreak> generateAdBreaks(ArrayList<LinkedTreeMap<String, Object>> adBreakDictionariesArray, APSVASTConfigurationOptions type, APSVastAdBreak defaultAdBreak) {
        ArrayList<APSVastAdBreak> adBreaks = new ArrayList<APSVastAdBreak>();

        for (LinkedTreeMap<String, Object> adBreakDictionary : adBreakDictionariesArray) {
            APSVastAdBreak adBreak = APSVastAdBreak.copyAdBreak(defaultAdBreak);

            if (adBreakDictionary.get("metadata") != null) {
                // metadata is copied into a new HashMap, so the break does not share it with the
                // dictionary.
                adBreak.metadata = new HashMap<String, Object>((LinkedTreeMap)adBreakDictionary.get("metadata"));
            }

            // urls is required; its entries are appended after any sources the template already
            // had.
            adBreak.sources.addAll(((ArrayList<String>)adBreakDictionary.get("urls")));
            adBreak.type = type;
            // Only midroll and nonlinear breaks read offset, and a missing offset marks the break
            // dynamic. Pre- and postroll breaks keep the template's adOffset.
            if (type != APSVASTConfigurationOptions.APSVASTPreContent && type != APSVASTConfigurationOptions.APSVASTPostContent) {
                String offset = (String)adBreakDictionary.get("offset");
                adBreak.isDynamicAdBreak = offset == null;
                adBreak.adOffset = offset;
            }
            // Set before configureFromDictionary, which reads no key for either field, so no
            // dictionary can turn them off.
            adBreak.allowMultipleAds = true;
            adBreak.followWrappers = true;

            // Its boolean result is not used, since it is always true.
            adBreak.configureFromDictionary(adBreakDictionary);

            adBreaks.add(adBreak);
        }

        return adBreaks;
    }

    /**
     * Expands an ad breaks dictionary into breaks, one batch per recognized key, in the
     * dictionary's iteration order. Each value must be a list of break dictionaries; unknown keys
     * are ignored.
     */
    public static ArrayList<APSVastAdBreak> parseAdBreaksDictionary(LinkedTreeMap<String, Object> adBreaksDict, APSVastAdBreak defaultAdBreak) {
        ArrayList<APSVastAdBreak> adBreaks = new ArrayList<APSVastAdBreak>();

        for (Map.Entry<String, Object> entry : adBreaksDict.entrySet()) {
            String breakType = entry.getKey();

            switch (breakType) {
                case PRECONTENT : {
                    adBreaks.addAll(APSVastAdBreak.generateAdBreaks((ArrayList<LinkedTreeMap<String, Object>>) entry.getValue(), APSVastAdBreak.APSVASTConfigurationOptions.APSVASTPreContent, defaultAdBreak));
                } break;
                case MIDCONTENT : {
                    adBreaks.addAll(APSVastAdBreak.generateAdBreaks((ArrayList<LinkedTreeMap<String, Object>>) entry.getValue(), APSVastAdBreak.APSVASTConfigurationOptions.APSVASTMidContent, defaultAdBreak));
                } break;
                case POSTCONTENT : {
                    adBreaks.addAll(APSVastAdBreak.generateAdBreaks((ArrayList<LinkedTreeMap<String, Object>>) entry.getValue(), APSVastAdBreak.APSVASTConfigurationOptions.APSVASTPostContent,defaultAdBreak));
                } break;
                case NONLINEARS : {
                    adBreaks.addAll(APSVastAdBreak.generateAdBreaks((ArrayList<LinkedTreeMap<String, Object>>) entry.getValue(), APSVastAdBreak.APSVASTConfigurationOptions.APSVASTNonLinear, defaultAdBreak));
                } break;

            }
        }

        return adBreaks;
    }

}
