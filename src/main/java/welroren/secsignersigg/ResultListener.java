package welroren.secsignersigg;

/**
 * Callbacks through which the smart card dialog reports its outcome to the caller.
 */
interface ResultListener {
	
	/**
	 * Receive the result data, if the user pressed OK.
	 */
	void onSigned(byte[]sig, byte[]sigCerts, byte[]ocspResponses);
	
	/**
	 * Notify that the user pressed CANCEL.
	 */
	void onCancelled();
}
