/*
 * Declares an asynchronous Retrofit GET on /content, paged by offset and limit and filtered by
 * show, that passes the wall items to a callback.
 */
package sk.branovan.tv.api.interfaces;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

import sk.branovan.tv.api.models.BranovanWallItem;

public interface ItemInterface {

    @GET("/content")
    void getItems(
            @Query("offset") String offset,
            @Query("limit") String limit,
            @Query("show") String showId,
            Callback<List<BranovanWallItem>> callback);
}
