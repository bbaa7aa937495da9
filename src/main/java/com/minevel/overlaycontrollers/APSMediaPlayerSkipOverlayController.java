package com.minevel.overlaycontrollers;

/**
 * Controller of the "com.minevel.mp.overlays.skip" overlay. Only its enum is part of this
 * library: the player that draws the skip button reads it from the overlay's parameters.
 */
public class APSMediaPlayerSkipOverlayController {
    /** Where the countdown circle sits on the skip button. */
    public enum APSSkipOverlayProgressPosition {
        kAPSSkipOverlayProgressPositionLeft,
        kAPSSkipOverlayProgressPositionRight,
        kAPSSkipOverlayProgressPositionHidden
    }
}
