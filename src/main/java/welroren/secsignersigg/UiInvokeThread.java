/*
 * Queues a panel's onUiUpdate on the Swing event thread from a separate thread.
 */
package welroren.secsignersigg;

import javax.swing.SwingUtilities;

/** Hilfs-Thread, der <code>onUiUpdate()</code> des Panels im Swing-Event-Thread ausführt. */
class UiInvokeThread extends Thread {
    private ProcessPanel processPanel;

    public UiInvokeThread(ProcessPanel processPanel) {
        super();
        // Daemon, so it never keeps the JVM alive.
        setDaemon(true);
        this.processPanel = processPanel;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                processPanel.onUiUpdate();
            }
        });
    }
}
