/*
 * Holds a numeric status code plus an optional description, which is either literal text, a
 * formatted date or a resource key. Codes and keys are turned into messages through
 * BilingualStrings, and the code also picks a range class and display colors by bands of one
 * thousand.
 */
package welroren.secsignersigg;

import java.text.SimpleDateFormat;
import java.util.Date;

class StatusMessage {

    private int code = -1;
    private int resourceKey;
    private String prefix;
    private String text;

    public StatusMessage(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public StatusMessage(int code) {
        this(code, (String) null);
    }

    public StatusMessage(int code, int resourceKey) {
        this.code = code;
        this.resourceKey = resourceKey;
    }

    public StatusMessage(int code, Date dateAndTime) {
        this.code = code;
        // The date uses the default date and time style of the JVM default locale.
        this.text = SimpleDateFormat.getDateTimeInstance().format(dateAndTime);
    }

    private final String lookupText(int code) {
        // Codes and resource keys share one table offset by 60000000, so code 14 looks up message
        // 60000014. A missing entry yields "undefined", and prefix is prepended when set.
        String msg = BilingualStrings.getMessage(60000000 + code);
        if (null == msg) {
            return "undefined";
        } else if (null == prefix) {
            return msg;
        } else {
            return prefix + msg;
        }
    }

    public String getMessage() {
        return lookupText(code);
    }

    public String getDescription() {
        // A positive resource key wins over text. The int and String constructors leave the key at
        // 0, so their text, possibly null, is returned.
        if (resourceKey > 0) {
            return lookupText(resourceKey);
        } else {
            return text;
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * Whether the description is the caller's text rather than a message of the table, which is
     * HTML already.
     */
    public boolean isLiteral() {
        return resourceKey <= 0;
    }

    public boolean isCode14() {
        return code == 14;
    }

    public boolean isWarningRange() {
        // The range 2000 to 3999 contains the whole error range 3000 to 3999, so every error-range
        // code also answers true here.
        return code >= 2000 && code < 4000;
    }

    public boolean isErrorRange() {
        return code >= 3000 && code < 4000;
    }

    public boolean isPending() {
        return false;
    }

    public String getColorForCode() {
        // Codes below 1000 and from 7000 up get white. Codes from 2000 through 3999 share one
        // blue.
        if (code < 1000) {
            return "FFFFFF"; // white
        } else if (code < 2000) {
            return "eaefff"; // light blue
        } else if (code < 3000) {
            return "bec7ff"; // blue
        } else if (code < 4000) {
            return "bec7ff"; // blue
        } else if (code < 5000) {
            return "c8fdcd"; // green
        } else if (code < 6000) {
            return "dce455"; // yellow
        } else if (code < 7000) {
            return "ffafaf"; // pink
        } else {
            return "FFFFFF"; // white
        }
    }

    public String getAltColorForCode() {
        if (code < 5000) {
            return "eaefff"; // light blue
        } else if (code < 6000) {
            return "dce455"; // yellow
        } else if (code < 7000) {
            return "ffafaf"; // pink
        } else {
            return "FFFFFF"; // white
        }
    }

}
