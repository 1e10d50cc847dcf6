package welroren.secsignersigg;

// Table of localized message strings for verification reports. Each array holds the
// German, English and Dutch text in that order; an empty entry means no translation.
class BilingualStrings
{

	/**
	 * Index 0 holds German, 1 English and 2 Dutch. Code that reads these arrays by language index
	 * assumes every entry keeps exactly three elements in that order, so a shorter array would
	 * throw ArrayIndexOutOfBoundsException for the missing language.
	 */
	static final String[] noSecSignIdMessages =
	{
			"Es wurde keine SecSign ID angegeben.", "No SecSign ID given.",
			""
	};

	static final String[] hashTreeCheckTitle =
	{
			"Pr&uuml;fung des Hashwertbaumes zur Beweiskrafterhaltung einer Signatur  ",
			"Hash tree check to maintain the authenticity of a signature algorithm",
			""
	};

	static final String[] hashTreeCheckHashAlgorithm =
	{
			"Pr&uuml;fung des Hashwertbaumes zur Beweiskrafterhaltung einer Signatur: Beweiskrafterhaltung des Hashwertalgorithmus",
			"Hash tree check to maintain the authenticity of a signature algorithm: Hash algorithm",
			""
	};

	static final String[] hashTreeCheckCipherAlgorithm =
	{
			"Pr&uuml;fung des Hashwertbaumes zur Beweiskrafterhaltung einer Signatur: Beweiskrafterhaltung des Verschl&uuml;sselungsalgorithmus",
			"Hash tree check to maintain the authenticity of a signature algorithm: Cipher algorithm",
			""
	};

	static final String[] hashTreeCheckTimestamp =
	{
			"Pr&uuml;fung des Hashwertbaumes zur Beweiskrafterhaltung einer Signatur: Beweiskrafterhaltung eines Zeitstempels",
			"Hash tree check to maintain the authenticity of a signature algorithm: Timestamp",
			""
	};



	static final String[] resultForSigner =
	{
			"Pr&uuml;fergebnis f&uuml;r Unterzeichner", "Result for signer",
			""
	};

	static final String[] signatureDetailsForSigner =
	{
			"Signaturdetails f&uuml;r Unterzeichner",
			"Signature details for signer",
			""
	};

	static final String[] evidenceRecordValidNotCheckedToday =
	{
			"Das Beweisdokument mit Hashwertbaum ist g&uuml;ltig. Die Algorithmeng&uuml;ltigkeit der Signatur wird daher nicht f&uuml;r den heutigen Tag gepr&uuml;ft, sondern f&uuml;r den",
			"The evidence record with hash value tree is valid. Therefore the validity of the signature's algorithms will not be checked for today but for",
			""
	};

	static final String[] evidenceRecordInvalid =
	{
			"Das Beweisdokument mit Hashwertbaum ist ung&uuml;ltig und wird nicht beachtet.",
			"The evidence record with hash value tree is invalid and thus will be ignored",
			""
	};

	static final String[] hashValueInTree =
	{
			"Hashwert im Baum", "Hash value in the tree",
			""
	};


	static final String[] details =
	{
			"Details", "Details",
			""
	};

	static final String[] archiveTimestampCheckOf =
	{
			"Pr&uuml;fung des Archivzeitstempels vom",
			"Check of the archive timestamp of",
			""
	};

	static final String[] calculatedHashMismatch =
	{
			"! Der neu berechnete Hashwert &uuml;ber die signierten Daten stimmt nicht mit dem vom Unterzeichner angegebenen Hashwert &uuml;berein.",
			"! Calculated hash does not correspond to hash provided by signer.",
			"! Berekende Hash-waarde komt niet overeen met de hash-waarde van de ondertekenaar."
	};

	static final String[] calculatedHashMatch =
	{
			"Der vom Unterzeichner signierte Hashwert passt zu den signierten Daten.",
			"Calculated hash corresponds to hash provided by signer.",
			" Berekende Hash-waarde komt overeen met de hash-waarde van de ondertekenaar."
	};
	static final String[] hashProvidedNotMatching =
	{
			"! Der vom Unterzeichner signierte Hashwert passt NICHT zu den signierten Daten.",
			"! Hash provided by signer does NOt correspond to signed data.",
			"! De hash-waarde van de ondertekenaar komt NIET overeen met de gesigneerde data."
	};

