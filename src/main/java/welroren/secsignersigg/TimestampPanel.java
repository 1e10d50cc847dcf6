/*
 * Timestamps the document's existing signatures. For each signature record it hashes the signature
 * value with SHA-256, builds a timestamp request with a random nonce, sends it to the configured
 * service URL and, once the token's certificate checks out, embeds the token in that signature.
 * onStart builds the requests and, in non-interactive mode, sends them at once; otherwise the
 * timestamp button reads the PIN and starts a SigningThread. The requests, requestBytes, nonces
 * and responses collections are filled in record order, so entry i of each belongs to signature
 * record i. setViewState switches between the init, PIN-entry and result layouts, and onNext
 * either navigates on or finishes signing on a RequestThread.
 */
package welroren.secsignersigg;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/*****************************************************************************
 * Panel for acquiring timestamps for a document
 ****************************************************************************/
class TimestampPanel extends BaseDialog2
{
  /**
   * Timestamp server address handed to TimeStampRequester; when it is null, initComponents shows
   * an error dialog and status text but still builds the whole panel.
   */
  private String serviceUrl;
  private Application context;
  /**
   * True when the signing context has a name set or the config asks for direct next; it picks the
   * Next button style and makes onNext navigate instead of finishing signing.
   */
  private boolean cardMode = false;
  /**
   * When false, onStart sends the requests unsigned without waiting for input, and state 1 of
   * setViewState leaves the signing controls and PIN field hidden.
   */
  private boolean interactive;

  // the request datas
  private SignatureParameters[] requests;
  /**
   * Message imprints, the SHA-256 of each signature value, added in record order; each is passed
   * to TimeStampRequester together with the request at the same index.
   */
  private Vector<byte[]> requestBytes;
  /**
   * One random nonce per request, stored at the same index as requests and requestBytes.
   */
  private Vector<BigInteger> nonces;
  /**
   * Server answers in request order; it stays null until sendRequests reaches its output step, and
   * verifyTimestamps treats null as nothing to check.
   */
  private Vector<TimeStampResponse> responses;
  private TextLabel statusLabel5 = new TextLabel();
  private IconLabel acIcon = new IconLabel();
  private JLabel jLabel5 = new JLabel();
  private JLabel jLabel6 = new JLabel();
  private IconButton zeitstempelButton;
  private IconButton deleteButton;
  private IconButton saveButton;
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTextArea responseTextArea = new JTextArea();
  private IconLabel zvIcon = new IconLabel();
  private TextLabel styledLabel1 = new TextLabel();
  private IconLabel zzFileIcon = new IconLabel();
  private IconButton serverDataButton;
  private JLabel screenLabel2 = new JLabel();
  private JTextArea serverDataTextArea = new JTextArea();
  private JScrollPane serverDataScrollPane = new JScrollPane();
  private JPasswordField passwordField = new JPasswordField();
  private IndeterminateProgressBar loadingBar;

  /**
   * Only stores the arguments; everything that needs the signing context is created later in
   * initialize.
   */
  public TimestampPanel(String url, boolean interactive)
  {
    this.serviceUrl = url;
    this.interactive = interactive;
  }

  @Override
  public void initialize()
  {
    // The context must be stored and cardMode decided before initComponents runs, because it uses
    // the context for the missing-URL dialog and cardMode to style the Next button.
    Application app = this.getSigningContext().getDocument2();
    this.context = app;
    this.cardMode = (null != this.getSigningContext().getName5() || app.getConfig().isDirectNext());
    super.initialize();
    initComponents();
  }

