/*
 * Holds the parts of a sign-in reply in final fields set once by the constructor: the member, the
 * header images, the toolbar colour and the session string. The getters hand back these same
 * references, so the object itself never changes after it is built.
 */
package taltanex.thi.io.network.models;

import taltanex.thi.io.models.HeaderImages;
import taltanex.thi.io.models.User;

/**
 * A sign-in reply, reshaped by LoginResponseDeserializer.
 */
public class LoginResponse {
    private final User user;
    private final HeaderImages headerImages;
    private final String toolBarColor;
    private final String session;

    public LoginResponse(User user, HeaderImages headerImages, String toolBarColor, String session) {
        this.user = user;
        this.headerImages = headerImages;
        this.toolBarColor = toolBarColor;
        this.session = session;
    }

    public User getUser() {
        return user;
    }

    public HeaderImages getHeaderImages() {
        return headerImages;
    }

    public String getToolBarColor() {
        return toolBarColor;
    }

    public String getSession() {
        return session;
    }
}
