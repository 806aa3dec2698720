package taltanex.thi.io.actors.program;

import java.util.List;

import taltanex.thi.io.models.challenge.Program;

/**
 * What ProgramPresenter drives on the programs screen.
 */
public interface ProgramActor {
    void updatePrograms(List<Program> interactivePrograms);

    /**
     * 0 = loading, 1 = loaded, 2 = error.
     */
    void updateState(int state);

    void showErrorMessage(String message);

    void showProgramHistory(Program program);
}
