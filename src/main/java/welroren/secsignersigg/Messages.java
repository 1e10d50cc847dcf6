package welroren.secsignersigg;

/**
 * Holds the user-visible texts as string arrays. Each array has three slots: German text first,
 * English second and Dutch third; an empty slot means no translation. Any new entry needs all three
 * slots so that every array can be indexed the same way.
 */
class Messages
{
	/**
	 * Every entry is static final. The arrays themselves are still mutable, so writing into a slot
	 * changes the text for every reader of this class.
	 */
	static final String [] noSecSignIdMessages = {"Es wurde keine SecSign ID angegeben.",
		"No SecSign ID given.", ""};
	
	/**
	 * The entries from here down to the XMP and font checks describe PDF structure findings. The
	 * key names in quotes ('Lengths', 'CA', 'AA' and so on) are literal dictionary keys and must
	 * stay in their exact spelling in both languages.
	 */
	static final String [] streamLengthsMismatchMessage = {"Der Wert des Eintrags 'Lengths' des Streams stimmt nicht mit dessen Länge überein.",
		"Stream's 'Lengths' value is different from stream's length.", ""};
	
	static final String [] annotationCaNot1Message = {"Der Wert des Eintrags 'CA' der Annotation hat einen Wert verschieden 1.",
		"Annotation's 'CA' value is different from 1.", ""};
	
	static final String [] annotationPrintFlagOffMessage = {"Das Flag zum Drucken ist in der Annotation nicht gesetzt.",
		"Annotation's print flag is off.", ""};
	
	static final String [] annotationNonVisibilityFlagOnMessage = {"Das Flag für Nichtsichtbarkeit ist in der Annotation gesetzt.",
		"Annotation's non-visibility flag is on.", ""};
	
	static final String [] annotationMaskingFlagOnMessage = {"Das Flag für das Ausblenden ist in der Annotation gesetzt.",
		"Annotation's masking flag is on.", ""};

	static final String [] annotationNonShowingFlagOnMessage = {"Das Flag für das Nichtanzeigen ist in der Annotation gesetzt.",
		"Annotation's non-showing flag is on.", ""};
	
	static final String [] textAnnotationNonScaleFlagOnMessage = {"Das Flag für Nichtskalierbarkeit ist in der Textannotation gesetzt.",
		"Text annotation's non-scale flag is on.", ""};
	
	static final String [] textAnnotationNonRotationFlagOnMessage = {"Das Flag für das Nichtrotieren ist in der Textannotation gesetzt.",
		"Text annotation's non-rotation flag is on.", ""};
	
	static final String [] extGStateCaNot1Message = {"Der Wert des Eintrags 'CA' des Objekts 'ExtGState' hat einen Wert verschieden 1.",
		"'ExtGState' object's 'CA' value is different from 1.", ""};
	
	static final String [] fontCidToGidNotIdentityMessage = {"Der Wert des Eintrags 'CIDToGIDMap' des Fonts hat nicht den Wert 'Identity'.",
		"Font's 'CIDToGIDMap' value is not 'Identity'.", ""};
		
	static final String [] riCommandMultipleValuesMessage = {"Der PDF-Befehl 'ri' hat mehr als einen Wert.",
		"PDF command 'ri' has more than one value.", ""};
	
	static final String [] faultyIccProfileMessage = {"Im PDF-Dokument ist ein fehlerhaftes ICC-Profil vorhanden.",
		"PDF document contains a faulty ICC profil.", ""};
	
	static final String [] catalogOutputIntentsInvalidTypeMessage = {"Der Eintrag 'OutputIntents' im Dokumentkatalog hat einen ungültigen Typ.",
		"Document catalog's 'OutputIntents' entry type is invalid.", ""};
	
	/**
	 * This entry and the next form a pair for the two cases of one mismatch: an empty first ID
	 * with a filled second, or the reverse. Keep their wording symmetric.
	 */
	static final String [] firstTrailerIdEmptyMessage = {"Die erste Trailer-ID ist leer, eine zweite weist jedoch einen Wert auf.",
		"First trailer ID is empty while second trailer ID has a value.", ""};
	
