package welroren.secsignersigg;

import java.util.Hashtable;

/**
 * Localized UI strings. Each array holds the German, English and Dutch text, in that order.
 */
class BilingualStrings {
    /**
     * Static fields and static blocks run in source order. This counter and every string array
     * below are therefore set before the static block near the end runs.
     */
    private static int counter = 0;

    /**
     * The position of a code in this array is the index into every string array in this class:
     * "de" is 0, "en" is 1 and "nl" is 2. Reordering or inserting a code here shifts the meaning
     * of every array.
     */
    private static final String[] languageCodes = {"de", "en", "nl"};

    static final String[] validSinceLabels = {"Zertifikat fr&uuml;hestens g&uuml;ltig seit", "Cerificate valid since",
            "Geldigheid certificaat sinds"};

    static final String[] noSecSignIdMessages = {"Es wurde keine SecSign ID angegeben.", "No SecSign ID given.",
            ""};

    static final String[] confirmDeleteFile = {"Wollen sie die ausgew\u00e4hlte Datei wirklich l\u00f6schen?",
            "Are you sure to delete the selected file?", ""};

    static final String[] chooseFileFirst = {"Bitte w\u00e4hlen Sie erst eine Datei.", "Please choose a file first.", ""};

    /**
     * The %s is filled with the SecSign ID through String.format. Translations added to this array
     * must keep exactly one %s.
     */
    static final String[] idTemporarilyLocked = {"Die SecSign ID '%s' ist vorr&uuml;bergehend gesperrt.",
            "SecSign ID '%s' is temporarily locked.", ""};

    /**
     * This text holds two %s placeholders, so String.format needs two arguments, both the ID. With
     * a single argument the second placeholder throws MissingFormatArgumentException.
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
     * As in lockIdWarningQuestion, both %s placeholders take the same SecSign ID, so String.format
     * must receive it twice.
     */
    static final String[] lockIdWarning = {
            "Wenn sie weiterhin die SecSign ID <b><i>%s</i></b> sperren m&ouml;chten, dr&uuml;cken sie 'OK'. Dann wird ihre SecSign ID <b><i>%s</i></b> unwiderruflich gesperrt und Sie werden automatisch ausgeloggt.",
            "If you still wish to lock SecSign ID <b><i>%s</i></b>, click 'OK'. Then your SecSign ID <b><i>%s</i></b> will be permanently locked and you will be logged out automatically.",
            ""};

    static final String[] unlockEmergencyLoginHint = {
            "Zum Entsperren melden sie sich bitte mit Hilfe ihrer Sicherheitsabfrage an.",
            "To unlock please use emergency login with your security question.", ""};

    /**
     * The limit of 10 is part of the text itself. It does not read any setting, so changing the
     * real receiver limit also means editing every language entry here.
     */
    static final String[] maxReceivers = {"Maximal 10 Empf&auml;nger sind erlaubt.", "A maximum of 10 receivers are allowed.",
            ""};

    static final String[] verifyTicketSmartphone = {"3) Best&auml;tigen sie das Ticket auf ihrem Smartphone.",
            "3) Verify the ticket shown above with your smartphone.", ""};

    /**
     * The German and English entries differ in their trailing space. Anything appended directly
     * after them will be spaced differently per language.
     */
    static final String[] noReceiverInField = {"Kein Empf&auml;nger in Feld ", "No receiver given in field", ""};

    static final String[] unknownReceiverInField = {"Unbekannter Empf&auml;nger in Feld", "Unknown receiver in field", ""};

    /**
     * The %s receives the upload size limit in megabytes. For a limit of 25 the English text reads
     * "maximum allowed size for one upload is 25 MB".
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
     * The suffix arrays are meant to follow another sentence fragment. The German entries end with
     * a period and the English ones do not, so the joined text differs in punctuation.
     */
    static final String[] toLoginSuffix = {"um sich Anzumelden.", "to login", ""};

