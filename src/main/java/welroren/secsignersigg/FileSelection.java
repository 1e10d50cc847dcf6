package welroren.secsignersigg;

/**
 * The outcome of a file selection: the directory and the name of the chosen file.
 */
interface FileSelection
  {
  /**
   * Gets the directory of the selected file.
   * @return the directory ending with the file separator, or null if nothing was selected.
   */
  public String getSelectedDirectory ();

  /**
   * Gets the name of the selected file without the path.
   * @return the name of the selected file, or null if nothing was selected.
   */
  public String getSelectedFileName ();
  }
