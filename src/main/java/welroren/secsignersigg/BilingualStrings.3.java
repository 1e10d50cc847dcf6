package welroren.secsignersigg;

/**
 * Every entry is a three-element array: the German text at index 0, the English text at index 1,
 * and an empty string at index 2 in every case shown. Any new entry must keep this shape and
 * order, because callers pick the text by position. Entries with "%s" are format patterns, and
 * each language variant holds the same number of placeholders, so one argument list fits every
 * index.
 */
class BilingualStrings {

  /**
   * The text ends in a space, so a message appended directly after it stays readable. Several
   * other prefixes below that end in ": " or ". " work the same way.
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

  final static String[] visuallyInspected = {"Sichtprüfung durchgeführt", "Visually inspected", ""};

  final static String[] errorTitle = {"Fehler", "Error", ""};

  final static String[] invalidSignatureMessage = {
      "Mindestens eine der erzeugten Signaturen ist nicht gültig. Meldung von SecPKI: ",
      "At least one of the signatures is not valid. Message from SecPKI: ", ""};

  final static String[] onlineCertStatusWriteError = {
      "Ein Online-Zertifikatsstatus konnte nicht geschrieben werden: ",
      "An online certificat status could not be written: ", ""};

  /**
   * The "%s" is meant to receive the matching index of deleteStackAndText or an empty string. In
   * German the placeholder is fused to "scannen", so inserting "löschen Sie den Stapel und " gives
   * "... Bitte löschen Sie den Stapel und scannen Sie den Stapel neu." Inserting "" gives "Bitte
   * scannen Sie ...". The English text carries the surrounding spaces itself, so it takes the
   * English fragment without a trailing space.
   */
  final static String[] stackSignFailedMessage =
      {"Der Stapel konnte nicht signiert werden. Bitte %sscannen Sie den Stapel neu. ",
          "Document stack could not be signed. Please %s and scan stack again. ", ""};

  /**
   * The German fragment ends with a space because stackSignFailedMessage glues the placeholder
   * directly to the following word. Removing that space would merge the two words.
   */
  final static String[] deleteStackAndText = {"löschen Sie den Stapel und ", "delete stack and ", ""};

  final static String[] systemTime = {"Systemzeit", "System time", ""};

  final static String[] batchDescription = {"Stapelbezeichnung", "Batch description", ""};

  final static String[] inspectedFormat = {"%s geprüft", "%s inspected", ""};

  final static String[] finished = {"Erledigt", "Finished", ""};

  final static String[] batchOverviewTitle = {"Stapelübersicht", "Batch overview", ""};

  final static String[] batches = {"Stapel", "Batches", ""};

  final static String[] batchCountLabel = {"Anzahl Stapel:", "Number of batches:", ""};

  final static String[] batchListDescription = {"Liste der Stapel und der darin durchgeführten Stichproben",
      "List of batches and inspected samples in it", ""};

  final static String[] loadErrorFormat = {"Fehler beim Laden der %s: ", "Error when loading %s: ", ""};

  final static String[] skipBatch = {"Stapel jetzt nicht bearbeiten", "Skip batch", ""};

  final static String[] randomDocument = {"Zufallsdokument", "random document", ""};

  final static String[] randomPage = {"Zufallsseite", "random page", ""};

  final static String[] zoomLabel = {"Grafikgröße", "Zoom", ""};

  final static String[] batchNameLabel = {"Stapelbezeichnung:", "Batch name:", ""};

  /**
   * German builds a compound word, so the inserted noun is joined with no space: for example
   * "Stapel" gives "Stapelbezeichnung:". English separates them: "Stapel name:". The argument
   * therefore has to be taken from the same language index as the pattern.
   */
  final static String[] nameLabelFormat = {"%sbezeichnung:", "%s name:", ""};

  final static String[] multiPageDocumentLabel = {"Mehrseitiges Dokument:", "Multi-page document:", ""};