	static final String [] firstTrailerIdHasValueMessage = {"Die erste Trailer-ID hat einen Wert, eine weitere ist jedoch leer.",
		"First trailer ID has a value while another trailer ID is empty.", ""};
	
	static final String [] objectFilterUnknownMessage = {"Der Filter eines Objekts weist einen unbekannten Wert auf.",
		"An object's filter holds an unknown value.", ""};
	
	static final String [] colorSpaceWithoutOutputIntentsMessage = {"Dem Dokument wurde ein Farbraum zugewiesen, es existiert jedoch kein Eintrag für 'OuputIntents'.",
		"A color space has been assigned to the document, but there is no entry 'OutputIntents'.", ""};
	
	static final String [] annotationUnknownValueMessage = {"Eine Annotation weist einen unbekannten Wert auf.",
		"An annotation contains an unknown value.", ""};
	
	static final String [] actionUnknownValueMessage = {"Eine Action weist einen unbekannten Wert auf.",
		"An action contains an unknown value.", ""};
	
	static final String [] riCommandValueInvalidMessage = {"Der Wert des PDF-Befehls ri ist ungültig.",
		"Value for PDF command 'ri' is invalid.", ""};
	
	static final String [] multipleTrailersDifferentIdsMessage = {"Es gibt mehr als einen Trailer, die unterschiedliche IDs besitzten.",
		"There are several trailers with different IDs.", ""};
	
	/**
	 * For linearized documents this states a stricter rule than the general trailer-ID message
	 * above: the first and the last trailer must match.
	 */
	static final String [] linearizedTrailerIdMismatchMessage = {"In linearisierten PDF-Dokumenten muss die ID des ersten und letzten Trailers übereinstimmen.",
		"In linearized pdf documents the ID of the first and last trailer must be identical.", ""};
	
	static final String [] fontFileHasEfEntryMessage = {"Das Fontfile-Objekt besitzt einen Eintrag 'EF'.",
		"Fontfile object contains an entry 'EF'.", ""};
	
	static final String [] documentHasOcPropertiesMessage = {"Das Dokument besitzt einen Eintrag 'OCProperties'.",
		"Document contains an entry 'OCProperties'.", ""};
	
	static final String [] documentHasAaEntryMessage = {"Das Dokument besitzt einen Eintrag 'AA'.",
		"Document contains an entry 'AA'.", ""};
	
	static final String [] extGStateHasTrEntryMessage = {"Das Objekt ExtGState besitzt einen Eintrag 'TR'.",
		"'ExtGState' object contains an entry 'TR'.", ""};
	
	static final String [] extGStateHasTr2EntryMessage = {"Das Objekt ExtGState besitzt einen Eintrag 'TR2'.",
		"'ExtGState' object contains an entry 'TR2'.", ""};
	
	static final String [] extGStateHasSMaskEntryMessage = {"Das Objekt ExtGState besitzt einen Eintrag 'SMask'.",
		"'ExtGState' object contains an entry 'SMask'.", ""};
	
	static final String [] extGStateHasBmEntryMessage = {"Das Objekt ExtGState besitzt einen Eintrag 'BM'.",
		"'ExtGState' object contains an entry 'BM'.", ""};
	
	static final String [] streamHasFEntryMessage = {"Ein Stream-Objekt besitzt einen Eintrag 'F'.",
		"A Stream object contains an entry 'F'.", ""};
	
	static final String [] streamHasFFilterEntryMessage = {"Ein Stream-Objekt besitzt einen Eintrag 'FFilter'.",
		"A Stream object contains an entry 'FFilter'.", ""};
	
	static final String [] streamHasFDecodeParamsEntryMessage = {"Ein Stream-Objekt besitzt einen Eintrag 'FDecodeParams'.",
		"A Stream object contains an entry 'FDecodeParams'.", ""};
	
	static final String [] xObjectHasSMaskEntryMessage = {"Ein XObjekt besitzt einen Eintrag 'SMask'.",
		"An XObject contains an entry 'SMask'.", ""};
	
