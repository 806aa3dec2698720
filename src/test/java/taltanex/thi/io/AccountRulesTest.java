package taltanex.thi.io;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import taltanex.thi.io.network.api.authentication.model.Registration;
import taltanex.thi.io.network.deserializers.LoginResponseDeserializer;
import taltanex.thi.io.network.models.LoginResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AccountRulesTest {

    @Test
    public void registrationRequestNamesItsFirstInvalidParam() {
        Registration.Request request = new Registration.Request(-1).lastName("Park").email("dee@example.com").password("dee-pass-4");
        assertEquals("firstname", request.getInvalidParam());
        request.firstName("Dee");
        assertNull(request.getInvalidParam());
        assertEquals("username", request.email("dee@example").getInvalidParam());
        assertEquals("password", request.email("dee@example.com").password("short").getInvalidParam());
    }

    @Test
    public void registrationErrorMessageIsTheFirstSentenceOfTheFirstError() {
        Gson gson = new Gson();
        assertEquals("Taken.", gson.fromJson("{\"result\":\"failure\",\"errors\":[\"Taken. Sign in.\",\"Other.\"]}",
                Registration.Response.class).getErrorMessage());
        assertEquals("", gson.fromJson("{\"result\":\"success\"}", Registration.Response.class).getErrorMessage());
    }

    @Test
    public void loginResponseIsReadFromTheReplysData() {
        LoginResponse response = new GsonBuilder().registerTypeAdapter(LoginResponse.class, new LoginResponseDeserializer())
                .create().fromJson("{\"data\":{\"session\":\"s1\",\"person\":{\"id\":2,\"username\":\"ben@example.com\","
                        + "\"firstName\":\"Ben\",\"lastName\":\"Ortiz\",\"locale\":\"es_ES\"},\"theme\":{\"toolbarColor\":\"#1565C0\"},"
                        + "\"media\":{\"topUrl\":\"http://h/top.png\"}}}", LoginResponse.class);
        assertEquals("s1", response.getSession());
        assertEquals("Ben Ortiz", response.getUser().getFullName());
        assertEquals("#1565C0", response.getToolBarColor());
        assertEquals("http://h/top.png", response.getHeaderImages().getMediaData().getTopUrl());
    }
}
