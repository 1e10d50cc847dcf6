/*
 * Builds the wizard pages for signing and verifying documents, each page identified by a string
 * id, and picks the first page when signing starts. startSigning creates the shared
 * SignatureModel, enforces the batch limit and fills each record's document and signature from a
 * URL or file name. It then calls selectPanel with an id chosen from the first record and from
 * determineDialogId. createPanel maps an id to a factory method, and every factory follows the
 * same steps: it wires the new page to this manager and to the session, initializes it, attaches a
 * side panel from createSignUnitPanel, and sets next and back ids and a process index. The
 * factories also read and write the shared fields signatureSession, tbsLoaded, signType and the
 * inherited message, so the order in which pages are created changes their back links and modes.
 */
package welroren.secsignersigg;

import java.awt.Window;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Diese Klasse definiert die f&uuml;r das automatische Dokument/Index-Signieren interessanten Dialoge der jeweiligen
 * GUI's.
 */

final class SigningDialogs extends SignerWindow {
    /** Datenmodell, das in den einzelnen Dialogen weiterverwendet wird. */
    private SignatureModel signatureSession = null;

    /**
     * Becomes true as soon as the LoadFileTBS page is created, and nothing in this class resets
     * it. From then on the DlgInitSigner and DlgShowDocumentForEIDAS pages use LoadFileTBS as
     * their back link instead of null.
     */
    private boolean tbsLoaded = false;

    /**
     * Holds the type passed to the most recent createSignDialog call, and stays 0 until that
     * method runs. The signature pages created afterwards read it to build their SignaturePage and
     * to decide the side panel mode.
     */
    private int signType;

    /*********************************************************************************************/

    /**
     * Konstruktor mit entsprechenden Konstruktoren der Basisklasse.
     *
     * @param dlg Der Signaturdialog, in den dieses PAnel eingebettet ist.
     */
    public SigningDialogs(JDialog dlg)
    {
        // The session field stays null until startSigning runs, so no page may be created before
        // that, because createSignUnitPanel dereferences it.
        super(dlg);
    }

    /**
     * Konstruktor mit entsprechenden Konstruktoren der Basisklasse.
     *
     * @param frame Der Signaturframe, in den dieses PAnel eingebettet ist.
     */
    public SigningDialogs(JFrame frame)
    {
        // Like the dialog constructor, this only hands the host frame to the base class and
        // creates no pages.
        super(frame);
    }

    /**
     * Konstruktor mit entsprechenden Konstruktoren der Basisklasse.
     *
     * @param top Das Top-Window der Signaturapplikation.
     * @param applet Der Applet, in den dieses PAnel eingebettet ist.
     */
    public SigningDialogs(Window top, JApplet applet)
    {
        // The applet variant also passes the top window, which startSigning later fetches through
        // getTopWindow for the SignatureModel.
        super(top, applet);
    }

    /**
     * Konstruktor mit entsprechenden Konstruktoren der Basisklasse.
     *
     * @param top Das Top-Window der Signaturapplikation.
     * @param panel Das PAnel, in den dieses PAnel eingebettet ist.
     */
    public SigningDialogs(Window top, JPanel panel)
    {
		// The embedded-panel variant passes the top window together with the host panel.
		super(top, panel);
	}

    /*********************************************************************************************/

