/*
 * Label that switches between normal, hover, pressed and disabled images by state, loading images
 * by name from a JarArchive that must be set first. HoverListener sets the hovered flag on mouse
 * enter and exit, and the state setters funnel into updateIcon, which picks the image to show.
 */
package welroren.secsignersigg;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Implements basic label that can have an icon (ImageIcon) instead of text
 */
class IconLabel extends JLabel {

    protected transient boolean enabled = true;
    protected transient boolean hovered = false;
    protected transient ImageIcon normalIcon;
    protected transient ImageIcon hoverIcon;
    protected transient ImageIcon disabledIcon;
    protected transient ImageIcon pressedIcon;
    protected String imageName;
    protected String hoverImageName;
    protected boolean selected = false;
    protected JarArchive imageSource;

    public IconLabel() {
        super();
        this.hovered = false;
        addMouseListener(new HoverListener());
    }

    public void setImage(String imageName) {
        // Reloads only when the name actually changes, comparing by reference first and then by
        // equals, so repeating the same name does no work; a null name yields a null icon.
        if (this.imageName != imageName &&
                (this.imageName == null || !this.imageName.equals(imageName))) {
            this.imageName = imageName;
            setNormalIcon(loadIcon(this.imageName));
        }
    }

    public void setHoverImage(String imageName) {
        if (this.hoverImageName != imageName &&
                (this.hoverImageName == null || !this.hoverImageName.equals(imageName))) {
            this.hoverImageName = imageName;
            setHoverIcon(loadIcon(this.hoverImageName));
        }
    }

    private final ImageIcon loadIcon(String imageName) {
        ImageIcon ic = null;
        if (imageName != null && null != this.imageSource) {
            Image img = this.imageSource.getImage(imageName);
            if (img != null) {
                ic = new ImageIcon(img);
            }
        }
        return ic;
    }

    public void setNormalIcon(ImageIcon icon) {
        // An icon equal to the current one is kept; updateIcon runs in every case so the display
        // matches the current state.
        if (this.normalIcon == null || !this.normalIcon.equals(icon)) {
            this.normalIcon = icon;
        }
        updateIcon();
    }

    public void setHoverIcon(ImageIcon icon) {
        if (this.hoverIcon == null || !this.hoverIcon.equals(icon)) {
            this.hoverIcon = icon;
        }
        updateIcon();
    }

    public void setImageSource(JarArchive imageSource) {
        this.imageSource = imageSource;
    }

    public void setSelected(boolean b) {
        this.selected = b;
        updateIcon();
    }

    /**
     * Update the icon shown depending on the settings
     */
    private final void updateIcon() {
        ImageIcon ic = this.normalIcon;

        // Later checks override earlier ones, so the priority is the disabled image first, then
        // the hover image while selected and enabled, then the pressed image while hovered, then
        // the normal image. A state whose image is null falls through to the next one down.
        if (this.hovered &&
                null != this.pressedIcon) {
            ic = this.pressedIcon;
        }

        if (this.selected &&
                this.enabled &&
                null != this.hoverIcon) {
            ic = this.hoverIcon;
        }

        if (!this.enabled &&
                null != this.disabledIcon) {
            ic = this.disabledIcon;
        }

        // Text is cleared only when some image is chosen, so a label without images keeps showing
        // its text.
        if (null != ic) {
            this.setText(null);
        }
        setIcon(ic);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only records the flag; the shown image follows it on the next updateIcon call, such as a
        // mouse enter or exit or setSelected.
        this.enabled = enabled;
    }

    /**
     * Enters a hover state
     * @param evt the event
     */
    final void onMouseEnter(MouseEvent evt) {
        this.hovered = true;
        // Hover changes do not affect the display until a normal image exists.
        if (null != this.normalIcon) {
            updateIcon();
        }
    } //onMouseEnter

    /**
     * Leaves a hover state
     * @param evt the event
     */
    final void onMouseExit(MouseEvent evt) {
        this.hovered = false;
        if (null != this.normalIcon) {
            updateIcon();
        }
    } //onMouseExit

    class HoverListener extends MouseAdapter {

        public void mouseExited(MouseEvent evt) {
            final Object o = evt.getSource();

            if (o == IconLabel.this) {
                onMouseExit(evt);
            }
        } //mouseExited

        public void mouseEntered(MouseEvent evt) {
            final Object o = evt.getSource();

            if (o == IconLabel.this) {
                onMouseEnter(evt);
            }
        } //mouseEntered
    }
}
