/*
 * Holds the user-facing texts of a signing and signature-verification application as three-element
 * String arrays, indexed by language: 0 German, 1 English, 2 Dutch. It also keeps an id-keyed
 * table that maps numeric message ids to arrays held in Messages. The static block at the end
 * fills that table, then sets the language count and the "%s" replacement tag. setLanguage moves a
 * single process-wide language index, and getMessage resolves ids through it; lookupMessage falls
 * back toward German when an entry is empty. formatMessage and formatMessageWithArgs put caller
 * strings in place of the tags, and unknown ids are logged and answered with null rather than an
 * exception.
 */
package welroren.secsignersigg;

import java.util.Hashtable;

// German, English and Dutch message tables for certificate and signature checks.
class BilingualStrings
{
    /**
     * Every array in this class is indexed by a language's position in languageCodes: 0 German, 1
     * English, 2 Dutch. An empty string, like the Dutch entry here, is replaced by a lower-index
     * text only when the array is reached through lookupMessage. Reading the array directly at
     * index 2 returns the empty string as it stands.
     */
    static final String[] noSecSignIdMessages =
    { "Es wurde keine SecSign ID angegeben.", "No SecSign ID given.", "" };
    /**
     * Index of the active language, used by getMessage for every lookup. It starts at 0, so German
     * texts are returned until setLanguage accepts a code. Because it is one static value, a
     * single setLanguage call changes the language for every later getMessage caller in the
     * process.
     */
    private static int counter = 0;
    /**
     * A code's position here is the language index that counter stores and every message array is
     * read at, so this order must match the element order of the arrays. Adding a code without
     * giving every array a matching element would make lookupMessage index past the array end and
     * throw ArrayIndexOutOfBoundsException. languageCount is copied from this length in the static
     * block.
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
    /**
     * End-of-validity counterpart of validSinceLabels. The same rule applies: the caller appends
     * separator and date, and the German and Dutch entries again need HTML entity decoding to read
     * correctly.
     */
    static final String[] validUntilLabels =
    { "Zertifikat l&auml;ngstens g&uuml;ltig bis", "Certificate valid until",
      "Geldigheid certificaat tot" };
    /**
     * Label for the instant against which the certificate's validity period is checked. According
     * to signatureTimeMissingMessages, the current date takes that role when a signature carries
     * no signing time.
     */
    static final String[] validityCheckTime =
    { "Zeitpunkt f&uuml;r den die G&uuml;ltigkeit gepr&uuml;ft wird",
      "Validity verified at", "Geldigheid geverifieerd om" };
    /**
     * Begins with '! ', as most failed-check texts in this class do, while its positive
     * counterpart withinValidityMessages begins without a marker. Keep the prefix when editing, so
     * negative findings look the same as the others in the rendered report.
     */
    static final String[] notValidAtCheckMessages =
    { "! Das Zertifikat war zum gepr&uuml;ften Zeitpunkt NICHT g&uuml;ltig.",
      "! Certificate not valid when checked.", "! Certificaat was niet geldig bij de controle." };
    /**
     * Positive result of the period check. The text itself says that revocation has not been
     * checked yet, so a full verdict also needs one of the revocation texts further down, either
     * from the online query or from a CRL.
     */
    static final String[] withinValidityMessages =
    {
      "Der gepr&uuml;fte Zeitpunkt liegt in der G&uuml;ltigkeitsdauer des Zertifikates. Eine m&ouml;gliche Sperrung ist dabei nicht ber&uuml;cksichtigt.",
      "Cerificate checked within its validity period. Possible suspension have not yet been checked.",
      "Het certificaat is gecontroleerd binnen zijn geldigheidsperiode. Een mogelijke suspensie is nog niet gecontroleerd." };
    /**
     * Rejecting verdict for a certificate issued to a pseudonym. signerPseudonymMessages further
     * down reports the same fact as plain information without rejecting, so the two must not be
     * swapped.
     */
    static final String[] pseudonymCertMessages =
    { "Das Zertifikat wurde auf ein Pseudonym ausgestellt und wird daher nicht akzeptiert.",
      "Certificate is issued to a pseudonym and cannot be accepted as valid.",
      "Het certificaat is uitgegeven aan een pseudoniem en kan niet als geldig worden geaccepteerd." };
    /**
     * Rejecting verdict for elliptic-curve keys. The Dutch entry is empty, so a Dutch lookup
     * through lookupMessage would yield the English text instead.
     */
    static final String[] ellipticCurveCertMessages =
    { "Das Zertifikat nutzt elliptische Kurven und wird daher nicht akzeptiert.",
      "Certificate uses elliptic curves and cannot be accepted.", "" };
    /**
     * Issuer and holder labels introduce the distinguished-name values printed after them. Like
     * the other Labels arrays, they carry neither a colon nor a value.
     */
    static final String[] issuerLabels =
    { "Aussteller des Zertifikates", "Certificate issuer", "Certificaat uitgever" };
    static final String[] holderLabels =
    { "Inhaber des Zertifikates", "Certificate holder", "Certificaat houder" };
    /**
     * Profession, organization and organizational-unit labels for subject attributes. Each has an
     * empty Dutch entry, unlike the issuer and holder labels above.
     */
    static final String[] professionLabels =
    { "Berufsbezeichnung", "Profession", "" };
    static final String[] organizationLabels =
    { "Organisation", "Organization", "" };
    static final String[] organizationalUnitLabels =
    { "Organisationseinheit", "Organizational unit", "" };
    /**
     * Label for a procuration attribute. All three languages are filled, so a Dutch lookup needs
     * no fallback.
     */
    static final String[] procurationLabels =
    { "Prokura", "Procuration", "Procuratie" };
    /**
     * Purpose finding for the signer's own certificate; timeStampSignerCertMessages below is the
     * matching finding for the certificate that signed a time stamp. Both leave Dutch empty.
     */
    static final String[] signerCertNotForSignatures =
    { "! Das Unterzeichnerzertifikat ist nicht f&uuml;r die Erstellung von Signaturen vorgesehen.",
      "! Signer's certificate is not supposed to issue signature certificates.", "" };
    static final String[] timeStampSignerCertMessages =
    { "! Das Zertifikat des Zeitstempelerstellers ist nicht f&uuml;r die Erstellung von Zeitstempeln vorgesehen.",
      "! Time stamp signer's certificate is not supposed to sign time stamps.", "" };
    /**
     * Structural finding: more than one authority-key-ID makes the certificate unacceptable.
     * multipleSubjectKeyIdMessages below applies the same rule to the subject-key-ID.
     */
    static final String[] multipleAuthorityKeyIdMessages =
    { "! Das Zertifikat enth&auml;lt mehrere Authority-Key-IDs und ist daher ung&uuml;ltig.",
      "! Certificate contains several authority-key-IDs and cannot be accepted as valid.",
      "! Het certificaat bevat meerdere authority-key-IDs en kan niet als geldig worden geaccepteerd." };
    static final String[] multipleSubjectKeyIdMessages =
    { "! Das Zertifikat enth&auml;lt mehrere Subject-Key-IDs und ist daher ung&uuml;ltig.",
      "! Certificate contains several subject-key-IDs und cannot be accepted as valid.",
      "! Het certificaat bevat meerdere subject-key-IDs en kan niet als geldig worden geaccepteerd." };
    /**
     * Reported when no issuer certificate can be matched, so the chain cannot be followed past
     * this certificate. issuerNotFoundMessage near the end covers the same situation and names the
     * missing issuer through two %s placeholders.
     */
    static final String[] issuerCertMissingMessages =
    {
      "! Das Zertifikat kann nicht gepr&uuml;ft werden, da kein passendes Ausstellerzertifikat vorhanden ist.",
      "! Certificate cannot be checked: Issuer certificate missing.",
      "! Het certificaat kan niet worden gecontroleerd: Het certificaat van de uitgever is onvindbaar." };
    static final String[] typeLabels =
    { "Typ", "Type", "" };
    /**
     * The label states that the serial number is shown in hexadecimal, so the value placed after
     * it has to be formatted in base 16. For example, serial 255 appears as ff, not 255.
     */
    static final String[] serialNumberLabels =
    { "Seriennummer (hex)", "Serial number (hex)", "Serienummer (hex)" };
    /**
     * Root-trust findings. This one applies when a root certificate is absent from the
     * trusted-root list; rootHashMissingMessages applies when the root is on the list but lacks
     * the expected hash. Both carry the '!' marker.
     */
    static final String[] untrustedRootMessages =
    { "! Das Zertifikat ist ein Wurzelzertifikat, ist jedoch nicht in der Liste der erlaubten Wurzelzertifikate enthalten.",
      "! Certificate constitutes a root certificate that is not contained in the corresponding list of trusted root certificates.",
      "! Het certificaat bevat een stam certificaat dat niet in de corresponderende lijst van vertrouwde stam certificaten voorkomt." };
    static final String[] rootHashMissingMessages =
    { "! Der Zertifikat ist ein erlaubtes Wurzelzertifikat, hat jedoch keinen g&uuml;ltigen RegTP-Hash. Siehe Bundesanzeiger.",
      "! Certificate constitutes a trusted root certificate but lacks a valid hash provided by the certification authority.",
      "! Het certificaat bevat een vertrouwd stam certificaat, maar heeft geen geldige hash door de certificatie autoriteit geleverd gekregen." };
    /**
     * Reported when the path to the root is longer than allowed. The limit itself is not part of
     * the text, so a caller that wants to show it must append it.
     */
    static final String[] pathLengthExceededMessages =
    { "! Der Pfad bis zum Wurzelzertifikat ist l&auml;nger als erlaubt.",
      "! Path to root certificate exceeds permitted length.",
      "! Het pad tot het stam certificaat overschrijdt de toegestane lengte." };
    /**
     * Read failure for a certificate. Unlike the content findings, it names no particular check,
     * because none of them could run on an unreadable certificate.
     */
    static final String[] certUnreadableMessages =
    { "! Das Zertifikat ist nicht lesbar und konnte nicht gepr&uuml;ft werden.",
      "! Certificate cannot be read: Validation failed.",
      "! Certificaat kan niet gelezen worden: Geldigverklaring mislukt." };
    /**
     * Finding for a mismatch between the certificate's reference to its issuer's key and the
     * issuer certificate found.
     */
    static final String[] issuerKeyReferenceMessages =
    { "! Die Referenz zum Schl&uuml;ssel des Ausstellerzertifikates passt nicht.",
      "! Reference to issuer certificate key corrupt.",
      "! De referentie tot de sleutel van het certificaat van de uitgever is corrupt." };
    /**
     * Success and failure texts for the issuer's signature form a pair with
     * issuerSignatureInvalidMessages. Only the failure text has the '!' prefix and the capitalized
     * KEINE/LACKS/GEEN.
     */
    static final String[] issuerSignatureValidMessages =
    { "Das Zertifikat hat eine g&uuml;ltige Signatur vom Ausstellerzertifikat.",
      "Issuer's signature for certificate is valid.",
      "Het certificaat heeft een geldige signatuur van de certificaat uitgever." };
    /**
     * Two separate outcomes for the right to issue certificates. This one is used when the right
     * cannot be determined; notAuthorizedToIssueMessages is used when the right is determined to
     * be absent.
     */
    static final String[] cannotVerifyCertificateAuthority =
    {
      "! Es konnte nicht gepr&uuml;ft werden, ob das Zertifikat selbst Zertifikate ausstellen darf.",
      "! Cannot verify whether certificate is authorized to issue certificates.",
      "! Kan niet verifi?ren of het certificaat geautoriseerd is om zelf certificaten uit te geven." };
    static final String[] notAuthorizedToIssueMessages =
    { "! Das Zertifikat ist nicht berechtigt, selbst Zertifikate auszustellen.",
      "! Certificate is not authorized to issue certificates.",
      "! Het certificaat is niet geautoriseerd zelf certificaten uit te geven." };
    /**
     * Chain verdict once every link up to a trusted root has passed. rootSelfSignatureMessages
     * below reports the last link, where the root signs itself.
     */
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
    /**
     * Label for the signing time as claimed by the signer; the German 'lt. Unterzeichner'
     * (according to the signer) marks it as unverified. timeStampTimeLabels, by contrast, labels a
     * time taken from a time stamp.
     */
    static final String[] signatureTimeLabels =
    { "Signaturzeitpunkt lt. Unterzeichner", "Time of signature according to signer",
      "Tijd van de signatuur volgens de ondertekenaar" };
    /**
     * Explains the fallback when a signature has no signing time: certificate validity is checked
     * against the current date instead. The validity result then refers to today rather than to
     * the moment of signing.
     */
    static final String[] signatureTimeMissingMessages =
    {
      "Der Signaturzeitpunkt wurde nicht in der Signatur gespeichert. Ersatzweise erfolgt die Zertifikatspr&uuml;fung daher f&uuml;r das heutige Datum.",
      "Time of signature has not been included. Certificate validation will hence be conducted with current date.",
      "De tijd van de signatuur is niet toegevoegd. De geldigverklaring van het certificaat zal zich omzetten naar de huidige datum." };
    /**
     * Data-location texts: detached external data here, embedded data in embeddedDataMessages. The
     * container-specific variants for PDF, XML and TIFF follow below.
     */
    static final String[] externalDataMessages =
    { "Die Signatur bezieht sich auf externe Daten.",
      "Signature corresponds to external data.",
      "De signatuur is gerelateerd aan de externe data." };
    static final String[] embeddedDataMessages =
    { "Die signierten Daten sind in der Signatur enthalten.",
      "Signed data contained in signature.", "De signatuur bevat gesigneerde data." };
    static final String[] signMode =
    { "Signaturmodus", "Sign modus", "Signeer modus" };
    /**
     * Container text for a signature embedded in a PDF. xmlSignatureMessages and
     * tiffSignatureMessages make the same statement for XML and TIFF, and the TIFF one has no
     * Dutch text.
     */
    static final String[] pdfSignatureMessages =
    { "Die Signatur ist im PDF enthalten.", "Signature contained in PDF.",
      "De PDF document bevat de signatuur." };
    /**
     * Match text that pairs with contentMismatchMessages. The mismatch variant capitalizes
     * NICHT/NOT/NIET but, unlike most failures here, carries no '!' prefix.
     */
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
    /**
     * Reports that the signed content has an unexpected type, which is a separate finding from a
     * content mismatch.
     */
    static final String[] unexpectedTypeMessages =
    { "Der Inhalt der signierten Daten hat nicht den erwarteten Typ.",
      "The content of the signed data does NOT have the expected type.", "" };
    /**
     * The English text ends with a colon, so a reason is meant to follow it; the German text ends
     * with a full stop instead.
     */
    static final String[] signatureUnverifiableMessages =
    { "Die G&uuml;ltigkeit der Signatur kann nicht festgestellt werden.",
      "Signature cannot be validated:", "" };
    /**
     * signatureUnverifiableMessages, this array and the next hold identical texts but are distinct
     * array objects. Editing one leaves the other two unchanged.
     */
    static final String[] signatureUnverifiableAltMessages =
    { "Die G&uuml;ltigkeit der Signatur kann nicht festgestellt werden.",
      "Signature cannot be validated:", "" };
    static final String[] signatureUnverifiableOtherMessages =
    { "Die G&uuml;ltigkeit der Signatur kann nicht festgestellt werden.",
      "Signature cannot be validated:", "" };
    static final String[] certificateClassLabels =
    { "Zertifikatsklasse", "Certficate class", "Certificaat categorie" };
    /**
     * Positive verdict measured against the issuer's security rules. verificationCompleteMessages
     * further down is the broader verdict, which also states that the certificate is trusted.
     */
    static final String[] validAccordingToRegulationsMessages =
    {
      "Bei der vorliegenenden Signatur handelt es sich um eine g&uuml;ltige Signatur entsprechend der Sicherheitsrichtlinien des Zertifikatsherausgebers.",
      "This signature is valid according to the certificate issuer's security regulations.",
      "Deze signatuur is geldig volgens de beveiligingsreglementen van de certificaat uitgever." };
    /**
     * Label and text for a certificate that supports restrictions. certificateLimitationMessages
     * only says that a limitation is possible, not which one.
     */
    static final String[] certificateLimitationLabels =
    { "Signaturzertifikatbeschr&auml;nkung",
      "Signature certificate's limitations",
      "Signatuur certificaat beperkingen" };
    static final String[] certificateLimitationMessages =
    { "Das Signaturzertifikat bietet die M&ouml;glichkeit der Beschr&auml;nkung.",
      "Signature certificate's limitation is possible.",
      "Signatuur certificaat beperkingen mogelijk." };
    /**
     * Partial-coverage result: the signature is valid but covers only part of the document. The
     * German text mixes a Unicode escape with HTML entities; both show the same character once the
     * HTML is rendered.
     */
    static final String[] unsignedPartsMessages =
    {
      "Die Signatur ist g&uuml;ltig f\u00fcr den signierten Teil des Dokuments. Das Dokument enth&auml;lt weiteren unsignierten Inhalt.",
      "The signature is valid and refers to the signied part of the document. However, the document contains additional, unsigned parts.",
      "" };
    /**
     * TIFF counterpart for pages that carry no signature. The affected page numbers are not part
     * of the text.
     */
    static final String[] unsignedPagesMessages =
    { "Das TIFF-Dokument enth&auml;lt Seiten ohne Signatur.",
      "The TIFF document contains pages without a signature.", "" };
    /**
     * Label for a time taken from a time stamp token, as opposed to the signer-claimed time of
     * signatureTimeLabels.
     */
    static final String[] timeStampTimeLabels =
    { "Zeitstempelzeit", "Time from time stamp",
      "Tijd van Tijdstempel" };
    /**
     * Says whether a time stamp refers to the verified signature; the negative twin
     * timeStampNotReferringMessages is marked with '!'. timeStampMatchesSignature near the end
     * goes further and also states that the stamp is valid.
     */
    static final String[] timeStampRefersMessages =
    { "Der Zeitstempel bezieht sich auf die gepr&uuml;fte Signatur.",
      "Time stamp refers to signature verified.",
      "Tijdstempel verwijst naar geverifieerde signatuur." };
    static final String[] timeStampNotReferringMessages =
    {
      "! Der Zeitstempel bezieht sich NICHT auf die gepr&uuml;fte Signatur.",
      "! Time stamp does NOT refer to signature verified.",
      "! Tijdstempel verwijst NIET naar de geverifieerde signatuur." };
    /**
     * Revocation outcome from the online query, with no date slot, unlike the two CRL texts that
     * follow.
     */
    static final String[] onlineNotRevokedMessages =
    {
      "Das Signaturzertifikat ist lt. Online-Abfrage beim Trustcenter nicht gesperrt.",
      "Signature certificate has not been revoked according to online verification at trust center.",
      "Signatuur certificaat is niet ingetrokken volgens de online verificatie bij het Trustcenter." };
    /**
     * The CRL texts end with 'vom:' or 'issued:', so the CRL's issue date has to be appended after
     * a space. The Dutch entries are empty.
     */
    static final String[] crlNotRevokedMessages =
    { "Das Signaturzertifikat ist nicht gesperrt lt. Sperrliste vom:",
      "Signature certificate has not been revoked according to CRL issued:", "" };
    static final String[] crlRevokedMessages =
    { "Das Signaturzertifikat ist gesperrt lt. Sperrliste vom:",
      "Signature certificate has been revoked according to CRL issued:", "" };
    /**
     * Label for the revocation time. The three texts below classify a revocation by comparing that
     * time with the signing time.
     */
    static final String[] revocationTimeLabels =
    { "Sperrzeitpunkt des Signaturzertifikates",
      "Time of revocation of signature certificate",
      "Tijdstip van revocatie van het signatuur certificaat" };
    /**
     * Revocation before signing invalidates the signature and carries '!'.
     * revokedAfterSignatureMessages has no '!', because the signature can still hold if the
     * signing time is reliable. revokedUnknownTimeMessages rejects every signature of the
     * certificate, since no comparison is possible.
     */
    static final String[] revokedBeforeSignatureMessages =
    {
      "! Die Signatur ist ung&uuml;ltig, da das Signaturzertifikat vor dem Signaturzeitpunkt gesperrt wurde.",
      "! Signature not valid due to revocation of certificate before time of signature.",
      "! Signatuur is niet geldig d.m.v. revocatie van het certificaat voor de tijd van de signatuur plaatsing." };
    static final String[] revokedAfterSignatureMessages =
    {
      "Das Signaturzertifikat wurde gesperrt, jedoch erst nach dem Signaturzeitpunkt. Es ist zu pr&uuml;fen, ob der Signaturzeitpunkt hinreichend sicher bekannt ist. Z.B. durch einen Zeitstempel.",
      "Certificate has been revoked after time of signature. Time of signature should be verified, e.g. by its time stamp.",
      "Het certificaat is ingetrokken na het tijdstip van de signatuur. De tijd van de signatuur moet worden geverifieerd, bijvoorbeeld bij de Tijdstempel." };
    static final String[] revokedUnknownTimeMessages =
    {
      "! Das Signaturzertifikat wurde gesperrt. Der Sperrzeitpunkt ist nicht bekannt. Daher sind alle Signaturen dieses Zertifikates abzulehnen.",
      "! Certificate has been revoked at unknown time: Cannot not accept any of this certificate's signatures.",
      "! Het certificaat is ingetrokken op een onbekend tijdstip: Hierdoor kunnen deze certificaat signaturen niet geaccepteerd worden." };
    /**
     * Unknown-certificate result from the status service. The text notes that the status may
     * change, so a later check can give a different answer.
     */
    static final String[] unknownCertificateMessages =
    {
      "! Das Signaturzertifikat ist dem Trustcenter nicht bekannt. Evtl. wurde es noch nicht freigeschaltet. Alle Signaturen dieses Zertifikates sind zun&auml;chst abzulehnen. Bei einer sp&auml;teren erneuten Pr&uuml;fung k&ouml;nnte der Status ein anderer sein.",
      "! Signature certificate unknown at trust center. It may not have been activated yet. Cannot not accept any of this certificate's signatures. Certificate's status might change in the future.",
      "! Signatuur certificaat onbekend bij het Trustcenter. Het is mogelijk nog niet geactiveerd. Hierdoor kunnen deze certificaat signaturen niet geaccepteerd worden. De certificaat status verandert misschien in de toekomst." };
    /**
     * A status answer obtained before the instant being checked cannot show a later revocation, so
     * it is declared unusable. noStatusRequestMessages below covers the case where no answer was
     * requested at all.
     */
    static final String[] statusRequestPredatesMessages =
    {
      "! Die Sperrabfrage beim Trustcenter wurde vor dem zu pr&uuml;fenden Zeitpunkt durchgef&uuml;hrt und ist daher unbrauchbar.",
      "! Certificate status request predates time of signature and is hence not applicable.",
      "! Certificaat status aanvraag dateert van de tijd waarop de signatuur is geplaatst en is vanaf nu niet meer toepasbaar." };
    static final String[] noStatusRequestMessages =
    {
      "Es wurde keine Sperrabfrage beim Trustcenter durchgef&uuml;hrt. Es ist m&ouml;glich, dass das Signaturzertifikat zum Zeitpunkt der Signatur bereits gesperrt war.",
      "No online certificate status request has been issued. Certificate may have been revoked at time of signature.",
      "Er is geen online certificaat status aanvraag uitgegeven. Het certificaat kan ingetrokken zijn op de tijd van de signatuur." };
    /**
     * Overall failure text. allSignaturesValidMessages and notAllSignaturesValidMessages summarize
     * several signatures, and their English texts end without a full stop.
     */
    static final String[] signatureInvalidMessages =
    { "! Die Signatur ist UNG&Uuml;LTIG.", "! Signature NOT valid.",
      "! Signatuur niet geldig." };
    static final String[] allSignaturesValidMessages =
    { "Alle Signaturen sind g&uuml;ltig.", "All signatures are valid",
      "Signatuuren geldig" };
    static final String[] notAllSignaturesValidMessages =
    { "Nicht alle Signaturen sind g&uuml;ltig.",
      "Not all Signatures are valid", "Signatuuren NIET geldig" };
    /**
     * Qualification finding; the Dutch text names the Dutch electronic signature law.
     * nonRepudiationMessages below has no Dutch entry.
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
     * OCSP responder problems: no reliable information, an answer about another certificate, an
     * invalid response signature, and a responder its own certificate does not authorize. None
     * starts with '!' and none has Dutch text.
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
     * Final positive verdict for a signature: valid and backed by a trusted certificate.
     * certificateVerificationCompleted further down is the verdict for a certificate checked on
     * its own.
     */
    static final String[] verificationCompleteMessages =
    {
      "Die Signaturpr&uuml;fung wurde erfolgreich abgeschlossen. Die Signatur ist g&uuml;ltig und geh&ouml;rt zu einem vertrauensw&uuml;rdigen Zertifikat.",
      "Verification of signature has been completed. Signature is valid and corresponds to a trusted certificate.",
      "De Verificatie van de signatuur is afgerond. Signatuur is geldig en komt overeen met een vertrouwd certificaat." };
    /**
     * Time of the status request. Read together with statusRequestPredatesMessages, it shows
     * whether the answer came after the instant being checked.
     */
    static final String[] statusRequestTimeLabels =
    { "Zeitpunkt der Sperrabfrage", "Time of certificate status request",
      "Tijd van certificaat status aanvraag" };
    /**
     * The current file name and the name recorded by the signer can differ when a file was renamed
     * after signing; this label and signerDocumentNameLabels keep the two apart.
     */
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
    /**
     * Label for the date on which the check itself ran, as distinct from the signing time and the
     * time-stamp time.
     */
    static final String[] verificationDateLabels =
    { "Datum der Signaturpr&uuml;fung", "Date of signature verification",
      "Datum van de signatuur verificatie" };
    /**
     * Informational counterpart of pseudonymCertMessages: it states the pseudonym without
     * rejecting the certificate.
     */
    static final String[] signerPseudonymMessages =
    {
      "Das Unterzeichnerzertifikat wurde auf ein Pseudonym ausgestellt.",
      "Signer's certificate has been issued to a pseudonym.",
      "Het certificaat van de ondertekenaar is uitgegeven aan een pseudoniem." };
    /**
     * Algorithm detail labels. Key length is stated in bits, so a 2048-bit RSA key is shown as
     * 2048.
     */
    static final String[] signatureAlgorithmLabels =
    { "Signaturalgorithmus", "Signature algorithm", "Signatuur algoritme" };
    static final String[] keyLengthLabels =
    { "Schl&uuml;ssell&auml;nge in Bits", "Key length in bits",
      "Sleutel lengte in bits" };
    static final String[] paddingAlgorithmLabels =
    { "Paddingalgorithmus", "Padding algorithm", "" };
    /**
     * Section headings of the report: signature details, time stamp check, the two certificate
     * chains, the online status queries, the overall result and the CRL checks. The attribute and
     * issuer status headings and the CRL headings have no Dutch text.
     */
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
    static final String[] crlSignatureCheckLabels =
    { "Sperrlisten-Pr&uuml;fung f&uuml;r Signaturzertifikat",
      "CRL check for signature certificate", "" };
    static final String[] crlAttributeCheckLabels =
    { "Sperrlisten-Pr&uuml;fung f&uuml;r Attributzertifikat",
      "CRL check for attribute certificate", "" };


