package welroren.secsignersigg;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One signature in the list of the signature check panel: the signer, the signing time and the
 * index of the signature in its container. Items are ordered by signing time (none first), then
 * by index.
 */
class SignatureListItem implements Comparable {
    private X500Name signer;
    private IssuerAndSerial issuerSerial;
    private Date signingTime;
    private int index;
    private boolean certified;

    /**
     * @param signer the subject of the signer certificate, or null if it is not known
     * @param issuerSerial issuer and serial number of the signer certificate, used without a subject
     * @param signingTime the signing time, or null
     * @param index the index of the signature in its container
     * @param certified true for the certifying signature of a PDF document
     */
    public SignatureListItem(X500Name signer, IssuerAndSerial issuerSerial, Date signingTime,
            int index, boolean certified) {
        this.signer = signer;
        this.issuerSerial = issuerSerial;
        this.signingTime = signingTime;
        this.index = index;
        this.certified = certified;
    }

    public int getIndex() {
        return index;
    }

    public int compareTo(Object o) {
        // Any object that is not a SignatureListItem throws ClassCastException.
        SignatureListItem other = (SignatureListItem) o;
        // A signature without signing time sorts before all signatures with one.
        if (null == signingTime || null == other.signingTime) {
            if (null != signingTime)
                return 1;
            if (null != other.signingTime)
                return -1;
        } else {
            int c = signingTime.compareTo(other.signingTime);
            if (0 != c)
                return c;
        }
        // Index breaks ties, so two items compare equal only when their times match (or both are
        // missing) and their indexes match.
        return index < other.index ? -1 : (index == other.index ? 0 : 1);
    }

    public String toString() {
        // The name is chosen in this order: the subject, then the issuer with the serial in hex,
        // then the 1-based index.
        String name = null;
        if (null != signer) {
            name = signer.getShortDisplayName();
        } else if (null != issuerSerial) {
            try {
                BigInteger serial = issuerSerial.getSerialNumber();
                name = issuerSerial.getIssuer().getShortDisplayName() + " " + serial.toString(16);
            } catch (ParseException e) {
                Logger.logException(e);
            }
        }
        if (null == name)
            name = String.valueOf(index + 1);
        if (null != signingTime)
            name += ", " + new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(signingTime);
        return name;
    }
}
