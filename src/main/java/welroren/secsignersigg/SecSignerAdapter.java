/*
 * Adapts the request-sender base to a lazily created SecSigner. Document signing, auth-key signing
 * and auth-certificate requests become SecSigner calls, and a SecSignerException is rethrown as
 * SecPkiException, keeping its status where the code passes one. The signer is built from the
 * applet when one is set, otherwise from secsigner.properties in the configuration directory. Card
 * removal and dispose close and drop the signer, so the next request builds a new one. The
 * resource JAR is downloaded from the code base when applet-hosted and read from the class path
 * otherwise.
 */
package welroren.secsignersigg;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JApplet;
import javax.swing.JFrame;

import welroren.smartcard.SmartCardRemovalListener;

class SecSignerAdapter extends SecPkiRequestSenderBase implements SignerApi, SmartCardRemovalListener {
    private JApplet applet;
    /**
     * Created on the first getSecSigner call; set back to null on card removal and on dispose.
     */
    private SecSigner signer;

    private JFrame frame;
    private String configDir;

    /**
     * Creates the adapter on the application base. Without an applet, the installation path is
     * the directory secsigner.properties is read from.
     */
    protected SecSignerAdapter(JApplet applet, SecSignerSettings settings, String secSignerSiggPath,
            String resourceName, DialogFactory guiFactory) throws SecPkiException {
        super(applet, settings, secSignerSiggPath, resourceName, guiFactory);
        this.applet = applet;
        this.configDir = secSignerSiggPath;
    }
    
    @Override
    protected void loadResourceJar() throws SecPkiException {
        try {
            setResourceJar(new JarArchive(loadJarResource()));
        } catch(Exception x) {
            Logger.logException(x);
            throw new SecPkiException("Cannot load "+getResourceName()+" as JAR resource: "+x.getMessage());
        }
    }

    private final byte[] loadJarResource() throws IOException {                

        String path = getResourceName();
        Logger.logInfo("Using "+path+" as resource JAR.");
        byte[] resourceJar = null;
        if(isAppletHosted()) {
            resourceJar = downloadFromCodeBase(path).getData();
        } else {
            resourceJar = new FileUtil().readFromClassPath(path);
        }

        return resourceJar;
    }
    
    /**
     * Shares the lock with resetSigner, so a card removal cannot close the signer while it is
     * being built. Without an applet, a missing or unreadable properties file fails with
     * SecSignerException.
     */
    public synchronized SecSigner getSecSigner() throws SecSignerException {
        if (null == signer) {
            if (null == applet) {
                Properties props = new Properties();
                try {
                    props.load(new FileInputStream(configDir + File.separator + "secsigner.properties"));
                } catch (Exception e) {
                    throw new SecSignerException("Could not read secsigner.properties: " + e.getMessage());
                }
                signer = new SecSigner(frame, props, configDir);
            } else {
                signer = new SecSigner(applet);
            }
        }
        return signer;
    }
    
    public void smartCardRemoved() {
        resetSigner();
    }

    /**
     * Closes and drops the signer; the next call builds a new one.
     */
    private synchronized void resetSigner() {
        if (null != signer) {
            signer.close();
            signer = null;
        }
    }
    
    @Override
    public void setApplet(JApplet _applet) {
        // The base is updated first; a failure passing the applet to an existing signer is logged,
        // not thrown.
        super.setApplet(_applet);
        try {
            if (null != signer)
                signer.setApplet(_applet);
        } catch(Exception x) {
            Logger.logDefault("Could not set applet in SecSigner: "+x.getMessage());
            Logger.logException(x);
        }
    }

    @Override
    public void dispose() {
        // The signer is closed before the base class disposes.
        if (null != signer) {
            signer.close();
            signer = null;
        }
        super.dispose();
    }
    
    public byte[] signDocument(byte[] document, InputStream documentStream, 
            String fileName, Integer documentType, boolean doQES) throws SecPkiException {
        SignatureRecord[] sigs = { new SignatureRecord() };
        sigs[0].setDocument(document);
        sigs[0].setDocumentStream(documentStream);
        sigs[0].setDocumentFileName(fileName);
        sigs[0].setDocumentType(documentType);

        sigs[0].setSignatureFormatType(doQES ? 5 : 0);

        byte[][] qcStmtOids = null;
        byte[][] ocspResponses = null;
        byte[] commitmentTypeOid = null, signingTime = null;
        boolean optResponses = true;
        try {
            getSecSigner().sign(sigs, qcStmtOids, commitmentTypeOid, signingTime, ocspResponses, optResponses);
        } catch (SecSignerException e) {
            throw new SecPkiException(e.getStatus(), e.getMessage());
        }
        // sign fills the signature into the record it was given, so the result is read back from
        // sigs[0].
        return sigs[0].getSignature();
    }
    
    public byte[] signWithAuthKey2(byte[] tosign, boolean sha2) throws SecPkiException {
        try {
            return getSecSigner().signWithAuthKey(tosign);
        } catch (SecSignerException e) {
            throw new SecPkiException(e.getStatus(), e.getMessage());
        }
    }

    /**
     * Wraps the signer's auth certificate in a one-element array; any exception,
     * SecSignerException included, becomes a SecPkiException whose message starts with "auCert:"
     * and carries no status code.
     */
    public X509Certificate2[] getAuthCerts() throws SecPkiException {
        try {
            X509Certificate2[] x = { new X509Certificate2(getSecSigner().getAuthCert()) };
            return x;
        } catch(Exception x) {
            throw new SecPkiException("auCert: "+x);
        }
    }
}
