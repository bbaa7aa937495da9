package sk.branovan.tv.interfaces;

import io.telepat.sdk.models.TelepatBaseModel;

import java.util.List;

import sk.branovan.tv.models.PointsSystem;

/**
 * Settings listener
 */

public interface SettingsListener {


    /**
     * Invoked the settings object has been subscribed and is available
     * @param settings
     */
    void onSubscribeComplete(List<TelepatBaseModel> settings);

    /**
     * Invoked one the subscription fails
     * @param errorCode
     */
    void onSubscribeError(Integer errorCode);

    /**
     * Invoked when a settings object is added
     *
     * @param settings
     */
    void onSettingAdded(PointsSystem settings);

    /**
     * Invoked when a settings object is updated
     *
     * @param settings
     */
    void onSettingUpdated(PointsSystem settings);

}
