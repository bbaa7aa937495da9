package com.minevel.vast;

/** VAST Creative: a Linear or NonLinearAds (companions are not used). */
public class APSVASTCreativeNode extends APSVASTXMLNode {
    public APSVASTLinearNode getLinear() {
        return (APSVASTLinearNode) firstChildNamed("Linear");
    }

    public APSVASTNonLinearAdsNode getNonlinearAds() {
        return (APSVASTNonLinearAdsNode) firstChildNamed("NonLinearAds");
    }
}
