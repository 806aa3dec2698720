/*
 * Runs every screen's set-up through one fixed sequence in onCreate. A DataManager is made first,
 * then the subclass hooks read the intent extras, find the views and set them up. After that the
 * action bar and the subclass get the current colour swatch, and updateViews runs last. Each hook
 * may rely only on fields that earlier hooks have set, and onFirstCreate runs just before
 * updateViews and only when there is no saved state.
 */
package taltanex.thi.io.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import taltanex.thi.io.ThiApplication;
import taltanex.thi.io.common.managers.ColourSwatch;
import taltanex.thi.io.io.DataManager;

/**
 * Template for every screen: onCreate runs the steps below in a fixed order, and subclasses fill
 * in the ones they need.
 */
public abstract class BaseActivity extends Activity {
    protected DataManager dataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before any hook, so even onPreCreate can build on it, as ForgotPasswordActivity
        // does.
        dataManager = new DataManager(this);
        onPreCreate();
        // The layout must be set before connectViews, since findViewById finds nothing until it
        // is.
        setContentView(layoutResourceId());
        // getExtras returns null when the intent carries no extras, so screens that read from it
        // must be started through their own createIntent.
        loadArguments(getIntent().getExtras());
        initializeFields(savedInstanceState);
        connectViews();
        connectFragments();
        initializeViews();
        initializeFragments();
        // Read on each create, so a primary colour replaced through
        // ThiApplication.setToolbarColour shows on every screen opened afterwards.
        ColourSwatch colourSwatch = ThiApplication.getInstance().getColourSwatch();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(colourSwatch.getPrimaryHex())));
        }
        updateColour(colourSwatch);
        // Skipped after re-creation, so values the system has restored into views are not
        // overwritten by defaults.
        if (savedInstanceState == null) {
            onFirstCreate();
        }
        updateViews();
    }

    protected void onPreCreate() {
    }

    protected void onFirstCreate() {
    }

    protected abstract int layoutResourceId();

    protected void loadArguments(Bundle extras) {
    }

    protected void initializeFields(Bundle savedInstanceState) {
    }

    protected abstract void connectViews();

    protected void connectFragments() {
    }

    protected void initializeViews() {
    }

    protected void initializeFragments() {
    }

    protected void updateColour(ColourSwatch colourSwatch) {
    }

    protected abstract void updateViews();

    /**
     * finish removes this screen from the back stack, so Back does not return to it.
     */
    protected void launchAndFinish(Intent intent) {
        startActivity(intent);
        finish();
    }
}
