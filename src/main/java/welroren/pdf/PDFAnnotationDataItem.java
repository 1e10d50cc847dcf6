package welroren.pdf;

import java.io.Serializable;

/**
 * PDFAnnotationDataItem describes the annotation of a signed PDF document.
 * For signing only some properties are needed. The nullable objects are here
 * to make the initialization of this class simpler.
 * 
 */

public class PDFAnnotationDataItem implements Serializable
{
    /**
     * Changing this value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 100040L;

    // all possible PDF annotation positions
    public static final int PDF_ANNOTATION_NOT_SPECIFIED = 0;
    /**
     * Example: 9 is the right top of the last page, because 9 - 6 = 3 is the third entry of its
     * group.
     */
    public static final int PDF_ANNOTATION_LEFT_TOP_FIRSTPAGE = 1;
    public static final int PDF_ANNOTATION_CENTER_TOP_FIRSTPAGE = 2;
    public static final int PDF_ANNOTATION_RIGHT_TOP_FIRSTPAGE = 3;
    public static final int PDF_ANNOTATION_LEFT_BOTTOM_FIRSTPAGE = 4;
    public static final int PDF_ANNOTATION_CENTER_BOTTOM_FIRSTPAGE = 5;
    public static final int PDF_ANNOTATION_RIGHT_BOTTOM_FIRSTPAGE = 6;
    public static final int PDF_ANNOTATION_LEFT_TOP_LASTPAGE = 7;
    public static final int PDF_ANNOTATION_CENTER_TOP_LASTPAGE = 8;
    public static final int PDF_ANNOTATION_RIGHT_TOP_LASTPAGE = 9;
    public static final int PDF_ANNOTATION_LEFT_BOTTOM_LASTPAGE = 10;
    public static final int PDF_ANNOTATION_CENTER_BOTTOM_LASTPAGE = 11;
    public static final int PDF_ANNOTATION_RIGHT_BOTTOM_LASTPAGE = 12;
    public static final int PDF_ANNOTATION_LEFT_TOP_NEWPAGE = 13;
    public static final int PDF_ANNOTATION_CENTER_TOP_NEWPAGE = 14;
    public static final int PDF_ANNOTATION_RIGHT_TOP_NEWPAGE = 15;
    public static final int PDF_ANNOTATION_LEFT_BOTTOM_NEWPAGE = 16;
    public static final int PDF_ANNOTATION_CENTER_BOTTOM_NEWPAGE = 17;
    public static final int PDF_ANNOTATION_RIGHT_BOTTOM_NEWPAGE = 18;

    // position of the different signature images in signature icons
    public static final int SIG_SIGNED_IMAGE_INDEX = 0;
    public static final int SIG_SIGNER_ICON_INDEX = 1;
    public static final int SIG_BACKGROUND_IMAGE_INDEX = 2;
    // default size of the signature annotation
    public static final int SIG_ANNOTATION_DEFAULT_WIDTH = 220;
    public static final int SIG_ANNOTATION_DEFAULT_HEIGHT = 70;

    private boolean pdfDisplayAnnotation;
    private boolean pdfTransparentBackground;
    private boolean invertPageRotation;
    private byte[] pdfSignatureSignedImage;
    private boolean pdfShowSignedImage;
    private byte[] pdfSignatureSignerIcon;
    private boolean pdfShowSignerIcon;
    private byte[] pdfSigBackgroundImage;
    private boolean pdfSigBackgroundImageTextOverlay;

    private String pdfSigReason;
    private boolean pdfSigShowDate;
    private String pdfSigLocation;
    private int pdfSigPosition;
    private int pdfSigWidth;
    private int pdfSigHeight;
    private int pdfSigPadding;
    private String pdfSigPositionInFormField;
    private String pdfSigPositionInOutlineName;
    private String rootDir; // root directory containing the images
    private String pdfSigTextSizeAndPosition;
    /**
     * The initializer runs before either constructor body, so labels start on. The copy
     * constructor then overwrites this with the source value.
     */
    private boolean pdfSigAnnotLabels = true;

    /**
     * Create Annotation description for signing.
     */
    public PDFAnnotationDataItem()
    {
        // Delegating with null routes through applyDefaults, so both construction paths share one
        // set of defaults.
        this( null );
    }

