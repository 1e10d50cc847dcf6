/*
 * Turns a card status word into a checked exception whose text comes from BilingualStrings message
 * ids. The byte constructor packs two status bytes into one 16-bit word and delegates to the word
 * constructor. That constructor picks the text for the word and keeps it twice: once bare as the
 * description, and once prefixed with the caller's context as the message. getMessage adds the
 * word in hex in front of that stored message, so the two getters return different strings for the
 * same exception.
 */
package welroren.secsignersigg;

/**
 * Exception for a smart card status word that signals an error.
 */
class CardStatusException extends Exception {

    /**
     * The 16-bit status word as built by the constructors, returned unchanged by getStatusWord and
     * shown in hex by getMessage.
     */
    private int statusWord;

    // The context followed by the description of the status word:
    private String message;
    /**
     * The status text alone, without the context prefix that message carries.
     */
    private String description;

    /**
     * Constructs a CardStatusException with a message extracted from the smart
     * card status response bytes.
     *
     * @param sw1 first status byte
     * @param sw2 second status byte
     * @param context optional information usually indicating the
     * command that was processed, for example "MSE PSO".
     */
    public CardStatusException(int sw1, int sw2, String context) {
        // Masking each byte with 0xFF matters because callers may pass Java bytes that were
        // widened with their sign: sw1 = (byte) 0x90 arrives as -112, masks to 144, shifts to
        // 36864 and so reaches the 36864 case; without the mask the sign bits would spoil the
        // word.
        this((sw1 & 0xFF) << 8 | sw2 & 0xFF, context);
    }

    /**
     * Contructs a CardStatusException with a message extracted from the 16-bit
     * status response.
     *
     * @param statusWord the 16-bit status word
     * @param context optional information usually indicating the
     * command that was processed, for example "MSE PSO".
     */
    public CardStatusException(int statusWord, String context) {
        this.statusWord = statusWord;
        message = null;
        // Exact status words get a fixed message id; any word not listed falls through to the
        // default branch below.
        switch (statusWord) {
            case 25218:
                message = BilingualStrings.getMessage(94000001);
                break;

            case 25219:
                message = BilingualStrings.getMessage(94000002);
                break;

            case 25220:
                message = BilingualStrings.getMessage(94000003);
                break;

            case 25344:
                message = BilingualStrings.getMessage(94000004);
                break;

            case 25600:
                message = BilingualStrings.getMessage(94000005);
                break;

            case 25601:
                message = BilingualStrings.getMessage(94000006);
                break;

            case 25602:
                message = BilingualStrings.getMessage(94000007);
                break;

            case 25761:
                message = BilingualStrings.getMessage(94000008);
                break;

            case 25762:
                message = BilingualStrings.getMessage(94000009);
                break;

            case 25763:
                message = BilingualStrings.getMessage(94000010);
                break;

            case 25768:
                message = BilingualStrings.getMessage(94000011);
                break;

            case 25985:
                message = BilingualStrings.getMessage(94000012);
                break;

            case 26368:
                message = BilingualStrings.getMessage(94000013);
                break;

            case 26754:
                message = BilingualStrings.getMessage(94000014);
                break;

            case 27009:
                message = BilingualStrings.getMessage(94000015);
                break;

            case 27010:
                message = BilingualStrings.getMessage(94000016);
                break;

            case 27011:
                message = BilingualStrings.getMessage(94000017);
                break;

            case 27012:
                message = BilingualStrings.getMessage(94000018);
                break;

            case 27013:
                message = BilingualStrings.getMessage(94000019);
                break;

            case 27014:
                message = BilingualStrings.getMessage(94000020);
                break;

            case 27015:
                message = BilingualStrings.getMessage(94000021);
                break;

            case 27016:
                message = BilingualStrings.getMessage(94000022);
                break;

            case 27136:
                message = BilingualStrings.getMessage(94000023);
                break;

            case 27264:
                message = BilingualStrings.getMessage(94000024);
                break;

            case 27265:
                message = BilingualStrings.getMessage(94000025);
                break;

            case 27266:
                message = BilingualStrings.getMessage(94000026);
                break;

            case 27267:
                message = BilingualStrings.getMessage(94000027);
                break;

            case 27268:
                message = BilingualStrings.getMessage(94000028);
                break;

            case 27272:
                message = BilingualStrings.getMessage(94000029);
                break;

            case 27392:
                message = BilingualStrings.getMessage(94000030);
                break;

            case 27904:
                message = BilingualStrings.getMessage(94000031);
                break;

            case 28160:
                message = BilingualStrings.getMessage(94000032);
                break;

            case 28416:
                message = BilingualStrings.getMessage(94000033);
                break;

            case 28417:
                message = BilingualStrings.getMessage(94000034);
                break;

            case 28418:
                message = BilingualStrings.getMessage(94000035);
                break;

            case 28419:
                message = BilingualStrings.getMessage(94000036);
                break;

            case 28421:
                message = BilingualStrings.getMessage(94000037);
                break;

            case 28423:
                message = BilingualStrings.getMessage(94000038);
                break;

            case 28424:
                message = BilingualStrings.getMessage(94000039);
                break;

            case 28426:
                message = BilingualStrings.getMessage(94000040);
                break;

            case 28427:
                message = BilingualStrings.getMessage(94000041);
                break;

            case 28545:
                message = BilingualStrings.getMessage(94000042);
                break;

            case 36864:
                message = BilingualStrings.getMessage(94000000);
                break;

            default:
                // Words whose top twelve bits match 25536 keep their low four bits as a number,
                // e.g. 25539 & 0xFFF0 = 25536, giving the text of 94000043 followed by " = 3".
                if ((statusWord & 0xFFF0) == 25536) {
                    message = BilingualStrings.getMessage(94000043) + " = " + (statusWord & 0x000F);
                } else if ((statusWord & 0xFF00) == 27648) {
                    // Words whose high byte matches 27648 keep their low byte as a number, e.g.
                    // 27701 & 0xFF00 = 27648 and 27701 & 0xFF = 53, giving " = 53".
                    message = BilingualStrings.getMessage(94000044) + " = " + (statusWord & 0X00FF);
                } else {
                    // Any other unknown word is shown in lowercase hex without leading zeros or a
                    // prefix, e.g. 4660 becomes "1234".
                    message = BilingualStrings.getMessage(94000045) + ": " + Integer.toHexString(statusWord);
                }
                break;
        }
        // Copied before the next line rewrites message, so getDescription never includes the
        // context.
        description = message;
        // Message becomes the context, a space, the label from 94000046, a colon and the status
        // text; string concatenation renders a null context as the text null.
        message = context + " " + BilingualStrings.getMessage(94000046) + ": " + message;
    }

    public int getStatusWord() {
        return statusWord;
    }

    @Override
    public String getMessage() {
        // The hex word leads the text, e.g. 36864 yields "9000 " followed by the stored context
        // and status text; the word is not zero-padded, so small words give fewer than four
        // digits.
        return Integer.toHexString(statusWord) + " " + message;
    }

    /**
     * @return A description of the smart card result code.
     */
    public String getDescription() {
        // Unlike getMessage, this returns only the status text chosen in the constructor, with
        // neither the hex word nor the context.
        return description;
    }
}
