package sk.branovan.tv.models;

import com.google.gson.annotations.SerializedName;

import io.telepat.sdk.models.TelepatBaseModel;

/**
 * Base of the app's Telepat models. Adds the server's creation time; getId() and the change
 * monitor the setters fire come from TelepatBaseModel.
 */
public class BaseModel extends TelepatBaseModel {
    /**
     * Creation time in epoch seconds, 0 when unknown.
     */
    @SerializedName("created")
    protected long dateCreated;

    public long getDateCreated() {
        return dateCreated;
    }

    /**
     * Two models are equal when they have the same id (QuizzesManager and the adapters match
     * objects from different events through equals).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass() || getId() == null) return false;
        return getId().equals(((BaseModel) o).getId());
    }

    @Override
    public int hashCode() {
        return getId() != null ? getId().hashCode() : super.hashCode();
    }
}
