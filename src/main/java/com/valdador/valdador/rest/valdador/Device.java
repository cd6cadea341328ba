/*
 * Registers a device by posting its mac and registrationId to /androids, and removes it by putting
 * that registrationId in the /android path. Both calls are asynchronous and hand back the raw
 * Response, so callers read the status rather than a parsed body.
 */
package com.valdador.valdador.rest.valdador;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.POST;
import retrofit.http.Path;

public interface Device {

    @POST("/androids")
    void register(@Body Params body, Callback<Response> callback);

    @DELETE("/android/{registrationId}")
    void unregister(@Path("registrationId") String registrationId, Callback<Response> callback);

    class Params {
        /**
         * These package-private fields still reach the JSON body, because Gson serializes fields
         * by reflection whatever their access.
         */
        String mac;
        String registrationId;

        public Params(String mac, String registrationId) {
            this.mac = mac;
            this.registrationId = registrationId;
        }
    }
}
