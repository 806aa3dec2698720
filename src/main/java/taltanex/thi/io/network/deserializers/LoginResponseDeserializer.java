/*
 * Assembles a LoginResponse from four parts of the reply's data member, reading the person and
 * media objects with a plain Gson and the toolbar colour and session as strings.
 */
package taltanex.thi.io.network.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import taltanex.thi.io.models.HeaderImages;
import taltanex.thi.io.models.MediaData;
import taltanex.thi.io.models.User;
import taltanex.thi.io.network.models.LoginResponse;

/**
 * Reads data.session, data.person (the user), data.theme.toolbarColor and data.media (the header
 * images) into a LoginResponse.
 */
public class LoginResponseDeserializer implements JsonDeserializer<LoginResponse> {

    @Override
    public LoginResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();
        JsonObject data = json.getAsJsonObject().getAsJsonObject("data");
        User user = gson.fromJson(data.get("person"), User.class);
        // The media object is read as MediaData and then wrapped, since LoginResponse takes
        // HeaderImages.
        HeaderImages headerImages = new HeaderImages(gson.fromJson(data.get("media"), MediaData.class));
        // Needs both data.theme and its toolbarColor; a missing one throws here.
        String toolBarColor = data.getAsJsonObject("theme").get("toolbarColor").getAsString();
        // Argument order is user, header images, colour, then session.
        return new LoginResponse(user, headerImages, toolBarColor, data.get("session").getAsString());
    }
}
