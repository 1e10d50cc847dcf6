/*
 * Parses a DER-encoded X.509 attribute certificate and exposes its holder, issuer, validity,
 * attributes and extensions, while keeping the decoded collection so it can be re-encoded
 * unchanged. All three constructors end in parseCertificate, which walks the
 * AttributeCertificateInfo with a running offset and fills both inherited fields (issuer, serial
 * number, validity times, signature algorithm, hash algorithm, signature bytes) and this class's
 * own fields. Holder forms are decoded by parseSubject, issuer names by parseIssuerNames, and
 * attribute values are grouped by OID through parseAttributes. getTbsBytes hashes the encoded info
 * with the digest chosen during parsing, so it relies on parseCertificate having completed.
 */
package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Structure describing an X.509 version 2 attribute certificate.
 */
class AttributeCertificate extends AbstractCertificate
{
  /**
   * Text built once from attributesMap during parsing; it is not rebuilt afterwards.
   */
  private String attributesText;
  /**
   * Set only when the holder is a baseCertificateID whose first issuer name is tagged 0 or 4;
   * otherwise it stays null.
   */
  private X500Name baseCertificateIssuer;
  /**
   * Serial number of the base certificate, read from the second element of baseCertificateID; it
   * is not the AttributeCertificateInfo version, which goes into serialValue.
   */
  private BigInteger version;
  /**
   * Holder entity names from subject tag 1; null when the holder takes another form.
   */
  private Vector<GeneralName> subjectNames;
  /**
   * Digest bytes from holder tag 2, paired with digestAlgorithm.
   */
  private byte [] subjectDigest;
  private ASN1ObjectIdentifier digestAlgorithm;
  /**
   * One array per attribute OID, with values appended in the order they are encountered.
   */
  private HashMap<ASN1ObjectIdentifier, CertExtension[]> attributesMap;
  private LinkedList<CertExtension> extensions;
  /**
   * The AttributeCertificateInfo sequence that getTbsBytes encodes and hashes.
   */
  private Asn1Collection acInfo;
  /**
   * Outer sequence; parseCertificate replaces it with the inner certificate when the input starts
   * with the identifier oid2_5_4_58.
   */
  private Asn1Collection certificate;
  /**
   * RSA-PSS parameters from the info's own signature algorithm; their hash OID is later passed on
   * to the outer signature parameters.
   */
  private RsaSsaPssParams tbsSignatureParams;

  /**
   * Creates an attribute with a byte array of the attribute certificate data.      
   * @param attributecertBytes Input byte[] containing the attribute certificate 
   */
  public AttributeCertificate (final byte[] attributecertBytes) throws ParseException, IOException
  {
    this (new ByteArrayInputStream (attributecertBytes));
  } // AttributeCertificate


  /**
   * Creates an AttributeCertificate with an InputStream.
   * @param asnStream Input stream containing the attribute certificate data.
   */
  public AttributeCertificate (final InputStream asnStream) throws ParseException, IOException
  {
    // Exactly one DER object is read; anything other than a collection is rejected before any
    // parsing starts.
    AsnObject object = DerDecoder.readObject (asnStream);
    if (object instanceof Asn1Collection)
    {
      certificate = (Asn1Collection) object;
    } // if 
    else
    {
      throw new ParseException ("Invalid attrCert class: " + object.getClass ().getName (), 0);
    } // else
    attributesMap = new HashMap<ASN1ObjectIdentifier, CertExtension[]> ();
    parseCertificate ();
  } // AttributeCertificate


  public AttributeCertificate (final Asn1Collection attrCert) throws ParseException
  {
    certificate   = attrCert;
    attributesMap = new HashMap<ASN1ObjectIdentifier, CertExtension[]> ();
    parseCertificate ();
  } // AttributeCertificate


  /**
   * Returns the contents of this AttributeCertificate as ASNCollection.
   * @return This IAttributeCertificate packaged as ASN1Collection.
   */
  @Override
  protected Asn1Collection toSequence ()
  {
    return certificate;
  } // toSequence


