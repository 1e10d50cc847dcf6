package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

/**
 * Components are created in buildLayout, not in the constructor, so until it runs most component
 * fields are null; this is why repaint checks each one before moving it.
 */
class CardReaderSelectPanel extends ProcessPanel
{

    /**
     * Holds the header label, the optional spacer stripe and, once created, the layered pane; it
     * starts at y 72, directly below the top image, which begins at 47 and is 25 high.
     */
    protected JPanel menuPanel = new JPanel();

    /**
     * Created inside menuPanel only by a fillBackgroundAndSelector call with showselector true;
     * later calls resize it and swap its background, and calls with false never create it.
     */
    private JLayeredPane layeredPane;

    private JPanel       topStripe,             // optional spacer stripe inside the menu panel
                         bottomPanel,           // optional panel below the bottom line
                         leftStripe,            // optional panel on the left
                         arcPanelTop,           // optional panel filling the gap for the arc on the top right
                         arcPanelBottom;        // optional panel filling the gap for the arc on the bottom right
                         
                               
    /**
     * Several of these stay null when their image entry is missing from the resource archive;
     * topImage, licenceButton and integrityButton are always created in buildLayout.
     */
    private IconLabel    bottomLine,             // line at the bottom
                         topImage, 
                         bottomImage,     
                         topArc,           
                         leftArcTop, bottomArc,  // arc stuff; elements fill the space between the menuPanel and the arc element
                         leftArcBottom,
                         leftSpacer,
                         licenceButton,
                         integrityButton;
    /**
     * Shows one of four messages chosen in buildLayout; its font is reused for the build label,
     * the radios and the scroll labels.
     */
    private JLabel       headerLabel;
    private IconLabel    copyrightButton;
     
    /**
     * Stays null unless the logo image exists or the application runs unregistered; every later
     * use checks it for null.
     */
    private IconLabel    logoButton;

    /**
     * Created only when both showScroll and the selector flag are on; it holds the card label,
     * both arrows and the index label.
     */
    private JPanel       scrollPanel;           // container for scrolling elements

    // scrolling elements:

    private JLabel        cardLabel,
                          indexLabel;

    /**
     * Created with the instance so that buildLayout can attach the scroll listener and
     * setCurrentIndex can change their visibility even when no scroll panel exists.
     */
    private IconButton    leftArrow=new IconButton(),
                          rightArrow=new IconButton();

    /**
     * Both stay null unless the configuration allows an alternate reader and the selector is
     * shown; the second one mirrors the static B flag of Application.
     */
    private JRadioButton  firstRadio, 
                          secondRadio;

    /**
     * Replaced on each fillBackgroundAndSelector run that passes its checks; a non-null value is
     * what makes repaint call that method again.
     */
    protected IconLabel backgroundImage;
    
    private JLabel       buildLabel;           
    /**
     * The date part comes from buildLayout; fillBackgroundAndSelector appends at most eight hex
     * digits of the build id to it.
     */
    private String       buildText;      // for the label in the small panel

    /**
     * A Vector of Vectors indexed by group id; addToGroup adds at most one new group per call.
     */
    private Vector       componentGroups=new Vector();
    
    /**
     * The foreground colors that highlightGroup applies to the highlighted group and to all other
     * groups.
     */
    protected Color selectedColor = new Color(156, 207, 255),
                   unselectedColor = Color.lightGray;

    /**
     * Together with test mode and certification, picks the header message.
     */
    private boolean      readerEnabled;

    /**
     * currentIndex is zero-based, while the index label shows it plus one.
     */
    private int          maxIndex=0,           // number of entries
                         currentIndex=0;       // displayed index of reader

    /**
     * buttonsEnabled is checked only by ClickHandler and is changed only by setButtonsEnabled.
     */
    private boolean      showArrows=false,    // controls whether arrows are shown at all
                         showScroll,          // controls whether the scrolling-element is shown or hidden
                         buttonsEnabled=true;

    /**
     * Set from the configuration in buildLayout and reused by repaint, so the bottom panel keeps
     * the same distance below the bottom line after a resize.
     */
    private int          bottomOffset=0;          // offset of the bottom-panel to the bottom line.


    /**
     * Overwritten from the configuration in buildLayout; every vertical position in the lower
     * stack subtracts it from the panel height, so a larger gap moves all of them up together.
     */
    protected int  gap=7;                             // gap between panel and bottom area of the widget

