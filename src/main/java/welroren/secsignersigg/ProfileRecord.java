/*
 * Serializable record of a profile name, version, label and expiry; only the label is readable,
 * and no method here sets any field.
 */
package welroren.secsignersigg;

import java.io.Serializable;

class ProfileRecord implements Serializable {

    private static final long serialVersionUID = 100007l;

    private String profileName = null;

    private Integer version = null;

    private String label = null;

    private Long expiry = null;

    public ProfileRecord() {

    }

    public String getLabel() {
        return label;
    }
}
