/*
 * Specializes FontObject, passing version, name and data straight to its constructor.
 */
package welroren.secsignersigg;

class Type1Font extends FontObject {
    public Type1Font(int version, String name, byte[] data) {
        super(version, name, data);
    }
}
