package welroren.secsignersigg;

import java.awt.Color;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Validates a parsed PDF against pdf/a rules. Results go into a caller-supplied message list
 * rather than being thrown.
 */
class PdfDocument implements SignatureInfo
{
  public static final Color BACKGROUND_COLOR = new Color(0.9490196F, 0.96862745F, 1.0F);

  public static final Color BORDER_COLOR = new Color(0.6F, 0.8F, 1.0F);

  protected byte[] data;

  private String description;

  private final boolean enabled = true;

  /** Trailer dictionaries of the document, the first one at index 0 */
  private Vector<PdfDictionary> annotations2;

  /** File offsets of the cross-reference sections */
  private Vector<Integer> objectNumbers;

  private HashMap<Integer, XrefEntry> objectCache;

  private PdfDictionary trailer;
  private boolean linearized;

  /**
   * Each failed check appends a ValidationMessage and clears valid. With shortCircuit the method
   * returns false at the first failure, so later checks add no messages. Messages built with a
   * trailing false are warnings and leave valid untouched. The trailer, annotations2 and
   * objectNumbers fields must be filled before this is called.
   */
  private final boolean validateDocumentStructure( byte[] documentData, Vector<ValidationMessage> messages, boolean shortCircuit,
                                              boolean checkPdfA, boolean is2018 )
  {
    boolean valid = true;
    if (documentData != null && documentData.length > 8)
    {
      if ((char) documentData[ 0 ] != '%')
      {
        messages.add(new ValidationMessage(12, "first byte is not %"));
        valid = false;
        if (shortCircuit)
          return false;
      }
      // Bytes 1..7 hold the header after the '%'. For "%PDF-1.4" they are "PDF-1.4", so index 6 is
      // the minor version digit.
      byte[] versionBytes = new byte[7];
      System.arraycopy( documentData, 1, versionBytes, 0, versionBytes.length );
      try
      {
        Log.logTrace("Checking " + (checkPdfA ? "pdf/a-2" : "pdf/a") + " compliance for document with version " + new String( versionBytes, "UTF-8" ));
      }
      catch (UnsupportedEncodingException ue)
      {
        // Every Java platform must support UTF-8, so this is not expected to be thrown.
        throw new IllegalStateException("JVM does not know UTF-8: " + ue.getMessage());
      }
      if (checkPdfA)
      {
          if ((versionBytes[0] != 0x50) || (versionBytes[1] != 0x44) || (versionBytes[2] != 0x46) || (versionBytes[3] != 0x2d) || (versionBytes[4] != 0x31) || (versionBytes[5] != 0x2e))
          {
            messages.add(new ValidationMessage(13, "fileheader ist not %PDF-1.n"));
            valid = false;
            if (shortCircuit)
              return false;
          }
          // Only header versions 1.0 through 1.7 pass this digit check.
          if ((versionBytes[6] < 0x30) || (versionBytes[6] > 0x37))
          {
            messages.add(new ValidationMessage(14, "file version is not between 0 and 7"));
            valid = false;
            if (shortCircuit)
              return false;
          }

          // the file header must be followed by an EOL marker and a comment line of binary bytes
          // starting with '%'.
          if (! isEolAt( documentData, 8 ))
          {
            messages.add(new ValidationMessage(13, "fileheader is not followed by an EOL marker."));
            valid = false;
            if (shortCircuit)
              return false;
          }
          // With CR LF after the header, byte 9 is the LF and the '%' must be at 10. With a single
          // EOL the '%' is expected at 9.
          boolean firstCharIsPercent = false;
          if (documentData[ 9 ] == (byte) 0x0a || documentData[ 9 ] == (byte) 0x0d)
            firstCharIsPercent = documentData[ 10 ] == (byte) '%';
          else
            firstCharIsPercent = documentData[ 9 ] == (byte) '%';
          if (! firstCharIsPercent)
          {
            messages.add(new ValidationMessage(13, "fileheaders random bytes are not lead by '%'."));
            valid = false;
            if (shortCircuit)
              return false;
          }
      }
      if (trailer.get( "ID" ) == null)
      {
        messages.add(new ValidationMessage(20, "trailer has no ID entry"));
        valid = false;
        if (shortCircuit)
          return false;
      }
      // These trailer ID, JavaScript-name and catalog entry checks run only in the non-pdf/a-2
      // mode. Encrypt below applies in both modes.
      if (!checkPdfA)
      {
        PdfIndirectReference rootRef = (PdfIndirectReference) trailer.get("Root");
        if (rootRef != null)
        {
          try
          {
            PdfDictionary catalog = (PdfDictionary) getObject(rootRef.getObjNum());
            PdfObject names = catalog.get("Names");
            // Only an indirect Names entry is resolved and searched for a JavaScript tree.
            if (names != null && names instanceof PdfIndirectReference)
            {
              PdfDictionary namesDict = (PdfDictionary) getObject(((PdfIndirectReference) names).getObjNum());
              if (namesDict.get("JavaScript") != null)
              {
                messages.add(new ValidationMessage(332, "document contains JavaScript in Names entry"));
                valid = false;
                if (shortCircuit)
                  return false;
              }
            }
          }
          catch (ParseException pe) { messages.add(new ValidationMessage(11, "error occured during pdf/a check", pe.getMessage())); valid = false; if (shortCircuit) return false; }
        }
        // Index 0 is compared with the last trailer in the list. The linearized check runs only
        // when index 0 has an ID, and the list must not be empty.
        ValueArray lastid = (ValueArray) annotations2.get( 0 ).get( "ID" );
        ValueArray initid = (ValueArray) annotations2.get( annotations2.size() - 1 ).get( "ID" );
        if (linearized && lastid != null)
          if (!lastid.equals( initid ))
          {
              messages.add(new ValidationMessage(210, "in a linerized document the first and last trailer IDs must be identical which they are not"));
            valid = false;
            if (shortCircuit)
              return false;
          }
        // Starting at 1, every later trailer must agree with index 0 on whether an ID is present.
        // Each trailer's own Root catalog is also checked for OCProperties and AA.
        for (int i = 1; i < annotations2.size(); i++)
        {
          PdfDictionary trailer_i = (PdfDictionary) annotations2.get( i );
          ValueArray id_i = (ValueArray) trailer_i.get( "ID" );
          if (lastid != null && id_i == null)
          {
            messages.add(new ValidationMessage(203, "first trailer has an ID, trailer " + i + " is null", String.valueOf(i)));
            valid = false;
            if (shortCircuit)
              return false;
          }
          if (lastid == null && id_i != null)
          {
            messages.add(new ValidationMessage(202, "first trailer is null, trailer " + i + " has ID value", String.valueOf(i)));
            valid = false;

            if (shortCircuit)
              return false;
          }
          rootRef = (PdfIndirectReference) trailer_i.get("Root");
          if (rootRef != null)
          {
            try
            {
              PdfDictionary catalog = (PdfDictionary) getObject(rootRef.getObjNum());
              if (catalog.get("OCProperties") != null)
              {
                messages.add(new ValidationMessage(301, "root object has OCProperties entry"));
                valid = false;
                if (shortCircuit)
                  return false;
              }
              if (catalog.get("AA") != null)
              {
                messages.add(new ValidationMessage(302, "root object has AA entry"));
                valid = false;
                if (shortCircuit)
                  return false;
              }
            }
            catch (ParseException pe) { messages.add(new ValidationMessage(11, "error occured during pdf/a check", pe.getMessage())); valid = false; if (shortCircuit) return false; }
          }
        }
      }
      // An Encrypt entry in the newest trailer fails in every mode.
      if (trailer.get( "Encrypt" ) != null)
      {
        messages.add(new ValidationMessage(21, "trailer has Encrypt entry"));
        valid = false;
        if (shortCircuit)
          return false;
      }

      byte[] trailerBytes;
      try
      {
        trailerBytes = "trailer".getBytes("UTF-8");
      }
      catch (UnsupportedEncodingException ue)
      {
        throw new IllegalStateException("JVM does not know UTF-8: " + ue.getMessage());
      }
      int offset = 0;
      int entries = 0;
      for (Integer nextXrefOffset : objectNumbers)
      {
        offset = nextXrefOffset;
        int nextoffset = offset;
        // The EOL must directly follow the four-byte "xref" keyword. A section at offset 1000 is
        // checked for EOL at 1004, and its data is scanned from there.
        offset = offset + "xref".length();
        // A 't' just before the offset marks a trailer offset, not an xref keyword, so that entry
        // gets no layout checks.
        if ((char) documentData[ nextoffset - 1 ] == 't')
        {
          // it's a trailer offset
          continue;
        }
        if (! isEolAt( documentData, offset ))
        {
          messages.add(new ValidationMessage(400, "the xref @" + offset + " has no EOL marker", String.valueOf(offset)));
          valid = false;
          if (shortCircuit)
            return false;
        }
        // The section text runs from after the keyword up to the next "trailer" keyword. Only a
        // positive result is taken as found; otherwise the subsection checks are skipped for this
        // section.
        int traileroffset = ByteArrays.indexOfFrom( trailerBytes, documentData, offset );
        if (traileroffset > 0)
        {
          byte[] xrefdata = new byte[ traileroffset - offset ];
          System.arraycopy( documentData, offset, xrefdata, 0, xrefdata.length );
          // The EOL after the keyword is skipped first. The subsection header line, for example "0
          // 12", must then hold at least one space and never two in a row. "0  12" and "012" both
          // draw 404.
          int i = 0;
          while (Character.isWhitespace( (char) xrefdata[ i ] ))
            i++;
          // the subsection header must contain single spaces as separators
          boolean found = false;
          int start = i;
          while (xrefdata[ i ] != '\n' && xrefdata[ i ] != '\r')
          {
            if (xrefdata[ i ] == (byte) ' ')
            {
              found = true;
              if (xrefdata[ i + 1 ] == (byte) ' ')
              {
                messages.add(new ValidationMessage(404, "the xref subsection entry @" + (offset + i) + " is not separated by a single space", String.valueOf(offset + i)));
                valid = false;
                if (shortCircuit)
                  return false;
              }
            }
            i++;
          }
          if (! found)
          {
            messages.add(new ValidationMessage(404, "the xref subsection entry @" + (offset + start) + " is not separated by a single space", String.valueOf(offset + start)));
            valid = false;
            if (shortCircuit)
              return false;
          }
          // Any letter, such as the n or f type of an entry, may be followed by spaces and must
          // then reach an EOL. For "n \n" the spaces are skipped and the newline is found at i+1.
          // A miss is only warning 401 and does not clear valid.
          for (i = 0; i < xrefdata.length; i++)
            if (Character.isLetter( ((char) xrefdata[ i ]) ))
            {
              while (xrefdata[ i + 1 ] == (byte) 0x20)
              {
                i++;
              }
              if (isEolAt( xrefdata, i + 1 ))
              {
                // all is fine
              }
              else
              {
                // reported as a warning only
                messages.add(new ValidationMessage(401, "the xref subsection @" + (offset + i) + " has no EOL marker", String.valueOf(offset + i), false));
              }
            }
        }
      }
    }
    else
    {
      messages.add(new ValidationMessage(10, "document is null or empty"));
      valid = false;
      if (shortCircuit)
        return false;
    }

    return valid;
  }

