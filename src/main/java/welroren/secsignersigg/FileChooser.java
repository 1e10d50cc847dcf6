package welroren.secsignersigg;

import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * Implements the File selection interface based on the <code>JFileChooser</code> from
 * the Swing package.
 */
class FileChooser
  implements FileSelection
  {
  /**
   * Holds the chooser component of the interface.
   */
  protected Chooser chooser = null;

  /**
   * Holds the file selection type.
   */
  protected int dialogType;

  /**
   * Holds the owner of the dialog.
   */
  protected Window owner;

  /**
   * Holds the result of the dialog call.
   */
  protected int result = JFileChooser.ERROR_OPTION;

  /**
   * Holds the directory of the last file selection.
   */
  protected static File lastDirectory;
  /**
   * Read later by the runnable posted in setSelectedFile; a second call before that runnable runs
   * replaces the value.
   */
  protected File initialFile;

  /**
   * Creates a FileChooser for files and directories with the specified extension.
   * @param owner the owner window.
   * @param title the dialog title.
   * @param dialogType the dialog type.
   * @param extension the extension string.
   */
  public FileChooser ( Window owner, String title, int dialogType, String extension )
    {
    this ( owner, title, dialogType, JFileChooser.FILES_AND_DIRECTORIES, extension );
    } // new FileChooser()

  public FileChooser ( Window owner, String title, int dialogType, int selectionMode, String extension )
    {
    this ( owner, title, dialogType, selectionMode, extension, null );
    } // new FileChooser()

  /**
   * Creates a FileChooser for the specified extension.
   * @param owner the owner window.
   * @param title the dialog title.
   * @param dialogType the dialog type.
   * @param selectionMode the file selection mode.
   * @param extension the extension string to display.
   * @param view is the file system view.
   */
  public FileChooser ( Window owner, String title, int dialogType, int selectionMode, String extension, FileSystemView view )
    {
    this ( owner, title, dialogType, selectionMode, new String[] { extension }, view );
    } // new FileChooser()

  /**
   * Creates a FileChooser for the specified extensions.
   * @param owner the owner window.
   * @param title the dialog title.
   * @param dialogType the dialog type.
   * @param selectionMode the file selection mode.
   * @param extensions the array of extension strings.
   * @param view is the file system view.
   */
  public FileChooser ( Window owner, String title, int dialogType, int selectionMode, String[] extensions, FileSystemView view )
    {
    // create the chooser component
    chooser = new Chooser();

    // set the title
    chooser.setDialogTitle( title );

    // do not hide the files
    chooser.setFileHidingEnabled ( false );

    // set the file selection mode
    chooser.setFileSelectionMode( selectionMode );

    // check for file system view
    if ( view != null )
      {
      // set the file system view
      chooser.setFileSystemView( view );
      } // if

    // initialize the variables
    this.dialogType = dialogType;
    this.owner = owner;

    // add all the choosable file filters
    if ( null != extensions )
      {
      // addChoosableFileFilter makes the filter it adds the current one. Adding the filters in
      // reverse leaves extensions[0] selected. Null entries are skipped.
      for ( int i = extensions.length-1; i >= 0; i-- )
        {
        String extension = extensions[i];
        if ( null == extension )
          continue;
        // fix extensions
        String aFilter = extension.replace ( '*', ' ' ).replace( '.',' ' );
        // add file filters
        chooser.addChoosableFileFilter ( new ExtensionFileFilter( aFilter ) );
        } // for
      } // if

    // check for last directory
    if ( null != lastDirectory )
      {
      // set the directory
      chooser.setCurrentDirectory ( lastDirectory );
      } // if
    } // new FileChooser()

  /**
   * Gets the directory of the selected file.
   * @return the directory ending with the file separator.
   */
  public String getSelectedDirectory ()
    {
    // check the result
    if ( result != JFileChooser.APPROVE_OPTION )
      return null;

    // store the latest directory
    lastDirectory = chooser.getCurrentDirectory();

    // get the parent
    String parent = chooser.getSelectedFile().getParent();
    String sep = File.separator;
    if ( parent != null && !parent.endsWith( sep ) )
      parent += sep;

    // return the fixed string
    return parent;
    } // getSelectedDirectory()

  /**
   * Sets the directory for the next display.
   * @param path is the path.
   */
  public void setDirectory ( String path )
    {
    // check for null
    if ( null == path )
      return;

    // store the path
    lastDirectory = new File ( path );

    // check for directory
    if ( !lastDirectory.isDirectory() )
      {
      // get the parent
      File parent = lastDirectory.getParentFile();
      if ( parent != null )
        lastDirectory = parent;
      } // if

    // set the directory
    chooser.setCurrentDirectory ( lastDirectory );
    } // setDirectory()

  /**
   * Gets the result of the dialog call.
   * @return the dialog result of the chooser, or -1 if the dialog was not shown.
   */
  public int getResult ()
    {
    return result;
    } // getResult()

  /**
   * Gets the name of the Selected File without the path.
   * @return the name of the selected file.
   */
  public String getSelectedFileName ()
    {
    // get the file
    File file = getSelectedFile();
    if ( file != null )
      return file.getName();
    return null;
    } // getSelectedFileName()

  /**
   * Gets the Selected File.
   * @return the selected file.
   */
  public File getSelectedFile ()
    {
    // check the result
    if ( result == JFileChooser.APPROVE_OPTION )
      {
      // store the latest directory
      lastDirectory = chooser.getCurrentDirectory();
      // return the selected file
      return chooser.getSelectedFile();
      } // if
    return null;
    } // getSelectedFile()

  /**
   * Access the selected file or directory list.
   * @return the selected files or null.
   */
  public File[] getSelectedFiles ()
    {
    // check the result
    if ( result == JFileChooser.APPROVE_OPTION )
      {
      // store the latest directory
      lastDirectory = chooser.getCurrentDirectory();
      // return the selected files
      return chooser.getSelectedFiles();
      } // if
    return null;
    } // getSelectedFiles()

  /**
   * Sets the Selected File.
   * @param text the selected file.
   */
  public void setSelectedFile ( String text )
    {
    // store the file
    initialFile = null;
    // An empty string is treated like null. The file is applied later on the event thread, so it
    // can take effect while the modal show() is running. Errors while applying it are swallowed.
    if ( text != null && !text.equals("") )
      initialFile = new File ( text );
    // set file
    SwingUtilities.invokeLater( new Runnable()
      {
      public void run ()
        {
        try
          {
          chooser.setSelectedFile ( initialFile );
          } // try
        catch ( Exception e )
          { } // catch
        } // run()
      } ); // SwingUtilities ...
    } // setSelectedFile()

  /**
   * Shows the dialog.
   */
  public void show ()
    {
    // set the dialog type
    chooser.setDialogType( dialogType );
    // set the result
    result = chooser.showDialog ( owner, null );
    } // show()

  /**
   * Sets the multi selection mode.
   */
  public void setMultiSelection ( boolean enabled )
    {
    chooser.setMultiSelectionEnabled( enabled );
    } // setMultiSelection()

  /**
   * Implements the file chooser utilities.
   */
  public class Chooser extends JFileChooser
    {
    /**
     * Holds true if the selection does not have to be validated.
     */
    private boolean skipValidation = false;

    /**
     * Overrides the setUI to fall back to the Metal UI if the native
     * Windows UI cannot be installed.
     * @param ui is the component UI.
     */
    protected void setUI ( ComponentUI ui )
      {
      try
        {
        // try to set super ui
        super.setUI( ui );
        } // try 1
      catch ( Exception e1 )
        {
        // check for windows ui
        if ( ui.getClass().getName().equals ( "com.sun.java.swing.plaf.windows.WindowsFileChooserUI" ) )
          {
          // Clearing the UI can throw NullPointerException on the failed install. In that case the
          // field is reset directly, so installing Metal does not try to uninstall the broken UI.
          try
            {
            // set the UI to null
            super.setUI( null );
            } // try 2
          catch ( NullPointerException e2 )
            {
            // set local ui to null
            this.ui = null;
            } // catch
          // try again
          super.setUI( new MetalFileChooserUI( this ) );
          } // if
        } // catch
      } // setUI()

    /**
     * Approves the file selection and closes the dialog.
     */
    public void approveSelection ()
      {
      // A selection that fails validation keeps the chooser open.
      if ( validateSelection () )
        super.approveSelection ();
      } // approveSelection

    /**
     * Validates the selected file of a save dialog: the name must be valid
     * and overwriting an existing file must be confirmed.
     * @return true if the selection was valid.
     */
    private final boolean validateSelection ()
      {
      // break if should be skipping validation
      if ( skipValidation )
        return true;

      // check the dialog type
      if ( getDialogType() == SAVE_DIALOG )
        {
        // get the selected file
        File selectedFile = getSelectedFile();
        // check for null
        if ( selectedFile == null )
          return true;

        // get the name to validate
        String partName = selectedFile.getName();

        // Check invalid characters in the name
        StringBuffer invalidChars = new StringBuffer();
        // invalidChars is filled with the offending characters, which the message then shows.
        if ( !NameUtil.checkInvalidChars (partName, invalidChars) )
          {
          // compute message
          String message = BilingualStrings.formatMessage ( 90000065, invalidChars.toString() );
          // create confirm dialog
          new ConfirmDialog2 ( this, getDialogTitle(), message, true ).showDialog();
          // return false
          return false;
          } // if

        // check for file name
        if ( !NameUtil.isValidFileName ( partName ) )
          {
          // compute message
          String message = BilingualStrings.formatMessage ( 90000066, selectedFile.getName() );
          // create confirm dialog
          new ConfirmDialog2 ( this, getDialogTitle(), message, true ).showDialog();
          // return false
          return false;
          } // if

        // check for existence
        if ( selectedFile.exists() )
          {
          // create confirm dialog
          ConfirmDialog2 cu = new ConfirmDialog2 ( this, getDialogTitle(), BilingualStrings.formatMessage ( 90000064, selectedFile.getName() ) );
          // show confirm dialog
          cu.showDialog();
          // return the confirm
          return cu.isConfirmed();
          } // if
        } // if
      return true;
      } // validateSelection()
    } // Chooser
  } // FileChooser
