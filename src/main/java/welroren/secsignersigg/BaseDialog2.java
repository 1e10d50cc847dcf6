/*
 * Builds the shared frame of a wizard-style SecSigner page: an optional header strip,
 * Back/Cancel/Help/Next buttons, an optional bottom line and a status footer, all coloured and
 * sized from the Configuration reached through getProcessMgr(). The constructor only picks the
 * layout mode and creates the box panels. initialize() must run before any method that touches the
 * buttons or fonts, because it creates them. Two layouts exist: absolute positioning from the
 * process manager's height, redone by relayout() on each resize, and a vertical BoxLayout of
 * fixed-height panels. Clicks, Escape and window closing all funnel into the overridable
 * onNext/onBack/onCancel hooks and the final onHelp, while nextUrl and backUrl decide which
 * buttons show.
 */
package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Subclasses extend the frame by overriding initialize() (calling super first), canNavigate() and
 * the on* hooks, and add their own components to this panel or to the box panels.
 */
class BaseDialog2 extends ProcessPanel {

   // Navigation targets.
   protected String nextUrl = null;
   /**
    * Both targets are panel identifiers handed to selectPanel; a null value hides the matching
    * button and makes navigateNext or navigateBack do nothing.
    */
   protected String backUrl = null;

   // GUI fields.
   protected Color headerColor = null;
   protected Color accentColor = null;
   protected Color borderColor = null;
   protected boolean fillBackground = true;
   /**
    * Distances above the bottom of the usable height to the button row and to the footer in
    * absolute mode; initialize() overwrites these defaults from the configuration.
    */
   protected int buttonOffset = 63;
   protected int bottomOffset = 29;
   protected Color bgColor = null;
   protected Color highlightColor = null;
   protected Color foregroundColor = null;
   
   protected Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
   protected Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

   /**
    * Last component passed to setFocusedComponent; it carries focusHandler as a component
    * listener, which is moved whenever the focus target changes.
    */
   private JComponent focusedComponent = null;
   private welroren.secsignersigg.FocusTracker focusHandler;

   /**
    * initialize() replaces this with the configured dialog title and appends " SecSigner" when the
    * title lacks that word in any letter case; setStatusText appends the result to every status
    * text.
    */
   private String title = getMessage(10150001);

   protected IconButton backButton;
   protected IconButton nextButton;
   protected IconButton cancelButton;
   protected IconButton helpButton;

   private JPanel headerPanel = new JPanel();

   protected JPanel topPanel;
   protected JPanel middlePanel;
   protected JPanel bottomPanel;

   // Page info label and PIN field of the panel; subclasses place them where they use them.
   protected TextLabel pageLabel = new TextLabel();
   protected JPasswordField pinField = new JPasswordField();

   private JPanel bottomLinePanel = new JPanel();
   private JPanel footerPanel = new JPanel();
   private JLabel statusLabel = new JLabel();

   private IconLabel headerImage;
   private IconLabel bottomLineImage;
   
   private Color bottomLineColor;
   
   protected ComponentFactory theme;
   protected Font normalFont;
   protected Font italicFont;
   protected Font boldFont;
   protected Font smallBoldFont;
   protected boolean titleVisible;
   
   /**
    * Fixed by the constructor: true only for a positive bottom height. It selects between
    * BoxLayout with top/middle/bottom panels and absolute positioning of everything directly on
    * this panel.
    */
   protected boolean boxLayoutMode;   
   protected int bottomPanelHeight;
   private int topPanelHeight;
   private int bottomLineHeight;
   
   public BaseDialog2() {
      // Heights of -1 select absolute layout, so topPanel, middlePanel and bottomPanel stay null.
      this(-1, -1);
   }
   
   public BaseDialog2(int topHeight, int bottomHeight) {

      // Only bottomHeight decides the mode; for example (40, 0) still gives absolute layout and
      // topHeight is then never used.
      this.boxLayoutMode = bottomHeight > 0;
      this.bottomPanelHeight = bottomHeight;
      this.topPanelHeight = topHeight;

      if(this.boxLayoutMode) {
         topPanel = new JPanel();
         middlePanel = new JPanel();
         bottomPanel = new JPanel();
      }
   }

