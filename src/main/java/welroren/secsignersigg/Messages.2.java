package welroren.secsignersigg;

/**
 * Localized message strings. Each array holds the German, English and
 * Dutch text, in this order.
 */
class Messages
{
    /**
	 * The error message text displayed if a document's type is unknown.
	 */
    static final String[] unknownDocumentType =
    {
        "Unbekannter Dokumenttyp.",
        "Unknown document type.",
        "Onbekend document type."
    };
    
    /**
	 * Error message if a document cannot be printed.
	 */
    static final String[] documentCannotBePrinted =
    {
        "Das Dokument kann nicht gedruckt werden.",
        "Document cannot be printed.",
        "Document kan niet gedrukt worden."
    };
    
    /**
	 * The default wizard step title for timestamp query creation.
	 */
    static final String[] timestampQuery =
    {
        "Zeitstempelanfrage",
        "Timestamp query",
        "Tijdstempel aanvraag"
     };
    
    /**
	 * The default wizard step title for searching and initializing card reader and smart card.
	 */
    static final String[] searchAndInitializeReader =
    {
        "Signierkomponente suchen und initialisieren",
        "Search and initialize cardreader and smartcard",
        "Zoek en initialiseer de kaartlezer en de smartcard"
    };
    
    /**
     * The default wizard step title for including any existing attribute certificates.
     */

    static final String[] includeAttributeCertificates =
    {
        "Attributzertifikate einbinden",
        "Include Attribute certificate",
        "Attribuutcertificaten inbinden"
    };
    

    /**
	 * The default wizard step title for reading the primary document to be signed.
	 */
    static final String[] loadFileToSign =
    {
        "Zu signierende Datei laden",
        "Load file to be signed",
        "Laad het bestand om te signeren"
    };

    /**
	 * Default title of the signature's encryption panel.
	 */
    static final String[] signatureEncryptionConfirmation =
    {
        "Verschlüsselung der Signatur bestätigen",
        "Confirmation of signature encryption",
        "Bevestiging van de signatuur encryptie"
    };

    /**
     * Default title of the PDF/A conformality check panel.
     */
    static final String[] validatePdfAConformity =
    {
        "Prüfung des Dokuments auf PDF/A-Konformität",
        "Validate document PDF/A conformality",
        ""
    };

    /**
     * Default wizard step title for editing a PDF signature annotation.
     */
    static final String[] pdfSignatureAnnotation =
    {
        "PDF-Signatur: Annotation",
        "PDF Signature: Annotation",
        ""
    };


    /**
     * Default wizard step title for displaying document and signature verification results.
     */
    static final String[] displayDetails =
    {
        "Details ansehen",
        "Display details",
        "Details weergeven"
    };
    
    /**
     * Explanation text used in the step to add attribute certificates from files.
     */
    static final String[] attributeCertificatesInfo =
    {
        "Zu Ihrem Signaturzertifikat können weitere Attributzertifikate als Datei existieren. Wenn diese in die Signaturdaten aufgenommen werden sollen, lesen Sie diese bitte jetzt ein:",
        "Associated to your signing certificate you may have several attribute certificates as file(s). If you wish to add those to the signature data, please read them now:",
        "Naast uw signeercertificaat kunnen verdere attribuutcertificaten als bestand bestaan. Wanneer deze in de signeergegevens opgenomen moeten worden, gelieve die nu in te lezen:"
    };
    
    /**
     * Text used in explanation for the list of attribute certificates to be included in the signature.
     */
    static final String[] attributeCertificatesListInfo =
    {
        "Nur die in dieser Liste aufgeführten Attributzertifikate werden zusätzlich zu Ihrem Signaturzertifikat in die Signaturdaten aufgenommen.",
        "Only the attribute certificates displayed in this list will be included in the signature.",
        "Uitsluitend de in deze lijst vermelde attribuutcertificaten worden aan uw signeercertificaat in de signeer gegevens opgenomen."
    };

    /**
     * Abbreviation for "number".
     */
    static final String[] numberHeader =
    {
        "Nr.",
        "Nr.",
        ""
    };

    /**
     * Error message if the document data must be read completely for a signature,
     * but the document is only referenced as a stream.
     * Placeholder %s will be substituted by signature type name.
     */
    static final String[] pdfSignatureStreamError =
    {
        "Für die %s-Signatur müssen die Daten des Dokuments vollständig eingelesen werden. Das Dokument ist jedoch nur als Stream referenziert.",
        "The caller must submit a document all at once to be able to create a %s signature. This document is only referenced as a stream, however.",
        ""
    };

    /**
     * Title for checking and confirming a document for remote signing.
     */
    static final String[] checkAndConfirmRemote =
    {
        "Dokument prüfen und freigeben zur Remote-Signatur",
        "Check and confirm the doucment for remote signature handling",
        ""
    };

    /**
	 * Reminder to keep the smart card in the reader while signing.
	 */
    static final String[] keepCardInReader =
    {
        "Bitte lassen Sie Ihre Signaturkarte während des Signaturvorgangs im Kartenleser.",
        "Please leave your smartcard in the cardreader during the signing process.",
        "Verwijder AUB de smartcard niet uit de kaartlezer tijdens het signeer proces."
    };

    /**
     * Prompt to insert the smart card.
     */
    static final String[] insertCardPrompt =
    {
        "Bitte legen Sie Ihre Signaturkarte in den Kartenleser und klicken Sie auf 'Signaturkarte suchen':",
        "In order to prepare the signing process, please insert your smartcard in the cardreader and press 'Detect smartcard':",
        "Om het signeer proces te starten. Plaats uw smartcard in de kaartlezer en klik op 'Zoek Smartcard':"
    };
    
    /**
     * Prompt to choose between smart card and software key.
     */
    static final String[] chooseOptionsPrompt =
    {
        "Bitte wählen Sie zwischen folgenden Optionen:",
        "Do you want to sign with your smartcard or use a software key?",
        "Signeer met een smartcard of met een software sleutel:"
    };

    /**
     * Label for a pseudonym.
     */
    static final String[] pseudonym =
    {
        "Pseudonym",
        "Pseudonym",
        "Pseudoniem"
    };
    
    /**
     * Prompt to read a software key.
     * Placeholder %s may be replaced with orUseGivenKey.
     */
    static final String[] readSoftwareKeyPrompt =
    {
        "Bitte lesen Sie einen Softwareschlüssel aus dem Dateisystem ein%s:",
        "Read a software key from your file system%s:",
        "Laad software sleutel van bestandsystem%s:"
    };

    /**
     * Insertion for readSoftwareKeyPrompt if a key is already given.
     */
    static final String[] orUseGivenKey =
    {
        " oder nutzen Sie den vorhandenen Schlüssel",
        " or use the given key",
        " of gebruik de gegeven sleutel"
    };

    /**
     * Title of a signature certificate's limitation of liability.
     */

    static final String[] limitationOfLiability =
    {
        "Selbstbeschränkung:",
        "Limitation of liability:",
        "Zelfbeperking:"
    };
    
    /**
     * Word completing a phrase shown elsewhere; the Dutch entry follows the German and English
     * index order like every other array.
     */
    static final String[] possible =
    {
        "möglich",
        "possible",
        "mogelijk"
    };
    
    /**
     * Question whether to include attribute certificates from a file.
     */
    static final String[] includeFileAttributeCertificatesQuestion =
    {
        "Wollen Sie Attributzertifikate aus einer Datei in die Signatur einbinden?",
        "Include file based attribute certificates in the signature data?",
        "Wilt u attribuutcertificaten uit een bestand in de signatuur inbinden?"
    };
    
    /**
     * Name of a signature certificate's limitation.
     */
    static final String[] signatureCertificateLimitation =
    {
        "Signaturzertifikat- beschränkung",
        "Signature certificate limitation",
        "Signatuurcertificaat beperking"
    };
    
    /**
     * Prefix indicating the holder of a certificate.
     */
    static final String[] certificateFor =
    {
        "Zertifikat für:",
        "Certificate for:",
        "Certificaat voor:"
    };
    
    /**
     * Question whether to save an encryption certificate.
     */
    static final String[] saveEncryptionCertificateQuestion =
    {
         "Wollen Sie das Verschlüsselungszertifikat speichern?",
         "Do you want to save your encryption certificate?",
         "Wilt u uw encryptie certificaat opslaan?"
    };
    
    /**
     * Prompt used to initiate a user interaction for the entry of a key's password.
     */
    static final String[] enterPasswordPrompt =
    {
        "Bitte geben Sie Ihr Passwort ein",
        "Please enter your password",
        "Invoer van de password"
    };
    
    /**
     * Error message for non-qualified signature keys.
     */
    static final String[] signatureCertificateNotQualified =
    {
        "Ihr Signaturzertifikat ist nicht qualifiziert im Sinne des SigG.",
        "Signature certificates have to be qualified according to the german signature law (SigG).",
        "Uw Signatuur certificaat is niet gekwalificeerd volgens de WEH (Wet Elektronische Handtekening)."
    };
    
    /**
     * Error message for a wrong password.
     */
    static final String[] wrongPassword =
    {
        "Ihr Passwort ist falsch.",
        "You have entered an incorrect password.",
        "Het wachtwoord is fout."
    };

    /**
     * Error message if no private key for a certificate chain has been found.
     */
    static final String[] noPrivateKeyFound =
    {
        "Kein privater Schlüssel zu der Zertifikatskette gefunden.",
        "No private key found for the certificate chain.",
        "No private key found for the certificate chain."
    };

    /**
     * Error message if no certificate chain for the private key has been found.
     */
    static final String[] noCertificateChainFound =
    {
        "Keine Zertifikatskette zum privaten Schlüssel gefunden.",
        "No certificate chain found for the private key.",
        "No certificate chain found for the private key."
    };

    /**
     * Error message if the signature certificate does not match the one given by the caller.
     */
    static final String[] signatureCertificateMismatch =
    {
        "Das Signaturzertifikat stimmt nicht mit dem vom Aufrufer übergebenen Zertifikat überein. Bitte verwenden Sie die geforderte Signaturerstellungseinheit.",
        "Your signature certificate does not match the one given by SecSigner's caller. Please use the desired sign unit.",
        ""
    };

    /**
     * Prompt to enter the SecSign ID.
     */
    static final String[] enterSecSignIdPrompt =
    {
        "Bitte geben Sie ihre SecSign ID ein:",
        "Please type in your secSign ID:",
        ""
    };
    
    /**
	 * Prompt to confirm the signed document or discard it.
	 */
    static final String[] confirmSignedDocumentOrDiscard =
    {
        "Bitte bestätigen Sie das signierte Dokument oder verwerfen Sie es mit 'Abbruch'.",
        "Please confirm the signed document or discard it with 'Cancel'.",
        "Bevestig a.u.b. het gesigneerde document of wijs het af met 'Annuleren'."
    };
    
    /**
     * Default title of a wizard's step in which the signed document may be saved.
     */
    static final String[] saveDocumentAndSignature =
    {
        "Dokument und Signatur im Dateisystem speichern",
        "Save document",
        "Document opslaan"
    };
    
    /**
     * Prompt used for signed document confirmation.
     */
    final static String[] confirmOrDiscardSignedDocument =
    {
        "Bitte bestätigen oder verwerfen Sie das signierte Dokument:",
        "Please confirm or discard the signed document:",
        "Bevestig het gesigneerde document of wijs het af:"
    };
    
    /**
   	 * Default title for signature wizards.
     */
    static final String[] digitalSignature =
    {
        "Digitale Signatur",
        "Digital signature",
        "Digitale signatuur"
    };

    /**
     * Error text displayed after loading a RTF document containing unsupported form fields.
     */
    static final String[] rtfFormFieldsNotSupported =
    {
        "Das RTF-Dokument enthält Formularfelder, die von Java nicht unterstützt werden.",
        "RTF form fields are not supported by JAVA",
        "RTF formuliervelden worden niet ondersteunt door Java"
    };
    
    /**
     * Explicit content type indication.
     */
    static final String[] text =
    {
        "Text",
        "Text",
        "Tekst"
    };
    
    /**
     * Simple document signature title starter.
     */
    static final String[] readDocumentCarefullyBeforeSigning =
    {
        "Bitte prüfen Sie das Dokument und signieren Sie es anschließend:",
        "Please read the entire document carefully before you sign it:",
        "Lees het volledige document aandachtig door voordat u het signeert:"
    };
    
    /**
     * Prompt shown before signing a zip container. The Dutch slot repeats the English text, so
     * index 2 is never empty here.
     */
    static final String[] signZipContainer =
    {
        "Signieren Sie bitte nun den Zip-Container mit den angezeigten Inhaltsdateien:",
        "Please sign zip container with given content:",
        "Please sign zip container with given content:"
    };
    
     /**
     * User interface component: The document should be displayed as monochrome HTML.
     */
    static final String[] htmlMonochrome =
    {
        "HTML einfarbig",
        "monochrome HTML",
        "monochrome HTML"
    };
    

    /**
     * User interface component: The document should be fitted to the page width.
     */
    static final String[] fitToPageWidth =
    {
        "Seitenbreite",
        "fit to page width",
        "Volledig scherm"
    };

    /**
     * Prefix for a signing prompt. Placeholder %s takes ofTheDocument for a single document or
     * ofAllDocuments for several, in the same language index.
     */
    static final String[] forDigitalSignature =
    {
        "Zur Signatur %s",
        "In order to digitally sign %s",
        "Om %s digitaal te signeren"
    };
           
    /**
     * Placeholder for forDigitalSignature, singular.
     */
    static final String[] ofTheDocument =
    {
        "des Dokuments",
        "the document",
        "het document"
    };

    /**
     * Placeholder for forDigitalSignature, plural.
     */
     static final String[] ofAllDocuments =
    {
        "aller Dokumente",
        "all documents",
        "alle documenten"
    };
    
    /**
     * Prompt to sign and enter the PIN at the card reader.
     */
    static final String[] pressSignEnterPin =
    {
        "klicken Sie auf 'signieren' und geben die %s am Kartenleser ein.",
        "press 'SIGN' and enter the %s at the cardreader.",
        "druk op 'SIGNEER' en voer de %s in op de kaartlezer"
    };

    /**
     * Prompt to enter the PIN here and sign.
     */
    static final String[] enterPinHereAndSign = 
    {
        "geben Sie die %s hier ein und klicken Sie auf 'signieren'.",
        "enter the %s here and press 'SIGN'.",
        "voer de %s hier en druk op 'SIGNEER'."
    };
    
    /**
     * Name of the PIN to insert into pressSignEnterPin or enterPinHereAndSign through their %s
     * placeholder.
     */
    static final String[] pinOfSignatureKey =
    {
        "PIN Ihres Signaturschlüssels",
        "PIN of your signature key",
        "PIN van uw signatuur sleutel"
    };
    
    /**
     * User interface component: The document should be displayed as text.
     */
    static final String[] displayAsText =
    {
        "Darstellung des Dokuments in Textform",
        "display as text",
        "Geef weer als tekst"
    };
    
    /**
     * User interface component: The document should be displayed according to its HTML declarations.
     */
    static final String[] displayHtmlWithColors =
    {
        "Darstellung des Dokuments HTML-formatiert mit Farben",
        "display html formatted with colors",
        "geef weer als html formaat met kleuren"
    };

    /**
     * User interface component: Force monochrome display of HTML.
     */
    static final String[] displayHtmlWithoutColors =
    {
        "Darstellung des Dokuments HTML-formatiert ohne Farben schwarz auf weiss",
        "display html formatted without colors",
        "geef weer als html formaat zonder kleuren"
    };
    
    /**
	 * Message text regarding certification and PIN input on secure cardreaders.
	 */
    static final String[] cardReaderSecurityNote =
    {
        "Zertifizierung und Herstellererklärung des SecSigner decken nur den Einsatz von zertifizierten Kartenlesern mit sicherer PIN-Eingabe ab.",
        "Note: SecSigner is certified for the use of card readers with secure PIN input only.",
        "Let op: SecSigner is gecertificeerd voor alleen het gebruik van kaartlezers met beveiligde PIN invoer."
    };
    
    /**
     * Placeholder %s is the maximum number of documents per PIN entry.
     */
    static final String[] canSignOnlyNDocuments =
    {
        "Sie können nicht mehr als %s Dokumente mit einer PIN-Eingabe signieren.",
        "You can only sign %s documents at once.",
        ""
    };
    
   /**
    * User interface component: Display the document XML formatted.
    */
    static final String[] xmlPresentation =
    {
        "Darstellung des Dokuments XML-formatiert",
        "XML formated presentation of the document",
        ""
    };
    
   /**
    * User interface component: Display the document XML formatted as list.
    */
    static final String[] xmlListPresentation =
    {
        "Darstellung des XML-Dokuments als Liste",
        "Presentation of the XML document as list",
        ""
    };
    
    /**
	 * Message text regarding the use of multiple secure cardreaders.
	 */
    static final String[] multipleReadersSecurePin =
    {
        "Die Verwendung mehrerer Kartenleser ist nur m&ouml;glich, wenn all die sichere PIN-Eingabe beherrschen.",
        "Usage of multiple card readers is only supported if all of them support secure PIN entry.",
        ""
    };
    
    /**
     * Message text if no card readers are available.
     */
    static final String[] noCardReadersAvailable =
    {
        "Es sind keine Kartenleser verf&uuml;gbar.",
        "No card readers are available.",
        ""
    };
 
