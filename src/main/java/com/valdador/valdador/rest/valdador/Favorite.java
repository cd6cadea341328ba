/*
 * Lists favourites, adds one by posting its gtin in a Params body, and deletes one by putting the
 * gtin in the path. The three asynchronous calls return different types: a FavoritesWrapper, a
 * String and the raw Response.
 */
package com.valdador.valdador.rest.valdador;

import com.valdador.valdador.model.wrapper.FavoritesWrapper;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface Favorite {

    @GET("/favorites")
    void get(Callback<FavoritesWrapper> callback);

    @DELETE("/favorite/{gtin}")
    void delete(@Path("gtin") String gtin, Callback<String> callback);

    @POST("/favorites")
    void create(@Body Params body, Callback<Response> callback);

    class Params {
        /**
         * Package-private, but Gson still writes it as the gtin key.
         */
        String gtin;

        public Params(String gtin) {
            this.gtin = gtin;
        }
    }
}