  private final void initComponents()
  {
    this.saveButton = theme.createImageButton("gfx/b_dokument_speichern_off.gif",
        "gfx/b_dokument_speichern_on.gif", getMessage(91000009), 71);
    this.deleteButton = theme.createImageButton("gfx/b_details_off.gif",
        "gfx/b_details_on.gif", getMessage(91000008), 71);
    this.serverDataButton = theme.createImageButton("gfx/b_details_off.gif",
        "gfx/b_details_on.gif", getMessage(91000008), 71);
    this.zeitstempelButton = theme.createImageButton(
        "gfx/b_zeitstempelanfrage_signieren_off.gif",
        "gfx/b_zeitstempelanfrage_signieren_on.gif", getMessage(91000036), 189);
    // A missing URL is reported but not fatal: layout continues, so the panel can still be shown
    // and navigated.
    if (null == this.serviceUrl)
    {
      this.context.getGuiFactory().createDialog(
          getParentWindow(),
          getMessage(90000003)
              + "no URL defined").setVisible(true);
      this.statusLabel5
          .setText(getMessage(90000003));
    }

    // Absolute positioning: every component below is placed by explicit pixel bounds within a 584
    // by 450 panel.
    setLayout(null);
    setSize(584, 450);
    this.acIcon.setBounds(new Rectangle(0, 43, 10, 12));
    add(this.acIcon);
    this.styledLabel1.setText(getMessage(10050001));
    this.styledLabel1.setFont(this.boldFont);
    this.styledLabel1.setBounds(new Rectangle(21, 41, 439, 18));
    add(this.styledLabel1);
    this.deleteButton.setLocation(472, 39);
    add(this.deleteButton);
    this.jScrollPane1.setBounds(new Rectangle(15, 62, 535, 74));
    add(this.jScrollPane1);
    this.responseTextArea.setFont(this.italicFont);
    this.responseTextArea.setEditable(false);
    // The request dump written by buildRequests is shown here read-only; the button stored as
    // deleteButton toggles it.
    this.jScrollPane1.getViewport().add(this.responseTextArea);
    this.statusLabel5.setLayout(null);
    this.statusLabel5.setFont(this.boldFont);
    this.statusLabel5.setBounds(new Rectangle(15, 144, 535, 69));
    add(this.statusLabel5);
    this.jLabel5.setText("PIN:");
    this.jLabel5.setFont(this.boldFont);
    this.jLabel5.setBounds(new Rectangle(406, 212, 36, 24));
    add(this.jLabel5);
    this.passwordField.setFont(this.boldFont);
    this.passwordField.setBounds(new Rectangle(451, 213, 96, 23));
    add(this.passwordField);
    this.zeitstempelButton.setLabel(getMessage(10050002));
    this.zeitstempelButton.setLocation(361, 242);
    add(this.zeitstempelButton);
    this.zzFileIcon.setBounds(new Rectangle(0, 287, 10, 12));
    add(this.zzFileIcon);
    this.jLabel6.setBounds(new Rectangle(15, 281, 205, 24));
    this.jLabel6.setText(getMessage(10060007));
    add(this.jLabel6);
    this.screenLabel2.setText("...");
    this.screenLabel2.setFont(this.boldFont);
    this.screenLabel2.setBounds(new Rectangle(221, 281, 223, 24));
    add(this.screenLabel2);
    this.zvIcon.setBounds(new Rectangle(446, 283, 16, 16));
    add(this.zvIcon);
    this.serverDataButton.setLocation(464, 283);
    add(this.serverDataButton);
    this.serverDataScrollPane.setOpaque(true);
    this.serverDataScrollPane.setBounds(new Rectangle(12, 307, 540, 73));
    add(this.serverDataScrollPane);
    this.serverDataTextArea.setEditable(false);
    this.serverDataTextArea.setFont(this.italicFont);
    this.serverDataTextArea.setBounds(new Rectangle(0, 0, 537, 237));
    this.serverDataScrollPane.getViewport().add(this.serverDataTextArea);

    // init button icons
    JarArchive ja = theme.getResources();

    // In card mode Next is styled as a continue button, otherwise as an OK button.
    if (this.cardMode)
    {
      // weiter
      theme.applyButtonStyleSized("gfx/b_weiter_off.gif",
          "gfx/b_weiter_on.gif", this.getNextButton(),
          getMessage(91000032), 71);
    }
    else
    {
      theme.applyOkButtonStyleSized(this.getNextButton(), 60);
    }

    this.acIcon.setImageSource(ja);
    this.acIcon.setImage("gfx/pfeil.gif");
    this.zzFileIcon.setImageSource(ja);
    this.zzFileIcon.setImage("gfx/pfeil.gif");
    this.zvIcon.setImageSource(ja);
    // The server-data indicator starts as a waiting image; verifyTimestamps replaces it with the
    // invalid or the valid image.
    this.zvIcon.setImage("gfx/i_waiting.gif");

    // set proper colors
    this.statusLabel5.setForeground(super.foregroundColor);
    this.jLabel6.setForeground(super.foregroundColor);
    this.screenLabel2.setForeground(super.foregroundColor);
    this.styledLabel1.setForeground(super.foregroundColor);
    this.jLabel5.setForeground(super.foregroundColor);

    // register listeners
    ButtonListener l = new ButtonListener();
    // One shared listener dispatches by event source, so any button registered here also needs a
    // branch in ButtonListener.
    this.saveButton.addActionListener(l);
    this.zeitstempelButton.addActionListener(l);
    this.deleteButton.addActionListener(l);
    this.serverDataButton.addActionListener(l);
  }

