package com.minevel.vast;

/** VAST MediaFile: MIME type and URL of one encoding of a linear ad. */
public class APSVASTMediaFileNode extends APSVASTXMLNode {
    public String type() {
        return attributes.get("type");
    }

    public String url() {
        return value;
    }
}
