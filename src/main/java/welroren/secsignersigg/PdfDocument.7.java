package welroren.secsignersigg;

import java.awt.Color;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

class PdfDocument implements SignatureInfo {

    /**
     *  Light blue background color, RGB 242, 247, 255.
     */
    public static final Color BACKGROUND_COLOR = new Color(0.9490196F, 0.96862745F, 1.0F);

    /**
     *  Blue border color, RGB 153, 204, 255.
     */
    public static final Color BORDER_COLOR = new Color(0.6F, 0.8F, 1.0F);

    private String description;

	private final boolean enabled=true;

    private ArrayList<PdfAnnotation> annotations;

    private HashMap<Integer, CachedObject> objectCache;

    private ArrayList<PdfIndirectObject2> pageObjects;


    /**
     * Checks one XObject dictionary. Each finding adds a ValidationMessage and makes the result
     * false, and justcheck returns at the first finding. allowtransparency skips the SMask and
     * Group checks.
     */
    private final boolean checkXObject(PdfDictionary xobject, boolean hasoi, ValueArray outputintents,Vector<ValidationMessage> messages, boolean justcheck, boolean allowtransparency)
    {
        boolean ret=true;

        if( xobject.get("Ref")!=null)
        {
            messages.add(new ValidationMessage(502,"XObject serves as a proxy by referencing an extern pdf-resource"));
            ret=false;
            if(justcheck) return false;
        }

        PdfIndirectObject2 o=null;
        try
        {
            // A ParseException is treated as if there were no SMask entry.
            o=xobject.getDirect("SMask");
        }
        catch(ParseException pe){}
        if(o!=null)
        {
            if (allowtransparency)
            {
                if ((o instanceof PdfName) && (((PdfDictionary) o).hasData()))
                {
                }
            }
            else
            {
                // An SMask whose name is None, given directly or in a dictionary's Name entry,
                // does not count as a soft mask.
                boolean isnone = false;
                if (o instanceof PdfDictionary)
                {
                    o = ((PdfDictionary) o).get("Name");
                }
                if ((o instanceof PdfName) && ((PdfName) o).getName().equals(
                        "None"))
                {
                    isnone = true;
                }
                if (!isnone)
                {
                    messages.add(new ValidationMessage(310,
                            "XObject " + xobject.getObjNum()
                            + " has an entry SMask"));
                    ret = false;
                    if (justcheck)
                    {
                        return false;
                    }
                }
            }
        }

        if (!allowtransparency)
        {
            // check for transparency
            try
            {
                o = xobject.getDirect("Group");
            }
            catch (ParseException pe)
            {
            }

            if (o != null)
            {
                // Group is expected to resolve to a dictionary here.
                PdfIndirectObject2 s = ((PdfDictionary) o).get("S");
                if (s != null
                        && (s instanceof PdfName)
                        && ((PdfName)s).getName().equals(
                                "Transparency"))
                {
                    messages
                            .add(new ValidationMessage(101,
                                    "XObject contains a group entry whose entry S has the value Transparency"));

                    ret = false;
                    if (justcheck)
                    {
                        return false;
                    }
                }
            }
        }

        PdfIndirectObject2 sTypeobj=xobject.get("Subtype");
        if(sTypeobj!=null&& (sTypeobj instanceof PdfName))
        {
            PdfName sType=(PdfName)sTypeobj;
            if(sType.getName().equals("Form"))
            {
                // The three Form findings are gathered first, so all their messages are added
                // before justcheck returns.
                boolean b2=true;
                if(xobject.get("OPI")!=null)
                {
                    messages.add(new ValidationMessage(311,"XObject has OPI entry"));
                    b2=false;
                }
                if(xobject.get("PS")!=null)
                {
                    messages.add(new ValidationMessage(312,"XObject has PS entry"));
                    b2=false;
                }
                PdfIndirectObject2 subtype2=xobject.get("Subtype2");
                if(subtype2!=null&&subtype2 instanceof PdfName && ((PdfName)subtype2).getName().equals("PS"))
                {
                    messages.add(new ValidationMessage(313,"XObject entry subtype2 has value PS"));
                    b2=false;
                }
                if(!b2){
                    ret=false;
                    if(justcheck)return false;
                }
            }
            else if(sType.getName().equals("PS"))
            {
                messages.add(new ValidationMessage(501,"XObject subtype is PS"));
                ret=false;
                if(justcheck)return false;
            }else if(sType.getName().equals("Image")){

                if(xobject.get("OPI")!=null){
                    messages.add(new ValidationMessage(327,"image XObject contains entry OPI"));
                    ret=false;
                    if(justcheck)return false;
                }

                if(xobject.get("Alternates")!=null){
                    messages.add(new ValidationMessage(328,"image XObject contains entry Alternates"));
                    ret=false;
                    if(justcheck)return false;
                }
                if(xobject.get("Interpolate")!=null){
                    // Interpolate is expected to be a BooleanValue; a false value passes.
                    if(((BooleanValue)xobject.get("Interpolate")).value){
                        messages.add(new ValidationMessage(329,"image XObject entry Interpolate has the value true"));
                        ret=false;
                        if(justcheck)return false;
                    }
                }
                if(xobject.get("Intent")!=null){

                    PdfName intent=(PdfName)xobject.get("Intent");
                    if(intent!=null&&!(intent.equals("RelativeColorimetric")||intent.equals("AbsoluteColorimetric")||intent.equals("Perceptual")||intent.equals("Saturation")) )
                    {
                        messages.add(new ValidationMessage(335,"image XObject entry Intent has a different value that RelativeColorimetric, AbsoluteColorimetric, Perceptual or Saturation"));
                        ret=false;
                        if(justcheck)return false;
                    }

                }

                PdfIndirectObject2 colorspaceobj=xobject.get("ColorSpace");
                if(colorspaceobj!=null && colorspaceobj instanceof PdfName)
                {
                    String colorspace=((PdfName)colorspaceobj).getName();
                    // Every name starting with "Device" is treated as a device colour space. Each
                    // output intent's DestOutputProfile is parsed as an ICC profile.
                    if(colorspace.startsWith("Device"))
                    {
                        if(outputintents!=null)
                        {
                            for(int i=0;i<outputintents.size();i++){
                                PdfIndirectObject2 item=outputintents.getItem(i);
                                if(item instanceof PdfDictionary)
                                {
                                    PdfIndirectObject2 destoutputprofileobj=((PdfDictionary)item).get("DestOutputProfile");
                                    if(destoutputprofileobj!=null&&
                                            destoutputprofileobj instanceof PdfDictionary
                                            )
                                    {
                                        try
                                        {
                                            byte[] mark=((PdfDictionary)destoutputprofileobj).getFilteredBytes();
                                            ICC_Profile signingprofile=ICC_Profile.getInstance(mark);
                                            // Building the colour space is what rejects a profile
                                            // that Java cannot use.
                                            ICC_ColorSpace iccprofile=new ICC_ColorSpace(signingprofile);
                                            if(hasoi){
                                                messages.add(
                                                    new ValidationMessage(503,
                                                    "ICC profile is used, but no OutputIntent entry exists in document catalog"));
                                                ret=false;
                                                if(justcheck)return false;
                                            }
                                        }
                                        catch(Throwable th)
                                        {
                                            // an unreadable profile is reported without failing the check
                                            messages.add(
                                                    new ValidationMessage(200,"ICC profile is invalid",th.getMessage(),false));
                                            if(hasoi){
                                                messages.add(
                                                    new ValidationMessage(503,
                                                    "ICC profile is used, but no OutputIntent entry exists in document catalog"));
                                                ret=false;
                                                if(justcheck)return false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            // The probe has an empty text, so it matches an earlier 205 message
                            // only if ValidationMessage equality ignores the text.
                            if(false==messages.contains(new ValidationMessage(205,"")))
                            {
                                messages.add(new ValidationMessage(205,"image has colorspace "+colorspace+" but documents OutputIntents couldn't be found",colorspace));
                                ret=false;
                                if(justcheck)return false;
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }



    /**
     * Checks a stream dictionary for the entries F, FFilter and FDecodeParams,
     * for a Length that doesn't match the stream data and for forbidden filters.
     */
private final boolean checkStreamDictionary(PdfDictionary d,Vector<ValidationMessage> messages, boolean justcheck, boolean justcheckfilter)
	{
        boolean b=true;
        // F, FFilter, FDecodeParams and Length are only checked for streams that carry data.
        if(d.hasData())
        {
            if(d.get("F")!=null)
            {
                messages.add(new ValidationMessage(307,"stream of object ["+d.describe(true)+"] contains a F entry",d.describe(true)));
                b=false;
                if(justcheck)return false;
            }
            if(d.get("FFilter")!=null)
            {
                messages.add(new ValidationMessage(308,"stream of object ["+d.describe(true)+"] contains a FFilter entry",d.describe(true)));
                b=false;
                if(justcheck)return false;
            }

            // check for FDecodeParams entry
            if(d.get("FDecodeParams")!=null)
            {
                messages.add(new ValidationMessage(309,"stream of object ["+d.describe(true)+"] contains a FDecodeParams entry",d.describe(true)));
                b=false;
                if(justcheck)return false;
            }

            if(d.get("Length")!=null)
            {
                final PdfIndirectObject2 lengthobj=d.get("Length");
                if(lengthobj!=null)
                {
                    int intvalue =-1;

                    if(lengthobj instanceof PdfNumber2)
                        intvalue=((PdfNumber2)lengthobj).intValue();

                    // -1 marks a Length that is not a direct number, such as an indirect
                    // reference, and the comparison is then skipped.
                    if(intvalue!=-1)
                    {
                        int numberbytes=d.getLength();
                        // A stream of 120 bytes accepts Length 120 or 121. Any other value is
                        // reported.
                        if(numberbytes!=intvalue&&numberbytes+1!=intvalue)
                        {
                            messages.add(new ValidationMessage(102,"the value of Length key doesn't match the number of bytes in stream content of object",d.describe(true)));
                            b=false;
                            if(justcheck)return false;
                        }
                    }
                }
            }
        }

        PdfIndirectObject2 filterobj=d.get("Filter");
        if(filterobj!=null&&d.hasData()){
            // Filter must be a single name or an array. Anything else is reported as message 204.
            if((!(filterobj instanceof ValueArray))&&(!(filterobj instanceof PdfName)))
            {
                messages.add(new ValidationMessage(204,"unknown object type for filter",filterobj.getClass().getName()));
                b=false;
                if(justcheck)return false;
            }

            // With justcheckfilter, every filter must be on the allowed list or be Crypt. Without
            // it, only LZWDecode is rejected.
            if(justcheckfilter)
            {

                ArrayList allowedfilterlist=new ArrayList();
                allowedfilterlist.add("ASCIIHexDecode");
                allowedfilterlist.add("ASCII85Decode");
                allowedfilterlist.add("FlateDecode");

                allowedfilterlist.add("RunLengthDecode");
                allowedfilterlist.add("CCITTFaxDecode");
                allowedfilterlist.add("JBIG2Decode");
                allowedfilterlist.add("DCTDecode");
                allowedfilterlist.add("JPXDecode");

                String[] filters=null;
                if(filterobj instanceof PdfName){
                    filters=new  String[1];
                    filters[0]=((PdfName)filterobj).getName();
                }
                else{
                    ValueArray filterarray=(ValueArray)filterobj;
                    filters=new String[filterarray.size()];
                    for(int fi=0;fi<filterarray.size();fi++){
                        // Filter arrays are expected to hold only names.
                        filters[fi]=((PdfName)filterarray.getItem(fi)).getName();
                    }
                }
                for(int i=0;i<filters.length;i++)
                {
                    if(filters[i].equals("LZWDecode"))
                    {
                        messages.add(new ValidationMessage(500,"stream is encoded using LZWDecode"));
                        b=false;
                        if(justcheck)return false;
                    }
                    else if(filters[i].equals("Crypt"))
                    {
                        // A Crypt filter needs DecodeParms whose Name is Identity, either as one
                        // dictionary or as an array of dictionaries. Any other DecodeParms type,
                        // including none, gives message 507.
                        PdfIndirectObject2 decodeparmsobj=d.get("DecodeParms");
                        if(decodeparmsobj instanceof PdfDictionary) {
                            PdfDictionary params=(PdfDictionary)decodeparmsobj;
                            PdfName methodname=(PdfName)params.get("Name");
                            if(methodname==null){
                                messages.add(new ValidationMessage(506,"stream encryptionmethod is not specified"));
                                b=false;
                                if(justcheck)return false;
                            }
                            else

                            if(!methodname.equals("Identity")){
                                messages.add(new ValidationMessage(506,"stream encryptionmethod is not Identity",methodname.getName()));
                                b=false;
                                if(justcheck)return false;
                            }
                        }
                        else
                        {
                            if(decodeparmsobj instanceof ValueArray)
                            {
                                ValueArray paramlist=(ValueArray)decodeparmsobj;
                                // Array entries that are not dictionaries are skipped.
                                for(int j=0;j<paramlist.size();j++)
                                {
                                    PdfIndirectObject2 param=paramlist.getItem(j);
                                    if(param instanceof PdfDictionary)
                                    {
                                        PdfDictionary params=(PdfDictionary)param;
                                        PdfName methodname=(PdfName)params.get("Name");
                                        if(methodname==null)
                                        {
                                            messages.add(new ValidationMessage(506,"stream encryptionmethod is not specified"));
                                            b=false;
                                            if(justcheck)return false;
                                        }
                                        else
                                        if(!methodname.equals("Identity"))
                                        {
                                            messages.add(new ValidationMessage(506,"stream encryptionmethod is not Identity",methodname.getName()));
                                            b=false;
                                            if(justcheck)return false;
                                        }
                                    }
                                }
                            }
                            else
                            {
                                messages.add(new ValidationMessage(507,"stream encryptionmethod is not specified"));
                                b=false;
                                if(justcheck)return false;

                            }
                        }
                    }
                    else if(!allowedfilterlist.contains(filters[i]))
                    {
                        // unknown filter
                        messages.add(new ValidationMessage(505,"stream is encoded using unknown filter",filters[i]));
                        b=false;
                        if(justcheck)return false;
                    }
                }
            }
            else
            {
                if(filterobj instanceof ValueArray)
                {
                    ValueArray vfs=(ValueArray)filterobj;
                    for(int i=0;i<vfs.size();i++)
                    {
                        PdfName filtername=(PdfName)vfs.getItem(i);
                        if(filtername.getName().equals("LZWDecode"))
                        {
                            messages.add(new ValidationMessage(500,"stream is encoded using LZWDecode"));
                            b=false;
                            if(justcheck)return false;
                        }
                    }
                }
                else
                {
                    if(filterobj instanceof PdfName)
                    {
                        PdfName filterv=(PdfName)filterobj;
                        if(filterv.getName().equals("LZWDecode"))
                        {
                            messages.add(new ValidationMessage(500,"stream is encoded using LZWDecode"));
                            b=false;
                            if(justcheck)return false;
                        }

                    }
                }
            }
        }
        return b;
	}


    /**
     * Validates the document with all options switched off.
     */
    public synchronized boolean check(Vector<ValidationMessage> messages) {
        return this.validate(messages, false, false, false);
    }

/**
 * Checks that the keywords stream, endstream and endobj in the given bytes
 * are surrounded by the required EOL markers.
 */
private final boolean checkEolMarkers(byte[] bpart,Vector<ValidationMessage> messages, boolean justcheck, boolean justcheckfonts)
	{
            boolean b=true;
            int fromstream=0;
            byte[] streambytes = new byte[0];
            try {
                // Every JVM must support UTF-8, so the IllegalStateException branch is not
                // expected to run.
                streambytes = "stream".getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                throw new IllegalStateException("JVM does not know UTF-8: " + uee.getMessage());
            }
            int at=-1;

            while( -1!=(at=ByteArrays.indexOfFrom(streambytes, bpart, fromstream)))
            {
                // The search restarts six bytes after each hit, and "endstream" also contains
                // "stream", so one loop covers both keywords. A hit whose preceding byte is 'd'
                // (100) is the tail of "endstream".
                fromstream=at+6;
                // "endstream": check the bytes in front of "end"
                if(bpart[at-1]==100)
                {
                // For "endstream", at-3 is the 'e' of "end", so at-4 is the byte right before the
                // keyword and at-5 the one before that. A CR or LF there counts as an EOL marker.
                byte second5=bpart[at-5];
                byte second4=bpart[at-4];
                if(!(
                        (
                        second4==13 || second4==10 ||
                            second5==13 || second4==10
                ) ))
                {
                    messages.add(new ValidationMessage(402,"the stream @"+at+" is not preceded by an EOL marker",String.valueOf(at)));
                    b=false;
                    if(justcheck)return false;
                }
                }

                // Indexes at-5 through at+7 are read without bounds checks. The bytes must not
                // begin with a keyword, and at least two bytes must follow every "stream".
                byte prev=bpart[at+6];
                byte current=bpart[at+7];
                // This test only applies when "stream" follows '>', LF, CR or a space, as after a
                // dictionary's ">>". The 'd' ending "endstream" never matches it.
                if(bpart[at-1]==62||bpart[at-1]==10||bpart[at-1]==13||bpart[at-1]==32){
                    if(
                        !(prev==13 || prev==10 ||
                            prev==13 || current==10
                            )
                    )
                    {
                    messages.add(new ValidationMessage(403,"the stream @"+at+" is not followed by an EOL marker",String.valueOf(at)));
                    b=false;
                     if(justcheck)return false;
                    }
                }
            }
            // now run through endobj tags
             fromstream=0;
             at=-1;
             byte[] endobjbytes = new byte[0];

             try {

                endobjbytes = "endobj".getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                throw new IllegalStateException("JVM does not know UTF-8: " + uee.getMessage());
            }

            while( -1!=(at=ByteArrays.indexOfFrom(endobjbytes,bpart,fromstream)))
            {
                fromstream=at+6;

                // An "endobj" passes when the byte before it is CR or LF, or when the byte two
                // back is CR.
                byte first=bpart[at-2];
                byte second=bpart[at-1];

               if(

                    !(
                        second==13 || second==10 ||
                            first==13 || second==10
               ) )
                {
                       messages.add(new ValidationMessage(406,"the object end @"+at+" is not preceded by an EOL marker",String.valueOf(at)));
                       b=false;
                       if(justcheck)return false;
                }
            }

      return b;
    }

     /**
      * Checks fonts and rendering intents on every page. It does nothing and returns true when
      * pageObjects is null. With justcheck it returns at the first failure.
      */
     private final boolean checkPages(Vector<ValidationMessage> messages,boolean justcheck, boolean quiet, boolean allowtransparency) {

        boolean b=true;
        if(pageObjects!=null){
            HashMap usedfonts=new HashMap();
            int page=0;
             // getStart() is the number of pages visited, from index 0.
             final int pagecount=this.getStart();
             for(int i=0;i<pagecount;i++){
                 page=i;
                 PdfPage p=this.getPage(i);
                 if(p==null){
                    messages.add(new ValidationMessage(423,"fonts for page "+(page+1)+" couldnt be parsed. page is null",
                   "page "+ String.valueOf(page+1)+": page is null",true));
                // A missing page ends the whole check with false, whether or not justcheck is set.
                return false;
                 }
                 List<ColorSpace2> fonts=new ArrayList<>();
             try{
                 PdfIndirectObject2 fontdictobj=p.getResources()
                 .getDirect("Font");
                 if(fontdictobj instanceof PdfDictionary){
                     final PdfDictionary fontdict=(PdfDictionary)fontdictobj;
                     List keys=fontdict.getKeys();
                     for(int ki=0;ki<keys.size();ki++){
                         final String key=(String)keys.get(ki);
                         PdfIndirectReference indref=(PdfIndirectReference)fontdict.get(key);
                         // Fonts are keyed by object number, so a font shared by several pages is
                         // parsed and checked once. Every entry in the font dictionary must be an
                         // indirect reference for this cast.
                         if(usedfonts.get(new Integer(indref.getObjNum()))==null){
                             PdfDictionary fontdictionary=null;
                             final PdfIndirectObject2 fontdictionaryobj=fontdict.getDirect(key);
                             if(fontdictionaryobj instanceof PdfDictionary)
                                 fontdictionary=(PdfDictionary)fontdictionaryobj;
                             else if (fontdictionaryobj != null) {
                             Logger.logWarning("Unknown class for PDF font dictionary '" + key + "' found: " + fontdictionaryobj.getClass().getName());
                             }
                             if(fontdictionary!=null){
                                try{
                                fonts.add(new ColorSpace2(this,fontdictionary,key));
                                }
                                catch(Exception e){
                                    Logger.logWarning("Error parsing PDF font " + key + " (obj=" + fontdictionary.getObjNum() + ") : " + e.getMessage());
                                    Logger.logException(e);
                                   // A font that cannot be parsed is reported with the flag false
                                   // and does not change the result.
                                   messages.add(new ValidationMessage(423,"font "+key+" (obj="+fontdictionary.getObjNum()+")  "+"for page "+(page+1)+" couldnt be parsed",
                                   "page "+ String.valueOf(page+1)+": "+e.getMessage(),false));

                                 }
                                // The object number is recorded even when parsing threw, so a
                                // failing font is reported only once. A font that did not resolve
                                // to a dictionary is tried again on later pages.
                                usedfonts.put(new Integer(indref.getObjNum()),key);
                             }
                         }

                     }
                 }
             }
             catch(Exception e)
             {
                 Logger.logError("Error parsing PDF fonts for page "+(page+1)+": "+e.getMessage());
                 Logger.logException(e);
                 messages.add(new ValidationMessage(423, "fonts for page "+(page+1)+" couldnt be parsed",
                     "page "+ String.valueOf(page+1)+": "+e.getMessage(),false));
             }

                 for(ColorSpace2 femont : fonts){
                     boolean valid = checkFont(femont, page, messages, justcheck, quiet, allowtransparency);
                     // Each font is released right after its check.
                     femont.release();
                     if (!valid){
                         b=false;
                         if(justcheck) return b;
                     }
                 }

                // check the rendering intents used in the page content stream
                 try{

                byte[] npbytes=p.getContentBytes();
                if(npbytes!=null&&npbytes.length!=0){
                int len=npbytes.length;
                int at=0,last=0,type=0;
                byte current=npbytes[at],prev;
                // operands collected since the last operator
                ArrayList stack=new ArrayList();
                while(at<len){
                    // skip whitespace
                    for(;at<len;at++){
                        current=npbytes[at];
                        // Only LF, CR and space count as whitespace here.
                        if((current!=10&current!=13&current!=32)) break;
                    }
                    if(at==len) break;
                    prev=32;
                    if(at+1<len)prev=npbytes[at+1];
                    // tokenType decides from the current and next byte. Type 3 tokens end at
                    // whitespace, '(', '/' or '[' and may be operators. Type 4 puts nothing on the
                    // stack.
                    type=tokenType(current,prev);
                   if(type==3){
                        int ls=at;
                        while(++at!=len){
                            current=npbytes[at];
                             if(current==13| current==10| current==32 | current==40 | current==47 |current==91)break;

                        }

                     last=at-1;
                     if(npbytes[last]==47)
                        last--;
                    else if(npbytes[last]==91)
                        last--;

                    int m=-1;
                    // Operators of up to three bytes are packed into an int with the last byte
                    // lowest, so "ri" gives 114 * 256 + 105 = 29289. That is the value compared
                    // below, and TokenCode.lookup maps such sums to a positive code.
                    if(last-ls<3){
                        // short tokens are packed into an int, last byte lowest
                        int sum=0; int mulby=0;
                        for(int b1f=last;b1f>ls-1;b1f--){
                            sum+=npbytes[b1f]<<mulby;
                            mulby+=8;
                        }
                        // A positive code means the token is a known operator. Anything else is
                        // treated as an operand and pushed.
                        m=TokenCode.lookup(sum);
                    }
                    if(m>0){
                    // 29289 is the packed operator "ri"
                    if(m==29289){
                        // A wrong operand count is reported without changing the result. If the
                        // stack is empty, get(0) throws, which the Throwable handler reports as
                        // message 11, and the scan of this page ends.
                        if(stack.size()!=1){

                            messages.add(
                                new ValidationMessage(112,
                                "rendering intent ri has more than one parameter",
                                stack.toString(),false));
                        }
                        // Operand names keep their leading slash, hence "/Perceptual" and the
                        // other names compared below.
                        String rendering=(String)stack.get(0);
                        if(!(rendering.equals("/RelativeColorimetric")||
                             rendering.equals("/AbsoluteColorimetric")||
                             rendering.equals("/Perceptual")||
                             rendering.equals("/Saturation")
                            )
                           )
                        {
                           messages.add(
                                new ValidationMessage(208,
                                "rendering intent "+rendering+" isn't allowed",rendering));
                            b=false;
                            if(justcheck)return false;
                        }
                    }
                    // The stack is emptied at every known operator, so operands never carry over
                    // to the next operator.
                    stack.clear();
                   }
                   else
                   {
                       int keylength=last-ls;
                       byte[] bkey =new byte[keylength];
                       System.arraycopy(npbytes,ls,bkey,0,keylength);
                       String key=new String(bkey,"UTF-8");
                       stack.add(key);
                    }
                   }
                   else if(type!=4){
                       int ls=at;
                        // type 1 runs up to ">>", type 2 up to a "]" outside of a string
                        boolean spechandle=false|(type==1)|(type==2);
                        if(spechandle){
                        // instring tracks literal strings inside an array, so a ']' within "(...)"
                        // does not end it. A backslash-escaped bracket or parenthesis is ignored.
                        int instring=0;byte bef_prev=32;
                        while(true){
                        // an escaped backslash does not escape the following byte
                        if(bef_prev==92&&current==92)bef_prev=120;
                        else bef_prev=current;
                        if(++at>=len) break;
                        current=npbytes[at];
                        if(current==10||current==13){
                            current=32;
                        }
                        // Type 1 tokens run to the first ">>" and type 2 tokens to an unquoted
                        // ']'. Types other than 1 and 2 leave this loop after one byte.
                        if(type==1&&bef_prev==62&&current==62) break;
                        if(type!=2) continue;
                        if(current==40&&bef_prev!=92) instring=1;
                        else if(current==41&&bef_prev!=92) instring=0;
                        if(instring==0&&current==93&&bef_prev!=92) break;
                        }
                        // The start skips the opening "<<" or '[' so that only the contents go on
                        // the stack.
                        if(type==1)ls+=2;
                        if(type==2)ls+=1;
                        last=at;

                        }
                        if(!spechandle){
                           byte bef_prev=32;
                           int count=0;
                           // opening and closing delimiters of hex strings and literal strings
                           byte[] cur={60,40};byte[] beg={62,41};
                           for(int zi=0;zi<cur.length;zi++){
                            if(current==cur[zi]){
                                spechandle=true;
                                 ls=at;
                                    while(true){
                                    if(bef_prev==92&&current==92)bef_prev=120;
                                    else bef_prev=current;
                                    if(++at<len){
                                    current=npbytes[at];
                                     if(current==10||current==13){
                                       current=32;
                                     }
                                     // Unescaped opening delimiters of the same kind are counted,
                                     // so nested parentheses like "(a(b)c)" close only at the
                                     // outer ')'.
                                     if(current==cur[zi]&&bef_prev!=92) count++;
                                     if(current!=beg[zi]||bef_prev==92) continue;
                                     if(count!=0){
                                        count--;
                                        continue;
                                     }
                                    }
                                    zi=cur.length;
                                    break;
                                    }
                                }
                           }
                           // Here last is one past the closing delimiter, so the collected operand
                           // includes it.
                           last=at+1;
                        }
                        // Any other operand ends at whitespace or at a '(', '[' or '/' that starts
                        // the next token.
                        if(!spechandle){
                            ls=at;
                            while(++at!=len){
                              current=npbytes[at];
                              if(current==13||current==10||current==32||current==40||current==91||current==47)
                                break;
                            }
                            last=at;
                        }


                        // A '/' or '[' that begins the next token is left out of this operand.
                        if(last<len&&(npbytes[last]==47||npbytes[last]==91))
                                last--;

                        int keylength=last-ls;
                        byte[] bkey =new byte[keylength];
                        System.arraycopy(npbytes,ls,bkey,0,keylength);
                        String key=new String(bkey);

                        stack.add(key);
                    }

                    if(at>=len)
                        break;

                    current=npbytes[at];
                   // The index stays on '/', '(' or '[' because these start the next token without
                   // whitespace in between. Any other byte is stepped over.
                   if(!(current==47|current==40|current==91)){
                        at++;
                   }
                }
                }
                    }
                    catch(Throwable th){
                        messages.add(
                            new ValidationMessage(11,
                            "error during page content decoding",th.getMessage(),false));
                    }

             }

                   // The font record spans all pages and is emptied only after the last one.
                   usedfonts.clear();
        }

        return b;
    }

}
