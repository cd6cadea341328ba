/*
 * Account data that the User calls parse from JSON, which can also be built directly through the
 * five-argument constructor.
 */
package com.valdador.valdador.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserModel implements Serializable {
    public String email;
    public String token;
    public String firstName;
    public String lastName;
    public boolean jawbone;

    /**
     * The annotation fixes the JSON key as loginStatus, so renaming this field leaves the key
     * unchanged.
     */
    @SerializedName("loginStatus") public String status;

    public UserModel(String email, String token, String firstName, String lastName, boolean jawbone) {
        this.email = email;
        this.token = token;
        this.firstName = firstName;
        this.lastName = lastName;
        this.jawbone = jawbone;
    }

    /**
     * Maps a method code to a label: 1 gives Email, 2 gives Facebook, and any other value such as
     * 0 returns the empty string.
     */
    public static String resolveMethod(int method) {
        String result = "";

        switch (method) {
            case 1:
                result = "Email";
                break;
            case 2:
                result = "Facebook";
                break;
        }

        return result;
    }
}
