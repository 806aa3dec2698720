package taltanex.thi.io.views.programs;

import taltanex.thi.io.models.challenge.Program;

/**
 * A part of a program page that shows something of the program, such as its header.
 */
public interface ProgramUi {
    /**
     * ProgramView calls this on its header only when the program or its day has changed.
     */
    void updateProgram(Program program);
}