    /**
     * A non-null color also makes the arc block appear even when the left arc image is missing.
     */
    private Color        arcColor=null;               // settings for the arc colors as defined through the configuration file. If this color is
                                                      // defined, then these colors will overrule the images.

    protected int backgroundOffset;           // top offset of the background image area


    /**
     * Only stores the arguments: numReaders becomes the initial entry count, visible decides
     * whether arrows may ever show, and showScrolling whether the scroll panel gets built.
     */
    protected CardReaderSelectPanel(boolean readerEnabled, int numReaders, boolean visible, boolean showScrolling)
    {
        this.readerEnabled=readerEnabled;
        this.maxIndex=numReaders;
        showArrows=visible;
        this.showScroll=showScrolling;
    }

    public void buildLayout()
    {
        // With a null layout every child needs an explicit setBounds, and repaint repeats those
        // calls to follow resizing.
        setLayout(null);
        SimpleDateFormat formatter=new SimpleDateFormat(" yyMMdd-");  // formatter for the signature creation date

        // The leading space and trailing hyphen in the pattern separate the date from the word and
        // from the build id appended later.
        buildText = "Build"+formatter.format(super.getProcessMgr().getSettings().getSignatureDate());


        Configuration config = super.getProcessMgr().getSettings().getConfig();
        ComponentFactory factory=super.getProcessMgr().getSettings().getCardReaderInfo();
        // Each optional image below is probed with readEntry on this archive, and a null result
        // skips that element entirely.
        JarArchive jar = factory.getResources();

        // cursors:

        Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

        setBackground(config.getSelectBackgroundColor());


        // optional colored stripe on the left:

        if(config.isSelectLeftPanelShown())
        {
            Color color    = config.getSelectLeftPanelColor();
            int   px       = config.getSelectLeftPanelHeight();

            leftStripe = new JPanel();

            leftStripe.setBackground(color);
            leftStripe.setBounds(0, 0, 15, px);
            leftStripe.setLayout(null);
            add(leftStripe);
        }

        // optional spacer image on the left:
        
        if(jar.readEntry("gfx/selectspacerleft.gif")!=null)
        {
            leftSpacer = new IconLabel();
            leftSpacer.setImageSource(jar);
            leftSpacer.setImage("gfx/selectspacerleft.gif");
            leftSpacer.setBounds(0, 0, 15, 47);
            add(leftSpacer);
        }


        // the SecSign 'logo' with the link attached to it:

        boolean testMode = !super.getProcessMgr().getSettings().isRegistered();
        
        // An unregistered application gets the test-mode image even when the logo entry itself is
        // absent.
        if((jar.readEntry("gfx/secsigner_logo.gif")!=null)||testMode)
        {
        	int offset = config.getSelectLogoLeft();
            int w_     = config.getSelectLogoWidth();
            int h      = config.getSelectLogoHeight();

            logoButton=new IconLabel();
            logoButton.setImageSource(jar);
            logoButton.setImage(testMode?"gfx/testmode.gif":"gfx/secsigner_logo.gif");
            // Using the normal icon as the disabled icon keeps the image unchanged when
            // setButtonsEnabled(false) disables the label, instead of Swing's greyed default.
            logoButton.setDisabledIcon(logoButton.getIcon());


            logoButton.setBounds(offset, 0, w_, h);
            add(logoButton);
        }
        

        // this is where the vertical space moves into the SecSigner window
        // if the special configuration-variables need to be set:

        int panelHeight =super.getProcessMgr().getHeight()-
                         super.getProcessMgr().getChromeHeight();
        // Read once here; repaint reuses this value for all later layouts.
        gap=config.getSelectGap();

        Color color_=config.getSelectPanelBackgroundColor();
        menuPanel.setBackground(color_);
        menuPanel.setLayout(null);
        // The height makes the panel end exactly where the licence button starts: 72 +
        // (panelHeight - gap - 149) = panelHeight - gap - 77.
        menuPanel.setBounds(0, 72, 166, panelHeight-gap-149);
        add(menuPanel);

        if(config.isSelectDialogPanelSpacerShown())
        {
            Color spacer=config.getSelectDialogPanelSpacerColor();
       
            topStripe = new JPanel();
            topStripe.setBackground(spacer);
            topStripe.setBounds(0, 0, 15, panelHeight-77);
            topStripe.setLayout(null);
            // Added to menuPanel rather than to this panel, so its bounds are relative to
            // menuPanel.
            menuPanel.add(topStripe);
            
        }

        //********************************************************************************************************
        // Now add the changeable elements:
        //********************************************************************************************************

        topImage=new IconLabel();
        topImage.setImageSource(jar);
        topImage.setImage("gfx/n_oben.gif");
        topImage.setBounds(0, 47, 166, 25);
        add(topImage);

        boolean certified = super.getProcessMgr().getSettings().isCertified();
        // Four cases: a disabled reader always gives one message; with the reader enabled, test
        // mode wins over certification, and otherwise the certified flag picks between the last
        // two.
        String message = readerEnabled?
                    (testMode?getMessage(91000065):
                            (certified ? getMessage(91000061)
                         : getMessage(91000062)))
                  :getMessage(91000066);
        headerLabel=new JLabel();
        factory.styleLabel(headerLabel, message);
        // Coordinates are relative to menuPanel; with panelHeight 500 and gap 7 the label sits at
        // y 321, so its 22 pixels end just inside menuPanel's height of 344.
        headerLabel.setBounds(27, panelHeight-gap-172,166, 22);
        if (config.isUseFontForLabel())
            headerLabel.setFont(factory.labelPlainFont(new Font("Dialog",Font.PLAIN,11)));
        
        menuPanel.add(headerLabel);


        // bottom part:

        licenceButton = factory.createLabelOrFallback("gfx/n_licence.gif", null, null, 3, getMessage(91000044), 166, 22);
        licenceButton.setBounds(0, panelHeight-gap-77,166, 22);
        licenceButton.setDisabledIcon(licenceButton.getIcon());
        add(licenceButton);
        // WHEN_IN_FOCUSED_WINDOW makes F2 fire whenever the window has focus, not only this label;
        // F3, F1 and F4 below follow the same pattern.
        licenceButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "licence");