	/**
	 * Evidence-record section title. Each of the three subheadings below repeats this German
	 * title, followed by ': ' and the item whose evidential value is kept: hash algorithm, cipher
	 * algorithm or time stamp.
	 */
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

	/**
	 * Headings scoped to one signer, paired with signatureDetailsForSigner; neither has a Dutch
	 * text.
	 */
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

	/**
	 * Ends with 'für den' or 'for' and no date, so the caller must append the date used in place
	 * of today for the algorithm validity check.
	 */
	static final String[] evidenceRecordValidNotCheckedToday =
	{
			"Das Beweisdokument mit Hashwertbaum ist g&uuml;ltig. Die Algorithmeng&uuml;ltigkeit der Signatur wird daher nicht f&uuml;r den heutigen Tag gepr&uuml;ft, sondern f&uuml;r den",
			"The evidence record with hash value tree is valid. Therefore the validity of the signature's algorithms will not be checked for today but for",
			""
	};

	/**
	 * An invalid evidence record is ignored rather than reported as a failure, which is why the
	 * text has no '!' prefix.
	 */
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

	/**
	 * Ends with 'vom' or 'of', so the archive time stamp's date follows after a space.
	 */
	static final String[] archiveTimestampCheckOf =
	{
			"Pr&uuml;fung des Archivzeitstempels vom",
			"Check of the archive timestamp of",
			""
	};

	/**
	 * Hash comparison texts: calculatedHashMismatch and hashProvidedNotMatching are the two
	 * negative forms and calculatedHashMatch is the positive one. The Dutch positive text begins
	 * with a space.
	 */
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

	/**
	 * Size label whose value is a byte count; a 1.5 MiB file, for example, is shown as 1572864.
	 */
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

	/**
	 * Report titles: one for signature or certificate checks, and verificationReportEvidenceRecord
	 * for evidence records, which cites RFC 4998 in German and English.
	 */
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
	 * The version string is concatenated once, while the class is initialized, so these texts keep
	 * whatever VersionInfo.getVersion() returned at that moment. String.concat throws
	 * NullPointerException on a null argument, which would abort initialization of the whole
	 * class.
	 */
	static final String[] verificationIssuedVersion =
	{
			"Die Pr&uuml;fung erfolgte mit WelroRen Komponente Version=".concat(VersionInfo.getVersion()),
			"Verification issued with WelroRen component version=".concat(VersionInfo.getVersion()),
			"De verificatie heeft plaatsgevonden met WelroRen bestanddeel Hash Versie=".concat(VersionInfo.getVersion())
	};

	/**
	 * Time stamp verdicts come as four texts: signature stamp valid or invalid, and document stamp
	 * valid or invalid. Only the invalid ones carry '!'.
	 */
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

	/**
	 * States only that a time stamp references the document, without the validity claim that
	 * timeStampMatchesDocument adds.
	 */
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

	/**
	 * Archive time stamp V3 outcomes: it cannot be checked without the signed document, it is
	 * unusable because signature parts were removed after stamping, it is valid with intact
	 * covered parts, or it is invalid. Only the invalid one carries '!'.
	 */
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


	/**
	 * Labels for values read from the PDF signature itself (name, contact, reason, notarization,
	 * filter, location). As the 'in PDF Signatur' wording shows, these are entries stored in the
	 * PDF, not checked certificate data.
	 */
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

	/**
	 * Label after which the page number of a signature in a TIFF document is printed.
	 */
	static final String[] tiffSignaturePage =
	{
			"Signatur TIFF-Dokument Seite", "Signature for TIFF document on page",
			""
	};
	/**
	 * Two positional %s slots in the same order in all languages: the certificate label first,
	 * then the issuer name. For example, 'Benutzerzertifikat' and 'CA 1' give the German 'Das
	 * Benutzerzertifikat wurde ausgestellt von 'CA 1'.' followed by the rest of the sentence.
	 */
	static final String[] issuerNotFoundMessage =
	{
			"Das %s wurde ausgestellt von '%s'. Ein passendes Ausstellerzertifikat ist jedoch nicht bekannt.",
			"%s has been issued by '%s'. No corresponding issuer certificate is known.",
			"%s is uitgegeven door '%s'. Er is geen overeenkomend certificaat van de uitgever bekend."
	};
	
	/**
	 * Same two-slot order as issuerNotFoundMessage: certificate label first, issuer name second.
	 */
	static final String[] issuedByMessage =
	{
			"G&uuml;ltiges %s ausgestellt von '%s.'",
			"%s issued by '%s'.",
			"%s Uitgegeven door '%s'."
	};
	
	/**
	 * All three languages have one placeholder, the certificate label, so a caller passes a single
	 * argument to String.format in every language.
	 */
	static final String[] selfIssuedMessage =
	{
			"G&uuml;ltiges %s ausgestellt von sich selbst.",
			"%s issued by itself.",
			"%s uitgegeven door zichzelf."
	};
	
	/**
	 * Certificate-kind labels for the first %s of the issuer texts above. The German nouns are all
	 * neuter, which matches the 'Das %s' of issuerNotFoundMessage.
	 */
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
	 * Suffixes that start with an underscore, meant to follow a base name: 'contract' becomes
	 * 'contract_verification_report.html' in English. reportFileSuffixReport below has the same
	 * German suffix but shorter English and Dutch ones.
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
	 * Ends with a newline, so the following details start on a new line in plain text. In rendered
	 * HTML, a bare newline is treated as a space.
	 */
	static final String[] certificateValidationVerifier =
	{
			"Zertifikat&uuml;berpr&uuml;fung der &uuml;berpr&uuml;fenden Instanz:\n",
			"Certificate validation for verifying instance:\n",
			"Certificaat verificatie voor verifi?rende instantie:\n"
	};
	
	/**
	 * Shortcut case: an OCSP responder certificate found among the trusted CA certificates is
	 * accepted without a chain check, and this text records that in the report.
	 */
	static final String[] ocspResponderCertTrusted =
	{
			"Das Zertifikat des OCSP-Responders wurde in der Liste der vertrauensw&uuml;rdigen CA-Zertifikate gefunden und daher ohne Zertifikatskettenpr&uuml;fung akzeptiert.",
			"OCSP responders cert found in list of trusted certs. Therefore trusted without check of cert chain.",
			"Het certificaat van de OCSP responder is gevonden in de lijst van vertrouwenswaardige certificaten. Daarom zonder certificaat pad controle geaccepteerd."
	};
	
	static final String[] reportFileSuffixReport =
	{
			"_pruefbericht.html",
			"_report.html",
			"_rapport.html"
	};
	
	/**
	 * Uses a literal ö rather than an entity or escape. Such characters come out right only when
	 * the compiler reads the source in the encoding it was saved in.
	 */
	static final String[] revocationCheckNotPossible =
	{
			"Onlinesperrabfrage nicht möglich. Weder die Datenbank noch das geprüfte Zertifikat enthalten eine URL für OCSP-Anfragen.",
			"Online certificate revocation check not possible. Neither the database nor the checked certificate contains a URL for OCSP requests.",
			"Online certificate revocation check not possible. Neither the database nor the checked certificate contains a URL for OCSP requests."
	};
	
	/**
	 * Certificate-only verdicts: this one when the certificate is trustworthy, and
	 * certificateInvalid, marked '!', otherwise.
	 */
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
	
	/**
	 * Generic report title, shorter than verificationReportSignature.
	 */
	static final String[] verificationReportLabel =
	{
			"Pr&uuml;fbericht",
			"Verification report",
			"Verificatie rapport"
	};
	
	/**
	 * The responder returned a request number different from the one sent, so its answer cannot be
	 * tied to this request.
	 */
	static final String[] ocspWrongRequestNumber =
	{
			"Der OCSP-Responder hat eine falsche Anfragenummer zur&uuml;ckgeliefert.",
			"The OCSP responder returned a wrong request number.",
			"De OCSP responder heeft een verkeerd request nummer teruggegeven."
	};
	
	/**
	 * Revocation by CRL given as a certificate verdict. Unlike crlRevokedMessages, it has no
	 * trailing slot for the CRL's date.
	 */
	static final String[] certificateRevoked =
	{
			"! Das Zertifikat ist GESPERRT laut Sperrliste.",
			"! Certificate has been REVOKED according to CRL.",
			"! Certificaat is INGETROKKEN volgens de CRL."
	};

	/**
	 * Evidence record verdicts against a given document: valid and containing the document's hash,
	 * or, marked '!', invalid or lacking that hash.
	 */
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


	/**
	 * Headings for data taken from the signature as its signer states it: attributes, the signing
	 * time of a counter-signed signature, the signer's location and the commitment type.
	 */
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
	 * The single slot here, as in timeStampChainValidated, hashAlgorithmValidAtCheck and
	 * keyAlgorithmValidAtCheck, takes the check date.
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
	 * Two slots in the same order in both languages: the evidence record's designation, then the
	 * expiry date of the hash algorithm it protects.
	 */
	static final String[] evidenceRecordHashAlgorithmExpiry =
	{
			"Beweisdokument %s erh&auml;lt die Beweiskraft des Hashalgorithmus mit Ablaufdatum %s.",
			"Evidence record %s validates hash algorithm with expiration date %s.",
			""
	};
	/**
	 * Negative outcome when no evidence record covers an expired hash algorithm;
	 * expiredKeyAlgorithmNotValidated is the same outcome for the key algorithm.
	 */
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
	/**
	 * Two slots: the evidence record's designation and the key algorithm's expiry date. Here the
	 * first time stamp alone suffices, while timeStampChainKeyAlgorithm covers a chain of stamps.
	 */
	static final String[] firstTimeStampKeyAlgorithm =
	{
			"Der erste Zeitstempel im Beweisdokument %s erh&auml;lt die Beweiskraft des Verschl&uuml;sselungsalgorithmus mit Ablaufdatum %s.",
			"First time stamp in evidence record %s validates the signature's key algorithm with expiration date %s.",
			""
	};