	static final String [] xObjectHasOpiEntryMessage = {"Ein XObjekt besitzt einen Eintrag 'OPI'.",
		"An XObject contains an entry 'OPI'.", ""};
	
	static final String [] xObjectHasPsEntryMessage = {"Ein XObjekt besitzt einen Eintrag 'PS'.",
		"An XObject contains an entry 'PS'.", ""};
	
	/**
	 * Unlike the 'PS' entry message above, this one concerns the value 'PS' inside the Subtype
	 * entry. The two are separate findings.
	 */
	static final String [] xObjectSubtypePsEntryMessage = {"Ein XObjekt besitzt im Subtype einen Eintrag 'PS'.",
		"An XObject contains a subtype entry 'PS'.", ""};
	
	static final String [] soundAnnotationsProhibitedMessage = {"Sound-Annotationen sind nicht erlaubt.",
		"Sound annotations are prohibited.", ""};
	
	static final String [] movieAnnotationsProhibitedMessage = {"Movie-Annotationen sind nicht erlaubt.",
		"Movie annotations are prohibited.", ""};
	
	static final String [] fileAttachmentAnnotationsProhibitedMessage = {"FileAttachment-Annotationen sind nicht erlaubt.",
		"FileAttachment annotations are prohibited.", ""};
	
	static final String [] launchActionsProhibitedMessage = {"Launch-Actions sind nicht erlaubt.",
		"Launch-Actions are prohibited.", ""};
	
	static final String [] soundActionsProhibitedMessage = {"Sound-Actions sind nicht erlaubt.",
		"Sound-Actions are prohibited.", ""};
	
	static final String [] movieActionsProhibitedMessage = {"Movie-Actions sind nicht erlaubt.",
		"Movie-Actions are prohibited.", ""};
	
	static final String [] resetFormActionsProhibitedMessage = {"ResetForm-Actions sind nicht erlaubt.",
		"ResetForm-Actions are prohibited.", ""};
	
	static final String [] importDataActionsProhibitedMessage = {"ImportData-Actions sind nicht erlaubt.",
		"ImportData-Actions are prohibited.", ""};
	
	static final String [] javaScriptActionsProhibitedMessage = {"JavaScript-Actions sind nicht erlaubt.",
		"JavaScript-Actions are prohibited.", ""};
	
	static final String [] setStateActionsProhibitedMessage = {"SetState-Actions sind nicht erlaubt.",
		"SetState-Actions are prohibited.", ""};
	
	static final String [] widgetAnnotationHasAaMessage = {"Eine Widget-Annotation hat einen Eintrag 'AA'.",
		"A Widget-Annotation contains an entry 'AA'.", ""};
	
	static final String [] annotationHasAaMessage = {"Eine Annotation hat einen Eintrag 'AA'.",
		"An annotation contains an entry 'AA'.", ""};
	
	static final String [] objectDirectoryHasAaMessage = {"Ein Objekt-Verzeichnis hat einen Eintrag 'AA'.",
		"An object directory contains an entry'AA'.", ""};
	
	static final String [] imageXObjectHasOpiMessage = {"Ein Bild-XObjekt besitzt einen Eintrag 'OPI'.",
		"An Image-XObject contains an entry 'OPI'.", ""};
	
	static final String [] imageXObjectHasAlternatesMessage = {"Ein Bild-XObjekt besitzt einen Eintrag 'Alternates'.",
		"An Image-XObject contains an entry 'Alternates'.", ""};
	
	static final String [] imageXObjectInterpolateSetMessage = {"Ein Bild-XObjekt besitzt einen Eintrag 'Interpolate' mit gesetztem Wert.",
		"An Image-XObject contains an entry 'Interpolate' with set value.", ""};
	
	static final String [] ftEntryHasAaMessage = {"Ein FT-Eintrag hat einen Eintrag 'AA'.",
		"An FT-Entry contains 'AA'.", ""};
	
