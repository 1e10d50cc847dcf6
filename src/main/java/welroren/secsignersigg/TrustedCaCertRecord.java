/*
 * Entity linking a certificate's encoded bytes to the id of a trusted CA. getFieldNames reports
 * ten column names, while only these two fields are held here.
 */
package welroren.secsignersigg;

/**
 * Link between recognized CA certificate and a CA instance.
 */
class TrustedCaCertRecord extends AbstractEntity {

    private static final long serialVersionUID = 100017l;

    /**
     * The same array instance is returned on every call, so all callers share it.
     */
    private static final String[] COLUMNS = new String[]{"TrustedCACert", "TrustedCAId", "Holder", "Issuer", "ValidFrom", "ValidUntil", "HashSubject", "Serialnumber", "RevocationDate", "RevocReasonTypeId"};

    protected Long trustedCaId;

    protected byte[] certificate;

    public TrustedCaCertRecord() {

    }

    @Override
    public String[] getFieldNames() {
        return COLUMNS;
    }

    public byte[] getCertificate() {
        return certificate;
    }

    public void setCertificate(byte[] cert) {
        this.certificate = cert;
    }

    public Long getTrustedCaId() {
        return trustedCaId;
    }

    public void setTrustedCaId(Long pk) {
        this.trustedCaId = pk;
    }
}