	static final String[] documentSizeInBytes =
	{
			"Dokumentgr&ouml;&szlig;e in Bytes",
			"Document size in bytes",
			"Document Grote in bytes"
	};
	static final String[] hashAlgorithm =
	{
			"Hashalgorithmus",
			"Hash algoritm",
			"Hash algoritme"
	};

	static final String[] verificationReportSignature =
	{
			"Pr&uuml;fbericht f&uuml;r elektronische Signatur/Zertifikatpr&uuml;fung",
			"Verification report for digital signature/certificate verification",
			"Verificatie rapport voor digitale signaturen"
	};
	static final String[] verificationReportEvidenceRecord =
	{
			"Pr&uuml;fbericht f&uuml;r Beweisdokument (RFC 4998)",
			"Verification report for evidence record verification (RFC 4998)",
			""
	};
	/**
	 * The version string is appended once, when the class is initialized, because these are static
	 * final arrays. A version that changes at runtime is not reflected afterwards, and a failure
	 * in VersionInfo.getVersion() would surface as a class initialization error.
	 */
	static final String[] verificationIssuedVersion =
	{
			"Die Pr&uuml;fung erfolgte mit WelroRen Komponente Version=".concat(VersionInfo.getVersion()),
			"Verification issued with WelroRen component version=".concat(VersionInfo.getVersion()),
			"De verificatie heeft plaatsgevonden met WelroRen bestanddeel Hash Versie=".concat(VersionInfo.getVersion())
	};

	static final String[] timeStampMatchesSignature =
	{
			"Der Zeitstempel bezieht sich auf die gepr&uuml;fte Signatur und ist g&uuml;ltig.",
			"The time stamp corresponds to the verified signature and is valid.",
			"De tijdstempel komt overeen met de geverifieerde signatuur en is geldig."
	};
	static final String[] timeStampSignatureInvalid = {
			"! Der Zeitstempel f&uuml;r die gepr&uuml;fte Signatur ist UNG&Uuml;LTIG.",
			"! The time stamp for the verified signature NOT valid.",
			"! Time stamp met de geverifieerde signatuur NIET geldig."
	};

	static final String[] timeStampMatchesDocument =
	{
			"Der Zeitstempel bezieht sich auf das gepr&uuml;fte Dokument und ist g&uuml;ltig.",
			"The time stamp corresponds to the verified document and is valid.",
			"De tijdstempel komt overeen met de geverifieerde document en is geldig."
	};
	static final String[] timeStampDocumentInvalid =
	{
			"! Der Zeitstempel f&uuml;r das gepr&uuml;fte Dokument ist UNG&Uuml;LTIG.",
			"! The time stamp for the verified document NOT valid.",
			"! Time stamp met de geverifieerde document NIET geldig."
	};

	static final String[] timeStampReferencesDocument =
	{
			"Der Zeitstempel referenziert das Dokument.",
			"The time stamp references the document given.",
			""
	};
	static final String[] evidenceRecordHashTreeValid =
	{
			"Das Beweisdokument mit Hashwertbaum ist g&uuml;ltig.", "The evidence record with hash tree is valid.",
			""
	};

	static final String[] archiveTimestampV3NoDocument =
	{
			"Der Archivzeitstempel V3 kann nicht gepr&uuml;ft werden, da das signierte Dokument nicht vorliegt.",
			"The archive time stamp V3 cannot be validated since the signed document is not available.",
			""
	};
	static final String[] archiveTimestampV3SignatureRemoved =
	{
			"Der Archivzeitstempel V3 kann nicht genutzt werden, da nach seiner Erstellung Teile der Signatur entfernt wurden.",
			"The archive time stamp V3 cannot be used since parts of the signature have been removed after the time stamp had been applied.",
			""
	};
	static final String[] archiveTimestampV3Valid =
	{
			"Der Archivzeitstempel V3 bezieht sich auf die gepr&uuml;fte Signatur und ist g&uuml;ltig. Die vom Zeitstempel erfassten Teile der Signatur sind unversehrt.",
			"The archive time stamp V3 corresponds to the verified signature and is valid. The parts of the signature that are covered by the time stamp are intact.",
			""
	};
	static final String[] archiveTimestampV3Invalid =
	{
			"! Der Archivzeitstempel V3 f&uuml;r die gepr&uuml;fte Signatur ist UNG&Uuml;LTIG.",
			"! The archive time stamp V3 for the verified signature is NOT valid.",
			""
	};
	static final String[] archiveTimestampV3Verification =
	{
			"Pr&uuml;fung des Archivzeitstempels V3", "Archive time stamp V3 verification",
			""
	};
	static final String[] contentTimestampVerification =
	{
			"Pr&uuml;fung des Zeitstempels &uuml;ber das Dokument", "Content time stamp verification",
			""
	};