	static final String [] symbolicFontHasEncodingMessage = {"Ein Font einer Seite is ein symbolischer Font, besitzt aber einen 'Encoding'-Eintrag.",
		"A page's font is symbolic, but it contains an entry 'Encoding'.", ""};
	
	static final String [] namesHasJavaScriptMessage = {"Das Dokument enthalt im 'Names'-Eintrag den verbotenen Eintrag 'JavaScript'.",
		"Document's 'Names' entry contains 'JavaScript', which is prohibited.", ""};
	
	static final String [] annotationAaFaultyContentMessage = {"Eine Annotation enthält einen Eintrag 'AA' mit fehlerhaftem Inhalt.",
		"An annotation 'AA' entry holds faulty content.", ""};
	
	static final String [] annotationAaJavascriptContentMessage = {"Eine Annotation enthält einen Eintrag 'AA' mit Javascript-Inhalt.",
		"An annotation 'AA' entry holds Javascript content.", ""};
	
	static final String [] trailerReferenceNotEolConfinedMessage = {"Eine Referenz im Trailer ist nicht durch EOL abgegrenzt.",
		"A trailer reference is not confined by EOL.", ""};
	
	static final String [] trailerSubsectionNotEolConfinedMessage = {"Eine Subsection des Trailers ist nicht durch EOL abgegrenzt.",
		"A trailer subsection is not confined by EOL.", ""};
	
	static final String [] streamContentNotPrecedingEolMessage = {"Der Inhalt eines Streams ist nicht durch ein vorrangehendes EOL abgegrenzt.",
		"A stream's content is not confined by a preceding EOL.", ""};
	
	static final String [] streamContentNotSuccessiveEolMessage = {"Der Inhalt eines Streams ist nicht durch ein folgendes EOL abgegrenzt.",
		"A stream's content is not confined by a successive EOL.", ""};
	
	static final String [] trailerSubsectionNotSpaceSeparatedMessage = {"Eine Subsection im Trailer ist nicht durch ein Leerzeichen getrennt.",
		"A trailer subsection is not confined by a space.", ""};
	
	static final String [] objectNumberGenerationNotSpacedMessage = {"In einem Objekt-Header sind Objektnummer und Objektgeneration nicht durch ein Lerrzeichen getrennt.",
		"Object number and object generation are not separated by a space in an object header.", ""};
	
	static final String [] objectNotSuccessiveEolMessage = {"Ein Objekt ist nicht durch ein folgendes EOL abgegrenzt.",
		"An object is not confined by a successive EOL.", ""};
	
	static final String [] annotationHasNoContentsMessage = {"Eine Annotation besitzt keinen Eintrag 'Contents'.",
		"An annotation has no entry 'Contents'.", ""};
	
	static final String [] type2FontCidToGidMissingMessage = {"In einem Type2-Font fehlt die Konvertierung von CID nach GID. Der Eintrag 'CIDToGIDMap' fehlt.",
		"CID to GID conversion is missing for a Type2 font. The entry 'CIDToGIDMap' is missing.", ""};
	
	static final String [] type2FontCMapMissingMessage = {"In einem Type2-Font fehlt der Eintrag 'CMap'.",
		"The entry 'CMap' is missing for a Type2 font.", ""};
	
	static final String [] fontToUnicodeMissingMessage = {"In einem Font fehlt der Eintrag 'ToUnicode'.",
		"The entry 'ToUnicode' is missing for a font.", ""};
	
	static final String [] fontFile1ExecutableMissingMessage = {"In einem Font fehlt die Programmangabe über 'FontFile1'.",
		"The executable entry for 'FontFile1' is missing for a font.", ""};
	
	static final String [] type1FontCharSetMissingMessage = {"In einem Font Type1 fehlt der Eintrag 'CharSet'.",
		"The entry 'CharSet' is missing for a Type1 font.", ""};
	
	static final String [] cidFontCidSetMissingMessage = {"In einem CID-Font fehlt der Eintrag 'CIDSet'.",
		"The entry 'CIDSet' is missing for a CID font.", ""};

