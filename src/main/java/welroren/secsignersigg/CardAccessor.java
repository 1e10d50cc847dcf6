/*
 * Card operations addressed by an int identifier: lookup, removal listener, label, activation and
 * release.
 */
package welroren.secsignersigg;

/*
 * Zugriff auf Signaturkarten über ihre Kennung.
 */
interface CardAccessor {
    CardCallback getCard(int identifier);

    SmartCardRemovalHandler getCardListener(int identifier);

    void setCardLabel(int identifier, String label);

    void activateCard(int identifier);

    void releaseCard(int identifier);
}
