/*
 * Reads an Icon's image, click-through target, click tracking and view tracking from its child
 * nodes, and returns null where a part is missing.
 */
package com.minevel.vast;

import java.util.ArrayList;

/** VAST Icon: an industry icon (e.g. AdChoices) shown over a linear ad. */
public class APSVASTIconNode extends APSVASTXMLNode {
    public String staticResource() {
        return childValue("StaticResource");
    }

    public String clickThrough() {
        // Click data sits inside IconClicks; without that child, both click methods return null.
        APSVASTXMLNode clicks = firstChildNamed("IconClicks");
        return clicks == null ? null : clicks.childValue("IconClickThrough");
    }

    public ArrayList<String> clickTrackingURLs() {
        APSVASTXMLNode clicks = firstChildNamed("IconClicks");
        return clicks == null ? null : clicks.urlsForChildrenNamed("IconClickTracking");
    }

    public ArrayList<String> viewTrackingURLs() {
        return urlsForChildrenNamed("IconViewTracking");
    }
}
