// Stand-in for the Telepat SDK and its server (io.telepat.sdk): in-process, no network.
package io.telepat.sdk.models;

/**
 * Events of a channel, delivered on the main thread. onObjectCreateSuccess is never fired: the
 * stand-in announces created objects through onObjectAdded, the creator's device included.
 */
public interface OnChannelEventListener {
    void onObjectAdded(TelepatBaseModel object);

    void onObjectCreateSuccess(TelepatBaseModel object);

    void onObjectRemoved(TelepatBaseModel object, String objectId);

    void onObjectModified(TelepatBaseModel object, String propertyName, String newValue);

    void onError(Integer statusCode, String message);

    void onSubscribeComplete();
}
