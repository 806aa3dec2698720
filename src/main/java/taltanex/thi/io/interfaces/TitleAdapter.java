package taltanex.thi.io.interfaces;

/**
 * An adapter that names its pages, for a pager with a title strip.
 */
public interface TitleAdapter {
    /**
     * Position counts from zero, like the pager's pages.
     */
    CharSequence getPageTitle(int position);
}
