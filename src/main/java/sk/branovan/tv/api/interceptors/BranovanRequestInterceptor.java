package sk.branovan.tv.api.interceptors;

import retrofit.RequestInterceptor;

/**
 * Adds the common headers to every content API request.
 */
public class BranovanRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("Accept", "application/json");
    }
}
