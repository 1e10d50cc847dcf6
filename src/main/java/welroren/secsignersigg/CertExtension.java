/*
 * Models one certificate extension: an object identifier, a criticality flag, and a value that is
 * stored decoded but encoded as a DER octet string. parse reads the identifier, the optional
 * boolean and the octet string from a sequence, decodes the octet contents with DerDecoder, and
 * hands the result to create, which picks a subclass by identifier. Encoding runs the other way:
 * every encode, getValue and length call builds a fresh sequence from oid, critical and value2
 * through toSequence. The fromDer flag links the two directions by recording that the input
 * carried an explicit false, so re-encoding keeps that boolean.
 */
package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;

/**
 * Asn.1 struct. Extension
 * <pre>
 * Extension ::= SEQUENCE
 * {
 *     extnID    OBJECT IDENTIFIER,
 *     critical  BOOLEAN DEFAULT FALSE,
 *     extnValue OCTET STRING
 * }
 * </pre>
 */
abstract class CertExtension extends AsnObject implements Asn1Marker
{
    protected final boolean readOnly = false;
    /**
     * Subclass constructors set oid, critical and value2 directly, and toSequence reads all three
     * on every encoding call.
     */
    protected ASN1ObjectIdentifier oid;
    protected boolean critical;
    /**
     * Holds the decoded inner value; its getEncoded bytes become the octet string contents when
     * re-encoding.
     */
    protected AsnObject value2;
    /**
     * True only when the parsed input held a criticality boolean equal to false. create sets it
     * after the subclass is built, so subclass constructors always see it as false.
     */
    private boolean fromDer;

    /**
     * Instantiates a new CertExtension. Prevents instance creation.
     */
    protected CertExtension()
    {
        super();
    }

    /**
     * Parse a DER-coded CertExtension from an Asn1Collection.
     * 
     * @param seq the sequence containing the DER-coded CertExtension.
     * @return the CertExtension instance.
     * @throws IOException if an error occurs.
     * @throws ParseException if an error occurs.
     */
    public static CertExtension parse(Asn1Collection seq) throws IOException, ParseException
    {
        // Element 0 must be the identifier; any other type throws ClassCastException rather than
        // ParseException.
        ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier)seq.getElement(0);
        AsnObject value = seq.getElement(1);
        ASN1OctetString octetStr = null;
        boolean critical = false;
        boolean fromDer = false;
        
        // The boolean is optional, so element 1 is either the criticality flag followed by the
        // octet string at index 2, or the octet string itself.
        if (value instanceof AsnBoolean)
        {
            critical = ((AsnBoolean)value).isTrue();
            // With a boolean present, index 2 must hold the octet string, or a ClassCastException
            // is thrown.
            octetStr = (ASN1OctetString)seq.getElement(2);
            
            // An explicit FALSE differs in encoding from an omitted boolean. Remembering it lets
            // toSequence emit the same boolean again, so the re-encoded bytes match the parsed
            // ones. An explicit TRUE needs no flag, because critical alone already triggers the
            // boolean.
            if (!critical)
            {
                fromDer = true;
            }
        }
        else
        {
            octetStr = (ASN1OctetString)value;
        }
        
        byte dercoded[] = octetStr.getValue();
        ByteArrayInputStream is = new ByteArrayInputStream(dercoded);
        AsnObject obj = null;
        
        try
        {
            // The octet string contents are themselves DER, decoded here into the object the
            // subclass receives.
            obj = DerDecoder.readObject(is);
        }
        catch (ParseException pex)
        {
            // Rethrown with the raw bytes in hex and the identifier in dotted form, so the failing
            // extension can be located; the error offset is reset to 0.
            throw new ParseException(
                "Could not decode the value " + HexUtil.toHex(dercoded) +
                " of the cert extension " + oid.toOidString() + ": " + pex.getMessage(), 0);
        }
        