	static final String[] pdfSignatureName =
	{
			"Name in PDF Signatur", "Name in PDF signature",
			""
	};
	static final String[] pdfSignatureContact =
	{
			"Kontaktinformation in PDF Signatur", "Contact information in PDF signature",
			""
	};

	static final String[] pdfSignatureReason =
	{
			"Grund der PDF Signatur", "Reason of PDF signature",
			""
	};
	static final String[] pdfSignatureNotarization =
	{
			"Beglaubigung der PDF Signatur", "Notarization of PDF signature",
			""
	};
	static final String[] pdfSignatureFilter =
	{
			"Filter der PDF Signatur", "Filter of PDF signature",
			""
	};

	static final String[] pdfSignatureLocation =
	{
			"Ort der PDF Signatur", "Location of PDF signature",
			""
	};

	static final String[] tiffSignaturePage =
	{
			"Signatur TIFF-Dokument Seite", "Signature for TIFF document on page",
			""
	};
	/**
	 * The two %s placeholders take, in order, a certificate label such as userCertificateLabel and
	 * the issuer name. All three languages use the same argument order, so a translation that
	 * swaps them must still keep this order.
	 */
	static final String[] issuerNotFoundMessage =
	{
			"Das %s wurde ausgestellt von '%s'. Ein passendes Ausstellerzertifikat ist jedoch nicht bekannt.",
			"%s has been issued by '%s'. No corresponding issuer certificate is known.",
			"%s is uitgegeven door '%s'. Er is geen overeenkomend certificaat van de uitgever bekend."
	};
	
	/**
	 * The German text places the closing quote after the period ('%s.'), while the other languages
	 * place it before. The argument order is the same as in issuerNotFoundMessage.
	 */
	static final String[] issuedByMessage =
	{
			"G&uuml;ltiges %s ausgestellt von '%s.'",
			"%s issued by '%s'.",
			"%s Uitgegeven door '%s'."
	};
	
	/**
	 * English and Dutch have one placeholder but German has two. A caller passing a single
	 * argument to String.format for German gets a MissingFormatArgumentException, and a caller
	 * passing two leaves the extra argument unused in English and Dutch.
	 */
	static final String[] selfIssuedMessage =
	{
			"G&uuml;ltiges %s ausgestellt von %s sich selbst.",
			"%s issued by itself.",
			"%s uitgegeven door zichzelf."
	};
	
	static final String[] userCertificateLabel =
	{
			"Benutzerzertifikat",
			"User certificate",
			"Gebruikerscertificaat"
	};
	
	static final String[] issuerCertificateLabel =
	{
			"Ausstellerzertifikat",
			"Issuer certificate",
			"Uitgevers certificaat"
	};
	
	static final String[] attributeCertificateLabel =
	{
			"Attributzertifikat",
			"Attribute certificate",
			"Attribuut certificaat"
	};
	
	/**
	 * Used as a file name suffix, not as HTML text, so the entries contain plain ASCII with no
	 * entities. The German suffix is identical to the one in reportFileSuffixReport.
	 */
	static final String[] reportFileSuffixVerification =
	{
			"_pruefbericht.html",
			"_verification_report.html",
			"_verificatie_rapport.html"
	};

	static final String[] noCertificatePresent =
	{
			"Kein Zertifikat zum &uuml;berpr&uuml;fen vorhanden.",
			"No certificate present.",
			"Geen certificaat aanwezig."
	};
	