        // The action name must match the key used in the input map above, or the keystroke finds
        // no action.
        licenceButton.getActionMap().put("licence", new javax.swing.AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                showLicence();
            }
        });


        integrityButton = factory.createLabelOrFallback("gfx/n_integritycheck.gif", null, null, 4, getMessage(91000043), 166, 22);
        integrityButton.setBounds(0, panelHeight-gap-55,166, 22);
        integrityButton.setDisabledIcon(integrityButton.getIcon());
        add(integrityButton);
        integrityButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "proofSelf");

        integrityButton.getActionMap().put("proofSelf", new javax.swing.AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                verifySigner();
            }
        });


        if(jar.readEntry("gfx/n_unten.gif")!=null)
        {
            bottomImage=new IconLabel();
            bottomImage.setImageSource(jar);
            bottomImage.setImage("gfx/n_unten.gif");
            bottomImage.setBounds(0, panelHeight-gap-33,166, 17);
            add(bottomImage);
        }

        copyrightButton=new IconLabel();
        copyrightButton.setImageSource(jar);
        copyrightButton.setImage("gfx/copyright.gif");
        copyrightButton.setDisabledIcon(copyrightButton.getIcon());

        int copyrightHeight = config.getSelectCopyrightHeight();
        // Unlike the other buttons, its height comes from configuration; repaint keeps whatever
        // height is set here.
        copyrightButton.setBounds(0, panelHeight-gap-16,166, copyrightHeight);
        add(copyrightButton);


        // bottom panel with line:
        
        if(jar.readEntry("gfx/selectbottomline.gif")!=null)
        {
            bottomLine=new IconLabel();
            bottomLine.setImageSource(jar);
            bottomLine.setImage("gfx/selectbottomline.gif");
            bottomLine.setBounds(0, panelHeight-gap,166, 2);
            add(bottomLine);
        }

        if(config.isSelectBottomPanelShown())
        {
            Color  c = config.getSelectBottomPanelColor();

            bottomOffset          = config.getSelectBottomPanelTop();

            // The panel is placed relative to the bottom line; with panelHeight 500, gap 7 and a
            // configured offset of 4, it starts at y 497.
            int    y              = (panelHeight-gap)+bottomOffset;
            int    height      = config.getSelectBottomPanelHeight();

            bottomPanel = new JPanel();
            bottomPanel.setBackground(c);
            bottomPanel.setBounds(0, y, 166, height);
            bottomPanel.setLayout(null);
            add(bottomPanel);
        }

        // the arc images:

        int arcTop=0;
        
        if(jar.readEntry("gfx/d_bogen_oben.gif")!=null)
        {
            // arcTop stays 0 when this image is missing, so the arc panels or images below then
            // start at the top edge.
            arcTop=config.getDialogArcTopHeight();

            topArc=new IconLabel();
            topArc.setImageSource(jar);
            topArc.setImage("gfx/d_bogen_oben.gif");
            topArc.setBounds(166, 0, 40, arcTop);
            add(topArc);
        }

        // A non-null color decides the branch below in favour of plain colored panels.
        arcColor=config.getDialogLeftColor();

        if((jar.readEntry("gfx/d_left.gif")!=null)||(arcColor!=null))
        {
        	int arc_width=config.getLeftElementWidth();
            int arc_height=config.getLeftElementHeight();

            // Colored panels take precedence; the image labels are used only when no color is
            // configured.
            if(arcColor!=null) 
            {
                // panel with color on the top right of the panel

                arcPanelTop = new JPanel();
                arcPanelTop.setBounds(166, arcTop, arc_width, arc_height);
                arcPanelTop.setBackground(arcColor);
                arcPanelTop.setLayout(null);
                add(arcPanelTop);

                // bottom right

                arcPanelBottom = new JPanel();
                // Starts where the top panel ends, at arcTop + arc_height.
                arcPanelBottom.setBounds(166, arcTop+arc_height, 40, arc_height);
                arcPanelBottom.setBackground(arcColor);
                arcPanelBottom.setLayout(null);
                add(arcPanelBottom);
            }
            else
            {
                leftArcTop=new IconLabel();
                leftArcTop.setBounds(166, arcTop, arc_width, arc_height);
                leftArcTop.setImageSource(jar);
                leftArcTop.setImage("gfx/d_left.gif");
                add(leftArcTop);

                leftArcBottom=new IconLabel();
                leftArcBottom.setBounds(166, 463, 40, arc_height);
                leftArcBottom.setImageSource(jar);
                leftArcBottom.setImage("gfx/d_left.gif");
                add(leftArcBottom);
            }
        }

        if(jar.readEntry("gfx/d_bogen_linie_unten.gif")!=null)
        {
            bottomArc=new IconLabel();
            bottomArc.setImageSource(jar);
            bottomArc.setImage("gfx/d_bogen_linie_unten.gif");
            // repaint recomputes these bounds with the same formula.
            bottomArc.setBounds(166, panelHeight-gap-24,40, 38);
            add(bottomArc);
        }

        // Handle clicks:

        boolean logoPopupLinkSet    = false,
                copyrightLinkSet= false;

        // The link flag comes only from configuration; the logo still needs to exist before the
        // link is wired below.
        if(config.isLinkLogo())
            logoPopupLinkSet = true;

        // A single handler serves all four buttons and dispatches by event source.
        ClickHandler handler=new ClickHandler();

        licenceButton.addMouseListener(handler);
        integrityButton.addMouseListener(handler);

        // logoButton may be null if the logo was not created; the logo link is then skipped.
        if(logoPopupLinkSet&&(null!=logoButton))
        {
            logoButton.setCursor(handCursor);
            logoButton.addMouseListener(handler);

            logoButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "logo");

            logoButton.getActionMap().put("logo", new javax.swing.AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    openLogoLink();
                }
            });


        }

        copyrightLinkSet=config.isLinkCopyright();

        if(copyrightLinkSet)
        {
            copyrightButton.setCursor(handCursor);
            copyrightButton.addMouseListener(handler);

            copyrightButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "copyright");

            copyrightButton.getActionMap().put("copyright", new javax.swing.AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    openCopyrightLink();
                }
            });
        }

        // Both arrows share one listener, which compares the event source to tell them apart.
        ScrollActionListener scrollListener=new ScrollActionListener();

        leftArrow.addActionListener(scrollListener);
        rightArrow.addActionListener(scrollListener);
        
        // onStart repaints, which runs the repositioning in repaint and, once a background exists,
        // refreshes it.
        onStart();

    }

    //**********************************************************************
    //**********************************************************************
    // Repositions the elements according to the current height of the
    // parent before repainting.
    //**********************************************************************
    //**********************************************************************

    @Override
    public void repaint()
    {
        // Height is 0 when there is no process manager or no parent; then nothing is moved and
        // only super.repaint runs, which also covers repaint calls made before buildLayout.
        int height=null!=super.getProcessMgr()?
                   (null!=this.getParent()?getParent().getHeight():0):0;

        if(height>0)
        {
           // Math.max floors the parent height at 496 before subtracting the chrome; for example,
           // a parent height of 400 and chrome of 30 gives 466, not 370.
           int panelHeight =Math.max(height,496)-
                     super.getProcessMgr().getChromeHeight();

           if(null!=headerLabel)
               headerLabel.setBounds(27, panelHeight-gap-172,166, 22);

           if(null!=menuPanel)
               menuPanel.setBounds(0, 72, 166, panelHeight-gap-149);

           if(null!=topStripe)
               topStripe.setBounds(0, 0, 15, panelHeight-gap-77);

           if(null!=licenceButton)
               licenceButton.setBounds(0, panelHeight-gap-77,166, 22);

           if(null!=integrityButton)
               integrityButton.setBounds(0, panelHeight-gap-55,166, 22);

           if(null!=bottomImage)
               bottomImage.setBounds(0, panelHeight-gap-33,166, 17);
               
           if(null!=copyrightButton)
               copyrightButton.setBounds(0, panelHeight-gap-16, 166, copyrightButton.getHeight());

           if(null!=bottomLine)
               bottomLine.setBounds(0, panelHeight-gap, 166, 2);

           if(null!=bottomPanel)
               bottomPanel.setBounds(0, (panelHeight-gap)+bottomOffset, 166, bottomPanel.getHeight());

           if(null!=bottomArc)
               bottomArc.setBounds(166, panelHeight-gap-24,40, 38);

           // Runs only after a background image exists and passes false, so no new selector
           // widgets are created; with panelHeight 500 and gap 7 the bottom end is 350.
           if(null!=backgroundImage)
               fillBackgroundAndSelector(panelHeight-gap-143, backgroundOffset, false);
        }

        super.repaint();
    }


        //**********************************************************************
        //**********************************************************************
        // Handles the background image and the selector.
        //**********************************************************************
        //**********************************************************************

    protected void fillBackgroundAndSelector(int bottomEnd, int topStart, boolean showselector)
    {
       
       // Logs and returns without changing anything when the manager or its settings are missing.
       if(super.getProcessMgr()==null)
       {
            Logger.logVerbose("ProcessMgr not initialized to run fillWithBackgroundImageAndCardReaderSelector");
            return;
       }
    
       Application secSigner = super.getProcessMgr().getSettings();

        if(secSigner==null)
        {
            Logger.logVerbose("SecMgrSecSigner not initialized to run fillWithBackgroundImageAndCardReaderSelector");
            return;
        }

        Configuration  config=super.getProcessMgr().getSettings().getConfig();
        ComponentFactory factory=secSigner.getCardReaderInfo();
        JarArchive       jar=factory.getResources();

        try
        {
            // cursors:

            Cursor handCursor= Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

            // Nothing is done when the range is empty or inverted or the background image is
            // absent; for example, a bottomEnd and topStart both of 350 skip everything.
            if((bottomEnd>topStart)&&(null!=jar.getImage("gfx/n_background.gif")))
            {
                

                // Removing the previous background before building a new one keeps a single
                // background in the pane across repeated repaints.
                if(null!=layeredPane)     // remove old background image
                {
                    if(null!=backgroundImage)
                        layeredPane.remove(backgroundImage);
                }
                Color fontColor=secSigner.getConfig().getSelectFontColor(Color.WHITE),
                       paneColor=config.getSelectPanelBackgroundColor();
                // Takes the header font when the header exists, so the text in the layered area
                // matches it.
                Font font   = headerLabel==null?getFont():headerLabel.getFont();



                // Only a call with showselector true creates the pane; if no pane exists, later
                // components are still built but never added.
                if((showselector)&&(layeredPane==null)&&(null!=menuPanel))
                {
                    layeredPane  =  new JLayeredPane();
                    menuPanel.add(layeredPane);
                }

                // scaled elements:

                int panelHeight=bottomEnd-topStart;

                // Children below are placed relative to the pane, measured from its height
                // panelHeight.
                if(layeredPane!=null)
                    layeredPane.setBounds(0, topStart, 166, panelHeight);
                
                // optionally a second radio button 'B' is provided:

                if((showselector)&&(config.isInitSmartCardAllowAlternateReader()))
                {
                    ButtonGroup group     = new ButtonGroup();
                    RadioChangeListener listener  = new RadioChangeListener();

                    // The first radio starts selected; the ButtonGroup keeps the two exclusive.
                    firstRadio = new JRadioButton(getMessage(91000069), true);
                    firstRadio.setForeground(fontColor  );
                    firstRadio.setBackground(paneColor);
                    firstRadio.setFont(font);

                    group.add(firstRadio);
                    // The int is a position in the pane's child order within the default layer,
                    // not a layer; lower positions paint in front, so the build label at 0 is in
                    // front and the background at 100 is behind.
                    layeredPane.add(firstRadio, 2);
                    firstRadio.addActionListener(listener);

                    // B

                    secondRadio = new JRadioButton("B");
                    secondRadio.setForeground(fontColor);
                    secondRadio.setBackground(paneColor);

                    secondRadio.setFont(font);

                    group.add(secondRadio);
                    // Reflects the stored flag, so the pair shows the current choice; selecting B
                    // through the group deselects the first radio.
                    secondRadio.setSelected(Application.hasConfigBFlag());
                    layeredPane.add(secondRadio, 3);
                    secondRadio.addActionListener(listener);
                }

                if((null!=firstRadio)&&(null!=secondRadio))
                {
                    // Positions follow the pane height; a height of 350 puts both radios at y 305.
                    firstRadio.setBounds(19, panelHeight-45,90,20);
                    secondRadio.setBounds(120, panelHeight-45, 40, 20);
                }

                // -1 stands for no layered pane, and it also satisfies the length < 2 check, so
                // the label text still gets built.
                int length = layeredPane!=null?layeredPane.getComponentCount():-1;

                if((showselector)||(length<2) )
                {
                    String s=welroren.secsignersigg.HexUtil.toHex(VersionInfo.buildId);
                    // Keeps at most the first eight hex characters; a shorter string is used
                    // whole.
                    s=s.substring(0, Math.min(8, s.length()));

                    // (re)build the label:

                    if(null==buildLabel) buildLabel = new JLabel();

                    factory.styleLabel(buildLabel, buildText+s);
                    buildLabel.setFont(font);
                    buildLabel.setForeground(fontColor);
                    if(layeredPane!=null)
                       layeredPane.add(buildLabel, 0);
                }
                
                // With a pane height of 350 the label sits at y 271.
                if(null!=buildLabel)
                    buildLabel.setBounds(27, panelHeight-79, 139, 16);


                // background image:

                backgroundImage = factory.createTiledLabel("gfx/n_background.gif", 166, panelHeight);
                backgroundImage.setVerticalAlignment(JLabel.TOP);
                backgroundImage.setBounds(0, 0, 166,panelHeight);

                if(layeredPane!=null) 
                {
                	try
                    {
                        // The high position places it behind every other child; an
                        // IllegalArgumentException from add is swallowed, so the rest of this
                        // method still runs.
                        layeredPane.add(backgroundImage, 100);
                    }
                    catch(java.lang.IllegalArgumentException legalEx)
                    {
                        // ignore...
                    }
                }
                
                // The scroll widgets are built only when both showScroll and showselector are
                // true.
                if(showScroll&&(showselector))
                {
                    scrollPanel=new JPanel();
                    cardLabel=new JLabel();
                    factory.styleLabel(cardLabel, getMessage(10280102));
                    cardLabel.setFont(font);
                    cardLabel.setForeground(fontColor);
                    cardLabel.setBounds(0, 0, 70, 20);
                    scrollPanel.add(cardLabel);

                     if(null!=leftArrow)
                     {
                         leftArrow.setToolTipText(getMessage(91000063));
                         leftArrow.setCursor(handCursor);
                         leftArrow.setBounds(75,4,11,11);
                         // Arrows start hidden; setCurrentIndex decides when each one becomes
                         // visible.
                         leftArrow.setVisible(false);

                         scrollPanel.add(leftArrow);
                     }

                     indexLabel=new JLabel();
                     // Starts at 1, the displayed form of currentIndex 0.
                     factory.styleLabel(indexLabel, "1");
                     indexLabel.setFont(font);
                     indexLabel.setForeground(fontColor);
                     indexLabel.setBounds(90, 0, 20, 20);
                     scrollPanel.add(indexLabel);

                     if(null!=rightArrow)
                     {
                         rightArrow.setToolTipText(getMessage(91000064));
                         rightArrow.setCursor(handCursor);
                         rightArrow.setBounds(110,4,11,11);
                         rightArrow.setVisible(false);

                         scrollPanel.add(rightArrow);
                     }

                     // A null layout keeps the fixed bounds set above, and a non-opaque panel lets
                     // the background show through.
                     scrollPanel.setLayout(null);
                     scrollPanel.setVisible(true);
                     scrollPanel.setOpaque(false);

                     leftArrow.setImageSource(jar);
                     leftArrow.setImage("gfx/scroll_left.gif");
                     leftArrow.setDisabledImage("gfx/scroll_left_disabled.gif");

                     rightArrow.setImageSource(jar);
                     rightArrow.setImage("gfx/scroll_right.gif");
                     rightArrow.setDisabledImage("gfx/scroll_right_disabled.gif");

                     if(layeredPane!=null)
                         layeredPane.add(scrollPanel, 1);
                }

                if((showScroll)&&(null!=scrollPanel))
                    scrollPanel.setBounds(27, panelHeight-63, 121, 20);
            }
        }
        catch(Exception e)
        {
            // Any failure is only logged, leaving whatever this call had already changed.
            Logger.logExceptionWithMessage(e, "Could not fill background image of card reader select panel: "+e.getMessage());
        }
    }


    @Override
    public void onStart()
    {
        repaint();
        // sync flushes buffered drawing so the repaint shows without delay.
        getToolkit().sync();
    }

     // Components are grouped; the components of the highlighted group are
     // shown in selectedColor, all others in unselectedColor.

    public void addToGroup(int groupId, Component comp)    // groupId = groupNumber. The first group is the group with the lowest number
    {
        // Adds only one group per call, so groups must be created in order; for example, after
        // addToGroup(0, a), a call to addToGroup(2, b) adds a single group and elementAt(2) throws
        // ArrayIndexOutOfBoundsException.
        if (componentGroups.size() < groupId + 1)
           componentGroups.addElement(new Vector());

          Vector components = (Vector) componentGroups.elementAt(groupId);
          components.addElement(comp);
    }

    public void highlightGroup(int groupId)
    {

        // Every group is visited, so an id outside the range leaves all components unselected;
        // IconLabels also get their selected state, and each component is repainted.
        for (int j=0; j < componentGroups.size() ; j++)
        {
          Vector components = (Vector)componentGroups.elementAt(j);

          for (int i=0; i< components.size(); i++)
          {
              Component comp = (Component) components.elementAt(i);
              if (j == groupId)
              {
                  comp.setForeground(selectedColor);
                  if (comp instanceof IconLabel)
                    ((IconLabel)comp).setSelected(true);
              }
              else
              {
                  comp.setForeground(unselectedColor);
                  if (comp instanceof IconLabel)
                      ((IconLabel)comp).setSelected(false);
              }
           comp.repaint();
          }
    }
  }



    
    final void showLicence()
    {
        // The bytes are decoded as UTF-8, which every JVM must support, so the catch below turns a
        // case that cannot occur into an IllegalStateException.
        byte[] licence = super.getProcessMgr().getSettings().getLicence();
        String licence_ = null;
        try 
        {
          licence_ = new String(licence, "UTF-8");
        }  
        catch (UnsupportedEncodingException e) 
        {
          throw new IllegalStateException("JVM does not know UTF-8: " + e.getMessage());
        }

        // The licence is shown only when the current process name does not contain "Info".
        if(super.getProcessMgr().getCurrentName().indexOf("Info")<0)
            showErrorMessage(getMessage(10140001), licence_, null);
    }

    final void verifySigner()
    {
        String s = super.getProcessMgr().getCurrentName();

        // Passes "DlgVerifySigner" to logMessage only when the current name contains neither
        // dialog name, so repeated presses while one of them is current do nothing.
        if ((s.indexOf("DlgVerifySigner") < 0) &&
            (s.indexOf("DlgProofSelf") < 0))
           logMessage("DlgVerifySigner");
    }

    final void openLogoLink()
    {
        String link=super.getProcessMgr().getSettings().getConfig().getLogoPopup();
        // Does nothing when no logo link is configured.
        if(null!=link)
            super.getProcessMgr().getSettings().openInNewWindow(link);
    }

    final void openCopyrightLink()
    {
        // Unlike the logo link, this target is fixed and not read from configuration.
        super.getProcessMgr().getSettings().openInNewWindow("http://www.vendor.example");
    }



    
    //**********************************************************************
    //**********************************************************************
    // inner class for action handling:
    //**********************************************************************
    //**********************************************************************

    class ClickHandler extends MouseAdapter
    {
        @Override
        public void mouseReleased(MouseEvent e)
        {
            // Acts on mouse release; while buttons are disabled, clicks are only logged as
            // warnings, and identity checks against the fields pick the action.
            if(buttonsEnabled)
            {
                Object source = e.getSource();
                if (source == licenceButton) showLicence();
                else if (source == integrityButton) verifySigner();
                else if (source == logoButton) openLogoLink();
                else if(source==copyrightButton) openCopyrightLink();
            }
            else Logger.logWarning("Click ignored since the buttons are disabled.");
        }
    }


    // inner class for handling a change in the state of the radio-buttons:
    // the second radio button switches the configuration B flag and a
    // restart dialog is shown.


    class RadioChangeListener implements java.awt.event.ActionListener
    {

        public void actionPerformed(ActionEvent e)
        {
           Application secSigner=  getProcessMgr().getSettings();

           // Shared by both radios; the state is always read from the second radio, so a click on
           // either one leads to the same decision.
           boolean enable=secondRadio.isSelected();

           // Acts only when the choice differs from the stored static flag, so clicking the
           // already selected radio changes nothing.
           if(Application.hasConfigBFlag()!=enable)
           {

                try
                {
                    secSigner.setConfigBFlag(enable);
                }
                catch(java.io.IOException ioe)
                {
                    Logger.logError("Could not save the configuration file choice: "+ioe.getMessage());
                    Logger.logException(ioe);
                }

                String title=getMessage(91000070),
                        text=getMessage(91000071);

                // The restart dialog is shown even when saving failed above, since the catch only
                // logs.
                secSigner.getGuiFactory().createDialog(secSigner.getWindow(), title, text).setVisible(true);
           }
        }
    }

    //**********************************************************************
    //**********************************************************************
    // inner class
    //**********************************************************************
    //**********************************************************************


    class ScrollActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Events from any other source are ignored.
            if(e.getSource()==leftArrow)
                previousIndex();
            else if(e.getSource()==rightArrow)
                nextIndex();
        }
    }

    public void setCurrentIndex(int index)
    {
        // Clamps into range; with maxIndex 3, -2 gives 0, 5 gives 2 and 1 stays 1; with maxIndex
        // 0, a non-negative index leaves currentIndex unchanged.
        if(index < 0)
            currentIndex=0;
        else
        {
            if(maxIndex>0)
            {
                if(index>=maxIndex)
                    currentIndex=maxIndex-1;
                else
                   currentIndex=index;
            }
        }
        
        // With maxIndex 3, index 0 shows only the right arrow, index 2 only the left, and a single
        // entry hides both.
        leftArrow.setVisible(showArrows&&(currentIndex > 0));
        rightArrow.setVisible(showArrows&&(currentIndex < (maxIndex - 1)));

        if(null!=indexLabel)
            indexLabel.setText(String.valueOf(currentIndex+1));

        // Reported even when the index did not change, and this requires the process manager.
        super.getProcessMgr().setLevel(currentIndex);

    }

    public void setScrollVisible(boolean visible)
    {
        // Does nothing before the scroll panel exists.
        if(null!=scrollPanel)
            scrollPanel.setVisible(visible);
    }

    public void setButtonsEnabled(boolean enable)
    {
        buttonsEnabled=enable;
        // These buttons are used without null checks, so buildLayout must have run first.
        licenceButton.setEnabled(enable);
        integrityButton.setEnabled(enable);
        copyrightButton.setEnabled(enable);
        // logoButton is created only when the logo or test mode image applies; if it was not
        // created, it is skipped.
        if(null!=logoButton)
            logoButton.setEnabled(enable);
    }

    private final void previousIndex()
    {
        // At index 0 the clamp in setCurrentIndex keeps it at 0.
        setCurrentIndex(currentIndex-1);
    }

    private final void nextIndex()
    {
        setCurrentIndex(currentIndex + 1);
    }
    
    public void appendEntry()
    {
        // The new entry becomes current; for example, maxIndex 2 becomes 3, currentIndex becomes
        // 2, the label shows "3" and the right arrow hides.
        maxIndex++;
        setCurrentIndex(maxIndex-1);
    }
    
    /**
     * Unlike setButtonsEnabled, leaves the buttonsEnabled flag and the logo untouched.
     */
    protected void setActionsEnabled(boolean enable)
    {
        integrityButton.setEnabled(enable);
        copyrightButton.setEnabled(enable);
        licenceButton.setEnabled(enable);
    }
}