    /**
     * Unlike the other suffixes, this one holds a %s for the SecSign ID and must go through
     * String.format before it is appended.
     */
    static final String[] toLockIdSuffix = {"um die SecSign ID '%s' zu sperren", "to lock SecSign ID '%s'", ""};

    static final String[] toChangeQuestionSuffix = {"zum &Auml;ndern der Sicherheitsfrage.",
            "to change the security question", ""};

    static final String[] firstTeacherQuestion = {"Wie hie&szlig; Ihr erster Lehrer?", "What was the name of your first teacher?", ""};

    static final String[] firstPhoneQuestion = {"Wie lautete Ihre erste Telefonnummer?", "What was your first phone number?", ""};

    static final String[] childhoodFriendQuestion = {"Wie hie&szlig; Ihre bester Freund in der Kindheit?",
            "What was the name of your best friend during childhood?", ""};

    static final String[] motherMaidenNameQuestion = {"Wie lautet der Geburtsname Ihrer Mutter?",
            "What was the maiden name of your mother?", ""};

    static final String[] lockEmailSent = {
            "Eine E-mail wurde an die gespeicherte Adresse f&uuml;r SecSign ID '%s' gesendet. In der E-mail finden Sie eine Anleitung zum endg&uuml;ltigen Sperren der SecSign ID.",
            "An e-mail has been sent to the configured address of SecSign ID '%s'. Please find instructions how to definitely lock the SecSign ID in the e-mail.",
            ""};

    static final String[] loggedInWithId = {"Angemeldet mit der SecSign-ID:", "Logged in with SecSign-ID:", ""};

    /**
     * The "four days" in this text matches retentionDefault. Both must change together if the
     * default period changes.
     */
    static final String[] retentionInfo = {
            "Hochgeladene Dateien werden normalerweise nach vier Tagen gel&ouml;scht. Ausnahmsweise k&ouml;nnen sie jedoch fr&uuml;her gel&ouml;scht werden. Sie k&ouml;nnen hier eine unverbindliche, abweichende Aufbewahrungsfrist ausw&auml;hlen.",
            "Uploaded files will usually be removed after four days. In exceptional circumstances they may be removed earlier though. You may request a differing retention period here.",
            ""};

    static final String[] notifyDownloadOption = {
            "Informieren Sie mich per E-Mail, wenn der Empf&auml;nger die Datei herunterl&auml;dt.", "Send e-mail if a receiver downloads the file.", ""};

    static final String[] retentionPeriod = {"Aufbewahrungsfrist", "Retention Period", ""};

    /**
     * Together with the arrays that follow, these entries form the retention choices, from 5 days
     * down to 4 hours. Only this entry is marked as the default.
     */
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

    static final String[] saveAndOk = {"Speichern &amp; OK", "Save &amp; OK", ""};

    static final String[] deleteAndClose = {"L&ouml;schen &amp; Schlie&szlig;en", "Delete &amp; Close", ""};

    static final String[] editTextNote = {"Nachricht bearbeiten", "Edit text note", ""};

    /**
     * %s is the user name. It sits in the middle of the sentence in both languages, so the
     * argument order is the same for each.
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

    static final String[] confirmDeleteMessages = {"Sollen die ausgew\u00e4hlten Nachrichten wirklich gel\u00f6scht werden?",
            "Are you sure to delete the selected messages?", ""};

    static final String[] confirmDeleteGroup = {"Soll die ausgew\u00e4hlte Gruppe wirklich gel\u00f6scht werden?",
            "Are you sure to delete the selected group?", ""};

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
     * The singular form takes the document name for %s. The plural documentsUploaded takes a
     * count, so the two arrays cannot share one argument.
     */
    static final String[] documentUploaded = {"Dokument %s wurde erfolgreich hochgeladen.",
            "File %s has been uploaded successfully.", ""};

    /**
     * %s receives the number of documents as text. For 3 uploads the English text reads "3 Files
     * have been uploaded successfully."
     */
    static final String[] documentsUploaded = {"%s Dokumente wurden erfolgreich hochgeladen.",
            "%s Files have been uploaded successfully.", ""};