  /**
   * The whole method is synchronized because it reassigns certificate and the shared inherited
   * fields in several steps.
   */
  protected synchronized void parseCertificate () throws ParseException
  {
    int offset = 0;
    
    // check if there's an OID
    AsnObject object = certificate.getElement (offset);
    // A leading identifier marks a wrapped form; the actual certificate is then the wrapper's
    // second element.
    if (object instanceof ASN1ObjectIdentifier && 
        ((ASN1ObjectIdentifier) object).equalsValue (ASN1ObjectIdentifier.oid2_5_4_58))
    {
      certificate = (Asn1Collection) certificate.getElement (1);
    } // if

    acInfo = (Asn1Collection) certificate.getElement (0);

    offset = 0;

    // The version INTEGER is optional: when it is missing, serialValue stays 0 and offset stays 0,
    // so the holder is element 0; when it is present, the holder moves to element 1.
    AsnObject acInfoVersion = acInfo.getElement (offset);
    byte[] initBytes = new byte[1];
    initBytes[0] = 0;
    super.serialValue = new BigInteger (initBytes);
    if (acInfoVersion instanceof AsnInteger)
    {
      offset++;
      super.serialValue = ((AsnInteger) acInfoVersion).toBigInteger ();
    } // if

	AsnObject subject = acInfo.getElement(offset++);
    // With version value 1 the holder is a sequence of tagged choices, each parsed in turn; for
    // any other value it is a single tagged object.
    if (super.serialValue.intValue() == 1)
    {
        Asn1Collection sub = (Asn1Collection) subject;
        for (int i = 0; i < sub.size(); i++)
        {
            TaggedObject to1 = (TaggedObject)sub.getElement(i);
            parseSubject(to1);
        }
    }
    else
        parseSubject((TaggedObject) subject);

    AsnObject object2 = acInfo.getElement (offset++);

    // A tagged issuer is unwrapped explicitly as a SEQUENCE (tag 16). A further tagged element
    // inside it is rejected, while plain collections are read as GeneralNames.
    if (object2 instanceof TaggedObject)
    {
        TaggedObject to2 = (TaggedObject)object2;

        Asn1Collection issuers = (Asn1Collection) to2.getExplicit (16);
        
        for (int i = 0; i < issuers.size (); i++)
        {
          AsnObject o = issuers.getElement (i);
          
          if (o instanceof TaggedObject)
          {
            TaggedObject t = (TaggedObject) o;
            throw new ParseException ("attrCert issuer V2 tag " + t.getTagNumber (), 0);
          } // if
          else
          {
            parseIssuerNames ((Asn1Collection) o);
          } // else
        } // for
    } // if
    else
    {
      parseIssuerNames ((Asn1Collection) object2);
    } // else
    
    // The offset now points past the version, holder and issuer, for example at 3 when the version
    // is present.
    AlgorithmIdentifier acInfoAlg = new AlgorithmIdentifier ((Asn1Collection) acInfo.getElement (offset++));
    
    if (acInfoAlg.getAlgorithm ().equalsValue (ASN1ObjectIdentifier.oid1_2_840_113549_1_1_10))
    {
      // The hash OID is passed as null here because these are the reference parameters; the outer
      // algorithm's parameters are checked against their hash later.
      tbsSignatureParams = new RsaSsaPssParams ((Asn1Collection) acInfoAlg.getParameters (), (ASN1ObjectIdentifier) null);
    } // if
    
    super.serialNumber = ((AsnInteger) acInfo.getElement (offset++)).toBigInteger ();

    // The validity sequence must hold notBefore at index 0 and notAfter at index 1.
    Asn1Collection validity = (Asn1Collection) acInfo.getElement (offset++);
    super.notBeforeTime = (AsnTime) validity.getElement (0);
    super.notAfterTime = (AsnTime) validity.getElement (1);
    
    // The attributes are parsed before the extensions loop, because that loop consumes every
    // element that remains.
    attributesMap = parseAttributes ((Asn1Collection) acInfo.getElement (offset++));
    attributesText = attributesToString (attributesMap);
    extensions = new LinkedList<CertExtension> ();
    
    // remaining elements: extensions
    for (; offset < acInfo.size (); offset++)
    {
      object = acInfo.getElement (offset);
  
      // Every trailing element must be a collection of extension sequences; any other trailing
      // element ends parsing with an exception.
      if (object instanceof Asn1Collection)
      {
        Asn1Collection extsSeq = (Asn1Collection) object;
        
        for (int i = 0; i < extsSeq.size (); i++)
        {
          Asn1Collection extSeq = (Asn1Collection) extsSeq.getElement (i);
  
          try
          {
            CertExtension ext = CertExtension.parse (extSeq);
            extensions.add (ext);
          } // try
          catch (IOException ex)
          {
            // An IOException from CertExtension.parse is reported as a ParseException carrying the
            // current element offset.
            throw new ParseException ("Cannot parse attrCert ext: "
                                    + " " + ex.getMessage (), offset);
          } // catch
        } // for
      } // if
      else
      {
        throw new ParseException ("attrUniqueId", 0);        
      } // else
    } // for

    // The outer signature algorithm is the certificate's second element; present is true only when
    // that identifier carries a parameters element.
    AlgorithmIdentifier signatureAlgorithm = new AlgorithmIdentifier ((Asn1Collection) certificate.getElement (1));
    super.signatureAlgorithm = signatureAlgorithm.getAlgorithm ();
    super.present = signatureAlgorithm.size () > 1;
    
    if (super.signatureAlgorithm.equalsValue (ASN1ObjectIdentifier.oid1_2_840_113549_1_1_10))
    {
      // PSS in the outer algorithm is accepted only when the info's algorithm also carried PSS
      // parameters, because their hash OID is needed below.
      if (null == tbsSignatureParams)
      {
        throw new ParseException ("Found RSA-PSS parameters in the signature algorithm of " +
                                  "the certificate but not in TBSCertificate.", 0);
      } // if
      ASN1ObjectIdentifier hashOid = tbsSignatureParams.getHashAlgorithm ();
      pssParams = new RsaSsaPssParams ((Asn1Collection) signatureAlgorithm.getParameters (), hashOid);
      super.hashAlgorithm = DigestFactory.forOid (pssParams.getHashAlgorithm ());
    } // if
    else if (super.signatureAlgorithm.equalsValue (ASN1ObjectIdentifier.oid1_2_840_113549_1_1_5))
    {
      // Each recognised signature OID fixes the digest class used for getTbsBytes; several OIDs
      // share a class, for example two branches both create Sha256Digest.
      super.hashAlgorithm = new Sha1Digest ();
    } // else if
    else if (super.signatureAlgorithm.equalsValue (ASN1ObjectIdentifier.oid1_2_840_113549_1_1_11))
    {
      super.hashAlgorithm = new Sha256Digest ();
    } // else if
    else if (super.signatureAlgorithm.equalsValue (ASN1ObjectIdentifier.oid1_2_840_113549_1_1_12))
    {
      super.hashAlgorithm = new Sha384Digest ();
    } // else if
    else if (super.signatureAlgorithm.equalsValue (ASN1ObjectIdentifier.oid1_2_840_113549_1_1_13))
    {
      super.hashAlgorithm = new Sha512Digest ();
    } // else if
    else if (super.signatureAlgorithm.equalsValue (ASN1ObjectIdentifier.oid1_2_840_113549_1_1_14))
    {
      super.hashAlgorithm = new Sha224Digest ();
    } // else if
    else if (super.signatureAlgorithm.equalsValue (ASN1ObjectIdentifier.oid1_3_36_3_3_1_2))
    {
      super.hashAlgorithm = new Ripemd160Digest ();
    } // else if
    else if (super.signatureAlgorithm.equalsValue (ASN1ObjectIdentifier.oid1_2_840_113549_1_1_4))
    {
      super.hashAlgorithm = new MD5Digest ();
    } // else if
    else if (super.signatureAlgorithm.equalsValue (ASN1ObjectIdentifier.oid1_2_840_113549_1_1_2))
    {
      super.hashAlgorithm = new Md4Digest ();
    } // else if
    else if (super.signatureAlgorithm.equalsValue (ASN1ObjectIdentifier.oid1_3_14_3_2_29))
    {
      super.hashAlgorithm = new OiwSha1Digest ();
    } // else if
    else if (super.signatureAlgorithm.equalsValue (ASN1ObjectIdentifier.oid1_2_840_10045_4_3_1))
    {
      super.hashAlgorithm = new Sha224Digest ();
    } // else if
    else if (super.signatureAlgorithm.equalsValue (ASN1ObjectIdentifier.oid1_2_840_10045_4_3_2))
    {
      super.hashAlgorithm = new Sha256Digest ();
    } // else if
    else if (super.signatureAlgorithm.equalsValue (ASN1ObjectIdentifier.oid1_2_840_10045_4_3_3))
    {
      super.hashAlgorithm = new Sha384Digest ();
    } // else if    
    else if (super.signatureAlgorithm.equalsValue (ASN1ObjectIdentifier.oid1_2_840_10045_4_3_4))
    {
      super.hashAlgorithm = new Sha512Digest ();
    } // else if
    else 
    {
      // An unknown OID aborts parsing, so a successfully built object always has a hashAlgorithm.
      throw new ParseException ("Unknown hash algorithm used by this " +
                                "attribute certificate: " + signatureAlgorithm.toString (), 0);
    } // else
    // The signature value must be a BIT STRING at index 2 of the certificate.
    super.signatureBytes = ((AsnBitString) certificate.getElement (2)).getBytes ();
  } // parseCertificate


