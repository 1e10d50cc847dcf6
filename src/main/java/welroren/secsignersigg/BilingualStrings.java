package welroren.secsignersigg;

// German, English and Dutch message tables for certificate and signature checks.
class BilingualStrings
{
    /**
     * Each table holds exactly three entries, one per language code, in the order German, English,
     * Dutch. Any new table must keep this length and order so one index picks the same language
     * everywhere. An empty Dutch entry, as here, leaves that language with no text for this
     * message.
     */
    static final String[] noSecSignIdMessages =
    { "Es wurde keine SecSign ID angegeben.", "No SecSign ID given.", "" };
    private static int counter = 0;
    /**
     * The order of these codes fixes the index used in every table below: 0 is German, 1 is
     * English and 2 is Dutch. Reordering this array without reordering every table would show each
     * message in the wrong language.
     */
    private static final String[] languageCodes =
    { "de", "en", "nl" };
    /**
     * Labels like this one end without a colon or value, so the caller adds the date that follows.
     * The German and Dutch text carries HTML entities such as &uuml;, so it only reads correctly
     * when written into HTML output.
     */
    static final String[] validSinceLabels =
    { "Zertifikat fr&uuml;hestens g&uuml;ltig seit", "Cerificate valid since",
      "Geldigheid certificaat sinds" };
    static final String[] validUntilLabels =
    { "Zertifikat l&auml;ngstens g&uuml;ltig bis", "Certificate valid until",
      "Geldigheid certificaat tot" };
    static final String[] validityCheckTime =
    { "Zeitpunkt f&uuml;r den die G&uuml;ltigkeit gepr&uuml;ft wird",
      "Validity verified at", "Geldigheid geverifieerd om" };
    /**
     * A leading "!" marks a negative or failed check in these tables. All three languages keep
     * that prefix so the mark is the same whatever language is chosen.
     */
    static final String[] notValidAtCheckMessages =
    { "! Das Zertifikat war zum gepr&uuml;ften Zeitpunkt NICHT g&uuml;ltig.",
      "! Certificate not valid when checked.", "! Certificaat was niet geldig bij de controle." };
    /**
     * This entry has no "!" prefix because it reports a passed check. It also states that
     * suspension is checked separately, so it must not be shown as the final verdict on a
     * certificate.
     */
    static final String[] withinValidityMessages =
    {
      "Der gepr&uuml;fte Zeitpunkt liegt in der G&uuml;ltigkeitsdauer des Zertifikates. Eine m&ouml;gliche Sperrung ist dabei nicht ber&uuml;cksichtigt.",
      "Cerificate checked within its validity period. Possible suspension have not yet been checked.",
      "Het certificaat is gecontroleerd binnen zijn geldigheidsperiode. Een mogelijke suspensie is nog niet gecontroleerd." };
    static final String[] pseudonymCertMessages =
    { "Das Zertifikat wurde auf ein Pseudonym ausgestellt und wird daher nicht akzeptiert.",
      "Certificate is issued to a pseudonym and cannot be accepted as valid.",
      "Het certificaat is uitgegeven aan een pseudoniem en kan niet als geldig worden geaccepteerd." };
    /**
     * The Dutch entry is empty, so Dutch output gets no text for this rejection.
     */
    static final String[] ellipticCurveCertMessages =
    { "Das Zertifikat nutzt elliptische Kurven und wird daher nicht akzeptiert.",
      "Certificate uses elliptic curves and cannot be accepted.", "" };
    static final String[] issuerLabels =
    { "Aussteller des Zertifikates", "Certificate issuer", "Certificaat uitgever" };
    static final String[] holderLabels =
    { "Inhaber des Zertifikates", "Certificate holder", "Certificaat houder" };
    /**
     * The profession, organization and organizational unit labels have no Dutch text. Dutch output
     * shows these fields without a caption.
     */
    static final String[] professionLabels =
    { "Berufsbezeichnung", "Profession", "" };
    static final String[] organizationLabels =
    { "Organisation", "Organization", "" };
    static final String[] organizationalUnitLabels =
    { "Organisationseinheit", "Organizational unit", "" };
    static final String[] procurationLabels =
    { "Prokura", "Procuration", "Procuratie" };
    static final String[] signerCertNotForSignatures =
    { "! Das Unterzeichnerzertifikat ist nicht f&uuml;r die Erstellung von Signaturen vorgesehen.",
      "! Signer's certificate is not supposed to issue signature certificates.", "" };
    static final String[] timeStampSignerCertMessages =
    { "! Das Zertifikat des Zeitstempelerstellers ist nicht f&uuml;r die Erstellung von Zeitstempeln vorgesehen.",
      "! Time stamp signer's certificate is not supposed to sign time stamps.", "" };
    static final String[] multipleAuthorityKeyIdMessages =
    { "! Das Zertifikat enth&auml;lt mehrere Authority-Key-IDs und ist daher ung&uuml;ltig.",
      "! Certificate contains several authority-key-IDs and cannot be accepted as valid.",
      "! Het certificaat bevat meerdere authority-key-IDs en kan niet als geldig worden geaccepteerd." };
    static final String[] multipleSubjectKeyIdMessages =
    { "! Das Zertifikat enth&auml;lt mehrere Subject-Key-IDs und ist daher ung&uuml;ltig.",
      "! Certificate contains several subject-key-IDs und cannot be accepted as valid.",
      "! Het certificaat bevat meerdere subject-key-IDs en kan niet als geldig worden geaccepteerd." };
    static final String[] issuerCertMissingMessages =
    {
      "! Das Zertifikat kann nicht gepr&uuml;ft werden, da kein passendes Ausstellerzertifikat vorhanden ist.",
      "! Certificate cannot be checked: Issuer certificate missing.",
      "! Het certificaat kan niet worden gecontroleerd: Het certificaat van de uitgever is onvindbaar." };
    static final String[] typeLabels =
    { "Typ", "Type", "" };
    static final String[] serialNumberLabels =
    { "Seriennummer (hex)", "Serial number (hex)", "Serienummer (hex)" };
    static final String[] untrustedRootMessages =
    { "! Das Zertifikat ist ein Wurzelzertifikat, ist jedoch nicht in der Liste der erlaubten Wurzelzertifikate enthalten.",
      "! Certificate constitutes a root certificate that is not contained in the corresponding list of trusted root certificates.",
      "! Het certificaat bevat een stam certificaat dat niet in de corresponderende lijst van vertrouwde stam certificaten voorkomt." };
    /**
     * Unlike the other languages, the German entry names the hash by the German issuing body and
     * points to a public register. The texts differ in detail, not only in language.
     */
    static final String[] rootHashMissingMessages =
    { "! Der Zertifikat ist ein erlaubtes Wurzelzertifikat, hat jedoch keinen g&uuml;ltigen RegTP-Hash. Siehe Bundesanzeiger.",
      "! Certificate constitutes a trusted root certificate but lacks a valid hash provided by the certification authority.",
      "! Het certificaat bevat een vertrouwd stam certificaat, maar heeft geen geldige hash door de certificatie autoriteit geleverd gekregen." };
    static final String[] pathLengthExceededMessages =
    { "! Der Pfad bis zum Wurzelzertifikat ist l&auml;nger als erlaubt.",
      "! Path to root certificate exceeds permitted length.",
      "! Het pad tot het stam certificaat overschrijdt de toegestane lengte." };
    static final String[] certUnreadableMessages =
    { "! Das Zertifikat ist nicht lesbar und konnte nicht gepr&uuml;ft werden.",
      "! Certificate cannot be read: Validation failed.",
      "! Certificaat kan niet gelezen worden: Geldigverklaring mislukt." };
    static final String[] issuerKeyReferenceMessages =
    { "! Die Referenz zum Schl&uuml;ssel des Ausstellerzertifikates passt nicht.",
      "! Reference to issuer certificate key corrupt.",
      "! De referentie tot de sleutel van het certificaat van de uitgever is corrupt." };
    static final String[] issuerSignatureValidMessages =
    { "Das Zertifikat hat eine g&uuml;ltige Signatur vom Ausstellerzertifikat.",
      "Issuer's signature for certificate is valid.",
      "Het certificaat heeft een geldige signatuur van de certificaat uitgever." };
    static final String[] cannotVerifyCertificateAuthority =
    {
      "! Es konnte nicht gepr&uuml;ft werden, ob das Zertifikat selbst Zertifikate ausstellen darf.",
      "! Cannot verify whether certificate is authorized to issue certificates.",
      "! Kan niet verifi?ren of het certificaat geautoriseerd is om zelf certificaten uit te geven." };
    static final String[] notAuthorizedToIssueMessages =
    { "! Das Zertifikat ist nicht berechtigt, selbst Zertifikate auszustellen.",
      "! Certificate is not authorized to issue certificates.",
      "! Het certificaat is niet geautoriseerd zelf certificaten uit te geven." };
    static final String[] chainValidMessages =
    {
      "Die Zertifikatskette wurde bis zu einem vertrauensw&uuml;rdigen Wurzelzertifikat gepr&uuml;ft und ist g&uuml;ltig.",
      "Certificate chain has been verified up to trusted root certificate and is valid.",
      "Het certificaat pad werd tot aan een vertrouwenswaardig stam certificaat gecontroleerd en is geldig." };
    static final String[] issuerSignatureInvalidMessages =
    { "! Das Zertifikat hat KEINE g&uuml;ltige Signatur vom Ausstellerzertifikat.",
      "! certfificate LACKS valid issuer certificate's signature.",
      "! Het certificaat heeft GEEN geldige signatuur van de certificaat uitgever." };
    static final String[] rootSelfSignatureMessages =
    { "Das Wurzelzertifikat hat eine g&uuml;ltige Signatur von sich selbst.",
      "Root certificate carries valid self-signature.",
      "Het stam certificaat heeft een geldige signatuur van zichzelf." };
    static final String[] signatureTimeLabels =
    { "Signaturzeitpunkt lt. Unterzeichner", "Time of signature according to signer",
      "Tijd van de signatuur volgens de ondertekenaar" };
    /**
     * This message explains a fallback: with no signing time stored in the signature, the
     * certificate is checked against the current date. It has no "!" prefix because it is a
     * notice, not a failure.
     */
    static final String[] signatureTimeMissingMessages =
    {
      "Der Signaturzeitpunkt wurde nicht in der Signatur gespeichert. Ersatzweise erfolgt die Zertifikatspr&uuml;fung daher f&uuml;r das heutige Datum.",
      "Time of signature has not been included. Certificate validation will hence be conducted with current date.",
      "De tijd van de signatuur is niet toegevoegd. De geldigverklaring van het certificaat zal zich omzetten naar de huidige datum." };
    static final String[] externalDataMessages =
    { "Die Signatur bezieht sich auf externe Daten.",
      "Signature corresponds to external data.",
      "De signatuur is gerelateerd aan de externe data." };
    static final String[] embeddedDataMessages =
    { "Die signierten Daten sind in der Signatur enthalten.",
      "Signed data contained in signature.", "De signatuur bevat gesigneerde data." };
    static final String[] signMode =
    { "Signaturmodus", "Sign modus", "Signeer modus" };
    static final String[] pdfSignatureMessages =
    { "Die Signatur ist im PDF enthalten.", "Signature contained in PDF.",
      "De PDF document bevat de signatuur." };
    static final String[] contentMatchMessages =
    {
      "Der Inhalt der signierten Daten stimmt mit den spezifizierten Signaturdaten &uuml;berein.",
      "The content of the signed data matches the specified signature data.",
      "De inhoud van de gesigneerde data is Stem de gespecificeerde signatuur dat op elkaar af." };
    static final String[] xmlSignatureMessages =
    { "Die Signatur ist im XML-Dokument enthalten.",
      "Signature contained in XML document.", "De XML document bevat de signatuur." };
    static final String[] tiffSignatureMessages =
    { "Die Signatur ist im TIFF-Dokument enthalten.",
      "Signature contained in TIFF document.", "" };
    static final String[] contentMismatchMessages =
    {
      "Der Inhalt der signierten Daten stimmt NICHT mit den spezifizierten Signaturdaten &uuml;berein.",
      "The content of the signed data does?NOT?match the specified signature data.",
      "De inhoud van de gesigneerde data is NIET Stem de gespecificeerde signatuur dat op elkaar af." };
    static final String[] unexpectedTypeMessages =
    { "Der Inhalt der signierten Daten hat nicht den erwarteten Typ.",
      "The content of the signed data does NOT have the expected type.", "" };
    /**
     * This table and the two after it hold the same text. They are kept apart so each caller can
     * point at its own table, and changing one does not change the others. The English text ends
     * with a colon, so a reason is expected to follow it.
     */
    static final String[] signatureUnverifiableMessages =
    { "Die G&uuml;ltigkeit der Signatur kann nicht festgestellt werden.",
      "Signature cannot be validated:", "" };
    static final String[] signatureUnverifiableAltMessages =
    { "Die G&uuml;ltigkeit der Signatur kann nicht festgestellt werden.",
      "Signature cannot be validated:", "" };
    static final String[] signatureUnverifiableOtherMessages =
    { "Die G&uuml;ltigkeit der Signatur kann nicht festgestellt werden.",
      "Signature cannot be validated:", "" };
    static final String[] certificateClassLabels =
    { "Zertifikatsklasse", "Certficate class", "Certificaat categorie" };
    static final String[] validAccordingToRegulationsMessages =
    {
      "Bei der vorliegenenden Signatur handelt es sich um eine g&uuml;ltige Signatur entsprechend der Sicherheitsrichtlinien des Zertifikatsherausgebers.",
      "This signature is valid according to the certificate issuer's security regulations.",
      "Deze signatuur is geldig volgens de beveiligingsreglementen van de certificaat uitgever." };
    static final String[] certificateLimitationLabels =
    { "Signaturzertifikatbeschr&auml;nkung",
      "Signature certificate's limitations",
      "Signatuur certificaat beperkingen" };
    static final String[] certificateLimitationMessages =
    { "Das Signaturzertifikat bietet die M&ouml;glichkeit der Beschr&auml;nkung.",
      "Signature certificate's limitation is possible.",
      "Signatuur certificaat beperkingen mogelijk." };
    /**
     * The German entry mixes an HTML entity with a Java Unicode escape. Both end up as the same
     * character in HTML output. There is no "!" prefix because the signed part is valid, even
     * though the document has unsigned content.
     */
    static final String[] unsignedPartsMessages =
    {
      "Die Signatur ist g&uuml;ltig f\u00fcr den signierten Teil des Dokuments. Das Dokument enth&auml;lt weiteren unsignierten Inhalt.",
      "The signature is valid and refers to the signied part of the document. However, the document contains additional, unsigned parts.",
      "" };
    static final String[] unsignedPagesMessages =
    { "Das TIFF-Dokument enth&auml;lt Seiten ohne Signatur.",
      "The TIFF document contains pages without a signature.", "" };
    static final String[] timeStampTimeLabels =
    { "Zeitstempelzeit", "Time from time stamp",
      "Tijd van Tijdstempel" };
    static final String[] timeStampRefersMessages =
    { "Der Zeitstempel bezieht sich auf die gepr&uuml;fte Signatur.",
      "Time stamp refers to signature verified.",
      "Tijdstempel verwijst naar geverifieerde signatuur." };
    static final String[] timeStampNotReferringMessages =
    {
      "! Der Zeitstempel bezieht sich NICHT auf die gepr&uuml;fte Signatur.",
      "! Time stamp does NOT refer to signature verified.",
      "! Tijdstempel verwijst NIET naar de geverifieerde signatuur." };
    static final String[] onlineNotRevokedMessages =
    {
      "Das Signaturzertifikat ist lt. Online-Abfrage beim Trustcenter nicht gesperrt.",
      "Signature certificate has not been revoked according to online verification at trust center.",
      "Signatuur certificaat is niet ingetrokken volgens de online verificatie bij het Trustcenter." };
    /**
     * This message and the next end with a colon, so the caller appends the issue date of the
     * revocation list. Neither has Dutch text.
     */
    static final String[] crlNotRevokedMessages =
    { "Das Signaturzertifikat ist nicht gesperrt lt. Sperrliste vom:",
      "Signature certificate has not been revoked according to CRL issued:", "" };
    static final String[] crlRevokedMessages =
    { "Das Signaturzertifikat ist gesperrt lt. Sperrliste vom:",
      "Signature certificate has been revoked according to CRL issued:", "" };
    static final String[] revocationTimeLabels =
    { "Sperrzeitpunkt des Signaturzertifikates",
      "Time of revocation of signature certificate",
      "Tijdstip van revocatie van het signatuur certificaat" };
    /**
     * Revocation before the signing time makes the signature invalid, so this message has a "!"
     * prefix.
     */
    static final String[] revokedBeforeSignatureMessages =
    {
      "! Die Signatur ist ung&uuml;ltig, da das Signaturzertifikat vor dem Signaturzeitpunkt gesperrt wurde.",
      "! Signature not valid due to revocation of certificate before time of signature.",
      "! Signatuur is niet geldig d.m.v. revocatie van het certificaat voor de tijd van de signatuur plaatsing." };
    /**
     * Revocation after the signing time does not mark the signature invalid, so there is no "!".
     * The text asks for the signing time to be confirmed, for example by a time stamp.
     */
    static final String[] revokedAfterSignatureMessages =
    {
      "Das Signaturzertifikat wurde gesperrt, jedoch erst nach dem Signaturzeitpunkt. Es ist zu pr&uuml;fen, ob der Signaturzeitpunkt hinreichend sicher bekannt ist. Z.B. durch einen Zeitstempel.",
      "Certificate has been revoked after time of signature. Time of signature should be verified, e.g. by its time stamp.",
      "Het certificaat is ingetrokken na het tijdstip van de signatuur. De tijd van de signatuur moet worden geverifieerd, bijvoorbeeld bij de Tijdstempel." };
    /**
     * When the revocation time is unknown, every signature of the certificate is rejected, because
     * none can be shown to come before the revocation.
     */
    static final String[] revokedUnknownTimeMessages =
    {
      "! Das Signaturzertifikat wurde gesperrt. Der Sperrzeitpunkt ist nicht bekannt. Daher sind alle Signaturen dieses Zertifikates abzulehnen.",
      "! Certificate has been revoked at unknown time: Cannot not accept any of this certificate's signatures.",
      "! Het certificaat is ingetrokken op een onbekend tijdstip: Hierdoor kunnen deze certificaat signaturen niet geaccepteerd worden." };
    /**
     * An unknown certificate is rejected for now. The text warns that checking again later may
     * give a different result.
     */
    static final String[] unknownCertificateMessages =
    {
      "! Das Signaturzertifikat ist dem Trustcenter nicht bekannt. Evtl. wurde es noch nicht freigeschaltet. Alle Signaturen dieses Zertifikates sind zun&auml;chst abzulehnen. Bei einer sp&auml;teren erneuten Pr&uuml;fung k&ouml;nnte der Status ein anderer sein.",
      "! Signature certificate unknown at trust center. It may not have been activated yet. Cannot not accept any of this certificate's signatures. Certificate's status might change in the future.",
      "! Signatuur certificaat onbekend bij het Trustcenter. Het is mogelijk nog niet geactiveerd. Hierdoor kunnen deze certificaat signaturen niet geaccepteerd worden. De certificaat status verandert misschien in de toekomst." };
    /**
     * A status answer obtained before the time being checked says nothing about that time, so it
     * is treated as unusable.
     */
    static final String[] statusRequestPredatesMessages =
    {
      "! Die Sperrabfrage beim Trustcenter wurde vor dem zu pr&uuml;fenden Zeitpunkt durchgef&uuml;hrt und ist daher unbrauchbar.",
      "! Certificate status request predates time of signature and is hence not applicable.",
      "! Certificaat status aanvraag dateert van de tijd waarop de signatuur is geplaatst en is vanaf nu niet meer toepasbaar." };
    /**
     * With no status request, revocation at signing time cannot be ruled out. This is reported as
     * a notice without a "!" prefix.
     */
    static final String[] noStatusRequestMessages =
    {
      "Es wurde keine Sperrabfrage beim Trustcenter durchgef&uuml;hrt. Es ist m&ouml;glich, dass das Signaturzertifikat zum Zeitpunkt der Signatur bereits gesperrt war.",
      "No online certificate status request has been issued. Certificate may have been revoked at time of signature.",
      "Er is geen online certificaat status aanvraag uitgegeven. Het certificaat kan ingetrokken zijn op de tijd van de signatuur." };
    static final String[] signatureInvalidMessages =
    { "! Die Signatur ist UNG&Uuml;LTIG.", "! Signature NOT valid.",
      "! Signatuur niet geldig." };
    /**
     * This table is the summary for a full set of signatures; the next one is its negative
     * counterpart. Neither English nor Dutch text ends with a full stop, unlike most other
     * messages.
     */
    static final String[] allSignaturesValidMessages =
    { "Alle Signaturen sind g&uuml;ltig.", "All signatures are valid",
      "Signatuuren geldig" };
    static final String[] notAllSignaturesValidMessages =
    { "Nicht alle Signaturen sind g&uuml;ltig.",
      "Not all Signatures are valid", "Signatuuren NIET geldig" };
    /**
     * The Dutch entry adds a reference to the Dutch electronic signature law that the other
     * languages do not have.
     */
    static final String[] notQualifiedMessages =
    { "! Die Signatur ist nicht qualifiziert.",
      "! The signature is not qualified.",
      "! Signatuur is niet gekwalificeerd volgens de WEH (Wet Elektronische Handtekening)." };
    static final String[] nonRepudiationMessages =
    {
      "! Das Signaturzertifikat ist nicht f&uuml;r unleugbare Signaturen geeignet.",
      "! The signature certificate is not suitable for non-repudiation signatures.",
      "" };
    /**
     * These four OCSP messages have no Dutch text. They also have no "!" prefix, even though they
     * describe failures of the status answer.
     */
    static final String[] ocspNoReliableInfoMessages =
    {
      "Dem OCSP-Responder liegen keine zuverl&auml;ssigen Informationen &uuml;ber das zu pr&uuml;fende Zertifikat mehr vor.",
      "The OCSP responder does not have reliable information about the certificate to be checked any more.",
      "" };
    static final String[] ocspResponseMismatchMessages =
    {
      "Die Auskunft des OCSP-Responders bezieht sich nicht auf das zu pr&uuml;fende Zertifikat.",
      "The response of the OCSP responder does not refer to the certificate to be checked.",
      "" };
    static final String[] ocspSignatureInvalidMessages =
    { "Die Signatur der OCSP-Auskunft ist ung&uuml;ltig.",
      "The signature of the OCSP response is invalid.", "" };
    static final String[] ocspNotAuthorizedMessages =
    {
      "Der OCSP-Responder ist lt. seinem Zertifikat nicht berechtigt, Sperrausk&uuml;nfte zu erteilen.",
      "According to its certificate the OCSP responder is not allowed to give revocation information.",
      "" };
    /**
     * This is the overall success message. It requires both a valid signature and a trusted
     * certificate.
     */
    static final String[] verificationCompleteMessages =
    {
      "Die Signaturpr&uuml;fung wurde erfolgreich abgeschlossen. Die Signatur ist g&uuml;ltig und geh&ouml;rt zu einem vertrauensw&uuml;rdigen Zertifikat.",
      "Verification of signature has been completed. Signature is valid and corresponds to a trusted certificate.",
      "De Verificatie van de signatuur is afgerond. Signatuur is geldig en komt overeen met een vertrouwd certificaat." };
    static final String[] statusRequestTimeLabels =
    { "Zeitpunkt der Sperrabfrage", "Time of certificate status request",
      "Tijd van certificaat status aanvraag" };
    static final String[] currentDocumentNameLabels =
    { "aktueller Dokumentdateiname", "Current document file name",
      "Actuele document bestandsnaam" };
    static final String[] signerDocumentNameLabels =
    { "Dokumentdateiname lt. Unterzeichner",
      "Document file name according to signer",
      "Document bestandsnaam according to signer" };
    static final String[] signatureFileNameLabels =
    { "Signaturdateiname", "Signature document file name",
      "Signatuur document bestandsnaam" };
    static final String[] verificationDateLabels =
    { "Datum der Signaturpr&uuml;fung", "Date of signature verification",
      "Datum van de signatuur verificatie" };
    static final String[] signerPseudonymMessages =
    {
      "Das Unterzeichnerzertifikat wurde auf ein Pseudonym ausgestellt.",
      "Signer's certificate has been issued to a pseudonym.",
      "Het certificaat van de ondertekenaar is uitgegeven aan een pseudoniem." };
    static final String[] signatureAlgorithmLabels =
    { "Signaturalgorithmus", "Signature algorithm", "Signatuur algoritme" };
    static final String[] keyLengthLabels =
    { "Schl&uuml;ssell&auml;nge in Bits", "Key length in bits",
      "Sleutel lengte in bits" };
    static final String[] paddingAlgorithmLabels =
    { "Paddingalgorithmus", "Padding algorithm", "" };
    static final String[] signatureDetailsLabels =
    { "Signaturdetails", "Signature details", "Signatuur details" };
    static final String[] timeStampVerificationLabels =
    { "Pr&uuml;fung des Zeitstempels &uuml;ber die Signatur",
      "Signature time stamp verification", "Time stamp verificatie" };
    static final String[] signatureChainVerificationLabels =
    { "Signaturzertifikatskettenpr&uuml;fung",
      "Verification of signature certificate chain",
      "Verificatie van het signatuur certificaat pad" };
    static final String[] attributeChainVerificationLabels =
    { "Attributszertifikatskettenpr&uuml;fung",
      "Verification of attribute certificate chain",
      "Verificatie van het attribuut certificaat pad" };
    static final String[] signatureCertificateDetailsLabels =
    { "Signaturzertifikatdetails", "Signature certificate details",
      "Signatuur certificaat details" };
    /**
     * The online status and revocation list labels for attribute and issuer certificates have no
     * Dutch text, while the one for signature certificates does.
     */
    static final String[] onlineSignatureStatusLabels =
    { "Online-Sperrabfrage f&uuml;r Signaturzertifikat",
      "Online signature certificate status request",
      "Online signatuur certificaat status aanvraag" };
    static final String[] onlineAttributeStatusLabels =
    { "Online-Sperrabfrage f&uuml;r Attributzertifikat",
      "Online attribute certificate status request", "" };
    static final String[] onlineIssuerStatusLabels =
    { "Online-Sperrabfrage f&uuml;r Ausstellerzertifikat",
      "Online issuer certificate status request", "" };
    static final String[] verificationResultLabels =
    { "Gesamtergebnis", "Verification result", "Verificatie resultaat" };
    /**
     * The revocation list check labels have no Dutch text, so Dutch output shows these sections
     * without a heading.
     */
    static final String[] crlSignatureCheckLabels =
    { "Sperrlisten-Pr&uuml;fung f&uuml;r Signaturzertifikat",
      "CRL check for signature certificate", "" };
    static final String[] crlAttributeCheckLabels =
    { "Sperrlisten-Pr&uuml;fung f&uuml;r Attributzertifikat",
      "CRL check for attribute certificate", "" };
}
