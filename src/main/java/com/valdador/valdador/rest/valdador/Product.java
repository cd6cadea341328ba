/*
 * Looks up one gtin in three ways: the full ProductModel, its triggers, and a page of
 * alternatives. All three calls are asynchronous.
 */
package com.valdador.valdador.rest.valdador;

import com.valdador.valdador.model.ProductModel;
import com.valdador.valdador.model.wrapper.AlternativesWrapper;
import com.valdador.valdador.model.wrapper.TriggersWrapper;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface Product {

    @GET("/product/{gtin}")
    void get(@Path("gtin") String gtin, Callback<ProductModel> callback);

    @GET("/triggers/{gtin}")
    void triggers(@Path("gtin") String gtin, Callback<TriggersWrapper> callback);

    /**
     * offset and limit become path segments written as decimal text, so offset 20 with limit 10
     * requests /alternatives/{gtin}/20/10.
     */
    @GET("/alternatives/{gtin}/{offset}/{limit}")
    void alternatives(@Path("gtin") String gtin,
                      @Path("offset") long offset,
                      @Path("limit") long limit,
                      Callback<AlternativesWrapper> callback);
}