  private final void parseSubject (final TaggedObject to) throws ParseException
  {
      // Holder choices: tag 0 is baseCertificateID, tag 1 is entity names, tag 2 is digest info;
      // any other tag throws.
      switch (to.getTagNumber())
      {
          case 0:
            Asn1Collection baseCertIdSeq = (Asn1Collection) to.getExplicit (16);
            // The explicit unwrap is tried first; if it yields fewer than two elements (issuer and
            // serial), the implicit content is used instead, so both taggings are accepted.
            if (baseCertIdSeq.size () < 2)
            {
              baseCertIdSeq = (Asn1Collection) to.getImplicit ();
            }
            // Only the first GeneralName of the base issuer's GeneralNames is examined.
            TaggedObject baseToc = (TaggedObject) ((Asn1Collection) baseCertIdSeq.getElement (0)).getElement (0);
        
            switch (baseToc.getTagNumber ())
            {
              case 0:
                Asn1Collection othernameSeq = (Asn1Collection) baseToc.getExplicit (16);
                ASN1ObjectIdentifier otherType = (ASN1ObjectIdentifier) othernameSeq.getElement (0);
        
                // An otherName is accepted only for this single type OID; its issuer is read from
                // the first element of the explicitly tagged value.
                if (otherType.equalsValue (ASN1ObjectIdentifier.oid0_2_262_1_10_3_0 ))
                {
                  Asn1Collection certIssuerSeq = (Asn1Collection) ((Asn1Collection) ((TaggedObject) othernameSeq.getElement (1)).getExplicit(16)).getElement(0);
                  baseCertificateIssuer = new X500Name (certIssuerSeq);
                } // if
                else
                {
                  throw new ParseException ("Found unknown type " + otherType.toString () + " in base cert issuer other name", 0);
                } // else
                break;
                
              case 4:
                // A directory name is tried as implicitly tagged; any exception causes a retry as
                // explicitly tagged, and a failure there propagates.
                try 
                {
                  Asn1Collection v2Form = (Asn1Collection) baseToc.getImplicit ();
                  baseCertificateIssuer = new X500Name (v2Form);
                } // try
                catch (Exception ex)
                {
                  // fall back to explicit tagging
                  Asn1Collection v2Form = (Asn1Collection) baseToc.getExplicit (16);
                  baseCertificateIssuer = new X500Name (v2Form);
                } // catch
                break;
              default:
                // Other name choices leave baseCertificateIssuer null, but the serial below is
                // still read.
                break;
            } // switch
            version = ((AsnInteger) baseCertIdSeq.getElement (1)).toBigInteger ();
            break;
            
          case 1:
            Asn1Collection subSeq = (Asn1Collection) to.getExplicit (16);
            subjectNames = new Vector<GeneralName> ();
            for (int i = 0; i < subSeq.size (); i++)
            {
              GeneralName name = new GeneralName ((TaggedObject) subSeq.getElement (i));
              subjectNames.add (name);
            } // for
            break;
            
          case 2:
            Asn1Collection digestInfoSeq = (Asn1Collection) to.getExplicit (16);
            // Element 0 is the digested object type. An optional OID at index 1 shifts the rest:
            // without it the algorithm is at 1 and the digest at 2, with it they are at 2 and 3.
            int offsetNew = 1;
            
            if (digestInfoSeq.getElement (1) instanceof ASN1ObjectIdentifier)
            {
              offsetNew++;            
            } // if
            
            Asn1Collection digestAlgorithmSeq = (Asn1Collection) digestInfoSeq.getElement (offsetNew++);
            // Only the algorithm OID is kept; any algorithm parameters are ignored.
            digestAlgorithm = (ASN1ObjectIdentifier) digestAlgorithmSeq.getElement (0);
    
            subjectDigest = ((AsnBitString) digestInfoSeq.getElement (offsetNew)).getBytes ();
            break;
            
          default:
              throw new ParseException("Found tag " + to.getTagNumber() + " in AttributeCertificateInfo.subject. But only 0, 1 and 2 are allowed.", 0);
      } // switch
  } // parseSubject
  
  
  /**
   * Each element must be a tagged GeneralName; issuer is overwritten on every pass, so the last
   * name decides it, and an empty sequence leaves issuer unchanged.
   */
  private final void parseIssuerNames (final Asn1Collection issuerSeq) throws ParseException
  {
    for (int i = 0; i < issuerSeq.size (); i++)
    {
      GeneralName generalName = new GeneralName ((TaggedObject) issuerSeq.getElement (i));
      
      super.issuer = generalName.getDirectoryName ();
    } // for
  } // parseIssuerNames

      
  @Override
  public CertExtension[] findExtensions (final ASN1ObjectIdentifier oid)
  {
    // A linear scan that compares OIDs with equals and collects every match in extension order.
    LinkedList<CertExtension> hitList = new LinkedList<CertExtension> ();
    
    for (CertExtension ext : extensions)
    {      
      if (ext.getOid ().equals (oid))
      {
        hitList.add (ext);
      } // if
    } // for

    // Returns null, not an empty array, when nothing matches.
    return hitList.isEmpty () ? null : (CertExtension[]) hitList.toArray (new CertExtension[hitList.size ()]);
  } // findExtensions
  
  
  /**
   * Gets all attributes with the given attribute identifier OID.
   * @param oid ASN1ObjectIdentifier to look up.
   * @return All attributes in this attribute certificate matching the identifier.
   */
  @Override
  public CertExtension[] findNonCriticalExtensions (final ASN1ObjectIdentifier oid)
  {    
 	// Only attributes are searched here, keyed by the OID taken from each parsed value; the result
 	// is null for an absent OID.
 	return attributesMap.get (oid);
  } // findNonCriticalExtensions


