/*
 * Entity holding a CA's name, schedule id and signature context types, with six column names
 * reported by getFieldNames.
 */
package welroren.secsignersigg;

import java.util.Vector;

/**
 * Trust settings for a CA.
 */
class TrustedCaRecord extends AbstractEntity {

    private static final long serialVersionUID = 100021l;

    private static final String[] COLUMNS = new String[]{"TrustedCAID", "Name", "Description", "OCSPUrl", "ScheduleId", "SigContextTypeId"};

    private String name2;

    private Long scheduleId;

    private Vector sigContextTypes;

    public TrustedCaRecord() {

    }

    @Override
    public String[] getFieldNames() {
        return COLUMNS;
    }

    /**
     * Sets the field that getName4 reads.
     */
    public void setName(String s) {
        this.name2 = s;
    }

    public String getName4() {
        return name2;
    }

    public void setScheduleId(Long pk) {
        this.scheduleId = pk;
    }

    public Long getScheduleId() {
        return scheduleId;
    }

    /**
     * Can be set but has no getter in this class.
     */
    public void setSigContextTypes(Vector table) {
        this.sigContextTypes = table;
    }

}
