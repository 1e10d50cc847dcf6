package welroren.secsignersigg;

// Message tables in German, English and Dutch, registered under numeric codes in the shared
// lookup map (cache).
class ExtendedBilingualLabelList {

    /**
     * Not read or written by any code in this class.
     */
    private static int counter = 0;
    /**
     * Every table holds one string per language, always in the order German, English, Dutch, so a
     * lookup picks the language by array index 0, 1 or 2.
     */
    static final String [] validSinceLabels =
        {"Zertifikat fr&uuml;hestens g&uuml;ltig seit", "Cerificate valid since", "Geldigheid certificaat sinds"};
    static final String [] validUntilLabels =
        {"Zertifikat l&auml;ngstens g&uuml;ltig bis", "Certificate valid until", "Geldigheid certificaat tot"};
    static final String [] validityCheckTime =
        {"Zeitpunkt f&uuml;r den die G&uuml;ltigkeit gepr&uuml;ft wird", "Validity verified at",
        "Geldigheid geverifieerd om"};
    /**
     * A leading "! " marks a failed check; tables with no such prefix, like validSinceLabels or
     * issuerSignatureValidMessages, hold neutral labels or positive results.
     */
    static final String [] notValidAtCheckMessages =
        {"! Das Zertifikat war zum gepr&uuml;ften Zeitpunkt NICHT g&uuml;ltig.",
        "! Certificate not valid when checked.", "! Certificaat was niet geldig bij de controle."};
    /**
     * The German and English texts have no leading "! ", unlike the other rejection messages here.
     */
    static final String [] pseudonymCertMessages =
        {"Das Zertifikat wurde auf ein Pseudonym ausgestellt und wird daher nicht akzeptiert.",
         "Certificate is issued to a pseudonym and cannot be accepted as valid.",
         "Het certificaat is uitgegeven aan een pseudoniem en kan niet als geldig worden geaccepteerd."};
    /**
     * The Dutch slot of this table is an empty string.
     */
    static final String [] ellipticCurveCertMessages =
        {"Das Zertifikat nutzt elliptische Kurven und wird daher nicht akzeptiert.",
          "Certificate uses elliptic curves and cannot be accepted.", ""};
    static final String [] issuerLabels =
        {"Aussteller des Zertifikates", "Certificate issuer", "Certificaat uitgever"};
    static final String [] holderLabels =
        {"Inhaber des Zertifikates", "Certificate holder", "Certificaat houder"};
    /**
     * Several tables below keep an empty Dutch slot.
     */
    static final String [] professionLabels =
        {"Berufsbezeichnung", "Profession", ""};
    static final String [] organizationLabels =
        {"Organisation", "Organization", ""};
    static final String [] organizationalUnitLabels =
        {"Organisationseinheit", "Organizational unit", ""};
    static final String [] procurationLabels =
        {"Prokura", "Procuration", "Procuratie"};
    /**
     * The German and English texts of this table differ in meaning; keep that in mind before
     * editing only one of them.
     */
    static final String [] signerCertNotForSignatures =
        {"! Das Unterzeichnerzertifikat ist nicht f&uuml;r die Erstellung von Signaturen vorgesehen.",
         "! Signer's certificate is not supposed to issue signature certificates.", ""};
    static final String [] timeStampSignerCertMessages =
        {"! Das Zertifikat des Zeitstempelerstellers ist nicht f&uuml;r die Erstellung von Zeitstempeln vorgesehen.",
         "! Time stamp signer's certificate is not supposed to sign time stamps.", ""};
    /**
     * This and multipleSubjectKeyIdMessages must keep the same three-language structure, because
     * both are registered side by side under codes 60006001 and 60006002.
     */
    static final String [] multipleAuthorityKeyIdMessages =
        {"! Das Zertifikat enth&auml;lt mehrere Authority-Key-IDs und ist daher ung&uuml;ltig.",
         "! Certificate contains several authority-key-IDs and cannot be accepted as valid.",
         "! Het certificaat bevat meerdere authority-key-IDs en kan niet als geldig worden geaccepteerd."};
    static final String [] multipleSubjectKeyIdMessages =
        {"! Das Zertifikat enth&auml;lt mehrere Subject-Key-IDs und ist daher ung&uuml;ltig.",
         "! Certificate contains several subject-key-IDs und cannot be accepted as valid.",
         "! Het certificaat bevat meerdere subject-key-IDs en kan niet als geldig worden geaccepteerd."};
    static final String [] issuerCertMissingMessages =
        {"! Das Zertifikat kann nicht gepr&uuml;ft werden, da kein passendes Ausstellerzertifikat vorhanden ist.",
         "! Certificate cannot be checked: Issuer certificate missing.",
         "! Het certificaat kan niet worden gecontroleerd: Het certificaat van de uitgever is onvindbaar."};
    static final String [] typeLabels =
        {"Typ", "Type", ""};
    /**
     * The label says "(hex)", so whatever value is shown next to it is expected in hexadecimal.
     */
    static final String [] serialNumberLabels =
        {"Seriennummer (hex)", "Serial number (hex)", "Serienummer (hex)"};
    static final String [] pathLengthExceededMessages =
        {"! Der Pfad bis zum Wurzelzertifikat ist l&auml;nger als erlaubt.",
         "! Path to root certificate exceeds permitted length.",
         "! Het pad tot het stam certificaat overschrijdt de toegestane lengte."};
    static final String [] certUnreadableMessages =
        {"! Das Zertifikat ist nicht lesbar und konnte nicht gepr&uuml;ft werden.",
         "! Certificate cannot be read: Validation failed.",
         "! Certificaat kan niet gelezen worden: Geldigverklaring mislukt."};
    static final String [] issuerKeyReferenceMessages =
        {"! Die Referenz zum Schl&uuml;ssel des Ausstellerzertifikates passt nicht.",
         "! Reference to issuer certificate key corrupt.",
         "! De referentie tot de sleutel van het certificaat van de uitgever is corrupt."};
    static final String [] issuerSignatureValidMessages =
        {"Das Zertifikat hat eine g&uuml;ltige Signatur vom Ausstellerzertifikat.",
         "Issuer's signature for certificate is valid.",
         "Het certificaat heeft een geldige signatuur van de certificaat uitgever."};
    static final String [] cannotVerifyCertificateAuthority =
        {"! Es konnte nicht gepr&uuml;ft werden, ob das Zertifikat selbst Zertifikate ausstellen darf.",
         "! Cannot verify whether certificate is authorized to issue certificates.",
         "! Kan niet verifi?ren of het certificaat geautoriseerd is om zelf certificaten uit te geven."};
    /**
     * This table and details follow the same three-slot layout as the other tables.
     */
    static final String[] signMode =
        {"Signaturmodus", "Sign modus", "Signeer modus"};
    static final String[] details =
        {"Details", "Details", ""};


// Registers every message table under its numeric message code.
static void registerMessages() {
    // new Integer creates a fresh object each time, but keys are matched by numeric value, so
    // lookups with any Integer of the same value find the entry.
    cache.put(new Integer(60000001), validSinceLabels);
    cache.put(new Integer(60000002), validUntilLabels);
    cache.put(new Integer(60000003), validityCheckTime);
    // Codes in the 60006xxx range hold failure messages, and most of them start with "! ".
    // 60000xxx holds labels and positive results, 60005xxx covers conditions such as pseudonym or
    // elliptic-curve certificates, and 60001xxx and 60002xxx hold field labels and section
    // headings.
    cache.put(new Integer(60006000), notValidAtCheckMessages);
    // 60000005 is placed after 60006000 in this list, not in numeric order; lookup is by key, so
    // this is harmless.
    cache.put(new Integer(60000005), withinValidityMessages);
    // 60005000 maps to pseudonymCertMessages, whose texts have no "! " prefix, even though the
    // message rejects the certificate.
    cache.put(new Integer(60005000), pseudonymCertMessages);
    cache.put(new Integer(60005001), ellipticCurveCertMessages);
    cache.put(new Integer(60000007), issuerLabels);
    cache.put(new Integer(60001000), holderLabels);
    cache.put(new Integer(60001012), professionLabels);
    cache.put(new Integer(60001016), organizationLabels);
    cache.put(new Integer(60001017), organizationalUnitLabels);
    cache.put(new Integer(60001018), procurationLabels);
    // 60006031 and 60006037 both map to tables whose Dutch slot is empty.
    cache.put(new Integer(60006031), signerCertNotForSignatures);
    cache.put(new Integer(60006037), timeStampSignerCertMessages);
    cache.put(new Integer(60006001), multipleAuthorityKeyIdMessages);
    cache.put(new Integer(60006002), multipleSubjectKeyIdMessages);
    cache.put(new Integer(60006003), issuerCertMissingMessages);
    cache.put(new Integer(60000012), typeLabels);
    cache.put(new Integer(60000013), serialNumberLabels);
    cache.put(new Integer(60006004), untrustedRootMessages);
    cache.put(new Integer(60006005), rootHashMissingMessages);
    cache.put(new Integer(60006006), pathLengthExceededMessages);
    cache.put(new Integer(60006007), certUnreadableMessages);
    cache.put(new Integer(60006008), issuerKeyReferenceMessages);
    // 60000020 is a positive result, and its failing counterpart is registered separately under
    // 60006011.
    cache.put(new Integer(60000020), issuerSignatureValidMessages);
    cache.put(new Integer(60006009), cannotVerifyCertificateAuthority);
    cache.put(new Integer(60006010), notAuthorizedToIssueMessages);
    cache.put(new Integer(60000024), chainValidMessages);
    cache.put(new Integer(60006011), issuerSignatureInvalidMessages);
    cache.put(new Integer(60000027), rootSelfSignatureMessages);
    cache.put(new Integer(60001001), signatureTimeLabels);
    cache.put(new Integer(60005002), signatureTimeMissingMessages);
    cache.put(new Integer(60000030), externalDataMessages);
    cache.put(new Integer(60000031), embeddedDataMessages);
    cache.put(new Integer(60000032), signMode);
    cache.put(new Integer(60000034), pdfSignatureMessages);
    cache.put(new Integer(60000035), contentMatchMessages);
    cache.put(new Integer(60000036), xmlSignatureMessages);
    cache.put(new Integer(60000037), tiffSignatureMessages);
    cache.put(new Integer(60006021), contentMismatchMessages);
    cache.put(new Integer(60006040), unexpectedTypeMessages);
    cache.put(new Integer(60006027), signatureUnverifiableMessages);
    cache.put(new Integer(60006029), signatureUnverifiableAltMessages);
    cache.put(new Integer(60006043), signatureUnverifiableOtherMessages);
    cache.put(new Integer(60001002), certificateClassLabels);
    cache.put(new Integer(60001010), validAccordingToRegulationsMessages);
    cache.put(new Integer(60005003), certificateLimitationLabels);
    cache.put(new Integer(60005008), certificateLimitationMessages);
    cache.put(new Integer(60005009), unsignedPartsMessages);
    cache.put(new Integer(60005011), unsignedPagesMessages);
    cache.put(new Integer(60001003), timeStampTimeLabels);
    cache.put(new Integer(60000033), timeStampRefersMessages);
    cache.put(new Integer(60006012), timeStampNotReferringMessages);
    // The 60004xxx codes hold positive overall outcomes, such as a successful online status check
    // or a completed verification.
    cache.put(new Integer(60004000), onlineNotRevokedMessages);
    cache.put(new Integer(60004004), crlNotRevokedMessages);
    cache.put(new Integer(60006026), crlRevokedMessages);
    cache.put(new Integer(60005004), revocationTimeLabels);
    cache.put(new Integer(60006013), revokedBeforeSignatureMessages);
    cache.put(new Integer(60005005), revokedAfterSignatureMessages);
    cache.put(new Integer(60006014), revokedUnknownTimeMessages);
    cache.put(new Integer(60006015), unknownCertificateMessages);
    cache.put(new Integer(60006016), statusRequestPredatesMessages);
    cache.put(new Integer(60005006), noStatusRequestMessages);
    cache.put(new Integer(60006017), signatureInvalidMessages);
    cache.put(new Integer(60004006), allSignaturesValidMessages);
    cache.put(new Integer(60006039), notAllSignaturesValidMessages);
    cache.put(new Integer(60006030), notQualifiedMessages);
    cache.put(new Integer(60006032), nonRepudiationMessages);
    cache.put(new Integer(60006033), ocspNoReliableInfoMessages);
    cache.put(new Integer(60006034), ocspResponseMismatchMessages);
    cache.put(new Integer(60006035), ocspSignatureInvalidMessages);
    cache.put(new Integer(60006036), ocspNotAuthorizedMessages);
    cache.put(new Integer(60004001), verificationCompleteMessages);
    cache.put(new Integer(60001004), statusRequestTimeLabels);
    cache.put(new Integer(60001005), currentDocumentNameLabels);
    cache.put(new Integer(60001014), signerDocumentNameLabels);
    cache.put(new Integer(60001006), signatureFileNameLabels);
    cache.put(new Integer(60001007), verificationDateLabels);
    cache.put(new Integer(60005007), signerPseudonymMessages);
    cache.put(new Integer(60000051), signatureAlgorithmLabels);
    cache.put(new Integer(60000052), keyLengthLabels);
    cache.put(new Integer(60000054), paddingAlgorithmLabels);
    cache.put(new Integer(60002000), signatureDetailsLabels);
    cache.put(new Integer(60002001), timeStampVerificationLabels);
    cache.put(new Integer(60002002), signatureChainVerificationLabels);
    cache.put(new Integer(60002003), attributeChainVerificationLabels);
    cache.put(new Integer(60002004), signatureCertificateDetailsLabels);
    cache.put(new Integer(60002005), onlineSignatureStatusLabels);
    cache.put(new Integer(60002016), onlineAttributeStatusLabels);
    cache.put(new Integer(60002020), onlineIssuerStatusLabels);
    cache.put(new Integer(60002006), verificationResultLabels);
    cache.put(new Integer(60002007), crlSignatureCheckLabels);
    cache.put(new Integer(60002017), crlAttributeCheckLabels);
    // Codes 60002008 to 60002011 belong together as the heading and detail lines of the hash-tree
    // check.
    cache.put(new Integer(60002008), hashTreeCheckTitle);
    cache.put(new Integer(60002009), hashTreeCheckHashAlgorithm);
    cache.put(new Integer(60002010), hashTreeCheckCipherAlgorithm);
    cache.put(new Integer(60002011), hashTreeCheckTimestamp);
    cache.put(new Integer(60002012), resultForSigner);
    cache.put(new Integer(60002013), signatureDetailsForSigner);
    cache.put(new Integer(60004005), evidenceRecordValidNotCheckedToday);
    cache.put(new Integer(60006028), evidenceRecordInvalid);
    cache.put(new Integer(60000070), hashValueInTree);
    // details, defined in this class, is registered under 60000071.
    cache.put(new Integer(60000071), details);
    cache.put(new Integer(60001013), archiveTimestampCheckOf);
    cache.put(new Integer(60006018), calculatedHashMismatch);
    cache.put(new Integer(60000053), calculatedHashMatch);
    cache.put(new Integer(60006019), hashProvidedNotMatching);
    cache.put(new Integer(60001008), documentSizeInBytes);
    cache.put(new Integer(60001015), hashAlgorithm);
    cache.put(new Integer(60003000), verificationReportSignature);
    cache.put(new Integer(60003001), verificationReportEvidenceRecord);
    cache.put(new Integer(60001009), verificationIssuedVersion);
    cache.put(new Integer(60004002), timeStampMatchesSignature);
    cache.put(new Integer(60006020), timeStampSignatureInvalid);
    cache.put(new Integer(60004008), timeStampMatchesDocument);
    cache.put(new Integer(60006041), timeStampDocumentInvalid);
    cache.put(new Integer(60000042), timeStampReferencesDocument);
    cache.put(new Integer(60004009), evidenceRecordHashTreeValid);
    cache.put(new Integer(60005010), archiveTimestampV3NoDocument);
    cache.put(new Integer(60006044), archiveTimestampV3SignatureRemoved);
    cache.put(new Integer(60004010), archiveTimestampV3Valid);
    cache.put(new Integer(60006045), archiveTimestampV3Invalid);
    cache.put(new Integer(60002018), archiveTimestampV3Verification);
    cache.put(new Integer(60002019), contentTimestampVerification);
    cache.put(new Integer(60001020), pdfSignatureName);
    cache.put(new Integer(60001021), pdfSignatureContact);
    cache.put(new Integer(60001022), pdfSignatureReason);
    cache.put(new Integer(60001023), pdfSignatureNotarization);
    cache.put(new Integer(60001024), pdfSignatureFilter);
    cache.put(new Integer(60001028), pdfSignatureLocation);
    cache.put(new Integer(60001029), tiffSignaturePage);
    // The 61000xxx codes hold issuer-lookup, OCSP and report-file texts, and 61010xxx holds
    // evidence-record and algorithm-validity texts.
    cache.put(new Integer(61000001), issuerNotFoundMessage);
    cache.put(new Integer(61000002), issuedByMessage);
    cache.put(new Integer(61000003), selfIssuedMessage);
    cache.put(new Integer(61000004), userCertificateLabel);
    cache.put(new Integer(61000005), issuerCertificateLabel);
    cache.put(new Integer(61000006), attributeCertificateLabel);
    cache.put(new Integer(61000007), reportFileSuffixVerification);
    cache.put(new Integer(61000008), noCertificatePresent);
    cache.put(new Integer(61000009), ocspObjectNull);
    cache.put(new Integer(61000010), ocspNoIssuerInfo);
    cache.put(new Integer(61000011), ocspNoIssuerType);
    cache.put(new Integer(61000012), ocspUnknownType);
    cache.put(new Integer(61000013), certificateValidationVerifier);
    cache.put(new Integer(61000014), ocspResponderCertTrusted);
    cache.put(new Integer(61000015), reportFileSuffixReport);
    cache.put(new Integer(61000016), revocationCheckNotPossible);
    cache.put(new Integer(60004003), certificateVerificationCompleted);
    cache.put(new Integer(60006022), certificateInvalid);
    cache.put(new Integer(60006023), verificationReportLabel);
    cache.put(new Integer(60006024), ocspWrongRequestNumber);
    cache.put(new Integer(60006025), certificateRevoked);
    cache.put(new Integer(60004007), evidenceRecordValidWithHash);
    cache.put(new Integer(60006038), evidenceRecordInvalidHash);
    cache.put(new Integer(60006042), wrongParametersXml);
    cache.put(new Integer(60001019), signerClaimedAttributes);
    cache.put(new Integer(60001025), counterSignatureTime);
    cache.put(new Integer(60001026), signerLocation);
    cache.put(new Integer(60001027), commitmentType);
    cache.put(new Integer(61010001), timeStampAlgorithmsValid);
    // The tables for 61010002 to 61010012 are named after their code numbers, not after their
    // meaning.
    cache.put(new Integer(61010002), messages61010002);
    cache.put(new Integer(61010003), messages61010003);
    cache.put(new Integer(61010004), messages61010004);
    cache.put(new Integer(61010005), messages61010005);
    cache.put(new Integer(61010006), messages61010006);
    cache.put(new Integer(61010007), messages61010007);
    cache.put(new Integer(61010008), messages61010008);
    cache.put(new Integer(61010009), messages61010009);
    cache.put(new Integer(61010010), messages61010010);
    cache.put(new Integer(61010011), messages61010011);
    cache.put(new Integer(61010012), messages61010012);
    cache.put(new Integer(61010013), hashAlgorithmExpiredNoTimeStamp);
    cache.put(new Integer(61010014), evidenceRecordCheckResult);
    cache.put(new Integer(61010015), firstTimeHashAlgorithmInvalid);
    cache.put(new Integer(61010016), firstTimeStampHashAlgorithmInvalid);
    cache.put(new Integer(61010017), rootHashReferencedFurther);
    cache.put(new Integer(61010018), evidenceRecordKeyAlgorithmChain);
    cache.put(new Integer(61010019), evidenceRecordSignatureHashAlgorithm);
    cache.put(new Integer(61010020), signatureHashAlgorithmInvalid);
    cache.put(new Integer(61010021), timeStampReferencedByAnother);
    // 61010100 to 61010105 leave a gap after 61010021 and hold attribute-comparison fragments.
    cache.put(new Integer(61010100), missingIn);
    cache.put(new Integer(61010101), inSeparator);
    cache.put(new Integer(61010102), hasNoContent);
    cache.put(new Integer(61010103), missingInSignerCertificate);
    cache.put(new Integer(61010104), differsFromSignerCertificate);
    cache.put(new Integer(61010105), faultyAttributeValue);
    // From here on, the tables come from LocalizedMessages rather than from this class, and they
    // use codes starting with 1. A LocalizedMessages table registered under a code that another
    // line reuses would replace the earlier one.
    cache.put(new Integer(10000002), LocalizedMessages.UnknownDocumentType);
    cache.put(new Integer(10000003), LocalizedMessages.DocumentNotPrintable);
    cache.put(new Integer(10000007), LocalizedMessages.TimestampQueryTitle);
    cache.put(new Integer(10000009), LocalizedMessages.SearchCardReaderTitle);
    cache.put(new Integer(10000010), LocalizedMessages.IncludeAttributeCertificates);
    cache.put(new Integer(10000013), LocalizedMessages.LoadFileToSign);
    cache.put(new Integer(10000014), LocalizedMessages.SignatureEncryptionConfirmation);
    cache.put(new Integer(10000015), LocalizedMessages.ValidatePdfAConformance);
    cache.put(new Integer(10000016), LocalizedMessages.PdfSignatureAnnotation);
    cache.put(new Integer(10010002), LocalizedMessages.DisplayDetails);
    cache.put(new Integer(10010003), LocalizedMessages.AttributeCertificatesIntro);
    cache.put(new Integer(10010005), LocalizedMessages.AttributeCertificatesListNote);
    cache.put(new Integer(10010007), LocalizedMessages.NumberColumn);
    cache.put(new Integer(10010008), LocalizedMessages.StreamDocumentNotice);
    cache.put(new Integer(10010009), LocalizedMessages.RemoteSignatureConfirm);
    cache.put(new Integer(10020000), LocalizedMessages.LeaveSmartCardInReader);
    cache.put(new Integer(10020001), LocalizedMessages.InsertSmartCardPrompt);
    cache.put(new Integer(10020002), LocalizedMessages.ChooseSigningOption);
    cache.put(new Integer(10020003), LocalizedMessages.Pseudonym);
    cache.put(new Integer(10020004), LocalizedMessages.ReadSoftwareKeyPrompt);
    cache.put(new Integer(10020005), LocalizedMessages.OrUseGivenKeySuffix);
    cache.put(new Integer(10020007), LocalizedMessages.LiabilityLimitation);
    cache.put(new Integer(10020008), LocalizedMessages.Possible);
    cache.put(new Integer(10020014), LocalizedMessages.IncludeFileAttributeCertificates);
    cache.put(new Integer(10020015), LocalizedMessages.SignatureCertificateLimitation);
    cache.put(new Integer(10020017), LocalizedMessages.CertificateFor);
    cache.put(new Integer(10020101), LocalizedMessages.SaveEncryptionCertificateQuestion);
    cache.put(new Integer(10020103), LocalizedMessages.PasswordPrompt);
    cache.put(new Integer(10020104), LocalizedMessages.QualifiedSigGNotice);
    cache.put(new Integer(10020105), LocalizedMessages.IncorrectPasswordMessage);
    cache.put(new Integer(10020106), LocalizedMessages.NoPrivateKeyFound);
    cache.put(new Integer(10020107), LocalizedMessages.NoCertificateChainFound);
    cache.put(new Integer(10020108), LocalizedMessages.CertificateMismatchMessage);
    cache.put(new Integer(10020109), LocalizedMessages.SecSignIdPrompt);
    cache.put(new Integer(10030001), LocalizedMessages.ConfirmOrDiscardSignedDocument);
    cache.put(new Integer(10030002), LocalizedMessages.SaveDocumentAndSignature);
    cache.put(new Integer(10030008), LocalizedMessages.ConfirmOrDiscardPrompt);
    cache.put(new Integer(10030010), LocalizedMessages.DigitalSignatureTitle);
    cache.put(new Integer(10030011), LocalizedMessages.RtfFormFieldsUnsupported);
    cache.put(new Integer(10040003), LocalizedMessages.TextLabel);
    cache.put(new Integer(10040006), LocalizedMessages.ReadDocumentBeforeSigning);
    cache.put(new Integer(10040007), LocalizedMessages.SignZipContainerPrompt);
    cache.put(new Integer(10040009), LocalizedMessages.MonochromeHtml);
    cache.put(new Integer(10040011), LocalizedMessages.FitToPageWidth);
    cache.put(new Integer(10040013), LocalizedMessages.DigitalSignPurposeFormat);
    cache.put(new Integer(10040014), LocalizedMessages.TheDocumentLabel);
    cache.put(new Integer(10040015), LocalizedMessages.AllDocumentsLabel);
    cache.put(new Integer(10040016), LocalizedMessages.PressSignEnterPin);
    cache.put(new Integer(10040018), LocalizedMessages.EnterPinHereAndSign);
    cache.put(new Integer(10040020), LocalizedMessages.SignatureKeyPinLabel);
    cache.put(new Integer(10040021), LocalizedMessages.DisplayAsText);
    cache.put(new Integer(10040022), LocalizedMessages.DisplayHtmlColor);
    cache.put(new Integer(10040023), LocalizedMessages.DisplayHtmlMonochrome);
    cache.put(new Integer(10040024), LocalizedMessages.SecureCardReaderNote);
    cache.put(new Integer(10040025), LocalizedMessages.MaxDocumentsPerPinNotice);
    cache.put(new Integer(10040026), LocalizedMessages.XmlPresentation);
    cache.put(new Integer(10040027), LocalizedMessages.XmlListPresentation);
    cache.put(new Integer(10040028), LocalizedMessages.MultipleReadersSecurePinNotice);
    cache.put(new Integer(10040029), LocalizedMessages.NoCardReadersAvailable);
    cache.put(new Integer(10050001), LocalizedMessages.SignTimestampQueryPrompt);
    cache.put(new Integer(10050002), LocalizedMessages.SignAndSendTimestampQuery);
    cache.put(new Integer(10050010), LocalizedMessages.OfQuoteLabel);
    cache.put(new Integer(10050011), LocalizedMessages.OnSignedDataSuffix);
    cache.put(new Integer(10050014), LocalizedMessages.SendTimestampQueryInstructions);
    cache.put(new Integer(10050015), LocalizedMessages.SignatureKeyLabel);
    cache.put(new Integer(10050017), LocalizedMessages.TimestampQuerySignInstructions);
    cache.put(new Integer(10060007), LocalizedMessages.TimestampQueryResult);
    cache.put(new Integer(10070001), LocalizedMessages.TimestampOnlineQueryRunning);
    cache.put(new Integer(10070012), LocalizedMessages.TimestampQueryConcluded);
    cache.put(new Integer(10070015), LocalizedMessages.TimestampHeader);
    cache.put(new Integer(10090008), LocalizedMessages.TimestampCertificateVerification);
    cache.put(new Integer(10090009), LocalizedMessages.PdfAComplianceCheck);
    // 10100000 to 10100097 hold the names of signature levels by country. Most countries take
    // three consecutive codes, for qualified, advanced and simple signatures. The first entries do
    // not follow this pattern: 10100000 to 10100008 are mixed, and the advanced variants of the
    // European countries sit at 10100026 to 10100043.
    cache.put(new Integer(10100000), LocalizedMessages.QualifiedAccreditedSignature);
    cache.put(new Integer(10100001), LocalizedMessages.QualifiedSignature);
    cache.put(new Integer(10100002), LocalizedMessages.AdvancedSignature);
    cache.put(new Integer(10100003), LocalizedMessages.AustrianQualifiedSignature);
    cache.put(new Integer(10100004), LocalizedMessages.AustrianAdvancedSignature);
    cache.put(new Integer(10100005), LocalizedMessages.StandardSignature);
    cache.put(new Integer(10100006), LocalizedMessages.SwissQualifiedSignature);
    cache.put(new Integer(10100007), LocalizedMessages.ItalianQualifiedSignature);
    cache.put(new Integer(10100008), LocalizedMessages.TestSignature);
    cache.put(new Integer(10100009), LocalizedMessages.DutchQualifiedSignature);
    cache.put(new Integer(10100010), LocalizedMessages.SwedishQualifiedSignature);
    cache.put(new Integer(10100011), LocalizedMessages.SpanishQualifiedSignature);
    cache.put(new Integer(10100012), LocalizedMessages.FrenchQualifiedSignature);
    cache.put(new Integer(10100013), LocalizedMessages.IrishQualifiedSignature);
    cache.put(new Integer(10100014), LocalizedMessages.BritishQualifiedSignature);
    cache.put(new Integer(10100015), LocalizedMessages.DanishQualifiedSignature);
    cache.put(new Integer(10100016), LocalizedMessages.PolishQualifiedSignature);
    cache.put(new Integer(10100017), LocalizedMessages.BelgianQualifiedSignature);
    cache.put(new Integer(10100018), LocalizedMessages.CzechQualifiedSignature);
    cache.put(new Integer(10100019), LocalizedMessages.SlovakQualifiedSignature);
    cache.put(new Integer(10100020), LocalizedMessages.HungarianQualifiedSignature);
    cache.put(new Integer(10100021), LocalizedMessages.SlovenianQualifiedSignature);
    cache.put(new Integer(10100022), LocalizedMessages.GreekQualifiedSignature);
    cache.put(new Integer(10100023), LocalizedMessages.PortugueseQualifiedSignature);
    cache.put(new Integer(10100024), LocalizedMessages.NorwegianQualifiedSignature);
    cache.put(new Integer(10100025), LocalizedMessages.FinnishQualifiedSignature);
    cache.put(new Integer(10100026), LocalizedMessages.ItalianAdvancedSignature);
    cache.put(new Integer(10100027), LocalizedMessages.FrenchAdvancedSignature);
    cache.put(new Integer(10100028), LocalizedMessages.DutchAdvancedSignature);
    cache.put(new Integer(10100029), LocalizedMessages.SwedishAdvancedSignature);
    cache.put(new Integer(10100030), LocalizedMessages.SpanishAdvancedSignature);
    cache.put(new Integer(10100031), LocalizedMessages.IrishAdvancedSignature);
    cache.put(new Integer(10100032), LocalizedMessages.BritishAdvancedSignature);
    cache.put(new Integer(10100033), LocalizedMessages.DanishAdvancedSignature);
    cache.put(new Integer(10100034), LocalizedMessages.PolishAdvancedSignature);
    cache.put(new Integer(10100035), LocalizedMessages.BelgianAdvancedSignature);
    cache.put(new Integer(10100036), LocalizedMessages.CzechAdvancedSignature);
    cache.put(new Integer(10100037), LocalizedMessages.SlovakAdvancedSignature);
    cache.put(new Integer(10100038), LocalizedMessages.HungarianAdvancedSignature);
    cache.put(new Integer(10100039), LocalizedMessages.SlovenianAdvancedSignature);
    cache.put(new Integer(10100040), LocalizedMessages.GreekAdvancedSignature);
    cache.put(new Integer(10100041), LocalizedMessages.PortugueseAdvancedSignature);
    cache.put(new Integer(10100042), LocalizedMessages.NorwegianAdvancedSignature);
    cache.put(new Integer(10100043), LocalizedMessages.FinnishAdvancedSignature);
    cache.put(new Integer(10100044), LocalizedMessages.UsaQualifiedSignature);
    cache.put(new Integer(10100045), LocalizedMessages.UsaAdvancedSignature);
    cache.put(new Integer(10100046), LocalizedMessages.UsaSimpleSignature);
    cache.put(new Integer(10100047), LocalizedMessages.IsraeliQualifiedSignature);
    cache.put(new Integer(10100048), LocalizedMessages.IsraeliAdvancedSignature);
    cache.put(new Integer(10100049), LocalizedMessages.IsraeliSimpleSignature);
    cache.put(new Integer(10100050), LocalizedMessages.SouthAfricanQualifiedSignature);
    cache.put(new Integer(10100051), LocalizedMessages.SouthAfricanAdvancedSignature);
    cache.put(new Integer(10100052), LocalizedMessages.SouthAfricanSimpleSignature);
    cache.put(new Integer(10100053), LocalizedMessages.MexicanQualifiedSignature);
    cache.put(new Integer(10100054), LocalizedMessages.MexicanAdvancedSignature);
    cache.put(new Integer(10100055), LocalizedMessages.MexicanSimpleSignature);
    cache.put(new Integer(10100056), LocalizedMessages.CanadianQualifiedSignature);
    cache.put(new Integer(10100057), LocalizedMessages.CanadianAdvancedSignature);
    cache.put(new Integer(10100058), LocalizedMessages.CanadianSimpleSignature);
    cache.put(new Integer(10100059), LocalizedMessages.BrazilianQualifiedSignature);
    cache.put(new Integer(10100060), LocalizedMessages.BrazilianAdvancedSignature);
    cache.put(new Integer(10100061), LocalizedMessages.BrazilianSimpleSignature);
    cache.put(new Integer(10100062), LocalizedMessages.ChileanQualifiedSignature);
    cache.put(new Integer(10100063), LocalizedMessages.ChileanAdvancedSignature);
    cache.put(new Integer(10100064), LocalizedMessages.ChileanSimpleSignature);
    cache.put(new Integer(10100065), LocalizedMessages.ArgentinianQualifiedSignature);
    cache.put(new Integer(10100066), LocalizedMessages.ArgentinianAdvancedSignature);
    cache.put(new Integer(10100067), LocalizedMessages.ArgentinianSimpleSignature);
    cache.put(new Integer(10100068), LocalizedMessages.TurkishQualifiedSignature);
    cache.put(new Integer(10100069), LocalizedMessages.TurkishAdvancedSignature);
    cache.put(new Integer(10100070), LocalizedMessages.TurkishSimpleSignature);
    cache.put(new Integer(10100071), LocalizedMessages.BulgarianQualifiedSignature);
    cache.put(new Integer(10100072), LocalizedMessages.BulgarianAdvancedSignature);
    cache.put(new Integer(10100073), LocalizedMessages.BulgarianSimpleSignature);
    cache.put(new Integer(10100074), LocalizedMessages.EstonianQualifiedSignature);
    cache.put(new Integer(10100075), LocalizedMessages.EstonianAdvancedSignature);
    cache.put(new Integer(10100076), LocalizedMessages.EstonianSimpleSignature);
    cache.put(new Integer(10100077), LocalizedMessages.CroatianQualifiedSignature);
    cache.put(new Integer(10100078), LocalizedMessages.CroatianAdvancedSignature);
    cache.put(new Integer(10100079), LocalizedMessages.CroatianSimpleSignature);
    cache.put(new Integer(10100080), LocalizedMessages.IcelandicQualifiedSignature);
    cache.put(new Integer(10100081), LocalizedMessages.IcelandicAdvancedSignature);
    cache.put(new Integer(10100082), LocalizedMessages.IcelandicSimpleSignature);
    cache.put(new Integer(10100083), LocalizedMessages.LiechtensteinQualifiedSignature);
    cache.put(new Integer(10100084), LocalizedMessages.LiechtensteinAdvancedSignature);
    cache.put(new Integer(10100085), LocalizedMessages.LiechtensteinSimpleSignature);
    cache.put(new Integer(10100086), LocalizedMessages.LithuanianQualifiedSignature);
    cache.put(new Integer(10100087), LocalizedMessages.LithuanianAdvancedSignature);
    cache.put(new Integer(10100088), LocalizedMessages.LithuanianSimpleSignature);
    cache.put(new Integer(10100089), LocalizedMessages.LatvianQualifiedSignature);
    cache.put(new Integer(10100090), LocalizedMessages.LatvianAdvancedSignature);
    cache.put(new Integer(10100091), LocalizedMessages.LatvianSimpleSignature);
    cache.put(new Integer(10100092), LocalizedMessages.LuxemburgQualifiedSignature);
    cache.put(new Integer(10100093), LocalizedMessages.LuxemburgAdvancedSignature);
    cache.put(new Integer(10100094), LocalizedMessages.LuxemburgSimpleSignature);
    cache.put(new Integer(10100095), LocalizedMessages.RomanianQualifiedSignature);
    cache.put(new Integer(10100096), LocalizedMessages.RomanianAdvancedSignature);
    cache.put(new Integer(10100097), LocalizedMessages.RomanianSimpleSignature);
    cache.put(new Integer(10110000), LocalizedMessages.ReadEncryptionCertificate);
    cache.put(new Integer(10110001), LocalizedMessages.RecipientCertificatesInstructions);
    cache.put(new Integer(10110002), LocalizedMessages.SelectDocumentForEncryption);
    cache.put(new Integer(10110100), LocalizedMessages.SignWithQualifiedCertificate);
    cache.put(new Integer(10110101), LocalizedMessages.SignWithAdvancedCertificate);
    cache.put(new Integer(10120000), LocalizedMessages.VisibleSignatureAnnotation);
    cache.put(new Integer(10120002), LocalizedMessages.PlaceLabel);
    cache.put(new Integer(10120003), LocalizedMessages.ReasonForSigning);
    cache.put(new Integer(10120004), LocalizedMessages.PositionInDocument);
    cache.put(new Integer(10120005), LocalizedMessages.FirstPage);
    cache.put(new Integer(10120006), LocalizedMessages.LastPage);
    cache.put(new Integer(10120007), LocalizedMessages.TopOfPage);
    cache.put(new Integer(10120008), LocalizedMessages.BottomOfPage);
    cache.put(new Integer(10120009), LocalizedMessages.Left);
    cache.put(new Integer(10120010), LocalizedMessages.Center);
    cache.put(new Integer(10120011), LocalizedMessages.Right);
    cache.put(new Integer(10120012), LocalizedMessages.NoneOption);
    cache.put(new Integer(10120013), LocalizedMessages.ExternalLinkAnnotation);
    cache.put(new Integer(10120014), LocalizedMessages.ReadImageFromFile);
    cache.put(new Integer(10120015), LocalizedMessages.LinkAnnotationIconError);
    cache.put(new Integer(10120016), LocalizedMessages.LinkAnnotationUrlError);
    cache.put(new Integer(10120017), LocalizedMessages.TransparentBackground);
    cache.put(new Integer(10120018), LocalizedMessages.AnnotationOnPage);
    cache.put(new Integer(10120019), LocalizedMessages.AnnotationOverlapWarning);
    cache.put(new Integer(10120020), LocalizedMessages.PositionAnnotationAnywayQuestion);
    // 10120023 is registered ahead of 10120021; lookup is by key, so list order does not matter.
    cache.put(new Integer(10120023), LocalizedMessages.ShowDateAndTime);
    cache.put(new Integer(10120021), LocalizedMessages.FirstDocument);
    cache.put(new Integer(10120024), LocalizedMessages.LastDocument);
    cache.put(new Integer(10120025), LocalizedMessages.AnnotationLeftBorder);
    cache.put(new Integer(10120026), LocalizedMessages.AnnotationTopBorder);
    cache.put(new Integer(10120027), LocalizedMessages.StandardChoices);
    cache.put(new Integer(10120029), LocalizedMessages.StandardOption);
    cache.put(new Integer(10120030), LocalizedMessages.NewPageOption);
    cache.put(new Integer(10120031), LocalizedMessages.LastOption);
    cache.put(new Integer(10120032), LocalizedMessages.ScaleImage);
    cache.put(new Integer(10120033), LocalizedMessages.AcrobatNewPageWarning);
    cache.put(new Integer(10120034), LocalizedMessages.DocumentSignedLabel);
    cache.put(new Integer(10120035), LocalizedMessages.ByLabel);
    cache.put(new Integer(10120036), LocalizedMessages.NotarizationNote);
    cache.put(new Integer(10120037), LocalizedMessages.NotarizationSpeechBubbleNote);
    cache.put(new Integer(10120038), LocalizedMessages.PrintTextOntoImage);
    cache.put(new Integer(10120039), LocalizedMessages.ExtGStateCaNot1Message);
    cache.put(new Integer(10120040), LocalizedMessages.ChooseInViewer);
    cache.put(new Integer(10120041), LocalizedMessages.Percentage);
    cache.put(new Integer(10120042), LocalizedMessages.Message10120042);
    cache.put(new Integer(10140001), LocalizedMessages.LicenseInformation);
    cache.put(new Integer(10150001), LocalizedMessages.TitleSuffix);
    cache.put(new Integer(10150002), LocalizedMessages.BackButton);
    cache.put(new Integer(10150003), LocalizedMessages.NextButton);
    cache.put(new Integer(10160007), LocalizedMessages.CertificateDetailsView);
    cache.put(new Integer(10160015), LocalizedMessages.SignatureCertificateLabel);
    cache.put(new Integer(10160019), LocalizedMessages.ExpectedHashValue);
    cache.put(new Integer(10160020), LocalizedMessages.CalculatedHashValue);
    cache.put(new Integer(10170003), LocalizedMessages.IntegrityCheckResult);
    cache.put(new Integer(10170004), LocalizedMessages.IntegrityCheckSignedBy);
    cache.put(new Integer(10170006), LocalizedMessages.CertificateVerificationInfo);
    cache.put(new Integer(10170007), LocalizedMessages.CertHolderLabel);
    cache.put(new Integer(10170011), LocalizedMessages.IntegrityCheckOk);
    cache.put(new Integer(10170012), LocalizedMessages.ProgramCodeIntact);
    cache.put(new Integer(10170013), LocalizedMessages.IntegrityCheckError);
    cache.put(new Integer(10170014), LocalizedMessages.ProgramSignatureUnverified);
    cache.put(new Integer(10170018), LocalizedMessages.Pkcs7SignatureFormat);
    cache.put(new Integer(10180002), LocalizedMessages.IntegrityCheckTitle);
    cache.put(new Integer(10200001), LocalizedMessages.SelectFileNotDirectory);
    cache.put(new Integer(10200002), LocalizedMessages.ReadSignatureFromFile);
    cache.put(new Integer(10200003), LocalizedMessages.DisplaySignatureData);
    cache.put(new Integer(10200006), LocalizedMessages.LoadSignatureFilePrompt);
    cache.put(new Integer(10200007), LocalizedMessages.VerifyValidityPrompt);
    cache.put(new Integer(10200008), LocalizedMessages.LoadSignedDocumentPrompt);
    cache.put(new Integer(10200009), LocalizedMessages.LoadAssociatedDocument);
    cache.put(new Integer(10200010), LocalizedMessages.IntegrityCheckLabel);
    cache.put(new Integer(10200013), LocalizedMessages.DisplayTimestamp);
    cache.put(new Integer(10200014), LocalizedMessages.LoadTimestampPrompt);
    cache.put(new Integer(10200016), LocalizedMessages.NotExecuted);
    cache.put(new Integer(10200022), LocalizedMessages.TimestampDateLabel);
    cache.put(new Integer(10200024), LocalizedMessages.TimestampUnreadable);
    cache.put(new Integer(10200026), LocalizedMessages.LoadOcspResponsePrompt);
    cache.put(new Integer(10200027), LocalizedMessages.ShowCertificateStatus);
    cache.put(new Integer(10200028), LocalizedMessages.OnLabel);
    cache.put(new Integer(10200029), LocalizedMessages.SignerDateLocationLabel);
    cache.put(new Integer(10200030), LocalizedMessages.OfficialTimestampLabel);
    cache.put(new Integer(10200031), LocalizedMessages.CertificateStatusLabel);
    cache.put(new Integer(10200032), LocalizedMessages.TechnicalDetailsFormat);
    cache.put(new Integer(10200033), LocalizedMessages.SignatureValidMessage);
    cache.put(new Integer(10200034), LocalizedMessages.SignatureInvalidMessage);
    cache.put(new Integer(10200035), LocalizedMessages.CheckErrorMessage);
    cache.put(new Integer(10210003), LocalizedMessages.CertificateStatusUnreadable);
    cache.put(new Integer(10210009), LocalizedMessages.LoadEvidenceRecord);
    cache.put(new Integer(10220012), LocalizedMessages.LoadEvidenceRecordsPrompt);
    cache.put(new Integer(10230001), LocalizedMessages.OcspCheck);
    cache.put(new Integer(10230002), LocalizedMessages.MoreLabel);
    cache.put(new Integer(10230003), LocalizedMessages.NotValidSignatureFormat);
    cache.put(new Integer(10230004), LocalizedMessages.LoadReferencedFilePrompt);
    cache.put(new Integer(10240005), LocalizedMessages.LoadReferencedFile);
    cache.put(new Integer(10240006), LocalizedMessages.CertificateCheckResult);
    cache.put(new Integer(10240008), LocalizedMessages.StatusUnknown);
    cache.put(new Integer(10240009), LocalizedMessages.UnknownCertificateStatus);
    cache.put(new Integer(10240010), LocalizedMessages.SelectCertificateWithMouse);
    cache.put(new Integer(10240011), LocalizedMessages.CertificateForQuote);
    cache.put(new Integer(10240012), LocalizedMessages.NumberSuffix);
    cache.put(new Integer(10240013), LocalizedMessages.AttributeCertificateNumber);
    cache.put(new Integer(10250001), LocalizedMessages.Html);
    cache.put(new Integer(10250002), LocalizedMessages.DisplaySignedDocument);
    cache.put(new Integer(10250003), LocalizedMessages.Xml);
    cache.put(new Integer(10250009), LocalizedMessages.XmlList);
    cache.put(new Integer(10250010), LocalizedMessages.NotPdfA1b);
    cache.put(new Integer(10250012), LocalizedMessages.NotPdfA1a);
    cache.put(new Integer(10250014), LocalizedMessages.NotPdfA2b);
    cache.put(new Integer(10250015), LocalizedMessages.NotPdfA2a);
    cache.put(new Integer(10250016), LocalizedMessages.VerificationResult);
    cache.put(new Integer(10250017), LocalizedMessages.DisplayDocument);
    cache.put(new Integer(10250018), LocalizedMessages.DisplaySignature);
    cache.put(new Integer(10250019), LocalizedMessages.StackReadErrorFormat);
    cache.put(new Integer(10250020), LocalizedMessages.StackSavedFormat);
    cache.put(new Integer(10250021), LocalizedMessages.StackWriteErrorFormat);
    cache.put(new Integer(10250022), LocalizedMessages.StackInfoErrorFormat);
    cache.put(new Integer(10250023), LocalizedMessages.InconsistentStackInfo);
    cache.put(new Integer(10250024), LocalizedMessages.StackSignatureUnverified);
    cache.put(new Integer(10250025), LocalizedMessages.ErroneousSignatureVerification);
    cache.put(new Integer(10250026), LocalizedMessages.SignedContentMatchPrefix);
    cache.put(new Integer(10250027), LocalizedMessages.NotWord);
    cache.put(new Integer(10250028), LocalizedMessages.SignedContentMatchSuffix);
    cache.put(new Integer(10250029), LocalizedMessages.MostRecentStackNotice);
    cache.put(new Integer(10250030), LocalizedMessages.OnlineCheckTrustCenter);
    cache.put(new Integer(10250031), LocalizedMessages.ValidSignatureInvalidCertificate);
    cache.put(new Integer(10250032), LocalizedMessages.OnlineRevocationNotDone);
    cache.put(new Integer(10250033), LocalizedMessages.VerificationInProgressFormat);
    cache.put(new Integer(10250034), LocalizedMessages.SignerCertificateMissing);
    cache.put(new Integer(10250035), LocalizedMessages.PrintDocument);
    cache.put(new Integer(10250036), LocalizedMessages.CertificateValidMessage);
    cache.put(new Integer(10250037), LocalizedMessages.CertificateInvalidMessage);
    cache.put(new Integer(10250040), LocalizedMessages.CertificateHolderLabel);
    cache.put(new Integer(10250041), LocalizedMessages.SignatureCheckTitle);
    cache.put(new Integer(10250043), LocalizedMessages.CertificateCheckTitle);
    cache.put(new Integer(10250044), LocalizedMessages.VerificationNotExecuted);
    cache.put(new Integer(10250046), LocalizedMessages.PdfA1bCompliantMessage);
    cache.put(new Integer(10250047), LocalizedMessages.PdfA1aCompliantMessage);
    cache.put(new Integer(10250048), LocalizedMessages.PdfA2aCompliantMessage);
    cache.put(new Integer(10250049), LocalizedMessages.PdfA2bCompliantMessage);
    cache.put(new Integer(10260000), LocalizedMessages.SignerCertificateRevoked);
    cache.put(new Integer(10260001), LocalizedMessages.ValidationFailedFormat);
    cache.put(new Integer(10260002), LocalizedMessages.EvidenceRecordLabel);
    cache.put(new Integer(10260003), LocalizedMessages.EvidenceRecordValidForHash);
    cache.put(new Integer(10260004), LocalizedMessages.EvidenceRecordInvalid);
    cache.put(new Integer(10260005), LocalizedMessages.EvidenceRecordValidationTitle);
    cache.put(new Integer(10260006), LocalizedMessages.TimestampValid);
    cache.put(new Integer(10260007), LocalizedMessages.TimestampInvalid);
    cache.put(new Integer(10260008), LocalizedMessages.LoadCertificateStack);
    cache.put(new Integer(10270002), LocalizedMessages.MissingIssuerCertificateNotice);
    cache.put(new Integer(10270005), LocalizedMessages.EnterSmartCardPrompt);
    cache.put(new Integer(10270006), LocalizedMessages.Initialization);
    cache.put(new Integer(10270007), LocalizedMessages.OccupiedLabel);
    cache.put(new Integer(10270010), LocalizedMessages.NotFoundLabel);
    cache.put(new Integer(10270013), LocalizedMessages.CanEntryInstructions);
    cache.put(new Integer(10270014), LocalizedMessages.SelectFile);
    cache.put(new Integer(10280010), LocalizedMessages.SaveFileAs);
    cache.put(new Integer(10280020), LocalizedMessages.DocumentAlreadySigned);
    cache.put(new Integer(10280023), LocalizedMessages.VerificationStatusLabel);
    cache.put(new Integer(10280024), LocalizedMessages.DocumentUnsigned);
    cache.put(new Integer(10280025), LocalizedMessages.GeneratingRandomNumbers);
    cache.put(new Integer(10280026), LocalizedMessages.ReadSignatureData);
    cache.put(new Integer(10280027), LocalizedMessages.DisplaySignedDocumentView);
    cache.put(new Integer(10280028), LocalizedMessages.SelectCertificateToCheck);
    cache.put(new Integer(10280029), LocalizedMessages.CertificateNullMessage);
    cache.put(new Integer(10280030), LocalizedMessages.OfficialTimestampRequired);
    cache.put(new Integer(10280031), LocalizedMessages.FontSizeLabel);
    cache.put(new Integer(10280032), LocalizedMessages.FilenameLabel);
    cache.put(new Integer(10280033), LocalizedMessages.DocumentSizeLabel);
    cache.put(new Integer(10280034), LocalizedMessages.ShowOptionHint);
    cache.put(new Integer(10280035), LocalizedMessages.TimestampInvalidMessage);
    cache.put(new Integer(10280100), LocalizedMessages.EncryptionCertificateRequired);
    cache.put(new Integer(10280101), LocalizedMessages.DocumentStreamNotice);
    cache.put(new Integer(10280102), LocalizedMessages.SignatureCanceledMessage);
    // 10280111 is registered between 10280102 and 10280103; its numeric position is not what
    // places it here.
    cache.put(new Integer(10280111), LocalizedMessages.SignatureReferenceCurrent);
    cache.put(new Integer(10280103), LocalizedMessages.VersionAfterSignatureWarning);
    cache.put(new Integer(10280104), LocalizedMessages.CspCallNotice);
    cache.put(new Integer(10280105), LocalizedMessages.TimestampUnsupportedNotice);
    cache.put(new Integer(10280106), LocalizedMessages.VersionAfterSignatureNotice);
    cache.put(new Integer(10280107), LocalizedMessages.DownloadDriver);
    cache.put(new Integer(10280108), LocalizedMessages.Interface);
    cache.put(new Integer(10280109), LocalizedMessages.CardReaderLabel);
    cache.put(new Integer(10280110), LocalizedMessages.CardReadersLabel);
    cache.put(new Integer(10280112), LocalizedMessages.SmartCardLabel);
    cache.put(new Integer(10290001), LocalizedMessages.ReadingCertificate);
    cache.put(new Integer(10290002), LocalizedMessages.PreviousConfiguration);
    cache.put(new Integer(10300001), LocalizedMessages.MassSignatureLabel);
    cache.put(new Integer(10300002), LocalizedMessages.DocumentsToSignCount);
    cache.put(new Integer(10300003), LocalizedMessages.DocumentsSignedCount);
    cache.put(new Integer(10310001), LocalizedMessages.AverageSignatureTime);
    cache.put(new Integer(10310002), LocalizedMessages.PinEntryPrompt);
    cache.put(new Integer(10310003), LocalizedMessages.EstimatedRemainingTime);
    // Singular and plural units have separate codes (Second/Seconds, Hour/Hours, and at 10370002
    // Minute/Minutes), so callers choose the form themselves.
    cache.put(new Integer(10310004), LocalizedMessages.Second);
    cache.put(new Integer(10310005), LocalizedMessages.Seconds);
    cache.put(new Integer(10310006), LocalizedMessages.Hour);
    cache.put(new Integer(10310007), LocalizedMessages.Hours);
    cache.put(new Integer(10310008), LocalizedMessages.PinVerificationStatus);
    cache.put(new Integer(10310009), LocalizedMessages.InsertDecryptionCardPrompt);
    cache.put(new Integer(10310010), LocalizedMessages.CardIssuerSerialLabel);
    cache.put(new Integer(10310011), LocalizedMessages.DecryptDataInstructions);
    cache.put(new Integer(10310012), LocalizedMessages.DecryptionPinInput);
    cache.put(new Integer(10310013), LocalizedMessages.DataSizeLabel);
    cache.put(new Integer(10310014), LocalizedMessages.DecryptionLoopLabel);
    cache.put(new Integer(10310015), LocalizedMessages.EncryptedDataUnreadable);
    cache.put(new Integer(10320001), LocalizedMessages.SignatureCardSerialFormat);
    cache.put(new Integer(10320002), LocalizedMessages.SoftKeySerialFormat);
    cache.put(new Integer(10320003), LocalizedMessages.DecryptionCardsError);
    cache.put(new Integer(10320004), LocalizedMessages.NextDecryptionCardPrompt);
    cache.put(new Integer(10320005), LocalizedMessages.EncryptedDataDecryptError);
    cache.put(new Integer(10330001), LocalizedMessages.DataNotDecryptedYet);
    cache.put(new Integer(10330002), LocalizedMessages.DecryptionKeysPrompt);
    cache.put(new Integer(10330003), LocalizedMessages.DecryptDataPinPrompt);
    cache.put(new Integer(10330004), LocalizedMessages.ReadFileLabel);
    cache.put(new Integer(10330006), LocalizedMessages.LoadDocumentToSignPrompt);
    cache.put(new Integer(10340000), LocalizedMessages.PressNextToSignFormat);
    cache.put(new Integer(10340001), LocalizedMessages.FileWord);
    cache.put(new Integer(10340002), LocalizedMessages.FilesWord);
    cache.put(new Integer(10340003), LocalizedMessages.SignatureEncryptedNotice);
    cache.put(new Integer(10340004), LocalizedMessages.SelectCertificateForDetails);
    cache.put(new Integer(10340005), LocalizedMessages.EncryptionErrorMessage);
    cache.put(new Integer(10340006), LocalizedMessages.LoadCertificateForDecryption);
    cache.put(new Integer(10340007), LocalizedMessages.LoadCertificateFromFile);
    cache.put(new Integer(10340008), LocalizedMessages.SignatureProgress);
    cache.put(new Integer(10340009), LocalizedMessages.TaskLabel);
    cache.put(new Integer(10340010), LocalizedMessages.SignatureFormatLabel);
    cache.put(new Integer(10340011), LocalizedMessages.SignatureFailed);
    cache.put(new Integer(10340012), LocalizedMessages.NoFilesFound);
    cache.put(new Integer(10340013), LocalizedMessages.NoFilesInDirectory);
    cache.put(new Integer(10340014), LocalizedMessages.FurtherSignaturesQuestion);
    cache.put(new Integer(10350001), LocalizedMessages.DragDropHint);
    cache.put(new Integer(10350002), LocalizedMessages.Pkcs7Label);
    cache.put(new Integer(10360001), LocalizedMessages.Pkcs7EmbeddedLabel);
    cache.put(new Integer(10370000), LocalizedMessages.PdfSignatureLabel);
    cache.put(new Integer(10370001), LocalizedMessages.ViewAllDocumentsNotice);
    cache.put(new Integer(10370002), LocalizedMessages.Minute);
    cache.put(new Integer(10370003), LocalizedMessages.Minutes);
    cache.put(new Integer(10370004), LocalizedMessages.TimeSoFarLabel);
    cache.put(new Integer(10370005), LocalizedMessages.SaveDocumentAction);
    cache.put(new Integer(10370006), LocalizedMessages.SaveSignatureAction);
    cache.put(new Integer(10370007), LocalizedMessages.HashTreeValidation);
    cache.put(new Integer(10370008), LocalizedMessages.ReadHealthCardData);
    cache.put(new Integer(10370009), LocalizedMessages.NoCardFound);
    cache.put(new Integer(10370010), LocalizedMessages.OneCardAtATime);
    cache.put(new Integer(10370011), LocalizedMessages.NotHealthCard);
    cache.put(new Integer(10400000), LocalizedMessages.HealthCardLabel);
    cache.put(new Integer(10400002), LocalizedMessages.ExtendedStatus);
    cache.put(new Integer(10400003), LocalizedMessages.NameExtension);
    cache.put(new Integer(10400004), LocalizedMessages.Title);
    cache.put(new Integer(10400006), LocalizedMessages.InsuranceName);
    cache.put(new Integer(10400008), LocalizedMessages.InsuranceNumber);
    cache.put(new Integer(10400009), LocalizedMessages.InsurantNumber);
    cache.put(new Integer(10400015), LocalizedMessages.ResidencePrincipleFlag);
    cache.put(new Integer(10400016), LocalizedMessages.SignAllDocumentsPrompt);
    cache.put(new Integer(10600000), LocalizedMessages.SignatureLabel);
    cache.put(new Integer(10600002), LocalizedMessages.DocumentLabel);
    cache.put(new Integer(10600009), LocalizedMessages.OfLabel);
    cache.put(new Integer(10600010), LocalizedMessages.ConfirmOrDiscardDocumentsPrompt);
    cache.put(new Integer(10600011), LocalizedMessages.PageLabel);
    cache.put(new Integer(10600012), LocalizedMessages.ViewLabel);
    cache.put(new Integer(10600015), LocalizedMessages.ViewEntireDocumentNotice);
    cache.put(new Integer(10600016), LocalizedMessages.SwitchToT1Error);
    cache.put(new Integer(10600017), LocalizedMessages.OutputTextError);
    cache.put(new Integer(10600018), LocalizedMessages.GetInputError);
    cache.put(new Integer(10600019), LocalizedMessages.UserCancelKeyMessage);
    cache.put(new Integer(10600022), LocalizedMessages.ResetCtError);
    cache.put(new Integer(10600023), LocalizedMessages.CardRemovedMessage);
    cache.put(new Integer(10600024), LocalizedMessages.VerifyPinError);
    cache.put(new Integer(10600025), LocalizedMessages.SelectSigApplicationError);
    cache.put(new Integer(10600026), LocalizedMessages.SelectDecApplicationError);
    cache.put(new Integer(10600027), LocalizedMessages.MinPinLength);
    cache.put(new Integer(10600028), LocalizedMessages.SmartCardStatusError);
    cache.put(new Integer(10600029), LocalizedMessages.Pkcs7EncryptedLabel);
    cache.put(new Integer(10500000), LocalizedMessages.StartSigningLabel);
    cache.put(new Integer(12000000), LocalizedMessages.OrSignaturesToVerify);
    cache.put(new Integer(12000001), LocalizedMessages.SecSignerClosedMessage);
    cache.put(new Integer(12000002), LocalizedMessages.SecSignerInstanceExists);
    cache.put(new Integer(12000003), LocalizedMessages.OutOfMemoryMessage);
    cache.put(new Integer(12000005), LocalizedMessages.OutOfMemoryStreamNotice);
    cache.put(new Integer(12000006), LocalizedMessages.OutOfMemoryDisplayNotice);
    cache.put(new Integer(12000008), LocalizedMessages.AttachFilesPrompt);
    cache.put(new Integer(12000009), LocalizedMessages.XmlDisplayErrorMessage);
    cache.put(new Integer(12000010), LocalizedMessages.InitReaderLabel);
    cache.put(new Integer(12000011), LocalizedMessages.WrongPinMessage);
    cache.put(new Integer(12000012), LocalizedMessages.YouHaveLabel);
    cache.put(new Integer(12000014), LocalizedMessages.TriesLeftLabel);
    // 13000xxx holds smart-card, PIN and signing-device error texts.
    cache.put(new Integer(13000000), LocalizedMessages.PinVerificationError);
    cache.put(new Integer(13000001), LocalizedMessages.PinBlockedMessage);
    cache.put(new Integer(13000002), LocalizedMessages.ReadCertLabel);
    cache.put(new Integer(13000003), LocalizedMessages.UnsuitableCardMessage);
    cache.put(new Integer(13000004), LocalizedMessages.UnknownPinTriesNotice);
    cache.put(new Integer(13000006), LocalizedMessages.CorrectPinWarning);
    cache.put(new Integer(13000007), LocalizedMessages.ActivateCardNotice);
    cache.put(new Integer(13000008), LocalizedMessages.SignaturesPerPinNotice);
    cache.put(new Integer(13000009), LocalizedMessages.CanceledByUser);
    cache.put(new Integer(13000010), LocalizedMessages.ModifyVerificationCanceled);
    cache.put(new Integer(13000011), LocalizedMessages.ManufacturerNameError);
    cache.put(new Integer(13000012), LocalizedMessages.FunctionalUnitListError);
    cache.put(new Integer(13000013), LocalizedMessages.SelectESignError);
    cache.put(new Integer(13000014), LocalizedMessages.SelectQesError);
    cache.put(new Integer(13000015), LocalizedMessages.SelectPkcs15Error);
    cache.put(new Integer(13000016), LocalizedMessages.MissingSignatureCertPath);
    cache.put(new Integer(13000017), LocalizedMessages.SignatureCaCertPathError);
    cache.put(new Integer(13000018), LocalizedMessages.NoDecryptPinMessage);
    cache.put(new Integer(13000019), LocalizedMessages.AuthPinSameAsSignaturePin);
    cache.put(new Integer(13000020), LocalizedMessages.OdfPathMissing);
    cache.put(new Integer(13000021), LocalizedMessages.ParseError);
    cache.put(new Integer(13000022), LocalizedMessages.SetNewPinError);
    cache.put(new Integer(13000023), LocalizedMessages.TransportPinLength);
    cache.put(new Integer(13000024), LocalizedMessages.MaxPinLength);
    cache.put(new Integer(13000025), LocalizedMessages.WrongPinTriesFormat);
    cache.put(new Integer(13000026), LocalizedMessages.ChangePinError);
    cache.put(new Integer(13000027), LocalizedMessages.HashTooLongMessage);
    cache.put(new Integer(13000028), LocalizedMessages.MaxBytesMessage);
    cache.put(new Integer(13000029), LocalizedMessages.WriteHashError);
    cache.put(new Integer(13000030), LocalizedMessages.ComputeSignatureError);
    cache.put(new Integer(13000031), LocalizedMessages.InternalAuthenticationError);
    cache.put(new Integer(13000032), LocalizedMessages.DecryptError);
    cache.put(new Integer(13000033), LocalizedMessages.SelectKidError);
    cache.put(new Integer(13000034), LocalizedMessages.ReaderClassError);
    cache.put(new Integer(13000035), LocalizedMessages.ReaderDisabledMessage);
    cache.put(new Integer(13000036), LocalizedMessages.CertificateExpiredMessage);
    cache.put(new Integer(13000037), LocalizedMessages.NoCardOrPinMessage);
    cache.put(new Integer(13000038), LocalizedMessages.SmartCardNullMessage);
    cache.put(new Integer(13000039), LocalizedMessages.ReadCertificateError);
    cache.put(new Integer(13000040), LocalizedMessages.CertificateCheckError);
    cache.put(new Integer(13000041), LocalizedMessages.CannotSignMessage);
    cache.put(new Integer(13000042), LocalizedMessages.SignWithCardError);
    cache.put(new Integer(13000044), LocalizedMessages.HashAlgorithmError);
    cache.put(new Integer(13000045), LocalizedMessages.DecryptWithCardError);
    cache.put(new Integer(13000046), LocalizedMessages.RandomNumberError);
    cache.put(new Integer(13000047), LocalizedMessages.VerifyDecryptionPinError);
    cache.put(new Integer(13000048), LocalizedMessages.SelectSigGAppError);
    cache.put(new Integer(13000049), LocalizedMessages.SecurePinAvailabilityError);
    cache.put(new Integer(13000050), LocalizedMessages.ModulusLengthUnknown);
    cache.put(new Integer(13000052), LocalizedMessages.AuthKeySignatureFailed);
    cache.put(new Integer(13000053), LocalizedMessages.AuthKeySignError);
    cache.put(new Integer(13000054), LocalizedMessages.RandomGeneratorInitError);
    cache.put(new Integer(13000055), LocalizedMessages.UnknownCardMessage);
    cache.put(new Integer(13000056), LocalizedMessages.AuthPinNameError);
    cache.put(new Integer(13000057), LocalizedMessages.AuthPinComparisonError);
    cache.put(new Integer(13000062), LocalizedMessages.UserIdLockedMessage);
    cache.put(new Integer(13000063), LocalizedMessages.SoftKeyNotActivated);
    cache.put(new Integer(13000064), LocalizedMessages.SoftKeyDeactivated);
    cache.put(new Integer(13000065), LocalizedMessages.WrongValueFormat);
    cache.put(new Integer(13000066), LocalizedMessages.EnforcedNow);
    cache.put(new Integer(13000067), LocalizedMessages.NoUnblockPinMessage);
    cache.put(new Integer(13000068), LocalizedMessages.WrongPukMessage);
    cache.put(new Integer(13000069), LocalizedMessages.UnblockPinError);
    cache.put(new Integer(13000070), LocalizedMessages.DecryptSignatureError);
    cache.put(new Integer(13000071), LocalizedMessages.UnblockNotImplemented);
    cache.put(new Integer(13000072), LocalizedMessages.PinDigitsOnly);
    cache.put(new Integer(13000073), LocalizedMessages.SelectApiDfError);
    cache.put(new Integer(13000074), LocalizedMessages.Sha256NotSupported);
    cache.put(new Integer(13000075), LocalizedMessages.NoSigGAidMessage);
    cache.put(new Integer(13000076), LocalizedMessages.SelectAidError);
    cache.put(new Integer(13000077), LocalizedMessages.SelectUtilAidError);
    cache.put(new Integer(13000078), LocalizedMessages.WrongAuthPinMessage);
    cache.put(new Integer(13000082), LocalizedMessages.ChangeAuthPinError);
    cache.put(new Integer(13000083), LocalizedMessages.WrongNullPinMessage);
    cache.put(new Integer(13000084), LocalizedMessages.SetFirstPinError);
    cache.put(new Integer(13000085), LocalizedMessages.MethodNotSupported);
    cache.put(new Integer(13000086), LocalizedMessages.NullPinDisabledMessage);
    cache.put(new Integer(13000087), LocalizedMessages.CvCertVerifyError);
    cache.put(new Integer(13000088), LocalizedMessages.ParameterLengthError);
    cache.put(new Integer(13000089), LocalizedMessages.ChangeLocalPinError);
    cache.put(new Integer(13000090), LocalizedMessages.VerifyUtilityPinError);
    cache.put(new Integer(13000091), LocalizedMessages.SignaturePinOk);
    cache.put(new Integer(13000092), LocalizedMessages.HashAlgorithmUnsupported);
    cache.put(new Integer(13000093), LocalizedMessages.SignatureKeyPinAttention);
    cache.put(new Integer(13000094), LocalizedMessages.SignatureCertificateIs);
    cache.put(new Integer(13000095), LocalizedMessages.QualifiedAlgorithmNotice);
    cache.put(new Integer(13000096), LocalizedMessages.VerifyValueError);
    cache.put(new Integer(13000097), LocalizedMessages.ValueBlockedFormat);
    cache.put(new Integer(13000098), LocalizedMessages.PinNotBlockedMessage);
    // Three tables are named after their code numbers, not after their meaning.
    cache.put(new Integer(13000099), LocalizedMessages.Message13000099);
    cache.put(new Integer(13000100), LocalizedMessages.Message13000100);
    cache.put(new Integer(13000101), LocalizedMessages.Message13000101);
    // The 20000xxx codes hold PDF/A conformance findings. Judging by the table names, 200000xx
    // covers document-level problems, 200001xx and 200002xx invalid values, 200003xx prohibited
    // entries, 200004xx missing or badly delimited structures, and 200005xx disallowed filters and
    // external content.
    cache.put(new Integer(20000010), documentIsNull);
    cache.put(new Integer(20000011), documentNotRead);
    cache.put(new Integer(20000012), documentLeadingCharacter);
    cache.put(new Integer(20000020), documentTrailerNoId);
    cache.put(new Integer(20000021), documentEncrypted);
    cache.put(new Integer(20000022), catalogLacksLang);
    cache.put(new Integer(20000023), catalogLacksStructTreeRoot);
    cache.put(new Integer(20000024), documentLacksMetaData);
    cache.put(new Integer(20000025), metaDataInvalid);
    cache.put(new Integer(20000026), metaDataCompressed);
    cache.put(new Integer(20000027), objectMetaDataCompressed);
    cache.put(new Integer(20000033), catalogLacksMarkInfo);
    cache.put(new Integer(20000100), outputIntentsFaultyS);
    cache.put(new Integer(20000101), xObjectTransparency);
    cache.put(new Integer(20000102), streamLengthsMismatchMessage);
    cache.put(new Integer(20000103), annotationCaNot1Message);
    cache.put(new Integer(20000104), annotationPrintFlagOffMessage);
    cache.put(new Integer(20000105), annotationNonVisibilityFlagOnMessage);
    cache.put(new Integer(20000106), annotationMaskingFlagOnMessage);
    cache.put(new Integer(20000107), annotationNonShowingFlagOnMessage);
    cache.put(new Integer(20000108), textAnnotationNonScaleFlagOnMessage);
    cache.put(new Integer(20000109), textAnnotationNonRotationFlagOnMessage);
    cache.put(new Integer(20000110), extGStateCaNot1Message);
    cache.put(new Integer(20000111), fontCidToGidNotIdentityMessage);
    cache.put(new Integer(20000112), riCommandMultipleValuesMessage);
    cache.put(new Integer(20000200), faultyIccProfileMessage);
    cache.put(new Integer(20000201), catalogOutputIntentsInvalidTypeMessage);
    cache.put(new Integer(20000202), firstTrailerIdEmptyMessage);
    cache.put(new Integer(20000203), firstTrailerIdHasValueMessage);
    cache.put(new Integer(20000204), objectFilterUnknownMessage);
    cache.put(new Integer(20000205), colorSpaceWithoutOutputIntentsMessage);
    cache.put(new Integer(20000206), annotationUnknownValueMessage);
    cache.put(new Integer(20000207), actionUnknownValueMessage);
    cache.put(new Integer(20000208), riCommandValueInvalidMessage);
    cache.put(new Integer(20000209), multipleTrailersDifferentIdsMessage);
    cache.put(new Integer(20000210), linearizedTrailerIdMismatchMessage);
    cache.put(new Integer(20000300), fontFileHasEfEntryMessage);
    cache.put(new Integer(20000301), documentHasOcPropertiesMessage);
    cache.put(new Integer(20000302), documentHasAaEntryMessage);
    cache.put(new Integer(20000303), extGStateHasTrEntryMessage);
    cache.put(new Integer(20000304), extGStateHasTr2EntryMessage);
    cache.put(new Integer(20000305), extGStateHasSMaskEntryMessage);
    cache.put(new Integer(20000306), extGStateHasBmEntryMessage);
    cache.put(new Integer(20000307), streamHasFEntryMessage);
    cache.put(new Integer(20000308), streamHasFFilterEntryMessage);
    cache.put(new Integer(20000309), streamHasFDecodeParamsEntryMessage);
    cache.put(new Integer(20000310), xObjectHasSMaskEntryMessage);
    cache.put(new Integer(20000311), xObjectHasOpiEntryMessage);
    cache.put(new Integer(20000312), xObjectHasPsEntryMessage);
    cache.put(new Integer(20000313), xObjectSubtypePsEntryMessage);
    cache.put(new Integer(20000314), soundAnnotationsProhibitedMessage);
    cache.put(new Integer(20000315), movieAnnotationsProhibitedMessage);
    cache.put(new Integer(20000316), fileAttachmentAnnotationsProhibitedMessage);
    cache.put(new Integer(20000317), launchActionsProhibitedMessage);
    cache.put(new Integer(20000318), soundActionsProhibitedMessage);
    cache.put(new Integer(20000319), movieActionsProhibitedMessage);
    cache.put(new Integer(20000320), resetFormActionsProhibitedMessage);
    cache.put(new Integer(20000321), importDataActionsProhibitedMessage);
    cache.put(new Integer(20000322), javaScriptActionsProhibitedMessage);
    cache.put(new Integer(20000323), setStateActionsProhibitedMessage);
    cache.put(new Integer(20000324), widgetAnnotationHasAaMessage);
    cache.put(new Integer(20000325), annotationHasAaMessage);
    cache.put(new Integer(20000326), objectDirectoryHasAaMessage);
    cache.put(new Integer(20000327), imageXObjectHasOpiMessage);
    cache.put(new Integer(20000328), imageXObjectHasAlternatesMessage);
    cache.put(new Integer(20000329), imageXObjectInterpolateSetMessage);
    cache.put(new Integer(20000330), ftEntryHasAaMessage);
    cache.put(new Integer(20000331), symbolicFontHasEncodingMessage);
    cache.put(new Integer(20000332), namesHasJavaScriptMessage);
    cache.put(new Integer(20000333), annotationAaFaultyContentMessage);
    cache.put(new Integer(20000334), annotationAaJavascriptContentMessage);
    cache.put(new Integer(20000400), trailerReferenceNotEolConfinedMessage);
    cache.put(new Integer(20000401), trailerSubsectionNotEolConfinedMessage);
    cache.put(new Integer(20000402), streamContentNotPrecedingEolMessage);
    cache.put(new Integer(20000403), streamContentNotSuccessiveEolMessage);
    cache.put(new Integer(20000404), trailerSubsectionNotSpaceSeparatedMessage);
    cache.put(new Integer(20000405), objectNumberGenerationNotSpacedMessage);
    cache.put(new Integer(20000406), objectNotSuccessiveEolMessage);
    cache.put(new Integer(20000407), annotationHasNoContentsMessage);
    cache.put(new Integer(20000408), type2FontCidToGidMissingMessage);
    cache.put(new Integer(20000409), type2FontCMapMissingMessage);
    cache.put(new Integer(20000410), fontToUnicodeMissingMessage);
    cache.put(new Integer(20000411), fontFile1ExecutableMissingMessage);
    cache.put(new Integer(20000412), type1FontCharSetMissingMessage);
    cache.put(new Integer(20000413), cidFontCidSetMissingMessage);
    cache.put(new Integer(20000414), xmpAttributeMissingMessage);
    cache.put(new Integer(20000415), xmpDirectoryUnreadableMessage);
    cache.put(new Integer(20000416), catalogOutputIntentsMissingMessage);
    cache.put(new Integer(20000417), globalFontNoFontFileMessage);
    cache.put(new Integer(20000418), pageFontNoFontFileMessage);
    cache.put(new Integer(20000420), annotationDictionaryNoFMessage);
    cache.put(new Integer(20000421), appearanceStreamNoNMessage);
    cache.put(new Integer(20000422), namedActionNoNMessage);
    cache.put(new Integer(20000423), fontParseNullPageMessage);
    cache.put(new Integer(20000425), missingFontDescriptorMessage);
    cache.put(new Integer(20000500), streamLzwCompressionMessage);
    cache.put(new Integer(20000501), xObjectPostScriptMessage);
    cache.put(new Integer(20000502), xObjectExternalPdfMessage);
    cache.put(new Integer(20000503), destOutputProfileNoOutputIntentMessage);
    cache.put(new Integer(20000505), unknownFilterUsedMessage);
    // From here on, the tables again come from this class's scope without a LocalizedMessages
    // qualifier, and they use 24xxxxxx codes. These cover login, attribute certificates, visual
    // inspection, batch signing and SecSign ID tickets.
    cache.put(new Integer(24000001), notLoggedInMessage);
    cache.put(new Integer(24000002), signatureCardStatusLabel);
    cache.put(new Integer(24000004), loginStatusLabel);
    cache.put(new Integer(24000005), assignmentLabel);
    cache.put(new Integer(24000006), contentLabel);
    cache.put(new Integer(24000007), chosenAttributeCertificateUnusableMessage);
    cache.put(new Integer(24000008), selectAttributeCertificatePrompt);
    cache.put(new Integer(24000009), readManuallyLabel);
    cache.put(new Integer(24000010), noAttributeCertificateInDirectoryMessage);
    cache.put(new Integer(24000011), cardReaderInitCanceledMessage);
    cache.put(new Integer(24000012), loggedInMessage);
    cache.put(new Integer(24000013), certificateDirectoryAccessErrorMessage);
    cache.put(new Integer(24000014), readAutomaticallyLabel);
    cache.put(new Integer(24000015), followingErrorOccurredMessage);
    cache.put(new Integer(24000016), noAttributeCertificateWarning);
    cache.put(new Integer(24000018), containedInMainCertificateLabel);
    cache.put(new Integer(24000019), certificateStatusCheckLabel);
    cache.put(new Integer(24000020), certificateValidationFailedMessage);
    cache.put(new Integer(24000021), onlineCheckSuccessfulMessage);
    cache.put(new Integer(24000022), okNoOnlineCheckMessage);
    cache.put(new Integer(24000023), certificateValidityUncheckableMessage);
    cache.put(new Integer(24000024), signatureCardCreatedInSecPkiMessage);
    cache.put(new Integer(24000025), signatureCardCreationFailedMessage);
    cache.put(new Integer(24010000), samplesInspectedLabel);
    cache.put(new Integer(24010001), graphicalDiscrepancyMessage);
    cache.put(new Integer(24010002), thePageLabel);
    cache.put(new Integer(24010003), theDocumentLabel);
    cache.put(new Integer(24010004), pagesLabel);
    cache.put(new Integer(24010005), documentsLabel);
    cache.put(new Integer(24010006), inspectedSamplesInBatchLabel);
    cache.put(new Integer(24010007), numberOfFormatLabel);
    cache.put(new Integer(24010008), cannotDisplayFormatMessage);
    cache.put(new Integer(24010009), visualInspectionLabel);
    cache.put(new Integer(24010010), includingLabel);
    cache.put(new Integer(24010011), firstLabel);
    cache.put(new Integer(24010012), andLabel);
    cache.put(new Integer(24010013), lastLabel);
    cache.put(new Integer(24010015), requiredVisualInspectionLabel);
    cache.put(new Integer(24010016), keepInspectingMessage);
    cache.put(new Integer(24010017), inspectionAbortedMessage);
    cache.put(new Integer(24010018), pagesWordLabel);
    cache.put(new Integer(24010019), thePageLowerLabel);
    cache.put(new Integer(24010020), theDocumentLowerLabel);
    cache.put(new Integer(24010021), pageLabel);
    cache.put(new Integer(24010022), documentLabel);
    cache.put(new Integer(24010023), equatesToPlusMessage);
    // The dative forms have their own codes, separate from the plain forms at 24010011, 24010013
    // and 24010005, because the German wording changes with grammatical case.
    cache.put(new Integer(24010024), firstDativeLabel);
    cache.put(new Integer(24010025), lastDativeLabel);
    cache.put(new Integer(24010026), documentsDativeLabel);
    cache.put(new Integer(24020001), resultLabel);
    cache.put(new Integer(24020003), signatureLabel);
    cache.put(new Integer(24020004), statusLabel);
    cache.put(new Integer(24020005), inProgressLabel);
    cache.put(new Integer(24020006), numberOfSignaturesLabel);
    cache.put(new Integer(24020007), numberOfFormatSignaturesLabel);
    cache.put(new Integer(24020008), estimatedSignatureTimeLabel);
    cache.put(new Integer(24020009), signaturePurposeLabel);
    cache.put(new Integer(24020010), durationLabel);
    cache.put(new Integer(24020011), finishedAtLabel);
    cache.put(new Integer(24020012), signaturePurposeNotConfiguredMessage);
    cache.put(new Integer(24020014), signatureProcessCanceledMessage);
    cache.put(new Integer(24020015), errorOccurredPrefix);
    cache.put(new Integer(24020016), signatureCheckTitle);
    cache.put(new Integer(24020017), verificationFailedPrefix);
    cache.put(new Integer(24020018), notRequested);
    cache.put(new Integer(24020019), massSignature);
    cache.put(new Integer(24020020), protocolWriteError);
    cache.put(new Integer(24020021), signatureWriteError);
    cache.put(new Integer(24020022), visuallyInspected);
    cache.put(new Integer(24020024), errorTitle);
    cache.put(new Integer(24020025), invalidSignatureMessage);
    cache.put(new Integer(24020026), onlineCertStatusWriteError);
    cache.put(new Integer(24020027), stackSignFailedMessage);
    cache.put(new Integer(24020028), deleteStackAndText);
    cache.put(new Integer(24030001), systemTime);
    cache.put(new Integer(24040002), batchDescription);
    cache.put(new Integer(24040003), inspectedFormat);
    cache.put(new Integer(24040004), finished);
    cache.put(new Integer(24040005), batchOverviewTitle);
    cache.put(new Integer(24040006), batches);
    cache.put(new Integer(24040007), batchCountLabel);
    cache.put(new Integer(24040008), batchListDescription);
    cache.put(new Integer(24040009), loadErrorFormat);
    cache.put(new Integer(24040011), skipBatch);
    cache.put(new Integer(24040012), randomDocument);
    cache.put(new Integer(24040013), randomPage);
    cache.put(new Integer(24050001), zoomLabel);
    cache.put(new Integer(24050005), batchNameLabel);
    cache.put(new Integer(24050006), nameLabelFormat);
    cache.put(new Integer(24050007), multiPageDocumentLabel);
    cache.put(new Integer(24050008), confirmMismatchFormat);
    cache.put(new Integer(24050009), paginationNumberLabel);
    cache.put(new Integer(24050010), wholePage);
    cache.put(new Integer(24060000), chooseDirectoryFormat);
    cache.put(new Integer(24060001), overview);
    cache.put(new Integer(24060002), readyToSignLabel);
    cache.put(new Integer(24060003), notSignedLabel);
    cache.put(new Integer(24060004), samplesLabel);
    cache.put(new Integer(24060005), signaturesFormat);
    cache.put(new Integer(24060006), lockedDossiersLabel);
    cache.put(new Integer(24060007), lockedByWorkstationLabel);
    cache.put(new Integer(24060008), directoryLoadError);
    cache.put(new Integer(24060009), noDirectoryChosenError);
    cache.put(new Integer(24060010), loadItemError);
    cache.put(new Integer(24060012), signatureProgressTitle);
    cache.put(new Integer(24060013), alreadySignedLabel);
    cache.put(new Integer(24060014), missingPathPartError);
    cache.put(new Integer(24060015), noPageNumberError);
    cache.put(new Integer(24060016), pageNumberTooSmallError);
    cache.put(new Integer(24060017), pageNumberTooLargeError);
    cache.put(new Integer(24060018), duplicatePageNumberError);
    cache.put(new Integer(24060019), noSignableFilesError);
    cache.put(new Integer(24060020), outOfMemoryError);
    cache.put(new Integer(24060021), hashCalculationError);
    cache.put(new Integer(24060022), invalidSignatureError);
    cache.put(new Integer(24060023), signatureValidationError);
    cache.put(new Integer(24060024), signatureRequestSendError);
    cache.put(new Integer(24060025), certRequestSendError);
    cache.put(new Integer(24060028), userIdCreateError);
    cache.put(new Integer(24060029), tempDirNotSetError);
    cache.put(new Integer(24060030), tempFileCreateError);
    cache.put(new Integer(24060031), appOpenError);
    cache.put(new Integer(24060032), browserLaunchError);
    cache.put(new Integer(24070000), baseDirChoiceTitle);
    cache.put(new Integer(24070001), directoryStatusTitle);
    cache.put(new Integer(24070002), extentChoiceFormat);
    cache.put(new Integer(24070003), currentBaseDirLabel);
    // statusLabel2 is a separate table from statusLabel at 24020004, and each has its own code.
    cache.put(new Integer(24070004), statusLabel2);
    cache.put(new Integer(24070005), dossierCountLabel);
    cache.put(new Integer(24070006), updateButton);
    cache.put(new Integer(24070007), totalDossiersLabel);
    cache.put(new Integer(24070008), unknownLabel);
    cache.put(new Integer(24070009), ticketExpired);
    cache.put(new Integer(24070010), ticketWithdrawn);
    cache.put(new Integer(24070011), ticketNotFound);
    cache.put(new Integer(24070012), ticketRejectedByServer);
    cache.put(new Integer(24070013), ticketNoLongerValid);
    cache.put(new Integer(24070014), ticketDeniedOnPhone);
    cache.put(new Integer(24070015), ticketAccepted);
    cache.put(new Integer(24070016), secSignIdTicketTitle);
    cache.put(new Integer(24070017), smartphoneStep1Instruction);
    cache.put(new Integer(24070018), smartphoneStep2Instruction);
    cache.put(new Integer(24080000), noSecSignIdMessages);
    cache.put(new Integer(24080002), statusHeader);
    cache.put(new Integer(24080003), inProgress);
    cache.put(new Integer(24080004), signaturesWrittenLabel);
    cache.put(new Integer(24080005), dossierCountHeader);
    cache.put(new Integer(24080006), expectedSignatureTime);
    cache.put(new Integer(24080007), includingSamplesFormat);
    cache.put(new Integer(24090000), restartRequired);
    cache.put(new Integer(24090001), loginCanceled);
    cache.put(new Integer(24090002), userBlocked);
    cache.put(new Integer(24090003), userUnknown);
    cache.put(new Integer(24090004), noServerConnection);
    cache.put(new Integer(24090005), smartCardRemovedLogin);
    cache.put(new Integer(24090006), stackSignFailedDirError);
    cache.put(new Integer(24090007), appCanceled);
    cache.put(new Integer(24090008), smartCardRemovedReader);
    cache.put(new Integer(24090009), documentsNotSigned);
    cache.put(new Integer(24100000), baseDirLabel);
    cache.put(new Integer(24100001), samplesListLabel);
    cache.put(new Integer(24100002), samplesCountLabel);
    cache.put(new Integer(24100003), deviationLabel);
    cache.put(new Integer(24100004), fileNotDisplayable);
    // visualInspectionLabel2 is distinct from visualInspectionLabel at 24010009.
    cache.put(new Integer(24100005), visualInspectionLabel2);
    cache.put(new Integer(24100006), insuranceNumberLabel);
    cache.put(new Integer(24100007), dossierIdLabel);
}


} // end of ExtendedBilingualLabelList