  @Override
  public void onStart()
  {
    super.onStart();

    // State 0 hides the signing and result controls while the requests are built; if building
    // fails, the panel stays in this state behind the error dialog.
    setViewState(0);
    try
    {
      this.buildRequests();
      setViewState(1);
    }
    catch (Exception e)
    {
      Logger.logException(e);
      setViewState(0);
      this.context.getGuiFactory().createDialog(
          getParentWindow(),
          getMessage(90000016) + e.getMessage()).setVisible(true);
    }

    // With a null PIN, sendRequests sets its card flag, and because interactive is false it sends
    // the encoded requests unsigned.
    if (!this.interactive)
    {
      this.startSigning(false, null, this.context);
    }
  }

  /**
   * Maps 0 (init), 1 (ready to sign) and 2 (signing done) onto the visibility of the signing group
   * and the result group; any other value hides both. For example, state 1 in interactive mode
   * without a secure PIN pad shows the signing group plus the PIN label and field and focuses the
   * field, while state 1 in non-interactive mode hides everything, as state 0 does.
   */
  private final void setViewState(int state)
  {
    boolean noPinEntry = false;
    boolean signingVisible = false;
    boolean resultVisible = false;

    if (0 == state)
    {
      // init
      noPinEntry = true;
    }
    else if (1 == state)
    {
      // about to sign
      if (this.interactive)
      {
        this.passwordField.setText("");
        signingVisible = true;
        noPinEntry = hasSignatureCard();
        // Picks one of two status messages depending on whether the PIN is entered on the reader
        // or in the field; both are formatted with the same argument.
        this.statusLabel5.setText(getFormattedMessage(noPinEntry ? 10050014
            : 10050017, getMessage(10050015)));
      }
    }
    else if (2 == state)
    {
      // sign-done
      resultVisible = true;
    }

    this.acIcon.setVisible(signingVisible);
    this.jScrollPane1.setVisible(signingVisible);
    this.deleteButton.setVisible(signingVisible);
    this.styledLabel1.setVisible(signingVisible);
    this.statusLabel5.setVisible(signingVisible);
    this.zeitstempelButton.setVisible(signingVisible);
    // The request dump starts collapsed in every state; the details button opens it.
    this.jScrollPane1.setVisible(false);
    this.jLabel5.setVisible(signingVisible && !noPinEntry);
    this.passwordField.setVisible(signingVisible && !noPinEntry);
    if (signingVisible && !noPinEntry)
    {
      setFocusedComponent(this.passwordField);
    }

    this.zzFileIcon.setVisible(resultVisible);
    this.screenLabel2.setVisible(resultVisible);
    this.saveButton.setVisible(resultVisible);
    this.serverDataButton.setVisible(resultVisible);
    this.jLabel6.setVisible(resultVisible);
    this.zvIcon.setVisible(resultVisible);
    // Likewise the server data area starts collapsed on every state change and is opened with the
    // server data button.
    this.serverDataScrollPane.setVisible(false);
  }

  private final SignatureModel getSigningContext()
  {
    // The process manager from the base class is cast to SignatureModel; any other type fails here
    // with a ClassCastException.
    return (SignatureModel) super.getSecSignerProcessMgr();
  }

  private final void sign()
  {
    Application app = this.getSigningContext().getDocument2();
    String pin = this.passwordField.getText().trim();
    boolean viaCard = this.hasSignatureCard();
    // A PIN is required only when no secure PIN pad is used. Because the text is trimmed, a blank
    // or whitespace-only field counts as empty, shows an error and refocuses the field instead of
    // starting the thread.
    if (!viaCard && 0 == pin.length())
    {
      this.context
          .getGuiFactory().createDialog(getParentWindow(),
              getMessage(90000017)).setVisible(true);
      this.setFocusedComponent(this.passwordField);
    }
    else
    {
      this.startSigning(viaCard, pin, app);
    }
  }

