package com.minevel.vast;

/** VAST Ad: holds an InLine or a Wrapper. */
public class APSVASTAdNode extends APSVASTXMLNode {
    public APSVASTInLineNode getInline() {
        return (APSVASTInLineNode) firstChildNamed("InLine");
    }

    public APSVASTWrapperNode getWrapper() {
        return (APSVASTWrapperNode) firstChildNamed("Wrapper");
    }
}
