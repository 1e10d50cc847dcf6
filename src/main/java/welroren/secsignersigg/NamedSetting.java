/*
 * Serializable holder for a name and an enabled flag; only the name can be set or read here.
 */
package welroren.secsignersigg;

import java.io.Serializable;

class NamedSetting implements Serializable {

    private static final long serialVersionUID = 100010l;

    private String name = null;
    private Boolean enabled = null;

    public NamedSetting() {
    }

    public void setName(String s) {
        this.name = s;
    }

    public String getName() {
        return name;
    }

}