  public String getAttributesString ()
  {
    return attributesText;
  } // getAttributesString  


  /**
   * Display name of the first directory name among the holder's entity names.
   * @return the name, or null if the holder is given by other means
   */
  public String getHolderName ()
  {
    // Only the entity-name holder form is searched; holders given as a base certificate reference
    // or as a digest give null.
    if (null != subjectNames)
    {
      for (GeneralName name : subjectNames)
      {
        if (null != name.getDirectoryName ())
        {
          return name.getDirectoryName ().getDisplayName ();
        } // if
      } // for
    } // if
    return null;
  } // getHolderName
  
  
  /**
   * Serial number of the base certificate this attribute certificate refers to.
   * @return BigInteger with the serial number, or null if there is no base certificate reference
   */
  public BigInteger getVersion ()
  {  
    return version;
  } // getVersion


  /**
   * Encoded bytes of the attribute certificate.
   * @return byte[] with attribute certificate
   */
  @Override
  public byte[] getEncoded ()
  {
      // Encodes the collection kept after parsing, so for wrapped input the wrapper is not part of
      // the output.
      return certificate.getEncoded ();
  } // getEncoded


  /** 
   * Encodes the attribute certificate as a TLV encoded byte array
   * @param asnOS The output stream to write the attribute certificate to
   */
  @Override
  public void encode (OutputStream asnOS) throws IOException
  {
    certificate.encode (asnOS);
  } // encode

  
  /**
   * Gets the digest of the encoded AttributeCertificateInfo portion.
   * @return a byte array containing the digest of the encoded AttributeCertificateInfo.
   * @throws IOException Thrown if hashing fails.
   */
  @Override
  public byte[] getTbsBytes () throws IOException 
  {
    byte[] bytes = acInfo.getEncoded ();
    
    // Uses the digest class chosen in parseCertificate; calling this before a successful parse has
    // no algorithm to use.
    Digest digest = super.hashAlgorithm.newInstance ();

    digest.update (bytes);

    return digest.finish ();
  } // getTbsBytes


