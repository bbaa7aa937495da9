package com.minevel.vast;

import java.util.ArrayList;

/** VAST InLine: the ad itself. Wrapper tracking merged in by aggregateWithWrapper is part of it. */
public class APSVASTInLineNode extends APSVASTXMLNode {
    public int sourceIndex;
    public String sourceUrl;
    public String adId;

    public APSVASTInLineNode() {
    }

    public ArrayList<APSVASTXMLNode> creatives() {
        return creativeNodes();
    }

    public ArrayList<String> impressionURLs() {
        return urlsForChildrenNamed("Impression");
    }

    /** Error URLs with [ERROR_CODE] filled in; null when there are none. */
    public ArrayList<String> errorURLsWithCode(int code) {
        ArrayList<String> urls = urlsForChildrenNamed("Error");
        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                urls.set(i, urls.get(i).replace("[ERROR_CODE]", String.valueOf(code)));
            }
        }
        return urls;
    }

    /**
     * Merges a wrapper's Impression and Error URLs, its Linear tracking and click tracking, and its
     * NonLinearAds tracking and click tracking into this ad and each of its creatives.
     */
    public void aggregateWithWrapper(APSVASTWrapperNode wrapper) {
        children.addAll(wrapper.childrenNamed("Impression"));
        children.addAll(wrapper.childrenNamed("Error"));
        for (APSVASTXMLNode wrapperCreative : wrapper.creativeNodes()) {
            APSVASTLinearNode wrapperLinear = ((APSVASTCreativeNode) wrapperCreative).getLinear();
            APSVASTNonLinearAdsNode wrapperNonLinears = ((APSVASTCreativeNode) wrapperCreative).getNonlinearAds();
            for (APSVASTXMLNode creative : creatives()) {
                APSVASTLinearNode linear = ((APSVASTCreativeNode) creative).getLinear();
                if (linear != null && wrapperLinear != null) {
                    linear.adoptFrom(wrapperLinear, "TrackingEvents", "Tracking");
                    linear.adoptFrom(wrapperLinear, "VideoClicks", "ClickTracking");
                }
                APSVASTNonLinearAdsNode nonLinears = ((APSVASTCreativeNode) creative).getNonlinearAds();
                if (nonLinears != null && wrapperNonLinears != null) {
                    nonLinears.adoptFrom(wrapperNonLinears, "TrackingEvents", "Tracking");
                    for (APSVASTXMLNode nonLinear : nonLinears.childrenNamed("NonLinear")) {
                        for (APSVASTXMLNode wrapperNonLinear : wrapperNonLinears.childrenNamed("NonLinear")) {
                            nonLinear.children.addAll(wrapperNonLinear.childrenNamed("NonLinearClickTracking"));
                        }
                    }
                }
            }
        }
    }
}