  final static String[] confirmMismatchFormat =
      {"Sind sie sicher, dass %s nicht mit der Originalvorlage übereinstimmt?",
          "Is it for sure that %s does not correspond to the original?",
          ""};

  final static String[] paginationNumberLabel = {"Paginiernummer:", "Paginier number:", ""};

  final static String[] wholePage = {"ganze Seite", "page", ""};

  /**
   * As with nameLabelFormat, the German argument is fused into a compound such as "...verzeichnis
   * wählen". A German argument needs no trailing space here.
   */
  final static String[] chooseDirectoryFormat = {"Bitte %sverzeichnis wählen", "Choose %s directory", ""};

  final static String[] overview = {"Übersicht", "Overview", ""};

  final static String[] certDirNotExist = {"Das Zertifikatsverzeichnis '%s' existiert nicht.",
      "Certificate directory '%s' does not exist.", ""};

  final static String[] certDirNotDirectory = {"Das Zertifikatsverzeichnis '%s' ist kein Verzeichnis.",
      "Certificate directory '%s' is not a directory.",
      ""};

  final static String[] signatureCertWriteError = {
      "Signaturzertifikat konnte nicht nach '%s' geschrieben werden: ",
      "Signature certificate could not be written to '%s': ",
      ""};

  final static String[] attributeCertWriteError = {
      "Attributzertifikat kann nicht nach '%s' geschrieben werden: ",
      "Attribute certificate could not be written to '%s': ",
      ""};

  /**
   * This pattern holds one placeholder for the directory. The cause text is expected to follow the
   * trailing ": ".
   */
  final static String[] dirDisappearedError = {
      "Das Verzeichnis '%s' ist verschwunden, während das lock file gelesen wurde: ",
      "Directory '%s' disappeared while reading the lock file: ", ""};

  final static String[] lockFileReadError = {
      "Das lock file '%s' für das Verzeichnis kann nicht gelesen werden: ",
      "Cannot read directory lock file '%s': ", ""};

  /**
   * This pattern holds two placeholders in both languages: first the lock file path, then the
   * content that was read instead of a numeric ID.
   */
  final static String[] lockFileWorkstationIdError = {
      "Das lock file '%s' für das Verzeichnis enthält keine numerische Workstation ID, " +
          "sondern '%s'.",
      "Directory lock file '%s' contains no numerical workstation ID, but '%s'.", ""};

  /**
   * This pattern holds three placeholders in both languages: the directory, then the workstation
   * ID twice. The ID argument must therefore be passed twice, for example ("d", "7", "7").
   */
  final static String[] ownLockRemovedMessage = {
      "Verzeichnis '%s' ist von Ihrer eigenen Arbeitsplatz-ID %s gesperrt. " +
          "Die Sperre wird nun gelöscht. Achten Sie darauf, " +
          "dass kein anderer Arbeitsplatz Ihre ID %s verwendet.",
      "Directory '%s' is locked by your own workstation ID %s. This lock is being removed. " +
          "Please make sure that no other workstation uses your ID %s.", ""};

  /**
   * This pattern holds three placeholders: the directory, the locking workstation ID, and the lock
   * file path the user is told to remove.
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
   * This pattern holds two placeholders, in the same order in both languages: the missing part
   * first, then the full path.
   */
  final static String[] missingPathPartError = {"'%s' fehlt in der Pfadangabe '%s'.", "Missing '%s' in '%s'.", ""};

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
   * This pattern holds two placeholders: the offending file, then the file that already has that
   * page number.
   */
  final static String[] duplicatePageNumberError = {"'%s' hat die selbe Seitenzahl wie '%s'.",
      "'%s' has the same page number as '%s'.",
      ""};

  final static String[] noSignableFilesError = {"Das Verzeichnis '%s' enthält keine zur Signatur bestimmten Daten.",
      "'%s' does not contain any files to be signed.",
      ""};

