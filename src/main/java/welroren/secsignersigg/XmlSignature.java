/*
 * Parses, builds and verifies an XML-DSig signature, with optional XAdES qualifying properties,
 * over an in-memory XmlElement tree. Parsing reads SignedInfo, the signature value, the KeyInfo
 * certificates and the XAdES properties. It then picks the signer certificate and compares any
 * KeyValue with that certificate's key, storing mismatches as text in initError. Creation builds
 * an empty Signature skeleton; other methods then add references and the signing certificate, hash
 * SignedInfo, and fill in the value and KeyInfo. Verification recomputes the SignedInfo hash and
 * every reference digest, and caches the outcome until clearVerification is called.
 */
package welroren.secsignersigg;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import welroren.xml.dsig.XPathTransformFilter;

/**
 * Only the certificate set is wrapped for concurrent access. The lazily built caches (idIndex,
 * references, signatureAlgorithm, verificationResults) are plain fields that are filled on first
 * use and then reused.
 */
class XmlSignature
{
        // the certificate of the signer, given in the KeyInfo
        private X509Certificate2 signerCert;

        // the chosen X509SubjectName, if given (null means not given)
        private XmlElement subjectNameNode;

        // signature algorithm (hash and configuration)
        private SignatureAlgorithm signatureAlgorithm;

        // the digest of the signer's cert given in the XAdES properties
        private byte[] signingCertDigest = null;
        // the algorithm of this digest
        private Digest signingCertDigestAlgorithm = null;

        // the time of signing, from XAdES
        private Date signingTime;
        // the production place from XAdES
        private String productionPlace;
        // the signer roles
        private String signerRoles;
        // the attribute certificates embedded in the signature
        private AttributeCertificate[] attributeCertificates;
        // the certificates embedded in the signature
        private Set<X509Certificate2> certificates = Collections.synchronizedSet(new HashSet<>());
        // the embedded timestamps
        private TimeStampToken2[] signatureTimeStamps;

        // the signature node
        private XmlElement signatureElement;

        /**
         * When this context's getFunctions() is this document's root, indexIds stores the
         * depth-first descendant list in it under DepthFirstList, so later indexing of the same
         * document reuses that list instead of walking the tree again.
         */
        private ExpressionContext documentContext; //possibly null
        /**
         * Receives the OCSP responses from XAdES RevocationValues, keyed by the encoded
         * certificate each one matches. The constructors replace this initial store with the one
         * passed in, and the creation constructor passes null.
         */
        private OcspResponseStore revocationStore = new OcspResponseStore();
        /**
         * Parsed from the signature or built by the creation constructor. It is the only part
         * hashed for the signature value itself; the references are covered through the
         * DigestValues it contains.
         */
        private XmlElement signedInfo;
        /**
         * Null when no Object holds QualifyingProperties. When set, its namespace becomes the
         * XAdES prefix for every property lookup, and canonicalizeSignedInfo adds a Reference to
         * its SignedProperties.
         */
        private XmlElement qualifyingProperties;
        /**
         * Set only by parsing, so canonicalizeSignatureValue, which writes this element, works
         * only on a parsed signature.
         */
        private XmlElement signatureValueElement;
        // the signature value
        private byte[] signatureValue;
        // list of references to be signed
        private ArrayList<XmlReference> references;
        //dictionary for mapping ID to elements.
        private HashMap<String, XmlElement> idIndex;

        /**
         * Prefix used both to create and to look up XML-DSig elements. Parsing takes it from
         * SignedInfo's namespace; creation takes it from the constructor argument, which defaults
         * to dsig.
         */
        private String dsigPrefix;
        /**
         * Parsing replaces it with QualifyingProperties' namespace when a signature has one. When
         * building, this prefix and the two below are used as they stand.
         */
        private String xadesPrefix = "xades";
        private String ecdsaPrefix = "ecdsa";
        private String xpathFilterPrefix = "dsig-xpath";

        // the canonicalized referenced data, collected during verification
        private byte[] signedData;

        // the used encoding
        private String encoding = "UTF-8";

        // verification
        private Vector<StatusMessage> verificationResults;
        /**
         * Result of the cryptographic check of SignedInfo. Together with referencesValid it is the
         * cached answer that verify returns while verificationResults is non-null.
         */
        private boolean signatureValid;
        /**
         * Becomes false as soon as one reference's recomputed digest differs from its stored
         * DigestValue. All references are still checked, so each mismatch adds its own status
         * message.
         */
        private boolean referencesValid;

        /** This is the place where an error during construction (parsing or init) is stored.
         *  Null means no error. */
        private String initError = null;

        /**
         * This private constructor stores the documentContext and the revocation store.
         */
        private XmlSignature(ExpressionContext documentContext, OcspResponseStore status_info)
        {
                // A null context is allowed; indexIds then always walks the document itself and
                // caches nothing outside this object.
                this.documentContext = documentContext;
                // Overwrites the field's initial empty store, so the creation constructor, which
                // passes null, ends up with no store at all.
                revocationStore = status_info;
        }

        /**
         * This constructor parses a signature and also XAdES qualifying properties with their
         * signed and unsigned properties.
         * @param document the document containing the signature node
         * @param sig_node_xpath the Xpath expression that SHALL select the signature node
         * @param documentContext may be null
         */
        public XmlSignature(XmlElement document, String sig_node_xpath, ExpressionContext documentContext, OcspResponseStore revocationStore)
                throws ParseException
        {
                // Delegates to the private constructor first, so documentContext is already set
                // when parseSignature builds the Id map.
                this(documentContext, revocationStore);
                // Only the first matching element is used; any further signatures selected by the
                // same XPath are ignored.
                signatureElement = XPathParser.selectFirstElement(document, sig_node_xpath);
                if (null == signatureElement)
                        throw new ParseException("The XPath \"" + sig_node_xpath + "\" did not select any element node.", 0);
                // Structural problems throw ParseException. KeyValue mismatches do not throw but
                // are kept in initError, and verify reports them later.
                parseSignature(signatureElement);
        }

        /**
         * Takes a pre-parsed signature node.
         */
        public XmlSignature(XmlElement sig_node, ExpressionContext documentContext, OcspResponseStore revocationStore)
            throws ParseException
        {
                this(documentContext, revocationStore);
                // The node is used as it is. getIdMap indexes its root document, so references to
                // IDs outside the node resolve only if the node is attached to its document.
                signatureElement = sig_node;
                parseSignature(signatureElement);
            }


        /** Creates a new empty XML signature (to be filled in later).
         * @param dsigNsPrefix the prefix of the XML-DSig namespace, "dsig" if null
         * @param sigId the Id of the signature, generated if null
         * @param useMgf true to use an RSA MGF1 (PSS) signature method
         * @param signatureAlgorithm "rsa" for RSA, anything else for ECDSA
         * @param createSigProperties true to add XAdES qualifying properties
         * @param useSigningCertV2 true to use SigningCertificateV2 instead of SigningCertificate
         */
        public XmlSignature(String dsigNsPrefix, String sigId, String sigProperties_href, Digest digest, boolean useMgf,
                String signatureAlgorithm, Date signingTime, boolean createSigProperties, boolean useSigningCertV2)
        {
                // The casts select the private constructor. A signature being created needs no
                // shared context and no revocation store.
                this((ExpressionContext) null, (OcspResponseStore) null);
                if (null == dsigNsPrefix)
                        dsigPrefix = "dsig";
                else
                        dsigPrefix = dsigNsPrefix;
                // SignedInfo starts with only CanonicalizationMethod and SignatureMethod.
                // addReference and canonicalizeSignedInfo append the Reference elements to it
                // later.
                signedInfo = new XmlElement(dsigPrefix, "SignedInfo");
                XmlElement canonicalizationMethod = new XmlElement(dsigPrefix, "CanonicalizationMethod");
                // Exclusive canonicalization is written here, so parseCanonicalization later maps
                // it to false, the non-1.1 writer mode, when this SignedInfo is hashed.
                canonicalizationMethod.setAttribute("Algorithm", "http://www.w3.org/2001/10/xml-exc-c14n#");
                signedInfo.appendElement(canonicalizationMethod);
                XmlElement signatureMethod = new XmlElement(dsigPrefix, "SignatureMethod");

                String signatureAlgorithmURI;
                // A case-insensitive match on rsa picks an RSA URI of the given digest, the PSS
                // one when useMgf is set; any other value gives the ECDSA URI. The URI must be one
                // that getSignatureAlgorithm recognises, because that method later parses it from
                // the element instead of keeping these arguments.
                if (signatureAlgorithm.equalsIgnoreCase("rsa"))
                        signatureAlgorithmURI = useMgf
                            ? digest.getRsaMgf1Uri()
                            : digest.getRsaSignatureUri();
                else
                        signatureAlgorithmURI = digest.getEcdsaSignatureUri();
                signatureMethod.setAttribute("Algorithm", signatureAlgorithmURI);
                signedInfo.appendElement(signatureMethod);
                // A generated Id is the purpose text, a hyphen and the millisecond clock. It is
                // needed before the properties are built, because QualifyingProperties/@Target
                // points to it.
                if (sigId == null) sigId = generateId("XmlDSig");

                if (createSigProperties)
                {
                        // Built before the Signature element because its Target refers to sigId.
                        // dsigPrefix must already be set, since the properties declare that
                        // prefix.
                        qualifyingProperties = buildSignedProperties(sigId, sigProperties_href, signingTime, useSigningCertV2);
                }

                // Children are appended in the order SignedInfo, SignatureValue, KeyInfo and, for
                // XAdES, Object. populateSignature later finds SignatureValue and KeyInfo by name
                // and fills them.
                signatureElement = new XmlElement(dsigPrefix, "Signature");
                signatureElement.setNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
                signatureElement.setNamespace(dsigPrefix, "http://www.w3.org/2000/09/xmldsig#");
                if (createSigProperties)
                {
                        // The ecdsa, xades and filter-2 prefixes are declared on the Signature
                        // only when XAdES properties are created.
                        signatureElement.setNamespace(ecdsaPrefix, "http://www.w3.org/2001/04/xmldsig-more#");
                        signatureElement.setNamespace(xadesPrefix, "http://uri.etsi.org/01903/v1.3.2#");
                        signatureElement.setNamespace(xpathFilterPrefix, "http://www.w3.org/2002/06/xmldsig-filter2");
                }
                signatureElement.setAttribute("Id", sigId);
                signatureElement.appendElement(signedInfo);
                // This local element shadows the byte[] field of the same name. The field stays
                // null until populateSignature or parsing sets it.
                XmlElement signatureValue = new XmlElement(dsigPrefix, "SignatureValue");
                signatureElement.appendElement(signatureValue);
                XmlElement keyInfo = new XmlElement(dsigPrefix, "KeyInfo");
                signatureElement.appendElement(keyInfo);
                if (createSigProperties)
                {
                        // QualifyingProperties go inside a dsig Object, which is where
                        // parseSignature looks for them.
                        XmlElement object = new XmlElement(dsigPrefix, "Object");
                        object.appendElement(qualifyingProperties);
                        signatureElement.appendElement(object);
                }
        }

        /** Cleans the map of ID strings and adds all Ids to it. */
        private final void indexIds(XmlParentNode node)
        {
                // Reusing and clearing the same map keeps valid any reference to it obtained from
                // getIdMap. Entries put in by hand, as canonicalizeSignedInfo does, are dropped on
                // re-indexing.
                if (null == idIndex)
                        idIndex = new HashMap<String, XmlElement>();
                else
                        idIndex.clear();
                // Traverse the whole tree and detect nodes with ID values.
                NodeSet list = null;
                // The cached list is used only when the context's functions object is this very
                // node, so a context that belongs to another document never supplies its list.
                if (null != documentContext && documentContext.getFunctions() == node)
                {
                        list = documentContext.get("DepthFirstList");
                        if (null == list)
                        {
                                list = node.getDescendants();
                                // Storing the freshly built list lets a later index of the same
                                // document skip the traversal.
                                documentContext.put("DepthFirstList", list);
                        }
                }

                if (null == list)
                        list = node.getDescendants();

                Iterator iter = list.iterator();
                while (iter.hasNext())
                {
                        // Only element nodes can carry an Id; text and other nodes in the
                        // depth-first list are skipped.
                        XmlNode currentNode = (XmlNode) iter.next();
                        if (currentNode instanceof XmlElement)
                        {
                                XmlElement currentElement = (XmlElement) currentNode;
                                // The attribute names are tried in a fixed order and the first one
                                // present wins. An element with both Id and ID is therefore
                                // indexed under its Id value only.
                                String id = currentElement.getOwnAttribute("Id");
                                if (null == id) id = currentElement.getOwnAttribute("ID");
                                if (null == id) id = currentElement.getOwnAttribute("id");
                                if (null == id) id = currentElement.getOwnAttribute("iD");
                                if (null == id) id = currentElement.getOwnAttribute("AssertionID");

                                // With duplicate Id values, the element that comes later in
                                // depth-first order overwrites the earlier one in the map.
                                if (null != id)
                                        idIndex.put(id, currentElement);
                        }
                }
        }

