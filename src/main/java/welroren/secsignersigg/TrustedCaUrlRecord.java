/*
 * Entity tying a URL and a URL type id to a trusted CA id; records print as their URL and sort by
 * it.
 */
package welroren.secsignersigg;

/**
 * URL of a trusted CA.
 */
class TrustedCaUrlRecord extends AbstractEntity implements Comparable {

    private static final long serialVersionUID = 100008l;

    private Long trustedCaId;

    private Long urlTypeId;

    protected String url;

    private static final String[] COLUMNS = new String[]{"trustedCAId", "trustedCAURLTypeId", "url"};

    public TrustedCaUrlRecord() {

    }

    @Override
    public String[] getFieldNames() {
        return COLUMNS;
    }

    public void setTrustedCaId(Long pk) {
        this.trustedCaId = pk;
    }

    public void setUrlTypeId(Long pk) {
        this.urlTypeId = pk;
    }

    public void setUrl(String s) {
        this.url = s;
    }

    @Override
    public String toString() {
        return url;
    }

    /**
     * Orders records by their URL strings. Any other object, including null, makes this return 1,
     * so this record sorts after it.
     */
    public int compareTo(Object o) {
        if (!(o instanceof TrustedCaUrlRecord)) {
            return 1;
        }

        TrustedCaUrlRecord h = (TrustedCaUrlRecord) o;

        return url.compareTo(h.url);
    }
}
