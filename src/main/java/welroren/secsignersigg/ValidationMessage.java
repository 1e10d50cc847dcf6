/*
 * Holds one validation result: a numeric code, a fallback message, an optional value and a
 * severity. Constructors without the flag make an error; severity 2 means error and 1 warning.
 */
package welroren.secsignersigg;

/**
 * This class is a struct-like class, representing a message produced by validation.
 */
class ValidationMessage {

    private int code;
    private String message;
    private String value;
    private int type;

    public ValidationMessage(int code, String message) {
        this(code, message, null, true);
    }

    public ValidationMessage(int code, String message, String value) {
        this(code, message, value, true);
    }

    public ValidationMessage(int code, String message, boolean isError) {
        this(code, message, null, isError);
    }

    public ValidationMessage(int code, String message, String value, boolean isError) {
        this.code = code;
        this.message = message;
        this.value = value;
        this.type = isError ? 2 : 1;
    }

    public String getValue() {
        return this.value;
    }

    public boolean hasValue() {
        return this.value != null;
    }

    public boolean isError() {
        return this.type == 2;
    }

    /**
     * The info name is reached only by a type other than 1 or 2, which the constructors never set.
     */
    private final String getTypeName() {
        if (type == 2)
            return "error";
        else if (type == 1)
            return "warning";
        else
            return "info";
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode rest on the code alone, so messages with the same code but
        // different text or value are equal.
        if (obj == this) {
            return true;
        } else {
            if (obj instanceof ValidationMessage) {
                return ((ValidationMessage) obj).code == code;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        return code;
    }

    /**
     * Prefers the bilingual text stored under the code offset by 20000000, so code 15 looks up
     * 20000015, adding ': value' when a value is present; otherwise returns the fallback message
     * with its type name, such as 'Bad header (error)'.
     */
    public String getDescription() {
        if (BilingualStrings.hasMessage(20000000 + code)) {
            return BilingualStrings.getMessage(20000000 + code)
                    + (hasValue() ? ": " + value : "");
        } else {
            return message + " (" + getTypeName() + ")";
        }
    }

    @Override
    public String toString() {
        if (value != null) {
            return "code=" + code + " msg=" + message + " value=" + value + " type=" + type + " ("
                    + this.getTypeName() + ")";
        } else {
            return "code=" + code + " msg=" + message + " type=" + type + " ("
                    + this.getTypeName() + ")";
        }
    }
}
