package welroren.secsignersigg;

/**
 * This class contains string constants to localize the GUI. Each constant is an
 * array holding the German (index 0), the English (index 1) and the Dutch
 * (index 2) text; an empty string means that no translation is available.
 */

// messages and labels
class Messages {
  // informational messages
  // 'verification result' says that the integrity check was ok
  final static String[] integrityCheckOk = { "Integrit\u00e4tspr\u00fcfung SecSigner: Pr\u00fcfung erfolgreich.",
      "SecSigner integrity check: successful.", // english message
      "SecSigner integriteit controle: succesvol." // Dutch message
  };
  // 'verification result' says that the integrity check has not been ok
  final static String[] integrityCheckFailed = { "Integrit\u00e4tspr\u00fcfung SecSigner: Pr\u00fcfung der Signatur fehlgeschlagen.",
      "SecSigner integrity check: NOT successful.", // english message
      "SecSigner integriteit controle: NIET succesvol." // Dutch message
  };
  // error messages
  // 'report' on a comm error with the timestamp service
  final static String[] timestampQueryError = { "Fehler bei der Zeitstempelanfrage:", "Timestamp query error:", "Tijdstempel aanvraag fout:" };
  // shown if the Java virtual machine is too old
  final static String[] javaVersionTooOld = {
      "Sie verwenden eine Java Virtual Machine, die nicht aktuell genug ist. Version=%s, erforderlich ist %s.",
      "Your Java Virtual Machine is too old. Version=%s, while %s is required.", // english message
      "Your Java Virtual Machine is too old. Version=%s, while %s is required." // Dutch message
  };
  // message is reported if the timestamp could not be opened
  final static String[] timestampOpenError = { "Beim \u00d6ffnen des Zeitstempels ist ein Fehler aufgetreten:",
      "Error occurred while oppening the Timestamp:", "Er heeft zich een fout voorgedaan bij het openen van de tijdstempel:" };
  // message is reported if the data could not be saved
  final static String[] dataSaveError = { "Beim Speichern der Daten ist ein Fehler aufgetreten:",
      "An error occurred while saving the data:", "Er heeft zich een fout voorgedaan bij het opslaan van de data:" };
  // the timestamp service is not available, so no timestamp was created
  final static String[] timestampServiceUnavailable = {
      "Der Zeitstempeldienst ist momentan nicht verf\u00fcgbar. Es wurde kein Zeitstempel erstellt.",
      "The timestamp service is currently not available. No timestamp could be determined.",
      "De tijdstempel service is momenteel niet beschikbaar. Er kon geen tijdstempel worden bepaald." };
  /**
   * Each array must keep exactly three entries in the order German, English, Dutch, because the
   * language index selects the entry by position. A shorter array would throw
   * ArrayIndexOutOfBoundsException for the missing language.
   */
  final static String[] querySendError = { "Fehler beim Senden der Anfrage:", "Error while sending the query:", "Fout tijdens het versturen van de aanvraag:" };
  /**
   * The German text is shorter than the English and Dutch ones and has no hint about server
   * availability. The entries are independent strings, so each language can be edited on its own.
   */
  final static String[] onlineCertificateCheckError = { "Fehler bei der Online-Zertifikat\u00fcberpr\u00fcfung.",
      "Error occurred while checking the certificate online. Maybe the responsible server is not available.",
      "Er heeft zich een fout voorgedaan bij het online controleren van het certificaat. Misschien is de verantwoordelijke server niet beschikbaar." };
  // 'error', because an online certificate checking shall be performed, but it was not possible to establish a connection
  final static String[] validatingServerConnectionError = {
      "Es konnte keine Verbindung zum \u00fcberpr\u00fcfenden Server aufgebaut werden, pr\u00fcfen Sie Ihre Netzwerkeinstellungen.",
      "Unable to establish a connection to the validating server. Check your network configuration.",
      "Er kan geen connectie worden gemaakt met de bevestigings server. Controleer uw netwerk configuratie." };
  /**
   * This text ends with a colon and no trailing blank. A detail appended by the caller follows it
   * directly unless the caller adds its own separator.
   */
  final static String[] timestampQueryPreparationError = { "Fehler beim Aufbau der Zeitstempelanfrage:",
      "An error occurred while preparing the timestamp query:",
      "Een fout heeft zich voorgedaan tijdens het voorbereiden van de Tijdstempel aanvraag:" };
  // prompt for the PIN of the signature key
  final static String[] signaturePinPrompt = { "Bitte geben Sie die PIN zum Signaturschl\u00fcssel Ihrer Signaturkarte ein.",
      "Please enter the PIN of the signature key of your smartcard.", "Voer de PIN in van de signatuur sleutel van uw smartcard." };
  // error message, the document cannot be displayed
  final static String[] displayError = { "Fehler bei der Anzeige:", "Display error:", "Fout weergeven:" };
  /**
   * The German entry says the document has components that cannot be displayed, while the other
   * two say it has insecure components. Edit all three together so they stay parallel.
   */
  final static String[] htmlInsecureComponents = { "Das zu signierende HTML-Dokument enth\u00e4lt nicht darstellbare Komponenten!",
      "The HTML document to be signed contains insecure components! Signing is not supported.",
      "Het HTML document dat u wilt signeren bevat onbeveiligde bestandsdelen. Signering wordt niet ondersteund." };
  /**
   * This text begins by telling the user to switch to the text presentation. The same advice
   * appears again in htmlCommentsPresent and xmlNotWellformed.
   */
  final static String[] htmlDisplayError = { "Bitte verwenden Sie die Textdarstellung. Bei der Anzeige des HTML-Dokumentes ist ein Fehler aufgetreten.",
      "Please use the text presentation. An error occurred while displaying the HTML document.",
      "Gebruik de tekst presentatie. Er heeft zich een fout voorgedaan bij het weergeven van het HTML document." };
  /**
   * The comment case is reported separately from htmlInsecureComponents. The two texts can
   * therefore appear independently of each other.
   */
  final static String[] htmlCommentsPresent = { "Das HTML-Dokument enth\u00e4lt Kommentare. Lesen Sie die Textdarstellung!",
      "The HTML document contains comments. Read the text presentation!", "Het HTML document bevat aanmerkingen. Lees de tekst presentatie!" };
  // message is reported if the document couldn't be signed
  final static String[] documentSignError = { "Fehler bei der Signatur des Dokuments:", "An error occured while signing the document:",
      "Een fout heeft zich voorgedaan bij het signeren van het document:" };
  // message tells, that a smartcard shall be inserted in the reader and that the user shall press a specified button
  final static String[] insertSmartcardPrompt = {
      "Bitte legen Sie eine Signaturkarte in den Kartenleser und klicken Sie auf 'Signaturkarte suchen'.",
      "Please insert a smartcard in the cardreader and press 'detect smartcard'.",
      "Plaats een smartcard in de kaartlezer en klik op 'Smartcard Detectie'." };
  /**
   * This entry and cardReaderDriverLoadError both describe driver loading failures but are
   * separate fields. A change to one does not reach the other.
   */
  final static String[] smartcardDriverLoadError = { "Fehler beim Laden der Signaturkarten-Treiber.", "Error in loading of the smartcard-driver.",
      "Fout in het laden van de smartcard-driver." };
  /**
   * This text ends with a colon and no date, so the expiry date is expected to follow it. Only
   * German omits the "use another smartcard" sentence.
   */
  final static String[] certificateExpiredSince = { "Ihr Zertifikat ist abgelaufen seit:", "Please use another smartcard. The certificate of this card is invalid since:",
      "Gebruik een andere smartcard. Het certificaat van deze kaart is ongeldig sinds:" };
  /**
   * This is a plain prompt with no placeholder, so it can be shown without String.format.
   */
  final static String[] selectCertificatePrompt = { "Bitte w\u00e4hlen Sie per Mausklick ein Zertifikat aus.",
      "Please select a certificate using the mouse.", "Selecteer een certificaat met gebruik van de muis." };
  // message reported if a dataset could not be read from a file
  final static String[] fileReadError = { "Beim Einlesen der Daten ist ein Fehler aufgetreten:",
      "Error occurred while reading the file:",
      "Er heeft een fout plaatsgevonden tijdens het lezen van het bestand:" };
  /**
   * The German and Dutch entries each take one %s for the number of days. Passing more arguments
   * than there are placeholders is harmless, because java.util.Formatter ignores extra arguments.
   */
  final static String[] certificateExpiryNotice = {
      "Hinweis: Die G\u00fcltigkeit Ihres Zertifikats wird in %s Tagen enden. Danach ist Ihr Signaturschl\u00fcssel nicht mehr mit dieser Anwendung nutzbar. Bitte sorgen Sie rechtzeitig f\u00fcr Ersatz.",
      "Please note: Your certificate will expire in % days.",
      "Let op: Het certificaat op uw smartcard komt te vervallen over %s dagen." };
  /**
   * This is a short standalone label with no placeholder.
   */
  final static String[] noDetailsAvailable = { "Keine Details vorhanden.", "No Details available.", "Geen details beschikbaar." };
  /**
   * This is a short standalone label with no placeholder.
   */
  final static String[] smartcardInvalid = { "Signaturkarte ung\u00fcltig.", "Smartcard invalid.", "Smartcard ongeldig." };
  /**
   * The array is written over several lines, but it still holds exactly three entries.
   */
  final static String[] automaticContrastAdjustment = {
      "Automatische Kontrastanpassung vorgenommen!",
      "Automatic contrast adjustement applied!",
      "Automatische contrast aanpassing toegepast!"
  };
  /**
   * This is the first half of a message that a value completes. The value goes between this entry
   * and fileSizeExceededSuffix. Each language's prefix ends with an opening parenthesis, which the
   * matching suffix closes.
   */
  final static String[] fileSizeExceededPrefix = { "Die Datei kann nicht ge\u00f6ffnet werden, da ihre Gr\u00f6\u00dfe den konfigurierten Maximalwert (",
      "The file cannot be opened because its size exceeds the configured maximum value (",
      "Dit bestand kan niet geopend worden omdat de grote de geconfigureerde maximale waarde overschrijdt (" };
  /**
   * This suffix must be paired with the same language index as fileSizeExceededPrefix. Only the
   * German suffix names the unit "MB", so in English and Dutch the unit text comes from whatever
   * sits between the two halves.
   */
  final static String[] fileSizeExceededSuffix = { "MB) \u00fcberschreitet.", ").", ")." };
  /**
   * Each language is built from several literals joined with +. Each literal ends in a blank so
   * that the joined sentences stay separated. Keep that blank when splitting or merging the
   * pieces.
   */
  final static String[] insufficientMemoryMessage = {
      "Leider steht nicht genug Arbeitsspeicher zur Verarbeitung dieses Dokumentes zur Verf\u00fcgung. " +
      "Sie k\u00f6nnen den Speicher unter Windows wie folgt erh\u00f6hen: Start-Men\u00fc->Systemsteuerung->Java Plug-In->Erweitert->Java-Laufzeitparameter. " +
      "Tragen Sie dort z.B. '-Xmx1g' (ohne Anf\u00fchrungsstriche) ein, um 1 GB Speicher zur Verf\u00fcgung zu stellen. " +
      "Starten Sie dann den SecSigner neu.",
      "Unfortunately there is not enough memory available for processing this document. You can increase the available memory under Windows as follows: " +
      "Start-menu->System control->Java Plug-In->Advanced->Java runtime parameters. Add there for example '-Xmx1g' (without quotation marks), to grant 1 GB memory. " +
      "Restart the SecSigner then.",
      "Helaas is er niet genoeg geheugen beschikbaar voor het verwerken van dit document. U kunt het beschikbare geheugen als volgt uitbreiden onder Windows: " +
      "Startmenu->Configuratiescherm->Java Plug-In->Advanced->Java runtime parameters. " +  
      "Voer daar bijvoorbeeld '-Xmx200m' in (zonder aanhalingstekens), om 200 MB geheugen toe te kennen. " +
      "Start nu de browser opnieuw op." };
  /**
   * The German and English entries end with a blank, and the Dutch entry ends with "opslaan ".
   * This lets a file name or reason be appended directly.
   */
  final static String[] verificationReportSaveError = { "Fehler beim Speichern des Pr\u00fcfberichtes ", "Could not save verification report ",
      "Kon het verificatie rapport niet opslaan " };
  /**
   * Unlike verificationReportSaveError, this text has no trailing blank, so it reads as a complete
   * message.
   */
  final static String[] verificationReportComposeError = { "Fehler beim Erstellen des Pr\u00fcfberichtes", "Could not compose verification report",
      "Kon geen verificatie rapport samenstellen" };
  /**
   * The Dutch entry is empty, which by the class convention means there is no Dutch translation.
   */
  final static String[] alreadySignedMessage = {
      "Sie haben das Dokument bereits unterschrieben",
      "You have already signed this document",
      ""
  };
  /**
   * The same contact address appears in all three languages. A change to it has to be made three
   * times.
   */
  final static String[] massSignatureLicenseMessage = {
      "Diese Lizenz deckt keine Massensignatur ab. Wenden Sie sich f\u00fcr weitere Informationen an info@vendor.example.",
      "Not supported by current license: Mass signature is not included in public license agreement. Contact info@vendor.example for further information.",
      "Niet ondersteund door de huidige licentie: De Massasignering is niet inbegrepen. Voor verdere informatie kunt u contact opnemen met info@vendor.example."
  };
  /**
   * The Dutch entry starts with a blank and the others do not. That leading blank shows up
   * wherever the text is concatenated.
   */
  final static String[] signatureValidIssuerRegulations = {
      "Signatur g\u00fcltig gem\u00e4\u00df den Sicherheitsrichtlinien des Ausstellers",
      "signature valid according to certificate issuer's security regulations",
      " Deze signatuur is geldig volgens de beveiligingsreglementen van de certificaat uitgever"
  };
  
  /**
   * Each language takes one %s for the file name.
   */
  final static String[] fileExistsPrompt = {
    "Die Datei %s existiert bereits. M\u00f6chten Sie sie ersetzen?",
    "File %s already exists. Do you want to replace it?",
    "Bestand %s Bestaat reeds. Wilt u het vervangen?"
  };
  
  /**
   * Each non-empty entry takes one %s, which is filled with the offending characters.
   */
  final static String[] invalidFilenameCharacters = {
    "Der gew\u00e4hlte Dateiname enth\u00e4lt ung\u00fcltige Zeichen ( %s )!",
    "The filename chosen contains invalid charcters ( %s )!",
    ""
  };
  
  /**
   * This text uses %d, so String.format needs an integral argument such as an int or a long.
   * Passing a String throws IllegalFormatConversionException. The limit of 255 is part of the
   * wording and is not taken from any argument.
   */
  final static String[] filenameTooLong = {
    "Der gew\u00e4hlte Dateiname ist mit %d Zeichen zu lang (maximal 255 Zeichen)!",
    "The filename chosen has %d charcters which exceeds the maximum of 255 charcters!",
    ""
  };

  /**
   * The Dutch entry is empty. The same is true for most entries from here on that were added
   * without a Dutch text.
   */
  final static String[] attributeCertificateMismatch = {
    "Das angegebene Attribut-Zertifikat passt nicht zum eingelesenen Signatur-Zertifikat!",
    "The attribute certificate does not correspond to the signature certificate!",
    ""
  };

  /**
   * This is a warning about the currently displayed page, not the whole document, so it is shown
   * per page.
   */
  final static String[] pdfActiveContent = {
    "Die aktuelle Seite des PDF-Dokuments enth\u00e4lt aktiven Inhalt!",
    "Current PDF page contains active content!",
    ""
  };

  /**
   * The German entry names the TIFF format and the English entry says TIF. Both refer to the same
   * check.
   */
  final static String[] tiffLayerMaskData = {
    "Die aktuelle Seite des TIFF-Dokuments enth\u00e4lt Daten zu Layern und Masken!",
    "Current TIF page contains layer/mask data!",
    ""
  };
  
  /**
   * This text contains HTML entities (&uuml;, &Uuml;) but no <html> prefix. The entities are only
   * rendered as umlauts when the text is placed inside markup that a component interprets as HTML.
   * Otherwise they show literally. It takes two %s: first the algorithm kind, then the expiry
   * date.
   */
  final static String[] algorithmExpiredSignature = {
    "Die Signatur wurde mit einem %s erzeugt, der zum Pr&uuml;fzeitpunkt zur Erstellung qualifizierter Signaturen als nicht mehr geeignet eingestuft war, und hat somit an Sicherheitswert verloren. " +
    "Es liegt keine &Uuml;bersignatur vor, die den Sicherheitswert der qualifizierten Signatur erhalten hat. Ablaufdatum des Algorithmus: %s",
    "The %s was not suitable any longer at check date. Since no further evicendce, such as a valid time stamp, has been supplied, this signatur has lost evidentiary value. " +
    "The algorithm's usage time for qualified signatures ended %s.",
    ""
  };

  /**
   * This is the document variant. hashTreeMismatchSignature is the same message for a signature.
   */
  final static String[] hashTreeMismatchDocument = {
    "Dieser Hashwertbaum enth\u00e4lt nicht den Hashwert \u00fcber das eingelesene Dokument.",
    "These hash value true does not contain the hash value of the given document.",
    ""
  };

  /**
   * This label is meant to fill the first %s of algorithmExpiredSignature or
   * algorithmNotSuitableAtCreation. The German grammar there ("einem %s ... der") needs a
   * masculine noun, which "Hashalgorithmus" is.
   */
  final static String[] hashAlgorithmLabel = {
    "Hashalgorithmus",
    "hash algorithm",
    ""
  };

  /**
   * This fills the same slot as hashAlgorithmLabel. It uses an HTML entity, so it only renders
   * correctly inside an HTML-rendered text such as algorithmExpiredSignature.
   */
  final static String[] encryptionAlgorithmLabel = {
    "Verschl&uuml;sselungsalgorithmus",
    "encyrpt algorithm",
    ""
  };
  
  /**
   * This entry ends with a blank after the colon, so an algorithm name is appended directly.
   */
  final static String[] expiredAlgorithmTimestampToken = {
    "Der Zeitstempel-Token nutzt einen abgelaufenen Algorithmus: ",
    "TimeStampToken uses an expired algorithm: ",
    ""
  };
  
  /**
   * The leading and trailing blanks let this label be placed between two sentences without extra
   * spacing.
   */
  final static String[] butLabel = {
    " Aber: ",
    " But: ",
    ""
  };

  /**
   * This opens an HTML fragment with <html> but does not close it. It is intended to be followed
   * by fragments such as fromLabel and, last, ofTimestampHtmlSuffix, which carries </html>. Swing
   * renders a label text as HTML only when it begins with <html>.
   */
  final static String[] validSignatureHtml = {
    "<html>G&uuml;ltige Signatur",
    "<html>Valid signature",
    ""
  };

  /**
   * This has no <html> prefix, so its &Uuml; entity renders as an umlaut only when the text is
   * joined after an opening <html> fragment.
   */
  final static String[] invalidSignatureHtml = {
    "UNG&Uuml;LTIGE Signatur",
    "INVALID signature",
    ""
  };

  /**
   * This opens a single quote that ofTimestampHtmlSuffix closes. The two must be used together so
   * that the name between them is quoted.
   */
  final static String[] fromLabel = {
    " von '",
    " from '",
    ""
  };

  /**
   * This closes both the quote opened by fromLabel and the <html> element, so it has to come last
   * in the joined text.
   */
  final static String[] ofTimestampHtmlSuffix = {
    "' f&uuml;r den Zeitstempel.</html>",
    "' of timestamp.</html>",
    ""
  };
  
  /**
   * This is the evidence record case where no archive timestamp is present at all.
   * firstArchiveTimestampNoReducedTree covers an archive timestamp that is present but incomplete.
   */
  final static String[] noArchiveTimestamp = {
    "Kein Archivzeitstempel im Beweisdokument.",
    "No archive timestamp found in the evidence record.",
    ""
  };

