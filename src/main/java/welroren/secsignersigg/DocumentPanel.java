/*
 * Renders XML documents as read-only Swing forms, with each value shown as a label in a left
 * column and a wrapped text area in a right column, placed by absolute bounds on null-layout
 * panels. setDocuments stores parallel per-document arrays. loadDocument parses the selected
 * document, optionally replaces its root with signature-transform output, and splits it into
 * layers. renderContent then rebuilds the whole content panel from currentLayer through
 * addNodeFields. Nested forms become buttons that push the current node onto a history, and
 * participant elements become tabs chosen by transporterIndex. The listener classes only change
 * indices or the current node and then call renderContent again, so setDocuments must run before
 * any button is used.
 */
package welroren.secsignersigg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import welroren.xml.dsig.XPathTransformFilter;

/**
 * Every visible content component is placed at an explicit y taken from cursorY, which each
 * rendering step advances, so the order of calls inside renderContent fixes the vertical order on
 * screen.
 */
class DocumentPanel extends JPanel {

    // =============================================================================  M e m b e r  V a r i a b l e s
    
    // Document Data.
    private int                    documentCount           = 0;
    /**
     * Selects the entry in each parallel per-document array; it must lie between 0 and
     * documentCount - 1 whenever loadDocument runs.
     */
    private int                    documentIndex           = 0;
    /**
     * These arrays are all indexed by documentIndex. setDocuments checks only documents,
     * signerNames and charsets against documentCount, yet loadDocument also reads digestAlgorithms
     * and signatureAlgorithms at documentIndex, so those need at least as many entries.
     */
    private String[]               signerNames;
    private String[]               digestAlgorithms;
    private String[]               signatureAlgorithms;
    private byte[][]               documents;
    private String[]               charsets;
    private String[]               namespaces;
    /**
     * One filter array per document; a null outer array, or a null entry for the current document,
     * shows the parsed tree without transformation.
     */
    private XPathTransformFilter[][] transformFilters;
    /**
     * Line shown under the title on the top-level view; it is null when the current signer name is
     * null or empty, which suppresses the line.
     */
    private String                 signedByText;
    
    // Document Properties.
    private int                 transporterCount        = 0;
    /**
     * Index into transporters of the participant group whose fields are shown; it is set back to 0
     * whenever the layer or document changes.
     */
    private int                 transporterIndex        = 0;
    /**
     * Holds transporterIndex while a nested form is shown, so the back button can return to the
     * tab that was selected; only one value is kept, and it is reset to 0 after use.
     */
    private int                 savedTransporterIndex   = 0;
    /**
     * When set, the next renderContent starts at the top instead of restoring the previous
     * vertical scroll position; renderContent clears it again straight away.
     */
    private boolean             resetScroll             = false;
    
    /**
     * Layout in pixels: labels occupy 0..labelWidth and value areas start at labelWidth + margin
     * with contentWidth, so a full row is 250 + 10 + 490 = 750 pixels wide.
     */
    private int                 labelWidth              = 250;
    private int                 contentWidth            = 490;
    /**
     * Width of one participant tab; renderContent lowers it in place when the tabs would exceed
     * 750 pixels, and the smaller value stays for later renders of this panel.
     */
    private int                 transporterColumnWidth  = 140;
    private int                 buttonWidth             = 260;
    private int                 margin                  = 10;
    
    /**
     * Running y position while the content panel is filled; each component is placed at cursorY,
     * and cursorY is then advanced past it.
     */
    private int                 cursorY                 = 0;
    private int                 headerHeight            = 30;
    /**
     * Starts at 250 + 490 + 10 = 750; the tab row, the section header and the participant title
     * use this width.
     */
    private int                 panelWidth              = labelWidth + contentWidth + margin;
    /**
     * Set to the final cursorY after each render, so the scroll pane knows how far the content
     * reaches.
     */
    private int                 contentHeight           = 800;
    
    /**
     * Root of the current document after any transformation; back navigation falls back to it when
     * the history is empty.
     */
    private XmlElement              documentRoot;
    /**
     * Element whose layers are currently shown; a child form button replaces it, and the back
     * button restores it from nodeHistory.
     */
    private XmlElement              currentNode;
    /**
     * The element actually rendered, taken from layers.
     */
    private XmlElement              currentLayer;
    /**
     * Layer elements of currentNode as returned by getLayers; layerIndex selects among them and
     * layerCount holds their number.
     */
    private XmlElement[]            layers;
    private int                 layerCount              = 0;
    private int                 layerIndex              = 0;
    /**
     * Display title of the parsed document root, taken before any transformation replaces the
     * root.
     */
    private String              documentTitle;
    JButton                     prevLayerButton;
    JButton                     nextLayerButton;
    private JLabel              layerLabel;
    JButton                     prevDocButton;
    JButton                     nextDocButton;
    private JLabel              documentLabel;
    
    /**
     * Stack of nodes left by pressing a child form button; an empty stack marks the top-level
     * view, which decides whether the heading, the signer line and the back button appear.
     */
    private Vector<XmlElement>     nodeHistory             = new Vector<XmlElement>();
    /**
     * Parallel to nodeHistory; holds the layer index that was active when each node was left, so
     * back navigation can reopen the same layer.
     */
    private Vector<Integer>     layerIndexHistory       = new Vector<Integer>();
    
    /**
     * Forms and grouped list nodes found while rendering the current layer; each becomes a button,
     * and ChildButtonListener opens the element at the pressed button's index.
     */
    private Vector<XmlElement>     childNodes              = new Vector<XmlElement>();
    private int                 childCount              = 0;
    private JButton[]           transporterButtons;
    /**
     * Participant elements of the current layer grouped by title: one row per distinct title, each
     * row holding every element with that title in document order.
     */
    private XmlElement[][]          transporters;
    private JButton[]           childButtons;
    /**
     * A single button reused across renders; its listener is attached once in the constructor, so
     * renderContent only restyles, positions and re-adds it.
     */
    private JButton             backButton              = new JButton("zurück");
    
    /**
     * Set once the participant section has been added during a render, so later participant
     * elements in the same layer do not add it again.
     */
    private boolean             signerShown;
    
    // Visual Properties.
    private Font                baseFont;
    private Font                boldFont;
    private Font                headerFont;
    
    // =============================================================================  S t a t i c  V a r i a b l e s
    static private final HashMap<String, String> transporterNodeNames = new HashMap<String, String>();
    static {
        // Element names treated as participants; collectTransporters gathers elements with these
        // names, and addNodeFields shows them through the tabbed participant section instead of as
        // plain fields.
        transporterNodeNames.put("Abfallerzeuger",              "");
        transporterNodeNames.put("Erzeugerbetrieb",             "");
        transporterNodeNames.put("Erzeuger",                    "");
        transporterNodeNames.put("Befoerderer",                 "LfdNrBefoerderer");
        transporterNodeNames.put("Abfallentsorger",             "");
        transporterNodeNames.put("Entsorger",                   "");
        transporterNodeNames.put("Lager",                       "");
    }

    /**
     * Maps list item names to the name of a group; items not already inside an element of that
     * group name are collected under one synthetic group element shown as a single child button.
     */
    static private final HashMap<String, String> unsNodeMapping = new HashMap<String, String>();
    static {
        unsNodeMapping.put("UNSNummer",  "UNSListe");
        unsNodeMapping.put("UNSNummern", "UNSListe");
    }

    /**
     * Names of nested forms; only membership is checked. Such elements are never drawn as fields
     * but become child buttons, and the layer and participant searches do not descend into them.
     */
    static private final HashMap<String, String> formNames = new HashMap<String, String>();
    static {
        formNames.put("Adressanforderung",      "");
        formNames.put("AE",                     "");
        formNames.put("AGSBescheid",            "");
        formNames.put("AltholzV",               "");
        formNames.put("AltoelV",                "");
        formNames.put("BB",                     "");
        formNames.put("BGSDokument",            "");
        formNames.put("BGSExzerpt",             "");
        formNames.put("BGSNrAnforderung",       "");
        formNames.put("Dateianhang",            "");
        formNames.put("EGFDokument",            "");
        formNames.put("DADokument",             "");
        formNames.put("ENSNAnordnung",          "");
        formNames.put("ENSNDokument",           "");
        formNames.put("ENSNExzerpt",            "");
        formNames.put("EB",                     "");
        formNames.put("FRDokument",             "");
        formNames.put("FreieXMLStruktur",       "");
        formNames.put("GGVS",                   "");
        formNames.put("Mitteilung",             "");
        formNames.put("Nachforderung",          "");
        formNames.put("Nachricht",              "");
        formNames.put("Quittung",               "");
        formNames.put("RegisterAnforderung",    "");
        formNames.put("RegisterAuszug",         "");
        formNames.put("Registrierungsantrag",   "");
        formNames.put("Registrierungsauftrag",  "");
        formNames.put("Registrierungsquittung", "");
        formNames.put("PCBAbfallV",             "");
        formNames.put("UNSDokument",            "");
        formNames.put("VE",                     "");
    }

    /**
     * Forms whose repeated occurrences under one parent are merged: a second occurrence is folded
     * into the first through amendNodeFields instead of producing a second button.
     */
    static private final HashMap<String, String> layerAwareNames = new HashMap<String, String>();
    static {
        layerAwareNames.put("AE",               "");
        layerAwareNames.put("VE",               "");
    }

    /**
     * Values collected from merged form occurrences, keyed by a colon-separated path that starts
     * with the form name. The map is static, so every instance of this panel shares it, and it is
     * cleared on each document or layer change.
     */
    static private final HashMap<String, Entry> fieldValues = new HashMap<String, Entry>();
    /**
     * For each merged path, the keys of elements whose values came from a later occurrence and
     * have not yet been shown; addNodeFields removes keys as it shows them and renders whatever
     * remains at the end.
     */
    static private final HashMap<String, HashSet<String>> pendingKeys = new HashMap<String, HashSet<String>>();
    /**
     * Elements judged to be filled by their own character data alone, rather than by a search of
     * their descendants.
     */
    static private final HashMap<String, String> simpleValueNodes = new HashMap<String, String>();
    static {
        simpleValueNodes.put("Name",            "");
        simpleValueNodes.put("Postfach",        "");
    }

    /**
     * Element names that restart the field key prefix with their own name when addNodeFields
     * descends into them.
     */
    static private final HashMap<String, String> groupNodes = new HashMap<String, String>();
    static {
        groupNodes.put("Daten",                 "");
        groupNodes.put("BGSNummer",             "");
    }

    /**
     * Components already placed in the current render, keyed by field key, so a later element with
     * the same key updates the existing row instead of adding one; cleared at the start of every
     * render.
     */
    static private final HashMap<String, JComponent> displayedComponents = new HashMap<String, JComponent>();
    
    /**
     * Names never drawn as fields. A leading asterisk matches any name ending with the rest, so
     * the first entry hides every name ending in Dokument; an asterisk later in a key matches by
     * prefix.
     */
    static private final HashMap<String, String> hiddenNodeNames = new HashMap<String, String>();
    static {
        hiddenNodeNames.put("*Dokument",    "");
        hiddenNodeNames.put("*Layer",       "");
        hiddenNodeNames.put("ATBListe",     "");
        hiddenNodeNames.put("Auszug",       "");
        hiddenNodeNames.put("BehoerdlicheNummer", "");
        hiddenNodeNames.put("BGSsolo",      "");
        hiddenNodeNames.put("BGSmitUNS",    "");
        hiddenNodeNames.put("Charge",       "");
        hiddenNodeNames.put("Daten",        "");
        hiddenNodeNames.put("Deckblatt",    "");
        hiddenNodeNames.put("IndicatorEN",                      "");
        hiddenNodeNames.put("IndicatorFreistellung",            "");
        hiddenNodeNames.put("IndicatorFreiwilligeRuecknahme",   "");
        hiddenNodeNames.put("IndicatorMitBB",                   "");
        hiddenNodeNames.put("IndicatorVermerke",                "");
        hiddenNodeNames.put("Rechtsbehelf", "");
        hiddenNodeNames.put("Root",         "");
    }
    
