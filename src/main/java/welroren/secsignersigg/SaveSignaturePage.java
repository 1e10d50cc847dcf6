/*
 * Lists the stored signature records in a document viewer and writes the current signature, plus
 * its digest when present, to files. PDF and XML signatures are expanded into one entry per
 * contained signature. onUiUpdate picks the primary or fallback view and places or hides the save
 * button. showDocuments builds the viewer entries and preselects the current record's first entry,
 * and prepareDocuments fills per-document signer, algorithm and key-type arrays. Saving runs from
 * the save button's listener and always ends by switching to the fallback view.
 */
package welroren.secsignersigg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 *  Shows the list of currently stored documents and offers saving the
 *  signature to disk.
 */
class SaveSignaturePage extends AbstractDocumentViewPanel
{

    /**
     * Taken from the application in initialize. It is read for the save button's visibility, the
     * default file name and the digest file suffix.
     */
    private Configuration settings;
    private IconButton saveButton;

    public SaveSignaturePage()
    {
        super(35, false);
    }

    public void initialize()
    {
        // app and settings are assigned before the base initialize runs, so they are already set
        // for any code it reaches.
        super.app = getProcessMgr().getSettings();
        this.settings = super.app.getConfig();
        super.initialize();
    }

    protected void layoutComponents()
    {
        super.layoutComponents();
        saveButton = theme.createImageButton(
            "gfx/b_dokument_speichern_off.gif",
            "gfx/b_dokument_speichern_on.gif",
            getMessage(91000009),
            71);
        saveButton.setText(getMessage(10030002));
        // The save button sits at x=445 and the show button moves to x=273; onUiUpdate may move
        // the save button to x=15.
        saveButton.setLocation(445, 8);
        ((BaseDialog2) this).bottomPanel.add(saveButton);
        this.showButton.setLocation(273, 8);
        ActionListener alSave = new SaveActionListener();
        saveButton.addActionListener(alSave);
        saveButton.setMnemonic('S');
        selectionEnabled = false;
    }


    public void onStart()
    {
        super.onStart();
        relayout();
        startUpdateThread();
    }


    public void onUiUpdate()
    {
        super.onUiUpdate();
        this.pageLabel.setText(getMessage(10240006));
        // Visibility follows settings.isSaveDocument on every update.
        this.saveButton.setVisible(settings.isSaveDocument());
        if (getPrimaryView().isVisible())
        {
            addContent(getPrimaryView());
            // If only the primary view is visible, the save button moves to the left edge. If both
            // views are visible, the whole bottom panel, save button included, is hidden.
            if (!getFallbackView().isVisible())
            {
                this.saveButton.setLocation(15, 8);
            }
            else
            {
                ((BaseDialog2) this).bottomPanel.setVisible(false);
            }
        }
        else
        {
            addContent(getFallbackView());
        }
    }