    /**
     * Create annotation description. Default values will be used
     * or param values are used if not null.
     * @param param values are copied from this if not null.
     */
    public PDFAnnotationDataItem( PDFAnnotationDataItem param )
    {
        // Defaults are applied only when no source is given. When copying, every field not
        // assigned below keeps its plain Java default: false, 0 or null.
        if( param == null )
        {
            applyDefaults();
        }
        else
        {
            this.pdfDisplayAnnotation = param.getPdfDisplayAnnotation();
            this.pdfTransparentBackground = param.getPdfTransparentBackground();
            this.invertPageRotation = param.getInvertPageRotation();
            this.pdfShowSignedImage = param.isPdfShowSignedImage();
            this.pdfShowSignerIcon = param.isPdfShowSignerIcon();
            // Image arrays are copied, so later changes to the source's arrays do not affect this
            // object. A null image stays null.
            if( param.getPdfSigBackgroundImage() != null )
            {
                byte[] imageBA = param.getPdfSigBackgroundImage();
                this.pdfSigBackgroundImage = new byte[imageBA.length];
                System.arraycopy(imageBA, 0, pdfSigBackgroundImage, 0, imageBA.length);
            }
            if( param.getPdfSignatureSignedImage() != null )
            {
                byte[] imageBA = param.getPdfSignatureSignedImage();
                this.pdfSignatureSignedImage = new byte[imageBA.length];
                System.arraycopy(imageBA, 0, pdfSignatureSignedImage, 0, imageBA.length);
            }
            if( param.getPdfSignatureSignerIcon() != null )
            {
                byte[] imageBA = param.getPdfSignatureSignerIcon();
                this.pdfSignatureSignerIcon = new byte[imageBA.length];
                System.arraycopy(imageBA, 0, pdfSignatureSignerIcon, 0, imageBA.length);
            }

            this.pdfSigBackgroundImageTextOverlay =
                param.isPdfSigBackgroundImageTextOverlay();
            // Strings are immutable, so sharing these references with the source is enough.
            this.pdfSigReason = param.getPdfSigReason();
            this.pdfSigShowDate = param.getPdfSigShowDate();
            this.pdfSigLocation = param.getPdfSigLocation();
            this.pdfSigPosition = param.getPdfSigPosition();
            this.pdfSigWidth = param.getPdfSigWidth();
            this.pdfSigHeight = param.getPdfSigHeight();
            this.pdfSigPadding = param.getPdfSigPadding();
            this.rootDir = param.getRootDir();
            this.pdfSigTextSizeAndPosition = param.getPdfSigTextSizeAndPosition();
            this.pdfSigAnnotLabels = param.isPdfSigAnnotLabels();
            this.pdfSigPositionInFormField = param.getPdfSigPositionInFormField();
            this.pdfSigPositionInOutlineName = param.getPdfSigPositionInOutlineName();
        }
    }

    /**
     * This is private and final because it is called from the constructor; a subclass must not be
     * able to replace it while the object is half built.
     */
    private final void applyDefaults()
    {
        this.pdfDisplayAnnotation = true;
        this.pdfSigShowDate = true;
        this.pdfSigBackgroundImageTextOverlay = false;
        // Zero (PDF_ANNOTATION_NOT_SPECIFIED) leaves the position open; other code may then place
        // the signature by form field or outline name.
        this.pdfSigPosition = PDFAnnotationDataItem.PDF_ANNOTATION_NOT_SPECIFIED;
        this.pdfSigPadding = 0;
        // Both images are shown by default. This only matters once image bytes are set.
        this.pdfShowSignedImage = true;
        this.pdfShowSignerIcon = true;
    }

    /**
     * Set flag if signature should be visible.
     * @param pdfDisplayAnnotation *flag.
     */
    public void setPdfDisplayAnnotation( boolean pdfDisplayAnnotation )
    {
        this.pdfDisplayAnnotation = pdfDisplayAnnotation;
    }

    /**
     * Get flag if signature should be visible.
     * @return flag if signature is visible.
     */
    public boolean getPdfDisplayAnnotation()
    {
        return pdfDisplayAnnotation;
    }

    public void setInvertPageRotation( boolean invert )
    {
        invertPageRotation = invert;
    }

