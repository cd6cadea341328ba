/*
 * Account endpoints: fetch or delete the account at /user, sign up, log in by email and password
 * or by Facebook access token, and request a password reset. Sign-up and both logins return a
 * UserModel, while delete and reset hand back only the raw Response. Each body is one of the small
 * classes declared below.
 */
package com.valdador.valdador.rest.valdador;

import com.valdador.valdador.model.UserModel;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;

public interface User {

    @GET("/user")
    void get(Callback<UserModel> callback);

    @DELETE("/user")
    void delete(Callback<Response> callback);

    @POST("/users")
    void create(@Body CreateParams body, Callback<UserModel> callback);

    @POST("/login")
    void login(@Body LoginParams body, Callback<UserModel> callback);

    @POST("/facebook-login")
    void loginFacebook(@Body FacebookParams body, Callback<UserModel> callback);

    /**
     * The body carries only an email, with no new password.
     */
    @PUT("/password")
    void resetPassword(@Body ResetParams body, Callback<Response> callback);

    class CreateParams {
        public String email;
        public String firstName;
        public String lastName;
        public String password;

        /**
         * The password comes second here, unlike the field order, so callers must pass email,
         * password, firstName, lastName.
         */
        public CreateParams(String email, String password, String firstName, String lastName) {
            this.email = email;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
        }
    }

    class ResetParams {
        public String email;

        public ResetParams(String email) {
            this.email = email;
        }
    }

    class FacebookParams {
        public String accessToken;

        public FacebookParams(String accessToken) {
            this.accessToken = accessToken;
        }
    }

    /**
     * Body for the email login; both fields are sent as JSON keys with the same names.
     */
    class LoginParams {
        public String email;
        public String password;

        public LoginParams(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }
}