	static final String[] ocspObjectNull =
	{
			"Keine OCSP Informationen verf&uuml;gbar. Objekt ist 'null'",
			"Object is 'null'. No OSCP information available",
			"Object is 'ongeldig'. Geen OSCP informatie beschikbaar"
	};
	
	static final String[] ocspNoIssuerInfo =
	{
			"Keine OCSP Informationen f&uuml;r den Aussteller des Zertifikates vorhanden.",
			"No OSCP information available for certificate issuer.",
			"Geen OSCP informatie beschikbaar voor de certificaat uitgever."
	};
	
	static final String[] ocspNoIssuerType =
	{
			"Kein OCSP Typ f&uuml;r den Aussteller des Zertifikates vorhanden.",
			"No OSCP type available for certificate issuer.",
			"Geen OSCP type beschikbaar voor de certificaat uitgever."
	};
	
	static final String[] ocspUnknownType =
	{
			"Unbekannter OCSP Typ.",
			"Unknown OSCP type.",
			"Onbekend OSCP type."
	};
	
	/**
	 * The trailing newline is part of the text in every language, so callers that join this with
	 * further lines get no extra separator.
	 */
	static final String[] certificateValidationVerifier =
	{
			"Zertifikat&uuml;berpr&uuml;fung der &uuml;berpr&uuml;fenden Instanz:\n",
			"Certificate validation for verifying instance:\n",
			"Certificaat verificatie voor verifi?rende instantie:\n"
	};
	
	static final String[] ocspResponderCertTrusted =
	{
			"Das Zertifikat des OCSP-Responders wurde in der Liste der vertrauensw&uuml;rdigen CA-Zertifikate gefunden und daher ohne Zertifikatskettenpr&uuml;fung akzeptiert.",
			"OCSP responders cert found in list of trusted certs. Therefore trusted without check of cert chain.",
			"Het certificaat van de OCSP responder is gevonden in de lijst van vertrouwenswaardige certificaten. Daarom zonder certificaat pad controle geaccepteerd."
	};
	
	/**
	 * Shares its German value with reportFileSuffixVerification. Choosing German therefore gives
	 * the same file name for both report kinds, while English and Dutch give different names.
	 */
	static final String[] reportFileSuffixReport =
	{
			"_pruefbericht.html",
			"_report.html",
			"_rapport.html"
	};
	
	/**
	 * Unlike most German entries, this one uses literal umlauts instead of HTML entities, so how
	 * it displays depends on the encoding of the source and the output. The Dutch slot repeats the
	 * English text.
	 */
	static final String[] revocationCheckNotPossible =
	{
			"Onlinesperrabfrage nicht möglich. Weder die Datenbank noch das geprüfte Zertifikat enthalten eine URL für OCSP-Anfragen.",
			"Online certificate revocation check not possible. Neither the database nor the checked certificate contains a URL for OCSP requests.",
			"Online certificate revocation check not possible. Neither the database nor the checked certificate contains a URL for OCSP requests."
	};
	
	static final String[] certificateVerificationCompleted =
	{
			"Die Zertifikatpr&uuml;fung wurde erfolgreich abgeschlossen. Das Zertifikat ist vertrauensw&uuml;rdig.",
			"Certificate verification has been completed. The certificate is trustworthy.",
			"De Verificatie van de certificaat is afgerond. Het certificaat is vertrouwenswaardig."
	};
	
	static final String[] certificateInvalid =
	{
			"! Das Zertifikat ist UNG&Uuml;LTIG.",
			"! Certificate is NOT valid.",
			"! Het certificaat is NIET geldig."
	};
	
	static final String[] verificationReportLabel =
	{
			"Pr&uuml;fbericht",
			"Verification report",
			"Verificatie rapport"
	};
	
	static final String[] ocspWrongRequestNumber =
	{
			"Der OCSP-Responder hat eine falsche Anfragenummer zur&uuml;ckgeliefert.",
			"The OCSP responder returned a wrong request number.",
			"De OCSP responder heeft een verkeerd request nummer teruggegeven."
	};
	
	static final String[] certificateRevoked =
	{
			"! Das Zertifikat ist GESPERRT laut Sperrliste.",
			"! Certificate has been REVOKED according to CRL.",
			"! Certificaat is INGETROKKEN volgens de CRL."
	};

