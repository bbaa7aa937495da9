package com.minevel.vast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/** VAST Linear: a video ad with its media files, clicks, tracking events and icons. */
public class APSVASTLinearNode extends APSVASTXMLNode {
    /** MediaFiles/MediaFile, or null without MediaFiles. */
    public ArrayList<APSVASTXMLNode> mediaFiles() {
        APSVASTXMLNode mediaFiles = firstChildNamed("MediaFiles");
        return mediaFiles == null ? null : mediaFiles.childrenNamed("MediaFile");
    }

    public String clickThrough() {
        APSVASTXMLNode clicks = firstChildNamed("VideoClicks");
        return clicks == null ? null : clicks.childValue("ClickThrough");
    }

    public ArrayList<String> clickTrackingURLs() {
        APSVASTXMLNode clicks = firstChildNamed("VideoClicks");
        return clicks == null ? null : clicks.urlsForChildrenNamed("ClickTracking");
    }

    /** Icons/Icon grouped by their program attribute, in document order. */
    public HashMap<String, ArrayList<APSVASTIconNode>> icons() {
        HashMap<String, ArrayList<APSVASTIconNode>> icons = new LinkedHashMap<String, ArrayList<APSVASTIconNode>>();
        APSVASTXMLNode iconsNode = firstChildNamed("Icons");
        if (iconsNode != null) {
            for (APSVASTXMLNode icon : iconsNode.childrenNamed("Icon")) {
                String program = icon.attributes.containsKey("program") ? icon.attributes.get("program") : "";
                if (!icons.containsKey(program)) {
                    icons.put(program, new ArrayList<APSVASTIconNode>());
                }
                icons.get(program).add((APSVASTIconNode) icon);
            }
        }
        return icons;
    }

    /** TrackingEvents/Tracking URLs keyed by their VAST event name (start, firstQuartile, skip, ...). */
    public HashMap<String, ArrayList<String>> trackingURLsByType() {
        HashMap<String, ArrayList<String>> tracking = new HashMap<String, ArrayList<String>>();
        addTracking(this, tracking);
        return tracking;
    }
}