    static final String[] authenticatedSuccess = {"Sie haben sich erfolgreich authentifiziert.",
            "You have been successfully authenticated.", ""};

    /**
     * This singular form is paired with unknownIdsMessage. The caller picks between them by how
     * many unknown IDs there are, passing the joined IDs as %s.
     */
    static final String[] unknownIdMessage = {
            "Folgende SecSignID ist unbekannt: %s. M&ouml;glicherweise wurde sie falsch geschrieben?",
            "Following SecSignID is unknown: %s. Probably it has been misspelled?", ""};

    static final String[] unknownIdsMessage = {
            "Folgenden SecSignIDs sind unbekannt: %s. M&ouml;glicherweise wurden sie falsch geschrieben?",
            "Following SecSignIDs are unknown: %s. Probably they have been misspelled?", ""};

    static final String[] share = {"Freigeben", "Share", ""};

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
     * The ID is inserted inside <b> tags, so this text only looks right where it is rendered as
     * HTML.
     */
    static final String[] accessPassFor = {"Access Pass f&uuml;r <b>%s</b>", "Access pass for <b>%s</b>", ""};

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

    static final String[] contentDownloadOnce = {
            "Der freigegebene Inhalt kann nur einmal heruntergeladen werden. Wenn der Dateidownload startet, wird der Inhalt gel&ouml;scht. Die Datei kann keinw eiteres mal heruntergalden werden.",
            "The content can be accessed once only. When the file download starts, the content will be removed. You " +
                    "cannot download the file twice.", ""};

    // Scanner strings (German only)
    static final String[] scanNamePatternBatch = {"Namensmuster Stapel", "",""};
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
     * The <html> wrapper makes Swing components render this text as HTML, so it can wrap and show
     * markup.
     */
    static final String[] scanHelpText = {"<html>Ist kein Dokument in der Liste ausgew\u00e4hlt, werden alle aufgef\u00fchrten Dokumente gespeichert, entweder als einzelne Dokumente oder als ein Mehrseiten-Dokument.</html>", "",""};

    static final String[] settings = {"Einstellungen:", "",""};

    static final String[] scannedDocuments = {"gescannte Dokumente:", "",""};

    static final String[] showScannerDialog = {"Scannerdialog anzeigen", "",""};

    static final String[] noDocumentSelected = {"kein Dokument ausgew\u00e4hlt", "",""};

    /**
     * This text is passed through a format call. Its placeholders must match the argument types
     * the caller supplies, or formatting fails at runtime.
     */
    static final String[] documentsSelectedCount = {"%d1 / %d2 Dokumenten ausgew\u00e4hlt", "",""};

    static final String[] removeStoredDocumentsAlways = {"Gespeicherte Dokumente immer entfernen", "",""};

    /**
     * This Hashtable is created before the static block runs, since field initializers earlier in
     * the source come first.
     */
    private static Hashtable cache = new Hashtable<>();
    /**
     * Set only at the end of the static block. Code run by the three register and init calls
     * before that sees 0 here.
     */
    private static int languageCount;
    /**
     * Also set only after the three calls in the static block. During those calls this field is
     * still null.
     */
    private static String formatPlaceholder;

    static {
        // The three setup calls run once, when the class is first initialized, in this fixed
        // order. An exception thrown here raises ExceptionInInitializerError, and every later use
        // of the class then fails with NoClassDefFoundError.
        registerMessages();
        registerMessageCodes();
        initMessageTable();
        // The language count is taken from languageCodes, so it stays 3 as long as that array
        // keeps three codes and every string array keeps three entries.
        languageCount = languageCodes.length;
        // "%s" is the same placeholder used in the message arrays above. Replacing it here without
        // changing those texts breaks the substitution.
        formatPlaceholder = "%s";
    }

    /**
     * Every field is static, so creating an instance adds no state. The static block has already
     * run by the time this constructor executes.
     */
    public BilingualStrings() {}
}