  @Override
  public String format3 (String indent, boolean includeNewline) throws ParseException
  {
      // Each nesting level adds four spaces; ind5 sets the indent of the signature hex dump.
      String ind1= indent + "    ";
      String ind2 = indent + "        ";
      String ind3 = indent + "            ";
      String ind4 = indent + "                ";
      String ind5 = indent + "                    ";

      StringBuffer sb= new StringBuffer();

      if (includeNewline)
      {
          sb.append(indent);
      }

      sb.append("{\n");

      sb.append(ind1 + "attributeCertificateInfo = \n");
      sb.append(ind1 + "{\n");

      // serialValue holds the info version here, 0 when it was absent from the input.
      sb.append(ind2 + "version = " + super.serialValue + '\n');

      if (null != baseCertificateIssuer)
      {
        sb.append(ind2 + "subject (reference to base certificate) = \n");
        sb.append(ind2 + "{\n");
        sb.append(ind3 + "issuer = \n");
        sb.append(baseCertificateIssuer.format3 (ind3, true) + '\n');
        // version is non-null whenever baseCertificateIssuer is, since both are set in the same
        // holder branch.
        sb.append(ind3 + "serialNumber base cert = " + version.toString (10) + '\n');
        sb.append(ind2 + "}\n");
      } // if
      
      if (null != subjectNames)
      {
        sb.append(ind2 + "subject (entity names) = \n");
        sb.append(ind2 + "{\n");
        for (int i = 0; i < subjectNames.size (); i++)
        {
          sb.append(subjectNames.get (i).format3 (ind3, true) + '\n');
        } // for
        sb.append(ind2 + "}\n");
      } // if
      
      if (null != subjectDigest)
      {
        sb.append(ind2 + "subject (digest) = \n");
        sb.append(ind2 + "{\n");
        sb.append(ind3 + "digest algorithm = " + digestAlgorithm + '\n');
        sb.append(ind3 + "digest = " + HexUtil.toHex (subjectDigest) + '\n');
        sb.append(ind2 + "}\n");
      } // if

      sb.append(ind2 + "issuer = \n");
      sb.append(super.issuer.format3 (ind2, true) + '\n');
    
      sb.append(ind2 + "signature algorithm = " + super.signatureAlgorithm.toString () + '\n');

      sb.append(ind2 + "serialNumber = " + super.serialNumber.toString (10) + '\n');

      sb.append(ind2 + "valid not before = " + super.notBeforeTime.toString () + '\n');

      sb.append(ind2 + "valid not after = " + super.notAfterTime.toString () + '\n');
    
      sb.append(ind2 + "attributes = \n");
      sb.append(ind2 + "{\n");

      // HashMap iteration order is unspecified, so attributes may print in a different order from
      // the encoding.
      Iterator<CertExtension[]> attrsIt = attributesMap.values ().iterator ();
      
      while (attrsIt.hasNext ())
      {
        CertExtension[] attrs = attrsIt.next ();
        
        for (CertExtension ext : attrs)
        {
          sb.append (ext.getOid ().format3 (ind3, true));
          sb.append (" = ");
          sb.append (ext.format3 (ind3, false) + '\n');
        }
      } // while

      sb.append(ind2 + "}\n");

      // The extensions block is printed only when at least one extension was parsed.
      if (extensions.size () > 0)
      {
        sb.append (ind2 + "extensions = \n");
        sb.append (ind2 + "{\n");

        for (Iterator<CertExtension> it = extensions.iterator (); it.hasNext ();)
        {      
          CertExtension ext = (CertExtension) it.next ();
          
          sb.append (ext.getOid ().format3 (ind3, true));
          sb.append (" = ");
          sb.append (ext.format3 (ind3, false) + '\n');
        } // for
        
        sb.append (ind2 + "}\n");
      } // if
      
      sb.append(ind1 + "}\n");

      // The printed signature algorithm OID is taken straight from the outer certificate's second
      // element.
      Asn1Collection alg = (Asn1Collection) certificate.getElement (1);
      
      sb.append(ind1 + "signatureAlgorithm = " + alg.getElement (0).toString () + '\n');

      sb.append(ind1 + "signatureValue =");
      appendHex (super.signatureBytes, sb, ind5, false);
      sb.append("\n" + indent + "}");
      
      return sb.toString ();
  } // format3


