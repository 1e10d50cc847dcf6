/*
 * Fills a shared Hashtable that maps eight-digit integer message codes to String arrays of
 * translated text. The class declares its own certificate-check labels and messages, each a
 * three-element array with German at index 0, English at 1 and Dutch at 2. registerMessages stores
 * these together with many more tables read from static fields of BilingualStrings and Messages.
 * The map it writes to is the object BilingualStrings.messageTable referred to when this class was
 * initialized, so entries put here show up through that field. The field initializers only build
 * the arrays, so no lookup finds any of these codes until registerMessages has run.
 */
package welroren.secsignersigg;

import java.util.Hashtable;

// Message tables in German, English and Dutch, registered under numeric codes in the shared
// lookup map (cache).
class ExtendedBilingualLabelList {

    private static int counter = 0;
    /**
     * The message table of BilingualStrings, which registerMessages fills.
     */
    private static final Hashtable<Integer, String[]> cache = BilingualStrings.messageTable;
    /**
     * Label for the earliest instant a certificate counts as valid, registered under 60000001.
     * Every array in this class has exactly three entries, so reading index 2 never runs past the
     * end. The German text writes umlauts as HTML character references (&uuml; stands for ü), so
     * it displays as intended only where the string is rendered as HTML; printed as plain text,
     * the entity would appear literally.
     */
    static final String [] validSinceLabels =
        {"Zertifikat fr&uuml;hestens g&uuml;ltig seit", "Cerificate valid since", "Geldigheid certificaat sinds"};
    /**
     * Label for the latest instant of validity, registered under 60000002, so the two bounds sit
     * on consecutive codes with validityCheckTime on 60000003 right after them.
     */
    static final String [] validUntilLabels =
        {"Zertifikat l&auml;ngstens g&uuml;ltig bis", "Certificate valid until", "Geldigheid certificaat tot"};
    /**
     * Label for the instant at which validity was judged, registered under 60000003; its German
     * entry relies on three &uuml; entities and so also needs HTML rendering.
     */
    static final String [] validityCheckTime =
        {"Zeitpunkt f&uuml;r den die G&uuml;ltigkeit gepr&uuml;ft wird", "Validity verified at",
        "Geldigheid geverifieerd om"};
    /**
     * Failure text for a certificate that was not valid at the checked instant, registered under
     * 60006000. Of the arrays declared in this class, each one registered under a 60006xxx code
     * opens its German and English entries with "! ", and none registered under another code does;
     * a new failure table placed in that range keeps the pattern only if it starts the same way.
     */
    static final String [] notValidAtCheckMessages =
        {"! Das Zertifikat war zum gepr&uuml;ften Zeitpunkt NICHT g&uuml;ltig.",
        "! Certificate not valid when checked.", "! Certificaat was niet geldig bij de controle."};
    /**
     * Rejection text for a certificate issued to a pseudonym, registered under 60005000. Unlike
     * the 60006xxx texts it carries no "! " prefix even though it reports that the certificate is
     * not accepted; ellipticCurveCertMessages on 60005001 has the same form.
     */
    static final String [] pseudonymCertMessages =
        {"Das Zertifikat wurde auf ein Pseudonym ausgestellt und wird daher nicht akzeptiert.",
         "Certificate is issued to a pseudonym and cannot be accepted as valid.",
         "Het certificaat is uitgegeven aan een pseudoniem en kan niet als geldig worden geaccepteerd."};
    /**
     * Rejection text for a certificate built on elliptic curves, registered under 60005001, the
     * code right after the pseudonym rejection.
     */
    static final String [] ellipticCurveCertMessages =
        {"Das Zertifikat nutzt elliptische Kurven und wird daher nicht akzeptiert.",
          "Certificate uses elliptic curves and cannot be accepted.", ""};
    /**
     * Heading for the issuer of a certificate, registered under 60000007, while the holder heading
     * it pairs with is filed in the 60001xxx block at 60001000, so the two are not reachable from
     * one code range.
     */
    static final String [] issuerLabels =
        {"Aussteller des Zertifikates", "Certificate issuer", "Certificaat uitgever"};
    /**
     * Heading for the certificate holder, registered under 60001000. The holder details declared
     * below go to the same block: profession to 60001012, organization to 60001016, organizational
     * unit to 60001017 and procuration to 60001018.
     */
    static final String [] holderLabels =
        {"Inhaber des Zertifikates", "Certificate holder", "Certificaat houder"};
    /**
     * Label for the holder's profession, registered under 60001012; codes 60001013 to 60001015,
     * between it and the organization label, are filled from BilingualStrings.
     */
    static final String [] professionLabels =
        {"Berufsbezeichnung", "Profession", ""};
    /**
     * Label for the holder's organization, registered under 60001016; its German entry needs no
     * HTML entity, so it reads the same as plain text or as HTML.
     */
    static final String [] organizationLabels =
        {"Organisation", "Organization", ""};
    /**
     * Label for the organizational unit, registered under 60001017, the code directly after the
     * organization label.
     */
    static final String [] organizationalUnitLabels =
        {"Organisationseinheit", "Organizational unit", ""};
    /**
     * Label for a power of procuration, registered under 60001018, the highest code among this
     * class's holder labels.
     */
    static final String [] procurationLabels =
        {"Prokura", "Procuration", "Procuratie"};
    /**
     * Failure text registered under 60006031, well outside the 60006000 to 60006009 codes that
     * hold this class's other certificate failures; a lookup goes only by code, so where the field
     * sits in the file has no bearing on how it is found.
     */
    static final String [] signerCertNotForSignatures =
        {"! Das Unterzeichnerzertifikat ist nicht f&uuml;r die Erstellung von Signaturen vorgesehen.",
         "! Signer's certificate is not supposed to issue signature certificates.", ""};
    /**
     * Failure text for a time-stamp signer whose certificate is not marked for signing time
     * stamps, registered under 60006037, six codes after the matching text for ordinary signers on
     * 60006031.
     */
    static final String [] timeStampSignerCertMessages =
        {"! Das Zertifikat des Zeitstempelerstellers ist nicht f&uuml;r die Erstellung von Zeitstempeln vorgesehen.",
         "! Time stamp signer's certificate is not supposed to sign time stamps.", ""};
    /**
     * Failure text for a certificate that carries more than one authority key identifier,
     * registered under 60006001. With the subject-key text on 60006002 and the missing-issuer text
     * on 60006003 it starts a run of consecutive failure codes that continues through 60006009,
     * partly filled from BilingualStrings.
     */
    static final String [] multipleAuthorityKeyIdMessages =
        {"! Das Zertifikat enth&auml;lt mehrere Authority-Key-IDs und ist daher ung&uuml;ltig.",
         "! Certificate contains several authority-key-IDs and cannot be accepted as valid.",
         "! Het certificaat bevat meerdere authority-key-IDs en kan niet als geldig worden geaccepteerd."};
    /**
     * Failure text for more than one subject key identifier, registered under 60006002; like the
     * authority-key text it has all three languages filled, so index 2 gives Dutch.
     */
    static final String [] multipleSubjectKeyIdMessages =
        {"! Das Zertifikat enth&auml;lt mehrere Subject-Key-IDs und ist daher ung&uuml;ltig.",
         "! Certificate contains several subject-key-IDs und cannot be accepted as valid.",
         "! Het certificaat bevat meerdere subject-key-IDs en kan niet als geldig worden geaccepteerd."};
    /**
     * Failure text for when no matching issuer certificate is at hand and the check cannot be
     * carried out, registered under 60006003.
     */
    static final String [] issuerCertMissingMessages =
        {"! Das Zertifikat kann nicht gepr&uuml;ft werden, da kein passendes Ausstellerzertifikat vorhanden ist.",
         "! Certificate cannot be checked: Issuer certificate missing.",
         "! Het certificaat kan niet worden gecontroleerd: Het certificaat van de uitgever is onvindbaar."};
    /**
     * Label for a certificate's type, registered under 60000012, the code just before the
     * serial-number label.
     */
    static final String [] typeLabels =
        {"Typ", "Type", ""};
    /**
     * Label for the serial number, registered under 60000013. Tracing a lookup: get with code
     * 60000013 returns this very array, whose element 1 is "Serial number (hex)" and element 2
     * "Serienummer (hex)", each telling the reader that the number is shown in hexadecimal.
     */
    static final String [] serialNumberLabels =
        {"Seriennummer (hex)", "Serial number (hex)", "Serienummer (hex)"};
    /**
     * Failure text for a chain to the root certificate longer than permitted, registered under
     * 60006006; the two codes before it, 60006004 and 60006005, hold BilingualStrings tables, so
     * this class's 60006xxx run is interleaved with that class's.
     */
    static final String [] pathLengthExceededMessages =
        {"! Der Pfad bis zum Wurzelzertifikat ist l&auml;nger als erlaubt.",
         "! Path to root certificate exceeds permitted length.",
         "! Het pad tot het stam certificaat overschrijdt de toegestane lengte."};
    /**
     * Failure text for a certificate that cannot be read, so that no validation took place,
     * registered under 60006007.
     */
    static final String [] certUnreadableMessages =
        {"! Das Zertifikat ist nicht lesbar und konnte nicht gepr&uuml;ft werden.",
         "! Certificate cannot be read: Validation failed.",
         "! Certificaat kan niet gelezen worden: Geldigverklaring mislukt."};
    /**
     * Failure text for a reference to the issuer's key that does not match, registered under
     * 60006008.
     */
    static final String [] issuerKeyReferenceMessages =
        {"! Die Referenz zum Schl&uuml;ssel des Ausstellerzertifikates passt nicht.",
         "! Reference to issuer certificate key corrupt.",
         "! De referentie tot de sleutel van het certificaat van de uitgever is corrupt."};
    /**
     * Positive result for a valid issuer signature on the certificate, registered under 60000020;
     * as a success text it has no "! " prefix. By name, its negative counterpart is
     * BilingualStrings.issuerSignatureInvalidMessages on 60006011.
     */
    static final String [] issuerSignatureValidMessages =
        {"Das Zertifikat hat eine g&uuml;ltige Signatur vom Ausstellerzertifikat.",
         "Issuer's signature for certificate is valid.",
         "Het certificaat heeft een geldige signatuur van de certificaat uitgever."};
    /**
     * Failure text for when it cannot be determined whether the certificate may itself issue
     * certificates, registered under 60006009, the last code of this class's consecutive failure
     * run.
     */
    static final String [] cannotVerifyCertificateAuthority =
        {"! Es konnte nicht gepr&uuml;ft werden, ob das Zertifikat selbst Zertifikate ausstellen darf.",
         "! Cannot verify whether certificate is authorized to issue certificates.",
         "! Kan niet verifi?ren of het certificaat geautoriseerd is om zelf certificaten uit te geven."};
    /**
     * Label for the signing mode, registered under 60000032, between BilingualStrings tables on
     * 60000031 and 60000034; code 60000033 is filled much later in registerMessages, so codes need
     * not appear in numeric order.
     */
    static final String[] signMode =
        {"Signaturmodus", "Sign modus", "Signeer modus"};
    /**
     * Heading for details, registered under 60000071, far above 60000032, the next-highest
     * 600000xx code among this class's own tables; it is put next to the hash-tree tables rather
     * than beside the other labels.
     */
    static final String[] details =
        {"Details", "Details", ""};


// Registers every message table under its numeric message code.
static void registerMessages() {
    // Each put keys an array by a boxed Integer; Integer compares by value, so a later get with
    // any Integer or autoboxed int equal to 60000001 finds this entry. Hashtable.put stores the
    // array itself, not a copy, so the static field and the table share one object and a change to
    // an element through either is seen through both.
    cache.put(new Integer(60000001), validSinceLabels);
    // Nothing in this class calls registerMessages and the static initializers do not touch the
    // table, so until some caller has run this method once, Hashtable.get returns null for every
    // code put here. Running it a second time puts the same arrays under the same codes again,
    // leaving the table as it was after the first run as long as the source fields still refer to
    // the same arrays.
    cache.put(new Integer(60000002), validUntilLabels);
    cache.put(new Integer(60000003), validityCheckTime);
    // Code 60006000 is put between 60000003 and 60000005; Hashtable keeps no insertion order, so
    // the order of these statements only matters where one code is put twice.
    cache.put(new Integer(60006000), notValidAtCheckMessages);
    // Tables taken from BilingualStrings are read from that class's static fields at the moment
    // this line runs. If one of them is still null, Hashtable.put throws NullPointerException:
    // registerMessages ends there, codes put before stay registered and every later code stays
    // unregistered.
    cache.put(new Integer(60000005), BilingualStrings.withinValidityMessages);
    // 60005000 and 60005001 are the only 60005xxx codes filled from this class; every other
    // 60005xxx code in this method, 60005002 to 60005011, is filled from BilingualStrings.
    cache.put(new Integer(60005000), pseudonymCertMessages);
    cache.put(new Integer(60005001), ellipticCurveCertMessages);
    // The 600000xx codes skip numbers such as 60000004 and 60000006; since no statement in this
    // method puts them, a lookup of either returns null.
    cache.put(new Integer(60000007), issuerLabels);
    cache.put(new Integer(60001000), holderLabels);
    cache.put(new Integer(60001012), professionLabels);
    cache.put(new Integer(60001016), organizationLabels);
    cache.put(new Integer(60001017), organizationalUnitLabels);
    cache.put(new Integer(60001018), procurationLabels);
    // This class's signer-certificate and time-stamp-signer failure texts land on 60006031 and
    // 60006037 here, before the run 60006001 to 60006003 that follows; because the map sorts
    // nothing, such jumps have no effect on lookups.
    cache.put(new Integer(60006031), signerCertNotForSignatures);
    cache.put(new Integer(60006037), timeStampSignerCertMessages);
    cache.put(new Integer(60006001), multipleAuthorityKeyIdMessages);
    cache.put(new Integer(60006002), multipleSubjectKeyIdMessages);
    cache.put(new Integer(60006003), issuerCertMissingMessages);
    cache.put(new Integer(60000012), typeLabels);
    cache.put(new Integer(60000013), serialNumberLabels);
    // 60006004 and 60006005 are filled from BilingualStrings between this class's 60006003 and
    // 60006006, so the consecutive failure codes 60006000 to 60006011 come from two classes.
    cache.put(new Integer(60006004), BilingualStrings.untrustedRootMessages);
    cache.put(new Integer(60006005), BilingualStrings.rootHashMissingMessages);
    cache.put(new Integer(60006006), pathLengthExceededMessages);
    cache.put(new Integer(60006007), certUnreadableMessages);
    cache.put(new Integer(60006008), issuerKeyReferenceMessages);
    cache.put(new Integer(60000020), issuerSignatureValidMessages);
    cache.put(new Integer(60006009), cannotVerifyCertificateAuthority);
    // Codes 60006010 and 60006011 continue the failure run with BilingualStrings tables, and
    // 60000024 and 60000027 between them are, by name, the positive chain and root self-signature
    // results.
    cache.put(new Integer(60006010), BilingualStrings.notAuthorizedToIssueMessages);
    cache.put(new Integer(60000024), BilingualStrings.chainValidMessages);
    cache.put(new Integer(60006011), BilingualStrings.issuerSignatureInvalidMessages);
    cache.put(new Integer(60000027), BilingualStrings.rootSelfSignatureMessages);
    // Apart from 60001000, 60001012, 60001016, 60001017 and 60001018, which hold this class's
    // holder labels, every 60001xxx code in this method is filled from BilingualStrings, starting
    // here with 60001001.
    cache.put(new Integer(60001001), BilingualStrings.signatureTimeLabels);
    cache.put(new Integer(60005002), BilingualStrings.signatureTimeMissingMessages);
    // 60000030 to 60000037 describe, by table name, the signed data: external or embedded content
    // and the PDF, XML and TIFF signature kinds; 60000033 among them is not put here but further
    // down, next to the time-stamp label.
    cache.put(new Integer(60000030), BilingualStrings.externalDataMessages);
    cache.put(new Integer(60000031), BilingualStrings.embeddedDataMessages);
    cache.put(new Integer(60000032), signMode);
    cache.put(new Integer(60000034), BilingualStrings.pdfSignatureMessages);
    cache.put(new Integer(60000035), BilingualStrings.contentMatchMessages);
    cache.put(new Integer(60000036), BilingualStrings.xmlSignatureMessages);
    cache.put(new Integer(60000037), BilingualStrings.tiffSignatureMessages);
    // Negative outcomes of the content and signature checks use 60006021, 60006040, 60006027,
    // 60006029 and 60006043, written here in an order unrelated to their values; lookups depend on
    // the values alone.
    cache.put(new Integer(60006021), BilingualStrings.contentMismatchMessages);
    cache.put(new Integer(60006040), BilingualStrings.unexpectedTypeMessages);
    cache.put(new Integer(60006027), BilingualStrings.signatureUnverifiableMessages);
    cache.put(new Integer(60006029), BilingualStrings.signatureUnverifiableAltMessages);
    cache.put(new Integer(60006043), BilingualStrings.signatureUnverifiableOtherMessages);
    // 60001002 and 60001010 are, by name, the certificate class and regulation-conformance texts;
    // 60005003, 60005008, 60005009 and 60005011 beside them come from BilingualStrings like every
    // 60005xxx code after 60005001.
    cache.put(new Integer(60001002), BilingualStrings.certificateClassLabels);
    cache.put(new Integer(60001010), BilingualStrings.validAccordingToRegulationsMessages);
    cache.put(new Integer(60005003), BilingualStrings.certificateLimitationLabels);
    cache.put(new Integer(60005008), BilingualStrings.certificateLimitationMessages);
    cache.put(new Integer(60005009), BilingualStrings.unsignedPartsMessages);
    cache.put(new Integer(60005011), BilingualStrings.unsignedPagesMessages);
    // The time-stamp time label on 60001003 is followed by its positive and negative reference
    // texts on 60000033 and 60006012, which is where the late 60000033 enters the table.
    cache.put(new Integer(60001003), BilingualStrings.timeStampTimeLabels);
    cache.put(new Integer(60000033), BilingualStrings.timeStampRefersMessages);
    cache.put(new Integer(60006012), BilingualStrings.timeStampNotReferringMessages);
    // The 60004xxx codes, going by the names of the tables put there, carry positive outcomes such
    // as no revocation found online or in a CRL and completed verification, while 60006xxx codes
    // beside them carry negative ones, such as crlRevokedMessages on 60006026.
    cache.put(new Integer(60004000), BilingualStrings.onlineNotRevokedMessages);
    cache.put(new Integer(60004004), BilingualStrings.crlNotRevokedMessages);
    cache.put(new Integer(60006026), BilingualStrings.crlRevokedMessages);
    // Revocation timing is split by code range: revokedAfterSignatureMessages sits under 60005005,
    // while revocation before the signature and at an unknown time go to 60006013 and 60006014.
    cache.put(new Integer(60005004), BilingualStrings.revocationTimeLabels);
    cache.put(new Integer(60006013), BilingualStrings.revokedBeforeSignatureMessages);
    cache.put(new Integer(60005005), BilingualStrings.revokedAfterSignatureMessages);
    cache.put(new Integer(60006014), BilingualStrings.revokedUnknownTimeMessages);
    cache.put(new Integer(60006015), BilingualStrings.unknownCertificateMessages);
    cache.put(new Integer(60006016), BilingualStrings.statusRequestPredatesMessages);
    cache.put(new Integer(60005006), BilingualStrings.noStatusRequestMessages);
    cache.put(new Integer(60006017), BilingualStrings.signatureInvalidMessages);
    // All-valid and not-all-valid summaries sit on 60004006 and 60006039, so choosing the summary
    // by outcome means switching between two ranges rather than adding a fixed offset.
    cache.put(new Integer(60004006), BilingualStrings.allSignaturesValidMessages);
    cache.put(new Integer(60006039), BilingualStrings.notAllSignaturesValidMessages);
    cache.put(new Integer(60006030), BilingualStrings.notQualifiedMessages);
    cache.put(new Integer(60006032), BilingualStrings.nonRepudiationMessages);
    // The four OCSP failure tables take the consecutive codes 60006033 to 60006036, by name no
    // reliable information, mismatched response, invalid signature and unauthorized responder.
    cache.put(new Integer(60006033), BilingualStrings.ocspNoReliableInfoMessages);
    cache.put(new Integer(60006034), BilingualStrings.ocspResponseMismatchMessages);
    cache.put(new Integer(60006035), BilingualStrings.ocspSignatureInvalidMessages);
    cache.put(new Integer(60006036), BilingualStrings.ocspNotAuthorizedMessages);
    // 60004001 for completed verification and the 60001004 to 60001007 labels use codes inside
    // ranges started earlier; placing them here changes nothing, since Hashtable lookups ignore
    // where in the method a put happened.
    cache.put(new Integer(60004001), BilingualStrings.verificationCompleteMessages);
    cache.put(new Integer(60001004), BilingualStrings.statusRequestTimeLabels);
    cache.put(new Integer(60001005), BilingualStrings.currentDocumentNameLabels);
    cache.put(new Integer(60001014), BilingualStrings.signerDocumentNameLabels);
    cache.put(new Integer(60001006), BilingualStrings.signatureFileNameLabels);
    cache.put(new Integer(60001007), BilingualStrings.verificationDateLabels);
    // 60005007 carries, by name, the note that the signer uses a pseudonym, a different table from
    // this class's pseudonymCertMessages on 60005000.
    cache.put(new Integer(60005007), BilingualStrings.signerPseudonymMessages);
    // 60000051, 60000052 and 60000054 take the signature-algorithm, key-length and padding labels;
    // 60000053 between them is filled further down with calculatedHashMatch.
    cache.put(new Integer(60000051), BilingualStrings.signatureAlgorithmLabels);
    cache.put(new Integer(60000052), BilingualStrings.keyLengthLabels);
    cache.put(new Integer(60000054), BilingualStrings.paddingAlgorithmLabels);
    // 60002xxx codes carry, going by the table names, section titles of a verification report.
    // They are not put in numeric order: 60002016 and 60002020 appear between 60002005 and
    // 60002006, and 60002017 after 60002007; 60002014 and 60002015 are never put, so get returns
    // null for them.
    cache.put(new Integer(60002000), BilingualStrings.signatureDetailsLabels);
    cache.put(new Integer(60002001), BilingualStrings.timeStampVerificationLabels);
    cache.put(new Integer(60002002), BilingualStrings.signatureChainVerificationLabels);
    cache.put(new Integer(60002003), BilingualStrings.attributeChainVerificationLabels);
    cache.put(new Integer(60002004), BilingualStrings.signatureCertificateDetailsLabels);
    cache.put(new Integer(60002005), BilingualStrings.onlineSignatureStatusLabels);
    cache.put(new Integer(60002016), BilingualStrings.onlineAttributeStatusLabels);
    cache.put(new Integer(60002020), BilingualStrings.onlineIssuerStatusLabels);
    cache.put(new Integer(60002006), BilingualStrings.verificationResultLabels);
    cache.put(new Integer(60002007), BilingualStrings.crlSignatureCheckLabels);
    cache.put(new Integer(60002017), BilingualStrings.crlAttributeCheckLabels);
    // 60002008 to 60002011 head, by name, the hash-tree check and its hash algorithm, cipher
    // algorithm and time stamp, four codes in a row.
    cache.put(new Integer(60002008), BilingualStrings.hashTreeCheckTitle);
    cache.put(new Integer(60002009), BilingualStrings.hashTreeCheckHashAlgorithm);
    cache.put(new Integer(60002010), BilingualStrings.hashTreeCheckCipherAlgorithm);
    cache.put(new Integer(60002011), BilingualStrings.hashTreeCheckTimestamp);
    cache.put(new Integer(60002012), BilingualStrings.resultForSigner);
    cache.put(new Integer(60002013), BilingualStrings.signatureDetailsForSigner);
    // Evidence-record validity is split by range: valid but not checked today on 60004005, invalid
    // on 60006028, and further down valid with hash on 60004007 and invalid hash on 60006038.
    cache.put(new Integer(60004005), BilingualStrings.evidenceRecordValidNotCheckedToday);
    cache.put(new Integer(60006028), BilingualStrings.evidenceRecordInvalid);
    cache.put(new Integer(60000070), BilingualStrings.hashValueInTree);
    // This class's details heading goes in here, between the hash-tree value label on 60000070 and
    // the archive time-stamp label on 60001013, its code 60000071 following 60000070.
    cache.put(new Integer(60000071), details);
    cache.put(new Integer(60001013), BilingualStrings.archiveTimestampCheckOf);
    // Hash comparison texts take 60006018 for a calculated hash that does not match, 60000053 for
    // one that does, and 60006019 for a supplied hash that does not match.
    cache.put(new Integer(60006018), BilingualStrings.calculatedHashMismatch);
    cache.put(new Integer(60000053), BilingualStrings.calculatedHashMatch);
    cache.put(new Integer(60006019), BilingualStrings.hashProvidedNotMatching);
    cache.put(new Integer(60001008), BilingualStrings.documentSizeInBytes);
    cache.put(new Integer(60001015), BilingualStrings.hashAlgorithm);
    // 60003000 and 60003001 are the only 60003xxx codes, by name the titles of a signature report
    // and of an evidence-record report.
    cache.put(new Integer(60003000), BilingualStrings.verificationReportSignature);
    cache.put(new Integer(60003001), BilingualStrings.verificationReportEvidenceRecord);
    cache.put(new Integer(60001009), BilingualStrings.verificationIssuedVersion);
    // Time-stamp checks against the signature and against the document each get a positive
    // 60004xxx and a negative 60006xxx code: 60004002 with 60006020, and 60004008 with 60006041.
    cache.put(new Integer(60004002), BilingualStrings.timeStampMatchesSignature);
    cache.put(new Integer(60006020), BilingualStrings.timeStampSignatureInvalid);
    cache.put(new Integer(60004008), BilingualStrings.timeStampMatchesDocument);
    cache.put(new Integer(60006041), BilingualStrings.timeStampDocumentInvalid);
    cache.put(new Integer(60000042), BilingualStrings.timeStampReferencesDocument);
    cache.put(new Integer(60004009), BilingualStrings.evidenceRecordHashTreeValid);
    // Archive time-stamp V3 results, by name: 60005010 when no document is present, 60006044 when
    // a signature was removed, 60004010 for valid and 60006045 for invalid.
    cache.put(new Integer(60005010), BilingualStrings.archiveTimestampV3NoDocument);
    cache.put(new Integer(60006044), BilingualStrings.archiveTimestampV3SignatureRemoved);
    cache.put(new Integer(60004010), BilingualStrings.archiveTimestampV3Valid);
    cache.put(new Integer(60006045), BilingualStrings.archiveTimestampV3Invalid);
    cache.put(new Integer(60002018), BilingualStrings.archiveTimestampV3Verification);
    cache.put(new Integer(60002019), BilingualStrings.contentTimestampVerification);
    // 60001020 to 60001024 and 60001028 hold, by name, the PDF signature name, contact, reason,
    // notarization, filter and location labels; 60001025 to 60001027 between them are put later
    // with the counter-signature, signer-location and commitment-type tables.
    cache.put(new Integer(60001020), BilingualStrings.pdfSignatureName);
    cache.put(new Integer(60001021), BilingualStrings.pdfSignatureContact);
    cache.put(new Integer(60001022), BilingualStrings.pdfSignatureReason);
    cache.put(new Integer(60001023), BilingualStrings.pdfSignatureNotarization);
    cache.put(new Integer(60001024), BilingualStrings.pdfSignatureFilter);
    cache.put(new Integer(60001028), BilingualStrings.pdfSignatureLocation);
    cache.put(new Integer(60001029), BilingualStrings.tiffSignaturePage);
    // 61000001 to 61000016 form a run with no gaps, each code filled from BilingualStrings; by
    // name the run holds issuer and OCSP diagnostics, certificate-kind labels and report-file
    // suffixes.
    cache.put(new Integer(61000001), BilingualStrings.issuerNotFoundMessage);
    cache.put(new Integer(61000002), BilingualStrings.issuedByMessage);
    cache.put(new Integer(61000003), BilingualStrings.selfIssuedMessage);
    cache.put(new Integer(61000004), BilingualStrings.userCertificateLabel);
    cache.put(new Integer(61000005), BilingualStrings.issuerCertificateLabel);
    cache.put(new Integer(61000006), BilingualStrings.attributeCertificateLabel);
    cache.put(new Integer(61000007), BilingualStrings.reportFileSuffixVerification);
    cache.put(new Integer(61000008), BilingualStrings.noCertificatePresent);
    cache.put(new Integer(61000009), BilingualStrings.ocspObjectNull);
    cache.put(new Integer(61000010), BilingualStrings.ocspNoIssuerInfo);
    cache.put(new Integer(61000011), BilingualStrings.ocspNoIssuerType);
    cache.put(new Integer(61000012), BilingualStrings.ocspUnknownType);
    cache.put(new Integer(61000013), BilingualStrings.certificateValidationVerifier);
    cache.put(new Integer(61000014), BilingualStrings.ocspResponderCertTrusted);
    cache.put(new Integer(61000015), BilingualStrings.reportFileSuffixReport);
    cache.put(new Integer(61000016), BilingualStrings.revocationCheckNotPossible);
    // After the 61000xxx run the method returns to 6000xxxx codes: 60004003 for a completed
    // certificate verification and the consecutive 60006022 to 60006025.
    cache.put(new Integer(60004003), BilingualStrings.certificateVerificationCompleted);
    cache.put(new Integer(60006022), BilingualStrings.certificateInvalid);
    cache.put(new Integer(60006023), BilingualStrings.verificationReportLabel);
    cache.put(new Integer(60006024), BilingualStrings.ocspWrongRequestNumber);
    cache.put(new Integer(60006025), BilingualStrings.certificateRevoked);
    // 60004007 and 60006038 complete the evidence-record pair noted earlier; 60006042 is, by name,
    // a wrong-parameter error for XML input.
    cache.put(new Integer(60004007), BilingualStrings.evidenceRecordValidWithHash);
    cache.put(new Integer(60006038), BilingualStrings.evidenceRecordInvalidHash);
    cache.put(new Integer(60006042), BilingualStrings.wrongParametersXml);
    // 60001019 and 60001025 to 60001027 fill the gaps left in the 60001xxx block, so after this
    // method every code from 60001000 to 60001029 except 60001011 is registered.
    cache.put(new Integer(60001019), BilingualStrings.signerClaimedAttributes);
    cache.put(new Integer(60001025), BilingualStrings.counterSignatureTime);
    cache.put(new Integer(60001026), BilingualStrings.signerLocation);
    cache.put(new Integer(60001027), BilingualStrings.commitmentType);
    // 61010001 to 61010021 form a second run with no gaps, all from BilingualStrings; going by
    // names they report hash- and key-algorithm validity for time stamps and evidence records.
    cache.put(new Integer(61010001), BilingualStrings.timeStampAlgorithmsValid);
    cache.put(new Integer(61010002), BilingualStrings.timeStampChainValidated);
    cache.put(new Integer(61010003), BilingualStrings.hashAlgorithmValidAtCheck);
    cache.put(new Integer(61010004), BilingualStrings.evidenceRecordHashAlgorithmExpiry);
    cache.put(new Integer(61010005), BilingualStrings.expiredHashAlgorithmNotValidated);
    cache.put(new Integer(61010006), BilingualStrings.keyAlgorithmValidAtCheck);
    cache.put(new Integer(61010007), BilingualStrings.firstTimeStampKeyAlgorithm);
    cache.put(new Integer(61010008), BilingualStrings.timeStampChainKeyAlgorithm);
    cache.put(new Integer(61010009), BilingualStrings.expiredKeyAlgorithmNotValidated);
    cache.put(new Integer(61010010), BilingualStrings.evidenceRecordTimeStampValidated);
    cache.put(new Integer(61010011), BilingualStrings.timeStampNotValidated);
    cache.put(new Integer(61010012), BilingualStrings.keyAlgorithmExpiredNoTimeStamp);
    cache.put(new Integer(61010013), BilingualStrings.hashAlgorithmExpiredNoTimeStamp);
    cache.put(new Integer(61010014), BilingualStrings.evidenceRecordCheckResult);
    cache.put(new Integer(61010015), BilingualStrings.firstTimeHashAlgorithmInvalid);
    cache.put(new Integer(61010016), BilingualStrings.firstTimeStampHashAlgorithmInvalid);
    cache.put(new Integer(61010017), BilingualStrings.rootHashReferencedFurther);
    cache.put(new Integer(61010018), BilingualStrings.evidenceRecordKeyAlgorithmChain);
    cache.put(new Integer(61010019), BilingualStrings.evidenceRecordSignatureHashAlgorithm);
    cache.put(new Integer(61010020), BilingualStrings.signatureHashAlgorithmInvalid);
    cache.put(new Integer(61010021), BilingualStrings.timeStampReferencedByAnother);
    // 61010100 to 61010105 start a new hundred inside the 61010xxx range, so no code here
    // coincides with the 61010001 to 61010021 run above.
    cache.put(new Integer(61010100), BilingualStrings.missingIn);
    cache.put(new Integer(61010101), BilingualStrings.inSeparator);
    cache.put(new Integer(61010102), BilingualStrings.hasNoContent);
    cache.put(new Integer(61010103), BilingualStrings.missingInSignerCertificate);
    cache.put(new Integer(61010104), BilingualStrings.differsFromSignerCertificate);
    cache.put(new Integer(61010105), BilingualStrings.faultyAttributeValue);
    // From here on, the tables come from Messages rather than from this class, and they use codes
    // starting with 1. A table registered under a code that another line reuses would replace the
    // earlier one.
    cache.put(new Integer(10000002), Messages.unknownDocumentType);
    // The Messages tables are stored by reference the same way, so get with 10000002 returns the
    // Messages.unknownDocumentType array itself. Codes such as 10000001, 10000004 to 10000006 and
    // 10000008 are not put, so get returns null for them.
    cache.put(new Integer(10000003), Messages.documentCannotBePrinted);
    cache.put(new Integer(10000007), Messages.timestampQuery);
    cache.put(new Integer(10000009), Messages.searchAndInitializeReader);
    cache.put(new Integer(10000010), Messages.includeAttributeCertificates);
    cache.put(new Integer(10000013), Messages.loadFileToSign);
    cache.put(new Integer(10000014), Messages.signatureEncryptionConfirmation);
    cache.put(new Integer(10000015), Messages.validatePdfAConformity);
    cache.put(new Integer(10000016), Messages.pdfSignatureAnnotation);
    // 10010xxx and 10020xxx codes hold, by name, prompts and labels of the signing dialogs; the
    // 10020xxx block jumps to 10020101 for password, key and ID prompts.
    cache.put(new Integer(10010002), Messages.displayDetails);
    cache.put(new Integer(10010003), Messages.attributeCertificatesInfo);
    cache.put(new Integer(10010005), Messages.attributeCertificatesListInfo);
    cache.put(new Integer(10010007), Messages.numberHeader);
    cache.put(new Integer(10010008), Messages.pdfSignatureStreamError);
    cache.put(new Integer(10010009), Messages.checkAndConfirmRemote);
    cache.put(new Integer(10020000), Messages.keepCardInReader);
    cache.put(new Integer(10020001), Messages.insertCardPrompt);
    cache.put(new Integer(10020002), Messages.chooseOptionsPrompt);
    cache.put(new Integer(10020003), Messages.pseudonym);
    cache.put(new Integer(10020004), Messages.readSoftwareKeyPrompt);
    cache.put(new Integer(10020005), Messages.orUseGivenKey);
    cache.put(new Integer(10020007), Messages.limitationOfLiability);
    cache.put(new Integer(10020008), Messages.possible);
    cache.put(new Integer(10020014), Messages.includeFileAttributeCertificatesQuestion);
    cache.put(new Integer(10020015), Messages.signatureCertificateLimitation);
    cache.put(new Integer(10020017), Messages.certificateFor);
    cache.put(new Integer(10020101), Messages.saveEncryptionCertificateQuestion);
    cache.put(new Integer(10020103), Messages.enterPasswordPrompt);
    cache.put(new Integer(10020104), Messages.signatureCertificateNotQualified);
    cache.put(new Integer(10020105), Messages.wrongPassword);
    cache.put(new Integer(10020106), Messages.noPrivateKeyFound);
    cache.put(new Integer(10020107), Messages.noCertificateChainFound);
    cache.put(new Integer(10020108), Messages.signatureCertificateMismatch);
    cache.put(new Integer(10020109), Messages.enterSecSignIdPrompt);
    // 10030xxx and 10040xxx cover, by name, confirming a signed document and the ways to display
    // it before signing; 10040016 to 10040020 are the PIN entry instructions.
    cache.put(new Integer(10030001), Messages.confirmSignedDocumentOrDiscard);
    cache.put(new Integer(10030002), Messages.saveDocumentAndSignature);
    cache.put(new Integer(10030008), Messages.confirmOrDiscardSignedDocument);
    cache.put(new Integer(10030010), Messages.digitalSignature);
    cache.put(new Integer(10030011), Messages.rtfFormFieldsNotSupported);
    cache.put(new Integer(10040003), Messages.text);
    cache.put(new Integer(10040006), Messages.readDocumentCarefullyBeforeSigning);
    cache.put(new Integer(10040007), Messages.signZipContainer);
    cache.put(new Integer(10040009), Messages.htmlMonochrome);
    cache.put(new Integer(10040011), Messages.fitToPageWidth);
    cache.put(new Integer(10040013), Messages.forDigitalSignature);
    cache.put(new Integer(10040014), Messages.ofTheDocument);
    cache.put(new Integer(10040015), Messages.ofAllDocuments);
    cache.put(new Integer(10040016), Messages.pressSignEnterPin);
    cache.put(new Integer(10040018), Messages.enterPinHereAndSign);
    cache.put(new Integer(10040020), Messages.pinOfSignatureKey);
    cache.put(new Integer(10040021), Messages.displayAsText);
    cache.put(new Integer(10040022), Messages.displayHtmlWithColors);
    cache.put(new Integer(10040023), Messages.displayHtmlWithoutColors);
    cache.put(new Integer(10040024), Messages.cardReaderSecurityNote);
    cache.put(new Integer(10040025), Messages.canSignOnlyNDocuments);
    cache.put(new Integer(10040026), Messages.xmlPresentation);
    cache.put(new Integer(10040027), Messages.xmlListPresentation);
    cache.put(new Integer(10040028), Messages.multipleReadersSecurePin);
    cache.put(new Integer(10040029), Messages.noCardReadersAvailable);
    // 10050xxx to 10070xxx hold, by name, the instructions and status texts of a time-stamp query,
    // from signing and sending the request on 10050001 and 10050002 to the finished query on
    // 10070012.
    cache.put(new Integer(10050001), Messages.pleaseSignTimestampQuery);
    cache.put(new Integer(10050002), Messages.signAndSendTimestampQuery);
    cache.put(new Integer(10050010), Messages.ofQuote);
    cache.put(new Integer(10050011), Messages.onSignedDataQuote);
    cache.put(new Integer(10050014), Messages.sendTimestampQueryInstructions);
    cache.put(new Integer(10050015), Messages.signatureKeyName);
    cache.put(new Integer(10050017), Messages.timestampSignInstructions);
    cache.put(new Integer(10060007), Messages.timestampQueryResult);
    cache.put(new Integer(10070001), Messages.timestampOnlineQueryRunning);
    cache.put(new Integer(10070012), Messages.timestampQueryConcluded);
    cache.put(new Integer(10070015), Messages.timestampLabel);
    // 10090008 and 10090009 are, by name, the time-stamp certificate check and the PDF/A
    // compliance check.
    cache.put(new Integer(10090008), Messages.timestampCertificateVerification);
    cache.put(new Integer(10090009), Messages.checkPdfACompliance);
    // 10100000 to 10100097 form a run with no gaps of signature-level names. From 10100044 on they
    // come in threes, qualified, advanced and simple, for one country at a time, so 10100044 + 3k
    // is a qualified table: k = 17 gives 10100095, romanianQualifiedSignature, with its advanced
    // and simple tables on 10100096 and 10100097.
    cache.put(new Integer(10100000), Messages.qualifiedSignatureAccredited);
    cache.put(new Integer(10100001), Messages.qualifiedSignature);
    cache.put(new Integer(10100002), Messages.advancedSignature);
    cache.put(new Integer(10100003), Messages.austrianQualifiedSignature);
    cache.put(new Integer(10100004), Messages.austrianAdvancedSignature);
    cache.put(new Integer(10100005), Messages.standardSignature);
    cache.put(new Integer(10100006), Messages.swissQualifiedSignature);
    cache.put(new Integer(10100007), Messages.italianQualifiedSignature);
    cache.put(new Integer(10100008), Messages.testSignature);
    cache.put(new Integer(10100009), Messages.dutchQualifiedSignature);
    cache.put(new Integer(10100010), Messages.swedishQualifiedSignature);
    cache.put(new Integer(10100011), Messages.spanishQualifiedSignature);
    cache.put(new Integer(10100012), Messages.frenchQualifiedSignature);
    cache.put(new Integer(10100013), Messages.irishQualifiedSignature);
    cache.put(new Integer(10100014), Messages.britishQualifiedSignature);
    cache.put(new Integer(10100015), Messages.danishQualifiedSignature);
    cache.put(new Integer(10100016), Messages.polishQualifiedSignature);
    cache.put(new Integer(10100017), Messages.belgianQualifiedSignature);
    cache.put(new Integer(10100018), Messages.czechQualifiedSignature);
    cache.put(new Integer(10100019), Messages.slovakQualifiedSignature);
    cache.put(new Integer(10100020), Messages.hungarianQualifiedSignature);
    cache.put(new Integer(10100021), Messages.slovenianQualifiedSignature);
    cache.put(new Integer(10100022), Messages.greekQualifiedSignature);
    cache.put(new Integer(10100023), Messages.portugueseQualifiedSignature);
    cache.put(new Integer(10100024), Messages.norwegianQualifiedSignature);
    cache.put(new Integer(10100025), Messages.finnishQualifiedSignature);
    // Advanced tables for earlier countries occupy 10100026 to 10100043, but not in the order of
    // the qualified ones, so no fixed offset maps a qualified code to its advanced code here:
    // 10100007 Italian qualified pairs with 10100026, 10100012 French qualified with 10100027.
    cache.put(new Integer(10100026), Messages.italianAdvancedSignature);
    cache.put(new Integer(10100027), Messages.frenchAdvancedSignature);
    cache.put(new Integer(10100028), Messages.dutchAdvancedSignature);
    cache.put(new Integer(10100029), Messages.swedishAdvancedSignature);
    cache.put(new Integer(10100030), Messages.spanishAdvancedSignature);
    cache.put(new Integer(10100031), Messages.irishAdvancedSignature);
    cache.put(new Integer(10100032), Messages.britishAdvancedSignature);
    cache.put(new Integer(10100033), Messages.danishAdvancedSignature);
    cache.put(new Integer(10100034), Messages.polishAdvancedSignature);
    cache.put(new Integer(10100035), Messages.belgianAdvancedSignature);
    cache.put(new Integer(10100036), Messages.czechAdvancedSignature);
    cache.put(new Integer(10100037), Messages.slovakAdvancedSignature);
    cache.put(new Integer(10100038), Messages.hungarianAdvancedSignature);
    cache.put(new Integer(10100039), Messages.slovenianAdvancedSignature);
    cache.put(new Integer(10100040), Messages.greekAdvancedSignature);
    cache.put(new Integer(10100041), Messages.portugueseAdvancedSignature);
    cache.put(new Integer(10100042), Messages.norwegianAdvancedSignature);
    cache.put(new Integer(10100043), Messages.finnishAdvancedSignature);
    cache.put(new Integer(10100044), Messages.usaQualifiedSignature);
    cache.put(new Integer(10100045), Messages.usaAdvancedSignature);
    cache.put(new Integer(10100046), Messages.usaSimpleSignature);
    cache.put(new Integer(10100047), Messages.israeliQualifiedSignature);
    cache.put(new Integer(10100048), Messages.israeliAdvancedSignature);
    cache.put(new Integer(10100049), Messages.israeliSimpleSignature);
    cache.put(new Integer(10100050), Messages.southAfricanQualifiedSignature);
    cache.put(new Integer(10100051), Messages.southAfricanAdvancedSignature);
    cache.put(new Integer(10100052), Messages.southAfricanSimpleSignature);
    cache.put(new Integer(10100053), Messages.mexicanQualifiedSignature);
    cache.put(new Integer(10100054), Messages.mexicanAdvancedSignature);
    cache.put(new Integer(10100055), Messages.mexicanSimpleSignature);
    cache.put(new Integer(10100056), Messages.canadianQualifiedSignature);
    cache.put(new Integer(10100057), Messages.canadianAdvancedSignature);
    cache.put(new Integer(10100058), Messages.canadianSimpleSignature);
    cache.put(new Integer(10100059), Messages.brazilianQualifiedSignature);
    cache.put(new Integer(10100060), Messages.brazilianAdvancedSignature);
    cache.put(new Integer(10100061), Messages.brazilianSimpleSignature);
    cache.put(new Integer(10100062), Messages.chileanQualifiedSignature);
    cache.put(new Integer(10100063), Messages.chileanAdvancedSignature);
    cache.put(new Integer(10100064), Messages.chileanSimpleSignature);
    cache.put(new Integer(10100065), Messages.argentinianQualifiedSignature);
    cache.put(new Integer(10100066), Messages.argentinianAdvancedSignature);
    cache.put(new Integer(10100067), Messages.argentinianSimpleSignature);
    cache.put(new Integer(10100068), Messages.turkishQualifiedSignature);
    cache.put(new Integer(10100069), Messages.turkishAdvancedSignature);
    cache.put(new Integer(10100070), Messages.turkishSimpleSignature);
    cache.put(new Integer(10100071), Messages.bulgarianQualifiedSignature);
    cache.put(new Integer(10100072), Messages.bulgarianAdvancedSignature);
    cache.put(new Integer(10100073), Messages.bulgarianSimpleSignature);
    cache.put(new Integer(10100074), Messages.estonianQualifiedSignature);
    cache.put(new Integer(10100075), Messages.estonianAdvancedSignature);
    cache.put(new Integer(10100076), Messages.estonianSimpleSignature);
    cache.put(new Integer(10100077), Messages.croatianQualifiedSignature);
    cache.put(new Integer(10100078), Messages.croatianAdvancedSignature);
    cache.put(new Integer(10100079), Messages.croatianSimpleSignature);
    cache.put(new Integer(10100080), Messages.icelandicQualifiedSignature);
    cache.put(new Integer(10100081), Messages.icelandicAdvancedSignature);
    cache.put(new Integer(10100082), Messages.icelandicSimpleSignature);
    cache.put(new Integer(10100083), Messages.liechtensteinQualifiedSignature);
    cache.put(new Integer(10100084), Messages.liechtensteinAdvancedSignature);
    cache.put(new Integer(10100085), Messages.liechtensteinSimpleSignature);
    cache.put(new Integer(10100086), Messages.lithuanianQualifiedSignature);
    cache.put(new Integer(10100087), Messages.lithuanianAdvancedSignature);
    cache.put(new Integer(10100088), Messages.lithuanianSimpleSignature);
    cache.put(new Integer(10100089), Messages.latvianQualifiedSignature);
    cache.put(new Integer(10100090), Messages.latvianAdvancedSignature);
    cache.put(new Integer(10100091), Messages.latvianSimpleSignature);
    cache.put(new Integer(10100092), Messages.luxembourgQualifiedSignature);
    cache.put(new Integer(10100093), Messages.luxembourgAdvancedSignature);
    cache.put(new Integer(10100094), Messages.luxembourgSimpleSignature);
    cache.put(new Integer(10100095), Messages.romanianQualifiedSignature);
    cache.put(new Integer(10100096), Messages.romanianAdvancedSignature);
    cache.put(new Integer(10100097), Messages.romanianSimpleSignature);
    // 10110000 to 10110002 and 10110100 and 10110101 separate encryption-certificate reading from
    // the choice between qualified and advanced signing by a jump of a hundred.
    cache.put(new Integer(10110000), Messages.readEncryptionCertificate);
    cache.put(new Integer(10110001), Messages.readEncryptionCertificateInfo);
    cache.put(new Integer(10110002), Messages.readDocumentForEncryption);
    cache.put(new Integer(10110100), Messages.signWithQualifiedCertificate);
    cache.put(new Integer(10110101), Messages.signWithAdvancedCertificate);
    // The 10120xxx block holds, by name, options for a visible signature annotation: place,
    // reason, page and position. It is not put in order and has holes: 10120023 is put before
    // 10120021, and 10120001, 10120022 and 10120028 are never put, so get returns null for them.
    cache.put(new Integer(10120000), Messages.visibleSignatureAnnotation);
    cache.put(new Integer(10120002), Messages.place);
    cache.put(new Integer(10120003), Messages.reasonForSigning);
    cache.put(new Integer(10120004), Messages.positionInDocument);
    cache.put(new Integer(10120005), Messages.firstPage);
    cache.put(new Integer(10120006), Messages.lastPage);
    cache.put(new Integer(10120007), Messages.topOfPage);
    cache.put(new Integer(10120008), Messages.bottomOfPage);
    cache.put(new Integer(10120009), Messages.left);
    cache.put(new Integer(10120010), Messages.center);
    cache.put(new Integer(10120011), Messages.right);
    cache.put(new Integer(10120012), Messages.none);
    cache.put(new Integer(10120013), Messages.externalLinkAnnotation);
    cache.put(new Integer(10120014), Messages.readImageFromFile);
    cache.put(new Integer(10120015), Messages.linkAnnotationIconRequired);
    cache.put(new Integer(10120016), Messages.linkAnnotationUrlRequired);
    cache.put(new Integer(10120017), Messages.transparentBackground);
    cache.put(new Integer(10120018), Messages.annotationOnPage);
    cache.put(new Integer(10120019), Messages.annotationOverlapWarning);
    cache.put(new Integer(10120020), Messages.annotationPositionQuestion);
    cache.put(new Integer(10120023), Messages.showDateAndTime);
    cache.put(new Integer(10120021), Messages.firstDocument);
    cache.put(new Integer(10120024), Messages.lastDocument);
    cache.put(new Integer(10120025), Messages.annotationLeftBorder);
    cache.put(new Integer(10120026), Messages.annotationTopBorder);
    cache.put(new Integer(10120027), Messages.standardChoices);
    cache.put(new Integer(10120029), Messages.notarizationNote);
    cache.put(new Integer(10120030), Messages.notarizationSpeechBubble);
    cache.put(new Integer(10120031), Messages.printTextOntoImage);
    cache.put(new Integer(10120032), Messages.standard);
    cache.put(new Integer(10120033), Messages.newPage);
    cache.put(new Integer(10120034), Messages.last);
    cache.put(new Integer(10120035), Messages.scaleImage);
    cache.put(new Integer(10120036), Messages.acrobatNewPageWarning);
    cache.put(new Integer(10120037), Messages.documentSigned);
    cache.put(new Integer(10120038), Messages.byLabel);
    cache.put(new Integer(10120039), Messages.onLabel);
    cache.put(new Integer(10120040), Messages.byOnLocationLabel);
    cache.put(new Integer(10120041), Messages.percentage);
    cache.put(new Integer(10120042), Messages.chooseInViewer);
    // 10140001 and 10150001 to 10150003 are single labels, by name license information, a title
    // suffix and back and next buttons.
    cache.put(new Integer(10140001), Messages.licenseInformation);
    cache.put(new Integer(10150001), Messages.titleSuffix);
    cache.put(new Integer(10150002), Messages.backButton);
    cache.put(new Integer(10150003), Messages.nextButton);
    // 10160xxx to 10180xxx hold, by name, certificate details, expected and calculated hash
    // values, and the program-code integrity check with positive results on 10170011 and 10170012
    // and negative ones on 10170013 and 10170014.
    cache.put(new Integer(10160007), Messages.certificateDetailsTitle);
    cache.put(new Integer(10160015), Messages.signatureCertificate);
    cache.put(new Integer(10160019), Messages.expectedHashValue);
    cache.put(new Integer(10160020), Messages.calculatedHashValue);
    cache.put(new Integer(10170003), Messages.integrityCheckResult);
    cache.put(new Integer(10170004), Messages.integrityCheckSignedBy);
    cache.put(new Integer(10170006), Messages.certificateVerificationInfo);
    cache.put(new Integer(10170007), Messages.certHolder);
    cache.put(new Integer(10170011), Messages.integrityCheckOk);
    cache.put(new Integer(10170012), Messages.programCodeNotCorrupted);
    cache.put(new Integer(10170013), Messages.integrityCheckError);
    cache.put(new Integer(10170014), Messages.programCodeSignatureNotVerified);
    cache.put(new Integer(10170018), Messages.signaturePkcs7Label);
    cache.put(new Integer(10180002), Messages.integrityCheck);
    // 10200xxx codes cover, by name, loading the inputs for verification: signature files, signed
    // documents, time stamps, OCSP answers, evidence records and referenced files.
    cache.put(new Integer(10200001), Messages.selectFileNotDirectory);
    cache.put(new Integer(10200002), Messages.readSignatureFromFile);
    cache.put(new Integer(10200003), Messages.displaySignatureData);
    cache.put(new Integer(10200006), Messages.loadSignatureFilePrompt);
    cache.put(new Integer(10200007), Messages.pressNextToVerify);
    cache.put(new Integer(10200008), Messages.loadSignedDocumentPrompt);
    cache.put(new Integer(10200009), Messages.loadDocumentForSignature);
    cache.put(new Integer(10200010), Messages.secSignerIntegrityCheckLabel);
    cache.put(new Integer(10200013), Messages.displayTimestamp);
    cache.put(new Integer(10200014), Messages.loadTimestampPrompt);
    cache.put(new Integer(10200016), Messages.notExecuted);
    cache.put(new Integer(10200022), Messages.timestampDateLabel);
    cache.put(new Integer(10200024), Messages.timestampReadError);
    cache.put(new Integer(10200026), Messages.loadOcspPrompt);
    cache.put(new Integer(10200027), Messages.showCertificateStatus);
    cache.put(new Integer(10200028), Messages.certificateStatusReadError);
    cache.put(new Integer(10200029), Messages.loadEvidenceRecord);
    cache.put(new Integer(10200030), Messages.loadEvidenceRecordsPrompt);
    cache.put(new Integer(10200031), Messages.ocspCheck);
    cache.put(new Integer(10200032), Messages.more);
    cache.put(new Integer(10200033), Messages.notValidSignatureFormat);
    cache.put(new Integer(10200034), Messages.loadReferencedFilePrompt);
    cache.put(new Integer(10200035), Messages.loadReferencedFile);
    cache.put(new Integer(10210003), Messages.certificateCheckResult);
    cache.put(new Integer(10210009), Messages.statusUnknown);
    cache.put(new Integer(10220012), Messages.unknownCertificateStatus);
    cache.put(new Integer(10230001), Messages.selectCertificateForCheck);
    cache.put(new Integer(10230002), Messages.certificateForQuote);
    cache.put(new Integer(10230003), Messages.numberParenthesis);
    cache.put(new Integer(10230004), Messages.attributeCertificateNr);
    // 10240010 to 10240013 name four PDF/A levels a document fails to meet, and 10250034 to
    // 10250037 below list the same four levels, 1b, 1a, 2b and 2a, in the same order for documents
    // that meet them.
    cache.put(new Integer(10240005), Messages.html);
    cache.put(new Integer(10240006), Messages.displaySignedDocument);
    cache.put(new Integer(10240008), Messages.xml);
    cache.put(new Integer(10240009), Messages.xmlList);
    cache.put(new Integer(10240010), Messages.notPdfA1b);
    cache.put(new Integer(10240011), Messages.notPdfA1a);
    cache.put(new Integer(10240012), Messages.notPdfA2b);
    cache.put(new Integer(10240013), Messages.notPdfA2a);
    // 10250xxx codes make up, by name, the verification result view; among others 10250004 to
    // 10250008, 10250038, 10250039, 10250042 and 10250045 are not put, so get returns null for
    // them.
    cache.put(new Integer(10250001), Messages.verificationResult);
    cache.put(new Integer(10250002), Messages.displayDocument);
    cache.put(new Integer(10250003), Messages.displaySignature);
    cache.put(new Integer(10250009), Messages.signatureFrom);
    cache.put(new Integer(10250010), Messages.trustcenterTimestamp);
    cache.put(new Integer(10250012), Messages.certificateStatus);
    cache.put(new Integer(10250014), Messages.technicalDetailsFormat);
    cache.put(new Integer(10250015), Messages.signatureValid);
    cache.put(new Integer(10250016), Messages.signatureNotValid);
    cache.put(new Integer(10250017), Messages.errorWhileChecking);
    cache.put(new Integer(10250018), Messages.verificationNotExecuted);
    cache.put(new Integer(10250019), Messages.signerIdentity);
    cache.put(new Integer(10250020), Messages.signatureCannotBeValidated);
    cache.put(new Integer(10250021), Messages.signatureTime);
    cache.put(new Integer(10250022), Messages.onlineCheckInfo);
    cache.put(new Integer(10250023), Messages.validSignatureInvalidCertificate);
    cache.put(new Integer(10250024), Messages.onlineRevocationNotDone);
    cache.put(new Integer(10250025), Messages.verificationInProgress);
    cache.put(new Integer(10250026), Messages.signerCertificateMissing);
    cache.put(new Integer(10250027), Messages.printDocument);
    cache.put(new Integer(10250028), Messages.certificateValid);
    cache.put(new Integer(10250029), Messages.certificateNotValid);
    cache.put(new Integer(10250030), Messages.certificateHolder);
    cache.put(new Integer(10250031), Messages.signatureVerification);
    cache.put(new Integer(10250032), Messages.certificateVerification);
    cache.put(new Integer(10250033), Messages.verificationNotExecutedLabel);
    cache.put(new Integer(10250034), Messages.pdfA1bCompliant);
    cache.put(new Integer(10250035), Messages.pdfA1aCompliant);
    cache.put(new Integer(10250036), Messages.pdfA2bCompliant);
    cache.put(new Integer(10250037), Messages.pdfA2aCompliant);
    cache.put(new Integer(10250040), Messages.signerCertificateRevoked);
    cache.put(new Integer(10250041), Messages.cannotBeValidated);
    cache.put(new Integer(10250043), Messages.evidenceRecord);
    cache.put(new Integer(10250044), Messages.evidenceRecordValidForHash);
    cache.put(new Integer(10250046), Messages.evidenceRecordNotValid);
    cache.put(new Integer(10250047), Messages.evidenceRecordValidation);
    // Time-stamp validity appears under two sets of codes: 10250048 and 10250049 here and 10280027
    // further down; each is a separate array found only by its own code.
    cache.put(new Integer(10250048), Messages.timestampValid);
    cache.put(new Integer(10250049), Messages.timestampNotValid);
    // 10260000 to 10260008 are consecutive and cover, by name, loading and checking a certificate
    // stack, from the update question through download and write errors to an inconsistent or
    // unvalidated stack.
    cache.put(new Integer(10260000), Messages.loadCertificateStack);
    cache.put(new Integer(10260001), Messages.certificateStackUpdateQuestion);
    cache.put(new Integer(10260002), Messages.certificateStackUpToDate);
    cache.put(new Integer(10260003), Messages.certificateStackReadError);
    cache.put(new Integer(10260004), Messages.certificateStackDownloaded);
    cache.put(new Integer(10260005), Messages.certificateStackWriteError);
    cache.put(new Integer(10260006), Messages.certificateStackInfoError);
    cache.put(new Integer(10260007), Messages.certificateStackInconsistent);
    cache.put(new Integer(10260008), Messages.certificateStackNotValidated);
    cache.put(new Integer(10270002), Messages.erroneousSignatureVerification);
    cache.put(new Integer(10270005), Messages.signedContentMatches);
    cache.put(new Integer(10270006), Messages.notWord);
    cache.put(new Integer(10270007), Messages.matchSpecifiedSignatureData);
    cache.put(new Integer(10270010), Messages.readSignatureData);
    cache.put(new Integer(10270013), Messages.displaySignedDocumentTitle);
    cache.put(new Integer(10270014), Messages.selectCertificateToCheck);
    // 10280xxx codes mix texts from 10280010 to 10280035 with card-reader setup texts from
    // 10280100 upward; 10280111 is put between 10280102 and 10280103, which has no effect on
    // lookups.
    cache.put(new Integer(10280010), Messages.certIsNull);
    cache.put(new Integer(10280020), Messages.timestampRequired);
    cache.put(new Integer(10280023), Messages.fontSize);
    cache.put(new Integer(10280024), Messages.fileName);
    cache.put(new Integer(10280025), Messages.documentSize);
    cache.put(new Integer(10280026), Messages.useShowOption);
    cache.put(new Integer(10280027), Messages.timestampInvalid);
    cache.put(new Integer(10280028), Messages.encryptionRequired);
    cache.put(new Integer(10280029), Messages.documentIsStream);
    cache.put(new Integer(10280030), Messages.signatureProcessCanceled);
    cache.put(new Integer(10280031), Messages.signatureReferencesCurrentVersion);
    cache.put(new Integer(10280032), Messages.versionAddedAfterSignature);
    cache.put(new Integer(10280033), Messages.cryptoServiceProviderNotQualified);
    cache.put(new Integer(10280034), Messages.timestampNotSupportedBySignatureType);
    cache.put(new Integer(10280035), Messages.versionAddedAfterSignatureShort);
    cache.put(new Integer(10280100), Messages.downloadingDriver);
    cache.put(new Integer(10280101), Messages.interfaceLabel);
    cache.put(new Integer(10280102), Messages.cardReader);
    cache.put(new Integer(10280111), Messages.cardReaders);
    cache.put(new Integer(10280103), Messages.smartCard);
    cache.put(new Integer(10280104), Messages.readingCertificate);
    cache.put(new Integer(10280105), Messages.previousConfiguration);
    cache.put(new Integer(10280106), Messages.generatingRandomNumbers);
    cache.put(new Integer(10280107), Messages.enterSmartCard);
    cache.put(new Integer(10280108), Messages.initialization);
    cache.put(new Integer(10280109), Messages.occupied);
    cache.put(new Integer(10280110), Messages.notFound);
    cache.put(new Integer(10280112), Messages.canEnterInstruction);
    // 10290xxx and 10300xxx are, by name, file-chooser titles and the already-signed,
    // verification-status and unsigned markers of a document.
    cache.put(new Integer(10290001), Messages.selectFile);
    cache.put(new Integer(10290002), Messages.saveFileAs);
    cache.put(new Integer(10300001), Messages.documentAlreadySigned);
    cache.put(new Integer(10300002), Messages.verificationStatus);
    cache.put(new Integer(10300003), Messages.documentUnsigned);
    // 10310001 to 10310015 are consecutive and cover, by name, the steps of decrypting data with a
    // card or a software key and the errors along the way.
    cache.put(new Integer(10310001), Messages.decryptionCardsPrompt);
    cache.put(new Integer(10310002), Messages.cardIssuerSerial);
    cache.put(new Integer(10310003), Messages.decryptDataPrompt);
    cache.put(new Integer(10310004), Messages.decryptionPinInput);
    cache.put(new Integer(10310005), Messages.dataSize);
    cache.put(new Integer(10310006), Messages.decryptionLoop);
    cache.put(new Integer(10310007), Messages.encryptedDataReadError);
    cache.put(new Integer(10310008), Messages.usingSignatureCard);
    cache.put(new Integer(10310009), Messages.usingSoftKey);
    cache.put(new Integer(10310010), Messages.decryptionNotPossible);
    cache.put(new Integer(10310011), Messages.insertCardForNextDecryption);
    cache.put(new Integer(10310012), Messages.encryptedDataDecryptError);
    cache.put(new Integer(10310013), Messages.dataNotYetDecrypted);
    cache.put(new Integer(10310014), Messages.decryptionKeysPrompt);
    cache.put(new Integer(10310015), Messages.decryptionPinPrompt);
    cache.put(new Integer(10320001), Messages.readFileLabel);
    cache.put(new Integer(10320002), Messages.loadDocumentPrompt);
    cache.put(new Integer(10320003), Messages.pressNextToSign);
    // Singular and plural share neighbouring codes: fileSingular on 10320004 and filesPlural on
    // 10320005, a pattern repeated below for seconds, hours and minutes.
    cache.put(new Integer(10320004), Messages.fileSingular);
    cache.put(new Integer(10320005), Messages.filesPlural);
    cache.put(new Integer(10330001), Messages.signatureEncryptedInfo);
    cache.put(new Integer(10330002), Messages.selectCertificateForDetails);
    cache.put(new Integer(10330003), Messages.encryptionError);
    cache.put(new Integer(10330004), Messages.loadCertificateForDecryption);
    cache.put(new Integer(10330006), Messages.loadCertificateFromFile);
    cache.put(new Integer(10340000), Messages.signatureProgress);
    cache.put(new Integer(10340001), Messages.pinVerificationStatus);
    cache.put(new Integer(10340002), Messages.massSignature);
    cache.put(new Integer(10340003), Messages.documentsToSign);
    cache.put(new Integer(10340004), Messages.documentsSignedSoFar);
    cache.put(new Integer(10340005), Messages.averageTimePerSignature);
    cache.put(new Integer(10340006), Messages.enterPinPrompt);
    cache.put(new Integer(10340007), Messages.estimatedRemainingTime);
    // The time units sit in singular-plural pairs with the singular on the even code: second
    // 10340008, seconds 10340009, hour 10340010, hours 10340011, minute 10340012, minutes
    // 10340013; in each pair, and in the file pair above, the plural code is the singular code
    // plus one.
    cache.put(new Integer(10340008), Messages.second);
    cache.put(new Integer(10340009), Messages.seconds);
    cache.put(new Integer(10340010), Messages.hour);
    cache.put(new Integer(10340011), Messages.hours);
    cache.put(new Integer(10340012), Messages.minute);
    cache.put(new Integer(10340013), Messages.minutes);
    cache.put(new Integer(10340014), Messages.timeSoFar);
    cache.put(new Integer(10350001), Messages.saveDocument);
    cache.put(new Integer(10350002), Messages.saveSignature);
    cache.put(new Integer(10360001), Messages.hashTreeValidation);
    // 10370000 to 10370011 are consecutive and hold, by name, the texts for reading a health
    // insurance card and its fields, such as insurance name and number.
    cache.put(new Integer(10370000), Messages.readingHealthCard);
    cache.put(new Integer(10370001), Messages.noCardFound);
    cache.put(new Integer(10370002), Messages.onlyOneCardAtTime);
    cache.put(new Integer(10370003), Messages.notHealthCard);
    cache.put(new Integer(10370004), Messages.theHealthCard);
    cache.put(new Integer(10370005), Messages.extendedStatus);
    cache.put(new Integer(10370006), Messages.nameExtension);
    cache.put(new Integer(10370007), Messages.title);
    cache.put(new Integer(10370008), Messages.insuranceName);
    cache.put(new Integer(10370009), Messages.insuranceNo);
    cache.put(new Integer(10370010), Messages.insurantNo);
    cache.put(new Integer(10370011), Messages.residencePrincipleFlag);
    // 10400xxx codes belong, by name, to signing several documents; 10400015 and 10400016 are the
    // single- and multi-document versions of the notice to view everything before signing.
    cache.put(new Integer(10400000), Messages.signAllDocumentsPrompt);
    cache.put(new Integer(10400002), Messages.signatureLabel2);
    cache.put(new Integer(10400003), Messages.document);
    cache.put(new Integer(10400004), Messages.ofWord);
    cache.put(new Integer(10400006), Messages.confirmOrDiscardSignedDocuments);
    cache.put(new Integer(10400008), Messages.page);
    cache.put(new Integer(10400009), Messages.viewLabel);
    cache.put(new Integer(10400015), Messages.mustViewEntireDocument);
    cache.put(new Integer(10400016), Messages.mustViewAllDocuments);
    // 10600xxx codes cover, by name, the main task screen: signature formats on 10600016 to
    // 10600019, start and drop-target texts, and three out-of-memory texts on 10600026 to
    // 10600028.
    cache.put(new Integer(10600000), Messages.task);
    cache.put(new Integer(10600002), Messages.signatureFormat);
    cache.put(new Integer(10600009), Messages.signatureFailed);
    cache.put(new Integer(10600010), Messages.noFilesFound);
    cache.put(new Integer(10600011), Messages.noFilesInDirectory);
    cache.put(new Integer(10600012), Messages.furtherSignaturesQuestion);
    cache.put(new Integer(10600015), Messages.dropDocumentsHere);
    cache.put(new Integer(10600016), Messages.pkcs7);
    cache.put(new Integer(10600017), Messages.pkcs7Embedded);
    cache.put(new Integer(10600018), Messages.pdfSignature);
    cache.put(new Integer(10600019), Messages.pkcs7Encrypted);
    cache.put(new Integer(10600022), Messages.startSigning);
    cache.put(new Integer(10600023), Messages.orSignaturesToVerify);
    cache.put(new Integer(10600024), Messages.secSignerClosed);
    cache.put(new Integer(10600025), Messages.secSignerAlreadyOpen);
    cache.put(new Integer(10600026), Messages.outOfMemoryTitle);
    cache.put(new Integer(10600027), Messages.outOfMemoryStream);
    cache.put(new Integer(10600028), Messages.outOfMemoryDisplay);
    cache.put(new Integer(10600029), Messages.attachFiles);
    // 10500000 is put after all 10600xxx codes; as Hashtable keeps no order, this changes nothing
    // for lookups.
    cache.put(new Integer(10500000), Messages.useTextPresentation);
    // 12000xxx codes hold, by name, smart-card PIN results; 12000004, 12000007 and 12000013 are
    // not put, so get returns null for them.
    cache.put(new Integer(12000000), Messages.smartCardInitReader);
    cache.put(new Integer(12000001), Messages.wrongPin);
    cache.put(new Integer(12000002), Messages.youHave);
    cache.put(new Integer(12000003), Messages.triesLeft);
    cache.put(new Integer(12000005), Messages.pinOrSignatureError);
    cache.put(new Integer(12000006), Messages.pinBlocked);
    cache.put(new Integer(12000008), Messages.smartCardReadCert);
    cache.put(new Integer(12000009), Messages.cardNotSuitable);
    cache.put(new Integer(12000010), Messages.pinTriesUnknown);
    cache.put(new Integer(12000011), Messages.enterCorrectPin);
    cache.put(new Integer(12000012), Messages.activateCard);
    cache.put(new Integer(12000014), Messages.onlyNSignaturesWithPin);
    // 13000xxx codes report, by name, card-terminal and card-application failures; 13000005,
    // 13000043, 13000051, 13000058 to 13000061 and 13000079 to 13000081 are not put.
    cache.put(new Integer(13000000), Messages.canceledByUser);
    cache.put(new Integer(13000001), Messages.modifyVerificationCanceled);
    cache.put(new Integer(13000002), Messages.cannotGetManufacturer);
    cache.put(new Integer(13000003), Messages.cannotGetFunctionalUnitList);
    cache.put(new Integer(13000004), Messages.cannotGetCardStatus);
    cache.put(new Integer(13000006), Messages.cannotSwitchT1);
    cache.put(new Integer(13000007), Messages.cannotOutputText);
    cache.put(new Integer(13000008), Messages.cannotGetInput);
    cache.put(new Integer(13000009), Messages.userPressedCancel);
    cache.put(new Integer(13000010), Messages.cannotResetCt);
    cache.put(new Integer(13000011), Messages.cardRemovedFromReader);
    cache.put(new Integer(13000012), Messages.cannotVerifyPin);
    cache.put(new Integer(13000013), Messages.cannotSelectSigApplication);
    cache.put(new Integer(13000014), Messages.cannotSelectDecApplication);
    cache.put(new Integer(13000015), Messages.minimalPinLength);
    cache.put(new Integer(13000016), Messages.maximalPinLength);
    cache.put(new Integer(13000017), Messages.wrongPinTriesLeft);
    cache.put(new Integer(13000018), Messages.cannotChangePin);
    cache.put(new Integer(13000019), Messages.hashTooLong);
    cache.put(new Integer(13000020), Messages.mustNotExceedBytes);
    cache.put(new Integer(13000021), Messages.cannotWriteHash);
    cache.put(new Integer(13000022), Messages.cannotComputeSignature);
    cache.put(new Integer(13000023), Messages.internalAuthenticationNotPossible);
    cache.put(new Integer(13000024), Messages.cannotDecrypt);
    cache.put(new Integer(13000025), Messages.cannotSelectKid);
    cache.put(new Integer(13000026), Messages.onlyClass3Readers);
    cache.put(new Integer(13000027), Messages.cardReaderDisabled);
    cache.put(new Integer(13000028), Messages.certificateExpired);
    cache.put(new Integer(13000029), Messages.noCardOrPinNotVerified);
    cache.put(new Integer(13000030), Messages.smartCardNull);
    cache.put(new Integer(13000031), Messages.cannotReadCertificateFromCard);
    cache.put(new Integer(13000032), Messages.signatureCertCannotBeChecked);
    cache.put(new Integer(13000033), Messages.cannotSign);
    cache.put(new Integer(13000034), Messages.cannotSignWithCardInUnit);
    cache.put(new Integer(13000035), Messages.cannotEvaluateHashAlgorithm);
    cache.put(new Integer(13000036), Messages.cannotDecryptWithCardInUnit);
    cache.put(new Integer(13000037), Messages.cannotGetRandomNumbers);
    cache.put(new Integer(13000038), Messages.cannotVerifyDecryptionPin);
    cache.put(new Integer(13000039), Messages.cannotSelectSigGApplication);
    cache.put(new Integer(13000040), Messages.secureEntryAvailability);
    cache.put(new Integer(13000041), Messages.modulusLengthUnknown);
    cache.put(new Integer(13000042), Messages.transportPinLength);
    cache.put(new Integer(13000044), Messages.cannotSelectESignApplication);
    cache.put(new Integer(13000045), Messages.cannotSelectQesApplication);
    cache.put(new Integer(13000046), Messages.cannotSelectPkcs15Application);
    cache.put(new Integer(13000047), Messages.signatureCertPathMissing);
    cache.put(new Integer(13000048), Messages.cannotGetSignatureCaCertPath);
    cache.put(new Integer(13000049), Messages.noDecryptPin);
    cache.put(new Integer(13000050), Messages.authenticationPinSameAsSignature);
    cache.put(new Integer(13000052), Messages.noPathInOdf);
    cache.put(new Integer(13000053), Messages.cannotParse);
    cache.put(new Integer(13000054), Messages.cannotSetNewPin);
    cache.put(new Integer(13000055), Messages.noUnblockPin);
    cache.put(new Integer(13000056), Messages.wrongPuk);
    cache.put(new Integer(13000057), Messages.cannotUnblockPin);
    cache.put(new Integer(13000062), Messages.cannotComputeWithDecryptFunction);
    cache.put(new Integer(13000063), Messages.pinUnblockNotImplemented);
    cache.put(new Integer(13000064), Messages.pinDigitsOnly);
    cache.put(new Integer(13000065), Messages.cannotSelectApiDf);
    cache.put(new Integer(13000066), Messages.cardNoSha256);
    cache.put(new Integer(13000067), Messages.noSigGAidInEfDir);
    cache.put(new Integer(13000068), Messages.cannotSelectAid);
    cache.put(new Integer(13000069), Messages.cannotSelectUtilAid);
    cache.put(new Integer(13000070), Messages.wrongAuthenticationPin);
    cache.put(new Integer(13000071), Messages.cannotChangeAuthenticationPin);
    cache.put(new Integer(13000072), Messages.wrongNullPin);
    cache.put(new Integer(13000073), Messages.cannotSetFirstPin);
    cache.put(new Integer(13000074), Messages.methodNotSupported);
    cache.put(new Integer(13000075), Messages.nullPinDisabled);
    cache.put(new Integer(13000076), Messages.cardCannotVerifyCvCert);
    cache.put(new Integer(13000077), Messages.parameterWrongLength);
    cache.put(new Integer(13000078), Messages.cannotChangeLocalPin);
    cache.put(new Integer(13000082), Messages.cannotVerifyUtilityPin);
    cache.put(new Integer(13000083), Messages.signaturePinOk);
    cache.put(new Integer(13000084), Messages.hashAlgorithmNotSupported);
    cache.put(new Integer(13000085), Messages.enterSignaturePinAttention);
    cache.put(new Integer(13000086), Messages.signatureCertificateIs);
    cache.put(new Integer(13000087), Messages.qualifiedEnforcedPrefix);
    cache.put(new Integer(13000088), Messages.willBeEnforced);
    cache.put(new Integer(13000089), Messages.signatureAuthKeyFailed);
    cache.put(new Integer(13000090), Messages.cannotSignWithAuthKeyInUnit);
    cache.put(new Integer(13000091), Messages.cannotInitRandomGenerator);
    cache.put(new Integer(13000092), Messages.unknownCardInReader);
    cache.put(new Integer(13000093), Messages.cannotGetAuthPinName);
    cache.put(new Integer(13000094), Messages.cannotDetermineAuthPinEquality);
    cache.put(new Integer(13000095), Messages.userIdLockedInSecPki);
    cache.put(new Integer(13000096), Messages.softwareKeyNotActivated);
    cache.put(new Integer(13000097), Messages.softwareKeyDeactivated);
    cache.put(new Integer(13000098), Messages.wrongEntry);
    cache.put(new Integer(13000099), Messages.cannotVerifyEntity);
    cache.put(new Integer(13000100), Messages.entityBlocked);
    cache.put(new Integer(13000101), Messages.pinNotBlocked);
    // 20000xxx codes hold, by name, PDF/A conformance findings. The source class changes inside
    // the range: 20000010 to 20000101 come from BilingualStrings and 20000102 onward from
    // Messages, so the code alone does not tell which class holds a table; only its put statement
    // does.
    cache.put(new Integer(20000010), BilingualStrings.documentIsNull);
    cache.put(new Integer(20000011), BilingualStrings.documentNotRead);
    cache.put(new Integer(20000012), BilingualStrings.documentLeadingCharacter);
    cache.put(new Integer(20000020), BilingualStrings.documentTrailerNoId);
    cache.put(new Integer(20000021), BilingualStrings.documentEncrypted);
    cache.put(new Integer(20000022), BilingualStrings.catalogLacksLang);
    cache.put(new Integer(20000023), BilingualStrings.catalogLacksStructTreeRoot);
    cache.put(new Integer(20000024), BilingualStrings.documentLacksMetaData);
    cache.put(new Integer(20000025), BilingualStrings.metaDataInvalid);
    cache.put(new Integer(20000026), BilingualStrings.metaDataCompressed);
    cache.put(new Integer(20000027), BilingualStrings.objectMetaDataCompressed);
    cache.put(new Integer(20000033), BilingualStrings.catalogLacksMarkInfo);
    // Going by the table names, sub-ranges follow the hundreds digit: 200001xx wrong flag or value
    // settings, 200002xx invalid or unknown values, 200003xx entries or actions present but not
    // allowed, 200004xx missing entries and line-break rules, 200005xx compression, external
    // content and unknown filters.
    cache.put(new Integer(20000100), BilingualStrings.outputIntentsFaultyS);
    cache.put(new Integer(20000101), BilingualStrings.xObjectTransparency);
    cache.put(new Integer(20000102), Messages.streamLengthsMismatchMessage);
    cache.put(new Integer(20000103), Messages.annotationCaNot1Message);
    cache.put(new Integer(20000104), Messages.annotationPrintFlagOffMessage);
    cache.put(new Integer(20000105), Messages.annotationNonVisibilityFlagOnMessage);
    cache.put(new Integer(20000106), Messages.annotationMaskingFlagOnMessage);
    cache.put(new Integer(20000107), Messages.annotationNonShowingFlagOnMessage);
    cache.put(new Integer(20000108), Messages.textAnnotationNonScaleFlagOnMessage);
    cache.put(new Integer(20000109), Messages.textAnnotationNonRotationFlagOnMessage);
    cache.put(new Integer(20000110), Messages.extGStateCaNot1Message);
    cache.put(new Integer(20000111), Messages.fontCidToGidNotIdentityMessage);
    cache.put(new Integer(20000112), Messages.riCommandMultipleValuesMessage);
    cache.put(new Integer(20000200), Messages.faultyIccProfileMessage);
    cache.put(new Integer(20000201), Messages.catalogOutputIntentsInvalidTypeMessage);
    cache.put(new Integer(20000202), Messages.firstTrailerIdEmptyMessage);
    cache.put(new Integer(20000203), Messages.firstTrailerIdHasValueMessage);
    cache.put(new Integer(20000204), Messages.objectFilterUnknownMessage);
    cache.put(new Integer(20000205), Messages.colorSpaceWithoutOutputIntentsMessage);
    cache.put(new Integer(20000206), Messages.annotationUnknownValueMessage);
    cache.put(new Integer(20000207), Messages.actionUnknownValueMessage);
    cache.put(new Integer(20000208), Messages.riCommandValueInvalidMessage);
    cache.put(new Integer(20000209), Messages.multipleTrailersDifferentIdsMessage);
    cache.put(new Integer(20000210), Messages.linearizedTrailerIdMismatchMessage);
    cache.put(new Integer(20000300), Messages.fontFileHasEfEntryMessage);
    cache.put(new Integer(20000301), Messages.documentHasOcPropertiesMessage);
    cache.put(new Integer(20000302), Messages.documentHasAaEntryMessage);
    cache.put(new Integer(20000303), Messages.extGStateHasTrEntryMessage);
    cache.put(new Integer(20000304), Messages.extGStateHasTr2EntryMessage);
    cache.put(new Integer(20000305), Messages.extGStateHasSMaskEntryMessage);
    cache.put(new Integer(20000306), Messages.extGStateHasBmEntryMessage);
    cache.put(new Integer(20000307), Messages.streamHasFEntryMessage);
    cache.put(new Integer(20000308), Messages.streamHasFFilterEntryMessage);
    cache.put(new Integer(20000309), Messages.streamHasFDecodeParamsEntryMessage);
    cache.put(new Integer(20000310), Messages.xObjectHasSMaskEntryMessage);
    cache.put(new Integer(20000311), Messages.xObjectHasOpiEntryMessage);
    cache.put(new Integer(20000312), Messages.xObjectHasPsEntryMessage);
    cache.put(new Integer(20000313), Messages.xObjectSubtypePsEntryMessage);
    cache.put(new Integer(20000314), Messages.soundAnnotationsProhibitedMessage);
    cache.put(new Integer(20000315), Messages.movieAnnotationsProhibitedMessage);
    cache.put(new Integer(20000316), Messages.fileAttachmentAnnotationsProhibitedMessage);
    cache.put(new Integer(20000317), Messages.launchActionsProhibitedMessage);
    cache.put(new Integer(20000318), Messages.soundActionsProhibitedMessage);
    cache.put(new Integer(20000319), Messages.movieActionsProhibitedMessage);
    cache.put(new Integer(20000320), Messages.resetFormActionsProhibitedMessage);
    cache.put(new Integer(20000321), Messages.importDataActionsProhibitedMessage);
    cache.put(new Integer(20000322), Messages.javaScriptActionsProhibitedMessage);
    cache.put(new Integer(20000323), Messages.setStateActionsProhibitedMessage);
    cache.put(new Integer(20000324), Messages.widgetAnnotationHasAaMessage);
    cache.put(new Integer(20000325), Messages.annotationHasAaMessage);
    cache.put(new Integer(20000326), Messages.objectDirectoryHasAaMessage);
    cache.put(new Integer(20000327), Messages.imageXObjectHasOpiMessage);
    cache.put(new Integer(20000328), Messages.imageXObjectHasAlternatesMessage);
    cache.put(new Integer(20000329), Messages.imageXObjectInterpolateSetMessage);
    cache.put(new Integer(20000330), Messages.ftEntryHasAaMessage);
    cache.put(new Integer(20000331), Messages.symbolicFontHasEncodingMessage);
    cache.put(new Integer(20000332), Messages.namesHasJavaScriptMessage);
    cache.put(new Integer(20000333), Messages.annotationAaFaultyContentMessage);
    cache.put(new Integer(20000334), Messages.annotationAaJavascriptContentMessage);
    // The 200004xx run skips 20000419 and 20000424, so get returns null for those two, while the
    // rest from 20000400 to 20000425 are registered.
    cache.put(new Integer(20000400), Messages.trailerReferenceNotEolConfinedMessage);
    cache.put(new Integer(20000401), Messages.trailerSubsectionNotEolConfinedMessage);
    cache.put(new Integer(20000402), Messages.streamContentNotPrecedingEolMessage);
    cache.put(new Integer(20000403), Messages.streamContentNotSuccessiveEolMessage);
    cache.put(new Integer(20000404), Messages.trailerSubsectionNotSpaceSeparatedMessage);
    cache.put(new Integer(20000405), Messages.objectNumberGenerationNotSpacedMessage);
    cache.put(new Integer(20000406), Messages.objectNotSuccessiveEolMessage);
    cache.put(new Integer(20000407), Messages.annotationHasNoContentsMessage);
    cache.put(new Integer(20000408), Messages.type2FontCidToGidMissingMessage);
    cache.put(new Integer(20000409), Messages.type2FontCMapMissingMessage);
    cache.put(new Integer(20000410), Messages.fontToUnicodeMissingMessage);
    cache.put(new Integer(20000411), Messages.fontFile1ExecutableMissingMessage);
    cache.put(new Integer(20000412), Messages.type1FontCharSetMissingMessage);
    cache.put(new Integer(20000413), Messages.cidFontCidSetMissingMessage);
    cache.put(new Integer(20000414), Messages.xmpAttributeMissingMessage);
    cache.put(new Integer(20000415), Messages.xmpDirectoryUnreadableMessage);
    cache.put(new Integer(20000416), Messages.catalogOutputIntentsMissingMessage);
    cache.put(new Integer(20000417), Messages.globalFontNoFontFileMessage);
    cache.put(new Integer(20000418), Messages.pageFontNoFontFileMessage);
    cache.put(new Integer(20000420), Messages.annotationDictionaryNoFMessage);
    cache.put(new Integer(20000421), Messages.appearanceStreamNoNMessage);
    cache.put(new Integer(20000422), Messages.namedActionNoNMessage);
    cache.put(new Integer(20000423), Messages.fontParseNullPageMessage);
    cache.put(new Integer(20000425), Messages.missingFontDescriptorMessage);
    // 20000500 to 20000503 and 20000505 end the PDF/A findings; 20000504 is not put.
    cache.put(new Integer(20000500), Messages.streamLzwCompressionMessage);
    cache.put(new Integer(20000501), Messages.xObjectPostScriptMessage);
    cache.put(new Integer(20000502), Messages.xObjectExternalPdfMessage);
    cache.put(new Integer(20000503), Messages.destOutputProfileNoOutputIntentMessage);
    cache.put(new Integer(20000505), Messages.unknownFilterUsedMessage);
    // From here on, the tables use 24xxxxxx codes. These cover login, attribute certificates,
    // visual inspection, batch signing and SecSign ID tickets.
    cache.put(new Integer(24000001), Messages.notLoggedInMessage);
    // 24000xxx codes hold, by name, login status and attribute-certificate selection; 24000003 and
    // 24000017 are not put.
    cache.put(new Integer(24000002), Messages.signatureCardStatusLabel);
    cache.put(new Integer(24000004), Messages.loginStatusLabel);
    cache.put(new Integer(24000005), Messages.assignmentLabel);
    cache.put(new Integer(24000006), Messages.contentLabel);
    cache.put(new Integer(24000007), Messages.chosenAttributeCertificateUnusableMessage);
    cache.put(new Integer(24000008), Messages.selectAttributeCertificatePrompt);
    cache.put(new Integer(24000009), Messages.readManuallyLabel);
    cache.put(new Integer(24000010), Messages.noAttributeCertificateInDirectoryMessage);
    cache.put(new Integer(24000011), Messages.cardReaderInitCanceledMessage);
    cache.put(new Integer(24000012), Messages.loggedInMessage);
    cache.put(new Integer(24000013), Messages.certificateDirectoryAccessErrorMessage);
    cache.put(new Integer(24000014), Messages.readAutomaticallyLabel);
    cache.put(new Integer(24000015), Messages.followingErrorOccurredMessage);
    cache.put(new Integer(24000016), Messages.noAttributeCertificateWarning);
    cache.put(new Integer(24000018), Messages.containedInMainCertificateLabel);
    cache.put(new Integer(24000019), Messages.certificateStatusCheckLabel);
    cache.put(new Integer(24000020), Messages.certificateValidationFailedMessage);
    cache.put(new Integer(24000021), Messages.onlineCheckSuccessfulMessage);
    cache.put(new Integer(24000022), Messages.okNoOnlineCheckMessage);
    cache.put(new Integer(24000023), Messages.certificateValidityUncheckableMessage);
    cache.put(new Integer(24000024), Messages.signatureCardCreatedInSecPkiMessage);
    cache.put(new Integer(24000025), Messages.signatureCardCreationFailedMessage);
    // 24010xxx codes hold, by name, words for describing a visual inspection of samples; several
    // come in variants, such as thePageLabel on 24010002 and thePageLowerLabel on 24010019 and the
    // dative forms on 24010024 to 24010026, each a separate array under its own code.
    cache.put(new Integer(24010000), Messages.samplesInspectedLabel);
    cache.put(new Integer(24010001), Messages.graphicalDiscrepancyMessage);
    cache.put(new Integer(24010002), Messages.thePageLabel);
    cache.put(new Integer(24010003), Messages.theDocumentLabel);
    cache.put(new Integer(24010004), Messages.pagesLabel);
    cache.put(new Integer(24010005), Messages.documentsLabel);
    cache.put(new Integer(24010006), Messages.inspectedSamplesInBatchLabel);
    cache.put(new Integer(24010007), Messages.numberOfFormatLabel);
    cache.put(new Integer(24010008), Messages.cannotDisplayFormatMessage);
    cache.put(new Integer(24010009), Messages.visualInspectionLabel);
    cache.put(new Integer(24010010), Messages.includingLabel);
    cache.put(new Integer(24010011), Messages.firstLabel);
    cache.put(new Integer(24010012), Messages.andLabel);
    cache.put(new Integer(24010013), Messages.lastLabel);
    cache.put(new Integer(24010015), Messages.requiredVisualInspectionLabel);
    cache.put(new Integer(24010016), Messages.keepInspectingMessage);
    cache.put(new Integer(24010017), Messages.inspectionAbortedMessage);
    cache.put(new Integer(24010018), Messages.pagesWordLabel);
    cache.put(new Integer(24010019), Messages.thePageLowerLabel);
    cache.put(new Integer(24010020), Messages.theDocumentLowerLabel);
    cache.put(new Integer(24010021), Messages.pageLabel);
    cache.put(new Integer(24010022), Messages.documentLabel);
    cache.put(new Integer(24010023), Messages.equatesToPlusMessage);
    cache.put(new Integer(24010024), Messages.firstDativeLabel);
    cache.put(new Integer(24010025), Messages.lastDativeLabel);
    cache.put(new Integer(24010026), Messages.documentsDativeLabel);
    // 24020xxx codes hold, by name, the batch-signing status; 24020002, 24020013 and 24020023 are
    // not put.
    cache.put(new Integer(24020001), Messages.resultLabel);
    cache.put(new Integer(24020003), Messages.signatureLabel);
    cache.put(new Integer(24020004), Messages.statusLabel);
    cache.put(new Integer(24020005), Messages.inProgressLabel);
    cache.put(new Integer(24020006), Messages.numberOfSignaturesLabel);
    cache.put(new Integer(24020007), Messages.numberOfFormatSignaturesLabel);
    cache.put(new Integer(24020008), Messages.estimatedSignatureTimeLabel);
    cache.put(new Integer(24020009), Messages.signaturePurposeLabel);
    cache.put(new Integer(24020010), Messages.durationLabel);
    cache.put(new Integer(24020011), Messages.finishedAtLabel);
    cache.put(new Integer(24020012), Messages.signaturePurposeNotConfiguredMessage);
    cache.put(new Integer(24020014), Messages.signatureProcessCanceledMessage);
    // From 24020015 to the end of the method every table is read from BilingualStrings, including
    // the rest of 24020xxx.
    cache.put(new Integer(24020015), BilingualStrings.errorOccurredPrefix);
    cache.put(new Integer(24020016), BilingualStrings.signatureCheckTitle);
    cache.put(new Integer(24020017), BilingualStrings.verificationFailedPrefix);
    cache.put(new Integer(24020018), BilingualStrings.notRequested);
    cache.put(new Integer(24020019), BilingualStrings.massSignature);
    cache.put(new Integer(24020020), BilingualStrings.protocolWriteError);
    cache.put(new Integer(24020021), BilingualStrings.signatureWriteError);
    cache.put(new Integer(24020022), BilingualStrings.visuallyInspected);
    cache.put(new Integer(24020024), BilingualStrings.errorTitle);
    cache.put(new Integer(24020025), BilingualStrings.invalidSignatureMessage);
    cache.put(new Integer(24020026), BilingualStrings.onlineCertStatusWriteError);
    cache.put(new Integer(24020027), BilingualStrings.stackSignFailedMessage);
    cache.put(new Integer(24020028), BilingualStrings.deleteStackAndText);
    // 24030001 is the only 24030xxx code, by name the system time.
    cache.put(new Integer(24030001), BilingualStrings.systemTime);
    // 24040xxx and 24050xxx describe, by name, batches and the per-document view; 24040001,
    // 24040010 and 24050002 to 24050004 are not put.
    cache.put(new Integer(24040002), BilingualStrings.batchDescription);
    cache.put(new Integer(24040003), BilingualStrings.inspectedFormat);
    cache.put(new Integer(24040004), BilingualStrings.finished);
    cache.put(new Integer(24040005), BilingualStrings.batchOverviewTitle);
    cache.put(new Integer(24040006), BilingualStrings.batches);
    cache.put(new Integer(24040007), BilingualStrings.batchCountLabel);
    cache.put(new Integer(24040008), BilingualStrings.batchListDescription);
    cache.put(new Integer(24040009), BilingualStrings.loadErrorFormat);
    cache.put(new Integer(24040011), BilingualStrings.skipBatch);
    cache.put(new Integer(24040012), BilingualStrings.randomDocument);
    cache.put(new Integer(24040013), BilingualStrings.randomPage);
    cache.put(new Integer(24050001), BilingualStrings.zoomLabel);
    cache.put(new Integer(24050005), BilingualStrings.batchNameLabel);
    cache.put(new Integer(24050006), BilingualStrings.nameLabelFormat);
    cache.put(new Integer(24050007), BilingualStrings.multiPageDocumentLabel);
    cache.put(new Integer(24050008), BilingualStrings.confirmMismatchFormat);
    cache.put(new Integer(24050009), BilingualStrings.paginationNumberLabel);
    cache.put(new Integer(24050010), BilingualStrings.wholePage);
    // 24060xxx codes are mostly errors, by name; 24060014 to 24060018 cover page numbers in a path
    // (none, too small, too large, duplicate), and 24060011, 24060026 and 24060027 are not put.
    cache.put(new Integer(24060000), BilingualStrings.chooseDirectoryFormat);
    cache.put(new Integer(24060001), BilingualStrings.overview);
    cache.put(new Integer(24060002), BilingualStrings.readyToSignLabel);
    cache.put(new Integer(24060003), BilingualStrings.notSignedLabel);
    cache.put(new Integer(24060004), BilingualStrings.samplesLabel);
    cache.put(new Integer(24060005), BilingualStrings.signaturesFormat);
    cache.put(new Integer(24060006), BilingualStrings.lockedDossiersLabel);
    cache.put(new Integer(24060007), BilingualStrings.lockedByWorkstationLabel);
    cache.put(new Integer(24060008), BilingualStrings.directoryLoadError);
    cache.put(new Integer(24060009), BilingualStrings.noDirectoryChosenError);
    cache.put(new Integer(24060010), BilingualStrings.loadItemError);
    cache.put(new Integer(24060012), BilingualStrings.signatureProgressTitle);
    cache.put(new Integer(24060013), BilingualStrings.alreadySignedLabel);
    cache.put(new Integer(24060014), BilingualStrings.missingPathPartError);
    cache.put(new Integer(24060015), BilingualStrings.noPageNumberError);
    cache.put(new Integer(24060016), BilingualStrings.pageNumberTooSmallError);
    cache.put(new Integer(24060017), BilingualStrings.pageNumberTooLargeError);
    cache.put(new Integer(24060018), BilingualStrings.duplicatePageNumberError);
    cache.put(new Integer(24060019), BilingualStrings.noSignableFilesError);
    cache.put(new Integer(24060020), BilingualStrings.outOfMemoryError);
    cache.put(new Integer(24060021), BilingualStrings.hashCalculationError);
    cache.put(new Integer(24060022), BilingualStrings.invalidSignatureError);
    cache.put(new Integer(24060023), BilingualStrings.signatureValidationError);
    cache.put(new Integer(24060024), BilingualStrings.signatureRequestSendError);
    cache.put(new Integer(24060025), BilingualStrings.certRequestSendError);
    cache.put(new Integer(24060028), BilingualStrings.userIdCreateError);
    cache.put(new Integer(24060029), BilingualStrings.tempDirNotSetError);
    cache.put(new Integer(24060030), BilingualStrings.tempFileCreateError);
    cache.put(new Integer(24060031), BilingualStrings.appOpenError);
    cache.put(new Integer(24060032), BilingualStrings.browserLaunchError);
    cache.put(new Integer(24070000), BilingualStrings.baseDirChoiceTitle);
    cache.put(new Integer(24070001), BilingualStrings.directoryStatusTitle);
    cache.put(new Integer(24070002), BilingualStrings.extentChoiceFormat);
    cache.put(new Integer(24070003), BilingualStrings.currentBaseDirLabel);
    cache.put(new Integer(24070004), BilingualStrings.statusLabel2);
    cache.put(new Integer(24070005), BilingualStrings.dossierCountLabel);
    cache.put(new Integer(24070006), BilingualStrings.updateButton);
    cache.put(new Integer(24070007), BilingualStrings.totalDossiersLabel);
    cache.put(new Integer(24070008), BilingualStrings.unknownLabel);
    // 24070009 to 24070015 are consecutive outcomes of a request, going by their names, from
    // expired and withdrawn through not found, rejected and denied to accepted; 24070016 to
    // 24070018 are its title and two step instructions.
    cache.put(new Integer(24070009), BilingualStrings.ticketExpired);
    cache.put(new Integer(24070010), BilingualStrings.ticketWithdrawn);
    cache.put(new Integer(24070011), BilingualStrings.ticketNotFound);
    cache.put(new Integer(24070012), BilingualStrings.ticketRejectedByServer);
    cache.put(new Integer(24070013), BilingualStrings.ticketNoLongerValid);
    cache.put(new Integer(24070014), BilingualStrings.ticketDeniedOnPhone);
    cache.put(new Integer(24070015), BilingualStrings.ticketAccepted);
    cache.put(new Integer(24070016), BilingualStrings.secSignIdTicketTitle);
    cache.put(new Integer(24070017), BilingualStrings.smartphoneStep1Instruction);
    cache.put(new Integer(24070018), BilingualStrings.smartphoneStep2Instruction);
    // 24080xxx codes show, by name, signing status and counts; 24080001 is not put.
    cache.put(new Integer(24080000), BilingualStrings.noSecSignIdMessages);
    cache.put(new Integer(24080002), BilingualStrings.statusHeader);
    cache.put(new Integer(24080003), BilingualStrings.inProgress);
    cache.put(new Integer(24080004), BilingualStrings.signaturesWrittenLabel);
    cache.put(new Integer(24080005), BilingualStrings.dossierCountHeader);
    cache.put(new Integer(24080006), BilingualStrings.expectedSignatureTime);
    cache.put(new Integer(24080007), BilingualStrings.includingSamplesFormat);
    // 24090000 to 24090009 are consecutive and give, by name, reasons a login or batch run ended,
    // such as a blocked or unknown user or a removed smart card.
    cache.put(new Integer(24090000), BilingualStrings.restartRequired);
    cache.put(new Integer(24090001), BilingualStrings.loginCanceled);
    cache.put(new Integer(24090002), BilingualStrings.userBlocked);
    cache.put(new Integer(24090003), BilingualStrings.userUnknown);
    cache.put(new Integer(24090004), BilingualStrings.noServerConnection);
    cache.put(new Integer(24090005), BilingualStrings.smartCardRemovedLogin);
    cache.put(new Integer(24090006), BilingualStrings.stackSignFailedDirError);
    cache.put(new Integer(24090007), BilingualStrings.appCanceled);
    cache.put(new Integer(24090008), BilingualStrings.smartCardRemovedReader);
    cache.put(new Integer(24090009), BilingualStrings.documentsNotSigned);
    // 24100000 to 24100007 form the final run with no gaps.
    cache.put(new Integer(24100000), BilingualStrings.baseDirLabel);
    cache.put(new Integer(24100001), BilingualStrings.samplesListLabel);
    cache.put(new Integer(24100002), BilingualStrings.samplesCountLabel);
    cache.put(new Integer(24100003), BilingualStrings.deviationLabel);
    cache.put(new Integer(24100004), BilingualStrings.fileNotDisplayable);
    cache.put(new Integer(24100005), BilingualStrings.visualInspectionLabel2);
    cache.put(new Integer(24100006), BilingualStrings.insuranceNumberLabel);
    // Last put; registerMessages returns nothing, so a caller learns of a failed put only through
    // the exception that escapes, and after a normal return every code in this method is
    // registered.
    cache.put(new Integer(24100007), BilingualStrings.dossierIdLabel);
}


} // end of ExtendedBilingualLabelList