  /**
   * This overlaps in meaning with firstArchiveTimestampLacksTree. The two are distinct fields, so
   * each call site keeps its own wording.
   */
  final static String[] firstArchiveTimestampNoReducedTree = {
    "Der erste Archivzeitstempel referenziert keinen reduzierten Hashwertbaum.",
    "The first archive timestamp does not reference a reduced hash tree.",
    ""
  };
  
  /**
   * This is the signature variant of hashTreeMismatchDocument.
   */
  final static String[] hashTreeMismatchSignature = {
    "Dieser Hashwertbaum enth\u00e4lt nicht den Hashwert \u00fcber die eingelesene Signatur.",
    "These hash value true does not contain the hash value of the given signature.",
    ""
  };
  
  /**
   * This is an accusative noun phrase meant to follow hashTreeNotCoveringPrefix ("... über das
   * signierte Dokument"). The article form must stay accusative.
   */
  final static String[] signedDocumentLabel = {
    "das signierte Dokument",
    "the signed document",
    ""
  };
  
  /**
   * This fills the same slot after hashTreeNotCoveringPrefix, so it also keeps the accusative
   * article.
   */
  final static String[] ocspRevocationResponseLabel = {
    "die OCSP-Sperrauskunft",
    "the OCSP revocation response",
    ""
  };

  /**
   * This fills the same slot after hashTreeNotCoveringPrefix. The accusative "den" is required by
   * the German preposition "über".
   */
  final static String[] signatureTimestampLabel = {
    "den Zeitstempel zur Signatur",
    "the timestamp of the signature",
    ""
  };

  /**
   * The leading blank separates it from the previous sentence, and the trailing blank separates it
   * from the noun phrase appended after it. It has no end punctuation, so the appended part has to
   * finish the sentence.
   */
  final static String[] hashTreeNotCoveringPrefix = {
    " Dieser Hashwertbaum enth\u00e4lt jedoch nicht den Hashwert \u00fcber ",
    " However this hash value true does not contain the hash value over ",
    ""
  };

  /**
   * This is a complete sentence with no placeholder.
   */
  final static String[] hashTreeCheckedValid = {
    "Hashwertbaum vollst\u00e4ndig gepr\u00fcft und g\u00fcltig.",
    "Hash value tree checked completely and valid.",
    ""
  };
  
  /**
   * This is a complete sentence with no placeholder.
   */
  final static String[] timestampVerificationError = {
    "Fehler bei der Zeitstempelpr\u00fcfung.",
    "Error at the timestamp verification.",
    ""
  };

  /**
   * This ends with a colon and a blank, so a cause is expected to be appended.
   */
  final static String[] precedingTimestampUnreadable = {
    "Der vorhergehende Zeitstempel in der Kette kann nicht gelesen werden: ",
    "The preceding timestamp in the chain cannot be read: ",
    ""
  };

  /**
   * The text is specific to the case of several root nodes and does not describe other parse
   * errors.
   */
  final static String[] xmlNotWellformed = {
    "Das XML-Dokument ist nicht wohlgeformt. Es enth\u00e4lt mehr als einen Wurzelknoten. Nutzen sie die Textdarstellung.",
    "The XML document is not wellformed. It contains several root nodes. Please view the text representation.",
    ""
  };

  /**
   * This is an RTF warning, although the English entry names an XML document. The German entry
   * correctly refers to RTF.
   */
  final static String[] rtfImagesUnsupported = {
    "Das RTF-Dokument enth\u00e4lt Grafiken, die in der Anzeige nicht unterst\u00fctzt werden.",
    "The XML document contains images not supported by the display component.",
    ""
  };
  
  /**
   * This opens an <html> fragment that must be completed by one of timestampBelongsHash,
   * timestampBelongsSuppliedHash or timestampBelongsSuppliedData. Its trailing blank separates it
   * from that ending.
   */
  final static String[] timestampBelongsHtmlPrefix = {
    "<html>Der Zeitstempel geh&ouml;rt ",
    "<html>The timestamp belongs ",
    ""
  };

  /**
   * This is one of three endings for timestampBelongsHtmlPrefix. It uses entities, which render
   * correctly because the prefix starts with <html>. It has no closing </html>, and Swing
   * tolerates a missing closing tag.
   */
  final static String[] timestampBelongsHash = {
    "zum Hash &uuml;ber den &uuml;bergebenen Hash.",
    "to the hash over the supplied data hash.",
    ""
  };

  /**
   * This is the second ending for timestampBelongsHtmlPrefix, for a timestamp over the supplied
   * hash itself.
   */
  final static String[] timestampBelongsSuppliedHash = {
    "zum &uuml;bergebenen Hash.",
    "to the supplied data hash.",
    ""
  };

  /**
   * This is the third ending for timestampBelongsHtmlPrefix, for a timestamp over the supplied
   * data.
   */
  final static String[] timestampBelongsSuppliedData = {
    "zu den &uuml;bergebenen Daten.",
    "to the supplied data.",
    ""
  };
  
  /**
   * This has no <html> prefix, so &uuml; appears literally unless the text is embedded in HTML.
   */
  final static String[] timestampUnparseable = {
    "Der Zeitstempel kann nicht gelesen werden oder wird nicht unterst&uuml;tzt.",
    "The timestamp cannot be parsed or is not supported.",
    ""
  };

  /**
   * This contains <b> tags but no <html> prefix. The tags are only interpreted when the text is
   * shown inside an HTML-rendered component.
   */
  final static String[] pinNotControlledBySecSigner = {
    "Die Signaturkarte entscheidet selbst \u00fcber die Richtigkeit der PIN. SecSigner hat darauf <b>keinen</b> Einfluss.",
    "The signature card decides itself about the correctness of the PIN. SecSigner does <b>not</b> have any influence on the decision.",
    ""
  };
  
  /**
   * This covers the chain case. reducedTreeLacksPreviousHash covers a later link in the chain.
   */
  final static String[] firstArchiveTimestampLacksTree = {
    "Im ersten Archivzeitstempel in der Kette fehlt der reduzierte Hashbaum.",
    "The first archive timestamp in the chain lacks the reduced hash tree.",
    ""
  };

  /**
   * This is a complete sentence with no placeholder.
   */
  final static String[] reducedTreeLacksPreviousHash = {
    "Im reduzierten Hashbaum eines Archivzeitstempels fehlt der Hash \u00fcber den vorherigen Zeitstempel.",
    "The reduced hash tree of an archive timestamp lacks the hash of the previous timestamp.",
    ""
  };

  /**
   * It takes two %s like algorithmExpiredSignature: the algorithm kind, then the expiry date. The
   * creation date here is the one declared by the signer, not the check date.
   */
  final static String[] algorithmNotSuitableAtCreation = {
    "Die Signatur wurde mit einem %s erzeugt, der zum vom Unterzeichner angegeben Erstellungszeitpunkt der Signatur als nicht mehr zur Erstellung qualifizierter Signaturen geeignet eingestuft war. " +
    "Ablaufdatum des Algorithmus: %s",
    "The %s was not suitable to create qualified signatures any longer at the creation date of the signature declared by its signer. " +
    "The algorithm's usage time for qualified signatures ended %s.",
    ""
  };

  /**
   * This text gives no -Xmx example, unlike insufficientMemoryMessage and
   * insufficientMemoryXmx100g. It is the variant that advises a 64-bit Java runtime.
   */
  final static String[] insufficientMemory64Bit = {
    "Leider steht nicht genug Arbeitsspeicher zur Verarbeitung dieses Dokumentes zur Verf\u00fcgung. " +
    "Sie k\u00f6nnen den Speicher weiter erh\u00f6hen, " +
    "indem Sie anstelle der jetzt installierten 32-Bit-Version die aktuelle 64-Bit-Java-Version auf Ihrem Rechner installieren. " +
    "De-installieren Sie anschlie\u00dfend die 32-Bit-Java-Version und starten Sie dann den SecSigner neu.",
    "Unfortunately there is not enough memory available for processing this document. You can increase the available memory under Windows further by installing the recent 64 bit Java version. " +
    "Please remove the currently installed 32 bit Java version then and finally restart the SecSigner.",
    ""
  };
  
  /**
   * The value -Xmx100g asks the JVM for a maximum heap of 100 GB. The text calls it virtual
   * memory. It is a standard HotSpot option, written exactly as the user must type it.
   */
  final static String[] insufficientMemoryXmx100g = {
    "Leider steht nicht genug Arbeitsspeicher zur Verarbeitung dieses Dokumentes zur Verf\u00fcgung. " +
    "Sie k\u00f6nnen den Speicher unter Windows wie folgt erh\u00f6hen: Start-Men\u00fc->Systemsteuerung->Java Plug-In->Erweitert->Java-Laufzeitparameter. " +
    "Tragen Sie dort z.B. '-Xmx100g' (ohne Anf\u00fchrungsstriche) ein, um 100 GB virtuellen Speicher zur Verf\u00fcgung zu stellen. " +
    "Starten Sie dann den SecSigner neu.",
    "Unfortunately there is not enough memory available for processing this document. You can increase the available memory under Windows as follows: " +
    "Start-menu->System control->Java Plug-In->Advanced->Java runtime parameters. Add there for example '-Xmx100g' (without quotation marks), to grant 100 virtual GB memory. " +
    "Restart the SecSigner then.",
    ""
  };

  /**
   * It takes four %s in this order: object name, start of validity, end of validity, signing time.
   * Both languages keep this order, so arguments are passed the same way whatever the index. The
   * trailing blank lets a further sentence follow.
   */
  final static String[] invalidDurationLimits = {
    "UNG\u00DCLTIG: Das %s ist von %s bis %s g\u00fcltig. Zur Signaturzeit %s war es nicht g\u00fcltig. ",
    "INVALID duration limits: The %s is valid from %s until %s. Therefore it is invalid at signing time (%s). ",
    ""
  };
  
  /**
   * The %s is placed directly before "KeyIDs" with no blank, so the argument is expected to be a
   * prefix such as an identifier kind.
   */
  final static String[] certContainsSeveralKeyIds = {
    "Das Zertifikat enth\u00e4lt mehrer %sKeyIDs.",
    "Cert contains several %sKeyIDs.",
    ""
  };
  
  /**
   * It takes one %s for the certificate that is being rejected as a root.
   */
  final static String[] invalidSigGRootCertificate = {
    "UNG\u00DCLTIGE Signatur: %s ist kein akkreditiertes Wurzelzertifikat nach SigG.",
    "INVALID signature: %s is not an accredited SigG root certificate.",
    ""
  };

  /**
   * It takes one %s for the allowed path length.
   */
  final static String[] certificatePathTooLong = {
    "Das Zertifikat wird zur\u00fcckgeweisen, weil die L\u00e4nge der Zertifikatkette die zul\u00e4ssige L\u00e4nge %s \u00fcberschreitet.",
    "The certificate is rejected because the path up to the root is too long (allowed: %s).",
    ""
  };

  /**
   * This is a title with no placeholder.
   */
  final static String[] invalidCertificateTitle = {
    "UNG\u00DCLTIGES Zertifikat",
    "INVALID certificate",
    ""
  };
  
  /**
   * It takes one %s for the certificate subject.
   */
  final static String[] notAuthorizedToIssueCertificates = {
    "%s ist entsprechend der Richtlinien im Zertifikat nicht berechtigt, selbst Zertfikate zu unterzeichnen.",
    "%s is not authorized to issue certificates according to its certificate.",
    ""
  };
  
  /**
   * It takes two %s: the certificate, then the issuer name, which is placed inside single quotes.
   */
  final static String[] invalidSignatureNoValidSignature = {
    "UNG\u00DCLTIGE Signatur: %s ist ausgestellt von '%s', besitzt aber keine g\u00fctige Signatur.",
    "INVALID signature: %s is apparently issued by '%s' but has no valid signature.",
    ""
  };

  /**
   * This is a bare preposition with no surrounding blanks, so the caller supplies the spacing.
   */
  final static String[] forLabel = {
    "f\u00fcr",
    "for",
    ""
  };

  /**
   * It takes two %s in the same order as invalidSignatureNoValidSignature.
   */
  final static String[] invalidAuthorityKeyIdentifierReference = {
    "UNG\u00DCLTIGE Referenz: %s ist ausgestellt von '%s'. Die authority key identifier Referenz stimmt jedoch nicht \u00FCberein.",
    "INVALID reference: %s is apparently issued by '%s'. The authority key identifier reference does not match.",
    ""
  };
  
  /**
   * It takes one %s for the certificate description.
   */
  final static String[] invalidPseudonymCheck = {
    "Zertifikat-Pr\u00FCfung ung\u00FCltig: %s ist auf ein Pseudonym ausgestellt.",
    "INVALD pseudonym check: The %s is issued to a pseudonym.",
    ""
  };
  
  /**
   * This ends with a blank, so the content type is appended directly.
   */
  final static String[] signedContentTypePrefix = {
    "Der Typ der signierten Daten ist ",
    "The type of the signed content is ",
    ""
  };
  
  /**
   * It takes one %s for the certificate description.
   */
  final static String[] invalidEccCheck = {
    "Zertifikat-Pr\u00FCfung ung\u00FCltig: %s verwendet elliptische Kurven.",
    "INVALD ECC check: The %s uses elliptic curves.",
    ""
  };
  
  /**
   * This is a label that could fill the algorithm-kind %s slots. The German word is masculine,
   * which matches "einem %s ... der".
   */
  final static String[] paddingMethodLabel = {
    "Paddingalgorithmus",
    "Padding method",
    ""
  };

  /**
   * The English entry is shorter than the German one, but both describe the same missing applet
   * context.
   */
  final static String[] appletContextUnavailable = {
    "Sie haben in der Konfigurationsdatei vorgegeben, dass SecSigner in Ihrem Applet dargestellt werden soll. Ein entsprechender Applet-Kontext ist jedoch nicht verf\u00fcgbar.",
    "SecSigner cannot be displayed in an external applet context - the latter is not available.",
    ""
  };
  
  /**
   * It takes two %s, for the minimum and maximum number of characters.
   */
  final static String[] characterRangeFormat = {
    "(%s bis %s Zeichen)",
    "(%s up to %s characters)",
    ""
  };

  /**
   * It takes one %s for an exact character count.
   */
  final static String[] characterCountFormat = {
    "(%s Zeichen)",
    "(%s characters)",
    ""
  };
  
  /**
   * The %s is meant for a secret name such as a PIN label. German uses the feminine "die" before
   * it.
   */
  final static String[] enterPinOnReaderFormat = {
    "Bitte geben Sie die %s der Signaturkarte am Kartenleser ein",
    "Please enter the %s of the smartcard card at the cardreader",
    ""
  };

  /**
   * This is the same as enterPinOnReaderFormat but without the card reader keypad, for entry in
   * the dialog.
   */
  final static String[] enterPinFormat = {
    "Bitte geben Sie die %s der Signaturkarte ein",
    "Please enter the %s of the smartcard card",
    ""
  };

  /**
   * This is a title with no placeholder.
   */
  final static String[] loginPinInputTitle = {
    "Anmeldung - PIN-Eingabe",
    "Login - PIN input",
    ""
  };
  
  /**
   * It takes one %s for the algorithm name.
   */
  final static String[] unsupportedCryptoAlgorithm = {
    "Der verwendete kryptographische Algorithmus %s wird nicht unterst\u00fctzt.",
    "Cryptographic algorithm %s is not supported.",
    ""
  };
  
  /**
   * The button named here is okButton, whose text is "OK" in every language.
   */
  final static String[] confirmOkMessagePrompt = {
    "Bitte best\u00e4tigen Sie diesen Hinweis durch Klicken des OK-Buttons.",
    "Please confirm this message clicking the ok-button.",
    ""
  };
  
  /**
   * The buttons named here are yesButton and noButton.
   */
  final static String[] yesNoButtonPrompt = {
    "Bitte klicken Sie den Ja- oder den Nein-Button an.",
    "Please click the yes- or the no-button.",
    ""
  };
  
  /**
   * From here on the button captions have Dutch entries as well.
   */
  final static String[] cancelButton = {
    "Abbruch",
    "Cancel",
    "Annuleer"
  };
  
  /**
   * This is a button caption.
   */
  final static String[] includeRecipientCertificate = {
    "Empf\u00e4ngerzertifikat hinzuf\u00fcgen",
    "Include Recipient's Certificate",
    "Certificaat van de ontvanger toevoegen"
  };

  /**
   * The German caption is lower case, as with several other action verbs in this class.
   */
  final static String[] showButton = {
    "anzeigen",
    "Show",
    "Weergeven"
  };
  
  /**
   * This is a button caption.
   */
  final static String[] includeAttributeCertificate = {
    "Attributzertifikat einbinden",
    "Include Attribute Certificate",
    "Attribuut Certificaat toevoegen"
  };

  /**
   * The English and Dutch captions omit the word certificate.
   */
  final static String[] loadAttributeCertificate = {
    "Attributzertifikat lesen",
    "Load Attribute",
    "Laad Attribuut"
  };

  /**
   * This is a button caption.
   */
  final static String[] removeFromList = {
    "Aus der Liste l\u00f6schen",
    "Remove From List",
    "Verwijder van de lijst"
  };

  /**
   * This is a button caption.
   */
  final static String[] confirmButton = {
    "best\u00e4tigen",
    "Confirm",
    "Bevestig"
  };

  /**
   * The Dutch entry repeats the English text.
   */
  final static String[] decryptDataButton = {
    "Daten entschl\u00fcsseln",
    "Decrypt Data",
    "Decrypt Data"
  };

  /**
   * The caption is the same in all three languages.
   */
  final static String[] detailsButton = {
    "Details",
    "Details",
    "Details"
  };

  /**
   * This is a button caption.
   */
  final static String[] saveButton = {
    "speichern",
    "Save",
    "Opslaan"
  };

  /**
   * This is a button caption.
   */
  final static String[] helpButton = {
    "Hilfe",
    "Help",
    "Help"
  };
  
  /**
   * This is paired with noButton in yesNoButtonPrompt.
   */
  final static String[] yesButton = {
    "Ja",
    "Yes",
    "Ja"
  };
  
  /**
   * This is paired with yesButton.
   */
  final static String[] noButton = {
    "Nein",
    "No",
    "Nee"
  };
  
  /**
   * This is a button caption.
   */
  final static String[] loadOcspButton = {
    "Zertifikatstatus laden",
    "Load OCSP",
    "Laad OCSP"
  };
  
  /**
   * This is referred to by confirmOkMessagePrompt.
   */
  final static String[] okButton = {
    "OK",
    "OK",
    "OK"
  };

  /**
   * This is a button caption.
   */
  final static String[] checkCertificateButton = {
    "Zertifikat\u00FCberpr\u00FCfung",
    "Check Certificate",
    "Controleer Certificaat"
  };

  /**
   * This is a button caption.
   */
  final static String[] saveEncryptionCertificateButton = {
    "Verschl\u00fcsselungszertifikat speichern",
    "Save Encryption Certificate",
    "Encryptie Certificaat Opslaan"
  };
  
  /**
   * This is a button caption.
   */
  final static String[] saveVerificationReportButton = {
    "Pr\u00FCfbericht speichern",
    "Save verification report",
    "Verificatie Rapport Opslaan"
  };

  /**
   * The Dutch entry repeats the English text.
   */
  final static String[] saveOverallReportButton = {
    "Gesamtpr\u00FCfbericht speichern",
    "Save overall report",
    "Save overall report"
  };
  
  /**
   * This is a button caption.
   */
  final static String[] showVerificationReportButton = {
    "Pr\u00FCfbericht anzeigen",
    "Show verification report",
    "Verificatie Rapport Weergeven"
  };

  /**
   * The opening brace is on its own line here; the array still has three entries.
   */
  final static String[] showSignatureButton =
  {
    "Signaturdetails anzeigen",
    "Show Signature",
    "Signatuur Weergeven"
  };
  /**
   * This has the same text as readSignatureDataTitle in English and Dutch.
   */
  final static String[] loadSignatureFileButton =
  {
    "Signaturdatei laden",
    "Load Signature",
    "Laad Signatuur"
  };
  /**
   * This is a button caption.
   */
  final static String[] loadDocumentButton =
  {
    "Dokument laden",
    "Load Document",
    "Laad Document"
  };
  
