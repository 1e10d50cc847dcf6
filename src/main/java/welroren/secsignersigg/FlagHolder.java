package welroren.secsignersigg;

/**
 * Just a class to transfer certain fact back to the user of the class.
 */
class FlagHolder {

    private boolean flag;

    /**
     * Constructor with initial flag value.
     */
    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    /**
     * Return the flag.
     */
    protected boolean getFlag() {
        return flag;
    }

}