	static final String[] evidenceRecordValidWithHash =
	{
			"Das Beweisdokument ist g&uuml;ltig und enth&auml;lt den Hashwert des gegebenen Dokumentes.",
			"The evidence record is valid and contains the hash value of the given document.",
			""
	};
	static final String[] evidenceRecordInvalidHash =
	{
			"! Das Beweisdokument ist UNG&Uuml;LTIG oder enth&auml;lt nicht den Hashwert des gegebenen Dokumentes.",
			"! The evidence record is NOT valid or does not contain the hash value of the given document.",
			""
	};
	static final String[] wrongParametersXml =
	{
			"Widerspr&uuml;liche Angaben im XML-Dokument",
			"Wrong parameters in XML document",
			""
	};


	static final String[] signerClaimedAttributes =
	{
			"Attribute lt. Unterzeichner",
			"Attributes claimed by the signer",
			""
	};
	static final String[] counterSignatureTime =
	{
			"Signaturzeitpunkt der gegengezeichneten Signatur lt. deren Unterzeichner",
			"Time of counter signed signature according to its signer",
			""
	};
	static final String[] signerLocation =
	{
			"Ort des Unterzeichners",
			"Signer location",
			""
	};

	static final String[] commitmentType =
	{
			"Art der Verpflichtung",
			"Commitment type",
			""
	};
	/**
	 * The single %s is the check date in both German and English.
	 */
	static final String[] timeStampAlgorithmsValid =
	{
			"Die zur Zeitstempelerstellung verwendeten Algorithmen waren zum Zeitpunkt %s g&uuml;ltig.",
			"Time stamp uses algorithms valid at check date %s.",
			""
	};
	static final String[] timeStampChainValidated =
	{
			"Die Beweiskraft des Zeitstempels wird durch den folgenden Zeitstempel in der Kette zum Pr&uuml;fzeitpunkt %s erhalten.",
			"Time stamp is validated by next time stamp in chain for check date %s.",
			""
	};

	static final String[] hashAlgorithmValidAtCheck =
	{
			"Der Hashalgorithmus war zum Zeitpunkt %s g&uuml;ltig.",
			"Hash algorithm is valid at check time %s.",
			""
	};
	/**
	 * The first %s identifies the evidence record and the second is the expiration date, in the
	 * same order in both languages.
	 */
	static final String[] evidenceRecordHashAlgorithmExpiry =
	{
			"Beweisdokument %s erh&auml;lt die Beweiskraft des Hashalgorithmus mit Ablaufdatum %s.",
			"Evidence record %s validates hash algorithm with expiration date %s.",
			""
	};
	static final String[] expiredHashAlgorithmNotValidated =
	{
			"Die Beweiskraft des abgelaufenen Hashalgorithmus konnte durch kein Beweisdokument erhalten werden.",
			"Expired hash algorithm could NOT be validated by any of the evidence records given.",
			""
	};

	static final String[] keyAlgorithmValidAtCheck =
	{
			"Der Verschl&uuml;sselungsalgorithmus war zum Zeitpunkt %s g&uuml;ltig.",
			"Key algorithm is valid at check time %s.",
			""
	};
	static final String[] firstTimeStampKeyAlgorithm =
	{
			"Der erste Zeitstempel im Beweisdokument %s erh&auml;lt die Beweiskraft des Verschl&uuml;sselungsalgorithmus mit Ablaufdatum %s.",
			"First time stamp in evidence record %s validates the signature's key algorithm with expiration date %s.",
			""
	};

	/**
	 * German takes the chain length, the evidence record and the expiry date. English takes the
	 * count of time stamps, the evidence record and the expiry date. Both use the same
	 * three-argument order.
	 */
	static final String[] timeStampChainKeyAlgorithm =
	{
			"Eine Zeitstempelkette der L&auml;nge %s im Beweisdokument %s erh&auml;lt die Beweiskraft des Verschl&uuml;sselungsalgorithmus mit Ablaufdatum %s.",
			"%s time stamps in evidence record %s validate key algorithm with expiration date %s.",
			""
	};
	static final String[] expiredKeyAlgorithmNotValidated =
	{
			"Die Beweiskraft des abgelaufenen Verschl&uuml;sselungsalgorithmus konnte durch kein Beweisdokument erhalten werden.",
			"Expired key alg algorithm could NOT be validated by any of the evidence records given.",
			""
	};