	/**
	 * Three slots in the same order in German and English: chain length, evidence record, expiry
	 * date. With 3 and 2 as the first two arguments, the English text starts '3 time stamps in
	 * evidence record 2 validate key algorithm'.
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
	 * Three slots, in the same order in both languages: the validating evidence record, the time
	 * stamp, and the evidence record that contains that time stamp.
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
	 * In German the slot is followed by a full stop to form an ordinal, so passing '2' gives 'des
	 * 2. Beweisdokuments', while English gives 'evidence record 2:'. Pass the bare number.
	 */
	static final String[] evidenceRecordCheckResult =
	{
			"Ergebnis der Pr&uuml;fung des %s. Beweisdokuments:",
			"Check result for evidence record %s:",
			""
	};
	/**
	 * These texts start with a space because they continue a preceding sentence.
	 * rootHashReferencedFurther and timeStampReferencedByAnother, which begin with 'Daher' or
	 * 'Therefore', can in turn follow them as a further sentence.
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

	/**
	 * Another German ordinal slot: '3' reads 'des 3. Zeitstempels', and English takes the same
	 * bare number.
	 */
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
	 * Sentence fragments with spaces at both ends, for gluing between names. For example, 'Lang' +
	 * missingIn + 'catalog' gives 'Lang missing in catalog' in English.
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
	 * One slot, for the parameter name; the German text quotes it and the English does not. The
	 * text begins with a space, so it is meant to follow the attribute's name.
	 */
	static final String[] differsFromSignerCertificate =
	{
			" weicht vom Parameter '%s' im Signaturzertifikat ab."," is different from %s in signer's certificate.",""
	};
	/**
	 * The slot takes the attribute's name; the trailing ': ' leaves room for the faulty value to
	 * be appended.
	 */
	static final String[] faultyAttributeValue =
	{
			"Ungültiger Wert für das Attribut %s: ","Faulty value for attribute %s: ",""
	};
	/**
	 * Document parsing and PDF structure findings. German entries here with raw umlauts, such as
	 * verschlüsselt, depend on the source encoding, unlike the entity and escape forms used
	 * elsewhere.
	 */
	static final String[] documentIsNull =
	{
			"Das Dokument ist null.","Document is null.",""
	};
	static final String[] documentNotRead =
	{
			"Das Dokument konnte nicht gelesen werden.","Document could not be read.",""
	};
	static final String[] documentLeadingCharacter =
	{
			"Das Dokument beginnt nicht mit %.","Document's leading character is not %.",""
	};
	static final String[] documentTrailerNoId =
	{
			"Der Dokumenttrailer hat keine ID.","Document trailer has no ID.",""
	};
	static final String[] documentEncrypted =
	{
			"Das Dokument ist verschlüsselt.","Document is encrypted.",""
	};
	/**
	 * Each missing document-catalog entry has its own text, which names the entry in quotes.
	 */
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
	/**
	 * The OutputIntents and XObject findings both concern an 'S' entry; the XObject one names the
	 * value Transparency.
	 */
	static final String[] outputIntentsFaultyS =
	{
			"Der Eintrag 'S' des Objekts OutputIntents weist einen falschen Wert auf.","An OutputIntents object's 'S' entry holds a faulty value.",""
	};
	static final String[] xObjectTransparency =
	{
			"Der Eintrag 'S' des XObjekts weist den Wert 'Transparency' auf.","The XObject's 'S' entry holds the value 'Transparency'.",""
	};

  /**
   * Prefixes ending in ': ' take an appended error or status text. They have no placeholder, so
   * the reason goes after the string rather than through formatting.
   */
  final static String[] errorOccurredPrefix = {"Es trat folgender Fehler auf: ", "The following error occured: ",
      ""};

  final static String[] signatureCheckTitle = {"Signaturprüfung durch SecPKI", "Signature check by SecPKI", ""};

  final static String[] verificationFailedPrefix = {
      "Die Überprüfung der erzeugten Signaturen war nicht erfolgreich: ",
      "Verification of the generated signatures was not successful: ", ""};

  final static String[] notRequested = {"Nicht angefordert", "Not requested", ""};

  final static String[] massSignature = {"Massensignatur", "Mass signature", ""};

  final static String[] protocolWriteError = {"Das Signaturprotokoll konnte nicht geschrieben werden: ",
      "The signature protocol could not be written: ", ""};

  final static String[] signatureWriteError = {"Eine Signatur konnte nicht geschrieben werden: ",
      "A signature could not be written: ", ""};

  /**
   * Status words for sample inspection; visualInspectionLabel2 at the end of this block has German
   * text only.
   */
  final static String[] visuallyInspected = {"Sichtprüfung durchgeführt", "Visually inspected", ""};

  final static String[] errorTitle = {"Fehler", "Error", ""};

  /**
   * Works as both a sentence and a prefix: the message returned by the checking service is
   * appended after 'Meldung von' or 'Message from'.
   */
  final static String[] invalidSignatureMessage = {
      "Mindestens eine der erzeugten Signaturen ist nicht gültig. Meldung von SecPKI: ",
      "At least one of the signatures is not valid. Message from SecPKI: ", ""};

  final static String[] onlineCertStatusWriteError = {
      "Ein Online-Zertifikatsstatus konnte nicht geschrieben werden: ",
      "An online certificat status could not be written: ", ""};

  /**
   * In German the slot sits directly before 'scannen', so the inserted text must end with its own
   * space. With deleteStackAndText, the German reads 'Bitte löschen Sie den Stapel und scannen Sie
   * den Stapel neu.', and an empty string gives 'Bitte scannen Sie den Stapel neu.'
   */
  final static String[] stackSignFailedMessage =
      {"Der Stapel konnte nicht signiert werden. Bitte %sscannen Sie den Stapel neu. ",
          "Document stack could not be signed. Please %s and scan stack again. ", ""};

  final static String[] deleteStackAndText = {"löschen Sie den Stapel und ", "delete stack and ", ""};

  final static String[] systemTime = {"Systemzeit", "System time", ""};

  final static String[] batchDescription = {"Stapelbezeichnung", "Batch description", ""};

  /**
   * One slot for the inspected item's name: 'Stapel' gives 'Stapel geprüft'.
   */
  final static String[] inspectedFormat = {"%s geprüft", "%s inspected", ""};

  final static String[] finished = {"Erledigt", "Finished", ""};

  final static String[] batchOverviewTitle = {"Stapelübersicht", "Batch overview", ""};

  final static String[] batches = {"Stapel", "Batches", ""};

  final static String[] batchCountLabel = {"Anzahl Stapel:", "Number of batches:", ""};

  final static String[] batchListDescription = {"Liste der Stapel und der darin durchgeführten Stichproben",
      "List of batches and inspected samples in it", ""};

  /**
   * Slot for the kind of item being loaded, followed by ': ' for the error text; loadItemError
   * further down has the same shape.
   */
  final static String[] loadErrorFormat = {"Fehler beim Laden der %s: ", "Error when loading %s: ", ""};

  final static String[] skipBatch = {"Stapel jetzt nicht bearbeiten", "Skip batch", ""};

  /**
   * Sample granularity words, used together with wholePage below.
   */
  final static String[] randomDocument = {"Zufallsdokument", "random document", ""};

  final static String[] randomPage = {"Zufallsseite", "random page", ""};

  final static String[] zoomLabel = {"Grafikgröße", "Zoom", ""};

  final static String[] batchNameLabel = {"Stapelbezeichnung:", "Batch name:", ""};

  /**
   * German glues the slot to the word, so 'Stapel' gives 'Stapelbezeichnung:', the same text as
   * batchNameLabel. English keeps a space, so 'Batch' gives 'Batch name:'. The substituted word
   * has to be in the active language.
   */
  final static String[] nameLabelFormat = {"%sbezeichnung:", "%s name:", ""};

  final static String[] multiPageDocumentLabel = {"Mehrseitiges Dokument:", "Multi-page document:", ""};

  /**
   * One slot, naming the item that is about to be marked as not matching the original.
   */
  final static String[] confirmMismatchFormat =
      {"Sind sie sicher, dass %s nicht mit der Originalvorlage übereinstimmt?",
          "Is it for sure that %s does not correspond to the original?",
          ""};

  final static String[] paginationNumberLabel = {"Paginiernummer:", "Paginier number:", ""};

  final static String[] wholePage = {"ganze Seite", "page", ""};

  /**
   * Same compound pattern: 'Basis' gives 'Bitte Basisverzeichnis wählen', and English 'base' gives
   * 'Choose base directory'.
   */
  final static String[] chooseDirectoryFormat = {"Bitte %sverzeichnis wählen", "Choose %s directory", ""};

  final static String[] overview = {"Übersicht", "Overview", ""};

  /**
   * Two separate directory checks: the path does not exist, or it exists but is not a directory.
   * Each takes the path in its slot.
   */
  final static String[] certDirNotExist = {"Das Zertifikatsverzeichnis '%s' existiert nicht.",
      "Certificate directory '%s' does not exist.", ""};

  final static String[] certDirNotDirectory = {"Das Zertifikatsverzeichnis '%s' ist kein Verzeichnis.",
      "Certificate directory '%s' is not a directory.",
      ""};

  /**
   * Slot for the target path, followed by ': ' for the write error; attributeCertWriteError has
   * the same shape.
   */
  final static String[] signatureCertWriteError = {
      "Signaturzertifikat konnte nicht nach '%s' geschrieben werden: ",
      "Signature certificate could not be written to '%s': ",
      ""};

  final static String[] attributeCertWriteError = {
      "Attributzertifikat kann nicht nach '%s' geschrieben werden: ",
      "Attribute certificate could not be written to '%s': ",
      ""};

  /**
   * Lock file messages put the directory or the lock file first. lockFileWorkstationIdError takes
   * the lock file path and then the non-numeric content found in place of an ID.
   */
  final static String[] dirDisappearedError = {
      "Das Verzeichnis '%s' ist verschwunden, während das lock file gelesen wurde: ",
      "Directory '%s' disappeared while reading the lock file: ", ""};

  final static String[] lockFileReadError = {
      "Das lock file '%s' für das Verzeichnis kann nicht gelesen werden: ",
      "Cannot read directory lock file '%s': ", ""};

  final static String[] lockFileWorkstationIdError = {
      "Das lock file '%s' für das Verzeichnis enthält keine numerische Workstation ID, " +
          "sondern '%s'.",
      "Directory lock file '%s' contains no numerical workstation ID, but '%s'.", ""};

  /**
   * Three positional slots: directory, own workstation ID, and the same ID again, so the ID has to
   * be passed twice, as in ("D", "12", "12").
   */
  final static String[] ownLockRemovedMessage = {
      "Verzeichnis '%s' ist von Ihrer eigenen Arbeitsplatz-ID %s gesperrt. " +
          "Die Sperre wird nun gelöscht. Achten Sie darauf, " +
          "dass kein anderer Arbeitsplatz Ihre ID %s verwendet.",
      "Directory '%s' is locked by your own workstation ID %s. This lock is being removed. " +
          "Please make sure that no other workstation uses your ID %s.", ""};

  /**
   * Three slots: directory, the locking workstation's ID, and the lock file path the user may
   * delete.
   */
  final static String[] lockedByWorkstationMessage = {
      "Verzeichnis '%s' ist vom Arbeitsplatz mit ID %s gesperrt. " +
          "Wenn diese Sperre unberechtigt ist, dann löschen Sie '%s'.",
      "Directory '%s' is locked by workstation with ID %s. Please remove '%s' if this " +
          "lock is not justified.",
      ""};

  final static String[] dirContentReadError = {"Der Inhalt des Verzeichnisses '%s' kann nicht gelesen werden.",
      "Cannot get content of '%s'.", ""};

  final static String[] fileReadError =
      {"Die Datei '%s' kann nicht gelesen werden: ", "Cannot read '%s': ", ""};

  /**
   * Two slots: the missing part first, then the path it should appear in.
   */
  final static String[] missingPathPartError = {"'%s' fehlt in der Pfadangabe '%s'.", "Missing '%s' in '%s'.", ""};

  /**
   * Page files are named by page number. The texts below cover, in turn, a base name that is not a
   * number, a number below 1, a number above the page total, and a number already used by another
   * file. With 3 pages, 0 is below the range, 4 above it, and files 1, 2, 2 are duplicates.
   */
  final static String[] noPageNumberError = {"'%s' hat keine Seitzahl als Dateinamen.",
      "'%s' does not have a page number as base name.",
      ""};

  final static String[] pageNumberTooSmallError = {"'%s' hat eine Seitenzahl kleiner als 1.",
      "'%s' has a page number which is smaller than 1.",
      ""};

  final static String[] pageNumberTooLargeError = {
      "'%s' hat eine Seitenzahl größer als die Gesamtzahl der Seiten.",
      "'%s' has a page number which is larger than the overall number of pages.", ""};

  /**
   * Two slots: the offending file and the other file that has the same page number.
   */
  final static String[] duplicatePageNumberError = {"'%s' hat die selbe Seitenzahl wie '%s'.",
      "'%s' has the same page number as '%s'.",
      ""};

  final static String[] noSignableFilesError = {"Das Verzeichnis '%s' enthält keine zur Signatur bestimmten Daten.",
      "'%s' does not contain any files to be signed.",
      ""};

  /**
   * The advice names the maxMem parameter of the JVM loading call. The message has no slot for the
   * actual limit.
   */
  final static String[] outOfMemoryError = {
      "Der JVM steht nicht genügend Arbeitsspeicher zum Lesen der Datei zur Verfügung. " +
          "Versuchen Sie, den Parameter maxMem im SAA_LoadJavaVM()-Aufruf zu erhöhen.",
      "Out of memory when reading document. " +
          "Try increasing the parameter maxMem in SAA_LoadJavaVM()",
      ""};

  /**
   * Slot for the item whose hash could not be calculated, followed by ': ' for the cause.
   */
  final static String[] hashCalculationError =
      {"Der Haswert für %s kann nicht berechnet werden: ", "Cannot calculate hash of %s: ", ""};

  final static String[] invalidSignatureError =
      {"Mindestens eine Signatur ist ungültig: ", "At least one signature is not valid: ", ""};

  final static String[] signatureValidationError =
      {"Bei der Signaturprüfung ist ein Fehler aufgetreten: ", "Signature validation has produced an error: ", ""};

  /**
   * Send failures for signature and certificate check requests; both end with ': ' for the cause.
   */
  final static String[] signatureRequestSendError = {
      "Der Auftrag zur Signaturprüfung konnte nicht an SecPKI gesendet werden: ",
      "Signature validation request could not be sent to SecPKI: ", ""};

  final static String[] certRequestSendError = {
      "Der Auftrag zur Zertifikatprüfung konnte nicht an SecPKI gesendet werden: ",
      "Certifikate validation request could not be sent to SecPKI: ", ""};

  /**
   * Ends with 'Status: ', so the returned status is appended after it.
   */
  final static String[] userIdCreateError =
      {"Es konnte keine UserID in SecPKI angelegt werden. Status: ",
          "Could not create userId in SecPKI. Status: ",
          ""};

  /**
   * Names the configuration option 'tempdirectory' literally, so renaming that option means
   * changing this text as well.
   */
  final static String[] tempDirNotSetError = {
      "Die Option 'tempdirectory' in der Konfigurationsdatei ist nicht gesetzt.",
      "Temp directory not defined, i.e. option 'tempdirectory' not set in configuration file.", ""};

  final static String[] tempFileCreateError =
      {"Es konnte keine temporäre Datei '%s' erstellt werden: ", "Cannot create tempFile '%s': ", ""};

  /**
   * Two slots: the application first, then the file it should open.
   */
  final static String[] appOpenError = {
      "Die Anwendung '%s' zur Anzeige der Datei '%s' könnte nicht geöffnet werden: ",
      "Cannot open application '%s' for '%s': ", ""};

  final static String[] browserLaunchError =
      {"Es konnte keine Browser zur Anzeige der Datei '%s' geöffnet werden: ",
          "Cannot launch browser for '%s': ", ""};

  final static String[] baseDirChoiceTitle = {"Auswahl Basisverzeichnis", "Base directory choice", ""};

  final static String[] directoryStatusTitle = {"Verzeichnisstatus", "Directory status", ""};

  /**
   * Compound pattern again: German 'Stapel' gives 'Stapelumfang auswählen'.
   */
  final static String[] extentChoiceFormat = {"%sumfang auswählen", "Choose %s extent", ""};

  final static String[] currentBaseDirLabel = {"Aktuelles Basisverzeichnis", "Current base directory", ""};

  final static String[] statusLabel2 = {"Stand", "Status", ""};

  /**
   * Counters for the directory status view. The labels ending in ':' are followed directly by
   * their value.
   */
  final static String[] dossierCountLabel = {"Anzahl zu signierender Akten:", "Number of dossiers to sign:", ""};

  final static String[] updateButton = {"Aktualisieren", "Update", ""};

  final static String[] totalDossiersLabel = {"Akten insgesamt", "Total number of dossiers", ""};

  final static String[] unknownLabel = {"unbekannt", "unknown", ""};

  final static String[] alreadySignedLabel = {"bereits signiert:", "already signed:", ""};

  final static String[] readyToSignLabel = {"zur Signatur freigegeben", "ready to be signed", ""};

  final static String[] notSignedLabel = {"nicht signiert:", "not signed:", ""};

  final static String[] samplesLabel = {"Stichproben", "samples", ""};

  /**
   * German glues the slot to 'signaturen', so 'Stichproben' gives 'Stichprobensignaturen:'.
   */
  final static String[] signaturesFormat = {"%ssignaturen:", "%s signatures:", ""};

  final static String[] lockedDossiersLabel = {"Akten gesperrt:", "Locked dossiers:", ""};

  final static String[] lockedByWorkstationLabel = {"Gesperrt von Arbeitsplatz:", "Locked by workstation:", ""};

  final static String[] directoryLoadError = {
      "Beim Durchsuchen des Verzeichnisses ist ein Fehler aufgetreten. "
          + "Bitte wählen Sie erneut ein Verzeichnis. ",
      "An error occured while loading directory. Please choose another directory. ", ""};

