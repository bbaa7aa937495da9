package com.minevel.vast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** The VAST root (or VAST 1 VideoAdServingTemplate): its Ad children, as a pod and a buffet. */
public class APSVASTRootNode extends APSVASTXMLNode {
    /** What the pod is when no Ad carries a sequence: all ads, the first one, or none. */
    public enum APSAdPodFallback {
        APSAdPodFallbackSelectAll,
        APSAdPodFallbackSelectFirst,
        APSAdPodFallbackDrop
    }

    /** All Ad children: the sequenced ones in sequence order first (callers keep this order), then the rest. */
    public ArrayList<Object> allAds() {
        ArrayList<Object> ads = sequencedAds();
        for (APSVASTXMLNode ad : childrenNamed("Ad")) {
            if (sequence(ad) == null) {
                ads.add(ad);
            }
        }
        return ads;
    }

    /** The pod: ads with a numeric sequence attribute, in sequence order; else the fallback. */
    public ArrayList<Object> getAdsWithFallback(APSAdPodFallback fallback) {
        ArrayList<Object> pod = sequencedAds();
        if (!pod.isEmpty()) {
            return pod;
        }
        ArrayList<Object> ads = allAds();
        if (fallback == APSAdPodFallback.APSAdPodFallbackSelectAll) {
            return ads;
        }
        if (fallback == APSAdPodFallback.APSAdPodFallbackSelectFirst && !ads.isEmpty()) {
            return new ArrayList<Object>(ads.subList(0, 1));
        }
        return new ArrayList<Object>();
    }

    private ArrayList<Object> sequencedAds() {
        ArrayList<APSVASTXMLNode> pod = new ArrayList<APSVASTXMLNode>();
        for (APSVASTXMLNode ad : childrenNamed("Ad")) {
            if (sequence(ad) != null) {
                pod.add(ad);
            }
        }
        Collections.sort(pod, new Comparator<APSVASTXMLNode>() {
            @Override
            public int compare(APSVASTXMLNode a, APSVASTXMLNode b) {
                return sequence(a).compareTo(sequence(b));
            }
        });
        return new ArrayList<Object>(pod);
    }

    private static Integer sequence(APSVASTXMLNode ad) {
        try {
            return Integer.valueOf(ad.attributes.get("sequence").trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