	/**
	 * The arguments are the validating evidence record, the time stamp, and the evidence record
	 * that contains that time stamp, in the same order in both languages.
	 */
	static final String[] evidenceRecordTimeStampValidated =
	{
			"Beweisdokument %s erh&auml;lt die Beweiskraft des Zeitstempels %s aus dem Beweisdokument %s.",
			"Evidence record %s validates time stamp %s from evidence record %s.",
			""
	};
	static final String[] timeStampNotValidated =
	{
			"Die Beweiskraft des Zeitstempels %s konnte durch kein Beweisdokument erhalten werden.",
			"Time stamp %s could NOT be validated by any of the evidence records given.",
			""
	};
	/**
	 * German names the key algorithm's expiry first and the time stamp second, which matches the
	 * English order. Callers pass the expiry date and then the time stamp date.
	 */
	static final String[] keyAlgorithmExpiredNoTimeStamp =
	{
			"Erst nach Ablauf des Verschl&uuml;sselungsalgorithmus %s wurde ein Zeitstempel im Beweisdokument aufgetragen: %s",
			"Signature's key algorithm expired %s. However, a timestamp has not been obtained before %s.",
			""
	};

	static final String[] hashAlgorithmExpiredNoTimeStamp =
	{
			"Erst nach Ablauf des Hashwertungsalgorithmus %s wurde ein Zeitstempel im Beweisdokument aufgetragen: %s",
			"Signature's hash algorithm expired %s. However, a timestamp has not been obtained before %s.",
			""
	};
	/**
	 * The German text follows the placeholder with a period, making it an ordinal ("%s." reads as
	 * "1."). The argument should therefore be a number, not an identifier.
	 */
	static final String[] evidenceRecordCheckResult =
	{
			"Ergebnis der Pr&uuml;fung des %s. Beweisdokuments:",
			"Check result for evidence record %s:",
			""
	};
	/**
	 * Both leading spaces are intended. This text is appended after a preceding sentence, as are
	 * the following fragments that begin with a space.
	 */
	static final String[] firstTimeHashAlgorithmInvalid =
	{
			" Der zur Erstellung des ersten Zeistempels verwendete Hashwertalgorithmus war zum Pr&uuml;zeitpunkt nicht mehr g&uuml;ltig.",
			" The first time's hash algorithm was not valid at check time.",
			""
	};

	static final String[] firstTimeStampHashAlgorithmInvalid =
	{
			" Der im ersten Zeistempel referenzierte Hashwertalgorithmus war zum Pr&uuml;zeitpunkt nicht mehr g&uuml;ltig.",
			" The hash algorithm referenced by the first time stamp was not valid at check time.",
			""
	};
	static final String[] rootHashReferencedFurther =
	{
			" Daher wird der Wurzelhashwert durch weitere Zeitstempel referenziert.",
			" Therefore, the evidence record's root hash is referenced by further time stamps.",
			""
	};

	static final String[] evidenceRecordKeyAlgorithmChain =
	{
			"Dieses Beweisdokument erh&auml;lt die Beweiskraft des %s. Zeitstempels aus der Kette des Beweisdokuments zur Erhaltung des Verschl&uuml;sselungsalgorithmus.",
			"This evidence record validates time stamp %s of the evidence record used to validate the signature's key algorithm.",
			""
	};
	static final String[] evidenceRecordSignatureHashAlgorithm =
	{
			"Das Beweisdokument referenziert den Signatur und erh&auml;lt die Beweiskraft des in der Signatur verwendeten Hashwertalgorithmus.",
			"The evidence record validates the referenced signature's hash algorithm.",
			""
	};
	static final String[] signatureHashAlgorithmInvalid =
	{
			" Der zur Erstellung des ersten Zeistempels verwendete Signatur-Hashwertalgorithmus war zum Pr&uuml;zeitpunkt nicht mehr g&uuml;ltig.",
			" The signature hash algorithm referenced by the first time stamp was not valid at check time.",
			""
	};
	static final String[] timeStampReferencedByAnother =
	{
			" Daher wird der Zeitstempel durch mindestens ein weiteres Beweisdokument referenziert.",
			" Therefore, another evidence record references this time stamp.",
			""
	};


