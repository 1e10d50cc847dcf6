package welroren.secsignersigg;

/**
 * Holds the label and warning texts used when certificate details are shown, plus the registration
 * of the message text for every numeric code. Each String[] here has one entry per language, in
 * the order of the languages array, so index 0 is German, 1 English and 2 Dutch.
 */
class LocalizedMessages {

	/**
	 * Static and shared by all callers; nothing in this class reads or changes it.
	 */
	private static int counter = 0;
	
	/**
	 * Fixes the index order for every label and warning array below. A language added here needs a
	 * matching entry appended to each array at the same position. Reordering this list would pair
	 * a language code with another language's text.
	 */
	private static final String[] languages =
		{"de", "en", "nl"};

	/**
	 * The texts carry HTML character entities such as &uuml; rather than the plain characters, so
	 * they are meant to be written into HTML output. Printed as plain text, they would show the
	 * entity names.
	 */
	static final String[] validSinceLabels =
		{"Zertifikat fr&uuml;hestens g&uuml;ltig seit",
		"Cerificate valid since",
		"Geldigheid certificaat sinds"};
	static final String[] validUntilLabels =
		{"Zertifikat l&auml;ngstens g&uuml;ltig bis",
		"Certificate valid until",
		"Geldigheid certificaat tot"};
	static final String[] validityTimeLabels =
		{"Zeitpunkt f&uuml;r den die G&uuml;ltigkeit gepr&uuml;ft wird",
		"Validity verified at",
		"Geldigheid geverifieerd om"};
	/**
	 * Warning texts start with "! " so a warning stands apart from a plain label. New warnings
	 * should keep that prefix to match the others.
	 */
	static final String[] notValidWarnings =
		{"! Das Zertifikat war zum gepr&uuml;ften Zeitpunkt NICHT g&uuml;ltig.",
		"! Certificate not valid when checked.",
		"! Certificaat was niet geldig bij de controle."};
	static final String[] pseudonymWarnings =
		{"Das Zertifikat wurde auf ein Pseudonym ausgestellt und wird daher nicht akzeptiert.",
		"Certificate is issued to a pseudonym and cannot be accepted as valid.",
		"Het certificaat is uitgegeven aan een pseudoniem en kan niet als geldig worden geaccepteerd."};
	/**
	 * Some entries in these arrays are empty, so a language can have a label or warning with no
	 * text.
	 */
	static final String[] ellipticCurveWarnings =
		{"Das Zertifikat nutzt elliptische Kurven und wird daher nicht akzeptiert.",
		"Certificate uses elliptic curves and cannot be accepted.",
		""};
	
	static final String[] issuerLabels =
		{"Aussteller des Zertifikates",
		"Certificate issuer",
		"Certificaat uitgever"};
	
	static final String[] holderLabels =
		{"Inhaber des Zertifikates",
		"Certificate holder",
		"Certificaat houder"};
	static final String[] professionLabels =
		{"Berufsbezeichnung",
		"Profession",
		""};
	static final String[] organizationLabels =
		{"Organisation",
		"Organization",
		""};
	static final String[] organizationalUnitLabels =
		{"Organisationseinheit",
		"Organizational unit",
		""};
	static final String[] procurationLabels =
		{"Prokura",
		"Procuration",
		"Procuratie"};
	static final String[] signerCertWarnings =
		{"! Das Unterzeichnerzertifikat ist nicht f&uuml;r die Erstellung von Signaturen vorgesehen.",
		"! Signer's certificate is not supposed to issue signature certificates.",
		""};
	static final String[] timeStampSignerWarnings =
		{"! Das Zertifikat des Zeitstempelerstellers ist nicht f&uuml;r die Erstellung von Zeitstempeln vorgesehen.",
		"! Time stamp signer's certificate is not supposed to sign time stamps.",
		""};
	static final String[] multipleAuthorityKeyIdWarnings =
		{"! Das Zertifikat enth&auml;lt mehrere Authority-Key-IDs und ist daher ung&uuml;ltig.",
		"! Certificate contains several authority-key-IDs and cannot be accepted as valid.",
		"! Het certificaat bevat meerdere authority-key-IDs en kan niet als geldig worden geaccepteerd."};
	static final String[] multipleSubjectKeyIdWarnings =
		{"! Das Zertifikat enth&auml;lt mehrere Subject-Key-IDs und ist daher ung&uuml;ltig.",
		"! Certificate contains several subject-key-IDs und cannot be accepted as valid.",
		"! Het certificaat bevat meerdere subject-key-IDs en kan niet als geldig worden geaccepteerd."};
	static final String[] issuerCertMissingWarnings =
		{"! Das Zertifikat kann nicht gepr&uuml;ft werden, da kein passendes Ausstellerzertifikat vorhanden ist.",
		"! Certificate cannot be checked: Issuer certificate missing.",
		"! Het certificaat kan niet worden gecontroleerd: Het certificaat van de uitgever is onvindbaar."};

	static final String[] typeLabels =
		{"Typ",
		"Type",
		""};
	static final String[] serialNumberLabels =
		{"Seriennummer (hex)",
		"Serial number (hex)",
		"Serienummer (hex)"};
	static final String[] pathLengthWarnings =
		{"! Der Pfad bis zum Wurzelzertifikat ist l&auml;nger als erlaubt.",
		"! Path to root certificate exceeds permitted length.",
		"! Het pad tot het stam certificaat overschrijdt de toegestane lengte."};
	static final String[] unreadableCertWarnings =
		{"! Das Zertifikat ist nicht lesbar und konnte nicht gepr&uuml;ft werden.",
		"! Certificate cannot be read: Validation failed.",
		"! Certificaat kan niet gelezen worden: Geldigverklaring mislukt."};
	static final String[] issuerKeyReferenceWarnings =
		{"! Die Referenz zum Schl&uuml;ssel des Ausstellerzertifikates passt nicht.",
		"! Reference to issuer certificate key corrupt.",
		"! De referentie tot de sleutel van het certificaat van de uitgever is corrupt."};

	static final String[] issuerSignatureLabels =
		{"Das Zertifikat hat eine g&uuml;ltige Signatur vom Ausstellerzertifikat.",
		"Issuer's signature for certificate is valid.",
		"Het certificaat heeft een geldige signatuur van de certificaat uitgever."};
	/**
	 * The Dutch entry holds a literal '?' where the other entries use an HTML entity for an
	 * accented letter. Any change to this text should use an entity like its neighbours.
	 */
	static final String[] issuerAuthorizationWarnings =
		{"! Es konnte nicht gepr&uuml;ft werden, ob das Zertifikat selbst Zertifikate ausstellen darf.",
		"! Cannot verify whether certificate is authorized to issue certificates.",
		"! Kan niet verifi?ren of het certificaat geautoriseerd is om zelf certificaten uit te geven."};

	/**
	 * Last of the per-language arrays. Like the others, it must keep exactly one entry per
	 * language in the languages order.
	 */
	static final String[] signModeLabels =
		{"Signaturmodus",
		"Sign modus",
		"Signeer modus"};


