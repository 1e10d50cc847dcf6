package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.SwingUtilities;

/**
 * The document dialog shows a document and optionally allows saving it.
 */
class DocumentDialog extends BaseDialog implements ViewListener, ComponentListener {
	private boolean initialized = false;
    private ArchiveEntryBase documents[];
    private int documentIndex = 0;    // index of currently selected document
    private int options;
    private IconButton okButton;
    private IconButton saveButton;
    private IconButton closeButton;
    private DocumentViewer contentView;
    private ActionHandler actionHandler;
    private ComponentFactory factory;

    /**
     * Constructs the document viewer 
     * @param owner the calling owner
     * @param title the title of the dialog
     * @param doc the document to display
     */
    public DocumentDialog(Dialog owner, String title, ArchiveEntryBase doc, int options) {
        // The null passed for the callbacks is why buildLayout falls back to default settings and
        // a default component factory.
        super(owner, title, null);
        showDocument(doc, options);
    }

    /**
     * Constructs the document viewer  
     * @param owner the calling owner
     * @param title the title of the dialog
     * @param doc the document to display
     */
    public DocumentDialog(Frame owner, String title, ArchiveEntryBase doc, int options) {
        super(owner, title, null);
        showDocument(doc, options);
    }
    
    private final void showDocument(final ArchiveEntryBase doc, int options) {
        this.documents = new ArchiveEntryBase[] { doc };
        this.options = options;
    	
        buildLayout();
        
        // The document is loaded later on the event thread, so the dialog can be built and sized
        // before the document content is parsed. Load errors are only logged.
        SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					try {
			            contentView.setSource(doc);
					} catch (Exception e) {
						Logger.logException(e);
					}
				}
			});
    }

    private final void buildLayout() {
        // General
        getContentPane().setLayout(null);
        getContentPane().setBackground(Color.white);
        getContentPane().setForeground(Color.black);

        this.setVisible(false);
        ReaderContext cb = getHandler();
        // Default settings and a default theme factory are used when the dialog was built without
        // callbacks, which the constructors always do.
        SecSignerSettings settings = null != cb ? cb.getConfig() : new SecSignerSettings(new PropertiesStore());

        if (null == this.factory) {
            this.factory = null != cb ? cb.getCardReaderInfo() : new ThemeComponentFactory(null, null);
        }

        this.okButton = this.factory.createOkButton(60);
        this.closeButton = this.factory.createCancelButton(60);
        this.saveButton = this.factory.createSaveButton(71);

        this.okButton.setToolTipText("OK");
        this.okButton.setMnemonic('O');

        this.closeButton.setVisible(false);
        this.saveButton.setToolTipText(BilingualStrings.getMessage(91000009));
        this.saveButton.setMnemonic('S');
        this.saveButton.setVisible(false);

        getContentPane().add(this.okButton);
        getContentPane().add(this.saveButton);
        getContentPane().add(this.closeButton);

        // Content view
        this.contentView = new DocumentViewer(this.factory, false);
        getContentPane().add(this.contentView);

        // Size of the content panel
        final int reqWidth = Math.max(300, settings.getShowDocDialogWidth());
        final int reqHeight = Math.max(300, settings.getShowDocDialogHeight());

        // Get screen size and bounds including task bar...
        final Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        final Rectangle screenBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();

        // Keep in mind task bar and additional 50 pixel off the screen
        final Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration());
        // The total of the top and bottom screen insets is the height taken by task bars, not a
        // visible height.
        final int maxVisibleScreenHeight = screenInsets.bottom + screenInsets.top;
        final int reqReallyVisHeight = Math.min(screenDim.height - maxVisibleScreenHeight, reqHeight);
        // The really visible size including insets (titlebar) cannot be guessed exactly;
        // assume 50 pixels off screen to be safe
        final int maxRealHeight = screenBounds.height - 50;
        // The height is the smallest of the requested height, the screen height minus task bars,
        // and the maximum window height minus 50. Example: request 900, screen 1080 with a 40
        // pixel task bar and window bounds 1040 gives min(990, 900) = 900. The width is not
        // limited by the screen.
        setSize(reqWidth, Math.min(maxRealHeight, reqReallyVisHeight));
        
        final Color back = settings.getOkDialogBackgroundColor();
        getContentPane().setBackground(back);
        this.contentView.setBackground(back);
        
        this.actionHandler = new ActionHandler();
        this.okButton.addActionListener(this.actionHandler);
        this.saveButton.addActionListener(this.actionHandler);
        this.closeButton.addActionListener(this.actionHandler);
        this.okButton.addKeyListener(this.actionHandler);
        
        // Adjust panel to parent
        this.addComponentListener(this);
    }

    /**
     * Adds the insets to the dialog size on the first call and centers the dialog.
     */
    public void addNotify() {
        Dimension size = getSize();
        super.addNotify();

		if (this.initialized)
		{
			return;
		}
		
        // The size set in buildLayout is the client size; the insets are added once, on the first
        // addNotify.
        setSize(getInsets().left + getInsets().right + size.width, getInsets().top + getInsets().bottom + size.height);

        final Component components[] = getComponents();
        for (int i = 0; i < components.length; i++) {
            // Translate components
            final Point p = components[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            components[i].setLocation(p);
        }
        this.initialized = true;

        // Center the dialog
        Dimension d = this.getSize();
        Dimension s = this.getToolkit().getScreenSize();
        this.setLocation((int)Math.round((s.width-d.width)/2.0), (int)Math.round((s.height-d.height)/2.0));
        // Focus goes to the viewer, so Enter only closes the dialog after the user has moved the
        // focus to the OK button.
        this.contentView.requestFocus();
    }
    
    /**
     * actionHandler is set to null, so a second dispose skips removing the listeners. The key
     * listener on okButton is not removed.
     */
    public void dispose() {
        if (this.actionHandler != null) {
            this.okButton.removeActionListener(this.actionHandler);
            this.saveButton.removeActionListener(this.actionHandler);
            this.closeButton.removeActionListener(this.actionHandler);
            this.actionHandler = null;
        }
        removeComponentListener(this);
        super.dispose();
    }

    /**  Change the size of all components according to the new size */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // Every bounds change, including the setSize calls, lays out the children again. Before
        // buildLayout has made the view and the button, componentResized does nothing.
        componentResized(null);
    }
    
    /** Passes the show-all flag to the content view */
    public void setContentReadOnly(boolean f) {
        this.contentView.setShowAll(f);
    }

    /** 
     * Save the document currently show in the viewer. The file dialog filter accepts documents
     * according to the mime type. 
     */
    private final void saveDocument() {
        final String mime = this.contentView.getMimeType();
        String orgName = documents[documentIndex].getLabel();
        // The extension is taken from the name when there is one; a known MIME type then overrides
        // it.
        String extension = null != orgName ? NameUtil.getExtension(orgName) : ".txt";
        if (mime.equals("text/html"))
            extension = ".html";
        else if (mime.equals("text/rtf") || mime.equals("application/rtf"))
            extension = ".rtf";
        else if (mime.equals("application/pdf"))
            extension = ".pdf";
        
        final String filter = "*" + extension + ";";
        FileChooser fc = new FileChooser((Window) getParent(), BilingualStrings.getMessage(91000009), 1, filter);
        if (null != orgName) {
            fc.setSelectedFile(orgName);
        }
        fc.show();

        int option = fc.getResult();
        // Any result other than 0 counts as a cancel and nothing is written.
        if (option != 0) {
            return; // canceled
        }
        
        File f = fc.getSelectedFile();
        if (f == null) {
            return;
        }

        String fname = f.getAbsolutePath();
        if (fname == null) {
            return;
        }
        
        // Check extension: not filtered on some systems
        if (!fname.endsWith(extension)) {
            fname += extension;
        }
        
        try {
            // documentIndex follows pageChanged; if it ever passes the one document in the array,
            // this throws outside the try.
            FileUtil.writeFile(fname, this.documents[documentIndex].getData());

        } catch (Exception e) {
            Logger.logException(e);
            Logger.logDefault("Could not write the document to file " + fname + " : " + e.getMessage());
        }
    }
    
    // ### ViewListener interface. ###########################################
    //-------------------------------------------------------------------------
    public void scrolled(int startAm, int endAm) {
        // nothing
    }

    //-------------------------------------------------------------------------
    public void pageChanged(int index) {
        this.documentIndex = index;
    }

    //-------------------------------------------------------------------------
    public void zoomChanged(int percent) {
        // nothing
    }

    /**
     * The dialog is resized.
     */
    public void componentResized(ComponentEvent e) {
    	if (this.contentView != null && this.okButton != null)
    	{
    		// anpassen an neue Groesse
    		this.contentView.setBounds(20, 20, getWidth()-40, getHeight()-100);
    		// The y position is based on getX, not getY. Both are 20, so the button still sits 20
    		// pixels below the view.
    		this.okButton.setLocation(this.contentView.getX()+this.contentView.getWidth()-this.okButton.getWidth(), this.contentView.getX()+this.contentView.getHeight()+20);
    		Point p = new Point(this.contentView.getX(), this.contentView.getX()+this.contentView.getHeight()+20);
    		// option flag 2: saving the document is allowed
    		if ((this.options&2) == 2)
    		{
    	        this.saveButton.setLocation(p);
       	        this.saveButton.setVisible(true);
                p.move(p.x+this.saveButton.getWidth()+20, p.y);
    		}
    	}
    }
    
	public void componentMoved(ComponentEvent e) {}
	public void componentShown(ComponentEvent e) {}
	public void componentHidden(ComponentEvent e) {}

    /**
     * Handels events of this dialog Based on the action event source
     */
    private class ActionHandler extends KeyAdapter implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();

            if (source == okButton ||
                    source == closeButton) {
                DocumentDialog.this.dispose();

            } else if (source == saveButton) {
                saveDocument();
            }
        }

        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                DocumentDialog.this.dispose();
            }
        }
    }
}
