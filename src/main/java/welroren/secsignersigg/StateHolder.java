package welroren.secsignersigg;

/**
 * Hält einen Verweis auf den Eigentümer und merkt sich, ob der Vorgang abgeschlossen ist.
 */
class StateHolder {
    /**
     * No setter exists, so the owner stays null unless it is assigned elsewhere.
     */
    private SignerPool owner;
    private boolean completed;

    protected SignerPool getDelegate() {
        return owner;
    }

    protected void markCompleted() {
        completed = true;
    }

    protected boolean isCompleted() {
        return completed;
    }
}