    /**
     * Assoziiert mit <code>dialogId</code> das zugehoerige Anzeige-Panel.
     *
     * @param dialogId Identifiziert das Programmfragment, mit dem der dem Benutzer
     *                 anzuzeigende und mit ihm interagierende Dialog bestimmt wird.
     *
     * @return "null" oder das Anzeige-Panel.
     */
    @Override
    public ProcessPanel createPanel(String dialogId)
    {
    	// Stays null for a null id or an id that matches no branch, and that null is what the
    	// caller receives.
    	ProcessPanel createdPanel = null;

        if (null != dialogId)
        {
        	// When this stays true, the id is copied into the inherited message field after the
        	// page is built. createVerifySignerDialog reads that field as its back link. For
        	// example, creating "DlgSignDoc" sets message to "DlgSignDoc", so a later
        	// "DlgVerifySigner" page goes back there. The verify, proof, OCSP and Info pages and
        	// unknown ids turn the flag off, so they leave the remembered id unchanged.
        	boolean setMessage = true;

            // The ids are compared with equals in this order, and the first match wins, so an id
            // listed twice only ever reaches its first branch.
            if (dialogId.equals ("LoadFileTBS")) {
                createdPanel = createLoadFileDialog();
            } else if (dialogId.equals ("DlgInitSigner")) {
                createdPanel = createSignDocDialog();
            } else if (dialogId.equals("DlgVerifySigner")) {
                setMessage = false;
                createdPanel = createVerifySignerDialog();
            } else if (dialogId.equals ("DlgSelectSigner")) {
                createdPanel = createInitSignerDialog();
            } else if (dialogId.equals ("DlgShowDokumentSelectSigner")) {
                createdPanel = createSelectSignerDocDialog();
            } else if (dialogId.equals ("DlgVerifySignature")) {
                createdPanel = createSelectSignerDialog();
            } else if (dialogId.equals ("VerifySigDetail")) {
                createdPanel = createVerifySigDetailDialog();
            } else if (dialogId.equals ("DlgShowDocument")) {
                createdPanel = createShowDocumentDialog();
            } else if (dialogId.equals("DlgAttributeCert")) {
                createdPanel = createAttributeCertDialog();
            } else if (dialogId.equals ("DlgSignDoc")) {
                // Type 0 means a plain document. The next three branches pass 3 for PDF, 1 for Id
                // and 2 for Ut, which are the same codes determineDialogId uses to pick these ids.
                createdPanel = createSignDialog(0);
            } else if (dialogId.equals ("DlgSignPdf")) {
                createdPanel = createSignDialog(3);
            } else if (dialogId.equals ("DlgSignId")) {
                createdPanel = createSignDialog(1);
            } else if (dialogId.equals ("DlgSignUt")) {
                createdPanel = createSignDialog(2);
            } else if (dialogId.equals ("DlgShowSignature")) {
                createdPanel = createShowSignatureDialog();
            } else if (dialogId.equals ("DlgShowEncrRcv")) {
                createdPanel = createEncrRcvDialog();
            } else if (dialogId.equals("DlgTimeStampRFC3161")) {
                // The flag tells the timestamp page whether the stamp belongs to a signature:
                // false here, true for the "Sig" variant just below.
                createdPanel = createTimeStampDialog(false);
            } else if (dialogId.equals("DlgTimeStampRFC3161Sig")) {
                createdPanel = createTimeStampDialog(true);
            } else if (dialogId.equals("DlgTimeStampChoice")) {
                createdPanel = createTimeStampChoiceDialog(true);
            } else if (dialogId.equals("DlgProofSelf")) {
                setMessage = false;
                createdPanel = createProofSelfDialog();
            } else if (dialogId.equals("DlgOCSP")) {
                setMessage = false;
                createdPanel = createOcspDialog();
            } else if (dialogId.equals("Info")) {
                setMessage = false;
                createdPanel = createInfoDialog();
            } else if (dialogId.equals("DlgPDFAnnotation")) {
                createdPanel = createPdfAnnotationDialog();
            } else if (dialogId.equals("Dlg")) {
                // The short id "Dlg" also opens the PDF annotation page.
                createdPanel = createPdfAnnotationDialog();
            } else if (dialogId.equals("DlgPDFAnnotation")) {
                createdPanel = createPdfAnnotationDialog();
            } else if (dialogId.equals("DlgPDFAnnotation")) {
                createdPanel = createPdfAnnotationDialog();
            } else if (dialogId.equals("DlgShowDocumentForEIDAS")) {
                createdPanel = createShowDocumentEidasDialog();
            } else if (dialogId.equals("DlgSignDocForEIDAS")) {
                createdPanel = createSignDocEidasDialog();
            } else if (dialogId.equals("DlgShowSignatureForEIDAS")) {
                createdPanel = createShowSignatureEidasDialog();
            } else {
                setMessage = false;

                // An unknown id is only logged, together with this manager's string form, and the
                // method returns null.
                Logger.logError("Dialog-ID '" + dialogId + "' not defined in "
                                                        + this);
            }

            if (setMessage) {
                // The assignment happens after the factory call, so a factory that reads message
                // still sees the id of the previously created page.
                message = dialogId;
            }
        }

            // Returns null both for a null id and for an unknown id.
            return createdPanel;
    }

    /*********************************************************************************************/

    private final CardReaderSelectPanel createSignUnitPanel(boolean
                                                  setToUnitPanel,
                                                                 boolean
                                                  ut,
                                                                    boolean
                                                  id)
    {
        // Stays 0 when the session's document reports no sign units, which gives an empty side
        // panel.
        int cardCount = 0;

        // Requires signatureSession to be set, so startSigning must run before any page factory.
        SignUnit[] cards = signatureSession.getDocument2().getCards();

        if (null != cards)
        {
            cardCount = cards.length;
        }

        // The three flags are positional, so a caller's local variable names do not matter. For
        // example, createVerifySignerDialog passes true, false, false, which arrive here as
        // setToUnitPanel true, ut false and id false.
        SignMenuPanel result = new SignMenuPanel (setToUnitPanel,
                                                     cardCount,
                                                            ut,
                                                            id);

        // The side panel gets the same two managers as its host page, so both act on the one
        // shared session.
        result.setProcessMgr(this);
        result.setSecSignerProcessMgr(signatureSession);

        // The layout is built only after the constructor values and both managers are in place.
        result.buildLayout();

        // Starts the side panel at the index given by the inherited getLevel.
        result.setCurrentIndex(getLevel());

        return result;
    }

    /*********************************************************************************************/

    /**
     * Initialisiert den Verifikations-Dialog.
     */
    private final ProcessPanel createVerifySignerDialog()
    {
        // Creates the page that shows the outcome of a verification.
        VerificationResultPanel pnlVerify = new VerificationResultPanel();

        pnlVerify.setProcessMgr(this);
        pnlVerify.setSecSignerProcessMgr(signatureSession);

        pnlVerify.initialize();

        boolean showVerifyResultPanel = true;
        boolean setToUnitPanel = false;
        boolean id = false;

        // The status text is set after initialize, which is the order every factory in this class
        // uses.
        pnlVerify.setStatusText(getText (10180002));

        // Passes true, false, false, so the side panel is in unit mode without the Ut and Id
        // options.
        pnlVerify.setModel(createSignUnitPanel(showVerifyResultPanel,
                                        setToUnitPanel,
                                        id));

        // A null next id, paired with a back id, is how the result pages in this class are set up.
        pnlVerify.setNextUrl(null);
        // Goes back to whichever page id was last remembered in message by createPanel, not to a
        // fixed page.
        pnlVerify.setBackUrl(message);

        // The process index is one of 0 to 4 in most factories here; only the Info page uses -1.
        pnlVerify.setProcessId (0);

        return pnlVerify;
    }

    /*********************************************************************************************/