    /**
     * Title shown before the user signs a timestamp query.
     */
    static final String[] pleaseSignTimestampQuery =
    {
        "Bitte signieren Sie die Zeitstempelanfrage:",
        "Please sign the Timestamp query:",
        "Signeer de Tijdstempel aanvraag:"
    };
    
    /**
     * Default text for the button used to sign a timestamp query.
     */
    static final String[] signAndSendTimestampQuery =
    {
        "Zeitstempelanfrage signieren und senden",
        "Timestamp query sign and send",
        "Tijdstempel aanvraag signeren en versturen"
    };
    
    /**
     * Text fragment preceding a quoted value.
     */
    static final String[] ofQuote =
    {
        "\u00A0von '",
        "?of '",
        " of '"
    };

    /**
     * Text fragment following a quoted value.
     */
    static final String[] onSignedDataQuote =
    {
        "' über den signierten Daten.",
        "' on the signed data.",
        "' op de gesigneerde data."
    };

    /**
     * Instructions for sending a timestamp query.
     */
    static final String[] sendTimestampQueryInstructions =
    {
        "Senden Sie die Zeitstempelanfrage mit der Option 'Zeitstempelanfrage senden' ans"
                + " Trustcenter. Ist eine Signatur der Zeitstempelanfrage nötig, so werden"
                + " Sie zur Eingabe der PIN des %s Ihrer Signaturkarte am"
                + " Kartenlesegerät aufgefordert. Haben Sie dann bitte etwas Geduld, bis"
                + " der Zeitstempel abgerufen wurde.",
        "Send your timestamp query to the trustcenter with option 'send timestamp"
                + " request'. Enter PIN of %s on the cardreader when requested."
                + " Please be patient, wait for the timestamp query to execute.",
        "Om de Tijdstempel aanvraag met uw digitale handtekening te ondertekenen,"
                + " kiest u 'Tijdstempel aanvraag signeren' en voer de PIN in"
                + " van de %s van uw smartcard op de kaartlezer wanneer hier om"
                + " gevraagd wordt. Heb geduld en wacht dat de Tijdstempel"
                + " aanvraag wordt uitgevoerd."
    };

    /**
     * Name of the signature key.
     */
    static final String[] signatureKeyName =
    {
        "Signaturschlüssels",
        "signature key",
        "signatuur sleutel"
    };


	/**
     * Instructions for signing and sending a timestamp query.
     */
    static final String[] timestampSignInstructions =
    {
        "Um die Zeitstempelanfrage mit Ihrer digitalen Signatur zu unterschreiben,"
                + " geben Sie bitte die PIN des %s Ihrer Signaturkarte ein und"
                + " klicken Sie auf 'Zeitstempelanfrage senden'. Haben Sie dann bitte"
                + " etwas Geduld, bis der Zeitstempel abgerufen wurde.",
        "In order to provide your timestamp query with a digital signature,"
                + " enter the PIN of your %s and press 'send timestamp request' to"
                + " send your query. Please be patient, wait for the timestamp query"
                + " to execute.",
        "van uw smartcard op de kaartlezer wanneer hier om gevraagd wordt. Heb"
                + " geduld en wacht dat de Tijdstempel aanvraag wordt uitgevoerd."
    };

    /**
     * Title preceding a timestamp query result display.
     */
    static final String[] timestampQueryResult =
    {
        "Ergebnis der Zeitstempelanfrage:",
        "Result of the timestamp query:",
        "Resultaat van de Tijdstempel aanvraag:"
    };

    /**
     * Status text while the online timestamp query is running.
     */
    static final String[] timestampOnlineQueryRunning =
    {
        "Die Online-Zeitstempel-Abfrage läuft.",
        "The timestamp online query is running.",
        "De online Tijdstempel aanvraag is in werking."
    };

    /**
     * Closing text indicating completion of timestamp query processing.
     */
    static final String[] timestampQueryConcluded =
    {
        "Die Zeitstempel-Abfrage ist beendet.",
        "The timestamp query is concluded.",
        "De Tijdstempel aanvraag is voltooid."
    };

    /**
     * Label used for timestamp results.
     */
    static final String[] timestampLabel =
    {
        "\nZeitstempel:\n",
        "\nTimestamp:\n",
        "\nTijdstempel:\n"
    };

    /**
     * Label for the verification of the timestamping instance's certificate.
     */
    static final String[] timestampCertificateVerification =
    {
        "Zertifikatüberprüfung der zeitstempelnden Instanz:\n",
        "Verification of the certificate of the timestamping instance:\n",
        "Verificatie van het certificaat van de Tijdstempel instantie:\n"
    };

    /**
     * Label for a PDF/A conformality check.
     */
    static final String[] checkPdfACompliance =
    {
        "Prüfung auf PDF/A-Konformität:",
        "Check compliance with PDF/A:",
        ""
    };
    
    /**
	 * Title of a qualified signature with accredited provider.
	 */
    static final String[] qualifiedSignatureAccredited =
    {
        "qualifizierte Signatur mit Anbieterakkreditierung",
        "Qualified signature with accredited provider",
        "Gekwalificeerde signatuur met gerechtigde provider"
    };
    
    /**
	 * Title of a qualified signature.
	 */
    static final String[] qualifiedSignature =
    {
        "qualifizierte Signatur",
        "Qualified signature",
        "Gekwalificeerde signatuur"
    };

    /**
     * Title of an advanced signature.
     */
    static final String[] advancedSignature =
    {
        "fortgeschrittene Signatur",
        "Advanced signature",
        "Geavanceerde signatuur"
    };

    /**
     * Austrian signature key type title.
     */
    static final String[] austrianQualifiedSignature =
    {
        "Österreichische qualifizierte Signatur",
        "Austrian qualified signature",
        "Veiligde signatuur"
    };

    /**
     * Austrian signature key type title.
     */
    static final String[] austrianAdvancedSignature =
    {
        "Österreichische fortgeschrittene Signatur",
        "Austrian advanced signature",
        "Eenvoudige signatuur"
    };

    /**
     * Standard signature title.
     */
    static final String[] standardSignature =
    {
        "Standardsignatur",
        "Standard signature",
        "Standaard signatuur"
    };

    /**
	 * Swiss certificate type.
	 */
    static final String[] swissQualifiedSignature =
    {
        "Schweizer qualifizierte Signatur",
        "Swiss qualified signature",
        "gekwalificeerde Zwitserse signatuur"
    };

    /**
     * Italian certificate type.
     */
    static final String[] italianQualifiedSignature =
    {
        "Italienische qualifizierte Signatur",
        "Italian qualified signature",
        "gekwalificeerde Italiaans signatuur"
    };
    
    /**
	 * Test certificate.
	 */
    static final String[] testSignature =
    {
        "Testsignatur",
        "Test signature",
        "Test signatuur"
    };

    /**
     * Dutch qualified certificate
     */
     static final String[] dutchQualifiedSignature =
    {
        "Niederländische qualifizierte Signatur",
        "Dutch qualified signature",
        "gekwalificeerde Nederlandse signatuur"
    };

   /**
    * Swedish qualified certificate
    */
    static final String[] swedishQualifiedSignature =
    {
        "Schwedische qualifizierte Signatur",
        "Swedish qualified signature",
        "gekwalificeerde Zweeds signatuur"
    };
    
    /**
     * Spanish qualified certificate
     */
    static final String[] spanishQualifiedSignature =
    {
        "Spanische qualifizierte Signatur",
        "Spanish qualified signature",
        "gekwalificeerde Spaans signatuur"
    };

    /**
     * French qualified certificate
     */
    static final String[] frenchQualifiedSignature =
    {
        "Französische qualifizierte Signatur",
        "French qualified signature",
        "gekwalificeerde Frans signatuur"
    };

    /**
     * Country-specific qualified signature titles. Only German and English are filled in, so the
     * Dutch index yields an empty string for this and the following titles.
     */
    static final String[] irishQualifiedSignature =
    {
        "Irische qualifizierte Signatur",
        "Irish qualified signature",
        ""
    };
    
    /**
     * Title for a British qualified signature; the Dutch slot is empty.
     */
    static final String[] britishQualifiedSignature =
    {
        "Britische qualifizierte Signatur",
        "British qualified signature",
        ""
    };
    
    /**
     * Title for a Danish qualified signature; the Dutch slot is empty.
     */
    static final String[] danishQualifiedSignature =
    {
        "Dänische qualifizierte Signatur",
        "Danish qualified signature",
        ""
    };
    
    /**
     * Title for a Polish qualified signature; the Dutch slot is empty.
     */
    static final String[] polishQualifiedSignature =
    {
        "Polnische qualifizierte Signatur",
        "Polish qualified signature",
        ""
    };
    
    /**
     * Title for a Belgian qualified signature; the Dutch slot is empty.
     */
    static final String[] belgianQualifiedSignature =
    {
        "Belgische qualifizierte Signatur",
        "Belgian qualified signature",
        ""
    };
    
    /**
     * Title for a Czech qualified signature; the Dutch slot is empty.
     */
    static final String[] czechQualifiedSignature =
    {
        "Tschechische qualifizierte Signatur",
        "Czech qualified signature",
        ""
    };
    
    /**
     * Title for a Slovak qualified signature; the Dutch slot is empty.
     */
    static final String[] slovakQualifiedSignature =
    {
        "Slowakische qualifizierte Signatur",
        "Slovak qualified signature",
        ""
    };
    
    /**
     * Title for a Hungarian qualified signature; the Dutch slot is empty.
     */
    static final String[] hungarianQualifiedSignature =
    {
        "Ungarische qualifizierte Signatur",
        "Hungarian qualified signature",
        ""
    };
    
    /**
     * Title for a Slovenian qualified signature; the Dutch slot is empty.
     */
    static final String[] slovenianQualifiedSignature =
    {
        "Slowenische qualifizierte Signatur",
        "Slovenian qualified signature",
        ""
    };

    /**
     * Title for a Greek qualified signature; the Dutch slot is empty.
     */
    static final String[] greekQualifiedSignature =
    {
        "Griechische qualifizierte Signatur",
        "Greek qualified signature",
        ""
    };

    /**
     * Title for a Portuguese qualified signature; the Dutch slot is empty.
     */
    static final String[] portugueseQualifiedSignature =
    {
        "Portugiesische qualifizierte Signatur",
        "Portugiese qualified signature",
        ""
    };

    /**
     * Title for a Norwegian qualified signature; the Dutch slot is empty.
     */
    static final String[] norwegianQualifiedSignature =
    {
        "Norwegische qualifizierte Signatur",
        "Norwegian qualified signature",
        ""
    };

    /**
     * Title for a Finnish qualified signature; the Dutch slot is empty.
     */
    static final String[] finnishQualifiedSignature =
    {
        "Finnische qualifizierte Signatur",
        "Finnish qualified signature",
        ""
    };

    /**
     * Country-specific advanced signature titles follow, each with German and English text and an
     * empty Dutch slot.
     */
    static final String[] italianAdvancedSignature =
    {
        "Italienische fortgeschrittene Signatur",
        "Italian advanced signature",
        ""
    };

    static final String[] frenchAdvancedSignature =
    {
        "Französische fortgeschrittene Signatur",
        "French advanced signature",
        ""
    };

    static final String[] dutchAdvancedSignature =
    {
        "Niederländische fortgeschrittene Signatur",
        "Dutch advanced signature",
        ""
    };

    static final String[] swedishAdvancedSignature =
    {
        "Schwedische fortgeschrittene Signatur",
        "Swedish advanced signature",
        ""
    };

    static final String[] spanishAdvancedSignature =
    {
        "Spanische fortgeschrittene Signatur",
        "Spanish advanced signature",
        ""
    };
    
    static final String[] irishAdvancedSignature =
    {
        "Irische fortgeschrittene Signatur",
        "Irish advanced signature",
        ""
    };
    
    static final String[] britishAdvancedSignature =
    {
        "Britische fortgeschrittene Signatur",
        "British advanced signature",
        ""
    };
    
    static final String[] danishAdvancedSignature =
    {
        "Dänische fortgeschrittene Signatur",
        "Danish advanced signature",
        ""
    };
    
    static final String[] polishAdvancedSignature =
    {
        "Polnische fortgeschrittene Signatur",
        "Polish advanced signature",
        ""
    };
    
    static final String[] belgianAdvancedSignature =
    {
        "Belgische fortgeschrittene Signatur",
        "Belgian advanced signature",
        ""
    };
    
    static final String[] czechAdvancedSignature =
    {
        "Tschechische fortgeschrittene Signatur",
        "Czech advanced signature",
        ""
    };
    
    static final String[] slovakAdvancedSignature =
    {
        "Slowakische fortgeschrittene Signatur",
        "Slovak advanced signature",
        ""
    };
    
    static final String[] hungarianAdvancedSignature =
    {
        "Ungarische fortgeschrittene Signatur",
        "Hungarian advanced signature",
        ""
    };
    
    static final String[] slovenianAdvancedSignature =
    {
        "Slowenische fortgeschrittene Signatur",
        "Slovenian advanced signature",
        ""
    };
    
    static final String[] greekAdvancedSignature =
    {
        "Griechische fortgeschrittene Signatur",
        "Greek advanced signature",
        ""
    };
    
    static final String[] portugueseAdvancedSignature =
    {
        "Portugiesische fortgeschrittene Signatur",
        "Portugiese advanced signature",
        ""
    };
    
    static final String[] norwegianAdvancedSignature =
    {
        "Norwegische fortgeschrittene Signatur",
        "Norwegian advanced signature",
        ""
    };
    
    static final String[] finnishAdvancedSignature =
    {
        "Finnische fortgeschrittene Signatur",
        "Finnish advanced signature",
        ""
    };
    
    /**
     * Titles for other countries come in groups of three: qualified, advanced and simple. Each has
     * an empty Dutch slot.
     */
    static final String[] usaQualifiedSignature =
    {
        "USA qualifizierte Signatur",
        "USA qualified signature",
        ""
    };
    
    static final String[] usaAdvancedSignature =
    {
        "USA fortgeschrittene Signatur",
        "USA advanced signature",
        ""
    };

    static final String[] usaSimpleSignature =
    {
        "USA einfache Signatur",
        "USA simple signature",
        ""
    };

    static final String[] israeliQualifiedSignature =
    {
        "Israelische qualifizierte Signatur",
        "Israeli qualified signature",
        ""
    };

    static final String[] israeliAdvancedSignature =
    {
        "Israelische fortgeschrittene Signatur",
        "Israeli advanced signature",
        ""
    };

    static final String[] israeliSimpleSignature =
    {
        "Israelische einfache Signatur",
        "Israeli simple signature",
        ""
    };

    static final String[] southAfricanQualifiedSignature =
    {
        "Südafrikanische qualifizierte Signatur",
        "South African qualified signature",
        ""
    };
    
    static final String[] southAfricanAdvancedSignature =
    {
        "Südafrikanische fortgeschrittene Signatur",
        "South African advanced signature",
        ""
    };
    
    static final String[] southAfricanSimpleSignature =
    {
        "Südafrikanische einfache Signatur",
        "South African simple signature",
        ""
    };
    
    static final String[] mexicanQualifiedSignature =
    {
        "Mexikanische qualifizierte Signatur",
        "Mexican qualified signature",
        ""
    };

    static final String[] mexicanAdvancedSignature =
    {
        "Mexikanische fortgeschrittene Signatur",
        "Mexican advanced signature",
        ""
    };

    static final String[] mexicanSimpleSignature =
    {
        "Mexikanische einfache Signatur",
        "Mexican simple signature",
        ""
    };

    static final String[] canadianQualifiedSignature =
    {
        "Kanadische qualifizierte Signatur",
        "Canadian qualified signature",
        ""
    };

    static final String[] canadianAdvancedSignature =
    {
        "Kanadische fortgeschrittene Signatur",
        "Canadian advanced signature",
        ""
    };

    static final String[] canadianSimpleSignature =
    {
        "Kanadische einfache Signatur",
        "Canadian simple signature",
        ""
    };

    static final String[] brazilianQualifiedSignature =
    {
        "Brasilianische qualifizierte Signatur",
        "Brazilian qualified signature",
        ""
    };
    
    static final String[] brazilianAdvancedSignature =
    {
        "Brasilianische fortgeschrittene Signatur",
        "Brazilian advanced signature",
        ""
    };
    
    static final String[] brazilianSimpleSignature =
    {
        "Brasilianische einfache Signatur",
        "Brazilian simple signature",
        ""
    };
    
    static final String[] chileanQualifiedSignature =
    {
        "Chilenische qualifizierte Signatur",
        "Chilean qualified signature",
        ""
    };
    
    static final String[] chileanAdvancedSignature =
    {
        "Chilenische fortgeschrittene Signatur",
        "Chilean advanced signature",
        ""
    };
    
    static final String[] chileanSimpleSignature =
    {
        "Chilenische einfache Signatur",
        "Chilean simple signature",
        ""
    };

    static final String[] argentinianQualifiedSignature =
    {
        "Argentinische qualifizierte Signatur",
        "Argentinian qualified signature",
        ""
    };
    
    static final String[] argentinianAdvancedSignature =
    {
        "Argentinische fortgeschrittene Signatur",
        "Argentinian advanced signature",
        ""
    };
    
    static final String[] argentinianSimpleSignature =
    {
        "Argentinische einfache Signatur",
        "Argentinian simple signature",
        ""
    };
    
    static final String[] turkishQualifiedSignature =
    {
        "Türkische qualifizierte Signatur",
        "Turkish qualified signature",
        ""
    };
    
    static final String[] turkishAdvancedSignature =
    {
        "Türkische fortgeschrittene Signatur",
        "Turkish advanced signature",
        ""
    };
    