  /**
   * This is a button caption.
   */
  final static String[] certificateDetailsButton = {
    "Zertifikatdetails",
    "Certificate Details",
    "Certificaat Details"
  };

  /**
   * This is a button caption.
   */
  final static String[] signButton = {
    "signieren",
    "Sign",
    "Signeer"
  };

  /**
   * insertSmartcardPrompt quotes this caption. In German the quoted text matches it exactly.
   */
  final static String[] detectSmartcardButton = {
    "Signaturkarte suchen",
    "Detect Smartcard",
    "Zoek Smartcard"
  };
  
  /**
   * This is a button caption.
   */
  final static String[] saveResultButton = {
    "Antwort speichern",
    "Save Result",
    "Resultaat Opslaan"
  };

  /**
   * nextLabel carries the same meaning with a capitalised German word.
   */
  final static String[] nextButton = {
    "weiter",
    "Next",
    "Volgende"
  };

  /**
   * This is a button caption.
   */
  final static String[] continueButton = {
    "weitersuchen",
    "Continue",
    "Doorgaan"
  };

  /**
   * This is a button caption.
   */
  final static String[] loadTimestampButton = {
    "Zeitstempel laden",
    "Load Timestamp",
    "Laad Tijdstempel"
  };
  
  /**
   * This is a label.
   */
  final static String[] timestampLabel = {
    "Zeitstempel",
    "Timestamp",
    "Tijdstempel"
  };
  
  /**
   * This is a button caption.
   */
  final static String[] sendTimestampRequestButton = {
    "Zeitstempelanfrage senden",
    "Send Timestamp Request",
    "Verstuur Tijdstempel aanvraag"
  };

  /**
   * alreadyActivatedOptions refers to this caption as 'zurück' / 'back'.
   */
  final static String[] backButton = {
    "zur\u00fcck",
    "Back",
    "Terug"
  };
  
  /**
   * This is a button caption.
   */
  final static String[] initializeReaderSmartcardButton = {
    "Kartenleser und Signaturkarte initialisieren",
    "Initialize Reader and Smartcard",
    "Initialiseer Kaartlezer en Smartcard"
  };
  
  /**
   * This is a title.
   */
  final static String[] enterPinTitle = {
    "Bitte PIN eingeben",
    "Please Enter PIN",
    "Voer PIN in"
  };
  
  /**
   * The German title differs in meaning from the English and Dutch ones.
   */
  final static String[] hardwareDetectionTitle = {
    "Signierkomponente initialisieren",
    "Hardware Detection",
    "Hardware Detectie"
  };
  
  /**
   * This is a button caption.
   */
  final static String[] detectReaderSmartcardButton = {
    "Kartenleser und Signaturkarte suchen",
    "Detect Reader and Smartcard",
    "Detecteer Kaartlezer en Smartcard"
  };
  
  /**
   * This is a title.
   */
  final static String[] selftestOkTitle = {
    "Integrit\u00E4tspr\u00FCfung OK",
    "Selftest OK",
    "Zelftest OK"
  };
  
  /**
   * This is a title.
   */
  final static String[] licenseTitle = {
    "Lizenz",
    "Licence",
    "Licentie"
  };

  /**
   * This and createSignatureTitle contain a question mark in place of a non-ASCII letter in the
   * Dutch word.
   */
  final static String[] createDigitalSignatureTitle = {
    "Digitale Signatur erzeugen",
    "Create Digital Signature",
    "Cre?er Digitale Signatuur"
  };
  
  /**
   * The English and Dutch entries are the same as detectSmartcardButton.
   */
  final static String[] readSmartcardTitle = {
    "Signaturkarte lesen",
    "Detect Smartcard",
    "Zoek Smartcard"
  };

  /**
   * This is a title.
   */
  final static String[] attributeCertificateTitle = {
    "Attributzertifikat",
    "Attribute Certificate",
    "Attribuut Certificaat"
  };

  /**
   * This is a title.
   */
  final static String[] createSignatureTitle = {
    "Signatur erzeugen",
    "Create Signature",
    "Cre?er Signatuur"
  };
  
  /**
   * This is a title.
   */
  final static String[] confirmSignatureTitle = {
    "Signatur best\u00e4tigen",
    "Confirm Signature",
    "Bevestig Signatuur"
  };
  
  /**
   * This is a title.
   */
  final static String[] onlineTimestampTitle = {
    "Online-Zeitstempel",
    "Online Timestamp",
    "Online Tijdstempel"
  };
  
  /**
   * This is a title.
   */
  final static String[] verifyDigitalSignatureTitle = {
    "Digitale Signatur \u00FCberpr\u00FCfen",
    "Verify Digital Signature",
    "Verifieer Digitale Signatuur"
  };
  
  /**
   * This is a title.
   */
  final static String[] readSignatureDataTitle = {
    "Signaturdaten lesen",
    "Load Signature",
    "Laad Signatuur"
  };

  /**
   * This is a title.
   */
  final static String[] verifySignatureTitle = {
    "Signatur pr\u00FCfen",
    "Verify Signature",
    "Verifieer Signatuur"
  };
  
  /**
   * This is a title.
   */
  final static String[] onlineCertificateCheckTitle = {
    "Online-Zertifikat-Pr\u00FCfung",
    "Online Certificate Check",
    "Online Certificaat Controle"
  };

  /**
   * The Dutch entry repeats the English text.
   */
  final static String[] printButton = {
    "drucken",
    "Print",
    "Print"
  };

  /**
   * This is a button caption.
   */
  final static String[] nextSignerButton = {
    "N\u00e4chster Unterzeichner",
    "Next Signer",
    "Volgende Ondertekenaar"
  };
  
  /**
   * This is a title.
   */
  final static String[] softwareCertificateTitle = {
    "Softwarezertifikat",
    "Software certificate",
    "Software certificaat"
  };
  
  /**
   * This is a label.
   */
  final static String[] loadSoftwareKeyFromFile = {
    "Softwareschl\u00fcssel aus Datei laden",
    "Load software key from file",
    "Laad software sleutel van bestand"
  };
  
  /**
   * This is a label.
   */
  final static String[] loadSoftwareCertificateFromFile = {
    "Softwarezertifikat aus Datei laden",
    "Load software certificate from file",
    "Laad software certificaat van bestand"
  };

  /**
   * The German abbreviation "Sicherheitseinst." keeps the label short.
   */
  final static String[] securityHighLabel = {
    "Sicherheitseinst. hoch",
    "Security settings high",
    ""
  };
  
  /**
   * This is paired with securityHighLabel.
   */
  final static String[] securityMediumLabel = {
    "Sicherheitseinst. mittel",
    "Security settings medium",
    ""
  };

  /**
   * This is the previous-reader selection, going by the German text.
   */
  final static String[] selectPreviousCardReader = {
    "Vorigen Kartenleser w\u00e4hlen",
    "Select next card reader",
    ""
  };  

  /**
   * This is the next-reader selection, going by the German text.
   */
  final static String[] selectNextCardReader = {
    "N\u00e4chsten Kartenleser w\u00e4hlen",
    "Select previous card reader",
    ""
  };  

  /**
   * This is a notice label.
   */
  final static String[] testSignatureOnlyNotice = {
    "nur Test-Signatur!",
    "only test signature!",
    ""
  };

  /**
   * This is a notice label.
   */
  final static String[] nonSigGFunctionActive = {
    "Nicht-SigG-Funktion aktiv",
    "non-SigG function active",
    ""
  };

  /**
   * This is a title.
   */
  final static String[] noticeTitle = {
    "Hinweis",
    "Notice",
    ""
  };

  /**
   * This is a button caption.
   */
  final static String[] searchButton = {
    "Suchen",
    "Search",
    ""
  };

  /**
   * The letter A in the caption is literal text and is not a placeholder.
   */
  final static String[] configAButton = {
    "Konfig A",
    "Config A",
    ""
  };

  /**
   * This is a title for configChangeMessage.
   */
  final static String[] configChangeTitle = {
    "Wechsel der Konfiguration",
    "Change of Configuration",
    ""
  };

  /**
   * The switch only takes effect after a restart, so the dialog just informs the user.
   */
  final static String[] configChangeMessage = {
    "Die Umschaltung auf eine andere SecSigner-Konfiguration wird erst nach einem Neustart des SecSigners wirksam.",
    "The switch to another SecSigner configuration will be effective only after a restart of the SecSigner.",
    ""
  };

  /**
   * This is a button caption.
   */
  final static String[] readAttributeCertificateButton = {
    "Attributzertifikat einlesen",
    "Read attribute certificate",
    ""
  };

  /**
   * This is a button caption.
   */
  final static String[] changeBaseDirectoryButton = {
    "Basisverzeichnis \u00e4ndern",
    "Change base directory",
    ""
  };
  
  /**
   * This is a button caption.
   */
  final static String[] updateStatusButton = {
    "Status aktualisieren",
    "Update status",
    ""
  };
  
  /**
   * The %s is the object to choose. In German it is placed first.
   */
  final static String[] chooseFormat = {
    "%s ausw\u00e4hlen",
    "Choose %s",
    ""
  };
  
  /**
   * This is the opposite of match.
   */
  final static String[] noMatch = {
    "keine \u00DCbereinstimmung",
    "No match",
    ""
  };
  
  /**
   * This is the opposite of noMatch.
   */
  final static String[] match = {
    "\u00DCbereinstimmung",
    "Match",
    ""
  };
  
  /**
   * This is a button caption.
   */
  final static String[] startMassSignatureButton = {
    "Massensignatur starten",
    "Start mass signature",
    ""
  };
  
  /**
   * This is a button caption.
   */
  final static String[] createMassSignatureButton = {
    "Massensignatur erzeugen",
    "Create mass signature",
    ""
  };

  /**
   * In German the %s is joined to "übersicht" with no blank to form a compound word. In English a
   * blank separates them.
   */
  final static String[] overviewFormat = {
    "%s\u00fcbersicht",
    "%s overview",
    ""
  };

  /**
   * This is a button caption.
   */
  final static String[] checkSamplesButton = {
    "Stichprobenpr\u00FCfung",
    "Check samples",
    ""
  };
  
  /**
   * This is a compound like overviewFormat: German joins without a blank, English uses one.
   */
  final static String[] viewFormat = {
    "%sansicht",
    "%s view",
    ""
  };
  
  /**
   * This is a button caption.
   */
  final static String[] stopButton = {
    "Beenden",
    "Stop",
    ""
  };
  
  /**
   * This is a button caption.
   */
  final static String[] loginButton = {
    "Login",
    "Login",
    ""
  };
  
  /**
   * The Dutch entry has a leading and a trailing blank.
   */
  final static String[] autosearchButton = {
    "Automatische Suche",
    "Autosearch",
    " Automatisch Zoeken "
  };
  
  /**
   * The German entry is built from two literals; the blank at the end of the first one keeps the
   * words apart.
   */
  final static String[] cardReaderConnectionHint = {
    "Falls Sie noch kein Kartenleseger\u00E4t angeschlossen haben, " +
    "schlie\u00dfen Sie es bitte jetzt an. Beachten Sie dabei bitte unbedingt die Anschlusshinweise des Herstellers.",
    "Please make sure that your card reader is connected to your computer according to the guidelines provided by its manufacturer.",
    " Voor het geval dat u nog geen kaartlezer heeft aangesloten, sluit deze dan AUB nu aan. Let daarbij wel zeer goed op de aanwijzigen van de fabrikant met betrekking tot het aansluiten."
  };
  
  /**
   * The Dutch entry starts with a blank.
   */
  final static String[] autoDetectCardReaderHint = {
    "SecCardAdmin wird versuchen, den Typ Ihres Kartenlesers und Ihrer Signaturkarte automatisch zu erkennen.",
    "SecCardAdmin will detect your card reader and your smartcard automatically.",
    " SecCardAdmin probeert het type van uw kaartlezer en uw smartcard automatisch te herkennen."
  };
  
  /**
   * The Dutch entry starts with a blank.
   */
  final static String[] orUserSettingsHint = {
    "Oder: Vorgabe der Suchparameter durch den Anwender.",
    "Or: Settings given by user.",
    " Of: Voor instelling van de zoekparameter door de gebruiker."
  };
  
  /**
   * This is a label.
   */
  final static String[] cardReaderTypeLabel = {
    "Typ des Kartenlesers",
    "Card reader Type",
    "Type Kaartlezer"
  };
  
  /**
   * This is a label.
   */
  final static String[] cardReaderPortLabel = {
    "Kartenleser an Port",
    "Card reader Port",
    "Kaartlezer op poort"
  };
  
  /**
   * This is a label.
   */
  final static String[] specificSearchLabel = {
    "Gezielte Suche",
    "Specific search",
    "doelgericht zoeken"
  };
  
  /**
   * This is an interface name and is the same in every language.
   */
  final static String[] pcscLabel = {
    "PC/SC",
    "PC/SC",
    "PC/SC"
  };
  
  /**
   * This is an interface name and is the same in every language.
   */
  final static String[] ctApiLabel = {
    "CT-API",
    "CT-API",
    "CT-API"
  };
  
  /**
   * This is a title.
   */
  final static String[] additionalOptionsTitle = {
    "Zusatzfunktionen",
    "Additional options",
    "Extra functies"
  };
  
  /**
   * This is a description.
   */
  final static String[] additionalOptionsDescription = {
    "N\u00fctzliche Zusatzfunktionen, die nicht direkt mit der Kartenverwaltung zu tun haben.",
    "Additional options not necessarily related to your smart card.",
    "Extra bruikbare functies, die niet direct iets het kaartenbeheer te maken heeft."
  };
  
  /**
   * This is a hint.
   */
  final static String[] cardReaderSearchHint = {
    "W\u00e4hlen Sie bitte einen Kartenleser und eine Signaturkarte aus, entweder per automatischer oder per benutzerdefinierter Suche.",
    "Choose card reader and smartcard search to be either automatically or with given data.",
    "Zoek AUB een kaartlezer en een smartcard uit, ofwel automatisch of per doelgericht zoeken."
  };
  
  /**
   * This is an error label.
   */
  final static String[] driverDownloadError = {
    "Fehler beim Download der Treiberdateien",
    "Error downloading driver",
    "Fout bij het downloaden van de driver gegevens"
  };
  
  /**
   * This is an error label.
   */
  final static String[] unknownSmartcard = {
    "Unbekannte Signaturkarte",
    "Smartcard unknown",
    "Onbekende Smartcard"
  };
  
  /**
   * The Dutch word contains a question mark in place of a non-ASCII letter.
   */
  final static String[] cardReaderInitError = {
    "Kartenleser und Signaturkarte konnten nicht erfolgreich initialisiert werden.",
    "Card reader and smartcard could not be initialized.",
    "De kaartlezer en de smartcard konden niet succesvol ge?nitialiseerd worden."
  };
  
  /**
   * This is an interface name and is the same in every language.
   */
  final static String[] pkcs11Label = {
    "PKCS#11",
    "PKCS#11",
    "PKCS#11"
  };
  
  /**
   * This is a label.
   */
  final static String[] interfaceLabel = {
    "Schnittstelle",
    "Interface",
    "Interface"
  };
  
  /**
   * This is an error label.
   */
  final static String[] cardReaderNotFound = {
    "Kartenleser und Signaturkarte konnten nicht gefunden werden.",
    "Card reader and smartcard could not be found.",
    "De kaartlezer en de smartcard konden niet gevonden worden."
  };
  
  /**
   * This is a hint.
   */
  final static String[] activationHint = {
    "Falls Ihre Signaturkarte vor dem ersten Gebrauch freigeschaltet werden muss (Freischaltung), sollten Sie dieses umgehend tun, um die Karte verwenden zu k\u00f6nnen.",
    "Please activate your smartcard before use (i.e. change of transport-PIN) if required.",
    "Wanneer uw smartcard voor het eerste gebruik vrijgeschakeld moet worden (Transport-PIN wijzigen), zult u dit per omgaande moeten doen, om uw smartcard te kunnen gebruiken."
  };
  
  /**
   * This is a button caption.
   */
  final static String[] unblockPinsButton = {
    "Entsperren blockierter PINs.",
    "Unblock PINs.",
    "Deblokkeren van de geblokkeerde PINs."
  };
  
  /**
   * The German entry is built from two literals joined after a comma and a blank.
   */
  final static String[] certificateManagementDescription = {
    "Zertifikate anzeigen, exportieren, installieren und online pr\u00fcfen, " +
    "Anzeigen externer Attributzertifikate.",
    "View, export, install or verify certificates; view attribute certificates.",
    "Certificaten weergeven, exporteren, installeren en online controleren, weergeven van externe Attribuutcertificaten."
  };
  
  /**
   * This is a button caption.
   */
  final static String[] changePinsButton = {
    "\u00c4ndern der PINs",
    "Change PINs",
    "Wijzigen van de PINs"
  };
  
  /**
   * This is a button caption.
   */
  final static String[] activateSmartcardButton = {
    "Freischaltung der Signaturkarte",
    "Activate smartcard",
    "Vrijschakeling van de smartcard"
  };
  
  /**
   * This is a title.
   */
  final static String[] certificateManagementTitle = {
    "Zertifikatverwaltung",
    "Manage certificates",
    "Certificaat beheer"
  };
  
  /**
   * This is a title.
   */
  final static String[] otpManagementTitle = {
    "OTP-Verwaltung",
    "Manage OTP",
    "OTP-beheer"
  };
  
  /**
   * The German caption is shorter and names only the activation.
   */
  final static String[] transportPinChangeButton = {
    "Freischaltung",
    "Change Transport-PIN",
    "Transport-PIN wijzigen"
  };
  
  /**
   * This is a button caption.
   */
  final static String[] changePinButton = {
    "PIN \u00e4ndern",
    "Change PIN",
    "PIN wijzigen"
  };
  
  /**
   * This is a button caption.
   */
  final static String[] unblockPinButton = {
    "PIN entsperren",
    "Unblock PIN",
    "PIN deblokkeren"
  };
  
  /**
   * This is a hint.
   */
  final static String[] pinManagementHint = {
    "In diesem Men\u00fc k\u00f6nnen Sie die zum Schl\u00fcssel geh\u00f6renden Zertifikate verwalten oder Ihr Passwort \u00e4ndern.",
    "Administration of certificates related to your key and change of password.",
    "Beheer van de certificaten of wijzigen van de password."
  };
  
  /**
   * This is a title.
   */
  final static String[] changePasswordTitle = {
    "\u00c4nderung des Passworts",
    "Change your password",
    "Wijzigen van de password"
  };
  
  /**
   * This is a button caption.
   */
  final static String[] changePasswordButton = {
    "Passwort \u00e4ndern",
    "change password",
    "password wijzigen"
  };
  
  /**
   * This is a title.
   */
  final static String[] setPin2Title = {
    "PIN2 setzen",
    "Set PIN2",
    ""
  };

  /**
   * This is a hint.
   */
  final static String[] pin2UnblockHint = {
    "PIN2 zum Entsperren der PIN",
    "You can use PIN2 to unblock your PIN",
    ""
  };
  
  /**
   * This is a question shown when a PIN2 already exists.
   */
  final static String[] pin2ExistsPrompt = {
    "Es gibt bereits eine PIN2. M\u00f6chten Sie diese \u00e4ndern?",
    "A PIN2 has beeen set for your card. Do you want to change it?",
    ""
  };
  
  /**
   * It takes two %s: the secret, then its target. The order is the same in German and English.
   */
  final static String[] setChooseFormat = {
    "%s f\u00fcr %s setzen",
    "Choose %s for %s",
    ""
  };
  
  /**
   * It takes one %s for the feature name.
   */
  final static String[] notYetSupportedFormat = {
    "%s wird noch nicht unterst\u00fctzt",
    "%s not yet supported",
    ""
  };
  
  /**
   * This is a description.
   */
  final static String[] pinOverviewDescription = {
    "Auf Ihrer Karte befinden sich folgende unterschiedliche PINs.",
    "The folling PINs can be found on your smartcard.",
    "Op uw smartcard bevinden zich de volgende verschillende PINs."
  };
  