  /**
   * Returns true only when the PIN pad option is enabled and the first card reports secure PIN
   * entry. No cards, or an exception while reading them (which is logged), gives false.
   */
  private final boolean hasSignatureCard()
  {
    boolean result = false;
    boolean cfgPin = this.context.getConfig().isUsePinPad();
    try
    {
      SignUnit[] sus = this.context.getCards();
      if (null != sus && sus.length > 0)
      {
        result = cfgPin && sus[0].isSecurePinEntry();
      }
    }
    catch (Exception e)
    {
      Logger.logException(e);
    }

    return result;
  }

  // runs the signing in a separate thread
  private final void startSigning(boolean viaCard, String pin, Application app)
  {
    // The network and card work run on this new thread; the SigningThread itself restores the
    // controls and sets the view state when it ends.
    SigningThread st = new SigningThread(viaCard, pin, app);
    st.start();
  }

  // create timestamp requests - do NOT send them, just create them
  // i.e. hashing, etc.
  private final void buildRequests() throws SecPkiException
  {
    // All records are handled in one pass. Any failure, including a record with other than exactly
    // one signer, is logged and rethrown as one SecPkiException before the dump is written, so the
    // text area keeps its earlier content.
    SignatureRecord[] records = this.getSigningContext()
        .getSignatureRecords();
    StringBuffer sbf = new StringBuffer();

    // One SecureRandom serves every nonce in the loop.
    Random rnd = new SecureRandom();
    BigInteger nonce;
    try
    {
      // Fresh containers replace earlier ones, so slot i of requests always matches element i of
      // the two vectors for the current records.
      this.requests = new SignatureParameters[records.length];
      this.requestBytes = new Vector<byte[]>();
      this.nonces = new Vector<BigInteger>();
      // create TimeStampRequests
      for (int i = 0; i < records.length; i++)
      {
        // Get signature
        SignatureRecord sr = records[i];
        // Parse signature
        SignedData p7 = new SignedData(sr.getSignature());
        // Get number of signatures in p7
        int nSigners = p7.getSignatureCount();
        // We currently suport only one signer
        if (nSigners != 1)
        {
          throw new SecPkiException(
              "Timestamping of multi-signatures not supported.");
        }
        // Create message digest of the signature
        Sha256Digest md = new Sha256Digest();

        // Only the first signer's signature value is hashed, not the signed content; the digest of
        // these bytes is what the timestamp covers.
        md.update(p7.getSignatureValueBytes(0));

        // the resulting hash value is the message imprint
        byte[] messageImprint = md.digest();

        // hold a reference to the imprint
        this.requestBytes.add(messageImprint);

        // Create a random nonce
        try
        {
          // A nonnegative random value below 2 to the power 80; if generation throws, the loop
          // index is used so the request can still be built.
          nonce = new BigInteger(80, rnd);
        }
        catch (Exception e)
        {
          Logger.logDefault("nonce random error, using i instead: " + e);
          Logger.logException(e);
          nonce = BigInteger.valueOf(i);
        }
        // hold a reference to the nonce
        this.nonces.add(nonce);

        // Build the complete timestamp request
        TimeStampRequest tq = new TimeStampRequest(
            messageImprint, md.getDigestAlgorithmId(), nonce);

        // The encoded request is wrapped as signing parameters, so the card can sign it in
        // interactive mode, or it can be sent as is otherwise.
        SignatureParameters sp = new SignatureParameters(tq.getEncoded());

        this.requests[i] = sp;

        // ...and add it to the dump
        sbf.append(tq.toString()).append(
            System.getProperty("line.seperator", "\n"));
      }
    }
    catch (Exception e)
    {
      Logger.logException(e);
      throw new SecPkiException("Cannot build TS req: "
          + e);
    }
    // now show the dump
    this.responseTextArea.setText(sbf
        .toString());
    // Moving the caret to 0 keeps the view scrolled to the first request.
    this.responseTextArea
        .setCaretPosition(0);
  }