        /**
         * Builds the XmlReference list from SignedInfo once. Later calls return at once because
         * references is no longer null, even if it was left empty, so a later call with
         * throwIfNoneFound set neither scans again nor throws.
         */
        private final void collectReferences(boolean throwIfNoneFound)
            throws ParseException
        {
                if (null == references)
                {
                        references = new ArrayList<XmlReference>();
                        XmlElement[] referenceList = signedInfo.findElements((String) null, "Reference");
                        // A null result means no Reference was found. With throwIfNoneFound false
                        // the list simply stays empty, as it must for a freshly created signature.
                        if (null == referenceList)
                        {
                                if (throwIfNoneFound)
                                    throw new ParseException("Reference not found in SignedInfo", 0);
                        }
                        else
                        {
                                for (int i = 0; i < referenceList.length; i++)
                                {
                                        XmlElement referenceElement = referenceList[i];
                                        // Each Reference gets the shared Id map so that its
                                        // same-document URIs can be resolved to elements. The
                                        // first call of getIdMap indexes the whole document.
                                        XmlReference currentReference = new XmlReference(referenceElement, dsigPrefix,
                                            getIdMap());
                                        references.add(currentReference);
                                }

                        }
        }
        }

        /**
         * Order matters here. X509Data certificates are collected first, then the XAdES properties
         * add further certificates and the SigningCertificate digest, and only then is the signer
         * certificate chosen, so both sources take part in the choice.
         */
        private final void parseSignature(XmlElement sig_node)
            throws ParseException
        {
                // The lookup passes no namespace because dsigPrefix is only learned from this
                // element.
                signedInfo = sig_node.getElement((String) null, "SignedInfo");
                if (null == signedInfo) {
                        throw new ParseException("SignedInfo not found in Signature", 0); }

                dsigPrefix = signedInfo.getNamespace();
                // With one Object, its QualifyingProperties is taken directly and may be null.
                // With several, the first Object that has one supplies it and the rest are
                // ignored.
                XmlElement[] objectElements = sig_node.findElements((String) null, "Object");
                if (null != objectElements)
                {
                        // xd:Object can be more than one, but only one with xd:QualifyingProperties
                        if (objectElements.length != 1)
                        {
                                for (int i = 0; i < objectElements.length; i++)
                                {
                                        if (objectElements[i].hasElement("QualifyingProperties"))
                                        {
                                                qualifyingProperties = objectElements[i].getElement((String) null, "QualifyingProperties");
                                                break;
                                        }
                                }
                        }
                        else qualifyingProperties = objectElements[0].getElement((String) null, "QualifyingProperties");
                }

                signatureValueElement = sig_node.getElement((String) null, "SignatureValue");
                if (null == signatureValueElement) {
                        throw new ParseException("SignatureValue not found in Signature", 0); }
                String signatureValueString = signatureValueElement.toXmlText();
                if (null == signatureValueString) {
                        throw new ParseException("SignatureValue has no content", 0); }
                // The text content is Base64-decoded into the field. verify uses these bytes,
                // while getSignatureValue decodes the element text again.
                signatureValue = Base64Codec.decode(signatureValueString);

                XmlElement keyInfo = sig_node.getElement((String) null, "KeyInfo");
                if (null == keyInfo) {
                    throw new ParseException("KeyInfo not found in Signature", 0); }

                // KeyInfo either holds X509Data directly or points elsewhere through a
                // RetrievalMethod URI. A leading # is dropped and the rest is looked up in the Id
                // map, so #keyinfo-1 resolves to the element whose Id is keyinfo-1, and that
                // element must hold X509Data.
                if (!parseX509Data(keyInfo))
                {
                        XmlElement retrievalMethod = keyInfo.getElement((String) null, "RetrievalMethod");
                        if (null == retrievalMethod) {
                            throw new ParseException("Neither X509Data nor RetrievalMethod found in KeyInfo", 0); }
                        String targetId = retrievalMethod.getOwnAttribute("URI");
                        if (null == targetId) throw new ParseException("No URI found in RetrievalMethod of KeyInfo", 0);
                        if (targetId.startsWith("#")) targetId = targetId.substring(1);
                        XmlElement keyInfoData = getIdMap().get(targetId);
                        if (null == keyInfoData) throw new ParseException("No element node found " +
                            "with ID given in RetrievalMethod of KeyInfo "
                            + targetId, 0);
                        if (!parseX509Data(keyInfoData)) throw new ParseException("No X509Data found " +
                                "in element node with ID " + targetId + " given in RetrievalMethod of KeyInfo.", 0);
                }

                // proceed with the XAdES properties (they may give the digest of the signing cert)
                if (null != qualifyingProperties)
                {
                        // The XAdES prefix is taken from the parsed element before any property
                        // lookup, so signatures using a prefix other than xades still parse.
                        xadesPrefix = qualifyingProperties.getNamespace();
                        parseQualifyingProperties();
                }
                // Throws when no certificate was found, or when several were found and none
                // matches the digest or subject-name hint.
                signerCert = selectSigningCertificate();

                // additional check of the key in signer cert w.r.t. parameters in the ds-keyinfo
                if (null != signerCert)
                {
                        // KeyValue
                        XmlElement keyValue = keyInfo.getElement((String) null, "KeyValue");
                        // A missing KeyValue or a missing sub-element is only logged. Only values
                        // that are present but unparsable or different from the certificate are
                        // passed to recordError, and those later make verify fail.
                        if (null == keyValue)
                        {
                                Logger.logDebug("KeyValue" + messageFor(61010100) + "KeyInfo");
                        }
                        else
                        {
                                XmlElement rsaKeyValue = keyValue.getElement((String) null, "RSAKeyValue");
                                if (null == rsaKeyValue)
                                {
                                        XmlElement ecdsaKeyValue = keyValue.getElement((String) null, "ECDSAKeyValue");
                                        if (null == ecdsaKeyValue)
                                        {
                                                Logger.logDebug("ECDSAKeyValue/RSAKeyValue" + messageFor(61010100) + "KeyValue");
                                        }
                                        else
                                        {
                                                // NamedCurve and/or ExplicitParams
                                                XmlElement domainParams = ecdsaKeyValue.getElement((String) null, "DomainParameters");
                                                if (null == domainParams)
                                                {
                                                        Logger.logDebug("DomainParameters" + messageFor(61010100) + "ECDSAKeyValue");
                                                }
                                                else
                                                {
                                                        XmlElement namedCurve = domainParams.getElement((String) null, "NamedCurve");
                                                        if (null == namedCurve)
                                                        {
                                                                // Explicit curve parameters are accepted without any
                                                                // comparison; only a NamedCurve is checked against
                                                                // the certificate.
                                                                if (null == domainParams.getElement((String) null, "ExplicitParams"))
                                                                {
                                                                        Logger.logDebug("NamedCurve/ExplicitParams" + messageFor(61010100) + "DomainParameters");
                                                                }
                                                                else
                                                                {
                                                                        Logger.logInfo("Explicit parameters for ECDSA key will not be checked.");
                                                                }
                                                        }
                                                        else
                                                        {
                                                                QualifiedName oidUrn = namedCurve.getAttributeNode("URN");
                                                                if (null == oidUrn)
                                                                {
                                                                        recordError("URN" + messageFor(61010100) + "NamedCurve");
                                                                }
                                                                else
                                                                {
                                                                        // NamedCurve/@URN = urn:OID
                                                                        String oidUrnString = oidUrn.getValue(true);
                                                                        // The urn:oid: prefix is matched ignoring case, so
                                                                        // URN:OID:1.2.3 is accepted and 1.2.3 is then
                                                                        // compared with the dotted OID of the certificate's
                                                                        // curve.
                                                                        if (null == oidUrnString || !oidUrnString.toLowerCase().startsWith("urn:oid:"))
                                                                        {
                                                                                recordError(formatMessage(61010105, "URN") + oidUrnString);
                                                                        }
                                                                        else
                                                                        {
                                                                                // the curve OID
                                                                                byte[] curveOidBytes = signerCert.getEcPublicKey().getCurve().getOid();
                                                                                // A curve without an OID yields an empty string,
                                                                                // which equals the text after urn:oid: only when
                                                                                // that text is empty too.
                                                                                String curveOidString = (null == curveOidBytes)
                                                                                    ? ""
                                                                                    : new ASN1ObjectIdentifier(curveOidBytes).toOidString();

                                                                                // the OID from the URN
                                                                                String OidString = oidUrnString.substring("urn:oid:".length());
                                                                                if (!curveOidString.equals(OidString))
                                                                                {
                                                                                        recordError("URN" + messageFor(61010101) + "NamedCurve" + formatMessage(61010104, "URN"));
                                                                                }
                                                                        }
                                                                }
                                                        }
                                                }

                                                // PublicKey/X and PublicKey/Y
                                                XmlElement publicKey = ecdsaKeyValue.getElement((String) null, "PublicKey");
                                                if (null == publicKey)
                                                {
                                                        Logger.logDebug("PublicKey" + messageFor(61010100) + "ECDSAKeyValue");
                                                }
                                                else
                                                {
                                                        XmlElement xElement = publicKey.getElement((String) null, "X");
                                                        if (null == xElement)
                                                        {
                                                                Logger.logDebug("X" + messageFor(61010100) + "PublicKey");
                                                        }
                                                        else
                                                        {
                                                                // Coordinates are read as decimal integers, the form
                                                                // populateSignature writes with BigInteger.toString.
                                                                // A value that fails to parse leaves xInt null, and
                                                                // the raw text is then reported.
                                                                QualifiedName xValueName = xElement.getAttributeNode("Value");
                                                                if (null == xValueName)
                                                                {
                                                                        recordError("Value" + messageFor(61010100) + "X");
                                                                }
                                                                else
                                                                {
                                                                        String xValueString = xValueName.getValue(true);
                                                                        BigInteger xInt = null;
                                                                        try
                                                                        {
                                                                                if (null != xValueString) xInt = new BigInteger(xValueString);
                                                                        }
                                                                        catch (Exception e)
                                                                        {
                                                                        }
                                                                        if (null == xInt)
                                                                        {
                                                                                recordError(formatMessage(61010105, "Value") + xValueString);
                                                                        }
                                                                        else if (xInt.compareTo(signerCert.getEcPublicKey().getX()) != 0)
                                                                        {
                                                                                recordError("Value" + messageFor(61010101) + "X" + formatMessage(61010104, "Value"));
                                                                        }
                                                                }
                                                        }
                                                        // Y gets the same treatment as X: a missing Value,
                                                        // an unparsable number or a different number is
                                                        // recorded, while a missing Y element is only
                                                        // logged.
                                                        XmlElement yElement = publicKey.getElement((String) null, "Y");
                                                        if (null == yElement)
                                                        {
                                                                Logger.logDebug("Y" + messageFor(61010100) + "PublicKey");
                                                        }
                                                        else
                                                        {
                                                                QualifiedName yValueName = yElement.getAttributeNode("Value");
                                                                if (null == yValueName)
                                                                {
                                                                        recordError("Value" + messageFor(61010100) + "Y");
                                                                }
                                                                else
                                                                {
                                                                        String yValueString = yValueName.getValue(true);
                                                                        BigInteger yInt = null;
                                                                        try
                                                                        {
                                                                                if (null != yValueString) yInt = new BigInteger(yValueString);
                                                                        }
                                                                        catch (Exception e)
                                                                        {
                                                                        }
                                                                        if (null == yInt)
                                                                        {
                                                                                recordError(formatMessage(61010105, "Value") + yValueString);
                                                                        }
                                                                        else if (yInt.compareTo(signerCert.getEcPublicKey().getY()) != 0)
                                                                        {
                                                                                recordError("Value" + messageFor(61010101) + "Y" + formatMessage(61010104, "Value"));
                                                                        }
                                                                }
                                                        }
                                                }
                                        }
                                }
                                else
                                {
                                        // Modulus
                                        XmlElement modulus = rsaKeyValue.getElement((String) null, "Modulus");
                                        if (null == modulus)
                                        {
                                                Logger.logDebug("Modulus" + messageFor(61010100) + "RSAKeyValue");
                                        }
                                        else
                                        {
                                                // The modulus is Base64 text. Both sides have
                                                // leading zero bytes stripped before the comparison,
                                                // so an encoding with an extra 0x00 sign byte still
                                                // matches the certificate's modulus.
                                                String modulusString = modulus.toXmlText();
                                                if (null == modulusString)
                                                {
                                                        Logger.logDebug("Modulus" + messageFor(61010101) + "RSAKeyValue" + messageFor(61010102));
                                                }
                                                else
                                                {
                                                        byte[] modulusBytes = signerCert.getModulus();
                                                        // A certificate that has no RSA modulus cannot match
                                                        // an RSAKeyValue, so this is recorded as an error.
                                                        if (null == modulusBytes)
                                                        {
                                                                recordError("Modulus" + messageFor(61010103));
                                                        }
                                                        else if (!ByteArray.equalBytes(
                                                            ByteArrays.stripLeadingZeros(Base64Codec.decode(modulusString)),
                                                            ByteArrays.stripLeadingZeros(modulusBytes)))
                                                        {
                                                                recordError("Modulus" + messageFor(61010101) + "RSAKeyValue" + formatMessage(61010104, "modulus"));
                                                        }
                                                }
                                        }

                                        // Exponent
                                        XmlElement exponent = rsaKeyValue.getElement((String) null, "Exponent");
                                        if (null == exponent)
                                        {
                                                Logger.logDebug("Exponent" + messageFor(61010100) + "RSAKeyValue");
                                        }
                                        else
                                        {
                                                String exponentString = exponent.toXmlText();
                                                if (null == exponentString)
                                                {
                                                        Logger.logDebug("Exponent" + messageFor(61010101) + "RSAKeyValue" + messageFor(61010102));
                                                }
                                                else
                                                {
                                                        // The exponent is compared in the same way as the
                                                        // modulus, with leading zero bytes stripped on both
                                                        // sides.
                                                        byte[] exponentBytes = signerCert.getPublicExponent();
                                                        if (null == exponentBytes)
                                                        {
                                                                recordError("Exponent" + messageFor(61010103));
                                                        }
                                                        else if (!ByteArray.equalBytes(
                                                            ByteArrays.stripLeadingZeros(Base64Codec.decode(exponentString)),
                                                            ByteArrays.stripLeadingZeros(exponentBytes)))
                                                        {
                                                                recordError("Exponent" + messageFor(61010101) + "RSAKeyValue" + formatMessage(61010104, "exponent"));
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }

        /**
         * Messages are joined with one space, so recording A and then B leaves initError as A B.
         * Any non-null initError makes verify return false without checking the signature.
         */
        private final void recordError(String text)
        {
                initError = (null == initError) ? "" : (initError + " ");
                initError += text;
        }

        private final String messageFor(int code)
        {
                // Looks up the message text for a numeric code in BilingualStrings; the callers
                // build error text by placing element names around these fragments.
                return BilingualStrings.getMessage(code);
        }

        private final String formatMessage(int code, String parameter)
        {
                return BilingualStrings.formatMessage(code, parameter);
        }

        /**
         * Produces QualifyingProperties whose SignedProperties hold SigningTime, an empty
         * SigningCertificate or SigningCertificateV2 placeholder and a DataObjectFormat, plus an
         * empty UnsignedProperties. addSigningCertificate later fills the placeholder, and
         * addSignatureTimeStamp fills the unsigned part.
         */
        private final XmlElement buildSignedProperties(
            String signatureId, String refURI, Date signingTime, boolean useSigningCertV2)
        {
                XmlElement signedProperties = new XmlElement(xadesPrefix, "SignedProperties");
                // This Id is what canonicalizeSignedInfo later uses as the Reference URI, after
                // prefixing #.
                signedProperties.setAttribute("Id", generateId("SignedProps"));
                XmlElement signedSignatureProperties = new XmlElement(xadesPrefix, "SignedSignatureProperties");
                XmlElement dateTime = new XmlElement(xadesPrefix, "SigningTime");
                // and the date and time, in ISO format
                String isoDateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(signingTime);
                // insert a colon before the last two digits of the zone offset
                String dateTimeString = isoDateTime.substring(0, isoDateTime.length() - 2) + ":"
                    + isoDateTime.substring(isoDateTime.length() - 2);
                // The Z pattern writes the offset without a colon in the JVM's default time zone,
                // for example +0100; inserting a colon before the last two characters turns it
                // into +01:00.
                dateTime.appendText(new XmlTextNode(dateTimeString));

                // create the DataObjectFormat
                XmlElement dataObjectFormat = new XmlElement(xadesPrefix, "DataObjectFormat");
                XmlElement mimeType = new XmlElement(xadesPrefix, "MimeType");
                dataObjectFormat.appendElement(mimeType);
                // the MimeType is always text/xml
                mimeType.appendText(new XmlTextNode("text/xml"));
                // ObjectReference is the caller's reference URI unchanged; transformNodes passes
                // an empty string.
                dataObjectFormat.setAttribute("ObjectReference", refURI);

                // create SigningCertificate element
                XmlElement signingCertificate = new XmlElement(xadesPrefix, useSigningCertV2 ? "SigningCertificateV2" : "SigningCertificate");

                // add the elements
                signedSignatureProperties.appendElement(dateTime);
                // SigningTime comes before the signing-certificate element, and
                // SignedSignatureProperties comes before SignedDataObjectProperties in
                // SignedProperties.
                signedSignatureProperties.appendElement(signingCertificate);
                signedProperties.appendElement(signedSignatureProperties);
                XmlElement signedDataObjectProperties = new XmlElement(xadesPrefix, "SignedDataObjectProperties");
                signedDataObjectProperties.appendElement(dataObjectFormat);
                signedProperties.appendElement(signedDataObjectProperties);

                XmlElement qualifyingProperties = new XmlElement(xadesPrefix, "QualifyingProperties");
                qualifyingProperties.appendElement(signedProperties);
                XmlElement unsignedProperties = new XmlElement(xadesPrefix, "UnsignedProperties");
                qualifyingProperties.appendElement(unsignedProperties);
                // add all the namespaces for C14N
                qualifyingProperties.setNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
                qualifyingProperties.setNamespace(xadesPrefix, "http://uri.etsi.org/01903/v1.3.2#");
                qualifyingProperties.setNamespace(dsigPrefix, "http://www.w3.org/2000/09/xmldsig#");
                qualifyingProperties.setNamespace(ecdsaPrefix, "http://www.w3.org/2001/04/xmldsig-more#");
                // Target points back to the Signature Id that the caller passed in.
                qualifyingProperties.setAttribute("Target", "#" + signatureId);
                return qualifyingProperties;
        }

        /**
         * Appends a Reference both to SignedInfo and to the reference list. A non-empty Id gets a
         * # so it becomes a same-document fragment, while an empty URI stays empty and refers to
         * the whole document.
         */
        public void addReference(String refURI, Digest digestAlgorithm, boolean isC14N11,
            XPathTransformFilter[] xpathTransforms)
            throws ParseException
        {
                if (refURI.length() > 0) refURI = "#" + refURI;
                // The reference is built against the document that contains SignedInfo, so the
                // Signature must already be attached where the referenced content lives;
                // transformNodes appends it first for this reason.
                XmlReference ref = new XmlReference(signedInfo.getRootDocument(), refURI, dsigPrefix, digestAlgorithm,
                    isC14N11, xpathTransforms, false, getIdMap());
                // getReferences(false) avoids an exception when a new signature has no references
                // yet. The new reference goes into the same cached list that hashing and
                // verification iterate.
                getReferences(false).add(ref);
                signedInfo.appendElement(ref.getElement());
        }

        /**
         * @return a hash map that can be used to retrieve a node by its id string.
         * The map is built on first use.
         */
        public HashMap<String, XmlElement> getIdMap()
        {
                // Indexes the document containing the Signature on first use. Later calls return
                // the same map, even if the document has changed since.
                if (null == idIndex) indexIds(signatureElement.getRootDocument());
                return idIndex;
        }

        private final List<XmlReference> getReferences(boolean throwIfNoneFound) throws ParseException
        {
                if (null == references) collectReferences(throwIfNoneFound);
                return references;
        }

        private final Iterator<XmlReference> referenceIterator() throws ParseException
        {
                // Requires at least one Reference the first time the list is built; a list already
                // built empty is returned without that check.
                return getReferences(true).iterator();
        }

        /** @return the hash of the canonicalized SignedInfo */
        public byte[] computeSignedInfo(boolean withComments) throws ParseException
        {
                // With the flag set, this also adds the SignedProperties reference and computes
                // every reference digest before hashing SignedInfo, so the SigningCertificate and
                // roles must be added first. The hash uses the signature method's digest.
                return canonicalizeSignedInfo(withComments, (Digest) null);
        }

        /** @return the hash of the canonicalized SignedInfo. */
        private final byte[] canonicalizeSignedInfo(boolean withComments, Digest referenceDigest)
            throws ParseException
        {
                // The flag chooses between preparing a new signature (append the SignedProperties
                // reference, fill every DigestValue) and hashing SignedInfo as it stands, which is
                // how verify calls it.
                if (withComments)
                {
                        // add the reference to the SignedProperties and compute all reference digests
                        if (null != qualifyingProperties)
                        {
                                // create the reference to the SignedProperties
                                XmlElement signedPropertiesElement = qualifyingProperties.getElement(xadesPrefix,
                                    "SignedProperties");
                                // add Id
                                String id = signedPropertiesElement.getOwnAttribute("Id");
                                // The Id is put into the map directly, so the Reference built next
                                // resolves it to this element.
                                getIdMap().put(id, signedPropertiesElement);
                                // the reference to the SignedProperties is hashed with SHA-256
                                Digest digester = new Sha256Digest();
                                // Each call with the flag set appends one more Reference. The
                                // SignedProperties digest covers whatever signing certificate and
                                // roles were added before this call.
                                addReference(id, digester, false, null);
                        }

                        ByteArrayOutputStream refData = null;

                        // Transforms run on each reference in list order, and each DigestValue is
                        // written before SignedInfo is canonicalized, since the DigestValues are
                        // part of SignedInfo.
                        Iterator iter = referenceIterator();
                        while (iter.hasNext())
                        {
                                XmlReference currentReference = (XmlReference) iter.next();
                                NodeSet nodes = currentReference.applyTransforms();
                                // An empty result is rejected because canonicalizeAndHash starts
                                // writing from the first node of the set.
                                if (nodes.isEmpty())
                                    throw new ParseException("The result of the transforms is an empty node set.", 0);

                                // canonicalize and hash the transformed nodes
                                byte[] digestValue = canonicalizeAndHash(nodes, currentReference.getDigestAlgorithm(),
                                    currentReference.isWithComments(), refData);
                                // set the hash value in the current Reference
                                currentReference.setDigestValue(digestValue);
                        }
                }

                // find the transform methods to be applied on the whole signedInfo
                XmlElement canonicalizationMethodElement = signedInfo.getElement(dsigPrefix,
                    "CanonicalizationMethod");
                if (null == canonicalizationMethodElement)
                    throw new ParseException("No canonicalization method found in SignedInfo", 0);
                // A Boolean is used so that null can mean an unrecognised algorithm, which fails
                // here.
                Boolean doC14N11 = parseCanonicalization(canonicalizationMethodElement);
                if (null == doC14N11)
                    throw new ParseException("Unknown canonicalization method algorithm found in SignedInfo: " +
                        canonicalizationMethodElement, 0);
                // hash it
                if (null == referenceDigest) referenceDigest = getSignatureAlgorithm().getAlgorithm();

                NodeSet signedInfoNodes = signedInfo.getDescendants();
                // SignedInfo itself is put first because canonicalizeAndHash writes from the first
                // node, which must be the element whose subtree is filtered.
                signedInfoNodes.prependNode(signedInfo);
                return canonicalizeAndHash(signedInfoNodes, referenceDigest, doC14N11.booleanValue(), (ByteArrayOutputStream) null);
        }

        /** @return the hash algorithm of the signature method given in SignedInfo. */
        public Digest getDigestAlgorithm() throws ParseException
        {
            // Parses and caches the SignatureMethod on first use; an unknown or missing algorithm
            // throws from there.
            SignatureAlgorithm sigAlg = getSignatureAlgorithm();
            if (null == sigAlg) throw new ParseException("XMLDSig hash algorithm not parsed yet.", 0);
            return sigAlg.getAlgorithm();
        }

        /** @return the signature algorithm given in the SignatureMethod of SignedInfo. */
        private final SignatureAlgorithm getSignatureAlgorithm() throws ParseException
        {
                // The parsed algorithm is cached. For a created signature it comes from the URI
                // the constructor wrote, not from the constructor's arguments.
                if (null != signatureAlgorithm) return signatureAlgorithm;

                XmlElement signatureMethodElement = signedInfo.getElement(dsigPrefix,
                    "SignatureMethod");
                if (null == signatureMethodElement)
                    throw new ParseException("No signature method found in SignedInfo", 0);
                String algorithmURI = signatureMethodElement.getOwnAttribute("Algorithm");
                if (null == algorithmURI)
                    throw new ParseException("No algorithm found in SignatureMethod in SignedInfo " +
                        signatureMethodElement, 0);

                // Each known URI maps to a fresh digest object plus the MGF1 flag. The PKCS#1 RSA
                // and the ECDSA URIs both give false, so the key in the signer certificate, not
                // this object, decides between RSA and ECDSA in verify.
                signatureAlgorithm = null;
                if (algorithmURI.equals("http://www.w3.org/2000/09/xmldsig#rsa-sha1"))
                        signatureAlgorithm = new SignatureAlgorithm(new Sha1Digest(), false);
                else if (algorithmURI.equals("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256"))
                        signatureAlgorithm = new SignatureAlgorithm(new Sha256Digest(), false);
                else if (algorithmURI.equals("http://www.w3.org/2001/04/xmldsig-more#rsa-sha384"))
                        signatureAlgorithm = new SignatureAlgorithm(new Sha384Digest(), false);
                else if (algorithmURI.equals("http://www.w3.org/2001/04/xmldsig-more#rsa-sha512"))
                        signatureAlgorithm = new SignatureAlgorithm(new Sha512Digest(), false);
                else if (algorithmURI.equals("http://www.w3.org/2001/04/xmldsig-more#rsa-sha224"))
                        signatureAlgorithm = new SignatureAlgorithm(new Sha224Digest(), false);
                else if (algorithmURI.equals("http://www.w3.org/2001/04/xmldsig-more#rsa-ripemd160"))
                        signatureAlgorithm = new SignatureAlgorithm(new Ripemd160Digest(), false);
                else if (algorithmURI.equals("http://www.w3.org/2007/05/xmldsig-more#sha1-rsa-MGF1"))
                        signatureAlgorithm = new SignatureAlgorithm(new Sha1Digest(), true);
                else if (algorithmURI.equals("http://www.w3.org/2007/05/xmldsig-more#sha224-rsa-MGF1"))
                        signatureAlgorithm = new SignatureAlgorithm(new Sha224Digest(), true);
                else if (algorithmURI.equals("http://www.w3.org/2007/05/xmldsig-more#sha256-rsa-MGF1"))
                        signatureAlgorithm = new SignatureAlgorithm(new Sha256Digest(), true);
                else if (algorithmURI.equals("http://www.w3.org/2007/05/xmldsig-more#sha384-rsa-MGF1"))
                        signatureAlgorithm = new SignatureAlgorithm(new Sha384Digest(), true);
                else if (algorithmURI.equals("http://www.w3.org/2007/05/xmldsig-more#sha512-rsa-MGF1"))
                        signatureAlgorithm = new SignatureAlgorithm(new Sha512Digest(), true);
                else if (algorithmURI.equals("http://www.w3.org/2007/05/xmldsig-more#ripemd160-rsa-MGF1"))
                        signatureAlgorithm = new SignatureAlgorithm(new Ripemd160Digest(), true);
                else if (algorithmURI.equals("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1"))
                        signatureAlgorithm = new SignatureAlgorithm(new Sha1Digest(), false);
                else if (algorithmURI.equals("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224"))
                        signatureAlgorithm = new SignatureAlgorithm(new Sha224Digest(), false);
                else if (algorithmURI.equals("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256"))
                        signatureAlgorithm = new SignatureAlgorithm(new Sha256Digest(), false);
                else if (algorithmURI.equals("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384"))
                        signatureAlgorithm = new SignatureAlgorithm(new Sha384Digest(), false);
                else if (algorithmURI.equals("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512"))
                        signatureAlgorithm = new SignatureAlgorithm(new Sha512Digest(), false);

                // Any URI not listed above ends here with its text in the message.
                if (null == signatureAlgorithm)
                        throw new ParseException("Unknown signature algorithm found in SignedInfo: " +
                            algorithmURI, 0);
                return signatureAlgorithm;
        }

        /**
         * Returns false for a W3C URI containing xml-exc-c14n, true for one containing xml-c14n,
         * and null for anything else. The exclusive test comes first, and callers pass the result
         * on as the writer-mode flag.
         */
        private final Boolean parseCanonicalization(XmlElement canonicalizationElement)
            throws ParseException
        {
                String currentAlgorithmURI = canonicalizationElement.getOwnAttribute("Algorithm");
                if (null == currentAlgorithmURI)
                    throw new ParseException("No algorithm found in canonicalization or transform in SignedInfo " +
                        canonicalizationElement, 0);
                Boolean doC14N11 = null;
                if (currentAlgorithmURI.startsWith("http://www.w3.org/"))
                {
                        if (currentAlgorithmURI.indexOf("xml-exc-c14n") > 0)
                                doC14N11 = new Boolean(false);
                        else if (currentAlgorithmURI.indexOf("xml-c14n") > 0)
                                doC14N11 = new Boolean(true);
                }
                return doC14N11;
        }


        /**
         * Fills in the signature value and the key info of a newly created signature.
         */
        public void populateSignature(byte[] signatureValue, X509Certificate2 signerCert,
            X509Certificate2 issuerCert, String altInfoUri)
            throws ParseException
        {
                // The value is stored and its Base64 text is appended to the empty SignatureValue
                // element made by the creation constructor, so a second call appends a second
                // text.
                this.signatureValue = signatureValue;
                this.signerCert = signerCert;
                XmlElement signatureValueNode = signatureElement.getElement(dsigPrefix, "SignatureValue");
                XmlElement keyInfoNode = signatureElement.getElement(dsigPrefix, "KeyInfo");
                try
                {
                        signatureValueNode.appendText(new XmlTextNode(new String(Base64Codec.encode(this.signatureValue, true), "UTF-8")));
                }
                catch (UnsupportedEncodingException e)
                {
                        throw new IllegalStateException("JVM does not know UTF-8: " + e.getMessage());
                }
                // With a signer certificate, KeyInfo gets X509Data. Without one, only a
                // RetrievalMethod pointing at altInfoUri is written, which parseSignature can
                // follow by Id.
                if (null != signerCert)
                {
                        XmlElement x509Data = new XmlElement(dsigPrefix, "X509Data");
                        // X509SubjectName, X509IssuerSerial and KeyValue are written only when an
                        // issuer certificate is given; otherwise X509Data holds just the
                        // certificate.
                        if (null != issuerCert)
                        {
                                XmlElement subjectName = new XmlElement(dsigPrefix, "X509SubjectName");
                                subjectName.appendText(new XmlTextNode(signerCert.getSubjectName().getCanonicalName(), true));
                                x509Data.appendElement(subjectName);
                        }
                        XmlElement cert = new XmlElement(dsigPrefix, "X509Certificate");
                        try
                        {
                                // If encoding fails, ParseException is thrown after SignatureValue
                                // has already been filled, and KeyInfo is left without X509Data.
                                cert.appendText(new XmlTextNode(new String(Base64Codec.encode(signerCert.getEncoded(), true), "UTF-8")));
                        }
                        catch (IOException e)
                        {
                                Logger.logException(e);
                                throw new ParseException("XML signer's cert cannot be encoded: " + e, 0);
                        }
                        x509Data.appendElement(cert);
                        if (null != issuerCert)
                        {
                                XmlElement x509IssuerSerial = new XmlElement(dsigPrefix, "X509IssuerSerial");
                                XmlElement x509IssuerName = new XmlElement(dsigPrefix, "X509IssuerName");
                                XmlElement x509SerialNumber = new XmlElement(dsigPrefix, "X509SerialNumber");
                                if (issuerCert != null)
                                {
                                        x509IssuerName.appendText(new XmlTextNode(issuerCert.getSubjectName().getCanonicalName()));
                                        x509SerialNumber.appendText(new XmlTextNode(String.valueOf(signerCert.getSerialNumber())));
                                }
                                else
                                {
                                        x509IssuerName.appendText(new XmlTextNode(signerCert.getIssuer().getCanonicalName()));
                                        // X509IssuerName holds the issuer certificate's subject,
                                        // and the serial number is that of the signer certificate.
                                        x509SerialNumber.appendText(new XmlTextNode(String.valueOf(signerCert.getSerialNumber())));
                                }
                                x509IssuerSerial.appendElement(x509IssuerName);
                                x509IssuerSerial.appendElement(x509SerialNumber);
                                x509Data.appendElement(x509IssuerSerial);
                        }
                        keyInfoNode.appendElement(x509Data);
                        if (null != issuerCert)
                        {
                                // add the KeyValue
                                XmlElement keyValue = new XmlElement(dsigPrefix, "KeyValue");
                                keyInfoNode.appendElement(keyValue);
                                try
                                {
                                        // A certificate without an RSA modulus is treated as EC.
                                        // If neither key kind is present, ParseException is thrown
                                        // while an empty KeyValue is already in KeyInfo.
                                        byte[] modulus = this.signerCert.getModulus();
                                        if (null == modulus)
                                        {
                                                EcParameters pubKey = this.signerCert.getEcPublicKey();
                                                if (null == pubKey)
                                                        throw new ParseException("XMLDSig currently only supported with RSA or ECDSA keys.", 0);
                                                BigInteger s = pubKey.getX();
                                                BigInteger t = pubKey.getY();
                                                EllipticCurve curve = pubKey.getCurve();
                                                if (null == curve) throw new ParseException("ECDSA curve cannot be read.", 0);
                                                XmlElement ecdsaKeyValue = new XmlElement(ecdsaPrefix, "ECDSAKeyValue");
                                                keyValue.appendElement(ecdsaKeyValue);

                                                XmlElement domainParameters = new XmlElement(ecdsaPrefix, "DomainParameters");
                                                ecdsaKeyValue.appendElement(domainParameters);

                                                // only these curve types are written as named curves
                                                if ((curve instanceof PrimeCurveDefinition) || (curve instanceof EcParamsDecoder) || (curve instanceof EllipticCurve224)
                                                    || (curve instanceof EllipticCurve256A) || (curve instanceof EllipticCurve256B))
                                                {
                                                        // Only for the listed curve classes is the curve OID
                                                        // written, as urn:oid: followed by its dotted form;
                                                        // other curves get an empty DomainParameters.
                                                        byte[] oid = curve.getOid();
                                                        XmlElement namedCurve = new XmlElement(ecdsaPrefix, "NamedCurve");
                                                        namedCurve.setAttribute("URN", "urn:oid:" + new ASN1ObjectIdentifier(oid).toOidString());
                                                        domainParameters.appendElement(namedCurve);
                                                }
                                                XmlElement publicKey = new XmlElement(ecdsaPrefix, "PublicKey");
                                                ecdsaKeyValue.appendElement(publicKey);
                                                XmlElement pubXnode = new XmlElement(ecdsaPrefix, "X");
                                                // X and Y are written in decimal, the form that
                                                // parseSignature reads back with new
                                                // BigInteger(String).
                                                pubXnode.setAttribute("Value", s.toString());
                                                pubXnode.setAttribute("xsi:type", "ecdsa:PrimeFieldElemType");
                                                publicKey.appendElement(pubXnode);
                                                XmlElement pubYnode = new XmlElement(ecdsaPrefix, "Y");
                                                pubYnode.setAttribute("Value", t.toString());
                                                pubYnode.setAttribute("xsi:type", "ecdsa:PrimeFieldElemType");
                                                publicKey.appendElement(pubYnode);
                                        }
                                        else
                                        {
                                                XmlElement rsaKeyValue = new XmlElement(dsigPrefix, "RSAKeyValue");
                                                keyValue.appendElement(rsaKeyValue);

                                                // parseSignature decodes the modulus and exponent
                                                // text and compares both with the certificate after
                                                // stripping leading zero bytes.
                                                XmlElement modulusNode = new XmlElement(dsigPrefix, "Modulus");
                                                modulusNode.appendText(new XmlTextNode(
                                                    new String(Base64Codec.encode(modulus, true), "UTF-8")));
                                                rsaKeyValue.appendElement(modulusNode);
                                                XmlElement exponentNode = new XmlElement(dsigPrefix, "Exponent");
                                                exponentNode.appendText(new XmlTextNode(
                                                    new String(Base64Codec.encode(this.signerCert.getPublicExponent(), false), "UTF-8")));
                                                rsaKeyValue.appendElement(exponentNode);
                                        }
                                }
                                catch (UnsupportedEncodingException e)
                                {
                                        throw new IllegalStateException("JVM does not know UTF-8: " + e.getMessage());
                                }
                        }
                }
                else
                {
                        // add only a RetrievalMethod
                        XmlElement retrievalMethod = new XmlElement(dsigPrefix, "RetrievalMethod");
                        // altInfoUri is written unchanged. parseSignature drops a leading # and
                        // looks up the rest in the Id map, so #certs refers to the element whose
                        // Id is certs.
                        retrievalMethod.setAttribute("URI", altInfoUri);
                        keyInfoNode.appendElement(retrievalMethod);
                }
        }

        public void clearVerification()
        {
                // Dropping the cached results makes the next verify recompute everything.
                // signatureValid, referencesValid and signedData keep their old values until then.
                verificationResults = null;
        }


        /**
         * @param signedData not used
         * @return true if the signature value and all reference digests are valid
         */
        public boolean verify(int allowOlderCerts, byte[] signedData, Date lastTimeStamp, boolean allowt3,
            Vector<StatusMessage> errors)
            throws ParseException, VerificationException
        {
                // Errors found while parsing KeyValue make verification fail with status 6042
                // carrying the collected text, before any cryptographic work.
                if (null != initError)
                {
                        if (null != errors) errors.add(
                            new StatusMessage(6042, initError));
                        return false;
                }
                if (null == signerCert) throw new ParseException("Cannot verify, sig cert is null.", 0);

                // Results are cached: a second call copies the stored messages into errors and
                // returns the stored outcome without hashing again.
                if (null != verificationResults)
                {
                        if (null != errors) errors.addAll(verificationResults);
                        return signatureValid && referencesValid;
                }

                // Creating the list marks verification as done; it is filled below and reused by
                // later calls.
                verificationResults = new Vector<StatusMessage>();
                SignatureAlgorithm signatureAlgorithm = getSignatureAlgorithm();

                // the digest applied in the signatureAlgorithm, used to hash the whole signedInfo
                Digest digest = signatureAlgorithm.getAlgorithm();
                // get the hash of the canonicalized signedInfo
                byte[] hashBytes = canonicalizeSignedInfo(false, digest);

                EcParameters ecPublicKey = null;
                // The key type is decided by the certificate: a modulus means RSA, and otherwise
                // an EC key is required.
                byte[] modulus = signerCert.getModulus();
                if (null != modulus)
                {
                        int saltLength = 0;
                        // For the MGF1 URIs the salt length equals the digest length, for example
                        // 32 bytes with SHA-256. The other RSA URIs pass a salt length of 0 to the
                        // same verifier.
                        if (signatureAlgorithm.usesMgf())
                        {
                                saltLength = digest.getDigestLength();
                                Logger.logDebug("Validating a XMLDSig RSA PSS signature with hash alg=" +
                                    digest.getDigestAlgorithmId() + " and salt length=" + saltLength + ".");
                        }
                        // Both numbers are built with signum 1, so the unsigned big-endian bytes
                        // from the certificate are read as positive values.
                        RsaPublicKey k = new RsaPublicKey(
                            new BigInteger(1, modulus),
                            new BigInteger(1, signerCert.getPublicExponent()));
                        signatureValid = RsaPssVerifier.verify(
                            signatureValue, hashBytes, saltLength, digest.getDigestAlgorithmId(), k);
                }
                else
                {
                        ecPublicKey = signerCert.getEcPublicKey();

                        if (null == ecPublicKey) throw new ParseException("XMLDSig currently only supported with RSA or ECDSA keys.", 0);
                        // the plain signature value holds r and s, each of half its length
                        int pointLengthInBits = ecPublicKey.getFieldLength();
                        // The plain value is r followed by s, each half as long: a 256-bit field
                        // gives 32-byte halves and a 64-byte value, which is what the length check
                        // requires; a 521-bit field gives 65-byte halves and 130 bytes in all.
                        int pointLengthInBytes = pointLengthInBits / 8;
                        if (pointLengthInBits / 4 != signatureValue.length)
                            throw new ParseException("Plain ECDSA signature has wrong length " + HexUtil.toHex(signatureValue), 0);

                        byte[] rBytes = new byte[pointLengthInBytes];
                        System.arraycopy(signatureValue, 0, rBytes, 0, pointLengthInBytes);
                        BigInteger r = new BigInteger(1, rBytes);
                        byte[] sBytes = new byte[pointLengthInBytes];
                        System.arraycopy(signatureValue, pointLengthInBytes, sBytes, 0, pointLengthInBytes);
                        BigInteger s = new BigInteger(1, sBytes);
                        // ECDSA verification takes r, s and the SignedInfo hash directly, with the
                        // curve and point from the certificate's key.
                        signatureValid = new ECDSASigner(ecPublicKey.getCurve()).verify(r, s, hashBytes, ecPublicKey);
                }
                if (!signatureValid)
                {
                        Logger.logError("XML signature does not match SignedInfo (hash: " + HexUtil.toHex(hashBytes) + ").");
                }

                // now the reference digests
                ByteArrayOutputStream root = new ByteArrayOutputStream();
                // Every reference is checked even after a failure, and the canonical bytes of each
                // are appended to one stream that becomes signedData.
                Iterator iter = referenceIterator();
                referencesValid = true;
                XmlReference currentReference;
                while (iter.hasNext())
                {
                        currentReference = (XmlReference) iter.next();
                        Logger.logTrace("Verifying hash of reference for URI '" + currentReference.getUri() + "'"
                            + ", reference='" + currentReference + "'");

                        byte[] currentRefDigest = currentReference.getDigestValue();

                        // Unlike the signing path, the transforms here are given the Signature
                        // element and documentContext.
                        NodeSet referencedNode = currentReference.applyTransforms(signatureElement, documentContext);
                        if (referencedNode.isEmpty())
                        {
                            throw new ParseException("The result of the transforms is an empty node set.", 0);
                        }

                        // canonicalize and hash the referenced nodes
                        byte[] newdigestValue = canonicalizeAndHash(referencedNode, currentReference.getDigestAlgorithm(),
                            currentReference.isWithComments(), root);

                        // A mismatch is recorded per reference, so several failing references give
                        // several 6018 messages.
                        boolean refOk = ByteArray.equalBytes(currentRefDigest, newdigestValue);
                        Logger.logTrace("XML DSig Reference digestValue " + HexUtil.toHex(currentRefDigest));
                        Logger.logTrace("XML DSig Reference new hash    " + HexUtil.toHex(newdigestValue));
                        if (!refOk)
                        {
                                Logger.logWarning("DigestValue " + HexUtil.toHex(currentRefDigest)
                                    + " does not match object hash " + HexUtil.toHex(newdigestValue)
                                    + " of referenced URI '" + currentReference.getUri() + "'.");
                                verificationResults.add(new StatusMessage(6018));
                                referencesValid = false;
                        }
                        else
                        {
                                Logger.logDebug("DigestValue of '" + currentReference.getUri() + "' ok");
                        }
                }
                // Holds all the referenced data in canonical form, in reference order, for
                // getSignedData.
                this.signedData = root.toByteArray(); // store for later use...

                // A fresh verifier object is made only to report its name and check its validity.
                // The RSA key size is the modulus length in bytes shifted left by 3, so 256 bytes
                // give 2048 bits; EC uses the field length and the curve order's bit length.
                AlgorithmBase signer = null == ecPublicKey ? (AlgorithmBase) new RsaPssVerifier() : (AlgorithmBase) new ECDSASigner(ecPublicKey.getCurve());
                int keySize = ecPublicKey == null ? signerCert.getModulusLength() << 3 : ecPublicKey.getFieldLength();
                int subgroupOrder = ecPublicKey == null ? -1 : ecPublicKey.getCurve().getOrder().bitLength();
                verificationResults.add(new StatusMessage(51, signer.getAlgorithmName()));
                verificationResults.add(new StatusMessage(52, Integer.toString(keySize)));
                // Besides the algorithm and the key size, one overall status is added: 53 only
                // when the signature and every reference passed.
                verificationResults.add(new StatusMessage(
                        signatureValid && referencesValid
                        ? 53
                        : 6019));

                // The digest and the signature algorithm are both checked against the last
                // timestamp and the signing time. These checks add to verificationResults but do
                // not change the returned value.
                Date signedAt = getSigningTime();
                digest.checkValidity(lastTimeStamp, signedAt, -1, -1, allowt3, verificationResults);
                signer.checkValidity(lastTimeStamp, signedAt, keySize, subgroupOrder, allowt3, verificationResults);
                if (null != errors) errors.addAll(verificationResults);
                return signatureValid && referencesValid;
        }

        /** @return the expiration dates of the hash algorithm and the signature algorithm. */
        public ByteSource getExpirationDates(int mode)
                throws ParseException
        {
                // A zero modulus length is taken to mean an EC key, for which the field length and
                // the curve order's bit length replace the RSA size.
                if (null == signerCert) throw new ParseException("Signer's cert missing, get XML-DSig expiration dates impossible", 0);
                AlgorithmBase signer = new RsaPssVerifier();
                int keySize = signerCert.getModulusLength() << 3;
                int fieldSize = -1;

                if (keySize == 0)
                {
                        EcParameters ecPublicKey = signerCert.getEcPublicKey();
                        fieldSize = ecPublicKey.getFieldLength();
                        keySize = ecPublicKey.getCurve().getOrder().bitLength();
                }

                // Returns the digest's expiry date and the end of validity for that key size as a
                // pair.
                return new ByteSource(
                    getSignatureAlgorithm().getAlgorithm().getExpiryDate(),
                    signer.getValidUntil(keySize, fieldSize)
                    );
        }

        public TimeStampToken2[] getTimeStamps()
        {
                return signatureTimeStamps;
        }

        public X509Certificate2 getSignerCert()
        {
                return signerCert;
        }

        public void addCertifiedRoles(byte[][] certifiedRoles, boolean isv1)
        {
                // Null or empty input, or a signature without QualifyingProperties, leaves the
                // signature unchanged; null entries in the array are skipped below.
                if (certifiedRoles == null || certifiedRoles.length == 0) return;

                if (null != qualifyingProperties)
                {
                        try
                        {
                                XmlElement signedProperties = qualifyingProperties.getElement(xadesPrefix, "SignedProperties");
                                XmlElement signedSignatureProperties = signedProperties.getElement(xadesPrefix, "SignedSignatureProperties");
                                // An existing SignerRole element is reused; otherwise one is
                                // created with the V1 or V2 name according to isv1. Every call
                                // appends a new certified-roles set.
                                XmlElement signerRole = signedSignatureProperties.getElement(xadesPrefix, "SignerRole");
                                if (null == signerRole)
                                {
                                        // create it
                                        signerRole = new XmlElement(xadesPrefix, isv1 ? "SignerRole" : "SignerRoleV2");
                                        signedSignatureProperties.appendElement(signerRole);
                                }
                                XmlElement certifiedRoleSet = new XmlElement(xadesPrefix,isv1 ? "CertifiedRoles" : "CertifiedRolesV2");
                                for (int i = 0; i < certifiedRoles.length; i++)
                                        if (null != certifiedRoles[i])
                                        {
                                                XmlElement certifiedRole = new XmlElement(xadesPrefix, "CertifiedRole");
                                                XmlTextNode textNode;
                                                try
                                                {
                                                        textNode = new XmlTextNode(new String(
                                                            Base64Codec.encode(certifiedRoles[i], false, true), "UTF-8"));
                                                }
                                                catch (UnsupportedEncodingException e)
                                                {
                                                        throw new IllegalStateException("JVM does not know UTF-8: " + e.getMessage());
                                                }
                                                // Version 1 puts the Base64 role directly in
                                                // CertifiedRole, while version 2 wraps it in
                                                // X509AttributeCertificate; these are the two forms
                                                // parseQualifyingProperties reads back.
                                                if (isv1)
                                                {
                                                        certifiedRole.appendText(textNode);
                                                }
                                                else
                                                {
                                                        XmlElement attributeCert = new XmlElement(xadesPrefix, "X509AttributeCertificate");
                                                        certifiedRole.appendElement(attributeCert);
                                                        attributeCert.appendText(textNode);
                                                }
                                                certifiedRoleSet.appendElement(certifiedRole);
                                        }
                                if (certifiedRoles.length > 0)
                                {
                                        signerRole.appendElement(certifiedRoleSet);
                                }
                        }
                        catch (ParseException e)
                        {
                                // A ParseException from the lookups is only logged, and the caller
                                // gets no sign that the roles were not added.
                                Logger.logError("Unable to get SignedProperties: " + e.getMessage());
                        }
                }
        }

        /** Adds the signing certificate to the XAdES properties in the signature. */
        public void addSigningCertificate(X509Certificate2 signerCert, X509Certificate2 issuerCert)
        {
                // Stored before anything else, so getSignerCert returns it even for a signature
                // without XAdES properties.
                this.signerCert = signerCert;
                if (null != qualifyingProperties)
                {
                        try
                        {
                                XmlElement signedProperties = qualifyingProperties.getElement(xadesPrefix, "SignedProperties");
                                XmlElement signedSignatureProperties = signedProperties.getElement(xadesPrefix, "SignedSignatureProperties");
                                // The name must match the one buildSignedProperties created: a
                                // null issuerCert looks for SigningCertificateV2, otherwise
                                // SigningCertificate. If that element is absent, nothing is added.
                                XmlElement signingCertificate = signedSignatureProperties.getElement(xadesPrefix, issuerCert == null ? "SigningCertificateV2" : "SigningCertificate");
                                if (null != signingCertificate)
                                {
                                        // create the Cert element:
                                        XmlElement cert = new XmlElement(xadesPrefix, "Cert");

                                        XmlElement digestMethod = new XmlElement(dsigPrefix, "DigestMethod");
                                        XmlElement digestValue = new XmlElement(dsigPrefix, "DigestValue");

                                        // the digest of the cert
                                        try
                                        {
                                                // The digest is always SHA-256 over the certificate
                                                // encoding, with its URI in DigestMethod.
                                                // parseQualifyingProperties reads both back to pick
                                                // the signer among several certificates.
                                                byte[] encodedSignerCert = signerCert.getEncoded();
                                                Sha256Digest sha = new Sha256Digest();
                                                sha.reset();
                                                sha.update(encodedSignerCert);
                                                digestValue.appendText(new XmlTextNode(
                                                    new String(Base64Codec.encode(sha.finish(), false), "UTF-8")));
                                                digestMethod.setAttribute("Algorithm", sha.getXmlEncUri());
                                        }
                                        catch (IOException e)
                                        {
                                                Logger.logError("Error calculating digest of signers cert: "
                                                    + e.getMessage());
                                                Logger.logExceptionWithMessage(e,
                                                    "error calculating digest of signers cert");
                                        }

                                        // build the xml document
                                        XmlElement certDigest = new XmlElement(xadesPrefix, "CertDigest");
                                        certDigest.appendElement(digestMethod);
                                        certDigest.appendElement(digestValue);
                                        cert.appendElement(certDigest);

                                        // and the IssuerSerial
                                        if (issuerCert != null)
                                        {
                                                // IssuerSerial names the issuer by the issuer
                                                // certificate's subject and carries the signer
                                                // certificate's serial number.
                                                XmlElement x509IssuerName = new XmlElement(dsigPrefix, "X509IssuerName");
                                                XmlElement x509SerialNumber = new XmlElement(dsigPrefix, "X509SerialNumber");
                                                x509IssuerName.appendText(new XmlTextNode(issuerCert.getSubjectName().getCanonicalName()));
                                                x509SerialNumber.appendText(new XmlTextNode(String.valueOf(signerCert.getSerialNumber())));
                                                XmlElement issuerSerial = new XmlElement(xadesPrefix, "IssuerSerial");
                                                issuerSerial.appendElement(x509IssuerName);
                                                issuerSerial.appendElement(x509SerialNumber);
                                                cert.appendElement(issuerSerial);
                                        }
                                        // Each call appends one more Cert element; parsing uses
                                        // only the first.
                                        signingCertificate.appendElement(cert);
                                }
                        }
                        catch (ParseException e)
                        {
                                Logger.logError("Could not add XML signing cert: " + e.getMessage());
                                Logger.logException(e);
                        }
                }
        }

        /** @return the signature node corresponding to this XML signature. */
        public XmlElement getSignatureElement()
        {
                return signatureElement;
        }

        /** @return the decoded contents of the SignatureValue. */
        public byte[] getSignatureValue()
            throws ParseException
        {
                // Decodes the element's first child text rather than returning the stored field,
                // so the result reflects what populateSignature wrote into the tree.
                return Base64Codec.decode(getSignatureElement().getElement((String) null, "SignatureValue").getFirstChild().getValue());
        }

        private final String generateId(String purpose)
        {
                if (purpose == null) purpose = "XmlDSig";
                // Two Ids with the same purpose made within the same millisecond are equal.
                return purpose + "-" + String.valueOf(System.currentTimeMillis());
        }

        /**
         * Resets the digest first, because the same Digest objects are reused across calls, then
         * writes the node set canonically from its first node, which must be an XmlElement, hashes
         * the bytes and optionally copies them to resultStream.
         */
        private final byte[] canonicalizeAndHash(NodeSet nodes, Digest digest, boolean c14n11,
            ByteArrayOutputStream resultStream)
            throws ParseException
        {
                // create the hash of it (according to the reference or signature algorithm)
                digest.reset();

                try
                {
                        long startTime = System.currentTimeMillis();
                        Logger.logDebug("Start calculating canonicalized Hash.");
                        // create the C14n String from the referenced node in specific encoding
                        HashMap namespaceList = new HashMap();
                        ByteArrayOutputStream c14n = new ByteArrayOutputStream();
                        // The namespace map starts empty on each call, so namespace declarations
                        // are worked out afresh for every canonicalization, and the text is
                        // encoded with the encoding field.
                        BufferedWriter c14nWriter = new BufferedWriter(new OutputStreamWriter(c14n, encoding));
                        ((XmlElement) nodes.nodeAt(0)).writeWithFilter(c14nWriter, nodes, namespaceList,
                            c14n11 ? 2 : 3);
                        // Closing the writer flushes the buffered characters into the byte stream;
                        // without it the hash could miss the last characters.
                        c14nWriter.close();
                        byte[] c14nBytes = c14n.toByteArray();
                        c14n = null;
                        Logger.logDebug("Getting Canonicalized Hash done in "
                            + (System.currentTimeMillis() - startTime) + "ms.");
                        startTime = System.currentTimeMillis();
                        digest.update(c14nBytes);
                        // The canonical bytes go to resultStream only after hashing and only when
                        // one is given; verify collects signedData this way.
                        if (null != resultStream) resultStream.write(c14nBytes);
                        Logger.logDebug("Calculating hash over canonicalized hash done in "
                            + (System.currentTimeMillis() - startTime) + "ms.");
                }
                catch (Exception e)
                {
                        Logger.logException(e);
                        throw new ParseException("UTF-8 encoding for hash output failed: "
                            + e.getMessage(), 0);
                }

                // finish up the digest
                return digest.finish();
        }

        /**
         * Reads the signed properties first (signing time, signing-certificate digest, production
         * place, roles) and then the unsigned ones, so attribute certificates from CertifiedRoles
         * already exist when RevocationValues are matched to certificates.
         */
        private final void parseQualifyingProperties()
                throws ParseException
        {
                XmlElement signedProperties = qualifyingProperties.getElement(xadesPrefix, "SignedProperties");
                if (null != signedProperties)
                {
                        XmlElement signedSignatureProperties = signedProperties.getElement(xadesPrefix,
                                "SignedSignatureProperties");
                        if (null != signedSignatureProperties)
                        {
                                String signingTimeName = "SigningTime";
                                XmlElement signingTimeElement = signedSignatureProperties.getElement(xadesPrefix,
                                        signingTimeName);
                                if (null == signingTimeElement)
                                {
                                        // the signing time is _NOT_ set in this case
                                        Logger.logDebug("No " + signingTimeName + " found in XAdES QualifyingProperties");
                                }
                                else
                                {
                                        // The text is trimmed and parsed with a SimpleDateFormat
                                        // pattern built to fit it: optional fractional seconds,
                                        // then an offset, a Z, or nothing.
                                        String signingTimeString = signingTimeElement.toXmlText().trim();

                                        try
                                        {
                                                // build a pattern for the fraction of seconds, if any
                                                String decimalString = "";
                                                // The seconds end at index 19 for
                                                // yyyy-MM-ddTHH:mm:ss, or at index 20 when the year
                                                // has a leading minus sign.
                                                int posAfterSeconds = (signingTimeString.charAt(0) == '-') ? 20 : 19;
                                                int i = posAfterSeconds;
                                                if (signingTimeString.length() > posAfterSeconds && signingTimeString.charAt(posAfterSeconds) == '.')
                                                {
                                                        // For a fraction .123 the loop adds one S for the
                                                        // dot and one for each digit, giving SSSS with i
                                                        // just past the digits; dropping one S yields the
                                                        // pattern .SSS.
                                                        do
                                                        {
                                                                ++i;
                                                                decimalString += "S";
                                                        } while (i < signingTimeString.length()
                                                            && Character.isDigit(signingTimeString.charAt(i)));
                                                        decimalString = "." + decimalString.substring(1);
                                                }

                                                // find out the formating timezone string
                                                boolean hasOffset = false, isZulu = false;
                                                // i now points at the first character after the
                                                // seconds and the fraction. Only +, - or a final Z
                                                // may follow; anything else fails the parse.
                                                if (i < signingTimeString.length())
                                                {
                                                        switch (signingTimeString.charAt(i))
                                                        {
                                                                case '-':
                                                                case '+':
                                                                        hasOffset = true;
                                                                        break;
                                                                case 'Z':
                                                                        isZulu = true;
                                                                        if (i != signingTimeString.length() - 1)
                                                                                throw new ParseException("Illegal time zone in " + signingTimeString, 0);
                                                                        break;
                                                                default:
                                                                        throw new ParseException("Illegal character at time zone start index in " + signingTimeString, 0);
                                                        }
                                                }
                                                if (hasOffset)
                                                {
                                                        // remove the colon of the offset
                                                        int offsetPos = i + 3; // position of ":" in the time zone e.g. "-02:00"
                                                        signingTimeString = signingTimeString.substring(0, offsetPos) +
                                                            signingTimeString.substring(offsetPos + 1);
                                                }
                                                else if (isZulu)
                                                {
                                                        // remove the Z
                                                        signingTimeString = signingTimeString.substring(0, i);
                                                }
                                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss" + decimalString
                                                    + ((hasOffset) ? "Z" : "")); // the pattern Z parses offsets without colon
                                                // A Z alone is parsed in UTC, while a time with no
                                                // zone at all is parsed in the JVM's default time
                                                // zone.
                                                if (isZulu) formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                signingTime = formatter.parse(signingTimeString);
                                        }
                                        catch (ParseException e)
                                        {
                                                // An unparsable signing time is logged and
                                                // signingTime stays null, instead of failing the
                                                // whole parse.
                                                Logger.logWarning("XML signing time '" + signingTimeString +
                                                                "' could not be parsed: " + e.getMessage());
                                                Logger.logException(e);
                                        }
                                }

                                // find out the digest of the signer's cert
                                XmlElement signingCertificate = signedSignatureProperties.getElement(xadesPrefix, "SigningCertificateV2");
                                // SigningCertificateV2 is preferred when both exist, and only the
                                // first Cert is used. Its digest and algorithm let
                                // selectSigningCertificate pick the signer among several
                                // certificates.
                                if (null == signingCertificate) signingCertificate = signedSignatureProperties.getElement(xadesPrefix, "SigningCertificate");
                                if (null != signingCertificate)
                                {
                                    XmlElement[] certs = signingCertificate.findElements(xadesPrefix, "Cert");
                                    if (null != certs && certs.length > 0)
                                    {
                                        XmlElement certDigest = certs[0].getElement(xadesPrefix, "CertDigest");
                                        if (null != certDigest)
                                        {
                                            XmlElement digestMethod = certDigest.getElement(dsigPrefix,
                                                "DigestMethod");
                                            // Inside a present CertDigest, a missing DigestMethod,
                                            // Algorithm or DigestValue is a hard error, unlike a
                                            // missing CertDigest, which is simply skipped.
                                            if (null == digestMethod) {
                                                throw new ParseException("DigestMethod missing in SigningCertificate(V2)", 0);
                                            }
                                            String algorithm = digestMethod.getOwnAttribute("Algorithm");
                                            if (algorithm == null) {
                                                throw new ParseException(
                                                    "Algorithm attribute missing in digest method node in SigningCertificate(V2).",
                                                    0);
                                            }
                                            XmlElement digestValue = certDigest.getElement(dsigPrefix,
                                                "DigestValue");
                                            if (null == digestValue) {
                                                throw new ParseException("DigestValue missing in SigningCertificate(V2)", 0);
                                            }
                                            String base64 = digestValue.getText();
                                            if (base64 == null) {
                                                throw new ParseException(
                                                    "Base64 digest value missing in SigningCertificate(V2).",
                                                    0);
                                            }

                                            signingCertDigest = Base64Codec.decode(base64);
                                            // DigestFactory maps the algorithm URI to a Digest
                                            // object, which selectSigningCertificate reuses and
                                            // resets before each certificate.
                                            signingCertDigestAlgorithm = DigestFactory
                                                .forXmlUri(algorithm);
                                        }
                                    }
                                }

                                // SignatureProductionPlace
                                XmlElement signatureProductionPlace = signedSignatureProperties.getElement(xadesPrefix, "SignatureProductionPlaceV2");
                                // Only SignatureProductionPlaceV2 is read. Present parts are
                                // joined with comma and space in the order country, postal code,
                                // city, state, street, so CountryName X and City Y give X, Y.
                                if (null != signatureProductionPlace)
                                {
                                        XmlElement city = signatureProductionPlace.getElement(xadesPrefix, "City");
                                        XmlElement street = signatureProductionPlace.getElement(xadesPrefix, "StreetAddress");
                                        XmlElement stateOrProvince = signatureProductionPlace.getElement(xadesPrefix, "StateOrProvince");
                                        XmlElement postalCode = signatureProductionPlace.getElement(xadesPrefix, "PostalCode");
                                        XmlElement countryName = signatureProductionPlace.getElement(xadesPrefix, "CountryName");
                                        StringBuffer buf = new StringBuffer();
                                        if (null != countryName)
                                                buf.append(countryName.getText());
                                        if (null != postalCode)
                                        {
                                                if (buf.length() > 0) buf.append(", ");
                                                buf.append(postalCode.getText());
                                        }
                                        if (null != city)
                                        {
                                                if (buf.length() > 0) buf.append(", ");
                                                buf.append(city.getText());
                                        }
                                        if (null != stateOrProvince)
                                        {
                                                if (buf.length() > 0) buf.append(", ");
                                                buf.append(stateOrProvince.getText());
                                        }
                                        if (null != street)
                                        {
                                                if (buf.length() > 0) buf.append(", ");
                                                buf.append(street.getText());
                                        }
                                        productionPlace = buf.toString();
                                }

                                // SignerRole
                                XmlElement signerRole = signedSignatureProperties.getElement(xadesPrefix, "SignerRoleV2");
                                // SignerRoleV2 is preferred over SignerRole when both exist.
                                if (null == signerRole) signerRole = signedSignatureProperties.getElement(xadesPrefix, "SignerRole");
                                if (null != signerRole)
                                {
                                        // claimed roles
                                        XmlElement claimedRoles = signerRole.getElement((String) null, "ClaimedRoles");
                                        // Each ClaimedRole's text is followed by a space, so roles
                                        // a and b give a b with a trailing space.
                                        if (null != claimedRoles)
                                        {
                                                XmlElement[] roleList = claimedRoles.findElements(xadesPrefix, "ClaimedRole");
                                                signerRoles = "";
                                                for (int i = 0; i < roleList.length; i++)
                                                        signerRoles += roleList[i].toXmlText() + " ";
                                        }

                                        // certified roles
                                        List<AttributeCertificate> attributeCertificateList = new LinkedList<AttributeCertificate>();
                                        // CertifiedRolesV2 is preferred. Each CertifiedRole holds
                                        // either Base64 text directly or exactly one
                                        // X509AttributeCertificate child.
                                        XmlElement certifiedRoles = signerRole.getElement(xadesPrefix, "CertifiedRolesV2");
                                        if (null == certifiedRoles) certifiedRoles = signerRole.getElement(xadesPrefix, "CertifiedRoles");
                                        if (null != certifiedRoles)
                                        {
                                                XmlElement[] roleList = certifiedRoles.findElements(xadesPrefix, "CertifiedRole");
                                                for (int i = 0; i < roleList.length; i++)
                                                {
                                                        String attCertString;
                                                        XmlElement certifiedRole = roleList[i];

                                                        // descent into the one and only child element

                                                        Iterator iter = certifiedRole.childIterator();
                                                        // No child element means the version 1 form, with
                                                        // the certificate as text; empty text is an error.
                                                        if (!iter.hasNext())
                                                        {
                                                                // no child element, maybe certified role text?
                                                                attCertString = certifiedRole.getText();
                                                                if (null ==attCertString)
                                                                    throw new ParseException(
                                                                        "CertifiedRole in SignerRole(V2) is empty.", 0);
                                                        }
                                                        else
                                                        {
                                                                XmlElement attCertNode = (XmlElement) iter.next();
                                                                // Any child element with another name is rejected.
                                                                if (!"X509AttributeCertificate".equals(attCertNode.getName()))
                                                                        throw new ParseException("CertifiedRole in SignerRole(V2) " +
                                                                            "contains the unsupported " +
                                                                            attCertNode.getName(), 0);
                                                                attCertString = attCertNode.getText();
                                                        }
                                                        // A single attribute certificate that fails to
                                                        // decode is logged and skipped, while structural
                                                        // problems throw.
                                                        if (null != attCertString) try
                                                        {
                                                            attributeCertificateList.add(new AttributeCertificate(
                                                                    Base64Codec.decode(attCertString)));
                                                        }
                                                        catch (Exception e)
                                                        {
                                                                Logger.logWarning("Unable to get attribute certificates from SignerRole: " +
                                                                        e.getMessage());
                                                                Logger.logException(e);
                                                        }
                                                        // A second child element after the first makes the
                                                        // whole parse fail.
                                                        if (iter.hasNext())
                                                                throw new ParseException("CertifiedRole in " +
                                                                    "SignerRole(V2) has more than one child.", 0);
                                                }
                                                // attributeCertificates is set only when a
                                                // certified-roles element exists; otherwise it stays
                                                // null and getAttributeCertificates returns an empty
                                                // enumeration.
                                                attributeCertificates = (AttributeCertificate[])
                                                    attributeCertificateList.toArray(
                                                    new AttributeCertificate[attributeCertificateList.size()]);
                                        }
                                        // Any SignedAssertions element makes parsing fail, even
                                        // when the roles above were read.
                                        if (null != signerRole.findElements(xadesPrefix, "SignedAssertions"))
                                                throw new ParseException("signedAssertions not supported in SignerRole(V2)", 0);
                                }
                        }
                }


                // fetch the data from the unsigned properties
                XmlElement unsignedProperties = qualifyingProperties.getElement(xadesPrefix, "UnsignedProperties");
                if (null != unsignedProperties)
                {
                        XmlElement unsignedSignatureProperties = unsignedProperties.getElement(xadesPrefix,
                            "UnsignedSignatureProperties");
                        if (null != unsignedSignatureProperties)
                        {
                                // Each SignatureTimeStamp must contain EncapsulatedTimeStamp.
                                // Empty text is skipped, and a token that does not decode as DER
                                // fails the parse.
                                XmlElement[] timeStamps = unsignedSignatureProperties.findElements(xadesPrefix, "SignatureTimeStamp");
                                if (null != timeStamps)
                                {
                                        List<TimeStampToken2> tokens = new LinkedList<TimeStampToken2>();
                                        for (int u = 0; u < timeStamps.length; u++)
                                        {
                                                // decode the data blob of the current time stamp
                                                XmlElement encapsulatedElement = timeStamps[u].getElement(xadesPrefix, "EncapsulatedTimeStamp");
                                                if (null == encapsulatedElement)
                                                        throw new ParseException("EncapsulatedTimeStamp missing in SignatureTimeStamp", 0);
                                                String base64TimeStamp = encapsulatedElement.getText();
                                                if (null != base64TimeStamp)
                                                {
                                                        TimeStampToken2 timeToken;
                                                        try
                                                        {
                                                                Asn1Collection tokenDERCollection = (Asn1Collection) DerDecoder.parseBytes(
                                                                    Base64Codec.decode(base64TimeStamp));
                                                                timeToken = new TimeStampToken2(tokenDERCollection);
                                                        }
                                                        catch (Exception e)
                                                        {
                                                                Logger.logException(e);
                                                                throw new ParseException(
                                                                    "Could not parse the SignatureTimeStamp: " + e.getMessage(), 0);
                                                        }
                                                        tokens.add(timeToken);
                                                }

                                                // the canonicalization method used for the time stamp
                                                boolean usesExclusiveC14N;
                                                // The canonicalization method of each timestamp is
                                                // only checked for being known and logged; it does
                                                // not affect the stored tokens.
                                                XmlElement c14nElement = timeStamps[u].getElement(dsigPrefix, "CanonicalizationMethod");
                                                if (null == c14nElement)
                                                {
                                                        usesExclusiveC14N = true;
                                                        // not given: XML default C14N
                                                        Logger.logWarning("CanonicalizationMethod missing in SignatureTimeStamp. Will try http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
                                                }
                                                else
                                                {
                                                        Boolean methodName = parseCanonicalization(c14nElement);
                                                        if (null == methodName)
                                                                throw new ParseException("Unknown canonicalization method algorithm found in SignatureTimeStamp: " + c14nElement, 0);
                                                        usesExclusiveC14N = methodName.booleanValue();
                                                }
                                                if (usesExclusiveC14N)
                                                {
                                                        Logger.logWarning("Exclusive canonicalization for timestamps not supported, but will try validation anyway.");
                                                }
                                        }
                                        // signatureTimeStamps stays null when no token was parsed,
                                        // so callers of getTimeStamps must handle null.
                                        signatureTimeStamps =
                                            tokens.isEmpty() ? null :
                                                (TimeStampToken2[]) tokens.toArray(new TimeStampToken2[tokens.size()]);
                                }

                                // Certificates from CertificateValues and
                                // AttrAuthoritiesCertValues join the KeyInfo certificates in the
                                // same set, so they are also candidates when the signer is
                                // selected and when OCSP responses are matched.
                                XmlElement certificateValues = unsignedSignatureProperties.getElement(xadesPrefix, "CertificateValues");
                                if (null != certificateValues)
                                {
                                        // store the additional certificates in the certificate set
                                        parseCertificateValues(certificateValues);
                                }

                                XmlElement attributeAuthoritiesCertValues = unsignedSignatureProperties.getElement(xadesPrefix, "AttrAuthoritiesCertValues");
                                if (null != attributeAuthoritiesCertValues)
                                {
                                        // store the additional certificates in the certificate set
                                        parseCertificateValues(attributeAuthoritiesCertValues);
                                }

                                // RevocationValues are parsed after both certificate lists, so the
                                // OCSP responses can be matched against them.
                                XmlElement revocationValues = unsignedSignatureProperties.getElement(xadesPrefix, "RevocationValues");
                                if (null != revocationValues)
                                {
                                        // store the additional OCSP records
                                        parseRevocationValues(revocationValues);
                                }

                                XmlElement attributeRevocationValues = unsignedSignatureProperties.getElement(xadesPrefix, "AttributeRevocationValues");
                                if (null != attributeRevocationValues)
                                {
                                        // store the additional OCSP records
                                        parseRevocationValues(attributeRevocationValues);
                                }
                        }
                }
        }

        /** Add a number of certificates in a CertificateValues/AttrAuthoritiesCertValues node to the internal set.
         * @param certValues the CertificateValues node. */
        private final void parseCertificateValues(XmlElement certValues)
                throws ParseException
        {
                // Each non-empty EncapsulatedX509Certificate is decoded from Base64 and parsed as
                // DER. One bad certificate fails the whole parse, and duplicates collapse in the
                // set according to X509Certificate2's equality.
                XmlElement[] certificateValues = certValues.findElements(xadesPrefix,
                        "EncapsulatedX509Certificate");
                if (null != certificateValues)
                {
                        for (XmlElement encapsulatedCertElement : certificateValues)
                        {
                                String base64Cert = encapsulatedCertElement.getText();
                                if (null != base64Cert)
                                {
                                        // decode und parse
                                        X509Certificate2 certValue;
                                        try
                                        {
                                                Asn1Collection certValueDERCollection = (Asn1Collection) DerDecoder.parseBytes(
                                                        Base64Codec.decode(base64Cert));
                                                certValue = new X509Certificate2(certValueDERCollection);
                                        }
                                        catch (Exception e)
                                        {
                                                Logger.logException(e);
                                                throw new ParseException("Could not parse a XAdES CA certificate "
                                                        + e.getMessage(), 0);
                                        }
                                        certificates.add(certValue);
                                }
                        }
                }
        }

        private final void parseRevocationValues(XmlElement revocationValues)
                throws ParseException
        {
                // Only OCSPValues are read. A response is used only if it has exactly one
                // SingleResponse; it is then stored for the first matching certificate and for the
                // first matching attribute certificate.
                XmlElement ocspValues = revocationValues.getElement(xadesPrefix, "OCSPValues");
                if (null != ocspValues)
                {
                        XmlElement[] ocspList = ocspValues.findElements(xadesPrefix, "EncapsulatedOCSPValue");
                        if (null != ocspList)
                        {
                                for (XmlElement ocspElement : ocspList)
                                {
                                        String base64OcspResponse = ocspElement.getText();
                                        if (null != base64OcspResponse)
                                        {
                                                // decode und parse
                                                OcspResponse2 ocspResponse;
                                                try
                                                {
                                                        Asn1Collection DEROcspResponse = (Asn1Collection) DerDecoder.parseBytes(
                                                            Base64Codec.decode(base64OcspResponse));
                                                        ocspResponse = new OcspResponse2(DEROcspResponse);
                                                }
                                                catch (Exception e)
                                                {
                                                        Logger.logException(e);
                                                        throw new ParseException("Could not parse the OCSP response: " + e.getMessage(), 0);
                                                }
                                                SingleResponse[] responses = ocspResponse.getSingleResponses();
                                                if (null == responses)
                                                {
                                                        Logger.logWarning("Ignoring OCSP response in XAdES since there is no cert status in it: " + ocspResponse.toString());
                                                }
                                                else if (responses.length != 1)
                                                {
                                                        Logger.logWarning("Ignoring OCSP response in XAdES since there are " + responses.length + " cert status in it: " + ocspResponse.toString());
                                                }
                                                else if (null == certificates && null == attributeCertificates)
                                                {
                                                        Logger.logWarning("Ignoring OCSP response in XAdES since there are no certificates to assign them to.");
                                                }
                                                else
                                                {
                                                        SingleResponse oneResponse = responses[0];

                                                        // check which cert this is the response of
                                                        synchronized (certificates)
                                                        {
                                                            // Iterating a synchronized set needs the lock on the
                                                            // set itself. The loop stops at the first
                                                            // certificate that matchOcspToCertificate accepts
                                                            // and stores.
                                                            Iterator certIterator = certificates.iterator();
                                                            while (certIterator.hasNext()
                                                                && !matchOcspToCertificate(oneResponse, ocspResponse, (X509Certificate2) certIterator.next()))
                                                            {
                                                            }
                                                        }
                                                        // Attribute certificates are tried even when an
                                                        // ordinary certificate has already matched.
                                                        if (null != attributeCertificates)
                                                                for (AttributeCertificate attributeCertificate : attributeCertificates)
                                                                        if (matchOcspToCertificate(oneResponse, ocspResponse, attributeCertificate))
                                                                                break;
                                                }
                                        }
                                }
                        }
                }
        }

        /** Check if an OCSP response matches a (attribute) cert and if so store it.
         * It is matched only if the hash algorithm is known and the serial number and the
         * hash of the issuer name match.
         * @param oneResponse the status info of an OCSP responder to be matched against cert.
         * @param cert the cert or AttributeCertificate for which the OCSP response was obtained.
         * @param ocspResponse the full OCSP response to be stored.
         * @return true on match, false otherwise. */
        private final boolean matchOcspToCertificate(
            SingleResponse oneResponse, OcspResponse2 ocspResponse, AbstractCertificate cert)
        {
                // The certificate's issuer name is hashed with the CertId's own algorithm, so a
                // SHA-1 CertId hashes the encoded issuer with SHA-1, and the result is compared
                // with issuerNameHash.
                CertId cid = oneResponse.getCertId();

                // first: compare the serial numbers
                if (cid.getSerialNumber().equals(cert.getSerialNumber()))
                {
                        // second: compare the hash of the issuer name
                        Digest digest;
                        try
                        {
                                // An unknown hash-algorithm OID is logged and counts as no match.
                                digest = DigestFactory.forOid(cid.getHashAlgorithm().getAlgorithm());
                        }
                        catch (UnsupportedAlgorithmException e)
                        {
                                Logger.logWarning("Unsupported hash algorithm in OCSP response to assign to a base certificate.");
                                Logger.logException(e);
                                return false;
                        }

                        try
                        {
                                digest.update(cert.getIssuer().getEncoded());
                        }
                        catch (Exception e)
                        {
                                Logger.logWarning("Ignoring OCSP response in XAdES due to issuer name error: " + e.getMessage());
                        }
                        if (ByteArray.equalBytes(digest.finish(), cid.getIssuerNameHash()))
                        {
                                // On a match the response is stored in revocationStore under the
                                // certificate's encoding.
                                revocationStore.addResponse(cert.getEncoded(), ocspResponse.getEncoded());
                                return true;
                        }
                }
                return false;
        }

        /** Parses a X509Data element and any certs found there.
         * @param x509DataParent the parent of one or more xml-dsig X509Data nodes that should be parsed.
         * @return true if at least one X509Data was found below the x509DataParent. */
        private final boolean parseX509Data(XmlElement x509DataParent)
                throws ParseException
        {
                // Adds every X509Certificate in every X509Data below the parent to the certificate
                // set and remembers the single X509SubjectName. It returns true whenever X509Data
                // exists, even without a certificate, and the RetrievalMethod path is then not
                // tried.
                XmlElement[] x509Data = x509DataParent.findElements((String) null, "X509Data");
                if (null == x509Data) return false;
                for (int i = 0; i < x509Data.length; i++)
                {
                        // certificate value (if available)
                        XmlElement[] certificateList = x509Data[i].findElements((String) null, "X509Certificate");
                        int l = null == certificateList ? 0 : certificateList.length;
                        for (int k = 0; k < l; k++)
                        {
                                // Empty text is an error; otherwise the text is Base64-decoded and
                                // parsed, and a parse failure becomes ParseException.
                                String certString = certificateList[k].toXmlText();
                                if (null == certString)
                                        throw new ParseException("X509Certificate has no content", 0);
                                byte[] base64Bytes = Base64Codec.decode(certString);
                                X509Certificate2 cert;
                                try
                                {
                                        cert = new X509Certificate2(base64Bytes);
                                }
                                catch (Exception e)
                                {
                                        Logger.logException(e);
                                        throw new ParseException("X509Cert is unreadable: " + e.toString(), 0);
                                }
                                certificates.add(cert);
                        }

                        // subject name (if available)
                        XmlElement subjectName = x509Data[i].getElement((String) null, "X509SubjectName");
                        if (null != subjectName)
                        {
                            // A second X509SubjectName anywhere, even in another X509Data, is an
                            // error, because selection uses a single name.
                            if (null != subjectNameNode)
                                throw new ParseException("Found several X509SubjectName in X509Data.", 0);
                            subjectNameNode = subjectName;
                        }
                }
                return true;
        }

        /** Selects the signing certificate from all certificates given in all X509Data elements.
         * If several certificates are given, the one matching the SigningCertificate digest or the
         * common name in the X509SubjectName is taken.
         */
        private final X509Certificate2 selectSigningCertificate()
            throws ParseException
        {
                // With exactly one certificate it is taken without checking any hint.
                int numberCerts = certificates.size();
                if (numberCerts < 1)
                        throw new ParseException("No X509Certificate found in any X509Data", 0);
                // if only one given, take it
                if (numberCerts == 1)
                    synchronized (certificates)
                    {
                        // The lock guards the iterator of the synchronized set.
                        return (X509Certificate2) certificates.iterator().next();
                    }
                else if (null == subjectNameNode && null == signingCertDigest)
                        throw new ParseException("Found several X509Certificate, but no X509SubjectName in any " +
                            "X509Data below KeyInfo nor a SigningCertificate(V2)", 0);
                // Several certificates need a hint. For each one, a matching SigningCertificate
                // digest returns it at once; otherwise the CN values of X509SubjectName are
                // compared with its display name, and more than one name match is an error.
                X509Certificate2 signerCertMatch = null;
                synchronized(certificates)
                {
                Iterator<X509Certificate2> iter = certificates.iterator();
                while (iter.hasNext())
                {
                        X509Certificate2 signer = (X509Certificate2) iter.next();
                        if (null != signingCertDigestAlgorithm && null != signingCertDigest)
                        {
                                signingCertDigestAlgorithm.reset();
                                signingCertDigestAlgorithm.update(signer.getEncoded());
                                if (ByteArray.equalBytes(signingCertDigest, signingCertDigestAlgorithm.finish()))
                                        return signer;
                        }
                        if (null != subjectNameNode)
                        {
                                String cn = signer.getSubjectName().getDisplayName();
                                // The name is split at commas, and a piece without = is glued back
                                // to the last piece that had one. For CN=Alpha, Beta, O=Org the
                                // pieces give CN Alpha, then CN Alpha, Beta, then O Org, so a
                                // display name of Alpha or of Alpha, Beta matches.
                                StringTokenizer tokens = new StringTokenizer(subjectNameNode.getTextContent(), ",");
                                String s1, s2, cnAttr = null;
                                int p;
                                while (tokens.hasMoreTokens())
                                {
                                        // a token without "=" continues the previous attribute value
                                        s1 = tokens.nextToken();
                                        s2 = s1.trim();
                                        p = s2.indexOf('=');
                                        if (p < 0)
                                        {
                                                s2 = (cnAttr + "," + s1).trim();
                                                p = s2.indexOf('=');
                                        }
                                        else cnAttr = s1;
                                        if (p > 0 && p < s2.length() - 1)
                                        {
                                                String attr = s2.substring(0, p).trim();
                                                String attrVal = s2.substring(p + 1).trim();
                                                // One leading and one trailing double quote are
                                                // removed, so CN="Alpha" compares as Alpha.
                                                if (attrVal.startsWith("\"")) attrVal = attrVal.substring(1);
                                                if (attrVal.endsWith("\"") && attrVal.length() > 1)
                                                        attrVal = attrVal.substring(0, attrVal.length() - 1);
                                                // Only CN attributes take part. The certificate
                                                // matches when the CN text equals the full name
                                                // returned by getSubjectName().getDisplayName(); the
                                                // comparison is exact and case-sensitive.
                                                if (!attr.equalsIgnoreCase("CN")) continue;
                                                if (attrVal.equals(cn))
                                                {
                                                        // The same certificate matching a second time also
                                                        // counts as several, as with a name that lists the
                                                        // same CN twice.
                                                        if (null != signerCertMatch)
                                                                throw new ParseException("Several of the X509Certificate " +
                                                                    "match the X509SubjectName below KeyInfo", 0);
                                                        signerCertMatch = signer;
                                                }
                                        }
                                }
                        }
                }
                }
                // Reached when no digest matched and no CN matched, including when only a digest
                // hint was given.
                if (null == signerCertMatch)
                        throw new ParseException("None of the X509Certificate matches the X509SubjectName " +
                                "or the certificate hash below KeyInfo",
                                0);
                return signerCertMatch;
        }

        /** Appends a new signature with a single Reference to "" below the given parent and
         * returns the first node of each transformed reference.
         * @param document the document in which the signature is inserted.
         * @param xpathParent either null (the document itself is the parent) or an XPath expression
         * that must select the parent element node of the signature.
         * @throws ParseException if the XPath cannot be evaluated or selects no element node. */
        public static NodeSet transformNodes(XmlElement document, String xpathParent, XPathTransformFilter[] xpathTransforms, String digestAlgorithmName, String signatureAlgorithm)
                throws ParseException
        {
                // A null XPath uses the document itself as the parent. An XPath that throws or
                // selects nothing becomes a ParseException with the expression in its message.
                XmlElement parentElement;
                if (null == xpathParent) parentElement = document;
                else
                {
                        try
                        {
                                parentElement = XPathParser.selectFirstElement(document, xpathParent);
                        }
                        catch (Exception e)
                        {
                                throw new ParseException("The XPath of the parent of the sig node \""+ xpathParent+ "\" could not be evaluated.", 0);
                        }
                        if (null == parentElement) throw new ParseException("The XPath of the parent of the sig node \""+ xpathParent+ "\" did not select any element node.", 0);
                }

                // The named digest serves both the SignatureMethod URI and the Reference. The
                // signature Id is generated, ObjectReference is left empty, and the new Signature
                // element stays in the document.
                Digest digest = DigestFactory.forName(digestAlgorithmName);
                XmlSignature xmlDSigXadesSignature = new XmlSignature(null, null, "",
                    digest, false, signatureAlgorithm
                    , new Date(), true, true);
                //appending needs to be done before calculating the references
                parentElement.appendElement(xmlDSigXadesSignature.getSignatureElement());
                // isC14N11 true is passed for this Reference. Only this Reference exists here,
                // since the SignedProperties one is added only by canonicalizeSignedInfo, so the
                // returned set holds one node.
                xmlDSigXadesSignature.addReference("", digest, true, xpathTransforms);

                NodeSet ns = new NodeSet();
                XmlReference currentReference;
                Iterator iter = xmlDSigXadesSignature.referenceIterator();
                while (iter.hasNext())
                {
                        currentReference = (XmlReference) iter.next();
                        NodeSet nodes = currentReference.applyTransforms();
                        if (nodes.isEmpty())
                            throw new ParseException("The result of the transforms is an empty node set.", 0);
                        ns.addNode(nodes.nodeAt(0));
                }
                iter = null;
                return ns;
        }

        public byte[] getSignedData()
        {
                // Runs verify on first use with no errors vector. If verify throws, or returns
                // early because of initError, signedData stays null and null is returned.
                if (null == signedData)
                {
                        try
                        {
                                // this may occur if verify was not yet invoked.
                                verify(0, null, (Date) null, false, (Vector<StatusMessage>) null);
                        }
                        catch (Exception e)
                        {
                                Logger.logError("Cannot get to be signed XML data: " + e.getMessage());
                                Logger.logException(e);
                        }
                }
                return signedData;

        }

        public Date getSigningTime()
        {
                // Null when XAdES SigningTime is absent or could not be parsed; verify passes it
                // on to the algorithm validity checks.
                return signingTime;
        }

        public String getProductionPlace()
        {
                // Null unless a SignatureProductionPlaceV2 was parsed.
                return productionPlace;
        }

        /** @return the canonicalized signature value. */
        public byte[] getCanonicalSignatureValue()
            throws ParseException
        {
                // Always uses the non-1.1 writer mode, and needs a parsed signature, since
                // signatureValueElement is set only by parsing.
                return canonicalizeSignatureValue(false);
        }

        private final byte[] canonicalizeSignatureValue(boolean c14n11)
            throws ParseException
        {
                try
                {
                        ByteArrayOutputStream c14n = new ByteArrayOutputStream();
                        BufferedWriter c14nWriter = new BufferedWriter(new OutputStreamWriter(c14n, encoding));
                        HashMap namespaceList = new HashMap();
                        // The whole SignatureValue element is written with no node filter.
                        signatureValueElement.writeWithFilter(c14nWriter, (NodeSet) null, namespaceList, c14n11 ? 2 : 3);
                        c14nWriter.close();
                        return c14n.toByteArray();
                }
                catch (Exception e)
                {
                        Logger.logException(e);
                        throw new ParseException("Could not canonicalize the SignatureValue element to compute a SignatureTimeStamp: "
                            + e.getMessage(), 0);
                }
        }

        /**
         * Append another SignatureTimeStamp to this object.
         * @param timeStampToken a safely verified timestamp token.
         */
        public void addSignatureTimeStamp(TimeStampToken2 timeStampToken)
            throws ParseException
        {
                // locate (and create) the unsigned signature properties
                XmlElement unsignedProperties = qualifyingProperties.getElement(xadesPrefix, "UnsignedProperties");
                // qualifyingProperties is dereferenced without a check, so this needs a signature
                // with XAdES properties. Missing UnsignedProperties and
                // UnsignedSignatureProperties are created on demand.
                if (null == unsignedProperties)
                {
                        unsignedProperties = new XmlElement(xadesPrefix, "UnsignedProperties");
                        qualifyingProperties.appendElement(unsignedProperties);
                }
                XmlElement unsignedSignatureProperties = unsignedProperties.getElement(xadesPrefix,
                        "UnsignedSignatureProperties");
                if (null == unsignedSignatureProperties)
                {
                        unsignedSignatureProperties = new XmlElement(xadesPrefix, "UnsignedSignatureProperties");
                        unsignedProperties.appendElement(unsignedSignatureProperties);
                }

                // add the SignatureTimeStamp entry
                XmlElement signatureTimeStampNode = new XmlElement(xadesPrefix, "SignatureTimeStamp");
                // Each call appends a new SignatureTimeStamp after any existing ones, holding the
                // Base64 token followed by a CanonicalizationMethod that names exclusive
                // canonicalization.
                unsignedSignatureProperties.appendElement(signatureTimeStampNode);
                String base64TimeToken;
                try
                {
                        base64TimeToken = new String(Base64Codec.encode(timeStampToken.getEncoded(), false),
                            "UTF-8");
                }
                catch (Exception e)
                {
                        Logger.logException(e);
                        throw new ParseException("Could not encode the time stamp to insert it into the XAdES signature: " + e.getMessage(), 0);
                }
                XmlElement encapsulatedTimeStampNode = new XmlElement(xadesPrefix, "EncapsulatedTimeStamp");
                signatureTimeStampNode.appendElement(encapsulatedTimeStampNode);
                encapsulatedTimeStampNode.appendText(new XmlTextNode(base64TimeToken));
                XmlElement c14NMethod = new XmlElement(dsigPrefix, "CanonicalizationMethod");
                c14NMethod.setAttribute("Algorithm", "http://www.w3.org/2001/10/xml-exc-c14n#");
                signatureTimeStampNode.appendElement(c14NMethod);
        }

        /**
         * @param signerCert can be null to return all in the signature
         * @return the attribute certificates, all of them or those belonging to the serial number of signerCert.
         */
        public Enumeration<AttributeCertificate> getAttributeCertificates(X509Certificate2 signerCert)
        {
                // A new Vector is filled on every call, so the returned Enumeration does not see
                // later changes. With a null certificate it lists all; with no attribute
                // certificates it is empty.
                Vector<AttributeCertificate> certs = new Vector<AttributeCertificate>();
                if (null != attributeCertificates)
                {
                        for (int i = 0; i < attributeCertificates.length; i++)
                        {
                                if (signerCert == null)
                                        certs.add(attributeCertificates[i]);
                                else
                                {
                                        if (attributeCertificates[i].getVersion().equals(signerCert.getSerialNumber()))
                                                certs.add(attributeCertificates[i]);
                                }
                        }
                }
                return certs.elements();
        }

        public X509Certificate2[] getCertificates()
        {
                // The snapshot is taken under the set's lock, so the array reflects the set at a
                // single moment.
                synchronized (certificates) { return (X509Certificate2[]) certificates.toArray(new X509Certificate2[certificates.size()]); }
        }

        public String getSignerRoles()
        {
                // Null unless ClaimedRoles was present; otherwise the roles are space-separated
                // with a trailing space.
                return signerRoles;
        }

        /**
         * Pairs the signature method's digest with the MGF1 flag; it does not record whether the
         * key is RSA or ECDSA. As an inner class, each instance belongs to an XmlSignature.
         */
        class SignatureAlgorithm
        {
                // the hash of the signature method and whether the RSA MGF1 scheme is used
                private Digest digest;
                private boolean usesMgf;


                public SignatureAlgorithm(Digest digest, boolean usesMgf)
                {
                        this.digest = digest;
                        this.usesMgf = usesMgf;
                }

                public Digest getAlgorithm()
                {
                        // The same Digest instance is returned each time. canonicalizeAndHash
                        // resets it before use, so successive hashing calls can share it as long
                        // as they do not overlap.
                        return digest;
                }

                private final boolean usesMgf()
                {
                        // Private, but the enclosing class reads it in verify to choose the PSS
                        // salt length.
                        return usesMgf;
                }
        }
}