    static final String[] turkishSimpleSignature =
    {
        "Türkische einfache Signatur",
        "Turkish simple signature",
        ""
    };

    static final String[] bulgarianQualifiedSignature =
    {
        "Bulgarische qualifizierte Signatur",
        "Bulgarian qualified signature",
        ""
    };
    
    static final String[] bulgarianAdvancedSignature =
    {
        "Bulgarische fortgeschrittene Signatur",
        "Bulgarian advanced signature",
        ""
    };
    
    static final String[] bulgarianSimpleSignature =
    {
        "Bulgarische einfache Signatur",
        "Bulgarian simple signature",
        ""
    };
    
    static final String[] estonianQualifiedSignature =
    {
        "Estnische qualifizierte Signatur",
        "Estonian qualified signature",
        ""
    };
    
    static final String[] estonianAdvancedSignature =
    {
        "Estnische fortgeschrittene Signatur",
        "Estonian advanced signature",
        ""
    };
    
    static final String[] estonianSimpleSignature =
    {
        "Estnische einfache Signatur",
        "Estonian simple signature",
        ""
    };
    
    static final String[] croatianQualifiedSignature =
    {
        "Kroatische qualifizierte Signatur",
        "Croatian qualified signature",
        ""
    };
    
    static final String[] croatianAdvancedSignature =
    {
        "Kroatische fortgeschrittene Signatur",
        "Croatian advanced signature",
        ""
    };
    
    static final String[] croatianSimpleSignature =
    {
        "Kroatische einfache Signatur",
        "Croatian simple signature",
        ""
    };
    
    static final String[] icelandicQualifiedSignature =
    {
        "Isländische qualifizierte Signatur",
        "Icelandic qualified signature",
        ""
    };
    
    static final String[] icelandicAdvancedSignature =
    {
        "Isländische fortgeschrittene Signatur",
        "Icelandic advanced signature",
        ""
    };
    
    static final String[] icelandicSimpleSignature =
    {
        "Isländische einfache Signatur",
        "Icelandic simple signature",
        ""
    };
    
    static final String[] liechtensteinQualifiedSignature =
    {
        "Liechtensteinische qualifizierte Signatur",
        "Liechtenstein qualified signature",
        ""
    };
    
    static final String[] liechtensteinAdvancedSignature =
    {
        "Liechtensteinische fortgeschrittene Signatur",
        "Liechtenstein advanced signature",
        ""
    };
    
    static final String[] liechtensteinSimpleSignature =
    {
        "Liechtensteinische einfache Signatur",
        "Liechtenstein simple signature",
        ""
    };

    static final String[] lithuanianQualifiedSignature =
    {
        "Litauische qualifizierte Signatur",
        "Lithuanian qualified signature",
        ""
    };
    
    static final String[] lithuanianAdvancedSignature =
    {
        "Litauische fortgeschrittene Signatur",
        "Lithuanian advanced signature",
        ""
    };
    
    static final String[] lithuanianSimpleSignature =
    {
        "Litauische einfache Signatur",
        "Lithuanian simple signature",
        ""
    };
    
    static final String[] latvianQualifiedSignature =
    {
        "Lettische qualifizierte Signatur",
        "Latvian qualified signature",
        ""
    };
    
    static final String[] latvianAdvancedSignature =
    {
        "Lettische fortgeschrittene Signatur",
        "Latvian advanced signature",
        ""
    };
    
    static final String[] latvianSimpleSignature =
    {
        "Lettische einfache Signatur",
        "Latvian simple signature",
        ""
    };

    static final String[] luxembourgQualifiedSignature =
    {
        "Luxemburgische qualifizierte Signatur",
        "Luxemburg qualified signature",
        ""
    };
    
    static final String[] luxembourgAdvancedSignature =
    {
        "Luxemburgische fortgeschrittene Signatur",
        "Luxemburg advanced signature",
        ""
    };
    
    static final String[] luxembourgSimpleSignature =
    {
        "Luxemburgische einfache Signatur",
        "Luxemburg simple signature",
        ""
    };

    static final String[] romanianQualifiedSignature =
    {
        "Rumänische qualifizierte Signatur",
        "Romanian qualified signature",
        ""
    };
    
    static final String[] romanianAdvancedSignature =
    {
        "Rumänische fortgeschrittene Signatur",
        "Romanian advanced signature",
        ""
    };
    
    static final String[] romanianSimpleSignature =
    {
        "Rumänische einfache Signatur",
        "Romanian simple signature",
        ""
    };

    /**
     * Title for the button opening a certificate file dialog.
     */
    static final String[] readEncryptionCertificate =
    {
        "Verschlüsselungszertifikat laden",
        "Read encryption certificate",
        "Lees encryptie certificaat"
    };

    /**
     * Explanation text for reading encryption certificates.
     */
    static final String[] readEncryptionCertificateInfo =
    {
        "<html>Laden Sie Verschl&uuml;sselungszertifikate f&uuml;r einen oder mehrere Empf&auml;nger aus dem Dateisystem.</html>",
        "Please read encryption certificate for one or more recipients from your file system.",
        "Lees het encryptie certificaat van de ontvanger vanuit een bestandssysteem."
    };

    /**
     * Explanation text for encryption input panel.
     */
    static final String[] readDocumentForEncryption =
     {
        "<html>W&auml;hlen Sie das zu verschl&uuml;sselnde Dokument aus dem Dateisystem aus.</html>",
        "Please read a document from your file system for encryption.",
        ""
    };

    /**
     * Panel title for signing with a qualified certificate.
     */
    static final String[] signWithQualifiedCertificate =
    {
        "Signatur mit qualifiziertem Zertifikat",
        "Sign with qualified certificate",
        ""
    };

    /**
     * Panel title for signing with an advanced certificate.
     */
    static final String[] signWithAdvancedCertificate =
    {
        "Signatur mit fortgeschrittenem Zertifikat",
        "Sign with advanced NetKey certificate",
        ""
    };

    /**
     * Title for PDF signature's visible annotation attributes tab.
     */
    static final String[] visibleSignatureAnnotation = {
        "Sichtbare Signatur-Annotation im PDF-Dokument",
        "Visible signature annotation in the PDF document",
        "Uw signatuur weergegeven als een annotatie in uw PDF document"
    };

    /**
     * Label for the signing place.
     */
    static final String[] place = {
        "Ort",
        "Place",
        "Plaats"
    };

    /**
     * Label for the reason of signing.
     */
    static final String[] reasonForSigning = {
        "Grund der Signatur",
        "Reason for signing",
        "Reden van signering"
    };

    /**
     * Prefix for a set of components displaying a PDF signature's position.
     */
    static final String[] positionInDocument = {
        "Position im Dokument:",
        "Position in document:",
        "Positie in document:"
    };

    /**
     * Page option for placing a signature annotation.
     */
    static final String[] firstPage = {
        "Erste Seite",
        "first page",
        "eerste pagina"
    };

    /**
     * Page option for placing a signature annotation on the last page.
     */
    static final String[] lastPage = {
        "Letzte Seite",
        "last page",
        "laatste pagina"
    };

    /**
     * Vertical position option for a signature annotation.
     */
    static final String[] topOfPage = {
        "Seitenanfang",
        "top of page",
        "bovenaan pagina"
    };

    /**
     * Vertical position option for a signature annotation at the page bottom.
     */
    static final String[] bottomOfPage =  {
        "Seitenende",
        "bottom of page",
        "onderaan pagina"
    };

    /**
     * Horizontal position option for a signature annotation.
     */
    static final String[] left = {
        "Links",
        "left",
        "links"
    };

    /**
     * Horizontal position option for a centered signature annotation.
     */
    static final String[] center =  {
        "Mitte",
        "center",
        "midden"
    };

    /**
     * Horizontal position option for a right-aligned signature annotation.
     */
    static final String[] right = {
        "Rechts",
        "right",
        "rechts"
    };

    /**
     * Option for no choice; the Dutch text is filled in.
     */
    static final String[] none = {
        "kein",
        "none",
        "geen"
    };

    /**
     * Title of a PDF signature annotation's external link parameters tab.
     */
    static final String[] externalLinkAnnotation = {
        "Annotation für externen Link darstellen",
        "Represent annotation for external link",
        "Annotatie weergegeven voor externe link"
    };

    /**
     * Title of a PDF signature's annotation image loader button.
     */
    static final String[] readImageFromFile = {
        "Bild aus Datei lesen",
        "Read image from file",
        "laad afbeelding van bestand"
    };

    /**
     * Error message if a PDF signature's link annotation parameters are insufficient
     * since no image file has been selected.
     */
    static final String[] linkAnnotationIconRequired = {
        "Die Darstellung einer Link-Annotation erfordert das Einlesen eines Annotations-Icons.",
        "A link annotation requires a corresponding image icon.",
        "Een link annotatie vereist een corresponderend afbeelding icoon."
    };

    /**
     * Error message if a PDF signature's link annotation parameters are insufficient
     * since no URL has been specified.
     */
    static final String[] linkAnnotationUrlRequired = {
        "Die Darstellung einer Link-Annotation erfordert die Angabe einer Link-URL.",
        "A link annotation requires a corresponding link URL.",
        "Een link annotatie vereist een corresponderende URL link."
    };

    /**
     * Option for a transparent annotation background.
     */
    static final String[] transparentBackground = {
        "Transparenter Hintergrund",
        "Transparent background",
        "Transparant achtergrond"
    };

    /**
     * Title of a PDF signature annotation's page selection.
     */
    static final String[] annotationOnPage = {
        "Annotation auf Seite",
        "Annotation on page",
        "Annotatie op pagina"
    };

    /**
     * Warning if a PDF signature annotation overlaps an already existing annotation.
     */
    static final String[] annotationOverlapWarning = {
        "Die Signaturannotation &uuml;berdeckt eine bereits bestehende Annotation. M&ouml;glicherweise m&ouml;chten Sie die Position der Annotation &auml;ndern.",
        "The position chosen for your signature annotation coincides with another signature annotation position. You might want to alter your choice of position.",
        ""
    };

    /**
     * Question whether an overlapping PDF signature annotation
     * should be positioned anyway.
     */
    static final String[] annotationPositionQuestion = {
        "<p>Soll die Annotation dennoch wie angegeben positioniert werden?",
        "<p>Position annotation anyway?",
        ""
    };

    /**
     * Title of a PDF signature annotation's signing time option.
     */
    static final String[] showDateAndTime = {
        "Datum und Uhrzeit anzeigen",
        "Show date and time",
        "Tonen datum en tijd"
    };

    /**
     * Option for the first document.
     */
    static final String[] firstDocument = {
        "Erstes Dokument",
        "first cocument",
        "eerste document"
    };

    /**
     * Option for the last document.
     */
    static final String[] lastDocument = {
        "Letztes Dokument",
        "last document",
        "laatste document"
    };

    /**
     * Prefix of PDF signature annotation position's horizontal component.
     */
    static final String[] annotationLeftBorder = {
        "Linker Rand der Annotation (in % der Seitenbreite)",
        "Left border of annotation (% of side's width)",
        ""
    };

    /**
     * Prefix of PDF signature annotation position's vertical component.
     */
    static final String[] annotationTopBorder = {
        "Oberer Rand der Annotation (in % der Seitenhöhe)",
        "Top of annotation (% of side's height)",
        ""
    };

    /**
     * Option for the standard text choices.
     */
    static final String[] standardChoices = {
        "Standardauswahl",
        "Standard choices",
        ""
    };

    /**
     * Label for a notarization note.
     */
    static final String[] notarizationNote = {
        "Beglaubigungsvermerk",
        "Notarization note",
        ""
    };

    /**
     * Explanation concerning the notarization note.
     */
    static final String[] notarizationSpeechBubble = {
        "Bei Angabe eines Beglaubigungsvermerks wird die Annotation als Sprechblase dargestellt.",
        "If a notarization note is supplied, the annotation will be displayed as speech bubble.",
        ""
    };

    /**
     * Option to render the annotation text into the annotation image.
     */
    static final String[] printTextOntoImage = {
        "Text im Bild wiedergeben",
        "Print text onto image",
        ""
    };

    /**
     * Label for a standard option, filled in all three languages.
     */
    static final String[] standard = {
        "Standard",
        "standard",
        "Standaard"
    };

    /**
     * Option to place the signature annotation on a new page.
     */
    static final String[] newPage = {
        "Auf neuer Seite",
        "new page",
        "nieuwe pagina"
    };

    /**
     * Word used in a composed label; the Dutch slot is empty.
     */
    static final String[] last = {
        "letzte",
        "last",
        ""
    };

    /**
     * Annotation image scaling flag.
     */
    static final String[] scaleImage = {
        "Bild skalieren",
        "scale image",
        ""
    };

    /**
     * Warning about placing an annotation on a new page of a document that is already signed. The
     * link is part of the shown text and stays unchanged in every language.
     */
    static final String[] acrobatNewPageWarning = {
        "Wird die Signaturannotation für ein bereits signiertes Dokument auf einer neuen Seite dargestellt , so stellt Acrobat Reader die Signatur als ungültig dar. Vgl. http://forums.adobe.com/thread/647028",
        "Acrobat Reader will mark the signature invalid, if the signature annotation is added on a new page and the document has been previously signed. Cf. http://forums.adobe.com/thread/647028",
        ""
    };

    /**
     * Default annotation text.
     */
    static final String[] documentSigned = {
        "Dokument unterschrieben",
        "Document signed",
        ""
    };

    /**
     * Label word placed before the signer's name in a composed annotation label.
     */
    static final String[] byLabel = {
        "von",
        "by",
        ""
    };

    /**
     * Label word placed before the signing time in a composed annotation label.
     */
    static final String[] onLabel = {
        "am",
        "on",
        ""
    };

    /**
     * Label option showing signer name, signing time and location.
     */
    static final String[] byOnLocationLabel = {
        "Label von/am/Ort",
        "label by/on/location",
        ""
    };

    /**
     * Label for percentage values.
     */
    static final String[] percentage = {
        "Prozentangabe",
        "Percentage",
        ""
    };

    /**
     * Option for choosing the position of a signature annotation in a page viewer.
     */
    static final String[] chooseInViewer = {
        "Auswahl im Viewer",
        "Choose in viewer",
        ""
    };

    /**
     * This is the default title of the panel for license information display.
     */
    final static String[] licenseInformation =
    {
        "Lizenzinformation",
        "License information",
        "Licentie informatie"
    };

    /**
     * Suffix for window titles.
     */
    static final String[] titleSuffix =
    {
        " - ExampleVendor SecSigner",
        " - ExampleVendor SecSigner",
        ""
    };


    /**
     * Default button text for a standard wizard's previous button.
     */
    final static String[] backButton =
    {
        "<< Zurück",
        "<< Back",
        "<< Terug"
    };

    /**
     * Default button text for a standard wizard's next button.
     */
    final static String[] nextButton =
    {
        "Weiter >>",
        "Next >>",
        "Volgende >>"
    };


    /**
     * Title of the certificate details view used in the integrity check display.
     */
    final static String[] certificateDetailsTitle =
    {
        "Signaturzertifikatdetails ansehen",
        "Certificate details",
        "Certificaat details"
    };

    /**
     * Label for the signature certificate.
     */
    final static String[] signatureCertificate =
    {
        "Signaturzertifikat",
        "Signature certificate",
        "Signatuur certificaat"
    };

    /**
     * Label shown before the expected hash value in the integrity check.
     */
    final static String[] expectedHashValue =
    {
        "erwarteter Hashwert:",
        "Hash value expected:",
        "verwachte Hash waarde:"
    };

    /**
     * Label shown before the calculated hash value, which is compared with expectedHashValue.
     */
    final static String[] calculatedHashValue =
    {
        "berechneter Hashwert:",
        "Hash value calculated:",
        "berekende Hash waarde:"
    };

    /**
     * Heading for the result of the program's self check.
     */
    final static String[] integrityCheckResult =
    {
        "Ergebnis der Selbstprüfung:",
        "Result of the integrity check:",
        "Resultaat van de integriteitcontrole:"
    };

    /**
     * Label shown before the name of whoever created the integrity check signature.
     */
    final static String[] integrityCheckSignedBy =
    {
        "Die Signatur für die Integritätsprüfung wurde erstellt von:",
        "The signature for the integrity check was created by:",
        "De signatuur voor de integriteitcontrole is gemaakt door:"
    };

    /**
     * Explanation of the online certificate status check.
     */
    final static String[] certificateVerificationInfo =
    {
        "Mit der Zertifikatprüfung können Sie online den Status des Unterzeichner-Zertifikats für SecSigner ermitteln.",
        "With the certificate verification you can find out the status of the signer's certificate for the SecSigner",
        "Met de certificaat verificatie kunt u de status uitzoeken van het certificaat van de ondertekenaar voor de SecSigner"
    };

    /**
     * Label for the certificate holder; German and English use the same text.
     */
    final static String[] certHolder =
    {
        "CertHolder",
        "CertHolder",
        "Certificaat Houder"
    };

    /**
     * Success message of the integrity check.
     */
    final static String[] integrityCheckOk =
    {
        "Integritätsprüfung SecSigner OK",
        "SecSigner integrity check OK",
        "Integriteitcontrole van de SecSigner OK"
    };

    /**
     * Detail shown with integrityCheckOk.
     */
    final static String[] programCodeNotCorrupted =
    {
        "Der signierte Programmcode des SecSigner wurde unverfälscht übertragen.",
        "The programm code of SecSigner was not corrupted in the transmission.",
        "De programmacode van SecSigner is tijdens de transmissie niet vervalst tijdens de transmissie."
    };