  final static String[] noDirectoryChosenError = {
      "SecArchiveClient kann ohne gewähltes Verzeichnis nicht fortgesetzt werden.",
      "SecArchiveClient cannot continue as long as no directory has been chosen.",
      ""};

  final static String[] loadItemError =
      {"Beim Laden der %s ist ein Fehler aufgetreten: ", "An error occured while loading %s: ", ""};

  final static String[] signatureProgressTitle = {"Schreibfortschritt", "Signature progress", ""};

  final static String[] statusHeader = {"Status", "Status", ""};

  final static String[] inProgress = {"in Arbeit", "in progress", ""};

  final static String[] signaturesWrittenLabel = {"Geschriebene Signaturen", "Signatures written", ""};

  final static String[] dossierCountHeader = {"Anzahl Akten", "Number of dossiers", ""};

  final static String[] expectedSignatureTime = {"voraussichtliche Signaturdauer", "Expected signature time", ""};

  /**
   * One slot for the sample count; '(n)' and '(s)' cover singular and plural, so 1 gives
   * 'including 1 sample(s)'.
   */
  final static String[] includingSamplesFormat = {"darin enthalten %s Stichprobe(n)", "including %s sample(s)", ""};

  /**
   * Begins with a space so that it can be appended directly to another message.
   */
  final static String[] restartRequired = {" Neustart erforderlich.", " SecArchiveClient needs to be re-started.",
      ""};

  /**
   * Login failure reasons: canceled, user blocked, user unknown, no server connection, card
   * removed.
   */
  final static String[] loginCanceled = {"Der Login-Vorgang wurde abgebrochen.", "Login procedure has been canceled.",
      ""};

  final static String[] userBlocked = {"Der Nutzer ist gesperrt.", "The user is blocked.", ""};

  final static String[] userUnknown = {"Der Nutzer ist unbekannt.", "The user is unknown.", ""};

  final static String[] noServerConnection = {"Keine Verbindung zu SecPKIServer.", "No connection to SecPKIServer.",
      ""};

  final static String[] smartCardRemovedLogin = {"Die Signaturkarte wurde beim Login-Vorgang entnommen.",
      "The smart card has been removed.", ""};

  /**
   * Slot for the batch directory; the text also states that work on that directory stops.
   */
  final static String[] stackSignFailedDirError = {
      "Die Dokumente im Stapel '%s' konnten nicht signiert werden. "
          + "Das entsprechende Verzeichnis wird nicht weiter bearbeitet. ",
      "Could not sign documents from directory '%s' and stop working on corresponding directory. ",
      ""};

  final static String[] appCanceled = {"SecArchiveClient wurde durch Abbruch beendet.", "SecArchiveClient has been " +
      "canceled.",
      ""};

  final static String[] smartCardRemovedReader = {"Die Signaturkarte wurde aus dem Kartenleser entnommen.",
      "The smart card has been removed.", ""};

  final static String[] documentsNotSigned = {"Die Dokumente konnten nicht signiert werden.", "Documents were not " +
      "signed.", ""};

  /**
   * German-only labels: English and Dutch are empty. Through lookupMessage both fall back to
   * German, because the loop steps from index 2 to 1 to 0 while the entries are empty.
   */
  final static String[] baseDirLabel = {"Basisverzeichnis", "", ""};

  final static String[] samplesListLabel = {"Liste der Stichproben", "", ""};

  final static String[] samplesCountLabel = {"Anzahl Stichproben", "", ""};

  final static String[] deviationLabel = {"Abweichung", "", ""};

  final static String[] fileNotDisplayable = {"Die Datei kann nicht angezeigt werden", "", ""};

  final static String[] visualInspectionLabel2 = {"Sichtprüfung", "", ""};

  final static String[] insuranceNumberLabel = {"Versicherungsnummer", "", ""};

  final static String[] dossierIdLabel = {"Aktenidentifikation", "", ""};

  // SecSign ID messages
  final static String[] licenseOptionRequired = {
      "Zur Prüfung dieser Signatur ist eine weitere SecPKI-Lizenzoption erforderlich. " +
          "Bitte wenden Sie sich an WelroRen.",
      "The verification of this electronic signature requires another SecPKI licence " +
          "option. Please call WelroRen for assistance.",
      ""};

  /**
   * Some entries from here on spell umlauts as HTML entities such as "&uuml;", and some contain
   * tags such as "<b>". They are intended for an HTML-rendering context; shown as plain text, the
   * entities would appear literally.
   */
  final static String[] secSignIdNotExist = {"Es existiert keine SecSign ID '%s'.",
      "An account with the SecSign ID '%s' does not exist.", ""};

  /**
   * Ticket states of the smartphone login: expired, withdrawn by the requesting service, not
   * found, rejected by the server, no longer valid, denied on the phone, accepted, and, further
   * down, pending.
   */
  final static String[] ticketExpired = {"Das Ticket ist abgelaufen.", "The ticket has expired.", ""};

  final static String[] ticketWithdrawn = {"Das Ticket wurde vom Dienst zur&uuml;ckgezogen, " +
      "der das Login gestartet hatte.",
      "The ticket has been withdrawn by the service that had started the login.", ""};

  final static String[] ticketNotFound = {"Das Ticket wurde nicht gefunden.", "The ticket could not be found.", ""};

  final static String[] ticketRejectedByServer = {"Der SecSign ID-Server hat aus Sicherheitsgr&uuml;nden " +
      "das Ticket abgelehnt.",
      "The SecSign ID server has retracted the ticket for security reasons.", ""};

  final static String[] ticketNoLongerValid =
      {"Das Ticket ist nicht l&auml;nger g&uuml;ltig.", "The ticket is not valid any longer.", ""};

  final static String[] ticketDeniedOnPhone = {"Der Nutzer hat das Ticket auf dem Smartphone abgelehnt.",
      "The ticket has been denied on the smart phone.", ""};

  final static String[] ticketAccepted = {"Das Ticket wurde angenommen. Klicken sie OK.",
      "The ticket has been accepted. Click OK.", ""};

  /**
   * Contains <b> markup around the slot, so it shows bold only when rendered as HTML. The slot
   * takes the ID's name.
   */
  final static String[] secSignIdTicketTitle =
      {"SecSignID Ticket f&uuml;r <b>%s</b>", "SecSignID ticket for <b>%s</b>", ""};

  /**
   * Step 1) of four numbered instructions; steps 2) to 4) are smartphoneStep2Instruction,
   * verifyTicketSmartphone and loginAfterTicketAccepted. They sit apart in the source, so their
   * numbers must be kept in sync if a step is added.
   */
  final static String[] smartphoneStep1Instruction = {"1) Nehmen sie ihr Smartphone und w&auml;hlen sie ihre " +
      "SecSignID aus.",
      "1) Please take your smartphone and select your SecSignID.", ""};

  final static String[] smartphoneStep2Instruction = {"2) Geben sie ihr Passwort ein.", "2) Tap in your password.",
      ""};

  /**
   * Administration menu texts: send a file, download, contact data, security question, lock, and
   * transfer to another device.
   */
  final static String[] secSignIdAdminTitle = {"Administration f&uuml;r SecSign ID ",
      "Administration for SecSign ID", ""};

  final static String[] uploadFileToSecSignIdLabel =
      {"Datei an SecSign IDs versenden", "Upload and send a file to another " +
          "SecSign ID", ""};

  final static String[] downloadFilesLabel = {"Dateien herunterladen", "Download files", ""};

  final static String[] changeContactInfoLabel =
      {"Pers&ouml;nliche Einstellungen &auml;ndern", "Change contact information", ""};

  final static String[] changeSecurityQuestionLabel = {"Sicherheitsfrage &auml;ndern", "Change security question", ""};

  final static String[] lockSecSignIdLabel = {"SecSign ID sperren", "Lock SecSign ID", ""};

  final static String[] transferSecSignIdLabel =
      {"SecSign ID auf anderes Smartphone &uuml;bertragen", "Transfer SecSign ID to another device", ""};

  final static String[] messageSentNotice =
      {"Ihre Nachricht wurde versendet.", "The message has been sent successfully.", ""};

  final static String[] salutationMr = {"Hr.", "Mr.", ""};

  final static String[] salutationMrs = {"Fr.", "Mrs.", ""};

  final static String[] givenNameLabel = {"Vorname", "Given name", ""};

  final static String[] surnameLabel = {"Nachname", "Surname", ""};

  final static String[] emailAddressLabel = {"E-mail-Adresse", "E-mail address", ""};

  final static String[] genderLabel = {"Anrede", "Gender", ""};

  final static String[] attachDocumentLabel = {"Dokument anf&uuml;gen", "Attach document", ""};

  final static String[] receiverIdsDescription =
      {"Liste der Empf&auml;nger-SecSign IDs", "SecSign IDs of the receivers", ""};

  final static String[] receiverLabel = {"Empfänger", "Receiver", ""};

  final static String[] sendMessageButton = {"Nachricht senden", "Send Message", ""};

  final static String[] addReceiverButton = {"Weitere Empf&auml;nger", "Add Receiver", ""};

  final static String[] ticketPendingMessage = {"Das Ticket befindet sich noch in der " +
      "Warteschleife. Bitte akzeptieren Sie das Ticket in der SecSign App auf ihrem Smartphone.",
      "The ticket is still pending. Please accept the ticket in the SecSign App on your " +
          "smart phone.",
      ""};

  final static String[] ticketValidationError =
      {"Es trat ein Fehler bei der Ticket&uuml;berpr&uuml;fung auf.", "An error occured during ticket validation.",
          ""};

  /**
   * The slot takes the ID the ticket was looked up for.
   */
  final static String[] noTicketForFormat = {"Es wurde kein Ticket f&uuml;r %s gefunden.", "No ticket for %s.", ""};

  final static String[] cancelButton = {"Abbrechen", "Cancel", ""};

  final static String[] answerLabel = {"Antwort", "Answer", ""};

  /**
   * First warning of the permanent lock: the slot takes the ID, wrapped in <b><i>. The texts that
   * follow spell out the consequences: no more logins through this ID, and every account becomes
   * unusable.
   */
  final static String[] lockConfirmFormat = {"Sie m&ouml;chten die SecSign ID <b><i>%s</i></b> sperren. " +
      "Diese SecSign ID kann anschlie&szlig;end nicht mehr benutzt werden. Es kann ebenfalls keine " +
      "neue SecSign ID gleichen Namens angelegt werden.",
      "You are about to lock SecSign ID <b><i>%s</i></b>. " +
          "If you proceed the SecSign ID cannot be used any more. " +
          "You will not be able to create a new SecSign ID with the same name.", ""};

  final static String[] lockConsequenceWarning = {"Beachten Sie, dass Sie sich nach dem Sperren der " +
      "SecSign ID bei den Diensten nicht mehr anmelden k&ouml;nnen, bei denen diese SecSign ID Ihr " +
      "Login ist.",
      "After having locked the SecSign ID you will not able to log in to those accounts where you " +
          "have chosen to authenticate using the SecSign ID.",
      ""};

  final static String[] allAccountsUnusable =
      {"Alle Accounts werden ung&uuml;ltig.", "All accounts will be unusable.", ""};

  /**
   * Two slots that both take the same ID, so it is passed twice. This is the ticket-based variant;
   * lockIdWarningQuestion uses the security question, and lockIdWarning has no second step.
   */
  final static String[] lockFinalConfirmFormat = {"Wenn sie weiterhin die SecSign ID <b><i>%s</i></b> sperren m&ouml;chten, " +
      "dr&uuml;cken sie 'OK'. Auf der folgenden Seite werden sie aufgefordert, das angezeigte Ticket " +
      "zu akzeptieren. Akzeptieren Sie das Ticket, wird die SecSign ID <b><i>%s</i></b> unwiderrufich " +
      "gesperrt und Sie werden automatisch ausgeloggt.",
      "If you still wish to lock SecSign ID <b><i>%s</i></b>, click 'OK'. At the next page you will " +
          "be asked to accept the displayed ticket. Once you have accepted the ticket your " +
          "SecSign ID <b><i>%s</i></b> will be permanently locked and you will be logged out " +
          "automatically.",
      ""};

  /**
   * One slot: the ID that existed at the first check but was not found at the second.
   */
  final static String[] secSignIdVanishedError = {"Nachdem gepr&uuml;ft wurde, dass %s existiert, konnte die SecSign ID nicht mehr " +
      "gefunden werden.",
      "After the check that %s exists the SecSign ID could not be found.", ""};

  final static String[] secSignIdLockedFormat = {"SecSign ID '%s' wurde gesperrt!", "SecSign ID '%s' has been locked!", ""};

  final static String[] downloadFileTitle = {"Datei herunterladen", "Download a file", ""};

  /**
   * Column headers of the download list: file name, sender, date.
   */
  final static String[] fileNameHeader = {"Dateiname", "Filename", ""};

  final static String[] senderHeader = {"Absender", "Sender", ""};

  final static String[] dateHeader = {"Datum", "Date", ""};

  final static String[] deleteButton = {"L&ouml;schen", "Delete", ""};

  final static String[] downloadButton = {"Herunterladen", "Download", ""};

  /**
   * The English entry is empty, so an English lookup through lookupMessage returns the German
   * text.
   */
  final static String[] fileDeletedNotice = {"Die Datei wurde gel&ouml;scht.", "", ""};

  /**
   * The placeholder receives the size limit in megabytes, for example "10" renders as "...
   * betr&auml;gt 10 MB."
   */
  final static String[] fileSizeLimitError = {"Die Datei konnte nicht gespeichert werden. Die maximal zul&auml;ssige " +
      "Gr&ouml;&szlig;e betr&auml;gt %s MB.",
      "The file could not be stored. The maximum allowed size is %s MB.", ""};

  /**
   * The limit of 5 files is written into each text, so changing the limit means editing both
   * strings. fileSizeLimitError, by contrast, takes its limit through a slot.
   */
  final static String[] fileCountLimitError = {"Die Datei konnte nicht gespeichert werden. Sie k&ouml;nnen maximal " +
      "5 Dateien speichern. Bitte l&ouml;schen Sie zun&auml;chst eine &auml;ltere Datei.",
      "The file could not be stored. You can store at most 5 files. Please delete " +
          "an older file first.", ""};

    /**
     * These texts spell umlauts as Unicode escapes instead of HTML entities, so they read
     * correctly both as plain text and as HTML.
     */
    static final String[] confirmDeleteFile = {"Wollen sie die ausgew\u00e4hlte Datei wirklich l\u00f6schen?",
            "Are you sure to delete the selected file?", ""};

    static final String[] chooseFileFirst = {"Bitte w\u00e4hlen Sie erst eine Datei.", "Please choose a file first.", ""};

    /**
     * ID lock states: temporarily locked, not locked, irrecoverably or irrevocably locked, and not
     * active. Each takes the ID in its slot.
     */
    static final String[] idTemporarilyLocked = {"Die SecSign ID '%s' ist vorr&uuml;bergehend gesperrt.",
            "SecSign ID '%s' is temporarily locked.", ""};

    /**
     * Two slots that both take the same ID; in this variant the final step goes through the
     * security question.
     */
    static final String[] lockIdWarningQuestion = {
            "Wenn sie weiterhin die SecSign ID <b><i>%s</i></b> sperren m&ouml;chten, dr&uuml;cken sie 'OK'. Auf der n&auml;chsten Seite werden sie aufgefordert, ihre Sicherheitsfrage zu beantworten. Wenn sie die Antwort in das Textfeld eingegeben haben und 'OK' gedr&uuml;ckt haben, wird ihre SecSign ID <b><i>%s</i></b> unwiderru\u00dfich gesperrt und Sie werden automatisch ausgeloggt.",
            "If you still wish to lock SecSign ID <b><i>%s</i></b>, click 'OK'. At the next page you will be asked to answer your security question. Once you have typed in the answer and clicked okay, your SecSign ID <b><i>%s</i></b> will be permanently locked and you will be logged out automatically.",
            ""};

    static final String[] unlockIdTitle = {"SecSign ID entsperren", "Unlock SecSign ID", ""};

    static final String[] idUnlockedSuccess = {"Die SecSign ID '%s' wurde erfolgreich entsperrt.",
            "The SecSign ID '%s' is now unlocked.", ""};

    static final String[] idNotLocked = {"Die SecSign ID '%s' war nicht gesperrt.",
            "The SecSign ID '%s' was not locked.", ""};

    static final String[] idIrrecoverablyLocked = {
            "Die SecSign ID '%s' ist unwiderruflich gesperrt und kann nicht entsperrt werden.",
            "The SecSign ID '%s' is locked irrecoverably and cannot be unlocked.", ""};

    static final String[] idNotActive = {"Die SecSign ID '%s' ist nicht aktiv.", "The SecSign ID '%s' is not active.",
            ""};

    static final String[] idIrrevocablyLocked = {"Die SecSign ID '%s' ist unwiderruflich gesperrt.",
            "SecSign ID '%s' is irrevocably locked.", ""};

    /**
     * Two slots that both take the same ID; in this variant the ID is locked right after OK, with
     * no second step.
     */
    static final String[] lockIdWarning = {
            "Wenn sie weiterhin die SecSign ID <b><i>%s</i></b> sperren m&ouml;chten, dr&uuml;cken sie 'OK'. Dann wird ihre SecSign ID <b><i>%s</i></b> unwiderruflich gesperrt und Sie werden automatisch ausgeloggt.",
            "If you still wish to lock SecSign ID <b><i>%s</i></b>, click 'OK'. Then your SecSign ID <b><i>%s</i></b> will be permanently locked and you will be logged out automatically.",
            ""};

    static final String[] unlockEmergencyLoginHint = {
            "Zum Entsperren melden sie sich bitte mit Hilfe ihrer Sicherheitsabfrage an.",
            "To unlock please use emergency login with your security question.", ""};

    /**
     * The limit of 10 receivers is fixed in the text, as the file limit is in fileCountLimitError.
     */
    static final String[] maxReceivers = {"Maximal 10 Empf&auml;nger sind erlaubt.", "A maximum of 10 receivers are allowed.",
            ""};

    static final String[] verifyTicketSmartphone = {"3) Best&auml;tigen sie das Ticket auf ihrem Smartphone.",
            "3) Verify the ticket shown above with your smartphone.", ""};

    /**
     * The field's number or name follows these texts; the caller supplies it.
     */
    static final String[] noReceiverInField = {"Kein Empf&auml;nger in Feld ", "No receiver given in field", ""};

