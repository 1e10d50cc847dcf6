package welroren.secsignersigg;

import java.util.Date;

/**
 * Minimum Q and P bit lengths paired with the date until which they are accepted. Ordered by
 * validUntil, then by the Q and P minimums.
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
        int c = validUntil.compareTo(other.validUntil);
        if (c != 0) return c;
        c = Integer.compare(minQBits, other.minQBits);
        return (c != 0) ? c : Integer.compare(minPBits, other.minPBits);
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
