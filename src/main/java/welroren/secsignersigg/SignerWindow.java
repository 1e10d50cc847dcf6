/*
 * Hosts a signer user interface made of a side panel on the west and a process panel in the
 * center, inside whichever frame, dialog, applet or panel it was built with. configure must run
 * first: it resolves the window size from the settings, clears and lays out the host container,
 * and records the height taken by window decorations. selectPanel and showMessage then get a panel
 * from the subclass's createPanel and swap it into the center. Each swap also installs that
 * panel's model as the side panel and starts it. currentPanel, sidePanel, currentName and level
 * are the shared state that later calls read.
 */
package welroren.secsignersigg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.Method;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Subclasses map panel names to panels in createPanel; showMessage casts the panel returned for
 * "Info" to CertificateDetailsPanel, so that name must produce one.
 */
abstract class SignerWindow {
    /**
     * Set by every constructor; for applet and panel hosts it is a separately supplied window, and
     * centerWindow positions it.
     */
    private Window window;
    /**
     * The defaults 790 by 496 also act as a floor, because configure keeps the larger of these and
     * the configured size.
     */
    private int windowWidth = 790;
    private int windowHeight = 496;
    private CardReaderSelectPanel sidePanel;
    /**
     * The side width stays fixed, and only the heights follow the window height.
     */
    private int sideWidth = 206;
    private int sideHeight = windowHeight;
    private ProcessPanel currentPanel;
    /**
     * With the defaults this is 790 - 206 = 584, recomputed by configure once the window size is
     * known.
     */
    private int mainWidth = windowWidth - sideWidth;
    private int mainHeight = sideHeight;
    private Application settings;
    private String currentName;
    protected String message;
    private JFrame frame;
    private JDialog dialog;
    private JPanel panel;
    private JApplet applet;
    private int level;
    /**
     * Vertical space used by the title bar and borders of a frame or dialog; zero for applet and
     * panel hosts.
     */
    private int chromeHeight;

    /**
     * Each constructor sets exactly one of frame, dialog, applet or panel, and later methods
     * branch on whichever one is non-null.
     */
    public SignerWindow(JFrame theFrame) {
        frame = theFrame;
        window = theFrame;
    }
    public SignerWindow(JDialog theDialog) {
        dialog = theDialog;
        window = theDialog;
    }
    public SignerWindow(Window theWindow, JApplet theApplet) {
        applet = theApplet;
        window = theWindow;
    }
    public SignerWindow(Window theWindow, JPanel thePanel) {
        panel = thePanel;
        window = theWindow;
    }

    /**
     * Returns the fallback for a null spec, for a percentage when max is not positive, and for any
     * spec that fails to parse, which is logged. For example "50%" with max 1920 gives 50 * 1920 /
     * 100 = 960, and "800" gives 800.
     */
    private static int parseSize(String sizeSpec, int max, int fallback) {
        int result = fallback;
        if (sizeSpec != null) {
            try {
                if (sizeSpec.endsWith("%")) {
                    if (max > 0) {
                        result =
                            Integer.parseInt(sizeSpec.substring(0, sizeSpec.length() - 1))
                                * max
                                / 100;
                    }
                } else {
                    result = Integer.parseInt(sizeSpec);
                }
            } catch (NumberFormatException e) {
                Logger.log(
                    "Invalid int value \"" + sizeSpec + "\".",
                    10);
            }
        }
        return result;
    }