  /**
   * German takes one %s for the unblocking secret. English and Dutch name the PUK literally and
   * ignore any argument.
   */
  final static String[] pinUnblockOverviewDescription = {
    "Auf Ihrer Karte befinden sich folgende unterschiedliche PINs, die mit Hilfe der %s entsperrt werden k\u00f6nnen.",
    "The folling PINs can be found on your smartcard. These PINs may be unblocked with your PUK.",
    " Op uw smartcard bevinden zich de volgende verschillende PINs, die met behulp van de PUK gedeblokkeerd kunnen worden."
  };
  
  /**
   * This is a hint.
   */
  final static String[] pinChangeButtonHint = {
    "Klicken Sie jeweils auf den neben der Erkl\u00e4rung stehenden Button, um die jeweilige PIN zu \u00e4ndern.",
    "Please use button to the right to change PIN.",
    "Klik op de button naast de toelichting, om de betreffende PIN te wijzigen."
  };
  
  /**
   * German takes one %s for the unblocking secret. English and Dutch name the PUK literally.
   */
  final static String[] pinUnblockButtonHint = {
    "Klicken Sie jeweils auf den neben der Erkl\u00e4rung stehenden Button, durch Eingabe der %s zu entsperren.",
    "Please use button to the right to unblock PIN with your PUK.",
    " Klik op de button naast de toelichting, door invoer van de PUK te deblokkeren."
  };
  
  /**
   * Each language is built from two literals; the blank after the first sentence keeps them apart.
   */
  final static String[] pinPadHint = {
    "Ihr System ist so konfiguriert, dass f\u00fcr numerische PINs eine sichere Eingabe direkt am Kartenleser vorgenommen werden kann. " +
    "Klicken Sie auf den jeweiligen Button; bei numerischen PINs erfolgen dann alle weiteren Eingaben direkt \u00fcber die Tastatur des Kartenlesers.",
    "According to your system confiuration your PIN will have to be entered at your card reader. Please click button and enter PINs at your card reader.",
    "Uw systeem is zo geconfigureerd dat voor numerieke PINs direct een veilige invoer op de kaartlezer kan plaats vinden. " +
    "Klik op de betreffende button; bij numerieke PINs vinden dan alle verdere ingaven direct plaats via het toetsenbord van de kaartlezer."
  };
  
  /**
   * This is an informational text.
   */
  final static String[] signaturePinSetInfo = {
    "Es wurde bereits eine PIN f\u00fcr gesetzeskonforme Signatur gesetzt.",
    "A PIN for your signature key has been set.",
    "Er werd reeds een PIN voor de gekwalificeerde signatuur geplaatst."
  };
  
  /**
   * This is an informational text.
   */
  final static String[] pinSetInfo = {
    "Es wurde bereits eine PIN gesetzt.",
    "A PIN has been set.",
    "Er werd reeds een PIN geplaatst."
  };
  
  /**
   * The Dutch entry contains question marks where quotation marks would be.
   */
  final static String[] noPinSetInfo = {
    "Es wurde noch keine PIN gesetzt. Nutzen Sie den Freischaltungs-Dialog.",
    "No PIN has been set yet. Please use the 'Transport-PIN' option.",
    "Er werd nog geen PIN geplaatst. Gebruik de ?Transport-PIN? optie."
  };
  
  /**
   * It takes one %s for the name of the other PIN.
   */
  final static String[] pinEqualsInfo = {
    "Auf dieser Signaturkarte ist diese PIN identisch mit der %s.",
    "This PIN is equal to your %s on this smartcard.",
    "Op deze smartcard is deze PIN identiek met de %s."
  };
  
  /**
   * This is an informational text.
   */
  final static String[] encryptionPinSetInfo = {
    "Es wurde bereits eine PIN f\u00fcr die Verschl\u00fcsselung/Authentisierung und andere Applikationen gesetzt.",
    "A PIN for your encryption/authentication key has been set.",
    "Er werd reeds een PIN voor de Signatuur / Encryptie / Authenticatie en andere applicaties geplaatst."
  };
  
  /**
   * It takes one %s. The count of three entries is fixed in the wording.
   */
  final static String[] pinChangeRequiresEntries = {
    "Die \u00c4nderung der %s erfordert 3 PIN-Eingaben",
    "Changing your %s requires 3 PIN entries",
    "De wijziging van de %s vereist 3 PIN ingaven"
  };
  
  /**
   * This is a label.
   */
  final static String[] signaturePinLabel = {
    "Signatur-PIN",
    "Signature PIN",
    "Signatuur-PIN"
  };
  
  /**
   * This is a label.
   */
  final static String[] authenticationPinLabel = {
    "Authentifikations-PIN",
    "Authentication-PIN",
    "Authenticatie -PIN"
  };
  
  /**
   * This is a label.
   */
  final static String[] decryptionPinLabel = {
    "Entschl\u00fcsselungs-PIN",
    "Decryption-PIN",
    "Encryptie-PIN"
  };
  
  /**
   * This is a label.
   */
  final static String[] enterExistingPinLabel = {
    "Eingabe der bestehenden PIN",
    "Enter existing PIN",
    "Invoer van de bestaande PIN"
  };
  
  /**
   * The Dutch entry starts with a blank.
   */
  final static String[] enterNewPinLabel = {
    "Eingabe der neuen PIN",
    "Enter new PIN",
    " Invoer van de nieuwe PIN"
  };
  
  /**
   * This is a label.
   */
  final static String[] reenterNewPinLabel = {
    "Best\u00e4tigung der neuen PIN",
    "Re-enter new PIN",
    "Bevestiging van de nieuwe PIN"
  };
  
  /**
   * This is an error label.
   */
  final static String[] pinChangeError = {
    "Fehler bei der PIN-\u00C4nderung",
    "Could not change PIN",
    "Fout bij de PIN wijziging"
  };
  
  /**
   * It takes one %s for the object that could not be accessed.
   */
  final static String[] accessError = {
    "Fehler beim Zugriff auf %s",
    "Could not access %s",
    "Fout bij de toegang tot %s"
  };
  
  /**
   * This is a status text.
   */
  final static String[] processCancelled = {
    "Vorgang wurde abgebrochen",
    "Process has been cancelled",
    "Het proces werd afgebroken"
  };
  
  /**
   * The Dutch entry repeats the English text.
   */
  final static String[] keyRelatedPinsDescription = {
    "Ihrem Schl\u00fcssel sind folgende unterschiedliche Passw\u00f6rter zugeordnet.",
    "Your key is related to the following PINs.",
    "Your key is related to the following PINs."
  };
  
  /**
   * This is a noun phrase meant for insertion into other texts. German uses the accusative form.
   */
  final static String[] yourSmartcardLabel = {
    "die Signaturkarte",
    "your smartcard",
    "de smartcard"
  };
  
  /**
   * This is a noun phrase with an accusative article in German.
   */
  final static String[] yourKeyLabel = {
    "den Schl\u00fcssel",
    "your key",
    "de sleutel"
  };
  
  /**
   * It takes one %s.
   */
  final static String[] enterFormat = {
    "Eingabe der %s",
    "Enter %s",
    ""
  };
  
  /**
   * This is a button caption.
   */
  final static String[] installCertificatesButton = {
    "Zertifikate installieren",
    "Install certificates",
    "Certificaten installeren"
  };
  
  /**
   * This starts with <html> and ends with </html>, so Swing renders the <i> tags and &uuml;
   * entities. Each language joins two literals with a blank at the end of the first one.
   */
  final static String[] certificateDetailsHint = {
    "<html>Klicken Sie auf den <i>Details</i>-Button, um eine Detailansicht des jeweiligen Zertifikats aufzurufen. " +
    "<i>Pr&uuml;fen</i> startet die entsprechende Online-Statuspr&uuml;fung (OCSP).</html>",
    "<html>Hit <i>Details</i> button to view certificate details. " +
    "<i>Check</i>triggers an online certificate status request (OCSP).</html>",
    "<html>Klik op de <i>Details</i>-Button, om een detail inzage van het betreffende certificaat op te roepen. " +
    "<i>Controleren</i> start de Online-status controle (OCSP).</html>"
  };
  
  /**
   * The Dutch caption is the same word as the Dutch entry of saveButton.
   */
  final static String[] registerButton = {
    "Eintragen",
    "Register",
    "Opslaan"
  };
  
  /**
   * certificateDetailsHint refers to this caption in italics.
   */
  final static String[] checkButton = {
    "Pr\u00FCfen",
    "Check",
    "Controleren"
  };
  
  /**
   * This is a label.
   */
  final static String[] signatureCertificateLabel = {
    "Signatur-Zertifikat",
    "Signature certificate",
    "Signatuur certificaat"
  };
  
  /**
   * This is a label.
   */
  final static String[] authenticationCertificateLabel = {
    "Authentifizierungs-Zertifikat",
    "Authentication certificate",
    "Authenticatie certificaat"
  };
  
  /**
   * This is a description.
   */
  final static String[] viewDecryptAttrCertDescription = {
    "Anzeigen und wenn n\u00f6tig Entschl\u00fcsseln von Attributzertifikaten aus Dateien",
    "View/decrypt attribute certificates from file",
    "Tonen en wanneer nodig decrypten van de attribuutcertificaten uit de gegevens"
  };
  
  /**
   * This is a label.
   */
  final static String[] encryptionCertificateLabel = {
    "Verschl\u00fcsselungs-Zertifikat",
    "Encryption certificate",
    "Encryptie certificaat"
  };
  
  /**
   * The Dutch entry repeats the English text.
   */
  final static String[] windowsStoreSuccessMessage = {
    "Das Zertifikat wurde in den Windows-Zertifikatsspeicher eingetragen. Sie k\u00f6nnen es nun in Ihrer Windows-Anwendung ausw\u00e4hlen. " +
    "Beachten Sie bitte, dass Microsoft Outlook nur Zertifikate benutzt, die Ihre E-mail-Adresse enthalten und die f\u00fcr die E-mail-Signatur zugelassen sind.",
    "The certificate was entered into the Windows certificate store. You may select it now in your Windows application. " +
    "Please note that Microsoft Outlook only uses certificates containing your e-mail address and allowed for e-mail signature.",
    "The certificate was entered into the Windows certificate store. You may select it now in your Windows application. " +
    "Please note that Microsoft Outlook only uses certificates containing your e-mail address and allowed for e-mail signature."
  };
  
  /**
   * This is an error label.
   */
  final static String[] certificateReadError = {
    "Zertifikat kann nicht von der Karte gelesen werden",
    "Certificate could not be read from your smartcard",
    "Certificaat kan niet van de smartcard gelezen worden"
  };
  
  /**
   * The entries end with a colon and a blank, so the error text is appended directly. The Dutch
   * entry repeats the English text.
   */
  final static String[] windowsStoreErrorMessage = {
    "Das Zertifikat konnte nicht in den Windows-Zertifikatsspeicher eingetragen werden. " +
    "Es trat folgender Fehler auf: ",
    "The certificate could not be entered into the Windows certificate store. " +
    "The following error occured: ",
    "The certificate could not be entered into the Windows certificate store. " +
    "The following error occured: "
  };
  
  /**
   * This is a question.
   */
  final static String[] transportPinQuestion = {
    "Wie lautet die vom TrustCenter vergebene Transport-PIN?",
    "What transport-PIN did your receive from your trustcenter?",
    "Welke Transport-PIN heeft u ontvangen van uw Trustcenter?"
  };
  
  /**
   * It takes one %s.
   */
  final static String[] enterNewFormat = {
    "Eingabe der neuen %s",
    "Please enter your new %s",
    "Geef AUB nu uw nieuwe %s in"
  };
  
  /**
   * It takes one %s.
   */
  final static String[] repeatFormat = {
    "Wiederholung der %s",
    "Please repeat your new %s",
    ""
  };
  
  /**
   * It takes one %s for the field name.
   */
  final static String[] pleaseEnterValueFormat = {
    "Bitte erfassen Sie %s, da wir diese Angabe zur Bearbeitung ben\u00f6tigen. Danke.",
    "Please enter a value for %s, as it is needed for further reference.",
    ""
  };
  
  /**
   * This is a unit word.
   */
  final static String [] digitsLabel = {
    "Ziffern",
    "digits",
    ""
  }; 
  
  /**
   * This is a preposition phrase with no surrounding blanks.
   */
  final static String[] forYourLabel = {
    "f\u00fcr die",
    "for your",
    ""
  };
  
  /**
   * It takes one %s.
   */
  final static String[] yourNewFormat = {
    "Ihre neue %s",
    "Your new %s",
    "Uw nieuwe %s"
  };
  
  /**
   * It takes one %s.
   */
  final static String[] repeatYourNewFormat = {
    "Wiederholung Ihrer neuen %s",
    "Repeat your new %s",
    "Herhaling van uw nieuwe %s"
  };
  
  /**
   * It takes one %s.
   */
  final static String[] pinMismatchMessage = {
    "Die Wiederholung Ihrer %s ist nicht identisch, bitte geben Sie Ihre PIN und die Wiederholung neu ein.",
    "First and second %s entry do not match, please start over again and enter and re-enter PIN.",
    "De herhaling van uw %s is niet identiek, geef AUB uw nieuwe PIN en herhaling opnieuw in."
  };
  
  /**
   * This is a title.
   */
  final static String[] attentionTitle = {
    "Vorsicht",
    "Attention",
    "Let op"
  };
  
  /**
   * This is a yes/no question. It ends with a question mark in every language.
   */
  final static String[] nonDigitPinWarning = {
    "Die von Ihnen eingegebene neue PIN enth\u00e4lt nicht nur Ziffern. Sie werden diese PIN an einem Kartenleser mit eigener Tastatur nicht eingeben k\u00f6nnen! " +
    "PIN trotzdem \u00e4ndern?",
    "You have entered a PIN using characters. You will not be able to enter charcters at PIN-pad-equipped card reader. Enter PIN regardless?",
    "De door u ingegeven nieuwe PIN bevat niet alleen cijfers. U kunt deze PIN niet ingeven op een kaartlezer met eigen toetsenbord! " +
    "PIN toch wijzigen?"
  };
  
  /**
   * It takes one %s.
   */
  final static String [] pinChangedSuccess = {
    "Die %s wurde erfolgreich ge\u00e4ndert.",
    "%s has been sucessfully changed.",
    "De %s werd succesvol gewijzigd."
  };
  
  /**
   * It takes three %s: the secret, the minimum length, then the maximum length.
   */
  final static String[] newPinLengthPrompt = {
    "Bitte geben Sie die Ihre neue %s mit mindestens %s und maximal %s Stellen ein.",
    "Please enter your new %s using at least %s and at most %s digits.",
    "Geef AUB uw nieuwe %s in met minimaal %s en maximaal %s tekens."
  };
  
  /**
   * It takes one %s for the field name.
   */
  final static String[] digitsOnlyField = {
    "Das Feld %s, darf nur Ziffern enthalten. Bitte korrigieren.",
    "Text field %s can contain digits only. Please correct entry.",
    "Het veld %s mag alleen cijfers bevatten. AUB corrigeren."
  };
  
  /**
   * It takes one %s for the exact length. The Dutch entry repeats the English text.
   */
  final static String[] transportPinLengthError = {
    "Die von Ihnen eingegebene Transport-PIN hat die falsche L\u00e4nge! Diese PIN muss genau %s Stellen haben.",
    "The transport PIN must have exactly %s digits.",
    "The transport PIN must have exactly %s digits."
  };
  
  /**
   * This is a notice that PIN entry at the reader is disabled for this dialog.
   */
  final static String[] pinEntryDisabledNotice = {
    "Um Ihnen die Eingabe einer Entsperr-PIN (PUK) zu erm\u00f6glichen, " +
    "wurde die PIN-Eingabe am Kartenleser f\u00fcr diesen Dialog abgeschaltet.",
    "The PIN entry at the card reader has been disabled for this dialog " +
    "in order to allow you to enter a unblocking PIN (PUK).",
    ""
  };
  
  /**
   * This is a label.
   */
  final static String[] transportPinLabel = {
    "Transport-PIN",
    "Transport-PIN",
    ""
  };
  
  /**
   * It takes one %s.
   */
  final static String[] noFormatOnCard = {
    "Es gibt keine %s f\u00fcr diese Karte",
    "No %s on this card",
    ""
  };
  
  /**
   * This is an error label.
   */
  final static String[] invalidPinObject = {
    "Ung\u00fcltiges PIN-Objekt",
    "Invalid PIN specified",
    ""
  };
  
  /**
   * This is an informational text.
   */
  final static String[] noTransportPin = {
    "Diese Smartcard verf\u00fcgt \u00fcber keine Transport-PIN",
    "This smart card does not have a transport PIN.",
    ""
  };
  
  /**
   * It takes one %s. German joins it with a hyphen.
   */
  final static String[] minLengthFormat = {
    "minimale %s-L\u00e4nge",
    "minimal %s length",
    ""
  };
  
  /**
   * It takes one %s. German joins it with a hyphen.
   */
  final static String[] maxLengthFormat = {
    "maximale %s-L\u00e4nge",
    "maximal %s length",
    ""
  };
  
  /**
   * It takes one %s.
   */
  final static String[] couldNotSetFormat = {
    "Die neue %s konnte nicht gesetzt werden.",
    "Could not set new %s.",
    ""
  };
  
  /**
   * It takes one %s. German joins it with a hyphen.
   */
  final static String[] counterIncrementError = {
    "Der %s-Z\u00e4hler konnte nicht erh\u00f6ht werden.",
    "Could not increment counter for %s.",
    ""
  };
  
  /**
   * It takes one %s. German joins it with a hyphen.
   */
  final static String[] counterReadError = {
    "Der %s-Z\u00e4hler konnte nicht gelesen werden.",
    "Could not read counter for %s.",
    ""
  };
  
  /**
   * This is a rule stated to the user.
   */
  final static String[] pinPukSetTogether = {
    "PIN und PUK m\u00fcssen gleichzeitig vergeben werden.",
    "PIN and PUK must be set at the same time.",
    ""
  };
  
  /**
   * It takes one %s.
   */
  final static String[] errorCounterReadError = {
    "%s-Fehlbedienungsz\u00e4hler konnte nicht gelesen werden.",
    "Error counter for %s could not be read.",
    ""
  };
  
  /**
   * It takes one %s.
   */
  final static String[] errorCounterResetError = {
    "%s-Fehlbedienungsz\u00e4hler konnte nicht zur\u00fcckgesetzt werden.",
    "Error counter for %s could not be reset.",
    ""
  };
  
  /**
   * It takes one %s.
   */
  final static String[] verificationFailed = {
    "Die %s-Pr\u00fcfung ist fehlgeschlagen.",
    "%s could not be verified.",
    ""
  };
  
  /**
   * It takes one %s.
   */
  final static String[] unlockedSuccess = {
    "Die %s wurde erfolgreich entsperrt.",
    "%s has been unlockled successfully.",
    ""
  };
  
  /**
   * This is a hint.
   */
  final static String[] attributeCertificateFileHint = {
    "Zu Ihrem Signaturzertifikat k\u00f6nnen Attributzertifikate als Datei existieren. Um diese einzusehen, lesen Sie sie bitte jetzt ein",
    "Corresponding to your signature certificate, you might have attribute certificates as files. You can upload such files here for viewing.",
    "Bij uw signatuur certificaat kunnen attribuut certificaten als bestand bestaan. Om deze te bekijken, moet u ze nu inlezen"
  };
  
  /**
   * This is a hint.
   */
  final static String[] attributeCertificateBelongsHint = {
    "Dieses Attributzertifikat geh\u00f6rt zu Ihrem Signaturzertifikat. Sie k\u00f6nnen es in eine Signatur aufnehmen.",
    "This attribute certificate corresponds to your signature certificate. You may include it into any signature.",
    "Dit Attribuut certificaat behoort tot uw signatuur certificaat. U kunt het in een signatuur opnemen."
  };
  
