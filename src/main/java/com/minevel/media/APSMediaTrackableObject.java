package com.minevel.media;

import java.util.ArrayList;
import java.util.HashMap;

/** Anything that carries tracking pixels, keyed by event name (impression, launch, finish, error, VAST events...). */
public class APSMediaTrackableObject {
    public HashMap<String, ArrayList<String>> trackingURLs = new HashMap<String, ArrayList<String>>();
}