    public void configure(Application settings) {
        Runtime runtime = Runtime.getRuntime();
        // Memory figures are logged before the null check, so they appear even when the call then
        // fails.
        Logger.logDefault("free mem = "
            + runtime.freeMemory()
            + ", total mem = "
            + runtime.totalMemory()
            + ", max mem = "
            + runtime.maxMemory());

        if (null == settings) {
            throw new NullPointerException("SecMgrSecSigner param null");
        }
        this.settings = settings;

        // get size of the screen
        Dimension screenSize =
            Toolkit.getDefaultToolkit().getScreenSize();
    
        // A missing screen size becomes 0, which makes percentage sizes fall back to the defaults
        // in parseSize.
        int screenWidth = null == screenSize ? 0 : (int) screenSize.getWidth();
        int screenHeight = null == screenSize ? 0 : (int) screenSize.getHeight();
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // When enabled, percentages are taken against the usable desktop area instead of the full
        // screen.
        if (settings.getConfig().isUseMaximumBounds()) {
            Rectangle maxBounds = ge.getMaximumWindowBounds();
            if (null != maxBounds) {
                screenWidth = (int) maxBounds.getWidth();
                screenHeight = (int) maxBounds.getHeight();
            }
        }
        // parse width and height from settings
        int width = parseSize(settings.getConfig().getWidth(), screenWidth,
            windowWidth);
        int height = parseSize(settings.getConfig().getHeight(), screenHeight,
            windowHeight);

        // Sizes smaller than the current values are raised, so width "500" still yields 790; a
        // second configure call uses the first result as its floor.
        windowWidth = Math.max(width, windowWidth);
        windowHeight = Math.max(height, windowHeight);
        // Derived sizes must be recomputed here, since the field initializers used the default
        // window size.
        sideHeight = windowHeight;
        mainWidth = windowWidth - sideWidth;
        mainHeight = sideHeight;

        // Applet
        if (null != applet) {
            // The content pane is emptied and given a BorderLayout so the WEST and CENTER adds in
            // the replace methods place the two panels.
            applet.getContentPane().setLayout(new BorderLayout());
            applet.getContentPane().removeAll();
            applet.getContentPane().setBackground(Color.white);

            applet.resize(windowWidth, windowHeight);
            applyMinimumSize(applet, new Dimension(windowWidth, windowHeight));
            // An applet has no decorations of its own to subtract.
            chromeHeight = 0;
        }
        // Panel
        else if (null != panel) {
            panel.setLayout(new BorderLayout());
            panel.removeAll();

            Dimension dim = new Dimension(windowWidth, windowHeight);
            panel.setMinimumSize(dim);
            panel.setPreferredSize(dim);
            chromeHeight = 0;
        }
        // Frame
        else if (null != frame) {
            frame.getContentPane().setLayout(new BorderLayout());
            frame.getContentPane().removeAll();
            frame.getContentPane().setBackground(Color.white);

            // setSize includes the decorations, which is why chromeHeight is recorded next.
            frame.setSize(windowWidth, windowHeight);
            frame.setResizable(settings.getConfig().isResizeable());
            applyMinimumSize(frame, new Dimension(windowWidth, windowHeight));
            // get frame insets to calculate content size
            Insets insets = frame.getInsets();
            // A zero top inset is treated as unknown, so the sum of the insets is used only when
            // the top inset is set; otherwise 35 is assumed.
            chromeHeight =
                null != insets && insets.top != 0 ? insets.top + insets.bottom : 35; // fallback when insets are unknown

            // set maximized bounds
            frame.setMaximizedBounds(ge.getMaximumWindowBounds());
        }
        // Dialog
        else if (null != dialog) {
            dialog.getContentPane().setLayout(new BorderLayout());
            dialog.getContentPane().removeAll();
            dialog.getContentPane().setBackground(Color.white);

            dialog.setSize(windowWidth, windowHeight);
            dialog.setResizable(settings.getConfig().isResizeable());
            applyMinimumSize(dialog, new Dimension(windowWidth, windowHeight));
            // get frame insets to calculate content size
            Insets insets = dialog.getInsets();
            // Same inset rule as for the frame, including the 35 fallback.
            chromeHeight =
                null != insets && insets.top != 0 ? insets.top + insets.bottom : 35; // fallback when insets are unknown
        }

    }

    public int getWidth() {
        return windowWidth;
    }

    public int getHeight() {
        return windowHeight;
    }

    /**
     * Looks up a public setMinimumSize(Dimension) on the component's runtime class and invokes it;
     * any failure is logged and not rethrown, so configure carries on.
     */
    private final void applyMinimumSize(Component comp, Dimension size) {
        // use reflection so that we are only dependent on JRE 1.5 if
        // executing this line
        Class[] paramTypes = new Class[] { Dimension.class };
        try {
            Method m =
                comp.getClass().getMethod("setMinimumSize", paramTypes);
            if (null != m) {
                m.invoke(comp, new Object[] {
                    size
                });
            }
        } catch (Exception ex) {
            Logger.logDefault("Cannot set minimum size of dialog. Only available in JDK 1.5 or newer."
                + ex);
        }
    }

    /**
     * Returns null for applet and panel hosts.
     */
    public Window getTopWindow() {
        if (null != dialog) {
            return dialog;
        } else {
            return frame;
        }
    }

    public Window getWindow() {
        return window;
    }

