/*
 * Holds three colour strings that never change once set. To change a colour a new swatch is built,
 * as ThiApplication.setToolbarColour does while keeping the background and text colours. Values
 * are not checked here, so a bad string fails only when it is parsed.
 */
package taltanex.thi.io.common.managers;

/**
 * The app's three theme colours as "#RRGGBB" strings, each accepted by Color.parseColor.
 */
public class ColourSwatch {
    private final String primaryHex;
    private final String backgroundHex;
    private final String textHex;

    public ColourSwatch(String primaryHex, String backgroundHex, String textHex) {
        this.primaryHex = primaryHex;
        this.backgroundHex = backgroundHex;
        this.textHex = textHex;
    }

    public String getPrimaryHex() {
        return primaryHex;
    }

    public String getBackgroundHex() {
        return backgroundHex;
    }

    public String getTextHex() {
        return textHex;
    }
}