	static final String [] xmpAttributeMissingMessage =  {"Es fehlt ein Attribut im XMP-Verzeichnis.",
		"An attribute is missing in the XMP directory.", ""};
	
	static final String [] xmpDirectoryUnreadableMessage = {"Das XMP-Verzeichnis konnte nicht gelesen werden.",
		"The XMP directory could not be read.", ""};
	
	static final String [] catalogOutputIntentsMissingMessage = {"Es gibt keinen Eintrag 'OutputIntents' im Dokumentkatalog.",
		"Document catalog has no entry 'OutputIntents'.", ""};
	
	static final String [] globalFontNoFontFileMessage = {"Ein globaler Font besitzt keine eingebettete 'FontFile'-Definition.",
		"A global font has no embedded 'FontFile' definition.", ""};
	
	static final String [] pageFontNoFontFileMessage = {"Ein Font einer Seite besitzt keine eingebettete 'FontFile'-Definition.",
		"A page's font has no embedded 'FontFile' definition.", ""};
	
	/**
	 * The single letters F and N are dictionary keys, so they are written unquoted in both
	 * languages and must not be translated.
	 */
	static final String [] annotationDictionaryNoFMessage = {"Das Annotationsverzeichnis enthält keinen Eintrag F.",
		"Annotation dictionary does not contain an entry F.", ""};
	
	static final String [] appearanceStreamNoNMessage = {"Der Appearance Stream der Annotation enthält keinen Eintrag N.",
		"Annotations appearance stream does not contain entry N.", ""};
	
	static final String [] namedActionNoNMessage = {"Die bezeichnete Action enthält keinen Eintrag N.",
		"Named action does not contain an entry N.", ""};
	
	static final String [] fontParseNullPageMessage = {"Die Schrift kann nicht geparst werden. Das Page Object hat den Wert null.",
		"Font could not be parsed. Page object is null.", ""};
	
	static final String [] missingFontDescriptorMessage = {"Fehlender Fontdescriptor.",
		"Missing Fontdescriptor.", ""};
	
	static final String [] streamLzwCompressionMessage = {"Ein Stream ist mittels LZW komprimiert.",
		"A stream uses LZW compression.", ""};
	
	static final String [] xObjectPostScriptMessage = {"Ein XObjekt ist ein PostScript-XObjekt.",
		"An XObject is a PostScript-XObjekt.", ""};
	
	static final String [] xObjectExternalPdfMessage = {"Ein XObjekt verweist auf ein externes PDF-Dokument.",
		"An XObject references an external PDF document.", ""};
	
	static final String [] destOutputProfileNoOutputIntentMessage = {"Es wird ein Ausgabe-Farbraum 'DestOutputProfile' verwendet, aber es existiert kein Eintrag 'OutputIntent' im Dokumentkatalog.",
		"An external color space 'DestOutputProfile' is used, but the document catalog has no entry 'OutputIntent'.", ""};
	
	static final String [] unknownFilterUsedMessage = {"Es wird ein unbekannter Filter genutzt.",
		"An unknown value for Filter is used.", ""};
	
	/**
	 * From here on the entries are interface labels and status texts rather than document
	 * findings. Several are short words or fragments meant to be joined with other text.
	 */
	static final String [] notLoggedInMessage = {"nicht angemeldet", "not logged in", ""};
	
	static final String [] signatureCardStatusLabel = {"Signaturkartenstatus:", "Signature card status", ""};
	
	static final String [] loginStatusLabel = {"Anmeldestatus", "Login status", ""};
	
	static final String [] assignmentLabel = {"Zuordnung", "Assignment", ""};
	
	static final String [] contentLabel = {"Inhalt", "Content", ""};
	
	/**
	 * The German text ends in a colon and a space, the English in a colon only. Either way it
	 * reads as a lead-in to a following reason text.
	 */
	static final String [] chosenAttributeCertificateUnusableMessage = {"Das gewählte Attributzertifikat kann nicht verwendet werden: ",
		"The chosen attribute certificate file cannot be used:", ""};
	
