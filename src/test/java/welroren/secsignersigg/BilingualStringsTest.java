package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BilingualStringsTest {

    @AfterEach
    void resetLanguage() {
        BilingualStrings.setLanguage("de");
    }

    @Test
    void codeResolvesToTextOfSelectedLanguage() {
        // codes from each registry: the holders of LocalizedMessages, ExtendedBilingualLabelList
        // and BilingualStrings itself
        assertTrue(BilingualStrings.setLanguage("de"));
        assertEquals("Unbekannter Dokumenttyp.", BilingualStrings.getMessage(10000002));
        assertEquals("Ja", BilingualStrings.getMessage(91000011));
        assertEquals("(Aktualisierung auf Pilotversionen ist erlaubt)", BilingualStrings.getMessage(81000150));
        // The language code is matched regardless of case.
        assertTrue(BilingualStrings.setLanguage("EN"));
        assertEquals("Unknown document type.", BilingualStrings.getMessage(10000002));
        assertEquals("Yes", BilingualStrings.getMessage(91000011));
        assertEquals("Cerificate valid since", BilingualStrings.getMessage(60000001));
        assertTrue(BilingualStrings.setLanguage("nl"));
        assertEquals("Onbekend document type.", BilingualStrings.getMessage(10000002));
        assertEquals("Geldigheid certificaat sinds", BilingualStrings.getMessage(60000001));
        // The first argument picks the language by index: 0 gives German and 2 gives Dutch here,
        // whatever language is selected.
        assertEquals("Document kan niet gedrukt worden.", BilingualStrings.lookupMessage(2, 10000003));
        assertEquals("Das Dokument kann nicht gedruckt werden.", BilingualStrings.lookupMessage(0, 10000003));
    }

    @Test
    void emptyTextFallsBackToLowerLanguage() {
        BilingualStrings.setLanguage("nl");
        // An empty Dutch text falls back to the English one.
        assertEquals("Certificate uses elliptic curves and cannot be accepted.", BilingualStrings.getMessage(60005001));
        BilingualStrings.setLanguage("en");
        // An empty English text falls back to the German one.
        assertEquals("Namensmuster Stapel", BilingualStrings.getMessage(30000001));
    }

    @Test
    void unknownLanguageKeepsPreviousLanguage() {
        BilingualStrings.setLanguage("en");
        assertFalse(BilingualStrings.setLanguage("fr"));
        assertEquals("Yes", BilingualStrings.getMessage(91000011));
    }

    @Test
    void textWithArgumentsIsFormatted() {
        BilingualStrings.setLanguage("en");
        assertEquals("The certificate is rejected because the path up to the root is too long (allowed: 10).",
                BilingualStrings.formatMessage(90000104, "10"));
        assertEquals("Your Java Virtual Machine is too old. Version=1.4, while 17 is required.",
                BilingualStrings.formatMessageWithArgs(90000004, new String[] {"1.4", "17"}));
        // fewer arguments than tags: only the leading tags are filled
        assertEquals("Your Java Virtual Machine is too old. Version=1.4, while %s is required.",
                BilingualStrings.formatMessageWithArgs(90000004, new String[] {"1.4"}));
        // a text without a tag comes back unchanged
        assertEquals("Yes", BilingualStrings.formatMessage(91000011, "x"));
    }

    @Test
    void unknownCodeYieldsNull() {
        assertFalse(BilingualStrings.hasMessage(12345678));
        assertNull(BilingualStrings.getMessage(12345678));
        assertNull(BilingualStrings.formatMessage(12345678, "x"));
        assertNull(BilingualStrings.formatMessageWithArgs(12345678, new String[] {"x"}));
        // status texts sit at 60000000 plus the status code; an unknown one reads "undefined"
        assertEquals("Zertifikat fr&uuml;hestens g&uuml;ltig seit", new StatusMessage(1).getMessage());
        assertEquals("undefined", new StatusMessage(999).getMessage());
    }
}
