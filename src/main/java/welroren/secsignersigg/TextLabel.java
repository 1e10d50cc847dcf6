package welroren.secsignersigg;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;

import javax.swing.JLabel;

/**
 * Label that wraps its text over several lines.
 */
class TextLabel
    extends JLabel {
  ///////////////////////////////
  // instance attributes section
  ///////////////////////////////

  /** Labels whose text is added to the accessible name. */
  private LinkedList linkedLabels;

  private PropertyHandler propertyHandler;

  /** 0 = left, 1 = center, 2 = right. */
  private int alignment;

  private boolean antialias = false;

  ///////////////////////////////
  // constructor section
  ///////////////////////////////

  /** Creates a new TextLabel object. */
  public TextLabel() {
    super();
  }
  public void setAntialias(boolean aa) {
		antialias = aa;
	}
  ///////////////////////////////
  // instance methods section
  ///////////////////////////////

  private final void drawAligned(Graphics g, FontMetrics fm, int fontHeight,
                                 String s, int x, int y, int width) {
    int offset = 0;
    int stringWidth = 0;

    // Left alignment (0) skips measuring the text. Center or right can give a negative offset when
    // the text is wider than the width.
    if (this.alignment != 0) {
      stringWidth = fm.stringWidth(s);

      if (this.alignment == 1) {
        offset = (width - stringWidth) / 2;
      } else if (this.alignment == 2) {
        offset = width - stringWidth;
      }
    }

    x += offset;
    // y is the line top, so the max ascent is added to reach the baseline.
    y += fontHeight;
		if ((antialias) && (g instanceof Graphics2D)) {
			Graphics2D gg = (Graphics2D) g;
			gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		}
    g.setColor(getForeground());
    g.drawString(s, x, y);
  }

  public void setAlignment(int alignment) {
    if (this.alignment != alignment) {
      // These boxed values are created and then thrown away; only the assignment and repaint have
      // an effect.
      new Integer(this.alignment);
      new Integer(alignment);
      this.alignment = alignment;
      repaint();
    }
  }

  @Override
  public void setText(String text) {
    super.setText(text);
    repaint();
    // The accessible name is rebuilt from this text plus the visible linked labels on every text
    // change.
    updateAccessibleName();
  }

  public void addLinkedLabel(JLabel label) {
    if (propertyHandler == null) {
      propertyHandler = new PropertyHandler();
    }

    if (linkedLabels == null) {
      linkedLabels = new LinkedList();
    }

    // The duplicate check stops a label from being listed twice and from getting a second
    // listener. All labels share one handler.
    if (!linkedLabels.contains(label)) {
      linkedLabels.add(label);
      label.addPropertyChangeListener(propertyHandler);
    }
  }

  /** Sets the accessible name to this text and the texts of the visible linked labels. */
  private final void updateAccessibleName() {
    StringBuffer ab = new StringBuffer(getText() + "\n");

    if (linkedLabels != null) {
      // Only visible linked labels are included, each followed by a newline. Visibility is read
      // when the name is rebuilt, so a later hide does not change the name until the next text or
      // property change.
      for (JLabel label : (LinkedList<JLabel>) linkedLabels) {
        if (label.isVisible()) {
          ab.append(label.getText());
          ab.append("\n");
        }
      }
    }

    getAccessibleContext().setAccessibleName(ab.toString());
  }

  @Override
  public void paintComponent(Graphics g) {
    Dimension d = getSize();
    int width = d.width;
    int height = d.height;

    if (isOpaque()) {
      g.setColor(getBackground());
      g.fillRect(0, 0, width, height);
    }

    String text = getText();

    if (text != null) {
      // draw lines of text, if necessary
      int begin = 0;
      int fontHeight = 0;
      int space = -1;
      boolean newline = false;
      FontMetrics fm = getToolkit().getFontMetrics(getFont());
      int fh = fm.getMaxAscent();
      int fontX = 0;

      // Lines are drawn while a full line height still fits. Text that does not fit is cut off
      // silently.
      while (((fontHeight + fm.getHeight()) <= height) && (begin != -1)) {
        // suppress leading space characters
        while ((begin < text.length()) && (text.charAt(begin) == ' ')) {
          begin++;

          if (begin >= text.length()) {
            break;
          }
        }

        int workBegin = begin;
        String s = null;
        int workNext = -1;
        newline = false;

        //
        // explicit linefeed
        //
        space = text.indexOf('\n', begin);

        // A newline right at begin gives space == begin and yields an empty line before the break.
        if (space >= begin) {
          // Line with newline
          String s2 = text.substring(begin, space);

          if (fm.stringWidth(s2) < width) {
            s = s2;
            workNext = space;
            newline = true;
          }
        }

        if (!newline) {
          // only for lines w/o EOL:
          // take word after word as long as the line still fits.
          String s2;
          int sw;

          // Extends the line word by word until it would reach the width. A line that fits is
          // strictly narrower than the width.
          while (workBegin >= begin) {
            workBegin = text.indexOf(' ', workBegin);

            if (workBegin == -1) {
              s2 = text.substring(begin);
            } else {
              s2 = text.substring(begin, workBegin);
            }

            sw = fm.stringWidth(s2);

            if (sw < width) {
              // this part is actually OK ...
              s = s2;
              workNext = workBegin;

              if (workBegin == -1) {
                break;
              }
            } else {
              // string too long: keep the previous part
              break;
            }

            workBegin++;
          }
        }

        // A single word wider than the label is split by character. If even one character does not
        // fit, i stays at begin and the loop repeats until the height runs out.
        if (s == null) { // break inside a word
          int sw = 0;
          int i;

          for (i = begin; i < text.length(); i++) {
            int charWidth = fm.charWidth(text.charAt(i));

            if ((sw + charWidth) < width) {
              sw = sw + charWidth;
            } else {
              break;
            }
          }

          s = text.substring(begin, i);
          drawAligned(g, fm, fh, s, fontX, fontHeight, width);
          begin = i;
        } else {
          drawAligned(g, fm, fh, s, fontX, fontHeight, width);
          // Skips past the newline. At the end of the text workNext is -1 and ends the loop.
          begin = workNext + (newline ? 1 : 0);
        }

        fontHeight += fm.getHeight();
      }
    }
  }

  /**
   * Updates the accessible name whenever a linked label changes.
   */
  class PropertyHandler
      implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent pce) {
      updateAccessibleName();
    }
  }
}