    @Override
    protected void showDocuments()
    {
        // Builds one viewer entry per record in record order. A PDF or XML signature that parses
        // adds one entry per contained signature instead.
        SignatureRecord[] records = getSignatureRecords().getSignatureRecords();
        final Vector<ArchiveEntryBase> vissuedCertificates = new Vector<ArchiveEntryBase>();
        int selectedPage = 0;
        for (int i = 0; i < records.length; i++)
        {
            SignatureRecord record = records[i];
            if (i == getSignatureRecords().getSignatureIndex())
            {
                // Example: record 0 is a PDF with two signatures and record 1 is the current one.
                // Record 0 adds entries 0 and 1, so selectedPage is 2.
                selectedPage = vissuedCertificates.size();
            }
            // A record backed by a stream gets a single placeholder entry holding message 10280029
            // as UTF-8 bytes under its document file name.
            if (null != record.getDocumentStream()) {
            	try {
					vissuedCertificates.add
						(new ArchiveEntryBase(
								getMessage(10280029).getBytes("UTF-8"),
								"UTF-8",
								record.getDocumentFileName()));
				} catch (UnsupportedEncodingException ue) {
				}
            	// UTF-8 is always supported by Java, so the empty catch above is not expected to
            	// run.
            	continue;
            }

            byte[] document = record.getDocument();
            byte[] signature = record.getSignature();
            if (StringUtil.isPdf(signature)
                || StringUtil.isXml(signature, record.getCharset()))
            {
                String fn = record.getDocumentFileName();
                // The name is the document file name, then the signature file name if that is
                // empty, then a single space if it is still null.
                if (fn == null || fn.equals("")) fn =
                    record.getSignatureFileName();
                if (fn == null) fn = " ";
                try {
                    Signature pdfDoc = null;
                    // The signature info held by the records belongs to the current record only.
                    // Any other record's signature bytes are parsed.
                    if (getSignatureRecords() != null && i == getSignatureRecords().getSignatureIndex())
                    {
                        pdfDoc = getSignatureRecords().getSignatureInfo();
                    }
                    if ( pdfDoc == null )
                    {
                        // no signature info available, parse the signature
                        pdfDoc = TimeStampParser.parse(signature, record.getCharset(), false);   
                    }
                    int nSig = pdfDoc.getSignatureCount();
                    if (nSig > 0) {
                        // Signature j adds its revision content labelled with the file name,
                        // message 10400002 and the 1-based number; for j = 1 the label ends in "
                        // 2".
                        for (int j = 0; j < nSig; j++) {
                            byte[] bs = pdfDoc.getRevisionContent(j);
                            vissuedCertificates.add(new ArchiveEntryBase(bs, record
                                    .getCharset(), fn
                                    + " " + getMessage(10400002) + " " + (j + 1)));                           
                        }
                    } else {
                        // If the parsed signature contains no signatures, the raw signature bytes
                        // are shown under the plain file name.
                        byte[] bs = signature;
                        vissuedCertificates.add(new ArchiveEntryBase(bs, record
                                .getCharset(), fn));
                    }
                } catch (Exception e) {
                    Logger.logExceptionWithMessage(e,
                        "error creating pdf or xml signature object");
                    // On any parse error the record falls back to its document bytes, the same as
                    // a non-PDF, non-XML record.
                    vissuedCertificates.add(new ArchiveEntryBase(document, record
                            .getCharset(), fn));
                }
            }
            else
            {
                vissuedCertificates.add(new ArchiveEntryBase(document, record
                        .getCharset(), records[i].getDocumentFileName()));
            }
        }
        ArchiveEntryBase[] vissuedCerts = (vissuedCertificates
                .toArray(new ArchiveEntryBase[vissuedCertificates.size()]));
        documentViewer.setSources(vissuedCerts, false);
        // The page shown is the first entry in the expanded list that belongs to the record at
        // the signature index of the records holder.
        documentViewer.showPage(selectedPage);
    }


    /**
     * Fills the four caller-supplied arrays at each document index, so each array must hold at
     * least getDocumentCount() entries. If the lookup fails for an index, that slot keeps whatever
     * the array held.
     */
    protected void prepareDocuments(String[] subjectNames, String[] checkSums,
            String[] keyTypes, byte[][] data)
    {
        Signature si;
        int documents = getDocumentCount();
        int selRecordIx = getSignatureRecords().getSignatureIndex();
        for (int nDocuments = 0; nDocuments < documents; nDocuments++)
        {
            try
            {
                // For the selected record, the signature at index getSignatureCount() is read;
                // every other document uses signature 0.
                int nSig =
                    (nDocuments == selRecordIx) ? getSignatureRecords()
                        .getSignatureCount() : 0;
                // Moves the records holder's page index; after the loop it is left on the last
                // document.
                getSignatureRecords().setPageIndex(nDocuments);
                si = getSignatureRecords().getSignatureInfo();
                if (si != null)
                {
                    data[nDocuments] = si.getSignatureBytes(nSig);
                    X509Certificate2 c = si.getCertificate(nSig);
                    if (null != c)
                    {
                        subjectNames[nDocuments] = c.getSubjectName().getDisplayName();
                        checkSums[nDocuments] =
                            si.getDigestAlgorithm(nSig).getAlgorithmName();
                        // The key type is "ecdsa" when the certificate has an EC public key,
                        // otherwise "rsa".
                        keyTypes[nDocuments] =
                            (null == c.getEcPublicKey()) ? "rsa" : "ecdsa";
                    }
                }
            }
            catch (Exception ex)
            {
            }
        }
    }


