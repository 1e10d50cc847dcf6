package welroren.secsignersigg;

/**
 * Holds every user-visible text as a three-slot array, with one slot per language. Only slot 0 is
 * filled; slots 1 and 2 are empty strings, so a lookup by any index other than 0 yields "". The
 * fields are static final, but that only fixes the array references: any caller with package
 * access can overwrite an element and change the text for the whole program.
 */
class Messages {
    /**
     * Entries without a placeholder are shown as they stand. Entries with %s or %d are format
     * patterns that need their arguments in the written order.
     */
    static final String [] scannerMissing = {"Es ist kein Scanner angeschlossen! Schließen sie einen Scanner an das System an und versuchen sie es erneut.",
                                                "",
                                                ""
    };

    static final String [] documentSaveFailed = {"Dokument konnte nicht gespeichert werden.",
                                                    "",
                                                    ""
    };

    static final String [] signingCancelled = {"Der Signiervorgang wurde abgebrochen.",
                                                "",
                                                ""
    };

    /**
     * Takes two %s values: the first is the attestation name, the second is the read error text.
     */
    static final String [] attestationLoadFailed = {"Beglaubigungsvermerk %s konnte nicht geladen werden (Lesefehler: %s)",
                                                    "",
                                                    ""
    };

    /**
     * Only slot 0 holds text. Adding a language means filling slots 1 and 2 here and in every
     * other field, because slots that stay empty show as blank text.
     */
    static final String [] userCertificateExists = {"Nutzer mit dem Zertifikat (Name im Zertifikat: %s ) existiert bereits! Vorgang wird zurückgesetzt.",
                                                    "",
                                                    ""
    };

    static final String [] noDocumentDirectory = {"Es konnten keine Dokumente geladen werden. Kein Verzeichnis in den Einstellungen.",
                                                    "",
                                                    ""
    };

    static final String [] defaultAttestationLoadFailed = {"Standardbeglaubigung konnte nicht geladen werden. Nicht in den Einstellungen.",
                                                            "",
                                                            ""
    };

    static final String [] noHelpFileConfigured = {"Keine Hilfedatei konfiguriert.",
                                                    "",
                                                    ""
    };

    static final String [] helpFileNotFound = {"Die Hilfedatei %s wurde nicht gefunden.",
                                                "",
                                                ""
    };

    /**
     * Starts with <html>, so a Swing component renders the <b> and <br> tags as markup instead of
     * showing them as text. Entries without that prefix display tags literally unless they are
     * embedded in an HTML string.
     */
    static final String [] userNotFoundForCertificate =  {"<html>Der Nutzer <b>%s</b> (Name im Zertifikat) konnte nicht im System gefunden werden.<br>Legen sie diesen zuerst als neuen Nutzer an oder weisen sie die Signaturkarte über den Menüpunkt Karten/Nutzer einem bereits bekannten Notarnutzer zu.</html>",
                                                            "",
                                                            ""
    };

    static final String [] fileReadError =  {"Fehler beim Lesen der Datei %s",
                                            "",
                                            ""
    };

    static final String [] documentLoadError =  {"Es ist ein Fehler beim Laden des Dokuments %s aufgetreten.",
                                                "",
                                                ""
    };

    static final String [] selectedScannerNotFound =  {"Der gewählte Scanner %s konnte nicht gefunden werden! Der Scanvorgang konnte nicht durchgeführt werden. Bitte wählen sie einen anderen Scanner aus.",
                                                        "",
                                                        ""
    };

    /**
     * Uses %s1 and %s2 as written. The digits belong to the pattern text, so whatever formats this
     * must supply two values in this order: the new user, then the existing user.
     */
    static final String [] userNameExists =  {"Der Nutzer %s1 kann nicht angelegt werden, da dieser Nutzer unter dem Namen %s2 mit dem von der Signaturkarte oder aus einer Datei ausgelesenem Zertifikat bereits existiert.",
                                            "",
                                            ""
    };

    static final String [] reportSaveError =  {"Es ist ein Fehler bei der Speicherung des Prüfberichts (%s) aufgetreten.",
                                                "",
                                                ""
    };

    static final String [] signatureCheckCancelled =  {"Die Signaturprüfung wurde abgebrochen.",
                                                    "",
                                                    ""
    };

    /**
     * Ends in <br> and has no <html> wrapper. It is a line fragment meant to be concatenated with
     * others into a larger HTML message, so keep the trailing break when editing.
     */
    static final String [] documentSaveErrorBr =  {"Fehler beim Speichern von Dokument %s<br>",
                                                    "",
                                                    ""
    };

    static final String [] invalidSignatureFile =  {"Die Datei %s ist keine gültige Signaturdatei.",
                                                    "",
                                                    ""
    };

    static final String [] noCertificateRead =  {"Es wurde kein Zertifikat eingelesen.",
                                                "",
                                                ""
    };

    static final String [] noDefaultDirectorySelected =  {"Es wurde kein Standardverzeichnis für den Nutzer gewählt.",
                                                        "",
                                                        ""
    };

    static final String [] imageFileReadError =  {"Die Bilddatei %s konnte nicht gelesen werden, da sie möglicherweise beschädigt ist.",
                                                "",
                                                ""
    };

    static final String [] imageFileReadErrorBold =  {"Die Bilddatei <b>%s</b> konnte nicht gelesen werden, da sie möglicherweise beschädigt ist.",
                                                    "",
                                                    ""
    };

    static final String [] imageFileNotFound =  {"Die Bilddatei <b>%s</b> wurde nicht gefunden.",
                                                "",
                                                ""
    };

    static final String [] imageFileCheckReadError =  {"Die Bilddatei <b>%s</b> konnte zur Prüfung nicht eingelesen werden.",
                                                    "",
                                                    ""
    };

    static final String [] noImageDecoderFound =  {"Für <b>%s</b> wurde kein passender Bild-Dekoder gefunden.",
                                                    "",
                                                    ""
    };

    /**
     * A bold HTML fragment with no <html> prefix. It only renders as bold when placed inside an
     * HTML string.
     */
    static final String [] affectedFilesRemoved =  {"<b>Die betreffenden Dateien werden aus dem Signaturprozess entfernt.</b>",
                                                    "",
                                                    ""
    };

    static final String [] signatureAndDataSaveFailed =  {"Die Signatur %s und die dazugehörigen Daten konnten nicht gespeichert werden.",
                                                        "",
                                                        ""
    };

    static final String [] noFurtherDocuments =  {"Es liegen <b>keine weiteren Dokumente zum Signieren</b> vor. Der Vorgang wird abgebrochen.",
                                                "",
                                                ""
    };

    /**
     * Uses HTML entities (&auml;, &uuml;) where other entries use raw umlauts. Both render the
     * same inside <html>, but entities also stay correct if the file's character encoding is
     * misread.
     */
    static final String [] scannerNotReady =  {"<html>Der gew&auml;hlte Scanner %s ist nicht bereit oder angeschlossen oder es befindet sich kein Dokument im Papiereinzug.<br>Der Scanvorgang konnte nicht durchgef&uuml;hrt werden.</html>",
                                                "",
                                                ""
    };

    static final String [] defaultScannerNotFound =  {"<html>Der angegebene Standardscanner <b>%s</b> wurde nicht gefunden</html>",
                                                        "",
                                                        ""
    };

    static final String [] noRegistrationNumber =  {"Es wurde keine Registriernummer eingegeben!",
                                                    "",
                                                    ""
    };

    static final String [] invalidRegistrationNumber =  {"Die eingegebene Registriernummer ist ungültig!",
                                                        "",
                                                        ""
    };

    static final String [] licenseWriteFailed =  {"<html>Die Lizenz konnte nicht geschrieben werden.<br>Bitte starten sie <em>SigNotar</em> neu und versuchen es erneut.<br>Bei abermaligem Fehlschlagen wenden sie sich bitte an den Support.</html>",
                                                    "",
                                                    ""
    };

    static final String [] noUserReportLoadFailed =  {"<html>Es konnte kein Nutzer gefunden werden. Ein Pr&uuml;fbericht konnte nicht geladen werden.</html>",
                                                        "",
                                                        ""
    };

    static final String [] certificateFileNotFound =  {"Die Zertifikatsdatei %s konnte nicht gefunden werden.",
                                                        "",
                                                        ""
    };

    static final String [] certificateFileReadFailed =  {"Die Zertifikatsdatei %s konnte nicht gelesen werden. Vermutlich greift ein anderer Prozess auf sie zu oder sie ist beschädigt.",
                                                        "",
                                                        ""
    };

    /**
     * Takes two %s values: the file name, then the error detail in parentheses.
     */
    static final String [] certificateFileInvalid =  {"Die Datei %s ist keine gültige Zertifikatsdatei oder sie ist beschädigt. (%s)",
                                                        "",
                                                        ""
    };

    static final String [] certificateSaveUserNotFound =  {"Das Zertifikat des ausgewählten Nutzers kann nicht gespeichert werden. Der Nutzer konnte nicht im System gefunden werden.",
                                                            "",
                                                            ""
    };
    static final String [] certificateSaveError =  {"Beim Speichern des Zertifkats ist ein Fehler aufgetreten. Bitte versuchen sie es erneut.",
                                                    "",
                                                    ""
    };
    static final String [] scanCancelled =  {"Scan-Vorgang wurde abgebrochen.",
                                            "",
                                            ""
    };

    /**
     * Takes three %s values in this order: the certificate name, the target user, and the user who
     * already owns the certificate.
     */
    static final String [] certificateAssignConflict =  {"<html>Das Zertifikat (Name im Zert.: %s) bzw. die Signaturkarte kann dem Nutzer <b>%s</b> nicht zugewiesen werden, da bereits ein anderer Nutzer ( <b>%s</b> ) mit diesem Zertifikat existiert.</html>",
                                                        "",
                                                        ""
    };

    static final String [] tiffMemoryError =  {"Es steht nicht genug Speicher zur Verfügung um das Dokument ins TIFF-Format zu überführen.",
                                                "",
                                                ""
    };

    static final String [] userFileWriteError =  {"Es trat ein Fehler beim Schreiben der Nutzerdatei auf. Die Nutzerdaten wurden nicht gespeichert. Bei einem Neustart des Programms gehen die Änderungen der Nutzerdaten verloren.",
                                                "",
                                                ""
    };

    static final String [] documentReadFailed =  {"Das Dokument %s konnte nicht gelesen werden.",
                                                "",
                                                ""
    };

    static final String [] userFileLoadFailed =  {"Die Nutzerdatei %s konnte nicht geladen werden.",
                                                "",
                                                ""
    };

    static final String [] noNameGiven =  {"Es wurde kein Name angegeben.",
                                            "",
                                            ""
    };

    static final String [] documentLoadMemoryError =  {"Das Dokument %s konnte nicht geladen werden. Es steht nicht genügend Speicher zur Verfügung.",
                                                        "",
                                                        ""
    };

    static final String [] scanFailedNoPaper =  {"Der Scanvorgang konnte nicht durchgeführt werden. Der gewählte Scanner ist entweder nicht angeschlossen oder es befindet sich kein Papier im Einzug.",
                                                    "",
                                                    ""
    };

    static final String [] configFileNotFound =  {"Die Konfigurationsdatei %s konnte nicht gefunden werden.",
                                                    "",
                                                    ""
    };

    static final String [] resourceFileNotFound =  {"Resourcen-Datei %s konnte nicht gefunden werden",
                                                "",
                                                ""
    };

    static final String [] archiveSignatureUnreadable =  {"Die Signatur und das Zertifikat des Archives konnte nicht ausgewertet werden.",
                                                            "",
                                                            ""
    };

    static final String [] zipLoadFailed =  {"Das ZIP-Archive konnte nicht geladen werden. Der Druckvorgang wird abgebrochen.",
                                                "",
                                                ""
    };

    static final String [] documentAlreadySigned =  {"%s Dokument wurde nicht hinzugefügt, da es bereits signiert ist.",
                                                    "",
                                                    ""
    };

    static final String [] tifRepresentativeNotFound =  {"Das TIF-Dokument für die Vertreterurkunde konnte <b>nicht unter %s </b>gefunden werden.",
                                                            "",
                                                            ""
    };

    /**
     * Takes two %s values: the document name in quotes, then the search location.
     */
    static final String [] signatureNotFoundAt =  {"Die Signatur zu '%s' konnte <b>nicht unter %s </b>gefunden werden.",
                                                "",
                                                ""
    };

    static final String [] noUserSelectedFromList =  {"<html><b>Es wurde kein Nutzer aus der Liste gew&auml;hlt.</b></html>",
                                                        "",
                                                        ""
    };

    static final String [] zipSignatureReadFailed =  {"Die Signatur aus dem ZIP-Archiv konnte nicht gelesen werden.",
                                                        "",
                                                        ""
    };

    static final String [] zipSignatureInvalid =  {"Die Signatur aus dem ZIP-Archiv ist ungültig.",
                                                 "",
                                                 ""
    };

    static final String [] zipUnpackFailed =  {"Das Dokument und die Signatur konnten nicht aus dem ZIP-Archiv entpackt werden.",
                                            "",
                                            ""
    };

    static final String [] tiffUnpackFailed =  {"Das TIFF-Dokument konnte nicht aus dem ZIP-Archiv entpackt werden.",
                                                "",
                                                ""
    };

    static final String [] pageResolutionTooLarge =  {"Die Auflösung der Dokumentenseite ist zu groß, sie kann nicht angezeigt werden.",
                                                    "",
                                                    ""
    };

    static final String [] userFileSaveRepresentativeError =  {"Die Nutzerdatei konnte nicht unter %s gespeichert werden. Die gemachten Änderungen bezüglich eines Vertreters gehen nach einem Neustart des Programms verloren.",
                                                                "",
                                                                ""
    };

    static final String [] noRepresentativeLastName =  {"Es wurde kein Nachname für den Vertreter angegeben",
                                                        "",
                                                        ""
    };

    static final String [] noRepresentativeTiff =  {"Es wurde keine Vertreterbestellung im Tif-Format angegeben.",
                                                    "",
                                                    ""
    };

    static final String [] noRepresentativeSignature =  {"Es wurde keine Signatur zur Vertreterbestellung angegeben.",
                                                        "",
                                                        ""
    };

    static final String [] appointmentNotInZip =  {"Es konnte keine Bestellungsurkunde mit passender Signatur im ZIP-Archiv %s gefunden werden.",
                                                    "",
                                                    ""
    };

    static final String [] originalsNotDeleted =  {"Manche Originaldokumente konnten nicht gelöscht werden.",
                                                    "",
                                                    ""
    };

    static final String [] originalsNotMoved =  {"Manche Originaldokumente konnten nicht ins Verzeichnis %s verschoben werden.",
                                                "",
                                                ""
    };

    static final String [] noExternalSignatureInZip =  {"Es konnte im ZIP-Archiv keine Bestellungsurkunde mit externer Signatur gefunden werden.",
                                                        "",
                                                        ""
    };

    static final String [] signatureCheckError =  {"Bei der Prüfung der Signatur %s trat ein Fehler auf ( %s ).",
                                                "",
                                                ""
    };

    static final String [] noDocumentForDisplay =  {"Es konnte kein Dokument für die Anzeige gefunden werden.",
                                                    "",
                                                    ""
    };

    static final String [] noNotarSelected =  {"Es wurde kein zu vertretender Notar ausgewählt.",
                                                "",
                                                ""
    };

    static final String [] noNotaryData =  {"Es liegen keine Notardaten vor. Bitte legen sie zunächst neue Notarnutzer an oder ändern sie den Wert für den ElRV-Datenordner!",
                                            "",
                                            ""
    };

    static final String [] noNotaryInfoRepresentative =  {"<html>Es liegen keine Informationen über Notare vor.<br>Eine Anmeldung als Vertreter kann nicht erfolgen.<br><br>Bitte kontaktieren sie einen Notariats-Mitarbeiter.</html>",
                                                            "",
                                                            ""
    };

    static final String [] representativeDocumentNotFound =  {"Die Vertreterurkunde %s konnte nicht gefunden oder gelesen werden.",
                                                            "",
                                                            ""
    };

    static final String [] userImportSaveError =  {"Es trat ein Fehler beim Speichern der neu importierten Nutzerdaten auf. Die Datei <b>%s</b> wird nicht gelöscht (beim nächsten Start werden die darin enthaltenen Nutzerdaten erneut importiert).",
                                                    "",
                                                    ""
    };

    static final String [] importFileNotDeleted =  {"Die Datei <b>%s</b> konnte nicht gelöscht werden. Bitte löschen sie diese per Hand, ansonsten werden beim nächsten Start die Nutzerdaten eventuell erneut importiert, was zu doppelten Nutzern führen kann.",
                                                    "",
                                                    ""
    };

    static final String [] notarExists =  {"Notar %s existiert bereits",
                                            "",
                                            ""
    };

    static final String [] notarInvalidRegistration =  {"Notar %s konnte nicht hinzugefügt werden: ungültige Registriernummer",
                                                        "",
                                                        ""
    };

    static final String [] notarNameEmpty =  {"Notarname für Notar %s ist leer",
                                                        "",
                                                        ""
    };

    static final String [] unsignedDocumentsPrompt =  {"Die Dokumente<br><b>%s</b> sollen nicht signiert werden.<br>Sind diese für den <b>Versand unsignierter Dokumente</b> bestimmt?<br>Wenn ja, werden sie nach <b>Unsigniert</b> verschoben, ansonsten werden sie nach <b>TiffVorlagen</b> verschoben.",
                                                       "",
                                                       ""
    };

    /**
     * Ends with ": " and has one %s for the log file. The caller appends the failure reason after
     * formatting, so the trailing space separates the two.
     */
    static final String [] logFileDisplayError =  {"Die Log-Datei %s kann nicht angezeigt werden: ",
                                                    "",
                                                    ""
    };