    static final String[] unknownReceiverInField = {"Unbekannter Empf&auml;nger in Feld", "Unknown receiver in field", ""};

    /**
     * Slot for the upload size limit in MB, which the text applies to one upload as a whole.
     */
    static final String[] filesTooBig = {
            "Die ausgew\u00e4hlten Dateien sind zu gro\u00df und k\u00f6nnen nicht hochgeladen werden. Die maximal erlaubte Gr\u00f6\u00dfe f\u00fcr einen Upload betr\u00e4gt %s MB.",
            "The choosen files are too big. They cannot be uploaded. The maximum allowed size for one upload is %s MB.",
            ""};

    static final String[] advancedOptions = {"Weitere Optionen", "Advanced Options", ""};

    static final String[] messages = {"Nachrichten", "Messages", ""};

    static final String[] documents = {"Dokumente", "Documents", ""};

    static final String[] loginAfterTicketAccepted = {
            "4) Sie werden automatisch eingeloggt, sobald das Ticket best&auml;tigt wurde.",
            "4) You will be logged in automatically when the ticket will be accepted.", ""};

    static final String[] rename = {"Umbenennen", "Rename", ""};

    /**
     * Security question texts: none configured, pick a common or a custom question, answer
     * missing, list or field but not both, saved, wrong answer.
     */
    static final String[] noSecurityQuestionConfigured = {"F&uuml;r diese SecSign ID wurde keine Sicherheitsfrage eingetragen.",
            "No security question was configured for this SecSign ID.", ""};

    static final String[] orCustomQuestion = {"Oder eigene Frage", "Or custom question", ""};

    static final String[] commonQuestions = {"&Uuml;bliche Fragen", "Common questions", ""};

    static final String[] changeSecurityQuestion = {"Sicherheitsfrage &auml;ndern", "Change security question", ""};

    static final String[] selectQuestionHint = {
            "W&auml;hlen Sie eine Frage aus der Liste der &uuml;blichen Fragen oder geben Sie Ihre eigene, spezielle Frage ein.",
            "Select a question from the list of common questions or enter your own custom question.", ""};

    static final String[] missingAnswer = {"Die Antwort Ihrer Sicherheitsfrage fehlt.",
            "Missing the answer to your security question.", ""};

    /**
     * States the rule to the user: a question comes either from the list or from the text field,
     * never from both.
     */
    static final String[] questionEitherOrHint = {
            "Die Sicherheitsfrage kann entweder eingegeben oder aus der Liste gew&auml;hlt werden. Nicht beides.",
            "The security question either has to selected from the list or entered in the text field but not both.",
            ""};

    static final String[] newQuestionSaved = {"Die neue Sicherheitsfrage wurde gespeichert.",
            "The new security question has been saved.", ""};

    static final String[] incorrectAnswer = {"Antwort zur Sicherheitsfrage nicht richtig.",
            "Incorrect answer to the security question.", ""};

    static final String[] checkSecurityQuestion = {"Sicherheitsfrage pr&uuml;fen", "Check security question", ""};

    static final String[] answerQuestionBlueFrame = {"Bitte beantworten sie die Sicherheitsfrage aus dem blauen Feld.",
            "Please answer the security question shown in the blue frame.", ""};

    /**
     * Short purpose phrases; toLockIdSuffix alone has a slot, which takes the ID.
     */
    static final String[] toLoginSuffix = {"um sich Anzumelden.", "to login", ""};

    static final String[] toLockIdSuffix = {"um die SecSign ID '%s' zu sperren", "to lock SecSign ID '%s'", ""};

    static final String[] toChangeQuestionSuffix = {"zum &Auml;ndern der Sicherheitsfrage.",
            "to change the security question", ""};

    /**
     * Four ready-made security questions.
     */
    static final String[] firstTeacherQuestion = {"Wie hie&szlig; Ihr erster Lehrer?", "What was the name of your first teacher?", ""};

    static final String[] firstPhoneQuestion = {"Wie lautete Ihre erste Telefonnummer?", "What was your first phone number?", ""};

    static final String[] childhoodFriendQuestion = {"Wie hie&szlig; Ihre bester Freund in der Kindheit?",
            "What was the name of your best friend during childhood?", ""};

    static final String[] motherMaidenNameQuestion = {"Wie lautet der Geburtsname Ihrer Mutter?",
            "What was the maiden name of your mother?", ""};

    /**
     * The slot takes the ID whose stored e-mail address received the lock instructions.
     */
    static final String[] lockEmailSent = {
            "Eine E-mail wurde an die gespeicherte Adresse f&uuml;r SecSign ID '%s' gesendet. In der E-mail finden Sie eine Anleitung zum endg&uuml;ltigen Sperren der SecSign ID.",
            "An e-mail has been sent to the configured address of SecSign ID '%s'. Please find instructions how to definitely lock the SecSign ID in the e-mail.",
            ""};

    static final String[] loggedInWithId = {"Angemeldet mit der SecSign-ID:", "Logged in with SecSign-ID:", ""};

    /**
     * States the default retention of four days; retentionDefault below repeats that number, so
     * both texts must change together.
     */
    static final String[] retentionInfo = {
            "Hochgeladene Dateien werden normalerweise nach vier Tagen gel&ouml;scht. Ausnahmsweise k&ouml;nnen sie jedoch fr&uuml;her gel&ouml;scht werden. Sie k&ouml;nnen hier eine unverbindliche, abweichende Aufbewahrungsfrist ausw&auml;hlen.",
            "Uploaded files will usually be removed after four days. In exceptional circumstances they may be removed earlier though. You may request a differing retention period here.",
            ""};

    static final String[] notifyDownloadOption = {
            "Informieren Sie mich per E-Mail, wenn der Empf&auml;nger die Datei herunterl&auml;dt.", "Send e-mail if a receiver downloads the file.", ""};

    /**
     * The retention choices below, in hours, are 120, 96 (default), 72, 48, 24, 12 and 4.
     */
    static final String[] retentionPeriod = {"Aufbewahrungsfrist", "Retention Period", ""};

    static final String[] retentionDefault = {"Standard (4 Tage)", "Default (4 days)", ""};

    static final String[] retention5Days = {"5 Tage", "5 days", ""};

    static final String[] retention3Days = {"3 Tage", "3 days", ""};

    static final String[] retention2Days = {"2 Tage", "2 days", ""};

    static final String[] retention1Day = {"1 Tag", "1 day", ""};

    static final String[] retention12Hours = {"12 Stunden", "12 hours", ""};

    static final String[] retention4Hours = {"4 Stunden", "4 hours", ""};

    static final String[] uploadingStatus = {"wird hochgeladen...", "is currently uploading...", ""};

    static final String[] noReceiverWarning = {"Es wurde kein Empf\u00e4nger angegeben. Wollen sie fortfahren?",
            "No receiver is specified. if you continue the message will be visible by you only. Do you want to continue?",
            ""};

    static final String[] subject = {"Betreff", "Subject", ""};

    static final String[] messageLabel = {"Nachricht", "Message", ""};

    static final String[] localBackupHint = {"Eine Kopie der Nachricht kann lokal gespeichert werden.",
            "An unencrypted backup of this text note can be saved on your computer. On the server the text note will be" +
                    " saved encrypted.", ""};

    static final String[] createTextNote = {"Nachricht anlegen", "Create text note", ""};

    /**
     * &amp; is the HTML entity for &, so these buttons read 'Save & OK' and 'Delete & Close' only
     * when rendered as HTML.
     */
    static final String[] saveAndOk = {"Speichern &amp; OK", "Save &amp; OK", ""};

    static final String[] deleteAndClose = {"L&ouml;schen &amp; Schlie&szlig;en", "Delete &amp; Close", ""};

    static final String[] editTextNote = {"Nachricht bearbeiten", "Edit text note", ""};

    /**
     * One slot each: the user's name, and, in loginTicketError, the error from ticket creation.
     */
    static final String[] userNoAccessRights = {"Der Nutzer %s hat nicht die entsprechenden Rechte.", "User %s has no access rights.", ""};

    static final String[] loginTicketError = {"Fehler bei der Ticketerzeugung f&uuml;r den Login-Vorgang: %s.", "Error during ticket creation for login: %s.", ""};

    static final String[] sendFilesDescription = {"Verschicken und Empfangen von Dateien von anderen SecSign IDs.", "Send files to other SecSign IDs or to download received files.", ""};

    static final String[] contactInfoDescription = {"Kontaktangaben wie Name und EMail-Adresse, die genutzt werden f&uuml;r sicherheitsrelevante Informationen oder wenn die SecSign ID via EMail-Best&auml;tigung gesperrt werden soll.",
            "Provide contact information, to approve vital actions via email verification or to receive safety related information.", ""};

    static final String[] securityQuestionChangeDescription = {"Um die Sicherheitsfrage zu &auml;ndern, m&uuml;ssen sie vorher diese richtig beantworten. Ist bisher keine Sicherheitsfrage angegeben worden, k&ouml;nnen sie eine setzen.",
            "Authenticate by answering the question first to be able to alter security question. If no security question was specified you can just provide a security question. You will need the security question to unlock a temporary locked SecSign ID.", ""};

    static final String[] permanentLockDescription = {"Um eine SecSign ID entg&uuml;ltig und unwiderruflich zu sperren. Alle Webseiten, Dienste und Accounts werden nach dem Sperren nicht mehr nutzbar sein.",
            "To lock a SecSign ID permanently. After this is done the SecSign ID cannot be used any more. It is not possible to unlock it. " +
                    "All websites, services or accounts where you have used the SecSign ID will not be available after you have locked it.", ""};

    static final String[] temporaryLockDescription = {"Vor&uuml;bergehend gesperrte SecSign IDs k&ouml;nnen entsperrt werden. Eine SecSign ID wird vor&uuml;bergehend gesperrt, wenn sie zB das Passwort mehr als zehnmal falsch eingeben.",
            "Temporary locked SecSign IDs can be unlocked. A SecSign ID will be locked temporary if the password for the ID gets typed in too often.", ""};

    static final String[] sendMessageDocumentDescription = {"Nachrichten oder Dokumente an andere SecSign IDs versenden", "Send a message or a document to a SecSign ID", ""};

    static final String[] noGroupName = {"Es wurde kein Gruppen-Name angegeben.", "No groupname was specified.", ""};

    /**
     * Confirmation texts that use Unicode escapes, like confirmDeleteFile.
     */
    static final String[] confirmDeleteMessages = {"Sollen die ausgew\u00e4hlten Nachrichten wirklich gel\u00f6scht werden?",
            "Are you sure to delete the selected messages?", ""};

    static final String[] confirmDeleteGroup = {"Soll die ausgew\u00e4hlte Gruppe wirklich gel\u00f6scht werden?",
            "Are you sure to delete the selected group?", ""};

    /**
     * Sentence tails: the group's name goes before 'was created.' or 'was updated.'.
     */
    static final String[] wasCreated = {"wurde angelegt.", "was created.", ""};

    static final String[] groupManagement = {"Gruppenverwaltung", "Group Management", ""};

    static final String[] groups = {"Gruppen", "Groups", ""};

    static final String[] createGroup = {"Gruppe anlegen", "Create Group", ""};

    static final String[] groupName = {"Gruppenname", "Group Name", ""};

    static final String[] renameGroup = {"Gruppe umbenennen", "Rename Group", ""};

    static final String[] deleteGroup = {"Gruppe l&ouml;schen", "Delete Group", ""};

    static final String[] knownReceiver = {"bekannte Empf&auml;nger", "Known Receiver", ""};

    static final String[] wasUpdated = {"wurde aktualisiert.", "was updated successfully.", ""};

    static final String[] save = {"Speichern", "Save", ""};

    static final String[] move = {"Verschieben", "Move", ""};

    static final String[] upload = {"Hochladen", "Upload", ""};

    static final String[] addFileFromPortal = {"Aus dem Portal", "Add file from Portal", ""};

    static final String[] attachment = {"Anhang", "Attachment", ""};

    static final String[] uploadFiles = {"Datei(n) hochladen", "Upload file(s)", ""};

    static final String[] moveSelectedItems = {"Ausgew\u00e4hlte Elemente verschieben", "Move selected item(s)", ""};

    static final String[] sendSelectedDocuments = {"Ausgew\u00e4hlte Dokumente verschicken", "Send selected document(s)", ""};

    static final String[] addFile = {"Datei hinzuf&uuml;gen", "Add file", ""};

    static final String[] add = {"Hinzuf&uuml;gen", "Add", ""};

    static final String[] newFolder = {"Neuer Ordner", "New folder", ""};

    static final String[] uploadDocuments = {"Dokumente hochladen", "Upload documents", ""};

    static final String[] deleteSelected = {"Ausgew&auml;hlte l&ouml;schen", "Delete selected", ""};

    static final String[] moveSelected = {"Ausgew&auml;hlte verschieben", "Move selected", ""};

    static final String[] reply = {"Antworten", "Reply", ""};

    static final String[] forward = {"Weiterleiten", "Forward", ""};

    static final String[] fileSize = {"Dateigr&ouml;&szlig;e", "Filesize", ""};

    /**
     * Singular and plural upload notices: documentUploaded takes the file name, documentsUploaded
     * the count, so 3 gives '3 Files have been uploaded successfully.'
     */
    static final String[] documentUploaded = {"Dokument %s wurde erfolgreich hochgeladen.",
            "File %s has been uploaded successfully.", ""};

    static final String[] documentsUploaded = {"%s Dokumente wurden erfolgreich hochgeladen.",
            "%s Files have been uploaded successfully.", ""};

    static final String[] authenticatedSuccess = {"Sie haben sich erfolgreich authentifiziert.",
            "You have been successfully authenticated.", ""};

    /**
     * Singular and plural unknown-ID texts; the plural slot takes the already joined list of IDs.
     */
    static final String[] unknownIdMessage = {
            "Folgende SecSignID ist unbekannt: %s. M&ouml;glicherweise wurde sie falsch geschrieben?",
            "Following SecSignID is unknown: %s. Probably it has been misspelled?", ""};

    static final String[] unknownIdsMessage = {
            "Folgenden SecSignIDs sind unbekannt: %s. M&ouml;glicherweise wurden sie falsch geschrieben?",
            "Following SecSignIDs are unknown: %s. Probably they have been misspelled?", ""};

    static final String[] share = {"Freigeben", "Share", ""};

    /**
     * Shared-link texts: a password is needed, and access works once, after which the link is
     * invalid.
     */
    static final String[] createShareLinkPrompt = {"Link anlegen, um folgenen Inhalt freizugeben:",
            "Create a link to share following content:", ""};

    static final String[] shareRecipientPasswordHint = {"Der Empf&auml;nger ben&ouml;tigt ein Passwort, um den Inhalt anzusehen.",
            "Receiver will have to use a password to access the shared content.", ""};

    static final String[] shareOnceHint = {
            "Der freigegebene Inhalt steht nur einmal zur Verf&uuml;gung. Der Link ist anschlie\u00dfend ung&uumltig.",
            "The shared content can be accessed just once. The link will be invalid after that.", ""};

    static final String[] createSharedLink = {"Link anlegen", "Create Shared Link", ""};

    static final String[] replyAll = {"Allen Antworten", "Reply to all", ""};

    static final String[] files = {"Dateien", "Files", ""};

    static final String[] delete = {"L&ouml;schen", "Delete", ""};

    /**
     * Authentication session texts that mirror the ticket texts above: pending, expired, not
     * found, invalid, accepted, validation error, and creation error with a slot for the cause.
     */
    static final String[] authSessionPending = {
            "Die Authentifizierungssession ist noch abgeschlossen. Bitte akzeptieren den 'Access Pass' in der SecSign " +
                    "App auf ihrem Smartphone.", "The authentication session is still pending. Please accept the " +
            "access pass in the SecSign App on your smart phone.", ""};

    static final String[] authSessionExpired = {"Die Authentifizierungssession ist abgelaufen.",
            "The authentication session is expired.", ""};

    static final String[] authSessionNotFound = {"Eine Authentifizierungssession kann nicht gefunden werden.",
            "The authentication session could not be found.", ""};

    static final String[] authSessionInvalid = {"Die Authentifizierungssession ist nicht l&auml;nger g&uumnl;ltig.",
            "The authentication session is not valid any longer.", ""};

    static final String[] authSessionAccepted = {"Der 'Access Pass' wurde akzeptiert. Bitte klicken sie 'OK'",
            "The authentication session has been accepted. Click OK.", ""};

    static final String[] authSessionValidationError = {"Ein Fehler ist bei der Session-Pr&uuml;fung aufgetreten.",
            "An error occured during authentication session validation.", ""};

    static final String[] authSessionCreationError = {
            "Ein Fehler ist beim Anlegen einer Authentifizierungssession aufgetreten: %s.", "Error during " +
            "authentication session creation for login: %s.", ""};

    /**
     * <b> markup around the slot for the ID, like the ticket title above.
     */
    static final String[] accessPassFor = {"Access Pass f&uuml;r <b>%s</b>", "Access pass for <b>%s</b>", ""};

    /**
     * Steps 3) and 4) of the access pass flow, counterparts of verifyTicketSmartphone and
     * loginAfterTicketAccepted.
     */
    static final String[] verifyAccessPassHint = {"3) Pr&uuml;en sie den Access Pass auf ihrem Smartphone..",
            "3) Verify the access pass shown above with your smartphone.", ""};

    static final String[] accessPassAutoLogin = {
            "4)Sie werden automatisch weitergeleitet und angemeldet, sobald der Access Pass akzeptiert wurde.",
            "4) You will be logged in automatically when the access pass will be accepted.", ""};

    static final String[] accessPassDenied = {"Sie haben den 'Access Pass' abgelehnt.", "You have denied the access " +
            "pass.", ""};

    static final String[] accessPassRetracted = {
            "Der SecSign ID Server hat aus Sicherheitsgr&uuml;nden den 'Access Pass' zur&uuml;ckgezogen.",
            "The SecSign ID Server has retracted the access pass for security reasons.", ""};

    /**
     * One-time download rule: the content is removed as soon as the download starts, so a second
     * download is impossible.
     */
    static final String[] contentDownloadOnce = {
            "Der freigegebene Inhalt kann nur einmal heruntergeladen werden. Wenn der Dateidownload startet, wird der Inhalt gel&ouml;scht. Die Datei kann keinw eiteres mal heruntergalden werden.",
            "The content can be accessed once only. When the file download starts, the content will be removed. You " +
                    "cannot download the file twice.", ""};

