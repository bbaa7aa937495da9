/*
 * Fetches one page of wall items for a list of show ids through a Retrofit REST client and passes
 * the list or the error to a RetrieverCallback. The offset is set only in the constructors, so a
 * given retriever always requests the same page.
 */
package sk.branovan.tv.api;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sk.branovan.tv.api.interceptors.BranovanRequestInterceptor;
import sk.branovan.tv.api.interfaces.ItemInterface;
import sk.branovan.tv.api.interfaces.RetrieverCallback;
import sk.branovan.tv.api.models.BranovanWallItem;
import sk.branovan.tv.utils.Utils;

public class BranovanNewsRetriever {
    private int offset;
    private List<Long> showIds;

    public BranovanNewsRetriever(List<Long> showIds) {
        this.showIds = showIds;
        offset = 0;
    }

    public BranovanNewsRetriever(List<Long> showIds, int offset) {
        this.showIds = showIds;
        this.offset = offset;
    }

    public void initiateRetrieval(final RetrieverCallback callback){
        // The default page size is ten items, passed as a string like the offset.
        initiateRetrieval(callback, "10");
    }

    public void initiateRetrieval(final RetrieverCallback callback, String size) {
        // A new adapter and client are built on each call; the branovan.news.endpoint system
        // property overrides the built-in default endpoint.
        BranovanRequestInterceptor customInterceptor = new BranovanRequestInterceptor();

        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("branovan.news.endpoint", "http://tv.example/json/minevel/"))
                .setRequestInterceptor(customInterceptor);
        RestAdapter restAdapter = builder.build();
        // FULL logging writes whole requests and responses to the log.
        restAdapter.setLogLevel(RestAdapter.LogLevel.FULL);
        ItemInterface itemsApiClient = restAdapter.create(ItemInterface.class);

        // Asynchronous call whose callbacks forward Retrofit's list or error unchanged.
        itemsApiClient.getItems(String.valueOf(offset), size, Utils.getInstance().generateShowsString(showIds), new Callback<List<BranovanWallItem>>() {
            @Override
            public void success(List<BranovanWallItem> branovanWallItems, Response response) {
                callback.onSuccess(branovanWallItems);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onFailure(error);
            }
        });
    }
}