	static final String [] selectAttributeCertificatePrompt = {"Bitte Attributzertifikat wählen",
		"Please select attribute certificate", ""};
	
	static final String [] readManuallyLabel = {"Manuell eingelesen", "Read manually", ""};
	
	/**
	 * The German text starts with a space. It reads as the continuation of a preceding directory
	 * name rather than as a full sentence.
	 */
	static final String [] noAttributeCertificateInDirectoryMessage = {" enhält kein Attributzertifikat.",
		"does not contain an attribute certificate", ""};
	
	static final String [] cardReaderInitCanceledMessage = {"Die Kartenleser und Signaturkarten-Initialisierung wurde abgebrochen. Bitte wiederholen Sie den Vorgang. ",
		"The cardreader and smartcard initialisation was canceled. Please repeat the process.", ""};
	
	static final String [] loggedInMessage = {"angemeldet", "logged in", ""};
	
	/**
	 * The German text ends with ": " and so reads as a lead-in to an error detail.
	 */
	static final String [] certificateDirectoryAccessErrorMessage = {"Fehler beim Zugriff auf das Zertifikatsverzeichnis: ",
		"Error when accessing the attribute certificate directory", ""};
	
	static final String [] readAutomaticallyLabel = {"Automatisch eingelesen", "Read automatically", ""};
	
	/**
	 * This is a lead-in ending in a colon. The error text is expected to follow it.
	 */
	static final String [] followingErrorOccurredMessage = {"Es trat folgender Fehler auf: ", "The following error occured:", ""};
	
	static final String [] noAttributeCertificateWarning = {"Warnung: Sie haben kein Attributzertifikat eingelesen!", "Warning: You do not use an attribute certificate file!", ""};
	
	static final String [] containedInMainCertificateLabel = {"Im Hauptzertifikat enthalten", "Contained in the main certificate", ""};

	static final String [] certificateStatusCheckLabel = {"Prüfung des Zertifikatsstatus", "Certificate status check", ""};

	static final String [] certificateValidationFailedMessage = {"Die Überprüfung Ihres Zertifikates hat ergeben, dass es nicht verwendet werden kann.",
		"The validation of your certificate has shown that it cannot be used.", ""};

	static final String [] onlineCheckSuccessfulMessage = {"OK, Onlineprüfung beim Trustcenter erfolgreich.", "OK, online status check at the trust center successful.", ""};

	static final String [] okNoOnlineCheckMessage = {"OK, jedoch keine Onlineprüfung beim Trustcenter durchgeführt.",
		"OK, but the status was not checked at the trust center.", ""};

	static final String [] certificateValidityUncheckableMessage = {"Die Gültigkeit Ihres Zertifikates konnte nicht überprüft werden.",
		"The validity of your certificate could not be checked.", ""};

	static final String [] signatureCardCreatedInSecPkiMessage = {"Ihre Signaturkarte wurde in SecPKI angelegt. Der Administrator wird Sie demnächst freischalten und darüber informieren.",
		"An account for your signature card was created in SecPKI. The administrator will activate it and notify you.", ""};

	static final String [] signatureCardCreationFailedMessage = {"Ihre Signaturkarte konnte nicht in SecPKI angelegt werden:", "An account for your signature card could not be created in SecPKI:", ""};
	
	static final String [] samplesInspectedLabel =  {"Durchgeführte Sichtprüfung: ", "Samples inspected:", ""};
	
	/**
	 * Contains one %s placeholder in each language, filled with a document designation. Any format
	 * call must supply exactly one argument.
	 */
	static final String [] graphicalDiscrepancyMessage =  {"Es wurde eine Abweichung in der bildlichen Darstellung des Dokuments %s festgestellt.", "You have noticed a discrepancy in the graphical representation of document %s.", ""};

	static final String [] thePageLabel =   {"Die Seite", "The page", ""};

	static final String [] theDocumentLabel =   {"Das Dokument", "The document", ""};

	static final String [] pagesLabel =   {"Seiten", "pages", ""};

	static final String [] documentsLabel =   {"Dokumente", "documents", ""};

