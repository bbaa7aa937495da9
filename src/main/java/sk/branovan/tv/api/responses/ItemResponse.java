/*
 * Holds a list of wall items in the public content field.
 */
package sk.branovan.tv.api.responses;

import java.util.ArrayList;

import sk.branovan.tv.api.models.BranovanWallItem;

public class ItemResponse {
    public ArrayList<BranovanWallItem> content;
}