    static final String [] notarDefaultDirEmpty =  {"Standardverzeichnis für Notar %s ist leer",
                                                    "",
                                                    ""
    };

    static final String [] notarDirInUse =  {"Verzeichnis für Notar %s existiert und wird bereits verwendet.",
                                            "",
                                            ""
    };

    /**
     * An HTML fragment ending in <br>. The list of failed imports is appended after it, and the
     * outer <html> wrapper comes from the caller.
     */
    static final String [] notarImportFailed =  {"<b>Manche Notare konnten aus XNotar nicht importiert werden</b>:<br>",
                                                "",
                                                ""
    };

    static final String [] attestationInsertError =  {"<html>Beim Anf&uuml;gen des Beglaubigungsvermerks trat ein Fehler auf (%s).<br>Bitte gehen sie einen Schritt zur&uuml;ck und versuchen es erneut.</html>",
                                                    "",
                                                    ""
    };

    /**
     * %d1 and %d2 are literal patterns. If it is formatted with %d, each number is followed by its
     * digit: 150 and 200 give "1501dpi" and "2002dpi". The substitution code must therefore match
     * this exact text, so do not change the digits without changing that code.
     */
    static final String [] resolutionWarningLong =  {"<html>Die eingestellte Scanner-Aufl&ouml;sung von <b>%d1dpi</b> ist kleiner als die eingestellte Grenze von <b>%d2dpi</b>, ab der gewarnt werden soll.<br>Bitte kontrollieren sie angegebenen Werte in den Programmoptionen.<br><br>Soll dieser Dialog nicht mehr angezeigt werden und mit den gemachten Einstellungen gescannt werden,<br>löschen sie dazu bitte den Wert f&uuml;r die Warnstufe in den Programmoptionen.<br><br>Nach Dr&uuml;cken von 'OK' wird mit dem Scannen fortgefahren.</html>",
                                                    "",
                                                    ""
    };

    /**
     * The short form of the previous warning, with the same %d1/%d2 placeholders. Keep both
     * entries in step.
     */
    static final String [] resolutionWarningShort =  {"<html>Die eingestellte Scanner-Aufl&ouml;sung von <b>%d1dpi</b> ist kleiner als die eingestellte Grenze von <b>%d2dpi</b>, ab der gewarnt werden soll.</html>",
                                                    "",
                                                    ""
    };

    /**
     * Takes two %s values: the expected path, then the representative or administrator name. The
     * trailing <br> lets several of these messages be stacked.
     */
    static final String [] appointmentNotFoundAt =  {"Es konnte die <b>Bestellungsurkunde</b> unter <b>%s</b> nicht gefunden werden. Bitte kopieren sie diese dorthin oder ändern sie die Angaben des Vertreters bzw Verwalters <b>%s</b>.<br>",
                                                    "",
                                                    ""
    };

    static final String [] appointmentSignatureNotFoundAt =  {"Es konnte die <b>Signatur zur Bestellungsurkunde</b> unter <b>%s</b> nicht gefunden werden. Bitte kopieren sie diese dorthin oder ändern sie die Angaben des Vertreters bzw Verwalters <b>%s</b>.<br>",
                                                    "",
                                                    ""
    };

    static final String [] appointmentLoadFailed =  {"Die Bestellung oder deren Signatur konnte nicht geladen werden (%s). Kontrollieren Sie bitte die Angaben.",
                                                    "",
                                                    ""
    };

    static final String [] scannerLibraryLoadError =  {"Beim Laden der Scannerbibliothek ist ein Fehler aufgetreten. Bitte prüfen Sie auch in den Programmoptionen, ob der bisher derzeit eingestellte Wert \"%s\" korrekt ist.",
                                                    "",
                                                    ""
    };

    static final String [] attestationCopyError =  {"Beim Kopieren der neuen Vermerke ist ein Fehler aufgetreten. Bitte führen sie die Änderungen per Hand durch, die Vermerke befinden sich unter %s.",
                                                    "",
                                                    ""
    };

    static final String [] noUserDocumentsNotMoved =  {"Es konnte kein Nutzer gefunden werden, die Dokumente werden nicht verschoben.",
                                                    "",
                                                    ""
    };

    static final String [] notAttributeCertificate =  {"Die Datei %s ist kein gültiges Attributzertifikat.",
                                                    "",
                                                    ""
    };

    static final String [] fileLoadFailed =  {"Die Datei %s konnte nicht geladen werden.",
                                                    "",
                                                    ""
    };

    static final String [] representativeNoNotar =  {"Der Vertreter kann nicht gespeichert werden, da kein zu vertretender Notar angegeben ist.",
                                                    "",
                                                    ""
    };

    /**
     * A prefix that ends in ": ". The error text is appended by the caller rather than
     * substituted.
     */
    static final String [] signatureCheckFailed =  {"Bei der Signaturprüfung ist ein Fehler aufgetreten: ",
                                                    "",
                                                    ""
    };

    static final String [] secSignerConfigNotFound =  {"Die Konfigurationsdatei %s des SecSigners konnte nicht gefunden werden!",
                                                        "",
                                                        ""
    };

    static final String [] signNotarInitFailed =  {"SigNotar konnte nicht initialisiert werden!",
                                                   "",
                                                   ""
    };

    static final String [] certificateSaveErrorPrefix =  {"Das Zertifikat konnte nicht gespeichert werden: ",
                                                        "",
                                                        ""
    };

    static final String [] certificateReadErrorPrefix =  {"Das Zertifikat konnte nicht gelesen werden: ",
                                                        "",
                                                        ""
    };

    static final String [] scannerResolutionFetchError =  {"<html>Die Aufl&ouml;sung des Scanners konnte nicht geholt werden.<br>Es werden Standardeinstellungen für die Aufl&ouml;sung angezeigt.</html>",
                                                        "",
                                                        ""
    };

    static final String [] userAlreadyHasCertificate =  {"Dem Nutzer %s wurde das aktuelle Zertifikat bzw. Signaturkarte bereits zugewiesen.",
                                                        "",
                                                        ""
    };

    static final String [] logFileNotFound =  {"Log-Datei %s kann nicht gefunden werden.",
                                                        "",
                                                        ""
    };

    static final String [] noAttestationLoaded =  {"<html><b>Es konnte kein Beglaubigungsvermerk geladen werden.</b> Pr&uuml;fen sie in den Programmoptionen den ELRV-Datenordner.</html>",
                                                   "",
                                                   ""
    };

    static final String [] attestationAddError =  {"Es konnte der Beglaubigungsvermerk nicht hinzugefügt, oder das Dokument anschließend nicht gespeichert werden. (%s)",
                                                    "",
                                                    ""
    };

    static final String [] attestationEditError =  {"Der Beglaubigungsvermerk konnte nicht bearbeitet werden. (%s)",
                                                    "",
                                                    ""
    };

    static final String [] coverLetterError =  {"Bei der Erstellung des Anschreibens ist ein Fehler aufgetreten: ",
                                                "",
                                                ""
    };

    static final String [] coverLetterLoadFailed =  {"Anschreiben %s konnte nicht geladen werden (Lesefehler: %s)",
                                                    "",
                                                    ""
    };

    /**
     * Ends with <br><br> so that a following message, such as workingDirectoryUsed, starts after a
     * blank line when the two are joined.
     */
    static final String [] notarNotFoundInDataFolder = {"Es konnte kein Notar unter <b>%s</b> im ELRV-Datenordner %s gefunden werden.<br><br>",
                                                        "",
                                                        ""
    };

    static final String [] documentNotFoundBr =  {"Das Dokument <b>%s</b> konnte nicht gefunden werden.<br>",
                                                "",
                                                ""
    };

    /**
     * Designed to follow notarNotFoundInDataFolder in the same HTML message, so it has its own
     * trailing <br><br>.
     */
    static final String [] workingDirectoryUsed =  {"Es wird das Arbeitsverzeichnis %s genutzt, da kein Notar gefunden werden konnte.<br><br>",
                                                "",
                                                ""
    };

    static final String [] workingDirectoryMissing =  {"Das übergebene Arbeitsverzeichnis (cwd) %s existiert nicht.",
                                                "",
                                                ""
    };

    static final String [] signatureNotFoundBr =  {"Die Signatur <b>%s</b> konnte nicht gefunden werden.<br>",
                                                    "",
                                                    ""
    };

    static final String [] noSignatureSpecified =  {"Es wurde keine Signatur angegeben.<br>",
                                                    "",
                                                    ""
    };

    static final String [] representativeNotFoundForNotar =  {"Es konnte kein Vertreter für einen Notar unter <b>%s</b> im ELRV-Datenordner %s gefunden werden.<br><br>",
                                                    "",
                                                    ""
    };

    static final String [] userRegistrationInvalidLogin =  {"Der Nutzer %s kann nicht angemeldet werden, da dessen Registriernummer nicht mehr gültig ist.",
                                                            "",
                                                            ""
    };

    static final String [] userRegistrationInvalidSelect =  {"Der Nutzer %s kann nicht ausgewählt werden, da dessen Registriernummer nicht mehr gültig ist.",
                                                            "",
                                                            ""
    };

    /**
     * Takes two %s values: the representative, then the notar whose registration number is
     * invalid.
     */
    static final String [] representativeRegistrationInvalid =  {"Der Vertreter %s kann nicht angemeldet werden, da der zu vertretende Notar %s über eine ungültige Registriernummer verfügt.",
                                                                "",
                                                                ""
    };

    /**
     * The second %s is the data folder path and is shown inside the parentheses.
     */
    static final String [] noUserForDirectory =  {"Es konnte kein Nutzer für das Verzeichnis %s gefunden werden. (ElRV-Datenordner=%s)",
                                                "",
                                                ""
    };

    static final String [] tiffFromHtmlFailed =  {"Es konnte kein TIFF-Dokument aus dem HTML-Dokument %s erzeugt werden.",
                                                "",
                                                ""
    };

    static final String [] tiffSaveFailed =  {"Das TIFF-Dokument konnte nicht unter %s gespeichert werden.",
                                                "",
                                                ""
    };

    static final String [] userNoValidRegistrationSigNotar = {"Der Nutzer %s verfügt über keine gültige Registriernummer für SigNotar.",
                                                              "",
                                                              ""
    };

    /**
     * The singular variant. noRepresentativeForNotars covers several notars, so the caller chooses
     * between the two by count.
     */
    static final String [] noRepresentativeForNotar = {"Es wurde für den Notar %s des Verzeichnisses %s kein Vertreter angegeben.",
                                                              "",
                                                              ""
    };

    static final String [] noRepresentativeForNotars = {"Es wurde für die Notare %s des Verzeichnisses %s kein Vertreter angegeben.",
                                                              "",
                                                              ""
    };

    static final String [] noRepresentativeForDirectory = {"Es konnte kein Vertreter zum Verzeichnis %s gefunden werden, da diesem Verzeichnis kein Notar zugewiesen ist.",
                                                              "",
                                                              ""
    };

    static final String [] scannerLibraryInitFailed = {"<html>Die Scannerbibliothek konnte nicht initialisiert werden.<br>(%s)<br>Bitte prüfen sie, ob der zum Scanner aktuelle Treiber installiert ist und das Ger&auml;t ordnungsgem&auml;ß angeschlossen ist.</html>",
                                                              "",
                                                              ""
    };

    static final String [] appointmentLoadFailedOrRead = {"Die Bestellungsurkunde %s konnte nicht gefunden oder gelesen werden.",
                                                              "",
                                                              ""
    };

    static final String [] tiffCreateError = {"Beim Anlegen des TIFF-Dokumentes trat ein Fehler auf: ",
                                                              "",
                                                              ""
    };

    static final String [] changedDocumentSaveFailed = {"Das ge&auml;nderte Dokument konnte nicht gespeichert werden (%s)",
                                                              "",
                                                              ""
    };

    static final String [] noDocumentsToSignIn = {"Es wurden keine Dokumente zum Signieren in %s gefunden.",
                                                              "",
                                                              ""
    };

    static final String [] loginErrorSingleWorkplace = {"<html><b>Bei der Anmeldung trat folgender Fehler auf: %s.</b><br><br>Bitte nutzen sie deswegen vorübergehend den Einzelarbeitsplatz-Modus.</html>",
                                                              "",
                                                              ""
    };

    static final String [] noUsersLogin = {"<html>Es sind keine Nutzer vorhanden. Eine Anmeldung kann daher nicht erfolgen.<br><br>Bitte legen zuerst einen neuen Nutzer an. (<b>Karten/Nutzer->Nutzerverwaltung->Neuen Nutzer anlegen</b>).</html>",
                                                              "",
                                                              ""
    };

    static final String [] coverLetterPrintError = {"Das Anschreiben konnte nicht gedruckt werden: ",
                                                              "",
                                                              ""
    };

    static final String [] htmlDocumentDisplayError = {"Das HTML-Dokument kann nicht angezeigt werden: %s",
                                                              "",
                                                              ""
    };

    /**
     * The plural of documentAlreadySigned. The %s is the count, placed first.
     */
    static final String [] documentsAlreadySigned = {"%s Dokumente wurden nicht hinzugefügt, da sie bereits signiert sind.",
                                                              "",
                                                              ""
    };

    /**
     * Takes two %s values: the document name, then the reason for failure.
     */
    static final String [] documentSignFailed = {"Das Dokument %s konnte nicht signiert werden: %s",
                                                              "",
                                                              ""
    };

    static final String [] documentCreationError = {"Bei der Erstellung des Dokuments ist ein Fehler aufgetreten: ",
                                                              "",
                                                              ""
    };

    static final String [] userExistsWithCard = {"<html>Es existiert bereits der Nutzer <b>%s</b> mit der aktuellen Signaturkarte.<br>Name im Zertifikat: <b>%s</b>.</html>",
                                                              "",
                                                              ""
    };

    static final String [] userNotExistsWithCard = {"<html>Es existiert noch kein Nutzer mit der aktuellen Signaturkarte.<br>Name im Zertifikat: <b>%s</b>.</html>",
                                                              "",
                                                              ""
    };

    static final String [] pdfTiffMixError = {"<html>PDF- und TIFF-Dokumente k&ouml;nnen nicht gemischt werden.</html>",
                                                              "",
                                                              ""
    };

    static final String [] pdfNotPdfA = {"Die PDF-Datei %s kann nicht mit SigNotar bearbeitet werden, da sie nicht dem Archivstandard PDF/A entspricht. PDF-Dateien, die PDF/A nicht entsprechen, sind für den elektronischen Rechtsverkehr mit Gerichten nicht geeignet (vgl. www.justiz.de/BLK/regelungen/ot_leit.pdf).",
                                                              "",
                                                              ""
    };

    static final String [] documentPrintError = {"Das Dokument konnte nicht gedruckt werden: ",
                                                              "",
                                                              ""
    };

    static final String [] noNotarDirectory = {"Kein Notarverzeichnis angegeben",
                                                              "",
                                                              ""
    };

    static final String [] notarDirNotPresent = {"Das angegebene Notarverzeichnis '%s' ist nicht vorhanden.",
                                                              "",
                                                              ""
    };

    static final String [] notarDirNotDirectory = {"Das angegebene Notarverzeichnis '%s' ist kein Verzeichnis.",
                                                              "",
                                                              ""
    };

    static final String [] scannerLibraryLoadFailed = {"Die Scannerbibliothek %s konnte nicht geladen werden. Sie konnte nicht gefunden werden oder sie liegt in der falschen Version (32bit/64bit) vor.",
                                                              "",
                                                              ""
    };

    /**
     * Button and menu captions start here. They take no arguments and are shown as given.
     */
    static final String [] addDocumentsButton =  {"Dokumente zur Liste hinzufügen",
                                                    "",
                                                    ""
    };

    static final String [] removeSelectedDocumentsButton =  {"Ausgewählte Dokumente entfernen",
                                                            "",
                                                            ""
    };

    static final String [] signSelectedDocumentsButton =  {"Ausgewählte Dokumente signieren",
                                                        "",
                                                        ""
    };

    static final String [] resetSelectionButton =  {"Auswahl zurücksetzen",
                                                    "",
                                                    ""
    };

    static final String [] selectAllDocumentsButton =  {"Alle Dokumente auswählen",
                                                        "",
                                                        ""
    };

    static final String [] signViewedDocumentsButton =  {"Gesichtete Dokumente signieren",
                                                        "",
                                                        ""
    };

    static final String [] nextDocumentViewButton =  {"Nächstes Dokument sichten",
                                                    "",
                                                    ""
    };

    static final String [] openSignatureFileButton =  {"Signaturdatei öffnen",
                                                    "",
                                                    ""
    };

    static final String [] printButton =  {"Drucken...",
                                            "",
                                            ""
    };

    static final String [] saveAttestationButton =  {"Beglaubigungsvermerk speichern",
                                                    "",
                                                    ""
    };

    static final String [] endCheckButton =  {"Prüfung beenden",
                                            "",
                                            ""
    };

    static final String [] appendButton =  {"anfügen",
                                            "",
                                            ""
    };

    static final String [] scanButton =  {"einscannen",
                                            "",
                                            ""
    };

    static final String [] deletePageButton =  {"Seite löschen",
                                            "",
                                            ""
    };

    static final String [] discardDocumentButton =  {"Dokument verwerfen",
                                            "",
                                            ""
    };

    static final String [] backToMainButton =  {"Zurück zur Hauptauswahl",
                                            "",
                                            ""
    };

    static final String [] newDocumentButton =  {"Neues Dokument",
                                            "",
                                            ""
    };

    static final String [] saveButton =  {"Speichern",
                                            "",
                                            ""
    };

    static final String [] signButton =  {"Signieren",
                                            "",
                                            ""
    };

    static final String [] appendAttestationButton =  {"Beglaubigung anfügen",
                                            "",
                                            ""
    };

