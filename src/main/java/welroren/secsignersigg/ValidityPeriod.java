package welroren.secsignersigg;

import java.util.Date;

/**
 * Minimum Q and P bit lengths paired with the date until which they are accepted. Ordering and
 * equality depend only on validUntil.
 */
class ValidityPeriod implements Comparable<ValidityPeriod> {
    
    private int minQBits, minPBits;
    private Date validUntil;
    
    public ValidityPeriod(int minQBits, int minPBits, Date validUntil) {
        this.minQBits = minQBits;
        this.minPBits = minPBits;
        this.validUntil = validUntil;
    }
    
    public int compareTo(ValidityPeriod other) {
        return validUntil.compareTo(other.validUntil);
    }
    
    public int getMinQBits() {
        return minQBits;
    }
    
    public int getMinPBits() {
        return minPBits;
    }
    
    public Date getValidUntil() {
        return validUntil;
    }
    
}
