/*
 * Per-pass lookup tables of origins, steps and spans for interlaced pixel layouts. Index 0 is one
 * pass that covers every pixel; indices 1 to 7 thin out from steps of 8 down to 2 or 1.
 */
package welroren.secsignersigg;

interface InterlaceTables {

    public static final int[] PASS_X_ORIGIN = {0, 0, 0, 0x4, 0, 0x2, 0, 0x1};
    public static final int[] PASS_Y_ORIGIN = {0, 0, 0x4, 0, 0x2, 0, 0x1, 0};
    public static final int[] PASS_X_STEP = {1, 8, 8, 8, 4, 4, 2, 2};
    public static final int[] PASS_Y_STEP = {1, 8, 8, 4, 4, 2, 2, 1};
    public static final int[] PASS_Y_SPAN = {1, 8, 8, 4, 4, 2, 2, 1};
    public static final int[] PASS_X_SPAN = {1, 8, 4, 4, 2, 2, 1, 1};

}