    /**
     * Initialisiert den Dialog zur Auswahl des Signierers.
     */
    private final ProcessPanel createInitSignerDialog()
    {
        // Creates the page where the user chooses a signer; it is the only factory that enables
        // signing on its page.
        SignatureCheckPanel pnlSelect = new SignatureCheckPanel();

        pnlSelect.setProcessMgr(this);
        pnlSelect.setCanSign(true);

        pnlSelect.setSecSignerProcessMgr(signatureSession);

        pnlSelect.initialize();

        boolean setToUnitPanel = true;
        boolean ut = false;
        boolean id = false;

        // This default stays the next id if determineDialogId throws, so a failure keeps the user
        // on the signer selection page.
        String nextId = "DlgInitSigner";

        try
        {
            // The records come from the session here, unlike startSigning, which passes the
            // caller's array.
            SignatureRecord[] records = signatureSession.getSignatureRecords();

            // Passing false for supportAttrCert skips the XML and PDF branches of
            // determineDialogId. Only formats 1 and 2 then affect the type, and the result can be
            // an eIDAS, signing or signer selection id.
            nextId = determineDialogId (signatureSession.getDocument2(),
                                        records,
                                        false);
        }
        catch (SecPkiException ex)
        {
            // The exception is only logged, and the default next id from above is kept.
            Logger.logException (ex);
        }


        pnlSelect.setModel(createSignUnitPanel(setToUnitPanel,
                                                ut,
                                                id));

        pnlSelect.setNextUrl(nextId);
        pnlSelect.setBackUrl(null);

        pnlSelect.setProcessId (0);

        return pnlSelect;
    }

    /*********************************************************************************************/

    /**
     * Initialisiert den Dialog zur Signaturpruefung.
     */
    private final ProcessPanel createSelectSignerDialog()
    {
		// Creates the verification page, whose back link returns to signer selection.
		SignatureVerifyPanel pnlSelect = new SignatureVerifyPanel();

        pnlSelect.setProcessMgr(this);
        pnlSelect.setSecSignerProcessMgr(signatureSession);

        pnlSelect.initialize();

        boolean setToUnitPanel = true;
        boolean ut = false;
        boolean id = false;

        pnlSelect.setModel(createSignUnitPanel(setToUnitPanel,
                                                ut,
                                                id));

        pnlSelect.setNextUrl(null);
        // The back id is fixed here, unlike the verify result page, which takes it from message.
        pnlSelect.setBackUrl("DlgSelectSigner");

        pnlSelect.setProcessId (0);

        return pnlSelect;
    }

    /*********************************************************************************************/

    /**
     * Initialisiert den Verifikations-Dialog.
     */
    private final ProcessPanel createVerifySigDetailDialog()
    {
        // Creates the evidence detail page with the two constructor values shown, and uses process
        // index 1.
        EvidenceListPage pnlVerify = new EvidenceListPage(70, 40);

        pnlVerify.setProcessMgr(this);
        pnlVerify.setSecSignerProcessMgr(signatureSession);

        pnlVerify.initialize();

        boolean showVerifyResultPanel = true;
        boolean setToUnitPanel = false;
        boolean id = false;

        pnlVerify.setStatusText(getText (91000053));

        pnlVerify.setModel(createSignUnitPanel(showVerifyResultPanel,
                                        setToUnitPanel,
                                        id));

        pnlVerify.setNextUrl (null);
        pnlVerify.setBackUrl ("DlgVerifySignature");

        pnlVerify.setProcessId (1);

        return pnlVerify;
    }

    /*********************************************************************************************/

    /**
     * Initialisiert den Dialog zum Anzeigen des Dokuments vor der Signiererauswahl.
     */
    private final ProcessPanel createSelectSignerDocDialog()
    {
        // The same page class serves both document views; they differ in status text, back link
        // and process index.
        SaveSignaturePage pnlSelect = new SaveSignaturePage();

        pnlSelect.setProcessMgr(this);
        pnlSelect.setSecSignerProcessMgr(signatureSession);

        pnlSelect.initialize();

        pnlSelect.setStatusText(getText (10270013));

        boolean setToUnitPanel = true;
        boolean ut = false;
        boolean id = false;

        pnlSelect.setModel(createSignUnitPanel(setToUnitPanel,
                                                ut,
                                                id));

        pnlSelect.setNextUrl(null);
        pnlSelect.setBackUrl("DlgSelectSigner");

        // Process index 2 places this view at a later step than the verification document view,
        // which uses 0.
        pnlSelect.setProcessId (2);

        return pnlSelect;
    }

    /*********************************************************************************************/

    /**
     * Initialisiert den Dialog zum Anzeigen des zu verifizierenden Dokuments.
     */
    private final ProcessPanel createShowDocumentDialog()
    {
        // The verification view sets no status text, unlike the signer document view above.
        SaveSignaturePage pnlSelect = new SaveSignaturePage();

        pnlSelect.setProcessMgr(this);
        pnlSelect.setSecSignerProcessMgr(signatureSession);

        pnlSelect.initialize();

        boolean setToUnitPanel = true;
        boolean ut = false;
        boolean id = false;

        pnlSelect.setModel(createSignUnitPanel(setToUnitPanel,
                                                ut,
                                                id));

        pnlSelect.setNextUrl(null);
        pnlSelect.setBackUrl("DlgVerifySignature");

        pnlSelect.setProcessId (0);

        return pnlSelect;
    }


    private final ProcessPanel createShowDocumentEidasDialog()
    {
        // Starts the eIDAS flow. Its next page is the eIDAS access page, and its side panel is not
        // in unit mode.
        NameInputPage dlgFileChooser = new NameInputPage();

        dlgFileChooser.setProcessMgr(this);
        dlgFileChooser.setSecSignerProcessMgr(signatureSession);

        dlgFileChooser.initialize();

        dlgFileChooser.setStatusText(getText (10010009));

        // False here, unlike most other pages, so the side panel is not in unit mode for the eIDAS
        // document view.
        boolean setToUnitPanel = false;
        boolean ut = false;
        boolean id = false;

        dlgFileChooser.setModel(createSignUnitPanel(setToUnitPanel,
                                      ut,
                                      id));
        dlgFileChooser.setNextUrl("DlgSignDocForEIDAS");
        // Returns to file loading only if the LoadFileTBS page was ever created; otherwise there
        // is no back link.
        if (tbsLoaded) {
            dlgFileChooser.setBackUrl("LoadFileTBS");
        } else {
            dlgFileChooser.setBackUrl(null);
        }

        dlgFileChooser.setProcessId (2);

        return dlgFileChooser;
    }