    /**
     * Error heading of the integrity check. The trailing blank lines separate it from the detail
     * text that follows.
     */
    final static String[] integrityCheckError =
    {
        "Integritätsprüfung SecSigner: Prüfung der Signatur fehlgeschlagen.\n\n",
        "SecSigner integrity check: error found while checking the signature.\n\n",
        "SecSigner integriteitcontrole: fout gevonden tijdens de controle van de signatuur.\n\n"
    };

    /**
     * Detail shown with integrityCheckError.
     */
    final static String[] programCodeSignatureNotVerified =
    {
        "Die Signatur zum Programmcode konnte nicht verifiziert werden. Möglicherweise wurde der SecSigner verfälscht übertragen.",
        "The signature of the program code could not be verified. Probably SecSigner was corrupted in the transmission.",
        "De signatuur van de programmacode kon niet worden geverifieerd. Waarschijnlijk is SecSigner tijdens de transmissie corrupt gemaakt."
    };

    /**
     * Label ending with a line break, so the signature text starts on a new line.
     */
    final static String[] signaturePkcs7Label =
    {
        "Signatur (PKCS7-Format):\n",
        "Signature (PKCS7-format):\n",
        "Signatuur (PKCS7-formaat):\n"
    };

    /**
     * Title of the integrity check.
     */
    final static String[] integrityCheck =
    {
        "Integritätsprüfung",
        "Integrity check",
        "Integriteitcontrole"
    };

    /**
     * Error shown when a directory is chosen where a file is expected; the Dutch slot is empty.
     */
    final static String[] selectFileNotDirectory =
    {
        "Bitte wählen Sie ein Dokument und kein Verzeichnis aus.",
        "Please select a file and not a directory.",
        ""
    };


    /**
     * Label for reading a signature from a file.
     */
    final static String[] readSignatureFromFile =
    {
        "Einlesen der Signatur:",
        "Please read the signature from the file:",
        "Lees de signatuur van het bestand:"
    };

    /**
     * Title for displaying signature data.
     */
    final static String[] displaySignatureData =
    {
        "Signaturdaten anzeigen",
        "Display signature data",
        "Geef signatuur data weer"
    };

    /**
     * Prompt to load the signature file in the verification flow.
     */
    final static String[] loadSignatureFilePrompt =
    {
        "Bitte wählen Sie 'Signaturdatei laden' und öffnen Sie die im Dateisystem vorliegende Signatur",
        "Press 'Load signature file' and load your signature file.",
        "Open met 'Laad signatuur' een signatuur op de hardeschijf."
    };

    /**
     * Prompt to go on to signature verification.
     */
    final static String[] pressNextToVerify =
    {
        "klicken Sie auf 'Weiter', um die Gültigkeit der Signatur zu prüfen",
        "Press 'Next', in order to verify the validity of the signature.",
        "Klik op 'Volgende', om de geldigheid van een signatuur te verifi?ren."
    };

    /**
     * Prompt to load the document that belongs to a signature.
     */
    final static String[] loadSignedDocumentPrompt =
    {
        "Bitte öffnen Sie mit 'Dokument laden' das der Signatur zugrundeliegende Dokument",
        "Press 'Load signed document' and load the corresponding document.",
        "Open met 'Laad Document' data dat reeds gesigneerd is."
    };

    /**
     * Label for reading the signed document.
     */
    final static String[] loadDocumentForSignature =
    {
        "Einlesen des signierten Dokuments:",
        "Please load the document associated with the signature:",
        "Lees de signatuur data die gepaard gaat met de signatuur van een bestand:"
    };

    /**
     * Label for the integrity check of this program.
     */
    final static String[] secSignerIntegrityCheckLabel =
    {
        "Integritätsprüfung dieser Signaturanwendung:",
        "SecSigner integrity check:",
        "ntegriteitcontrole van de SecSigner :"
   };

    /**
     * Title for displaying a timestamp.
     */
    final static String[] displayTimestamp =
    {
        "Zeitstempel anzeigen",
        "Display timestamp",
        "Geef Tijdstempel weer"
    };
    
     /**
      * Optional prompt to load a timestamp.
      */
     final static String[] loadTimestampPrompt =
    {
        "Sie können zusätzlich einen vorhandenen Zeitstempel laden:",
        "Press 'Load timestamp' if you want to load a corresponding time stamp:",
        "Open met 'Laad Tijdstempel' een Tijdstempel:"
    };
      
    /**
     * Status word for a check that was not run.
     */
    final static String[] notExecuted =
    {
        "nicht durchgeführt",
        "not executed",
        "niet uitgevoerd"
    };
      
    /**
     * Label for the date of a timestamp.
     */
    final static String[] timestampDateLabel =
    {
        "Datum des Zeitstempels:",
        "Date of the Timestamp:",
        "Datum van de Tijdstempel:"
    };
      
    /**
     * Error shown when a timestamp cannot be read or is not supported.
     */
    final static String[] timestampReadError =
    {
        "Der Zeitstempel konnte nicht gelesen werden, bzw. wird nicht unterstützt.",
        "The timestamp could not be read or is not supported",
        "De Tijdstempel kan niet worden gelezen of wordt niet ondersteund"
    };
    
    /**
     * Optional prompt to load an OCSP response.
     */
    final static String[] loadOcspPrompt =
   {
        "Sie können zusätzlich eine vorhandene OCSP-Auskunft laden:",
        "Press 'Load OCSP response' if you want to load a corresponding response:",
        "Open met 'Laad OCSP'een certificaat status reactie:"
    };
     
    /**
     * Title for displaying the certificate status.
     */
    final static String[] showCertificateStatus =
   {
        "Zertifikatstatus anzeigen",
        "Show certificate status",
        "Bekijk certificaat status"
    };

    /**
     * Error shown when a certificate status response cannot be read.
     */
    final static String[] certificateStatusReadError =
   {
        "Die Zertifikatstatus-Auskunft konnte nicht gelesen werden, bzw. wird nicht unterstützt",
        "The certificate status response could not be read or is not supported",
        "De certificaatstatus reactie kan niet worden gelezen of wordt niet ondersteund"
    };

    /**
     * Button text for loading an evidence record.
     */
     final static String[] loadEvidenceRecord =
   {
        "Beweisdokument laden",
        "Load evidence record",
        ""
    };
         
    /**
     * Explanation text for the button loading evidence records.
     */
     final static String[] loadEvidenceRecordsPrompt =
     {
        "Sie können zusätzlich Beweisdokument(e) laden (ERS):",
        "Press 'Load evidence record' if you want to load one ore more corresponding records:",
        ""
    };
        

    /**
     * Label for the OCSP revocation check.
     */
    final static String[] ocspCheck =
    {
        "OCSP-Sperrabfrage",
        "OCSP check",
        "certificaat status reactie"
    };
    
    /**
     * Word meaning "more"; the Dutch slot is empty.
     */
    final static String[] more =
    {
        "weitere",
        "more",
        ""
    }; 

    /**
     * Error message if the data does not constitute a valid signature.
     */
    final static String[] notValidSignatureFormat =
    {
        "Die Daten entsprechen keinem gültigen Signaturformat.",
        "Document does not constitute a valid signature.",
        ""
    };

    /** 
     * Prompt to load a file referenced by the evidence record.
     */
    final static String[] loadReferencedFilePrompt =
    {
        "Bitte wählen Sie ' Referenzierte Datei laden' und laden Sie die Datei zum Beweisdokument",
        "Press 'Load referenced file' and load a file referenced by the evidence record.",
        ""
    };
        
    /**
     * Button text for loading a referenced file.
     */
    final static String[] loadReferencedFile =
    {
        "Referenzierte Datei laden",
        "Load referenced file",
        ""
    };
        
    /**
     * Heading for the result of the certificate check.
     */
    final static String[] certificateCheckResult =
    {
        "Ergebnis der Zertifikatüberprüfung:",
        "Result of the certificate check:",
        "Resultaat van de certificaatcontrole:"
    };
        
    /**
     * Status information: The certificate's status is unknown.
     */
    final static String[] statusUnknown =
    {
        "Status unbekannt",
        "Status unknown",
        "Status onbekend"
    };
        
    /**
     * Status information: cf. statusUnknown
     */
    final static String[] unknownCertificateStatus =
    {
        "Unbekannter Status des Zertifikats",
        "Unknown status of the certificate",
        "Onbekende status van het certificaat"
    };
        
    /**
     * Default panel text for certificate selection.
     */
    final static String[] selectCertificateForCheck =
    {
        "Bitte wählen Sie per Mausklick eines der Zertfikate zur Überprüfung aus:",
        "Please select with the mouse the certificate to be checked:",
        "Selecteer met de muis het te controleren certificaat:"
    };
        
    /**
     * Prefix of a certificate list element.
     */
    final static String[] certificateForQuote =
    {
        "Zertifikat für '",
        "Certificate for '",
        "Certificaat voor '"
    };
        
    /**
     * Part of a certificate list element preceding the number.
     */
    final static String[] numberParenthesis =
    {
        "' (Nr.",
        " (No.",
        " (Nee."
    };
        
    /**
     * Label of an attribute certificate.
     */
    final static String[] attributeCertificateNr =
    {
        "Attributzertifikat Nr.",
        "Attribute certificate Nr.",
        "Attribuut certificaat Nr."
    };
        
    /**
     * Name of the HTML view option. It is the same text in German and English, and the Dutch slot
     * is empty.
     */
    final static String[] html =
    {
        "HTML",
        "HTML",
        ""
    };
        
    /**
     * The default title for displaying a signed document.
     */
    final static String[] displaySignedDocument =
    {
        "Anzeige eines signierten Dokumentes:",
        "Display signed document:",
        "Geef het gesigneerde document weer:"
    };    
        
    /**
     * Name of the XML view option.
     */
    final static String[] xml =
    {
        "XML",
        "XML",
        ""
    };
        
    /**
     * Name of the XML list view option.
     */
    final static String[] xmlList =
    {
        "XML Liste",
        "XML list",
        ""
    };


    // Error messages for documents not conforming to PDF/A
    final static String[] notPdfA1b =
    {
        "Das Dokument ist nicht PDF/A-1b konform (ISO 19005-1:2005).",
        "The document does not conform to PDF/A-1b (ISO 19005-1:2005).",
        ""
    };

    /**
     * Error shown when a document does not conform to PDF/A-1a.
     */
    final static String[] notPdfA1a =
    {
        "Das Dokument ist nicht PDF/A-1a konform (ISO 19005-1:2005).",
        "The document does not conform to PDF/A-1a (ISO 19005-1:2005).",
        ""
    };

    /**
     * Error shown when a document does not conform to PDF/A-2b.
     */
    final static String[] notPdfA2b =
    {
        "Das Dokument ist nicht PDF/A-2b konform (ISO 19005-2.2:2010).",
        "The document does not conform to PDF/A-2b (ISO 19005-2.2:2010).",
        ""
    };

    /**
     * Error shown when a document does not conform to PDF/A-2a.
     */
    final static String[] notPdfA2a =
    {
        "Das Dokument ist nicht PDF/A-2a konform (ISO 19005-2.2:2010).",
        "The document does not conform to PDF/A-2a (ISO 19005-2.2:2010).",
        ""
    };
           
    /**
     * The default verification result panel text.
     */
    final static String[] verificationResult =
    {
        "Ergebnis der Prüfung:",
        "Result of verification:",
        "Resultaat van de verificatie:"
    };

    
    /**
     * The default title for displaying the document.
     */
    final static String[] displayDocument =
    {
        "Dokument anzeigen",
        "Display document",
        "Weergeven van het document"
    };
    
     /**
     * The default title for displaying the signature.
     */
    final static String[] displaySignature = 
    {
        "Signatur anzeigen",
        "Display signature",
        "Weergeven van de signatuur"
    };
    
    /**
     * Prefix to signer name display.
     */
    final static String[] signatureFrom =
    {
        "Signatur von:",
        "Signature from:",
        "Signatuur van:"
    };

    /**
     * Label for an official timestamp.
     */
    final static String[] trustcenterTimestamp =
    {
        "Trustcenter-Zeitstempel:",
        "Official timestamp",
        "Offici?le Tijdstempel"
    };

    /**
     * Prefix.
     */
    final static String[] certificateStatus =
    {
        "Zertifikatstatus:",
        "Certificate status:",
        "Certificaat status:"
    };


    /**
     * Heading for technical details. %s takes the name of the verification.
     */
    final static String[] technicalDetailsFormat =
    {
        "%s: Anzeige der technischen Details:",
        "%s verification: Display of technical details:",
        "%s verificatie: Weergeven van de technische details:"
    };
    
    /**
     * Result text for a valid signature.
     */
    final static String[] signatureValid =
    {
        "Die Signatur ist gültig",
        "The signature is valid",
        "De signatuur is geldig"
    };

    /**
     * A document's signature's state is invalid.
     */       
    final static String[] signatureNotValid =
    {
        "Die Signatur ist NICHT gültig",
        "The signature is NOT valid",
        "De signatuur is NIET geldig"
    };
    
    /**
     * Result text when an error occurs during checking.
     */
    final static String[] errorWhileChecking =
    {
        "Fehler beim Prüfen",
        "Error occurred while checking",
        "Er heeft een fout plaats gevonden tijdens de controle"
    };
        
    /**
     * Placeholder %s is the name of the verification that was not executed.
     */
    final static String[] verificationNotExecuted =
    {
        "%s nicht durchgeführt",
        "%s verification could not be executed",
        "%s verificatie is niet uitgevoerd"
    };
    
    /**
     * Label for the signer's identity.
     */    
    final static String[] signerIdentity =
    {
        "Identität des Unterzeichners",
        "Identity of the signer",
        "Identiteit van de ondertekenaar"
    };

   
    /**
     * Result text when the signature cannot be validated. The Dutch slot repeats the English text.
     */
    final static String[] signatureCannotBeValidated =
    {
        "Gültigkeit der Signatur nicht feststellbar",
        "Signature cannot be validated",
        "Signature cannot be validated"
    };
    
    
    /**
     * Label for the signing time.
     */
    final static String[] signatureTime =
    {
        "Signaturzeit:",
        "Signature time:",
        "Signatuur tijd:"
     };
    
    /**
     * Label for the online certificate status check.
     */
    final static String[] onlineCheckInfo =
    {
        "Online-Prüfung: Abfrage des Zertifikatstatus beim Trustcenter:",
        "Online check: Certificate status check at the trust center:",
        "Online controle: Certificaat status controle bij het Trustcenter:"
     };
    
    /**
     * A valid signature whose certificate is invalid.
     */  
    final static String[] validSignatureInvalidCertificate =
    {
        "Gültige Signatur von ungültigem Zertifikat",
        "Valid signature by an invalid certificate",
        "Geldige signatuur bij een ongeldig certificaat"
    };
    
    /**
     * Status shown before the online revocation check has run.
     */
    final static String[] onlineRevocationNotDone =
    {
        "Online-Sperrabfrage noch nicht durchgeführt",
        "Online revocation check not done yet",
        "Online revocatie controle heeft nog niet plaatsgevonden"
    };
    
     /**
     * Placeholder %s is the name of the verification in progress.
     */  
    final static String[] verificationInProgress =
    {
        "%s läuft",
        "%s verification in progress",
        "%s verificatie wordt uitgevoerd"
    };
    
    /**
     * Error shown when the signer certificate is neither embedded nor supplied.
     */
    final static String[] signerCertificateMissing =
    {
        "Die Signatur kann nicht geprüft werden, da das Zertifikat des Unterzeichners nicht enthalten ist und auch nicht übergeben wurde.",
        "Could not verify signature: The signer's certificate is neither contained, nor has it been consigned.",
        "Kan de signatuur niet verifi?ren: Het certificaat van de ondertekenaar is noch inbegrepen, noch is het geconsigneerd."
    };
    

    /**
     * Title for printing the document.
     */        
    final static String[] printDocument =
    {
        "Dokument drucken",
        "Print Document",
        "Print Document"
    };
    
   /**
    * Result text for a valid certificate.
    */
   final static String[] certificateValid =
    {
        "Das Zertifikat ist gültig",
        "Certificate is valid",
        "De certificaat is geldig"
    };
    
    /**
     * The certificate does not have a valid status.
     */        
    final static String[] certificateNotValid =
    {
        "Das Zertifikat ist NICHT gültig",
        "Certificate is NOT valid",
        "De certificaat is NIET geldig"
    };
    
     /**
      * Label for the certificate holder.
      */
     final static String[] certificateHolder =
    {
        "Zertifikat von:",
        "Certificate holder:",
        "Certificaat van:"
    };
  
    /**
     * Title of the signature verification panel.
     */
    final static String[] signatureVerification =
    {
        "Signaturprüfung",
        "Signature",
        "Signatuur"
    };
       
    /**
     * Title of the certificate verification panel.
     */
    final static String[] certificateVerification =
    {
        "Zertifikatprüfung",
        "Certificate",
        "Certificaat"
    };
        
    /**
     * Title used for not executed verification checks.
     */
    final static String[] verificationNotExecutedLabel =
    {
        "Prüfung nicht durchgeführt",
        "Verification could not be executed",
        "Verificatie is niet uitgevoerd"
    };
    
    
    // Messages to be displayed for the result of a verification process that included ISO 19005 validation.
    final static String [] pdfA1bCompliant = 
    {
        "Das Dokument ist nach ISO 19005-1:2005 PDF/A-1b-konform.",
        "Document does not comply with ISO 19005-1:2005 ('PDF/A-1b').",
        "Document is niet conform ISO-1:2005 ('PDF/A-1a')."
    };
    
