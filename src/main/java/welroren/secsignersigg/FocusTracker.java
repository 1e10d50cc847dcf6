package welroren.secsignersigg;

import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;

/**
 * Keeps the focus on the component a dialog panel has chosen: the component gets the focus again
 * whenever the window is opened or activated and whenever the component is shown.
 */
class FocusTracker extends WindowAdapter implements ComponentListener {
   /** The window of the dialog. */
   private Window window;
   /** The component to hold the focus. */
   private JComponent focusComponent;

   public FocusTracker(Window window) {
      this.window = window;
   }

   /**
    * Sets the component that is to hold the focus.
    */
   public void setFocusComponent(JComponent comp) {
      this.focusComponent = comp;
   }

   private final void restoreFocus() {
      // Requests focus only while the component is showing and the window is active, since
      // requestFocusInWindow cannot give focus to a hidden component or move it into an inactive
      // window.
      if (null != focusComponent && focusComponent.isShowing() && window.isActive()) {
         focusComponent.requestFocusInWindow();
      }
   }

   @Override
   public void windowOpened(WindowEvent e) {
      restoreFocus();
   }

   @Override
   public void windowActivated(WindowEvent e) {
      restoreFocus();
   }

   /**
    * Also covers a component that becomes visible after the window was activated.
    */
   public void componentShown(ComponentEvent e) {
      restoreFocus();
   }

   public void componentResized(ComponentEvent e) {
   }

   public void componentMoved(ComponentEvent e) {
   }

   public void componentHidden(ComponentEvent e) {
   }
}
