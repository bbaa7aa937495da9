package com.minevel.vast;

import java.util.ArrayList;
import java.util.HashMap;

/** VAST NonLinearAds: banner creatives shown over the content, with shared tracking events. */
public class APSVASTNonLinearAdsNode extends APSVASTXMLNode {
    /** NonLinear children keyed "html", "iframe", "script" or "image" by their resource. */
    public HashMap<String, ArrayList<APSVASTNonLinearNode>> nonLinearsByType() {
        HashMap<String, ArrayList<APSVASTNonLinearNode>> byType = new HashMap<String, ArrayList<APSVASTNonLinearNode>>();
        for (APSVASTXMLNode child : childrenNamed("NonLinear")) {
            APSVASTNonLinearNode nonLinear = (APSVASTNonLinearNode) child;
            String type = nonLinear.resourceType();
            if (type != null) {
                if (!byType.containsKey(type)) {
                    byType.put(type, new ArrayList<APSVASTNonLinearNode>());
                }
                byType.get(type).add(nonLinear);
            }
        }
        return byType;
    }
}