    // Scanner strings (German only)
    static final String[] scanNamePatternBatch = {"Namensmuster Stapel", "",""};
    /**
     * German-only scanner texts with English and Dutch left empty.
     */
    static final String[] scanNamePatternDocument = {"Namensmuster Dokument", "",""};

    static final String[] directory = {"Verzeichnis", "",""};

    static final String[] batchSize = {"Stapelgr\u00f6\u00dfe", "",""};

    static final String[] batch = {"Stapel", "",""};

    static final String[] documentTotal = {"Dokument insgesamt", "",""};

    static final String[] documentsInBatch = {"Dokumente im aktuellen Stapel", "",""};

    static final String[] readyForScanning = {"Bereit zum Scanning", "",""};

    static final String[] help = {"Hilfe", "",""};

    static final String[] newDirectory = {"Neues Verzeichnis", "",""};

    static final String[] resetCounterQuestion = {"Z\u00e4hler zur\u00fccksetzten ?", "",""};

    static final String[] unsignedBatches = {"nicht signierte Stapel:", "",""};

    static final String[] duplexScan = {"Duplex-Scan", "",""};

    static final String[] autoPageFeed = {"Automatischer Seiteneinzug", "",""};

    /**
     * Wrapped in <html>…</html> as one complete HTML fragment. It states that when nothing is
     * selected, every listed document is saved, either singly or as one multi-page document.
     */
    static final String[] scanHelpText = {"<html>Ist kein Dokument in der Liste ausgew\u00e4hlt, werden alle aufgef\u00fchrten Dokumente gespeichert, entweder als einzelne Dokumente oder als ein Mehrseiten-Dokument.</html>", "",""};

    static final String[] settings = {"Einstellungen:", "",""};

    static final String[] scannedDocuments = {"gescannte Dokumente:", "",""};

    static final String[] showScannerDialog = {"Scannerdialog anzeigen", "",""};

    static final String[] noDocumentSelected = {"kein Dokument ausgew\u00e4hlt", "",""};

    /**
     * Uses %d, not %s, so it needs integer arguments for String.format: 3 and 10 give '3 / 10
     * Dokumenten ausgewählt'. countReplacementTags does not count %d, so formatMessageWithArgs
     * would leave it untouched.
     */
    static final String[] documentsSelectedCount = {"%d / %d Dokumenten ausgew\u00e4hlt", "",""};

    static final String[] removeStoredDocumentsAlways = {"Gespeicherte Dokumente immer entfernen", "",""};

    /**
     * Maps message ids to their texts, one entry per language.
     */
    static Hashtable<Integer, String[]> messageTable = new Hashtable<Integer, String[]>();
    /**
     * Number of supported languages, copied from languageCodes.length in the static block. It is 0
     * until then, so findLanguageIndex rejects every code if it is called earlier during class
     * initialization.
     */
    private static int languageCount;
    /**
     * Placeholder that formatMessage and formatMessageWithArgs replace. It is set to "%s" in the
     * static block and is null before that; String.indexOf(null) throws NullPointerException, so
     * no formatting may happen during class initialization.
     */
    private static String replacementTag;