  // entry point for sending the previously constructed requests
  private final void sendRequests(Application app, String pin)
      throws SecPkiException
  {
    // A null PIN marks card-side PIN entry; in non-interactive mode it arrives null because no PIN
    // exists.
    boolean viaCard = null == pin;
    try
    {
      // sign the timestamp requests
      if (this.interactive)
      {
        try
        {
          int nReq = null == this.requests ? 0
              : this.requests.length;
          for (int i = 0; i < nReq; i++)
          {
            // Each request is flagged as timestamped before the card signs the whole array in one
            // call.
            this.requests[i].setTimestamped(true);
          }

          // sign the requests
          SignUnit[] sus = app.getCards();

          if ((null != sus) && (sus.length > 0))
          {
            // Only the first card signs; its PIN argument is null when the card does its own PIN
            // entry.
            sus[0].signAll(this.requests, pin, null, null, null);
          }
        }
        catch (Exception e)
        {
          Logger.logException(e);
          throw new SecPkiException(
              "Timestamp req sign failed: " + e);
        }
      }
      else
      {
        // the requests are sent unsigned
        for (int i = 0; i < this.requests.length; i++)
        {
          SignatureParameters currentParam = this.requests[i];
          // Without signing, the content hash is set to the request's encoded bytes, so the send
          // loop below reads getContentHash the same way in both modes.
          currentParam.setContentHash(currentParam
              .getSignedData());
        }
      }

      // create output
      this.responses = new Vector<TimeStampResponse>();

      for (int i = 0; i < this.requests.length; i++)
      {
        // Body for request i; its imprint and nonce come from the same index.
        byte[] ba = this.requests[i].getContentHash();

        TlsSessionCache tlsCache = null;

        SecureRandom rnd = new SecureRandom();
        RandomAdapter ra = new RandomAdapter(rnd);

        // Each request gets a new TLS session cache built on its own new SecureRandom.
        tlsCache = new TlsSessionCache(ra);

        String auth = null;
        String encoding = null;

        // The TLS minor version bounds come from the config; no authentication and no encoding are
        // set.
        int tlsMin = this.context.getConfig().getTlsMinVersionMinor();
        int tlsMax = this.context.getConfig().getTlsMaxVersionMinor();

        // send the timestamp request to the timestamp server
        TimeStampResponse tsr2 = TimeStampRequester.requestTimeStamp(ba,
            this.requestBytes.get(i), this.nonces.get(i), this.serviceUrl, tlsCache, tlsMin, tlsMax, auth, encoding);

        // Responses are added in request order, so response i pairs with records[i] in
        // verifyTimestamps; an exception stops the loop and keeps the responses already added.
        this.responses.add(tsr2);
      }
    }
    catch (Exception e)
    {
      Logger.logException(e);
      throw new SecPkiException(
          "Timestamp req send failed: " + e);
    }
  }

