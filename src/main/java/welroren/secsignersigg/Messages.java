package welroren.secsignersigg;

/**
 * Holds the user-visible texts as string arrays. Each array has three slots: German text first,
 * English second, and an empty third slot. Any new entry needs all three slots so that every array
 * can be indexed the same way.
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
}