    /**
     * Result message for the PDF/A-1a check. The German text states conformity while the English
     * text states non-conformity, so the two languages read differently.
     */
    final static String [] pdfA1aCompliant = 
    {
        "Das Dokument ist nach ISO 19005-1:2005 PDF/A-1a-konform.",
        "Document does not comply with ISO 19005-1:2005 ('PDF/A-1a').",
        ""
    };

    /**
     * Result message for the PDF/A-2a check. The English text names part 2b, not 2a.
     */
    final static String [] pdfA2aCompliant =
    {
        "Das Dokument ist nach ISO 19005-2.2:2010 PDF/A-2a-konform.",
        "Document does not comply with ISO 19005-2.2:2010 ('PDF/A-2b').",
        ""
    };

    /**
     * Result message for the PDF/A-2b check. The English text names part 2a, not 2b.
     */
    final static String [] pdfA2bCompliant =
    {
        "Das Dokument ist nach ISO 19005-2.2:2010 PDF/A-2b-konform.",
        "Document does not comply with ISO 19005-2.2:2010 ('PDF/A-2a').",
        ""
    };
    
    
    /**
     * The signer's certificate has been revoked.
     */        
    final static String[] signerCertificateRevoked =
    {
        "Signaturzertifikat gesperrt",
        "Signer's certificate revoked",
        "Handtekeningcertificaat is geblokkeerd"
    };
    
    /**
     * Something cannot be validated.
     * Placeholder %s names the entity that cannot be validated.
     */        
    final static String[] cannotBeValidated =
    {
        "Das %s kann nicht validiert werden",
        "Your %s cannot be validated",
        ""
    };

    /**
     * Label of an evidence record.
     */
    final static String[] evidenceRecord =
    {
        "Beweisdokument",
        "Evidence record",
        ""
    };
          
    /**
     * Result text for an evidence record that is valid for the document hash.
     */
    final static String[] evidenceRecordValidForHash =
    {
        "Beweisdokument gültig für Dokumenthash",
        "Evidence record valid for document's hash",
        ""
    };

    /**
     * Result text for an invalid evidence record.
     */
    final static String[] evidenceRecordNotValid =
    {
        "Beweisdokument NICHT gültig",
        "Evidence record NOT valid",
        ""
    };

    final static String[] evidenceRecordValidation =
    {
        "Beweisdokumentprüfung",
        "Evidence record validation",
        ""
    };

    /**
     * Result text for a valid timestamp.
     */
    final static String[] timestampValid =
    {
        "Der Zeitstempel ist gültig",
        "Timestamp valid",
        ""
    };

    /**
     * Result text for an invalid timestamp.
     */
    final static String[] timestampNotValid =
    {
        "Der Zeitstempel ist NICHT gültig",
        "Timestamp NOT valid",
        ""
    };

    /**
     * Button text for loading a certificate stack.
     */
    final static String[] loadCertificateStack =
    {
        "Zertifikatstapel laden",
        "Load certificate stack",
        ""
    };

    /**
     * HTML question asking whether to look for a newer certificate stack when an issuer
     * certificate is unknown.
     */
    final static String[] certificateStackUpdateQuestion =
    {
        "<html>Die verwendete SecSigner-Version kennt das zugeh&ouml;rige Ausstellerzertifikat nicht.<p>Sollen die Website des Herstellers auf einen aktuellen Zertifikatstapel gepr&uuml;ft und dieser gegebenenfalls geladen werden?</html>",
        "<html>This SecSigner version does not contain the corresponding issuer certificate.<p>Do you want to check ExampleVendor's website for a more recent certificate stack and download it if available?</html>",
        ""
    };

    /**
     * HTML message saying the certificate stack in use is already the newest.
     */
    final static String[] certificateStackUpToDate =
    {
        "<html>Sie verwenden bereits einen aktuellen Zertifikatstapel. Es gibt keinen aktuelleren Zertifikatstapel auf der Website des Herstellers.</html>",
        "<html>Your a currently using the most recent certificate stack. A more recent certificate stack is not available from ExampleVendor's website.</html>",
        ""
    };
    /**
     * Error with two placeholders, filled in order: first the source URL, then the error detail.
     */
    final static String[] certificateStackReadError =
    {
        "<html>Es konnte kein aktueller Zertifikatstapel von der URL %s gelesen werden: %s</html>",
        "<html>Could not read signed certificate stack from %s: %s</html>",
        ""
    };

    /**
     * Success message. %s takes the name the stack was saved under.
     */
    final static String[] certificateStackDownloaded =
    {
        "<html>Ein aktueller Zertifikatstapel wurde von der Website des Herstellers geladen und als '%s' gespeichert.</html>",
        "<html>Certificate stack has been successfully downloaded and saved as '%s'.</html>",
        ""
    };

    /**
     * Error when the stack cannot be saved. %s takes the error detail.
     */
    final static String[] certificateStackWriteError =
    {
        "<html>Der aktuelle Zertifikatstapel konnte nicht im Nutzerverzeichnis gespeichert werden: %s</html>",
        "<html>Could not write signed certificate stack to config dir: %s</html>",
        ""
    };

    /**
     * Error when stack information cannot be fetched. %s takes the error detail.
     */
    final static String[] certificateStackInfoError =
    {
        "<html>Es konnten keine Informationen über aktuelle Zertifikatstapel von der Website des Herstellers geladen werden: %s</html>",
        "<html>Could not retrieve certificate stack information from ExampleVendor's website: %s</html>",
        ""
    };

    /**
     * Error when the stack information received does not fit together.
     */
    final static String[] certificateStackInconsistent =
    {
        "<html>Es konnten keine konsistenten Informationen über aktuelle Zertifikatstapel von der Website des Herstellers geladen werden.</html>",
        "<html>Received inconsistent certificate stack information from ExampleVendor's website.</html>",
        ""
    };

    /**
     * Error when the downloaded stack fails signature verification.
     */
    final static String[] certificateStackNotValidated =
    {
        "<html>Der bezogene Zertifikatstapel konnte nicht validiert werden.</html>",
        "<html>Certificate stack's signature could not be verified.</html>",
        ""
    };
    
    /**
     * Heading for a failed signature verification.
     */
    final static String[] erroneousSignatureVerification =
    {
        "FEHLGESCHLAGENE Signaturprüfung",
        "ERRONEOUS signature verification",
        "ONJUISTE signatuur verificatie "
    };
       
    /**
     * First part of a sentence. notWord may follow it, and matchSpecifiedSignatureData ends it, so
     * together they read "content matches" or "content does NOT match".
     */
    final static String[] signedContentMatches =
    {
        "Der Inhalt der signierten Daten stimmt",
        "The content of the signed data does?",
        "De inhoud van de gesigneerde data is "
    };
        
    /**
     * Negation inserted between signedContentMatches and matchSpecifiedSignatureData when the
     * content does not match.
     */
    final static String[] notWord =
    {
        "NICHT",
        "NOT",
        "NIET"
    };
    
    /**
     * Closing part of the sentence that signedContentMatches starts.
     */
    final static String[] matchSpecifiedSignatureData =
    {
        "mit den spezifizierten Signaturdaten überein.",
        "?match the specified signature data.",
        "vergelijk de gespecificeerde signatuur data."
    };
    

    /**
     * Title for reading signature data.
     */
    final static String[] readSignatureData =
    {
        "Signaturdaten einlesen",
        "Read signature data",
        "Lees signatuur data"
    };

    /**
     * Title for displaying a signed document.
     */
    final static String[] displaySignedDocumentTitle =
    {
        "Anzeige eines Signaturdokumentes",
        "Display a signed document",
        "Weergeven van een gesigneerd document"
    };

    /**
     * Title for choosing which certificate to check.
     */
    final static String[] selectCertificateToCheck =
    {
        "Auswahl des zu überprüfenden Zertifikates",
        "Select the certificate to be checked",
        "Selecteer het te controleren certificaat"
    };
    
    /**
     * Error message if no certificate is given.
     */        
    final static String[] certIsNull =
    {
        "cert is null",
        "certificate is null",
        "certificaat is nietig"
    };

    /**
     * Text requesting an official timestamp.
     */
    final static String[] timestampRequired =
    {
        "Für diesen Vorgang wird ein Trustcenter-Zeitstempel benötigt. Klicken Sie auf 'Zeitstempel' um einen anzufordern.",
        "This process requires an official timestamp. Press 'TIMESTAMP' in order to obtain it.",
        "Dit proces vereist een offici?le Tijdstempel. Druk op 'TIJDSTEMPEL' om deze te verkrijgen."
    };
    
    /**
     * Label for the font size.
     */
    final static String[] fontSize =
    {
            "Schriftgr\u00f6\u00dfe:", 
            "Fontsize:", 
            "Lettergrote:"
    };

    /**
     * Label for the file name.
     */
    final static String[] fileName =
    {
            "Name des Dokuments:", 
            "Filename:", 
            "Bestandsnaam:"
    };

    /**
     * Label for the document size.
     * Note HTML entities replacing umlauts.
     */
    final static String[] documentSize =
    {
            "Gr&ouml;&szlig;e des Dokuments:", 
            "Size:", 
            "Grootte:"
    };

    /**
     * Hint to use the show option to display the document.
     */
    final static String[] useShowOption =
    {
            "Nutzen Sie die Option ANZEIGEN zur Darstellung des Dokuments.", 
            "Use Option SHOW below to display document in standard component.", 
            "Gebruik de optie WEERGEVEN hieronder om het document weer te geven."
    };

    /**
     * Main label text for failed timestamp verification.
     */
    final static String[] timestampInvalid =
    {
            "Zeitstempel UNG\u00dcLTIG", 
            "Timestamp INVALID", 
            "ONGELDIGE Tijdstempel"
    };

    /**
     * Text if an encryption certificate is required.
     */
    final static String[] encryptionRequired =
    {
            "F\u00fcr diesen Vorgang wird ein Verschl\u00fcsselungszertifikat ben\u00f6tigt.", 
            "This process requires encryption.", 
            "Dit proces vereist een encryptie certificaat."
    };

    /**
     * Text shown if the document is a stream and cannot be displayed.
     */
    final static String[] documentIsStream =
    {
            "Das Dokument liegt als Stream vor und kann daher nicht angezeigt werden.", 
            "The document is available as a stream. Therefore it cannot be displayed.", 
            ""
    };

    /**
     * Text if the signature process has been canceled.
     */
    final static String[] signatureProcessCanceled =
    {   
            "Der Signaturprozess wurde abgebrochen.", 
            "The signature process was canceled.", 
            ""
    };            

    /**
     * Placeholder %s is the name of the signature covering the current PDF document.
     */
    final static String[] signatureReferencesCurrentVersion =
    {
            "<html>Die Signatur <b><i>%s</i></b> bezieht sich auf das gesamte aktuelle PDF-Dokument. Die &uuml;brigen Signaturen beziehen sich jeweils auf eine &auml;tere Version des PDF-Dokumentes.</html>", 
            "<html>Signature <b><i>%s</i></b> references the document's current version. All other signatures reference older document versions.</html>", 
            ""
    };       
    
    /**
     * Message if an unsigned version was added to the PDF document after the last signature.
     */
    final static String[] versionAddedAfterSignature =
    {
            "<html><b>Im aktuellen PDF-Dokument existiert mindestens eine unsignierte PDF-Version nach der letzten Signatur.</b> Keine der Signaturen bezieht sich auf das gesamte aktuelle Dokument.</html>",
            "<html><b>At least one version was added to the PDF document after the last signature had been added.</b> No signature in this document references the current (complete) document.</html>", 
            ""
    };

    /**
     * Info text about calls via a cryptographic service provider.
     */
    final static String[] cryptoServiceProviderNotQualified =
    {
            "Der SecSigner wurde &uuml;ber einen cryptographic service provider aufgerufen. Deshalb kann das Dokument nicht angezeigt werden. Die erzeugte Signatur ist nicht qualifiziert im Sinne des SigG.", 
            "SecSigner was called via a cryptographic service provider. Therefore the document cannot be displayed. The created signature is not qualified for the purpose of the signature law.", 
            ""
    };

    /**
     * Error shown when a timestamp is required but the chosen signature type does not support one.
     */
    final static String[] timestampNotSupportedBySignatureType =
    {
            "Für diesen Vorgang wird ein Trustcenter-Zeitstempel benötigt. Der angeforderte Signaturtyp unterstützt jedoch keinen Zeitstempel.", 
            "This process requires an official timestamp. However, the requested signature type does not support timestamps.",
            ""
    };

    /**
     * Short message if an unsigned version was added to the PDF document after the signature.
     */
    final static String[] versionAddedAfterSignatureShort =
    {
            "<html><b>Im aktuellen PDF-Dokument existiert mindestens eine unsignierte PDF-Version nach der Signatur.</b></html>",
            "<html><b>At least one version was added to the PDF document after the signature had been added.</b></html>",
            ""
    };
    
    /**
     * Status text while a driver is being downloaded.
     */
    final static String[] downloadingDriver =
    {
	 	"Download Treiber",
	 	"Downloading Driver",
	 	""
    };

    /**
     * Label for the interface; German and English use the same text.
     */
    final static String[] interfaceLabel =
    {
	 	"Interface",
	 	"Interface",
	 	""
    };
    
    /**
     * Singular term for card reader.
     */
    final static String[] cardReader =
    {
	 	"Kartenleser",
	 	"Card reader",
	 	"Kaartlezer"
    };
    
    /**
     * Plural term for card readers. The German form is the dative plural, so it fits only after
     * certain words.
     */
    final static String[] cardReaders =
    {
	 	"Kartenlesern",
	 	"Card readers",
	 	"Kaartlezers"
    };

    /**
     * Term for the smart card.
     */
    final static String[] smartCard =
    {
	 	"Signaturkarte",
	 	"SmartCard",
	 	""
    };

   
    /**
     * Status text while a certificate is read.
     */
    final static String[] readingCertificate =
    {
	 	"Zertifikat lesen",
	 	"Reading certificate",
	 	"Lees certificaat"
    };

    /**
     * Option to reuse the previous configuration.
     */
    final static String[] previousConfiguration =
    {
	 	"Letzte Einstellung",
	 	"Previous Configuration",
	 	"Eerder configuratie"
    };
    
    /**
     * Status text while random numbers are generated.
     */
    final static String[] generatingRandomNumbers =
    {
	 	"Zufallszahlen generieren",
	 	"Generating Random Numbers",
	 	"Genereer Random Numbers"
    };
    
    /**
     * Prompt to insert a smart card.
     */
    final static String[] enterSmartCard =
    {
	 	"Bitte legen Sie Ihre Signaturkarte ein",
	 	"Enter Your SmartCard",
	 	"Enter SmartCard"
    };
    
    /**
     * Status text during initialization.
     */
    final static String[] initialization =
    {
	 	"Initialsierung",
	 	"Initialization",
	 	"Initialiseer"
    };
    
    /**
     * Status word for a reader that is already in use.
     */
    final static String[] occupied =
    {
	 	"schon belegt",
	 	"Occupied",
	 	""
    };
    
    /**
     * Status word for a device that was not found.
     */
    final static String[] notFound =
    {
	 	"nicht gefunden",
	 	"Could not be found",
	 	""
    };
    
    /**
     * Instruction to confirm signing and enter the CAN at the card reader. Only the German text is
     * wrapped in HTML.
     */
    final static String[] canEnterInstruction =
    {
	 	"<html>Best&auml;tigen Sie bitte am Kartenleser die Zulassung von Signaturen und "
            + "geben Sie dann ihre CAN am Kartenleser ein. "
            + "Die CAN ist die sechsstellige Zahl auf dem Ausweis &uuml;ber ihrer Unterschrift rechts.</html>",
	 	"Confirm signature generation on your card reader's pin pad "
            + "and enter your CAN. Your six digit CAN is located on your identity card above your signature.",
	 	""
    };
    
    /**
     * Title of a file selection dialog.
     */
    final static String[] selectFile =
    {
	 	"Datei auswählen",
	 	"Select file",
	 	"Selecteer bestand"
    };

    /**
     * Title of a save dialog.
     */
    final static String[] saveFileAs =
    {
	 	"Datei speichern unter",
	 	"Save file as",
	 	"Bestand opslaan onder"
    };
    



    /**
     * Message shown when a document already carries a signature.
     */
    final static String[] documentAlreadySigned =
    {
	 	"Das Dokument ist bereits signiert worden.",
	 	"This document has already been signed.",
	 	"Dit document is reeds gesigneerd."
    };
   
    /**
     * Title component preceeding displayable verification results part.
     */        
    final static String[] verificationStatus =
    {
        "Status der Überprüfung:",
        "Verificationstatus:",
        "Verificatie status:"
    };

    /**
     * Message shown when a document has no signature; the Dutch slot is empty.
     */
    final static String[] documentUnsigned =
    {
        "Für das Dokument liegt keine Signatur vor.",
        "This document is unsigned.",
        ""
    };
    
    /**
     * Prompt to insert one of the listed cards for decryption.
     */        
    final static String[] decryptionCardsPrompt =
    {
        "Bitte legen Sie für die Entschlüsselung eine der folgenden Signaturkarten in den Kartenleser und klicken Sie auf 'Signaturkarte suchen':",
        "Please insert one of the following signature cards into the card reader and press 'Detect smart card':",
        "Plaats ??n van de volgende signatuur kaarten in de kaartlezer en klik op 'Detecteer smartcard':"
    };
    