  // verifies the responses, attaches verified timestamps to the signatures
  // and shows the result; false if there is nothing, a timestamp fails
  // verification or the result cannot be shown
  private final boolean verifyTimestamps(Application app)
  {
    // Walks every response, checks its TSA certificate chain at the timestamp's generation time
    // and, when the check passes, rewrites the matching signature record with the token. The
    // on-screen status and the details text come from the last response read, t.
    boolean result = false;
    if (null == this.responses)
    {
      this.context.getGuiFactory().createDialog(getParentWindow(),
          getMessage(90000008)).setVisible(true);
    }
    else
    {
      result = true;
      Vector<String> messages = new Vector<String>();
      TimeStampResponse t = null;
      boolean allVerified = true;
      try
      {
        // -----------
        // Check TimeStampResponse

        SignatureRecord[] records = this.getSigningContext().getSignatureRecords();
        for (int i = 0; i < this.responses.size(); i++)
        {
          boolean verified = false;

          t = this.responses.get(i);

          // Get TSA certificate from timestamp response
          X509Certificate2 c = t.getSigningCertificate();

          // A response without a signing certificate stays unverified and leaves allVerified
          // unchanged, but its token is not attached.
          if (null != c)
          {
            Vector<Object> logLines = new Vector<Object>();

            // Log TSA certificate data
            String s = getMessage(90000076);
            messages.addElement(s
                + getMessage(10050010) + c.getSubjectName().getDisplayName() + getMessage(10050011));

            // Verify the timestamp response and the timestamp's certificate
            boolean ocspStatus = true;
            boolean crlStatus = true;
            boolean currV = false;

            CertChainValidator cva = this.context.getVerifier();
            // Certificates carried in the token are added to the validator so it can build the TSA
            // chain.
            cva.addCertificates(t.getTimeStampToken().getCertificates());

            // A result of 1 counts as verified. For 0, the check is repeated once when the context
            // reports a valid chain with OCSP enabled; every other value fails.
            int nVal = cva.verify(c, t.getGenTime(), messages, logLines, ocspStatus,
                crlStatus, currV);

            if (0 == nVal)
            {
              if (this.context.isChainValid() && this.context.isOcspEnabled())
              {
                nVal = cva.verify(c, t.getGenTime(), messages, logLines, ocspStatus,
                    crlStatus, currV);
              }
            }
            verified = 1 == nVal;

            allVerified = allVerified && verified;
          }
          // attach the timestamp to the signature if it was verified
          if (verified)
          {
            // The stored signature is parsed again, given the token on signer 0 and written back
            // encoded, so records[i] now carries the timestamp.
            SignedData np = new SignedData(records[i].getSignature());

            np.addTimeStamp(t.getTimeStampToken(), 0);

            records[i].setSignature(np.getEncoded());
          }
        }
      }
      catch (Exception e)
      {
        Logger.logException(e);
        this.context.getGuiFactory().createDialog(getParentWindow(),
            getMessage(90000003) + e.getMessage()).setVisible(true);
        this.statusLabel5
            .setText(getMessage(90000003));
        result = false;
      }
      finally
      {
        // The indicator is set to invalid on every path here; only the status 0 branch below, with
        // all checked responses verified, switches it to valid.
        this.zvIcon.setImage("gfx/i_nicht_gueltig.gif");
      }

      // t is null when there were no responses or an exception struck before the first one was
      // read.
      if (null != t)
      {
        // show the result of the last response
        try
        {
          // Status 0 with every certificate verified shows the generation time and the valid
          // state. Status 0 with a failed check shows an error and sets result to false. Any other
          // status only changes the status text and leaves result as it was.
          switch (t.getStatusCode())
          {
          case 0:
            if (!allVerified)
            {
              this.context.getGuiFactory().createDialog(getParentWindow(),
                  getMessage(90000003)).setVisible(true);
              result = false;
              break;
            }
            // display timestamp
            this.screenLabel2.setText(t.getGenTime().toString());
            // Set new title of the field
            this.statusLabel5.setText(getMessage(10070012));
            this.zvIcon
                .setImage("gfx/i_gueltig.gif");
            break;
          default:
            // Set new title of the field
            this.statusLabel5.setText(getMessage(90000003));
          }

          // The details text lists every validator message, followed by the last response's own
          // text.
          StringBuffer sbf = new StringBuffer();
          sbf.append(getMessage(10090008));
          for (int i = 0; i < messages.size(); i++)
          {
            sbf.append(messages.elementAt(i).toString()
                + '\n');
          }
          sbf.append(getMessage(10070015));
          sbf.append(t.toString());

          this.serverDataTextArea.setText(sbf
              .toString());
          this.serverDataTextArea.setCaretPosition(0);
        }
        catch (Exception e)
        {
          Logger.logException(e);
          this.context.getGuiFactory().createDialog(getParentWindow(),
              getMessage(90000003) + e.getMessage()).setVisible(true);
          this.statusLabel5
              .setText(getMessage(90000003));
          result = false;
        }
      }
    }
    return result;
  }

  @Override
  protected void onNext()
  {
    // In card mode Next moves on directly; otherwise the buttons are hidden, a progress bar takes
    // the Next button's place, and finishSigning runs on a RequestThread.
    if (this.cardMode)
    {
      navigateNext();
    }
    else
    {
      // turn off buttons
      this.getNextButton().setVisible(false);
      this.getBackButton().setVisible(false);
      this.helpButton.setVisible(false);
      this.cancelButton.setVisible(false);
      // start req thread
      this.loadingBar = new IndeterminateProgressBar();
      loadingBar.setIndeterminate(true);
      loadingBar.setBounds(this.getNextButton().getBounds());
      this.add(loadingBar);
      RequestThread lt = new RequestThread();
      lt.start();
    }
  }

  private final void saveDocument()
  {
    // The button is disabled while saveRecords runs on the event thread and enabled again
    // afterwards; the focus returns to Next.
    this.saveButton.setEnabled(false);
    SignatureModel srh = this.getSigningContext();
    srh.saveRecords(getParentWindow());
    this.setFocusedComponent(this.getNextButton());

    // enable save button again
    this.saveButton.setEnabled(true);
  }

