package sk.branovan.tv.interfaces;

/**
 * Marks an {@link io.telepat.sdk.models.TelepatBaseModel} or other model with a type
 * used to differentiate with RecyclerView ViewHolders
 */

public interface ViewType {
    /**
     * Get the type of the model
     * @return
     */
    int getViewType();
}
