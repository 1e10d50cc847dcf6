/*
 * Each of the four constructors passes its parent, an optional title and the selected reader
 * context to CenteredDialog, always with true as the flag argument, which the class comment
 * describes as making the dialog modal.
 */
package welroren.secsignersigg;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Modal dialog.
 */
class BaseDialog
    extends CenteredDialog {
  ///////////////////////////////
  // constructor section
  ///////////////////////////////

  public BaseDialog(Frame parent, ReaderContext selectedReader) {
    super(parent, true, selectedReader);
  }

  public BaseDialog(JDialog parent, ReaderContext selectedReader) {
    super(parent, true, selectedReader);
  }

  public BaseDialog(Frame parent, String title, ReaderContext selectedReader) {
    super(parent, title, true, selectedReader);
  }

  public BaseDialog(Dialog parent, String title, ReaderContext selectedReader) {
    super(parent, title, true, selectedReader);
  }
}