    /**
     * Label shown before the card issuer and serial number.
     */
    final static String[] cardIssuerSerial =
    {
	 	"Kartenaussteller, Seriennummer:",
	 	"Card issuer, serial number:",
	 	"Kaart uitgever, serienummer:"
    };
    
    /**
     * Prompt to start decryption and enter the decryption PIN.
     */
    final static String[] decryptDataPrompt =
    {
	 	"Bitte klicken Sie auf 'Daten entschlüsseln' und geben Sie für die Entschlüsselung auf Anforderung die Entschlüsselungs-PIN ein:",
	 	"Please press 'Decrypt data' and enter your decryption PIN upon request",
	 	"Druk op 'Decrypt data' en voer uw decryptie PIN in het dialoog venster in"
    };
   
    /**
     * Label for entering the decryption PIN.
     */
    final static String[] decryptionPinInput =
    {
	 	"Eingabe der Entschlüsselungs-PIN:",
	 	"Input of decryption PIN:",
	 	"Invoer van de decryptie PIN:"
    };

    /**
     * Label for the size of the data.
     */
    final static String[] dataSize =
    {
	 	"Größe der Daten:",
	 	"Size of data:",
	 	"Grote van de data:"
    };


        
    /**
     * Label ending in "#", so the pass number is appended directly after it.
     */
    final static String[] decryptionLoop =
    {
	 	"Entschlüsselung Durchlauf #",
	 	"Decryption loop #",
	 	"Decryptie proces #"
    };
    
    /**
     * Error shown when encrypted data cannot be read. The trailing colon means the detail follows.
     */
    final static String[] encryptedDataReadError =
    {
	 	"Die verschlüsselten Daten können nicht eingelesen werden:",
	 	"The encrypted data cannot be read:",
	 	"De data met encryptie kan niet worden gelezen:"
    };
    
    /**
     * First part of a sentence. %s takes the issuer, the serial number is appended, and
     * decryptionNotPossible completes it.
     */
    final static String[] usingSignatureCard =
    {
	 	"Mit der von Ihnen verwendeten Signaturkarte vom Aussteller %s mit der Seriennummer",
	 	"Using your signature card %s with serial number",
	 	"Met het gebruik van uw signatuur kaart %s met serienummer"
    };
    
    /**
     * Variant of usingSignatureCard for a software key, with the same placeholder and the same
     * follow-up sentence.
     */
    final static String[] usingSoftKey =
    {
	 	"Mit dem von Ihnen verwendeten Schlüssel vom Aussteller %s mit der Seriennummer",
	 	"Using your soft key %s with serial number",
	 	"Met het gebruik van uw sleutel %s met serienummer"
    };
    
    /**
     * Closing part of the sentence. %s takes the composed text from usingSignatureCard or
     * usingSoftKey, which fits the leading space.
     */
    final static String[] decryptionNotPossible =
    {
	 	" %s können die Daten nicht entschlüsselt werden. Bitte verwenden Sie eine der in der Liste genannten Signaturkarten bzw. einen der genannten Schlüssel.",
	 	" %s the data cannot be decrypted. Please use one of the signature cards/soft keys mentioned in the list.",
	 	" %s Decryptie kan niet worden toegepast op de data. Gebruik ??n van de signatuur kaarten/sleutels die genoemd worden in de lijst."
    };
    
    /**
     * Prompt to insert the card for the next decryption pass.
     */
    final static String[] insertCardForNextDecryption =
    {
	 	"Für den nächsten Entschlüsselungsvorgang legen sie bitte die entsprechende Smartcard ein.",
	 	"Please insert the appropriate card for the next decryption loop.",
	 	"Plaats de geschikte kaart voor het volgende decryptie proces."
    };

    /**
     * Error shown when decryption fails. The trailing colon means the detail follows.
     */
    final static String[] encryptedDataDecryptError =
    {
	 	"Die verschlüsselten Daten können nicht entschlüsselt werden:",
	 	"The encrypted data cannot be decrypted:",
	 	"Decryptie kan niet worden toegepast op de versleutelde data:"
    };
    
    /**
     * Message shown when the data has not been decrypted yet.
     */
    final static String[] dataNotYetDecrypted =
    {
	 	"Die Daten sind noch nicht entschlüsselt. Bitte führen Sie alle erforderlichen Schritte aus.",
	 	"Your data has not yet been decrypted. Please perform all required steps.",
	 	"Decryptie is nog niet toegepast op de data. Voer alle vereiste stappen uit."
    };
    
    /**
     * Prompt listing the keys usable for decryption.
     */
    final static String[] decryptionKeysPrompt =
    {
	 	"Bitte nutzen Sie für die Entschlüsselung einen der folgenden Schlüssel. Klicken Sie auf 'Signaturkarte suchen', wenn Sie eine Signaturkarte nutzen:",
	 	"Use one of the keys listed below for decrytion. Click 'Detect smart card' to use a key from a smard card:",
	 	""
    };
    
    /**
     * Variant of decryptDataPrompt that ends with a colon; the Dutch slot is empty.
     */
    final static String[] decryptionPinPrompt =
    {
	 	"Bitte klicken Sie auf 'Daten entschlüsseln' und geben Sie auf Anforderung die Entschlüsselungs-PIN ein:",
	 	"Please press 'Decrypt data' and enter your decryption PIN upon request:",
	 	""
    };
    
        /**
         * Label for reading a file.
         */
        final static String[] readFileLabel =
    {
	 	"Einlesen der Datei:",
	 	"Read file:",
	 	"Lees bestand:"
    };


     /**
      * Prompt to load the document to be signed.
      */
     final static String[] loadDocumentPrompt =
    {
	 	"Bitte wählen Sie 'Dokument laden' und öffen Sie das Dokument in Ihrem Dateisystem, welches signiert werden soll.",
	 	"Please use 'Load document' to load the file which shall be signed from your drive",
	 	"Gebruik 'Laad gesigneerd document' om het bestand te laden dat gesigneerd moet worden"
    };
    
    /**
     * Prompt. %s takes fileSingular or filesPlural, depending on how many files are loaded.
     */
    final static String[] pressNextToSign =
    {
	 	"klicken Sie auf 'Weiter', um die %s zu signieren.",
	 	"Press 'Next' to sign loaded %s.",
	 	"Druk op 'Volgende' om het %s te signeren"
    };
    
    /**
     * Singular word inserted into pressNextToSign.
     */
    final static String[] fileSingular =
    {
	 	"Datei",
	 	"file",
	 	"bestand"
    };
    
    /**
     * Plural word inserted into pressNextToSign.
     */
    final static String[] filesPlural =
    {
	 	"Dateien",
	 	"files",
	 	"documenten"
    };

	
	/**
	 * Information that the signature is encrypted for the certificates listed.
	 */
	final static String[] signatureEncryptedInfo =
    {
	 	"Ihre Signatur wird verschlüsselt und kann nur von den Besitzern der privaten Schlüssel zu folgenden Zertifikaten gelesen werden.",
	 	"Your signature will be encrypted and can only be read by the owners of the private keys to the following certificates.",
	 	"Uw certificaat zal worden versleuteld en kan alleen gelezen worden door de eigenaren van de priv? sleutels van de volgende certificaten."
    };

	/**
	 * Hint to select a certificate to see its details.
	 */
	final static String[] selectCertificateForDetails =
    {
	 	"Markieren Sie ein Zertifikat in der Liste, um sich Details anzusehen.",
	 	"Select a certificate in the list to view details.",
	 	"Selecteer een certificaat in de lijst om de details te bekijken."
    };
	
	/**
	 * Error shown when encryption fails.
	 */
	final static String[] encryptionError =
    {
	 	"Bei der Verschlüsselung ist ein Fehler aufgetreten.",
	 	"An error occured during encryption.",
	 	"Een fout heeft plaatsgevonden tijdens de encryptie."
    };
	
	/**
	 * Explanation for loading a recipient certificate for decryption.
	 */
	final static String[] loadCertificateForDecryption =
    {
	 	"Ein Zertifikat laden, damit dessen Besitzer die Datei entschlüsseln kann.",
	 	"Load a certificate to allow its owner to decrypt the file",
	 	"Laad een certificaat om decryptie van een bestand toe te staan aan de eigenaar"
    };
	
	/**
	 * Button text for loading a certificate from a file.
	 */
	final static String[] loadCertificateFromFile =
    {
	 	"Zertifikat aus Datei laden",
	 	"Load certificate from file",
	 	"Laad certificaat van bestand"
    };
	
	/**
	 * Title of the signing progress display.
	 */
	final static String[] signatureProgress =
    {
	 	"Signaturfortschritt",
	 	"Progress of signature",
	 	"Voortgang van de signatuur"
    };
	
	/**
	 * Label for whether the PIN has been verified. enterPinPrompt may follow it as the value.
	 */
	final static String[] pinVerificationStatus =
    {
	 	"PIN überprüft:",
	 	"PIN verification status:",
	 	"PIN verificatie status:"
    };
	
	/**
	 * Label for mass signing. The German text ends in "mit " and needs a following value, while
	 * the other languages end in a colon.
	 */
	final static String[] massSignature =
    {
	 	"Massensignatur mit ",
	 	"Mass signature:",
	 	"Massa signering:"
    };
	
	/**
	 * Label for the number of documents to sign.
	 */
	final static String[] documentsToSign =
    {
	 	"Anzahl zu signierender Dokumente:",
	 	"Documents to sign:",
	 	"Te signeren documenten:"
    };
	
	/**
	 * Label for the number of documents signed so far.
	 */
	final static String[] documentsSignedSoFar =
    {
	 	"Anzahl bereits signierter Dokumente:",
	 	"Documents signed so far:",
	 	"Gesigneerde documenten tot nu toe:"
    };
	
	/**
	 * Label for the average signing time per document.
	 */
	final static String[] averageTimePerSignature =
    {
	 	"Durchschnittliche Signierzeit pro Dokument:",
	 	"Average time per signature:",
	 	"Gemiddelde tijd per signatuur:"
    };
	
	/**
	 * Value shown after pinVerificationStatus when the PIN has not been entered. Only the German
	 * text starts with "No".
	 */
	final static String[] enterPinPrompt =
    {
	 	"Nein. Bitte eingeben!",
	 	"Please enter your PIN.",
	 	"Voer uw PIN in."
    };
	
	/**
	 * Label shown before the remaining time, which is formed with the time unit words below.
	 */
	final static String[] estimatedRemainingTime =
    {
            "Voraussichtliche Restdauer:", 
            "Estimated remaining time:", 
            "Geschatte overgebleven tijd:"
    };

    /**
     * Singular for the time unit (second) used in
     * {@link <a href="#estimatedRemainingTime">estimatedRemainingTime</a>} and
     * {@link <a href="#timeSoFar">timeSoFar</a>}
     */
    final static String[] second =
    {
            "Sekunde", 
            "second", 
            "seconde"
    };

    /**
     * Plural for the time unit (seconds) used in
     * {@link <a href="#estimatedRemainingTime">estimatedRemainingTime</a>} and
     * {@link <a href="#timeSoFar">timeSoFar</a>}
     */
    final static String[] seconds =
    {
            "Sekunden", 
            "seconds", 
            "seconden"
    };

    /**
     * Singular for the time unit (hour) used in
     * {@link <a href="#estimatedRemainingTime">estimatedRemainingTime</a>} and
     * {@link <a href="#timeSoFar">timeSoFar</a>}
     */
    final static String[] hour =
    {
            "Stunde", 
            "hour", 
            "uur"
    };

    /**
     * Plural for the time unit (hours) used in
     * {@link <a href="#estimatedRemainingTime">estimatedRemainingTime</a>} and
     * {@link <a href="#timeSoFar">timeSoFar</a>}
     */
    final static String[] hours =
    {
            "Stunden", 
            "hours", 
            "uren"
    };

    /**
     * Singular for the time unit (minute) used in
     * {@link <a href="#estimatedRemainingTime">estimatedRemainingTime</a>} and
     * {@link <a href="#timeSoFar">timeSoFar</a>}
     */
    final static String[] minute =
    {
            "Minute", 
            "minute", 
            "minuut"
    };

    /**
     * Plural for the time unit (minutes) used in
     * {@link <a href="#estimatedRemainingTime">estimatedRemainingTime</a>} and
     * {@link <a href="#timeSoFar">timeSoFar</a>}
     */
    final static String[] minutes =
    {
            "Minuten", 
            "minutes", 
            "minuten"
    };

	/**
	 * Label shown before the elapsed time, which is formed with the same time unit words.
	 */
	final static String[] timeSoFar =
    {
            "Dauer bisher:", 
            "Time so far:", 
            "Tijd tot zover:"
    };

	/**
	 * Title for saving the document.
	 */
	final static String[] saveDocument =
    {
	 	"Dokument speichern",
	 	"Save document",
	 	"Bestand opslaan"
    };
	
	/**
	 * Title for saving the signature.
	 */
	final static String[] saveSignature =
    {
	 	"Signatur speichern",
	 	"Save signature",
	 	"Signatuur opslaan"
    };

	/**
	 * Title for validating the hash tree that references the signature.
	 */
	final static String[] hashTreeValidation =
    {
	 	"Validierung des Hashwert-Baumes zur Signatur",
	 	"Validation of the hash value tree referencing the signature",
	 	""
    };
    
	/**
	 * Status text while data is read from the health insurance card. The card name stays German in
	 * the English text.
	 */
	final static String[] readingHealthCard =
    {
	 	"Auslesen der Daten von der Krankenversichertenkarte",
	 	"Read data from Krankenversichertenkarte",
	 	""
    };
    
	/**
	 * Error shown when no card is found.
	 */
	final static String[] noCardFound =
    {
	 	"Es wurde keine Karte gefunden",
	 	"No card found",
	 	""
    };

	/**
	 * Error shown when more than one card is present at once.
	 */
	final static String[] onlyOneCardAtTime =
    {
	 	"Es kann nur jeweils eine Karte ausgelesen werden",
	 	"Can only read one card at a time",
	 	""
    };

    
        
	/**
	 * Error shown when the inserted card is not a health insurance card.
	 */
	final static String[] notHealthCard =
    {
	 	"Die eingelegte Karte ist keine Krankenversichertenkarte",
	 	"This card is no Krankenversichertenkarte",
	 	""
    };

	/**
	 * Noun phrase for the card, inserted into composed messages.
	 */
	final static String[] theHealthCard =
    {
	 	"die Krankenversichertenkarte",
	 	"the Krankenversichertenkarte",
	 	""
    };

	/**
	 * Field label for the health card data; German and English use the same text.
	 */
	final static String[] extendedStatus =
    {
	 	"Extended Status",
	 	"Extended Status",
	 	""
    };

	/**
	 * Field label for the name extension on the health card.
	 */
	final static String[] nameExtension =
    {
	 	"Namenszusatz",
	 	"Name extension",
	 	""
    };
    
    /**
     * Field label for a title on the health card.
     */
    final static String[] title =
    {
	 	"Titel",
	 	"Title",
	 	""
    };
    
    /**
     * Field label for the insurer name.
     */
    final static String[] insuranceName =
    {
	 	"Versicherung",
	 	"Insurance name",
	 	""
    };

    /**
     * Field label for the insurance number.
     */
    final static String[] insuranceNo =
    {
	 	"Versicherungs-Nr.",
	 	"Insurance no.",
	 	""
    };
    
    /**
     * Field label for the insured person's number.
     */
    final static String[] insurantNo =
    {
	 	"Versicherten-Nr.",
	 	"Insurant no.",
	 	""
    };

    /**
     * Field label for a health card flag. The German term is kept in the English slot.
     */
    final static String[] residencePrincipleFlag =
    {
	 	"Wohnortprinzipkennzeichen",
	 	"Wohnortprinzipkennzeichen",
	 	""
    };

	/**
	 * Prompt to sign all documents with one PIN entry.
	 */
	final static String[] signAllDocumentsPrompt =
    {
	 	"Signieren Sie alle Dokumente mit einer PIN-Eingabe:",
	 	"Please sign all documents.",
	 	"Signeer alle documenten."
    };

	/**
	 * Label for a signature.
	 */
	final static String[] signatureLabel =
    {
	 	"Signatur:",
	 	"Signature:",
	 	"Signatuur:"
    };

	/**
	 * Word for document, used in a composed label.
	 */
	final static String[] document =
    {
	 	"Dokument",
	 	"Document",
	 	"Document"
    };
	
	/**
	 * Connecting word in composed labels, as in "document n of m".
	 */
	final static String[] ofWord =
    {
	 	"von",
	 	"of",
	 	"van"
    };
	
	/**
	 * Plural form of confirmOrDiscardSignedDocument. The English and Dutch texts are still
	 * singular.
	 */
	final static String[] confirmOrDiscardSignedDocuments =
    {
	 	"Bitte bestätigen oder verwerfen Sie die signierten Dokumente:",
	 	"Please confirm or discard the signed document:",
	 	"Bevestig het gesigneerde document of wijs het af:"
    };

	/**
	 * Word for page. The Dutch slot repeats the English word.
	 */
	final static String[] page =
    {
	 	"Seite",
	 	"Page",
	 	"Page"
    };
	
	/**
	 * Label for the view selection.
	 */
	final static String[] viewLabel =
    {
	 	"Darstellung:",
	 	"View:",
	 	"Bekijk:"
    };