	// Registers the message texts of every known code
	static void fillMessageTable() {    
	    // Each code is boxed into an Integer key, so a lookup finds a text only through an Integer
	    // of the same value, not through a String or Long. The entries are not in numeric order:
	    // 90001100 to 90001103 come before 90000100, and the 3x, 4x and 5x codes follow the 9x
	    // block. Any check or merge that assumes sorted keys would fail on this order. Gaps in a
	    // run of numbers mean no text is registered here for the skipped code.
	    messagesByCode.put(new Integer(90000001), ErrorMessages9.message90000001);
	    messagesByCode.put(new Integer(90000002), ErrorMessages9.message90000002);
	    messagesByCode.put(new Integer(90000003), ErrorMessages9.message90000003);
	    messagesByCode.put(new Integer(90000004), ErrorMessages9.message90000004);
	    messagesByCode.put(new Integer(90000005), ErrorMessages9.message90000005);
	    messagesByCode.put(new Integer(90000006), ErrorMessages9.message90000006);
	    messagesByCode.put(new Integer(90000008), ErrorMessages9.message90000008);
	    messagesByCode.put(new Integer(90000011), ErrorMessages9.message90000011);
	    messagesByCode.put(new Integer(90000013), ErrorMessages9.message90000013);
	    messagesByCode.put(new Integer(90000014), ErrorMessages9.message90000014);
	    messagesByCode.put(new Integer(90000016), ErrorMessages9.message90000016);
	    messagesByCode.put(new Integer(90000017), ErrorMessages9.message90000017);
	    messagesByCode.put(new Integer(90000018), ErrorMessages9.message90000018);
	    messagesByCode.put(new Integer(90000019), ErrorMessages9.message90000019);
	    messagesByCode.put(new Integer(90000020), ErrorMessages9.message90000020);
	    messagesByCode.put(new Integer(90000021), ErrorMessages9.message90000021);
	    messagesByCode.put(new Integer(90000022), ErrorMessages9.message90000022);
	    messagesByCode.put(new Integer(90000023), ErrorMessages9.message90000023);
	    messagesByCode.put(new Integer(90000024), ErrorMessages9.message90000024);
	    messagesByCode.put(new Integer(90000026), ErrorMessages9.message90000026);
	    messagesByCode.put(new Integer(90000027), ErrorMessages9.message90000027);
	    messagesByCode.put(new Integer(90000029), ErrorMessages9.message90000029);
	    messagesByCode.put(new Integer(90000030), ErrorMessages9.message90000030);
	    messagesByCode.put(new Integer(90000035), ErrorMessages9.message90000035);
	    messagesByCode.put(new Integer(90000041), ErrorMessages9.message90000041);
	    messagesByCode.put(new Integer(90000054), ErrorMessages9.message90000054);
	    messagesByCode.put(new Integer(90000055), ErrorMessages9.message90000055);
	    messagesByCode.put(new Integer(90000056), ErrorMessages9.message90000056);
	    messagesByCode.put(new Integer(90000058), ErrorMessages9.message90000058);
	    messagesByCode.put(new Integer(90000059), ErrorMessages9.message90000059);
	    messagesByCode.put(new Integer(90000060), ErrorMessages9.message90000060);
	    messagesByCode.put(new Integer(90000061), ErrorMessages9.message90000061);
	    messagesByCode.put(new Integer(90000062), ErrorMessages9.message90000062);
	    messagesByCode.put(new Integer(90000063), ErrorMessages9.message90000063);
	    messagesByCode.put(new Integer(90000064), ErrorMessages9.message90000064);
	    messagesByCode.put(new Integer(90000065), ErrorMessages9.message90000065);
	    messagesByCode.put(new Integer(90000066), ErrorMessages9.message90000066);
	    messagesByCode.put(new Integer(90000067), ErrorMessages9.message90000067);
	    messagesByCode.put(new Integer(90000068), ErrorMessages9.message90000068);
	    messagesByCode.put(new Integer(90000069), ErrorMessages9.message90000069);
	    messagesByCode.put(new Integer(90000070), ErrorMessages9.message90000070);
	    messagesByCode.put(new Integer(90000071), ErrorMessages9.message90000071);
	    messagesByCode.put(new Integer(90000072), ErrorMessages9.message90000072);
	    messagesByCode.put(new Integer(90000073), ErrorMessages9.message90000073);
	    messagesByCode.put(new Integer(90000074), ErrorMessages9.message90000074);
	    messagesByCode.put(new Integer(90000075), ErrorMessages9.message90000075);
	    messagesByCode.put(new Integer(90000076), ErrorMessages9.message90000076);
	    messagesByCode.put(new Integer(90000077), ErrorMessages9.message90000077);
	    messagesByCode.put(new Integer(90000078), ErrorMessages9.message90000078);
	    messagesByCode.put(new Integer(90000079), ErrorMessages9.message90000079);
	    messagesByCode.put(new Integer(90000080), ErrorMessages9.message90000080);
	    messagesByCode.put(new Integer(90000081), ErrorMessages9.message90000081);
	    messagesByCode.put(new Integer(90000082), ErrorMessages9.message90000082);
	    messagesByCode.put(new Integer(90000083), ErrorMessages9.message90000083);
	    messagesByCode.put(new Integer(90000084), ErrorMessages9.message90000084);
	    messagesByCode.put(new Integer(90000085), ErrorMessages9.message90000085);
	    messagesByCode.put(new Integer(90000086), ErrorMessages9.message90000086);
	    messagesByCode.put(new Integer(90000087), ErrorMessages9.message90000087);
	    messagesByCode.put(new Integer(90000088), ErrorMessages9.message90000088);
	    messagesByCode.put(new Integer(90000089), ErrorMessages9.message90000089);
	    messagesByCode.put(new Integer(90000090), ErrorMessages9.message90000090);
	    messagesByCode.put(new Integer(90000091), ErrorMessages9.message90000091);
	    messagesByCode.put(new Integer(90000092), ErrorMessages9.message90000092);
	    messagesByCode.put(new Integer(90000093), ErrorMessages9.message90000093);
	    messagesByCode.put(new Integer(90000094), ErrorMessages9.message90000094);
	    messagesByCode.put(new Integer(90000095), ErrorMessages9.message90000095);
	    messagesByCode.put(new Integer(90000096), ErrorMessages9.message90000096);
	    messagesByCode.put(new Integer(90000098), ErrorMessages9.message90000098);
	    messagesByCode.put(new Integer(90000099), ErrorMessages9.message90000099);
	    // These four codes sit out of sequence, before 90000100. When adding a code, search the
	    // whole method for it rather than relying on position, so no key is registered twice.
	    messagesByCode.put(new Integer(90001100), ErrorMessages9.message90001100);
	    messagesByCode.put(new Integer(90001101), ErrorMessages9.message90001101);
	    messagesByCode.put(new Integer(90001102), ErrorMessages9.message90001102);
	    messagesByCode.put(new Integer(90001103), ErrorMessages9.message90001103);
	    messagesByCode.put(new Integer(90000100), ErrorMessages9.message90000100);
	    messagesByCode.put(new Integer(90000101), ErrorMessages9.message90000101);
	    messagesByCode.put(new Integer(90000103), ErrorMessages9.message90000103);
	    messagesByCode.put(new Integer(90000104), ErrorMessages9.message90000104);
	    messagesByCode.put(new Integer(90000105), ErrorMessages9.message90000105);
	    messagesByCode.put(new Integer(90000107), ErrorMessages9.message90000107);
	    messagesByCode.put(new Integer(90000108), ErrorMessages9.message90000108);
	    messagesByCode.put(new Integer(90000109), ErrorMessages9.message90000109);
	    messagesByCode.put(new Integer(90000110), ErrorMessages9.message90000110);
	    messagesByCode.put(new Integer(90000111), ErrorMessages9.message90000111);
	    messagesByCode.put(new Integer(90000112), ErrorMessages9.message90000112);
	    messagesByCode.put(new Integer(90000113), ErrorMessages9.message90000113);
	    messagesByCode.put(new Integer(90000114), ErrorMessages9.message90000114);
	    messagesByCode.put(new Integer(90000200), ErrorMessages9.message90000200);
	    messagesByCode.put(new Integer(90000301), ErrorMessages9.message90000301);
	    messagesByCode.put(new Integer(90000302), ErrorMessages9.message90000302);
	    messagesByCode.put(new Integer(90000303), ErrorMessages9.message90000303);
	    messagesByCode.put(new Integer(90000304), ErrorMessages9.message90000304);
	    messagesByCode.put(new Integer(90000305), ErrorMessages9.message90000305);
	    messagesByCode.put(new Integer(90000400), ErrorMessages9.message90000400);
	    messagesByCode.put(new Integer(90000500), ErrorMessages9.message90000500);
	    messagesByCode.put(new Integer(90000501), ErrorMessages9.message90000501);
	    // Codes from 90000001 up to 96000033 all take their texts from ErrorMessages9. Codes
	    // starting with 8 take theirs from ErrorMessages8, and codes starting with 3, 4 or 5 use
	    // unqualified fields in scope here. A new code's text should go in the holder that matches
	    // its leading digit, so each range stays in one place.
	    messagesByCode.put(new Integer(91000000), ErrorMessages9.message91000000);
	    messagesByCode.put(new Integer(91000001), ErrorMessages9.message91000001);
	    messagesByCode.put(new Integer(91000002), ErrorMessages9.message91000002);
	    messagesByCode.put(new Integer(91000003), ErrorMessages9.message91000003);
	    messagesByCode.put(new Integer(91000004), ErrorMessages9.message91000004);
	    messagesByCode.put(new Integer(91000005), ErrorMessages9.message91000005);
	    messagesByCode.put(new Integer(91000006), ErrorMessages9.message91000006);
	    messagesByCode.put(new Integer(91000007), ErrorMessages9.message91000007);
	    messagesByCode.put(new Integer(91000008), ErrorMessages9.message91000008);
	    messagesByCode.put(new Integer(91000009), ErrorMessages9.message91000009);
	    messagesByCode.put(new Integer(91000010), ErrorMessages9.message91000010);
	    messagesByCode.put(new Integer(91000011), ErrorMessages9.message91000011);
	    messagesByCode.put(new Integer(91000012), ErrorMessages9.message91000012);
	    messagesByCode.put(new Integer(91000013), ErrorMessages9.message91000013);
	    messagesByCode.put(new Integer(91000014), ErrorMessages9.message91000014);
	    messagesByCode.put(new Integer(91000016), ErrorMessages9.message91000016);
	    messagesByCode.put(new Integer(91000018), ErrorMessages9.message91000018);
	    messagesByCode.put(new Integer(91000019), ErrorMessages9.message91000019);
	    messagesByCode.put(new Integer(91000020), ErrorMessages9.message91000020);
	    messagesByCode.put(new Integer(91000021), ErrorMessages9.message91000021);
	    messagesByCode.put(new Integer(91000022), ErrorMessages9.message91000022);
	    messagesByCode.put(new Integer(91000023), ErrorMessages9.message91000023);
	    messagesByCode.put(new Integer(91000026), ErrorMessages9.message91000026);
	    messagesByCode.put(new Integer(91000027), ErrorMessages9.message91000027);
	    messagesByCode.put(new Integer(91000028), ErrorMessages9.message91000028);
	    messagesByCode.put(new Integer(91000029), ErrorMessages9.message91000029);
	    messagesByCode.put(new Integer(91000030), ErrorMessages9.message91000030);
	    messagesByCode.put(new Integer(91000032), ErrorMessages9.message91000032);
	    messagesByCode.put(new Integer(91000033), ErrorMessages9.message91000033);
	    messagesByCode.put(new Integer(91000034), ErrorMessages9.message91000034);
	    messagesByCode.put(new Integer(91000035), ErrorMessages9.message91000035);
	    messagesByCode.put(new Integer(91000036), ErrorMessages9.message91000036);
	    messagesByCode.put(new Integer(91000037), ErrorMessages9.message91000037);
	    messagesByCode.put(new Integer(91000038), ErrorMessages9.message91000038);
	    messagesByCode.put(new Integer(91000039), ErrorMessages9.message91000039);
	    messagesByCode.put(new Integer(91000041), ErrorMessages9.message91000041);
	    messagesByCode.put(new Integer(91000042), ErrorMessages9.message91000042);
	    messagesByCode.put(new Integer(91000043), ErrorMessages9.message91000043);
	    messagesByCode.put(new Integer(91000044), ErrorMessages9.message91000044);
	    messagesByCode.put(new Integer(91000045), ErrorMessages9.message91000045);
	    messagesByCode.put(new Integer(91000046), ErrorMessages9.message91000046);
	    messagesByCode.put(new Integer(91000047), ErrorMessages9.message91000047);
	    messagesByCode.put(new Integer(91000048), ErrorMessages9.message91000048);
	    messagesByCode.put(new Integer(91000049), ErrorMessages9.message91000049);
	    messagesByCode.put(new Integer(91000050), ErrorMessages9.message91000050);
	    messagesByCode.put(new Integer(91000051), ErrorMessages9.message91000051);
	    messagesByCode.put(new Integer(91000052), ErrorMessages9.message91000052);
	    messagesByCode.put(new Integer(91000053), ErrorMessages9.message91000053);
	    messagesByCode.put(new Integer(91000054), ErrorMessages9.message91000054);
	    messagesByCode.put(new Integer(91000055), ErrorMessages9.message91000055);
	    messagesByCode.put(new Integer(91000056), ErrorMessages9.message91000056);
	    messagesByCode.put(new Integer(91000057), ErrorMessages9.message91000057);
	    messagesByCode.put(new Integer(91000058), ErrorMessages9.message91000058);
	    messagesByCode.put(new Integer(91000059), ErrorMessages9.message91000059);
	    messagesByCode.put(new Integer(91000061), ErrorMessages9.message91000061);
	    messagesByCode.put(new Integer(91000062), ErrorMessages9.message91000062);
	    messagesByCode.put(new Integer(91000063), ErrorMessages9.message91000063);
	    messagesByCode.put(new Integer(91000064), ErrorMessages9.message91000064);
	    messagesByCode.put(new Integer(91000065), ErrorMessages9.message91000065);
	    messagesByCode.put(new Integer(91000066), ErrorMessages9.message91000066);
	    messagesByCode.put(new Integer(91000067), ErrorMessages9.message91000067);
	    messagesByCode.put(new Integer(91000068), ErrorMessages9.message91000068);
	    messagesByCode.put(new Integer(91000069), ErrorMessages9.message91000069);
	    messagesByCode.put(new Integer(91000070), ErrorMessages9.message91000070);
	    messagesByCode.put(new Integer(91000071), ErrorMessages9.message91000071);
	    messagesByCode.put(new Integer(91000100), ErrorMessages9.message91000100);
	    messagesByCode.put(new Integer(91000101), ErrorMessages9.message91000101);
	    messagesByCode.put(new Integer(91000102), ErrorMessages9.message91000102);
	    messagesByCode.put(new Integer(91000103), ErrorMessages9.message91000103);
	    messagesByCode.put(new Integer(91000104), ErrorMessages9.message91000104);
	    messagesByCode.put(new Integer(91000105), ErrorMessages9.message91000105);
	    messagesByCode.put(new Integer(91000106), ErrorMessages9.message91000106);
	    messagesByCode.put(new Integer(91000107), ErrorMessages9.message91000107);
	    messagesByCode.put(new Integer(91000108), ErrorMessages9.message91000108);
	    messagesByCode.put(new Integer(91000109), ErrorMessages9.message91000109);
	    messagesByCode.put(new Integer(91000110), ErrorMessages9.message91000110);
	    messagesByCode.put(new Integer(91000111), ErrorMessages9.message91000111);
	    messagesByCode.put(new Integer(91000112), ErrorMessages9.message91000112);
	    messagesByCode.put(new Integer(92000000), ErrorMessages9.message92000000);
	    messagesByCode.put(new Integer(92000001), ErrorMessages9.message92000001);
	    messagesByCode.put(new Integer(92000002), ErrorMessages9.message92000002);
	    messagesByCode.put(new Integer(92000004), ErrorMessages9.message92000004);
	    messagesByCode.put(new Integer(92000006), ErrorMessages9.message92000006);
	    messagesByCode.put(new Integer(92000007), ErrorMessages9.message92000007);
	    messagesByCode.put(new Integer(92000008), ErrorMessages9.message92000008);
	    messagesByCode.put(new Integer(92000009), ErrorMessages9.message92000009);
	    messagesByCode.put(new Integer(92000010), ErrorMessages9.message92000010);
	    messagesByCode.put(new Integer(92000011), ErrorMessages9.message92000011);
	    messagesByCode.put(new Integer(92000012), ErrorMessages9.message92000012);
	    messagesByCode.put(new Integer(92000014), ErrorMessages9.message92000014);
	    messagesByCode.put(new Integer(92000020), ErrorMessages9.message92000020);
	    messagesByCode.put(new Integer(92000022), ErrorMessages9.message92000022);
	    messagesByCode.put(new Integer(92000023), ErrorMessages9.message92000023);
	    messagesByCode.put(new Integer(92000024), ErrorMessages9.message92000024);
	    messagesByCode.put(new Integer(92000025), ErrorMessages9.message92000025);
	    messagesByCode.put(new Integer(92000026), ErrorMessages9.message92000026);
	    messagesByCode.put(new Integer(92000100), ErrorMessages9.message92000100);
	    messagesByCode.put(new Integer(92000101), ErrorMessages9.message92000101);
	    messagesByCode.put(new Integer(92000103), ErrorMessages9.message92000103);
	    messagesByCode.put(new Integer(92000104), ErrorMessages9.message92000104);
	    messagesByCode.put(new Integer(92000105), ErrorMessages9.message92000105);
	    messagesByCode.put(new Integer(92000107), ErrorMessages9.message92000107);
	    messagesByCode.put(new Integer(92000108), ErrorMessages9.message92000108);
	    messagesByCode.put(new Integer(92000109), ErrorMessages9.message92000109);
	    messagesByCode.put(new Integer(92000110), ErrorMessages9.message92000110);
	    messagesByCode.put(new Integer(92000111), ErrorMessages9.message92000111);
	    messagesByCode.put(new Integer(92000112), ErrorMessages9.message92000112);
	    messagesByCode.put(new Integer(92000113), ErrorMessages9.message92000113);
	    messagesByCode.put(new Integer(92000114), ErrorMessages9.message92000114);
	    messagesByCode.put(new Integer(92000115), ErrorMessages9.message92000115);
	    messagesByCode.put(new Integer(92000116), ErrorMessages9.message92000116);
	    messagesByCode.put(new Integer(92000117), ErrorMessages9.message92000117);
	    messagesByCode.put(new Integer(92000118), ErrorMessages9.message92000118);
	    messagesByCode.put(new Integer(92000119), ErrorMessages9.message92000119);
	    messagesByCode.put(new Integer(92000200), ErrorMessages9.message92000200);
	    messagesByCode.put(new Integer(92000201), ErrorMessages9.message92000201);
	    messagesByCode.put(new Integer(92000202), ErrorMessages9.message92000202);
	    messagesByCode.put(new Integer(92000203), ErrorMessages9.message92000203);
	    messagesByCode.put(new Integer(92000204), ErrorMessages9.message92000204);
	    messagesByCode.put(new Integer(92000206), ErrorMessages9.message92000206);
	    messagesByCode.put(new Integer(92000207), ErrorMessages9.message92000207);
	    messagesByCode.put(new Integer(92000208), ErrorMessages9.message92000208);
	    messagesByCode.put(new Integer(92000209), ErrorMessages9.message92000209);
	    messagesByCode.put(new Integer(92000210), ErrorMessages9.message92000210);
	    messagesByCode.put(new Integer(92000211), ErrorMessages9.message92000211);
	    messagesByCode.put(new Integer(92000212), ErrorMessages9.message92000212);
	    messagesByCode.put(new Integer(92000213), ErrorMessages9.message92000213);
	    messagesByCode.put(new Integer(92000214), ErrorMessages9.message92000214);
	    messagesByCode.put(new Integer(92000215), ErrorMessages9.message92000215);
	    messagesByCode.put(new Integer(92000216), ErrorMessages9.message92000216);
	    messagesByCode.put(new Integer(92000217), ErrorMessages9.message92000217);
	    messagesByCode.put(new Integer(92000218), ErrorMessages9.message92000218);
	    messagesByCode.put(new Integer(92000219), ErrorMessages9.message92000219);
	    messagesByCode.put(new Integer(92000220), ErrorMessages9.message92000220);
	    messagesByCode.put(new Integer(92000221), ErrorMessages9.message92000221);
	    messagesByCode.put(new Integer(92000222), ErrorMessages9.message92000222);
	    messagesByCode.put(new Integer(92000223), ErrorMessages9.message92000223);
	    messagesByCode.put(new Integer(92000224), ErrorMessages9.message92000224);
	    messagesByCode.put(new Integer(92000300), ErrorMessages9.message92000300);
	    messagesByCode.put(new Integer(92000302), ErrorMessages9.message92000302);
	    messagesByCode.put(new Integer(92000304), ErrorMessages9.message92000304);
	    messagesByCode.put(new Integer(92000305), ErrorMessages9.message92000305);
	    messagesByCode.put(new Integer(92000306), ErrorMessages9.message92000306);
	    messagesByCode.put(new Integer(92000307), ErrorMessages9.message92000307);
	    messagesByCode.put(new Integer(92000309), ErrorMessages9.message92000309);
	    messagesByCode.put(new Integer(92000311), ErrorMessages9.message92000311);
	    messagesByCode.put(new Integer(92000314), ErrorMessages9.message92000314);
	    messagesByCode.put(new Integer(92000316), ErrorMessages9.message92000316);
	    messagesByCode.put(new Integer(92000317), ErrorMessages9.message92000317);
	    messagesByCode.put(new Integer(92000400), ErrorMessages9.message92000400);
	    messagesByCode.put(new Integer(92000401), ErrorMessages9.message92000401);
	    messagesByCode.put(new Integer(92000402), ErrorMessages9.message92000402);
	    messagesByCode.put(new Integer(92000403), ErrorMessages9.message92000403);
	    messagesByCode.put(new Integer(92000404), ErrorMessages9.message92000404);
	    messagesByCode.put(new Integer(92000405), ErrorMessages9.message92000405);
	    messagesByCode.put(new Integer(92000406), ErrorMessages9.message92000406);
	    messagesByCode.put(new Integer(92000407), ErrorMessages9.message92000407);
	    messagesByCode.put(new Integer(92000408), ErrorMessages9.message92000408);
	    messagesByCode.put(new Integer(92000409), ErrorMessages9.message92000409);
	    messagesByCode.put(new Integer(92000410), ErrorMessages9.message92000410);
	    messagesByCode.put(new Integer(92000411), ErrorMessages9.message92000411);
	    messagesByCode.put(new Integer(92000412), ErrorMessages9.message92000412);
	    messagesByCode.put(new Integer(92000413), ErrorMessages9.message92000413);
	    messagesByCode.put(new Integer(92000417), ErrorMessages9.message92000417);
	    messagesByCode.put(new Integer(92000418), ErrorMessages9.message92000418);
	    messagesByCode.put(new Integer(92000419), ErrorMessages9.message92000419);
	    messagesByCode.put(new Integer(92000420), ErrorMessages9.message92000420);
	    messagesByCode.put(new Integer(92000421), ErrorMessages9.message92000421);
	    messagesByCode.put(new Integer(92000422), ErrorMessages9.message92000422);
	    messagesByCode.put(new Integer(92000423), ErrorMessages9.message92000423);
	    messagesByCode.put(new Integer(92000424), ErrorMessages9.message92000424);
	    messagesByCode.put(new Integer(92000425), ErrorMessages9.message92000425);
	    messagesByCode.put(new Integer(92000426), ErrorMessages9.message92000426);
	    messagesByCode.put(new Integer(92000427), ErrorMessages9.message92000427);
	    messagesByCode.put(new Integer(92000428), ErrorMessages9.message92000428);
	    messagesByCode.put(new Integer(92000429), ErrorMessages9.message92000429);
	    messagesByCode.put(new Integer(92000430), ErrorMessages9.message92000430);
	    messagesByCode.put(new Integer(92000431), ErrorMessages9.message92000431);
	    messagesByCode.put(new Integer(92000432), ErrorMessages9.message92000432);
	    messagesByCode.put(new Integer(92000500), ErrorMessages9.message92000500);
	    messagesByCode.put(new Integer(92000501), ErrorMessages9.message92000501);
	    messagesByCode.put(new Integer(92000502), ErrorMessages9.message92000502);
	    messagesByCode.put(new Integer(92000503), ErrorMessages9.message92000503);
	    messagesByCode.put(new Integer(92000504), ErrorMessages9.message92000504);
	    messagesByCode.put(new Integer(92000505), ErrorMessages9.message92000505);
	    messagesByCode.put(new Integer(92000506), ErrorMessages9.message92000506);
	    messagesByCode.put(new Integer(92000507), ErrorMessages9.message92000507);
	    messagesByCode.put(new Integer(92000508), ErrorMessages9.message92000508);
	    messagesByCode.put(new Integer(92000511), ErrorMessages9.message92000511);
	    messagesByCode.put(new Integer(92000600), ErrorMessages9.message92000600);
	    messagesByCode.put(new Integer(92000601), ErrorMessages9.message92000601);
	    messagesByCode.put(new Integer(92000602), ErrorMessages9.message92000602);
	    messagesByCode.put(new Integer(92000603), ErrorMessages9.message92000603);
	    messagesByCode.put(new Integer(92000604), ErrorMessages9.message92000604);
	    messagesByCode.put(new Integer(92000700), ErrorMessages9.message92000700);
	    messagesByCode.put(new Integer(92000701), ErrorMessages9.message92000701);
	    messagesByCode.put(new Integer(92000702), ErrorMessages9.message92000702);
	    messagesByCode.put(new Integer(92000703), ErrorMessages9.message92000703);
	    messagesByCode.put(new Integer(92000704), ErrorMessages9.message92000704);
	    messagesByCode.put(new Integer(92000800), ErrorMessages9.message92000800);
	    messagesByCode.put(new Integer(92000801), ErrorMessages9.message92000801);
	    messagesByCode.put(new Integer(92000802), ErrorMessages9.message92000802);
	    messagesByCode.put(new Integer(92000803), ErrorMessages9.message92000803);
	    messagesByCode.put(new Integer(92000804), ErrorMessages9.message92000804);
	    messagesByCode.put(new Integer(92000805), ErrorMessages9.message92000805);
	    messagesByCode.put(new Integer(92000806), ErrorMessages9.message92000806);
	    messagesByCode.put(new Integer(92000807), ErrorMessages9.message92000807);
	    messagesByCode.put(new Integer(92000808), ErrorMessages9.message92000808);
	    messagesByCode.put(new Integer(92000809), ErrorMessages9.message92000809);
	    messagesByCode.put(new Integer(92000810), ErrorMessages9.message92000810);
	    messagesByCode.put(new Integer(92000811), ErrorMessages9.message92000811);
	    messagesByCode.put(new Integer(92000813), ErrorMessages9.message92000813);
	    messagesByCode.put(new Integer(92000815), ErrorMessages9.message92000815);
	    messagesByCode.put(new Integer(92000816), ErrorMessages9.message92000816);
	    messagesByCode.put(new Integer(92000817), ErrorMessages9.message92000817);
	    messagesByCode.put(new Integer(92000818), ErrorMessages9.message92000818);
	    messagesByCode.put(new Integer(92000819), ErrorMessages9.message92000819);
	    messagesByCode.put(new Integer(92000820), ErrorMessages9.message92000820);
	    messagesByCode.put(new Integer(92000821), ErrorMessages9.message92000821);
	    messagesByCode.put(new Integer(92000822), ErrorMessages9.message92000822);
	    messagesByCode.put(new Integer(92000823), ErrorMessages9.message92000823);
	    messagesByCode.put(new Integer(92000824), ErrorMessages9.message92000824);
	    messagesByCode.put(new Integer(92000825), ErrorMessages9.message92000825);
	    messagesByCode.put(new Integer(92000826), ErrorMessages9.message92000826);
	    messagesByCode.put(new Integer(92000827), ErrorMessages9.message92000827);
	    messagesByCode.put(new Integer(92000828), ErrorMessages9.message92000828);
	    messagesByCode.put(new Integer(92000829), ErrorMessages9.message92000829);
	    messagesByCode.put(new Integer(92000830), ErrorMessages9.message92000830);
	    messagesByCode.put(new Integer(92000831), ErrorMessages9.message92000831);
	    messagesByCode.put(new Integer(92000832), ErrorMessages9.message92000832);
	    messagesByCode.put(new Integer(92000833), ErrorMessages9.message92000833);
	    messagesByCode.put(new Integer(92000834), ErrorMessages9.message92000834);
	    messagesByCode.put(new Integer(92000900), ErrorMessages9.message92000900);
	    messagesByCode.put(new Integer(92000901), ErrorMessages9.message92000901);
	    messagesByCode.put(new Integer(92001000), ErrorMessages9.message92001000);
	    messagesByCode.put(new Integer(92001001), ErrorMessages9.message92001001);
	    messagesByCode.put(new Integer(92001002), ErrorMessages9.message92001002);
	    messagesByCode.put(new Integer(92001003), ErrorMessages9.message92001003);
	    messagesByCode.put(new Integer(92001004), ErrorMessages9.message92001004);
	    messagesByCode.put(new Integer(92001005), ErrorMessages9.message92001005);
	    messagesByCode.put(new Integer(92001006), ErrorMessages9.message92001006);
	    messagesByCode.put(new Integer(92001008), ErrorMessages9.message92001008);
	    messagesByCode.put(new Integer(92001009), ErrorMessages9.message92001009);
	    messagesByCode.put(new Integer(92001100), ErrorMessages9.message92001100);
	    messagesByCode.put(new Integer(92001101), ErrorMessages9.message92001101);
	    messagesByCode.put(new Integer(92001102), ErrorMessages9.message92001102);
	    messagesByCode.put(new Integer(92001103), ErrorMessages9.message92001103);
	    messagesByCode.put(new Integer(92001105), ErrorMessages9.message92001105);
	    messagesByCode.put(new Integer(92001106), ErrorMessages9.message92001106);
	    messagesByCode.put(new Integer(92001108), ErrorMessages9.message92001108);
	    messagesByCode.put(new Integer(92001109), ErrorMessages9.message92001109);
	    messagesByCode.put(new Integer(92001202), ErrorMessages9.message92001202);
	    messagesByCode.put(new Integer(92001203), ErrorMessages9.message92001203);
	    messagesByCode.put(new Integer(92001204), ErrorMessages9.message92001204);
	    messagesByCode.put(new Integer(92001205), ErrorMessages9.message92001205);
	    messagesByCode.put(new Integer(92001206), ErrorMessages9.message92001206);
	    messagesByCode.put(new Integer(92001207), ErrorMessages9.message92001207);
	    messagesByCode.put(new Integer(92001208), ErrorMessages9.message92001208);
	    messagesByCode.put(new Integer(92001209), ErrorMessages9.message92001209);
	    messagesByCode.put(new Integer(92001210), ErrorMessages9.message92001210);
	    messagesByCode.put(new Integer(92001211), ErrorMessages9.message92001211);
	    messagesByCode.put(new Integer(92001212), ErrorMessages9.message92001212);
	    messagesByCode.put(new Integer(92001213), ErrorMessages9.message92001213);
	    messagesByCode.put(new Integer(92001214), ErrorMessages9.message92001214);
	    messagesByCode.put(new Integer(92001215), ErrorMessages9.message92001215);
	    messagesByCode.put(new Integer(92001216), ErrorMessages9.message92001216);
	    messagesByCode.put(new Integer(92001217), ErrorMessages9.message92001217);
	    messagesByCode.put(new Integer(92001300), ErrorMessages9.message92001300);
	    messagesByCode.put(new Integer(92001301), ErrorMessages9.message92001301);
	    messagesByCode.put(new Integer(92001302), ErrorMessages9.message92001302);
	    messagesByCode.put(new Integer(92001303), ErrorMessages9.message92001303);
	    messagesByCode.put(new Integer(92001304), ErrorMessages9.message92001304);
	    messagesByCode.put(new Integer(92001305), ErrorMessages9.message92001305);
	    messagesByCode.put(new Integer(92001306), ErrorMessages9.message92001306);
	    messagesByCode.put(new Integer(92001307), ErrorMessages9.message92001307);
	    messagesByCode.put(new Integer(92001308), ErrorMessages9.message92001308);
	    messagesByCode.put(new Integer(92001309), ErrorMessages9.message92001309);
	    messagesByCode.put(new Integer(92001350), ErrorMessages9.message92001350);
	    messagesByCode.put(new Integer(92001351), ErrorMessages9.message92001351);
	    messagesByCode.put(new Integer(92001352), ErrorMessages9.message92001352);
	    messagesByCode.put(new Integer(92001353), ErrorMessages9.message92001353);
	    messagesByCode.put(new Integer(92001400), ErrorMessages9.message92001400);
	    messagesByCode.put(new Integer(92001401), ErrorMessages9.message92001401);
	    messagesByCode.put(new Integer(92001402), ErrorMessages9.message92001402);
	    messagesByCode.put(new Integer(92001403), ErrorMessages9.message92001403);
	    messagesByCode.put(new Integer(92001404), ErrorMessages9.message92001404);
	    messagesByCode.put(new Integer(92001405), ErrorMessages9.message92001405);
	    messagesByCode.put(new Integer(92001406), ErrorMessages9.message92001406);
	    messagesByCode.put(new Integer(92001407), ErrorMessages9.message92001407);
	    messagesByCode.put(new Integer(92001408), ErrorMessages9.message92001408);
	    messagesByCode.put(new Integer(92001409), ErrorMessages9.message92001409);
	    messagesByCode.put(new Integer(92001410), ErrorMessages9.message92001410);
	    messagesByCode.put(new Integer(92001411), ErrorMessages9.message92001411);
	    messagesByCode.put(new Integer(92001414), ErrorMessages9.message92001414);
	    messagesByCode.put(new Integer(92001416), ErrorMessages9.message92001416);
	    messagesByCode.put(new Integer(92001500), ErrorMessages9.message92001500);
	    messagesByCode.put(new Integer(92001501), ErrorMessages9.message92001501);
	    messagesByCode.put(new Integer(92001502), ErrorMessages9.message92001502);
	    messagesByCode.put(new Integer(92001503), ErrorMessages9.message92001503);
	    messagesByCode.put(new Integer(92001504), ErrorMessages9.message92001504);
	    messagesByCode.put(new Integer(92001505), ErrorMessages9.message92001505);
	    messagesByCode.put(new Integer(92001506), ErrorMessages9.message92001506);
	    messagesByCode.put(new Integer(92001507), ErrorMessages9.message92001507);
	    messagesByCode.put(new Integer(92001508), ErrorMessages9.message92001508);
	    messagesByCode.put(new Integer(92001509), ErrorMessages9.message92001509);
	    messagesByCode.put(new Integer(92001510), ErrorMessages9.message92001510);
	    messagesByCode.put(new Integer(92001600), ErrorMessages9.message92001600);
	    messagesByCode.put(new Integer(92001601), ErrorMessages9.message92001601);
	    messagesByCode.put(new Integer(92001602), ErrorMessages9.message92001602);
	    messagesByCode.put(new Integer(92001603), ErrorMessages9.message92001603);
	    messagesByCode.put(new Integer(92001604), ErrorMessages9.message92001604);
	    messagesByCode.put(new Integer(92001605), ErrorMessages9.message92001605);
	    messagesByCode.put(new Integer(92001606), ErrorMessages9.message92001606);
	    messagesByCode.put(new Integer(92001607), ErrorMessages9.message92001607);
	    messagesByCode.put(new Integer(92001608), ErrorMessages9.message92001608);
	    messagesByCode.put(new Integer(92001609), ErrorMessages9.message92001609);
	    messagesByCode.put(new Integer(92001610), ErrorMessages9.message92001610);
	    messagesByCode.put(new Integer(92001611), ErrorMessages9.message92001611);
	    messagesByCode.put(new Integer(92001612), ErrorMessages9.message92001612);
	    // Most of this range uses a fixed block pattern, with 9307xxxx running from 93070002 to
	    // 93070045. Codes such as 93090000, 93100017 and 93130001 stand alone, each with a single
	    // registration.
	    messagesByCode.put(new Integer(93000000), ErrorMessages9.message93000000);
	    messagesByCode.put(new Integer(93000001), ErrorMessages9.message93000001);
	    messagesByCode.put(new Integer(93070002), ErrorMessages9.message93070002);
	    messagesByCode.put(new Integer(93070006), ErrorMessages9.message93070006);
	    messagesByCode.put(new Integer(93070007), ErrorMessages9.message93070007);
	    messagesByCode.put(new Integer(93070009), ErrorMessages9.message93070009);
	    messagesByCode.put(new Integer(93070010), ErrorMessages9.message93070010);
	    messagesByCode.put(new Integer(93070011), ErrorMessages9.message93070011);
	    messagesByCode.put(new Integer(93070012), ErrorMessages9.message93070012);
	    messagesByCode.put(new Integer(93070013), ErrorMessages9.message93070013);
	    messagesByCode.put(new Integer(93070014), ErrorMessages9.message93070014);
	    messagesByCode.put(new Integer(93070015), ErrorMessages9.message93070015);
	    messagesByCode.put(new Integer(93070016), ErrorMessages9.message93070016);
	    messagesByCode.put(new Integer(93070017), ErrorMessages9.message93070017);
	    messagesByCode.put(new Integer(93070018), ErrorMessages9.message93070018);
	    messagesByCode.put(new Integer(93070019), ErrorMessages9.message93070019);
	    messagesByCode.put(new Integer(93070020), ErrorMessages9.message93070020);
	    messagesByCode.put(new Integer(93070021), ErrorMessages9.message93070021);
	    messagesByCode.put(new Integer(93070022), ErrorMessages9.message93070022);
	    messagesByCode.put(new Integer(93070023), ErrorMessages9.message93070023);
	    messagesByCode.put(new Integer(93070024), ErrorMessages9.message93070024);
	    messagesByCode.put(new Integer(93070025), ErrorMessages9.message93070025);
	    messagesByCode.put(new Integer(93070026), ErrorMessages9.message93070026);
	    messagesByCode.put(new Integer(93070027), ErrorMessages9.message93070027);
	    messagesByCode.put(new Integer(93070028), ErrorMessages9.message93070028);
	    messagesByCode.put(new Integer(93070029), ErrorMessages9.message93070029);
	    messagesByCode.put(new Integer(93070030), ErrorMessages9.message93070030);
	    messagesByCode.put(new Integer(93070031), ErrorMessages9.message93070031);
	    messagesByCode.put(new Integer(93070032), ErrorMessages9.message93070032);
	    messagesByCode.put(new Integer(93070033), ErrorMessages9.message93070033);
	    messagesByCode.put(new Integer(93070034), ErrorMessages9.message93070034);
	    messagesByCode.put(new Integer(93070035), ErrorMessages9.message93070035);
	    messagesByCode.put(new Integer(93070036), ErrorMessages9.message93070036);
	    messagesByCode.put(new Integer(93070037), ErrorMessages9.message93070037);
	    messagesByCode.put(new Integer(93070038), ErrorMessages9.message93070038);
	    messagesByCode.put(new Integer(93070039), ErrorMessages9.message93070039);
	    messagesByCode.put(new Integer(93070040), ErrorMessages9.message93070040);
	    messagesByCode.put(new Integer(93070041), ErrorMessages9.message93070041);
	    messagesByCode.put(new Integer(93070042), ErrorMessages9.message93070042);
	    messagesByCode.put(new Integer(93070043), ErrorMessages9.message93070043);
	    messagesByCode.put(new Integer(93070044), ErrorMessages9.message93070044);
	    messagesByCode.put(new Integer(93070045), ErrorMessages9.message93070045);
	    messagesByCode.put(new Integer(93090000), ErrorMessages9.message93090000);
	    messagesByCode.put(new Integer(93100017), ErrorMessages9.message93100017);
	    messagesByCode.put(new Integer(93130001), ErrorMessages9.message93130001);
	    messagesByCode.put(new Integer(93130039), ErrorMessages9.message93130039);
	    messagesByCode.put(new Integer(93130040), ErrorMessages9.message93130040);
	    messagesByCode.put(new Integer(93130041), ErrorMessages9.message93130041);
	    messagesByCode.put(new Integer(93140001), ErrorMessages9.message93140001);
	    messagesByCode.put(new Integer(93150001), ErrorMessages9.message93150001);
	    messagesByCode.put(new Integer(93500000), ErrorMessages9.message93500000);
	    messagesByCode.put(new Integer(93500001), ErrorMessages9.message93500001);
	    messagesByCode.put(new Integer(94000000), ErrorMessages9.message94000000);
	    messagesByCode.put(new Integer(94000001), ErrorMessages9.message94000001);
	    messagesByCode.put(new Integer(94000002), ErrorMessages9.message94000002);
	    messagesByCode.put(new Integer(94000003), ErrorMessages9.message94000003);
	    messagesByCode.put(new Integer(94000004), ErrorMessages9.message94000004);
	    messagesByCode.put(new Integer(94000005), ErrorMessages9.message94000005);
	    messagesByCode.put(new Integer(94000006), ErrorMessages9.message94000006);
	    messagesByCode.put(new Integer(94000007), ErrorMessages9.message94000007);
	    messagesByCode.put(new Integer(94000008), ErrorMessages9.message94000008);
	    messagesByCode.put(new Integer(94000009), ErrorMessages9.message94000009);
	    messagesByCode.put(new Integer(94000010), ErrorMessages9.message94000010);
	    messagesByCode.put(new Integer(94000011), ErrorMessages9.message94000011);
	    messagesByCode.put(new Integer(94000012), ErrorMessages9.message94000012);
	    messagesByCode.put(new Integer(94000013), ErrorMessages9.message94000013);
	    messagesByCode.put(new Integer(94000014), ErrorMessages9.message94000014);
	    messagesByCode.put(new Integer(94000015), ErrorMessages9.message94000015);
	    messagesByCode.put(new Integer(94000016), ErrorMessages9.message94000016);
	    messagesByCode.put(new Integer(94000017), ErrorMessages9.message94000017);
	    messagesByCode.put(new Integer(94000018), ErrorMessages9.message94000018);
	    messagesByCode.put(new Integer(94000019), ErrorMessages9.message94000019);
	    messagesByCode.put(new Integer(94000020), ErrorMessages9.message94000020);
	    messagesByCode.put(new Integer(94000021), ErrorMessages9.message94000021);
	    messagesByCode.put(new Integer(94000022), ErrorMessages9.message94000022);
	    messagesByCode.put(new Integer(94000023), ErrorMessages9.message94000023);
	    messagesByCode.put(new Integer(94000024), ErrorMessages9.message94000024);
	    messagesByCode.put(new Integer(94000025), ErrorMessages9.message94000025);
	    messagesByCode.put(new Integer(94000026), ErrorMessages9.message94000026);
	    messagesByCode.put(new Integer(94000027), ErrorMessages9.message94000027);
	    messagesByCode.put(new Integer(94000028), ErrorMessages9.message94000028);
	    messagesByCode.put(new Integer(94000029), ErrorMessages9.message94000029);
	    messagesByCode.put(new Integer(94000030), ErrorMessages9.message94000030);
	    messagesByCode.put(new Integer(94000031), ErrorMessages9.message94000031);
	    messagesByCode.put(new Integer(94000032), ErrorMessages9.message94000032);
	    messagesByCode.put(new Integer(94000033), ErrorMessages9.message94000033);
	    messagesByCode.put(new Integer(94000034), ErrorMessages9.message94000034);
	    messagesByCode.put(new Integer(94000035), ErrorMessages9.message94000035);
	    messagesByCode.put(new Integer(94000036), ErrorMessages9.message94000036);
	    messagesByCode.put(new Integer(94000037), ErrorMessages9.message94000037);
	    messagesByCode.put(new Integer(94000038), ErrorMessages9.message94000038);
	    messagesByCode.put(new Integer(94000039), ErrorMessages9.message94000039);
	    messagesByCode.put(new Integer(94000040), ErrorMessages9.message94000040);
	    messagesByCode.put(new Integer(94000041), ErrorMessages9.message94000041);
	    messagesByCode.put(new Integer(94000042), ErrorMessages9.message94000042);
	    messagesByCode.put(new Integer(94000043), ErrorMessages9.message94000043);
	    messagesByCode.put(new Integer(94000044), ErrorMessages9.message94000044);
	    messagesByCode.put(new Integer(94000045), ErrorMessages9.message94000045);
	    messagesByCode.put(new Integer(94000046), ErrorMessages9.message94000046);
	    messagesByCode.put(new Integer(94000100), ErrorMessages9.message94000100);
	    messagesByCode.put(new Integer(94000101), ErrorMessages9.message94000101);
	    messagesByCode.put(new Integer(94000200), ErrorMessages9.message94000200);
	    messagesByCode.put(new Integer(94000201), ErrorMessages9.message94000201);
	    messagesByCode.put(new Integer(94000202), ErrorMessages9.message94000202);
	    messagesByCode.put(new Integer(94000203), ErrorMessages9.message94000203);
	    messagesByCode.put(new Integer(94000204), ErrorMessages9.message94000204);
	    messagesByCode.put(new Integer(94000205), ErrorMessages9.message94000205);
	    messagesByCode.put(new Integer(95000000), ErrorMessages9.message95000000);
	    messagesByCode.put(new Integer(95000001), ErrorMessages9.message95000001);
	    messagesByCode.put(new Integer(95000002), ErrorMessages9.message95000002);
	    messagesByCode.put(new Integer(95000003), ErrorMessages9.message95000003);
	    messagesByCode.put(new Integer(95000004), ErrorMessages9.message95000004);
	    messagesByCode.put(new Integer(95000005), ErrorMessages9.message95000005);
	    messagesByCode.put(new Integer(95000006), ErrorMessages9.message95000006);
	    messagesByCode.put(new Integer(95000007), ErrorMessages9.message95000007);
	    messagesByCode.put(new Integer(95000008), ErrorMessages9.message95000008);
	    messagesByCode.put(new Integer(95000009), ErrorMessages9.message95000009);
	    messagesByCode.put(new Integer(95000010), ErrorMessages9.message95000010);
	    messagesByCode.put(new Integer(95000012), ErrorMessages9.message95000012);
	    messagesByCode.put(new Integer(95000013), ErrorMessages9.message95000013);
	    messagesByCode.put(new Integer(95000014), ErrorMessages9.message95000014);
	    messagesByCode.put(new Integer(95000015), ErrorMessages9.message95000015);
	    messagesByCode.put(new Integer(95000016), ErrorMessages9.message95000016);
	    messagesByCode.put(new Integer(95000017), ErrorMessages9.message95000017);
	    messagesByCode.put(new Integer(95000018), ErrorMessages9.message95000018);
	    messagesByCode.put(new Integer(95000019), ErrorMessages9.message95000019);
	    messagesByCode.put(new Integer(95000020), ErrorMessages9.message95000020);
	    messagesByCode.put(new Integer(96000000), ErrorMessages9.message96000000);
	    messagesByCode.put(new Integer(96000001), ErrorMessages9.message96000001);
	    messagesByCode.put(new Integer(96000002), ErrorMessages9.message96000002);
	    messagesByCode.put(new Integer(96000003), ErrorMessages9.message96000003);
	    messagesByCode.put(new Integer(96000004), ErrorMessages9.message96000004);
	    messagesByCode.put(new Integer(96000005), ErrorMessages9.message96000005);
	    messagesByCode.put(new Integer(96000006), ErrorMessages9.message96000006);
	    messagesByCode.put(new Integer(96000007), ErrorMessages9.message96000007);
	    messagesByCode.put(new Integer(96000008), ErrorMessages9.message96000008);
	    messagesByCode.put(new Integer(96000011), ErrorMessages9.message96000011);
	    messagesByCode.put(new Integer(96000012), ErrorMessages9.message96000012);
	    messagesByCode.put(new Integer(96000013), ErrorMessages9.message96000013);
	    messagesByCode.put(new Integer(96000014), ErrorMessages9.message96000014);
	    messagesByCode.put(new Integer(96000015), ErrorMessages9.message96000015);
	    messagesByCode.put(new Integer(96000016), ErrorMessages9.message96000016);
	    messagesByCode.put(new Integer(96000017), ErrorMessages9.message96000017);
	    messagesByCode.put(new Integer(96000018), ErrorMessages9.message96000018);
	    messagesByCode.put(new Integer(96000019), ErrorMessages9.message96000019);
	    messagesByCode.put(new Integer(96000020), ErrorMessages9.message96000020);
	    messagesByCode.put(new Integer(96000021), ErrorMessages9.message96000021);
	    messagesByCode.put(new Integer(96000022), ErrorMessages9.message96000022);
	    messagesByCode.put(new Integer(96000023), ErrorMessages9.message96000023);
	    messagesByCode.put(new Integer(96000024), ErrorMessages9.message96000024);
	    messagesByCode.put(new Integer(96000025), ErrorMessages9.message96000025);
	    messagesByCode.put(new Integer(96000026), ErrorMessages9.message96000026);
	    messagesByCode.put(new Integer(96000027), ErrorMessages9.message96000027);
	    messagesByCode.put(new Integer(96000028), ErrorMessages9.message96000028);
	    messagesByCode.put(new Integer(96000029), ErrorMessages9.message96000029);
	    messagesByCode.put(new Integer(96000030), ErrorMessages9.message96000030);
	    messagesByCode.put(new Integer(96000031), ErrorMessages9.message96000031);
	    messagesByCode.put(new Integer(96000032), ErrorMessages9.message96000032);
	    messagesByCode.put(new Integer(96000033), ErrorMessages9.message96000033);
	    // From here on, the texts are unqualified names, not fields of ErrorMessages9 or
	    // ErrorMessages8. They resolve to members visible in this class, and renaming or moving
	    // them breaks only these lines.
	    messagesByCode.put(new Integer(40000001), message40000001);
	    messagesByCode.put(new Integer(50000001), message50000001);
	    messagesByCode.put(new Integer(50000002), message50000002);
	    messagesByCode.put(new Integer(50000004), message50000004);
	    messagesByCode.put(new Integer(50000005), message50000005);
	    messagesByCode.put(new Integer(50000006), message50000006);
	    messagesByCode.put(new Integer(50000007), message50000007);
	    messagesByCode.put(new Integer(50000008), message50000008);
	    messagesByCode.put(new Integer(50000009), message50000009);
	    messagesByCode.put(new Integer(50000010), message50000010);
	    messagesByCode.put(new Integer(50000011), message50000011);
	    messagesByCode.put(new Integer(50000012), message50000012);
	    messagesByCode.put(new Integer(50000013), message50000013);
	    messagesByCode.put(new Integer(50000014), message50000014);
	    messagesByCode.put(new Integer(50000015), message50000015);
	    messagesByCode.put(new Integer(50000016), message50000016);
	    messagesByCode.put(new Integer(50000017), message50000017);
	    messagesByCode.put(new Integer(50000019), message50000019);
	    messagesByCode.put(new Integer(50000020), message50000020);
	    messagesByCode.put(new Integer(50000021), message50000021);
	    messagesByCode.put(new Integer(50000022), message50000022);
	    messagesByCode.put(new Integer(50000023), message50000023);
	    messagesByCode.put(new Integer(50000024), message50000024);
	    messagesByCode.put(new Integer(50000025), message50000025);
	    messagesByCode.put(new Integer(50000026), message50000026);
	    messagesByCode.put(new Integer(50000027), message50000027);
	    messagesByCode.put(new Integer(50000028), message50000028);
	    messagesByCode.put(new Integer(50000029), message50000029);
	    messagesByCode.put(new Integer(50000030), message50000030);
	    messagesByCode.put(new Integer(50000031), message50000031);
	    messagesByCode.put(new Integer(50000032), message50000032);
	    messagesByCode.put(new Integer(50000033), message50000033);
	    messagesByCode.put(new Integer(50000034), message50000034);
	    messagesByCode.put(new Integer(50000035), message50000035);
	    messagesByCode.put(new Integer(50000036), message50000036);
	    messagesByCode.put(new Integer(50000037), message50000037);
	    messagesByCode.put(new Integer(50000038), message50000038);
	    messagesByCode.put(new Integer(50000040), message50000040);
	    messagesByCode.put(new Integer(50000041), message50000041);
	    messagesByCode.put(new Integer(50000042), message50000042);
	    messagesByCode.put(new Integer(50000043), message50000043);
	    messagesByCode.put(new Integer(50000044), message50000044);
	    messagesByCode.put(new Integer(50000045), message50000045);
	    messagesByCode.put(new Integer(50000046), message50000046);
	    messagesByCode.put(new Integer(50000048), message50000048);
	    messagesByCode.put(new Integer(50000049), message50000049);
	    messagesByCode.put(new Integer(50000050), message50000050);
	    messagesByCode.put(new Integer(50000051), message50000051);
	    messagesByCode.put(new Integer(50000052), message50000052);
	    messagesByCode.put(new Integer(50000053), message50000053);
	    messagesByCode.put(new Integer(50000054), message50000054);
	    messagesByCode.put(new Integer(50000055), message50000055);
	    messagesByCode.put(new Integer(50000056), message50000056);
	    messagesByCode.put(new Integer(50000057), message50000057);
	    messagesByCode.put(new Integer(50000058), message50000058);
	    messagesByCode.put(new Integer(50000059), message50000059);
	    messagesByCode.put(new Integer(50000060), message50000060);
	    messagesByCode.put(new Integer(50000061), message50000061);
	    messagesByCode.put(new Integer(50000062), message50000062);
	    messagesByCode.put(new Integer(50000063), message50000063);
	    messagesByCode.put(new Integer(50000064), message50000064);
	    messagesByCode.put(new Integer(50000065), message50000065);
	    messagesByCode.put(new Integer(50000066), message50000066);
	    messagesByCode.put(new Integer(50000067), message50000067);
	    messagesByCode.put(new Integer(50000068), message50000068);
	    messagesByCode.put(new Integer(50000069), message50000069);
	    messagesByCode.put(new Integer(50000071), message50000071);
	    messagesByCode.put(new Integer(50000072), message50000072);
	    messagesByCode.put(new Integer(50000073), message50000073);
	    messagesByCode.put(new Integer(50000074), message50000074);
	    messagesByCode.put(new Integer(50000075), message50000075);
	    messagesByCode.put(new Integer(50000076), message50000076);
	    messagesByCode.put(new Integer(50000077), message50000077);
	    messagesByCode.put(new Integer(50000078), message50000078);
	    messagesByCode.put(new Integer(50000100), message50000100);
	    messagesByCode.put(new Integer(50000101), message50000101);
	    messagesByCode.put(new Integer(50000102), message50000102);
	    messagesByCode.put(new Integer(50000103), message50000103);
	    messagesByCode.put(new Integer(50000104), message50000104);
	    messagesByCode.put(new Integer(50000105), message50000105);
	    messagesByCode.put(new Integer(50000106), message50000106);
	    messagesByCode.put(new Integer(50000107), message50000107);
	    messagesByCode.put(new Integer(50000108), message50000108);
	    messagesByCode.put(new Integer(50000109), message50000109);
	    messagesByCode.put(new Integer(50000110), message50000110);
	    messagesByCode.put(new Integer(50000111), message50000111);
	    messagesByCode.put(new Integer(50000112), message50000112);
	    messagesByCode.put(new Integer(50000113), message50000113);
	    messagesByCode.put(new Integer(50000130), message50000130);
	    messagesByCode.put(new Integer(50000131), message50000131);
	    messagesByCode.put(new Integer(50000132), message50000132);
	    messagesByCode.put(new Integer(50000133), message50000133);
	    messagesByCode.put(new Integer(50000200), message50000200);
	    messagesByCode.put(new Integer(50000210), message50000210);
	    messagesByCode.put(new Integer(50000301), message50000301);
	    messagesByCode.put(new Integer(50000302), message50000302);
	    messagesByCode.put(new Integer(50000303), message50000303);
	    messagesByCode.put(new Integer(50000304), message50000304);
	    messagesByCode.put(new Integer(50000305), message50000305);
	    messagesByCode.put(new Integer(50000306), message50000306);
	    messagesByCode.put(new Integer(50000307), message50000307);
	    messagesByCode.put(new Integer(50000308), message50000308);
	    messagesByCode.put(new Integer(50000309), message50000309);
	    messagesByCode.put(new Integer(50000310), message50000310);
	    messagesByCode.put(new Integer(50000311), message50000311);
	    messagesByCode.put(new Integer(50000312), message50000312);
	    messagesByCode.put(new Integer(50000410), message50000410);
	    messagesByCode.put(new Integer(50000418), message50000418);
	    messagesByCode.put(new Integer(50000419), message50000419);
	    messagesByCode.put(new Integer(50000420), message50000420);
	    messagesByCode.put(new Integer(50000421), message50000421);
	    messagesByCode.put(new Integer(50000422), message50000422);
	    messagesByCode.put(new Integer(50000423), message50000423);
	    messagesByCode.put(new Integer(50001000), message50001000);
	    messagesByCode.put(new Integer(50001001), message50001001);
	    messagesByCode.put(new Integer(50002000), message50002000);
	    messagesByCode.put(new Integer(50002001), message50002001);
	    messagesByCode.put(new Integer(50002002), message50002002);
	    messagesByCode.put(new Integer(50002003), message50002003);
	    messagesByCode.put(new Integer(50002004), message50002004);
	    messagesByCode.put(new Integer(50002005), message50002005);
	    messagesByCode.put(new Integer(50003000), message50003000);
	    messagesByCode.put(new Integer(50003001), message50003001);
	    messagesByCode.put(new Integer(50003002), message50003002);
	    messagesByCode.put(new Integer(50003003), message50003003);
	    messagesByCode.put(new Integer(50003004), message50003004);
	    messagesByCode.put(new Integer(50003005), message50003005);
	    messagesByCode.put(new Integer(50003006), message50003006);
	    messagesByCode.put(new Integer(50003007), message50003007);
	    messagesByCode.put(new Integer(50003008), message50003008);
	    messagesByCode.put(new Integer(50003009), message50003009);
	    messagesByCode.put(new Integer(50003010), message50003010);
	    messagesByCode.put(new Integer(50003011), message50003011);
	    messagesByCode.put(new Integer(50003012), message50003012);
	    messagesByCode.put(new Integer(50003013), message50003013);
	    messagesByCode.put(new Integer(50003014), message50003014);
	    messagesByCode.put(new Integer(50003015), message50003015);
	    messagesByCode.put(new Integer(50003016), message50003016);
	    messagesByCode.put(new Integer(50003017), message50003017);
	    messagesByCode.put(new Integer(50003018), message50003018);
	    messagesByCode.put(new Integer(50003019), message50003019);
	    messagesByCode.put(new Integer(50003020), message50003020);
	    messagesByCode.put(new Integer(50003021), message50003021);
	    messagesByCode.put(new Integer(50003022), message50003022);
	    messagesByCode.put(new Integer(50003023), message50003023);
	    messagesByCode.put(new Integer(50003024), message50003024);
	    messagesByCode.put(new Integer(50003025), message50003025);
	    messagesByCode.put(new Integer(50003026), message50003026);
	    messagesByCode.put(new Integer(50003027), message50003027);
	    messagesByCode.put(new Integer(50003028), message50003028);
	    messagesByCode.put(new Integer(50003029), message50003029);
	    messagesByCode.put(new Integer(50003030), message50003030);
	    messagesByCode.put(new Integer(50003031), message50003031);
	    messagesByCode.put(new Integer(50003032), message50003032);
	    messagesByCode.put(new Integer(50003033), message50003033);
	    messagesByCode.put(new Integer(50003034), message50003034);
	    messagesByCode.put(new Integer(50003035), message50003035);
	    messagesByCode.put(new Integer(50003036), message50003036);
	    messagesByCode.put(new Integer(50003037), message50003037);
	    messagesByCode.put(new Integer(50003038), message50003038);
	    messagesByCode.put(new Integer(50003039), message50003039);
	    messagesByCode.put(new Integer(50003040), message50003040);
	    messagesByCode.put(new Integer(50003041), message50003041);
	    messagesByCode.put(new Integer(50004000), message50004000);
	    messagesByCode.put(new Integer(50004001), message50004001);
	    messagesByCode.put(new Integer(50004002), message50004002);
	    messagesByCode.put(new Integer(50004004), message50004004);
	    messagesByCode.put(new Integer(50004005), message50004005);
	    messagesByCode.put(new Integer(50004006), message50004006);
	    messagesByCode.put(new Integer(50004007), message50004007);
	    messagesByCode.put(new Integer(50004008), message50004008);
	    messagesByCode.put(new Integer(50004009), message50004009);
	    messagesByCode.put(new Integer(50004010), message50004010);
	    messagesByCode.put(new Integer(50004011), message50004011);
	    messagesByCode.put(new Integer(50004012), message50004012);
	    messagesByCode.put(new Integer(50004013), message50004013);
	    // The 3000xxxx codes are registered after the 5xxxxxxx codes. Position carries no meaning,
	    // since each code is its own key.
	    messagesByCode.put(new Integer(30000001), message30000001);
	    messagesByCode.put(new Integer(30000002), message30000002);
	    messagesByCode.put(new Integer(30000003), message30000003);
	    messagesByCode.put(new Integer(30000004), message30000004);
	    messagesByCode.put(new Integer(30000005), message30000005);
	    messagesByCode.put(new Integer(30000006), message30000006);
	    messagesByCode.put(new Integer(30000007), message30000007);
	    messagesByCode.put(new Integer(30000008), message30000008);
	    messagesByCode.put(new Integer(30000009), message30000009);
	    messagesByCode.put(new Integer(30000011), message30000011);
	    messagesByCode.put(new Integer(30000012), message30000012);
	    messagesByCode.put(new Integer(30000013), message30000013);
	    messagesByCode.put(new Integer(30000015), message30000015);
	    messagesByCode.put(new Integer(30000016), message30000016);
	    messagesByCode.put(new Integer(30000017), message30000017);
	    messagesByCode.put(new Integer(30000018), message30000018);
	    messagesByCode.put(new Integer(30000019), message30000019);
	    messagesByCode.put(new Integer(30000020), message30000020);
	    messagesByCode.put(new Integer(30000021), message30000021);
	    messagesByCode.put(new Integer(30000022), message30000022);
	    messagesByCode.put(new Integer(30000023), message30000023);
	    // From here to the end, every text comes from ErrorMessages8: 8000xxxx codes first, then
	    // 8100xxxx codes.
	    messagesByCode.put(new Integer(80000001), ErrorMessages8.message80000001);
	    messagesByCode.put(new Integer(80000002), ErrorMessages8.message80000002);
	    messagesByCode.put(new Integer(80000004), ErrorMessages8.message80000004);
	    messagesByCode.put(new Integer(80000005), ErrorMessages8.message80000005);
	    messagesByCode.put(new Integer(80000008), ErrorMessages8.message80000008);
	    messagesByCode.put(new Integer(80000010), ErrorMessages8.message80000010);
	    messagesByCode.put(new Integer(80000011), ErrorMessages8.message80000011);
	    messagesByCode.put(new Integer(80000012), ErrorMessages8.message80000012);
	    messagesByCode.put(new Integer(80000013), ErrorMessages8.message80000013);
	    messagesByCode.put(new Integer(80000014), ErrorMessages8.message80000014);
	    messagesByCode.put(new Integer(80000016), ErrorMessages8.message80000016);
	    messagesByCode.put(new Integer(80000019), ErrorMessages8.message80000019);
	    messagesByCode.put(new Integer(80000020), ErrorMessages8.message80000020);
	    messagesByCode.put(new Integer(80000021), ErrorMessages8.message80000021);
	    messagesByCode.put(new Integer(80000022), ErrorMessages8.message80000022);
	    messagesByCode.put(new Integer(80000027), ErrorMessages8.message80000027);
	    messagesByCode.put(new Integer(80000028), ErrorMessages8.message80000028);
	    messagesByCode.put(new Integer(80000029), ErrorMessages8.message80000029);
	    messagesByCode.put(new Integer(80000030), ErrorMessages8.message80000030);
	    messagesByCode.put(new Integer(80000031), ErrorMessages8.message80000031);
	    messagesByCode.put(new Integer(80000035), ErrorMessages8.message80000035);
	    messagesByCode.put(new Integer(80000036), ErrorMessages8.message80000036);
	    messagesByCode.put(new Integer(80000037), ErrorMessages8.message80000037);
	    messagesByCode.put(new Integer(80000038), ErrorMessages8.message80000038);
	    messagesByCode.put(new Integer(80000040), ErrorMessages8.message80000040);
	    messagesByCode.put(new Integer(80000041), ErrorMessages8.message80000041);
	    messagesByCode.put(new Integer(80000043), ErrorMessages8.message80000043);
	    messagesByCode.put(new Integer(80000049), ErrorMessages8.message80000049);
	    messagesByCode.put(new Integer(80000051), ErrorMessages8.message80000051);
	    messagesByCode.put(new Integer(80000052), ErrorMessages8.message80000052);
	    messagesByCode.put(new Integer(80000056), ErrorMessages8.message80000056);
	    messagesByCode.put(new Integer(80000057), ErrorMessages8.message80000057);
	    messagesByCode.put(new Integer(80000058), ErrorMessages8.message80000058);
	    messagesByCode.put(new Integer(80000062), ErrorMessages8.message80000062);
	    messagesByCode.put(new Integer(80000066), ErrorMessages8.message80000066);
	    messagesByCode.put(new Integer(80000067), ErrorMessages8.message80000067);
	    messagesByCode.put(new Integer(80000068), ErrorMessages8.message80000068);
	    messagesByCode.put(new Integer(80000069), ErrorMessages8.message80000069);
	    messagesByCode.put(new Integer(80000070), ErrorMessages8.message80000070);
	    messagesByCode.put(new Integer(80000071), ErrorMessages8.message80000071);
	    messagesByCode.put(new Integer(80000072), ErrorMessages8.message80000072);
	    messagesByCode.put(new Integer(80000073), ErrorMessages8.message80000073);
	    messagesByCode.put(new Integer(80000075), ErrorMessages8.message80000075);
	    messagesByCode.put(new Integer(80000076), ErrorMessages8.message80000076);
	    messagesByCode.put(new Integer(80000077), ErrorMessages8.message80000077);
	    messagesByCode.put(new Integer(80000078), ErrorMessages8.message80000078);
	    messagesByCode.put(new Integer(80000079), ErrorMessages8.message80000079);
	    messagesByCode.put(new Integer(80000080), ErrorMessages8.message80000080);
	    messagesByCode.put(new Integer(80000081), ErrorMessages8.message80000081);
	    messagesByCode.put(new Integer(80000083), ErrorMessages8.message80000083);
	    messagesByCode.put(new Integer(80000093), ErrorMessages8.message80000093);
	    messagesByCode.put(new Integer(80000094), ErrorMessages8.message80000094);
	    messagesByCode.put(new Integer(80000095), ErrorMessages8.message80000095);
	    messagesByCode.put(new Integer(80000097), ErrorMessages8.message80000097);
	    messagesByCode.put(new Integer(80000099), ErrorMessages8.message80000099);
	    messagesByCode.put(new Integer(80000110), ErrorMessages8.message80000110);
	    messagesByCode.put(new Integer(80000117), ErrorMessages8.message80000117);
	    messagesByCode.put(new Integer(80000118), ErrorMessages8.message80000118);
	    messagesByCode.put(new Integer(80000119), ErrorMessages8.message80000119);
	    messagesByCode.put(new Integer(80000120), ErrorMessages8.message80000120);
	    messagesByCode.put(new Integer(80000122), ErrorMessages8.message80000122);
	    messagesByCode.put(new Integer(80000127), ErrorMessages8.message80000127);
	    messagesByCode.put(new Integer(80000128), ErrorMessages8.message80000128);
	    messagesByCode.put(new Integer(80000129), ErrorMessages8.message80000129);
	    messagesByCode.put(new Integer(80000130), ErrorMessages8.message80000130);
	    messagesByCode.put(new Integer(80000132), ErrorMessages8.message80000132);
	    messagesByCode.put(new Integer(80000133), ErrorMessages8.message80000133);
	    messagesByCode.put(new Integer(80000134), ErrorMessages8.message80000134);
	    messagesByCode.put(new Integer(80000135), ErrorMessages8.message80000135);
	    messagesByCode.put(new Integer(80000137), ErrorMessages8.message80000137);
	    messagesByCode.put(new Integer(80000142), ErrorMessages8.message80000142);
	    messagesByCode.put(new Integer(80000144), ErrorMessages8.message80000144);
	    messagesByCode.put(new Integer(80000145), ErrorMessages8.message80000145);
	    messagesByCode.put(new Integer(80000146), ErrorMessages8.message80000146);
	    messagesByCode.put(new Integer(80000148), ErrorMessages8.message80000148);
	    messagesByCode.put(new Integer(80000150), ErrorMessages8.message80000150);
	    messagesByCode.put(new Integer(80000151), ErrorMessages8.message80000151);
	    messagesByCode.put(new Integer(80000152), ErrorMessages8.message80000152);
	    messagesByCode.put(new Integer(80000153), ErrorMessages8.message80000153);
	    messagesByCode.put(new Integer(80000154), ErrorMessages8.message80000154);
	    messagesByCode.put(new Integer(80000156), ErrorMessages8.message80000156);
	    messagesByCode.put(new Integer(80000158), ErrorMessages8.message80000158);
	    messagesByCode.put(new Integer(80000159), ErrorMessages8.message80000159);
	    messagesByCode.put(new Integer(80000160), ErrorMessages8.message80000160);
	    messagesByCode.put(new Integer(80000161), ErrorMessages8.message80000161);
	    messagesByCode.put(new Integer(80000163), ErrorMessages8.message80000163);
	    messagesByCode.put(new Integer(80000164), ErrorMessages8.message80000164);
	    messagesByCode.put(new Integer(80000165), ErrorMessages8.message80000165);
	    messagesByCode.put(new Integer(80000166), ErrorMessages8.message80000166);
	    messagesByCode.put(new Integer(80000167), ErrorMessages8.message80000167);
	    messagesByCode.put(new Integer(80000170), ErrorMessages8.message80000170);
	    messagesByCode.put(new Integer(80000171), ErrorMessages8.message80000171);
	    messagesByCode.put(new Integer(80000172), ErrorMessages8.message80000172);
	    messagesByCode.put(new Integer(80000173), ErrorMessages8.message80000173);
	    messagesByCode.put(new Integer(80000175), ErrorMessages8.message80000175);
	    messagesByCode.put(new Integer(80000176), ErrorMessages8.message80000176);
	    messagesByCode.put(new Integer(80000178), ErrorMessages8.message80000178);
	    messagesByCode.put(new Integer(80000180), ErrorMessages8.message80000180);
	    messagesByCode.put(new Integer(80000181), ErrorMessages8.message80000181);
	    messagesByCode.put(new Integer(80000182), ErrorMessages8.message80000182);
	    messagesByCode.put(new Integer(80000183), ErrorMessages8.message80000183);
	    messagesByCode.put(new Integer(80000184), ErrorMessages8.message80000184);
	    messagesByCode.put(new Integer(80000185), ErrorMessages8.message80000185);
	    messagesByCode.put(new Integer(80000186), ErrorMessages8.message80000186);
	    messagesByCode.put(new Integer(80000188), ErrorMessages8.message80000188);
	    messagesByCode.put(new Integer(80000189), ErrorMessages8.message80000189);
	    messagesByCode.put(new Integer(80000190), ErrorMessages8.message80000190);
	    messagesByCode.put(new Integer(80000191), ErrorMessages8.message80000191);
	    messagesByCode.put(new Integer(80000192), ErrorMessages8.message80000192);
	    messagesByCode.put(new Integer(80000193), ErrorMessages8.message80000193);
	    messagesByCode.put(new Integer(80000194), ErrorMessages8.message80000194);
	    messagesByCode.put(new Integer(80000195), ErrorMessages8.message80000195);
	    messagesByCode.put(new Integer(80000196), ErrorMessages8.message80000196);
	    messagesByCode.put(new Integer(80000197), ErrorMessages8.message80000197);
	    messagesByCode.put(new Integer(80000198), ErrorMessages8.message80000198);
	    messagesByCode.put(new Integer(80000199), ErrorMessages8.message80000199);
	    messagesByCode.put(new Integer(80000201), ErrorMessages8.message80000201);
	    messagesByCode.put(new Integer(80000202), ErrorMessages8.message80000202);
	    messagesByCode.put(new Integer(80000203), ErrorMessages8.message80000203);
	    messagesByCode.put(new Integer(80000204), ErrorMessages8.message80000204);
	    messagesByCode.put(new Integer(80000208), ErrorMessages8.message80000208);
	    messagesByCode.put(new Integer(80000209), ErrorMessages8.message80000209);
	    messagesByCode.put(new Integer(80000210), ErrorMessages8.message80000210);
	    messagesByCode.put(new Integer(80000211), ErrorMessages8.message80000211);
	    messagesByCode.put(new Integer(80000213), ErrorMessages8.message80000213);
	    messagesByCode.put(new Integer(80000214), ErrorMessages8.message80000214);
	    messagesByCode.put(new Integer(80000215), ErrorMessages8.message80000215);
	    messagesByCode.put(new Integer(80000217), ErrorMessages8.message80000217);
	    messagesByCode.put(new Integer(80000219), ErrorMessages8.message80000219);
	    messagesByCode.put(new Integer(80000222), ErrorMessages8.message80000222);
	    messagesByCode.put(new Integer(80000223), ErrorMessages8.message80000223);
	    messagesByCode.put(new Integer(80000224), ErrorMessages8.message80000224);
	    messagesByCode.put(new Integer(80000225), ErrorMessages8.message80000225);
	    messagesByCode.put(new Integer(80000226), ErrorMessages8.message80000226);
	    messagesByCode.put(new Integer(80000227), ErrorMessages8.message80000227);
	    messagesByCode.put(new Integer(80000228), ErrorMessages8.message80000228);
	    messagesByCode.put(new Integer(80000229), ErrorMessages8.message80000229);
	    messagesByCode.put(new Integer(80000230), ErrorMessages8.message80000230);
	    messagesByCode.put(new Integer(80000231), ErrorMessages8.message80000231);
	    messagesByCode.put(new Integer(80000232), ErrorMessages8.message80000232);
	    messagesByCode.put(new Integer(80000233), ErrorMessages8.message80000233);
	    messagesByCode.put(new Integer(80000234), ErrorMessages8.message80000234);
	    messagesByCode.put(new Integer(80000235), ErrorMessages8.message80000235);
	    messagesByCode.put(new Integer(80000236), ErrorMessages8.message80000236);
	    messagesByCode.put(new Integer(80000237), ErrorMessages8.message80000237);
	    messagesByCode.put(new Integer(80000238), ErrorMessages8.message80000238);
	    messagesByCode.put(new Integer(80000239), ErrorMessages8.message80000239);
	    messagesByCode.put(new Integer(80000240), ErrorMessages8.message80000240);
	    // The 8100xxxx run has wide gaps, for example from 81000064 straight to 81000074. Only the
	    // numbers listed here have a registered text.
	    messagesByCode.put(new Integer(81000001), ErrorMessages8.message81000001);
	    messagesByCode.put(new Integer(81000002), ErrorMessages8.message81000002);
	    messagesByCode.put(new Integer(81000003), ErrorMessages8.message81000003);
	    messagesByCode.put(new Integer(81000005), ErrorMessages8.message81000005);
	    messagesByCode.put(new Integer(81000006), ErrorMessages8.message81000006);
	    messagesByCode.put(new Integer(81000010), ErrorMessages8.message81000010);
	    messagesByCode.put(new Integer(81000012), ErrorMessages8.message81000012);
	    messagesByCode.put(new Integer(81000013), ErrorMessages8.message81000013);
	    messagesByCode.put(new Integer(81000014), ErrorMessages8.message81000014);
	    messagesByCode.put(new Integer(81000015), ErrorMessages8.message81000015);
	    messagesByCode.put(new Integer(81000016), ErrorMessages8.message81000016);
	    messagesByCode.put(new Integer(81000018), ErrorMessages8.message81000018);
	    messagesByCode.put(new Integer(81000019), ErrorMessages8.message81000019);
	    messagesByCode.put(new Integer(81000025), ErrorMessages8.message81000025);
	    messagesByCode.put(new Integer(81000027), ErrorMessages8.message81000027);
	    messagesByCode.put(new Integer(81000028), ErrorMessages8.message81000028);
	    messagesByCode.put(new Integer(81000029), ErrorMessages8.message81000029);
	    messagesByCode.put(new Integer(81000030), ErrorMessages8.message81000030);
	    messagesByCode.put(new Integer(81000031), ErrorMessages8.message81000031);
	    messagesByCode.put(new Integer(81000032), ErrorMessages8.message81000032);
	    messagesByCode.put(new Integer(81000033), ErrorMessages8.message81000033);
	    messagesByCode.put(new Integer(81000034), ErrorMessages8.message81000034);
	    messagesByCode.put(new Integer(81000044), ErrorMessages8.message81000044);
	    messagesByCode.put(new Integer(81000045), ErrorMessages8.message81000045);
	    messagesByCode.put(new Integer(81000046), ErrorMessages8.message81000046);
	    messagesByCode.put(new Integer(81000047), ErrorMessages8.message81000047);
	    messagesByCode.put(new Integer(81000048), ErrorMessages8.message81000048);
	    messagesByCode.put(new Integer(81000050), ErrorMessages8.message81000050);
	    messagesByCode.put(new Integer(81000053), ErrorMessages8.message81000053);
	    messagesByCode.put(new Integer(81000055), ErrorMessages8.message81000055);
	    messagesByCode.put(new Integer(81000057), ErrorMessages8.message81000057);
	    messagesByCode.put(new Integer(81000058), ErrorMessages8.message81000058);
	    messagesByCode.put(new Integer(81000059), ErrorMessages8.message81000059);
	    messagesByCode.put(new Integer(81000060), ErrorMessages8.message81000060);
	    messagesByCode.put(new Integer(81000061), ErrorMessages8.message81000061);
	    messagesByCode.put(new Integer(81000064), ErrorMessages8.message81000064);
	    messagesByCode.put(new Integer(81000074), ErrorMessages8.message81000074);
	    messagesByCode.put(new Integer(81000075), ErrorMessages8.message81000075);
	    messagesByCode.put(new Integer(81000076), ErrorMessages8.message81000076);
	    messagesByCode.put(new Integer(81000080), ErrorMessages8.message81000080);
	    messagesByCode.put(new Integer(81000081), ErrorMessages8.message81000081);
	    messagesByCode.put(new Integer(81000082), ErrorMessages8.message81000082);
	    messagesByCode.put(new Integer(81000083), ErrorMessages8.message81000083);
	    messagesByCode.put(new Integer(81000084), ErrorMessages8.message81000084);
	    messagesByCode.put(new Integer(81000085), ErrorMessages8.message81000085);
	    messagesByCode.put(new Integer(81000086), ErrorMessages8.message81000086);
	    messagesByCode.put(new Integer(81000089), ErrorMessages8.message81000089);
	    messagesByCode.put(new Integer(81000093), ErrorMessages8.message81000093);
	    messagesByCode.put(new Integer(81000095), ErrorMessages8.message81000095);
	    messagesByCode.put(new Integer(81000096), ErrorMessages8.message81000096);
	    messagesByCode.put(new Integer(81000097), ErrorMessages8.message81000097);
	    messagesByCode.put(new Integer(81000099), ErrorMessages8.message81000099);
	    messagesByCode.put(new Integer(81000101), ErrorMessages8.message81000101);
	    messagesByCode.put(new Integer(81000104), ErrorMessages8.message81000104);
	    messagesByCode.put(new Integer(81000105), ErrorMessages8.message81000105);
	    messagesByCode.put(new Integer(81000106), ErrorMessages8.message81000106);
	    messagesByCode.put(new Integer(81000107), ErrorMessages8.message81000107);
	    messagesByCode.put(new Integer(81000108), ErrorMessages8.message81000108);
	    messagesByCode.put(new Integer(81000109), ErrorMessages8.message81000109);
	    messagesByCode.put(new Integer(81000110), ErrorMessages8.message81000110);
	    messagesByCode.put(new Integer(81000114), ErrorMessages8.message81000114);
	    messagesByCode.put(new Integer(81000115), ErrorMessages8.message81000115);
	    messagesByCode.put(new Integer(81000116), ErrorMessages8.message81000116);
	    messagesByCode.put(new Integer(81000117), ErrorMessages8.message81000117);
	    messagesByCode.put(new Integer(81000118), ErrorMessages8.message81000118);
	    messagesByCode.put(new Integer(81000122), ErrorMessages8.message81000122);
	    messagesByCode.put(new Integer(81000123), ErrorMessages8.message81000123);
	    messagesByCode.put(new Integer(81000124), ErrorMessages8.message81000124);
	    messagesByCode.put(new Integer(81000125), ErrorMessages8.message81000125);
	    messagesByCode.put(new Integer(81000126), ErrorMessages8.message81000126);
	    messagesByCode.put(new Integer(81000128), ErrorMessages8.message81000128);
	    messagesByCode.put(new Integer(81000130), ErrorMessages8.message81000130);
	    messagesByCode.put(new Integer(81000131), ErrorMessages8.message81000131);
	    messagesByCode.put(new Integer(81000135), ErrorMessages8.message81000135);
	    messagesByCode.put(new Integer(81000136), ErrorMessages8.message81000136);
	    messagesByCode.put(new Integer(81000137), ErrorMessages8.message81000137);
	    messagesByCode.put(new Integer(81000138), ErrorMessages8.message81000138);
	    messagesByCode.put(new Integer(81000139), ErrorMessages8.message81000139);
	    messagesByCode.put(new Integer(81000140), ErrorMessages8.message81000140);
	    messagesByCode.put(new Integer(81000146), ErrorMessages8.message81000146);
	    messagesByCode.put(new Integer(81000148), ErrorMessages8.message81000148);
	    messagesByCode.put(new Integer(81000149), ErrorMessages8.message81000149);
	}
}