    /**
     * Only frame and dialog hosts are positioned. An explicit x and y from the settings win when
     * both are at least zero. Otherwise the window is centered on its owner when that is enabled,
     * and on the screen in all remaining cases.
     */
    public void centerWindow() {
        if (frame != null || dialog != null) {
            Window owner = window.getOwner();
            Dimension windowSize = window.getSize();
            int locx =
                null == settings ? -1 : settings.getConfig().getX();
            int locy =
                null == settings ? -1 : settings.getConfig().getY();
            if (locx >= 0 && locy >= 0) {
                // use specified absolute location
                window.setLocation(locx, locy);
            } else if (owner != null
                && settings.getConfig().isCenterOnOwner()) {
                // center on owner window
                Rectangle r = owner.getBounds();
                // Example: an owner 1000 wide and a window 790 wide gives round(210 / 2.0) = 105;
                // a window wider than its owner gets a gap of 0, so it lines up with the owner's
                // left edge.
                int gapW =
                    Math.max(
                        0,
                        (r.width > 0
                            ? (int) Math.round((r.width - windowSize.width) / 2.0)
                            : 0));
                int gapH =
                    Math.max(
                        0,
                        (r.height > 0
                            ? (int) Math.round((r.height - windowSize.height) / 2.0)
                            : 0));
                window.setLocation(r.x + gapW, r.y + gapH);
            } else {
                // center on desktop
                Dimension screen =
                    window.getToolkit().getScreenSize();
                // For example a 1920 wide screen and a 790 wide window gives x = 565; the max with
                // 0 keeps oversized windows from starting off screen.
                int screenX =
                    (int) Math.max(
                        0,
                        Math.round((screen.width - windowSize.width) / 2.0));
                int screenY =
                    (int) Math.max(
                        0,
                        Math.round((screen.height - windowSize.height) / 2.0));
                window.setLocation(screenX, screenY);
            }
            // The window is shown only after it has been placed.
            window.setVisible(true);
        }
    }

    /**
     * The name is recorded before display, so getCurrentName already reports it while the panel's
     * onStart runs.
     */
    public void selectPanel(String name) {
        ProcessPanel newPanel = createPanel(name);
        currentName = name;
        displayPanel(newPanel);
    }
    /**
     * Order matters: the side panel comes from the new panel's model and is bound after the center
     * swap, and onStart runs only once both panels are in the container.
     */
    private void displayPanel(ProcessPanel newPanel) {
        replaceMainPanel(newPanel);
        bindSidePanel(newPanel);
        currentPanel.onStart();
        currentPanel.setVisible(true);
    }

    public void showMessage(
        String bannerText,
        String infoText,
        String buttonText) {
        // Without a certificate, a null certificate and label are still passed to setCertificate.
        showMessage(bannerText, infoText, buttonText, null, null);
    }

    public void showMessage(
        String bannerText,
        String infoText,
        String buttonText,
        byte[] certificate,
        String certLabel) {

        // The message screen is built directly rather than through selectPanel, so currentName is
        // set by hand below.
        CertificateDetailsPanel certsPanel =
            (CertificateDetailsPanel) createPanel("Info");
        certsPanel.setTitle(bannerText);
        certsPanel.setContentText(infoText);
        // A null details text is not passed on, so the panel keeps its content.
        if (buttonText != null) {
            certsPanel.setDetailsText(buttonText);
        }
        certsPanel.setCertificate(certificate, certLabel);
        currentName = "Info";

        displayPanel(certsPanel);
        // Focus is requested after display, when the button is part of the shown container.
        certsPanel.setFocusedComponent(certsPanel.getNextButton());
    }

    public abstract ProcessPanel createPanel(String name);

    protected CardReaderSelectPanel getSidePanel() {
        return sidePanel;
    }
    private ProcessPanel getCurrentPanel() {
        return currentPanel;
    }

    private void bindSidePanel(ProcessPanel newPanel) {
        // Every panel switch replaces the side panel with the new panel's model; a null model
        // removes the side panel.
        CardReaderSelectPanel panel = newPanel.getModel();
        replaceSidePanel(panel);
        if (null != newPanel && null != panel) {
            // Marks the side panel group matching the new panel's process id.
            panel.highlightGroup(newPanel.getProcessId());
        }
    }