    /**
     * Get flag if the page rotation should be inverted.
     * @return invert page rotation flag
     */
    public boolean getInvertPageRotation()
    {
        return invertPageRotation;
    }

    /**
     * Should the background be transparent or white.
     * @param pdfTransparentBackground flag for transparent or white background.
     */
    public void setPdfTransparentBackground( boolean pdfTransparentBackground )
    {
        this.pdfTransparentBackground = pdfTransparentBackground;
    }

    /**
     * Get flag if background should be transparent or white.
     * @return flag for transparent or white background
     */
    public boolean getPdfTransparentBackground()
    {
        return pdfTransparentBackground;
    }

    /**
     * Set reason text.
     * @param pdfSigReason reason why the signature was done.
     */
    public void setPdfSigReason( String pdfSigReason )
    {
        this.pdfSigReason = pdfSigReason;
    }

    /**
     * Get signature reason.
     * @return reason why signature was done.
     */
    public String getPdfSigReason()
    {
        return pdfSigReason;
    }

    /**
     * Set if date of signature should be included. Default is true.
     * @param pdfSigShowDate set if date should be included.
     */
    public void setPdfSigShowDate( boolean pdfSigShowDate )
    {
        this.pdfSigShowDate = pdfSigShowDate;
    }

    /**
     * Get if date of signature should be included. Default is true.
     * @return flag if date is included.
     */
    public boolean getPdfSigShowDate()
    {
        return pdfSigShowDate;
    }

    /**
     * Set location text.
     * @param pdfSigLocation place or location where the signature was done.
     */
    public void setPdfSigLocation( String pdfSigLocation )
    {
        this.pdfSigLocation = pdfSigLocation;
    }

    /**
     * Get signature location.
     * @return place where signature was done.
     */
    public String getPdfSigLocation()
    {
        return pdfSigLocation;
    }

    /**
     * Set position of visible signature in PDF. See valid values above.
     * @param pdfSigPosition *position for signature.
     */
    public void setPdfSigPosition( int pdfSigPosition )
    {
        // The value is stored without a range check. Only 0 to 18 match the position constants
        // above.
        this.pdfSigPosition = pdfSigPosition;
    }

    /**
     * Get signature position.
     * @return position of signature (see position constants).
     */
    public int getPdfSigPosition()
    {
        return pdfSigPosition;
    }

    /**
     * Set signature width in points.
     * @param pdfSigWidth signature width in points.
     */
    public void setPdfSigWidth( int pdfSigWidth )
    {
        // Zero is kept as set. SIG_ANNOTATION_DEFAULT_WIDTH is not applied here.
        this.pdfSigWidth = pdfSigWidth;
    }

    /**
     * Get signature width in points.
     * @return signature width in points.
     */
    public int getPdfSigWidth()
    {
        return pdfSigWidth;
    }

    /**
     * Set signature height in points.
     * @param pdfSigHeight signature height in points.
     */
    public void setPdfSigHeight( int pdfSigHeight )
    {
        this.pdfSigHeight = pdfSigHeight;
    }

    /**
     * Get signature height in points.
     * @return signature height in points.
     */
    public int getPdfSigHeight()
    {
        return pdfSigHeight;
    }

    /**
     * Set space between page border and signature in points.
     * @param pdfSigPadding border space between signature and page border in points
     */
    public void setPdfSigPadding( int pdfSigPadding )
    {
        // The value is not checked, so negative numbers are stored as given.
        this.pdfSigPadding = pdfSigPadding;
    }

    /**
     * Get space between page border and signature in points.
     * @return border space between signature and page border in points
     */
    public int getPdfSigPadding()
    {
        return pdfSigPadding;
    }

    /**
     * Set the name of the signature form field in PDF.
     * @param pdfSigPositionInFormField name of signature form field in PDF
     */
    public void setPdfSigPositionInFormField( String pdfSigPositionInFormField )
    {
        // Null means no form field is named.
        this.pdfSigPositionInFormField = pdfSigPositionInFormField;
    }

    /**
     * Get the name of the signature form field in PDF.
     * @return name of signature form field in PDF
     */
    public String getPdfSigPositionInFormField()
    {
        return pdfSigPositionInFormField;
    }