   public void initialize() {
      // Components are added in a fixed order (header, top, middle, bottom, bottom line, footer,
      // then buttons), which in box mode is also their top-to-bottom order.
      Configuration config = getProcessMgr().getSettings().getConfig();
      
      title = config.getDialogTitle(getMessage(10150001));
      if (title.toLowerCase().indexOf("secsigner") < 0) {
         title += " SecSigner";
      }
      
      this.theme = getProcessMgr().getSettings().getCardReaderInfo();
      JarArchive jarFile = this.theme.getResources();
      this.normalFont = this.theme.labelPlainFont(new Font("Dialog", 0, 12));
      this.italicFont = this.theme.labelItalicFont(new Font("Dialog", Font.ITALIC, 12));
      this.boldFont = this.theme.labelBoldFont(new Font("Dialog", Font.BOLD, 12));
      this.smallBoldFont = this.theme.labelSmallBoldFont(new Font("Dialog", Font.BOLD, 11));
      this.titleVisible = config.isTitleVisible();

      // Construct layout frames.
      if(this.boxLayoutMode) {         
         this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      } else {
         this.setLayout(null);
      }
      
      bgColor = config.getDialogBackgroundColor();
      setBackground(bgColor);
      
      if(this.boxLayoutMode) {
         this.topPanel.setBackground(bgColor);
         this.middlePanel.setBackground(bgColor);
         this.bottomPanel.setBackground(bgColor);         
      }      
      
      // Construct GUI.
      backButton = theme.createImageButton("gfx/b_zurueck_off.gif", "gfx/b_zurueck_on.gif", getMessage(91000037),
            71);
      nextButton = theme.createImageButton("gfx/b_weiter_off.gif", "gfx/b_weiter_on.gif", getMessage(91000032), 71);
      cancelButton = theme.createCancelButton(71);
      helpButton = theme.createImageButton("gfx/b_hilfe_off.gif", "gfx/b_hilfe_on.gif", getMessage(91000010), 71);
      
      int defaultWidth = getProcessMgr().getWidth();
      int defaultHeight = getProcessMgr().getHeight() - getProcessMgr().getChromeHeight();
      // Header and bottom line are 166 pixels narrower than the window; the usable height excludes
      // the window chrome. Example: width 790 gives contentWidth 624.
      int contentWidth = defaultWidth - 166;
      
      buttonOffset = config.getDialogBottomButtonMargin();
      bottomOffset = config.getDialogStatusMargin();
      
      // Layout infos.
      int headerHeight = config.getDialogHeaderHeight();
         
      // In box mode the header keeps its configured height but may stretch sideways; in absolute
      // mode it spans contentWidth at the top left.
      if (config.isShowHeaders()) {
         Color color = config.getDialogFirstTopPanelColor();

         headerPanel.setBackground(color);

         if(this.boxLayoutMode) {
            headerPanel.setMinimumSize(new Dimension(645, headerHeight));
            headerPanel.setPreferredSize(new Dimension(645, headerHeight));
            headerPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, headerHeight));            
         } else {
            headerPanel.setBounds(0, 0, contentWidth, headerHeight);
         }