    static final String [] editAttestationButton =  {"Beglaubigung editieren",
                                            "",
                                            ""
    };

    static final String [] loadAttestationButton =  {"Beglaubigung laden",
                                                "",
                                                ""};

    static final String [] selectNotarLabel = {"Notar auswählen:",
                                               "",
                                               ""
    };

    static final String [] scanAssembleSignMenu = {"Dokumente scannen, zusammensetzen und signieren",
                                                   "",
                                                   ""
    };

    static final String [] scanAssembleMenu = {"Dokumente scannen und zusammensetzen",
                                               "",
                                               ""
    };

    static final String [] viewSignMenu = {"Vorhandene Dokumente sichten und signieren",
                                           "",
                                           ""
    };

    static final String [] massAttestedPrintMenu = {"Beglaubigter Ausdruck von Dokumenten",
                                               "",
                                               ""
    };

    static final String [] settingsOptionsMenu = {"Einstellungen und Optionen",
                                                  "",
                                                  ""
    };

    static final String [] installationMenu = {"SigNotar/SecSigner Installation",
                                               "",
                                               ""};

    static final String [] tiffAuthorName = {"Urhebername in TIFF-Dokumenten",
                                             "",
                                             ""
    };

    static final String [] defaultSaveName = {"Standardname für das Speichern",
                                              "",
                                              ""
    };

    static final String [] defaultScanner = {"Standardscanner",
                                             "",
                                             ""
    };

    static final String [] resolution = {"Auflösung",
                                         "",
                                         ""
    };

    static final String [] userLabel = {"Nutzer",
                                        "",
                                        ""
    };

    static final String [] defaultDirectory = {"Standardverzeichnis",
                                               "",
                                               ""
    };

    static final String [] saveSettingsButton = {"Einstellungen speichern",
                                                 "",
                                                 ""
    };

    static final String [] elrvDataFolderLabel = {"ElRV-Datenordner für Notardaten",
                                                  "",
                                                  ""
    };

    static final String [] workplaceModeLabel = {"Arbeitsplatz-Modus",
                                                 "",
                                                 ""
    };

    static final String [] showScannerDialog = {"Scannerdialog anzeigen",
                                                "",
                                                ""
    };

    static final String [] showManufacturerScannerDialog = {"Hersteller-Scannerdialog anzeigen",
                                                            "",
                                                            ""
    };

    static final String [] employeeLabel = {"Mitarbeiter",
                                            "",
                                            ""
    };

    static final String [] notarLabel = {"Notar",
                                         "",
                                         ""
    };

    static final String [] singleWorkplaceLabel = {"Einzelarbeitsplatz",
                                                   "",
                                                   ""
    };

    static final String [] userAdministration = {"Nutzerverwaltung",
                                                 "",
                                                 ""
    };

    static final String [] nameInCertificateLabel = {"Name im Zertifikat (wird eingelesen):",
                                                     "",
                                                     ""
    };

    static final String [] chooseDefaultDirectoryLabel = {"Standardverzeichnis wählen:",
                                                          "",
                                                          ""
    };

    static final String [] newUserButton = {"Neuen Nutzer anlegen",
                                            "",
                                            ""
    };

    static final String [] registrationNumberLabel = {"Registriernummer:",
                                                      "",
                                                      ""
    };

    static final String [] titleFirstLastNameLabel = {"Titel, Vorname und Nachname:",
                                                      "",
                                                      ""
    };

    static final String [] userWithoutCertificateLabel = {"Nutzer ohne zugewiesenes Zertifikat:",
                                                          "",
                                                          ""
    };

    static final String [] availableScanners = {"verfügbare Scanner",
                                                "",
                                                ""
    };

    static final String [] duplexScanning = {"Duplex-Scannen",
                                             "",
                                             ""
    };

    static final String [] colorSetting = {"Farbeinstellung",
                                           "",
                                           ""
    };

    static final String [] colorScan = {"Farb-Scan",
                                        "",
                                        ""
    };

    static final String [] grayscaleScan = {"Graustufen-Scan",
                                            "",
                                            ""
    };

    static final String [] blackWhiteScan = {"Schwarz-Weiß-Scan",
                                             "",
                                             ""
    };

    static final String [] printAttestation =  {"Beglaubigungsvermerk ausdrucken",
                                                "",
                                                ""
    };

    static final String [] printCheckProtocol =  {"Prüfprotokoll (HTML-Protokoll) ausdrucken",
                                                "",
                                                ""
    };

    static final String [] printSignedData =  {"Signierte Daten ausdrucken",
                                            "",
                                            ""
    };

    static final String [] printCertificateDetails =  {"Zertifikatdetails ausdrucken",
                                                    "",
                                                    ""
    };

    static final String [] showSelectedFile =  {"Selektierte Datei anzeigen",
                                                "",
                                                ""
    };

    static final String [] appointmentFaulty =  {"Bestellungsurkunde fehlerhaft!",
                                                "",
                                                ""
    };

    static final String [] appointmentOk =  {"Bestellungsurkunde OK",
                                                "",
                                                ""
    };

    static final String [] checkAbortFurther =  {"Abbruch der weiteren Prüfung",
                                                "",
                                                ""
    };

    static final String [] printAppointment =  {"Bestellungsurkunde drucken",
                                                "",
                                                ""
    };

    static final String [] representativeTitleNameLabel = {"Titel, Vor- Nachname des Vertreters:",
                                                           "",
                                                           ""
    };

    static final String [] appointmentLabel = {"Bestellungsurkunde:",
                                               "",
                                               ""
    };

    static final String [] appointmentSignatureLabel = {"Signatur der Bestellungsurkunde:",
                                                        "",
                                                        ""
    };

    static final String [] notarToRepresentLabel = {"zu vertretender Notar:",
                                                    "",
                                                    ""
    };

    static final String [] durationLabel = {"Dauer (von / bis):",
                                            "",
                                            ""
    };

    static final String [] assignCertificateButton = {"Zertifikat zuweisen",
                                                      "",
                                                      ""
    };

    static final String [] showSelectedDocumentButton = {"Ausgewähltes Dokument anzeigen",
                                                         "",
                                                         ""
    };

    static final String [] browseButton = {"Durchsuchen",
                                           "",
                                           ""
    };

    static final String [] userWithoutCertificateShortLabel = {"Nutzer ohne Zertifikat:",
                                                               "",
                                                               ""
    };

    static final String [] loginAsNotarButton = {"Als Notar anmelden",
                                                 "",
                                                 ""
    };

    static final String [] loginAsRepresentativeButton = {"Als Vertreter anmelden",
                                                          "",
                                                          ""
    };

    static final String [] representativeAdministration = {"Vertreterverwaltung",
                                                           "",
                                                           ""
    };

    static final String [] saveRepresentativeButton = {"Vertreter speichern",
                                                       "",
                                                       ""
    };

    static final String [] deleteRepresentativeButton = {"Vertreter löschen",
                                                         "",
                                                         ""
    };

    static final String [] newDocumentSelectionButton = {"Neue Dokumentenauswahl",
                                                         "",
                                                         ""
    };

    static final String [] saveCheckProtocolButton = {"Prüfprotokoll speichern",
                                                      "",
                                                      ""
    };

    static final String [] showLabel = {"Anzeigen",
                                        "",
                                        ""
    };

    static final String [] pilotUpdateNote = {"(Aktualisierung auf Pilotversionen ist erlaubt)",
                                              "",
                                              ""
    };

    static final String [] pilotUpdateLabel = {"Aktualisierung auf Pilotversionen",
                                               "",
                                               ""
    };

    static final String [] createZipArchivesLabel = {"Zip-Archive anlegen",
                                                     "",
                                                     ""
    };

    static final String [] signSelectedDocumentMenu = {"Selektiertes Dokument signieren",
                                                       "",
                                                       ""
    };

    static final String [] deleteSelectedUsersButton = {"Ausgewählte Nutzer löschen",
                                                        "",
                                                        ""
    };

    static final String [] showSignNotarLogMenu = {"SigNotar-Log anzeigen",
                                                   "",
                                                   ""
    };

    static final String [] showAllOptionsMenu = {"Alle Optionen anzeigen",
                                                 "",
                                                 ""
    };

    static final String [] globalClipboard = {"globale Zwischenablage",
                                              "",
                                              ""
    };

    static final String [] globalStorageSignedData = {"globale Ablage für signierte Daten",
                                                      "",
                                                      ""
    };

    static final String [] ocspAutoCheck = {"OCSP-Anfrage automatisch durchführen",
                                            "",
                                            ""
    };

    static final String [] loadFilesRecursive = {"Dateien aus Verz. inkl. Unterverz. laden",
                                                 "",
                                                 ""
    };

    static final String [] loadAllDocumentsIncludingSigned = {"Alle Dokumente inkl. signierter laden",
                                                              "",
                                                              ""
    };

    static final String [] reuseDirectories = {"Benutzte Verzeichnisse wiederverwenden",
                                               "",
                                               ""
    };

    static final String [] tiffSmoothDisplay = {"Tiff-Anzeige glätten",
                                                "",
                                                ""
    };

    static final String [] singleClickZip = {"Einzelklick zur Ansicht bei Zip-Archiven",
                                             "",
                                             ""
    };

    static final String [] useEmployeeNames = {"Mitarbeiternamen verwenden",
                                               "",
                                               ""
    };

    static final String [] employeeName = {"Mitarbeitername",
                                           "",
                                           ""
    };

    static final String [] createContainerSignatures = {"Containersignaturen erzeugen",
                                                        "",
                                                        ""
    };

    static final String [] showProfessionAttribute = {"Berufsattribut anzeigen",
                                                      "",
                                                      ""
    };

    static final String [] professionAttributeColor = {"Farbe für Berufsattributanzeige",
                                                       "",
                                                       ""
    };

    static final String [] dateFormatTiffFilename = {"Datumsformat für TIFF-Dateiname",
                                                     "",
                                                     ""
    };

    static final String [] timeFormatTiffFilename = {"Zeitformat für TIFF-Dateiname",
                                                     "",
                                                     ""
    };

    static final String [] rtfPatternDate = {"RTF-Pattern für Datum",
                                             "",
                                             ""
    };

    static final String [] rtfPatternNotarName = {"RTF-Pattern für Name des Notars",
                                                  "",
                                                  ""
    };

    static final String [] rtfPatternNotarFirstName = {"RTF-Pattern für Vorname des Notars",
                                                       "",
                                                       ""
    };

    static final String [] rtfPatternNotarLastName = {"RTF-Pattern für Nachname des Notars",
                                                      "",
                                                      ""
    };

    static final String [] rtfPatternProfessionSignature = {"RTF-Pattern für Berufsattribut in der Signatur",
                                                            "",
                                                            ""
    };

    static final String [] rtfPatternNotarNameRepresentation = {"RTF-Pattern für Notarname bei Vertretung",
                                                                "",
                                                                ""
    };

    static final String [] rtfPatternRepresentativeName = {"RTF-Pattern für Vertretername",
                                                           "",
                                                           ""
    };

    static final String [] rtfPatternCertificateNumber = {"RTF-Pattern für Zertifikatsnummer",
                                                          "",
                                                          ""
    };

    static final String [] rtfPatternCertificateIssuer = {"RTF-Pattern für Zertifikatsausgabestelle",
                                                          "",
                                                          ""
    };

    static final String [] rtfPatternSignerName = {"RTF-Pattern für Name des Unterzeichner",
                                                   "",
                                                   ""
    };

    static final String [] rtfPatternCheckResult = {"RTF-Pattern für Resultat der Prüfung",
                                                    "",
                                                    ""
    };

    static final String [] rtfDateFormat = {"Datumsformat in Rtf-Dokumenten",
                                            "",
                                            ""
    };

    /**
     * Three numbered labels that share one wording. The trailing digit is the only thing that
     * tells them apart.
     */
    static final String [] resultFileName1 = {"Dateiname für Resultat 1",
                                              "",
                                              ""
    };

    static final String [] resultFileName2 = {"Dateiname für Resultat 2",
                                              "",
                                              ""
    };

    static final String [] resultFileName3 = {"Dateiname für Resultat 3",
                                              "",
                                              ""
    };

    static final String [] duplexScanningLabel = {"Beidseitiges Scannen",
                                                  "",
                                                  ""
    };

    static final String [] automaticSheetFeed = {"Automatischer Blatteinzug",
                                                 "",
                                                 ""};

    static final String [] saveCertificateButton = {"Zertifikat speichern",
                                                    "",
                                                    ""
    };

    static final String [] saveNewSignatureButton = {"Neue Signatur speichern",
                                                     "",
                                                     ""
    };

    static final String [] openAttestationButton = {"Beglaubigungsvermerk öffnen",
                                                    "",
                                                    ""
    };

    static final String [] editAttestationMenuLabel = {"Beglaubigungsvermerk editieren",
                                                       "",
                                                       ""
    };

    static final String [] doNotSignDocument = {"Dokument nicht signieren",
                                                "",
                                                ""
    };

    static final String [] doNotAppendAttestation = {"Beglaubigung nicht anfügen",
                                                     "",
                                                     ""
    };

    static final String [] createDocuments = {"Dokumente anlegen",
                                              "",
                                              ""
    };

    static final String [] signDocuments = {"Dokumente signieren",
                                            "",
                                            ""
    };

    static final String [] attestedPrint = {"Beglaubigter Ausdruck",
                                            "",
                                            ""
    };

    static final String [] fullPathDefaultDir = {"kompletter Pfad zum Standardverz.:",
                                            "",
                                            ""
    };

    static final String [] basicSettings = {"Grund/Haupteinstellungen",
                                            "",
                                            ""
    };

    static final String [] scannerLabel = {"Scanner",
                                           "",
                                           ""
    };

    static final String [] documentsLabel = {"Dokumente",
                                             "",
                                             ""
    };

    static final String [] rtfTemplates = {"RTF-Muster",
                                           "",
                                           ""
    };

    static final String [] professionAttributeLabel = {"Berufsattribut",
                                                       "",
                                                       ""
    };

    static final String [] displayLabel = {"Anzeige",
                                           "",
                                           ""
    };

    static final String [] documentSigning = {"Dokumentsignierung",
                                              "",
                                              ""
    };

    static final String [] signatureCreationCheck = {"Signaturerstellung/Prüfung",
                                                     "",
                                                     ""
    };

    static final String [] rtfPatternNotarTitle = {"Rtf-Pattern für Titel des Notars",
                                                   "",
                                                   ""
    };

    static final String [] rtfPatternOriginalType = {"Rtf-Pattern für Art des Originals",
                                                     "",
                                                     ""
    };

    static final String [] rtfPatternExtract = {"Rtf-Pattern für Auszugsweise Abschrift",
                                                "",
                                                ""
    };

    static final String [] rtfPatternCertificateTitle = {"Rtf-Pattern für Titel aus dem Zertifikat",
                                                         "",
                                                         ""
    };

    static final String [] doNotOverwriteAfterMassSign = {"Dok. nach Massensignatur nicht überschreiben",
                                                          "",
                                                          ""
    };

    static final String [] deleteUserButton = {"Nutzer löschen",
                                               "",
                                               ""
    };

    static final String [] extractWording = {"Wortlaut für Auszugsweise Abschrift",
                                             "",
                                             ""
    };

    /**
     * These wording entries (original, copy, certified copy, simple copy, extract) are the words
     * substituted for the original-type pattern in the attestation text. Editing them changes the
     * generated documents, not only the interface.
     */
    static final String [] originalWording = {"Urschrift",
                                              "",
                                              ""
    };

    static final String [] copyWording = {"Ausfertigung",
                                          "",
                                          ""
    };

    static final String [] certifiedCopyWording = {"Beglaubigte Abschrift",
                                                   "",
                                                   ""
    };

    static final String [] simpleCopyWording = {"Einfache Abschrift",
                                                "",
                                                ""
    };

    static final String [] extractCopyWording = {"Auszugsweise Abschrift",
                                                 "",
                                                 ""
    };

    static final String [] warnResolutionBelow = {"Warnen wenn Auflösung geringer als",
                                                  "",
                                                  ""
    };

    static final String [] saveNewUserButton = {"Neuen Nutzer speichern",
                                                "",
                                                ""
    };

    static final String [] createNewRepresentativeButton = {"Neuen Vertreter anlegen",
                                                            "",
                                                            ""
    };

    static final String [] deleteSelectedRepresentativesButton = {"Ausgewählte Vertreter löschen",
                                                                  "",
                                                                  ""
    };

    static final String [] selectionOfRepresentative = {"Auswahl des Vertreters",
                                                        "",
                                                        ""
    };

    static final String [] representativeLabel = {"Vertreter:",
                                                  "",
                                                  ""
    };

    static final String [] scannerLibraryPathLabel = {"Pfad zur Scannerbibliothek ",
                                                      "",
                                                      ""
    };

    static final String [] originalWordingLabel = {"Wortlaut bei Urschrift",
                                                   "",
                                                   ""
    };

    static final String [] copyWordingLabel = {"Wortlaut bei Ausfertigung",
                                               "",
                                               ""
    };

    static final String [] certifiedCopyWordingLabel = {"Wortlaut bei beglaubigter Abschrift",
                                                        "",
                                                        ""
    };

    static final String [] simpleCopyWordingLabel = {"Wortlaut bei einfacher Abschrift",
                                                     "",
                                                     ""
    };

    static final String [] signerAndAppointmentInfo = {"Informationen über Unterzeichner und Bestellungsurkunde",
                                                       "",
                                                       ""
    };

    static final String [] noDialog = {"kein Dialog",
                                       "",
                                       ""
    };

    static final String [] signNotarOwnDialog = {"SigNotar eigener Dialog",
                                                 "",
                                                 ""
    };