	/**
	 * Message shown when the whole document must be viewed before signing.
	 */
	final static String[] mustViewEntireDocument =
    {
	 	"Die Signatur erfordert die vollständige Sichtung des Dokuments.",
	 	"You have to view the entire document before you can sign it.",
	 	""
    };

	/**
	 * Message shown when all documents must be viewed before signing.
	 */
	final static String[] mustViewAllDocuments =
    {
	 	"Die Signatur erfordert die Sichtung aller der Dokumente.",
	 	"You have to view all documents before you can sign them.",
	 	""
    };

	/**
	 * Label for a task.
	 */
	final static String[] task =
    {
	 	"Bearbeitung",
	 	"Task",
	 	""
    };

	/**
	 * Label for the signature format selection.
	 */
	final static String[] signatureFormat =
    {
	 	"Signaturformat",
	 	"Signature format",
	 	""
    };

	/**
	 * Status text for a failed signature.
	 */
	final static String[] signatureFailed =
    {
	 	"Signatur fehlgeschlagen",
	 	"Signature failed",
	 	""
    };

	/**
	 * Message shown when no files are found.
	 */
	final static String[] noFilesFound =
    {
	 	"Keine Dateien gefunden",
	 	"No data found",
	 	""
    };

	/**
	 * Message. %s takes the directory that has nothing to sign.
	 */
	final static String[] noFilesInDirectory =
    {
	 	"Es gibt keine zu signierenden Dateien im Verzeichnis '%s'.",
	 	"Directory '%s' does not contain any data to be signed.",
	 	""
    };

	/**
	 * Question asking whether to make or check more signatures.
	 */
	final static String[] furtherSignaturesQuestion =
    {
	 	"<html>M&ouml;chten Sie weitere Signaturen erstellen/pr&uuml;fen?</html>",
	 	"Do you want to create or verify further signatures?",
	 	""
    };

	/**
	 * Drop area text. %s may take orSignaturesToVerify. The German text has no space before the
	 * placeholder, and the English text already contains the phrase after it.
	 */
	final static String[] dropDocumentsHere =
    {
	 	"Ziehen Sie Dokumente zur Signatur \n%sin dieses Feld",
	 	"Drag and drop documents to be signed\n%s or signatures to be verified here",
	 	""
    };

	/**
	 * Name of the PKCS#7 signature format.
	 */
	final static String[] pkcs7 =
    {
	 	"PKCS#7",
	 	"PKCS#7",
	 	""
    };

	/**
	 * Name of the PKCS#7 format with the document embedded.
	 */
	final static String[] pkcs7Embedded =
    {
	 	"PKCS#7 mit Dokument",
	 	"PKCS#7 embedded",
	 	""
    };

	/**
	 * Name of the PDF signature format.
	 */
	final static String[] pdfSignature =
    {
	 	"PDF-Signatur",
	 	"PDF signature",
	 	""
    };

	/**
	 * Name of the encrypted PKCS#7 format.
	 */
	final static String[] pkcs7Encrypted =
    {
	 	"PKCS#7 verschlüsselt",
	 	"PKCS#7 encrypted",
	 	""
    };

	/**
	 * Button text for starting signature creation.
	 */
	final static String[] startSigning =
    {
	 	"Signaturerzeugung starten",
	 	"start signing",
	 	""
    };

	/**
	 * Phrase inserted into dropDocumentsHere through its %s.
	 */
	final static String[] orSignaturesToVerify =
    {
	 	"oder Signaturen zur Prüfung",
	 	"or signatures to be verified",
	 	""
    };

	/**
	 * Error shown when the signer is used after it was closed.
	 */
	final static String[] secSignerClosed =
    {
	 	"Der SecSigner wurde bereits geschlossen.",
	 	"The SecSigner was closed already.",
	 	""
    };

	/**
	 * Error shown when a second instance is opened while one already exists.
	 */
	final static String[] secSignerAlreadyOpen =
    {
	 	"Es gibt bereits eine SecSigner-Instanz. Bitte schließen Sie diese zuerst.",
	 	"There is a SecSigner instance already. Please close it first.",
	 	""
    };

	/**
	 * Title of the out-of-memory dialog.
	 */
	final static String[] outOfMemoryTitle =
    {
	 	"Platz im Hauptspeicher reicht nicht aus",
	 	"Out of Memory Error",
	 	""
    };

		 	
	/**
	 * HTML message shown when there is too little memory to load the document, so it is signed as
	 * a stream and not displayed.
	 */
	final static String[] outOfMemoryStream =
    {
	 	"<html>Der JVM steht nicht gen&uuml;gend Speicherplatz zum Laden "
            + "des Dokuments zur Verf&uuml;gung. Das Dokument wird als Stream signiert "
            + "und kann nicht angezeigt werden. Alternativ k&ouml;nnen Sie der JVM "
            + "mehr Arbeitsspeicher zuweisen.</html>",
	 	"<html>JVM out of memory error. SecSigner will sign the given data as a "
            + "stream and cannot be displayed. Alternatively, more memory may be "
            + "assigned to the JVM.</html>",
	 	""
    };

	/**
	 * HTML message shown when there is too little memory to display the document.
	 */
	final static String[] outOfMemoryDisplay =
    {
	 	"<html>Der JVM steht nicht gen&uuml;gend Speicherplatz zur Anzeige "
            + "des Dokuments zur Verf&uuml;gung. Weisen Sie der JVM ggfs. mehr "
            + "Arbeitsspeicher zu.</html>",
	 	"<html>JVM out of memory error. Document cannot be displayed. Alternatively, "
            + "more memory may be assigned to the JVM.</html>",
	 	""
    };

    /**
     * Prompt asking the user to attach the listed files to a mail.
     */
    final static String[] attachFiles =
    {
        "Bitte fügen Sie dieser Mail folgende Attachments hinzu",
        "Please attach the following files",
        ""
    };
    
    /**
     * The "|" splits the text into two parts, the advice and the error introduction, and each
     * language keeps both parts.
     */
    final static String[] useTextPresentation =
    {
        "Bitte verwenden Sie die Textdarstellung.|Bei der Anzeige des XML-Dokumentes ist ein Fehler aufgetreten:",
        "Please use the text presentation.|An error occurred while displaying the XML document:",
        "Gebruik de tekst presentatie.|Er heeft zich een fout voorgedaan bij het weergeven van het XML document:"
    };

    /**
     * Status text while the reader is initialized.
     */
    final static String[] smartCardInitReader =
    {
        "Signaturkarte: init reader",
        "SmartCard: init reader",
        "Smartcard: initialiseer kaartlezer"                
    };

    /**
     * Message for a wrong PIN.
     */
    final static String[] wrongPin =
    {
        "Falsche PIN-Eingabe.",
        "Wrong PIN.",
        "Foutieve PIN."                
    };

    /**
     * Part placed before the number of tries left. The non-breaking spaces keep it on one line
     * with the number and triesLeft.
     */
    final static String[] youHave =
    {
        "\u00A0Sie haben noch\u00A0",
        "\u00A0You have\u00A0",
        "\u00A0U hebt\u00A0"                 
    };

    /**
     * Part placed after the number of tries, completing the sentence that youHave starts.
     */
    final static String[] triesLeft =
    {
        "\u00A0Versuche.",
        "\u00A0tries left.",
        "\u00A0resterende pogingen."                
    };
    
    /**
     * Error prefix. The trailing non-breaking space separates it from the detail that follows.
     */
    final static String[] pinOrSignatureError =
    {
        "Fehler bei der PIN-Prüfung oder Signatur:\u00A0",
        "ERROR verifing PIN or signature:\u00A0",
        "FOUT bij het verifi?ren van de PIN of signatuur:\u00A0"                
    };
    
    /**
     * Message for a blocked PIN.
     */
    final static String[] pinBlocked =
    {
        "Die PIN ist gesperrt. Eine Anmeldung mit dieser Karte ist nicht möglich.",
        "PIN blocked. Login not possible.",
        "PIN geblokkeerd. Inloggen niet mogelijk."                
    };
    
    /**
     * Status text while the certificate is read from the card.
     */
    final static String[] smartCardReadCert =
    {
        "Signaturkarte: read cert",
        "SmartCard: read cert",
        "Smartcard: lees cert"
    };
    
    /**
     * Message shown when the detected card does not suit this application.
     */
    final static String[] cardNotSuitable =
    {
        "Diese Signaturkarte ist für diese Anwendung nicht geeignet. Bitte legen Sie eine andere Karte ein.",
        "The detected signature card is not suitable for this application. Please insert another signature card.",
        "De gedetecteerde signatuur kaart is niet geschikt voor deze applicatie. Plaats een andere signatuur kaart."                
    };
    
    /**
     * To be used in connection with youHave and triesLeft.
     */
    final static String[] pinTriesUnknown =
    {
        "\u00A0Es ist nicht bekannt, wieviele PIN-Versuche Sie noch haben, bzw. ob die Signaturkarte schon endgültig gesperrt ist.",
        "\u00A0It is unknown how many PIN tries you have left or whether the signature card is definitely blocked already.",
        "\u00A0Het is onbekend hoeveel PIN ingaven u nog over heeft of dat de signatuur kaart reeds definitief geblokkeerd is."                
    };
    
    /**
     * Warning to enter the correct PIN, since repeated errors make the card unusable.
     */
    final static String[] enterCorrectPin =
    {
        "Bitte geben Sie die richtige PIN zur Signaturkarte ein. Durch zu häufige PIN-Fehler nacheinander wird Ihre Signaturkarte unbrauchbar. Sie müssten dann eine neue Signaturkarte beantragen.",
        "Please enter the correct PIN of the signature card. Too many consecutive PIN errors will render your signature card unusable. You would have to apply for a new card then.",
        "Voer de correcte PIN van de signatuur kaart in. Te veel achtereenvolgende PIN fouten zullen uw signatuur kaart onbruikbaar maken. U moet zich dan aanmelden voor een nieuwe kaart."                
    };
    
    /**
     * Message that the card must be activated before first use.
     */
    final static String[] activateCard =
    {
        "Ihre Signaturkarte muss vor dem ersten Gebrauch freigeschaltet werden (Freischaltung).",
        "Please activate your signature card prior to its first usage (change of transport PIN).",
        ""
    };
    
    /**
     * Placeholder %s is the maximum number of signatures per PIN entry.
     */
    final static String[] onlyNSignaturesWithPin =
    {
        "Mit dieser Signaturkarte können nur %s Signaturen mit einer PIN-Eingabe erstellt werden.",
        "After entering your PIN once, you cannot create more than %s signatures with your smartcard.",
        ""
    };
    
    /**
     * Message for a cancel by the user.
     */
    final static String[] canceledByUser =
    {
        "Benutzerabbruch.",
        "Canceled by user.",
        ""                
    };
    
    /**
     * Message for a cancelled PIN change.
     */
    final static String[] modifyVerificationCanceled =
    {
        "Benutzerabbruch der PIN-Änderung.",
        "Modify verification data canceled by user.",
        ""           
    };
    

    /**
     * Errors from the card reader follow, most with an empty Dutch slot.
     */
    final static String[] cannotGetManufacturer =
    {
        "Hersteller des Chipkartenleser kann nicht ermittelt werden",
        "Cannot get the manufacturer name from MKT reader",
        ""           
    };
    
    /**
     * Error shown when the functional unit list cannot be read from the reader.
     */
    final static String[] cannotGetFunctionalUnitList =
    {
        "'Functional unit list' kann nicht vom Chipkartenleser ermittelt werden",
        "Cannot get functional unit list from MKT reader",
        ""
    };

    /**
     * Error shown when the card status cannot be read from the reader.
     */
    final static String[] cannotGetCardStatus =
    {
        "Status der Signaturkarte kann nicht vom Chipkartenleser ermittelt werden",
        "Cannot get smart card status from MKT reader",
        ""
    };
    
    /**
     * Error shown when the reader cannot switch to T=1.
     */
    final static String[] cannotSwitchT1 =
    {
        "Der Chipkartenleser kann nicht auf T=1 geschaltet werden",
        "Cannot switch MKT reader to T=1",
        ""
    };
    
    /**
     * Error shown when the reader cannot display text.
     */
    final static String[] cannotOutputText =
    {
        "Der Chipkartenleser erlaubt keine Textausgabe",
        "Cannot output text on MKT reader",
        ""
    };
    
    /**
     * Error shown when no input comes from the reader.
     */
    final static String[] cannotGetInput =
    {
        "Fehlende Eingabe am Chipkartenleser.",
        "Cannot get input from MKT reader.",
        ""                
    };


    /**
     * Message shown when cancel is pressed on the reader.
     */
    final static String[] userPressedCancel =
    {
        "Benutzerabbruch am multifunktionalen Chipkartenleser.",
        "User pressed cancel key.",
        ""
    };

    
    /**
     * Error prefix. %s is joined directly after "reset" with no space, so any inserted text must
     * supply its own leading space.
     */
    final static String[] cannotResetCt =
    {
        "Es kann kein reset%s CT durchgeführt werden: ",
        "Cannot reset%s CT: ",
        ""
    };
    
    
    /**
     * Message. %s takes the card reader's name.
     */
    final static String[] cardRemovedFromReader =
    {
        "Signaturkarte wurde aus Chipkartenleser %s entnommen.",
        "Smart card has been removed from card reader %s.",
        ""
    };
    
    /**
     * Error shown when the PIN cannot be verified.
     */
    final static String[] cannotVerifyPin =
    {
        "Die Gültigkeit der PIN kann nicht bestätigt werden.",
        "Cannot verify PIN.",
        ""
    };
    
    /**
     * Error shown when the SIG application cannot be selected.
     */
    final static String[] cannotSelectSigApplication =
    {
        "Der Zugriff auf die 'SIG application' ist nicht möglich.",
        "Cannot select SIG application.",
        ""
    };
    
    
    /**
     * Error shown when the DEC application cannot be selected.
     */
    final static String[] cannotSelectDecApplication =
    {
        "Der Zugriff auf die 'DEC application' ist nicht möglich.",
        "Cannot select DEC application.",
        ""
    };
    
    
    /**
     * Label for the minimum PIN length.
     */
    final static String[] minimalPinLength =
    {
        "minimale PIN Länge",
        "minimal PIN length",
        ""
    };
    
    
    /**
     * Label for the maximum PIN length.
     */
    final static String[] maximalPinLength =
    {
        "maximale PIN Länge",
        "maximal PIN length",
        ""
    };
    

    /**
     * Message. %s takes the number of tries left.
     */
    final static String[] wrongPinTriesLeft =
    {
        "PIN-Eingabe fehlerhaft. Es bleiben %s Versuche.",
        "Wrong PIN. %s tries left.",
        ""
    };
    
    /**
     * Error shown when the PIN cannot be changed.
     */
    final static String[] cannotChangePin =
    {
        "PIN-Änderung fehlgeschlagen.",
        "Cannot change PIN.",
        ""
    };
    
    
    /**
     * First sentence of a hash length error. %s takes the length, and mustNotExceedBytes follows
     * after the trailing space.
     */
    final static String[] hashTooLong =
    {
        "Der Hashwert ist zu lang (%s). ",
        "Hash is too long (%s). ",
        ""
    };
    