    /**
     * @param withSignature Ob der Zeitstempel zu einer Signatur erzeugt wird.
     */
    private final ProcessPanel createTimeStampDialog(boolean withSignature)
    {
        // The description stays null when the session has no signed content, and the timestamp
        // page receives it as it is.
        String desc = null;
        if (signatureSession.getSignedContent() != null)
        {
            desc = signatureSession.getSignedContent().getDescription();
        }
        // The description and the withSignature flag go to the page constructor, before initialize
        // runs.
        TimestampPanel page = new TimestampPanel(desc, withSignature);

        page.setProcessMgr(this);
        page.setSecSignerProcessMgr(signatureSession);

        page.initialize();

        page.setStatusText(getText(10000007));

        boolean id = false;
        boolean setToUnitPanel = true;
        boolean ut = false;

        page.setModel(createSignUnitPanel(setToUnitPanel,
                                              ut,
                                              id));

        // Both timestamp pages lead on to DlgShowEncrRcv and go back to the signature view.
        page.setNextUrl("DlgShowEncrRcv");
        page.setBackUrl("DlgShowSignature");

        // Timestamp pages use process index 4, the highest index in this class.
        page.setProcessId(4);

        return page;
    }


   private final ProcessPanel createTimeStampChoiceDialog(boolean withSignature)
   {
       String desc = null;
       if (signatureSession.getSignedContent() != null)
       {
           desc = signatureSession.getSignedContent().getDescription();
       }
       // The choice page uses the same links, status text and process index as the timestamp page.
       ReportSelectDialog page = new ReportSelectDialog();

       page.setProcessMgr(this);
       page.setSecSignerProcessMgr(signatureSession);

       page.initialize();

       page.setStatusText(getText(10000007));

       boolean id = false;
       boolean setToUnitPanel = true;
       boolean ut = false;

       page.setModel(createSignUnitPanel(setToUnitPanel,
                                             ut,
                                             id));

       page.setNextUrl("DlgShowEncrRcv");
       page.setBackUrl("DlgShowSignature");

       page.setProcessId(4);

       return page;
   }

    /*********************************************************************************************/

    /**
     * Initialisiert den Gueltigkeitsdialog.
     */
    private final ProcessPanel createOcspDialog()
    {
        // Both OCSP page factories set the embedded flag before initialize. They differ only in
        // that flag, the status text, the side panel mode and the links.
        OcspCheckPanel pnlVerify = new OcspCheckPanel();

        pnlVerify.setProcessMgr(this);
        pnlVerify.setSecSignerProcessMgr(signatureSession);

        // Not embedded here; the proof page in createProofSelfDialog sets the flag to true.
        pnlVerify.setEmbedded(false);

        pnlVerify.initialize();

        boolean showVerifyResultPanel = true;
        boolean setToUnitPanel = false;
        boolean id = false;

        pnlVerify.setStatusText(getText (91000054));

        pnlVerify.setModel(createSignUnitPanel(showVerifyResultPanel,
                                        setToUnitPanel,
                                        id));

        pnlVerify.setNextUrl (null);
        pnlVerify.setBackUrl ("DlgVerifySignature");

        // Process index 2 here, while the embedded proof page uses 0.
        pnlVerify.setProcessId (2);

        return pnlVerify;
    }

   /**
    * Builds the embedded OCSP page that returns to the verify result page.
    */
   private final ProcessPanel createProofSelfDialog()
   {
       OcspCheckPanel page = new OcspCheckPanel();

       page.setProcessMgr(this);
       page.setSecSignerProcessMgr(signatureSession);

       page.setEmbedded(true);

       page.initialize();

       page.setStatusText(getText (91000016));

       boolean id = false;
       boolean setToUnitPanel = true;
       boolean ut = false;

       page.setModel(createSignUnitPanel(setToUnitPanel,
                                           ut,
                                           id));

       page.setNextUrl(null);
       // Goes back to the verify result page, which in turn takes its back link from message.
       page.setBackUrl("DlgVerifySigner");

       page.setProcessId(0);

       return page;
   }

    /*********************************************************************************************/

    /**
     * Initialisiert den Dialog zum Ausw&auml;hlen der zu signierenden Datei.
     */
    private final ProcessPanel createLoadFileDialog()
    {
        // Set on creation, even before the user has picked a file, so every later document view
        // offers a way back to file loading.
        tbsLoaded = true;

        // Creates the page where the user picks the file to sign.
        SignatureDocumentPanel dlgFileChooser = new SignatureDocumentPanel();

        dlgFileChooser.setProcessMgr(this);
        dlgFileChooser.setSecSignerProcessMgr(signatureSession);

        dlgFileChooser.initialize();

        dlgFileChooser.setStatusText(getText (10000013));

        boolean setToUnitPanel = true;
        boolean ut = false;
        boolean id = false;

        dlgFileChooser.setModel(createSignUnitPanel(setToUnitPanel,
                                      ut,
                                      id));
        // After a file is chosen, the flow continues with signer initialization.
        dlgFileChooser.setNextUrl("DlgInitSigner");
        dlgFileChooser.setBackUrl(null);

        dlgFileChooser.setProcessId (0);

        return dlgFileChooser;
    }

    /*********************************************************************************************/