    static final String [] manufacturerScannerDialog = {"Scannerdialog des Herstellers",
                                                        "",
                                                        ""
    };

    static final String [] globalStorageScannedData = {"globale Ablage für gescannte Daten",
                                                        "",
                                                        ""
    };

    static final String [] attributeCertificatePathLabel = {"Pfad zum Attributzertifikat:",
                                                            "",
                                                            ""
    };

    static final String [] scaleDisplayLabel = {"Anzeige skalieren auf:",
                                                "",
                                                ""
    };

    static final String [] searchScannersButton = {"Scanner suchen",
                                                   "",
                                                   ""
    };

    static final String [] autoSearchScanners = {"Scanner in Optionen automatisch suchen",
                                                 "",
                                                 ""
    };

    static final String [] notarOfficeLocation = {"Ort des Amtssitzes des Notars",
                                                  "",
                                                  ""
    };

    static final String [] rtfPatternNotarOffice = {"Rtf-Pattern für den Amtssitz des Notars",
                                                    "",
                                                    ""
    };

    static final String [] viewSelectedDocumentsMenu = {"Ausgewählte Dokumente sichten",
                                                        "",
                                                        ""
    };

    static final String [] viewAllDocumentsMenu = {"Alle Dokumente sichten",
                                                   "",
                                                   ""
    };

    static final String [] readCertificatesButton = {"Zertifikate auslesen",
                                                     "",
                                                     ""
    };

    static final String [] signatureCertificateLabel = {"Signaturzertifikat: ",
                                                        "",
                                                        ""
    };

    static final String [] authenticationCertificateLabel = {"Authentifizierungszertifikat: ",
                                                             "",
                                                             ""
    };

    static final String [] encryptionCertificateLabel = {"Verschlüsselungszertifikat: ",
                                                         "",
                                                         ""
    };

    static final String [] pinChangeButton = {"PIN-Änderung",
                                              "",
                                              ""
    };

    static final String [] unlockCardButton = {"Karte freischalten",
                                               "",
                                               ""
    };

    static final String [] readAllCardCertificatesLabel = {"Auslesen aller auf der Signaturkarte befindlichen Zertifikate:",
                                                           "",
                                                           ""
    };

    static final String [] authAndEncryptionCertLabel = {"Authentifizierungs/Verschlüsselungszert.: ",
                                                         "",
                                                         ""
    };

    static final String [] nameAlias = {"Name/Pseudonym ( Zertifikataussteller )",
                                        "",
                                        ""
    };

    static final String [] assignSignatureCardToUser = {"Signatur-Karte Nutzer zuordnen",
                                                        "",
                                                        ""
    };

    static final String [] unlockCardTransportPinLabel = {"Freischaltung der Karte durch Änderung der Transport-PIN:",
                                                          "",
                                                          ""
    };

    static final String [] changePinsLabel = {"Änderung der einzelnen PINs auf der Signaturkarte:",
                                              "",
                                              ""
    };

    static final String [] assignCardToUserLabel = {"Zuweisung einer Signaturkarte zum ausgewählten Nutzer:",
                                                    "",
                                                    ""
    };

    static final String [] saveToClipboardButton = {"in Zwischenablage speichern",
                                                    "",
                                                    ""
    };

    static final String [] signatureCardsUsers = {"Signaturkarten / Nutzer",
                                                  "",
                                                  ""
    };

    static final String [] administrationDescription = {"Verwaltung: Nutzer, Signaturkarten, Zertifikate, PIN-Änderung",
                                                         "",
                                                         ""
    };

    static final String [] secSignerLogMenu = {"SecSigner-Log anzeigen",
                                               "",
                                               ""
    };

    static final String [] toUserAdministration = {"Zur Nutzerverwaltung: ",
                                                   "",
                                                   ""
    };

    static final String [] toRepresentativeAdministration = {"Zur Vertreterverwaltung: ",
                                                             "",
                                                             ""
    };

    static final String [] pixelGrabber = {"PixelGrabber",
                                           "",
                                           ""
    };

    static final String [] mediaTracker = {"MediaTracker",
                                           "",
                                           ""
    };

    static final String [] useGrabberForScanning = {"PixelGrabber zum Scannen nutzen",
                                                    "",
                                                    ""
    };

    static final String [] createTiffDocuments = {"TIFF-Dokumente erstellen",
                                                  "",
                                                  ""
    };

    static final String [] keepFileNames = {"Dateinamen beibehalten",
                                            "",
                                            ""
    };

    static final String [] thresholdValue = {"Grenzwert",
                                             "",
                                             ""
    };

    static final String [] floydSteinberg = {"Floyd-Steinberg",
                                             "",
                                             ""
    };

    static final String [] tiffConversionAlgorithm = {"Umwandlungsalgorithmus für TIFF",
                                                      "",
                                                      ""
    };

    static final String [] tiffThresholdValue = {"Grenzwert für TIFF-Umwandlung",
                                                 "",
                                                 ""
    };

    static final String [] morenaDialog = {"Morena-Dialog",
                                           "",
                                           ""
    };

    static final String [] morenaTwainDialog = {"Morena-Twain-Dialog",
                                            "",
                                            ""
    };

    static final String [] certifyDocumentButton = {"Dokument beglaubigen",
                                                    "",
                                                    ""
    };

    static final String [] saveCoverLetterButton = {"Anschreiben speichern",
                                                    "",
                                                    ""
    };

    static final String [] editCoverLetterButton = {"Anschreiben editieren",
                                                    "",
                                                    ""
    };

    static final String [] loadCoverLetterButton = {"Anschreiben laden",
                                                    "",
                                                    ""
    };

    static final String [] removePreviewImagesLabel = {"Vorschaubilder entfernen:",
                                                       "",
                                                       ""
    };

    static final String [] saveInUnsignedButton = {"in Unsigniert speichern",
                                                    "",
                                                    ""
    };

    static final String [] closeSigNotarButton = {"SigNotar schließen",
                                                   "",
                                                   ""
    };

    static final String [] printCertificateDetailsAppointment = {"Zertifikatdetails der Bestellungsurkunde drucken",
                                                          "",
                                                          ""
    };

    static final String [] exitButton = {"Beenden",
                                         "",
                                         ""
    };

    static final String [] warnUncertifiedDocuments = {"Warnung bei nicht beglaubigten Dokumenten",
                                                       "",
                                                       ""
    };

    static final String [] notaryOfficeLocation = {"Ort des Notariats",
                                                   "",
                                                   ""
    };

    static final String [] documentStatusSymbols = {"Symbole zur Markierung des Dokumentstatus",
                                                    "",
                                                    ""
    };

    static final String [] colorCheckmarks = {"farbige Häkchen",
                                              "",
                                              ""
    };

    static final String [] filledCheckmarks = {"ausgefüllte Häkchen",
                                               "",
                                               ""
    };

    static final String [] letterSymbols = {"Buchstabensymbole",
                                            "",
                                            ""
    };

    static final String [] userIsNotaryAdministrator = {"Nutzer ist Notariatsverwalter",
                                                        "",
                                                        ""
    };

    static final String [] appointmentNeededNotice = {"Eine Bestellungsurkunde und deren Signatur ist anzugeben, falls die Eigenschaft des Notariatsverwalters nicht als Attribut im Signaturzertifikat enthalten ist.",
                                                      "",
                                                      ""
    };

    static final String [] useReturnedResolution = {"vom Scanner zurückgegebene Auflösung nutzen",
                                                    "",
                                                    ""
    };

    static final String [] signCoverLetter = {"Anschreiben signieren",
                                              "",
                                              ""
    };

    static final String [] printCoverLetter = {"Anschreiben drucken",
                                               "",
                                               ""
    };

    static final String [] invertScannedImages = {"gescannte Bilddaten invertieren",
                                                  "",
                                                  ""
    };

    static final String [] tiffColorCompression = {"Kompression für TIFF-Farbdokumente",
                                                   "",
                                                   ""
    };

    static final String [] lzw = {"LZW",
                                  "",
                                  ""
    };

    static final String [] zipDeflate = {"ZIP / Deflate",
                                         "",
                                         ""
    };

    static final String [] checkCertificate = {"Zertifikat prüfen",
                                         "",
                                         ""
    };

    static final String [] checkUserExistsForCard = {"Prüfung ob ein Nutzer zur Signaturkarte existiert:",
                                         "",
                                         ""
    };

    static final String [] pdfA = {"PDF/A",
                                   "",
                                   ""
    };

    static final String [] pdfAConformityDetails = {"<html>PDF/A-Konformit&auml;tspr&uuml;fung: Details anzeigen</html>",
                                   "",
                                   ""
    };

    static final String [] pdfADetailsPrompt = {"<html>Sollen Details zur PDF/A-Pr&uuml;fung angezeigt werden, wenn das Dokument diesem Standard nicht entspricht? </html>",
                                "",
                                ""
    };

    static final String [] insertLabel = {"einfügen",
                                          "",
                                          ""
    };

    static final String [] insertDocumentDescription = {"<html>F&uuml;gt ein Dokument vor der gesichteten Seite in das aktuelle Dokument ein.</html>",
                                        "",
                                        ""
    };

    static final String [] leaveDateFree = {"Datum freilassen",
                                            "",
                                            ""
    };

    static final String [] createAppointmentCapture = {"Bestellungsurkunde erfassen",
                                                       "",
                                                       ""
    };

    static final String [] createAppointmentDescription = {"<html>Diese Option erlaubt es, eine Bestellungsurkunde zu scannen bzw. aus dem Dateisystem zu laden und dann zu signieren.</html>",
                                           "",
                                           ""
    };

    static final String [] continuousDisplay = {"Kontinuierliche Anzeige",
                                                "",
                                                ""
    };

    static final String [] continuousDisplayDescription = {"<html>Diese Option erlaubt es, Bilddokumente kontinuierlich anzuzeigen. In diesem Falle werden alle Seiten eines Dokuments untereinander angezeigt und es kann mit der Scroll-Leiste gebl&auml;ttert werden.</html>",
                                       "",
                                       ""
    };

    static final String [] signNotarScalable = {"SigNotar skalierbar",
                                                "",
                                                ""
    };

    static final String [] signNotarScalableDescription = {"<html>Bei eingeschalteter Option kann der SigNotar-Dialog in der Gr&ouml;&szlig;e ge&auml;ndert werden.</html>",
                                       "",
                                       ""
    };

    static final String [] pdfAVersionCheckLabel = {"<html>PDF/A-Version zur Pr&uuml;fung</html>",
                                                    "",
                                                    ""
    };

    static final String [] pdfAVersionCheckDescription = {"<html>SigNotar kann alternativ gegen PDF/A1 oder PDF/A2 pr&uuml;fen.</html>",
                                                          "",
                                                          ""
    };

    static final String [] createPdfSignaturesForPdfA = {"<html>PDF-Signaturen f&uuml;r PDF/A-Dokumente erstellen</html>",
                                                         "",
                                                         ""
    };

    static final String [] createPdfSignaturesDescription = {"<html>Bei eingeschalteter Option werden PDF-Signaturen f&uuml;r alle PDF/A-Dokumente erstellt.</html>",
                                                             "",
                                                             ""
    };

    static final String [] windowSize = {"Fenstergröße",
                                         "",
                                         ""
    };

    static final String [] fullScreen = {"Vollbild",
                                         "",
                                         ""
    };

    static final String [] windowWidth = {"Fensterbreite",
                                          "",
                                          ""
    };

    static final String [] windowHeight = {"Fensterhöhe",
                                           "",
                                           ""
    };

    static final String [] chooseDirectoryOrFile = {"Verzeichnis / Datei auswählen",
                                                    "",
                                                    ""
    };

    static final String [] openPreparedDocuments = {"vorbereitete Dokumente öffnen",
                                                    "",
                                                    ""
    };

    static final String [] loadSignatureButton = {"Signatur laden",
                                                  "",
                                                  ""
    };

    static final String [] scannerOptions = {"Scanner-Optionen",
                                             "",
                                             ""
    };

    static final String [] statusLabel = {"Status",
                                          "",
                                          ""
    };

    static final String [] informationTitle = {"Information",
                                               "",
                                               ""
    };

    static final String [] noticeTitle = {"Hinweis",
                                          "",
                                          ""
    };

    static final String [] readCertificateButton = {"Zertifikat einlesen",
                                                    "",
                                                    ""
    };

    static final String [] versionInformation = {"Versionsinformation",
                                                 "",
                                                 ""
    };

    static final String [] employeeWorkplace = {"Mitarbeiter-Arbeitsplatz",
                                                "",
                                                ""
    };

    static final String [] notarWorkplace = {"Notararbeitsplatz",
                                             "",
                                             ""
    };

    static final String [] singleWorkplaceOption = {"Einzelarbeitsplatz",
                                                    "",
                                                    ""
    };

    static final String [] chooseDirectory = {"Verzeichnis auswählen",
                                              "",
                                              ""
    };

    static final String [] selectDocumentsToPrint = {"Auswahl zu druckender Dokumente",
                                                     "",
                                                     ""
    };

    /**
     * Folder names. The notar directory description in notarDefaultDirTooltip lists the same six
     * subfolder names, so a change here must also be made there and in any existing directories on
     * disk.
     */
    static final String [] signedFolder = {"Signiert",
                                           "",
                                           ""
    };

    static final String [] clipboardFolder = {"Zwischenablage",
                                              "",
                                              ""
    };

    static final String [] attestationTemplates = {"Vermerkvorlagen",
                                                   "",
                                                   ""
    };

    /**
     * A file name, not a caption. Changing it makes the program look for a different template
     * file, and translating the later slots would likewise rename files.
     */
    static final String [] attestationRtf = {"Beglaubigung.rtf",
                                             "",
                                             ""
    };

    static final String [] checkRtf = {"Pruefvermerk.rtf",
                                       "",
                                       ""
    };

    static final String [] representativeTif = {"Vertreterbestellung.tif",
                                                "",
                                                ""
    };

    /**
     * File-chooser patterns are separated by semicolons and may end with one. The extension
     * entries that follow carry no leading dot.
     */
    static final String [] rtfFilterPattern = {"*.rtf;",
                                               "",
                                               ""
    };

    static final String [] rtfExtension = {"rtf",
                                           "",
                                           ""
    };

    static final String [] tifFilterPattern = {"*.tif;*.tiff;",
                                               "",
                                               ""
    };

    static final String [] tiffExtension = {"tiff",
                                            "",
                                            ""
    };

    static final String [] tifExtension = {"tif",
                                           "",
                                           ""
    };

    /**
     * Lists every signature file extension accepted in the chooser. An extension that is not
     * listed here cannot be picked through this filter.
     */
    static final String [] pkcs7FilterPattern = {"*.pkcs7;*.p7;*.p7m;*.pk7;*.p7s;*.cms;*.ads",
                                                 "",
                                                 ""
    };

    static final String [] pkcs7Extension = {"pkcs7",
                                             "",
                                             ""
    };

    static final String [] tsrExtension = {"tsr",
                                           "",
                                           ""
    };

    static final String [] derFilterPattern = {"*.der;",
                                               "",
                                               ""
    };

    static final String [] derExtension = {"der",
                                           "",
                                           ""
    };

    static final String [] orsExtension = {"ors",
                                           "",
                                           ""
    };

    static final String [] htmlFilterPattern = {"*.htm;*.html;",
                                                "",
                                                ""
    };

    static final String [] htmlExtension = {"html",
                                            "",
                                            ""
    };

    static final String [] htmExtension = {"htm",
                                           "",
                                           ""
    };

    static final String [] txtExtension = {"txt",
                                           "",
                                           ""
    };

    static final String [] loadRtfDocument = {"RTF-Dokument laden",
                                              "",
                                              ""};

    static final String [] saveTiffDocument = {"TIFF-Dokument speichern",
                                               "",
                                               ""
    };

    /**
     * Must equal representativeTif with ".pkcs7" added, because the signature file sits next to
     * the document it signs.
     */
    static final String [] representativeTifPkcs7 = {"Vertreterbestellung.tif.pkcs7",
                                                     "",
                                                     ""
    };

    static final String [] chooseAppointment = {"Bestellungsurkunde wählen",
                                                "",
                                                ""
    };

    static final String [] chooseAppointmentSignature = {"Signatur der Bestellungsurkunde wählen",
                                                         "",
                                                         ""
    };

    static final String [] zipFilterPattern = {"*.zip",
                                               "",
                                               ""
    };

    static final String [] zipExtension = {"zip",
                                           "",
                                           ""
    };

    static final String [] saveZipDocument = {"ZIP-Dokument speichern",
                                              "",
                                              ""
    };

    static final String [] tiffTemplates = {"TiffVorlagen",
                                            "",
                                            ""
    };

    static final String [] representation = {"Vertretung",
                                             "",
                                             ""
    };

    static final String [] attestationRepresentationRtf = {"Beglaubigung_Vertretung.rtf",
                                                           "",
                                                           ""
    };

    static final String [] checkRepresentationRtf = {"Pruefvermerk_Vertretung.rtf",
                                                     "",
                                                     ""
    };

    static final String [] programOptions = {"Programmoptionen",
                                             "",
                                             ""
    };

    static final String [] unsignedFolder = {"Unsigniert",
                                             "",
                                             ""
    };

    static final String [] logFileLabel = {"Log-Datei: ",
                                           "",
                                           ""
    };

    static final String [] tifZipFilterPattern = {"*.tif;*.tiff;*.zip",
                                                   "",
                                                   ""
    };

    static final String [] chooseAttributeCertificate = {"Attributzertifikat wählen",
                                                         "",
                                                         ""
    };

    static final String [] attributeCertFilterPattern = {"*.atz;*.crt;*.acrt;*.der;",
                                                          "",
                                                          ""
    };

    static final String [] saveSignatureCertificate = {"Signaturzertifikat speichern",
                                                         "",
                                                         ""
    };