    /**
     * Set the name of the signature outline (bookmark) in PDF.
     * @param pdfSigPositionInOutlineName name of signature outline (bookmark) in PDF
     */
    public void setPdfSigPositionInOutlineName( String pdfSigPositionInOutlineName )
    {
        this.pdfSigPositionInOutlineName = pdfSigPositionInOutlineName;
    }

    /**
     * Get the name of the signature outline (bookmark) in PDF.
     * @return name of signature outline (bookmark) in PDF
     */
    public String getPdfSigPositionInOutlineName()
    {
        return pdfSigPositionInOutlineName;
    }
    
    /**
     * Set the root directory where the images could be loaded from.
     * @param rootDir *rootDir
     */
    public void setRootDir( String rootDir )
    {
        this.rootDir = rootDir;
    }

    /**
     * Get the root directory where the images could be loaded from. 
     * @return rootDir value
     */
    public String getRootDir()
    {
        return rootDir;
    }
    
    /**
     * Set the pdf signature text font, size and position.
     * @param pdfSigTextSizeAndPosition e.g. x,y,font,height (in points).
     */
    public void setPdfSigTextSizeAndPosition( String pdfSigTextSizeAndPosition )
    {
        // This is a free-form string, for example "x,y,font,height". It is not parsed or checked
        // here.
        this.pdfSigTextSizeAndPosition = pdfSigTextSizeAndPosition;
    }

    /**
     * Get the pdf signature text font, size and position.
     * @return pdfSigTextSizeAndPosition
     */
    public String getPdfSigTextSizeAndPosition()
    {
        return pdfSigTextSizeAndPosition;
    }

    /**
     * Set the flag to display signature annotation labels.
     * @param pdfSigAnnotLabels wether to display signature annotation labels
     */
    public void setPdfSigAnnotLabels( boolean pdfSigAnnotLabels )
    {
        this.pdfSigAnnotLabels = pdfSigAnnotLabels;
    }

    /**
     * Get the flag if signature annotation labels should be shown.
     * @return true if labels are shown, false for no labels
     */
    public boolean isPdfSigAnnotLabels()
    {
        return pdfSigAnnotLabels;
    }

    public byte[] getPdfSignatureSignedImage()
    {
        return pdfSignatureSignedImage;
    }

    public void setPdfSignatureSignedImage( byte[] pdfSignatureSignedImage )
    {
        // Unlike the copy constructor, this setter keeps the caller's array by reference, so later
        // changes to that array show through.
        this.pdfSignatureSignedImage = pdfSignatureSignedImage;
    }

    public boolean isPdfShowSignedImage()
    {
        return pdfShowSignedImage;
    }

    public void setPdfShowSignedImage( boolean pdfShowSignedImage )
    {
        this.pdfShowSignedImage = pdfShowSignedImage;
    }

    public byte[] getPdfSignatureSignerIcon()
    {
        return pdfSignatureSignerIcon;
    }

    public void setPdfSignatureSignerIcon( byte[] pdfSignerIconImage )
    {
        // The array is stored by reference, as in the other image setters.
        this.pdfSignatureSignerIcon = pdfSignerIconImage;
    }

    public boolean isPdfShowSignerIcon()
    {
        return pdfShowSignerIcon;
    }

    public void setPdfShowSignerIcon( boolean pdfShowSignerIcon )
    {
        this.pdfShowSignerIcon = pdfShowSignerIcon;
    }

    public byte[] getPdfSigBackgroundImage()
    {
        return pdfSigBackgroundImage;
    }

    public void setPdfSigBackgroundImage( byte[] pdfSigBackgroundImage )
    {
        // The array is stored by reference. Whether text is drawn over it is set separately by
        // pdfSigBackgroundImageTextOverlay.
        this.pdfSigBackgroundImage = pdfSigBackgroundImage;
    }

    public boolean isPdfSigBackgroundImageTextOverlay()
    {
        return pdfSigBackgroundImageTextOverlay;
    }

    public void setPdfSigBackgroundImageTextOverlay(
        boolean pdfSigBackgroundImageTextOverlay )
    {
        this.pdfSigBackgroundImageTextOverlay = pdfSigBackgroundImageTextOverlay;
    }

}