  /**
   * Each attribute is a SEQUENCE of an OID and a SET of values, and every value becomes its own
   * non-critical CertExtension.
   */
  public static HashMap<ASN1ObjectIdentifier, CertExtension[]> parseAttributes (final Asn1Collection attrs) throws ParseException
  {
    HashMap<ASN1ObjectIdentifier, CertExtension[]> attributesMap = new HashMap<ASN1ObjectIdentifier, CertExtension[]> ();

    for (int i = 0; i < attrs.size (); i++)
    {
      Asn1Collection attr = (Asn1Collection) attrs.getElement (i);
      ASN1ObjectIdentifier attrOid = (ASN1ObjectIdentifier) attr.getElement (0);

      Asn1Collection attrValues = (Asn1Collection) attr.getElement (1);
      for (int j = 0; j < attrValues.size (); j++)
      {
        AsnObject object = attrValues.getElement (j);
        
        try
        {
          CertExtension ext = CertExtension.create (object, attrOid, false, false);
          // The map key is the OID reported by the created extension rather than attrOid itself.
          CertExtension[] attributes = (CertExtension[]) attributesMap.get (ext.getOid ());
          // Arrays grow by copying: with one value already stored, oldSize is 1, a new array of 2
          // is filled, and the new value goes to index 1.
          int oldSize = null == attributes ? 0 : attributes.length;
          CertExtension[] newAttributes = new CertExtension[oldSize + 1];
          
          for (int k = 0; k < oldSize; k++)
          {
            newAttributes[k] = attributes[k];
          } // for
          
          newAttributes[oldSize] = ext;
          attributesMap.put (ext.getOid (), newAttributes);
        } // try
        catch (IOException ex)
        {
          // The error offset is the index of the attribute, not of the value within it.
          throw new ParseException ("Cannot parse attribute:  " + ex.getMessage (), i);
        } // catch
      } // for
    } // for
    
    return attributesMap;
  } // parseAttributes


  /**
   * Produces one "oid = value" line for each attribute value, in the map's iteration order.
   */
  public static String attributesToString (final HashMap<ASN1ObjectIdentifier, CertExtension[]> attributesMap)
  {
    StringBuffer sb = new StringBuffer ();
    Iterator<CertExtension[]> attrsIt = attributesMap.values ().iterator ();
    
    while (attrsIt.hasNext ())
    {
      CertExtension[] attrs = (CertExtension[]) attrsIt.next ();
      
      for (CertExtension ext : attrs)
      {
        sb.append (ext.getOid ().toString ());
        sb.append (" = ");
        sb.append (ext.toString () + '\n');
      } // for
    } // while
    
    return sb.toString ();
  } // attributesToString
} // AttributeCertificate
