/*
 * Keeps three-language texts for certificate-check output and fills the shared code-to-text table
 * with the texts of the message codes the program registers. Each label array holds one text per
 * language, at positions that line up with languages, and code in the same package reads them
 * directly. fillMessageTable does the registration: it stores Integer codes with String[] arrays
 * taken from Messages and BilingualStrings into messagesByCode. That field is the very Hashtable
 * that BilingualStrings.messageTable refers to, so lookups through either name see the same
 * entries. None of the codes below is in that table until fillMessageTable has run.
 */
package welroren.secsignersigg;

import java.util.Hashtable;

/**
 * Has only static members and no per-instance state. messagesByCode is bound while this class
 * initializes, and reading BilingualStrings.messageTable at that point initializes
 * BilingualStrings first if nothing has done so yet. If that field were later reassigned
 * elsewhere, messagesByCode would still point at the old table. Each label array is a final field,
 * so the reference can't change, but its elements can still be written by any class in this
 * package, and such a write would change the text every reader gets.
 */
class LocalizedMessages {

	private static int counter = 0;
	
	/**
	 * The message table of BilingualStrings, which fillMessageTable fills.
	 */
	private static final Hashtable<Integer, String[]> messagesByCode = BilingualStrings.messageTable;
	
	/**
	 * Positions 0, 1 and 2 here line up with the language of the texts at the same positions in
	 * every label array below: "nl" is at 2, and issuerLabels[2] is the Dutch "Certificaat
	 * uitgever". Adding a language means adding a text at the same new position in every array.
	 * Reading that new position from an array left at three entries throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] languages =
		{"de", "en", "nl"};

	/**
	 * The texts carry HTML character entities such as &uuml; rather than the plain characters, so
	 * they are meant to be written into HTML output. Printed as plain text, they would show the
	 * entity names.
	 */
	static final String[] validSinceLabels =
		{"Zertifikat fr&uuml;hestens g&uuml;ltig seit",
		"Cerificate valid since",
		"Geldigheid certificaat sinds"};
	/**
	 * validSinceLabels and validUntilLabels caption the two ends of a certificate's validity
	 * period, and validityTimeLabels captions the moment being tested. Like every caption here
	 * they end without a colon, so whatever places a date after them has to supply its own
	 * separator.
	 */
	static final String[] validUntilLabels =
		{"Zertifikat l&auml;ngstens g&uuml;ltig bis",
		"Certificate valid until",
		"Geldigheid certificaat tot"};
	/**
	 * Its counterpart among the warnings is notValidWarnings, whose texts report a failure at
	 * exactly this tested moment rather than at the since or until bounds.
	 */
	static final String[] validityTimeLabels =
		{"Zeitpunkt f&uuml;r den die G&uuml;ltigkeit gepr&uuml;ft wird",
		"Validity verified at",
		"Geldigheid geverifieerd om"};
	/**
	 * All three texts begin with "! ", as do those of every other array named ...Warnings except
	 * pseudonymWarnings and ellipticCurveWarnings. Where a Dutch entry is empty, the marker is
	 * missing at that position too, so a test on the leading character would not pick out every
	 * warning.
	 */
	static final String[] notValidWarnings =
		{"! Das Zertifikat war zum gepr&uuml;ften Zeitpunkt NICHT g&uuml;ltig.",
		"! Certificate not valid when checked.",
		"! Certificaat was niet geldig bij de controle."};
	/**
	 * Full sentences with a final period in all three languages, unlike the captions, so they can
	 * stand alone without a value beside them.
	 */
	static final String[] pseudonymWarnings =
		{"Das Zertifikat wurde auf ein Pseudonym ausgestellt und wird daher nicht akzeptiert.",
		"Certificate is issued to a pseudonym and cannot be accepted as valid.",
		"Het certificaat is uitgegeven aan een pseudoniem en kan niet als geldig worden geaccepteerd."};
	/**
	 * The Dutch entry is a zero-length string, so a reader choosing position 2 gets no text at
	 * all, and nothing in the array falls back to the English at position 1. The same holds for
	 * professionLabels, organizationLabels, organizationalUnitLabels, signerCertWarnings,
	 * timeStampSignerWarnings and typeLabels.
	 */
	static final String[] ellipticCurveWarnings =
		{"Das Zertifikat nutzt elliptische Kurven und wird daher nicht akzeptiert.",
		"Certificate uses elliptic curves and cannot be accepted.",
		""};
	
	/**
	 * issuerLabels and holderLabels name the two parties of a certificate. Both carry text in all
	 * three languages, so position 2 of either gives a Dutch caption.
	 */
	static final String[] issuerLabels =
		{"Aussteller des Zertifikates",
		"Certificate issuer",
		"Certificaat uitgever"};
	
	static final String[] holderLabels =
		{"Inhaber des Zertifikates",
		"Certificate holder",
		"Certificaat houder"};
	/**
	 * professionLabels, organizationLabels, organizationalUnitLabels and typeLabels are the
	 * captions with an empty Dutch entry. procurationLabels, serialNumberLabels and signModeLabels
	 * have text at all three positions.
	 */
	static final String[] professionLabels =
		{"Berufsbezeichnung",
		"Profession",
		""};
	static final String[] organizationLabels =
		{"Organisation",
		"Organization",
		""};
	static final String[] organizationalUnitLabels =
		{"Organisationseinheit",
		"Organizational unit",
		""};
	static final String[] procurationLabels =
		{"Prokura",
		"Procuration",
		"Procuratie"};
	/**
	 * signerCertWarnings and timeStampSignerWarnings fill only the German and English positions.
	 * Position 2 of both is empty, so a Dutch reader gets neither the text nor the "! " marker.
	 */
	static final String[] signerCertWarnings =
		{"! Das Unterzeichnerzertifikat ist nicht f&uuml;r die Erstellung von Signaturen vorgesehen.",
		"! Signer's certificate is not supposed to issue signature certificates.",
		""};
	static final String[] timeStampSignerWarnings =
		{"! Das Zertifikat des Zeitstempelerstellers ist nicht f&uuml;r die Erstellung von Zeitstempeln vorgesehen.",
		"! Time stamp signer's certificate is not supposed to sign time stamps.",
		""};
	/**
	 * multipleAuthorityKeyIdWarnings and multipleSubjectKeyIdWarnings are built on the same
	 * sentence, with a different key identifier named in each language. A change to the wording of
	 * one has to be copied to the other by hand to keep the pair matching.
	 */
	static final String[] multipleAuthorityKeyIdWarnings =
		{"! Das Zertifikat enth&auml;lt mehrere Authority-Key-IDs und ist daher ung&uuml;ltig.",
		"! Certificate contains several authority-key-IDs and cannot be accepted as valid.",
		"! Het certificaat bevat meerdere authority-key-IDs en kan niet als geldig worden geaccepteerd."};
	static final String[] multipleSubjectKeyIdWarnings =
		{"! Das Zertifikat enth&auml;lt mehrere Subject-Key-IDs und ist daher ung&uuml;ltig.",
		"! Certificate contains several subject-key-IDs und cannot be accepted as valid.",
		"! Het certificaat bevat meerdere subject-key-IDs en kan niet als geldig worden geaccepteerd."};
	/**
	 * issuerCertMissingWarnings, unreadableCertWarnings and issuerAuthorizationWarnings word a
	 * check that could not be carried out. pathLengthWarnings and issuerKeyReferenceWarnings word
	 * a check that ran and failed.
	 */
	static final String[] issuerCertMissingWarnings =
		{"! Das Zertifikat kann nicht gepr&uuml;ft werden, da kein passendes Ausstellerzertifikat vorhanden ist.",
		"! Certificate cannot be checked: Issuer certificate missing.",
		"! Het certificaat kan niet worden gecontroleerd: Het certificaat van de uitgever is onvindbaar."};

	static final String[] typeLabels =
		{"Typ",
		"Type",
		""};
	/**
	 * Every language carries "(hex)", so the serial number shown beside this caption has to be
	 * printed in base 16 to agree with it; a decimal rendering would contradict the label.
	 */
	static final String[] serialNumberLabels =
		{"Seriennummer (hex)",
		"Serial number (hex)",
		"Serienummer (hex)"};
	static final String[] pathLengthWarnings =
		{"! Der Pfad bis zum Wurzelzertifikat ist l&auml;nger als erlaubt.",
		"! Path to root certificate exceeds permitted length.",
		"! Het pad tot het stam certificaat overschrijdt de toegestane lengte."};
	static final String[] unreadableCertWarnings =
		{"! Das Zertifikat ist nicht lesbar und konnte nicht gepr&uuml;ft werden.",
		"! Certificate cannot be read: Validation failed.",
		"! Certificaat kan niet gelezen worden: Geldigverklaring mislukt."};
	static final String[] issuerKeyReferenceWarnings =
		{"! Die Referenz zum Schl&uuml;ssel des Ausstellerzertifikates passt nicht.",
		"! Reference to issuer certificate key corrupt.",
		"! De referentie tot de sleutel van het certificaat van de uitgever is corrupt."};

	/**
	 * The only array here whose texts report a passed check: a full sentence in each language,
	 * without the "! " marker.
	 */
	static final String[] issuerSignatureLabels =
		{"Das Zertifikat hat eine g&uuml;ltige Signatur vom Ausstellerzertifikat.",
		"Issuer's signature for certificate is valid.",
		"Het certificaat heeft een geldige signatuur van de certificaat uitgever."};
	static final String[] issuerAuthorizationWarnings =
		{"! Es konnte nicht gepr&uuml;ft werden, ob das Zertifikat selbst Zertifikate ausstellen darf.",
		"! Cannot verify whether certificate is authorized to issue certificates.",
		"! Kan niet verifi?ren of het certificaat geautoriseerd is om zelf certificaten uit te geven."};

	/**
	 * A caption with all three languages filled. Like the other captions, it ends without a colon.
	 */
	static final String[] signModeLabels =
		{"Signaturmodus",
		"Sign modus",
		"Signeer modus"};