    /**
     * fills the message hashtable
     */
    static void initMessageTable() {
        // Each put maps an int id to an array held in Messages. Lookups with another new Integer
        // of the same value still find the entry, because Integer equality is by value. Hashtable
        // rejects null values with NullPointerException, so every referenced Messages field must
        // be non-null by now.
        messageTable.put(new Integer(81000150), Messages.pilotUpdateNote);
        messageTable.put(new Integer(81000151), Messages.pilotUpdateLabel);
        messageTable.put(new Integer(81000152), Messages.createZipArchivesLabel);
        messageTable.put(new Integer(81000153), Messages.signSelectedDocumentMenu);
        messageTable.put(new Integer(81000154), Messages.deleteSelectedUsersButton);
        messageTable.put(new Integer(81000156), Messages.showSignNotarLogMenu);
        messageTable.put(new Integer(81000157), Messages.showAllOptionsMenu);
        messageTable.put(new Integer(81000160), Messages.globalClipboard);
        messageTable.put(new Integer(81000161), Messages.globalStorageSignedData);
        messageTable.put(new Integer(81000163), Messages.ocspAutoCheck);
        messageTable.put(new Integer(81000164), Messages.loadFilesRecursive);
        messageTable.put(new Integer(81000165), Messages.loadAllDocumentsIncludingSigned);
        messageTable.put(new Integer(81000168), Messages.reuseDirectories);
        messageTable.put(new Integer(81000169), Messages.tiffSmoothDisplay);
        messageTable.put(new Integer(81000170), Messages.singleClickZip);
        messageTable.put(new Integer(81000173), Messages.useEmployeeNames);
        messageTable.put(new Integer(81000174), Messages.employeeName);
        messageTable.put(new Integer(81000175), Messages.createContainerSignatures);
        messageTable.put(new Integer(81000176), Messages.showProfessionAttribute);
        messageTable.put(new Integer(81000177), Messages.professionAttributeColor);
        messageTable.put(new Integer(81000178), Messages.dateFormatTiffFilename);
        messageTable.put(new Integer(81000179), Messages.timeFormatTiffFilename);
        messageTable.put(new Integer(81000183), Messages.rtfPatternDate);
        messageTable.put(new Integer(81000184), Messages.rtfPatternNotarName);
        messageTable.put(new Integer(81000185), Messages.rtfPatternNotarFirstName);
        messageTable.put(new Integer(81000186), Messages.rtfPatternNotarLastName);
        messageTable.put(new Integer(81000187), Messages.rtfPatternProfessionSignature);
        messageTable.put(new Integer(81000188), Messages.rtfPatternNotarNameRepresentation);
        messageTable.put(new Integer(81000189), Messages.rtfPatternRepresentativeName);
        messageTable.put(new Integer(81000190), Messages.rtfPatternCertificateNumber);
        messageTable.put(new Integer(81000191), Messages.rtfPatternCertificateIssuer);
        messageTable.put(new Integer(81000192), Messages.rtfPatternSignerName);
        messageTable.put(new Integer(81000193), Messages.rtfPatternCheckResult);
        messageTable.put(new Integer(81000194), Messages.rtfDateFormat);
        messageTable.put(new Integer(81000195), Messages.resultFileName1);
        messageTable.put(new Integer(81000196), Messages.resultFileName2);
        messageTable.put(new Integer(81000197), Messages.resultFileName3);
        messageTable.put(new Integer(81000198), Messages.duplexScanningLabel);
        messageTable.put(new Integer(81000199), Messages.automaticSheetFeed);
        messageTable.put(new Integer(81000200), Messages.saveCertificateButton);
        messageTable.put(new Integer(81000201), Messages.saveNewSignatureButton);
        messageTable.put(new Integer(81000202), Messages.openAttestationButton);
        messageTable.put(new Integer(81000203), Messages.editAttestationMenuLabel);
        messageTable.put(new Integer(81000204), Messages.doNotSignDocument);
        messageTable.put(new Integer(81000205), Messages.doNotAppendAttestation);
        messageTable.put(new Integer(81000206), Messages.createDocuments);
        messageTable.put(new Integer(81000207), Messages.signDocuments);
        messageTable.put(new Integer(81000208), Messages.attestedPrint);
        messageTable.put(new Integer(81000212), Messages.fullPathDefaultDir);
        messageTable.put(new Integer(81000215), Messages.basicSettings);
        messageTable.put(new Integer(81000216), Messages.scannerLabel);
        messageTable.put(new Integer(81000217), Messages.documentsLabel2);
        messageTable.put(new Integer(81000218), Messages.rtfTemplates);
        messageTable.put(new Integer(81000219), Messages.professionAttributeLabel);
        messageTable.put(new Integer(81000220), Messages.displayLabel);
        messageTable.put(new Integer(81000222), Messages.documentSigning);
        messageTable.put(new Integer(81000224), Messages.signatureCreationCheck);
        messageTable.put(new Integer(81000225), Messages.rtfPatternNotarTitle);
        messageTable.put(new Integer(81000226), Messages.rtfPatternOriginalType);
        messageTable.put(new Integer(81000227), Messages.rtfPatternExtract);
        messageTable.put(new Integer(81000228), Messages.rtfPatternCertificateTitle);
        messageTable.put(new Integer(81000229), Messages.doNotOverwriteAfterMassSign);
        messageTable.put(new Integer(81000230), Messages.deleteUserButton);
        messageTable.put(new Integer(81000231), Messages.extractWording);
        messageTable.put(new Integer(81000232), Messages.originalWording);
        messageTable.put(new Integer(81000233), Messages.copyWording);
        messageTable.put(new Integer(81000234), Messages.certifiedCopyWording);
        messageTable.put(new Integer(81000235), Messages.simpleCopyWording);
        messageTable.put(new Integer(81000236), Messages.extractCopyWording);
        messageTable.put(new Integer(81000237), Messages.warnResolutionBelow);
        messageTable.put(new Integer(81000238), Messages.saveNewUserButton);
        messageTable.put(new Integer(81000239), Messages.createNewRepresentativeButton);
        messageTable.put(new Integer(81000242), Messages.deleteSelectedRepresentativesButton);
        messageTable.put(new Integer(81000243), Messages.selectionOfRepresentative);
        messageTable.put(new Integer(81000244), Messages.representativeLabel);
        messageTable.put(new Integer(81000245), Messages.scannerLibraryPathLabel);
        messageTable.put(new Integer(81000249), Messages.originalWordingLabel);
        messageTable.put(new Integer(81000250), Messages.copyWordingLabel);
        messageTable.put(new Integer(81000251), Messages.certifiedCopyWordingLabel);
        messageTable.put(new Integer(81000252), Messages.simpleCopyWordingLabel);
        messageTable.put(new Integer(81000253), Messages.signerAndAppointmentInfo);
        messageTable.put(new Integer(81000254), Messages.noDialog);
        messageTable.put(new Integer(81000255), Messages.signNotarOwnDialog);
        messageTable.put(new Integer(81000256), Messages.manufacturerScannerDialog);
        messageTable.put(new Integer(81000257), Messages.globalStorageScannedData);
        messageTable.put(new Integer(81000259), Messages.attributeCertificatePathLabel);
        messageTable.put(new Integer(81000260), Messages.scaleDisplayLabel);
        messageTable.put(new Integer(81000263), Messages.searchScannersButton);
        messageTable.put(new Integer(81000264), Messages.autoSearchScanners);
        messageTable.put(new Integer(81000265), Messages.notarOfficeLocation);
        messageTable.put(new Integer(81000266), Messages.rtfPatternNotarOffice);
        messageTable.put(new Integer(81000270), Messages.viewSelectedDocumentsMenu);
        messageTable.put(new Integer(81000271), Messages.viewAllDocumentsMenu);
        messageTable.put(new Integer(81000272), Messages.readCertificatesButton);
        messageTable.put(new Integer(81000273), Messages.signatureCertificateLabel);
        messageTable.put(new Integer(81000274), Messages.authenticationCertificateLabel);
        messageTable.put(new Integer(81000275), Messages.encryptionCertificateLabel);
        messageTable.put(new Integer(81000276), Messages.pinChangeButton);
        messageTable.put(new Integer(81000277), Messages.unlockCardButton);
        messageTable.put(new Integer(81000278), Messages.readAllCardCertificatesLabel);
        messageTable.put(new Integer(81000280), Messages.authAndEncryptionCertLabel);
        messageTable.put(new Integer(81000282), Messages.nameAlias);
        messageTable.put(new Integer(81000284), Messages.assignSignatureCardToUser);
        messageTable.put(new Integer(81000285), Messages.unlockCardTransportPinLabel);
        messageTable.put(new Integer(81000286), Messages.changePinsLabel);
        messageTable.put(new Integer(81000287), Messages.assignCardToUserLabel);
        messageTable.put(new Integer(81000289), Messages.saveToClipboardButton);
        messageTable.put(new Integer(81000290), Messages.signatureCardsUsers);
        messageTable.put(new Integer(81000291), Messages.administrationDescription);
        messageTable.put(new Integer(81000292), Messages.secSignerLogMenu);
        messageTable.put(new Integer(81000293), Messages.toUserAdministration);
        messageTable.put(new Integer(81000294), Messages.toRepresentativeAdministration);
        messageTable.put(new Integer(81000295), Messages.pixelGrabber);
        messageTable.put(new Integer(81000296), Messages.mediaTracker);
        messageTable.put(new Integer(81000297), Messages.useGrabberForScanning);
        messageTable.put(new Integer(81000298), Messages.createTiffDocuments);
        messageTable.put(new Integer(81000299), Messages.keepFileNames);
        messageTable.put(new Integer(81000302), Messages.thresholdValue);
        messageTable.put(new Integer(81000303), Messages.floydSteinberg);
        messageTable.put(new Integer(81000304), Messages.tiffConversionAlgorithm);
        messageTable.put(new Integer(81000305), Messages.tiffThresholdValue);
        messageTable.put(new Integer(81000306), Messages.morenaDialog);
        messageTable.put(new Integer(81000307), Messages.morenaTwainDialog);
        messageTable.put(new Integer(81000308), Messages.certifyDocumentButton);
        messageTable.put(new Integer(81000309), Messages.saveCoverLetterButton);
        messageTable.put(new Integer(81000311), Messages.editCoverLetterButton);
        messageTable.put(new Integer(81000312), Messages.loadCoverLetterButton);
        messageTable.put(new Integer(81000315), Messages.removePreviewImagesLabel);
        messageTable.put(new Integer(81000316), Messages.saveInUnsignedButton);
        messageTable.put(new Integer(81000317), Messages.closeSigNotarButton);
        messageTable.put(new Integer(81000318), Messages.printCertificateDetailsAppointment);
        messageTable.put(new Integer(81000319), Messages.exitButton);
        messageTable.put(new Integer(81000320), Messages.warnUncertifiedDocuments);
        messageTable.put(new Integer(81000321), Messages.notaryOfficeLocation);
        messageTable.put(new Integer(81000322), Messages.documentStatusSymbols);
        messageTable.put(new Integer(81000323), Messages.colorCheckmarks);
        messageTable.put(new Integer(81000324), Messages.filledCheckmarks);
        messageTable.put(new Integer(81000325), Messages.letterSymbols);
        messageTable.put(new Integer(81000326), Messages.userIsNotaryAdministrator);
        messageTable.put(new Integer(81000327), Messages.appointmentNeededNotice);
        messageTable.put(new Integer(81000328), Messages.useReturnedResolution);
        messageTable.put(new Integer(81000329), Messages.signCoverLetter);
        messageTable.put(new Integer(81000330), Messages.printCoverLetter);
        messageTable.put(new Integer(81000331), Messages.invertScannedImages);
        messageTable.put(new Integer(81000332), Messages.tiffColorCompression);
        messageTable.put(new Integer(81000333), Messages.lzw);
        messageTable.put(new Integer(81000334), Messages.zipDeflate);
        messageTable.put(new Integer(81000335), Messages.checkCertificate);
        messageTable.put(new Integer(81000336), Messages.checkUserExistsForCard);
        messageTable.put(new Integer(81000337), Messages.pdfA);
        messageTable.put(new Integer(81000338), Messages.pdfAConformityDetails);
        messageTable.put(new Integer(81000339), Messages.pdfADetailsPrompt);
        messageTable.put(new Integer(81000340), Messages.insertLabel);
        messageTable.put(new Integer(81000341), Messages.insertDocumentDescription);
        messageTable.put(new Integer(81000344), Messages.leaveDateFree);
        messageTable.put(new Integer(81000345), Messages.createAppointmentCapture);
        messageTable.put(new Integer(81000346), Messages.createAppointmentDescription);
        messageTable.put(new Integer(81000347), Messages.continuousDisplay);
        messageTable.put(new Integer(81000348), Messages.continuousDisplayDescription);
        messageTable.put(new Integer(81000349), Messages.signNotarScalable);
        messageTable.put(new Integer(81000350), Messages.signNotarScalableDescription);
        messageTable.put(new Integer(81000351), Messages.pdfAVersionCheckLabel);
        messageTable.put(new Integer(81000352), Messages.pdfAVersionCheckDescription);
        messageTable.put(new Integer(81000353), Messages.createPdfSignaturesForPdfA);
        messageTable.put(new Integer(81000354), Messages.createPdfSignaturesDescription);
        messageTable.put(new Integer(81000355), Messages.windowSize);
        messageTable.put(new Integer(81000356), Messages.fullScreen);
        messageTable.put(new Integer(81000357), Messages.windowWidth);
        messageTable.put(new Integer(81000358), Messages.windowHeight);
        // Ids are grouped by their leading digits. Ids skipped in a sequence, such as 82000004 to
        // 82000007, are not mapped by this method, and getMessage returns null for them unless
        // another filler adds them.
        messageTable.put(new Integer(82000001), Messages.chooseDirectoryOrFile);
        messageTable.put(new Integer(82000002), Messages.openPreparedDocuments);
        messageTable.put(new Integer(82000003), Messages.loadSignatureButton);
        messageTable.put(new Integer(82000008), Messages.scannerOptions);
        // Maps Messages.statusLabel2, a field of Messages, not the statusLabel2 array declared in
        // this class.
        messageTable.put(new Integer(82000010), Messages.statusLabel2);
        messageTable.put(new Integer(82000011), Messages.informationTitle);
        messageTable.put(new Integer(82000016), Messages.noticeTitle);
        messageTable.put(new Integer(82000017), Messages.readCertificateButton);
        messageTable.put(new Integer(82000019), Messages.versionInformation);
    messageTable.put(new Integer(82000020), Messages.employeeWorkplace);
    messageTable.put(new Integer(82000021), Messages.notarWorkplace);
    messageTable.put(new Integer(82000022), Messages.singleWorkplaceOption);
        messageTable.put(new Integer(82000030), Messages.chooseDirectory);
        messageTable.put(new Integer(82000032), Messages.selectDocumentsToPrint);
        messageTable.put(new Integer(82000033), Messages.signedFolder);
        messageTable.put(new Integer(82000034), Messages.clipboardFolder);
        messageTable.put(new Integer(82000035), Messages.attestationTemplates);
        messageTable.put(new Integer(82000036), Messages.attestationRtf);
        messageTable.put(new Integer(82000037), Messages.checkRtf);
        messageTable.put(new Integer(82000038), Messages.representativeTif);
        messageTable.put(new Integer(82000039), Messages.rtfFilterPattern);
        messageTable.put(new Integer(82000040), Messages.rtfExtension);
        messageTable.put(new Integer(82000041), Messages.tifFilterPattern);
        messageTable.put(new Integer(82000042), Messages.tiffExtension);
        messageTable.put(new Integer(82000043), Messages.tifExtension);
        messageTable.put(new Integer(82000044), Messages.pkcs7FilterPattern);
        messageTable.put(new Integer(82000045), Messages.pkcs7Extension);
        messageTable.put(new Integer(82000046), Messages.tsrExtension);
        messageTable.put(new Integer(82000047), Messages.derFilterPattern);
        messageTable.put(new Integer(82000048), Messages.derExtension);
        messageTable.put(new Integer(82000050), Messages.orsExtension);
        messageTable.put(new Integer(82000053), Messages.htmlFilterPattern);
        messageTable.put(new Integer(82000054), Messages.htmlExtension);
        messageTable.put(new Integer(82000055), Messages.htmExtension);
        messageTable.put(new Integer(82000056), Messages.txtExtension);
        messageTable.put(new Integer(82000057), Messages.loadRtfDocument);
        messageTable.put(new Integer(82000058), Messages.saveTiffDocument);
        messageTable.put(new Integer(82000061), Messages.representativeTifPkcs7);
        messageTable.put(new Integer(82000062), Messages.chooseAppointment);
        messageTable.put(new Integer(82000063), Messages.chooseAppointmentSignature);
        messageTable.put(new Integer(82000064), Messages.zipFilterPattern);
        messageTable.put(new Integer(82000065), Messages.zipExtension);
        messageTable.put(new Integer(82000066), Messages.saveZipDocument);
        messageTable.put(new Integer(82000067), Messages.tiffTemplates);
        messageTable.put(new Integer(82000068), Messages.representation);
        messageTable.put(new Integer(82000069), Messages.attestationRepresentationRtf);
        messageTable.put(new Integer(82000070), Messages.checkRepresentationRtf);
        messageTable.put(new Integer(82000072), Messages.programOptions);
        messageTable.put(new Integer(82000074), Messages.unsignedFolder);
        messageTable.put(new Integer(82000075), Messages.logFileLabel);
        messageTable.put(new Integer(82000076), Messages.tifZipFilterPattern);
        messageTable.put(new Integer(82000085), Messages.chooseAttributeCertificate);
        messageTable.put(new Integer(82000086), Messages.attributeCertFilterPattern);
        messageTable.put(new Integer(82000087), Messages.saveSignatureCertificate);
        messageTable.put(new Integer(82000088), Messages.saveAuthCertificate);
        messageTable.put(new Integer(82000090), Messages.certificateDetails);
        messageTable.put(new Integer(82000091), Messages.hrCoverLetterRtf);
        messageTable.put(new Integer(82000092), Messages.attestationSigNotarTitle);
        messageTable.put(new Integer(82000093), Messages.coverLetterGrundschuldTitle);
        messageTable.put(new Integer(82000095), Messages.hrCoverLetterRepresentationRtf);
        messageTable.put(new Integer(82000100), Messages.hrCoverLetterTif);
        messageTable.put(new Integer(82000102), Messages.attestationAdministrationRtf);
        messageTable.put(new Integer(82000103), Messages.checkAdministrationRtf);
        messageTable.put(new Integer(82000104), Messages.hrCoverLetterAdministrationRtf);
        messageTable.put(new Integer(82000111), Messages.appointmentTif);
        messageTable.put(new Integer(82000112), Messages.appointmentTifPkcs7);
        messageTable.put(new Integer(82000113), Messages.pdfFilterPattern);
        messageTable.put(new Integer(82000114), Messages.pdfExtension);
        messageTable.put(new Integer(82000115), Messages.tifPdfFilterPattern);
        messageTable.put(new Integer(82000119), Messages.savePdfDocument);
        messageTable.put(new Integer(82000120), Messages.certificateRtfName);
        messageTable.put(new Integer(83000001), Messages.installationDirTooltip);
        messageTable.put(new Integer(83000003), Messages.elrvFolderTooltip);
        messageTable.put(new Integer(83000004), Messages.workplaceTypeTooltip);
        messageTable.put(new Integer(83000005), Messages.tiffAuthorTooltip);
        messageTable.put(new Integer(83000006), Messages.defaultSaveNameTooltip);
        messageTable.put(new Integer(83000007), Messages.defaultScannerTooltip);
        messageTable.put(new Integer(83000008), Messages.resolutionTooltip);
        messageTable.put(new Integer(83000009), Messages.scannerDialogTooltip);
        messageTable.put(new Integer(83000013), Messages.openFileDialogTooltip);
        messageTable.put(new Integer(83000014), Messages.notarNameTooltip);
        messageTable.put(new Integer(83000015), Messages.notarDefaultDirTooltip);
        messageTable.put(new Integer(83000018), Messages.secSignerOpenTooltip);
        messageTable.put(new Integer(83000023), Messages.toUserAdministrationTooltip);
        messageTable.put(new Integer(83000024), Messages.saveChangesToFileTooltip);
        messageTable.put(new Integer(83000026), Messages.newUserTooltip);
        messageTable.put(new Integer(83000029), Messages.readNameCertFileTooltip);
        messageTable.put(new Integer(83000030), Messages.saveCertDerTooltip);
        messageTable.put(new Integer(83000031), Messages.scannerOwnDialogTooltip);
        messageTable.put(new Integer(83000032), Messages.readCertFromCardTooltip);
        messageTable.put(new Integer(83000033), Messages.readCertFromFileTooltip);
        messageTable.put(new Integer(83000034), Messages.userListWithoutCardTooltip);
        messageTable.put(new Integer(83000035), Messages.assignCertificateTooltip);
        messageTable.put(new Integer(83000036), Messages.saveChangesPropertyTooltip);
        messageTable.put(new Integer(83000037), Messages.cancelToMainTooltip);
        messageTable.put(new Integer(83000038), Messages.cancelToFirstStepTooltip);
        messageTable.put(new Integer(83000039), Messages.endCheckTooltip);
        messageTable.put(new Integer(83000040), Messages.openSignatureFileTooltip);
        messageTable.put(new Integer(83000041), Messages.saveCheckProtocolHtmlTooltip);
        messageTable.put(new Integer(83000042), Messages.saveSignedDataTooltip);
        messageTable.put(new Integer(83000043), Messages.printCheckTooltip);
        messageTable.put(new Integer(83000044), Messages.saveCheckProtocolAndAttestationTooltip);
        messageTable.put(new Integer(83000045), Messages.openRtfCheckTooltip);
        messageTable.put(new Integer(83000046), Messages.toAttestationPrintTooltip);
        messageTable.put(new Integer(83000047), Messages.openAddDocumentTooltip);
        messageTable.put(new Integer(83000048), Messages.scanNewPagesTooltip);
        messageTable.put(new Integer(83000053), Messages.documentLabel2);
        messageTable.put(new Integer(83000054), Messages.toAttestationDialogTooltip);
        messageTable.put(new Integer(83000055), Messages.discardDocumentTooltip);
        messageTable.put(new Integer(83000056), Messages.toViewDialogTooltip);
        messageTable.put(new Integer(83000057), Messages.editAttestationTooltip);
        messageTable.put(new Integer(83000058), Messages.loadNewAttestationTooltip);
        messageTable.put(new Integer(83000059), Messages.appendAttestationTooltip);
        messageTable.put(new Integer(83000060), Messages.backPreviousDialogTooltip);
        messageTable.put(new Integer(83000061), Messages.backFirstDialogTooltip);
        messageTable.put(new Integer(83000062), Messages.saveDocumentClipboardTooltip);
        messageTable.put(new Integer(83000063), Messages.signDocumentTooltip);
        messageTable.put(new Integer(83000064), Messages.backMainTooltip);
        messageTable.put(new Integer(83000065), Messages.deletePageTooltip);
        messageTable.put(new Integer(83000066), Messages.openSecSignerLoginTooltip);
        messageTable.put(new Integer(83000067), Messages.toScanTooltip);
        messageTable.put(new Integer(83000068), Messages.toMassSignTooltip);
        messageTable.put(new Integer(83000069), Messages.toSignatureCheckTooltip);
        messageTable.put(new Integer(83000070), Messages.toSettingsTooltip);
        messageTable.put(new Integer(83000072), Messages.loadMoreDocumentsTooltip);
        messageTable.put(new Integer(83000073), Messages.deleteSelectedDocumentsTooltip);
        messageTable.put(new Integer(83000074), Messages.signSelectedTooltip);
        messageTable.put(new Integer(83000075), Messages.signAllTooltip);
        messageTable.put(new Integer(83000076), Messages.resetSelectionTooltip);
        messageTable.put(new Integer(83000077), Messages.selectAllTooltip);
        messageTable.put(new Integer(83000078), Messages.doNotSignTooltip);
        messageTable.put(new Integer(83000079), Messages.documentForSigningTooltip);
        messageTable.put(new Integer(83000080), Messages.onlySelectedSignTooltip);
        messageTable.put(new Integer(83000081), Messages.signViewedTooltip);
        messageTable.put(new Integer(83000082), Messages.nextDocumentTooltip);
        messageTable.put(new Integer(83000083), Messages.notarNameCertTooltip);
        messageTable.put(new Integer(83000084), Messages.registrationNumberTooltip);
        messageTable.put(new Integer(83000085), Messages.extractSelectedTooltip);
        messageTable.put(new Integer(83000086), Messages.logicalCheckTooltip);
        messageTable.put(new Integer(83000087), Messages.archiveSignerNameTooltip);
        messageTable.put(new Integer(83000088), Messages.archiveSignTimeTooltip);
        messageTable.put(new Integer(83000090), Messages.checkProtocolInvalidTooltip);
        messageTable.put(new Integer(83000091), Messages.checkProtocolValidTooltip);
        messageTable.put(new Integer(83000092), Messages.certIssuerNameTooltip);
        messageTable.put(new Integer(83000093), Messages.abortCheckTooltip);
        messageTable.put(new Integer(83000094), Messages.abortCheckCompleteTooltip);
        messageTable.put(new Integer(83000095), Messages.attachedDocumentTooltip);
        messageTable.put(new Integer(83000098), Messages.appointmentSignerNameTooltip);
        messageTable.put(new Integer(83000100), Messages.appointmentLocationTooltip);
        messageTable.put(new Integer(83000101), Messages.appointmentSignatureLocationTooltip);
        messageTable.put(new Integer(83000102), Messages.representationFromTooltip);
        messageTable.put(new Integer(83000103), Messages.representationToTooltip);
        messageTable.put(new Integer(83000104), Messages.representationPeriodTooltip);
        messageTable.put(new Integer(83000105), Messages.notarNameRepresentedTooltip);
        messageTable.put(new Integer(83000106), Messages.assignCertFileTooltip);
        messageTable.put(new Integer(83000110), Messages.showSelectedDocumentTooltip);
        messageTable.put(new Integer(83000111), Messages.openSecSignerCardCheckTooltip);
        messageTable.put(new Integer(83000112), Messages.saveRepresentativeInfoTooltip);
        messageTable.put(new Integer(83000113), Messages.newRepresentativeNameTooltip);
        messageTable.put(new Integer(83000118), Messages.checkedDocumentTooltip);
        messageTable.put(new Integer(83000119), Messages.appointmentDisplayTooltip);
        messageTable.put(new Integer(83000120), Messages.loggedNotarNameTooltip);
        messageTable.put(new Integer(83000122), Messages.pilotUpdateAllowedFormat);
        messageTable.put(new Integer(83000123), Messages.notAllowedText);
        messageTable.put(new Integer(83000124), Messages.notarOrRepresentativeNameTooltip);
        messageTable.put(new Integer(83000125), Messages.deleteAllNotarsTooltip);
        messageTable.put(new Integer(83000127), Messages.toRepresentativeAdministrationTooltip);
        messageTable.put(new Integer(83000128), Messages.showLogFileTooltip);
        messageTable.put(new Integer(83000129), Messages.showOptionsTooltip);
        messageTable.put(new Integer(83000131), Messages.doubleSidedScanTooltip);
        messageTable.put(new Integer(83000132), Messages.automaticSheetFeedTooltip);
        messageTable.put(new Integer(83000133), Messages.signedDocumentsFolderTooltip);
        messageTable.put(new Integer(83000134), Messages.unsignedFolderTooltip);
        messageTable.put(new Integer(83000135), Messages.showDefaultDirTooltip);
        messageTable.put(new Integer(83000136), Messages.toNewRepresentativeTooltip);
        messageTable.put(new Integer(83000137), Messages.checkAppointmentSignatureTooltip);
        messageTable.put(new Integer(83000138), Messages.openAppointmentDialogTooltip);
        messageTable.put(new Integer(83000139), Messages.deleteRepresentativesTooltip);
        messageTable.put(new Integer(83000140), Messages.chooseRepresentativeTooltip);
        messageTable.put(new Integer(83000141), Messages.representedNotarTooltip);
        messageTable.put(new Integer(83000142), Messages.originalAsTemplate);
        messageTable.put(new Integer(83000143), Messages.extractAsTemplate);
        messageTable.put(new Integer(83000144), Messages.appointmentNameTooltip);
        messageTable.put(new Integer(83000145), Messages.scannerFolderTooltip);
        messageTable.put(new Integer(83000146), Messages.moveRemainingTooltip);
        messageTable.put(new Integer(83000147), Messages.attributeCertPathTooltip);
        messageTable.put(new Integer(83000148), Messages.scannerSearchTooltip);
        messageTable.put(new Integer(83000149), Messages.notarOfficeTooltip);
        messageTable.put(new Integer(83000150), Messages.toPinChangeTooltip);
        messageTable.put(new Integer(83000151), Messages.showSelectedTooltip);
        messageTable.put(new Integer(83000152), Messages.showAllTooltip);
        messageTable.put(new Integer(83000153), Messages.readCardCertsTooltip);
        messageTable.put(new Integer(83000154), Messages.saveSignatureCertTooltip);
        messageTable.put(new Integer(83000155), Messages.saveAuthCertTooltip);
        messageTable.put(new Integer(83000156), Messages.saveEncCertTooltip);
        messageTable.put(new Integer(83000157), Messages.showSignatureCertTooltip);
        messageTable.put(new Integer(83000158), Messages.showAuthCertTooltip);
        messageTable.put(new Integer(83000159), Messages.showEncCertTooltip);
        messageTable.put(new Integer(83000160), Messages.changePinTooltip);
        messageTable.put(new Integer(83000161), Messages.unlockCardTooltip);
        messageTable.put(new Integer(83000162), Messages.saveUnsignedTooltip);
        messageTable.put(new Integer(83000163), Messages.assignCurrentCardTooltip);
        messageTable.put(new Integer(83000166), Messages.ocspTooltip);
        messageTable.put(new Integer(83000167), Messages.containerSignatureTooltip);
        messageTable.put(new Integer(83000168), Messages.scaleTooltip);
        messageTable.put(new Integer(83000169), Messages.smoothTooltip);
        messageTable.put(new Integer(83000171), Messages.singleClickZipTooltip);
        messageTable.put(new Integer(83000177), Messages.overwriteTooltip);
        messageTable.put(new Integer(83000178), Messages.rememberDirectoriesTooltip);
        messageTable.put(new Integer(83000180), Messages.loadSubdirectoriesTooltip);
        messageTable.put(new Integer(83000181), Messages.loadSignedTooltip);
        messageTable.put(new Integer(83000182), Messages.employeeNameTooltip);
        messageTable.put(new Integer(83000183), Messages.employeeNameFreeTooltip);
        messageTable.put(new Integer(83000184), Messages.notarOfficeDisplayTooltip);
        messageTable.put(new Integer(83000185), Messages.notarOfficeColorTooltip);
        messageTable.put(new Integer(83000186), Messages.libraryPathTooltip);
        messageTable.put(new Integer(83000187), Messages.defaultScannerNameTooltip);
        messageTable.put(new Integer(83000188), Messages.defaultScannerResolutionTooltip);
        messageTable.put(new Integer(83000189), Messages.warnResolutionTooltip);
        messageTable.put(new Integer(83000190), Messages.scannerSearchOptionsTooltip);
        messageTable.put(new Integer(83000191), Messages.dateFormatTooltip);
        messageTable.put(new Integer(83000192), Messages.timeFormatTooltip);
        messageTable.put(new Integer(83000194), Messages.tiffFilenameTooltip);
        messageTable.put(new Integer(83000196), Messages.attestationDateFormatTooltip);
        messageTable.put(new Integer(83000198), Messages.showSecSignerLogTooltip);
        messageTable.put(new Integer(83000199), Messages.pixelGrabberTooltip);
        messageTable.put(new Integer(83000200), Messages.tiffOrPdfTooltip);
        messageTable.put(new Integer(83000201), Messages.keepFileNameTooltip);
        messageTable.put(new Integer(83000202), Messages.blackWhiteAlgorithmTooltip);
        messageTable.put(new Integer(83000203), Messages.thresholdTooltip);
        messageTable.put(new Integer(83000204), Messages.addAttestationTooltip);
        messageTable.put(new Integer(83000205), Messages.closeSigNotarTooltip);
        messageTable.put(new Integer(83000206), Messages.removePreviewTooltip);
        messageTable.put(new Integer(83000207), Messages.appointmentTimeTooltip);
        messageTable.put(new Integer(83000208), Messages.warnNotCertifiedTooltip);
        messageTable.put(new Integer(83000209), Messages.officeLocationFallbackTooltip);
        messageTable.put(new Integer(83000210), Messages.statusSymbolsTooltip);
        messageTable.put(new Integer(83000211), Messages.appointmentStorageTooltip);
        messageTable.put(new Integer(83000212), Messages.tiffResolutionTooltip);
        messageTable.put(new Integer(83000213), Messages.saveCoverLetterTiffTooltip);
        messageTable.put(new Integer(83000214), Messages.coverLetterTiffSignTooltip);
        messageTable.put(new Integer(83000215), Messages.printCoverLetterTooltip);
        messageTable.put(new Integer(83000216), Messages.invertTooltip);
        messageTable.put(new Integer(83000217), Messages.compressionTooltip);
        messageTable.put(new Integer(83000218), Messages.checkUserForCardTooltip);
        messageTable.put(new Integer(83000219), Messages.actionAfterSaveTitle);
        messageTable.put(new Integer(83000220), Messages.actionAfterSaveTooltip);
        messageTable.put(new Integer(83000221), Messages.noActionOption);
        messageTable.put(new Integer(83000222), Messages.offerMoveOption);
        messageTable.put(new Integer(83000223), Messages.offerDeleteOption);
        messageTable.put(new Integer(83000224), Messages.moveOption);
        messageTable.put(new Integer(83000225), Messages.deleteOption);
        messageTable.put(new Integer(83000226), Messages.fileNotSupportedMessage);
        messageTable.put(new Integer(83000227), Messages.fileNotSuitable);
        messageTable.put(new Integer(83000228), Messages.dateFreeMitarbeiterTooltip);
        messageTable.put(new Integer(83000229), Messages.dateFreeSingleTooltip);
        messageTable.put(new Integer(83000230), Messages.signResultDisplay);
        messageTable.put(new Integer(83000231), Messages.showListAfterSign);
        messageTable.put(new Integer(83000232), Messages.splitDocumentStack);
        messageTable.put(new Integer(83000233), Messages.bnotkSplitTooltip);
        messageTable.put(new Integer(83000234), Messages.actionForTemplateTitle);
        messageTable.put(new Integer(83000235), Messages.actionForTemplateTooltip);
        messageTable.put(new Integer(83000300), Messages.rotateLeftLabel);
        messageTable.put(new Integer(83000301), Messages.invertLabel);
        messageTable.put(new Integer(83000302), Messages.rotateAllLeftTooltip);
        messageTable.put(new Integer(83000303), Messages.invertAllTooltip);
        messageTable.put(new Integer(83000304), Messages.rotateCurrentLeftTooltip);
        messageTable.put(new Integer(83000305), Messages.invertCurrentTooltip);
        messageTable.put(new Integer(83000306), Messages.rotateAllRightTooltip);
        messageTable.put(new Integer(83000307), Messages.rotateCurrentRightTooltip);
        messageTable.put(new Integer(83000308), Messages.rotateRightLabel);
        messageTable.put(new Integer(84000003), Messages.notLoggedIn);
        messageTable.put(new Integer(84000005), Messages.userLabelColon);
        messageTable.put(new Integer(84000006), Messages.loggedInPrefix);
        messageTable.put(new Integer(84000008), Messages.documentSavedAt);
        messageTable.put(new Integer(84000009), Messages.documentSignedSuccess);
        messageTable.put(new Integer(84000010), Messages.signStarted);
        messageTable.put(new Integer(84000011), Messages.standardAttestationLoaded);
        messageTable.put(new Integer(84000012), Messages.documentPrefix);
        messageTable.put(new Integer(84000013), Messages.pageScannedAdded);
        messageTable.put(new Integer(84000014), Messages.pagesLabel2);
        messageTable.put(new Integer(84000017), Messages.valueChanged);
        messageTable.put(new Integer(84000018), Messages.userCertificateChecking);
        messageTable.put(new Integer(84000019), Messages.documentsSelected);
        // Maps Messages.noDocumentSelected, not this class's scanner array of the same name.
        messageTable.put(new Integer(84000020), Messages.noDocumentSelected);
        messageTable.put(new Integer(84000021), Messages.documentViewed);
        messageTable.put(new Integer(84000022), Messages.documentSigned2);
        messageTable.put(new Integer(84000023), Messages.summaryCounts);
        messageTable.put(new Integer(84000024), Messages.allAdopted);
        messageTable.put(new Integer(84000025), Messages.fileLoadedChecked);
        messageTable.put(new Integer(84000026), Messages.saveChanges);
        messageTable.put(new Integer(84000027), Messages.signatureInvalidHtml);
        messageTable.put(new Integer(84000029), Messages.signatureLoaded);
        messageTable.put(new Integer(84000030), Messages.documentLoaded);
        messageTable.put(new Integer(84000033), Messages.pageLabel2);
        messageTable.put(new Integer(84000034), Messages.checkReportSavedAt);
        messageTable.put(new Integer(84000037), Messages.dataPreparing);
        messageTable.put(new Integer(84000039), Messages.filesReading);
        messageTable.put(new Integer(84000040), Messages.saveChangesQuestion);
        messageTable.put(new Integer(84000041), Messages.searchCancelled);
        messageTable.put(new Integer(84000043), Messages.onePage);
        messageTable.put(new Integer(84000044), Messages.pagesFormat);
        messageTable.put(new Integer(84000045), Messages.noPageAvailable);
        messageTable.put(new Integer(84000046), Messages.signatureSavedAt);
        messageTable.put(new Integer(84000047), Messages.documentResigned);
        messageTable.put(new Integer(84000048), Messages.containerEmbedded);
        messageTable.put(new Integer(84000049), Messages.checkingSelectedDocuments);
        messageTable.put(new Integer(84000050), Messages.notarNameRegistrationPrompt);
        messageTable.put(new Integer(84000051), Messages.registrationNumberHtml);
        messageTable.put(new Integer(84000052), Messages.documentNotSigned);
        messageTable.put(new Integer(84000053), Messages.documentCompressed);
        messageTable.put(new Integer(84000054), Messages.attestationLoadedFormat);
        messageTable.put(new Integer(84000055), Messages.pageDeleted);
        messageTable.put(new Integer(84000056), Messages.certificateSavedAt);
        messageTable.put(new Integer(84000057), Messages.certificateRead);
        messageTable.put(new Integer(84000058), Messages.noAttestationForUser);
        messageTable.put(new Integer(84000059), Messages.attestationNotFoundForLoad);
        messageTable.put(new Integer(84000060), Messages.noAttestationKnown);
        messageTable.put(new Integer(84000061), Messages.attestationNotLoaded);
        messageTable.put(new Integer(84000062), Messages.selectedNotarHtml);
        messageTable.put(new Integer(84000063), Messages.loggedNotarHtml);
        messageTable.put(new Integer(84000064), Messages.firstNameLabel);
        messageTable.put(new Integer(84000065), Messages.lastNameLabel);
        messageTable.put(new Integer(84000067), Messages.noExistingUserCardPrompt);
        messageTable.put(new Integer(84000068), Messages.suggestedUserHint);
        messageTable.put(new Integer(84000069), Messages.assignCertificateConfirm);
        messageTable.put(new Integer(84000070), Messages.changeCertificateConfirm);
        messageTable.put(new Integer(84000071), Messages.certificateChanged);
        messageTable.put(new Integer(84000072), Messages.attestationAlreadyAdded);
        messageTable.put(new Integer(84000073), Messages.signingCompleted);
        messageTable.put(new Integer(84000074), Messages.scanMorePagesPrompt);
        messageTable.put(new Integer(84000075), Messages.deleteSavedFileClipboardPrompt);
        messageTable.put(new Integer(84000076), Messages.deleteCombinedFilesPrompt);
        messageTable.put(new Integer(84000079), Messages.signedFilesCount);
        messageTable.put(new Integer(84000082), Messages.scannedDataSavedAt);
        messageTable.put(new Integer(84000084), Messages.workplaceTypeChangedRestart);
        messageTable.put(new Integer(84000085), Messages.checkReportSavedHtml);
        messageTable.put(new Integer(84000086), Messages.userAddedSavedIn);
        messageTable.put(new Integer(84000089), Messages.signatureCheckedResigned);
        messageTable.put(new Integer(84000090), Messages.verificationReportFailed);
        messageTable.put(new Integer(84000091), Messages.documentNotSavedPrompt);
        messageTable.put(new Integer(84000093), Messages.archiveSignerLabel);
        messageTable.put(new Integer(84000094), Messages.signingTimeLabel);
        messageTable.put(new Integer(84000095), Messages.certificateIssuerLabel);
        messageTable.put(new Integer(84000097), Messages.appointmentSignerLabel);
        messageTable.put(new Integer(84000098), Messages.documentsSavedUnder);
        messageTable.put(new Integer(84000099), Messages.representativeHtmlInfo);
        messageTable.put(new Integer(84000100), Messages.representativeSuffix);
        messageTable.put(new Integer(84000105), Messages.inclusiveSubdirectories);
        messageTable.put(new Integer(84000112), Messages.newVersionSigNotar);
        messageTable.put(new Integer(84000113), Messages.newPilotVersionSigNotar);
        messageTable.put(new Integer(84000114), Messages.currentAndAvailableVersion);
        messageTable.put(new Integer(84000115), Messages.zipArchivesPrompt);
        messageTable.put(new Integer(84000117), Messages.deleteNotarsPrompt);
        messageTable.put(new Integer(84000118), Messages.elrvFolderChangedPrompt);
        messageTable.put(new Integer(84000122), Messages.deleteOriginalsPrompt);
        messageTable.put(new Integer(84000123), Messages.moveOriginalsTiffPrompt);
        messageTable.put(new Integer(84000125), Messages.documentInUnsigned);
        messageTable.put(new Integer(84000127), Messages.combinedFilesMovePrompt);
        messageTable.put(new Integer(84000128), Messages.rootFolderMismatch);
        messageTable.put(new Integer(84000131), Messages.directoryExistsAssign);
        messageTable.put(new Integer(84000132), Messages.moveClipboardToTiffTemplates);
        messageTable.put(new Integer(84000133), Messages.moveRepresentationToTiffTemplates);
        messageTable.put(new Integer(84000134), Messages.deleteRepresentationFile);
        messageTable.put(new Integer(84000135), Messages.partialCopyNotice);
        messageTable.put(new Integer(84000136), Messages.registrationRequestHtml);
        messageTable.put(new Integer(84000137), Messages.deleteRepresentativesPrompt);
        messageTable.put(new Integer(84000139), Messages.appointmentFileNameLabel);
        messageTable.put(new Integer(84000143), Messages.addedCount);
        messageTable.put(new Integer(84000144), Messages.noNotarOrUserData);
        messageTable.put(new Integer(84000145), Messages.oneNotarKnown);
        messageTable.put(new Integer(84000146), Messages.oneNotarRepresentatives);
        messageTable.put(new Integer(84000147), Messages.notarsKnown);
        messageTable.put(new Integer(84000148), Messages.notarsRepresentativesKnown);
        messageTable.put(new Integer(84000152), Messages.printOrderNote);
        messageTable.put(new Integer(84000153), Messages.pageRotating);
        messageTable.put(new Integer(84000154), Messages.attributeCertAssignedNote);
        messageTable.put(new Integer(84000155), Messages.noNotarRepresentativeInfo);
        messageTable.put(new Integer(84000156), Messages.selectNotarRepresentative);
        messageTable.put(new Integer(84000157), Messages.noAttestationInDocument);
        messageTable.put(new Integer(84000158), Messages.standardCoverLetterLoaded);
        messageTable.put(new Integer(84000159), Messages.signatureCheckStarted);
        messageTable.put(new Integer(84000160), Messages.documentMovedTo);
        messageTable.put(new Integer(84000161), Messages.certificateSavedUnder);
        messageTable.put(new Integer(84000162), Messages.secSignerLoading);
        messageTable.put(new Integer(84000163), Messages.documentFaulty);
        messageTable.put(new Integer(84000164), Messages.documentsSavedInFormat);
        messageTable.put(new Integer(84000165), Messages.signingTimeColon);
        messageTable.put(new Integer(84000166), Messages.signatureNotValid2);
        messageTable.put(new Integer(84000167), Messages.administratorLabel);
        messageTable.put(new Integer(84000169), Messages.coverLetterSavedUnder);
        messageTable.put(new Integer(84000170), Messages.toBeSigned);
        messageTable.put(new Integer(84000171), Messages.setDateNotFreeNote);
        messageTable.put(new Integer(84000172), Messages.documentsToSignCount);
        messageTable.put(new Integer(84000173), Messages.documentToSignCount);
        messageTable.put(new Integer(84000174), Messages.coverLetterTitle);
        messageTable.put(new Integer(84000175), Messages.changeInSecSigner);
        messageTable.put(new Integer(84000176), Messages.changeSecSignerNote);
        // Last ids mapped here. If an id were repeated in this method, the later put would replace
        // the earlier entry, since Hashtable.put overwrites.
        messageTable.put(new Integer(85000000), Messages.jbig2Compression);
        messageTable.put(new Integer(85000001), Messages.jbig2Note);
    }