    private final ProcessPanel createSignDocDialog()
    {
        // Creates the page where the user selects a signing unit for the document.
        SignerSelectionPanel dlgSignDoc = new SignerSelectionPanel();

        dlgSignDoc.setProcessMgr(this);
        dlgSignDoc.setSecSignerProcessMgr(signatureSession);

        dlgSignDoc.initialize();

        dlgSignDoc.setStatusText(getText (10000009));

        // The only factory that passes ut as true, so its side panel offers both the Ut and Id
        // options.
        boolean ut = true;
        boolean id = true;
        boolean setToUnitPanel = true;

        dlgSignDoc.setModel(createSignUnitPanel(setToUnitPanel,
                                      ut,
                                      id));

        // Leads on to the plain document signing page.
        dlgSignDoc.setNextUrl("DlgSignDoc");
        // Goes back to file loading only if LoadFileTBS was created earlier in this session.
        if (tbsLoaded) {
            dlgSignDoc.setBackUrl("LoadFileTBS");
        } else {
            dlgSignDoc.setBackUrl(null);
        }
        dlgSignDoc.setProcessId (0);

        return dlgSignDoc;
    }

   private final ProcessPanel createPdfAnnotationDialog()
   {
       // Creates the annotation editor for PDF signatures.
       SignatureAnnotationDialog page = new SignatureAnnotationDialog();

       page.setProcessMgr(this);
       page.setSecSignerProcessMgr(signatureSession);

       page.initialize();

       page.setStatusText(getText(10000016));

       boolean id = false;
       boolean setToUnitPanel = true;
       boolean ut = false;

       page.setModel(createSignUnitPanel(setToUnitPanel,
                                             ut,
                                             id));

       // DlgSignPdf is mapped by createPanel to createSignDialog(3), so annotation editing leads
       // to PDF signing.
       page.setNextUrl("DlgSignPdf");
       page.setBackUrl("DlgInitSigner");

       page.setProcessId(0);

       return page;
   }

    /*********************************************************************************************/

    private final ProcessPanel createAttributeCertDialog()
    {
        // Creates the attribute certificate list for the signer.
        AttributeCertListPanel attrCertList = new AttributeCertListPanel();

        attrCertList.setProcessMgr(this);
        // The list panel casts this manager back to SignatureModel before handling its buttons and
        // refreshing the list, so it must receive the session and not another object.
        attrCertList.setSecSignerProcessMgr(signatureSession);

        attrCertList.initialize();

        attrCertList.setStatusText (getText (10000010));

        boolean ut = false;
        boolean id = false;
        boolean setToUnitPanel = true;

        attrCertList.setModel(createSignUnitPanel(setToUnitPanel,
                                           ut,
                                           id));

        // After certificates are handled, the flow goes on to document signing, and back to signer
        // initialization.
        attrCertList.setNextUrl("DlgSignDoc");
        attrCertList.setBackUrl("DlgInitSigner");

        attrCertList.setProcessId(1);

        return attrCertList;
    }

    /**
    *
    * @param signType Art der Signatur (0, 3: Dokument/PDF, 1: Id, 2: Ut).
    * @return Der Signierdialog.
    */
   private final ProcessPanel createSignDialog(int signType)
   {
       // Stored in the field so that later signature pages, which are created without an argument,
       // use the same type.
       this.signType = signType;

       // Creates the page where the signing code is entered, for the given signature type.
       SignDocDialog dlgCodeInput = new SignDocDialog(signType);

       dlgCodeInput.setProcessMgr(this);
       dlgCodeInput.setSecSignerProcessMgr(signatureSession);

       dlgCodeInput.initialize();

       dlgCodeInput.setStatusText(getText (91000048));

       // Unit mode is on for types 0 and 3 and off for 1 and 2; for example, DlgSignId gives type
       // 1 and therefore false.
       boolean setToUnitPanel = this.signType != 1 &&
                                   this.signType != 2;
       boolean ut = false;
       // The signing pages pass id as true, unlike the signature views that follow them.
       boolean id = true;

       dlgCodeInput.setModel(createSignUnitPanel(setToUnitPanel,
                                          ut,
                                          id));

       // After signing, the flow shows the created signature.
       dlgCodeInput.setNextUrl("DlgShowSignature");
       dlgCodeInput.setBackUrl("DlgInitSigner");

       dlgCodeInput.setProcessId(2);

       return dlgCodeInput;
   }

   private final ProcessPanel createShowSignatureEidasDialog()
   {
       // Uses the type from the last createSignDialog call, which is still 0 if that method never
       // ran, and 0 turns unit mode on.
       SignaturePage signPage = new SignaturePage(signType);

       signPage.setProcessMgr(this);
       signPage.setSecSignerProcessMgr(signatureSession);

       signPage.initialize();

       signPage.setStatusText(getText (91000049));

       boolean setToUnitPanel = signType != 1 &&
                                signType != 2;
       boolean ut = false;
       boolean id = false;

       signPage.setModel(createSignUnitPanel(setToUnitPanel,
                                      ut,
                                      id));

       signPage.setNextUrl("DlgShowEncrRcv");
       // The eIDAS signature view goes back to the eIDAS document view, not to the access page in
       // between.
       signPage.setBackUrl("DlgShowDocumentForEIDAS");

       signPage.setProcessId(3);

       return signPage;
   }

   private final ProcessPanel createSignDocEidasDialog()
   {
       // Creates the eIDAS access page. It reuses signType for the side panel, although the eIDAS
       // pages never set that field.
       AccessPassPanel dlgCodeInput = new AccessPassPanel();

       dlgCodeInput.setProcessMgr(this);
       dlgCodeInput.setSecSignerProcessMgr(signatureSession);

       dlgCodeInput.initialize();

       dlgCodeInput.setStatusText(getText (91000048));

       boolean setToUnitPanel = signType != 1 &&
                                   signType != 2;
       boolean ut = false;
       boolean id = false;

       dlgCodeInput.setModel(createSignUnitPanel(setToUnitPanel,
                                          ut,
                                          id));

       // Leads on to the eIDAS signature view, and back to the eIDAS document view.
       dlgCodeInput.setNextUrl("DlgShowSignatureForEIDAS");
       dlgCodeInput.setBackUrl("DlgShowDocumentForEIDAS");

       dlgCodeInput.setProcessId(2);

       return dlgCodeInput;
   }

