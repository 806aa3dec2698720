package taltanex.thi.io;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.UUID;

import taltanex.thi.io.common.managers.ColourSwatch;
import taltanex.thi.io.common.managers.PhotoManager;

/**
 * Application singleton holding the colour swatch, the device id and the photo manager.
 */
public class ThiApplication extends Application {
    /**
     * Set in onCreate, which runs before any activity is created; it is null until then.
     */
    private static ThiApplication instance;

    private ColourSwatch colourSwatch;
    private PhotoManager photoManager;

    public static ThiApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The three colour resources give the starting swatch until a login reply changes the
        // primary colour.
        colourSwatch = new ColourSwatch(hex(R.color.colorPrimary), hex(R.color.colorBackground), hex(R.color.colorText));
        photoManager = new PhotoManager();
    }

    private String hex(int colourResId) {
        // The mask drops the alpha byte so the string has six digits for Color.parseColor:
        // 0xFF3F51B5 becomes "#3F51B5".
        return String.format("#%06X", 0xFFFFFF & getResources().getColor(colourResId));
    }

    public ColourSwatch getColourSwatch() {
        return colourSwatch;
    }

    /**
     * The toolbar colour from a login reply becomes the swatch's primary colour for every later
     * screen.
     */
    public void setToolbarColour(String hex) {
        // Background and text carry over. Screens already created keep the colours they read in
        // BaseActivity.onCreate.
        colourSwatch = new ColourSwatch(hex, colourSwatch.getBackgroundHex(), colourSwatch.getTextHex());
    }

    /**
     * A random id made on first use and kept in the preferences, so it stays the same across
     * starts.
     */
    public String getDeviceUuid() {
        SharedPreferences preferences = getSharedPreferences("device", MODE_PRIVATE);
        String deviceId = preferences.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // apply updates the in-memory preferences at once, so a second call in the same run
            // returns this same id.
            preferences.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    public PhotoManager getPhotoManager() {
        return photoManager;
    }
}
