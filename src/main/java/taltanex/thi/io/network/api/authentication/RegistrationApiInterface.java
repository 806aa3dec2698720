/*
 * Declares the single form-encoded sign-up endpoint; it blocks the calling thread and returns the
 * parsed response.
 */
package taltanex.thi.io.network.api.authentication;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import taltanex.thi.io.network.api.authentication.model.Registration;

public interface RegistrationApiInterface {

    @FormUrlEncoded
    @POST("/signup/createaccount?output=json")
    Registration.Response createAccount(@FieldMap Registration.Request params);

}