  /**
   * This is an error label.
   */
  final static String[] attributeCertificateReadError = {
    "Fehler beim Lesen des Attributzertifikats",
    "Error reading attribute certificate",
    "Fout bij het lezen van het Attribuut certificaat"
  };
  
  /**
   * 'decrypt' here refers to decryptButton. Each language joins two literals with a blank.
   */
  final static String[] attributeCertificateFileNotFound = {
    "Diese Datei enth\u00e4lt kein Attributzertifikat oder es ist verschl\u00fcsselt. " +
    "Wenn es verschl\u00fcsselt ist, geben Sie bitte Ihr Tele-Passwort ein und klicken Sie dann auf 'Entschl\u00fcsseln'.",
    "Either this file does not contain an attribute certificate or it is encrypted. " +
    "Please enter your tele-password if it is encrypted and press 'decrypt'.",
    "Dit bestand bevat geen Attribuut certificaat of het is versleuteld. " +
    "Wanneer het versleuteld is, geen dan uw Tele-wachtwoord in en druk op 'Decrypten'."
  };
  
  /**
   * This is a prompt.
   */
  final static String[] enterTelePasswordFirst = {
    "Bitte geben Sie zuerst das Tele-Password ein.",
    "Enter your tele-password first.",
    "Geef AUB eerst uw Tele-wachtwoord in."
  };
  
  /**
   * This is an error label.
   */
  final static String[] decryptError = {
    "Fehler beim Entschl\u00fcsseln",
    "Error decrypting file",
    "Fout bij het decrypten"
  };
  
  /**
   * This is a hint.
   */
  final static String[] decryptWrongPasswordHint = {
    "Entweder ist dies kein verschl\u00fcsseltes Attributzertifikat oder Ihr Passwort ist falsch.",
    "Either this is not an encrypted attribute certificate or your tele-password has been entered incorrectly.",
    "Ofwel dit is geen versleuteld Attribuut certificaat of het wachtwoord is fout."
  };
  
  /**
   * This is a status text.
   */
  final static String[] attributeCertificateSaved = {
    "Attributzertifikat gespeichert",
    "Saved attribute certificate",
    "Attribuut certificaat opgeslagen"
  };
  
  /**
   * It takes one %s for the file name.
   */
  final static String[] decryptedAttributeCertificateSaved = {
    "Das entschl\u00fcsselte Attributzertifikat wurde als %s gespeichert.",
    "Decrypted attribute certificate has been saved as %s.",
    "Het ontsleutelde Attribuut certificaat werd als %s opgeslagen."
  };
  
  /**
   * This is a label.
   */
  final static String[] telePasswordLabel = {
    "Telepasswort",
    "Tele-password",
    "Tele-wachtwoord"
  };
  
  /**
   * This is a description.
   */
  final static String[] additionalFunctionsDescription = {
    "Dieser Dialog stellt Zusatzfunktionen bereit, die nicht unmittelbar mit einer Signaturkarte zu tun haben.",
    "This dialog offers additional options not directly related to your smartcard.",
    "Dit dialoog stelt extra functies beschikbaar, Die niet direct iets met een smartcard te maken hebben."
  };
  
  /**
   * This is a description.
   */
  final static String[] loadDerCertificatesDescription = {
    "Laden und anzeigen von beliebigen DER-kodierten Zertifikaten.",
    "Load and view arbitrary DER-encoded certificates.",
    "Laden en weergeven van willekeurige DER-gecodeerde certificaten."
  };
  
  /**
   * This is a button caption.
   */
  final static String[] viewCertificatesButton = {
    "Zertifikate ansehen",
    "View certificates",
    "Certificaten bekijken"
  };
  
  /**
   * This is nearly the same as viewDecryptAttrCertDescription but ends with a period.
   */
  final static String[] viewDecryptAttrCertFilesDescription = {
    "Anzeigen und wenn n\u00f6tig Entschl\u00fcsseln von Attributzertifikaten aus Dateien.",
    "View and/or decrypt attribute certificates from files.",
    "Weergeven en wanneer nodig ontsleutelen van de Attribuut certificaten uit de bestanden."
  };
  
  /**
   * This is a title.
   */
  final static String[] attributeCertificatesTitle = {
    "Attributzertifikate",
    "Attribute certificates",
    "Attribuut certificaten"
  };
  
  /**
   * This is a label.
   */
  final static String[] loadCertificateFromFile = {
    "Zertifkat aus Datei laden",
    "Load certificate from file",
    "Certificaat uit bestand laden"
  };
  
  /**
   * This is a button caption.
   */
  final static String[] loadButton = {
    "Laden",
    "Load",
    "Laden"
  };
  
  /**
   * This is a status label.
   */
  final static String[] noCertificateLoaded = {
    "Kein Zertifikat geladen",
    "No certificate",
    "Geen certificaat geladen"
  };
  
  /**
   * This is a label.
   */
  final static String[] saveCertificateToFile = {
    "Zertifikat in Datei speichern",
    "Save certificate to file",
    "Certificaat in bestand opslaan"
  };
  
  /**
   * This is an error label.
   */
  final static String [] certificateFileReadError = {
    "Fehler beim Lesen des Zertifikats",
    "Error reading certificate",
    "Fout bij het lezen van het certificaat"
  };
  
  /**
   * This is a hint.
   */
  final static String[] installTeleSecFileHint = {
    "Wenn Sie von der Telesec eine Datei mit Ihren verschl\u00fcsselten Zertifikaten bekommen haben, k\u00f6nnen Sie diese hier auf Ihrer Signaturkarte installieren.",
    "If you have received an encrypted file containing your TeleSec certificates, you can use this dialog to install your certificates onto your smartcard.",
    "Wanneer u een bestand met uw versleutelde certificaten ontvangen hebt, kunt u deze op uw smartcard installeren."
  };
  
  /**
   * It takes one %s for the secret used in step 1.
   */
  final static String[] decryptionStep1Hint = {
    "Den ersten Schritt der Entschl\u00fcsselung f\u00fchrt Ihre Signaturkarte durch. " +
    "Daf\u00fcr ben\u00f6tigt sie Ihre %s",
    "Decryption - Step 1: Operated by your smartcard. You will need your %s",
    "De eerste stap van het decrypten voert uw smartcard door. " +
    "Daarvoor heeft hij nodig zijn %s"
  };
  
  /**
   * This is step 2 of the decryption and has no placeholder.
   */
  final static String[] decryptionStep2Hint = {
    "F\u00fcr den zweiten Schritt der Entschl\u00fcsselung wird Ihr Tele-Passwort ben\u00f6tigt. " +
    "Sie haben es im Kartenantrag gew\u00e4hlt.",
    "Decryption - Step 2: You will need your tele-password as choosen in your smartcard application form.",
    "Voor de tweede stap van de decryptie is uw Tele-wachtwoord nodig. " +
    "Deze heeft u zelf aan gegeven bij de certificaat aanvraag."
  };
  
  /**
   * This is a status text.
   */
  final static String[] decryptedCertificatesMessage = {
    "Es wurden folgende Zertifikate entschl\u00fcsselt und k\u00f6nnen jetzt installiert werden",
    "The following certificates have been decrypted and can subsequently be installed",
    "De volgende certificaten werden ontsleutelt en kunnen nu worden ge?nstalleerd"
  };

  /**
   * This is a button caption.
   */
  final static String[] installButton = {
    "Installation",
    "Install",
    "Installatie"
  };
  
  /**
   * This is a button caption.
   */
  final static String[] openFileButton = {
    "Datei \u00f6ffnen",
    "Open file",
    "bestand openen"
  };

  /**
   * This is a button caption.
   */
  final static String[] decryptButton = {
    "Entschl\u00fcsseln",
    "Decrypt",
    "Decrypten"
  };
  
  /**
   * This is an error label.
   */
  final static String[] fileReadFailedMessage = {
    "Die Datei konnte nicht gelesen werden",
    "Could not read file",
    "Het bestand kon niet gelezen worden"
  };
  
  /**
   * This is an error label.
   */
  final static String[] notTeleSecFileMessage = {
    "Bei der eingelesenen Datei handelt es sich nicht um verschl\u00fcsselte Telesec-Zertifikate.",
    "This file does not contain encrypted TeleSec certificates.",
    "Bij het ingelezen bestand gaat het niet over EKS certificaten."
  };
  
  /**
   * It takes two %s, for the minimum and maximum length.
   */
  final static String[] oldPinLengthError = {
    "Die von Ihnen eingegebene alte PIN hat die falsche L\u00e4nge, diese muss zwischen %s und %s Stellen betragen.",
    "The PIN you have entered is incorrect. It must have at least %s and at most %s characters.",
    "De door u ingeven oude PIN heeft de verkeerde lengte, deze moet tussen de %s en %s tekens bevatten."
  };
  
  /**
   * This is an error label.
   */
  final static String[] pinValidationError = {
    "Fehler bei der PIN-Pr\u00fcfung",
    "Error validating PIN",
    "Fout bij de PIN controle"
  };
  
  /**
   * This is an error label.
   */
  final static String[] dataDecryptFailed = {
    "Die Daten konnten nicht entschl\u00fcsselt werden.",
    "Data could not be decrypted.",
    "De gegevens konden niet ontsleutelt worden."
  };
  
  /**
   * This is an error label.
   */
  final static String[] decryptedFormatError = {
    "Die entschl\u00fcsselten Daten sind im falschen Format.",
    "Decrypted data format is incorrect.",
    "De ontsleutelde gegevens hebben het verkeerde formaat."
  };
  
  /**
   * This is a noun phrase meant to fill a %s such as the one in decryptionStep1Hint.
   */
  final static String[] yourTelePasswordLabel = {
    "Ihr Tele-Passwort",
    "your tele-password",
    "Het Tele-wachtwoord"
  };
  
  /**
   * The German entry joins two literals with a blank.
   */
  final static String[] telePasswordDecryptFailed = {
    "Die Entschl\u00fcsselung mit Ihrem Tele-Passwort ist fehlgeschlagen. " +
    "Bitte pr\u00fcfen Sie das Passwort und geben Sie es erneut ein.",
    "Data could not be decrypted with your tele-password. Please check password and re-enter.",
    "De Decryptie met het Tele-wachtwoord is fout gelopen. Controleer AUB het wachtwoord en voer het opnieuw in."
  };
  
  /**
   * It takes one %s for the kind of item that may occur only once.
   */
  final static String[] decryptedTwoItemsError = {
    "Die entschl\u00fcsselten Daten enthalten zwei %s. Erlaubt ist nur eins.",
    "Decrypted data cointain two %s while only one is permitted.",
    "De ontsleutelde gegevens bevatten twee %s. Er is maar ??n toegestaan."
  };
  
  /**
   * This is a label.
   */
  final static String[] sigGCertificatesLabel = {
    "SigG-Zertifikate",
    "SigG certificates",
    "WEH-certificaten"
  };
  
  /**
   * This is a label.
   */
  final static String[] netKeySignatureCertificatesLabel = {
    "NetKey-Signatur-Zertifikate",
    "NetKey-signature-certificates",
    "NetKey-Signatuur certificaten"
  };
  
  /**
   * This is a label.
   */
  final static String[] netKeyAuthenticationCertificatesLabel = {
    "NetKey-Authentifizierungszertifikate",
    "NetKey-authentication-certificates",
    "NetKey-Authenticatie certificaten"
  };
  
  /**
   * This is a label.
   */
  final static String[] netKeyEncryptionCertificatesLabel = {
    "NetKey-Verschl\u00fcsselungszertifikate",
    "NetKey-encryption-certificates",
    "NetKey-Encryptie certificaten"
  };
  
  /**
   * This is an error label.
   */
  final static String[] noSignatureCertificateMessage = {
    "Die entschl\u00fcsselten Daten enthalten kein Signaturzertifikat nach SigG, das einem Schl\u00fcssel auf Ihrer Signaturkarte zugeordnet werden k\u00f6nnte.",
    "Decrypted data does not contain a signature certificate according to legal regulations that matches a key on your smartcard.",
    "De ontsleutelde gegevens bevatten geen signatuurcertificaat volgens de WEH, zodat er geen sleutel toegewezen kon worden aan de smartcard."
  };
    
  /**
   * This is a label.
   */
  final static String[] sigGSignatureLabel = {
    "SigG-Signatur",
    "SigG-signature",
    "WEH-Signatuur"
  };

  /**
   * This is a label.
   */
  final static String[] netKeySignatureLabel = {
    "NetKey-Signatur",
    "NetKey-signature",
    "NetKey-Signatuur"
  };

  /**
   * This is a label.
   */
  final static String[] netKeyAuthenticationLabel = {
    "NetKey-Authentifizierung",
    "NetKey-authentication",
    "NetKey-Authenticatie"
  };

  /**
   * This is a label.
   */
  final static String[] netKeyEncryptionLabel = {
    "NetKey-Verschl\u00fcsselung",
    "NetKey-encryption",
    "NetKey-Encryptie"
  };
  
  /**
   * This is an error label.
   */
  final static String[] decryptedNoCertificatesMessage = {
    "Die entschl\u00fcsselten Daten enthalten kein Zertifikat",
    "Decrypted data do not contain certificates.",
    "De ontsleutelde gegevens bevatten geen certificaat"
  };
  
  /**
   * It takes one %s for the certificate kind. German uses the neuter article "Das".
   */
  final static String[] installedOnSmartcardMessage = {
    "Das %s wurde auf die Signaturkarte geschrieben.",
    "Your %s has been installed on your smartcard.",
    "Het %s werd op de smartcard geschreven."
  };
  
  /**
   * It takes one %s, with the same neuter article as installedOnSmartcardMessage.
   */
  final static String[] installFailedOnSmartcardMessage = {
    "Das %s konnte nicht auf die Signaturkarte geschrieben werden.",
    "Your %s could not be installed on your smartcard.",
    "Het %s kon niet op de smartcard geschreven worden."
  };
  
  /**
   * This is a neuter noun that fits the %s in installedOnSmartcardMessage.
   */
  final static String[] netKeySignatureCertificate = {
    "NetKey-Signatur-Zertifikat",
    "NetKey-signature-certificate",
    "NetKey-Signatuur certificaat"
  };
  
  /**
   * This is a neuter noun that fits the same slot.
   */
  final static String[] netKeyAuthenticationCertificate = {
    "NetKey-Authentifizierung-Zertifikat",
    "NetKey-authentication-certificate",
    "NetKey-Authenticatie certificaat"
  };

  /**
   * This is a neuter noun that fits the same slot.
   */
  final static String[] netKeyEncryptionCertificate = {
    "NetKey-Verschl\u00fcsselung-Zertifikat",
    "NetKey-encryption-certificate",
    "NetKey-Encryptie certificaat"
  };
  
  /**
   * This is a neuter noun that fits the same slot.
   */
  final static String[] sigGSignatureCertificate = {
    "SigG-Signatur-Zertifikat",
    "SigG-signature-certificates",
    "WEH-Signatuur certificaat"
  };
  
  /**
   * This is a prompt.
   */
  final static String[] selectChipReaderPrompt = {
    "Bitte w\u00e4hlen Sie einen Chipkartenleser aus.",
    "Please select a smart card reader.",
    ""
  };
  
  /**
   * This is a title.
   */
  final static String[] initialisingErrorTitle = {
    "Fehler beim Initialisieren!",
    "Error initialising!",
    "Fout bij het initialiseren!"
  };
  
  /**
   * This is a status text.
   */
  final static String[] programAbortedMessage = {
    "Das Programm wird beendet.",
    "Program will be aborted.",
    "Het programma wordt afgesloten."
  };
  
  /**
   * Each language joins two literals with a blank.
   */
  final static String[] onlineVerificationInProgress = {
    "Das Zertifikat wird online beim ausgebenden Trustcenter \u00fcberpr\u00fcft. " +
    "Bitte haben Sie etwas Geduld, bis das Ergebnis vorliegt.",
    "Certificate is subject to online verification at issuing trustcenter. " +
    "Please wait for result.",
    "Het certificaat wordt online gecontroleerd bij het uitgave door het Trustcenter. " +
    "Geduld AUB, tot het resultaat beschikbaar is."
  };
  
  /**
   * This is a title.
   */
  final static String[] onlineVerificationResultTitle = {
    "Ergebnis der Zertifikat\u00fcberpr\u00fcfung",
    "Online verification result",
    "Resultaat van de Certificaat controle"
  };
  
  /**
   * This is a progress label.
   */
  final static String[] verifyingLabel = {
    "Pr\u00fcfung l\u00e4uft...",
    "Verifying...",
    "Controle loopt..."
  };
  
  /**
   * This is a label.
   */
  final static String[] localChainVerificationLabel = {
    "Lokale Pr\u00fcfung bis zum Root-Zertfikat",
    "Certificate chain verification up to root",
    "Lokale controle tot aan het Root-Certficaat"
  };
  
  /**
   * This is a label.
   */
  final static String[] onlineStatusVerificationLabel = {
    "Online Status-Pr\u00fcfung",
    "Online status-verification",
    "Online Status-Controle"
  };
  
  /**
   * This is a status label.
   */
  final static String[] certificateValidLabel = {
    "Zertifikat g\u00fcltig",
    "Certificate valid",
    "Certificaat is geldig"
  };
  
  /**
   * This is a status label.
   */
  final static String[] certificateRevokedLabel = {
    "Zertifikat gesperrt",
    "Certificate revoked",
    "Certificaat geblokkeerd"
  };
  
  /**
   * This is a status label.
   */
  final static String[] certificateUntrustedLabel = {
    "Zertifikat nicht vertrauensw\u00fcrdig",
    "Certificate has untrusted status",
    "Certificaat niet betrouwbaar"
  };
  
  /**
   * This is a status text.
   */
  final static String[] onlineVerificationCompleted = {
    "Die Online-Zertifikat\u00fcberpr\u00fcfung wurde abgeschlossen.",
    "Online verification has been completed.",
    "De online certificaat controle werd afgebroken."
  };
  
  /**
   * This is a title.
   */
  final static String[] smartcardAdministrationTitle = {
    "Smartcard - Administration",
    "Smartcard - Administration",
    "Smartcard - Administratie"
  };
  
  /**
   * This is a label.
   */
  final static String[] cardAdministrationLabel = {
    "Kartenverwaltung",
    "Smartcard administration",
    "Kaartenbeheer"
  };
  
  /**
   * This is a title.
   */
  final static String[] readAttributeCertificatesTitle = {
    "Attributzertifikate einlesen",
    "Read attribute certificate",
    "Attribuutcertificaten inlezen"
  }; 
  
  /**
   * It takes one %s.
   */
  final static String[] verifyOnlineFormat = {
    "%s online \u00fcberpr\u00fcfen",
    "Verify %s online",
    "%s online controleren"
  };
  
  /**
   * This is a title.
   */
  final static String[] certificateDetailViewTitle = {
    "Zertifikat - Detailansicht",
    "View certificate details",
    "Certificaat - Detailweergave"
  };

  /**
   * This is a title.
   */
  final static String[] decryptInstallCertificatesTitle = {
    "Zertifikate entschl\u00fcsseln und installieren",
    "Decrypt and install certificates",
    "Certificaten encrypten en installeren"
  };
  
  /**
   * This is a button caption.
   */
  final static String[] initialiseSecCardAdminButton = {
    "SecCardAdmin starten",
    "Initialise SecCardAdmin",
    "SecCardAdmin initialiseren"
  };
  
  /**
   * This is a button caption.
   */
  final static String[] loadDerCertificatesButton ={
    "DER-Zertifikate laden",
    "Load DER-certifikates",
    "DER-certificaten laden"
  };
  
  /**
   * The German entry is built from three literals and the English entry from two. Each piece ends
   * with a blank or a semicolon and a blank.
   */
  final static String[] secureChangePinHint = {
    "Ihr System ist so konfiguriert, dass eine sichere PIN-\u00C4nderung direkt am Kartenleser vorgenommen werden kann. " +
    "Klicken Sie auf den unten stehenden Button; " +
    "alle weiteren Eingaben erfolgen dann direkt \u00fcber die Tastatur des Kartenlesers.",
    "Your system allows for a secure change of PINs using your card reader's keypad. " +
    "Please click the button below and perform all following PIN transactions through your card reader's keypad.",
    ""
  };
  
