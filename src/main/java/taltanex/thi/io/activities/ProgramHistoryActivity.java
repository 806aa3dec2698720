/*
 * Pages through the history of one program, using a cursor supplied by ProgramHistoryPresenter.
 * loadArguments reads the program from the launching intent and builds the presenter and a
 * ProgramHistoryAdapter over the presenter's cursor. connectViews then wraps that adapter in a
 * BasePageAdapter for the pager, and updateViews jumps to the page for the program's current day.
 * When the presenter delivers a new cursor, updateCursor swaps it in and refreshes both adapters.
 */
package taltanex.thi.io.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import taltanex.thi.io.R;
import taltanex.thi.io.actors.program.ProgramHistoryActor;
import taltanex.thi.io.adapters.BasePageAdapter;
import taltanex.thi.io.adapters.programs.ProgramHistoryAdapter;
import taltanex.thi.io.common.managers.ColourSwatch;
import taltanex.thi.io.models.User;
import taltanex.thi.io.models.challenge.Program;
import taltanex.thi.io.presenter.program.ProgramHistoryPresenter;

public class ProgramHistoryActivity extends UserBaseActivity implements ProgramHistoryActor {
    private static final String TAG = ProgramHistoryActivity.class.getCanonicalName();
    private static final class Argument {
        /**
         * The extra key is prefixed with the canonical class name so it does not clash with other
         * extras. createIntent writes it and loadArguments reads it.
         */
        public static final String PROGRAM = TAG + ".PROGRAM";
    }

    private ProgramHistoryPresenter presenter;
    private ProgramHistoryAdapter adapter;
    private BasePageAdapter baseAdapter;

    @InjectView(R.id.root)
    View rootView;

    @InjectView(R.id.viewpager)
    ViewPager viewPager;

    @InjectView(R.id.tab_strip)
    PagerTabStrip tabStrip;

    private Program program;

    @Override
    protected void loadArguments(Bundle extras) {
        super.loadArguments(extras);

        // Precondition: the intent comes from createIntent. Without the extra, program is null and
        // updateViews fails on it.
        program = extras.getParcelable(Argument.PROGRAM);
        presenter = new ProgramHistoryPresenter(this, program);
        // The adapter must exist before connectViews, which wraps it in BasePageAdapter.
        adapter = new ProgramHistoryAdapter(this, presenter.getProgramCursor(), presenter);
    }

    @Override
    protected void updateColour(ColourSwatch colourSwatch) {
        String backgroundHex = colourSwatch.getBackgroundHex();
        String primaryHex = colourSwatch.getPrimaryHex();
        String textHex = colourSwatch.getTextHex();

        int backgroundColor = Color.parseColor(backgroundHex);
        int primaryColor = Color.parseColor(primaryHex);
        int textColor = Color.parseColor(textHex);

        rootView.setBackgroundColor(backgroundColor);
        tabStrip.setBackgroundColor(primaryColor);
        tabStrip.setTabIndicatorColor(textColor);
        tabStrip.setTextColor(textColor);
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.activity_program_history;
    }

    @Override
    protected void connectViews() {
        ButterKnife.inject(this);

        baseAdapter = new BasePageAdapter(adapter);
        viewPager.setAdapter(baseAdapter);
    }

    @Override
    protected void updateViews() {
        // The page index equals the days into the program, so three days in selects index 3, the
        // fourth page.
        viewPager.setCurrentItem(program.getDaysIntoProgram());
    }

    public static Intent createIntent(Context context, User user, Program program) {
        Intent intent = UserBaseActivity.createIntent(context, ProgramHistoryActivity.class, user);
        intent.putExtra(Argument.PROGRAM, program);

        return intent;
    }

    @Override
    public void updateCursor(Cursor cursor) {
        // Both adapters are notified. The outer BasePageAdapter is the one the pager observes, so
        // without the last call the pager would not pick up the new data.
        adapter.swapCursor(cursor);
        adapter.notifyDataSetChanged();
        baseAdapter.notifyDataSetChanged();
    }
}