   private final ProcessPanel createShowSignatureDialog()
   {
       // Creates the signature view for the non-eIDAS flow with the stored signature type.
       SignaturePage signPage = new SignaturePage(signType);

       signPage.setProcessMgr(this);
       signPage.setSecSignerProcessMgr(signatureSession);

       signPage.initialize();

       signPage.setStatusText(getText (91000049));

       boolean setToUnitPanel = signType != 1 &&
                                signType != 2;
       boolean ut = false;
       boolean id = false;

       signPage.setModel(createSignUnitPanel(setToUnitPanel,
                                      ut,
                                      id));

       signPage.setNextUrl("DlgShowEncrRcv");
       // Goes back to the plain document signing page, even when the signature was made through
       // the Id, Ut or PDF pages.
       signPage.setBackUrl("DlgSignDoc");

       signPage.setProcessId(3);

       return signPage;
   }


    /*********************************************************************************************/

    /**
     * Erzeugt einen Dialog, der die zu erzeugenden und zu verschickenden
     * Daten bzw. den Empf&auml;nger anzeigt.
     *
     * @return "null" oder anzuzeigender Dialog.
     */
    private final ProcessPanel createEncrRcvDialog()
    {
        // Creates the page that shows the data to be produced and sent and the recipient.
        CertificatePanel dlgDebugInfo = new CertificatePanel();

        dlgDebugInfo.setProcessMgr(this);
        dlgDebugInfo.setSecSignerProcessMgr(signatureSession);

        dlgDebugInfo.initialize();

        dlgDebugInfo.setStatusText(getText (10000014));

        boolean setToUnitPanel = false;
        boolean ut = false;
        boolean id = false;

        dlgDebugInfo.setModel(createSignUnitPanel(setToUnitPanel,
                                                   ut,
                                                   id));

        // The next id is an empty string rather than the null that other final pages use.
        dlgDebugInfo.setNextUrl("");
        dlgDebugInfo.setBackUrl("DlgShowSignature");

        dlgDebugInfo.setProcessId(3);

        return dlgDebugInfo;
    }

    /*********************************************************************************************/

    /**
     * Erzeugt den Info-Dialog.
     *
     * @return "null" oder anzuzeigender Dialog.
     */
    private final ProcessPanel createInfoDialog()
    {
        // Creates the Info page with the two constructor values shown.
        CertificateDetailsPanel dlgDocumentDetails = new
                                                CertificateDetailsPanel(30,
                                                                        30);

        dlgDocumentDetails.setProcessMgr(this);
        dlgDocumentDetails.setSecSignerProcessMgr(signatureSession);

        dlgDocumentDetails.initialize();

        boolean setToUnitPanel = true;
        boolean ut = false;
        boolean id = false;

        dlgDocumentDetails.setModel(createSignUnitPanel(setToUnitPanel,
                                                              ut,
                                                              id));

        dlgDocumentDetails.setNextUrl(null);
        // The back link is the name reported by getCurrentName at creation time, so leaving Info
        // returns to the page that was current then.
        dlgDocumentDetails.setBackUrl(getCurrentName());

        // The only page with index -1; every other factory uses 0 to 4.
        dlgDocumentDetails.setProcessId(-1);

        return dlgDocumentDetails;
    }

    /*********************************************************************************************/