	// Registers the message texts of every known code
	static void fillMessageTable() {    
	    // Each put stores the array reference itself, not a copy. After this line,
	    // messagesByCode.get(90000001), with the int boxed to an equal Integer, returns the same
	    // object as Messages.integrityCheckOk2, and any later write into that array's elements
	    // shows through the table. Reading the field here also initializes Messages on first use,
	    // before the put runs.
	    messagesByCode.put(new Integer(90000001), Messages.integrityCheckOk2);
	    // Hashtable.put throws NullPointerException for a null value. A field that is still null
	    // when its line runs therefore ends the method there: codes put above stay in the table,
	    // and codes below are never registered. If Messages.integrityCheckFailed were null, for
	    // instance, only 90000001 would be present afterwards.
	    messagesByCode.put(new Integer(90000002), Messages.integrityCheckFailed);
	    // Every key is a fresh object from new Integer, yet Hashtable finds entries through
	    // hashCode and equals, and for Integer both depend only on the int value. A later get with
	    // Integer.valueOf(90000003), or with a plain 90000003 that autoboxes, therefore reaches
	    // this entry even though it is a different object.
	    messagesByCode.put(new Integer(90000003), Messages.timestampQueryError);
	    // The value that put returns, the text previously stored under the same code, is
	    // discarded. A code written twice keeps only the text of the later call. Running
	    // fillMessageTable again re-puts every pair and leaves the table as it was, provided each
	    // field still refers to the same array.
	    messagesByCode.put(new Integer(90000004), Messages.javaVersionTooOld);
	    messagesByCode.put(new Integer(90000005), Messages.timestampOpenError);
	    messagesByCode.put(new Integer(90000006), Messages.dataSaveError);
	    // No line registers 90000007, so after this method get(90000007) returns null. The codes
	    // are not contiguous here or in many later runs, so a caller that steps through code
	    // numbers must handle null for the missing ones.
	    messagesByCode.put(new Integer(90000008), Messages.timestampServiceUnavailable);
	    // 90000009 and 90000010 are also absent, and so are 90000012 and 90000015 a few lines on.
	    messagesByCode.put(new Integer(90000011), Messages.querySendError);
	    messagesByCode.put(new Integer(90000013), Messages.onlineCertificateCheckError);
	    messagesByCode.put(new Integer(90000014), Messages.validatingServerConnectionError);
	    messagesByCode.put(new Integer(90000016), Messages.timestampQueryPreparationError);
	    messagesByCode.put(new Integer(90000017), Messages.signaturePinPrompt);
	    messagesByCode.put(new Integer(90000018), Messages.displayError);
	    messagesByCode.put(new Integer(90000019), Messages.htmlInsecureComponents);
	    messagesByCode.put(new Integer(90000020), Messages.htmlDisplayError);
	    messagesByCode.put(new Integer(90000021), Messages.htmlCommentsPresent);
	    messagesByCode.put(new Integer(90000022), Messages.documentSignError);
	    messagesByCode.put(new Integer(90000023), Messages.insertSmartcardPrompt);
	    messagesByCode.put(new Integer(90000024), Messages.smartcardDriverLoadError);
	    // 90000025 has no entry; 90000028 is skipped after the next line as well.
	    messagesByCode.put(new Integer(90000026), Messages.certificateExpiredSince);
	    messagesByCode.put(new Integer(90000027), Messages.selectCertificatePrompt);
	    messagesByCode.put(new Integer(90000029), Messages.fileReadError2);
	    messagesByCode.put(new Integer(90000030), Messages.certificateExpiryNotice);
	    // After 90000030 the codes jump to 90000035, then to 90000041, then to 90000054; every
	    // number in those gaps is free for a new code.
	    messagesByCode.put(new Integer(90000035), Messages.noDetailsAvailable);
	    messagesByCode.put(new Integer(90000041), Messages.smartcardInvalid);
	    messagesByCode.put(new Integer(90000054), Messages.automaticContrastAdjustment);
	    // fileSizeExceededPrefix and fileSizeExceededSuffix sit under the neighbouring codes
	    // 90000055 and 90000056 as two independent entries. A lookup of either returns only its
	    // own array, and each has to be replaced on its own. The same pattern appears at
	    // 93070015/93070016 and 93070023/93070024.
	    messagesByCode.put(new Integer(90000055), Messages.fileSizeExceededPrefix);
	    messagesByCode.put(new Integer(90000056), Messages.fileSizeExceededSuffix);
	    // insufficientMemoryMessage, under 90000058, is one of three fields whose names begin with
	    // insufficientMemory. insufficientMemory64Bit and insufficientMemoryXmx100g go in further
	    // down, under 90001102 and 90001103, so the three are not in one run of codes.
	    messagesByCode.put(new Integer(90000058), Messages.insufficientMemoryMessage);
	    messagesByCode.put(new Integer(90000059), Messages.verificationReportSaveError);
	    messagesByCode.put(new Integer(90000060), Messages.verificationReportComposeError);
	    messagesByCode.put(new Integer(90000061), Messages.alreadySignedMessage);
	    messagesByCode.put(new Integer(90000062), Messages.massSignatureLicenseMessage);
	    messagesByCode.put(new Integer(90000063), Messages.signatureValidIssuerRegulations);
	    messagesByCode.put(new Integer(90000064), Messages.fileExistsPrompt);
	    messagesByCode.put(new Integer(90000065), Messages.invalidFilenameCharacters);
	    messagesByCode.put(new Integer(90000066), Messages.filenameTooLong);
	    messagesByCode.put(new Integer(90000067), Messages.attributeCertificateMismatch);
	    messagesByCode.put(new Integer(90000068), Messages.pdfActiveContent);
	    messagesByCode.put(new Integer(90000069), Messages.tiffLayerMaskData);
	    messagesByCode.put(new Integer(90000070), Messages.algorithmExpiredSignature);
	    messagesByCode.put(new Integer(90000071), Messages.hashTreeMismatchDocument);
	    messagesByCode.put(new Integer(90000072), Messages.hashAlgorithmLabel);
	    messagesByCode.put(new Integer(90000073), Messages.encryptionAlgorithmLabel);
	    messagesByCode.put(new Integer(90000074), Messages.expiredAlgorithmTimestampToken);
	    // butLabel here, fromLabel at 90000078 and forLabel at 90000109 are fields named like
	    // single words, each registered under a code of its own. Any text built from them costs
	    // one lookup per piece, and each piece can be changed without touching the others.
	    messagesByCode.put(new Integer(90000075), Messages.butLabel);
	    messagesByCode.put(new Integer(90000076), Messages.validSignatureHtml);
	    messagesByCode.put(new Integer(90000077), Messages.invalidSignatureHtml);
	    messagesByCode.put(new Integer(90000078), Messages.fromLabel);
	    messagesByCode.put(new Integer(90000079), Messages.ofTimestampHtmlSuffix);
	    messagesByCode.put(new Integer(90000080), Messages.noArchiveTimestamp);
	    messagesByCode.put(new Integer(90000081), Messages.firstArchiveTimestampNoReducedTree);
	    messagesByCode.put(new Integer(90000082), Messages.hashTreeMismatchSignature);
	    messagesByCode.put(new Integer(90000083), Messages.signedDocumentLabel);
	    messagesByCode.put(new Integer(90000084), Messages.ocspRevocationResponseLabel);
	    messagesByCode.put(new Integer(90000085), Messages.signatureTimestampLabel);
	    messagesByCode.put(new Integer(90000086), Messages.hashTreeNotCoveringPrefix);
	    messagesByCode.put(new Integer(90000087), Messages.hashTreeCheckedValid);
	    messagesByCode.put(new Integer(90000088), Messages.timestampVerificationError);
	    messagesByCode.put(new Integer(90000089), Messages.precedingTimestampUnreadable);
	    messagesByCode.put(new Integer(90000090), Messages.xmlNotWellformed);
	    messagesByCode.put(new Integer(90000091), Messages.rtfImagesUnsupported);
	    messagesByCode.put(new Integer(90000092), Messages.timestampBelongsHtmlPrefix);
	    messagesByCode.put(new Integer(90000093), Messages.timestampBelongsHash);
	    messagesByCode.put(new Integer(90000094), Messages.timestampBelongsSuppliedHash);
	    messagesByCode.put(new Integer(90000095), Messages.timestampBelongsSuppliedData);
	    // 90000097 is unused; the run resumes at 90000098 and 90000099.
	    messagesByCode.put(new Integer(90000096), Messages.timestampUnparseable);
	    messagesByCode.put(new Integer(90000098), Messages.pinNotControlledBySecSigner);
	    messagesByCode.put(new Integer(90000099), Messages.firstArchiveTimestampLacksTree);
	    // These four keys, 90001100 to 90001103, are put between 90000099 and 90000100. Hashtable
	    // keeps no order, so registering them out of numeric sequence has no effect on lookups.
	    // Order within this method would matter only if a key were repeated, because the later put
	    // replaces the earlier text.
	    messagesByCode.put(new Integer(90001100), Messages.reducedTreeLacksPreviousHash);
	    messagesByCode.put(new Integer(90001101), Messages.algorithmNotSuitableAtCreation);
	    messagesByCode.put(new Integer(90001102), Messages.insufficientMemory64Bit);
	    messagesByCode.put(new Integer(90001103), Messages.insufficientMemoryXmx100g);
	    // 90000100 to 90000114 follow, with 90000102 and 90000106 left out.
	    messagesByCode.put(new Integer(90000100), Messages.invalidDurationLimits);
	    messagesByCode.put(new Integer(90000101), Messages.certContainsSeveralKeyIds);
	    messagesByCode.put(new Integer(90000103), Messages.invalidSigGRootCertificate);
	    messagesByCode.put(new Integer(90000104), Messages.certificatePathTooLong);
	    messagesByCode.put(new Integer(90000105), Messages.invalidCertificateTitle);
	    messagesByCode.put(new Integer(90000107), Messages.notAuthorizedToIssueCertificates);
	    messagesByCode.put(new Integer(90000108), Messages.invalidSignatureNoValidSignature);
	    messagesByCode.put(new Integer(90000109), Messages.forLabel);
	    messagesByCode.put(new Integer(90000110), Messages.invalidAuthorityKeyIdentifierReference);
	    messagesByCode.put(new Integer(90000111), Messages.invalidPseudonymCheck);
	    messagesByCode.put(new Integer(90000112), Messages.signedContentTypePrefix);
	    messagesByCode.put(new Integer(90000113), Messages.invalidEccCheck);
	    messagesByCode.put(new Integer(90000114), Messages.paddingMethodLabel);
	    // After 90000114 the keys step to 90000200 and then to 90000301 through 90000305; 90000300
	    // has no entry.
	    messagesByCode.put(new Integer(90000200), Messages.appletContextUnavailable);
	    // This method does no formatting: each array goes into the table exactly as the field
	    // holds it. Any substitution into texts such as characterRangeFormat happens after a
	    // lookup, in the code that reads them.
	    messagesByCode.put(new Integer(90000301), Messages.characterRangeFormat);
	    messagesByCode.put(new Integer(90000302), Messages.characterCountFormat);
	    messagesByCode.put(new Integer(90000303), Messages.enterPinOnReaderFormat);
	    messagesByCode.put(new Integer(90000304), Messages.enterPinFormat);
	    messagesByCode.put(new Integer(90000305), Messages.loginPinInputTitle);
	    // 90000400 stands alone in its hundred, as 90000200 does. 90000500 and 90000501 are the
	    // last 9000xxxx keys before the 91000000 run.
	    messagesByCode.put(new Integer(90000400), Messages.unsupportedCryptoAlgorithm);
	    messagesByCode.put(new Integer(90000500), Messages.confirmOkMessagePrompt);
	    messagesByCode.put(new Integer(90000501), Messages.yesNoButtonPrompt);
	    // Codes from 90000001 up to 96000033 and codes starting with 8 take their texts from
	    // Messages, and codes starting with 3, 4 or 5 take theirs from BilingualStrings.
	    messagesByCode.put(new Integer(91000000), Messages.cancelButton);
	    messagesByCode.put(new Integer(91000001), Messages.includeRecipientCertificate);
	    messagesByCode.put(new Integer(91000002), Messages.showButton);
	    messagesByCode.put(new Integer(91000003), Messages.includeAttributeCertificate);
	    messagesByCode.put(new Integer(91000004), Messages.loadAttributeCertificate);
	    messagesByCode.put(new Integer(91000005), Messages.removeFromList);
	    messagesByCode.put(new Integer(91000006), Messages.confirmButton);
	    messagesByCode.put(new Integer(91000007), Messages.decryptDataButton);
	    messagesByCode.put(new Integer(91000008), Messages.detailsButton);
	    // saveButton2, signButton2 and printButton2 in this run are separate fields from
	    // saveButton, signButton and printButton in the 8100xxxx run. Each sits under its own key,
	    // so the two halves of a pair can hold different texts.
	    messagesByCode.put(new Integer(91000009), Messages.saveButton2);
	    messagesByCode.put(new Integer(91000010), Messages.helpButton);
	    messagesByCode.put(new Integer(91000011), Messages.yesButton);
	    messagesByCode.put(new Integer(91000012), Messages.noButton);
	    messagesByCode.put(new Integer(91000013), Messages.loadOcspButton);
	    messagesByCode.put(new Integer(91000014), Messages.okButton);
	    messagesByCode.put(new Integer(91000016), Messages.checkCertificateButton);
	    messagesByCode.put(new Integer(91000018), Messages.saveEncryptionCertificateButton);
	    messagesByCode.put(new Integer(91000019), Messages.saveVerificationReportButton);
	    messagesByCode.put(new Integer(91000020), Messages.saveOverallReportButton);
	    messagesByCode.put(new Integer(91000021), Messages.showVerificationReportButton);
	    messagesByCode.put(new Integer(91000022), Messages.showSignatureButton);
	    messagesByCode.put(new Integer(91000023), Messages.loadSignatureFileButton);
	    messagesByCode.put(new Integer(91000026), Messages.loadDocumentButton);
	    messagesByCode.put(new Integer(91000027), Messages.certificateDetailsButton);
	    messagesByCode.put(new Integer(91000028), Messages.signButton2);
	    messagesByCode.put(new Integer(91000029), Messages.detectSmartcardButton);
	    messagesByCode.put(new Integer(91000030), Messages.saveResultButton);
	    messagesByCode.put(new Integer(91000032), Messages.nextButton2);
	    messagesByCode.put(new Integer(91000033), Messages.continueButton);
	    messagesByCode.put(new Integer(91000034), Messages.loadTimestampButton);
	    messagesByCode.put(new Integer(91000035), Messages.timestampLabel2);
	    messagesByCode.put(new Integer(91000036), Messages.sendTimestampRequestButton);
	    messagesByCode.put(new Integer(91000037), Messages.backButton2);
	    messagesByCode.put(new Integer(91000038), Messages.initializeReaderSmartcardButton);
	    messagesByCode.put(new Integer(91000039), Messages.enterPinTitle);
	    messagesByCode.put(new Integer(91000041), Messages.hardwareDetectionTitle);
	    messagesByCode.put(new Integer(91000042), Messages.detectReaderSmartcardButton);
	    messagesByCode.put(new Integer(91000043), Messages.selftestOkTitle);
	    messagesByCode.put(new Integer(91000044), Messages.licenseTitle);
	    messagesByCode.put(new Integer(91000045), Messages.createDigitalSignatureTitle);
	    messagesByCode.put(new Integer(91000046), Messages.readSmartcardTitle);
	    messagesByCode.put(new Integer(91000047), Messages.attributeCertificateTitle);
	    messagesByCode.put(new Integer(91000048), Messages.createSignatureTitle);
	    messagesByCode.put(new Integer(91000049), Messages.confirmSignatureTitle);
	    messagesByCode.put(new Integer(91000050), Messages.onlineTimestampTitle);
	    messagesByCode.put(new Integer(91000051), Messages.verifyDigitalSignatureTitle);
	    messagesByCode.put(new Integer(91000052), Messages.readSignatureDataTitle);
	    messagesByCode.put(new Integer(91000053), Messages.verifySignatureTitle);
	    messagesByCode.put(new Integer(91000054), Messages.onlineCertificateCheckTitle);
	    messagesByCode.put(new Integer(91000055), Messages.printButton2);
	    messagesByCode.put(new Integer(91000056), Messages.nextSignerButton);
	    messagesByCode.put(new Integer(91000057), Messages.softwareCertificateTitle);
	    messagesByCode.put(new Integer(91000058), Messages.loadSoftwareKeyFromFile);
	    messagesByCode.put(new Integer(91000059), Messages.loadSoftwareCertificateFromFile);
	    messagesByCode.put(new Integer(91000061), Messages.securityHighLabel);
	    messagesByCode.put(new Integer(91000062), Messages.securityMediumLabel);
	    messagesByCode.put(new Integer(91000063), Messages.selectPreviousCardReader);
	    messagesByCode.put(new Integer(91000064), Messages.selectNextCardReader);
	    messagesByCode.put(new Integer(91000065), Messages.testSignatureOnlyNotice);
	    messagesByCode.put(new Integer(91000066), Messages.nonSigGFunctionActive);
	    messagesByCode.put(new Integer(91000067), Messages.noticeTitle2);
	    messagesByCode.put(new Integer(91000068), Messages.searchButton);
	    messagesByCode.put(new Integer(91000069), Messages.configAButton);
	    messagesByCode.put(new Integer(91000070), Messages.configChangeTitle);
	    messagesByCode.put(new Integer(91000071), Messages.configChangeMessage);
	    // 91000100 to 91000112 form a gap-free run and close the 91xxxxxx keys; the next one is
	    // 92000000.
	    messagesByCode.put(new Integer(91000100), Messages.readAttributeCertificateButton);
	    messagesByCode.put(new Integer(91000101), Messages.changeBaseDirectoryButton);
	    messagesByCode.put(new Integer(91000102), Messages.updateStatusButton);
	    messagesByCode.put(new Integer(91000103), Messages.chooseFormat);
	    messagesByCode.put(new Integer(91000104), Messages.noMatch);
	    messagesByCode.put(new Integer(91000105), Messages.match);
	    messagesByCode.put(new Integer(91000106), Messages.startMassSignatureButton);
	    messagesByCode.put(new Integer(91000107), Messages.createMassSignatureButton);
	    messagesByCode.put(new Integer(91000108), Messages.overviewFormat);
	    messagesByCode.put(new Integer(91000109), Messages.checkSamplesButton);
	    messagesByCode.put(new Integer(91000110), Messages.viewFormat);
	    messagesByCode.put(new Integer(91000111), Messages.stopButton);
	    messagesByCode.put(new Integer(91000112), Messages.loginButton);
	    // 92000000 to 92000026 leave out 92000003, 92000005, 92000013, 92000015 to 92000019, and
	    // 92000021. Each put locks the table on its own, so a get on another thread while this
	    // method runs never sees a half-written entry. It can, however, fall between two puts and
	    // find earlier codes present and later ones not yet there.
	    messagesByCode.put(new Integer(92000000), Messages.autosearchButton);
	    messagesByCode.put(new Integer(92000001), Messages.cardReaderConnectionHint);
	    messagesByCode.put(new Integer(92000002), Messages.autoDetectCardReaderHint);
	    messagesByCode.put(new Integer(92000004), Messages.orUserSettingsHint);
	    messagesByCode.put(new Integer(92000006), Messages.cardReaderTypeLabel);
	    messagesByCode.put(new Integer(92000007), Messages.cardReaderPortLabel);
	    messagesByCode.put(new Integer(92000008), Messages.specificSearchLabel);
	    messagesByCode.put(new Integer(92000009), Messages.pcscLabel);
	    messagesByCode.put(new Integer(92000010), Messages.ctApiLabel);
	    messagesByCode.put(new Integer(92000011), Messages.additionalOptionsTitle);
	    messagesByCode.put(new Integer(92000012), Messages.additionalOptionsDescription);
	    messagesByCode.put(new Integer(92000014), Messages.cardReaderSearchHint);
	    messagesByCode.put(new Integer(92000020), Messages.driverDownloadError);
	    messagesByCode.put(new Integer(92000022), Messages.unknownSmartcard);
	    messagesByCode.put(new Integer(92000023), Messages.cardReaderInitError);
	    messagesByCode.put(new Integer(92000024), Messages.pkcs11Label);
	    messagesByCode.put(new Integer(92000025), Messages.interfaceLabel2);
	    messagesByCode.put(new Integer(92000026), Messages.cardReaderNotFound);
	    // The 920001xx keys run from 92000100 to 92000119 without 92000102 and 92000106.
	    messagesByCode.put(new Integer(92000100), Messages.activationHint);
	    messagesByCode.put(new Integer(92000101), Messages.unblockPinsButton);
	    messagesByCode.put(new Integer(92000103), Messages.certificateManagementDescription);
	    messagesByCode.put(new Integer(92000104), Messages.changePinsButton);
	    messagesByCode.put(new Integer(92000105), Messages.activateSmartcardButton);
	    messagesByCode.put(new Integer(92000107), Messages.certificateManagementTitle);
	    messagesByCode.put(new Integer(92000108), Messages.otpManagementTitle);
	    messagesByCode.put(new Integer(92000109), Messages.transportPinChangeButton);
	    messagesByCode.put(new Integer(92000110), Messages.changePinButton);
	    messagesByCode.put(new Integer(92000111), Messages.unblockPinButton);
	    messagesByCode.put(new Integer(92000112), Messages.pinManagementHint);
	    messagesByCode.put(new Integer(92000113), Messages.changePasswordTitle);
	    messagesByCode.put(new Integer(92000114), Messages.changePasswordButton);
	    messagesByCode.put(new Integer(92000115), Messages.setPin2Title);
	    messagesByCode.put(new Integer(92000116), Messages.pin2UnblockHint);
	    messagesByCode.put(new Integer(92000117), Messages.pin2ExistsPrompt);
	    messagesByCode.put(new Integer(92000118), Messages.setChooseFormat);
	    messagesByCode.put(new Integer(92000119), Messages.notYetSupportedFormat);
	    // 92000200 to 92000224, with 92000205 as the only gap.
	    messagesByCode.put(new Integer(92000200), Messages.pinOverviewDescription);
	    messagesByCode.put(new Integer(92000201), Messages.pinUnblockOverviewDescription);
	    messagesByCode.put(new Integer(92000202), Messages.pinChangeButtonHint);
	    messagesByCode.put(new Integer(92000203), Messages.pinUnblockButtonHint);
	    messagesByCode.put(new Integer(92000204), Messages.pinPadHint);
	    messagesByCode.put(new Integer(92000206), Messages.signaturePinSetInfo);
	    messagesByCode.put(new Integer(92000207), Messages.pinSetInfo);
	    messagesByCode.put(new Integer(92000208), Messages.noPinSetInfo);
	    messagesByCode.put(new Integer(92000209), Messages.pinEqualsInfo);
	    messagesByCode.put(new Integer(92000210), Messages.encryptionPinSetInfo);
	    messagesByCode.put(new Integer(92000211), Messages.pinChangeRequiresEntries);
	    messagesByCode.put(new Integer(92000212), Messages.signaturePinLabel);
	    messagesByCode.put(new Integer(92000213), Messages.authenticationPinLabel);
	    messagesByCode.put(new Integer(92000214), Messages.decryptionPinLabel);
	    messagesByCode.put(new Integer(92000215), Messages.enterExistingPinLabel);
	    messagesByCode.put(new Integer(92000216), Messages.enterNewPinLabel);
	    messagesByCode.put(new Integer(92000217), Messages.reenterNewPinLabel);
	    messagesByCode.put(new Integer(92000218), Messages.pinChangeError);
	    messagesByCode.put(new Integer(92000219), Messages.accessError);
	    messagesByCode.put(new Integer(92000220), Messages.processCancelled);
	    messagesByCode.put(new Integer(92000221), Messages.keyRelatedPinsDescription);
	    messagesByCode.put(new Integer(92000222), Messages.yourSmartcardLabel);
	    messagesByCode.put(new Integer(92000223), Messages.yourKeyLabel);
	    messagesByCode.put(new Integer(92000224), Messages.enterFormat);
	    // The 920003xx keys are sparse: 92000300, 92000302, 92000304 to 92000307, 92000309,
	    // 92000311, 92000314, 92000316 and 92000317.
	    messagesByCode.put(new Integer(92000300), Messages.installCertificatesButton);
	    messagesByCode.put(new Integer(92000302), Messages.certificateDetailsHint);
	    messagesByCode.put(new Integer(92000304), Messages.registerButton);
	    messagesByCode.put(new Integer(92000305), Messages.checkButton);
	    messagesByCode.put(new Integer(92000306), Messages.signatureCertificateLabel2);
	    messagesByCode.put(new Integer(92000307), Messages.authenticationCertificateLabel2);
	    messagesByCode.put(new Integer(92000309), Messages.viewDecryptAttrCertDescription);
	    messagesByCode.put(new Integer(92000311), Messages.encryptionCertificateLabel2);
	    messagesByCode.put(new Integer(92000314), Messages.windowsStoreSuccessMessage);
	    messagesByCode.put(new Integer(92000316), Messages.certificateReadError);
	    messagesByCode.put(new Integer(92000317), Messages.windowsStoreErrorMessage);
	    // 92000400 to 92000413, then 92000417 to 92000432; nothing is registered for 92000414,
	    // 92000415 or 92000416.
	    messagesByCode.put(new Integer(92000400), Messages.transportPinQuestion);
	    messagesByCode.put(new Integer(92000401), Messages.enterNewFormat);
	    messagesByCode.put(new Integer(92000402), Messages.repeatFormat);
	    messagesByCode.put(new Integer(92000403), Messages.pleaseEnterValueFormat);
	    messagesByCode.put(new Integer(92000404), Messages.digitsLabel);
	    messagesByCode.put(new Integer(92000405), Messages.forYourLabel);
	    messagesByCode.put(new Integer(92000406), Messages.yourNewFormat);
	    messagesByCode.put(new Integer(92000407), Messages.repeatYourNewFormat);
	    messagesByCode.put(new Integer(92000408), Messages.pinMismatchMessage);
	    messagesByCode.put(new Integer(92000409), Messages.attentionTitle);
	    messagesByCode.put(new Integer(92000410), Messages.nonDigitPinWarning);
	    messagesByCode.put(new Integer(92000411), Messages.pinChangedSuccess);
	    messagesByCode.put(new Integer(92000412), Messages.newPinLengthPrompt);
	    messagesByCode.put(new Integer(92000413), Messages.digitsOnlyField);
	    messagesByCode.put(new Integer(92000417), Messages.transportPinLengthError);
	    messagesByCode.put(new Integer(92000418), Messages.pinEntryDisabledNotice);
	    messagesByCode.put(new Integer(92000419), Messages.transportPinLabel);
	    messagesByCode.put(new Integer(92000420), Messages.noFormatOnCard);
	    messagesByCode.put(new Integer(92000421), Messages.invalidPinObject);
	    messagesByCode.put(new Integer(92000422), Messages.noTransportPin);
	    messagesByCode.put(new Integer(92000423), Messages.minLengthFormat);
	    messagesByCode.put(new Integer(92000424), Messages.maxLengthFormat);
	    messagesByCode.put(new Integer(92000425), Messages.couldNotSetFormat);
	    messagesByCode.put(new Integer(92000426), Messages.counterIncrementError);
	    messagesByCode.put(new Integer(92000427), Messages.counterReadError);
	    messagesByCode.put(new Integer(92000428), Messages.pinPukSetTogether);
	    messagesByCode.put(new Integer(92000429), Messages.errorCounterReadError);
	    messagesByCode.put(new Integer(92000430), Messages.errorCounterResetError);
	    messagesByCode.put(new Integer(92000431), Messages.verificationFailed);
	    messagesByCode.put(new Integer(92000432), Messages.unlockedSuccess);
	    // 92000500 to 92000508, then 92000511; 92000509 and 92000510 are free.
	    messagesByCode.put(new Integer(92000500), Messages.attributeCertificateFileHint);
	    messagesByCode.put(new Integer(92000501), Messages.attributeCertificateBelongsHint);
	    messagesByCode.put(new Integer(92000502), Messages.attributeCertificateReadError);
	    messagesByCode.put(new Integer(92000503), Messages.attributeCertificateFileNotFound);
	    messagesByCode.put(new Integer(92000504), Messages.enterTelePasswordFirst);
	    messagesByCode.put(new Integer(92000505), Messages.decryptError);
	    messagesByCode.put(new Integer(92000506), Messages.decryptWrongPasswordHint);
	    messagesByCode.put(new Integer(92000507), Messages.attributeCertificateSaved);
	    messagesByCode.put(new Integer(92000508), Messages.decryptedAttributeCertificateSaved);
	    messagesByCode.put(new Integer(92000511), Messages.telePasswordLabel);
	    // 92000600 to 92000604 and the following 92000700 to 92000704 are both complete short
	    // runs.
	    messagesByCode.put(new Integer(92000600), Messages.additionalFunctionsDescription);
	    messagesByCode.put(new Integer(92000601), Messages.loadDerCertificatesDescription);
	    messagesByCode.put(new Integer(92000602), Messages.viewCertificatesButton);
	    messagesByCode.put(new Integer(92000603), Messages.viewDecryptAttrCertFilesDescription);
	    messagesByCode.put(new Integer(92000604), Messages.attributeCertificatesTitle);
	    messagesByCode.put(new Integer(92000700), Messages.loadCertificateFromFile2);
	    messagesByCode.put(new Integer(92000701), Messages.loadButton);
	    messagesByCode.put(new Integer(92000702), Messages.noCertificateLoaded);
	    messagesByCode.put(new Integer(92000703), Messages.saveCertificateToFile);
	    messagesByCode.put(new Integer(92000704), Messages.certificateFileReadError);
	    // 92000800 to 92000834, skipping 92000812 and 92000814.
	    messagesByCode.put(new Integer(92000800), Messages.installTeleSecFileHint);
	    messagesByCode.put(new Integer(92000801), Messages.decryptionStep1Hint);
	    messagesByCode.put(new Integer(92000802), Messages.decryptionStep2Hint);
	    messagesByCode.put(new Integer(92000803), Messages.decryptedCertificatesMessage);
	    messagesByCode.put(new Integer(92000804), Messages.installButton);
	    messagesByCode.put(new Integer(92000805), Messages.openFileButton);
	    messagesByCode.put(new Integer(92000806), Messages.decryptButton);
	    messagesByCode.put(new Integer(92000807), Messages.fileReadFailedMessage);
	    messagesByCode.put(new Integer(92000808), Messages.notTeleSecFileMessage);
	    messagesByCode.put(new Integer(92000809), Messages.oldPinLengthError);
	    messagesByCode.put(new Integer(92000810), Messages.pinValidationError);
	    messagesByCode.put(new Integer(92000811), Messages.dataDecryptFailed);
	    messagesByCode.put(new Integer(92000813), Messages.decryptedFormatError);
	    messagesByCode.put(new Integer(92000815), Messages.yourTelePasswordLabel);
	    messagesByCode.put(new Integer(92000816), Messages.telePasswordDecryptFailed);
	    messagesByCode.put(new Integer(92000817), Messages.decryptedTwoItemsError);
	    messagesByCode.put(new Integer(92000818), Messages.sigGCertificatesLabel);
	    messagesByCode.put(new Integer(92000819), Messages.netKeySignatureCertificatesLabel);
	    messagesByCode.put(new Integer(92000820), Messages.netKeyAuthenticationCertificatesLabel);
	    messagesByCode.put(new Integer(92000821), Messages.netKeyEncryptionCertificatesLabel);
	    messagesByCode.put(new Integer(92000822), Messages.noSignatureCertificateMessage);
	    messagesByCode.put(new Integer(92000823), Messages.sigGSignatureLabel);
	    messagesByCode.put(new Integer(92000824), Messages.netKeySignatureLabel);
	    messagesByCode.put(new Integer(92000825), Messages.netKeyAuthenticationLabel);
	    messagesByCode.put(new Integer(92000826), Messages.netKeyEncryptionLabel);
	    messagesByCode.put(new Integer(92000827), Messages.decryptedNoCertificatesMessage);
	    messagesByCode.put(new Integer(92000828), Messages.installedOnSmartcardMessage);
	    messagesByCode.put(new Integer(92000829), Messages.installFailedOnSmartcardMessage);
	    messagesByCode.put(new Integer(92000830), Messages.netKeySignatureCertificate);
	    messagesByCode.put(new Integer(92000831), Messages.netKeyAuthenticationCertificate);
	    messagesByCode.put(new Integer(92000832), Messages.netKeyEncryptionCertificate);
	    messagesByCode.put(new Integer(92000833), Messages.sigGSignatureCertificate);
	    messagesByCode.put(new Integer(92000834), Messages.selectChipReaderPrompt);
	    // 92000900 and 92000901, then 92001000 to 92001009 without 92001007.
	    messagesByCode.put(new Integer(92000900), Messages.initialisingErrorTitle);
	    messagesByCode.put(new Integer(92000901), Messages.programAbortedMessage);
	    messagesByCode.put(new Integer(92001000), Messages.onlineVerificationInProgress);
	    messagesByCode.put(new Integer(92001001), Messages.onlineVerificationResultTitle);
	    messagesByCode.put(new Integer(92001002), Messages.verifyingLabel);
	    messagesByCode.put(new Integer(92001003), Messages.localChainVerificationLabel);
	    messagesByCode.put(new Integer(92001004), Messages.onlineStatusVerificationLabel);
	    messagesByCode.put(new Integer(92001005), Messages.certificateValidLabel);
	    messagesByCode.put(new Integer(92001006), Messages.certificateRevokedLabel);
	    messagesByCode.put(new Integer(92001008), Messages.certificateUntrustedLabel);
	    messagesByCode.put(new Integer(92001009), Messages.onlineVerificationCompleted);
	    // 92001100 to 92001109, without 92001104 and 92001107.
	    messagesByCode.put(new Integer(92001100), Messages.smartcardAdministrationTitle);
	    messagesByCode.put(new Integer(92001101), Messages.cardAdministrationLabel);
	    messagesByCode.put(new Integer(92001102), Messages.readAttributeCertificatesTitle);
	    messagesByCode.put(new Integer(92001103), Messages.verifyOnlineFormat);
	    messagesByCode.put(new Integer(92001105), Messages.certificateDetailViewTitle);
	    messagesByCode.put(new Integer(92001106), Messages.decryptInstallCertificatesTitle);
	    messagesByCode.put(new Integer(92001108), Messages.initialiseSecCardAdminButton);
	    messagesByCode.put(new Integer(92001109), Messages.loadDerCertificatesButton);
	    // This run starts at 92001202, so neither 92001200 nor 92001201 has an entry; it then has
	    // no gaps up to 92001217. activationIntroStart and activationIntroEnd, a few lines on, are
	    // another pair kept under adjacent codes, 92001208 and 92001209.
	    messagesByCode.put(new Integer(92001202), Messages.secureChangePinHint);
	    messagesByCode.put(new Integer(92001203), Messages.digitsOnlyPinRecommendation);
	    messagesByCode.put(new Integer(92001204), Messages.pinEntryWarningCurrentReader);
	    messagesByCode.put(new Integer(92001205), Messages.transportPinCareHint);
	    messagesByCode.put(new Integer(92001206), Messages.nullPinHint);
	    messagesByCode.put(new Integer(92001207), Messages.securePinEntryTitle);
	    messagesByCode.put(new Integer(92001208), Messages.activationIntroStart);
	    messagesByCode.put(new Integer(92001209), Messages.activationIntroEnd);
	    messagesByCode.put(new Integer(92001210), Messages.digitsOnlyFormatRecommendation);
	    messagesByCode.put(new Integer(92001211), Messages.pinEntryWarningFormat);
	    messagesByCode.put(new Integer(92001212), Messages.unblockUsageFormat);
	    messagesByCode.put(new Integer(92001213), Messages.pinLengthFormatError);
	    messagesByCode.put(new Integer(92001214), Messages.setFormatError);
	    messagesByCode.put(new Integer(92001215), Messages.setFormatPinCheckHint);
	    messagesByCode.put(new Integer(92001216), Messages.entriesDoNotCoincide);
	    messagesByCode.put(new Integer(92001217), Messages.yourSmartcardPinLabel);
	    // 92001300 to 92001309 are complete. A separate run, 92001350 to 92001353, follows after a
	    // gap of forty unused numbers.
	    messagesByCode.put(new Integer(92001300), Messages.signaturePinUsageFormat);
	    messagesByCode.put(new Integer(92001301), Messages.authenticationPinUsageFormat);
	    messagesByCode.put(new Integer(92001302), Messages.decryptionPinUsageFormat);
	    messagesByCode.put(new Integer(92001303), Messages.authenticationDecryptionPinFormat);
	    messagesByCode.put(new Integer(92001304), Messages.ofYourSmartcardLabel);
	    messagesByCode.put(new Integer(92001305), Messages.ofYourKeyLabel);
	    messagesByCode.put(new Integer(92001306), Messages.demonstrativeFeminineLabel);
	    messagesByCode.put(new Integer(92001307), Messages.demonstrativeNeuterLabel);
	    messagesByCode.put(new Integer(92001308), Messages.pinLabel);
	    messagesByCode.put(new Integer(92001309), Messages.passwordLabel);
	    messagesByCode.put(new Integer(92001350), Messages.saveKeyCertificatePairsAs);
	    messagesByCode.put(new Integer(92001351), Messages.saveCertificateAs);
	    messagesByCode.put(new Integer(92001352), Messages.keyExportError);
	    messagesByCode.put(new Integer(92001353), Messages.saveKeysAs);
	    // 92001400 to 92001411 are complete; after them come only 92001414 and 92001416.
	    messagesByCode.put(new Integer(92001400), Messages.softwareKeyFormatHint);
	    messagesByCode.put(new Integer(92001401), Messages.enterInTopFieldFormat);
	    messagesByCode.put(new Integer(92001402), Messages.yourFormatLabel);
	    messagesByCode.put(new Integer(92001403), Messages.yourOldFormatLabel);
	    messagesByCode.put(new Integer(92001404), Messages.subsequentNewPinHint);
	    messagesByCode.put(new Integer(92001405), Messages.whatIsYourLabel);
	    messagesByCode.put(new Integer(92001406), Messages.pukForFormatLabel);
	    messagesByCode.put(new Integer(92001407), Messages.oldFormatQuestion);
	    messagesByCode.put(new Integer(92001408), Messages.enterNewFormatDigitsRange);
	    messagesByCode.put(new Integer(92001409), Messages.repeatNewFormatPrompt);
	    messagesByCode.put(new Integer(92001410), Messages.pukBlockingReminder);
	    messagesByCode.put(new Integer(92001411), Messages.correctFormatWarning);
	    messagesByCode.put(new Integer(92001414), Messages.repeatedFormatMismatch);
	    messagesByCode.put(new Integer(92001416), Messages.nonDigitPinChangeQuestion);
	    // 92001500 to 92001510 and the following 92001600 to 92001612 are both complete runs.
	    messagesByCode.put(new Integer(92001500), Messages.transportPinOnceOnly);
	    messagesByCode.put(new Integer(92001501), Messages.transportPinBlockedIntro);
	    messagesByCode.put(new Integer(92001502), Messages.alreadyActivatedOptions);
	    messagesByCode.put(new Integer(92001503), Messages.transportPinMisusedByThirdParty);
	    messagesByCode.put(new Integer(92001504), Messages.transportPinChangedAlready);
	    messagesByCode.put(new Integer(92001505), Messages.digitalSealBroken);
	    messagesByCode.put(new Integer(92001506), Messages.nullPinBreakExplanation);
	    messagesByCode.put(new Integer(92001507), Messages.alreadyActivatedPinChangeHint);
	    messagesByCode.put(new Integer(92001508), Messages.orLabel);
	    messagesByCode.put(new Integer(92001509), Messages.telesecCardThirdParty);
	    messagesByCode.put(new Integer(92001510), Messages.thirdPartyConsequences);
	    messagesByCode.put(new Integer(92001600), Messages.smartcardInformationTitle);
	    messagesByCode.put(new Integer(92001601), Messages.iccsnLabel);
	    messagesByCode.put(new Integer(92001602), Messages.multiSignatureCardLabel);
	    messagesByCode.put(new Integer(92001603), Messages.errorCounterOfLabel);
	    messagesByCode.put(new Integer(92001604), Messages.pinShortLabel);
	    messagesByCode.put(new Integer(92001605), Messages.pukShortLabel);
	    messagesByCode.put(new Integer(92001606), Messages.possibleResetCounterLabel);
	    messagesByCode.put(new Integer(92001607), Messages.cardTypeNotSupported);
	    messagesByCode.put(new Integer(92001608), Messages.attemptsLeftFormat);
	    messagesByCode.put(new Integer(92001609), Messages.notYetSetLabel);
	    messagesByCode.put(new Integer(92001610), Messages.signatureFormatLabel);
	    messagesByCode.put(new Integer(92001611), Messages.authenticationFormatLabel);
	    messagesByCode.put(new Integer(92001612), Messages.notSetOrLockedLabel);
	    // 93000000 and 93000001 come before 93070002. The table rehashes into a larger internal
	    // array as entries accumulate; that costs time during this method but never changes which
	    // text a code maps to.
	    messagesByCode.put(new Integer(93000000), Messages.loginLabel);
	    messagesByCode.put(new Integer(93000001), Messages.idCardConnectionError);
	    // The 9307xxxx keys skip 93070000, 93070001, 93070003 to 93070005, and 93070008. They then
	    // run without gaps from 93070009 to 93070045.
	    messagesByCode.put(new Integer(93070002), Messages.loginTitle);
	    messagesByCode.put(new Integer(93070006), Messages.certificateDetailsLoginDescription);
	    messagesByCode.put(new Integer(93070007), Messages.detectSmartcardHint);
	    messagesByCode.put(new Integer(93070009), Messages.startSmartcardLoginButton);
	    messagesByCode.put(new Integer(93070010), Messages.startSoftwareKeyLoginButton);
	    messagesByCode.put(new Integer(93070011), Messages.startSecSignIdLoginButton);
	    messagesByCode.put(new Integer(93070012), Messages.authenticationCertificateTitle);
	    messagesByCode.put(new Integer(93070013), Messages.enableSmartphoneLoginLabel);
	    messagesByCode.put(new Integer(93070014), Messages.noAuthCertificateSmartcard);
	    // pseudonymCertificatePrefix and pseudonymCertificateSuffix take two adjacent codes,
	    // 93070015 and 93070016, as do expiryNoticePrefix and expiryNoticeSuffix at 93070023 and
	    // 93070024. Each half is looked up separately.
	    messagesByCode.put(new Integer(93070015), Messages.pseudonymCertificatePrefix);
	    messagesByCode.put(new Integer(93070016), Messages.pseudonymCertificateSuffix);
	    messagesByCode.put(new Integer(93070017), Messages.cardReaderDriverLoadError);
	    messagesByCode.put(new Integer(93070018), Messages.cardReaderDetectedNoSmartcard);
	    messagesByCode.put(new Integer(93070019), Messages.pcscReadError);
	    messagesByCode.put(new Integer(93070020), Messages.noCardReaderDetected);
	    messagesByCode.put(new Integer(93070021), Messages.unsuitableSmartcard);
	    messagesByCode.put(new Integer(93070022), Messages.smartcardCommunicationError);
	    messagesByCode.put(new Integer(93070023), Messages.expiryNoticePrefix);
	    messagesByCode.put(new Integer(93070024), Messages.expiryNoticeSuffix);
	    messagesByCode.put(new Integer(93070025), Messages.expiredCertificateMessage);
	    messagesByCode.put(new Integer(93070026), Messages.identityCardNotSupported);
	    messagesByCode.put(new Integer(93070027), Messages.initializeLabel);
	    messagesByCode.put(new Integer(93070028), Messages.secAuthenticatorNotInitialized);
	    messagesByCode.put(new Integer(93070029), Messages.missingParameterFormat);
	    messagesByCode.put(new Integer(93070030), Messages.assignSecSignIdSmartcardOrSoftKey);
	    messagesByCode.put(new Integer(93070031), Messages.assignSecSignIdSmartcard);
	    messagesByCode.put(new Integer(93070032), Messages.assignSecSignIdSoftKey);
	    messagesByCode.put(new Integer(93070033), Messages.enterSecSignIdFirst);
	    messagesByCode.put(new Integer(93070034), Messages.assignedSoftKeyFormat);
	    messagesByCode.put(new Integer(93070035), Messages.canLoginWithSecSignId);
	    messagesByCode.put(new Integer(93070036), Messages.assignedSmartcardFormat);
	    messagesByCode.put(new Integer(93070037), Messages.enterSecSignIdPrompt2);
	    messagesByCode.put(new Integer(93070038), Messages.assignStepHtml);
	    messagesByCode.put(new Integer(93070039), Messages.readSmartcardToAssign);
	    messagesByCode.put(new Integer(93070040), Messages.readSoftKeyToAssign);
	    messagesByCode.put(new Integer(93070041), Messages.assignSecSignIdTitle);
	    messagesByCode.put(new Integer(93070042), Messages.enterSoftKeyPasswordFirst);
	    messagesByCode.put(new Integer(93070043), Messages.moreInformationLabel);
	    messagesByCode.put(new Integer(93070044), Messages.softKeyFileReadError);
	    messagesByCode.put(new Integer(93070045), Messages.startLabel);
	    // The rest of the 93xxxxxx keys are scattered: 93090000, 93100017, 93130001, 93130020,
	    // 93130039 to 93130041, 93140001, 93150001, 93500000 and 93500001.
	    messagesByCode.put(new Integer(93090000), Messages.loginDashLabel);
	    messagesByCode.put(new Integer(93100017), Messages.enterDecryptionPinPrompt);
	    messagesByCode.put(new Integer(93130001), Messages.noSecAppServerTlsPort);
	    messagesByCode.put(new Integer(93130020), Messages.pinEntryCanceled);
	    messagesByCode.put(new Integer(93130039), Messages.readSoftwareKeyFromFileLabel);
	    messagesByCode.put(new Integer(93130040), Messages.secSignIdDescriptionHtml);
	    messagesByCode.put(new Integer(93130041), Messages.confirmSymbolOnSmartphone);
	    messagesByCode.put(new Integer(93140001), Messages.showDetailsButton);
	    messagesByCode.put(new Integer(93150001), Messages.nextLabel);
	    messagesByCode.put(new Integer(93500000), Messages.printNotSupportedMessage);
	    messagesByCode.put(new Integer(93500001), Messages.printErrorFormat);
	    // 94000000 to 94000046 form one unbroken run, so get finds an entry for every number in
	    // that range. 94000100 to 94000101 and 94000200 to 94000205 follow as separate runs.
	    messagesByCode.put(new Integer(94000000), Messages.normalProcessingLabel);
	    messagesByCode.put(new Integer(94000001), Messages.eofBeforeLeBytes);
	    messagesByCode.put(new Integer(94000002), Messages.selectedFileInvalidated);
	    messagesByCode.put(new Integer(94000003), Messages.fciFormatError);
	    messagesByCode.put(new Integer(94000004), Messages.authenticationFailedLabel);
	    messagesByCode.put(new Integer(94000005), Messages.processTimeoutLabel);
	    messagesByCode.put(new Integer(94000006), Messages.processAbortedByUser);
	    messagesByCode.put(new Integer(94000007), Messages.pinsDoNotMatchLabel);
	    messagesByCode.put(new Integer(94000008), Messages.noIccLabel);
	    messagesByCode.put(new Integer(94000009), Messages.iccNotActivated);
	    messagesByCode.put(new Integer(94000010), Messages.unsupportedProtocol);
	    messagesByCode.put(new Integer(94000011), Messages.protocolError);
	    messagesByCode.put(new Integer(94000012), Messages.memoryFailure);
	    messagesByCode.put(new Integer(94000013), Messages.wrongLengthLabel);
	    messagesByCode.put(new Integer(94000014), Messages.secureMessagingNotSupported);
	    messagesByCode.put(new Integer(94000015), Messages.commandIncompatibleFileStructure);
	    messagesByCode.put(new Integer(94000016), Messages.securityStatusNotSatisfied);
	    messagesByCode.put(new Integer(94000017), Messages.authenticationMethodBlocked);
	    messagesByCode.put(new Integer(94000018), Messages.referencedDataInvalidated);
	    messagesByCode.put(new Integer(94000019), Messages.usageConditionsNotSatisfied);
	    messagesByCode.put(new Integer(94000020), Messages.commandNotAllowed);
	    messagesByCode.put(new Integer(94000021), Messages.expectedSmDataMissing);
	    messagesByCode.put(new Integer(94000022), Messages.smDataIncorrect);
	    messagesByCode.put(new Integer(94000023), Messages.wrongParametersNoInfo);
	    messagesByCode.put(new Integer(94000024), Messages.incorrectDataFieldParameters);
	    messagesByCode.put(new Integer(94000025), Messages.functionNotSupportedWrongP1P2);
	    messagesByCode.put(new Integer(94000026), Messages.fileNotFound);
	    messagesByCode.put(new Integer(94000027), Messages.recordNotFound);
	    messagesByCode.put(new Integer(94000028), Messages.notEnoughMemoryInFile);
	    messagesByCode.put(new Integer(94000029), Messages.referencedDataNotFound);
	    messagesByCode.put(new Integer(94000030), Messages.wrongP1P2Offset);
	    messagesByCode.put(new Integer(94000031), Messages.instructionCodeNotSupported);
	    messagesByCode.put(new Integer(94000032), Messages.classNotSupported);
	    messagesByCode.put(new Integer(94000033), Messages.noPreciseDiagnosis);
	    messagesByCode.put(new Integer(94000034), Messages.publicKeyIncomplete);
	    messagesByCode.put(new Integer(94000035), Messages.dataOverflow);
	    messagesByCode.put(new Integer(94000036), Messages.invalidCommandSequence);
	    messagesByCode.put(new Integer(94000037), Messages.noSecurityEnvironment);
	    messagesByCode.put(new Integer(94000038), Messages.keyPartNotFound);
	    messagesByCode.put(new Integer(94000039), Messages.signatureFailedVerification);
	    messagesByCode.put(new Integer(94000040), Messages.keyFormatListMismatch);
	    messagesByCode.put(new Integer(94000041), Messages.keyComponentLengthMismatch);
	    messagesByCode.put(new Integer(94000042), Messages.systemErrorLabel);
	    messagesByCode.put(new Integer(94000043), Messages.counterLabel);
	    messagesByCode.put(new Integer(94000044), Messages.wrongLengthLeExact);
	    messagesByCode.put(new Integer(94000045), Messages.unknownStatusWord);
	    messagesByCode.put(new Integer(94000046), Messages.messageFromSmartcard);
	    messagesByCode.put(new Integer(94000100), Messages.signatureCanceled);
	    messagesByCode.put(new Integer(94000101), Messages.signatureVerificationCanceled);
	    messagesByCode.put(new Integer(94000200), Messages.pdfNoEncryptionHtml);
	    messagesByCode.put(new Integer(94000201), Messages.xmlDsigNoEncryptionHtml);
	    messagesByCode.put(new Integer(94000202), Messages.signatureFormatNoEncryptionHtml);
	    messagesByCode.put(new Integer(94000203), Messages.chooseXmlDsigFormatHtml);
	    messagesByCode.put(new Integer(94000204), Messages.pdfRequiresPdfHtml);
	    messagesByCode.put(new Integer(94000205), Messages.xmlDsigRequiresXmlHtml);
	    // 95000000 to 95000020, with 95000011 as the only gap.
	    messagesByCode.put(new Integer(95000000), Messages.noSecPkiSocketMessage);
	    messagesByCode.put(new Integer(95000001), Messages.invalidSecPkiIndexFormat);
	    messagesByCode.put(new Integer(95000002), Messages.secPkiSocketErrorFormat);
	    messagesByCode.put(new Integer(95000003), Messages.unencryptedLabel);
	    messagesByCode.put(new Integer(95000004), Messages.noSocketAvailableFormat);
	    messagesByCode.put(new Integer(95000005), Messages.tlsConnectionError);
	    messagesByCode.put(new Integer(95000006), Messages.untrustedSecPkiCertificate);
	    messagesByCode.put(new Integer(95000007), Messages.secPkiCertificateNotAccepted);
	    messagesByCode.put(new Integer(95000008), Messages.emptySoapResponseFormat);
	    messagesByCode.put(new Integer(95000009), Messages.soapEnvelopeNotFound);
	    messagesByCode.put(new Integer(95000010), Messages.soapBodyNotFound);
	    messagesByCode.put(new Integer(95000012), Messages.soapFaultPrefix);
	    messagesByCode.put(new Integer(95000013), Messages.soapResponseParseError);
	    messagesByCode.put(new Integer(95000014), Messages.soapResponseChildNodeError);
	    messagesByCode.put(new Integer(95000015), Messages.soapResponseObjectNotFoundFormat);
	    messagesByCode.put(new Integer(95000016), Messages.responseObjectInstantiationFormat);
	    messagesByCode.put(new Integer(95000017), Messages.nullResponseObjectMessage);
	    messagesByCode.put(new Integer(95000018), Messages.serverCommunicationError);
	    messagesByCode.put(new Integer(95000019), Messages.communicationErrorLabel);
	    messagesByCode.put(new Integer(95000020), Messages.systemErrorPrefix);
	    // 96000000 to 96000008, then 96000011 to 96000033; 96000009 and 96000010 have no entry.
	    messagesByCode.put(new Integer(96000000), Messages.secPkiDataNotDetermined);
	    messagesByCode.put(new Integer(96000001), Messages.completeConfirmDataPrompt);
	    messagesByCode.put(new Integer(96000002), Messages.requiredFieldsHighlighted);
	    messagesByCode.put(new Integer(96000003), Messages.usernameLabel);
	    messagesByCode.put(new Integer(96000004), Messages.passwordFieldLabel);
	    messagesByCode.put(new Integer(96000005), Messages.readAttributeCertificateFromFile);
	    messagesByCode.put(new Integer(96000006), Messages.confirmDataCorrectnessPrompt);
	    messagesByCode.put(new Integer(96000007), Messages.byDigitalSignatureLabel);
	    messagesByCode.put(new Integer(96000008), Messages.readAttributeCertificatePrompt);
	    messagesByCode.put(new Integer(96000011), Messages.completeFieldPrefix);
	    messagesByCode.put(new Integer(96000012), Messages.dateFormatHint);
	    messagesByCode.put(new Integer(96000013), Messages.loadAttributeCertificateTitle);
	    messagesByCode.put(new Integer(96000014), Messages.attributeCertificateReadFailed);
	    messagesByCode.put(new Integer(96000015), Messages.requestBeingProcessed);
	    messagesByCode.put(new Integer(96000016), Messages.streetLabel);
	    messagesByCode.put(new Integer(96000017), Messages.houseNumberLabel);
	    messagesByCode.put(new Integer(96000018), Messages.postalCodeLabel);
	    messagesByCode.put(new Integer(96000019), Messages.cityLabel);
	    messagesByCode.put(new Integer(96000020), Messages.countryLabel);
	    messagesByCode.put(new Integer(96000021), Messages.readConfirmTermsPrompt);
	    messagesByCode.put(new Integer(96000022), Messages.cardReaderConnectionHint2);
	    messagesByCode.put(new Integer(96000023), Messages.firstUseActivationHint);
	    messagesByCode.put(new Integer(96000024), Messages.chooseReaderCardHint);
	    messagesByCode.put(new Integer(96000025), Messages.voluntaryParticipationText);
	    messagesByCode.put(new Integer(96000026), Messages.signatureCertificateReadFailed);
	    messagesByCode.put(new Integer(96000027), Messages.secPkiUserCreationFailed);
	    messagesByCode.put(new Integer(96000028), Messages.secPkiSmartcardCreated);
	    messagesByCode.put(new Integer(96000029), Messages.successFileReadError);
	    messagesByCode.put(new Integer(96000030), Messages.successUrlReadError);
	    messagesByCode.put(new Integer(96000031), Messages.messageEncodeError);
	    messagesByCode.put(new Integer(96000032), Messages.userAlreadyExists);
	    // 96000033 is the highest key in the method. Every key is a positive eight-digit number,
	    // far below int's maximum of 2147483647, so each literal is a plain int and new Integer
	    // boxes it without loss.
	    messagesByCode.put(new Integer(96000033), Messages.secPkiSmartcardUserCreationFailed);
	    // From here on, the texts are fields of BilingualStrings.
	    messagesByCode.put(new Integer(40000001), BilingualStrings.certDirNotExist);
	    // 50000001 to 50000078 leave out 50000003, 50000018, 50000039, 50000047 and 50000070.
	    messagesByCode.put(new Integer(50000001), BilingualStrings.certDirNotDirectory);
	    messagesByCode.put(new Integer(50000002), BilingualStrings.signatureCertWriteError);
	    messagesByCode.put(new Integer(50000004), BilingualStrings.attributeCertWriteError);
	    messagesByCode.put(new Integer(50000005), BilingualStrings.dirDisappearedError);
	    messagesByCode.put(new Integer(50000006), BilingualStrings.lockFileReadError);
	    messagesByCode.put(new Integer(50000007), BilingualStrings.lockFileWorkstationIdError);
	    messagesByCode.put(new Integer(50000008), BilingualStrings.ownLockRemovedMessage);
	    messagesByCode.put(new Integer(50000009), BilingualStrings.lockedByWorkstationMessage);
	    messagesByCode.put(new Integer(50000010), BilingualStrings.dirContentReadError);
	    messagesByCode.put(new Integer(50000011), BilingualStrings.fileReadError);
	    messagesByCode.put(new Integer(50000012), BilingualStrings.licenseOptionRequired);
	    messagesByCode.put(new Integer(50000013), BilingualStrings.secSignIdNotExist);
	    messagesByCode.put(new Integer(50000014), BilingualStrings.secSignIdAdminTitle);
	    messagesByCode.put(new Integer(50000015), BilingualStrings.uploadFileToSecSignIdLabel);
	    messagesByCode.put(new Integer(50000016), BilingualStrings.downloadFilesLabel);
	    messagesByCode.put(new Integer(50000017), BilingualStrings.changeContactInfoLabel);
	    messagesByCode.put(new Integer(50000019), BilingualStrings.changeSecurityQuestionLabel);
	    messagesByCode.put(new Integer(50000020), BilingualStrings.lockSecSignIdLabel);
	    messagesByCode.put(new Integer(50000021), BilingualStrings.transferSecSignIdLabel);
	    messagesByCode.put(new Integer(50000022), BilingualStrings.messageSentNotice);
	    messagesByCode.put(new Integer(50000023), BilingualStrings.salutationMr);
	    messagesByCode.put(new Integer(50000024), BilingualStrings.salutationMrs);
	    messagesByCode.put(new Integer(50000025), BilingualStrings.givenNameLabel);
	    messagesByCode.put(new Integer(50000026), BilingualStrings.surnameLabel);
	    messagesByCode.put(new Integer(50000027), BilingualStrings.emailAddressLabel);
	    messagesByCode.put(new Integer(50000028), BilingualStrings.genderLabel);
	    messagesByCode.put(new Integer(50000029), BilingualStrings.attachDocumentLabel);
	    messagesByCode.put(new Integer(50000030), BilingualStrings.receiverIdsDescription);
	    messagesByCode.put(new Integer(50000031), BilingualStrings.receiverLabel);
	    messagesByCode.put(new Integer(50000032), BilingualStrings.sendMessageButton);
	    messagesByCode.put(new Integer(50000033), BilingualStrings.addReceiverButton);
	    messagesByCode.put(new Integer(50000034), BilingualStrings.ticketPendingMessage);
	    messagesByCode.put(new Integer(50000035), BilingualStrings.ticketValidationError);
	    messagesByCode.put(new Integer(50000036), BilingualStrings.noTicketForFormat);
	    // This cancelButton belongs to BilingualStrings and is a different field from
	    // Messages.cancelButton under 91000000; each of the two codes maps to whatever its own
	    // field holds.
	    messagesByCode.put(new Integer(50000037), BilingualStrings.cancelButton);
	    messagesByCode.put(new Integer(50000038), BilingualStrings.answerLabel);
	    messagesByCode.put(new Integer(50000040), BilingualStrings.lockConfirmFormat);
	    messagesByCode.put(new Integer(50000041), BilingualStrings.lockConsequenceWarning);
	    messagesByCode.put(new Integer(50000042), BilingualStrings.allAccountsUnusable);
	    messagesByCode.put(new Integer(50000043), BilingualStrings.lockFinalConfirmFormat);
	    messagesByCode.put(new Integer(50000044), BilingualStrings.secSignIdVanishedError);
	    messagesByCode.put(new Integer(50000045), BilingualStrings.secSignIdLockedFormat);
	    messagesByCode.put(new Integer(50000046), BilingualStrings.downloadFileTitle);
	    messagesByCode.put(new Integer(50000048), BilingualStrings.fileNameHeader);
	    messagesByCode.put(new Integer(50000049), BilingualStrings.senderHeader);
	    messagesByCode.put(new Integer(50000050), BilingualStrings.dateHeader);
	    messagesByCode.put(new Integer(50000051), BilingualStrings.deleteButton);
	    messagesByCode.put(new Integer(50000052), BilingualStrings.downloadButton);
	    messagesByCode.put(new Integer(50000053), BilingualStrings.fileDeletedNotice);
	    messagesByCode.put(new Integer(50000054), BilingualStrings.fileSizeLimitError);
	    messagesByCode.put(new Integer(50000055), BilingualStrings.fileCountLimitError);
	    messagesByCode.put(new Integer(50000056), BilingualStrings.confirmDeleteFile);
	    messagesByCode.put(new Integer(50000057), BilingualStrings.chooseFileFirst);
	    messagesByCode.put(new Integer(50000058), BilingualStrings.idTemporarilyLocked);
	    messagesByCode.put(new Integer(50000059), BilingualStrings.lockIdWarningQuestion);
	    messagesByCode.put(new Integer(50000060), BilingualStrings.unlockIdTitle);
	    messagesByCode.put(new Integer(50000061), BilingualStrings.idUnlockedSuccess);
	    messagesByCode.put(new Integer(50000062), BilingualStrings.idNotLocked);
	    messagesByCode.put(new Integer(50000063), BilingualStrings.idIrrecoverablyLocked);
	    messagesByCode.put(new Integer(50000064), BilingualStrings.idNotActive);
	    messagesByCode.put(new Integer(50000065), BilingualStrings.idIrrevocablyLocked);
	    messagesByCode.put(new Integer(50000066), BilingualStrings.lockIdWarning);
	    messagesByCode.put(new Integer(50000067), BilingualStrings.unlockEmergencyLoginHint);
	    messagesByCode.put(new Integer(50000068), BilingualStrings.maxReceivers);
	    messagesByCode.put(new Integer(50000069), BilingualStrings.verifyTicketSmartphone);
	    messagesByCode.put(new Integer(50000071), BilingualStrings.noReceiverInField);
	    messagesByCode.put(new Integer(50000072), BilingualStrings.unknownReceiverInField);
	    messagesByCode.put(new Integer(50000073), BilingualStrings.filesTooBig);
	    messagesByCode.put(new Integer(50000074), BilingualStrings.advancedOptions);
	    messagesByCode.put(new Integer(50000075), BilingualStrings.messages);
	    messagesByCode.put(new Integer(50000076), BilingualStrings.documents);
	    messagesByCode.put(new Integer(50000077), BilingualStrings.loginAfterTicketAccepted);
	    messagesByCode.put(new Integer(50000078), BilingualStrings.rename);
	    // 50000100 to 50000113 are complete, then 50000130 to 50000133.
	    messagesByCode.put(new Integer(50000100), BilingualStrings.noSecurityQuestionConfigured);
	    messagesByCode.put(new Integer(50000101), BilingualStrings.orCustomQuestion);
	    messagesByCode.put(new Integer(50000102), BilingualStrings.commonQuestions);
	    messagesByCode.put(new Integer(50000103), BilingualStrings.changeSecurityQuestion);
	    messagesByCode.put(new Integer(50000104), BilingualStrings.selectQuestionHint);
	    messagesByCode.put(new Integer(50000105), BilingualStrings.missingAnswer);
	    messagesByCode.put(new Integer(50000106), BilingualStrings.questionEitherOrHint);
	    messagesByCode.put(new Integer(50000107), BilingualStrings.newQuestionSaved);
	    messagesByCode.put(new Integer(50000108), BilingualStrings.incorrectAnswer);
	    messagesByCode.put(new Integer(50000109), BilingualStrings.checkSecurityQuestion);
	    messagesByCode.put(new Integer(50000110), BilingualStrings.answerQuestionBlueFrame);
	    messagesByCode.put(new Integer(50000111), BilingualStrings.toLoginSuffix);
	    messagesByCode.put(new Integer(50000112), BilingualStrings.toLockIdSuffix);
	    messagesByCode.put(new Integer(50000113), BilingualStrings.toChangeQuestionSuffix);
	    messagesByCode.put(new Integer(50000130), BilingualStrings.firstTeacherQuestion);
	    messagesByCode.put(new Integer(50000131), BilingualStrings.firstPhoneQuestion);
	    messagesByCode.put(new Integer(50000132), BilingualStrings.childhoodFriendQuestion);
	    messagesByCode.put(new Integer(50000133), BilingualStrings.motherMaidenNameQuestion);
	    // 50000200 and 50000210 stand alone; 50000301 to 50000312 then come as one complete run.
	    messagesByCode.put(new Integer(50000200), BilingualStrings.lockEmailSent);
	    messagesByCode.put(new Integer(50000210), BilingualStrings.loggedInWithId);
	    messagesByCode.put(new Integer(50000301), BilingualStrings.retentionInfo);
	    messagesByCode.put(new Integer(50000302), BilingualStrings.notifyDownloadOption);
	    messagesByCode.put(new Integer(50000303), BilingualStrings.retentionPeriod);
	    messagesByCode.put(new Integer(50000304), BilingualStrings.retentionDefault);
	    messagesByCode.put(new Integer(50000305), BilingualStrings.retention5Days);
	    messagesByCode.put(new Integer(50000306), BilingualStrings.retention3Days);
	    messagesByCode.put(new Integer(50000307), BilingualStrings.retention2Days);
	    messagesByCode.put(new Integer(50000308), BilingualStrings.retention1Day);
	    messagesByCode.put(new Integer(50000309), BilingualStrings.retention12Hours);
	    messagesByCode.put(new Integer(50000310), BilingualStrings.retention4Hours);
	    messagesByCode.put(new Integer(50000311), BilingualStrings.uploadingStatus);
	    messagesByCode.put(new Integer(50000312), BilingualStrings.noReceiverWarning);
	    // 50000410 stands before the complete run 50000418 to 50000423.
	    messagesByCode.put(new Integer(50000410), BilingualStrings.subject);
	    messagesByCode.put(new Integer(50000418), BilingualStrings.messageLabel);
	    messagesByCode.put(new Integer(50000419), BilingualStrings.localBackupHint);
	    messagesByCode.put(new Integer(50000420), BilingualStrings.createTextNote);
	    messagesByCode.put(new Integer(50000421), BilingualStrings.saveAndOk);
	    messagesByCode.put(new Integer(50000422), BilingualStrings.deleteAndClose);
	    messagesByCode.put(new Integer(50000423), BilingualStrings.editTextNote);
	    // 50001000 and 50001001, then 50002000 to 50002005 and 50003000 to 50003041, all without
	    // gaps.
	    messagesByCode.put(new Integer(50001000), BilingualStrings.userNoAccessRights);
	    messagesByCode.put(new Integer(50001001), BilingualStrings.loginTicketError);
	    messagesByCode.put(new Integer(50002000), BilingualStrings.sendFilesDescription);
	    messagesByCode.put(new Integer(50002001), BilingualStrings.contactInfoDescription);
	    messagesByCode.put(new Integer(50002002), BilingualStrings.securityQuestionChangeDescription);
	    messagesByCode.put(new Integer(50002003), BilingualStrings.permanentLockDescription);
	    messagesByCode.put(new Integer(50002004), BilingualStrings.temporaryLockDescription);
	    messagesByCode.put(new Integer(50002005), BilingualStrings.sendMessageDocumentDescription);
	    messagesByCode.put(new Integer(50003000), BilingualStrings.noGroupName);
	    messagesByCode.put(new Integer(50003001), BilingualStrings.confirmDeleteMessages);
	    messagesByCode.put(new Integer(50003002), BilingualStrings.confirmDeleteGroup);
	    messagesByCode.put(new Integer(50003003), BilingualStrings.wasCreated);
	    messagesByCode.put(new Integer(50003004), BilingualStrings.groupManagement);
	    messagesByCode.put(new Integer(50003005), BilingualStrings.groups);
	    messagesByCode.put(new Integer(50003006), BilingualStrings.createGroup);
	    messagesByCode.put(new Integer(50003007), BilingualStrings.groupName);
	    messagesByCode.put(new Integer(50003008), BilingualStrings.renameGroup);
	    messagesByCode.put(new Integer(50003009), BilingualStrings.deleteGroup);
	    messagesByCode.put(new Integer(50003010), BilingualStrings.knownReceiver);
	    messagesByCode.put(new Integer(50003011), BilingualStrings.wasUpdated);
	    messagesByCode.put(new Integer(50003012), BilingualStrings.save);
	    messagesByCode.put(new Integer(50003013), BilingualStrings.move);
	    messagesByCode.put(new Integer(50003014), BilingualStrings.upload);
	    messagesByCode.put(new Integer(50003015), BilingualStrings.addFileFromPortal);
	    messagesByCode.put(new Integer(50003016), BilingualStrings.attachment);
	    messagesByCode.put(new Integer(50003017), BilingualStrings.uploadFiles);
	    messagesByCode.put(new Integer(50003018), BilingualStrings.moveSelectedItems);
	    messagesByCode.put(new Integer(50003019), BilingualStrings.sendSelectedDocuments);
	    messagesByCode.put(new Integer(50003020), BilingualStrings.addFile);
	    messagesByCode.put(new Integer(50003021), BilingualStrings.add);
	    messagesByCode.put(new Integer(50003022), BilingualStrings.newFolder);
	    messagesByCode.put(new Integer(50003023), BilingualStrings.uploadDocuments);
	    messagesByCode.put(new Integer(50003024), BilingualStrings.deleteSelected);
	    messagesByCode.put(new Integer(50003025), BilingualStrings.moveSelected);
	    messagesByCode.put(new Integer(50003026), BilingualStrings.reply);
	    messagesByCode.put(new Integer(50003027), BilingualStrings.forward);
	    messagesByCode.put(new Integer(50003028), BilingualStrings.fileSize);
	    messagesByCode.put(new Integer(50003029), BilingualStrings.documentUploaded);
	    messagesByCode.put(new Integer(50003030), BilingualStrings.documentsUploaded);
	    messagesByCode.put(new Integer(50003031), BilingualStrings.authenticatedSuccess);
	    messagesByCode.put(new Integer(50003032), BilingualStrings.unknownIdMessage);
	    messagesByCode.put(new Integer(50003033), BilingualStrings.unknownIdsMessage);
	    messagesByCode.put(new Integer(50003034), BilingualStrings.share);
	    messagesByCode.put(new Integer(50003035), BilingualStrings.createShareLinkPrompt);
	    messagesByCode.put(new Integer(50003036), BilingualStrings.shareRecipientPasswordHint);
	    messagesByCode.put(new Integer(50003037), BilingualStrings.shareOnceHint);
	    messagesByCode.put(new Integer(50003038), BilingualStrings.createSharedLink);
	    messagesByCode.put(new Integer(50003039), BilingualStrings.replyAll);
	    messagesByCode.put(new Integer(50003040), BilingualStrings.files);
	    messagesByCode.put(new Integer(50003041), BilingualStrings.delete);
	    // 50004000 to 50004013, with 50004003 missing.
	    messagesByCode.put(new Integer(50004000), BilingualStrings.authSessionPending);
	    messagesByCode.put(new Integer(50004001), BilingualStrings.authSessionExpired);
	    messagesByCode.put(new Integer(50004002), BilingualStrings.authSessionNotFound);
	    messagesByCode.put(new Integer(50004004), BilingualStrings.authSessionInvalid);
	    messagesByCode.put(new Integer(50004005), BilingualStrings.authSessionAccepted);
	    messagesByCode.put(new Integer(50004006), BilingualStrings.authSessionValidationError);
	    messagesByCode.put(new Integer(50004007), BilingualStrings.authSessionCreationError);
	    messagesByCode.put(new Integer(50004008), BilingualStrings.accessPassFor);
	    messagesByCode.put(new Integer(50004009), BilingualStrings.verifyAccessPassHint);
	    messagesByCode.put(new Integer(50004010), BilingualStrings.accessPassAutoLogin);
	    messagesByCode.put(new Integer(50004011), BilingualStrings.accessPassDenied);
	    messagesByCode.put(new Integer(50004012), BilingualStrings.accessPassRetracted);
	    messagesByCode.put(new Integer(50004013), BilingualStrings.contentDownloadOnce);
	    // The 3xxxxxxx keys are put after the 5xxxxxxx ones, which makes no difference to lookups.
	    // They run from 30000001 to 30000023 without 30000010 and 30000014.
	    messagesByCode.put(new Integer(30000001), BilingualStrings.scanNamePatternBatch);
	    messagesByCode.put(new Integer(30000002), BilingualStrings.scanNamePatternDocument);
	    messagesByCode.put(new Integer(30000003), BilingualStrings.directory);
	    messagesByCode.put(new Integer(30000004), BilingualStrings.batchSize);
	    messagesByCode.put(new Integer(30000005), BilingualStrings.batch);
	    messagesByCode.put(new Integer(30000006), BilingualStrings.documentTotal);
	    messagesByCode.put(new Integer(30000007), BilingualStrings.documentsInBatch);
	    messagesByCode.put(new Integer(30000008), BilingualStrings.readyForScanning);
	    messagesByCode.put(new Integer(30000009), BilingualStrings.help);
	    messagesByCode.put(new Integer(30000011), BilingualStrings.newDirectory);
	    messagesByCode.put(new Integer(30000012), BilingualStrings.resetCounterQuestion);
	    messagesByCode.put(new Integer(30000013), BilingualStrings.unsignedBatches);
	    messagesByCode.put(new Integer(30000015), BilingualStrings.duplexScan);
	    messagesByCode.put(new Integer(30000016), BilingualStrings.autoPageFeed);
	    messagesByCode.put(new Integer(30000017), BilingualStrings.scanHelpText);
	    messagesByCode.put(new Integer(30000018), BilingualStrings.settings);
	    messagesByCode.put(new Integer(30000019), BilingualStrings.scannedDocuments);
	    // BilingualStrings.showScannerDialog under 30000020 and Messages.showScannerDialog under
	    // 81000076 share a field name but neither a class nor a key; each code returns its own
	    // class's array.
	    messagesByCode.put(new Integer(30000020), BilingualStrings.showScannerDialog);
	    messagesByCode.put(new Integer(30000021), BilingualStrings.noDocumentSelected);
	    messagesByCode.put(new Integer(30000022), BilingualStrings.documentsSelectedCount);
	    messagesByCode.put(new Integer(30000023), BilingualStrings.removeStoredDocumentsAlways);
	    // From here to the end, every text comes from Messages: 8000xxxx codes first, then
	    // 8100xxxx codes.
	    messagesByCode.put(new Integer(80000001), Messages.scannerMissing);
	    messagesByCode.put(new Integer(80000002), Messages.documentSaveFailed);
	    messagesByCode.put(new Integer(80000004), Messages.signingCancelled);
	    messagesByCode.put(new Integer(80000005), Messages.attestationLoadFailed);
	    messagesByCode.put(new Integer(80000008), Messages.userCertificateExists);
	    messagesByCode.put(new Integer(80000010), Messages.noDocumentDirectory);
	    messagesByCode.put(new Integer(80000011), Messages.defaultAttestationLoadFailed);
	    messagesByCode.put(new Integer(80000012), Messages.noHelpFileConfigured);
	    messagesByCode.put(new Integer(80000013), Messages.helpFileNotFound);
	    messagesByCode.put(new Integer(80000014), Messages.userNotFoundForCertificate);
	    // Messages.fileReadError here, Messages.fileReadError2 under 90000029 and
	    // BilingualStrings.fileReadError under 50000011 are three separate fields under three
	    // keys. Changing the array of one does not alter the others unless they share it.
	    messagesByCode.put(new Integer(80000016), Messages.fileReadError);
	    messagesByCode.put(new Integer(80000019), Messages.documentLoadError);
	    messagesByCode.put(new Integer(80000020), Messages.selectedScannerNotFound);
	    messagesByCode.put(new Integer(80000021), Messages.userNameExists);
	    messagesByCode.put(new Integer(80000022), Messages.reportSaveError);
	    messagesByCode.put(new Integer(80000027), Messages.signatureCheckCancelled);
	    messagesByCode.put(new Integer(80000028), Messages.documentSaveErrorBr);
	    messagesByCode.put(new Integer(80000029), Messages.invalidSignatureFile);
	    messagesByCode.put(new Integer(80000030), Messages.noCertificateRead);
	    messagesByCode.put(new Integer(80000031), Messages.noDefaultDirectorySelected);
	    messagesByCode.put(new Integer(80000035), Messages.imageFileReadError);
	    messagesByCode.put(new Integer(80000036), Messages.imageFileReadErrorBold);
	    messagesByCode.put(new Integer(80000037), Messages.imageFileNotFound);
	    messagesByCode.put(new Integer(80000038), Messages.imageFileCheckReadError);
	    messagesByCode.put(new Integer(80000040), Messages.noImageDecoderFound);
	    messagesByCode.put(new Integer(80000041), Messages.affectedFilesRemoved);
	    messagesByCode.put(new Integer(80000043), Messages.signatureAndDataSaveFailed);
	    messagesByCode.put(new Integer(80000049), Messages.noFurtherDocuments);
	    messagesByCode.put(new Integer(80000051), Messages.scannerNotReady);
	    messagesByCode.put(new Integer(80000052), Messages.defaultScannerNotFound);
	    messagesByCode.put(new Integer(80000056), Messages.noRegistrationNumber);
	    messagesByCode.put(new Integer(80000057), Messages.invalidRegistrationNumber);
	    messagesByCode.put(new Integer(80000058), Messages.licenseWriteFailed);
	    messagesByCode.put(new Integer(80000062), Messages.noUserReportLoadFailed);
	    messagesByCode.put(new Integer(80000066), Messages.certificateFileNotFound);
	    messagesByCode.put(new Integer(80000067), Messages.certificateFileReadFailed);
	    messagesByCode.put(new Integer(80000068), Messages.certificateFileInvalid);
	    messagesByCode.put(new Integer(80000069), Messages.certificateSaveUserNotFound);
	    messagesByCode.put(new Integer(80000070), Messages.certificateSaveError);
	    messagesByCode.put(new Integer(80000071), Messages.scanCancelled);
	    messagesByCode.put(new Integer(80000072), Messages.certificateAssignConflict);
	    messagesByCode.put(new Integer(80000073), Messages.tiffMemoryError);
	    messagesByCode.put(new Integer(80000075), Messages.userFileWriteError);
	    messagesByCode.put(new Integer(80000076), Messages.documentReadFailed);
	    messagesByCode.put(new Integer(80000077), Messages.userFileLoadFailed);
	    messagesByCode.put(new Integer(80000078), Messages.noNameGiven);
	    messagesByCode.put(new Integer(80000079), Messages.documentLoadMemoryError);
	    messagesByCode.put(new Integer(80000080), Messages.scanFailedNoPaper);
	    // 80000082 has no entry, and after the next line the keys jump from 80000083 to 80000093,
	    // leaving 80000084 to 80000092 free.
	    messagesByCode.put(new Integer(80000081), Messages.configFileNotFound);
	    messagesByCode.put(new Integer(80000083), Messages.resourceFileNotFound);
	    messagesByCode.put(new Integer(80000093), Messages.archiveSignatureUnreadable);
	    messagesByCode.put(new Integer(80000094), Messages.zipLoadFailed);
	    messagesByCode.put(new Integer(80000095), Messages.documentAlreadySigned2);
	    messagesByCode.put(new Integer(80000097), Messages.tifRepresentativeNotFound);
	    // After 80000099 the next key is 80000110, so 80000100 to 80000109 return null from get.
	    messagesByCode.put(new Integer(80000099), Messages.signatureNotFoundAt);
	    messagesByCode.put(new Integer(80000110), Messages.noUserSelectedFromList);
	    messagesByCode.put(new Integer(80000117), Messages.zipSignatureReadFailed);
	    messagesByCode.put(new Integer(80000118), Messages.zipSignatureInvalid);
	    messagesByCode.put(new Integer(80000119), Messages.zipUnpackFailed);
	    messagesByCode.put(new Integer(80000120), Messages.tiffUnpackFailed);
	    messagesByCode.put(new Integer(80000122), Messages.pageResolutionTooLarge);
	    messagesByCode.put(new Integer(80000127), Messages.userFileSaveRepresentativeError);
	    messagesByCode.put(new Integer(80000128), Messages.noRepresentativeLastName);
	    messagesByCode.put(new Integer(80000129), Messages.noRepresentativeTiff);
	    messagesByCode.put(new Integer(80000130), Messages.noRepresentativeSignature);
	    messagesByCode.put(new Integer(80000132), Messages.appointmentNotInZip);
	    messagesByCode.put(new Integer(80000133), Messages.originalsNotDeleted);
	    messagesByCode.put(new Integer(80000134), Messages.originalsNotMoved);
	    messagesByCode.put(new Integer(80000135), Messages.noExternalSignatureInZip);
	    messagesByCode.put(new Integer(80000137), Messages.signatureCheckError);
	    messagesByCode.put(new Integer(80000142), Messages.noDocumentForDisplay);
	    messagesByCode.put(new Integer(80000144), Messages.noNotarSelected);
	    messagesByCode.put(new Integer(80000145), Messages.noNotaryData);
	    messagesByCode.put(new Integer(80000146), Messages.noNotaryInfoRepresentative);
	    messagesByCode.put(new Integer(80000148), Messages.representativeDocumentNotFound);
	    messagesByCode.put(new Integer(80000150), Messages.userImportSaveError);
	    messagesByCode.put(new Integer(80000151), Messages.importFileNotDeleted);
	    messagesByCode.put(new Integer(80000152), Messages.notarExists);
	    messagesByCode.put(new Integer(80000153), Messages.notarInvalidRegistration);
	    messagesByCode.put(new Integer(80000154), Messages.notarNameEmpty);
	    messagesByCode.put(new Integer(80000156), Messages.unsignedDocumentsPrompt);
	    messagesByCode.put(new Integer(80000158), Messages.logFileDisplayError);
	    messagesByCode.put(new Integer(80000159), Messages.notarDefaultDirEmpty);
	    messagesByCode.put(new Integer(80000160), Messages.notarDirInUse);
	    messagesByCode.put(new Integer(80000161), Messages.notarImportFailed);
	    messagesByCode.put(new Integer(80000163), Messages.attestationInsertError);
	    // resolutionWarningLong and resolutionWarningShort sit under the adjacent codes 80000164
	    // and 80000165 as two independent entries.
	    messagesByCode.put(new Integer(80000164), Messages.resolutionWarningLong);
	    messagesByCode.put(new Integer(80000165), Messages.resolutionWarningShort);
	    messagesByCode.put(new Integer(80000166), Messages.appointmentNotFoundAt);
	    messagesByCode.put(new Integer(80000167), Messages.appointmentSignatureNotFoundAt);
	    messagesByCode.put(new Integer(80000170), Messages.appointmentLoadFailed);
	    messagesByCode.put(new Integer(80000171), Messages.scannerLibraryLoadError);
	    messagesByCode.put(new Integer(80000172), Messages.attestationCopyError);
	    messagesByCode.put(new Integer(80000173), Messages.noUserDocumentsNotMoved);
	    messagesByCode.put(new Integer(80000175), Messages.notAttributeCertificate);
	    messagesByCode.put(new Integer(80000176), Messages.fileLoadFailed);
	    messagesByCode.put(new Integer(80000178), Messages.representativeNoNotar);
	    messagesByCode.put(new Integer(80000180), Messages.signatureCheckFailed);
	    messagesByCode.put(new Integer(80000181), Messages.secSignerConfigNotFound);
	    messagesByCode.put(new Integer(80000182), Messages.signNotarInitFailed);
	    messagesByCode.put(new Integer(80000183), Messages.certificateSaveErrorPrefix);
	    messagesByCode.put(new Integer(80000184), Messages.certificateReadErrorPrefix);
	    messagesByCode.put(new Integer(80000185), Messages.scannerResolutionFetchError);
	    messagesByCode.put(new Integer(80000186), Messages.userAlreadyHasCertificate);
	    messagesByCode.put(new Integer(80000188), Messages.logFileNotFound);
	    messagesByCode.put(new Integer(80000189), Messages.noAttestationLoaded);
	    messagesByCode.put(new Integer(80000190), Messages.attestationAddError);
	    messagesByCode.put(new Integer(80000191), Messages.attestationEditError);
	    messagesByCode.put(new Integer(80000192), Messages.coverLetterError);
	    messagesByCode.put(new Integer(80000193), Messages.coverLetterLoadFailed);
	    messagesByCode.put(new Integer(80000194), Messages.notarNotFoundInDataFolder);
	    messagesByCode.put(new Integer(80000195), Messages.documentNotFoundBr);
	    messagesByCode.put(new Integer(80000196), Messages.workingDirectoryUsed);
	    messagesByCode.put(new Integer(80000197), Messages.workingDirectoryMissing);
	    messagesByCode.put(new Integer(80000198), Messages.signatureNotFoundBr);
	    messagesByCode.put(new Integer(80000199), Messages.noSignatureSpecified);
	    messagesByCode.put(new Integer(80000201), Messages.representativeNotFoundForNotar);
	    messagesByCode.put(new Integer(80000202), Messages.userRegistrationInvalidLogin);
	    messagesByCode.put(new Integer(80000203), Messages.userRegistrationInvalidSelect);
	    messagesByCode.put(new Integer(80000204), Messages.representativeRegistrationInvalid);
	    messagesByCode.put(new Integer(80000208), Messages.noUserForDirectory);
	    messagesByCode.put(new Integer(80000209), Messages.tiffFromHtmlFailed);
	    messagesByCode.put(new Integer(80000210), Messages.tiffSaveFailed);
	    messagesByCode.put(new Integer(80000211), Messages.userNoValidRegistrationSigNotar);
	    messagesByCode.put(new Integer(80000213), Messages.noRepresentativeForNotar);
	    messagesByCode.put(new Integer(80000214), Messages.noRepresentativeForNotars);
	    messagesByCode.put(new Integer(80000215), Messages.noRepresentativeForDirectory);
	    messagesByCode.put(new Integer(80000217), Messages.scannerLibraryInitFailed);
	    messagesByCode.put(new Integer(80000219), Messages.appointmentLoadFailedOrRead);
	    messagesByCode.put(new Integer(80000222), Messages.tiffCreateError);
	    messagesByCode.put(new Integer(80000223), Messages.changedDocumentSaveFailed);
	    messagesByCode.put(new Integer(80000224), Messages.noDocumentsToSignIn);
	    messagesByCode.put(new Integer(80000225), Messages.loginErrorSingleWorkplace);
	    messagesByCode.put(new Integer(80000226), Messages.noUsersLogin);
	    messagesByCode.put(new Integer(80000227), Messages.coverLetterPrintError);
	    messagesByCode.put(new Integer(80000228), Messages.htmlDocumentDisplayError);
	    messagesByCode.put(new Integer(80000229), Messages.documentsAlreadySigned);
	    messagesByCode.put(new Integer(80000230), Messages.documentSignFailed);
	    messagesByCode.put(new Integer(80000231), Messages.documentCreationError);
	    messagesByCode.put(new Integer(80000232), Messages.userExistsWithCard);
	    messagesByCode.put(new Integer(80000233), Messages.userNotExistsWithCard);
	    messagesByCode.put(new Integer(80000234), Messages.pdfTiffMixError);
	    messagesByCode.put(new Integer(80000235), Messages.pdfNotPdfA);
	    messagesByCode.put(new Integer(80000236), Messages.documentPrintError);
	    messagesByCode.put(new Integer(80000237), Messages.noNotarDirectory);
	    messagesByCode.put(new Integer(80000238), Messages.notarDirNotPresent);
	    messagesByCode.put(new Integer(80000239), Messages.notarDirNotDirectory);
	    // 80000240 is the highest 8000xxxx key; the 8100xxxx keys follow.
	    messagesByCode.put(new Integer(80000240), Messages.scannerLibraryLoadFailed);
	    // The 8100xxxx keys run from 81000001 to 81000149, with many gaps here too; 81000004 is
	    // the first number without an entry.
	    messagesByCode.put(new Integer(81000001), Messages.addDocumentsButton);
	    messagesByCode.put(new Integer(81000002), Messages.removeSelectedDocumentsButton);
	    messagesByCode.put(new Integer(81000003), Messages.signSelectedDocumentsButton);
	    messagesByCode.put(new Integer(81000005), Messages.resetSelectionButton);
	    messagesByCode.put(new Integer(81000006), Messages.selectAllDocumentsButton);
	    messagesByCode.put(new Integer(81000010), Messages.signViewedDocumentsButton);
	    messagesByCode.put(new Integer(81000012), Messages.nextDocumentViewButton);
	    messagesByCode.put(new Integer(81000013), Messages.openSignatureFileButton);
	    messagesByCode.put(new Integer(81000014), Messages.printButton);
	    messagesByCode.put(new Integer(81000015), Messages.saveAttestationButton);
	    messagesByCode.put(new Integer(81000016), Messages.endCheckButton);
	    messagesByCode.put(new Integer(81000018), Messages.appendButton);
	    messagesByCode.put(new Integer(81000019), Messages.scanButton);
	    messagesByCode.put(new Integer(81000025), Messages.deletePageButton);
	    messagesByCode.put(new Integer(81000027), Messages.discardDocumentButton);
	    messagesByCode.put(new Integer(81000028), Messages.backToMainButton);
	    messagesByCode.put(new Integer(81000029), Messages.newDocumentButton);
	    messagesByCode.put(new Integer(81000030), Messages.saveButton);
	    messagesByCode.put(new Integer(81000031), Messages.signButton);
	    messagesByCode.put(new Integer(81000032), Messages.appendAttestationButton);
	    messagesByCode.put(new Integer(81000033), Messages.editAttestationButton);
	    messagesByCode.put(new Integer(81000034), Messages.loadAttestationButton);
	    // After 81000034 the keys jump to 81000044, so 81000035 to 81000043 are free.
	    messagesByCode.put(new Integer(81000044), Messages.selectNotarLabel);
	    messagesByCode.put(new Integer(81000045), Messages.scanAssembleSignMenu);
	    messagesByCode.put(new Integer(81000046), Messages.scanAssembleMenu);
	    messagesByCode.put(new Integer(81000047), Messages.viewSignMenu);
	    messagesByCode.put(new Integer(81000048), Messages.massAttestedPrintMenu);
	    messagesByCode.put(new Integer(81000050), Messages.settingsOptionsMenu);
	    messagesByCode.put(new Integer(81000053), Messages.installationMenu);
	    messagesByCode.put(new Integer(81000055), Messages.tiffAuthorName);
	    messagesByCode.put(new Integer(81000057), Messages.defaultSaveName);
	    messagesByCode.put(new Integer(81000058), Messages.defaultScanner);
	    messagesByCode.put(new Integer(81000059), Messages.resolution);
	    messagesByCode.put(new Integer(81000060), Messages.userLabel);
	    messagesByCode.put(new Integer(81000061), Messages.defaultDirectory);
	    messagesByCode.put(new Integer(81000064), Messages.saveSettingsButton);
	    // 81000065 to 81000073 have no entry; the run picks up again at 81000074.
	    messagesByCode.put(new Integer(81000074), Messages.elrvDataFolderLabel);
	    messagesByCode.put(new Integer(81000075), Messages.workplaceModeLabel);
	    messagesByCode.put(new Integer(81000076), Messages.showScannerDialog);
	    messagesByCode.put(new Integer(81000080), Messages.showManufacturerScannerDialog);
	    messagesByCode.put(new Integer(81000081), Messages.employeeLabel);
	    messagesByCode.put(new Integer(81000082), Messages.notarLabel);
	    messagesByCode.put(new Integer(81000083), Messages.singleWorkplaceLabel);
	    messagesByCode.put(new Integer(81000084), Messages.userAdministration);
	    messagesByCode.put(new Integer(81000085), Messages.nameInCertificateLabel);
	    messagesByCode.put(new Integer(81000086), Messages.chooseDefaultDirectoryLabel);
	    messagesByCode.put(new Integer(81000089), Messages.newUserButton);
	    messagesByCode.put(new Integer(81000093), Messages.registrationNumberLabel);
	    messagesByCode.put(new Integer(81000095), Messages.titleFirstLastNameLabel);
	    messagesByCode.put(new Integer(81000096), Messages.userWithoutCertificateLabel);
	    messagesByCode.put(new Integer(81000097), Messages.availableScanners);
	    messagesByCode.put(new Integer(81000099), Messages.duplexScanning);
	    messagesByCode.put(new Integer(81000101), Messages.colorSetting);
	    messagesByCode.put(new Integer(81000104), Messages.colorScan);
	    messagesByCode.put(new Integer(81000105), Messages.grayscaleScan);
	    messagesByCode.put(new Integer(81000106), Messages.blackWhiteScan);
	    messagesByCode.put(new Integer(81000107), Messages.printAttestation);
	    messagesByCode.put(new Integer(81000108), Messages.printCheckProtocol);
	    messagesByCode.put(new Integer(81000109), Messages.printSignedData);
	    messagesByCode.put(new Integer(81000110), Messages.printCertificateDetails);
	    messagesByCode.put(new Integer(81000114), Messages.showSelectedFile);
	    messagesByCode.put(new Integer(81000115), Messages.appointmentFaulty);
	    messagesByCode.put(new Integer(81000116), Messages.appointmentOk);
	    messagesByCode.put(new Integer(81000117), Messages.checkAbortFurther);
	    messagesByCode.put(new Integer(81000118), Messages.printAppointment);
	    messagesByCode.put(new Integer(81000122), Messages.representativeTitleNameLabel);
	    messagesByCode.put(new Integer(81000123), Messages.appointmentLabel);
	    messagesByCode.put(new Integer(81000124), Messages.appointmentSignatureLabel);
	    messagesByCode.put(new Integer(81000125), Messages.notarToRepresentLabel);
	    messagesByCode.put(new Integer(81000126), Messages.durationLabel2);
	    messagesByCode.put(new Integer(81000128), Messages.assignCertificateButton);
	    messagesByCode.put(new Integer(81000130), Messages.showSelectedDocumentButton);
	    messagesByCode.put(new Integer(81000131), Messages.browseButton);
	    messagesByCode.put(new Integer(81000135), Messages.userWithoutCertificateShortLabel);
	    messagesByCode.put(new Integer(81000136), Messages.loginAsNotarButton);
	    messagesByCode.put(new Integer(81000137), Messages.loginAsRepresentativeButton);
	    messagesByCode.put(new Integer(81000138), Messages.representativeAdministration);
	    messagesByCode.put(new Integer(81000139), Messages.saveRepresentativeButton);
	    messagesByCode.put(new Integer(81000140), Messages.deleteRepresentativeButton);
	    // 81000141 to 81000145 are skipped, and 81000147 is skipped after this line.
	    messagesByCode.put(new Integer(81000146), Messages.newDocumentSelectionButton);
	    messagesByCode.put(new Integer(81000148), Messages.saveCheckProtocolButton);
	    // 81000149 is the last key put. If no put above threw, every code written in this method
	    // is now in the table; a code it never names, such as 81000150, still gets null from get.
	    messagesByCode.put(new Integer(81000149), Messages.showLabel);
	}
}