    static final String [] saveAuthCertificate = {"Authentifizierungszertifikat speichern",
                                                  "",
                                                        ""
    };

    static final String [] certificateDetails = {"Zertifikatsdetails",
                                                  "",
                                                   ""
    };

    static final String [] hrCoverLetterRtf = {"HRAnschreiben.rtf",
                                               "",
                                               ""
    };

    static final String [] attestationSigNotarTitle = {"Beglaubigungsvermerk SigNotar",
                                                       "",
                                                       ""
    };

    static final String [] coverLetterGrundschuldTitle = {"Anschreiben Grundschuld SigNotar",
                                                          "",
                                                          ""
    };

    static final String [] hrCoverLetterRepresentationRtf = {"HRAnschreiben_Vertretung.rtf",
                                                             "",
                                                             ""
    };

    static final String [] hrCoverLetterTif = {"HRAnschreiben.tif",
                                               "",
                                               ""
    };

    static final String [] attestationAdministrationRtf = {"Beglaubigung_Verwaltung.rtf",
                                                           "",
                                                           ""
    };

    static final String [] checkAdministrationRtf = {"Pruefvermerk_Verwaltung.rtf",
                                                     "",
                                                     ""
    };

    static final String [] hrCoverLetterAdministrationRtf = {"HRAnschreiben_Verwaltung.rtf",
                                                             "",
                                                             ""
    };

    static final String [] appointmentTif = {"Bestellung.tif",
                                             "",
                                             ""
    };

    /**
     * The signature companion of appointmentTif, following the same "<name>.pkcs7" rule.
     */
    static final String [] appointmentTifPkcs7 = {"Bestellung.tif.pkcs7",
                                                  "",
                                                  ""
    };

    static final String [] pdfFilterPattern = {"*.pdf",
                                               "",
                                               ""
    };

    static final String [] pdfExtension = {"pdf",
                                               "",
                                               ""
    };

    static final String [] tifPdfFilterPattern = {"*.tif;*.tiff;*.pdf",
                                                    "",
                                                    ""
    };

    static final String [] savePdfDocument = {"PDF-Dokument speichern",
                                              "",
                                              ""
    };

    /**
     * Begins with an underscore because it is a suffix appended to a base file name, not a
     * complete name.
     */
    static final String [] certificateRtfName = {"_certificate.rtf",
                                              "",
                                              ""
    };

    static final String [] installationDirTooltip = {"<html>Gibt das Verzeichnis an, in dem sich SigNotar (SigNotar.jar)<br> und SecSigner (SecSigner.jar) befinden.</html>",
                                                            "",
                                                            ""
    };

    static final String [] elrvFolderTooltip = {"<html>Gibt den ElRV-Datenordner an, in dem die Notardaten gespeichert sind.<br>Die Nutzerverzeichnisse werden darin als Unterverzeichnisse abgelegt.</html>",
                                                            "",
                                                            ""
    };

    static final String [] workplaceTypeTooltip = {"<html>Welcher Arbeitsplatztyp ist eingestellt?<p>Je nach Einstellung unterscheiden sich die M&ouml;glichkeiten des Programms.</html>",
                                                    "",
                                                    ""
    };

    static final String [] tiffAuthorTooltip = {"<html>Gibt den Namen an, der als Autor in die TIFF-Dokumente beim Speichern eingetragen wird.</html>",
                                                    "",
                                                    ""
    };

    /**
     * %d, %t, %n, %u, %f and %xf are shown here as literal text describing the save-name pattern.
     * This string must not be passed through a formatter, or those sequences would be read as
     * format codes.
     */
    static final String [] defaultSaveNameTooltip = {"<html>Standardname für das Speichern.<p>Dabei wird:<p><b>%d</b> durch das Datum ersetzt<p><b>%t</b> durch die Zeit<p><b>%n</b> durch den Namen des Notars und <p><b>%u</b> durch den Wert des Urhebernamens<p><b>%f</b> bzw. <b>%xf</b> durch den Namen des x-ten bei der Erstellung verwendeten Dokumentes.</html>",
                                                    "",
                                                    ""
    };

    static final String [] defaultScannerTooltip = {"<html>Welcher Scanner soll standardmäßig genommen werden?<br>Ist dieser Wert nicht gesetzt oder fehlerhaft,<br>wird der Standardscanner des Systems benutzt.</html>",
                                                    "",
                                                    ""
    };

    static final String [] resolutionTooltip = {"<html>Welche Aufl&ouml;sung soll beim Scannen benutzt werden?</html>",
                                                "",
                                                ""
    };

    static final String [] scannerDialogTooltip = {"<html>Soll vor dem Scannen ein Dialog gezeigt werden, in dem gewisse Einstellungen w&auml;hlbar sind?<br>Beispiele sind, ob beidseitig gescannt werden soll oder die Scan-Aufl&ouml;sung.<br>Die f&uuml;r das beidseitige Scannen und Blatteinzug gemachten Einstellungen werden dabei &uuml;bernommen.</html>",
                                                            "",
                                                            ""
    };

    static final String [] openFileDialogTooltip = {"<html>&Ouml;ffnet einen Dateiauswahldialog.</html>",
                                                            "",
                                                            ""
    };

    static final String [] notarNameTooltip = {"<html>Zeigt den Namen des Notars</html>",
                                                            "",
                                                            ""
    };

    /**
     * The six subfolder names listed here must match the folder-name entries: clipboardFolder,
     * signedFolder, unsignedFolder, attestationTemplates, tiffTemplates and representation.
     */
    static final String [] notarDefaultDirTooltip = {"<html>Das Standardverzeichnis des Notars.<p>Innerhalb dieses Verzeichnisses werden sechs Unterverzeichnisse angelegt:<p><b>Zwischenablage</b><p><b>Signiert</b><p><b>Unsigniert</b><p><b>Vermerkvorlagen</b><p><b>TiffVorlagen</b><p><b>Vertretung</b><p>in welche dann die sp&auml;teren Daten gespeichert werden.</html>",
                                                            "",
                                                            ""
    };

    static final String [] secSignerOpenTooltip = {"<html>&Ouml;ffnet den SecSigner, welcher die Daten von einer Signaturkarte des neuen Nutzers ausliest.</html>",
                                                    "",
                                                    ""
    };

    static final String [] toUserAdministrationTooltip = {"<html>Wechselt zum Dialog der Nutzerverwaltung.</html>",
                                                            "",
                                                            ""
    };

    /**
     * Takes one %s: the path of the file the changes are saved to.
     */
    static final String [] saveChangesToFileTooltip = {"<html>Speichert die &auml;nderungen in Datei<br>%s</html>",
                                                            "",
                                                            ""
    };

    static final String [] newUserTooltip = {"<html>Legt einen neuen Nutzer an</html>",
                                                            "",
                                                            ""
    };

    static final String [] readNameCertFileTooltip = {"<html>Liest Namen und Zertifikat aus einer Datei aus.</html>",
                                                            "",
                                                            ""
    };

    static final String [] saveCertDerTooltip = {"<html>Speichert das Zertifikat des ausgewählten Nutzers als *.der-Datei ab.</html>",
                                                    "",
                                                    ""
    };

    static final String [] scannerOwnDialogTooltip = {"<html>Soll vor dem Scannen der Scannereigene Dialog angezeigt werden?<br>Die Option &uuml;berschreibt die Einstellungen vom internen Scannerdialog.</html>",
                                                    "",
                                                    ""
    };

    static final String [] readCertFromCardTooltip = {"<html>Liest ein Zertifikat von einer Signaturkarte ein und weist dieses dem in der Liste aktuell ausgewählten Nutzer zu.</html>",
                                                    "",
                                                    ""
    };

    static final String [] readCertFromFileTooltip = {"<html>Liest ein als Datei gespeichertes Zertifikat ein und weist dieses dem in der Liste aktuell ausgewählten Nutzer zu.</html>",
                                                    "",
                                                    ""
    };

    static final String [] userListWithoutCardTooltip = {"Liste aller Nutzer ohne zugewiesene Signaturkarte oder Zertifikat.",
                                                    "",
                                                    ""
    };

    static final String [] assignCertificateTooltip = {"Weist dem in der Liste ausgewähltem Nutzer das eingelesene Zertifikat zu.",
                                                    "",
                                                    ""
    };

    static final String [] saveChangesPropertyTooltip = {"<html>Speichert die &auml;nderungen in der Property-Datei</html>",
                                                    "",
                                                    ""
    };

    static final String [] cancelToMainTooltip = {"Bricht die Bearbeitung ab und geht direkt zur Hauptauswahl.",
                                                    "",
                                                    ""
    };

    static final String [] cancelToFirstStepTooltip = {"Bricht die Bearbeitung ab und geht zum ersten Schritt zurück.",
                                                    "",
                                                    ""
    };

    static final String [] endCheckTooltip = {"Beendet die Prüfung und geht zurück zum Hauptauswahldialog.",
                                                    "",
                                                    ""
    };

    static final String [] openSignatureFileTooltip = {"<html>&Ouml;ffnet einen Dateiauswahldialog zum &Ouml;ffnen einer Signaturdatei.</html>",
                                                    "",
                                                    ""
    };

    static final String [] saveCheckProtocolHtmlTooltip = {"Speichert das Prüfprotokoll im HTML-Format ab.",
                                                    "",
                                                    ""
    };

    static final String [] saveSignedDataTooltip = {"Speichert die Signatur und die signierten Daten ab.",
                                                    "",
                                                    ""
    };

    static final String [] printCheckTooltip = {"<html>Druckt den Prüfvermerk aus.<br>Es erscheint ein Dialog zur Auswahl, was gedruckt werden soll.<br>Druckbar sind<br>der <b>Beglaubigungsvermerk</b>,<br>das <b>Pr&uuml;fprotokoll</b>,<br>das <b>signierte Dokument</b> und die <b>Signaturdetails</b><br>und eventuell eine im ZIP-Archiv vorhandene Bestellungsurkunde eines Vertreters oder Verwalters.</html>",
                                                    "",
                                                    ""
    };

    static final String [] saveCheckProtocolAndAttestationTooltip = {"<html>Speichert das Pr&uuml;fprotokoll und den Pr&uuml;fvermerk in das Verzeichnis, in dem die Signaturdatei liegt.</html>",
                                                    "",
                                                    ""
    };

    static final String [] openRtfCheckTooltip = {"Öffnet einen Dateiauswahldialog zum Öffnen eines Prüfvermerks im RTF-Dateiformat.",
                                                    "",
                                                    ""
    };

    static final String [] toAttestationPrintTooltip = {"Wechselt zum Dialog für die Beglaubigung und zum Drucken",
                                                    "",
                                                    ""
    };

    static final String [] openAddDocumentTooltip = {"Öffnet ein Dokument und fügt dies zum aktuellen hinzu",
                                                    "",
                                                    ""
    };

    static final String [] scanNewPagesTooltip = {"Scant eine oder mehrere neue Seiten ein",
                                                    "",
                                                    ""
    };

    static final String [] documentLabel = {"Dokument:",
                                                    "",
                                                    ""
    };

    static final String [] toAttestationDialogTooltip = {"Geht zum Beglaubigungs-Dialog",
                                                    "",
                                                    ""
    };

    static final String [] discardDocumentTooltip = {"Verwirft das aktuelle Dokument",
                                                    "",
                                                    ""
    };

    static final String [] toViewDialogTooltip = {"Geht zum Dialog zum Sichten des Dokumentes",
                                                    "",
                                                    ""
    };

    static final String [] editAttestationTooltip = {"Editiert die aktuell geladene Beglaubigung",
                                                    "",
                                                    ""
    };

    static final String [] loadNewAttestationTooltip = {"Lädt eine neue Beglaubigung",
                                                    "",
                                                    ""
    };

    static final String [] appendAttestationTooltip = {"Fügt die Beglaubigung als letzte Seite dem Dokument hinzu",
                                                    "",
                                                    ""
    };

    static final String [] backPreviousDialogTooltip = {"Geht zum vorherigen Dialog zurück",
                                                    "",
                                                    ""
    };

    static final String [] backFirstDialogTooltip = {"Geht zurück zum ersten Dialog",
                                                    "",
                                                    ""
    };

    static final String [] saveDocumentClipboardTooltip = {"Speichert das Dokument in der Zwischenablage",
                                                    "",
                                                    ""
    };

    static final String [] signDocumentTooltip = {"Signiert das Dokument",
                                                          "",
                                                          ""
    };

    static final String [] backMainTooltip = {"Geht zur Hauptauswahl zurück",
                                                          "",
                                                          ""
    };

    static final String [] deletePageTooltip = {"Löscht die aktuell angezeigte Seite aus dem Dokument",
                                                          "",
                                                          ""
    };

    static final String [] openSecSignerLoginTooltip = {"<html>&Ouml;ffnet SecSigner zur <b>Nutzeranmeldung</b></html>",
                                                            "",
                                                            ""
    };

    static final String [] toScanTooltip  = {"Geht zur Datenerfassung/Scannen über",
                                                            "",
                                                            ""
    };

    static final String [] toMassSignTooltip  = {"Geht zur Signierung mehrerer Dokumente über",
                                                            "",
                                                            ""
    };

    static final String [] toSignatureCheckTooltip  = {"Geht zur Signatur-Prüfung über",
                                                            "",
                                                            ""
    };

    static final String [] toSettingsTooltip  = {"Geht zu den Programmeinstellungen über",
                                                            "",
                                                            ""
    };

    static final String [] loadMoreDocumentsTooltip  = {"Lädt weitere Dokumente und fügt diese zur Liste hinzu",
                                                            "",
                                                            ""
    };

    static final String [] deleteSelectedDocumentsTooltip  = {"Löscht die selektierten Dokumente aus der Liste",
                                                            "",
                                                            ""
    };

    static final String [] signSelectedTooltip  = {"<html>Signiert die <b>selektierten Dokumente</b></html>",
                                                            "",
                                                            ""
    };

    static final String [] signAllTooltip  = {"<html>Signiert <b>alle Dokumente</b></html>",
                                                            "",
                                                            ""
    };

    static final String [] resetSelectionTooltip  = {"Setzt die Auswahl zurück",
                                                            "",
                                                            ""
    };

    static final String [] selectAllTooltip  = {"Selektiert alle Dokumente in der Liste",
                                                            "",
                                                            ""
    };

    static final String [] doNotSignTooltip  = {"<html>Das Dokument soll <b>nicht</b> signiert werden</html>",
                                                            "",
                                                            ""
    };

    static final String [] documentForSigningTooltip  = {"Das Dokument wird für das Signieren vorgesehen",
                                                            "",
                                                            ""
    };

    static final String [] onlySelectedSignTooltip  = {"Nur das in der Liste selektierte Dokument wird signiert, sofern dies noch nicht geschehen ist.",
                                                            "",
                                                            ""
    };

    static final String [] signViewedTooltip  = {"<html>Alle bisher gesichteten Dokument (gelb markiert)<br>werden signiert</html>",
                                                            "",
                                                            ""
    };

    static final String [] nextDocumentTooltip  = {"Das nächste Dokument wird gesichtet",
                                                            "",
                                                            ""
    };

    static final String [] notarNameCertTooltip  = {"Zeigt den Namen des Notars an, wie er im Zertifikat gespeichert ist",
                                                            "",
                                                            ""
    };

    static final String [] registrationNumberTooltip  = {"Registriernummer zur Freischaltung des Notars",
                                                            "",
                                                            ""
    };

    static final String [] extractSelectedTooltip  = {"Extrahiert die selektierte Datei und zeigte diese je nach Dateityp an",
                                                            "",
                                                            ""
    };

    static final String [] logicalCheckTooltip  = {"Geht zur logischen Prüfung durch Sichtung der Urkunde und der Signaturdaten",
                                                            "",
                                                            ""
    };

    static final String [] archiveSignerNameTooltip  = {"Zeigt den Namen des Unterzeichners des ZIP-Archives an.",
                                                        "",
                                                        ""
    };

    static final String [] archiveSignTimeTooltip  = {"Zeigt den Signaturzeitpunkt an, zu dem das Archiv signiert wurde.",
                                                        "",
                                                        ""
    };

    static final String [] checkProtocolInvalidTooltip  = {"Geht zur Anzeige des Prüfprotokolls über. Das Dokument (ZIP-Archiv) wird logisch als nicht gültig erklärt, weil zB. die Bestellungsurkunde nicht gültig ist",
                                                        "",
                                                        ""
    };

    static final String [] checkProtocolValidTooltip  = {"Geht zur Anzeige des Prüfprotokolls über. Das Dokument (ZIP-Archiv) ist gültig und valide.",
                                                        "",
                                                        ""
    };

    static final String [] certIssuerNameTooltip  = {"Zeigt den Namen des Zertifikats-Ausstellers an.",
                                                        "",
                                                        ""
    };

    static final String [] abortCheckTooltip  = {"Bricht die Prüfung ab und geht zur Übersicht des Prüfprotokolls des Archives zurück.",
                                                        "",
                                                        ""
    };

    static final String [] abortCheckCompleteTooltip  = {"Bricht die Prüfung komplett ab und geht zum ersten Dialog zurück.",
                                                        "",
                                                        ""
    };

    static final String [] attachedDocumentTooltip  = {"Zeigt das im Archiv neben der Bestellungsurkunde befindliche Dokument an",
                                                    "",
                                                    ""
    };

    static final String [] appointmentSignerNameTooltip  = {"Zeigt Namen des Unterzeichners der Bestellungsurkunde an",
                                                    "",
                                                    ""
    };

    static final String [] appointmentLocationTooltip  = {"Zeigt den Ort der Bestellungsurkunde der Notarvertretung an.",
                                                    "",
                                                    ""
    };

    static final String [] appointmentSignatureLocationTooltip  = {"Zeigt den Ort der Signatur der Bestellungsurkunde der Notarvertretung an.",
                                                    "",
                                                    ""
    };