    /**
     * The old panel is stopped, hidden and closed before it is removed, then the new one is added
     * to the same host.
     */
    private void replaceMainPanel(ProcessPanel newPanel) {
        if (null != currentPanel) {
            currentPanel.onStop();
            currentPanel.setVisible(false);
            currentPanel.onClose();
            if (null != frame) {
                frame.getContentPane().remove(currentPanel);
            } else if (null != dialog) {
                dialog.getContentPane().remove(currentPanel);
            } else if (null != panel) {
                panel.remove(currentPanel);
            } else {
                Container c = null == applet ? null : applet.getContentPane();
                if (null == c) {
                    // With no frame, dialog, panel or applet content pane there is nowhere to put
                    // the panel, so the process exits with status 1 after logging.
                    Logger.logDefault(BilingualStrings.getMessage(90000200));
                    System.exit(1);
                }
                c.remove(currentPanel);
            }
        }
        this.currentPanel = newPanel;
        if (null != currentPanel) {
            // Keeps the center at least the window size minus the side width.
            currentPanel.setMinimumSize(new Dimension(mainWidth, mainHeight));
            if (null != frame) {
                frame.getContentPane().add(currentPanel, java.awt.BorderLayout.CENTER);
            } else if (null != dialog) {
                dialog.getContentPane().add(currentPanel, java.awt.BorderLayout.CENTER);
            } else if (null != panel) {
                panel.add(currentPanel, java.awt.BorderLayout.CENTER);
            } else {
                Container c = null == applet ? null : applet.getContentPane();
                if (null == c) {
                    Logger.logDefault(BilingualStrings.getMessage(90000200));
                    System.exit(1);
                }
                c.add(currentPanel, java.awt.BorderLayout.CENTER);
            }
            // The status text goes to the frame or dialog title, or to the applet status bar; a
            // panel host shows it nowhere.
            if (null != frame) {
                frame.setTitle(currentPanel.getStatusText());
            } else if (null != dialog) {
                dialog.setTitle(currentPanel.getStatusText());
            } else if (null == panel) {
                applet.showStatus(currentPanel.getStatusText());
            }
        }
    }

    /**
     * The parameter shadows the panel field, so the host panel is reached as this.panel in this
     * method.
     */
    private void replaceSidePanel(CardReaderSelectPanel panel) {
        if (null != sidePanel) {
            sidePanel.setVisible(false);
            if (null != frame) {
                frame.getContentPane().remove(sidePanel);
            } else if (null != dialog) {
                dialog.getContentPane().remove(sidePanel);
            } else if (null != this.panel) {
                this.panel.remove(sidePanel);
            } else {
                applet.getContentPane().remove(sidePanel);
            }
        }
        this.sidePanel = panel;
        if (null != sidePanel) {
            // Width is fixed at 206 and height follows the configured window height.
            sidePanel.setPreferredSize(new Dimension(sideWidth, sideHeight));
            if (null != frame) {
                frame.getContentPane().add(sidePanel, java.awt.BorderLayout.WEST);
            } else if (null != dialog) {
                dialog.getContentPane().add(sidePanel, java.awt.BorderLayout.WEST);
            } else if (null != this.panel) {
                this.panel.add(sidePanel, java.awt.BorderLayout.WEST);
            } else {
                applet.getContentPane().add(sidePanel, java.awt.BorderLayout.WEST);
            }
            sidePanel.onStart();
            // Hiding then showing leaves the side panel visible after onStart, passing through a
            // hidden state if it was already shown.
            sidePanel.setVisible(false);
            sidePanel.setVisible(true);
        }
    }

    protected String getCurrentName() {
        return currentName;
    }

    public Application getSettings() {
        return settings;
    }

    public void clearMessage() {
        // Resets the protected message that subclasses may set.
        message = null;
    }

    public void refreshPanel() {
        // Runs later on the event dispatch thread and reads the current panel at that time, not at
        // call time; the panel is closed but stays in the container.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ProcessPanel panel = getCurrentPanel();
                if (panel != null) {
                    panel.onClose();
                }
            }
        });
    }

    protected JApplet getApplet() {
        return applet;
    }

    public JPanel getPanel() {
        return panel;
    }

    public void resetSidePanel() {
        // Needs a bound side panel, which exists only after a panel whose model is not null has
        // been displayed.
        getSidePanel().appendEntry();
    }

    /**
     * The level is stored even when the current panel does not implement SignListener.
     */
    public void setLevel(int level) {
        // The stored level can be read back through getLevel, and a current panel that is a
        // SignListener also gets it through onProgress.
        this.level = level;
        ProcessPanel panel = getCurrentPanel();
        if (panel instanceof SignListener) {
            ((SignListener) panel).onProgress(level);
        }
    }

    public int getLevel() {
        return level;
    }

    public void setSideEnabled(boolean b) {
        // Toggles the side panel's buttons, while setSideActive below toggles its actions; both
        // need a bound side panel.
        getSidePanel().setButtonsEnabled(b);
    }

    public int getChromeHeight() {
        return chromeHeight;
    }

    public void setSideActive(boolean b) {
        getSidePanel().setActionsEnabled(b);
    }
}