	/**
	 * These short fragments start and end with spaces so that they can be joined directly between
	 * names without further separators.
	 */
	static final String[] missingIn =
	{
			" fehlt in "," missing in ",""
	};
	static final String[] inSeparator =
	{
			" in "," in ",""
	};
	static final String[] hasNoContent =
	{
			" hat keinen Inhalt."," has no content.",""
	};
	static final String[] missingInSignerCertificate =
	{
			" fehlt im Signaturzertifikat."," missing in signer's certificate.",""
	};
	/**
	 * The English text has no quotes around %s, while the German text wraps it in quotes. Either
	 * way, one argument is expected: the parameter name.
	 */
	static final String[] differsFromSignerCertificate =
	{
			" weicht vom Parameter '%s' im Signaturzertifikat ab."," is different from %s in signer's certificate.",""
	};
	/**
	 * The text ends with ": " so that the faulty value can be appended directly after the
	 * formatted attribute name.
	 */
	static final String[] faultyAttributeValue =
	{
			"Ungültiger Wert für das Attribut %s: ","Faulty value for attribute %s: ",""
	};
	static final String[] documentIsNull =
	{
			"Das Dokument ist null.","Document is null.",""
	};
	static final String[] documentNotRead =
	{
			"Das Dokument konnte nicht gelesen werden.","Document could not be read.",""
	};
	/**
	 * The text contains a bare % followed by "." or a quote. Passing it to String.format would
	 * throw UnknownFormatConversionException, so it can only be used as a literal string.
	 */
	static final String[] documentLeadingCharacter =
	{
			"Das Dokument beginnt nicht mit %.","Document's leading character is not %.",""
	};
	static final String[] documentTrailerNoId =
	{
			"Der Dokumenttrailer hat keine ID.","Document trailer has no ID.",""
	};
	/**
	 * Like the other PDF check messages from here on, this uses literal umlauts rather than HTML
	 * entities.
	 */
	static final String[] documentEncrypted =
	{
			"Das Dokument ist verschlüsselt.","Document is encrypted.",""
	};
	static final String[] catalogLacksLang =
	{
			"Es gibt keinen Eintrag 'Lang' im Dokumentkatalog.","Document catalog lacks entry 'Lang'.",""
	};
	static final String[] catalogLacksStructTreeRoot =
	{
			"Es gibt keinen Eintrag 'StructTreeRoot' im Dokumentkatalog.","Document catalog lacks entry 'StructTreeRoot'.",""
	};
	static final String[] documentLacksMetaData =
	{
			"Es gibt keinen Eintrag 'MetaData' im Dokument.","Document catalog lacks entry 'MetaData'.",""
	};
	static final String[] metaDataInvalid =
	{
			"Der Eintrag 'MetaData' ist ungültig und nicht lesbar.","The 'MetaData' entry is invalid an cannot be read.",""
	};
	static final String[] metaDataCompressed =
	{
			"Der Eintrag 'MetaData'ist komprimiert.","The 'MetaData' entry is compressed.",""
	};
	static final String[] objectMetaDataCompressed =
	{
			"Der Eintrag 'MetaData' eines Objektes ist komprimiert.","An object's 'MetaData' entry is compressed.",""
	};
	static final String[] catalogLacksMarkInfo =
	{
			"Es gibt keinen Eintrag 'MarkInfo' im Dokumentkatalog.","Document catalog lacks entry 'MarkInfo'.",""
	};
	static final String[] outputIntentsFaultyS =
	{
			"Der Eintrag 'S' des Objekts OutputIntents weist einen falschen Wert auf.","An OutputIntents object's 'S' entry holds a faulty value.",""
	};
	static final String[] xObjectTransparency =
	{
			"Der Eintrag 'S' des XObjekts weist den Wert 'Transparency' auf.","The XObject's 'S' entry holds the value 'Transparency'.",""
	};

}
