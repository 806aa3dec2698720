/*
 * Shows a program's image, name and day position as the header of a program page. The layout is
 * inflated into this view in the constructor, so the three children are found once and kept in
 * final fields. updateProgram then refills them, and ProgramView calls it only when the shown
 * program or day changes.
 */
package taltanex.thi.io.views.programs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import taltanex.thi.io.R;
import taltanex.thi.io.models.challenge.Program;

/**
 * The program_header of every program page: image, name and "Day N of M".
 */
public class ProgramHeaderView extends LinearLayout implements ProgramUi {
    private final ImageView image;
    private final TextView name;
    private final TextView day;

    public ProgramHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_program_header, this, true);
        image = (ImageView) findViewById(R.id.program_image);
        name = (TextView) findViewById(R.id.program_name);
        day = (TextView) findViewById(R.id.program_day);
    }

    @Override
    public void updateProgram(Program program) {
        name.setText(program.getName());
        day.setText(getContext().getString(R.string.program_day_of,
                program.getDaysIntoProgram(), program.getDaysInProgram()));
        Picasso.with(getContext()).load(program.getImageUrl())
                .placeholder(R.drawable.bg_program_image).into(image);
    }
}
