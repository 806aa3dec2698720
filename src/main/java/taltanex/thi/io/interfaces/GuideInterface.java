package taltanex.thi.io.interfaces;

/**
 * A view that can ask the member to choose the guide of a challenge's program adventure.
 */
public interface GuideInterface {
    /**
     * Implemented by the view; the caller decides when a choice is needed.
     */
    void showGuideView();
}