  /**
   * This is a plain message without placeholders. The cause is not appended, since the text ends
   * in a full stop rather than ": ".
   */
  final static String[] outOfMemoryError = {
      "Der JVM steht nicht genügend Arbeitsspeicher zum Lesen der Datei zur Verfügung. " +
          "Versuchen Sie, den Parameter maxMem im SAA_LoadJavaVM()-Aufruf zu erhöhen.",
      "Out of memory when reading document. " +
          "Try increasing the parameter maxMem in SAA_LoadJavaVM()",
      ""};

  final static String[] hashCalculationError =
      {"Der Haswert für %s kann nicht berechnet werden: ", "Cannot calculate hash of %s: ", ""};

  final static String[] invalidSignatureError =
      {"Mindestens eine Signatur ist ungültig: ", "At least one signature is not valid: ", ""};

  final static String[] signatureValidationError =
      {"Bei der Signaturprüfung ist ein Fehler aufgetreten: ", "Signature validation has produced an error: ", ""};

  final static String[] signatureRequestSendError = {
      "Der Auftrag zur Signaturprüfung konnte nicht an SecPKI gesendet werden: ",
      "Signature validation request could not be sent to SecPKI: ", ""};

  final static String[] certRequestSendError = {
      "Der Auftrag zur Zertifikatprüfung konnte nicht an SecPKI gesendet werden: ",
      "Certifikate validation request could not be sent to SecPKI: ", ""};

  /**
   * The status value is expected to be appended after "Status: ". This text is not a format
   * pattern.
   */
  final static String[] userIdCreateError =
      {"Es konnte keine UserID in SecPKI angelegt werden. Status: ",
          "Could not create userId in SecPKI. Status: ",
          ""};

  final static String[] tempDirNotSetError = {
      "Die Option 'tempdirectory' in der Konfigurationsdatei ist nicht gesetzt.",
      "Temp directory not defined, i.e. option 'tempdirectory' not set in configuration file.", ""};

  final static String[] tempFileCreateError =
      {"Es konnte keine temporäre Datei '%s' erstellt werden: ", "Cannot create tempFile '%s': ", ""};

  final static String[] appOpenError = {
      "Die Anwendung '%s' zur Anzeige der Datei '%s' könnte nicht geöffnet werden: ",
      "Cannot open application '%s' for '%s': ", ""};

  final static String[] browserLaunchError =
      {"Es konnte keine Browser zur Anzeige der Datei '%s' geöffnet werden: ",
          "Cannot launch browser for '%s': ", ""};

  final static String[] baseDirChoiceTitle = {"Auswahl Basisverzeichnis", "Base directory choice", ""};

  final static String[] directoryStatusTitle = {"Verzeichnisstatus", "Directory status", ""};

  /**
   * German fuses the argument into "...umfang", for example "Stapelumfang auswählen". English
   * places it between words.
   */
  final static String[] extentChoiceFormat = {"%sumfang auswählen", "Choose %s extent", ""};

  final static String[] currentBaseDirLabel = {"Aktuelles Basisverzeichnis", "Current base directory", ""};

  final static String[] statusLabel2 = {"Stand", "Status", ""};

  final static String[] dossierCountLabel = {"Anzahl zu signierender Akten:", "Number of dossiers to sign:", ""};

  final static String[] updateButton = {"Aktualisieren", "Update", ""};

  final static String[] totalDossiersLabel = {"Akten insgesamt", "Total number of dossiers", ""};

  final static String[] unknownLabel = {"unbekannt", "unknown", ""};

  final static String[] alreadySignedLabel = {"bereits signiert:", "already signed:", ""};

  final static String[] readyToSignLabel = {"zur Signatur freigegeben", "ready to be signed", ""};

  final static String[] notSignedLabel = {"nicht signiert:", "not signed:", ""};

  final static String[] samplesLabel = {"Stichproben", "samples", ""};

  /**
   * German again fuses the argument, for example "Stichprobensignaturen:".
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
   * The placeholder receives a count. The "(n)" and "(s)" suffixes avoid choosing between singular
   * and plural.
   */
  final static String[] includingSamplesFormat = {"darin enthalten %s Stichprobe(n)", "including %s sample(s)", ""};