  /**
   * Throws ParseException when a catalog entry or referenced object cannot be resolved. The same
   * message and shortCircuit rules apply as in the structure check.
   */
  private final boolean validateCatalog( PdfDictionary catalog, Vector<ValidationMessage> messages, boolean shortCircuit,
                                    boolean pdfA, boolean is2018 ) throws ParseException
  {
    boolean valid = true;
    boolean noOutputIntent = false;
    if (pdfA)
    {
      // Perms should be absent, but if present should contain only the UR3 and/or DocMP keys.
      PdfDictionary perms = (PdfDictionary) catalog.getDirect( "Perms" );
      if (perms != null)
      {
        // Three or more keys always fail. One or two keys pass only if UR3 or DocMDP is among
        // them.
        if (perms.size() > 2)
        {
          messages.add(new ValidationMessage(28, "not only entries UR3 or DocMP exist in Perms dictionary <" + perms.getKeys() + ">", perms.getKeys().toString()));
          valid = false;
          if (shortCircuit)
            return false;
        }
        else if (perms.get( "UR3" ) == null && perms.get( "DocMDP" ) == null)
        {
          messages.add(new ValidationMessage(29, "UR3 and/or DocMP are missing in Perms dictionary <" + perms.getKeys() + ">", perms.getKeys().toString()));
          valid = false;
          if (shortCircuit)
            return false;
        }
      }
      // It should not have an entry NeedsRendering.
      if (catalog.get( "NeedsRendering" ) != null)
      {
        messages.add(new ValidationMessage(30, "document catalog contains an entry 'NeedsRendering'"));
        valid = false;
        if (shortCircuit)
          return false;
      }
      // It should not have the AcroForm->XFA key.
      PdfObject acroForms = catalog.getDirect( "AcroForm" );
      if (acroForms instanceof PdfDictionary && ((PdfDictionary) acroForms).get( "XFA" ) != null)
      {
        messages.add(new ValidationMessage(31, "documents catalog entry 'AcroForm' contains an entry 'XFA'"));
        valid = false;
        if (shortCircuit)
          return false;
      }
      // It should not have the Requirements key.
      if (catalog.get( "Requirements" ) != null)
      {
        messages.add(new ValidationMessage(32, "document catalog contains an entry 'Requirements'"));
        valid = false;
        if (shortCircuit)
          return false;
      }
    }
    PdfObject metadata = catalog.getDirect( "Metadata" );
    if (metadata != null)
    {
      if (metadata instanceof PdfDictionary)
      {
        PdfDictionary metadataDictionary = (PdfDictionary) metadata;
        if (metadataDictionary.get( "Filter" ) != null)
        {
          messages.add(new ValidationMessage(26, "metadata object stream is encoded/compressed by a filter"));
          valid = false;
          if (shortCircuit)
            return false;
        }
        // XMP content is checked even when a Filter was reported above. Any exception from the
        // check becomes message 25.
        byte[] metadataData = metadataDictionary.getFilteredBytes();
        try
        {
          boolean metadatavalid = checkXmpMetadata( metadataData, messages );
          if (! metadatavalid)
          {
            valid = false;
            if (shortCircuit)
              return metadatavalid;
          }
        }
        catch (Exception e)
        {
          messages.add(new ValidationMessage(25, e.getMessage()));
          valid = false;
          if (shortCircuit)
            return false;
        }
      }
    }
    else
    {
      // A missing Metadata entry fails only in pdf/a mode; otherwise it is a warning.
      if (pdfA)
      {
        messages.add(new ValidationMessage(24, "document catalog does not contain a Metadata entry"));
        valid = false;
        if (shortCircuit)
          return false;
      }
      else
      {
        messages.add(new ValidationMessage(24, "document catalog does not contain a Metadata entry", false));
      }
    }
    PdfObject lang = catalog.get( "Lang" );
    // Lang, MarkInfo and StructTreeRoot are only required when is2018 is false.
    if (! is2018 && lang == null)
      messages.add(new ValidationMessage(22, "document catalog does not contain Lang entry", false));
    PdfObject markInfo = catalog.get( "MarkInfo" );
    if (! is2018)
    {
      if (markInfo == null)
      {
        messages.add(new ValidationMessage(33, "document catalog does not contain MarkInfo entry"));
        valid = false;
        if (shortCircuit)
          return false;
      }
      else
      {
        // MarkInfo is read as a direct dictionary. Marked must be a boolean with value true.
        PdfObject marked = ((PdfDictionary) markInfo).get( "Marked" );
        if (!(marked instanceof BooleanValue))
        {
          messages.add(new ValidationMessage(35, "MarkInfo does not contain a Marked entry or it has the wrong type."));
          valid = false;
          if (shortCircuit)
            return false;
        }
        else if (!((BooleanValue) marked).getValue())
        {
          messages.add(new ValidationMessage(36, "value of Marked entry is not 'true'."));
          valid = false;
          if (shortCircuit)
            return false;
        }
      }
    }
    PdfObject structTreeRoot = catalog.get( "StructTreeRoot" );
    if (! is2018 && structTreeRoot == null)
    {
      messages.add(new ValidationMessage(23, "document catalog does not contain StructTreeRoot entry"));
      valid = false;
      if (shortCircuit)
        return false;
    }
    PdfObject outputintents = catalog.getDirect( "OutputIntents" );
    if (outputintents != null)
    {
      if (outputintents instanceof ValueArray)
      {
        ValueArray outputintentsList = (ValueArray) outputintents;
        for (int i = 0; i < outputintentsList.size(); i++)
        {
          PdfObject outputintentOrRef = outputintentsList.getItem( i );
          PdfObject outputintent = null;
          if (outputintentOrRef instanceof PdfIndirectReference)
            outputintent = getObject( ((PdfIndirectReference) outputintentOrRef).getObjNum() );
          else
            outputintent = outputintentOrRef;
          if (outputintent instanceof PdfDictionary)
          {
            PdfDictionary outputintendDictionary = (PdfDictionary) outputintent;
            PdfName s = (PdfName) outputintendDictionary.get( "S" );
            if (s != null)
            {
              // Any S value other than GTS_PDFA1 clears valid. A missing S is not checked.
              if (!s.getName().equals( "GTS_PDFA1" ))
              {
                messages.add(new ValidationMessage(100, "wrong value for OutputIntents S entry", s.getName(), false));
                valid = false;
                if (shortCircuit)
                  return false;
              }
            }
            PdfObject destOutputProfileOrRef = outputintendDictionary.get( "DestOutputProfile" );
            PdfObject destOutputProfile = null;
            if (destOutputProfileOrRef instanceof PdfIndirectReference)
              destOutputProfile = getObject( ((PdfIndirectReference) destOutputProfileOrRef).getObjNum() );
            else
              destOutputProfile = destOutputProfileOrRef;
            if (destOutputProfile != null && destOutputProfile instanceof PdfDictionary)
            {
              PdfDictionary destOutputProfileStream = (PdfDictionary) destOutputProfile;
              byte[] iccProfileBytes = destOutputProfileStream.getFilteredBytes();
              try
              {
                // Building an ICC_ColorSpace makes java.awt parse the profile. Any Throwable
                // becomes warning 200 and does not clear valid.
                ICC_Profile p = ICC_Profile.getInstance( iccProfileBytes );
                new ICC_ColorSpace( p );
              }
              catch( Throwable e )
              {
                messages.add(new ValidationMessage(200, "ICC profile is invalid", e.getMessage(), false));
              }
              if (noOutputIntent)
              {
                messages.add(new ValidationMessage(503, "ICC profile is used, but no OutputIntent entry exists in document catalog") );
                valid = false;
                if (shortCircuit)
                  return false;
              }

            }
          }
        }
      }
      else
      {
        messages.add(new ValidationMessage(201, "wrong typed OutputIntents", outputintents.getClass().getName()));
        valid = false;
        if (shortCircuit)
          return false;
      }
    }
    else
    {
      // A missing OutputIntents entry is only a warning and does not clear valid.
      messages.add(new ValidationMessage(416, "document catalog does not contain OutputIntents", false));
      noOutputIntent = true;
    }
    return valid;
  }

