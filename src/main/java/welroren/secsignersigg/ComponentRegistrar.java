package welroren.secsignersigg;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Dialog which knows the reader context it shows its components for. A dialog created without a
 * context uses the context registered last.
 */
class ComponentRegistrar
    extends JDialog {
  /** The context registered last, used by dialogs created without one. */
  private static ReaderContext registered;

  /** The context of this dialog. */
  private ReaderContext readerContext;

  public ComponentRegistrar(Frame parent, ReaderContext readerContext) {
    this(parent, false, readerContext);
  }

  public ComponentRegistrar(JDialog parent, ReaderContext readerContext) {
    this(parent, false, readerContext);
  }

  public ComponentRegistrar(Frame parent, boolean modal, ReaderContext readerContext) {
    super(parent, modal);
    this.readerContext = readerContext;
  }

  public ComponentRegistrar(JDialog parent, boolean modal, ReaderContext readerContext) {
    super(parent, modal);
    this.readerContext = readerContext;
  }

  public ComponentRegistrar(Frame parent, String title, boolean modal, ReaderContext readerContext) {
    super(parent, title, modal);
    this.readerContext = readerContext;
  }

  public ComponentRegistrar(Dialog parent, String title, boolean modal, ReaderContext readerContext) {
    super(parent, title, modal);
    this.readerContext = readerContext;
  }

  /**
   * Registers the context for the dialogs that are created without one.
   * @param readerContext the context.
   */
  public static void register(ReaderContext readerContext) {
    registered = readerContext;
  }

  /**
   * Returns the context of this dialog.
   * @return the context given on creation, else the registered one; {@code null} if there is none.
   */
  public ReaderContext getReaderContext() {
    return null != readerContext ? readerContext : registered;
  }
}