    /**
     * Looks the code up case-insensitively in languageCodes. On success it stores the index in
     * counter and returns true; otherwise it logs an error, keeps the current language and returns
     * false. For example, 'EN' sets index 1 and 'fr' returns false. A null code throws
     * NullPointerException inside findLanguageIndex.
     */
    public static boolean setLanguage(String language) {
        int i = findLanguageIndex(language);

        if (-1 == i) {
            Logger.logDefault("ERROR: Language '" + language + "' is not available.");
            return false;
        } else {
            // Only a found index reaches counter, so counter stays between 0 and languageCount -
            // 1.
            counter = i;
            Logger.logDefault("Set language to '" + language + "'.");
            return true;
        }
    }

    /**
     * Checks whether a message with the given id exists.
     */
    public static boolean hasMessage(int num) {
        // Unlike getMessage, this logs nothing when the id is missing.
        return (null != messageTable.get(new Integer(num)));
    }

    /**
     * reads a string from the hashtable according to the
     * chosen language and returns the corresponding String
     */
    public static String getMessage(int num) {
        // Resolves the id in the process-wide language; callers that need a fixed language call
        // lookupMessage directly.
        return lookupMessage(counter, num);
    }

    /**
     * Returns the text for id num in language lang, stepping toward index 0 while the entry is
     * empty. For an array {"Basisverzeichnis", "", ""} and lang 2, indexes 2 and 1 are empty, so
     * the German text is returned. An empty German entry comes back as the empty string. lang
     * outside the array throws ArrayIndexOutOfBoundsException, and an unknown id is logged and
     * yields null.
     */
    public static String lookupMessage(int lang, int num) {
        String[] messages;
        int language = lang;

        // retrieve string array for string identifier
        messages = messageTable.get(new Integer(num));
        // null marks an unmapped id; formatMessage and formatMessageWithArgs hand it on unchanged.
        if (null == messages) {
            Logger.logDefault("ERROR: Could not find message with id " + num);
            return null;
        }

        // if empty, fall back to the nearest lower language
        while (messages[language].length() < 1 && language > 0) {
            // The loop also requires language > 0, so stepping stops at German: a Dutch gap shows
            // English, and an English gap shows German.
            language--;
        }

        return messages[language];
    }

    /**
     * Fills the replacement tag of message nTemplateId, in the current language, with
     * sSubstitution through replaceTag. An unknown id gives null.
     */
    public static String formatMessage(int nTemplateId, String sSubstitution) {
        String sMessage = getMessage(nTemplateId);

        if (null == sMessage) {
            return null; // already logged by called method
        }
        return replaceTag(sMessage, sSubstitution);
    }

    /**
     * Replaces the tags of the message with aSubstitutions, in order. Extra tags or extra
     * substitutions only cause a warning; see replaceTags. aSubstitutions must not be null,
     * because its length is read.
     */
    public static String formatMessageWithArgs(int nTemplateId, String[] aSubstitutions) {
        String sMessage = getMessage(nTemplateId);

        if (null == sMessage) {
            return null; // already logged by called method
        }
        return replaceTags(sMessage, aSubstitutions);
    }

    /**
     * When the message has no tag, it is returned unchanged after a warning, so the substitution
     * is dropped rather than appended. The replacement itself is left to
     * StringUtil.replaceSequence.
     */
    private static String replaceTag(String sMessage, String sSubstitution) {
        if (sMessage.indexOf(replacementTag) < 0) {
            Logger.logDefault("WARNING: No replacement tag in message '" + sMessage + "'.");
            return sMessage;
        }
        return StringUtil.replaceSequence(sMessage, replacementTag, sSubstitution);
    }

    /**
     * Counts the tags first and, on a mismatch, performs only as many replacements as both sides
     * allow. A text with two tags and three substitutions uses the first two; with one
     * substitution, the second tag stays as a literal %s. Each pass calls StringUtil.replaceFirst
     * on the message as updated so far.
     */
    private static String replaceTags(String sMessage, String[] aSubstitutions) {
        int nTags = countReplacementTags(sMessage);
        int i;

        if (nTags != aSubstitutions.length) {
            Logger.logDefault(
                    "WARNING: Number of replacement tags in message '"
                    + sMessage + "' does not match number of replacements"
                    + " strings provided'"
                    );
            // The smaller of the tag count and the substitution count, so aSubstitutions is never
            // indexed past its end.
            nTags = (nTags < aSubstitutions.length ? nTags : aSubstitutions.length);
        }
        for (i = 0; i < nTags; i++) {
            sMessage = StringUtil.replaceFirst(
                    sMessage, replacementTag, aSubstitutions[i]
                    );
        }
        return sMessage;
    }

    /**
     * Linear, case-insensitive search over the first languageCount codes, returning the position
     * or -1. The do-while starts at -1 so that the first pass checks index 0. The bound check
     * before each comparison keeps the index inside languageCodes.
     */
    private static int findLanguageIndex(String sLanguageCode) {
        int i = -1;

        do {
            i++;
            if (i >= languageCount) {
                return -1;
            }
        } while (!sLanguageCode.equalsIgnoreCase(languageCodes[i]));
        return i;
    }

    /**
     * Counts occurrences of replacementTag. In "a %s b %s" the matches are at 2 and 7, and the
     * next search from 8 finds none, so 2 is returned. Only the exact tag counts, so %d is
     * ignored.
     */
    private static int countReplacementTags(String sMessage) {
        int nTags = 0;
        int i = -1;

        // Searching from i + 1 after each hit moves past the position just found, so the loop
        // always advances and ends when indexOf returns -1. Starting with i = -1 makes the first
        // search begin at 0.
        while (0 <= (i = sMessage.indexOf(replacementTag, i + 1))) {
            nTags++;
        }
        return nTags;
    }

    static {
        // Order of initialization: the field initializers above, including the version texts, run
        // first; then the two other fillers run, then initMessageTable, whose puts replace any
        // entry those fillers made under the same id. languageCount and replacementTag are set
        // last, so setLanguage and the formatting methods only work once this block has finished.
        ExtendedBilingualLabelList.registerMessages();
        LocalizedMessages.fillMessageTable();
        initMessageTable();
        languageCount = languageCodes.length;
        replacementTag = "%s";
    }

    /**
     * Every member is static, so an instance created here holds no state of its own.
     */
    public BilingualStrings() {}
}