  /**
   * This is a fixed-PIN variant of digitsOnlyFormatRecommendation.
   */
  final static String[] digitsOnlyPinRecommendation = {
    "Bitte verwenden Sie als PIN nur Ziffern, um die Karte in einem Kartenleser mit sicherer PIN-Eingabe verwenden zu k\u00f6nnen.",
    "We recommend that you only use digits to compose your PIN so you can use a secure card reader with keypad.",
    ""
  };
  
  /**
   * This is a fixed-PIN variant of pinEntryWarningFormat.
   */
  final static String[] pinEntryWarningCurrentReader = {
    "Andernfalls k\u00f6nnen Sie sp\u00e4ter die PIN an Ihrem derzeitigen Kartenleser nicht eingeben!",
    "You will not be able to enter your PIN using your current card reader!",
    ""
  };
  
  /**
   * The count of three attempts is fixed in the wording.
   */
  final static String[] transportPinCareHint = {
    "Bitte vergewissern Sie sich, dass Sie die richtige Transport-PIN zu Ihrer Signaturkarte eingeben, da die Karte nach dreimaliger Falscheingabe unbrauchbar wird.",
    "Make sure to enter the transport-PIN associated with your smartcard. Your card will be invalidated after three failed attempts.",
    ""
  };
  
  /**
   * This is wrapped in <html>...</html>. It joins three literals, each ending in a blank.
   */
  final static String[] nullPinHint = {
    "<html>Ihre Signaturkarte ist durch eine sog. Null-PIN gesch\u00fctzt. Diese kann nur ein einziges Mal ge\u00e4ndert werden. " +
    "Geben Sie dazu bitte eine von Ihnen frei w\u00e4hlbare PIN an. Mit dieser pers\u00f6nlichen Geheimzahl werden die Schl\u00fcssel auf Ihrer " +
    "Signaturkarte gesch\u00fctzt. Halten Sie Ihre PIN geheim und verraten Sie auch auf Anforderung unserer Mitarbeiter Ihre PIN nie.</html>",
    "<html>Your smartcard is protected by a so-called NULL-PIN. This PIN can only be used once. " +
    "Please enter a PIN you choose for that purpose. It protects all keys on your smartcard. Do not under any " +
    "circumstances give away your PIN to anybody including our support operators.</html>",
    ""
  };
  
  /**
   * This is a title.
   */
  final static String[] securePinEntryTitle = {
    "Sichere PIN-Eingabe",
    "Secure PIN entry",
    "Beveiligde PIN ingave"
  };

  /**
   * This opens <html> and leaves the sentence unfinished. activationIntroEnd must follow it, with
   * any inserted text in between.
   */
  final static String[] activationIntroStart = {
    "<html>F\u00fcr die Freischaltung Ihrer Signaturkarte geben Sie bitte die vom TrustCenter vergebene Transport-PIN ",
    "<html>You will have to enter three PINs to activate your smartcard: First, enter your transport-PIN ",
    ""
  };
  
  /**
   * This closes the sentence begun in activationIntroStart and ends with </html>.
   */
  final static String[] activationIntroEnd = {
    "ein. Danach geben Sie bitte Ihre neue frei w\u00e4hlbare PIN ein. Mit dieser pers\u00f6nlichen Geheimzahl werden die Schl\u00fcssel auf Ihrer " +
    "Signaturkarte gesch\u00fctzt. Halten Sie Ihre PIN geheim und verraten Sie auch auf Anforderung unserer Mitarbeiter Ihre PIN nie.</html>",
    "as supplied by your trustcenter. After that, enter " +
    "a PIN you choose. This PIN has to be re-entered and will protect all keys on your smartcard. Do not under any " +
    "circumstances give away your PIN to anybody including our support operators.</html>",
    ""
  };
  
  /**
   * It takes one %s.
   */
  final static String[] digitsOnlyFormatRecommendation = {
    "Bitte verwenden Sie als %s nur Ziffern, um die Karte in einem Kartenleser mit sicherer PIN-Eingabe verwenden zu k\u00f6nnen.",
    "We recommend that you only use digits to compose your %s so you can use a secure card reader with keypad.",
    ""
  };
  
  /**
   * It takes one %s.
   */
  final static String[] pinEntryWarningFormat = {
    "Andernfalls k\u00f6nnen Sie sp\u00e4ter die %s an Ihrem derzeitigen Kartenleser nicht eingeben!",
    "You will not be able to enter your %s using your current card reader!",
    ""
  };
  
  /**
   * It takes one %s for the unblocking secret.
   */
  final static String[] unblockUsageFormat = {
    "Mit der %s k\u00f6nnen Sie zu einem sp\u00e4teren Zeitpunkt die PIN Ihrer Karte entsperren, falls diese nach wiederholter Fehleingabe gesperrt sein sollte.",
    "A %s can be used to unblock a blocked PIN.",
    ""
  };
  
  /**
   * It takes three %s: the secret, the minimum length, then the maximum length.
   */
  final static String[] pinLengthFormatError = {
    "Die von Ihnen eingegebene %s hat die falsche L\u00e4nge. Sie muss zwischen %s und %s Stellen betragen.",
    "Your %s need to have between %s and %s digits.",
    ""
  };
  
  /**
   * It takes one %s.
   */
  final static String[] setFormatError = {
    "Fehler beim Setzen der %s",
    "Could not set %s",
    ""
  };
  
  /**
   * It takes one %s.
   */
  final static String[] setFormatPinCheckHint = {
    "Um eine %s zu setzen, wird zun\u00e4chst die PIN Ihrer Signaturkarte gepr\u00fcft. Bitte geben Sie daher im oberen Feld die PIN Ihrer Signaturkarte ein.",
    "When setting a %s, your smart card will first check your PIN. Please enter your PIN in the upper field.",
    ""
  };
  
  /**
   * It takes one %s.
   */
  final static String[] entriesDoNotCoincide = {
    "Die beiden Eintr\u00e4ge f\u00fcr die %s stimmen nicht \u00fcberein",
    "%s entries do not coincide",
    ""
  };
  
  /**
   * This is a noun phrase meant to fill a %s.
   */
  final static String[] yourSmartcardPinLabel = {
    "die PIN Ihrer Signaturkarte",
    "your smart card PIN",
    ""
  };
  
  /**
   * German and English take four %s. Dutch takes only one and ignores the extra arguments. Passing
   * four arguments is therefore valid for every index, while passing only one would throw
   * MissingFormatArgumentException for German and English.
   */
  final static String[] signaturePinUsageFormat = {
    "Signatur-%s: %s %s wird abgefragt, wann immer Sie mit %s eine digitale Unterschrift leisten wollen.",
    "Signature-%s: %s %s has to be entered to create a digital signature with %s.",
    "Handtekening-PIN: Deze PIN wordt gebruikt om een digitale handtekening te plaatsen met %s."
  };
  
  /**
   * German and English take three %s. Dutch takes one, so three arguments suit every index.
   */
  final static String[] authenticationPinUsageFormat = {
    "%s %s m\u00fcssen Sie eingeben, wenn Sie sich mit %s ausweisen wollen, z.B. zur Anmeldung an SecPKI.",
    "%s %s is used for authentication with %s, e.g. when logging into your bank acccount.",
    "Deze Pin wordt gebruikt voor auhtenticatie met %s, bijv. voor het inloggen op uw bank account."
  };
  
  /**
   * German and English take two %s. Dutch takes none, and String.format returns it unchanged.
   */
  final static String[] decryptionPinUsageFormat = {
    "%s %s wird ben\u00f6tigt, um ein verschl\u00fcsseltes Dokument wieder lesbar zu machen.",
    "You have to enter %s %s to decrypt a document that has been encrypted for you.",
    "Deze PIN is nodig om een versleuteld document weer leesbaar te maken."
  };
  
  /**
   * It takes one %s in every language.
   */
  final static String[] authenticationDecryptionPinFormat = {
    "zur Entschl\u00fcsselung von Dokumenten oder um sich mit %s auszuweisen, z.B. zur Anmeldung an SecPKI.",
    "This PIN is used for authentication with %s or to decrypt a document that has been encrypted for you.",
    "Deze PIN wordt gebruikt voor auhtenticatie met %s of voor het decrypten van een versleuteld bestand."
  };
  
  /**
   * This is meant for the last %s of the PIN usage formats, in the German dative case.
   */
  final static String[] ofYourSmartcardLabel = {
    "Ihrer Signaturkarte",
    "your smartcard",
    "uw smartcard"
  };
  
  /**
   * This is an alternative to ofYourSmartcardLabel, in the German dative case.
   */
  final static String[] ofYourKeyLabel = {
    "Ihrem Schl\u00fcssel",
    "your key",
    "uw sleutel"
  };
  
  /**
   * This is a feminine demonstrative, for the first %s of the PIN usage formats when the secret is
   * a PIN.
   */
  final static String[] demonstrativeFeminineLabel = {
    "Diese",
    "This",
    "Deze"
  };
  
  /**
   * This is a neuter demonstrative, for the same slot when the secret is a neuter noun such as
   * Passwort.
   */
  final static String[] demonstrativeNeuterLabel = {
    "Dieses",
    "This",
    "Deze"
  };
  
  /**
   * This is a label.
   */
  final static String[] pinLabel = {
    "PIN",
    "PIN",
    ""
  };
  
  /**
   * This is a label.
   */
  final static String[] passwordLabel = {
    "Passwort",
    "password",
    ""
  };
  
  /**
   * This is a title.
   */
  final static String[] saveKeyCertificatePairsAs = {
    "Schl\u00fcssel/Zertifikatpaar(e) speichern unter",
    "Save key/certificate pair(s) as",
    ""
  };
  
  /**
   * This is a title.
   */
  final static String[] saveCertificateAs = {
    "Zertifikat speichern unter",
    "Save certificate as",
    ""
  };
  
  /**
   * This ends with a colon and a blank, so a cause is appended.
   */
  final static String[] keyExportError = {
    "Schl\u00fcssel konnte nicht exportiert werden: ",
    "Key could not be exported: ",
    ""
  };
  
  /**
   * This is a title.
   */
  final static String[] saveKeysAs = {
    "Schl\u00fcssel speichern unter",
    "Save key(s) as",
    ""
  };
  
  /**
   * Each multi-part entry joins its literals with a blank.
   */
  final static String[] softwareKeyFormatHint = {
    "W\u00e4hlen Sie bitte das Format, in dem Ihr Softwareschl\u00fcssel gespeichert werden soll. " +
    "Bitte beachten Sie, dass PKCS#8 nur einen einzigen Schl\u00fcssel speichert.",
    "Chose the desired format to save your software key. We remind you that PKCS#8 cn only contaain one key.",
    "Kies het gewenste formaat om uw software sleutel op te slaan. " +
    "We herinneren u eraan dat PKCS#8 maar ??n sleutel kan bevatten."
  };
  
  /**
   * It takes one %s.
   */
  final static String[] enterInTopFieldFormat = {
    "Geben Sie nun bitte %s in das oberste Feld ein.",
    "Please enter %s in the top field.",
    "Geef AUB %s in het bovenste veld."
  };
  
  /**
   * Dutch has no %s and always says PUK.
   */
  final static String[] yourFormatLabel = {
    "Ihre %s",
    "your %s",
    "uw PUK"
  };
  
  /**
   * It takes one %s.
   */
  final static String[] yourOldFormatLabel = {
    "Ihre alte %s",
    "your old %s",
    "uw oude %s"
  };
  
  /**
   * The Dutch entry ends with a blank.
   */
  final static String[] subsequentNewPinHint = {
    "Anschlie\u00dfend geben Sie bitte eine neue PIN ein. Um Tippfehlern vorzubeugen, muss die neue PIN zweimal eingegeben werden.",
    "Subsequently, enter your new PIN. To avoid typos, your PIN has to be re-enterd.",
    "Geef aanvullend uw nieuwe PIN in. Om typefouten te verkomen moet u de nieuwe PIN twee maal invoeren. "
  };
  
  /**
   * This is a question start with no question mark, to be completed by oldFormatQuestion.
   */
  final static String[] whatIsYourLabel = {
    "Wie lautet Ihre",
    "What is your",
    "Wat is uw"
  };

  /**
   * German and English take one %s. The Dutch entry has no blank before it.
   */
  final static String[] pukForFormatLabel = {
    "f\u00fcr die %s",
    "PUK for the %s",
    "PUK voor de%s"
  };

  /**
   * This ends the question begun by whatIsYourLabel, including the question mark.
   */
  final static String[] oldFormatQuestion = {
    "bisherige %s?",
    "old %s?",
    "oude %s?"
  };
  
  /**
   * It takes three %s: the secret, the minimum length, then the maximum length.
   */
  final static String[] enterNewFormatDigitsRange = {
    "Bitte geben Sie jetzt Ihre neue %s ein (%s-%s Stellen):",
    "Please enter your new %s (%s-%s digits):",
    "Geef AUB uw nieuwe %s in (%s-%s cijfers)"
  };
  
  /**
   * It takes one %s.
   */
  final static String[] repeatNewFormatPrompt = {
    "Bitte wiederholen Sie zur Sicherheit Ihre neue %s:",
    "Please repeat your new %s:",
    "Herhaal AUB uw %s:"
  };
  
  /**
   * German and English take one %s. Dutch has none.
   */
  final static String[] pukBlockingReminder = {
    "Bitte beachten Sie, dass die %s evtl. nach einer bestimmten Anzahl von Verwendungen gesperrt wird.",
    "We remind you, that your %s may be blocked after a certaint number of usages.",
    "Wij herinneren u eraan, dat uw PUK geblokkeerd kan worden na een aantal keren van gebruik."
  };
  
  /**
   * German joins two literals with a blank. The German text uses the escape for ß.
   */
  final static String[] correctFormatWarning = {
    "Bitte vergewissern Sie sich, da\u00DF Sie die richtige %s Ihrer SmartCard eingeben, " +
    "da die Karte nach mehrmaliger Falscheingabe unbrauchbar wird!",
    "Please make sure you enter the right %s for your smartcard. Your card is being blocked after several consecutive failures!",
    "Zorg ervoor dat u de correcte %s ingeeft voor uw smartcard. " +
    "De smartcard wordt geblokkeerd na drie maal foutief invoeren van de PIN."
  };
  
  /**
   * It takes one %s.
   */
  final static String[] repeatedFormatMismatch = {
    "Die Wiederholung Ihrer %s ist nicht identisch, bitte geben Sie PIN und Wiederholung neu ein.",
    "The repeated %s is different, bitte enter the new PIN again and repeat it.",
    "De Herhaalde %s is verschillend, geef de nieuwe PIN nogmaals en herhaal deze."
  };
  
  /**
   * Each language joins two literals. The blank before the join sits at the end of the first
   * literal.
   */
  final static String[] nonDigitPinChangeQuestion = {
    "Die von Ihnen eingegebene neue PIN enth\u00e4lt nicht nur Ziffern. Sie werden diese PIN an einem Kartenleser mit " +
    "eigener Tastatur nicht eingebenk\u00f6nnen! M\u00f6chten Sie die PIN trotzdem \u00e4ndern?",
    "The PIN you have entered includes non-numerical characters. You will not be able to enter this PIN on a card reader's " +
    "pin pad! Do you want to change the PIN regardless?",
    "De PIN die u heeft ingegeven bevat niet alleen cijfers. Het zal niet mogelijk zijn deze PIN in te geven op een kaartlezer met " +
    "eigen PINpad! Wilt u de PIN hoe dan ook wijzigen?"
  };
  
  /**
   * This is an informational text.
   */
  final static String[] transportPinOnceOnly = {
    "Eine Transport-PIN kann nur ein einziges Mal verwendet werden.",
    "Your transport PIN can only be used once.",
    "Uw Transport-PIN kan maar ??n keer worden gebruikt."
  };
  
  /**
   * This introduces the two reasons that follow, without final punctuation. Each language joins
   * two literals.
   */
  final static String[] transportPinBlockedIntro = {
    "Auf Ihrer Signaturkarte war die Transport-PIN bereits blockiert, d.h. sie ist schon einmal benutzt worden. " +
    "Daf\u00fcr kann es zwei Gr\u00fcnde geben",
    "Your transport PIN has been blocked, i.e. it has been used before. " +
    "Two different events may have caused this",
    "Uw Transport-PIN is geblokkeerd, d.w.z. dat deze reeds is gebruikt. " +
    "Twee verschillende gebeurtenissen kunnen hiervan de oorzaak zijn"
  };
    
  /**
   * The quoted button names are meant to match backButton and changePinButton.
   */
  final static String[] alreadyActivatedOptions = {
    "Sie selbst haben schon die Signaturkarte in diesem oder einem anderen Programm freigeschaltet. " +
    "Dabei haben Sie Ihre Transport-PIN eingegeben und eine neue PIN gesetzt. " +
    "Klicken Sie in diesem Fall auf 'zur\u00fcck'. " +
    "Wenn Sie Ihre bestehende PIN \u00e4ndern m\u00f6chten, klicken Sie bitte 'PIN \u00e4ndern' an.",
    "You have activated your card already entering your transport PIN and a new PIN of choice. " +
    "Use 'back' to go back. Use 'change PIN' to change your PIN now.",
    "U heeft uw smartcard reeds geactiveerd d.m.v. uw Transport-PIN en uw nieuwe Pin in te geven. " +
    "Gebruik 'Terug' om terug te gaan. Gebruik 'Wijzig PIN' om nu uw PIN te wijzigen."
  };
  
  /**
   * This is one of the two reasons announced by transportPinBlockedIntro.
   */
  final static String[] transportPinMisusedByThirdParty = {
    "Eine dritte Person hat Ihre Transport-PIN unberechtigt benutzt.",
    "Another person has used your transport PIN in an unauthorized fashion.",
    "Een ander persoon heeft uw Transport-PIN onrechtmatig gebruikt."
  };
  
  /**
   * This is a status text.
   */
  final static String[] transportPinChangedAlready = {
    "Die Transport-PIN wurde bereits ge\u00e4ndert",
    "Your transport PIN has been changed already",
    "Uw Transport-PIN is reeds gewijzigd"
  };
  
  /**
   * This is a status text.
   */
  final static String[] digitalSealBroken = {
    "Das elektronische Siegel war nicht mehr intakt",
    "The digital seal is broken",
    "De digitale zegel is verbroken"
  };
  
  /**
   * This is an explanation.
   */
  final static String[] nullPinBreakExplanation = {
    "Beim erstmaligen Setzen einer Benutzer-PIN wird das elektronische Siegel (Null-PIN) gebrochen.",
    "When choosing a PIN for the first time, the digital seal (null PIN) is being broken.",
    "Bij de eerste keer plaatsen van de PIN zal de digitale zegel (null PIN) verbroken worden."
  };
  
  /**
   * Each language joins literals with trailing blanks.
   */
  final static String[] alreadyActivatedPinChangeHint = {
    "Sie selbst haben schon einmal versucht, die Signaturkarte in diesem oder einem anderen Programm freizuschalten. " +
    "Dabei haben Sie eine neue PIN gesetzt. Dann ist diese Meldung normal und Sie k\u00f6nnen, falls gew\u00fcnscht, " +
    "Ihre regul\u00e4re PIN \u00e4ndern, indem Sie auf den unten stehenden Button klicken.",
    "You have activated your card already, setting a PIN of your choice in the process. " +
    "If that is the case, you may now change your PIN using the 'change PIN' option.",
    "U heeft uw smartcard reeds geactiveerd d.m.v. het plaatsen van een PIN in het proces. " +
    "Als dat het geval is, kunt u nu uw PIN wijzigen met de optie 'Wijzig PIN'"
  };
  
  /**
   * This is a conjunction for listing alternatives.
   */
  final static String[] orLabel = {
    "oder",
    "or",
    "of"
  };  
  
