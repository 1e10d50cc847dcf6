/*
 * Keeps a number, a label and a list of byte chunks in final fields; toString shows the label and
 * the list.
 */
package welroren.secsignersigg;

import java.util.List;

class NamedData {
    public final int number;
    public final List<byte[]> chunks;
    public final String label;

    public NamedData(int number, String label, List<byte[]> chunks) {
        this.number = number;
        this.label  = label;
        this.chunks = chunks;
    }

    @Override
    public String toString() {
        return this.label+" ("+this.chunks+")";
    }
}