    static final String [] representationFromTooltip  = {"Datum, von dem an der neue Nutzer den gewählten Notar vertritt.",
                                                    "",
                                                    ""
    };

    static final String [] representationToTooltip  = {"Datum, bis zu dem der neue Nutzer den gewählten Notar vertritt.",
                                                    "",
                                                    ""
    };

    static final String [] representationPeriodTooltip  = {"Zeigt das Datum von und bis der Vertreter den gewählten Notar vertritt.",
                                                    "",
                                                    ""
    };

    static final String [] notarNameRepresentedTooltip  = {"Zeigt den Notarsnamen an, welcher durch den neuen Nutzer für einen gewissen Zeitraum vertreten werden soll.",
                                                    "",
                                                    ""
    };

    static final String [] assignCertFileTooltip  = {"Weist dem in der Liste ausgewähltem Nutzer das eingelesene Zertifkat zu.",
                                                    "",
                                                    ""
    };

    static final String [] showSelectedDocumentTooltip  = {"Zeigt das in der Liste selektierte Dokument an.",
                                                    "",
                                                    ""
    };

    static final String [] openSecSignerCardCheckTooltip  = {"<html>&Ouml;ffnet SecSigner zur Prüfung der Signaturkarte</html>",
                                                    "",
                                                    ""
    };

    static final String [] saveRepresentativeInfoTooltip  = {"Speichert die Informationen des Vertreters in der Nutzerdatei",
                                                    "",
                                                    ""
    };

    static final String [] newRepresentativeNameTooltip  = {"Zeigt den Namen des neuen Vertreters an",
                                                    "",
                                                    ""
    };

    static final String [] checkedDocumentTooltip  = {"Zeigt das Dokument an, dessen Signatur geprüft wurde.",
                                                    "",
                                                    ""
    };

    static final String [] appointmentDisplayTooltip  = {"Zeigt die Bestellungsurkunde an.",
                                                    "",
                                                    ""
    };

    static final String [] loggedNotarNameTooltip  = {"<html>Zeigt den Namen des Notars an, welcher momentan angemeldet ist<br>oder den Namen des vom Mitarbeiter gewählten Notars.</html>",
                                                    "",
                                                    ""
    };

    /**
     * The %s sits between "ist" and "erlaubt" with no spaces around it. notAllowedText (" nicht ")
     * supplies both spaces, giving "ist nicht erlaubt". Passing an empty string gives
     * "isterlaubt", so the allowed case needs a single space as its argument.
     */
    static final String [] pilotUpdateAllowedFormat  = {"Die Aktualisierung auf mögliche Pilotversionen von SigNotar ist%serlaubt.",
                                                    "",
                                                    ""
    };

    /**
     * Its leading and trailing spaces are needed by pilotUpdateAllowedFormat and must not be
     * trimmed.
     */
    static final String [] notAllowedText  = {" nicht ",
                                                    "",
                                                    ""
    };

    static final String [] notarOrRepresentativeNameTooltip  = {"<html>Zeigt den Namen des Notars oder seines Vertreters an.<br>Die &auml;nderungen werden gespeichert.</html>",
                                                    "",
                                                    ""
    };

    static final String [] deleteAllNotarsTooltip  = {"<html>L&ouml;scht <b>alle</b> in der Liste ausgew&auml;hlten Notare!</html>",
                                                    "",
                                                    ""
    };

    static final String [] toRepresentativeAdministrationTooltip  = {"Wechselt zum Dialog der Vertreterverwaltung.",
                                                    "",
                                                    ""
    };

    static final String [] showLogFileTooltip  = {"Zeigt die aktuelle SigNotar-Log-Datei %s an.",
                                                    "",
                                                    ""
    };

    static final String [] showOptionsTooltip  = {"Zeigt alle einstellbaren Programmoptionen an.",
                                                    "",
                                                    ""
    };

    static final String [] doubleSidedScanTooltip  = {"Soll beidseitiges Scannen eingeschaltet werden? (Wenn der Scanner dies nicht unterstützt, wird einseitiges Scannen eingeschaltet)",
                                                    "",
                                                    ""
    };

    static final String [] automaticSheetFeedTooltip  = {"Soll der automatische Blatteinzug eingeschaltet werden? (Wenn der Scanner dies nicht unterstützt, wird nur ein Blatt gescannt)",
                                                    "",
                                                    ""
    };

    static final String [] signedDocumentsFolderTooltip  = {"<html>Verzeichnis, in dem alle signierten Dokumente abgelegt werden k&ouml;nnen.<br>Wenn ein Wert angegeben ist, wird dieses Verzeichnis f&uuml;r das Speichert signierter Dokumente genommen.</html>",
                                                    "",
                                                    ""
    };

    static final String [] unsignedFolderTooltip  = {"<html>Verzeichnis, in dem alle vorbereiteten unsignierten Dokumente oder Daten gespeichert werden können.<br>Das Verzeichnis wird beim Laden der Dokumente genutzt,<br>wenn daf&uuml;r ein Wert angegeben ist.<br>Ebenfalls werden diese Dokumente neben jenen aus dem Nutzerverzeichnis bei der Massensignatur geladen.</html>",
                                                    "",
                                                    ""
    };

    static final String [] showDefaultDirTooltip  = {"Zeigt den kompletten Pfad zum Notarstandardverzeichnis an.",
                                                    "",
                                                    ""
    };

    static final String [] toNewRepresentativeTooltip  = {"Wechselt zum Dialog über den ein neuer Vertreter angelegt werden kann.",
                                                    "",
                                                    ""
    };

    static final String [] checkAppointmentSignatureTooltip  = {"Prüft die Signatur der Bestellungsurkunde",
                                                    "",
                                                    ""
    };

    static final String [] openAppointmentDialogTooltip  = {"Öffnet einen Dateiauswahldialog zur Auswahl der Vertreterbestellung",
                                                    "",
                                                    ""
    };

    static final String [] deleteRepresentativesTooltip  = {"Löscht die in der linksstehenden Liste ausgewählten Vertreter. Dies kann nicht rückgängig gemacht werden.",
                                                    "",
                                                    ""
    };

    static final String [] chooseRepresentativeTooltip  = {"Wählt den Vertreter aus der Ausklappliste aus.",
                                                    "",
                                                    ""
    };

    static final String [] representedNotarTooltip  = {"Zeigt den Namen des Notars an, der durch den aktuell ausgewählten und angezeigten Vertreter vertreten wird.",
                                                    "",
                                                    ""
    };

    /**
     * Uses %s1 and %s2 like the other numbered-placeholder entries: first the wording, then the
     * pattern it replaces.
     */
    static final String [] originalAsTemplate  = {"Bestimmt, dass das Original als %s1 vorlag. Dabei wird im Text das Pattern %s2 ersetzt.",
                                                    "",
                                                    ""
    };

    static final String [] extractAsTemplate  = {"Bestimmt, dass das Original nur auszugsweise wiedergegeben wird. Dabei wird im Text das Pattern %s ersetzt.",
                                                    "",
                                                    ""
    };

    static final String [] appointmentNameTooltip  = {"Zeigt Namen der Bestellungsurkunde an, wie sie im Zip-Archiv gespeichert ist",
                                                    "",
                                                    ""
    };

    static final String [] scannerFolderTooltip = {"<html>Verzeichnis, in dem zB. Netzwerkscanner gescannte Dokumente ablegen<br>und woher alle Dokumente geladen werden,<br>bevor sie beglaubigt und signiert werden.</html>",
                                                    "",
                                                    ""
    };

    static final String [] moveRemainingTooltip = {"Verschiebt die restlichen markierten Dokumente in das Notarsunterverzeichnis Unsigniert",
                                                    "",
                                                    ""
    };

    static final String [] attributeCertPathTooltip = {"<html>Zeigt den Pfad zu einem Attributzertifikat an, welches standardm&auml;ßig in den Signaturprozess eingebunden wird.</html>",
                                                    "",
                                                    ""
    };

    static final String [] scannerSearchTooltip = {"Startet die Suche nach angeschlossenen Scannern und aktualisiert die Werte der Auswahllisten",
                                                    "",
                                                    ""
    };

    static final String [] notarOfficeTooltip = {"<html>Gibt den Ort des Amtssitzes an, in der der Notar t&auml;tig ist.<br>Der Ort wird in den Beglaubigungsvermerken und Pr&uuml;fvermerken f&uuml;r das Muster &lt;ORT&gt; eingesetzt,<br>sofern dieses in den Beglaubigungsvermerken vorhanden ist.</html>",
                                                    "",
                                                    ""
    };

    static final String [] toPinChangeTooltip = {"Wechselt zum Dialog, über den PIN-Änderungen, die Freischaltung der Karte und Zertifikate exportiert werden können.",
                                                    "",
                                                    ""
    };

    static final String [] showSelectedTooltip = {"<html>Sichtet die <b>selektierten Dokumente</b>. Nach Abschluss der Sichtung kann signiert werden.</html>",
                                                    "",
                                                    ""
    };

    static final String [] showAllTooltip = {"<html>Sichtet <b>alle Dokumente</b>. Nach Abschluss der Sichtung kann signiert werden.</html>",
                                                    "",
                                                    ""
    };

    static final String [] readCardCertsTooltip = {"<html>Liest alle auf der Karte befindlichen Zertifikate mittels SecSigner aus.</html>",
                                                    "",
                                                    ""
    };

    static final String [] saveSignatureCertTooltip = {"<html>&Ouml;ffnet einen Dateiauswahldialog zum Speichern des Signaturzertifikats.</html>",
                                                    "",
                                                    ""
    };

    static final String [] saveAuthCertTooltip = {"<html>&Ouml;ffnet einen Dateiauswahldialog zum Speichern des Authentifizierungszertifikats.</html>",
                                                    "",
                                                    ""
    };

    static final String [] saveEncCertTooltip = {"<html>&Ouml;ffnet einen Dateiauswahldialog zum Speichern des Verschl&uuml;sselungszertifikats.</html>",
                                                    "",
                                                    ""
    };

    static final String [] showSignatureCertTooltip = {"<html>Zeigt eine Textdarstellung des Signaturzertifikats an.</html>",
                                                    "",
                                                    ""
    };

    static final String [] showAuthCertTooltip = {"<html>Zeigt eine Textdarstellung des Authentifizierungszertifikats an.</html>",
                                                    "",
                                                    ""
    };

    static final String [] showEncCertTooltip = {"<html>Zeigt eine Textdarstellung des Verschl&uuml;sselungszertifikats an.</html>",
                                                    "",
                                                    ""
    };

    static final String [] changePinTooltip = {"<html>Geht &uuml;ber zur &Auml;nderung der auf der Karte enthaltenen PIN's</html>",
                                                    "",
                                                    ""
    };

    static final String [] unlockCardTooltip = {"<html>Geht &uuml;ber zur Freischaltung der Karten / &Auml;nderung der Transport-PIN</html>",
                                                    "",
                                                    ""
    };

    static final String [] saveUnsignedTooltip = {"<html>Speichert das Dokument im Unterverzeichnis Unsigniert des Notarverzeichnisses.<br>Dies ist zB f&uuml;r den Versand unsignierter Dokument sinnvoll.</html>",
                                                    "",
                                                    ""
    };

    static final String [] assignCurrentCardTooltip = {"<html>Weist dem in der Liste ausgew&auml;hlten Nutzer die aktuelle Signaturkarte zu.</html>",
                                                    "",
                                                    ""
    };

    static final String [] ocspTooltip = {"Gibt an, ob bei der Signaturprüfung automatisch eine OCSP-Anfrage (Online-Zertifikatsprüfung) durchgeführt werden soll oder nicht.",
                                                    "",
                                                    ""
    };

    static final String [] containerSignatureTooltip = {"Gibt an, ob Signaturen im Containerformat angelegt werden sollen. Containerformat bedeutet, Signatur und signiertes Dokument werden in einer einzelnen Datei gespeichert.",
                                                    "",
                                                    ""
    };

    static final String [] scaleTooltip = {"Gibt an, ob bei der Darstellung der Dokumente diese passend zur Seitenbreite oder Seitenhöhe skaliert werden sollen.",
                                                    "",
                                                    ""
    };

    static final String [] smoothTooltip = {"Gibt an, ob die Dokumentanzeige für TIFF-Dokumente geglättet werden soll. Dies benötigt zur Anzeige länger, die Darstellungsqualität ist jedoch höher.",
                                                    "",
                                                    ""
    };

    static final String [] singleClickZipTooltip = {"Gibt an, ob bei der Anzeige von ZIP-Archiven die einzelnen Dokumente darauf mittels einfachem oder doppeltem Klick auf die Anzeige angezeigt werden sollen.",
                                                    "",
                                                    ""
    };

    /**
     * Describes the _000 suffix added to a name when it would otherwise overwrite an existing
     * file. The text should stay accurate to that naming.
     */
    static final String [] overwriteTooltip = {"<html>Sollen bereits existierende Dokumente im Unterverzeichnis <b>Signiert</b> oder <b>TiffVorlagen</b> nach M&ouml;glichkeit <b>nicht</b> überschrieben werden.<br>In dem Falle werden den Dokumentnamen Suffixe der Art _000 angeh&auml;ngt</html>",
                                                    "",
                                                    ""
    };

    static final String [] rememberDirectoriesTooltip = {"Sollen Verzeichnisse, die in Dateiauswahldialogen genutzt wurden, beim nächsten Dateiauswahldialog als Standard vorgeschlagen werden?",
                                                    "",
                                                    ""
    };

    static final String [] loadSubdirectoriesTooltip = {"Lädt alle Dokumente inklusive aller Unterverzeichnisse unterhalb des Notarsverzeichnisses.",
                                                    "",
                                                    ""
    };

    static final String [] loadSignedTooltip = {"Lädt alle Dokumente inklusive aller auch bereits signierter Dokumente.",
                                                    "",
                                                    ""
    };

    static final String [] employeeNameTooltip = {"<html>Lässt die Vergabe eines Mitarbeiternamens pro Arbeitsplatz zu.<br>Ist ein Mitarbeitername gesetzt, wird dieser als Unterverzeichnis unterhalb von <b>Zwischenablage</b> angelegt.</html>",
                                                    "",
                                                    ""
    };

    static final String [] employeeNameFreeTooltip = {"Ein beliebig wählbarer Mitarbeitername.",
                                                    "",
                                                    ""
    };

    static final String [] notarOfficeDisplayTooltip = {"Soll ein möglicher Eintrag über den Amtssitz des Notars bei der Sognaturprüfung angezeigt werden?",
                                                    "",
                                                    ""
    };

    /**
     * The colour is given as r,g,b decimal values from 0 to 255. For example, 255,0,0 is red.
     */
    static final String [] notarOfficeColorTooltip = {"Mit welcher Farbe soll ein möglicher Eintrag des Amtssitzes des Notars angezeigt werden? (Muster ist dabei r,g,b in dezimaler Darstellung, so ergibt 255,0,0 rot, 0,255,0 grün und 0,0,255 blau)",
                                                    "",
                                                    ""
    };

    static final String [] libraryPathTooltip = {"<html>In welchem Verzeichnis befindet sich die Scannerbibliothek. Ist kein Wert angegeben, wird der Standardwert morena.jar verwendet.<br><font color=AA0000><b>&Auml;nderungen dieser Einstellung k&ouml;nnen Probleme mit dem Scannen verursachen.</b></font><br>Bitte nehmen sie nur dann &auml;nderungen vor, wenn sie genau wissen, welche Werte einzutragen sind.</html>",
                                                    "",
                                                    ""
    };

    static final String [] defaultScannerNameTooltip = {"<html>Zeigt den Namen des zu verwendeten Standardscanners an, welcher genutzt wird, wenn kein Scannerdialog angezeigt wird.<br>&auml;nderungen sind in den normalen Programmeinstellungen durchzuf&uuml;hren.</html>",
                                                    "",
                                                    ""
    };

    static final String [] defaultScannerResolutionTooltip = {"<html>Zeigt die zu nutzende Aufl&ouml;sung des Standardscanners an, welche genutzt wird, wenn kein Scannerdialog angezeigt wird.<br>&auml;nderungen sind in den normalen Programmeinstellungen durchzuf&uuml;hren.</html>",
                                                    "",
                                                    ""
    };

    static final String [] warnResolutionTooltip = {"<html>Wenn der Wert der Aufl&ouml;sung unterhalb des Wertes liegt, wird eine Warnung angezeigt, um zu verhinden, dass mit zu kleiner Aufl&ouml;sung gescannt wird<br>und die daraus resultierenden Bilder f&uuml;r Sichtung und Druck nicht mehr gen&uuml;gen</html>",
                                                    "",
                                                    ""
    };

    static final String [] scannerSearchOptionsTooltip = {"Soll bei Anzeige der Programmoptionen automatisch nach verfügbaren Scannern und den unterstützten Auflösungen gesucht werden?",
                                                    "",
                                                    ""
    };

    static final String [] dateFormatTooltip = {"<html>Gibt das Format an, wie das Muster/Pattern für das Datum %d im Dateinamen ersetzt wird.<br>Wie sich der Wert zusammensetzt kann im <b>Handbuch</b> nachgelesen werden<br>oder unter <b>http://java.sun.com/j2se/1.4.2/docs/api/java/text/SimpleDateFormat.html</b></html>",
                                                    "",
                                                    ""
    };

    static final String [] timeFormatTooltip = {"<html>Gibt das Format an, wie das Muster/Pattern f&uuml;r die Zeit %t im Dateinamen ersetzt wird. .<br>Wie sich der Wert zusammensetzt kann im <b>Handbuch</b> nachgelesen werden<br>oder unter <b>http://java.sun.com/j2se/1.4.2/docs/api/java/text/SimpleDateFormat.html</b></html>",
                                                    "",
                                                    ""
    };