         // Null layout so the header image added later keeps the explicit bounds set on it.
         headerPanel.setLayout(null);
         this.add(headerPanel);
      }
   
      // Top and bottom panels are pinned to the constructor heights by equal minimum, preferred
      // and maximum heights; no maximum is set on the middle panel, so its maximum comes from its
      // own X_AXIS BoxLayout.
      if(this.boxLayoutMode) {
         this.topPanel.setMinimumSize(new Dimension(645, this.topPanelHeight));
         this.topPanel.setPreferredSize(new Dimension(645, this.topPanelHeight));
         this.topPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, this.topPanelHeight));
         this.topPanel.setLayout(null);
         this.add(this.topPanel);
         
         this.middlePanel.setMinimumSize(new Dimension(645, 173));
         this.middlePanel.setPreferredSize(new Dimension(645, 173));
         this.middlePanel.setLayout(new BoxLayout(this.middlePanel, BoxLayout.X_AXIS));
         this.add(this.middlePanel);
   
         this.bottomPanel.setMinimumSize(new Dimension(645, this.bottomPanelHeight));
         this.bottomPanel.setPreferredSize(new Dimension(645, this.bottomPanelHeight));
         this.bottomPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, this.bottomPanelHeight));
         // Null layout: the buttons added below are placed with setLocation relative to this
         // panel's bottom edge.
         this.bottomPanel.setLayout(null);
         this.add(this.bottomPanel);
      }
      
      bottomLineHeight = config.getDialogBottomLineHeight();
      if (config.isDialogFirstBottomPanelShown()) {
         bottomLineColor = config.getDialogFirstBottomPanelColor();
         
         if ( this.boxLayoutMode ) {
            bottomLinePanel.setMinimumSize(new Dimension(contentWidth, bottomLineHeight));
            bottomLinePanel.setPreferredSize(new Dimension(contentWidth, bottomLineHeight));
            bottomLinePanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, bottomLineHeight));
            // BoxLayout positions the bottom line in this mode, so ComponentMoveHandler
            // re-stretches its image each time the panel moves.
            bottomLinePanel.addComponentListener(new ComponentMoveHandler());            
         } else {
            // Example: usable height 460, bottomOffset 29 and line height 4 put the line at y=427,
            // directly above the footer at y=431.
            int bottomLineY = defaultHeight - bottomOffset - bottomLineHeight;
            bottomLinePanel.setBounds(0, bottomLineY, contentWidth, bottomLineHeight);            
         }

         bottomLinePanel.setBackground(bottomLineColor);
         bottomLinePanel.setLayout(null);
         this.add(bottomLinePanel);
      }
   
      if (config.isDialogStatusPanelShown()) {
         Color color = config.getStatusPanelBackgroundColor();
         Color color2 = config.getStatusPanelForegroundColor();
         // Top edge of the footer in absolute mode; the bottom line is placed just above this
         // value.
         int idx = defaultHeight - bottomOffset;
         int height = config.getDialogStatusPanelHeight();
         footerPanel.setBackground(color);
         statusLabel.setBackground(color);
         statusLabel.setForeground(color2);

         if(this.boxLayoutMode) {
            footerPanel.setMinimumSize(new Dimension(Integer.MIN_VALUE, height));
            footerPanel.setPreferredSize(new Dimension(645, height));
            footerPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, height));
         } else {
            footerPanel.setBounds(15, idx, 645, height);
         }
            
         // Placeholder only; logMessage2("") near the end of initialize clears it.
         statusLabel.setText("...");
         statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         statusLabel.setFont(normalFont);
         footerPanel.add(statusLabel);
         this.add(footerPanel);
      }
   
      backButton.setToolTipText(getMessage(10150002));
      if(this.boxLayoutMode) {
         this.bottomPanel.add(backButton);
         // Box mode puts the button row 27 pixels above the bottom panel's lower edge; absolute
         // mode uses buttonOffset above the usable height. The x positions 15, 101, 187 and 454
         // are the same in both modes and in relayout().
         backButton.setLocation(15, this.bottomPanelHeight - 27);   
      } else {
         this.add(backButton);
         backButton.setLocation(15, defaultHeight - buttonOffset);         
      }
      
      cancelButton.setToolTipText(getMessage(91000000));
   
      if(this.boxLayoutMode) {
         this.bottomPanel.add(cancelButton);         
         cancelButton.setLocation(101, this.bottomPanelHeight - 27);
      } else {
         this.add(cancelButton);
         cancelButton.setLocation(101, defaultHeight - buttonOffset);
      }
      
      // Escape anywhere in the focused window runs onCancel, the same hook a cancel click reaches
      // through ButtonHandler.
      cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
      cancelButton.getActionMap().put("cancel", new AbstractAction() {
          public void actionPerformed(ActionEvent e) {
              onCancel();
          }
      });
      
      helpButton.setVisible(config.isDisplayHelp());
      helpButton.setToolTipText(getMessage(91000010));
      
      if(this.boxLayoutMode) {
         this.bottomPanel.add(helpButton);
         helpButton.setLocation(187, this.bottomPanelHeight - 27);   
      } else {
         this.add(helpButton);
         helpButton.setLocation(187, defaultHeight - buttonOffset);
      }
      
      nextButton.setToolTipText(getMessage(10150003));

      if(this.boxLayoutMode) {
         this.bottomPanel.add(nextButton);
         nextButton.setLocation(454, this.bottomPanelHeight - 27);   
      } else {
         this.add(nextButton);
         nextButton.setLocation(454, defaultHeight - buttonOffset);
      }
      
      nextButton.setDefaultCapable(true);

      backButton.setMnemonic('Z');
      nextButton.setMnemonic('W');
      cancelButton.setMnemonic('A');
      helpButton.setMnemonic('H');

      // Set the GUI properties.
      highlightColor = config.getDialogHighlightColor();
      foregroundColor = config.getDialogForegroundColor();
      this.setForeground(foregroundColor);
      headerColor = config.getHeaderColor();
      accentColor = config.getAccentColor();
      borderColor = config.getBorderColor();
      fillBackground = config.isFillBackground();

      // Set the icons for header and footer.
      if ((null != jarFile.readEntry("gfx/dialogheader.gif")) && (headerHeight > 0)) {
         headerImage = theme.createStretchedLabel("gfx/dialogheader.gif", "gfx/dialogheaderFill.gif", contentWidth, headerHeight);
         if (headerImage != null) {
            headerImage.setVerticalAlignment(SwingConstants.TOP);
            headerImage.setBounds(0, 0, contentWidth, headerHeight);
            headerPanel.add(headerImage);
         }
      }
      // Unlike the header, the bottom line image has no height check; it is placed in
      // bottomLinePanel whether or not that panel is shown.
      if (jarFile.readEntry("gfx/dialogbottomline.gif") != null) {
         bottomLineImage = theme.createStretchedLabel("gfx/dialogbottomline.gif", null, contentWidth, bottomLineHeight);
         if (bottomLineImage != null) {
            bottomLineImage.setVerticalAlignment(SwingConstants.TOP);
            bottomLineImage.setBounds(0, 0, contentWidth, bottomLineHeight);
            bottomLinePanel.add(bottomLineImage);
         }
      }

      // One handler serves all four buttons and tells them apart by event source.
      ButtonHandler buttonHandler = new ButtonHandler();

      nextButton.addActionListener(buttonHandler);
      backButton.addActionListener(buttonHandler);
      cancelButton.addActionListener(buttonHandler);
      helpButton.addActionListener(buttonHandler);
      // Next and Back appear only when a target is already set; later changes must go through
      // setNextUrl and setBackUrl to update visibility.
      nextButton.setVisible(null != nextUrl);
      backButton.setVisible(null != backUrl);

      // Any FocusTracker or WindowCloseHandler left on the window by an earlier initialize is
      // removed first, so this block leaves exactly one of each and closing runs onCancel once.
      final Window window = getProcessMgr().getWindow();
      if (window != null) {
         focusHandler = new welroren.secsignersigg.FocusTracker(window);
         for (WindowListener l : window.getWindowListeners()) {
            if (l instanceof WindowCloseHandler || l instanceof welroren.secsignersigg.FocusTracker) {
               window.removeWindowListener(l);
            }
         }
         
         window.addWindowListener(focusHandler);
         window.addWindowListener(new WindowCloseHandler());
      }

      // Focus starts on Next; focusHandler has to exist here, since setFocusedComponent registers
      // it as a listener on the target.
      setFocusedComponent(nextButton);
      logMessage2("");
      
      // Relayout on resize.
      this.addComponentListener(new ComponentListener() {
         public void componentResized(ComponentEvent e) {
            relayout();
         }

         public void componentMoved(ComponentEvent e) {
         }

         public void componentShown(ComponentEvent e) {
         }

         public void componentHidden(ComponentEvent e) {
         }         
      });      
   }

   protected void relayout() {

      // Only absolute mode needs this, as BoxLayout repositions its panels itself. The parent size
      // is clamped to at least 790 by 496; example: parent height 600 with chrome 40 gives usable
      // height 560 and puts buttons at y=497 with buttonOffset 63.
      if(!this.boxLayoutMode ) {
         // Without a process manager or a parent the height is 0 and nothing is moved.
         int newHeight = null!=getProcessMgr()  && null!=getParent() ? getParent().getHeight() : 0;
         
         if(newHeight > 0) {
            int defaultHeight = Math.max(newHeight, 496) - getProcessMgr().getChromeHeight();
            int defaultWidth = Math.max(getParent().getWidth(), 790);

            if(null!=this.backButton) {
               backButton.setLocation(15, defaultHeight-buttonOffset);
            }

            if(null!=this.cancelButton) {
               cancelButton.setLocation(101, defaultHeight-buttonOffset);
            }

            if(null!=this.helpButton) {
               helpButton.setLocation(187, defaultHeight-buttonOffset);
            }

            if(null!=this.nextButton) {
               nextButton.setLocation(454, defaultHeight-buttonOffset);
            }

            if(null!=this.footerPanel) {
               footerPanel.setLocation(15, defaultHeight-bottomOffset);
            }

            if(null!=this.bottomLinePanel) {               
               bottomLinePanel.setBounds(0, 
                                         defaultHeight-bottomOffset-bottomLineHeight,
                                         defaultWidth,
                                         bottomLinePanel.getHeight());
            }

            if(null!=this.footerPanel) {
               footerPanel.setBounds(15, 
                                     defaultHeight-bottomOffset,
                                     defaultWidth,
                                     footerPanel.getHeight());
            }
            
            if(null!=this.headerPanel) {
               headerPanel.setBounds(headerPanel.getX(),
                                     headerPanel.getY(),
                                     defaultWidth,
                                     headerPanel.getHeight());
            }
            
            // Images are re-stretched only when narrower than the new width, so shrinking the
            // window keeps the wider image.
            if(null!=this.headerImage && headerImage.getWidth() < defaultWidth ) {
               theme.stretchBackground(headerImage,
                       "gfx/dialogheader.gif",
                       "gfx/dialogheaderFill.gif",                   
                       defaultWidth,
                       headerImage.getHeight());
            }

            if(null!=this.bottomLineImage && bottomLineImage.getWidth() < defaultWidth) {
               theme.stretchBackground(bottomLineImage,
                       "gfx/dialogbottomline.gif",
                       null,
                       defaultWidth,
                       bottomLineHeight);
            }
         }
      }
   }

   
   public void setFocusedComponent(JComponent comp) {
      // Makes comp visible, moves the focusHandler listener from the previous target to comp,
      // tells the tracker its new target and requests focus; comp must not be null.
      comp.setVisible(true);

      if (null != this.focusedComponent) {
         this.focusedComponent.removeComponentListener(this.focusHandler);
      }

      this.focusedComponent = comp;
      this.focusedComponent.addComponentListener(this.focusHandler);
      
      if (null != this.focusHandler) {
         this.focusHandler.setFocusComponent(comp);
      }
      comp.requestFocus();
   }

   public void navigateNext() {
      if (null != this.nextUrl) {
         // Next shows a wait cursor while the panel switch runs; when canNavigate() vetoes, the
         // cursor simply returns to the hand cursor.
         nextButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         if (canNavigate())
            getProcessMgr().selectPanel(this.nextUrl);
         nextButton.setCursor(handCursor);
      }
   }

   public void navigateBack() {
      if (null != this.backUrl) {
         // Unlike navigateNext, going back never consults canNavigate().
         backButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         getProcessMgr().selectPanel(this.backUrl);
         backButton.setCursor(handCursor);
      }
   }

   public void setNextUrl(String url) {
      this.nextUrl = url;
      // Needs initialize() first, since nextButton is created there.
      nextButton.setVisible(null != this.nextUrl);
   }

   public void setBackUrl(String url) {
      this.backUrl = url;
      backButton.setVisible(null != backUrl);
   }

   @Override
   public void setStatusText(String text) {
      // The title follows after one space, so "Ready" becomes "Ready " plus the title.
      super.setStatusText(text + " " + title);
   }

   // methods to overwrite in sub classes
   
   public boolean canNavigate() {
      // Default allows every move; subclasses return false to keep the user on the page.
      return true;
   }

   protected void onNext() {
      navigateNext();
   }

   protected void onBack() {
      navigateBack();
   }

   final void onHelp() {
      // Final, so subclasses cannot change help; it only asks the SecSigner process manager to
      // refresh.
      getSecSignerProcessMgr().refresh();
   }

   protected void onCancel() {      
      // Reached from the cancel button, Escape and window closing; the panel refresh is skipped
      // without a process manager, but the reload always runs.
      if(getProcessMgr()!=null) {
         getProcessMgr().refreshPanel();
      }
      
      getSecSignerProcessMgr().reload();
   }

   // ================================================================================
   
   public void setNextVisible(boolean toggle) {
      nextButton.setVisible(toggle);
   }

   public IconButton getNextButton() {
      return this.nextButton;
   }

   public IconButton getBackButton() {
      return this.backButton;
   }
   
   public void logMessage2(String status) {
      // Writes straight to this frame's footer label, unlike setStatusText, which goes through the
      // superclass.
      statusLabel.setText(status);
      statusLabel.repaint();
   }

   public void setStatusColor(Color color) {      
      statusLabel.setForeground(color);
      statusLabel.repaint();
   }

   public void enableNextButton() {
      nextButton.setEnabled(true);
   }

   public void enableBackButton() {
      backButton.setEnabled(true);
   }

   public Color getHeaderColor() {
      return headerColor;
   }

   public Color getAccentColor() {
      return accentColor;
   }

   public Color getBorderColor() {
      return borderColor;
   }
   
   public Color getBgColor() {
      return bgColor;
   }

   public ComponentFactory getTheme() {
      return theme;
   }   

   public Font getNormalFont() {
      return normalFont;
   }   

   public Font getBoldFont() {
      return boldFont;
   }
   
   public boolean isTitleVisible() {
      return this.titleVisible;
   }
   
   // ================================================================================

   class ButtonHandler implements ActionListener {

      /**
       * Matches the source by identity against the current button fields; a click on any other
       * component is ignored.
       */
      public void actionPerformed(ActionEvent e) {
         Object source = e.getSource();

         if (source == nextButton) {
            onNext();
         } else if (source == backButton) {
            onBack();
         } else if (source == cancelButton) {
            onCancel();
         } else if (source == helpButton) {
            onHelp();
         }
      }
   }
   
   class ComponentMoveHandler extends ComponentAdapter {
      
      /**
       * Registered only in box mode on bottomLinePanel: each move restores its colour and
       * re-stretches its image to the process manager's width minus 166.
       */
      @Override
      public void componentMoved(ComponentEvent e) {
         e.getComponent();
         if (null != bottomLinePanel) {
            boolean visible = true;
            bottomLinePanel.setBackground(visible ? bottomLineColor : bgColor);
            if(null!=bottomLineImage) {
               int actualWidth = getProcessMgr().getWidth() - 166;
               theme.stretchBackground(bottomLineImage, "gfx/dialogbottomline.gif", null, actualWidth, bottomLineHeight);
               bottomLineImage.setVisible(visible);   
            }            
         }
      }
   }
   
   class WindowCloseHandler extends WindowAdapter {

      /**
       * Closing the window counts as cancelling, so the same refresh and reload run as for the
       * cancel button.
       */
      @Override
      public void windowClosing(WindowEvent e) {
         Logger.logDefault("SecSigner dialog closing.");
         onCancel();
      }
   }
}
