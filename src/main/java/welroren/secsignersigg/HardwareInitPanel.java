package welroren.secsignersigg;

/**
 * Hardware selection panel used by the smart card dialogs.
 */
class HardwareInitPanel extends CardReaderSelectPanel {
    /**
     * The hardware list element in the upper area of the dialog box.
     */
    private IconLabel selectTop;

    /**
     * The hardware list element in the middle area of the dialog box.
     */
    private IconLabel selectBottom;

    /**
     * The hardware list element in the lower area of the dialog box.
     */
    private IconLabel selectFooter;
    
    /**
     * Default constructor with parameter for button setup. This 
     * constructor is called by the model factory method to create an
     * initialized panel for use on the configured button setup.
     * @param ok display or hide the OK button.
     * @param cancel display or hide the CANCEL button.
     * @param help display or hide the HELP button.
     */
    protected HardwareInitPanel(boolean ok, int count, boolean cancel, boolean help) {
        super(ok, count, cancel, help);
        // selectTop is not created here; it is set only in the hover design when there is room for
        // it.
        selectBottom = new IconLabel();
        selectFooter = new IconLabel();
    }

    /**
     * Build the layout for upper and lower hardware choices and
     * calls super.buildLayout() for layout creation of the central panel.
     */
    @Override
    public void buildLayout() {
    	// call parents build layout method
    	super.buildLayout();
    	
        // now create list areas for the content
        ComponentFactory builder = getProcessMgr().getSettings().getCardReaderInfo();
        JarArchive archive = builder.getResources();
        
        // Adjust size, at least 450 pixels high.
        setLayout(null);
        // The panel is 206 pixels wide and at least 450 high; for example, a window 300 high gives
        // a panel 450 high.
        int height = Math.max(getProcessMgr().getHeight(), 450);
        setSize(206, height);
        
        // Determine top and bottom position of the menu.
        Configuration config = getProcessMgr().getSettings().getConfig();
        int topHeight = config.getSelectInitTopHeight();
        int footerHeight = config.getInitFooterHeight();
        
        // Check which design should be used.
        if (null == archive.readEntry("gfx/n_init_1_on.gif")) {
        	// Default creation of hover buttons.
        	if (topHeight > footerHeight) {
                // The top element takes the footer height, and the bottom element fills the rest;
                // for example, a top height of 120 and a footer height of 40 give elements 40 and
                // 80 high.
                selectTop = builder.createLabel(
                		0, getMessage(
                        91000041), 166,
                        footerHeight);
                selectTop.setBounds(0, 0, 166, footerHeight);
                super.menuPanel.add(selectTop);
                
                selectBottom = builder.createLabel(
                		2, getMessage(
                        91000042), 166,
                        topHeight - footerHeight);
                selectBottom.setBounds(0, footerHeight, 166,
                		topHeight - footerHeight);
                selectBottom.setSelected(true);
	        } else {
	        	// Not enough space for hover support.
	        	Logger.logDefault("Cannot create select element for hardware initialisation': Init height 0 too small.");
	        }
        } else {
        	// New background design as image for default selection.
        	selectBottom.setImageSource(archive);
        	selectBottom.setImage("gfx/n_init_1_on.gif");
        	selectBottom.setBounds(0, 0, 166, topHeight);
        }
        // selectBottom is added in every branch, even when it received no bounds because there was
        // not enough room.
        super.menuPanel.add(selectBottom);
        addToGroup(0, selectFooter);

        // Create the background and selector images.
        height = getProcessMgr().getHeight() - 196;
        backgroundOffset = topHeight;
        fillBackgroundAndSelector(height + 10, topHeight, true);
    }
    
    /**
     * Delegates to the parent implementation.
     */
    @Override
    public void onStart() {
        super.onStart();
    }
}
