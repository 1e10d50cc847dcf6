package welroren.secsignersigg;

/**
 * Handles updating and selecting pages.
 */
interface PageHandler extends SecSignerConstants
{
    /**
     * Refreshes the pages this handler manages.
     */
    public void update();

    /**
     * Switches to the page with the given index.
     */
    public void selectPage(int idx);
}
