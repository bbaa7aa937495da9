package sk.branovan.tv.models;

import android.view.View;

/**
 * Navigation Drawer Item model
 */
public class NavigationDrawerItemModel {
    /**
     * hasNumberLabel is set by the five-argument constructor or setNumberLabel, and hasDivider
     * only by setHasDivider. Both default to false.
     */
    private boolean hasNumberLabel;
    private boolean hasDivider;

    private String itemId;
    private String itemTitle;
    private int itemResourceId;
    private String itemLogo;
    /**
     * No constructor sets the colour ids, so they stay 0 until their setters are called.
     */
    private int itemSelectedBackgroundColorId;
    private int itemBackgroundColorId;

    /**
     * This is null until setOnClickListener is called, so callers of getOnClickListener must
     * handle null.
     */
    private View.OnClickListener onClickListener;

    /**
     * default constructor
     */
    public NavigationDrawerItemModel() {
    }

    /**
     * Constructor taking most attributes as param
     *
     * @param navItemId id of the Navigation Drawer item
     * @param navItemTitle
     * @param navItemResourceId
     * @param navItemLogo
     */
    public NavigationDrawerItemModel(String navItemId, String navItemTitle, int navItemResourceId, String navItemLogo) {
        // This constructor leaves both flags false, both colour ids 0 and the click listener null.
        itemId = navItemId;
        itemTitle = navItemTitle;
        itemResourceId = navItemResourceId;
        itemLogo = navItemLogo;
    }

    /**
     * Constructor taking most attributes as param, incl. number label
     * info
     *
     * @param hasNumberLabel
     * @param navItemId id of the Navigation Drawer item
     * @param navItemTitle
     * @param navItemResourceId
     * @param navItemLogo
     */
    public NavigationDrawerItemModel(boolean hasNumberLabel, String navItemId, String navItemTitle, int navItemResourceId, String navItemLogo) {
        // It matches the four-argument constructor and also sets the number-label flag.
        this.hasNumberLabel = hasNumberLabel;
        itemId = navItemId;
        itemTitle = navItemTitle;
        itemResourceId = navItemResourceId;
        itemLogo = navItemLogo;
    }

    /**
     * Set Navigation Drawer Item Title
     *
     * @param itemTitle
     */
    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    /**
     * Get Navigation Drawer Item Title
     *
     * @return
     */
    public String getItemTitle() {
        return itemTitle;
    }

    /**
     * Set Resource ID of the Navigation Drawer Item
     *
     * @param itemResourceId
     */
    public void setItemResourceId(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    /**
     * Get Resource ID of the Navigation Drawer Item
     *
     * @return
     */
    public int getItemResourceId() {
        return itemResourceId;
    }

    /**
     * Set Navigation Drawer Item Logo
     *
     * @param itemLogo
     */
    public void setItemLogo(String itemLogo) {
        this.itemLogo = itemLogo;
    }

    /**
     * Get Navigation Drawer Item Logo
     *
     * @return
     */
    public String getItemLogo() {
        return itemLogo;
    }

    /**
     * Set Navigation Drawer Item Background Color ID
     *
     * @param itemBackgroundColorId
     */
    public void setItemBackgroundColorId(int itemBackgroundColorId) {
        this.itemBackgroundColorId = itemBackgroundColorId;
    }

    /**
     * Get Navigation Drawer Item Background Color ID
     *
     * @return
     */
    public int getItemBackgroundColorId() {
        return itemBackgroundColorId;
    }

    /**
     * Set Navigation Drawer Item Selected Background Color ID
     *
     * @param itemSelectedBackgroundColorId
     */
    public void setItemSelectedBackgroundColorId(int itemSelectedBackgroundColorId) {
        this.itemSelectedBackgroundColorId = itemSelectedBackgroundColorId;
    }

    /**
     * Get Navigation Drawer Item Selected Background Color ID
     *
     * @return
     */
    public int getItemSelectedBackgroundColorId() {
        return itemSelectedBackgroundColorId;
    }

    /**
     * Set Has Divider info
     *
     * @param hasDivider
     */
    public void setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;

    }

    /**
     * Get Has Divider info
     *
     * @return
     */
    public boolean hasDivider() {
        // Returns the flag written by setHasDivider.
        return hasDivider;
    }

    /**
     * Set the navigation drawer item click listener
     *
     * @param onClickListener
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Get the navigation drawer item click listener
     *
     * @return
     */
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Gets the id of the item.
     *
     * @return itemId the id of the item
     */
    public String getId() {
        // Returns itemId, the same value the constructors and setId write.
        return itemId;
    }

    /**
     * Sets the id of the item
     *
     * @param itemId the id of the item
     */
    public void setId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Returns if the item has a number label
     *
     * @return true if the number has label, otherwise false
     */
    public boolean hasNumberLabel() {
        return hasNumberLabel;
    }

    /**
     * Sets if the item has a number label
     *
     * @param hasNumberLabel true if the item has a number label, otherwise false
     */
    public void setNumberLabel(boolean hasNumberLabel) {
        this.hasNumberLabel = hasNumberLabel;
    }
}