    static final String [] tiffFilenameTooltip = {"Sollte noch kein Name für das zu speichernde TIFF-Dokument generiert worden sein, wird aus dem Wert ein Dateiname generiert.",
                                                    "",
                                                    ""
    };

    static final String [] attestationDateFormatTooltip = {"<html>Gibt das Format an, wie die Muster/Pattern <DATUM> in den Beglaubigungsvermerken ersetzt werden.<br>Wie sich der Wert zusammensetzt kann im <b>Handbuch</b> nachgelesen werden<br>oder unter <b>http://java.sun.com/j2se/1.4.2/docs/api/java/text/SimpleDateFormat.html</b></html>",
                                                    "",
                                                    ""
    };

    static final String [] showSecSignerLogTooltip = {"Zeigt die aktuelle SecSigner-Log-Datei an.",
                                                    "",
                                                    ""
    };

    static final String [] pixelGrabberTooltip = {"Soll beim scannen ein PixelGrabber genutzt werden, um die Daten vom Scanner abzuholen? Andernfalls werden Standard-Java-Methoden genutzt.",
                                                    "",
                                                    ""
    };

    static final String [] tiffOrPdfTooltip = {"Sollen aus den Bilddaten vom Scanner TIFF-Dokumente erstellt werden? Andernfalls werden PDF/A-Dokumente erstellt.",
                                                    "",
                                                    ""
    };

    static final String [] keepFileNameTooltip = {"<html>Werden bereits existierende Dokumente geladen, wird beim Speichern der Dateiname (zumindest des ersten Dokuments) gleichbelassen.<br>Wurden keine Dokumente verwendet, wird das Muster aus \"Standardname...\" verwendet,<br>um einen Dateinamen zu generieren.</html>",
                                                        "",
                                                        ""
    };

    static final String [] blackWhiteAlgorithmTooltip = {"<html>Gibt an, mit welchem Algorithmus Bilddaten nach Schwarz/Weiß gewandelt werden sollen.<br><b>Grenzwert</b> ist schneller und erreicht beim Speichern bessere Ergebnisse,<br><b>Floyd-Steinberg</b> erreicht optisch bessere Qualit&auml;t, ist beim Speichern gr&ouml;ßer.</html>",
                                                    "",
                                                    ""
    };

    /**
     * The threshold range is 0 to 255. A lower value gives a lighter result, a higher value a
     * darker one.
     */
    static final String [] thresholdTooltip = {"<html>Gibt den Grenzwert (0-255) f&uuml;r die Umwandlung an. Je kleiner der Wert, desto heller bzw weißer wird das Endergebnis, je gr&ouml;ßer der Wert, desto dunkler wird das Ergebnis.</html>",
                                                    "",
                                                    ""
    };

    static final String [] addAttestationTooltip = {"Fügt dem angezeigten Dokument einen Beglaubigungsvermerk hinzu.",
                                                    "",
                                                    ""
    };

    static final String [] closeSigNotarTooltip = {"Schließt SigNotar und kehrt zurück zum aufrufenden Programm.",
                                                    "",
                                                    ""
    };

    static final String [] removePreviewTooltip = {"Sollen Vorschaubilder in TIFF-Doumenten beim Laden entfernt werden?",
                                                    "",
                                                    ""
    };

    static final String [] appointmentTimeTooltip = {"Zeigt Zeitpunkt der Unterzeichnung der Bestellungsurkunde an",
                                                    "",
                                                    ""
    };

    static final String [] warnNotCertifiedTooltip = {"Soll eine Warnung angezeigt werden, sofern das Dokumente noch nicht beglaubigt wurde? Daneben wird die Möglichkeit gegeben, das Dokument zu beglaubigen.",
                                                    "",
                                                    ""
    };

    static final String [] officeLocationFallbackTooltip = {"<html>Sofern einem Notar kein Ort über die Nutzerverwaltung zugewiesen wurde,<br>wird der Wert dieser Option zum Einfügen in die Beglaubigungsvermerke genutzt.</html>",
                                                    "",
                                                    ""
    };

    static final String [] statusSymbolsTooltip = {"Gibt an, ob bei der Darstellung des Dokumentstatus farbige Häkchen, Symbole, etc für genutz werden sollen.",
                                                    "",
                                                    ""
    };

    static final String [] appointmentStorageTooltip = {"Der Speicherort der signierten Bestellungsurkunde ist anzugeben, falls die Eigenschaft als Notariatsverwalter nicht im Zertifikat der Signaturkarte als Attribut enthalten ist.",
                                                    "",
                                                    ""
    };

    static final String [] tiffResolutionTooltip = {"<html>Soll die Auflösung in die TIFF-Dokumente gespeichert werden, die nach dem Scandurchgang vom Scanner gemeldet wird?<br>Im anderen Fall wird die Auflösung genutzt, die im Dialog eingestellt wurde.</html>",
                                                    "",
                                                    ""
    };

    static final String [] saveCoverLetterTiffTooltip = {"Speichert das Anschreiben als TIFF-Dokument",
                                                    "",
                                                    ""
    };

    static final String [] coverLetterTiffSignTooltip = {"Generiert aus dem Anschreiben ein TIFF-Dokument und signiert dieses.",
                                                    "",
                                                    ""
    };

    static final String [] printCoverLetterTooltip = {"Druckt das Anschreiben",
                                                    "",
                                                    ""
    };

    static final String [] invertTooltip = {"<html>Sollen die vom Scanner gelieferten Daten invertiert werden?<br>Ist die Option eingeschaltet, werden die daten immer! invertiert.<br>Dies kann sinnvoll sein, wenn die automatische Erkennung nicht funktioniert und<br>weiße Buchstaben auf schwarzem Seitenuntergrund angezeigt wird.</html>",
                                                    "",
                                                    ""
    };

    static final String [] compressionTooltip = {"<html>Gibt die Komprimierung von Farbdokumenten an, sofern diese bei der Signatur beglaubigt werden.<br>Dies geschieht zur Vermeidung von unterschiedlichen Komprimierungen in einem Dokument<br>was auf Gerichtsseite bereits zu Beanstandungen geführt hat.</html>",
                                                    "",
                                                    ""
    };

    static final String [] checkUserForCardTooltip = {"<html>Pr&uuml;ft, ob zur aktuellern Signaturkarte bereits ein Nutzer existiert.<br>Die Signaturkarte wird ggf. ausgelesen.</html>",
                                                    "",
                                                    ""
    };

    static final String [] actionAfterSaveTitle = {"<html>Aktion nach Speichern eines Dokumentes</html>",
                                                    "",
                                                    ""
    };

    static final String [] actionAfterSaveTooltip = {"<html>Diese Funktion bestimmt, was nach dem Speichern eines Dokumentes unter einem neuen Namen und/oder an einem anderen Ort mit dem urspr&uuml;nglichen Dokument geschehen soll. Verschieben f&uuml;hrt zum Verschieben in den Ordner &quot;TiffVorlagen&quot;.</html>",
                                                        "",
                                                        ""
    };

    static final String [] noActionOption = {"<html>Keine Aktion</html>",
                                                        "",
                                                        ""
    };

    static final String [] offerMoveOption = {"<html>Verschieben anbieten</html>",
                                                        "",
                                                        ""
    };

    static final String [] offerDeleteOption = {"<html>L&ouml;schen anbieten</html>",
                                                        "",
                                                        ""
    };

    static final String [] moveOption = {"<html>Verschieben</html>",
                                                        "",
                                                        ""
    };

    static final String [] deleteOption = {"<html>L&ouml;schen</html>",
                                                        "",
                                                        ""
    };

    static final String [] fileNotSupportedMessage = {"Die Datei %s kann nicht mit SigNotar bearbeitet werden, da SigNotar nur die Verarbeitung von TIFF- und PDF/A-Dateien unterst&uuml;tzt. Diese Dateiformate sind f&uuml;r den elektronischen Rechtsverkehr mit Gerichten geeignet (vgl. www.justiz.de/BLK/regelungen/ot_leit.pdf).",
                                                        "",
                                                        ""
    };

    static final String [] fileNotSuitable = {"Datei nicht geeignet.",
                                                        "",
                                                        ""
    };

    static final String [] dateFreeMitarbeiterTooltip = {"<html>Soll das Datum im Beglaubigungsvermerk im Mitarbeitermodus freigelassen und erst vor dem Signaturvorgang hinzugef&uuml;gt werden?</html>",
                                                        "",
                                                        ""};

    static final String [] dateFreeSingleTooltip = {"<html>Soll das Datum im Beglaubigungsvermerk im Einzelarbeitsplatzmodus freigelassen und erst vor dem Signaturvorgang hinzugef&uuml;gt werden?</html>",
                                                        "",
                                                        ""};

    static final String [] signResultDisplay = {"Anzeige des Ergebnisses der Signaturerzeugung",
                                                        "",
                                                        ""};

    static final String [] showListAfterSign = {"Soll nach der Signaturerzeugung die Liste der Dokumente angezeigt werden?",
                                                        "",
                                                        ""};

    static final String [] splitDocumentStack = {"Dokumentstapel teilen",
                                                        "",
                                                        ""};

    /**
     * The 99-document limit stated here is the reason the option to split the document stack
     * exists.
     */
    static final String [] bnotkSplitTooltip = {"<html>Die BNotK-Karte erlaubt die Signatur von bis zu 99 Dokumenten mit einer PIN-Eingabe. Sollen gr&ouml;&szlig;ere Dokumentstapel der Signaturanwendungskomponente geteilt zugef&uuml;hrt werden?</html>",
                                                        "",
                                                        ""};

    static final String [] actionForTemplateTitle = {"<html>Aktion f&uuml;r Vorlage nach Signatur</html>",
                                                     "",
                                                     ""
    };

    static final String [] actionForTemplateTooltip = {"<html>Diese Funktion bestimmt, was nach der Signatur mit der Vorlage (dem unsignierten Dokument) geschehen soll. Verschieben f&uuml;hrt zum Verschieben der Vorlage in den Ordner &quot;Signiert&quot;.</html>",
                                                   "",
                                                   ""
    };

    static final String [] rotateLeftLabel = {"Links Drehen",
                                               "",
                                               ""
    };

    static final String [] invertLabel = {"Invertieren",
                                               "",
                                               ""
    };

    static final String [] rotateAllLeftTooltip = {"Alle Seiten des Dokuments nach links drehen",
                                                   "",
                                                   ""};

    static final String [] invertAllTooltip = {"Alle Seiten des Dokuments invertieren",
                                                   "",
                                                   ""};

    static final String [] rotateCurrentLeftTooltip = {"Angezeigte Seite nach links drehen",
                                                   "",
                                                   ""};

    static final String [] invertCurrentTooltip = {"Angezeigte Seite invertieren",
                                                   "",
                                                   ""};

    static final String [] rotateAllRightTooltip = {"Alle Seiten des Dokuments nach rechts drehen",
                                                   "",
                                                   ""};

    static final String [] rotateCurrentRightTooltip = {"Angezeigte Seite nach rechts drehen",
                                                   "",
                                                   ""};

    static final String [] rotateRightLabel = {"Rechts Drehen",
                                               "",
                                               ""
    };

    static final String [] notLoggedIn = {"Nicht angemeldet",
                                               "",
                                               ""
    };

    static final String [] userLabelColon = {"Nutzer:",
                                             "",
                                             ""
    };

    static final String [] loggedInPrefix = {"angemeldet: ",
                                             "",
                                             ""
    };

    static final String [] documentSavedAt = {"Dokument gespeichert unter:",
                                             "",
                                             ""
    };

    static final String [] documentSignedSuccess = {"Das Dokument wurde erfolgreich signiert...",
                                             "",
                                             ""
    };

    static final String [] signStarted = {"Signiervorgang gestartet...",
                                             "",
                                             ""
    };

    static final String [] standardAttestationLoaded = {"Standardbeglaubigung wurde geladen:",
                                             "",
                                             ""
    };

    static final String [] documentPrefix = {"Dokument ",
                                             "",
                                             ""
    };

    static final String [] pageScannedAdded = {"Seite wurde gescannt und hinzugefügt",
                                             "",
                                             ""
    };

    static final String [] pagesLabel = {"Seite(n)",
                                             "",
                                             ""
    };

    static final String [] valueChanged = {"Wert (%s) wurde geändert",
                                             "",
                                             ""
    };

    static final String [] userCertificateChecking = {"Nutzerzertifikat wird geprüft...",
                                             "",
                                             ""
    };

    static final String [] documentsSelected = {"%s Dokument(e) ausgewählt",
                                             "",
                                             ""
    };

    static final String [] noDocumentSelected = {"Kein Dokument in der Liste ausgewählt.",
                                             "",
                                             ""
    };

    static final String [] documentViewed = {"Dokument wurde gesichtet",
                                             "",
                                             ""
    };

    static final String [] documentSigned = {"Dokument wurde signiert",
                                             "",
                                             ""
    };

    /**
     * The four numbers are counts for viewed, signed, not released and remaining documents,
     * written as %dv, %ds, %de and %da. If formatted with %d, the letter stays after each number,
     * for example "3v".
     */
    static final String [] summaryCounts = {"%dv Dok. gesichtet, %ds Dok. signiert, %de Dok. nicht freigegeben, %da Dok. verbleibend",
                                             "",
                                             ""
    };

    static final String [] allAdopted = {"Es werden alle übernommen.",
                                             "",
                                             ""
    };

    static final String [] fileLoadedChecked = {"Datei %s wurde geladen und geprüft.",
                                             "",
                                             ""
    };

    static final String [] saveChanges = {"Änderungen speichern",
                                             "",
                                             ""
    };

    static final String [] signatureInvalidHtml = {"<html>Die Signatur ist <b>nicht gültig!</b></html>",
                                             "",
                                             ""
    };

    static final String [] signatureLoaded = {"Signatur %s wurde geladen",
                                             "",
                                             ""
    };

    static final String [] documentLoaded = {"Dokument %s wurde geladen",
                                             "",
                                             ""
    };

    static final String [] pageLabel = {"Seite:",
                                             "",
                                             ""
    };

    static final String [] checkReportSavedAt = {"Prüfbericht unter %s gespeichert",
                                             "",
                                             ""
    };

    static final String [] dataPreparing = {"Die Daten werden für das Signieren vorbereitet...",
                                             "",
                                             ""
    };

    static final String [] filesReading = {"Dateien werden eingelesen...",
                                             "",
                                             ""
    };

    static final String [] saveChangesQuestion = {"Sollen die Änderungen gespeichert werden?",
                                             "",
                                             ""
    };

    static final String [] searchCancelled = {"Der Suchvorgang wurde abgebrochen...",
                                             "",
                                             ""
    };

    /**
     * The singular page text is a separate entry because pagesFormat always says "Seiten". The
     * caller uses this entry when the count is 1 and pagesFormat otherwise.
     */
    static final String [] onePage = {"1 Seite",
                                             "",
                                             ""
    };

    /**
     * %d requires an integer argument when formatted with String.format; a String argument throws
     * IllegalFormatConversionException.
     */
    static final String [] pagesFormat = {"%d Seiten",
                                             "",
                                             ""
    };

    static final String [] noPageAvailable = {"Keine Seite vorhanden",
                                             "",
                                             ""
    };

    static final String [] signatureSavedAt = {"Die Signatur wurde unter %s gespeichert.",
                                             "",
                                             ""
    };

    static final String [] documentResigned = {"Das Dokument %s wurde erneut signiert.",
                                             "",
                                             ""
    };

    static final String [] containerEmbedded = {"( in einem Containerformat eingebettet )",
                                             "",
                                             ""
    };

    static final String [] checkingSelectedDocuments = {"Die ausgewählten Dokumente werden geprüft...",
                                             "",
                                             ""
    };

    static final String [] notarNameRegistrationPrompt = {"Bitte geben sie einen Notarsnamen und die dazugehörige Registriernummer ein und drücken dann auf OK ...",
                                             "",
                                             ""
    };

    static final String [] registrationNumberHtml = {"<html><b>Registriernummer:</b></html>",
                                             "",
                                             ""
    };

    static final String [] documentNotSigned = {"Dokument wird nicht signiert",
                                             "",
                                             ""
    };

    static final String [] documentCompressed = {"<html>Das Dokument wird <b>zusammengefasst und komprimiert</b>.</html>",
                                             "",
                                             ""
    };

    static final String [] attestationLoadedFormat = {"Beglaubigungsvermerk %s wurde geladen",
                                             "",
                                             ""
    };

    /**
     * %d is the page number and must be passed as an integer.
     */
    static final String [] pageDeleted = {"Seite %d wurde gelöscht",
                                             "",
                                             ""
    };

    static final String [] certificateSavedAt = {"Das Zertifikat wurde unter %s gespeichert.",
                                             "",
                                             ""
    };

    static final String [] certificateRead = {"Das Zertifikat %s wurde eingelesen.",
                                             "",
                                             ""
    };

    static final String [] noAttestationForUser = {"Kein Beglaubigungsvermerk für den Nutzer %s angegeben",
                                             "",
                                             ""
    };

    static final String [] attestationNotFoundForLoad = {"Der Beglaubigungsvermerk %s konnte zum Laden nicht gefunden werden.",
                                             "",
                                             ""
    };

    static final String [] noAttestationKnown = {"Es ist keinerlei Beglaubigungsvermerk bekannt.",
                                             "",
                                             ""
    };

    static final String [] attestationNotLoaded = {"Der Beglaubigungsvermerk %s konnte nicht geladen werden.",
                                             "",
                                             ""
    };

    static final String [] selectedNotarHtml = {"<html>gew&auml;hlter Notar: <b>%s</b></html>",
                                             "",
                                             ""
    };