  // runs the next step of the signing context outside the event thread
  class RequestThread extends Thread
  {
    @Override
    public void run()
    {
      try
      {
        TimestampPanel.this.getSigningContext()
            .finishSigning();
      }
      catch (Exception e)
      {
        // Only the failure path restores the controls: it logs, shows an error, removes the
        // progress bar and shows the four buttons again. On success they stay hidden.
        Logger.logException(e);
        TimestampPanel.this.context
            .getGuiFactory().createDialog(
                getParentWindow(),
                getMessage(10330003) + e.getMessage()).setVisible(true);
        TimestampPanel.this.remove(TimestampPanel.this.loadingBar);
        TimestampPanel.this.getNextButton().setVisible(true);
        TimestampPanel.this.getBackButton().setVisible(true);
        TimestampPanel.this.helpButton.setVisible(true);
        TimestampPanel.this.cancelButton.setVisible(true);
        TimestampPanel.this.repaint();
      }
    }
  }

  private class SigningThread extends Thread
  {
    private boolean viaCard;
    private String pin;
    private Application app;

    SigningThread(boolean viaCard, String pin, Application app)
    {
      // As a daemon thread it does not keep the JVM running if the application exits first.
      this.setDaemon(true);
      this.viaCard = viaCard;
      this.pin = pin;
      this.app = app;
    }

    @Override
    public void run()
    {
      // disable button bar
      TimestampPanel.this.deleteButton.setVisible(false);
      TimestampPanel.this.serverDataButton.setVisible(false);
      TimestampPanel.this.zeitstempelButton.setVisible(false);
      TimestampPanel.this.nextButton.setVisible(false);
      TimestampPanel.this.backButton.setVisible(false);
      // The current status text is saved here and restored in finally, after being replaced by a
      // progress message for the duration of the send.
      String error = TimestampPanel.this.statusLabel5.getText();
      TimestampPanel.this.statusLabel5.setText(TimestampPanel.this.getMessage(10070001));
      try
      {
        if (this.viaCard)
        {
          // Card mode passes a null PIN, which sendRequests reads as its card flag.
          TimestampPanel.this.sendRequests(this.app, null);
        }
        else
        {
          TimestampPanel.this.sendRequests(this.app, this.pin);
        }
        // successfully signed
      }
      catch (SecPkiException cse)
      {
        Logger.logException(cse);
        // go back to pw entry
        TimestampPanel.this.setViewState(1);
        TimestampPanel.this.context
            .getGuiFactory().createDialog(
                getParentWindow(),
                getMessage(90000003) + ": " + cse.getMessage()).setVisible(true);
        return;
      }
      catch (Exception e)
      {
        // go back to pw entry
        TimestampPanel.this.setViewState(1);
        TimestampPanel.this.context
            .getGuiFactory().createDialog(
                getParentWindow(),
                getMessage(90000011) + e.getMessage()).setVisible(true);
        return;
      }
      finally
      {
        // enable button bar again
        TimestampPanel.this.deleteButton.setVisible(true);
        TimestampPanel.this.serverDataButton.setVisible(true);
        TimestampPanel.this.zeitstempelButton.setVisible(true);
        TimestampPanel.this.statusLabel5.setText(error);
        TimestampPanel.this.nextButton.setVisible(true);
        TimestampPanel.this.backButton.setVisible(true);
      }

      // Verification runs only after a successful send; a false result returns to PIN entry, and
      // success switches to the result layout.
      if (!TimestampPanel.this.verifyTimestamps(this.app))
      {
        TimestampPanel.this.setViewState(1);
      }
      else
      {
        // OK
        TimestampPanel.this.setViewState(2);
      }
    }
  }

  class ButtonListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // The source is compared by identity against the four buttons registered in initComponents.
      Object x = e.getSource();

      if (x == TimestampPanel.this.saveButton)
      {
        TimestampPanel.this.saveDocument();
      }
      else if (x == TimestampPanel.this.zeitstempelButton)
      {
        TimestampPanel.this.sign();
      }
      else if (x == TimestampPanel.this.deleteButton)
      {
        // The button stored as deleteButton only shows or hides the request dump.
        TimestampPanel.this.toggleRequestArea();
      }
      else if (x == TimestampPanel.this.serverDataButton)
      {
        TimestampPanel.this.toggleResultPanel();
      }
    }
  }

  private final void toggleResultPanel()
  {
    // Flips the server data area; setViewState collapses it again on each state change.
    this.serverDataScrollPane.setVisible(!this.serverDataScrollPane
        .isVisible());
  }

  private final void toggleRequestArea()
  {
    this.jScrollPane1.setVisible(!this.jScrollPane1.isVisible());
  }
}
