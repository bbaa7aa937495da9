/*
 * Reports how a content fetch ended: either the parsed wall items or the Retrofit error.
 */
package sk.branovan.tv.api.interfaces;

import java.util.List;

import retrofit.RetrofitError;

import sk.branovan.tv.api.models.BranovanWallItem;

public interface RetrieverCallback {
    void onSuccess(List<BranovanWallItem> content);

    void onFailure(RetrofitError error);
}