  /**
   * This is a status text.
   */
  final static String[] telesecCardThirdParty = {
    "Eine dritte Person hat das elektronische Siegel Ihrer TeleSec-Karte unberechtigt gebrochen.",
    "Another person has activated your TeleSec card in an unauthorized fashion.",
    "Een andere persoon heeft de electronische zegel van uw smartcard onrechtmatig verbroken."
  };
  
  /**
   * Each language joins two sentences with a blank.
   */
  final static String[] thirdPartyConsequences = {
    "Diese dritte Person hatte damit Gelegenheit, auf der Signaturkarte eine neue PIN zu setzen und in Ihrem Namen Auftr\u00e4ge zu erteilen. " +
    "Bitte lassen in diesem Fall Ihre Signaturkarte sofort bei Ihrem TrustCenter sperren und fordern Sie eine neue Signaturkarte an.",
    "This person has been given the opprtunity to change your PIN and is now able to use your certificates inappropriately. " +
    "If this should be the case, have your trustcenter revoke your certificate and request a new card.",
    "Deze persoon heeft de mogelijkheid om uw Pin te wijzigen en is in staat om in uw naam opdrachten te geven. " +
    "Als dit het geval is, laat dan u certificaat intrekken bij uw trustcenter en vraag een nieuwe kaart aan."
  };
  
  /**
   * This is a title.
   */
  final static String[] smartcardInformationTitle = {
    "Informationen zur Signaturkarte",
    "SmartCard infomation",
    ""
  };
  
  /**
   * This is a term and is the same in German and English.
   */
  final static String[] iccsnLabel = {
    "ICCSN",
    "ICCSN",
    ""
  };
  
  /**
   * This is a label.
   */
  final static String[] multiSignatureCardLabel = {
    "Multisignaturkarte",
    "Multi signature card",
    ""
  };
  
  /**
   * This is meant to be followed by a secret label such as pinShortLabel or pukShortLabel.
   */
  final static String[] errorCounterOfLabel = {
    "Fehlbedienungsz\u00e4hler der",
    "Error counter for",
    ""
  };
  
  /**
   * This has the same text as pinLabel, but it is a separate field.
   */
  final static String[] pinShortLabel = {
    "PIN",
    "PIN",
    ""
  };
  
  /**
   * This is a label.
   */
  final static String[] pukShortLabel = {
    "PUK",
    "PUK",
    ""
  };
  
  /**
   * This is a label.
   */
  final static String[] possibleResetCounterLabel = {
    "Z\u00e4hler f\u00fcr m\u00f6gliche R\u00fccksetzungen",
    "Possible reset counter",
    ""
  };
  
  /**
   * This is an error label.
   */
  final static String[] cardTypeNotSupported = {
    "Kartentyp wird nicht unterst\u00fctzt",
    "SmartCard not supported",
    ""
  };
  
  /**
   * It takes two %s: the remaining attempts, then the total attempts. The order is the same in
   * both languages.
   */
  final static String[] attemptsLeftFormat = {
    "noch %s von %s m\u00f6glichen Versuchen",
    "%s of %s possible attempts left",
    ""
  };
 
  /**
   * This is a status label.
   */
  final static String[] notYetSetLabel = {
    "noch nicht vergeben",
    "not yet set",
    ""
  };
  
  /**
   * It takes one %s. German joins it with a hyphen.
   */
  final static String[] signatureFormatLabel = {
    "Signatur-%s",
    "signature %s",
    ""
  };  
  
  /**
   * It takes one %s.
   */
  final static String[] authenticationFormatLabel = {
    "Authentisierungs-%s",
    "authentication %s",
    ""
  };
  
  /**
   * This is a status label.
   */
  final static String[] notSetOrLockedLabel = {
    "nicht vergeben oder gesperrt",
    "not yet set or locked",
    ""
  };
  
  /**
   * This is a label.
   */
  final static String[] loginLabel = {
    "Anmelden",
    "Login",
    ""
  };

  /**
   * This ends with a colon and a blank, so a cause is appended.
   */
  final static String[] idCardConnectionError = {
    "Fehler beim Verbindungsaufbau mit dem Personalausweis, inkl. PIN-Pr\u00fcfung: ",
    "Error during connection establishment with the electronic identiy card, including PIN verification: ",
    ""
  };

  /**
   * The English entry ends with a colon and the German one does not.
   */
  final static String[] loginTitle = {
    "Anmeldung",
    "Login:",
    ""
  };  

  /**
   * This is a description.
   */
  final static String[] certificateDetailsLoginDescription = {
    "Hier k\u00f6nnen Sie alle Details Ihres Signaturkarten-Zertifikats ansehen, das bei der Anmeldung verwendet wird.",
    "Xertificate details",
    ""
  }; 

  /**
   * The quoted caption is meant to match detectSmartcardButton.
   */
  final static String[] detectSmartcardHint = {
    "Nachdem Sie Ihre Signaturkarte in den Kartenleser gelegt haben, dr\u00fccken Sie bitte 'Signaturkarte suchen'.",
    "Detect smartcard",
    ""
  };
  
  /**
   * This is a button caption.
   */
  final static String[] startSmartcardLoginButton = {
    "Anmeldung mit Smartcard starten",
    "Start smart card login",
    ""
  };

  /**
   * This is a button caption.
   */
  final static String[] startSoftwareKeyLoginButton = {
    "Anmeldung mit Software-Zertifikat starten",
    "Start software key login",
    ""
  };

  /**
   * This is a button caption.
   */
  final static String[] startSecSignIdLoginButton = {
    "Anmeldung mit SecSign ID App auf dem Smartphone starten",
    "Start login using SecSign ID App on the smart phone",
    ""
  };

  /**
   * The English entry repeats the German text.
   */
  final static String[] authenticationCertificateTitle = {
    "Authentifizierungszertifikat",
    "Authentifizierungszertifikat",
    ""
  };

  /**
   * This is a label.
   */
  final static String[] enableSmartphoneLoginLabel = {
    "Login mit Smartphone erm\u00f6glichen",
    "Enable the login on the smart phone",
    ""
  };
  
  /**
   * This is an error label.
   */
  final static String[] noAuthCertificateSmartcard =   {
    "Ihre Signaturkarte enth\u00e4lt keine Schl\u00fcssel, die zur Anmeldung genutzt werden k\u00f6nnen. Bitte verwenden Sie eine andere Signaturkarte.",
    "The smartcard in your cardreader contains no authentication or encryption certificate. Please insert another smartcard.",
    ""
  };  
    
  /**
   * This is the first half of a message. The pseudonym goes between it and
   * pseudonymCertificateSuffix, which closes the parenthesis.
   */
  final static String[] pseudonymCertificatePrefix = {
	  "Ihr Signaturkarten-Zertifikat enth\u00e4lt ein Pseudonym (",
    "Certificate with pseudonym (",
    ""
  };  
  
  /**
   * This must be used with the same language index as pseudonymCertificatePrefix.
   */
  final static String[] pseudonymCertificateSuffix = {
    ") und wird deshalb von dieser Anwendung nicht akzeptiert. Bitte verwenden Sie eine andere Signaturkarte ohne Pseudonym.",
    ") are not allowed within this application.",
    ""
  };  
  
  /**
   * This is an error label.
   */
  final static String[] cardReaderDriverLoadError = {
    "Fehler beim Laden der Kartenleser-Treiber. Bitte pr\u00FCfen Sie, ob die Treiber des Kartenlesers korrekt installiert sind und Sie Schreibzugriff auf Ihrer Festplatte haben.",
    "Error reading smartcard drivers!",
    ""
  };
  
  /**
   * This is an error label.
   */
  final static String[] cardReaderDetectedNoSmartcard = {
    "Ihr Kartenleser wurde gefunden, jedoch keine Signaturkarte. Bitte legen Sie Ihre Signaturkarte in den Kartenleser und probieren es nochmal.",
    "A cardreader was detected but no smartcard was found. Please insert your smartcard and try again.",
    ""
  };
  
  /**
   * This ends with a colon, so a cause is appended.
   */
  final static String[] pcscReadError =   {
    "Fehler beim Lesen des PC/SC-Kartenlesers:",
    "Error reading PC/SC-device:",
    ""
  };  
  
  /**
   * This is an error label.
   */
  final static String[] noCardReaderDetected = {
    "Ihr Kartenleser oder Ihre Signaturkarte wurde nicht gefunden. Bitte pr\u00FCfen Sie den Anschluss Ihres Kartenlesers, legen Sie Ihre Signaturkarte in den Kartenleser und probieren es nochmal.",
    "No cardreader detected.",
    ""
  };
  
  /**
   * The | character occurs once in the German and English entries, at the same sentence break.
   * Keep it when editing so both languages carry it in the same place.
   */
  final static String[] unsuitableSmartcard =   {
    "Die Signaturkarte in Ihrem Kartenleser ist f\u00FCr diese Anwendung nicht geeignet oder falsch eingelegt.|Bitte pr\u00FCfen Sie den korrekten Sitz der Signaturkarte oder legen Sie eine andere ein.",
    "The detected smartcard is not suitable for this application or wrongly inserted.|Please check your card or insert another.",
    ""
  };  
  
  /**
   * This is an error label.
   */
  final static String[] smartcardCommunicationError =   {
    "Der Kartenleser oder die Signaturkarte konnte nicht angesprochen werden. Bitte stecken Sie die Signaturkarte in den Kartenleser und probieren es bitte nochmal.",
    "Unable to communicate with smartcard or cardreader. Please re-insert your card and try again.",
    ""
  };  

  /**
   * This has no trailing blank. The day count is placed between this entry and expiryNoticeSuffix,
   * and the caller provides the spacing.
   */
  final static String[] expiryNoticePrefix = {
	  "Hinweis: Die G\u00fcltigkeit Ihres Zertifikats endet in",
    "Please note: The certificate on your smart card will expire in",
    ""
  };  

  /**
   * This has no leading blank, so the caller supplies the space after the day count.
   */
  final static String[] expiryNoticeSuffix = {
	  "Tagen. Dann ist die Signaturkarte nicht mehr mit dieser Anwendung nutzbar. Bitte bestellen Sie rechtzeitig eine neue Signaturkarte.",
    "days. You cannot use this smart card then any more. Please order a new smart card in time.",
    ""
  };
  
  /**
   * This ends with a colon, so the date is appended.
   */
  final static String[] expiredCertificateMessage = {
	  "Bitte benutzen Sie eine andere Signaturkarte. Das Zertifikat dieser Karte ist abgelaufen seit:",
    "Please use a different smart card. The certificate on this card has expired on:",
    ""
  };
  
  /**
   * This is an informational text.
   */
  final static String[] identityCardNotSupported = {
    "Diese Anwendung erlaubt das Login mit Signaturkarten, jedoch nicht mit dem neuen Personalausweis.",
    "This application allows the login using a smart card, but not using the new German identity card.",
    ""
  };
  
  /**
   * This is a label.
   */
  final static String[] initializeLabel = {
    "Initialisierung",
    "Initialize",
    ""
  };
  
  /**
   * This is an error label.
   */
  final static String[] secAuthenticatorNotInitialized = {
    "SecAuthenticator ist nicht initialisiert.",
    "SecAuthenticator has not been initialized.",
    ""
  };
  
  /**
   * It takes one %s for the parameter name.
   */
  final static String[] missingParameterFormat = {
    "Fehlender Parameter '%s'",
    "'%s' parameter missing",
    ""
  };
 
  /**
   * This is a title.
   */
  final static String[] assignSecSignIdSmartcardOrSoftKey = {
    "SecSign ID mit SmartCard oder SoftKey verbinden",
    "Assign a SecSign ID to a smart card or to a software key",
    ""
  };
  
  /**
   * This is a title.
   */
  final static String[] assignSecSignIdSmartcard = {
    "SecSign ID mit SmartCard verbinden",
    "Assign a SecSign ID to a smart card",
    ""
  };
  
  /**
   * This is a title.
   */
  final static String[] assignSecSignIdSoftKey = {
    "SecSign ID mit SoftKey verbinden",
    "Assign a SecSign ID or to a software key",
    ""
  };
  
  /**
   * This is a prompt.
   */
  final static String[] enterSecSignIdFirst = {
    "Bitte geben Sie zuerst Ihre SecSign ID ein.",
    "Please enter your SecSign ID first.",
    ""
  };
  
  /**
   * It takes one %s for the ID.
   */
  final static String[] assignedSoftKeyFormat = {
    "SecSign ID %s mit Software-Schl\u00FCssel verbunden.",
    "Assigned SecSign ID %s to the software key.",
    ""
  };
  
  /**
   * This is an informational text.
   */
  final static String[] canLoginWithSecSignId = {
    "Sie k\u00F6nnen sich nun auch mit Ihrer SecSign ID anmelden.",
    "Now you can log in using your SecSign ID too.",
    ""
  };
  
  /**
   * It takes one %s for the ID.
   */
  final static String[] assignedSmartcardFormat = {
    "SecSign ID %s mit Signaturkarte verbunden.",
    "Assigned SecSign ID %s to the smart card",
    ""
  };
  
  /**
   * This is a prompt.
   */
  final static String[] enterSecSignIdPrompt = {
    "Bitte geben Sie Ihre SecSign ID ein:",
    "Please enter your SecSign ID:",
    ""
  };
  
  /**
   * This is an HTML fragment with no closing </html>. Its <font> attributes use escaped double
   * quotes.
   */
  final static String[] assignStepHtml = {
    "<html>Verbinden Sie dann im Schritt 3 Ihre SecSign ID entweder mit Ihrer Smartcard <font color=\"#0000FF\" size=\"+1\">oder</font> mit Ihrem Software-Zertifikat.",
    "<html>Then, in step 3 assign your SecSign ID either to your smart card <font color=\"#0000FF\" size=\"+1\">or</font> to your software key.",
    ""
  };
  
  /**
   * This is a label.
   */
  final static String[] readSmartcardToAssign = {
    "Zu verbindende Signaturkarte einlesen:",
    "Read smart card to assign:",
    ""
  };
  
  /**
   * This is a label.
   */
  final static String[] readSoftKeyToAssign = {
    "Zu verbindenden Softwareschl\u00FCssel einlesen:",
    "Read software key to assign:",
    ""
  };
  
  /**
   * This is a title.
   */
  final static String[] assignSecSignIdTitle = {
    "SecSign ID verbinden",
    "Assign SecSign ID",
    ""
  };
  
  /**
   * This is a prompt.
   */
  final static String[] enterSoftKeyPasswordFirst = {
    "Bitte geben Sie zuerst das Passwort Ihres Software-Schl\u00FCssels ein.",
    "Please enter the password of your software key first.",
    ""
  };
  
  /**
   * This is a label.
   */
  final static String[] moreInformationLabel = {
    "Mehr Informationen.",
    "More information.",
    ""
  };
  
  /**
   * This is an error label.
   */
  final static String[] softKeyFileReadError = {
    "Die Datei mit Ihrem Software-Schl\u00FCssels konnte nicht gelesen werden.",
    "The file containing your software key could not be read.",
    ""
  };
  
  /**
   * This is a label.
   */
  final static String[] startLabel = {
    "Start",
    "Start",
    ""
  };
  
  /**
   * The German entry ends with a dash, which suggests it is followed by more text.
   */
  final static String[] loginDashLabel = {
    "Anmeldung -",
    "Login",
    ""
  };
  
  /**
   * This is a prompt.
   */
  final static String[] enterDecryptionPinPrompt = {
    "Bitte geben Sie die PIN zum Geheimhaltungsschl\u00FCssel Ihrer Signaturkarte ein.",
    "Please enter the decryption PIN of your smartcard.",
    ""
  };
  
  /**
   * The German entry is English text.
   */
  final static String[] noSecAppServerTlsPort = {
    "No SecAppServer TLS port configured.",
    "No SecAppServer TLS port configured.",
    ""
  };
  
  /**
   * This is a label.
   */
  final static String[] readSoftwareKeyFromFileLabel = {
    "Software-Zertifikat aus Datei einlesen.",
    "Read a software key from a file.",
    ""
  };
  
  /**
   * The HTML is built from many literals joined with +. Each sentence literal ends in a blank or a
   * <br> tag so the joined text flows correctly.
   */
  final static String[] secSignIdDescriptionHtml = {
    "<html><b>SecSign ID</b> erm\u00F6glicht Ihnen das sichere Login mit einem Smartphone. " +
    "Wenn Sie bislang eine Signaturkarte oder ein Software-Zertifikat zum Login verwenden, k\u00F6nnen Sie hier Ihre SecSign ID als Alternative zuordnen. " +
    "Die Loginm\u00F6glichkeit mit Signaturkarte oder Software-Zertifikat bleibt Ihnen erhalten." +
    "<br><br><b>Anleitung:</b><br>" +
    "1. SecSign ID App aus dem Apple Appstore oder dem Google Playstore laden.<br>" +
    "2. SecSign ID App starten und eine ID mit selbst gew\u00E4hltem Namen erstellen.<br>" +
    "3. Ihre neue SecSign ID hier zuordnen.<br><br>" +
    "Mehr Informationen \u00FCber SecSign ID unter <a href=\"https://www.vendor.example/\">https://www.vendor.example/</a></html>",
    "<html><b>SecSign ID</b> allows you to securely log in using a smart phone. " +
    "If you used to log in with a smart card or a software key, you can assign your SecSign ID as an alternative here. " +
    "The login possibility with a smart card or a software key remains." +
    "<br><br><b>How to:</b><br>" +
    "1. Load the SecSign ID App from the Apple Appstore or from the Google Playstore.<br>" +
    "2. Start the SecSign ID App and create an ID with a name of your choice.<br>" +
    "3. Assign your new SecSign ID here.<br><br>" +
    "More information aboug SecSign ID at <a href=\"https://www.vendor.example/\">https://www.vendor.example/</a></html>",
    ""
  };
  
  /**
   * This is a prompt.
   */
  final static String[] confirmSymbolOnSmartphone = {
    "Symbol auf dem Smartphone best\u00E4tigen.",
    "Confirm the symbol on the smart phone.",
    ""
  };
  
  /**
   * This is a button caption.
   */
  final static String[] showDetailsButton = {
    "Details anzeigen",
    "Show details",
    ""
  };
  
  /**
   * This is a label.
   */
  final static String[] nextLabel = {
    "Weiter",
    "Next",
    ""
  };
  
  /**
   * Only German has text here.
   */
  final static String[] printNotSupportedMessage = {
    "Dieses Dokument kann nicht \u00FCber diesen Dialog gedruckt werden.",
    "",
    ""
  };
  
  /**
   * This has an <html> wrapper and one %s. Only German has text.
   */
  final static String[] printErrorFormat = {
    "<html>Beim Drucken des Dokuments trat ein Fehler auf (%s)</html>",
    "",
    ""
  };
  
  /**
   * From here down, the entries name smartcard status conditions in the terms of ISO/IEC 7816-4.
   * German uses HTML entities, so these texts render as umlauts only inside HTML.
   */
  final static String[] normalProcessingLabel = {
    "normale Bearbeitung",
    "normal processing",
    ""
  };
  