  /**
   * Both variants start with a space because this text is appended to a preceding sentence.
   */
  final static String[] restartRequired = {" Neustart erforderlich.", " SecArchiveClient needs to be re-started.",
      ""};

  final static String[] loginCanceled = {"Der Login-Vorgang wurde abgebrochen.", "Login procedure has been canceled.",
      ""};

  final static String[] userBlocked = {"Der Nutzer ist gesperrt.", "The user is blocked.", ""};

  final static String[] userUnknown = {"Der Nutzer ist unbekannt.", "The user is unknown.", ""};

  final static String[] noServerConnection = {"Keine Verbindung zu SecPKIServer.", "No connection to SecPKIServer.",
      ""};

  final static String[] smartCardRemovedLogin = {"Die Signaturkarte wurde beim Login-Vorgang entnommen.",
      "The smart card has been removed.", ""};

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
   * From here to dossierIdLabel the English slot is empty, just like index 2. Looking up index 1
   * for these entries yields "" rather than an English text.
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

  final static String[] noSecSignIdMessages = {"Es wurde keine SecSign ID angegeben.", "No SecSign ID given.", ""};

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
   * The "%s" sits inside "<b>" tags. An argument containing HTML markup would change the rendered
   * output.
   */
  final static String[] secSignIdTicketTitle =
      {"SecSignID Ticket f&uuml;r <b>%s</b>", "SecSignID ticket for <b>%s</b>", ""};

  final static String[] smartphoneStep1Instruction = {"1) Nehmen sie ihr Smartphone und w&auml;hlen sie ihre " +
      "SecSignID aus.",
      "1) Please take your smartphone and select your SecSignID.", ""};

  final static String[] smartphoneStep2Instruction = {"2) Geben sie ihr Passwort ein.", "2) Tap in your password.",
      ""};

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

  /**
   * Unlike its neighbours, this entry uses a raw "ä" instead of an HTML entity. In an HTML context
   * both render the same way.
   */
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

  final static String[] noTicketForFormat = {"Es wurde kein Ticket f&uuml;r %s gefunden.", "No ticket for %s.", ""};

  final static String[] cancelButton = {"Abbrechen", "Cancel", ""};

  final static String[] answerLabel = {"Antwort", "Answer", ""};

  /**
   * The ID placeholder is wrapped in bold-italic tags. There is one placeholder per language.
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
   * This pattern holds two placeholders in both languages, and both receive the same SecSign ID.
   * Callers pass the ID twice, for example ("x", "x").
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
   * This pattern holds one placeholder, the SecSign ID that was checked.
   */
  final static String[] secSignIdVanishedError = {"Nachdem gepr&uuml;ft wurde, dass %s existiert, konnte die SecSign ID nicht mehr " +
      "gefunden werden.",
      "After the check that %s exists the SecSign ID could not be found.", ""};

  final static String[] secSignIdLockedFormat = {"SecSign ID '%s' wurde gesperrt!", "SecSign ID '%s' has been locked!", ""};

  final static String[] downloadFileTitle = {"Datei herunterladen", "Download a file", ""};

  final static String[] fileNameHeader = {"Dateiname", "Filename", ""};

  final static String[] senderHeader = {"Absender", "Sender", ""};

  final static String[] dateHeader = {"Datum", "Date", ""};

  final static String[] deleteButton = {"L&ouml;schen", "Delete", ""};

  final static String[] downloadButton = {"Herunterladen", "Download", ""};

  /**
   * Only the German slot is filled here. Index 1 yields an empty string.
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
   * The limit of 5 files is written literally into both texts, not supplied through a placeholder.
   * If the enforced limit changes, this text has to be edited to match.
   */
  final static String[] fileCountLimitError = {"Die Datei konnte nicht gespeichert werden. Sie k&ouml;nnen maximal " +
      "5 Dateien speichern. Bitte l&ouml;schen Sie zun&auml;chst eine &auml;ltere Datei.",
      "The file could not be stored. You can store at most 5 files. Please delete " +
          "an older file first.", ""};

}
