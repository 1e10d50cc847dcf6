package welroren.secsignersigg;

/**
 * Receives status messages.
 * 
 * 
 */
interface StatusListener {
	
	/**
	 * @param message the message
	 */
	void handleMessage(String message);
	
	void handleReset();

}
