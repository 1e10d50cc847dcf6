package welroren.secsignersigg;

/**
 * This is a listener for changes of a viewer
 * (page scrolled, page changed or zoom factor changed).
 */
interface ViewListener {
	
	/**
	 * Called after page has changed.
	 * 
	 * @param newValue the new page.
	 */
	void pageChanged(int newValue);
	
	/**
	 * Called after the zoom factor has changed.
	 * 
	 * @param newValue the new zoom factor.
	 */
	void zoomChanged(int newValue);
	
	/**
	 * Called after the page has scrolled.
	 */
	void scrolled(int x, int y);
}