    /**
     * Overrides the hook with no action, so selecting a record changes nothing on this page.
     */
    protected void onRecordSelected(int index)
    {
        // Do nothing.
    }


    /*
     *  Save the signature to file.
     */
    private final void saveSignature(ActionEvent e)
    {
        saveButton.setEnabled(false); // not yet ready
        FileOutputStream out = null;
        try
        {
            byte[] cert = getSignatureRecords().getCertificate();
            Signature sinfo = getSignatureRecords().getSignatureInfo();

            // The output name comes from getName5, else the contact info of signature 0, else the
            // configured signed-data file name with its extension changed to one derived from the
            // certificate. It can still end up null.
            String name = getSignatureRecords().getName5();
            if (null == name)
            {
                name = sinfo.getContactInfo(0);
            }
            if (null == name)
            {
                name = settings.getSignedDataFileName();
                if (null != name)
                {
                    name =
                        StringUtil.changeExtension(
                            name,
                            SignatureModel.deriveExtension(
                                null,
                                null,
                                cert));
                }
            }

            byte[] data = sinfo.getEncoded();
            // A null result from signData skips writing the signature file and the digest below.
            String nameForOutput = super.app.signData(cert, null, name);
            if (nameForOutput != null)
            {
                String outputName;
                // XML and PDF containers keep their own format: "-signed" is inserted between the
                // base name and the extension NameUtil returns. Anything else gets ".pkcs7"
                // appended, so "contract" becomes "contract.pkcs7".
                if ((sinfo instanceof XmlSignatureContainer)
                    || (sinfo instanceof PdfDocument2))
                {
                    String suf = NameUtil.getExtension(nameForOutput);
                    if (suf == null) suf = "";
                    outputName =
                        NameUtil.getBaseName(nameForOutput) + "-signed" + suf;
                }
                else
                {
                outputName = nameForOutput + ".pkcs7";
                }
                out = super.app.openOutputStream(outputName);
                out.write(data);
                out.close();
            }
            // The digest goes to a second file named nameForOutput plus the configured PKCS#7
            // extension.
            byte[] digest = getSignatureRecords().getDigest();
            if (null != digest && nameForOutput != null)
            {
                String suffix = settings.getPkcs7SignatureExtension();
                out = super.app.openOutputStream(nameForOutput + suffix);
                out.write(digest);
                out.close();
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a null signature info, ends here with message 90000006 and
            // the exception text; a file already written is left in place.
            super.app.getGuiFactory().createDialog(
                getParentWindow(),
                getMessage(90000006) + ex.getMessage()).setVisible(
                true);
        }
        finally
        {
            try
            {
                if (out != null)
                {
                    // Closes a stream left open by an exception. On the normal path the stream is
                    // already closed, and closing a FileOutputStream twice has no effect.
                    out.close();
                }
            }
            catch (Exception ex)
            {
            }
        }
        this.saveButton.setEnabled(true); // ready again
        // The button is re-enabled and the fallback view shown whether or not saving succeeded.
        this.addContent(getFallbackView());
    }


    //  ------------------------------------------------------------------------

    /**
     *  The button "saveButton" has been clicked.
     */
    class SaveActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Events from any other source are ignored.
            if (e.getSource() == SaveSignaturePage.this.saveButton)
            {
                saveSignature(e);
            }
        }
    }
}
