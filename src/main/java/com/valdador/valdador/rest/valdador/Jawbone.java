/*
 * Registers by posting a code to /jawbone, removes the registration with a DELETE on the same
 * path, and issues a GET to /jawbone/send for a gtin. Every call is asynchronous and reports back
 * through BasicResponse.
 */
package com.valdador.valdador.rest.valdador;

import com.valdador.valdador.rest.valdador.common.BasicResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface Jawbone {

    @POST("/jawbone")
    void register(@Body Registration registration, Callback<BasicResponse> callback);

    @DELETE("/jawbone")
    void delete(Callback<BasicResponse> callback);

    /**
     * The gtin travels only as a path segment, with no request body.
     */
    @GET("/jawbone/send/{gtin}")
    void send(@Path("gtin") String gtin, Callback<BasicResponse> callback);

    class Registration {
        public String code;

        public Registration(String code) {
            this.code = code;
        }

    }
}
