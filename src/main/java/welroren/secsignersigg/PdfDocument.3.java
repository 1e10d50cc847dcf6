package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import welroren.pdf.PDFAnnotationDataItem;

class PdfDocument implements SignatureInfo {

    // colors used for the signature annotation appearance
	public static final Color BACKGROUND_COLOR = new Color(0.9490196F, 0.96862745F, 1.0F);
	public static final Color BORDER_COLOR = new Color(0.6F, 0.8F, 1.0F);

	private String description;
	protected byte[] data;
	
	private HashMap<Integer, XrefEntry> objectCache;
	private int nextObjectNumber;
	private int annotationCount;

	/**
	 * Creates the signature widget annotation with its appearance stream and
	 * image XObjects, and registers the new indirect objects.
	 *                                 
	 * @param pageDict the page to which the annotation belongs
	 * @param objectTable hash map indexed by object nums. containing PdfIndirectObjects
	 * @param pageResources resources of the page, used to find unique image names
	 * @param pageAnnotsArray the page's annotations array
	 * @param acroFieldsArray the form fields array
	 * @param signatureDictObjNum object number of the signature dictionary
	 * @param existingAnnot an existing annotation that receives the appearance, or null
	 */
	private final void addSignatureAnnotation(PdfDictionary pageDict,
			HashMap<Integer, PdfIndirectObject> objectTable,
			PdfDictionary pageResources,
			ValueArray pageAnnotsArray, ValueArray acroFieldsArray,
	        int signatureDictObjNum,
			PdfDictionary existingAnnot,
			PDFAnnotationDataItem annotationData, PdfAnnotationRect prect,
			String name, String reason, String location, Date date) 
	throws ParseException, IOException 
	{		
		String S_SigImgName = "SignedImg";
		String S_IconImgName = "SignerIcon";
		String S_BgImgName = "SigBgImg";
		
		// *** construct unique image names 
	    if(pageResources != null) {
	    	PdfObject obj = pageResources.getDirect("XObject");
	    	if(obj instanceof PdfDictionary) {
	    		PdfDictionary xObjects = (PdfDictionary)obj;
	    		DecimalFormat dcf = new DecimalFormat("00");
				int i = 0;
				// Only the SignedImg name is probed. The icon and background names take the same
				// suffix, which starts at "00". If SignedImg and SignedImg00 both exist, all three
				// names end in "01".
				while(xObjects.get(S_SigImgName) != null) {
					String S_ImgCnt = dcf.format(i);
					S_SigImgName = "SignedImg"+S_ImgCnt;
					S_IconImgName = "SignerIcon"+S_ImgCnt;
					S_BgImgName = "SigBgImg"+S_ImgCnt;
					i++;
				}
	    	}
	    } 	
		
	    boolean bDisplayAnnot = annotationData.getPdfDisplayAnnotation();
	    // *** create image XObjects
		PdfDictionary formXObjects = new PdfDictionary(this);    // dictionary of image XObjects
		Dimension imageDimensions[] = getImageDimensions(annotationData);
		// Index 2 is the background, 0 the signed image and 1 the signer icon, matching their use
		// below.
		Dimension bgDimension = (imageDimensions!=null)? (imageDimensions[2]):null; 
		/* have option to show or hide signature annot */ 
		if(bDisplayAnnot && bgDimension !=null &&
				annotationData.getPdfSigBackgroundImage()!=null) {
					PdfDictionary imageXObject = createImageXObject(new Rectangle(0, 0, bgDimension.width, bgDimension.height), 
														annotationData.getPdfSigBackgroundImage(),null);
					// Each new indirect object takes the next free object number. Creation order
					// therefore fixes the numbering.
					PdfIndirectObject indirImgXObj = new PdfIndirectObject(imageXObject, (nextObjectNumber++), 0);
					objectTable.put(Integer.valueOf(indirImgXObj.getObjNum()), indirImgXObj);    // defer rendering of image XObject
					formXObjects.put(S_BgImgName, new PdfIndirectReference(indirImgXObj.getObjNum()));
		}
		/* Image Widget for signed image */
		PdfIndirectObject indirSigXObj = null;
		Dimension signedImageDimension = (imageDimensions!=null)? (imageDimensions[0]):null; 
		/* have option to show or hide signature annot or signed image */ 
		if(bDisplayAnnot && signedImageDimension!=null && annotationData.getPdfSignatureSignedImage() != null && annotationData.isPdfShowSignedImage()) {
			PdfDictionary imageXObject = createImageXObject(new Rectangle(0, 0, signedImageDimension.width, signedImageDimension.height),
														  annotationData.getPdfSignatureSignedImage(), BACKGROUND_COLOR);
			indirSigXObj = new PdfIndirectObject(imageXObject, (nextObjectNumber++), 0);
			objectTable.put(Integer.valueOf(indirSigXObj.getObjNum()), indirSigXObj);    // defer rendering of image XObject
			formXObjects.put(S_SigImgName, new PdfIndirectReference(indirSigXObj.getObjNum()));
		}
		PdfIndirectObject indirImgXObjSigner = null;
		Dimension signerIconDimension = (imageDimensions!=null)? (imageDimensions[1]):null; 
		/* have option to show or hide signature annot or signer icon */ 
		if(bDisplayAnnot && signerIconDimension!=null && annotationData.getPdfSignatureSignerIcon() != null && annotationData.isPdfShowSignerIcon()) {
			PdfDictionary imageXObjectSigner = createImageXObject(new Rectangle(0, 0, signerIconDimension.width, signerIconDimension.height),			   												
			                       annotationData.getPdfSignatureSignerIcon(),null);
			indirImgXObjSigner = new PdfIndirectObject(imageXObjectSigner, (nextObjectNumber++), 0);
			objectTable.put(Integer.valueOf(indirImgXObjSigner.getObjNum()), indirImgXObjSigner);    // defer rendering of image XObject
			formXObjects.put(S_IconImgName, new PdfIndirectReference(indirImgXObjSigner.getObjNum()));
		}
		
// *****************************
// * create signature appearance 
// *****************************
		Rectangle rect = new Rectangle((int)prect.getLeft(), (int)prect.getBottom(), 
		                               (int)prect.getRight(), (int)prect.getTop());		         
		Rectangle appearanceRect = rect;
		// The Rectangle fields hold corners, not sizes: x/y are left/bottom and width/height are
		// right/top, so the real size is the difference. For left 100, right 300, bottom 50, top
		// 110 this gives 200 x 60.
		Dimension dim = new Dimension(java.lang.Math.abs(rect.width-rect.x), java.lang.Math.abs(rect.height-rect.y));
		if(bDisplayAnnot && dim.width<=0)
			Log.logWarning("PDF annotation boundary box has width of "+dim.width);
		if(bDisplayAnnot && dim.height<=0)
			Log.logWarning("PDF annotation boundary box has height of "+dim.height);
		int bbox[] = new int[] {0, 0, dim.width, dim.height};    // Bounding box of the appearance XObject
		// A zero-size box or a disabled display turns the signature invisible. The warnings above
		// are logged only when display was requested.
		if(!bDisplayAnnot || dim.width<=0 || dim.height<=0)
			bDisplayAnnot = false;
		ValueArray bboxArray = new ValueArray();
		bboxArray.addItem(new PdfNumber(bbox[0]));
		bboxArray.addItem(new PdfNumber(bbox[1]));
		bboxArray.addItem(new PdfNumber(bbox[2]));
		bboxArray.addItem(new PdfNumber(bbox[3]));
		
		//
		// check if page rotation has to be compensated for or not
		//
		ValueArray matrix = new ValueArray();
		PdfPage page = prect.getPage();
		int rotation = page.getRotation();    // retrieve current rotation of the page
		boolean invertRotation = annotationData.getInvertPageRotation();    // compensate for rotation?
		if(rotation != 0 && invertRotation) {
			double alpha = -java.lang.Math.toRadians(rotation);    // transform angle to radians
			double left = prect.getLeft(); double bottom = prect.getBottom();
			double right = prect.getRight();  double top = prect.getTop();
			double wid = page.getWidth(); double hei = page.getWidth();
			double xm = wid/2; double ym = hei/2;
			// calculate transformations - check if they are valid
			DecimalFormat numberFormat = new DecimalFormat("#.########");
			// Rounds sin and cos to eight decimals so quarter turns give exact values. Without it,
			// cos(-90°) would come out as 6.1E-17 and be written as a tiny nonzero matrix entry.
			double sin_alpha = Double.parseDouble(numberFormat.format(java.lang.Math.sin(alpha))); 
			double cos_alpha = Double.parseDouble(numberFormat.format(java.lang.Math.cos(alpha))); 
			// Rotates both corners about the page centre by alpha. For rotation 90 (sin -1, cos
			// 0), new_left = xm - (bottom - ym) and new_bottom = ym + (left - xm).
			double new_left = xm+(cos_alpha*(left-xm)+sin_alpha*(bottom-ym));
			double new_bottom = ym+(cos_alpha*(bottom-ym)-sin_alpha*(left-xm));
			double new_right = xm+(cos_alpha*(right-xm)+sin_alpha*(top-ym));
			double new_top =   ym+(cos_alpha*(top-ym)-sin_alpha*(right-xm));
			// Check whether the bounds for the annotation are correct 
			if(new_left<0 || new_right<0) {
				double shift=20-java.lang.Math.min(new_left, new_right);  // shift coordinates as necessary
				new_left+=shift;
				new_right+=shift;
			} else if(new_left>wid || new_right>wid) {
				double shift=wid-20-java.lang.Math.max(new_left, new_right);  // shift coordinates as necessary
				new_left+=shift;
				new_right+=shift;
			}
			if(new_bottom<0 || new_top<0) {
				double shift=20-java.lang.Math.min(new_bottom, new_top);  // shift coordinates as necessary
				new_bottom+=shift;
				new_top+=shift;
			} else if(new_bottom>hei || new_top>hei) {
				double shift=hei-20-java.lang.Math.max(new_bottom, new_top);  // shift coordinates as necessary
				new_bottom+=shift;
				new_top+=shift;
			}
			// Rotation can swap the corners. Reordering keeps left < right and bottom < top as
			// Rect expects.
			if(new_left>new_right) {
				double new_left2=new_left;new_left=new_right;new_right=new_left2;}
			if(new_bottom>new_top) {
				double new_bottom2=new_bottom;new_bottom=new_top;new_top=new_bottom2;}
			// Same corner convention as rect: the width and height fields carry the upper-right
			// corner, which the Rect array below writes out as llx, lly, urx, ury.
			appearanceRect = new Rectangle((int)new_left, (int)new_bottom, 
					                       (int)new_right, (int)new_top);
			// create transform matrix
			AffineTransform transform = AffineTransform.getRotateInstance(alpha, dim.width/2, dim.height/2);
			matrix.addItem(new PdfReal(new BigDecimal(cos_alpha)));
			matrix.addItem(new PdfReal(new BigDecimal(-sin_alpha)));
			matrix.addItem(new PdfReal(new BigDecimal(sin_alpha)));
			matrix.addItem(new PdfReal(new BigDecimal(cos_alpha)));
			matrix.addItem(new PdfNumber((int)transform.getTranslateX()));
			matrix.addItem(new PdfNumber((int)transform.getTranslateY()));
		} else {   // initialize matrix without any transformation
			matrix.addItem(new PdfNumber(1));
			matrix.addItem(new PdfNumber(0));
			matrix.addItem(new PdfNumber(0));
			matrix.addItem(new PdfNumber(1));
			matrix.addItem(new PdfNumber(0));
			matrix.addItem(new PdfNumber(0));
		}
		//
		// generate name for the signature depending on position of signature
		//   Default is 'Signatur_<signing time>'
		long signingTime = System.currentTimeMillis();
		String sigName = "Signatur_"+signingTime;
		String positionField = annotationData.getPdfSigPositionInFormField();
		if(positionField!=null) {
			// The last segment of a dotted field name names the signature. "form.page1.Sig1" gives
			// "Sig1_SIG".
			String [] parts = positionField.split("\\.");
			if(parts!=null && parts.length>0 && parts[parts.length-1]!=null)
				sigName = parts[parts.length-1]+"_SIG";
		}
		//
		// Create the Signature annotation dict.
		//
		PdfDictionary sigAnnot = new PdfDictionary(this);
		sigAnnot.put("Subtype", new PdfName("/Widget"));    // create the signature annotation
		sigAnnot.put("Type", new PdfName("/Annot"));
		sigAnnot.put("FT", new PdfName("/Sig"));
		sigAnnot.put("T", new PdfLiteralString(sigName));
		sigAnnot.put("V", new PdfIndirectReference(signatureDictObjNum));    // reference to the signature dictionary
		ValueArray vaRect = new ValueArray();
		vaRect.addItem(new PdfNumber(appearanceRect.x));
		vaRect.addItem(new PdfNumber(appearanceRect.y));
		vaRect.addItem(new PdfNumber(appearanceRect.width));
		vaRect.addItem(new PdfNumber(appearanceRect.height));
		sigAnnot.put("Rect", vaRect);
		// NM uses the same timestamp as the default field name, so both are unique per millisecond
		// only.
		if(bDisplayAnnot) {    // only set name for a visible signature
			sigAnnot.put("NM", new PdfLiteralString("sigannotation_"+signingTime));    // unique name/string for the annotation
		}
		sigAnnot.put("P", new PdfIndirectReference(pageDict.getObjNum(), pageDict.getGeneration()));
		if(bDisplayAnnot) {
			//
			// Create visible text signature.
			//
			if(existingAnnot==null)
				sigAnnot.put("F", new PdfNumber(BigInteger.valueOf(4)));
			else
				existingAnnot.put("F", new PdfNumber(BigInteger.valueOf(4+128))); 
			// Constant alpha 1.0 makes the annotation fully opaque.
			sigAnnot.put("CA", new PdfReal(new BigDecimal(1.0)));
			
			/** 
			* Ensure that PDF base fonts are declared which contain the glyphs
			* for all text to be displayed in the signature widget/annotation.
			* If necessary, the base fonts are created and added to the resources.
			*/
			String allText = "";    // create text to be displayed in the signature widget
			if(name!=null) allText += name;
			if(reason!=null) allText += reason;
			if(location!=null) allText += location;
			boolean useFallbackFont = false;
			for(int i=0; i<allText.length(); i++) { 
	            // Check whether the glyph is in the used font...
				String glyphName = FontRegistry.glyphNameOf(allText.charAt(i), 2);
				
				if(glyphName==null) { 
					useFallbackFont = true; 
					break; 
				}
				glyphName="/"+glyphName;
				if("/A/Adieresis/B/C/D/E/Euro/F/G/H/I/J/K/L/M/N/O/Odieresis/P/Q/R/S/T/U/Udieresis/V/W/X/Y/Z/a/aacute/acircumflex/adieresis/agrave/ampersand/asciicircum/asciitilde/asterisk/at/b/backslash/braceleft/braceright/bracketleft/bracketright/c/colon/comma/d/degree/dollar/e/eacute/ecircumflex/egrave/eight/equal/exclam/f/five/four/g/germandbls/greater/h/hyphen/i/j/k/l/less/m/n/nine/numbersign/o/oacute/odieresis/ograve/one/p/parenleft/parenright/percent/period/plus/q/question/quotedblleft/quotesingle/r/s/section/semicolon/seven/six/slash/space/t/three/two/u/ucircumflex/udieresis/underscore/v/w/x/y/z/zero".indexOf(glyphName)<0) {
					Log.logWarning("Did not find PDF glyph '"+glyphName+"' in standard encoding font for character '"+allText.charAt(i)+"'.");
					useFallbackFont = true;
					break;
				} 
			}
			
			// Declare the font presently being used...                
			PdfDictionary fontRefDict = new PdfDictionary(this);
			// The font objects are registered before the reference below is built from the first
			// of them.
			List addedObjects = createFontObjects("/SF", useFallbackFont);
			for(PdfIndirectObject iobj : (List<PdfIndirectObject>)addedObjects) {
				objectTable.put(Integer.valueOf(iobj.getObjNum()), iobj);
			}
			// The first created indirect object declares the font
			PdfIndirectObject indirFontObj = (PdfIndirectObject)(addedObjects.get(0));
			fontRefDict.put("SF", new PdfIndirectReference(indirFontObj.getObjNum()));
			// Declare the resources for the content appearance
			PdfDictionary resources = new PdfDictionary(this);
			resources.put("XObject", formXObjects);
			resources.put("Font", fontRefDict);
			ValueArray procsets = new ValueArray();
			procsets.addItem(new PdfName("/PDF"));
			procsets.addItem(new PdfName("/Text"));
			procsets.addItem(new PdfName("/ImageB"));
			procsets.addItem(new PdfName("/ImageC"));
			procsets.addItem(new PdfName("/ImageI"));
			resources.put("ProcSet", procsets);
			
			//
			// Creating appearance content stream object
			//
			PdfDictionary ap_normal = new PdfDictionary(this);
			ap_normal.put("Type", new PdfName("/XObject"));
			ap_normal.put("Subtype", new PdfName("/Form"));
			ap_normal.put("FormType", new PdfNumber(1));
			ap_normal.put("BBox", bboxArray);
			ap_normal.put("Matrix", matrix);
			ap_normal.put("Resources", resources);
			StringBuilder content = new StringBuilder();   // for background image and decoration
			StringBuilder textBuffer2 = new StringBuilder();  // for text content
			int fontSize = 10;
			// Find position and size of text in the annotation, if this was requested
			int imageInset = (indirSigXObj==null)? 10 : 16;    // default x location, larger with an embedded signed image
			int textFromTop = 4;    // relative y position of text (measured downward from top border)
			String positionIn = annotationData.getPdfSigTextSizeAndPosition();
			if(null != positionIn) {
				// Parse XXYYZZ where XX is the size of the text and YY and ZZ give the horizontal inset
		        // and the distance from the top of the text, relative to the signature size (0-100)
				try {
				   // The format is XXYYZZ, e.g. "120510": font 12, inset 5% of the width, text top
				   // 10% of the height. On a 200 x 100 box that is 10 and 10. On failure the error
				   // is logged and defaults stay in effect. A font size already parsed before the
				   // failure is kept, e.g. with "12ab10".
				   if(positionIn.length()!=6)
				      throw new ParseException("Parameter for position and size of text in PDF signature annotation must be a String of length 6.", 0);
				   fontSize = new Integer(positionIn.substring(0, 2));
				   int imageInsetPercent = new Integer(positionIn.substring(2, 4));
				   int textFromTopPercent = new Integer(positionIn.substring(4));
				   // Modify settings according to the specific parameter
				   imageInset = (dim.width*imageInsetPercent)/100;
				   textFromTop = (dim.height*textFromTopPercent)/100;
				} catch(Exception e) {
					String message = e.getMessage();
					Log.logError("Cannot evaluate position and size of text in PDF signature annotation: "+((message==null)?(""+e):message));
				}
			}
			int padding = annotationData.getPdfSigPadding();    // get padding for texts
			int [] paddingParts = {padding, padding, padding, padding};
			// Example with inset 10, padding 2, size 200 x 60 and font 10: the text starts at x
			// 12, the first baseline is at 60-10-4-2 = 44, and the wrap width is |200-12-10-2| =
			// 176.
			int indentFromRect = imageInset+paddingParts[0];   // horizontal position of text where image ends
			int posY = dim.height-fontSize-textFromTop-paddingParts[1];	    // vertical position of text
			// posX is used only as the wrap width passed to TextWrapper, not as a coordinate.
			int posX = java.lang.Math.abs(dim.width-indentFromRect-imageInset-paddingParts[2]);  // Breite der Zeichenkette im Rechteck
			//
			// Now wrap default text into array of single lines 
			//
    		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    		Vector<String> lines = new Vector<String>();
    		boolean displayLabels = annotationData.isPdfSigAnnotLabels();
    		if(displayLabels) 
    			TextWrapper.wrapInto(Messages.getMessage(10120037), posX, fontSize, lines);
    		TextWrapper.wrapInto(displayLabels?(Messages.getMessage(10120038)+": "+name):name, posX, fontSize, lines);
    		boolean bDisplaySigningTime = annotationData.getPdfSigShowDate();
    		if(bDisplaySigningTime)
        		TextWrapper.wrapInto(displayLabels?(Messages.getMessage(10120039)+": "+sdf.format(date)):sdf.format(date), posX, fontSize, lines);
    		if(location!=null && location.length()>0)
        		TextWrapper.wrapInto(displayLabels?(Messages.getMessage(10120002)+": "+location):location, posX, fontSize, lines);
    		if(reason!=null && reason.length()>0) 
        		TextWrapper.wrapInto(reason, posX, fontSize, lines);
    		// Line order is optional label header, name, optional date, location, then reason.
    		// Only the reason never gets a label.
    		String displayedText[] = (String[])(lines.toArray(new String[lines.size()]));
    		int lineCount = displayedText.length;
    		int increaseHeightBy = 0;
    		// If the text is larger than half of the signature height increase the height of the annotation
    		if((lineCount*(fontSize+3))>dim.height/2 && 
				positionField==null &&
				annotationData.getPdfSigBackgroundImage()==null &&
				annotationData.isPdfShowSignerIcon() &&
				!annotationData.getPdfTransparentBackground()) 
    		{
    			increaseHeightBy = (lineCount*(fontSize+3))-dim.height/2;
    			dim.height+=increaseHeightBy;
    			posY = dim.height-fontSize-textFromTop-paddingParts[1];
    			bboxArray.setItem(3, new PdfNumber(dim.height));  // new height for Bbox
    			// The Rect is lowered by the added height if it stays above 0. Otherwise its top
    			// (index 3, ury) is raised instead.
    			if(appearanceRect.y-increaseHeightBy>0)  // new y-location for RECT (i.e. hide increased height of annotation at the border)
    				vaRect.setItem(1, new PdfNumber(appearanceRect.y-increaseHeightBy));
    			else 
    				vaRect.setItem(3, new PdfNumber(dim.height+appearanceRect.y)); // finale new height of RECT
    		}
    		// display text lines
			for(int i=0; i<lineCount; i++) {    // display text
			     // Every line gets its own BT/ET block with an absolute Tm, so lines do not depend
			     // on each other's state. The baseline drops by fontSize per line.
			     textBuffer2.append("q q ").append("\n");
			     textBuffer2.append("0 0 0 rg ").append("\n");
			     textBuffer2.append("BT ").append("\n");
			     textBuffer2.append("1 0 0 1 "+indentFromRect+" "+posY+" Tm ").append("\n");
			     posY-=fontSize;
			     textBuffer2.append("/SF "+fontSize+" Tf ").append("\n");
			     textBuffer2.append("0 Tr ").append("\n");
			     // Text is written as a hex string, so the encoded bytes need no escaping.
			     textBuffer2.append("<"+TextWrapper.encodeText(displayedText[i])+"> Tj ").append("\n");
			     textBuffer2.append("ET Q Q ").append("\n").append("\n");
		    }	
			// Now put content into appearance object
			if(bgDimension != null && annotationData.getPdfSigBackgroundImage() != null) {    // background image in signature annot.?
				//  - display image and overlay text if requested
				int bgWidth = bgDimension.width;
				int bgHeight = bgDimension.height;
				// The background is only scaled down, never up, and keeps its aspect ratio. A 400
				// x 100 image in a 200 x 60 box gets factor min(0.5, 0.6) = 0.5, giving 200 x 50.
				if(bgDimension.width>dim.width || bgDimension.height>dim.height) {
					double factor = java.lang.Math.min((float)dim.width/(float)bgDimension.width, (float)dim.height/(float)bgDimension.height);
					bgWidth = (int)(bgDimension.width*factor);
					bgHeight = (int)(bgDimension.height*factor);
				}
				content.append(" q q "+bgWidth+" 0 0 "+bgHeight+" 0 0 cm /"+S_BgImgName+" Do Q Q ")
				       .append("\n");
				// With a background image, text is drawn only when overlay is requested.
				if(annotationData.isPdfSigBackgroundImageTextOverlay()) {
					content.append(textBuffer2);    // display text on top of background image
				}
			} else {   // no background image: put decorative rect. and maybe signer icon and signed image
				if(!annotationData.getPdfTransparentBackground()) {
    				// d1 and d2 are half the height before growth, reserving a lower-right square
    				// for the signer icon. Without an icon they are 0, and the shapes become plain
    				// rectangles. Three passes follow: a dark fill offset by t, the background
    				// fill, then the border stroke.
    				int hei = dim.height; int wid = dim.width; int d1=(hei-increaseHeightBy)/2; int d2=((hei-increaseHeightBy)/2); int t=2;
    				if(indirImgXObjSigner==null) { d1 = 0; d2 = 0; }
				    float [] components = BACKGROUND_COLOR.getColorComponents(null);    // fill background of annot with default color
				    float [] components2 = BORDER_COLOR.getColorComponents(null);
			    	content.append(
				    		  new StringBuilder().append("0 w q q W* 0.0 0.2 0.4 rg\n")   // background color
				    		  				     .append(t).append(" 0 m ").append(t).append(" ").append(hei-t).append(" l ").append(wid).append(" ").append(hei-t).append(" l "+
				    		                                     wid).append(" ").append(d2).append(" l ").append(wid-d1).append(" ").append(d2).append(" l ").append(wid-d1).append(" 0 l ").append(t).append(" 0 l h f* \n") 
				    		                             .append(components[0]).append(" ").append(components[1]).append(" ").append(components[2]).append(" rg\n")
				    		                             .append("0 ").append(t).append(" m 0 ").append(hei).append(" l ").append(wid-t).append(" ").append(hei).append(" l "+(wid-t)+" ").append(d2).append(" l ").append(wid-d1).append(" ").append(d2).append(" l ").append(wid-d1).append(" ").append(t).append(" l 0 ").append(t).append(" l h f* \n")
				    		                             .append(components2[0]).append(" ").append(components2[1]).append(" ").append(components2[2]).append(" rg\n")
				    		                             .append("0 ").append(t).append(" m 0 ").append(hei).append(" l ").append(wid-t).append(" ").append(hei).append(" l "+(wid-t)+" ").append(d2).append(" l ").append(wid-d1).append(" ").append(d2).append(" l ").append(wid-d1).append(" ").append(t).append(" l 0 ").append(t).append(" l h S \n").toString());
				    content.append("Q Q\n");
				    if(indirImgXObjSigner != null) {
				    	// The icon fills the reserved square, inset by t on its left and top.
				    	content.append(new StringBuilder().append("q q ").append(d1-t).append(" 0 0 ").append(d2-t).append(" ").append(wid-d1+t).append(" ").append(" 0 cm /").append(S_IconImgName).append(" Do Q Q \n").toString());
				    }
				    if(indirSigXObj != null) {
				    	int height = 18;
				    	// The signed image is scaled to a height of 18 with its aspect ratio kept,
				    	// so 300 x 90 becomes 60 x 18. It sits at the text indent, t above the
				    	// bottom.
				    	int width = (int)java.lang.Math.floor((float)((float)signedImageDimension.width*((float)height/(float)signedImageDimension.height)));
				    	content.append("q q "+width+" 0 0 "+height+" "+indentFromRect+" "+t+" cm /"+S_SigImgName+" Do Q Q \n");
				    }
				}
		    	content.append(textBuffer2);
			}
			ap_normal.setData(content.toString().getBytes("UTF-8"),true);
			
			// create indirect object for appearance content stream
			PdfIndirectObject indirAppStreamObj = new PdfIndirectObject(ap_normal, (nextObjectNumber++), 0);
			objectTable.put(Integer.valueOf(indirAppStreamObj.getObjNum()), indirAppStreamObj);
			
			//
			// Declare entries in the signature annotation
			//
			PdfDictionary mkDict = new PdfDictionary(this);
			ValueArray bgColor = new ValueArray();
			bgColor.addItem(new PdfNumber(1));
			bgColor.addItem(new PdfNumber(1));
			bgColor.addItem(new PdfNumber(1));
			mkDict.put("BG", bgColor);
			// The MK icon and the normal appearance share one stream object.
			mkDict.put("I", new PdfIndirectReference(indirAppStreamObj.getObjNum()));
			sigAnnot.put("MK", mkDict);
			PdfDictionary ap = new PdfDictionary(this);
			ap.put("N", new PdfIndirectReference(indirAppStreamObj.getObjNum()));
			// A new annotation is registered as a form field and as a page annotation. An existing
			// one only receives AP and is stored again under its own object number, and sigAnnot
			// is then not stored at all.
			if(existingAnnot==null) {
			   sigAnnot.put("AP", ap);
			   PdfIndirectObject indirObj = new PdfIndirectObject(sigAnnot, (nextObjectNumber++), 0);
			   objectTable.put(Integer.valueOf(indirObj.getObjNum()), indirObj);
			   acroFieldsArray.addItem(new PdfIndirectReference(indirObj.getObjNum()));
			   // A reference to the annotation is also added to the page's "Annots" array
			   pageAnnotsArray.addItem(new PdfIndirectReference(indirObj.getObjNum()));
			} else {
				existingAnnot.put("AP", ap);
				PdfIndirectObject indirObj = new PdfIndirectObject(existingAnnot);
				objectTable.put(Integer.valueOf(existingAnnot.getObjNum()), indirObj);
			}
		} else {       // Create invisible text signature. 
			// An invisible signature is still a field with Print set and an empty appearance
			// stream, and it is added to both arrays.
			sigAnnot.put("F", new PdfNumber(BigInteger.valueOf(4)));	
			// Declare entries in the signature annotation
			PdfDictionary appearanceStream = new PdfDictionary(this);
			appearanceStream.put("Type", new PdfName("/XObject"));
			appearanceStream.put("Subtype", new PdfName("/Form"));
			appearanceStream.put("FormType", new PdfNumber(1));
			appearanceStream.put("BBox", bboxArray);
			appearanceStream.put("Matrix", matrix);
			appearanceStream.setData("q q Q Q".getBytes("UTF-8"), true);
            
			PdfIndirectObject indirObj2 = new PdfIndirectObject(appearanceStream, (nextObjectNumber++), 0);
			objectTable.put(Integer.valueOf(indirObj2.getObjNum()), indirObj2);
			
			PdfDictionary ap = new PdfDictionary(this);
			ap.put("N", new PdfIndirectReference(indirObj2.getObjNum()));
			sigAnnot.put("AP", ap);	
			// add annotation indirect object to PDF structure
			PdfIndirectObject indirObj = new PdfIndirectObject(sigAnnot, (nextObjectNumber++), 0);
			objectTable.put(Integer.valueOf(indirObj.getObjNum()), indirObj);
			acroFieldsArray.addItem(new PdfIndirectReference(indirObj.getObjNum()));
			// A reference to the annotation is also added to the page's "Annots" array
			pageAnnotsArray.addItem(new PdfIndirectReference(indirObj.getObjNum()));
		}
	}
}
