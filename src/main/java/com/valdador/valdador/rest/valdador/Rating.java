/*
 * get and delete declare return types instead of callbacks, so Retrofit runs them synchronously on
 * the calling thread, while create is asynchronous.
 */
package com.valdador.valdador.rest.valdador;

import com.valdador.valdador.model.RatingModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface Rating {

    @GET("/rating/{gtin}")
    Double get(@Path("gtin") String gtin);

    @DELETE("/rating/{gtin}")
    String delete(@Path("gtin") String gtin);

    @POST("/ratings")
    void create(@Body Params body, Callback<RatingModel> callback);

    class Params {
        public String gtin;
        /**
         * Boxed Double, so a null rate can be passed.
         */
        public Double rate;

        public Params(String gtin, Double rate) {
            this.gtin = gtin;
            this.rate = rate;
        }
    }
}