    /**
     * Erzeugt ein <code>SignatureModel</code>-Objekt, l&auml;dt die Records
     * und w&auml;hlt den ersten anzuzeigenden Dialog aus.
     *
     * @param secSigner Der die Datenstruktur initialisierende
     *                   SecSigner-Zugriffsweg.
     *
     * @param responseInfo Wird beim Ergebnis verwendet.
     *
     * @param outputRecords Die zu signierenden oder verifizierenden Dokumente.
     *
     * @param publicKeyHash Hash des &ouml;ffentlichen Schl&uuml;ssels.
     *
     * @param cikEncrypted Verschl&uuml;sselter CIK.
     *
     * @param remoteCert Zertifikat des Kommunikationspartners.
     *
     * @param ccaCertChain Die Certification Authority-Chain.
     *
     * @exception SecPkiException Wird im Fehlerfall geworfen.
     */
    public void startSigning (Application secSigner,
                              ResultsHandler responseInfo,
                              SignatureRecord[] outputRecords,
                              byte[][] publicKeyHash,
                              byte[] cikEncrypted,
                              byte[] remoteCert,
                              byte[][] ccaCertChain)
                                                  throws SecPkiException
    {
        // The base class is configured first; the top window is fetched only after that and handed
        // to the new model.
        super.configure (secSigner);

        Window top = getTopWindow();

        // Each call replaces the session, and only pages created after this line use the new one.
        signatureSession = new SignatureModel (top);

        signatureSession.initialize (secSigner,
                               responseInfo,
                               outputRecords,
                               publicKeyHash,
                               cikEncrypted,
                               remoteCert,
                               ccaCertChain);

        /*
         * Maximale Anzahl der Dokumente pruefen, wobei ein negativer Wert
         * bzw. Null heisst, dass es keine Begrenzung gibt.
         */
        int max = secSigner.getConfig().getMaxBatchSize();

        // A limit of zero or less means no limit. For example, a limit of 5 with 7 records shows
        // the message and then throws, so no panel is selected. A null record array passes this
        // check.
        if ((max > 0) && (null != outputRecords && max < outputRecords.length)) {
            // This local variable hides the inherited message field, so the field that createPanel
            // uses for back links stays unchanged.
            String message = BilingualStrings.formatMessage (10040025, "" + max);
            secSigner.getGuiFactory()
                     .createDialog(secSigner.getWindow(), message)
                     .setVisible(true);

            throw new SecPkiException (message);
        }

        // When set, documents are opened as file streams instead of being read into memory.
        boolean readStreams = secSigner.getConfig().isSignStreamFromFileName();
        /*
         * Records mit Daten fuellen ...
         */
        for (int i = outputRecords.length - 1; i >= 0; --i)
        {
            // The records are filled from last to first, and each record is handled on its own, so
            // a record that fails to load does not stop the others.
            SignatureRecord record = outputRecords[i];

            // Only records that have neither document bytes nor a stream are loaded; records given
            // with content are left as they are.
            if (record.getDocument() == null &&
                                        record.getDocumentStream() == null) {
                // The URL is preferred, and the file name is used only when no URL is set.
                String url = record.getDocumentUrl();
                /*
                 * Wenn diesem OutputRecord noch keine URL zugeordnet ist, dann
                 * wird probiert, ob ein Dateiname zugeordnet wurde.
                 */
                if (null == url)
                {
                    url = record.getDocumentFileName();
                }
                /*
                 * Dokument-Datei laden ...
                 */
                if (null != url) {
                    try
                    {
                        // Format 3 and format 4 get special checks in both reading modes.
                        int format = record.getSignatureFormatType();
                        // In stream mode, formats 3 and 4 are rejected with a SecPkiException of
                        // code -1 before any file is opened.
                        if (readStreams) {
                            /* PDF und XML-DSig koennen nicht als Stream signiert werden. */
                            if (format == 3) {
                                throw new SecPkiException(-1, BilingualStrings.formatMessage(10010008, "PDF"));
                            }
                            if (format == 4) {
                                throw new SecPkiException(-1, BilingualStrings.formatMessage(10010008, "XML-DSig"));
                            }
                            // The opened stream is handed to the record and is not closed here.
                            record.setDocumentStream(new FileInputStream(url));
                            Logger.logDefault("Sign document stream from file '" + url + "'.");
                        } else {
                            byte[] contents = null;
                            // Reads the whole file into memory.
                            contents = FileUtil.readFile (url);

                            // Null contents skip the format checks, and null is stored as the
                            // document.
                            if (null != contents) {
	                            // A format 3 record must pass the PDF check. The log shows at most
	                            // the first 20 bytes as text, or "empty" for a zero-length file; a
	                            // 100-byte file, for example, logs its first 20 bytes.
	                            if (format == 3 && !StringUtil.isPdf(contents)) {
	                                Logger.logTrace("Document is not a pdf document: " + (contents.length < 1 ? "empty"
	                                                                        : (contents.length > 20 ? new String(contents, 0, 20) : new String(contents))));
	                                throw new SecPkiException(-1, BilingualStrings.getMessage(94000204));
	                            } else if (format == 4 && !StringUtil.isXml(contents, null)) {
	                                Logger.logTrace("Document is not a xml document: " + (contents.length < 1 ? "empty"
	                                                                        : (contents.length > 20 ? new String(contents, 0, 20) : new String(contents))));
	                                throw new SecPkiException(-1, BilingualStrings.getMessage(94000205));
	                            }
                            }
                            // Only reached when the format checks pass or were skipped.
                            record.setDocument(contents);
        	                Logger.logDefault("Successfully read document from file '" + url + "'.");
                        }
                    }
                    catch (IOException ex)
                    {
                        /*
                         * Logger-Eintrag ...
                         */
                        Logger.logDefault("Could not read document from file '"
                                                + url + "': " + ex);
                    }
                }
            }

            // A signature is loaded only when the record has none yet, in both reading modes.
            if (record.getSignature() == null) {
                // As with documents, the URL is preferred and the file name is the fallback.
                String url = record.getSignatureUrl();

                /*
                 * Wenn diesem OutputRecord noch keine URL zugeordnet ist, dann
                 * wird probiert, ob ein Dateiname zugeordnet wurde.
                 */
                if (null == url)
                {
                    url = record.getSignatureFileName();
                }

                /*
                 * Signature-Datei laden ...
                 */
                if (null != url)
                {
                    // Unlike the document path, the signature file is checked for existence first,
                    // and a missing file is only logged.
                    if (FileUtil.fileExists (url)) {
                        try
                        {
                            byte[] contents = FileUtil.readFile (url);

                            record.setSignature(contents);
        	                Logger.logDefault("Successfully read signature from file '" + url + "'.");
                        }
                        catch (IOException ex)
                        {
                            /*
                             * Logger-Eintrag ...
                             */
                            Logger.logDefault("Could not read signature from file '"
                                                    + url + "': " + ex);
                        }
                    } else {
                        /*
                         * Logger-Eintrag ...
                         */
                        Logger.logDefault("Signature file '"
                                                + url + "' does not exist.");
                    }
                }
            }
        }
        /*
         * Ersten Record verwenden ...
         */
        SignatureRecord firstRecord = outputRecords[0];

        // This one flag enables both the direct jump to signer selection below and the XML and PDF
        // branches of determineDialogId.
        boolean supportAttrCert = secSigner.getConfig().isCheckOldSignatures();
        /*
         * Ohne Dokument wird zuerst die zu signierende Datei ausgew&auml;hlt.
         */

        if (firstRecord.getDocument() == null && firstRecord.getDocumentStream() == null) {
            // Only the first record decides here; without content in it, the flow starts with file
            // selection, which also sets tbsLoaded.
            selectPanel ("LoadFileTBS");
        } else if (firstRecord.getOldSignature() != null && supportAttrCert) {
            // An old signature on the first record, with the flag on, goes straight to signer
            // selection.
            selectPanel("DlgSelectSigner");
        } else {
            // Otherwise determineDialogId looks at all records and at the configuration.
            selectPanel(determineDialogId (secSigner,
                    outputRecords,
                    supportAttrCert));
        }

        // The window is centered after the first page is selected.
        centerWindow();
    }