  /**
   * Checks one annotation dictionary. checkPdfA switches between the pdf/a-2 rule set and the
   * older one, and the return value is false if any rule failed.
   */
  private final boolean validateAnnotation( PdfDictionary annot, Vector<ValidationMessage> messages, boolean shortCircuit,
                                       boolean checkPdfA )
  {
    boolean valid = true;
    PdfObject subTypeObject = annot.get( "Subtype" );
    String subType = null;
    if (subTypeObject != null && subTypeObject instanceof PdfName)
    {
      subType = ((PdfName) subTypeObject).getName();
    }
    if (subType != null)
    {
      // check disallowed
      if (subType.equals( "Sound" ))
      {
        messages.add(new ValidationMessage(314, "sound annotations are not permitted"));
        valid = false;
        if (shortCircuit)
          return false;
      }
      if (subType.equals( "Movie" ))
      {
        messages.add(new ValidationMessage(316, "movie annotations are not permitted"));
        valid = false;
        if (shortCircuit)
          return false;
      }
      if (checkPdfA)
      {
        if (subType.equals( "3D" ))
        {
          messages.add(new ValidationMessage(336, "3d annotations are not permitted"));
          valid = false;
          if (shortCircuit)
            return false;
        }
        if (subType.equals( "Screen" ))
        {
          messages.add(new ValidationMessage(337, "sceen annotations are not permitted"));
          valid = false;
          if (shortCircuit)
            return false;
        }
      }
      else
      {
          if (subType.equals( "FileAttachment" ))
          {
            messages.add(new ValidationMessage(315, "fileattachment annotations are not permitted"));
            valid = false;
            if (shortCircuit)
              return false;
          }
      }

      // check for allowed
      int counter = 0;
      // The PDF 1.4 subtypes are always accepted. FileAttachment, the 1.6/1.7 subtypes and Redact
      // count only in pdf/a-2 mode. In the other mode a FileAttachment therefore draws both 315
      // and 206.
      String[] annottypes14 = new String[] { "Text", "Link", "FreeText", "Line", "Square", "Circle", "Highlight", "UnderLine", "Squiggly", "StrikeOut", "Stamp", "Ink", "Popup", "Widget", "PrinterMark", "TrapNet" };
      String[] annottypes1617 = new String[] { "Polygon", "PolyLine", "Caret", "Watermark" };
      String[] annottypes2017 = new String[]{ "Redact" };
      for (int i = 0; i < annottypes14.length; i++)
      {
        if (subType.equals( annottypes14[ i ] ))
          counter += 1;
      }
      if (checkPdfA)
      {
        if (subType.equals( "FileAttachment" ))
          counter += 1;
        for (int i = 0; i < annottypes1617.length; i++)
        {
          if (subType.equals( annottypes1617[ i ] ))
            counter += 1;
        }
        for (int i = 0; i < annottypes2017.length; i++)
        {
          if (subType.equals( annottypes2017[ i ] ))
            counter += 1;
        }
      }
      if (counter == 0)
      {
        if (checkPdfA)
          messages.add(new ValidationMessage(206, "annotation " + subType + " is not defined in PDF reference v1.6 or v1.7 (PDF 32000-1:2008)", subType));
        else
          messages.add(new ValidationMessage(206, "annotation " + subType + " is not defined in PDF reference v1.4", subType));
        valid = false;
        if (shortCircuit)
          return false;
      }
    }

    // the CA value must be 1.0
    if (! checkPdfA)
    {
      PdfObject ca = annot.get( "CA" );
      if (ca != null && ca instanceof PdfNumber2)
      {
        double vca = ((PdfNumber2) ca).doubleValue();
        if (vca != 1.0)
        {
          messages.add(new ValidationMessage(103, "annotation CA value has a value (" + vca + ") other than 1.0", String.valueOf(vca)));
          valid = false;
          if (shortCircuit)
            return false;
        }
      }
    }

    // The F key's Print bit must be set and its Invisible, Hidden and NoView bits must be 0. For annotations
    // other than Text, the NoZoom and NoRotate bits must be 0 too.
    PdfObject f = annot.get( "F" );
    if (f != null)
    {
      if (f instanceof PdfNumber)
      {
        int fvalue = ((PdfNumber) f).intValue();
        // Bit 0 (1) is Invisible, bit 1 (2) Hidden, bit 2 (4) Print, bit 3 (8) NoZoom, bit 4 (16)
        // NoRotate and bit 5 (32) NoView. F=4 passes, F=6 fails on Hidden, and F=28 (4+8+16)
        // passes only for a Text annotation.
        boolean printSet = (fvalue >> 2 & 0x01) == 1;
        boolean invisibleSet = (fvalue & 0x1) == 1;
        boolean hiddenSet = (fvalue >> 1 & 0x01) == 1;
        boolean noViewSet = (fvalue >> 5 & 0x01) == 1;
        if (! printSet)
        {
          messages.add(new ValidationMessage(104, "annotations F value " + fvalue + " dont set the bit for Print", String.valueOf(fvalue)));
          valid = false;
          if (shortCircuit)
            return false;
        }
        if (invisibleSet)
        {
          messages.add(new ValidationMessage(105, "annotations F value " + fvalue + " sets the bit for Invisible", String.valueOf(fvalue)));
          valid = false;
          if (shortCircuit)
            return false;
        }
        if (hiddenSet)
        {
          messages.add(new ValidationMessage(106, "annotations F value " + fvalue + " sets the bit for Hidden", String.valueOf(fvalue)));
          valid = false;
          if (shortCircuit)
            return false;
        }
        if (noViewSet)
        {
          messages.add(new ValidationMessage(107, "annotations F value " + fvalue + " sets the bit for NoView", String.valueOf(fvalue)));
          valid = false;
          if (shortCircuit)
            return false;
        }
        // NoZoom and NoRotate are only checked when the subtype is known and is not Text. A
        // missing or non-name Subtype skips this pair.
        if (subType != null && !subType.equals( "Text" ))
        {
          boolean noZoomSet = (fvalue >> 3 & 0x01) == 1;
          boolean noRotateSet = (fvalue >> 4 & 0x01) == 1;
          if (noZoomSet)
          {
            messages.add(new ValidationMessage(108, "text annotations F value " + fvalue + " sets the bit for NoZoom", String.valueOf(fvalue)));
            valid = false;
            if (shortCircuit)
              return false;
          }
          if (noRotateSet)
          {
            messages.add(new ValidationMessage(109, "text annotations F value " + fvalue + " sets the bit for NoRotate", String.valueOf(fvalue)));
            valid = false;
            if (shortCircuit)
              return false;
          }
        }
      }
    }
    else
    {
      // only Popup annotations may omit F in the pdf/a-2 check
      if (! checkPdfA || subType == null || !subType.equals("Popup"))
      {
         messages.add(new ValidationMessage(420, "annotation dictionary does not contain an entry F"));
         valid = false;
         if (shortCircuit)
           return false;
      }
    }
    // the C key is accepted
    if (checkPdfA || annot.get("C") != null)
    {
    }
    PdfObject aa = null;
    // An AA or A entry that fails to parse is treated as absent.
    try
    {
      aa = annot.getDirect( "AA" );
    }
    catch (ParseException pe)
    {
    }
    PdfObject action = null;
    try
    {
      action = annot.getDirect( "A" );
    }
    catch (ParseException pe)
    {
    }
    if (subType != null && subType.equals( "Widget" ) && aa != null)
    {
      messages.add(new ValidationMessage(324, "widget annotation has an AA entry"));
      valid = false;
      if (shortCircuit)
        return false;
    }
    if (checkPdfA)
    {
      if (subType != null && subType.equals( "Widget" ) && action != null)
      {
        messages.add(new ValidationMessage(338, "widget annotation has an A entry"));
        valid = false;
        if (shortCircuit)
          return false;
      }
      boolean actionValid = checkAction( (PdfDictionary) action, messages, shortCircuit, checkPdfA );
      if (! actionValid)
      {
        valid = false;
        if (shortCircuit)
          return actionValid;
      }
      PdfObject needAppearances = annot.get( "NeedAppearances" );
      if (needAppearances != null && needAppearances instanceof BooleanValue && ((BooleanValue) needAppearances).value)
      {
        messages.add(new ValidationMessage(339, "annotations dictionary entry 'NeedAppearances' is not false"));
        valid = false;
        if (shortCircuit)
          return false;
      }
    }
    // Any AA entry adds warning 325 in both modes, on top of the 324 failure for widgets.
    if (aa != null)
      messages.add( new ValidationMessage( 325, "annotation has an AA entry", false ) );
    if (! checkPdfA)
    {
      if (aa != null)
      {
        if (aa instanceof PdfDictionary)
        {
          // Only indirect actions are resolved and searched for a JS key. If resolving fails, 333
          // is reported and the unresolved reference skips the JS test.
          Iterator i = ((PdfDictionary) aa).keyIterator();
          while(i.hasNext())
          {
            String aae = (String) i.next();
            PdfObject actionEntry = ((PdfDictionary) aa).get(aae);
            if (actionEntry instanceof PdfIndirectReference)
            {
              try
              {
                actionEntry = getObject(((PdfIndirectReference) actionEntry).getObjNum());
              }
              catch( Exception pe )
              {
                messages.add(new ValidationMessage(333, "annotation AA entry could not be parsed"));
                valid = false;
                if (shortCircuit)
                  return false;
              }
              if (actionEntry != null && actionEntry instanceof PdfDictionary && ((PdfDictionary) actionEntry).get( "JS" ) != null)
              {
                messages.add(new ValidationMessage(334, "annotation AA entry contains javascript content"));
                valid = false;
                if (shortCircuit)
                  return false;
              }
            }
          }
        }
      }
    }
    if (checkPdfA)
    {
      // the AP appearance dictionary should contain only the N key
      try
      {
        // AP must hold exactly one key, N. A missing or unparsable AP is only warning 421, while a
        // single key other than N fails.
        PdfDictionary apDictionary = (PdfDictionary) annot.getDirect( "AP" );
        if (apDictionary == null)
        {
          messages.add( new ValidationMessage( 421, "annotation has no AP entry", false ) );
        }
        else if (apDictionary.size() != 1)
        {
          messages.add( new ValidationMessage( 340, "appearance stream AP contains more entries than just 'N'", apDictionary.getKeys().toString() ) );
          valid = false;
          if (shortCircuit)
            return false;
        }
        else if (apDictionary.get("N") == null)
        {
          messages.add( new ValidationMessage( 421, "annotations appearance stream does not contain entry 'N'", false ) );
          valid = false;
          if (shortCircuit)
            return false;
        }
      }
      // the AP entry couldnt be parsed
      catch (ParseException pe)
      {
        messages.add(new ValidationMessage(421, "annotation has no AP entry", false));
      }
    }
    // a missing Contents entry is reported once, as a warning
    if (annot.get( "Contents" ) == null)
    {
      if (false == messages.contains( new ValidationMessage( 407, "" )))
        messages.add( new ValidationMessage( 407, "annotation has no Contents entry", false ) );
    }
    return valid;
  }

  /**
   * An OPI or Alternates entry always fails. Interpolate is read as a boolean and fails only when
   * true.
   */
  private final boolean validateImageXObject( PdfDictionary xobject, Vector<ValidationMessage> messages,
                                         boolean shortCircuit, boolean checkPdfA )
  {
    boolean valid = true;
    if (xobject.get( "OPI" ) != null)
    {
      messages.add(new ValidationMessage(327, "image XObject contains entry OPI"));
      valid = false;
      if (shortCircuit)
        return false;
    }
    if (xobject.get( "Alternates" ) != null)
    {
        messages.add(new ValidationMessage(328, "image XObject contains entry Alternates"));
        valid = false;
        if (shortCircuit)
          return false;
    }
    if (xobject.get( "Interpolate" ) != null)
    {
        if (((BooleanValue)xobject.get( "Interpolate" )).value)
        {
            messages.add(new ValidationMessage(329, "image XObject entry Interpolate has the value true"));
            valid = false;
            if (shortCircuit)
              return false;
        }
    }
    return valid;
  }

}