	static final String [] inspectedSamplesInBatchLabel =   {"Durchgeführte Sichtprüfungen für Stapel", "Inspected samples in batch", ""};

	/**
	 * Takes one %s argument in each language, which stands for the counted item word, for example
	 * a pages or documents label.
	 */
	static final String [] numberOfFormatLabel =   {"Anzahl %s", "Number of %s", ""};

	/**
	 * Opens a parenthesis after the %s subject. The matching ")" is at the start of
	 * inspectionAbortedMessage, so the two are used as a pair around some inserted text.
	 */
	static final String [] cannotDisplayFormatMessage =   {"%s kann nicht angezeigt werden (", "%s cannot be displayed (", ""};
	
	static final String [] visualInspectionLabel =   {"Stichprobe und Sichtprüfung", "Visual inspection", ""};
	
	/**
	 * Starts with a comma so it can be appended directly after a preceding count.
	 */
	static final String [] includingLabel =   {", inkl.", ", incl.", ""};

	/**
	 * firstLabel, andLabel and lastLabel are single words for building a phrase such as "first and
	 * last". They carry no surrounding spaces.
	 */
	static final String [] firstLabel =   {"erster", "first", ""};

	static final String [] andLabel =   {"und", "and", ""};

	static final String [] lastLabel =   {"letzter", "last", ""};
	
	static final String [] requiredVisualInspectionLabel =  {"Erforderliche Stichprobe:", "Required visual inspection:", ""};

	static final String [] keepInspectingMessage =   {"Bitte führen Sie solange Sichtprüfungen durch, bis die erforderliche Anzahl der Stichprobe erreicht ist.", "Please keep inspecting samples until the required number of samples has been reached.", ""};
	
	/**
	 * Starts with ")" to close the parenthesis opened by cannotDisplayFormatMessage.
	 */
	static final String [] inspectionAbortedMessage =   {"). Die Sichtprüfung muss abgebrochen werden.", "). The document inspection cant be continued.", ""};

	/**
	 * Same texts as pagesLabel. It is kept as a separate entry, so changing one does not change
	 * the other.
	 */
	static final String [] pagesWordLabel =   {"Seiten", "pages", ""};

	/**
	 * Lower-case forms of thePageLabel and theDocumentLabel, for use in the middle of a sentence.
	 */
	static final String [] thePageLowerLabel =   {"die Seite", "the page", ""};

	static final String [] theDocumentLowerLabel =   {"das Dokument", "the document", ""};

	static final String [] pageLabel =   {"Seiten", "Page", ""};

	static final String [] documentLabel =   {"Dokument", "Document", ""};

	/**
	 * Takes one %s argument and ends in "zzgl." / "plus", so further text is expected after it.
	 */
	static final String [] equatesToPlusMessage =   {"das entspricht %s zzgl.", "that equates to %s plus", ""};

	/**
	 * German dative forms ("erstem", "letztem") for use after a preposition. English has no case
	 * change, so the English text is the same as in firstLabel and lastLabel.
	 */
	static final String [] firstDativeLabel =   {"erstem", "first", ""};

	static final String [] lastDativeLabel =   {"letztem", "last", ""};

	/**
	 * The English slot is empty, like every third slot. Any use of it in English therefore yields
	 * an empty string.
	 */
	static final String [] documentsDativeLabel =   {"Dokumenten", "", ""};

	static final String [] resultLabel = {"Ergebnis", "Result", ""};
	
	static final String [] signatureLabel = {"Signatur", "Signature", ""};
	
	static final String [] statusLabel = {"Status:", "Status:", ""};
	
	static final String [] inProgressLabel = {"In Arbeit", "In progress", ""};
	
	static final String [] numberOfSignaturesLabel = {"Anzahl der Signaturen", "Number of signatures:", ""};
	
	/**
	 * Takes one %s argument for the name of what is counted.
	 */
	static final String [] numberOfFormatSignaturesLabel = {"Anzahl der %s", "Number of %s:", ""};
	
