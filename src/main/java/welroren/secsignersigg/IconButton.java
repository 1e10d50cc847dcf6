/*
 * Swing button that can show an image, loaded by name from a JarArchive, in place of text, and
 * sizes itself to that image. The image source must be set before the image setters, because
 * loadIcon returns null without it. Once an icon is set, setText ignores new text, and paint draws
 * a focus outline on top of the normal painting.
 */
package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.KeyStroke;

/**
 * Simple JButton with icon
 */
class IconButton extends JButton {

    private JarArchive imageSource; // the source for loading the images
    private int alignment = 0; // 0 = left, 1 = centered, 2 = right
    
    private boolean squareFocus = false;
    private Color focusColor = null;

    /**
     * Constructs a new rolloverable icon button.
     */
    public IconButton() {
        super();
        
        setBorderPainted(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        // Binds Enter press and release to the button's "pressed" and "released" actions, so Enter
        // activates a focused button as well as the look-and-feel's own keys.
        InputMap imap = getInputMap();
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "pressed");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), "released");
    }

    public void setImageSource(JarArchive imageSource) {
        this.imageSource = imageSource;
    }

    public void setImage(String iconName) {
        ImageIcon ic = loadIcon(iconName);
        if (ic != null) {
            // Text is cleared before the icon is set because the overridden setText ignores calls
            // once an icon exists. If loading fails nothing changes, and the button keeps its text
            // and size.
            setText(null);
            setContentAreaFilled(false);
            int width = ic.getIconWidth();
            int height = ic.getIconHeight();
            setIcon(ic);
            setDisabledIcon(ic);
            alignIcon();
            setSize(width, height);
        }
    }

    public void setRolloverImage(String iconName) {
        setRolloverIcon(loadIcon(iconName));
        setRolloverEnabled(true);
    }

    public void setDisabledImage(String iconName) {
        setDisabledIcon(loadIcon(iconName));
    }

    private final ImageIcon loadIcon(String iconName) {
        ImageIcon ic = null;
        // Returns null when the name is null, when no image source is set, or when the source has
        // no image of that name; each of these cases is logged.
        if (iconName != null && null != this.imageSource) {
            Image img = this.imageSource.getImage(iconName);
            if (img != null) {
                ic = new ImageIcon(img);
            }
        }

        if (null == ic) {
            Logger.logDefault("Icon " + iconName + " not found.");
        }

        return ic;
    }

    public void setText(String text) {
        if (getIcon() == null) {
            super.setText(text);
        }
    }

    /**
     * Resizes the button to the icon, keeping the set alignment
     */
    public void alignIcon() {
        final Icon ic = getIcon();
        if (null != ic) {
            int cw = ic.getIconWidth();
            int ch = ic.getIconHeight();
            Rectangle r;
            // For a 100-pixel-wide button at x=10 and a 60-pixel icon, case 0 keeps x=10, case 1
            // moves to x=30 (10 + 40/2) and case 2 moves to x=50, so the left edge, centre or
            // right edge stays fixed. Any other alignment value leaves the bounds unchanged.
            switch (this.alignment) {
                case 0:
                    {
                        r = getBounds();
                        setBounds(r.x, r.y, cw, ch);
                        break;
                    }
                case 1:
                    {
                        r = getBounds();
                        setBounds(r.x + (r.width - cw) / 2, r.y, cw, ch);
                        break;
                    }
                case 2:
                    {
                        r = getBounds();
                        setBounds(r.x + (r.width - cw), r.y, cw, ch);
                        break;
                    }
            }
        }
    }
    
    public void paint(Graphics g) {
        super.paint(g);
        if (hasFocus() && isFocusPainted()) {
            Dimension d = getSize();
            
            // The outline is drawn inside the button's edge. The square form is a rectangle inset
            // 1 pixel, dark gray by default. The round form is a rectangle inset 2 pixels with
            // 10-pixel arcs, RGB 255,204,43 by default. A colour set through setFocusColor
            // replaces either default.
            if (this.squareFocus) {
                g.setColor(null == this.focusColor ? Color.darkGray : this.focusColor);
                g.drawRect(1, 1, d.width - 3, d.height - 3);
                
            } else {
                g.setColor(null == this.focusColor ? new Color(255, 204, 43) : this.focusColor);
                g.drawRoundRect(2, 2, d.width - 5, d.height - 5, 10, 10);
            }
        }
    }


    /**
     * Return the AccessibleContext associated with this Swing component.
     * For accessible buttons the tooltip is always added.
     * @see javax.accessibility.AccessibleContext
     * @see javax.accessibility.Accessible
     * @return the associated AccessibleContext
     */
    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new AccessibleIconButton(this);
        }

        return this.accessibleContext;
    }
    
    public void setSquareFocus(boolean squareFocus) {
        this.squareFocus = squareFocus;
    }
    
    public void setFocusColor(Color focusColor) {
        this.focusColor = focusColor;
    }
    
    /**
     * Accessible extension of IconButton sets the button name using the tool tip.
     */
    protected class AccessibleIconButton extends JButton.AccessibleJButton {

        private IconButton owner;

        public AccessibleIconButton(IconButton button) {
            super();
            this.owner = button;
        }

        /**
         * Returns the accessible name of this object: the tool tip
         * followed by the accessible name of the button.
         */
        public String getAccessibleName() {
            // With tool tip "Save" and button name "Save file" the result is "Save\nSave file".
            // Without a tool tip only the button name is returned, and without a button name the
            // tool tip plus newline is returned. When both are null the result is null.
            String name = this.owner.getToolTipText();
            if (null != name) {
                name += "\n";
            }

            String superName = super.getAccessibleName();
            if (null != superName) {
                name = null != name ? name + superName : superName;
            }

            return name;
        }
    }
}
