/*
 * Carries the signed-in member from screen to screen. createIntent puts the member under KEY_USER,
 * and loadArguments reads it back before any view hook runs.
 */
package taltanex.thi.io.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import taltanex.thi.io.common.managers.ColourSwatch;
import taltanex.thi.io.models.User;

/**
 * Base for the signed-in screens; the member travels in the intent that starts each of them.
 */
public abstract class UserBaseActivity extends BaseActivity {
    public static final String KEY_USER = UserBaseActivity.class.getCanonicalName() + ".USER";

    protected User user;

    public static Intent createIntent(Context context, Class<? extends Activity> activityClass, User user) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(KEY_USER, user);
        return intent;
    }

    @Override
    protected void loadArguments(Bundle extras) {
        // Subclasses that read more extras call super first, so user is set before they use it. It
        // may be null, as WebViewActivity allows.
        user = extras.getParcelable(KEY_USER);
    }

    /**
     * Declared abstract again, so every signed-in screen must handle the colour itself.
     */
    @Override
    protected abstract void updateColour(ColourSwatch colourSwatch);

    public User getSignedInUser() {
        return user;
    }
}
