package com.minevel.vast;

import org.jdom2.Attribute;
import org.jdom2.Element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * A node of a VAST/VMAP document, built from a JDOM2 element. Element names are local names
 * (prefixes such as vmap: are dropped). Known VAST elements become their typed subclass.
 */
public class APSVASTXMLNode implements Serializable {
    public String name;
    public HashMap<String, String> attributes = new HashMap<String, String>();
    public String value = "";
    protected ArrayList<APSVASTXMLNode> children = new ArrayList<APSVASTXMLNode>();
    protected APSVASTXMLNode parent;

    static APSVASTXMLNode nodeForName(String name) {
        switch (name) {
            case "Ad": return new APSVASTAdNode();
            case "InLine": return new APSVASTInLineNode();
            case "Wrapper": return new APSVASTWrapperNode();
            case "Creative": return new APSVASTCreativeNode();
            case "Linear": return new APSVASTLinearNode();
            case "MediaFile": return new APSVASTMediaFileNode();
            case "Icon": return new APSVASTIconNode();
            case "NonLinearAds": return new APSVASTNonLinearAdsNode();
            case "NonLinear": return new APSVASTNonLinearNode();
            default: return new APSVASTXMLNode();
        }
    }

    public void initWithElement(Element element) {
        name = element.getName();
        for (Attribute attribute : element.getAttributes()) {
            attributes.put(attribute.getName(), attribute.getValue());
        }
        value = element.getTextTrim();
        for (Element childElement : element.getChildren()) {
            APSVASTXMLNode child = nodeForName(childElement.getName());
            child.initWithElement(childElement);
            addChild(child);
        }
    }

    /** Takes over the name, attributes, text and children of node (a null node leaves this empty). */
    public void initWithNode(APSVASTXMLNode node) {
        if (node == null) {
            return;
        }
        name = node.name;
        attributes = new HashMap<String, String>(node.attributes);
        value = node.value;
        for (APSVASTXMLNode child : node.children) {
            addChild(child);
        }
    }

    protected void addChild(APSVASTXMLNode child) {
        children.add(child);
        child.parent = this;
    }

    public APSVASTXMLNode firstChildNamed(String childName) {
        for (APSVASTXMLNode child : children) {
            if (childName.equals(child.name)) {
                return child;
            }
        }
        return null;
    }

    public ArrayList<APSVASTXMLNode> childrenNamed(String childName) {
        ArrayList<APSVASTXMLNode> result = new ArrayList<APSVASTXMLNode>();
        for (APSVASTXMLNode child : children) {
            if (childName.equals(child.name)) {
                result.add(child);
            }
        }
        return result;
    }

    public Collection<String> childrenNames() {
        ArrayList<String> names = new ArrayList<String>();
        for (APSVASTXMLNode child : children) {
            names.add(child.name);
        }
        return names;
    }

    /** The non-empty texts of the children named childName; null when there are none. */
    public ArrayList<String> urlsForChildrenNamed(String childName) {
        ArrayList<String> urls = new ArrayList<String>();
        for (APSVASTXMLNode child : childrenNamed(childName)) {
            if (child.value != null && child.value.length() > 0) {
                urls.add(child.value);
            }
        }
        return urls.isEmpty() ? null : urls;
    }

    /** The child named childName, created (empty) when missing. */
    protected APSVASTXMLNode childOrCreate(String childName) {
        APSVASTXMLNode child = firstChildNamed(childName);
        if (child == null) {
            child = nodeForName(childName);
            child.name = childName;
            addChild(child);
        }
        return child;
    }

    /** Adds the item children of from's group child to this node's group child (nodes are shared). */
    protected void adoptFrom(APSVASTXMLNode from, String group, String item) {
        APSVASTXMLNode source = from == null ? null : from.firstChildNamed(group);
        if (source != null && !source.childrenNamed(item).isEmpty()) {
            childOrCreate(group).children.addAll(source.childrenNamed(item));
        }
    }

    /** Creatives/Creative children (InLine and Wrapper). */
    protected ArrayList<APSVASTXMLNode> creativeNodes() {
        APSVASTXMLNode creatives = firstChildNamed("Creatives");
        return creatives == null ? new ArrayList<APSVASTXMLNode>() : creatives.childrenNamed("Creative");
    }

    /** Text of the first child named childName, or null. */
    protected String childValue(String childName) {
        APSVASTXMLNode child = firstChildNamed(childName);
        return child == null || child.value.length() == 0 ? null : child.value;
    }

    /** Tracking URLs by event name from a TrackingEvents child of node, added into map. */
    protected static void addTracking(APSVASTXMLNode node, HashMap<String, ArrayList<String>> map) {
        APSVASTXMLNode trackingEvents = node == null ? null : node.firstChildNamed("TrackingEvents");
        if (trackingEvents == null) {
            return;
        }
        for (APSVASTXMLNode tracking : trackingEvents.childrenNamed("Tracking")) {
            String event = tracking.attributes.get("event");
            if (event != null && tracking.value.length() > 0) {
                ArrayList<String> urls = map.get(event);
                if (urls == null) {
                    urls = new ArrayList<String>();
                    map.put(event, urls);
                }
                urls.add(tracking.value);
            }
        }
    }

    /** "HH:MM:SS" or "HH:MM:SS.mmm" in the named attribute, in whole seconds; -1 for anything else. */
    public int durationFromAttributeNamed(String attributeName) {
        return durationFromString(attributes.get(attributeName));
    }

    /** The node's text read as "HH:MM:SS[.mmm]", in whole seconds; -1 if it is not one. */
    public int duration() {
        return durationFromString(value);
    }

    static int durationFromString(String text) {
        if (text == null || !text.trim().matches("\\d+:\\d{1,2}:\\d{1,2}(\\.\\d+)?")) {
            return -1;
        }
        String[] parts = text.trim().split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                + (int) Math.floor(Double.parseDouble(parts[2]));
    }
}
