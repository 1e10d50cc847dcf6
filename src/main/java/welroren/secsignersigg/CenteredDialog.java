package welroren.secsignersigg;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

class CenteredDialog extends JDialog {

  /**
   * Used by every dialog that has no handler of its own.
   */
  private static ReaderContext defaultHandler = null;
  private ReaderContext handler = null;

  public CenteredDialog(Frame c, ReaderContext context) {
    this(c, false, context);
  }

  public CenteredDialog(JDialog c, ReaderContext context) {
    this(c, false, context);
  }

  public CenteredDialog(Frame c, boolean modal, ReaderContext context) {
    this(c, "", modal, context);
  }

  public CenteredDialog(JDialog c, boolean modal, ReaderContext context) {
    this(c, "", modal, context);
  }

  public CenteredDialog(Dialog c, String title, boolean modal,
    ReaderContext context) {

    super(c, title, modal);

    setup(modal, context);
  }

  public CenteredDialog(Frame c, String title, boolean modal,
    ReaderContext context) {

    super(c, title, modal);

    setup(modal, context);
  }

  
  private final void setup(boolean modal, ReaderContext context) {

    handler = context;

    // Modal dialogs get a fixed size.
    if (modal) {
      setResizable(false);
    } else {
      setResizable(true);
    }
    // Closing the window hides and disposes it via close().
    addWindowListener(new CloseListener());
  }


  /**
   * Shows or hides this Window depending on the value of parameter
   * <code>displayDlg</code>. When shown, the dialog is centered on its parent.
   *
   *
   * @param displayDlg
   *          the state.
   */
  @Override
  public void setVisible(boolean displayDlg) {

    if (displayDlg) {
      // center this element on the parent
      Rectangle rcParent = getParent().getBounds();
      Rectangle rcDlg = this.getBounds();

      // Centers on the parent, clamped at 0. A parent at x 100 with width 800 and a dialog of
      // width 400 gives x 300.
      int posX = Math.max(0, rcParent.x + (rcParent.width - rcDlg.width) / 2);
      int posY = Math
        .max(0, rcParent.y + (rcParent.height - rcDlg.height) / 2);

      // Both 0 means the parent is at the origin or the dialog does not fit inside it; 100,100 is
      // used then.
      if ((0 == posX) && (0 == posY)) { // no usable parent position
        posX = 100;
        posY = 100;
      }

      Rectangle rcScreen = GraphicsEnvironment.getLocalGraphicsEnvironment()
        .getMaximumWindowBounds();
      // A dialog that would run past the bottom of the screen is moved to the top edge.
      if (posY + rcDlg.height > rcScreen.height) {
        posY = 0;
      }

      // The location is set before the window is shown, so it appears in place.
      setLocation(posX, posY);
    }
    super.setVisible(displayDlg);
  }

  /**
   * Default close procedure.
   */
  protected void close() {
    // hide and release the dialog
    setVisible(false);
    dispose();
  }

  /**
   * Sets the default handler for this class.
   *
   *
   * @param defHandler
   *          the default handler.
   */
  public static void setDefaultHandler(ReaderContext defHandler) {
    defaultHandler = defHandler;
  }

  /**
   * Gets the handler. If no special handler was set for this dialog the
   * default handler of this class is returned.
   *
   *
   * @return the current handler, the default one or null.
   */
  public ReaderContext getHandler() {
    if (null != handler) {
      return (handler);
    } else {
      return (defaultHandler);
    }
  }

  class CloseListener extends WindowAdapter {
    @Override
    public void windowClosing(WindowEvent e) {
      close();
    }
  }

}