    /**
     * Display titles by element name. In indicator titles, %s becomes an empty string for true and
     * " nicht" for false, and the sentence then stands alone without a value; an empty title shows
     * the value beside a blank label.
     */
    static private final HashMap<String, String> displayLabels = new HashMap<String, String>();
    static {
        displayLabels.put("Abfall",                             "Allgemeine Angaben zum Abfall");
        displayLabels.put("Abfallschluessel",                   "Abfallschlüssel");
        displayLabels.put("Abfallschluesselnummer",             "Abfallschlüssel-Nr.");
        displayLabels.put("AbsenderBehoerde",                   "Absender Behörde");
        displayLabels.put("AnhaengerAuflieger",                 "Kfz-Kennzeichen (Auflieger/Anhänger)");
        displayLabels.put("AltholzV",                           "Altholz");
        displayLabels.put("AltoelV",                            "Altöl");
        displayLabels.put("AE",                                 "Annahmeerklärung (AE)");
        displayLabels.put("Arbeitsstaettennummer",              "Arbeitsstätten-Nr.");
        displayLabels.put("ATBListe",                           "Annahmeerklärung (AE)");
        displayLabels.put("BB",                                 "Behördliche Bestätigung (BB)");
        displayLabels.put("BeantragteLaufzeit",                 "Beantragte Laufzeit");
        displayLabels.put("BevDatumVon",                        "Bevollmächtigung Datum von");
        displayLabels.put("BevDatumBis",                        "Bevollmächtigung Datum bis");
        displayLabels.put("BeaufDatumVon",                      "Beauftragung Datum von");
        displayLabels.put("BeaufDatumBis",                      "Beauftragung Datum bis");
        displayLabels.put("BeauftragungGrundAblehnung",         "Ablehnungsgrund Beauftragung");
        displayLabels.put("Begruendung",                        "Begründung");
        displayLabels.put("Behoerde",                           "Behörde");
        displayLabels.put("BehoerdlicheNr",                     "Behördl.-Nr./PZ");
        displayLabels.put("BehoerdlicheNummerErzeuger",         "Behördl.-Nr. Erzeuger");
        displayLabels.put("Betriebsstaette",                    "Betriebsstätte");
        displayLabels.put("Bevollmaechtigter",                  "Bevollmächtigter");
        displayLabels.put("BevollmaechtigungGrundAblehnung",    "Ablehnungsgrund Bevollmächtigung");
        displayLabels.put("Bezeichnung1",                       "Bezeichnung");
        displayLabels.put("Bezeichnung2",                       "");
        displayLabels.put("BGSDokument",                        "Begleitschein (BGS)");
        displayLabels.put("Datum",                              "Übergabedatum");
        displayLabels.put("Datum_1",                            "Datum von");
        displayLabels.put("Datum_2",                            "Datum bis");
        displayLabels.put("DatumVon",                           "Datum von");
        displayLabels.put("DatumBis",                           "Datum bis");
        displayLabels.put("DatumAblaufFrist",                   "Ablauf der Frist nach §5 Abs.5");
        displayLabels.put("DatumAusgangErzeugerbehoerde",       "Eingang erford. Dokumente nach NachwV");
        displayLabels.put("DatumEB",                            "Durch die Behörde best. Eingangsdatum");
        displayLabels.put("DatumUebergabe",                     "Übergabedatum");
        displayLabels.put("EB",                                 "Eingangsbestätigung (EB)");
        displayLabels.put("EGFDokument",                        "Ergänzendes Formblatt");
        displayLabels.put("EMail",                              "E-Mail");
        displayLabels.put("ENSNAnordnung",                      "Alternative Anordnung (AA)");
        displayLabels.put("ENSNDokument",                       "Entsorgungsnachweis (EN)");
        displayLabels.put("Entsorgungsanlage_1",                "Entsorgungsanlage");
        displayLabels.put("Entsorgungsanlage_2",                "");
        displayLabels.put("Erklaerung",                         "Erklärung");
        displayLabels.put("Erklaerungspflichtiger",             "Erklärungspflichtiger");
        displayLabels.put("FreistellungsNr",                    "Frei-Nr./PZ");
        displayLabels.put("GGVS",                               "Gefahrgut (ADR/GGVS)");
        displayLabels.put("GueltigVon",                         "Gültig von");
        displayLabels.put("GueltigBis",                         "Gültig bis");
        displayLabels.put("GueltigkeitBis",                     "Gültig bis");
        displayLabels.put("Hausnummer",                         "Hausnr.");
        displayLabels.put("IndicatorAnAEEntsorger",             "Bestätigung ist%s an den Abfallentsorger gerichtet");
        displayLabels.put("IndicatorAndienungsantragAbgelehnt", "Der Andienungsantrag ist%s abgelehnt");
        displayLabels.put("IndicatorAnVEErzeuger",              "Bestätigung ist%s an den Abfallerzeuger gerichtet");
        displayLabels.put("IndicatorAnnahmeVerweigert",         "Annahme des Abfalls wurde%s verweigert");
        displayLabels.put("IndicatorBeauftragung",              "Beauftragung wird%s akzeptiert");
        displayLabels.put("IndicatorBeseitigung",               "Beseitigung (Ja) od. Verwertung (Nein)");
        displayLabels.put("IndicatorBestaetigung",              "Zulässigkeit wird%s bestätigt");
        displayLabels.put("IndicatorBevollmaechtigung",         "Bevollmächtigung wird%s akzeptiert");
        displayLabels.put("IndicatorCPB",                       "Chemisch-/physikalische Behandlung");
        displayLabels.put("IndicatorDABeigefuegt",              "Deklarationsanalyse beigefügt");
        displayLabels.put("IndicatorENSNNutzungUntersagt",      "Privilegierter EN/SN darf nicht genutzt werden");
        displayLabels.put("IndicatorEntscheidung",              "Antrag%s stattgegeben");
        displayLabels.put("IndicatorEntsorgerbehoerde",         "Behörde agiert%s als Entsorgerbehörde");
        displayLabels.put("IndicatorErsterstellung",            "Erstellung (Ja) od. Änderung/Ergänzung (Nein)");
        displayLabels.put("IndicatorErzeugerbehoerde",          "Behörde agiert%s als Erzeugerbehörde");
        displayLabels.put("IndicatorFest",                      "fest");
        displayLabels.put("IndicatorFluessig",                  "flüssig");
        displayLabels.put("IndicatorKeineZuweisungsentscheidung", "Eine Zuweisungsentscheidung ist nicht gefällt");
        displayLabels.put("IndicatorMaengel",                   "Unterlagen weisen Mängel auf");
        displayLabels.put("IndicatorFristhemmung",              "Mängel sind%s fristhemmend");
        displayLabels.put("IndicatorAdrNonPublic",              "Angaben bei Adressanfr. nicht ausgeben");
        displayLabels.put("IndicatorODep",                      "Oberirdische Deponierung");
        displayLabels.put("IndicatorQuittungsbeleg",            "ATB hat Quittungsbeleg verwendet und%s unterschrieben");
        displayLabels.put("IndicatorPastoes",                   "pastös");
        displayLabels.put("IndicatorPrivUntersagt",             "Die Nutzung des priv. EN/SN wird%s untersagt");
        displayLabels.put("IndicatorRechnungsbeauftragung",     "Rechnungsbeauftragung ist%s erteilt");
        displayLabels.put("IndicatorRuecknahme",                "Rückname");
        displayLabels.put("IndicatorSonst",                     "Sonstige");
        displayLabels.put("IndicatorStichfest",                 "stichfest");
        displayLabels.put("IndicatorTherm",                     "Thermische Behandlung");
        displayLabels.put("IndicatorUDep",                      "Untertage-Deponie");
        displayLabels.put("IndicatorUnterlagenVollstaendig",    "Unterlagen vollständig");
        displayLabels.put("IndicatorVerfahrensbevollmaechtigung","Verfahrensbevollmächtigung ist%s erteilt");
        displayLabels.put("IndicatorVerwertungAnerkannt",       "Die Verwertung wird%s anerkannt");
        displayLabels.put("IndicatorVorbehandlung",             "vorbehandelt");
        displayLabels.put("IndicatorWiderruf",                  "Unter Vorbehalt des Widerrufs");
        displayLabels.put("IndicatorZuweisung",                 "Der Abfall ist%s zugewiesen");
        displayLabels.put("IndicatorZuweisungAufgehoben",       "Die Zuweisung wird%s aufgehoben");
        displayLabels.put("IndicatorZuweisungGeaendert",        "Die Zuweisung wird%s geändert");
        displayLabels.put("LaufzeitBevollmaechtigung",          "Laufzeit Bevollmächtigung");
        displayLabels.put("LaufzeitBeauftragung",               "Laufzeit Beauftragung");
        displayLabels.put("LfdNr",                              "lfd. Nr.");
        displayLabels.put("LfdNrBefoerderer",                   "lfd. Nr. Beförderer");
        displayLabels.put("Menge",                              "Menge in t");
        displayLabels.put("Nachforderung",                      "Nachforderung (NAFO)");
        displayLabels.put("NachweisNr",                         "EN-Nr./PZ");
        displayLabels.put("Name1",                              "Name");
        displayLabels.put("Name2",                              "Name (2)");
        displayLabels.put("Name3",                              "Name (3)");
        displayLabels.put("Name4",                              "Name (4)");
        displayLabels.put("NameBev",                            "Name Bevollmächtigter");
        displayLabels.put("NameUndAdresse",                     "Name und Adresse");
        displayLabels.put("NummerTopoKarte",                    "Nummer der top. Karte");
        displayLabels.put("Ort_1",                              "Ort");
        displayLabels.put("Ort_2",                              "");
        displayLabels.put("PaginierNr",                         "BGS-Nr./PZ");
        displayLabels.put("PCBAbfallV",                         "PCB Abfälle");
        displayLabels.put("Postleitzahl",                       "PLZ");
        displayLabels.put("Pruefziffer",                        "Prüfziffer");
        displayLabels.put("RegisterAuszug",                     "Registerauszug");
        displayLabels.put("RegisterAnforderung",                "Registeranforderung");
        displayLabels.put("RDVerfahren",                        "Entsorgungsverfahren R oder D");
        displayLabels.put("Strasse_1",                          "Straße");
        displayLabels.put("Strasse_2",                          "");
        displayLabels.put("UNSNummer",                          "Übernahmeschein-Nummer");
        displayLabels.put("UNSListe",                           "Liste der Übernahmescheinnummern");
        displayLabels.put("VE",                                 "Verantwortliche Erklärung (VE)");
        displayLabels.put("VerantwortlicheErklaerung",          "Verantwortliche Erklärung");
        displayLabels.put("Vermerke",                           "Frei für Vermerke");
        displayLabels.put("VorlaeufigeENNr",                    "Vorläufige EN-Nr.");
        displayLabels.put("Volumen",                            "Volumen in m³");
        displayLabels.put("Zugmaschine",                        "Kfz-Kennzeichen (Zug)");
    }
    
    /**
     * Only the keys are looked up: when an element's first attribute has one of these local names,
     * its value is appended to the shown field value after a space.
     */
    static private final HashMap<String, String> attributeLabels = new HashMap<String, String>();
    static {
        attributeLabels.put("ATBRolle",                         "ATBRolle");
        attributeLabels.put("ATBBefLfdNummer",                  "ATBBefLfdNummer");
        attributeLabels.put("dateiname",                        "Dateiname");
        attributeLabels.put("dateigroesse",                     "Dateigröße");
        attributeLabels.put("Einheit",                          "Einheit");
        attributeLabels.put("Fehlerklasse",                     "Fehlerklasse");
        attributeLabels.put("inhaltsTyp",                       "Inhaltstyp");
        attributeLabels.put("Menge",                            "Menge");
        attributeLabels.put("Nebenbestimmung",                  "Nebenbestimmung");
        attributeLabels.put("Index",                            "Lfd. Nummer");
        attributeLabels.put("LfdNrBefoerderer",                 "LfdNrBefoerderer");
    }
    