  /**
   * Le is the expected response length field of a card command. The name is used as it stands.
   */
  final static String [] eofBeforeLeBytes = {
    "Datei-/Datensatzende erreicht, bevor Le bytes gelesen werden konnten",
    "end of file/record reached before reading Le bytes",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] selectedFileInvalidated = {
    "Ausgew&auml;lte Datei ung&uuml;ltig",
    "selected file invalidated",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] fciFormatError = {
    "FCI-Formatierung ist nicht ISO/IEC 7816-4-konform",
    "FCI not formatted according to ISO/IEC 7816-4",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] authenticationFailedLabel = {
    "Authentisierung fehlgeschlagen",
    "Authentication failed",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] processTimeoutLabel = {
    "Prozess/Eingabe-Zeitfenster ausgesch&ouml;pft",
    "Process/Wait for input timed out",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] processAbortedByUser = {
    "Prozess durch Nutzerabbruch beendet",
    "Process aborted by user request",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] pinsDoNotMatchLabel = {
    "PINs stimmen nicht &uuml;berein",
    "PINs do not match",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] noIccLabel = {
    "Keine Chipkarte",
    "No ICC",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] iccNotActivated = {
    "Chipkarte nicht aktiviert",
    "ICC not activated",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] unsupportedProtocol = {
    "Protokoll wird nicht unterst&uuml;tzt",
    "Non-supported protocol",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] protocolError = {
    "Protokoll-Fehler",
    "Protocol error",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] memoryFailure = {
    "Speicherfehler",
    "memory failure",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] wrongLengthLabel = {
    "falsche L&auml;nge",
    "wrong length",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] secureMessagingNotSupported = {
    "Secure Messaging wird nicht unterst&uuml;tzt",
    "secure messaging not supported",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] commandIncompatibleFileStructure = {
    "Anweisung nicht kompatibel mit Dateistruktur",
    "command incompatible with file structure",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] securityStatusNotSatisfied = {
    "Sicherheitsstatus nicht erf&uuml;llt",
    "security status not satisfied",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] authenticationMethodBlocked = {
    "Authentisierungsmethode blockiert",
    "authentication method blocked",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] referencedDataInvalidated = {
    "Referenzierte Daten nicht mehr g&uuml;tig",
    "referenced data invalidated",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] usageConditionsNotSatisfied = {
    "Nutzungbedingungen sind nicht erf&uuml;llt; Verschl&uuml;sselungsalgorithmus",
    "conditions of use not satisfied; key algorithm",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] commandNotAllowed = {
    "Anweisung unzul&auml;ssig (keine Datei selektiert)",
    "command not allowed (no current EF)",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] expectedSmDataMissing = {
    "erwartete SM-Daten-Objekte fehlen",
    "expected SM data objects missing",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] smDataIncorrect = {
    "SM-Daten-Objekte fehlerhaft",
    "SM data objects incorrect",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] wrongParametersNoInfo = {
    "fehlerhafter Parameter, fehlende Information",
    "wrong parameters, no information given",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] incorrectDataFieldParameters = {
    "fehlerhafte Parameter im Datenfeld",
    "incorrect parameters in the data field",
    ""
  };
  
  /**
   * P1/P2 are the card command parameter bytes. The name is used as it stands.
   */
  final static String[] functionNotSupportedWrongP1P2 = {
    "Funktion nicht unterst&uuml;tzt; fehlerhafte Parameter P1/P2",
    "function not supported; wrong parameters P1/P2",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] fileNotFound = {
    "Datei nicht gefunden",
    "file not found",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] recordNotFound = {
    "Datensatz nicht gefunden",
    "record not found",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] notEnoughMemoryInFile = {
    "Nicht genug Speicher in Datei",
    "not enough memory space in the file",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] referencedDataNotFound = {
    "Referenzierte Daten nicht gefunden",
    "referenced data not found",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] wrongP1P2Offset  = {
    "fehlerhafte Parameter P1/P2; falscher Offset",
    "wrong parameters P1/P2; incorrect offset",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] instructionCodeNotSupported = {
    "Befehlscode nicht unterst&uuml;tzt oder nicht mehr g&uuml;tig",
    "instruction code not supported or invalidated",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] classNotSupported = {
    "Klasse wird nicht unterst&uuml;tzt",
    "class not supported",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] noPreciseDiagnosis = {
    "Keine genaue Diagnose",
    "no precise diagnosis",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] publicKeyIncomplete = {
    "&Ouml;ffentlicher Schl&uuml;ssel unvollst&auml;ndig",
    "public key not complete",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] dataOverflow = {
    "Daten&uuml;berlauf",
    "data overflow",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] invalidCommandSequence = {
    "Anweisungssequenz ung&uuml;tig",
    "invalid command sequence",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] noSecurityEnvironment = {
    "Keiner Sicherheitsumgebung; Sicherheitsumgebung ung&uuml;tig",
    "no security environment; security environment invalid",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] keyPartNotFound = {
    "Schl&uuml;sselteil nicht gefunden",
    "key part not found",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] signatureFailedVerification = {
    "Signaturvorgang gescheitert; digitale Signature konnte nicht verifiziert werden",
    "signature failed; digital signature could not be verified",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] keyFormatListMismatch = {
    "Schl&uuml;sselformat-Liste stimmt nicht mit Schl&uuml;ssell&auml;nge &uuml;berein",
    "key format list does not match key length",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] keyComponentLengthMismatch = {
    "L&auml;nge der Schl&uuml;sselkomponente passt nicht zum Algorithmus",
    "length of key component inconsistent with algorithm",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] systemErrorLabel = {
    "Systemfehler",
    "system error",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] counterLabel = {
    "Z&auml;hler",
    "counter",
    ""
  };
  
  /**
   * This is a card status text.
   */
  final static String[] wrongLengthLeExact = {
    "fehlerhafte L&auml;nge Le: exakte L&auml;nge",
    "wrong length Le: exact length",
    ""
  };
  
  /**
   * This is the fallback text for a status value with no specific text above.
   */
  final static String[] unknownStatusWord = {
    "die Chipkarte hat einen unbekannten Status &uuml;bermittelt",
    "received unknown status word from the smart card",
    ""
  };
  
  /**
   * This is a title for the card status texts.
   */
  final static String[] messageFromSmartcard = {
    "Meldung von der Chipkarte",
    "Message from smart card",
    ""
};

  /**
   * This is a status text.
   */
  final static String[] signatureCanceled = {
    "Signaturerzeugung abgebrochen",
    "Signature canceled",
    ""
  };

  /**
   * This is a status text.
   */
  final static String[] signatureVerificationCanceled = {
    "Signaturpr\u00fcfung abgebrochen",
    "Signature verification canceled",
    ""
  };

  /**
   * Only the German entry is wrapped in <html>. The English text needs no entities.
   */
  final static String[] pdfNoEncryptionHtml = {
    "<html>PDF-Signaturen erlauben keine Verschl&uuml;sselung.</html>",
    "PDF signatures cannot be encrypted.",
    ""
  };

  /**
   * Only the German entry is wrapped in <html>.
   */
  final static String[] xmlDsigNoEncryptionHtml = {
    "<html>XMLDSig-Signaturen erlauben keine Verschl&uuml;sselung.</html>",
    "XMLDSig signatures cannot be encrypted.",
    ""
  };

  /**
   * Only the German entry is wrapped in <html>.
   */
  final static String[] signatureFormatNoEncryptionHtml = {
    "<html>Das gew&auml;te Signaturformat erlaubt keine Verschl&uuml;sselung.</html>",
    "The signature format you have chosen does not support encryption.",
    ""
  };

  /**
   * Only the German entry is wrapped in <html>.
   */
  final static String[] chooseXmlDsigFormatHtml = {
    "<html>Bitte w&auml;hlen Sie das geeignete Signaturformat zur Erstellung von XMLDSig-Signaturen.</html>",
    "Please choose the appropriate signature format to create XMLDSig signatures.",
    ""
  };

  /**
   * Only the German entry is wrapped in <html>.
   */
  final static String[] pdfRequiresPdfHtml = {
    "<html>PDF-Signaturen k&ouml;nnen nur f&uuml;r PDF-Dokumente erstellt werden.</html>",
    "PDF signatures require PDF documents.",
    ""
  };

  /**
   * Only the German entry is wrapped in <html>.
   */
  final static String[] xmlDsigRequiresXmlHtml = {
    "<html>XMLDSig-Signaturen k&ouml;nnen nur f&uuml;r XML-Dokumente erstellt werden.</html>",
    "XMLDSig signatures require XML documents.",
    ""
  };

  /**
   * This is an error label.
   */
  final static String[] noSecPkiSocketMessage = {
    "Es kann kein Socket zu einem konfigurierten SecPKIServer ge\u00f6ffnet werden.",
    "Cannot open sockets to any of the SecPKIServers configured.",
    ""
  };

  /**
   * It takes two %s: the index that was given, then the number of configured servers.
   */
  final static String[] invalidSecPkiIndexFormat = {
    "%s ist kein g\u00fcltiger Index: F\u00fcr diesen Client sind %s SecPKIServer konfiguriert.",
    "%s is not a valid index: There are %s SecPKIServers configured for this client.",
    ""
  };

  /**
   * It takes five %s, in the same order in both languages. It ends with a colon and a blank, so a
   * cause is appended.
   */
  final static String[] secPkiSocketErrorFormat = {
    "%s Socket zu SecPKIServer %s von %s '%s' Port %s kann nicht ge\u00f6ffnet werden: ",
    "Cannot open %s socket to SecPKIServer %s of %s '%s' port %s: ",
    ""
  };

  /**
   * This is meant for the first %s of secPkiSocketErrorFormat or noSocketAvailableFormat.
   */
  final static String[] unencryptedLabel = {
    "Unverschl\u00fcsselter",
    "unencrypted",
    ""
  };

  /**
   * The %s is placed directly before "Socket" with no blank, so the argument has to bring its own
   * trailing space.
   */
  final static String[] noSocketAvailableFormat = {
    "Kein %sSocket verf\u00fcgbar.",
    "No %ssocket available.",
    ""
  };

  /**
   * This ends with a colon and a blank, so a cause is appended.
   */
  final static String[] tlsConnectionError = {
    "TLS Verbindung kann nicht ge\u00f6ffnet werden: ",
    "Cannot open TLS connection: ",
    ""
  };

  /**
   * The English entry ends with a blank, so a certificate description can be appended to it.
   */
  final static String[] untrustedSecPkiCertificate = {
    "Das vom SecPKIServer gesendete Zertifikat ist nicht vertrauensw\u00fcrdig.",
    "SecPKIServer sent untrusted certificate ",
    ""
  };

  /**
   * Each language joins its literals into a single paragraph.
   */
  final static String[] secPkiCertificateNotAccepted = {
    "Das vom SecPKIServer gesendete Zertifikat kann nicht akzeptiert werden, da kein vertrauensw\u00fcrdiges Zertifikat konfiguriert bzw. die konfigurierte URL nicht erreichbar ist. " +
    "Vgl. obenstehende Ausgaben im Log.",
    "SecPKI server's certificate not accepted, because no trusted certificate was configured or the configured URL failed. See above in the log.",
    ""
  };

  /**
   * It takes one %s for the server address.
   */
  final static String[] emptySoapResponseFormat = {
    "Der SOAP Server %s hat eine leere Antwort \u00fcbermittelt.",
    "Received empty response from SOAP server at %s.",
    ""
  };

  /**
   * This is an error label.
   */
  final static String[] soapEnvelopeNotFound = {
    "Die Antwort des Servers enth\u00e4lt kein SOAP envelope Element.",
    "SOAP envelope not found in response from server.",
    ""
  };

  /**
   * This is an error label.
   */
  final static String[] soapBodyNotFound = {
    "Die Antwort des Servers enth\u00e4lt kein SOAP body Element.",
    "SOAP body not found in response from server.",
    ""
  };

  /**
   * This ends with a colon and a blank, so the fault text is appended.
   */
  final static String[] soapFaultPrefix = {
    "SOAP Fehler des Servers: ",
    "SOAP Fault from server: ",
    ""
  };

  /**
   * This ends with a colon and a blank, so a cause is appended.
   */
  final static String[] soapResponseParseError = {
    "SOAP Response konnte nicht geparst werden: ",
    "SOAP response could not be parsed: ",
    ""
  };

  /**
   * The %s is placed directly after "Response" with no blank, so the argument brings its own
   * separator. A cause follows the colon.
   */
  final static String[] soapResponseChildNodeError = {
    "SOAP Response%s enth\u00e4lt keinen XML child node: ",
    "Could not get XML child node of SOAP response%s: ",
    ""
  };

  /**
   * It takes one %s for the object name.
   */
  final static String[] soapResponseObjectNotFoundFormat = {
    "SOAP Response enth\u00e4lt kein %s object.",
    "No %s object found in SOAP response.",
    ""
  };

  /**
   * It takes one %s for the class name, and a cause follows the colon.
   */
  final static String[] responseObjectInstantiationFormat = {
    "Es konnte keine Instanz des response object vom Typ %s erschaffen werden: ",
    "Could not instantiate response object of class %s: ",
    ""
  };

  /**
   * This is an error label.
   */
  final static String[] nullResponseObjectMessage = {
    "Es wurde 'null' als Instanz f\u00fcr das response object erzeugt.",
    "Null instance created of response object.",
    ""
  };

  /**
   * This ends with a colon and a blank, so a cause is appended.
   */
  final static String[] serverCommunicationError = {
    "Fehler bei der Kommunikation mit dem Server: ",
    "Communication error with server: ",
    ""
  };

  /**
   * This ends with a colon and a blank, so a cause is appended.
   */
  final static String[] communicationErrorLabel = {
    "Verbindungsfehler: ",
    "Communication error: ",
    ""
  };

  /**
   * This ends with a colon and a blank, so a cause is appended.
   */
  final static String[] systemErrorPrefix = {
    "Systemfehler: ",
    "System error: ",
    ""
  };

  /**
   * Only German has text, and the same holds for every entry from here to the end.
   */
  final static String[] secPkiDataNotDetermined =  {
    "Es konnten keine Daten vom SecPKIServer ermittelt werden",
    "",
    ""
  };

  /**
   * This is a prompt.
   */
  final static String[] completeConfirmDataPrompt =  {
    "Bitte vervollst\u00e4ndigen und best\u00e4tigen Sie die folgenden Angaben",
    "",
    ""
  };

  /**
   * This is a hint.
   */
  final static String[] requiredFieldsHighlighted =  {
    "Pflichtfelder sind hervorgehoben",
    "",
    ""
  };

  /**
   * This is a label.
   */
  final static String[] usernameLabel =  {
    "Benutzername",
    "",
    ""
  };

  /**
   * This differs from passwordLabel and uses the German word "Kennwort".
   */
  final static String[] passwordFieldLabel =  {
    "Kennwort",
    "",
    ""
  };

  /**
   * This is a prompt.
   */
  final static String[] readAttributeCertificateFromFile =  {
    "Lesen Sie Ihr Attributzertifkat aus einer Datei ein",
    "",
    ""
  };

  /**
   * The following label, byDigitalSignatureLabel, continues this sentence.
   */
  final static String[] confirmDataCorrectnessPrompt =  {
    "Bitte best\u00e4tigen Sie die Richtigkeit Ihrer Angaben",
    "",
    ""
  };

  /**
   * This completes confirmDataCorrectnessPrompt.
   */
  final static String[] byDigitalSignatureLabel =  {
    "durch Ihre digitale Signatur",
    "",
    ""
  };  
 
  /**
   * This is a prompt.
   */
  final static String[] readAttributeCertificatePrompt =  {
		  "Bitte lesen Sie Ihr Attributzertifikat ein",
    "",
    ""
  };

  /**
   * This has no trailing blank. The field name is appended by the caller with its own spacing.
   */
  final static String[] completeFieldPrefix =  {
    "Bitte erg\u00e4nzen Sie die Angabe f\u00fcr",
    "",
    ""
  };

  /**
   * The date format is named in the wording only and is not a placeholder.
   */
  final static String[] dateFormatHint =  {
    "Bitte geben Sie das Datum Im Format [Tag].[Monat].[Jahr] an",
    "",
    ""
  };

  /**
   * This is a title.
   */
  final static String[] loadAttributeCertificateTitle =  {
	  "Attributzertifikat laden",
    "",
    ""
  };

  /**
   * This is an error label.
   */
  final static String[] attributeCertificateReadFailed =  {
	  "Attributzertifikat konnte nicht gelesen werden",
    "",
    ""
  };  
  
  /**
   * This is a status text.
   */
  final static String[] requestBeingProcessed =  {
    "Ihre Anfrage wird bearbeitet",
    "",
    ""
  };
  /**
   * This is an address field label. The German word uses "ss".
   */
  final static String[] streetLabel =  {
    "Strasse",
    "",
    ""
  };
 
  /**
   * This is an address field label.
   */
  final static String[] houseNumberLabel =  {
    "Hausnummer",
    "",
    ""
  };
 
  /**
   * This is an address field label.
   */
  final static String[] postalCodeLabel =  {
    "Postleitzahl",
    "",
    ""
  };

  /**
   * This is an address field label.
   */
  final static String[] cityLabel =  {
    "Ort",
    "",
    ""
  };

  /**
   * This is an address field label.
   */
  final static String[] countryLabel =  {
    "Land",
    "",
    ""
  };

  /**
   * This is a prompt.
   */
  final static String[] readConfirmTermsPrompt =  {
    "Bitte lesen und best\u00e4tigen Sie die Teilnahmebedingungen",
    "",
    ""
  };

  /**
   * This is a separate copy of cardReaderConnectionHint, with a hyphenated break in one word.
   */
  final static String[] cardReaderConnectionHint2 =  {
    "Falls Sie noch kein Kartenleseger\u00E4t angeschlossen haben, " +
    "schlie\u00dfen Sie es bitte jetzt an. Beachten Sie dabei bitte unbedingt die Anschluss- hinweise des Herstellers.",
    "",
    ""
  };

  /**
   * This joins three literals, each ending in a blank.
   */
  final static String[] firstUseActivationHint =  {
    "Hier k\u00f6nnen Sie Ihre Signaturkarte vor dem Erstgebrauch freischalten. " +
    "Bitte beachten Sie, dass Ihre Karte m\u00f6glicherweise verschiedene PINs enth\u00e4lt. " +
    "Bitte schalten Sie alle PINs frei, bevor Sie mit der Anmeldung fortfahren.",
    "",
    ""
  };

  /**
   * The German text is identical to cardReaderSearchHint, but this is a separate field.
   */
  final static String[] chooseReaderCardHint =  {
    "W\u00e4hlen Sie bitte einen Kartenleser und eine Signaturkarte aus, entweder per automatischer oder per benutzerdefinierter Suche.",
    "",
    ""
  };

  /**
   * This is an informational text.
   */
  final static String[] voluntaryParticipationText =  {
    "Voraussetzung f\u00fcr die freiwillige Teilnahme an diesem Verfahren ist, dass Sie die in diesem Dokument enthaltenen Allgemeinen Teilnahmebedingungen zur Kenntnis genommen haben und akzeptieren.",
    "",
    ""
  };

  /**
   * This is an error label.
   */
  final static String[] signatureCertificateReadFailed =  {
    "Ihr Signaturzertifikat konnte nicht gelesen werden",
    "",
    ""
  };

  /**
   * This is an error label.
   */
  final static String[] secPkiUserCreationFailed =  {
    "Mit Ihren Daten konnte kein neuer User in SecPKI angelegt werden",
    "",
    ""
  };

  /**
   * This is a status text.
   */
  final static String[] secPkiSmartcardCreated =  {
    "Ihre Signaturkarte wurde in SecPKI angelegt. Der Administrator wird Sie demn\u00e4chst freischalten und dar\u00fcber informieren.",
    "",
    ""
  };

  /**
   * It takes one %s for the file name. A cause follows the colon.
   */
  final static String[] successFileReadError =  {
    "Die Erfolgsmeldung aus der Datei '%s' kann nicht gelesen werden: ",
    "",
    ""
  };

  /**
   * It takes one %s for the URL. A cause follows the colon.
   */
  final static String[] successUrlReadError =  {
    "Die Erfolgsmeldung von der URL '%s' kann nicht gelesen werden: ",
    "",
    ""
  };

  /**
   * This is an error label.
   */
  final static String[] messageEncodeError =  {
    "Die Meldung konnte nicht kodiert werden",
    "",
    ""
  };

  /**
   * This is an error label.
   */
  final static String[] userAlreadyExists =  {
    "Der Nutzer existiert bereits.",
    "",
    ""
  };

  /**
   * This is the smartcard variant of secPkiUserCreationFailed.
   */
  final static String[] secPkiSmartcardUserCreationFailed =  {
    "Mit den Daten Ihrer Signaturkarte konnte kein neuer User in SecPKI angelegt werden",
    "",
    ""
  }; 

  /**
   * No instance state exists; every text is a static field, so creating an instance is never
   * needed to read one.
   */
  public Messages() {}
}