        CertExtension ext = create(obj, oid, critical, fromDer);
        return ext;
    }
    
    /**
     * Maps an identifier to the subclass that interprets its value. Identifiers are tested in
     * order and the first match wins. Several identifiers share a class: both oid0_2_262_1_10_12
     * variants go to BooleanCertExtension, and three access identifiers go to AuthorityInfoAccess.
     * Exceptions from subclass constructors pass through unchanged, and the fromDer argument is
     * stored on whichever instance a branch built.
     */
    public static CertExtension create(AsnObject obj, ASN1ObjectIdentifier oid, boolean critical, boolean fromDer)
        throws IOException, ParseException
    {
        CertExtension ext;
        
        if (oid.matches(ASN1ObjectIdentifier.oid0_2_262_1_10_12_0) || oid.matches(ASN1ObjectIdentifier.oid0_2_262_1_10_12))
        {
            ext = new BooleanCertExtension(oid, critical, obj);        
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_9))
        {
            ext = new PolicyMap(oid, critical, obj);
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_15))
        {
            ext = new KeyUsageExtension(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_46))
        {
            ext = new DefaultExtension(oid, critical, obj);
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_37))
        {
            ext = new PolicyFlagsExtension(oid, critical, obj);
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_16))
        {
            ext = new PrivateKeyUsagePeriod(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_17))
        {
            ext = new ProfessionInfo2(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_18))
        {
            ext = new GeneralNames(oid, critical, obj);
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_36_8_3_1))
        {
            ext = new DateValue(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_36_8_3_2))
        {
            ext = new Procuration(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_36_8_3_4))
        {
            ext = new MonetaryAmount(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_36_8_3_5))
        {
            ext = new DeclarationOfMajority(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_36_8_3_3))
        {
            ext = new Admissions(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_36_8_3_8))
        {
            ext = new TextValue(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_36_8_3_15))
        {
            ext = new StringValidityModel(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_36_8_3_10))
        {
            ext = new RequestedCertificate(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_36_8_3_12))
        {
            ext = new AnyValueHolder(oid, critical, obj);
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_36_8_3_13))
        {
            ext = new CertificateHashInfo(oid, critical, obj);
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_36))
        {
            ext = new TextValue(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_19) ||
            oid.matches(ASN1ObjectIdentifier.oid2_5_29_10))
        {
            ext = new BasicConstraints(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_32))
        {
            ext = new CertificatePolicies(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_33))
        {
            ext = new NameValueExtension(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_35))
        {
             ext = new AuthorityKeyIdentifier(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_14))
        {
            ext = new AuthorityKeyIdentifier2(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_1_1))
        {
            ext = new AuthorityInfoAccess(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_1_11))
        {
            ext = new AuthorityInfoAccess(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.infoAccessAlt))
        {
            ext = new AuthorityInfoAccess(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_72))
        {
            ext = new PolicyConstraints(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_16_840_1_113730_1_1))
        {
            ext = new CertificateType(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_16_840_1_113730_1_2))
        {
            ext = new TextExtension(oid, critical, obj);            
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_16_840_1_113730_1_3))
        {
            ext = new TextValueThree(oid, critical, obj);            
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_16_840_1_113730_1_4))
        {
            ext = new TextValueOne(oid, critical, obj);            
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_16_840_1_113730_1_7))
        {
            ext = new TextValueFive(oid, critical, obj);            
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_16_840_1_113730_1_8))
        {
            ext = new TextValueTwo(oid, critical, obj);            
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_16_840_1_113730_1_12))
        {
            ext = new TextValueSix(oid, critical, obj);            
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_16_840_1_113730_1_13))
        {
            ext = new TextValueFour(oid, critical, obj);            
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_16_840_1_113733_1_6_9))
        {
            ext = new DefaultValidityModel(oid, critical, obj);
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_1_3))
        {
            ext = new QcStatements(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_31))
        {
            ext = new CrlDistributionPoints(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.attributeExtensionOid))
        {
            ext = new AttributeExtension(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid0_4_0_1862_1_2))
        {
            ext = new MonetaryAmount(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.valueListExtensionOid))
        {
            ext = new ValueListExtension(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_20))
        {
            ext = new PlainTextValue(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_28))
        {
            ext = new DirectoryValue(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_29))
        {
            ext = new CrlCertIssuer(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_24))
        {
            ext = new DirectoryValue(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_21))
        {
            ext = new IssuingDistributionPoint(oid, critical, obj);    
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_4_1_311_20_2))
        {
            ext = new StringExtension(oid, critical, obj);
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_4_1_311_21_1))
        {
            ext = new CertKeyIndexExtension(oid, critical, obj);
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_4_1_311_21_2))
        {
            ext = new UnknownExtension(oid, critical, obj);
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_4_1_311_21_7))
        {
            ext = new UnknownExtension(oid, critical, obj);
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_4_1_311_21_10))
        {
            ext = new UnknownExtension(oid, critical, obj);
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_4_1_601_10_4_1))
        {
            ext = new NtpTimeInfo(oid, critical, obj); 
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_4_1_601_10_4_2))
        {
            ext = new TimingPolicy(oid, critical, obj); 
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_48_1_2))
        {
            ext = new OcspResponseExtensions(oid, critical, obj); 
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_48_1_4))
        {
            ext = new PolicyFlagsExtension(oid, critical, obj); 
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_48_1_5))
        {
            ext = new EmptyValue(oid, critical, obj); 
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_36_8_3_9))
        {
            ext = new WrappedValue(oid, critical, obj); 
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_48_1_6))
        {
            ext = new DateValue(oid, critical, obj); 
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_48_1_7))
        {
            // This identifier is rejected with a ParseException whatever its critical flag.
            throw new ParseException(
                 "Will not obey service locator OCSP request extension " + obj, 0);
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_2_752_34_2_1))
        {
            ext = new EntrustVersionExtension(oid, critical, obj); 
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_4_1_8301_3_5))
        {
            ext = new ChainValidityModel(oid, critical, obj); 
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_4_72))
        {
            ext = new RoleSyntax(oid, critical, obj); 
        }
        else if (oid.matches(ASN1ObjectIdentifier.oid2_5_29_56))
        {
            ext = new EmptyValue(oid, critical, obj); 
        }
        else
        {
            // Identifiers without a branch are split by criticality. A critical one aborts parsing
            // with the hex of its value. A non-critical one is logged at trace level and kept as
            // an UnknownExtension instead of being dropped.
            if (critical)
            {
                throw new ParseException(
                    "Found unknown critical extension, OID=" + oid.toOidString() +
                    ", DER coded value=" + HexUtil.toHex(obj.getValue()), 0);
            }

            Logger.logTrace("Unhandled uncritical certificate extension: " + oid.toOidString() + " value= " + HexUtil.toHex(obj.getValue()));
            ext = new UnknownExtension(oid, critical, obj);
        }

        // Set here rather than passed to each constructor, so every subclass gets it without a
        // matching parameter.
        ext.fromDer = fromDer;
        return ext;
    }

    /**
     * Returns the ASN1ObjectIdentifier for this extension.
     * 
     * @return the ASN1ObjectIdentifier for this extension.
     */
    public ASN1ObjectIdentifier getOid()
    {
        // Subclasses may override this. BooleanCertExtension returns a fixed identifier instead of
        // the stored one, while toSequence still writes the oid field.
        return oid;
    }

    ///////////////////////////////////////////////////////////////////////////////////////

    /** @see welroren.secsignersigg.Asn1Marker#encode(OutputStream out) */
    @Override
    public void encode(OutputStream out) throws IOException
    {
        // A new sequence is built on each call, so changes to oid, critical or value2 show up in
        // the next encoding.
        toSequence().encode(out);
    }

    /** @see welroren.secsignersigg.Asn1Marker#encodedLength() */
    @Override
    public long encodedLength()
    {
        // Any failure while building or measuring the sequence is printed to standard output and
        // reported as length 0, so the result alone cannot tell a failure from an empty value.
        try
        {
            return toSequence().encodedLength();
        }
        catch (Exception e)
        {
            System.out.println("certExt derLen " + e.toString());
            return 0;
        }
    }

    /**
     * @see welroren.secsignersigg.AsnObject#getValue()
     */
    @Override
    public byte[] getValue() throws IOException
    {
        // Like encode, works on a sequence rebuilt from the current fields; unlike the length
        // methods, failures propagate as exceptions.
        return toSequence().getValue();
    }

    /** @see welroren.secsignersigg.Asn1Marker#valueLength() */
    @Override
    public long valueLength()
    {
        // Same fallback as encodedLength: errors print a message and yield 0.
        try
        {
            return toSequence().valueLength();
        }
        catch (Exception e)
        {
            System.out.println("certExt valDerLen " + e.toString());
            return 0;
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////
    
    /** Returns an Asn1Collection from this extension. */
    private final Asn1Collection toSequence()
    {
        // Element order matches what parse expects at indexes 0 to 2: identifier, then the
        // optional boolean, then the octet string.
        Asn1Collection seq = new Asn1Collection(true);
        
        seq.addElement(oid);
        
        // The boolean appears when critical is true or the input had an explicit false. For
        // example, input parsed with FALSE has fromDer true, so the boolean is written again,
        // while an extension built with critical false and fromDer false omits it.
        if (critical || fromDer)
        {
            seq.addElement(new AsnBoolean(critical));
        }
        
        // value2 is re-encoded and wrapped on every call, so its current encoding decides the
        // bytes inside the octet string.
        seq.addElement(new ASN1OctetString(value2.getEncoded()));
        
        return seq;
    }        
}
