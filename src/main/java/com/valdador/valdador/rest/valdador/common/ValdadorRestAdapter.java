/*
 * Builds one shared Retrofit adapter on the first request and reuses it, so every service created
 * from it sends the access token and a client-version header.
 */
package com.valdador.valdador.rest.valdador.common;

import com.valdador.valdador.Valdador;
import com.valdador.valdador.R;
import com.valdador.valdador.Settings;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class ValdadorRestAdapter {

    private static RestAdapter INSTANCE;

    /**
     * The endpoint comes from a string resource and is read once, when the adapter is first built;
     * later calls return that same instance.
     */
    public static RestAdapter getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RestAdapter.Builder()
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade request) {
                            // The interceptor runs for each request, so the token is read at send
                            // time and a token changed after the adapter was built still applies.
                            request.addHeader("access-token", Settings.getInstance().getToken());
                            request.addHeader("client-version", "1");
                        }
                    })
                    .setEndpoint(Valdador.getInstance().getString(R.string.api_url))
                    .build();
        }
        return INSTANCE;
    }

}
