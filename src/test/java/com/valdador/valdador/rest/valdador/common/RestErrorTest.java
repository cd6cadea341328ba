/*
 * Builds Retrofit errors by hand, some as 400 answers carrying a JSON body and one as a refused
 * network connection, and checks how RestError.extract and isNull read them. A body listing errors
 * yields the first one, while a null error, a missing response, an empty list or a body without
 * errors all yield code "NULL".
 */
package com.valdador.valdador.rest.valdador.common;

import com.google.gson.Gson;
import com.valdador.valdador.model.UserModel;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

import static org.junit.Assert.assertEquals;

/**
 * Rule behind jobs 3-5: RestError gives the server's first error, else code "NULL"; isNull means no response.
 */
public class RestErrorTest {

    /**
     * The body is wrapped in a 400 response with a Gson converter, so RestError reads it as the
     * server would send it.
     */
    private static RetrofitError answer(String body) {
        return RetrofitError.httpError("http://127.0.0.1/login", new Response("http://127.0.0.1/login", 400, "Bad Request",
                Collections.emptyList(), new TypedByteArray("application/json", body.getBytes(StandardCharsets.UTF_8))),
                new GsonConverter(new Gson()), UserModel.class);
    }

    @Test
    public void extractsTheFirstErrorOrNull() {
        // Two errors are listed; only the first, code J with its message, is expected back.
        RestError first = RestError.extract(answer("{\"errors\":[{\"code\":\"J\",\"message\":\"Wrong password.\"},{\"code\":\"H\"}]}"));
        assertEquals("J Wrong password.", first.code + " " + first.message);
        RetrofitError offline = RetrofitError.networkError("http://127.0.0.1/login", new IOException("refused"));
        // isNull is true only without a response: the network error has none, while an empty JSON
        // answer still has one.
        assertEquals("true false", RestError.isNull(offline) + " " + RestError.isNull(answer("{}")));
        RetrofitError[] none = { null, offline, answer("{\"errors\":[]}"), answer("{}") };
        for (RetrofitError error : none)
            assertEquals(String.valueOf(error), "NULL", RestError.extract(error).code);
    }
}