    // Visual style.
    static private final Color accentColor      = new Color( 68, 109, 151);
    /**
     * headerColor fills titles and navigation, buttonColor the child and back buttons, lightColor
     * the unselected tabs, and backgroundColor the panel and the selected tab.
     */
    static private final Color headerColor      = new Color(203, 217, 228);
    static private final Color lightColor       = new Color(224, 233, 242);
    static private final Color backgroundColor  = new Color(231, 239, 245);
    static private final Color buttonColor      = new Color(145, 174, 197);
    
    /**
     * The constructor creates these four components again before use, so the instances made here
     * are replaced.
     */
    JPanel navigationPanel      = new JPanel();
    JScrollPane navigationScroll= new JScrollPane();
    JPanel contentPanel         = new JPanel();
    JScrollPane contentScroll   = new JScrollPane();
    /**
     * Receives pageChanged with the new index after a document switch; may be null.
     */
    ViewListener documentListener;
    
    
    // =============================================================================  C o n s t r u c t o r
    public DocumentPanel(int documentPaneWidth, ViewListener listener) {
        // Builds the fixed header row and the empty content area; nothing is rendered until
        // setDocuments is called.
        navigationPanel     = new JPanel();
        navigationScroll    = new JScrollPane();
        navigationScroll.setViewportView(navigationPanel);
		contentScroll		= new JScrollPane();
        contentPanel        = new JPanel();
        contentScroll.setViewportView(contentPanel);
        this.documentListener = listener;
        
        // Ensure panel width.
        if (documentPaneWidth > panelWidth) {
            // Limits the panel width to at most 750 pixels.
            panelWidth = Math.min(documentPaneWidth, 750);
        }

        // Assign base font.
        baseFont = getFont();
        // The bold and header fonts are derived from the panel's default font; the header font is
        // two points larger.
        boldFont = baseFont.deriveFont(Font.BOLD);
        headerFont = baseFont.deriveFont(Font.BOLD, baseFont.getSize() + 2);
        
        
        // Set up navigation panel.
        navigationPanel.setLayout(null);
        // Null layout: every header component below is positioned by explicit bounds.
        navigationPanel.setSize(panelWidth, headerHeight);
        navigationPanel.setBackground(backgroundColor);
        
        // Layer buttons.
        LayerNavListener navListener = new LayerNavListener();
        // One listener serves both layer buttons and tells them apart by event source.
        prevLayerButton = new JButton("-");
        prevLayerButton.setBackground(headerColor);
        prevLayerButton.setOpaque(true);
        prevLayerButton.setForeground(accentColor);
        prevLayerButton.setFocusPainted(false);
        prevLayerButton.setBorderPainted(false);
        prevLayerButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        prevLayerButton.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        prevLayerButton.setFont(headerFont);
        // With the default widths the header row reads: previous layer at x 0..50, layer label
        // 50..350, next layer 350..400, previous document 430..480, document label 480..630, next
        // document 630..680.
        prevLayerButton.setBounds(0, 0, 50, headerHeight);
        prevLayerButton.addActionListener(navListener);
        navigationPanel.add(prevLayerButton);
        
        layerLabel = new JLabel();
        layerLabel.setBackground(headerColor);
        layerLabel.setOpaque(true);
        layerLabel.setForeground(accentColor);
        layerLabel.setFont(headerFont);
        layerLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        layerLabel.setBounds(50, 0, labelWidth + 50, headerHeight);
        navigationPanel.add(layerLabel);
        
        nextLayerButton = new JButton("+");
        nextLayerButton.setBackground(headerColor);
        nextLayerButton.setOpaque(true);
        nextLayerButton.setForeground(accentColor);
        nextLayerButton.setFocusPainted(false);
        nextLayerButton.setBorderPainted(false);
        nextLayerButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        nextLayerButton.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        nextLayerButton.setFont(headerFont);
        nextLayerButton.setBounds(labelWidth + 100, 0, 50, headerHeight);
        nextLayerButton.addActionListener(navListener);
        navigationPanel.add(nextLayerButton);
        
        // Document buttons.
        DocumentNavListener docNavListener = new DocumentNavListener();
        // Both document buttons share docNavListener in the same way, told apart by source.
        prevDocButton = new JButton("-");
        prevDocButton.setBackground(headerColor);
        prevDocButton.setOpaque(true);
        prevDocButton.setForeground(accentColor);
        prevDocButton.setFocusPainted(false);
        prevDocButton.setBorderPainted(false);
        prevDocButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        prevDocButton.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        prevDocButton.setFont(headerFont);
        prevDocButton.setBounds(labelWidth + 180, 0, 50, headerHeight);
        prevDocButton.addActionListener(docNavListener);
        navigationPanel.add(prevDocButton);
        
        documentLabel = new JLabel();
        documentLabel.setBackground(headerColor);
        documentLabel.setOpaque(true);
        documentLabel.setForeground(accentColor);
        documentLabel.setFont(headerFont);
        documentLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        documentLabel.setBounds(labelWidth + 230, 0, transporterColumnWidth + 10, headerHeight);
        navigationPanel.add(documentLabel);
        
        nextDocButton = new JButton("+");
        nextDocButton.setBackground(headerColor);
        nextDocButton.setOpaque(true);
        nextDocButton.setForeground(accentColor);
        nextDocButton.setFocusPainted(false);
        nextDocButton.setBorderPainted(false);
        nextDocButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        nextDocButton.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        nextDocButton.setFont(headerFont);
        nextDocButton.setBounds(labelWidth + 230 + transporterColumnWidth + 10, 0, 50, headerHeight);
        nextDocButton.addActionListener(docNavListener);
        navigationPanel.add(nextDocButton);
        
        // Fixes the header's preferred height to one 30-pixel row.
        navigationScroll.setPreferredSize(new Dimension(panelWidth, headerHeight));
        
        // Set up content panel.
        contentPanel.setLayout(null);
        // The content panel also uses absolute bounds; renderContent sets its preferred size after
        // each render, because a null layout cannot compute one from its children.
        contentScroll.setMinimumSize(new Dimension(panelWidth, 0));
        contentPanel.setSize(new Dimension(panelWidth, contentHeight));
        
        // Assemble panel.
        setLayout(new BorderLayout());
        // The header sits above the scrolled content in the BorderLayout.
        add(navigationScroll, BorderLayout.NORTH);
        add(contentScroll, BorderLayout.CENTER);
        
        // Add listner for BACK button.
        BackListener backListener = new BackListener();
        // Attached once here; renderContent re-adds the same backButton without attaching further
        // listeners.
        backButton.addActionListener(backListener);
        
    } // End of Constructor.
    
    
    // =============================================================================  P u b l i c   M e t h o d s
    // -----------------------------------------------------------------------------
    // Load and show document.
    // -----------------------------------------------------------------------------
    public void setDocuments(String[] signerNames, String[] digestAlgorithms, String[] signatureAlgorithms, byte[][] documents, String[] charSets, String[] namespaces, XPathTransformFilter[][] transformFilters, int previousIndex) throws java.text.ParseException {
        // Validates and stores the per-document arrays, then loads the document at previousIndex.
        // A null or empty documents array, or a signer or charset array of another length, is
        // rejected with a ParseException at offset 0.
        documentCount = null == documents ? 0 : documents.length;
        if (documentCount == 0) {
            throw new java.text.ParseException("No data provided", 0);
        }
        if (null == signerNames || documentCount != signerNames.length) {
            throw new java.text.ParseException("Signer array has wrong length", 0);
        }
        if (null == charSets || documentCount != charSets.length) {
            throw new java.text.ParseException("Charset array has wrong length", 0);
        }
        // The arrays are stored by reference, so later changes the caller makes to them are seen
        // by loadDocument.
        this.signerNames = signerNames;
        this.digestAlgorithms = digestAlgorithms;
        this.signatureAlgorithms = signatureAlgorithms;
        this.documents = documents;
        this.charsets = charSets;
        this.namespaces = namespaces;
        this.transformFilters = transformFilters;
        // Not range-checked here; an index outside 0..documentCount-1 throws
        // ArrayIndexOutOfBoundsException in loadDocument. layerIndex is left as it is, so the new
        // document opens at the layer index that was in use before.
        this.documentIndex = previousIndex;
        loadDocument();
    } // End of setDocuments.
    
    
    /**
     * Parses documents[documentIndex] with its charset, or UTF-8 when none is given, then resets
     * navigation state and renders. Called by setDocuments and by the document buttons; throws
     * ParseException when the entry is null or the layer check fails.
     */
    public void loadDocument() throws java.text.ParseException {
        byte[] document = documents[documentIndex];
        String charSet = charsets[documentIndex];
        String signerName = signerNames[documentIndex];
        String digestAlg = digestAlgorithms[documentIndex];
        String signatureAlg = signatureAlgorithms[documentIndex];
        // namespaces and transformFilters may be null as a whole; the arrays above are indexed
        // without such a check.
        String localNamespace = null == namespaces ? null : namespaces[documentIndex];
        XPathTransformFilter[] transformFilter = null == transformFilters ? null : transformFilters[documentIndex];
        signedByText = null != signerName && signerName.length() != 0 ? "Das Dokument wurde unterzeichnet von: " + signerName : null;
        
        // Check prerequisites.
        if (null == document) {
            throw new java.text.ParseException("No XML data provided.", 0);
        }
        
        // Parse file.
        XmlElement parsedRoot = XmlParser.parse(document, null != charSet ? charSet : "UTF-8", true);
        documentRoot = parsedRoot;
        // The title is taken before the transform block may swap documentRoot for a synthetic Root
        // element, so it always names the real document element.
        documentTitle = getNodeTitle(documentRoot);
        if (null != transformFilter) {
            // Transform output is gathered under a new element named Root. Root is in
            // hiddenNodeNames and does not end in Layer, so at the top level its content appears
            // directly under the document title.
            documentRoot = new XmlElement((String)null, "Root");
            // sha256 and rsa are passed when this document has no algorithm given. Each returned
            // node is attached by type: elements as children, text nodes as text, qualified names
            // as attributes; any other type is only logged.
            Iterator children = XmlSignature.transformNodes(parsedRoot, localNamespace, transformFilter, null == digestAlg ? "sha256":digestAlg, null == signatureAlg ? "rsa": signatureAlg).iterator();
            while (children.hasNext()) {
                XmlNode node = (XmlNode)children.next();
                if (node instanceof XmlElement) {
                    documentRoot.appendElement((XmlElement)node);
                } else if (node instanceof XmlTextNode) {
                    documentRoot.appendText((XmlTextNode)node);
                } else if (node instanceof QualifiedName) {
                    documentRoot.addAttribute((QualifiedName)node);
                } else {
                    Logger.log("Filter returned unknown node type: " + node, 0);
                }
                
            } // while filtered nodes.
        } // if transform filters provided.
        
        // Check for document.
        layers = getLayers(documentRoot);
        if (null == layers) {
            throw new java.text.ParseException("Empty layer node", 0);
        }
        // With no layer elements outside nested forms, getLayers returns the root alone as the
        // only layer.
        layerCount = layers.length;
        Logger.log("Found " + layerCount + " layers.", 40);
        
        // Start as root node.
        currentNode = documentRoot;
        // Navigation restarts at the document root: history and merged values from the previous
        // document are discarded and the first participant tab is selected.
        nodeHistory.clear();
        layerIndexHistory.clear();
        fieldValues.clear();
        pendingKeys.clear();
        transporterIndex = 0;
        // Uses layerIndex as it stands; the document buttons set it to 0 first, setDocuments does
        // not, so it must be below the new layerCount.
        currentLayer = layers[layerIndex];
        
        // View document.
        renderContent();
        
    } // End of loadDocument.
    
    
    // =============================================================================  P r i v a t e   M e t h o d s
    // -----------------------------------------------------------------------------
    // Localize date.
    // -----------------------------------------------------------------------------
    private final String formatDate(String date) {
        // Reorders dates with two hyphens into dotted form. With YYYY-MM-DD, pos1 is 4, which is
        // more than 2, so the result is DD.MM.YYYY; with DD-MM-YYYY, pos1 is 2, so the parts keep
        // their order and only the separators change. Text without two hyphens, or starting with
        // one, is returned unchanged.
        int pos1 = date.indexOf("-");
        int pos2 = pos1 > 0 ? date.indexOf("-", pos1 + 1) : -1;
        return pos1 > 0 && pos2 > 0 ? ((pos1) > 2 ? date.substring(pos2 + 1) : date.substring(0, pos1)) + "." + date.substring(pos1 + 1, pos2) + "." + ((pos1) > 2 ? date.substring(0, pos1) : date.substring(pos2 + 1)) : date;
    }

    
    // -----------------------------------------------------------------------------
    // Initialize document with title.
    // -----------------------------------------------------------------------------
    private final String getNodeTitle(XmlElement documentRoot) {
        // Uses the display label of the root name when one exists, and the raw name otherwise.
        String name = documentRoot.getName();
        String title = displayLabels.containsKey(name) ? displayLabels.get(name) : name;
        
        // Adjust title to indicator.
        if (name.equalsIgnoreCase("ENSNDokument")) {
            // An ENSNDokument whose single shallowest IndicatorEN element holds false, in any
            // case, gets the SN title instead. When findChild finds no such element, or several at
            // the shallowest depth, it throws, and the default title is kept.
            try {
                XmlElement element = findChild(documentRoot, "IndicatorEN");
                if (null != element && element.getCharacterData().equalsIgnoreCase("false")) {
                    title = "Sammelentsorgungsnachweis (SN)";
                }
            } catch (Exception x) {
                // Keep the default title on failure.
                Logger.logDefault("ZKSPanel could not get the title: " + x.getMessage());
                Logger.logException(x);
            }
        }
        return title;
    }
    
    
    // -----------------------------------------------------------------------------
    // Renders document content.
    // -----------------------------------------------------------------------------
    private final void renderContent() {
        
        // Check for transporter nodes.
        transporters = groupTransporters(currentLayer);
        // Groups are rebuilt from currentLayer on every render, because the layer or node may have
        // changed since the last one.
        transporterCount = null == transporters ? 0 : transporters.length;
        
        Logger.log(transporterCount > 0 ? "Transporter " + (transporterIndex) + " of " + transporterCount + "." : "No transportes.", 40);
        
        // Remember scroll position.
        final int scrollValue = resetScroll ? 0 : contentScroll.getVerticalScrollBar().getValue();
        // The old scroll position is read before removeAll clears the panel and is applied later
        // on the event queue.
        resetScroll = false;
        
        contentPanel.removeAll();
        // Shrinks the tab width until all tabs fit in 750 pixels. With 6 groups at 140 pixels, 840
        // exceeds 750, so the width drops one pixel at a time to 125, where 6 × 125 = 750, and
        // panelWidth becomes 750.
        int transporterWidth = transporterCount * transporterColumnWidth;
        if (transporterWidth > panelWidth) {
            while (transporterWidth > 750) {
                transporterWidth = transporterCount * --transporterColumnWidth;
            }
            panelWidth = transporterWidth;
        }
        contentPanel.setBackground(backgroundColor);
        cursorY = 0;
        
        // At the top level the heading is the layer name when it ends in Layer, otherwise the
        // document title; inside a nested form it is the layer element's own name. Either one is
        // then mapped through displayLabels.
        String title = (nodeHistory.size() == 0 ? getHeading(currentLayer) : currentLayer.getName());
        title = displayLabels.containsKey(title) ? displayLabels.get(title) : title;
        JLabel titleLabel = new JLabel(" " + title);
        titleLabel.setBackground(headerColor);
        titleLabel.setOpaque(true);
        titleLabel.setForeground(accentColor);
        titleLabel.setFont(headerFont);
        titleLabel.setBounds(0, cursorY, labelWidth + margin + contentWidth, 26);
        contentPanel.add(titleLabel);
        // The 26-pixel title row plus 6 pixels of spacing.
        cursorY += 32;
        
        // The signer line appears only on the top-level view, never inside nested forms.
        if (nodeHistory.size() == 0 && null != signedByText) {
            JLabel signedLabel = new JLabel(" " + signedByText);
            signedLabel.setBackground(backgroundColor);
            signedLabel.setOpaque(true);
            signedLabel.setForeground(accentColor);
            signedLabel.setFont(baseFont);
            signedLabel.setBounds(0, cursorY, labelWidth + margin + contentWidth, 20);
            contentPanel.add(signedLabel);
            cursorY += 26;
        }
        
        // Per-render state is cleared before addNodeFields refills it: the collected child forms,
        // the participant-section flag and the component map used to spot repeated field keys.
        childCount = 0;
        childNodes.removeAllElements();
        signerShown = false;
        displayedComponents.clear();
        
        String name = currentLayer.getName();
        // A layer whose name ends in Layer gets the prefix Layer, which turns on recording in
        // displayedComponents for its fields; other layers pass a null prefix and nothing is
        // recorded.
        String hidePrefix = name.endsWith("Layer") ? "Layer" : null;
        // For a merge-aware form (AE or VE) the form name becomes the path, so values merged from
        // later occurrences are looked up under it.
        addNodeFields(currentLayer, hidePrefix, layerAwareNames.containsKey(name) ? name : null);
        
        // Add sub-panels for child nodes.
        childCount = childNodes.size();
        // The header is drawn 6 pixels below cursorY, and cursorY is moved back so that the first
        // button row, placed 26 pixels further down, starts just below it.
        if (childCount > 0) {
            cursorY += 6;
            JLabel childHeader = new JLabel(" weitere Angaben:");
            childHeader.setBackground(backgroundColor);
            childHeader.setOpaque(true);
            childHeader.setForeground(accentColor);
            childHeader.setFont(boldFont);
            childHeader.setBounds(0, cursorY, labelWidth + margin + contentWidth, 20);
            contentPanel.add(childHeader);
            cursorY -= 6;

            // Render child nodes.
            ChildButtonListener buttonListener = new ChildButtonListener();
            // The buttons are recreated on every render; ChildButtonListener maps a pressed button
            // to childNodes by the same index.
            childButtons = new JButton[childCount];
            for (int i = 0; i < childCount; i++) {
                String childName = childNodes.get(i).getName();
                name = displayLabels.containsKey(childName) ? displayLabels.get(childName) : childName;
                childButtons[i] = new JButton(null == name ? childName : name);
                childButtons[i].setBackground(buttonColor);
                childButtons[i].setForeground(java.awt.Color.white);
                childButtons[i].setOpaque(true);
                childButtons[i].setFont(baseFont);
                // Two buttons per row: even indices start a new row 26 pixels down at x = 10, odd
                // ones sit beside it at x = 10 + 260 + 10 = 280. Three children take two rows.
                int pos = i % 2;
                if (pos == 0) {
                    cursorY += 26;
                }
                childButtons[i].setBounds(margin + pos * (buttonWidth + margin), cursorY, buttonWidth, 20);
                childButtons[i].addActionListener(buttonListener);
                contentPanel.add(childButtons[i]);
            }
            // Moves the cursor past the last row of buttons.
            cursorY += 26;
        }
        
        // Add BACK button.
        if (nodeHistory.size() > 0) {
            // Shown only after at least one child form has been opened.
            backButton.setBackground(buttonColor);
            backButton.setForeground(java.awt.Color.white);
            backButton.setOpaque(true);
            backButton.setFont(baseFont);
            backButton.setBounds(margin, cursorY, labelWidth, 20);
            contentPanel.add(backButton);
            cursorY += 26;
        }
        
        // The final cursorY becomes the content height, used as both size and preferred size so
        // the scroll pane covers every row.
        contentHeight = cursorY;
        Dimension contentDimension = new Dimension(panelWidth, contentHeight);
        contentPanel.setSize(contentDimension);
        contentPanel.setPreferredSize(contentDimension);
        contentPanel.revalidate();
        
        // Adjust navigation panel.
        prevLayerButton.setVisible(layerIndex > 0);
        // The arrows appear only when a neighbouring layer or document exists, and the layer label
        // is hidden for a single layer.
        nextLayerButton.setVisible(layerIndex + 1 < layerCount);
        getLayerTitle();
        // Layer numbers on screen start at 1.
        layerLabel.setText("Layer " + (layerIndex + 1) + ": " + getLayerTitle());
        layerLabel.setVisible(layerCount > 1);
        prevDocButton.setVisible(documentIndex > 0);
        nextDocButton.setVisible(documentIndex + 1 < documentCount);
        documentLabel.setText("Dokument " + (documentIndex + 1) + " von " + documentCount);
        navigationScroll.revalidate();
        
        // The navigation scroll reset is created but never scheduled.
        new Runnable() {
            public void run() {
                navigationScroll.getVerticalScrollBar().setValue(0);
            }
        };
        contentScroll.revalidate();
        
        // Restore scroll position.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Deferred to the event queue; scrollValue is 0 when resetScroll was set, so a
                // document switch opens at the top.
                contentScroll.getVerticalScrollBar().setValue(scrollValue);
            }
        });
        
    } // End of renderContent.
    
    
    // -----------------------------------------------------------------------------
    private final String getHeading(XmlElement layer) {
        // A null layer, or one whose name does not end in Layer, falls back to the document title.
        return null == layer || !layer.getName().endsWith("Layer") ? documentTitle : layer.getName();
    }
    
    
    // -----------------------------------------------------------------------------
    private final String getLayerTitle() {
        // List items show their group name instead. The layer's lib:ATBRolle and
        // lib:ATBBefLfdNummer attributes, when present, are appended in that order, each after a
        // space.
        String title = layers[layerIndex].getName();
        if (unsNodeMapping.containsKey(title)) {
            title = unsNodeMapping.get(title);
        }
        String attribute = layers[layerIndex].getOwnAttribute("lib:ATBRolle");
        if (null != attribute) {
            title += " " + attribute;
        }
        attribute = layers[layerIndex].getOwnAttribute("lib:ATBBefLfdNummer");
        if (null != attribute) {
            title += " " + attribute;
        }
        return title;
    }
    
    
    // -----------------------------------------------------------------------------
    // Adds data panels for passed Xml node.
    // -----------------------------------------------------------------------------
    private final void addNodeFields(XmlElement node, String prefix, String path) {
        

        // Walks the children of node in order, adds field rows at cursorY and recurses into each
        // element. prefix builds keys for displayedComponents, and null turns that recording off;
        // path is non-null only inside a merge-aware form and selects the merged values and
        // pending keys for this level.
        HashSet keys = null == path ? null : pendingKeys.get(path);

        // Data panels for sub nodes.
        final boolean isDisplayedPanel = null != prefix;
        // Only element children are handled; text directly inside node is not drawn here.
        Iterator childEnum = null == node ? null : node.childIterator();
        if (null != childEnum) {
            while (childEnum.hasNext()) {
                Object childObject = childEnum.next();
                if (childObject instanceof XmlElement) {
                    XmlElement childNode = (XmlElement)childObject;
                    String name = childNode.getName();

                    // Nested forms are collected for child buttons instead of drawn inline; for AE
                    // and VE a repeated form is merged into the first one.
                    if (formNames.containsKey(name)) {
                        addUniqueNode(childNodes, childNode, layerAwareNames.containsKey(name));
                        continue;
                    }

                    // A UNSNummer or UNSNummern element that is not inside a UNSListe is appended
                    // to a UNSListe group element in childNodes, created on first use, so all such
                    // items share one button.
                    if (unsNodeMapping.containsKey(name) && !node.getName().equalsIgnoreCase(unsNodeMapping.get(name))) {
                        final String groupName = unsNodeMapping.get(name);
                        XmlElement groupNode = findNodeByName(childNodes, groupName);
                        if (null == groupNode) {
                            groupNode = new XmlElement("", groupName);
                            childNodes.add(groupNode);
                        }
                        groupNode.appendElement(childNode);
                        continue;
                    }

                    // Participants are handled only when no merge path is active. The first one
                    // met adds the whole tabbed section for the selected group and later ones are
                    // skipped, whatever group they belong to; transporterIndexOf returns 0 or 1
                    // for any participant, and both pass this check.
                    if (transporterIndexOf(childNode) >= 0 && null == path) {
                        if (!signerShown) {
                            addTransporterSection(isDisplayedPanel ? prefix + ":" + name : null);
                            signerShown = true;
                        }
                        continue;
                    }

                    final boolean isDisplayedValue = isDisplayedPanel;
                    // The name plus first-attribute suffix; an element Menge with attribute
                    // Einheit of value t gives Menge:Einheit:t.
                    String attributes = name + getAttributeSuffix(childNode);
                    // Field key, such as Layer:Menge:Einheit:t under a layer; elements named with
                    // Layer use their plain name. The key also becomes the prefix for this
                    // element's own children when it is recursed into, except under Daten or
                    // BGSNummer, which start a new prefix with that name.
                    String fieldKey = prefix + ":" + (name.endsWith("Layer") ? name : attributes);

                    // Hidden, form and layer names get no row of their own, but the recursion
                    // further down still visits their children.
                    if (isDisplayableNode(name)) {
                        String title = displayLabels.get(name);
                        if (null == title) {
                            title = name;
                        } else {
                            if (title.length() == 0) {
                                title = "";
                            }
                        }
                        boolean hasContent = false;
                        try {
                            // Name and Postfach count as filled only by their own character data;
                            // other elements count as filled when any descendant has text.
                            if (simpleValueNodes.containsKey(name)) {
                                String text = childNode.getCharacterData();
                                hasContent = null != text && text.length() > 0;
                            } else {
                                hasContent = hasTextContent(childNode);
                            }
                        } catch (Exception x) {
                            Logger.logWarning("ZKSPanel.showElements() could not check for content: " + x.getMessage());
                            Logger.logException(x);
                        }
                        if (hasContent) {
                            String fieldValue = childNode.getCharacterData();
                            boolean fieldFound = null != fieldValue;

                            // Localize dates.
                            if (fieldFound && name.toLowerCase().indexOf("datum") >= 0) {
                                // Every element whose name contains datum, in any case, is
                                // reformatted through formatDate.
                                fieldValue = formatDate(fieldValue);
                            }

                            // Without %s in the title an indicator shows Ja or Nein, with true
                            // only for the text true in any case. With %s the sentence carries the
                            // value, so IndicatorZuweisung false gives Der Abfall ist nicht
                            // zugewiesen, and fieldFound is cleared so that only a full-width bold
                            // label is drawn.
                            if (name.toLowerCase().startsWith("indicator")) {
                                boolean value = fieldFound ? fieldValue.equalsIgnoreCase("true") : false;
                                if (title.indexOf("%s") < 0) {
                                    fieldValue = value ? "Ja" : "Nein";
                                } else {
                                    title = StringUtil.replace(title, "%s", value ? "" : " nicht");
                                    fieldFound = false;
                                }
                                // An indicator without a display label keeps its raw name minus
                                // the first nine characters, so IndicatorXyz becomes Xyz.
                                if (title.toLowerCase().startsWith("indicator")) {
                                    title = title.substring(9);
                                }
                            }

                            // Check for visible attributes.
                            Iterator atts = childNode.getAttributeNames();
                            // Only the first attribute is considered, and its local name is the
                            // part after the first colon. When that name is listed in
                            // attributeLabels, the attribute's value is appended after a space,
                            // for example a quantity followed by its unit.
                            if (null != atts && atts.hasNext()) {
                                Object attName = atts.next();
                                if (null != attName && attName instanceof String) {
                                    final String expandedName = (String)attName;
                                    int pos = expandedName.indexOf(":");
                                    String localName = pos < 0 || pos >= expandedName.length() ? expandedName : expandedName.substring(pos + 1);
                                    if (attributeLabels.containsKey(localName)) {
                                        String value = childNode.getAttributeNode(expandedName).getValue(false);
                                        if (null == value) {
                                            Logger.logWarning("Node " + childNode.getName() + " contains attribute " + localName + " without value.");
                                        } else {
                                            // Add attribute value.
                                            fieldValue += " " + value;
                                        }
                                    }
                                }
                                if (atts.hasNext()) {
                                    Logger.logWarning("Node " + childNode.getName() + " contains several attributes. Only the first one is being displayed.");
                                }
                            }
                            
                            
                            JLabel label = null;
                            JTextArea area = null;
                            // A key already placed earlier in this render is reused: its text area
                            // is overwritten, or its label retitled, and the change is marked in
                            // red instead of adding a second row.
                            if (displayedComponents.containsKey(fieldKey)) {
                                Object field = displayedComponents.get(fieldKey);
                                if (field instanceof JTextArea) {
                                    area = (JTextArea)field;
                                }
                                if (field instanceof JLabel) {
                                    label = (JLabel)field;
                                    
                                    if (!label.getText().equals(" " + title)) {
                                        label.setForeground(Color.red);
                                        label.setText(" " + title);
                                    }
                                }
                            } else {
                                label = new JLabel(" " + title);
                                label.setBackground(backgroundColor);
                                label.setOpaque(true);
                                label.setForeground(accentColor);
                                label.setFont(fieldFound ? baseFont : boldFont);
                                // A label with a value is labelWidth wide; one without a value,
                                // such as a %s indicator, spans the full 750-pixel row in bold.
                                label.setBounds(0, cursorY, labelWidth + (fieldFound ? 0 : margin + contentWidth), 20);
                                contentPanel.add(label);
                            }
                            // Row height when no text area is added; a text area can be taller
                            // when its text wraps.
                            int areaHeight = 20;
                                    
                            // Update an existing component or add a new one.
                            if (null != area) {
                            
                                // When a row is updated in place, the three-dash placeholder shows
                                // as empty, and if the new text needs more height, every component
                                // further down is moved by the difference so nothing overlaps.
                                area.setForeground(Color.red);
                                String unescapedValue = StringUtil.unescapeHtml(fieldValue);
                                area.setText(unescapedValue.equals("---") ? "" : unescapedValue);
                                // Needed height minus current height: growing from 20 to 36 pixels
                                // shifts everything below by 16, while a shrinking area moves
                                // nothing.
                                final int difference = area.getPreferredSize().height - area.getHeight();
                                area.setSize(contentWidth, area.getPreferredSize().height);
                                areaHeight = Math.max(area.getHeight(), 20);
                                shiftComponents(area.getY(), difference);
                                
                            } else if (fieldFound) {
                                // For a new row inside a merge-aware form, a value merged from a
                                // later occurrence at the same path replaces this element's own
                                // value and is drawn in red; otherwise the element's unescaped
                                // value is shown in black.
                                String value = null;
                                Entry match = null == path ? null : fieldValues.get(path + ":" + attributes);
                                if (null != match && null != match.getValue()) {
                                    value = match.getValue().equals("---") ? "" : match.getValue();
                                } else {
                                    value = StringUtil.unescapeHtml(fieldValue);
                                }
                                area = new JTextArea(value);
                                area.setSize(contentWidth, 20);
                                area.setFont(baseFont);
                                area.setLineWrap(true);
                                area.setEditable(false);
                                area.setBackground(java.awt.Color.white);
                                area.setForeground(null == match ? java.awt.Color.black : java.awt.Color.red);
                                area.setBounds(labelWidth + margin, cursorY, contentWidth, area.getPreferredSize().height);
                                contentPanel.add(area);
                                areaHeight = Math.max(area.getHeight(), 20);
                            }
                            
                            // Remove from pending keys.
                            if (null != keys && keys.contains(attributes)) {
                                // A key shown here leaves the pending set, so the loop at the end
                                // adds only values that this occurrence lacks.
                                keys.remove(attributes);
                            }

                            // Remember displayed components.
                            if (isDisplayedValue) {
                                // Recorded only while a prefix is active; a text area takes
                                // precedence over its label in the map.
                                if (null != area) {
                                    displayedComponents.put(fieldKey, area);
                                } else {
                                    if (null != label) {
                                        displayedComponents.put(fieldKey, label);
                                    }
                                }
                            }
                            
                            // Increase cursor.
                            cursorY += areaHeight + 6;
                            
                        }
                    }

                    // Add child nodes fields.
                    addNodeFields(childNode, groupNodes.containsKey(name) ? name : isDisplayedValue ? fieldKey : null, null == path ? null : path + ":" + name + getAttributeSuffix(childNode));
                }
            }
        }

        // The remaining pending keys come from merged occurrences with no counterpart element
        // here; each is appended as a label and a black text area, using the title stored in its
        // Entry.
        if (null != keys && !keys.isEmpty()) {
            childEnum = keys.iterator();
            while (childEnum.hasNext()) {
                String key = (String)childEnum.next();
                Entry match = null == key ? null : fieldValues.get(path + ":" + key);
                if (null != match) {
                    // mustBeFound is set to true right here, so these labels keep the narrow width
                    // and the regular font.
                    boolean mustBeFound = true;
                    String childTitle = match.getLabel();
                    JLabel label = new JLabel(" " + childTitle);
                    label.setBackground(backgroundColor);
                    label.setOpaque(true);
                    label.setForeground(accentColor);
                    label.setFont(mustBeFound ? baseFont : boldFont);
                    label.setBounds(0, cursorY, labelWidth + (mustBeFound ? 0 : margin + contentWidth), 20);
                    contentPanel.add(label);
                    
                    JTextArea area = new JTextArea(match.getValue());
                    area.setSize(contentWidth, 20);
                    area.setFont(baseFont);
                    area.setLineWrap(true);
                    area.setEditable(false);
                    area.setBackground(java.awt.Color.white);
                    area.setForeground(java.awt.Color.black);
                    area.setBounds(labelWidth + margin, cursorY, contentWidth, area.getPreferredSize().height);
                    contentPanel.add(area);

                    // Increase cursor.
                    cursorY += Math.max(area.getHeight(), 20) + 6;
                }
            }
        }
    } // End of addNodeFields.
    
    
    // -----------------------------------------------------------------------------
    // Moves all components below the given position down by the given difference.
    // -----------------------------------------------------------------------------
    private final void shiftComponents(int top, int difference) {
        // Only growth is handled; a difference below 1 leaves the layout as it is.
        if (difference < 1) {
            return;
        }
        
        // The tree lock keeps the component list stable while positions are changed.
        synchronized (contentPanel.getTreeLock()) {
            Component[] components = contentPanel.getComponents();
            for (Component component : components) {
                // Components at exactly top, the grown area among them, stay where they are; only
                // those strictly below it move.
                if (component.getY() > top ) {
                    component.setLocation(component.getX(), component.getY() + difference);
                }
            }
        }
    } // End of shiftComponents.
    
    
    // -----------------------------------------------------------------------------
    // Checks for an existing node with passed name and amends it with the data of
    // the passed node if 'amend' is set to true; otherwise the passed node is added.
    // -----------------------------------------------------------------------------
    private final void addUniqueNode(Vector<XmlElement> childNodes, XmlElement node, boolean amend) {
        // Names compare ignoring case, and the search stops at the first match. With amend true
        // the new node is merged into that match and not added; with amend false, or when nothing
        // matches, the node is appended, so forms that do not merge can appear more than once.
        if (null != childNodes) {
            final String name = node.getName();
            boolean hasNode = false;
            int count = childNodes.size();
            XmlElement existingNode = null;
            for (int i = 0; i < count; i++) {
                existingNode = childNodes.elementAt(i);
                if (existingNode.getName().equalsIgnoreCase(name)) {
                    if (amend) {
                        amendNodeFields(existingNode, node, name);
                        hasNode = true;
                    }
                    break;
                }
            }
            if (!hasNode) {
                childNodes.add(node);
            }
        }
    } // End of addUniqueNode.
    
    
    // -----------------------------------------------------------------------------
    // Amend existing placeholder with respective node data.
    // -----------------------------------------------------------------------------
    private final void amendNodeFields(XmlElement placeholder, XmlElement node, String path) {
        // Data panels for sub nodes.
        Iterator childEnum = null == node ? null : node.childIterator();
        // Copies a repeated form occurrence into the first one. For each element child, skipping
        // forms and misplaced list items, it finds or creates a matching element under
        // placeholder, records any value in fieldValues and pendingKeys under path, and recurses
        // with the path extended by name and attribute suffix. The created elements let
        // addNodeFields later walk down to every path that holds merged values.
        if (null != childEnum) {
            while (childEnum.hasNext()) {
                Object childObject = childEnum.next();
                if (childObject instanceof XmlElement) {
                    XmlElement childNode = (XmlElement)childObject;
                    String name = childNode.getName();

                    if (formNames.containsKey(name)) {
                        // Sub-forms.
                        continue;
                    }

                    if (unsNodeMapping.containsKey(name) && !node.getName().equalsIgnoreCase(unsNodeMapping.get(name))) {
                        // UNS titles.
                        continue;
                    }

                    boolean hasNode = false;
                    XmlElement matchingNode = null;
                    // An existing element matches when it has the same name and every attribute of
                    // the incoming element with a case-insensitively equal value; the first such
                    // element is used.
                    XmlElement[] matchingNodes = placeholder.findElements((String)null, name);
                    if (null != matchingNodes) {
                        for (XmlElement element : matchingNodes) {
                            hasNode = true;
                            Iterator children = childNode.getAttributeNodes().iterator();
                            while (children.hasNext()) {
                                QualifiedName attribute = (QualifiedName)children.next();
                                QualifiedName attributeInElement = element.getAttributeNode(attribute.getQualifiedName());
                                if (attributeInElement == null || !attributeInElement.getValue(false).equalsIgnoreCase(attribute.getValue(false))) {
                                    hasNode = false;
                                    break;
                                }
                            }
                            if (hasNode) {
                                matchingNode = element;
                                break;
                            }
                        }
                    }
                    // Otherwise an empty element with the same name and attributes is appended to
                    // placeholder; it has no text, so addNodeFields draws no row for it but still
                    // recurses into it.
                    if (!hasNode) {
                        matchingNode = new XmlElement(childNode.getNamespace(), childNode.getName());
                        Iterator children = childNode.getAttributeNodes().iterator();
                        while (children.hasNext()) {
                            QualifiedName attribute = (QualifiedName)children.next();
                            matchingNode.setAttribute(attribute.getQualifiedName(), attribute.getValue(false));
                        }
                        placeholder.appendElement(matchingNode);
                    }

                    // The suffix extends both the stored key and the path for the recursive call,
                    // so the keys line up with the ones addNodeFields builds.
                    String attributes = getAttributeSuffix(childNode);
                    if (isDisplayableNode(name)) {
                        String title = displayLabels.get(name);
                        if (null == title) {
                            title = name;
                        } else {
                            if (title.length() == 0) {
                                title = "";
                            }
                        }
                        boolean hasContent = false;
                        try {
                            if (simpleValueNodes.containsKey(name)) {
                                String text = childNode.getCharacterData();
                                hasContent = null != text && text.length() > 0;
                            } else {
                                hasContent = hasTextContent(childNode);
                            }
                        } catch (Exception x) {
                            Logger.logWarning("ZKSPanel.amendValues() could not check for content: " + x.getMessage());
                            Logger.logException(x);
                        }
                        if (hasContent) {
                            String fieldValue = childNode.getCharacterData();
                            boolean fieldFound = null != fieldValue;

                            // Dates and indicators are converted as in addNodeFields before
                            // storing, except that an indicator whose title has %s keeps its raw
                            // text.
                            if (fieldFound && name.toLowerCase().indexOf("datum") >= 0) {
                                fieldValue = formatDate(fieldValue);
                            }

                            if (name.toLowerCase().startsWith("indicator")) {
                                boolean value = fieldFound ? fieldValue.equalsIgnoreCase("true") : false;
                                if (title.indexOf("%s") < 0) {
                                    fieldValue = value ? "Ja" : "Nein";
                                }
                            }
                            
                            // Key example: path AE and element Menge with Einheit t give
                            // AE:Menge:Einheit:t, which addNodeFields looks up as path, colon and
                            // its own attributes string. A later occurrence overwrites any value
                            // stored under the same key.
                            fieldValues.put(path + ":" + name + attributes, new Entry(title, StringUtil.unescapeHtml(fieldValue)));
                            
                            // The pending set for a path is created on first use, and HashSet
                            // ignores a key that is already present.
                            HashSet hashset = pendingKeys.get(path);
                            if (null == hashset) {
                                hashset = new HashSet();
                                pendingKeys.put(path, hashset);
                            }
                            hashset.add(name + attributes);
                        }
                    }

                    // Amend child elements.
                    amendNodeFields(matchingNode, childNode, path + ":" + name + attributes);
                }
            }
        }
    } // End of amendNodeFields.
    
    
    // -----------------------------------------------------------------------------
    // Builds a key suffix from the name and value of the node's first attribute.
    // -----------------------------------------------------------------------------
    private final String getAttributeSuffix(XmlElement node) {
        // An element without attributes gives an empty string; otherwise the result is a colon and
        // the first attribute's name, followed by a colon and its value when it has one, for
        // example :Einheit:t.
        String suffix = "";
        Iterator atts = node.getAttributeNames();
        if (null != atts && atts.hasNext()) {
            Object attName = atts.next();
            if (null != attName && attName instanceof String) {
                QualifiedName attribute = node.getAttributeNode((String)attName);
                String value = null == attribute ? null : attribute.getValue(false);
                suffix += ":" + attName + (null == value ? "" : ":" + value);
            }
        }
        return suffix;
    } // End of getAttributeSuffix.
    
    
    // -----------------------------------------------------------------------------
    // Find first node with matching name in vector of nodes.
    // -----------------------------------------------------------------------------
    private final XmlElement findNodeByName(Vector<XmlElement> nodes, String name) {
        // Case-insensitive; returns null when nothing matches.
        int count = nodes.size();
        for (int i = 0; i < count; i++) {
            XmlElement node = nodes.elementAt(i);
            if (node.getName().equalsIgnoreCase(name)) {
                return node;
            }
        }
        return null;
    }
    
    
    // -----------------------------------------------------------------------------
    // Returns -1 for non-transporter nodes, 0 for a node of the selected
    // transporter and 1 for any other transporter.
    // -----------------------------------------------------------------------------
    private final int transporterIndexOf(XmlElement node) {
        // Requires transporters to hold a group at transporterIndex. A participant whose title
        // equals the title of the selected group's first element, ignoring case, gives 0.
        String name = node.getName();
        if (transporterNodeNames.containsKey(name)) {
            String title = getTransporterTitle(node);
            return title.equalsIgnoreCase(getTransporterTitle(transporters[transporterIndex][0])) ? 0 : 1;
        }
        return -1;
    }
    
    
    /**
     * Rejects forms first, then exact hidden names, then wildcard hidden names.
     */
    private final boolean isDisplayableNode(String name) {
        if (formNames.containsKey(name)) {
            return false;
        }
        if (hiddenNodeNames.containsKey(name)) {
            return false;
        }
        // Wildcard keys: *Layer rejects every name ending in Layer, layer elements included.
        Iterator keys = hiddenNodeNames.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String)keys.next();
            int pos = key.indexOf("*");
            if (pos == 0) {
                if (name.endsWith(key.substring(1))) {
                    return false;
                }
            } else if (pos > 0) {
                if (name.startsWith(key.substring(0, pos))) {
                    return false;
                }
            }
        }
        return true;
    }
    
    
    // -----------------------------------------------------------------------------
    // Adds a section for transporter tabs.
    // -----------------------------------------------------------------------------
    private final void addTransporterSection(String prefix) {
        // Draws the header, the tab row when there is more than one group, the selected group's
        // title, the fields of every element in that group and a closing line, each step advancing
        // cursorY. prefix is passed to addNodeFields for each group element, with a null path.
        cursorY += 6;
        JLabel sectionTitle = new JLabel(" Angaben zu den Abfallwirtschaftsbeteiligten");
        sectionTitle.setBackground(headerColor);
        sectionTitle.setOpaque(true);
        sectionTitle.setForeground(accentColor);
        sectionTitle.setFont(boldFont);
        sectionTitle.setBounds(0, cursorY, panelWidth, 20);
        contentPanel.add(sectionTitle);
        cursorY += 20;
        
        // With a single group no tabs are drawn; only its title and its fields appear.
        if (transporterCount > 1) {
            TransporterListener listener = new TransporterListener();
            transporterButtons = new JButton[transporterCount];
            for (int i = 0; i < transporterCount; i++) {
                transporterButtons[i] = new JButton(getTransporterTitle(transporters[i][0]));
                transporterButtons[i].setBackground(transporterIndex == i ? backgroundColor : lightColor);
                transporterButtons[i].setOpaque(true);
                transporterButtons[i].setForeground(accentColor);
                transporterButtons[i].setFont(baseFont);
                transporterButtons[i].setFocusPainted(false);
                transporterButtons[i].setBorderPainted(false);
                transporterButtons[i].setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
                transporterButtons[i].setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
                transporterButtons[i].addActionListener(listener);
                // Every tab but the last is one pixel narrower than a column, leaving room for a
                // separator, and the last fills the rest of the panel. Three groups at 140 in a
                // 750 panel give widths of 139, 139 and 470.
                int width = i < transporterCount - 1 ? transporterColumnWidth - 1 : panelWidth - i * transporterColumnWidth;
                transporterButtons[i].setBounds(i * transporterColumnWidth, cursorY, width, 20);
                contentPanel.add(transporterButtons[i]);

                if (i < transporterCount - 1) {
                    // Column separators.
                    JLabel separator = new JLabel();
                    // The separators on both sides of the selected tab use the accent color,
                    // framing it.
                    separator.setBackground(i == transporterIndex - 1 || i == transporterIndex ? accentColor : headerColor);
                    separator.setBounds(i * transporterColumnWidth + width, cursorY, 1, 20);
                    separator.setOpaque(true);
                    contentPanel.add(separator);
                }
            }
            cursorY += 20;

            // Add positioning lines left and right of currently selected button.
            JLabel line;
            // A one-pixel accent line runs under every tab except the selected one, so that tab
            // appears open toward the fields below. For index 1 of 3 at 140 pixels, the lines
            // cover 0..140 and 279..750.
            if (transporterIndex > 0) {
                int pos = transporterIndex * transporterColumnWidth;
                line = new JLabel();
                line.setOpaque(true);
                line.setBackground(accentColor);
                line.setBounds(0, cursorY, pos, 1);
                contentPanel.add(line);
            }
            if (transporterIndex < transporterCount - 1) {
                int pos = (transporterIndex + 1) * transporterColumnWidth - 1;
                line = new JLabel();
                line.setOpaque(true);
                line.setBackground(accentColor);
                line.setBounds(pos, cursorY, panelWidth - pos, 1);
                contentPanel.add(line);
            }
            // This holds whenever there are at least two groups, so the one pixel for the lines is
            // always added here.
            if (transporterIndex > 0 || transporterIndex < transporterCount - 1) {
                cursorY++;
            }
        }
        // Transporter title.
        final int height = 32;
        // The title is the element name with oe turned into ö, plus the sequence number when there
        // is one.
        JLabel transporterTitle = new JLabel(" " + getTransporterTitle(transporters[transporterIndex][0]));
        transporterTitle.setBackground(backgroundColor);
        transporterTitle.setForeground(accentColor);
        transporterTitle.setFont(boldFont);
        transporterTitle.setBounds(0, cursorY, panelWidth, height);
        contentPanel.add(transporterTitle);
        cursorY += height;

        // Add transporter details.
        final int length = transporters[transporterIndex].length;
        // Each element of the group is rendered in turn, so elements that share a title appear as
        // one participant.
        for (int i = 0; i < length; i++) {
            addNodeFields(transporters[transporterIndex][i], prefix, (String)null);
        }

        // Add end of transporter section notice.
        JLabel endSection = new JLabel(" Ende der Angaben zum Abfallwirtschaftsbeteiligten");
        endSection.setBackground(headerColor);
        endSection.setOpaque(true);
        endSection.setForeground(accentColor);
        endSection.setFont(boldFont);
        endSection.setBounds(0, cursorY, labelWidth + margin + contentWidth, 20);
        contentPanel.add(endSection);
        // Adds 18 pixels of spacing after the closing line.
        cursorY += 20 + 18;

    } // End of addTransporterSection
    
    
    /**
     * Locates the single shallowest descendant XmlElement with the given name.
     *
     * @param root the root XmlElement to search in
     * @param name the name of the descendant
     * @return the satisfying XmlElement
     * @throws java.text.ParseException if none or more than one is found
     */
    private final XmlElement findChild(XmlElement root, String name)
    throws java.text.ParseException {
        // Without a context name, only uniqueness at the shallowest depth is checked.
        return findChildWithContext(root, name, (String)null);
    } // End of findChild method.
    
    
    /**
     * Locates the single shallowest descendant XmlElement with the given name
     * whose child named <code>contextName</code> has content.
     *
     * @param root the root XmlElement to search in
     * @param name the name of the descendant
     * @param contextName the name of the required child, or null
     * @return the satisfying XmlElement
     * @throws java.text.ParseException if none or more than one is found
     */
    private final XmlElement findChildWithContext(XmlElement root, String name, String contextName)
    throws java.text.ParseException {
        // A null name is rejected before any search.
        if (null == name) {
            throw new java.text.ParseException("No name provided\'.", 0);
        }
        // Single-entry criteria skip the child-value check in findChildMatching.
        String[] criteria = new String[1];
        criteria[0] = name;
        return findChildMatching(root, criteria, contextName);
    } // End of findChildWithContext method.
    
    
    /**
     * Locates the single shallowest descendant XmlElement named <code>criteria[0]</code>.
     * With three criteria its child <code>criteria[1]</code> must have the content
     * <code>criteria[2]</code>.
     *
     * @param root the root XmlElement to search in
     * @param criteria the name and optional child name and content
     * @param contextName the name of a child that must have content, or null
     * @return the satisfying XmlElement
     * @throws java.text.ParseException if none or more than one is found
     */
    private final XmlElement findChildMatching(XmlElement root, String[] criteria, String contextName) 
    throws java.text.ParseException {
        // criteria needs at least the name; the child-value check applies only when exactly three
        // entries are given.
        if (null == criteria || criteria.length < 1) {
            throw new java.text.ParseException("No condition provided\'.", 0);
        }
        Vector<XmlElement> candidates = new Vector<XmlElement>();
        Vector<Integer> nestLevels = new Vector<Integer>();
        // Depth 0 means a direct child of root; a match is not searched further, so an element
        // nested in another match is never a candidate.
        collectChildrenAtDepth(root, criteria[0], candidates, nestLevels, 0);
        
        // Check if identifiable and single node exists.
        int conditions = criteria.length;
        boolean anyMatches = conditions == 3;
        boolean anyContextMatches = contextName != null;
        int findCount = candidates.size();
        int matchIndex = -1;
        boolean amb = false;
        int matchLevel = -1;
        for (int i = 0; i < findCount; i++) {
            XmlElement selected = (XmlElement)candidates.get(i);
            int nestLevel = nestLevels.elementAt(i);
            // A shallower candidate that meets the criteria replaces the match. A later candidate
            // at the match's depth marks ambiguity, whether or not it meets the criteria, and
            // deeper ones are ignored. Depths 1, 0, 0 select the first, then the second, then mark
            // the third as ambiguous and throw.
            if (nestLevel < matchLevel || matchLevel < 0) {
                // Don't pick ambiguous child elements.
                if (!anyMatches || hasChildValue(selected, criteria[1], criteria[2])) {
                    if (!anyContextMatches || hasChildContent(selected, contextName)) {
                        matchIndex = i;
                        matchLevel = nestLevel;
                        amb = false;
                    }
                }
            } else {
                if (nestLevel == matchLevel) {
                    amb = true;
                }
            }
        }
        // Ambiguity is reported before absence.
        if (amb) {
            throw new java.text.ParseException("Found more than one child nodes named '" + criteria[0] + "' at depth " + matchLevel + ".", 0);
        }
        if (matchIndex < 0) {
            throw new java.text.ParseException("Could not find a child nodes named '" + criteria[0] + (criteria.length > 1 ? "' with node '" + criteria[1] + "' content '" + criteria[2] : "") + "'", 0);
        }
        return (XmlElement)candidates.elementAt(matchIndex);
    } // End of findChildMatching.
    
    
    // -----------------------------------------------------------------------------
    /**
     * Checks whether the single descendant with the given name has non-empty text.
     *
     * @param root the root XmlElement to search in
     * @param name the name of the descendant
     * @return true if the descendant has text, false otherwise or on error
     */
    private final boolean hasChildContent(XmlElement root, String name) {
        // Any failure in the lookup, such as zero or several elements of that name, counts as no
        // content. Content means a non-empty toXmlText result of the element found.
        XmlElement e = null;
        try {
            e = getSingleChild(root, name);
            String val = null == e ? null : e.toXmlText();
            return null == val ? false : val.length() > 0;
        } catch (Exception x) {
            Logger.logWarning("ZKSPanel.hasContent() could not check for content: " + x.getMessage());
            Logger.logException(x);
        }
        return false;
    } // End of hasChildContent method.
    
    
    // -----------------------------------------------------------------------------
    /**
     * Checks if the content of the single descendant with the given name matches the expectation.
     *
     * @param root the root XmlElement to search in
     * @param name the name of the descendant
     * @param expected the expected content
     * @return true if the content matches ignoring case
     */
    private final boolean hasChildValue(XmlElement root, String name, String expected) throws java.text.ParseException {
        // Throws unless exactly one element of that name is found; the text comparison ignores
        // case.
        XmlElement e = getSingleChild(root, name);
        return null == e ? false : e.getCharacterData().equalsIgnoreCase(expected);
    } // End of hasChildValue method.
    
    
    // -----------------------------------------------------------------------------
    /**
     * Returns the single descendant with the given name.
     *
     * @param root the root XmlElement to search in
     * @param name the name of the descendant
     * @return the satisfying XmlElement
     * @throws java.text.ParseException if not exactly one is found
     */
    private final XmlElement getSingleChild(XmlElement root, String name) throws java.text.ParseException {
        // Matches are not searched further, so an element nested in another one of the same name
        // is not counted.
        Vector<XmlElement> children = new Vector<XmlElement>();
        collectChildren(root, name, children);
        if (children.size() == 1) {
            return (XmlElement)children.get(0);	// This is the right one.
        }
        throw new java.text.ParseException("Found " + children.size() + " child nodes named \'" + name + "\'.", 0);
    } // End of getSingleChild method.
    
    
    /**
     * Collects all descendants with the given name.
     *
     * @param root the element to search in
     * @param qName the name to look for
     * @param children where to put elements found
     */
    private final void collectChildren(XmlElement root, String qName, Vector<XmlElement> children) {
        // Passes no depth vector, so no levels are recorded.
        collectChildrenAtDepth(root, qName, children, null, 0);
    } // End of collectChildren method.
    
    
    /**
     * Collects all descendants with the given name and records the nesting level of each.
     * Matching elements are not searched further.
     *
     * @param root the element to search in
     * @param qName the name to look for
     * @param children where to put elements found
     * @param depth where to put the nesting levels, or null
     * @param nestLevel the nesting level of the children of root
     */
    private final void collectChildrenAtDepth(XmlElement root, String qName, Vector<XmlElement> children, Vector<Integer> depth, int nestLevel) {
        // Visits element children depth first; depth, when given, receives one entry per collected
        // element at the same position as in children.
        Iterator e = (null == root) ? null : root.childIterator();
        if (null != e) {
            while (e.hasNext()) {
                Object obj = e.next();
                if (obj instanceof XmlElement) {
                    XmlElement child = (XmlElement)obj;
                    // Names compare ignoring case.
                    if (child.getName().equalsIgnoreCase(qName)) {
                        if (null != depth) {
                            depth.add(new Integer(nestLevel));
                        }
                        children.add(child);
                    } else {
                        if (child.getChildCount() > 0) {
                            collectChildrenAtDepth(child, qName, children, depth, nestLevel + 1);
                        }
                    }
                }
            }
        }
    } // End of collectChildrenAtDepth method.
    
    
    // -----------------------------------------------------------------------------
    /**
     * Checks whether a descendant with the given name exists.
     *
     * @param root search corresponding elements here
     * @param name the name to look for
     * @return true if at least one descendant matches
     */
    private final boolean hasDescendant(XmlElement root, String name) {
        // Flag is a mutable holder so the recursive search can report a hit; the search goes on
        // after the first hit.
        Flag flag = new Flag();
        markDescendants(root, name, flag);
        return flag.isFound();
    } // End of hasDescendant.
    
    
    // -----------------------------------------------------------------------------
    /**
     * Marks the flag for every descendant with the given name.
     *
     * @param root search corresponding elements here
     * @param name the name to look for
     * @param flag the flag to mark
     */
    private final void markDescendants(XmlElement root, String name, Flag flag) {
        // Like collectChildrenAtDepth, it does not descend into a matching element.
        Iterator e = (null == root) ? null : root.childIterator();
        if (null != e) {
            while (e.hasNext()) {
                Object obj = e.next();
                if (obj instanceof XmlElement) {
                    XmlElement child = (XmlElement)obj;
                    if (child.getName().equalsIgnoreCase(name)) {
                        flag.markFound();
                    } else {
                        if (child.getChildCount() > 0) {
                            markDescendants(child, name, flag);
                        }
                    }
                }
            }
        }
    } // End of markDescendants.
    
    
    // -----------------------------------------------------------------------------
    private final XmlElement[] getLayers(XmlElement root) {
        // When layer elements exist outside nested forms, the result holds root itself if its
        // name, from the second character on, ends in Layer, followed by all such descendants in
        // document order; otherwise it holds root alone.
        Vector<XmlElement> layers = new Vector<XmlElement>();
        if (hasLayers(root)) {
            // In first iteration only add layers.
            if (root.getName().substring(1).endsWith("Layer")) {
                layers.add(root);
            }
            // collectLayers also searches inside forms, whereas hasLayers stops at them.
            collectLayers(root, layers);
        } else {
            layers.add(root);
        }
        return (XmlElement[])layers.toArray(new XmlElement[0]);
    } // End of getLayers.
    
    
    // -----------------------------------------------------------------------------
    /**
     * Checks whether the node contains a layer node outside of form nodes.
     *
     * @param root the parent XmlElement
     * @return true if a layer node was found
     */
    private final boolean hasLayers(XmlElement root) {
        // A null root has no layers.
        if (null == root) {
            return false;
        }

        Flag flag = new Flag();
        markLayers(root, flag);
        return flag.isFound();
    } // End of hasLayers.
    
    
    // -----------------------------------------------------------------------------
    private final void markLayers(XmlElement root, Flag flag) {
        // Stops at form elements and at layer elements; here a name ending in Layer needs no
        // preceding character.
        if (null == root || root.getChildCount() < 1) {
            return;
        }
        Iterator e = root.childIterator();
        if (null != e) {
            while (e.hasNext()) {
                Object obj = e.next();
                if (obj instanceof XmlElement) {
                    XmlElement child = (XmlElement)obj;
                    String childName = child.getName();
                    if (null != formNames.get(childName)) {
                        Logger.log("Found form=" + childName, 40);
                    } else if (childName.endsWith("Layer")) {
                        flag.markFound();
                        Logger.log("Found layer=" + childName, 40);
                    } else {
                        markLayers(child, flag);
                    }
                }
            }
        }
    } // End of markLayers.
    
    
    
    
    // -----------------------------------------------------------------------------
    // Collects all descendant layer nodes.
    // -----------------------------------------------------------------------------
    private final void collectLayers(XmlElement root, Vector<XmlElement> layers) {
        // The recursion continues below a match, so layers nested in other layers are collected
        // too.
        Iterator e = (null == root) ? null : root.childIterator();
        if (null != e) {
            while (e.hasNext()) {
                Object obj = e.next();
                if (obj instanceof XmlElement) {
                    XmlElement child = (XmlElement)obj;
                    String childName = child.getName();
                    if (childName.substring(1).endsWith("Layer")) {
                        layers.add(child);
                    }
                    if (child.getChildCount() > 0) {
                        collectLayers(child, layers);
                    }
                }
            }
        }
    } // End of collectLayers.
    
    
    // -----------------------------------------------------------------------------
    // Locates all transporter nodes of current form and groups them according to their name.
    // -----------------------------------------------------------------------------
    private final XmlElement[][] groupTransporters(XmlElement contextNode) {
        // Finds the participant elements of the context node and returns them grouped by title,
        // one array row per distinct title.
        Vector<XmlElement> transporters = new Vector<XmlElement>();
        collectTransporters(contextNode, transporters);
        return groupByTitle(transporters);
    }
    
    
    // -----------------------------------------------------------------------------
    // Locates all transporter nodes of current form outside of sub-forms.
    // -----------------------------------------------------------------------------
    private final void collectTransporters(XmlElement root, Vector<XmlElement> transporters) {
        Iterator e = (null == root) ? null : root.childIterator();
        if (null != e) {
            while (e.hasNext()) {
                Object obj = e.next();
                if (obj instanceof XmlElement) {
                    XmlElement child = (XmlElement)obj;
                    String childName = child.getName();
                    // A participant element is collected but not searched further, and form
                    // elements are skipped entirely, so participants of nested forms stay with
                    // those forms.
                    if (transporterNodeNames.containsKey(childName)) {
                        transporters.add(child);
                    } else if (!formNames.containsKey(childName)) {
                        if (child.getChildCount() > 0) {
                            collectTransporters(child, transporters);
                        }
                    }
                }
            }
        }
    } // End of collectTransporters.


    // -----------------------------------------------------------------------------
    // Groups collected transporter elements according to their name.
    // -----------------------------------------------------------------------------
    private final XmlElement[][] groupByTitle(Vector<XmlElement> elements) {

        // Group transporter elements.
        Vector<Vector<XmlElement>> groups = new Vector<Vector<XmlElement>>();
        // Each unvisited element starts a group and claims every later element with the same
        // title, ignoring case. Titles A, B, a give the groups [A, a] and [B], ordered by first
        // appearance.
        int count = elements.size();
        if (count > 0) {
            XmlElement[] values = (XmlElement[])elements.toArray(new XmlElement[0]);
            boolean[] visited = new boolean[count];
            Arrays.fill(visited, false);
            for (int i = 0; i < count; i++) {
                if (!visited[i]) {
                    visited[i] = true;
                    XmlElement matchValue = values[i];
                    Vector<XmlElement> group = new Vector<XmlElement>();
                    group.add(matchValue);
                    String matchTitle = getTransporterTitle(matchValue);
                    for (int k = i + 1; k < count; k++) {
                        if (!visited[k]) {
                            XmlElement otherValue = values[k];
                            String otherTitle = getTransporterTitle(otherValue);
                            if (matchTitle.equalsIgnoreCase(otherTitle)) {
                                visited[k] = true;
                                group.add(otherValue);
                            }
                        }
                    }
                    groups.add(group);
                }
            }
        }
        // Finally move the collected elements to the resulting array.
        count = groups.size();
        // An empty input gives an empty array, so transporterCount becomes 0.
        XmlElement[][] groupArray = new XmlElement[count][];
        for (int i = 0; i < count; i++) {
            Vector<XmlElement> group = (Vector<XmlElement>)groups.get(i);
            groupArray[i] = (XmlElement[])group.toArray(new XmlElement[0]);
        }
        return groupArray;
    } // End of groupByTitle.


    // -----------------------------------------------------------------------------
    private final String getTransporterTitle(XmlElement transporter) {
        // The title joins the element name and its sequence number: for Befoerderer, the toXmlText
        // form of its single LfdNrBefoerderer element after a space.
        String title = transporter.getName();

        // Add sequence number.
        String sequenceNumber = "";
        String sequenceNumberName = "LfdNr" + title;
        // hasDescendant is checked first, so elements without a number skip the lookup; several
        // matching elements make getSingleChild throw, and the number is left out.
        if (hasDescendant(transporter, sequenceNumberName)) {
            try {
                sequenceNumber = " " + getSingleChild(transporter, sequenceNumberName).toXmlText();
            } catch (java.text.ParseException x) {
                // No sequence number.
                sequenceNumber = "";
            }
        }

        // Befoerderer becomes Beförderer before the number is appended.
        return StringUtil.replace(title, "oe", "ö") + sequenceNumber;
    } // End of getTransporterTitle.


    // -----------------------------------------------------------------------------
    private final boolean hasTextContent(XmlElement xmlElement) {
        // Returns true as soon as a descendant element has text. At the first child that is not an
        // element, it returns whether this element's own character data is non-empty, without
        // looking at the remaining children.
        if (null != xmlElement) {
            Iterator children = xmlElement.childIterator();
            while (children.hasNext()) {
                Object o = children.next();
                if (o instanceof XmlElement) {
                    XmlElement child = (XmlElement)o;
                    if (hasTextContent(child)) {
                        return true;
                    }
                } else {
                    String v = xmlElement.getCharacterData();
                    return v != null && v.length() > 0;
                }
            }
        }
        return false;
    } // End of hasTextContent.


    // =============================================================================  C h i l d   C l a s s e s
    class Flag {
        /**
         * Mutable flag passed through recursive searches; it only ever changes from false to true.
         */
        private boolean found = false;

        final void markFound() {
            this.found = true;
        }

        final boolean isFound() {
            return this.found;
        }
    } // End of class Flag.


    /**
     * Label and value of a merged field as stored in fieldValues; both are fixed at construction.
     */
    class Entry {
        private String label;
        private String value;

        public Entry(String label, String value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    } // End of class Entry.
    
    
    // =============================================================================  L i s t e n e r   C l a s s e s
    class DocumentNavListener implements ActionListener {
        
        // -----------------------------------------------------------------------------
        // Switch document via navigation buttons.
        // -----------------------------------------------------------------------------
        public void actionPerformed(ActionEvent e) {
            // Moving to another document restarts at its first layer, scrolls to the top and
            // reloads it, then reports the new index to the listener. A parse failure becomes a
            // RuntimeException that carries the index.
            if (e.getSource() == prevDocButton && documentIndex > 0) {
                documentIndex--;
                layerIndex = 0;
                resetScroll = true;
                try {
                    loadDocument();
                    if (null != documentListener) {
                        documentListener.pageChanged(documentIndex);
                    }
                } catch (java.text.ParseException x) {
                    throw new RuntimeException("Could not parse document " + documentIndex);
                }
            } else {
                if (e.getSource() == nextDocButton && documentIndex + 1 < documentCount) {
                    documentIndex++;
                    layerIndex = 0;
                    resetScroll = true;
                    try {
                        loadDocument();
                        if (null != documentListener) {
                            documentListener.pageChanged(documentIndex);
                        }
                    } catch (java.text.ParseException x) {
                        throw new RuntimeException("Could not parse document " + documentIndex);
                    }
                }
            }
        } // End of actionPerformed.
    } // End of DocumentNavListener.
    
    
    // =============================================================================  L i s t e n e r   C l a s s e s
    class LayerNavListener implements ActionListener {
        
        // -----------------------------------------------------------------------------
        // Switch layers via navigation buttons.
        // -----------------------------------------------------------------------------
        public void actionPerformed(ActionEvent e) {
            // Changing layer selects the first participant tab and discards merged values, since
            // those belong to the previous layer's forms.
            if (e.getSource() == prevLayerButton && layerIndex > 0) {
                currentLayer = layers[--layerIndex];
                transporterIndex = 0;
                fieldValues.clear();
                pendingKeys.clear();
                renderContent();
            } else {
                if (e.getSource() == nextLayerButton && layerIndex + 1 < layerCount) {
                    currentLayer = layers[++layerIndex];
                    transporterIndex = 0;
                    fieldValues.clear();
                    pendingKeys.clear();
                    renderContent();
                }
            }
        } // End of actionPerformed.
    } // End of LayerNavListener.
    
    
    // -----------------------------------------------------------------------------
    class BackListener implements ActionListener {
        /**
         * Restores the previous node, the layer that was open there and the participant tab saved
         * when the child was opened, then rebuilds the layers for that node and renders it.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == backButton) {

                // Return from sub tree one level up.
                layerIndex = 0;

                transporterIndex = savedTransporterIndex;
                savedTransporterIndex = 0;
                // With an empty history the document root is shown again at layer 0.
                if (nodeHistory.size() > 0) {
                    currentNode = nodeHistory.lastElement(); // Get last element.
                    Integer lastLayerIndex = layerIndexHistory.lastElement();

                    // Remove history elements.
                    nodeHistory.remove(currentNode);
                    layerIndexHistory.remove(lastLayerIndex);

                    layerIndex = lastLayerIndex.intValue();
                    Logger.log("Return to " + currentNode.getName() + (layerIndex <= 0 ? "" : " Layer " + (layerIndex + 1)), 40);
                } else {
                    currentNode = documentRoot;
                }
                // The layers are recomputed for the restored node, because the child's layers
                // replaced them.
                layers = getLayers(currentNode);
                if (null == layers) {
                    throw new RuntimeException("Empty parent node");
                }
                layerCount = layers.length;
                if (layerCount > 1) {
                    Logger.log("Found " + layerCount + " layers.", 40);
                }
                // A stored index beyond the available layers falls back to the first layer.
                currentLayer = layers[layerIndex < layerCount ? layerIndex : 0];

                // Render node content.
                renderContent();
            }
        }
    } // End of BackListener.
    
    
    // -----------------------------------------------------------------------------
    class ChildButtonListener implements ActionListener {
        
        // -----------------------------------------------------------------------------
        public void actionPerformed(ActionEvent e) {
            // Finds the pressed button by index, saves the current tab, node and layer index,
            // opens the matching child at its first layer and renders it.
            for (int i = 0; i < childCount; i++) {
                if (e.getSource() == childButtons[i]) {
                    // Remember current node and transporter for return.
                    savedTransporterIndex = transporterIndex;
                    transporterIndex = 0;
                    nodeHistory.add(currentNode);
                    layerIndexHistory.add(new Integer(layerIndex));
                    currentNode = (XmlElement)childNodes.get(i);
                    layers = getLayers(currentNode);
                    if (null == layers) {
                        throw new RuntimeException("Empty child node");
                    }
                    layerCount = layers.length;
                    if (layerCount > 1) {
                        Logger.log("Found " + layerCount + " layers.", 40);
                    }
                    layerIndex = 0; // First layer.
                    currentLayer = layers[layerIndex];

                    // Render node content.
                    renderContent();
                    // renderContent replaces childButtons and childCount, so the loop ends at once
                    // rather than comparing the event source against the new buttons.
                    i = childCount; // Abort loop.
                }
            }
        } // End of actionPerformed.
    } // End of ChildButtonListener.
    
    
    // -----------------------------------------------------------------------------
    class TransporterListener implements ActionListener {
        
        // -----------------------------------------------------------------------------
        public void actionPerformed(ActionEvent e) {
            // Selects the pressed tab and renders again.
            for (int i = 0; i < transporterCount; i++) {
                if (e.getSource() == transporterButtons[i]) {
                    transporterIndex = i;
                    // Re-render document.
                    renderContent();
                    // renderContent rebuilds transporterButtons and may change transporterCount,
                    // so the loop ends at once.
                    i = transporterCount; // Abort loop.
                }
            }
        } // End of actionPerformed.
    } // End of TransporterListener.
    
    
} // End of class DocumentPanel.
