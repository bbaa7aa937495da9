/*
 * Sorts one NonLinear banner by resource kind and reads that resource, its click target, its click
 * tracking and its tracking events. resourceType lets nonLinearsByType group banners and drop
 * those of an unknown kind. The tracking lookup walks up to the parent NonLinearAds node.
 */
package com.minevel.vast;

import java.util.ArrayList;
import java.util.HashMap;

/** VAST NonLinear: one banner, as an HTML, iframe, script or image resource. */
public class APSVASTNonLinearNode extends APSVASTXMLNode {
    /**
     * Checks run in a fixed order: HTMLResource, then IFrameResource, then StaticResource's
     * creativeType. "application/javascript" gives "script", "image/png" gives "image", and
     * "text/css" or a missing creativeType gives null.
     */
    String resourceType() {
        if (firstChildNamed("HTMLResource") != null) {
            return "html";
        }
        if (firstChildNamed("IFrameResource") != null) {
            return "iframe";
        }
        APSVASTXMLNode resource = firstChildNamed("StaticResource");
        String creativeType = resource == null ? null : resource.attributes.get("creativeType");
        if (creativeType == null) {
            return null;
        }
        creativeType = creativeType.toLowerCase();
        if (creativeType.endsWith("javascript")) {
            return "script";
        }
        return creativeType.startsWith("image/") ? "image" : null;
    }

    /**
     * Both this and scriptResource read StaticResource; resourceType tells which one applies.
     */
    public String imageResource() {
        return childValue("StaticResource");
    }

    public String scriptResource() {
        return childValue("StaticResource");
    }

    public String htmlResource() {
        return childValue("HTMLResource");
    }

    public String iframeResource() {
        return childValue("IFrameResource");
    }

    public String clickThrough() {
        return childValue("NonLinearClickThrough");
    }

    public ArrayList<String> clickTrackingURLs() {
        return urlsForChildrenNamed("NonLinearClickTracking");
    }

    /** Tracking of this banner: its own TrackingEvents plus those of its NonLinearAds. */
    public HashMap<String, ArrayList<String>> trackingURLsByType() {
        HashMap<String, ArrayList<String>> tracking = new HashMap<String, ArrayList<String>>();
        addTracking(this, tracking);
        // parent is the NonLinearAds node set by addChild, so shared tracking is added after the
        // banner's own URLs under each event name.
        addTracking(parent, tracking);
        return tracking;
    }
}