    /**
     * Second sentence. %s takes the largest allowed number of bytes.
     */
    final static String[] mustNotExceedBytes =
    {
        "Er darf nicht mehr als %s bytes enthalten.",
        "It must not be longer than %s bytes.",
        ""
    };
    
    
    /**
     * Error. %s takes the hash length in bytes.
     */
    final static String[] cannotWriteHash =
    {
        "Der Hashwert (%s bytes) kann nicht zur Karte übertragen werden.",
        "Cannot write hash value (%s bytes) to smart card.",
        ""
    };
    
    
    /**
     * Error shown when the signature cannot be computed.
     */
    final static String[] cannotComputeSignature =
    {
        "Die Signatur kann nicht berechnet werden.",
        "Cannot compute signature.",
        ""
    };
    
    
    /**
     * Error shown when internal authentication fails.
     */
    final static String[] internalAuthenticationNotPossible =
    {
        "'Internal authentication' kann nicht durchgeführt werden.",
        "Internal authentication not possible.",
        ""
    };
    
    
    /**
     * Error prefix. The trailing space separates it from the detail.
     */
    final static String[] cannotDecrypt =
    {
        "Entschlüsselung fehlgeschlagen. ",
        "Cannot decrypt. ",
        ""
    };
    
    
    /**
     * Error. %s takes the key identifier.
     */
    final static String[] cannotSelectKid =
    {
        "KID (%s) kann nicht ausgewählt werden.",
        "Cannot select KID (%s).",
        ""
    };
    
    
    /**
     * Error. %s takes the reader type that is not class 3.
     */
    final static String[] onlyClass3Readers =
    {
        "Es werden nur Chipkartenleser der Sicherheitsklasse 3 unterstützt. Ein Gerät des Typs %s kann nicht benutzt werden.",
        "Only class 3 readers supported. %s cannot be used.",
        ""
    };
    
    
    /**
     * Message that the reader is disabled until the card is inserted again.
     */
    final static String[] cardReaderDisabled =
    {
        "Der Chipkartenleser ist dem Zugriff entzogen, bis die Signaturkarte wieder eingeführt wird.",
        "The card reader is disabled until the card is re-inserted.",
        ""
    };
    
    
    /**
     * Error. %s takes the reader holding the card with an expired certificate.
     */
    final static String[] certificateExpired =
    {
        "Das Signatur-, Entschlüsselungs- oder Attributzertifikat der Signaturkarte im Chipkartenleser %s ist abgelaufen und kann nicht mehr benutzt werden. Bitte wechseln Sie die Karte.",
        "The signature certificate or the decrypt certificate or any attribute certificate in card reader %s has expired and cannot be used any more. Please change the smart card.",
        ""
    };
    
    
    /**
     * Error shown when no card is inserted or the PIN is not verified.
     */
    final static String[] noCardOrPinNotVerified =
    {
        "Fehlende Signaturkarte oder ungültige PIN.",
        "No card inserted or PIN not verified.",
        ""
    };
    
    
    /**
     * Error shown when the smart card reference is missing.
     */
    final static String[] smartCardNull =
    {
        "Signaturkarte ist 'null'.",
        "Smart card is null.",
        ""
    };
    
    
    /**
     * Error prefix; the detail follows the colon.
     */
    final static String[] cannotReadCertificateFromCard =
    {
        "Das Zertifikat kann nicht von der Signaturkarte gelesen werden: ",
        "Cannot read certificate from card: ",
        ""
    };
    
 
    /**
     * Error prefix; the trailing space separates it from the detail.
     */
    final static String[] signatureCertCannotBeChecked =
    {
        "Das Signaturzertifikat kann nicht geprüft werden. ",
        "The signature certificate cannot be checked. ",
        ""
    };
   
    
    /**
     * Error prefix; the trailing space separates it from the detail.
     */
    final static String[] cannotSign =
    {
        "Keine Signatur möglich. ",
        "Cannot sign. ",
        ""
    };
    
    
    /**
     * Error prefix. %s takes the unit, and the detail follows the colon.
     */
    final static String[] cannotSignWithCardInUnit =
    {
        "Mit der Signaturkarte im Chipkartenleser %s kann nicht signiert werden: ",
        "Cannot sign with smart card in unit %s: ",
        ""
    };
    
    
    /**
     * Error prefix shown when the preferred hash algorithm cannot be determined.
     */
    final static String[] cannotEvaluateHashAlgorithm =
    {
        "Der bevorzugte Hashalgrothmus kann nicht ermittelt werden. ",
        "Cannot evaluate preferred hash algorithm. ",
        ""
    };
    
    
    /**
     * Error prefix. %s takes the unit, and the detail follows the colon.
     */
    final static String[] cannotDecryptWithCardInUnit =
    {
        "Mit der Signaturkarte im Chipkartenleser %s kann nicht entschlüsselt werden: ",
        "Cannot decrypt with smart card in unit %s: ",
        ""
    };
    
  
    /**
     * Error prefix shown when random numbers cannot be obtained.
     */
    final static String[] cannotGetRandomNumbers =
    {
        "Es können keine Zufallszahlen bezogen werden. ",
        "Cannot get random numbers. ",
        ""
    };
    
    
    /**
     * Error prefix shown when the decryption PIN cannot be verified.
     */
    final static String[] cannotVerifyDecryptionPin =
    {
        "Die Gültigkeit der Entschlüsselungs-PIN kann nicht bestätigt werden. ",
        "Cannot verify decryption PIN. ",
        ""
    };
    
   
    /**
     * Error shown when the SigG application cannot be selected.
     */
    final static String[] cannotSelectSigGApplication =
    {
        "Die 'SIG application' kann nicht ausgewählt werden.",
        "Cannot select SigG Application.",
        ""
    };
    
    
    /**
     * Error prefix shown when the availability of secure PIN entry cannot be determined.
     */
    final static String[] secureEntryAvailability =
    {
        "Die Verfügbarkeit der sicheren PIN-Eingabe kann nicht festgestellt werden. ",
        "The availabillity of secure PIN entry cannot be determined. ",
        ""
    };
    

    /**
     * Error shown when the modulus length is not known.
     */
    final static String[] modulusLengthUnknown =
    {
        "Die Länge des Modulus ist nicht bekannt.",
        "Length of the modulus is unknown.",
        ""
    };
    
    
    /**
     * Message. %s takes the required length of the transport PIN.
     */
    final static String[] transportPinLength =
    {
        "Die Transport-PIN besteht aus %s Zeichen.",
        "Transport PIN length must be exactly %s.",
        ""            
    };
   
    
    /**
     * Error shown when the ESign application cannot be selected.
     */
    final static String[] cannotSelectESignApplication =
    {
        "Die 'ESign' Anwendung kann nicht ausgewählt werden.",
        "Cannot select ESign application.",
        ""
    };
    
    
    /**
     * Error shown when the QES application cannot be selected.
     */
    final static String[] cannotSelectQesApplication =
    {
        "Die 'QES' Anwendungkann nicht ausgewählt werden.",
        "Cannot select QES Application.",
        ""
    };
    
  
    /**
     * Error shown when the PKCS-15 application cannot be selected.
     */
    final static String[] cannotSelectPkcs15Application =
    {
        "Die 'PKCS-15' Anwendung kann nicht ausgewählt werden.",
        "Cannot select PKCS-15 Application.",
        ""
    };
    
    
    /**
     * Error shown when the signature certificate path was not given.
     */
    final static String[] signatureCertPathMissing =
    {
        "Fehlender Pfad zum Signaturzertifikat.",
        "Signature cert path was not given.",
        ""
    };
    
    
    /**
     * Error prefix; the detail follows the colon.
     */
    final static String[] cannotGetSignatureCaCertPath =
    {
        "Der Pfad zum Signaturzertifikat kann nicht gefunden werden: ",
        "Cannot get signature CA cert path: ",
        ""
    };
    
    
    /**
     * Error shown when the card has no decryption PIN.
     */
    final static String[] noDecryptPin =
    {
        "Die Signaturkarte hat keine Entschlüsselungs-PIN.",
        "This card does not have a decrypt PIN.",
        ""
    };
    
    
    /**
     * Message that the authentication PIN equals the signature PIN.
     */
    final static String[] authenticationPinSameAsSignature =
    {
        "Entschlüsselungs-PIN und Signatur-PIN sind gleich.",
        "The authentication PIN is the same as the signature PIN.",
        ""
    };
    
    
    /**
     * Error. %s takes the kind of path missing from the ODF.
     */
    final static String[] noPathInOdf =
    {
        "Im ODF ist kein %s Pfad angegeben.",
        "No %s path in ODF.",
        ""
    };
    
    
    /**
     * Error prefix. %s takes the item that could not be parsed, and the detail follows the colon.
     */
    final static String[] cannotParse =
    {
        "%s kann nicht geparst werden: ",
        "%s cannot be parsed: ",
        ""
    };
    
    
    /**
     * Error shown when a new PIN cannot be set.
     */
    final static String[] cannotSetNewPin =
    {
        "Es kann keine neue PIN gesetzt werden.",
        "Cannot set new PIN.",
        ""
    };
    
 
    /**
     * Error shown when no PUK is available.
     */
    final static String[] noUnblockPin =
    {
        "Es ist keine Entsperr-PIN (PUK) verfügbar.",
        "No unblock PIN (PUK) available.",
        ""
    };
    
    
    /**
     * Message. %s takes the number of PUK tries left.
     */
    final static String[] wrongPuk =
    {
        "Fehlerhafte PUK-Eingabe. Es bleiben %s Versuche.",
        "Wrong PUK. %s tries left.",
        ""
    };
    
    
    /**
     * Error shown when the PIN cannot be unblocked.
     */
    final static String[] cannotUnblockPin =
    {
        "Die PIN kann nicht entsperrt werden.",
        "Cannot unblock PIN.",
        ""
    };
    

    /**
     * Error shown when signing with the decrypt function fails.
     */
    final static String[] cannotComputeWithDecryptFunction =
    {
        "Die Signatur kann nicht mit der Entschlüsselungsfunktion berechnet werden.",
        "Cannot compute signature with decrypt function.",
        ""
    };
    
    
    /**
     * Message that PIN unblocking is not implemented.
     */
    final static String[] pinUnblockNotImplemented =
    {
        "PIN-Entsperrung nicht implementiert.",
        "PIN unblock not implemented.",
        ""
    };
    

    /**
     * Rule: the PIN may contain decimal digits only.
     */
    final static String[] pinDigitsOnly =
    {
        "Die PIN darf nur Ziffern (0-9) enthalten.",
        "PIN must only contain decimal digits.",
        ""            
    };
    

    /**
     * Error shown when the API DF cannot be selected.
     */
    final static String[] cannotSelectApiDf =
    {
        "'API DF' kann nicht ausgewählt werden.",
        "Cannot select API DF.",
        ""
    };
    

    /**
     * Error shown when the card lacks SHA-256 support.
     */
    final static String[] cardNoSha256 =
    {
        "Die Signaturkarte unterstützt den SHA-256-Algorithmus nicht.",
        "This card does not support SHA-256.",
        ""
    };
    

    /**
     * Error shown when no SigG AID is in EF_DIR.
     */
    final static String[] noSigGAidInEfDir =
    {
        "EF_DIR enthält kein SigG AID",
        "No SigG AID found in EF_DIR",
        ""
    };
    

    /**
     * Error. %s takes the AID.
     */
    final static String[] cannotSelectAid =
    {
        "AID %s kann nicht ausgewählt werden.",
        "Cannot select AID %s.",
        ""
    };
    

    /**
     * Error. %s takes the utility AID.
     */
    final static String[] cannotSelectUtilAid =
    {
        "Util AID %s kann nicht ausgewählt werden.",
        "Cannot select util AID %s.",
        ""
    };
    

    /**
     * Message. %s takes the number of tries left.
     */
    final static String[] wrongAuthenticationPin =
    {
        "Entschlüsselungs-/Authentifikations-PIN-Eingabe fehlerhaft. Es bleiben %s Versuche.",
        "Wrong authentication PIN. %s tries left.",
        ""      
    };
    

    /**
     * Error shown when the authentication PIN cannot be changed.
     */
    final static String[] cannotChangeAuthenticationPin =
    {
        "Entschlüsselungs-/Authentifikations-PIN kann nicht geändert werden.",
        "Cannot change authentication PIN.",
        ""
    };
    

    /**
     * Message. %s takes the number of tries left for the Null PIN.
     */
    final static String[] wrongNullPin =
    {
        "Falsche Null PIN. Es bleiben %s Versuche.",
        "Wrong Null PIN. %s tries left.",
        ""
    };
    

    /**
     * Error shown when the first PIN cannot be set.
     */
    final static String[] cannotSetFirstPin =
    {
        "Die erste PIN kann nicht gesetzt werden.",
        "Cannot set first PIN.",
        ""
    };
    

    /**
     * Message for a method this card does not support.
     */
    final static String[] methodNotSupported =
    {
        "Die Methode wird zur Zeit nicht unterstützt!",
        "Method not supported for this card at this time!",
        ""
    };
    

    /**
     * Message that the Null PIN is already disabled.
     */
    final static String[] nullPinDisabled =
    {
        "Die Null-PIN ist schon deaktiviert worden.",
        "Null PIN has already been disabled.",
        ""
    };
    

    /**
     * Error shown when the card cannot verify the CV certificate.
     */
    final static String[] cardCannotVerifyCvCert =
    {
        "Die Signturkarte kann das CV Zertfikat nicht prüfen.",
        "Card cannot verify CV cert.",
        ""
    };
    

    /**
     * Error. %s takes the parameter name.
     */
    final static String[] parameterWrongLength =
    {
        "Der Parameter %s hat eine falsche Länge.",
        "Parameter %s has wrong length.",
        ""            
    };   

    /**
     * Error shown when the local PIN cannot be changed.
     */
    final static String[] cannotChangeLocalPin =
    {
        "Die lokale PIN kann nicht gesetzt werden.",
        "Cannot change local PIN.",
        ""            
    };

    /**
     * Error shown when the utility PIN cannot be verified.
     */
    final static String[] cannotVerifyUtilityPin =
    {
        "Die Gültigkeit der Entschlüsselungs-/Authentifikations-PIN kann nicht bestätigt werden.",
        "Cannot verify utlity PIN. ",
        ""            
    };


    /**
     * Status text; the reader name is appended after it.
     */
    final static String[] signaturePinOk =
    {
        "Signatur-PIN in Ordnung f&uuml;r die Smartcard in Kartenleser ",
        "Signature PIN ok for smart card in card reader",
        ""            
    };

    /**
     * Error. %s takes the hash algorithm name, and the German text uses HTML entities.
     */
    final static String[] hashAlgorithmNotSupported =
    {
        "Der gew&auml;hlte Hashalgorithmus '%s' wird zur Signaturerstellung nicht unterst&uuml;tzt.",
        "The chosen hash algorithm '%s' is not supported for signature generation.",
        ""            
    };

    /**
     * Attention prompt. Only the German text has a %s for the reader. The English text ends with a
     * space, so the reader name is appended instead.
     */
    final static String[] enterSignaturePinAttention =
    {
        " ********   ACHTUNG: Bitte geben Sie die PIN des SIGNATURschlüssels Ihrer Smartcard am Kartenleser %s ein!",
        " ********   ATTENTION: please enter the PIN of your SIGNATURE key on the cardreader ",
        ""
    };

    /**
     * Start of a sentence that the certificate's qualification status completes.
     */
    final static String[] signatureCertificateIs =
    {
        "Das Signaturzertifikat ist ",
        "The signature certificate is ",
        ""
    };

    /**
     * Continues signatureCertificateIs when the certificate is qualified; willBeEnforced ends the
     * sentence.
     */
    final static String[] qualifiedEnforcedPrefix =
    {
        "qualifiziert. Deshalb wird die Einhaltung der Algorithmenliste der Bundesnetzagentur durch die Signatur jetzt ",
        "qualified. Therefore the conformity of the signature to the algorithm list of the Bundesnetzagentur will ",
        ""
    };

    /**
     * Final part of the sentence about enforcing the algorithm list.
     */
    final static String[] willBeEnforced =
    {
        "erzwungen.",
        "be enforced now.",
        ""
    };

    /**
     * Error prefix for a failed authentication-key signature.
     */
    final static String[] signatureAuthKeyFailed =
    {
        "Signatur mit Authentifizierungsschlüssel fehlgeschlagen. ",
        "Signature with authentication key failed. ",
        ""
    };

    /**
     * Error prefix. %s takes the unit, and the detail follows the colon.
     */
    final static String[] cannotSignWithAuthKeyInUnit =
    {
        "Mit dem Authentifizierungsschlüssel der Signaturkarte im Chipkartenleser %s kann nicht entschlüsselt werden: ",
        "Cannot sign with the authentication key of the smart card in unit %s: ",
        ""
    };

    /**
     * Error prefix shown when the random generator cannot be initialized.
     */
    final static String[] cannotInitRandomGenerator =
    {
        "Der Zufallszahlengenerator konnte nicht initialisiert werden. ",
        "Cannot init random number generator. ",
        ""
    };

    /**
     * Prefix; the reader name is appended after the trailing space.
     */
    final static String[] unknownCardInReader =
    {
        "Unbekannte Karte in Kartenleser ",
        "Unknown card inserted in card reader ",
        ""
    };

    /**
     * Error prefix shown when the auth PIN name cannot be queried.
     */
    final static String[] cannotGetAuthPinName =
    {
        "Der Name der Auth/Entschlüsselungs-PIN kann nicht abgefragt werden. ",
        "Cannot get the name of the auth/decrypt PIN. ",
        ""
    };

    /**
     * Error prefix shown when PIN equality cannot be determined.
     */
    final static String[] cannotDetermineAuthPinEquality =
    {
        "Es kann nicht abgefragt werden, ob Auth- und Entschlüsselungs-PIN gleich sind. ",
        "Cannot determine whether auth/decrypt PIN equals signature PIN. ",
        ""
    };

    /**
     * Message. %s takes the reader whose card's UserID is locked.
     */
    final static String[] userIdLockedInSecPki =
    {
        "Die zum Signaturzertifikat der Signaturkarte im Chipkartenleser %s gehörende UserID wurde in SecPKI gesperrt. Bitte wechseln Sie die Karte.",
        "The UserID belonging to the signature certificate on the smart card in card reader %s has been locked in SecPKI. Please remove the card.",
        ""
    };

    /**
     * Message. %s takes the software key that is not activated yet.
     */
    final static String[] softwareKeyNotActivated =
    {
        "Der Softwareschlüssel %s wurde noch nicht aktiviert.",
        "Software key %s has not been activated yet.",
        ""
    };

    /**
     * Message. %s takes the deactivated software key.
     */
    final static String[] softwareKeyDeactivated =
    {
        "Der Softwareschlüssel %s wurde deaktiviert.",
        "Software key %s has been de-activated.",
        ""
    };

    /**
     * Message. %s takes the kind of entry that was wrong, such as PIN or PUK.
     */
    final static String[] wrongEntry =
    {
        "Fehlerhafte %s-Eingabe.",
        "Wrong %s.",
        ""
    };

    /**
     * Error. %s takes what could not be verified.
     */
    final static String[] cannotVerifyEntity =
    {
        "Die Gültigkeit der %s kann nicht bestätigt werden.",
        "Cannot verify %s",
        ""
    };

    /**
     * Message. %s takes what is blocked.
     */
    final static String[] entityBlocked =
    {
        "%s blockiert.",
        "%s blocked.",
        ""
    };

    /**
     * Message shown when an unblock is attempted on a PIN that was not blocked.
     */
    final static String[] pinNotBlocked =
    {
        "Die PIN war nicht gesperrt.",
        "PIN had not been blocked.",
        ""
    };

    /**
     * Public no-argument constructor. All content is in static arrays, each indexed 0 German, 1
     * English, 2 Dutch. Callers must expect an empty string at index 2 for many entries.
     */
    public Messages() {}
}
