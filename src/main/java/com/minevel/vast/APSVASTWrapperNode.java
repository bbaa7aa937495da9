package com.minevel.vast;

/** VAST Wrapper: points to the next VAST document and carries tracking for the ads found there. */
public class APSVASTWrapperNode extends APSVASTXMLNode {
    public String nextURL() {
        return childValue("VASTAdTagURI");
    }
}