    /*********************************************************************************************/
    final private String determineDialogId (Application secSigner,
                                      SignatureRecord[] outputRecords,
                                      boolean supportAttrCert)
                                                  throws SecPkiException
    {
        // This local variable hides the field of the same name, so the field is not changed here.
        // 0 means unknown, and each matching record overwrites it. For example, records of format
        // 1 then 2 leave 2, which returns "DlgSignUt".
        int signType = 0;

        boolean annotationEnabled = secSigner.getConfig().isAllowPdfAnnotationDataEditing();
        // Marks that an unsigned PDF with an annotation position has already claimed the page
        // index. Only the first such record sets it, and it suppresses the annotation page at the
        // end.
        boolean found = false;

        // A null array counts as zero records, so the loop is skipped and the configuration alone
        // decides.
        int rcdsz = null == outputRecords ? 0 : outputRecords.length;

        for (int i = 0; i < rcdsz; i++) {
            SignatureRecord record = outputRecords[i];

            int formatType = record.getSignatureFormatType();

            // XML records count only when attribute certificates are supported; otherwise format 4
            // leaves the type unchanged.
            if (supportAttrCert &&
                formatType == 4) {
                signType = 4;

                // Returns signer selection at once when the session has signature info. The page
                // index is set only when there is more than one record.
                if (null != record.getDocument()) {
                    try {
                        if (null != signatureSession.getSignatureInfo()) {
                            if (rcdsz > 1) {
                                signatureSession.setPageIndex(i);
                            }

                            return "DlgSelectSigner";
                        }
                    } catch (Exception ex) {
                        Logger.logDefault("Cannot parse XML document: " + ex);
                    }
                }
            } else if (supportAttrCert &&
                       formatType == 3) {
                // PDF records are handled only with the flag on; with it off, a single PDF record
                // leaves the type 0 and leads to DlgSignDoc.
                signType = 3;
                boolean hasSig = false;
                byte[] document = record.getDocument();
                try {
                    // A parse error leaves hasSig false, so the PDF is treated as unsigned.
                    hasSig = new PdfDocument(document).getSignatureCount() > 0;
                } catch (ParseException ex) {
                    Logger.logException(ex);
                    Logger.logWarning("Could not determine whether the PDF document is signed: " + ex.getMessage());
                }

                // The first signed PDF ends the search with its index as the page index.
                if (hasSig) {
                    signatureSession.setPageIndex(i);

                    return "DlgSelectSigner";
                } else {
	                // Annotation editing, a non-zero signature position and no earlier claim are
	                // all needed for an unsigned PDF to set the page index.
	                if (annotationEnabled && record.getPDFAnnotation() != null &&
	                    0 != record.getPDFAnnotation().getPdfSigPosition() && !found) {
	                        signatureSession.setPageIndex(i);
	                        found = true;
	                }
                }
            } else if (formatType == 1 ||
                        formatType == 2) {
                signType = formatType;

            }
        }

        // With both the eIDAS server URL and certificate configured, the eIDAS flow wins over
        // every signing type. This happens only after the loop, so an early return for signer
        // selection still comes first.
        if (secSigner.getConfig().getEidasSignatureServerUrl() != null &&
                secSigner.getConfig().getEidasSignatureServerCert() != null) {
            return "DlgShowDocumentForEIDAS";
        }

        // Signing pages are chosen only when signing is enabled and a card is present; otherwise
        // the method falls through to signer initialization.
        if (secSigner.getConfig().isSigningEnabled() && secSigner.hasCard()) {
            // If the last recognised type is PDF and no record claimed an annotation position, the
            // user sets the position first.
            if (annotationEnabled && !found && signType == 3) {
            	return "DlgPDFAnnotation";
            }

            switch (signType) {
                // Unknown, PDF and XML types all use the plain document signing page.
                case 0: /* unbekannt */
                case 3:
                case 4:
                    return "DlgSignDoc";
                case 1:
                    return "DlgSignId";
                case 2:
                    return "DlgSignUt";
                default:
                    throw new SecPkiException("unknown signType " + signType);
            }
        }

        // Reached when signing is disabled or no card is present.
        return "DlgInitSigner";
    }

    /*********************************************************************************************/

    /**
     * Der Generator der anzuzeigenden Texte.
     *
     * @param messageId ID der gew&uuml;nschten Meldung.
     *
     * @return Die anzuzeigende Meldung.
     */
    public String getText (int messageId)
    {
        // Page texts come from the bilingual string table by their numeric id.
        return BilingualStrings.getMessage(messageId);
    }

    /**
     * Moves the side panel to the unit for a card id, which wraps around the unit count. For
     * example, card id 5 with 3 units gives index 2.
     */
    protected void displaySignUnit(int cardId) {
        SignUnit[] cards = signatureSession.getDocument2().getCards();
        int idx;

        if (null != cards && cards.length != 0) {
            idx = cardId % cards.length;
        } else {
            // Without units the call is only logged, and index 0 is used.
            Logger.logDefault("displaySignUnitId without sign units.");
            idx = 0;
        }

        // Only a SignMenuPanel is updated; for any other side panel the call does nothing.
        CardReaderSelectPanel panel = getSidePanel();
        if (panel instanceof SignMenuPanel) {
            ((SignMenuPanel)panel).setCurrentIndex(idx);
        }
    }

    /**
     * Enables or disables the unit buttons of the side panel, again only when it is a
     * SignMenuPanel.
     */
    protected void setSignUnitMode(boolean selectable) {
        CardReaderSelectPanel panel = getSidePanel();
        if (panel instanceof SignMenuPanel) {
            ((SignMenuPanel)panel).setButtonsEnabled(selectable);
        }
    }
}