	static final String [] estimatedSignatureTimeLabel = {"Geschätzte Signaturzeit", "Estimated signature time:", ""};
	
	
	static final String [] signaturePurposeLabel = {"Signaturzweck", "Purpose of signature:", ""};
	
	static final String [] durationLabel = {"Dauer:", "Duration:", ""};
	
	static final String [] finishedAtLabel = {"Beendet am:", "Finished at:", ""};
	
	static final String [] signaturePurposeNotConfiguredMessage = {"Der Signaturzweck ist nicht in der Properties-Datei konfiguriert.",
		"The signature purpose was not configured in the property file.", ""};
	
	static final String [] signatureProcessCanceledMessage = {"Der Signiervorgang wurde abgebrochen.",
		"The signature process was canceled.", ""};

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
        "Document complies with ISO 19005-1:2005 ('PDF/A-1b').",
        "Document is conform ISO 19005-1:2005 ('PDF/A-1b')."
    };
    
    /**
     * Result message for the PDF/A-1a check.
     */
    final static String [] pdfA1aCompliant = 
    {
        "Das Dokument ist nach ISO 19005-1:2005 PDF/A-1a-konform.",
        "Document complies with ISO 19005-1:2005 ('PDF/A-1a').",
        ""
    };

    /**
     * Result message for the PDF/A-2a check.
     */
    final static String [] pdfA2aCompliant =
    {
        "Das Dokument ist nach ISO 19005-2.2:2010 PDF/A-2a-konform.",
        "Document complies with ISO 19005-2.2:2010 ('PDF/A-2a').",
        ""
    };

    /**
     * Result message for the PDF/A-2b check.
     */
    final static String [] pdfA2bCompliant =
    {
        "Das Dokument ist nach ISO 19005-2.2:2010 PDF/A-2b-konform.",
        "Document complies with ISO 19005-2.2:2010 ('PDF/A-2b').",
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
	final static String[] signatureLabel2 =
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

    static final String [] documentAlreadySigned2 =  {"%s Dokument wurde nicht hinzugefügt, da es bereits signiert ist.",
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

    static final String [] durationLabel2 = {"Dauer (von / bis):",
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

    static final String [] documentsLabel2 = {"Dokumente",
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

    static final String [] statusLabel2 = {"Status",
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

    static final String [] documentLabel2 = {"Dokument:",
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

    static final String [] pagesLabel2 = {"Seite(n)",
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

    static final String [] documentSigned2 = {"Dokument wurde signiert",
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

    static final String [] pageLabel2 = {"Seite:",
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

    static final String [] signatureNotValid2 = {"Die Signatur ist nicht gültig!",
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

  // informational messages
  // 'verification result' says that the integrity check was ok
  final static String[] integrityCheckOk2 = { "Integrit\u00e4tspr\u00fcfung SecSigner: Pr\u00fcfung erfolgreich.",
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
  final static String[] fileReadError2 = { "Beim Einlesen der Daten ist ein Fehler aufgetreten:",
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
  final static String[] saveButton2 = {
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
  final static String[] signButton2 = {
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
  final static String[] nextButton2 = {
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
  final static String[] timestampLabel2 = {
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
  final static String[] backButton2 = {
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
  final static String[] printButton2 = {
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
  final static String[] noticeTitle2 = {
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
  final static String[] interfaceLabel2 = {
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
  final static String[] signatureCertificateLabel2 = {
    "Signatur-Zertifikat",
    "Signature certificate",
    "Signatuur certificaat"
  };
  
  /**
   * This is a label.
   */
  final static String[] authenticationCertificateLabel2 = {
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
  final static String[] encryptionCertificateLabel2 = {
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
  final static String[] loadCertificateFromFile2 = {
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
  final static String[] enterSecSignIdPrompt2 = {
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
  
  // title and text of the dialog shown when the PIN entry was canceled (status 9)
  final static String[] pinEntryCanceled = { "Die PIN-Eingabe wurde abgebrochen.", "PIN entry has been canceled.", "De PIN-invoer werd afgebroken." };
  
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
