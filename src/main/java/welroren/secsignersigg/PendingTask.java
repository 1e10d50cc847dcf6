package welroren.secsignersigg;

/**
 * A task of the signing dialog which is still open and is canceled together with the dialog.
 */
interface PendingTask {
	/**
	 * Cancels the task.
	 */
	public void cancel();
}