    static final String [] loggedNotarHtml = {"<html>angemeldeter Notar: <b>%s</b></html>",
                                             "",
                                             ""
    };

    static final String [] firstNameLabel = {"<html><b>Vorname:</b></html>",
                                             "",
                                             ""
    };

    static final String [] lastNameLabel = {"<html><b>Nachname:</b></html>",
                                             "",
                                             ""
    };

    /**
     * The %s receives a ready-made HTML list of users without a certificate and is inserted before
     * </html>.
     */
    static final String [] noExistingUserCardPrompt = {"<html>Es konnte <b>kein</b> existierender Nutzer mit dem Zertifikat auf der Signaturkarte gefunden werden. M&ouml;chten sie diese Karte und das Zertifikat einem der folgenden Nutzer zuordnen?<br>Den aufgelisteten Nutzern wurde noch kein Zertifikat zugeordnet.<br>%s</html>",
                                             "",
                                             ""
    };

    static final String [] suggestedUserHint = {"Vorgeschlagen wird der Nutzer <b>%s</b> aufgrund der größten Übereinstimmung im Namen.",
                                             "",
                                             ""
    };

    static final String [] assignCertificateConfirm = {"Soll dem ausgewählten Nutzer %s wirklich das Zertifikat zugeordnet werden?",
                                             "",
                                             ""
    };

    static final String [] changeCertificateConfirm = {"Soll das Zertifikat des Nutzers %s wirklich geändert werden?",
                                             "",
                                             ""
    };

    static final String [] certificateChanged = {"Das Zertifikat des Nutzers %s wurde geändert.",
                                             "",
                                             ""
    };

    static final String [] attestationAlreadyAdded = {"Dem Dokument wurde bereits dieser Beglaubigungsvermerk hinzugefügt. Änderungen daran werden übernommen.",
                                             "",
                                             ""
    };

    static final String [] signingCompleted = {"Die Signierung der Dokumente ist abgeschlossen.",
                                             "",
                                             ""
    };

    static final String [] scanMorePagesPrompt = {"<html>M&ouml;chten Sie weitere Seiten einscannen? Legen sie diese dann bitte in die Dokumentenzufuhr oder auf die Auflage ihres Scanners und dr&uuml;cken sie auf \"Ja\".</html>",
                                             "",
                                             ""
    };

    static final String [] deleteSavedFileClipboardPrompt = {"Soll die bereits gespeicherte Datei aus dem Zwischenablage-Verzeichnis gelöscht werden?",
                                             "",
                                             ""
    };

    static final String [] deleteCombinedFilesPrompt = {"Die Dateien %s wurden für die Zusammenstellung des neuen Dokumentes verwendet, <b>sollen diese nun gel&ouml;scht werden?</b>",
                                             "",
                                             ""
    };

    static final String [] signedFilesCount = {"Es wurden erfolgreich %s Dateien signiert.",
                                             "",
                                             ""
    };

    static final String [] scannedDataSavedAt = {"Die gescannten Daten wurden unter %s gespeichert.",
                                             "",
                                             ""
    };

    static final String [] workplaceTypeChangedRestart = {"Es wurden Änderungen in den Einstellungen zum Arbeitsplatztyp vorgenommen. Die Anwendung startet neu.",
                                             "",
                                             ""
    };

    /**
     * %s1 is the signature file and %s2 the save location, in that order.
     */
    static final String [] checkReportSavedHtml = {"<html>Der Pr&uuml;fbericht zur Signaturdatei<br><b>%s1</b><br> wurde unter<br><b>%s2</b><br> gespeichert.</html>",
                                             "",
                                             ""
    };

    /**
     * Contains <br> without an <html> wrapper, so the caller must place it inside an HTML string
     * for the break to render.
     */
    static final String [] userAddedSavedIn = {"Es wurde der Nutzer %s1 erfolgreich hinzugefügt und<br>in der Datei %s2 gespeichert.",
                                             "",
                                             ""
    };

    static final String [] signatureCheckedResigned = {"<html>Die Signatur wurde gepr&uuml;ft und das Dokument %s wurde erneut signiert.<br><br>Die Signatur und ein eventuell erzeugter Zeitstempel k&ouml;nnen nun gespeichert werden.<br><br><b>In der neuen Signatur sind der vorherige Unterzeichner und der jetzige enthalten.</b></html>",
                                             "",
                                             ""
    };

    static final String [] verificationReportFailed = {"<html>Es konnte kein Verifikationsreport erstellt werden.</html>",
                                             "",
                                             ""
    };

    static final String [] documentNotSavedPrompt = {"Das Dokument wurde noch nicht gespeichert. Soll dies nun vorgenommen werden?",
                                             "",
                                             ""
    };

    static final String [] archiveSignerLabel = {"Unterzeichner des Archives: ",
                                             "",
                                             ""
    };

    static final String [] signingTimeLabel = {"Signierzeitpunkt: ",
                                             "",
                                             ""
    };

    static final String [] certificateIssuerLabel = {"Aussteller des Zertifikats: ",
                                             "",
                                             ""
    };

    static final String [] appointmentSignerLabel = {"Unterzeichner der Bestellungsurkunde: ",
                                             "",
                                             ""
    };

    /**
     * A fragment that starts with <br>. It is appended to a preceding HTML message rather than
     * shown on its own.
     */
    static final String [] documentsSavedUnder = {"<br>Die Dokumente wurden unter<br> %s <br> gespeichert.",
                                             "",
                                             ""
    };

    static final String [] representativeHtmlInfo = {"<html>Zur Anlage eines Vertreters sind dessen Name und Pfadangaben zur Bestellungsurkunde im Tif-Format und zu deren Signatur zu leisten.<br>Andere Angaben sind optional.</html>",
                                             "",
                                             ""
    };

    static final String [] representativeSuffix = {", Vertreter/in von Notar/in %s",
                                             "",
                                             ""
    };

    static final String [] inclusiveSubdirectories = {"(einschließlich aller Unterverzeichnisse)",
                                             "",
                                             ""
    };

    static final String [] newVersionSigNotar = {"Es liegt eine neue Version von SigNotar vor.<br>Sie können eine Aktualisierung über die Update-Funktion von XNotar/SigNotar durchführen.<br><font color=AA0000><b>Beenden sie für diese Aktualisierung jedoch vorher SigNotar, da es ansonsten zu Problemen beim Update kommen kann!</b></font>%s<br><br>Für eine übersicht der &auml;nderungen lesen sie dies bitte auf folgender Webseite nach:<br><a href=\"http://support.vendor.example/otrs/public.pl?Action=PublicFAQ&Subaction=Explorer&CategoryID=16\">http://support.vendor.example/otrs/public.pl?Action=PublicFAQ&Subaction=Explorer&CategoryID=16</a>",
                                             "",
                                             ""
    };

    static final String [] newPilotVersionSigNotar = {"Es liegt eine neue Pilotversion von SigNotar vor.<br>Bitte f&uuml;hren sie eine Aktualisierung &uuml;ber die Update-Funktion von XNotar/SigNotar durch.<br><font color=AA0000><b>Beenden sie f&uuml;r die Aktualisierung jedoch vorher SigNotar, da es ansonsten zu Problemen beim Update kommen kann!</b></font>%s<br><br>F&uuml;r eine &Uuml;bersicht der &Auml;nderungen lesen sie dies bitte auf folgender Webseite nach:<br><a href=\"http://support.vendor.example/otrs/public.pl?Action=PublicFAQ&Subaction=Explorer&CategoryID=16\">http://support.vendor.example/otrs/public.pl?Action=PublicFAQ&Subaction=Explorer&CategoryID=16</a>",
                                             "",
                                             ""
    };

    /**
     * Takes two %s values: the installed version, then the available one. It fills the %s in the
     * new-version messages.
     */
    static final String [] currentAndAvailableVersion = {"<br><br>Aktuelle Version: %s<br>Verfügbare Version: %s",
                                             "",
                                             ""
    };

    static final String [] zipArchivesPrompt = {"<html>Sollen Zip-Archive angelegt werden,<br>in denen sich das Dokument und die Vertreterbestellung befindet?<br>Wenn diese Option ausgeschaltet ist,<br>signiert der Vertreter nur die einzelnen TIFF-Dokumente. Die Vertreterbestellung wird nicht ben&ouml;tigt.</html>",
                                             "",
                                             ""
    };

    static final String [] deleteNotarsPrompt = {"<html>Wollen sie den/die ausgew&auml;hlten Notar(e):<br>%s wirklich l&ouml;schen?</html>",
                                             "",
                                             ""
    };

    static final String [] elrvFolderChangedPrompt = {"<html>Der ElRV-Datenordner f&uuml;r die Notardaten hat sich ge&auml;ndert.<br>Im neuen ElRV-Datenordner liegen unter Umst&auml;nden keine Notardaten vor. Die aktuellen Notardaten werden nicht ins neue Verzeichnis &uuml;bernommen.<br><b>Wollen sie den ElRV-Datenordner wirklich &auml;ndern?</b></html>",
                                             "",
                                             ""
    };

    static final String [] deleteOriginalsPrompt = {"<b>Sollen die Originaldateien gel&ouml;scht werden?</b>",
                                                    "",
                                                    ""
    };

    static final String [] moveOriginalsTiffPrompt = {"<b>Sollen die Originaldateien nach TiffVorlagen verschoben werden?</b>",
                                                    "",
                                                    ""
    };

    static final String [] documentInUnsigned = {"Dokument liegt in Unsigniert",
                                                        "",
                                                        ""
    };

    static final String [] combinedFilesMovePrompt = {"Die Dateien %s wurden für die Zusammenstellung des neuen Dokumentes verwendet, <b>sollen diese nach TiffVorlagen verschoben werden?</b>",
                                             "",
                                             ""
    };

    /**
     * Takes four %s values: two file names, the value that is used, and the value that is ignored.
     */
    static final String [] rootFolderMismatch = {"Die Angaben zum Stammverzeichnis/ElRV-Datenordner in %s und %s stimmen nicht überein.<br>Es wird der Wert <b>%s</b> aus elrv.properties genommen.<br>Sollte der Wert %s gewünscht werden, ist dieser in den Programmoptionen einzutragen und zu speichern.",
                                             "",
                                             ""
    };

    static final String [] directoryExistsAssign = {"<html>Das Verzeichnis <b>%s</b> existiert bereits.<br>Wollen sie es dem neuen Nutzer %s zuordnen?</html>",
                                             "",
                                             ""
    };

    static final String [] moveClipboardToTiffTemplates = {"Soll die bereits gespeicherte Datei aus dem Zwischenablage-Verzeichnis in das TiffVorlagen-Verzeichnis verschoben werden?",
                                             "",
                                             ""
    };

    static final String [] moveRepresentationToTiffTemplates = {"Soll die bereits gespeicherte Datei aus dem Vertretungs-Verzeichnis in das TiffVorlagen-Verzeichnis verschoben werden?",
                                             "",
                                             ""
    };

    static final String [] deleteRepresentationFile = {"Soll die bereits gespeicherte Datei aus dem Vertretungs-Verzeichnis gelöscht werden?",
                                             "",
                                             ""
    };

    static final String [] partialCopyNotice = {"Das Papierdokument wird nur auszugsweise wiedergegeben. Es enthält über den Gegenstand des Auszugs keine weiteren Bestimmungen.",
                                             "",
                                             ""
    };

    static final String [] registrationRequestHtml = {"<html><b>Bitte geben sie zur Freischaltung der Software die Registriernummer eines Notars mit seinem dazugeh&ouml;rigen Namen an.</b><br>Diese Freischaltung bezieht sich nur auf diesen Arbeitsplatz auf diesem Rechner.<br></hml>",
                                             "",
                                             ""
    };

    static final String [] deleteRepresentativesPrompt =   {"<html>Wollen sie den/die ausgew&auml;hlten Vertreter:<br>%s wirklich l&ouml;schen?</html>",
                                             "",
                                             ""
    };

    static final String [] appointmentFileNameLabel =   {"Dateiname der Bestellungsurkunde:",
                                             "",
                                             ""
    };

    /**
     * Starts with a space so it can follow a document name directly. %d is the running count.
     */
    static final String [] addedCount =   {" wurde hinzugefügt (%d)",
                                           "",
                                           ""
    };

    static final String [] noNotarOrUserData =   {"Es liegen keine Notars- oder Nutzerdaten vor.",
                                                  "",
                                                  ""
    };

    /**
     * The singular and plural notar-count entries follow. The caller chooses between them by the
     * number of notars and whether any representatives exist.
     */
    static final String [] oneNotarKnown =   {"Es sind für 1 Notar Nutzerdaten bekannt.",
                                              "",
                                              ""
    };

    static final String [] oneNotarRepresentatives =   {"Es sind für 1 Notar und %s Vertreter Nutzerdaten bekannt.",
                                              "",
                                              ""
    };

    static final String [] notarsKnown =   {"Es sind für %s Notare Nutzerdaten bekannt.",
                                              "",
                                              ""
    };

    static final String [] notarsRepresentativesKnown =   {"Es sind für %s Notare und %s Vertreter Nutzerdaten bekannt.",
                                              "",
                                              ""
    };

    static final String [] printOrderNote =   {"<html>Die Dokumente werden in der oben aufgeführten Reihenfolge zum Drucker geschickt.<br>Dies ist zu beachten, wenn beim Druckdialog weitere Einstellungen zur Seitenauswahl gemacht werden.</html>",
                                              "",
                                              ""
    };

    static final String [] pageRotating =   {"Seite wird gedreht...",
                                              "",
                                              ""
    };

    static final String [] attributeCertAssignedNote =   {"Dem Nutzer wurde ein Attributzertifikat zugewiesen. Beachten sie, dies muss ggf. in der Nutzerverwaltung ebenfalls geändert bzw. gelöscht werden.",
                                              "",
                                              ""
    };

    static final String [] noNotarRepresentativeInfo = {"<html><b>Es liegen zu keinem Notar Vertreterinformationen vor.</b><br>Bitte kontaktieren sie einen Mitarbeiter des Notariats<br>oder legen sie einen Vertreter an (Karten/Nutzer->Vertreterverwaltung->Neuen Vertreter anlegen)</html>",
                                              "",
                                              ""
    };

    static final String [] selectNotarRepresentative = {"Auszuwählender Notar/Vertreter:",
                                              "",
                                              ""
    };

    static final String [] noAttestationInDocument = {"Das Dokument enthält verm. keinen Beglaubigungsvermerk.",
                                              "",
                                              ""
    };

    static final String [] standardCoverLetterLoaded = {"Standardanschreiben wurde geladen:",
                                              "",
                                              ""
    };

    static final String [] signatureCheckStarted = {"Signaturprüfung wurde gestartet...",
                                              "",
                                              ""
    };

    static final String [] documentMovedTo = {"Dokument %s wurde nach %s verschoben.",
                                              "",
                                              ""
    };

    static final String [] certificateSavedUnder = {"Das Zertifikat wurde gespeichert unter %s",
                                              "",
                                              ""
    };

    static final String [] secSignerLoading = {"<html><b>SecSigner wird geladen... Dies kann einige Sekunden dauern.</b></html>",
                                              "",
                                              ""
    };

    static final String [] documentFaulty = {"Dokument ist fehlerhaft",
                                             "",
                                             ""
    };

    static final String [] documentsSavedInFormat = {"<html>Die Dokumente wurden in %s unter<br>%s<br>gespeichert.</html>",
                                              "",
                                              ""
    };

    static final String [] signingTimeColon = {"Zeitpunkt der Unterzeichnung: ",
                                              "",
                                              ""
    };

    static final String [] signatureNotValid = {"Die Signatur ist nicht gültig!",
                                              "",
                                              ""
    };

    static final String [] administratorLabel = {"Verwalter/in ",
                                              "",
                                              ""
    };

    static final String [] coverLetterSavedUnder = {"Das Anschreiben wurde unter %s gespeichert.",
                                              "",
                                              ""
    };

    static final String [] toBeSigned = {"zur Signatur vorgesehen",
                                              "",
                                              ""
    };

    /**
     * The %s names the setting, which is one of the single-workplace or employee date-free
     * options.
     */
    static final String [] setDateNotFreeNote = {"<html>Bitte gehen Sie zur&uuml;ck und setzen Sie das Datum im %s (Datum nicht freilassen).</html>",
                                              "",
                                              ""
    };

    /**
     * The plural form. documentToSignCount is used when exactly one document is waiting.
     */
    static final String [] documentsToSignCount = {"Es liegen %s Dokumente zur Signatur vor.",
                                              "",
                                              ""
    };

    static final String [] documentToSignCount = {"Es liegt %s Dokument zur Signatur vor.",
                                              "",
                                              ""
    };

    static final String [] coverLetterTitle = {"Anschreiben",
                                              "",
                                              ""
    };

    static final String [] changeInSecSigner = {"Änderung in SecSigner",
                                              "",
                                              ""
    };

        static final String [] changeSecSignerNote = {"<htm>Die &Auml;nderung wird f&uuml;r SecSigner erst nach einem Neustart von XNotar/SigNotar wirksam.<html>",
                                              "",
                                              ""
    };

        static final String [] jbig2Compression = {"JBIG2 Komprimierung",
                                              "",
                                              ""
    };

        static final String [] jbig2Note = {"<htm>Das vorliegende Dokument enth&auml;lt JBIG2-komprimierte Bilddaten. Dieses Komprimierungsformat wird momentan nicht durch SigNotar unterst&uuml;tzt, so dass das Dokument nicht originalgetreu angezeigt wird. Bitte &auml;ndern Sie die entsprechende Einstellung Ihres Scanners und w&auml;hlen eine andere Art der Komprimierung.</html>",
                                              "",
                                              ""
    };

    /**
     * The class has no instance state. All access is through the static fields, so creating an
     * instance gains nothing.
     */
    public Messages() {}
}
