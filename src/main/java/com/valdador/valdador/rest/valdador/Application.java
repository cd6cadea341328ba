/*
 * Fetches the app update info asynchronously; the platform=android query is fixed in the path, so
 * only a callback is passed.
 */
package com.valdador.valdador.rest.valdador;

import retrofit.Callback;
import retrofit.http.GET;

public interface Application {

    @GET("/app/update?platform=android")
    void update(Callback<Update> callback);

    class Update {
        public String version;
        public String type;
        public String platform;
    }
}
