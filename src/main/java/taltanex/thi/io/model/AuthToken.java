package taltanex.thi.io.model;

import com.google.gson.annotations.SerializedName;

/**
 * Permanent token that can be traded for a new session.
 */
public class AuthToken {
    /**
     * Gson maps the JSON field "token" to this field.
     */
    @SerializedName("token")
    private String authString;

    public AuthToken(String authString) {
        this.authString = authString;
    }

    public String getAuthString() {
        return authString;
    }
}
