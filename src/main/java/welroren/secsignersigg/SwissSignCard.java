/*
 * Restricts SigGCard to signing. Only keys whose label starts with SwissSign_digSig may sign, and
 * no key may authenticate or decrypt. Signing selects the signing key right before computing the
 * signature. Both transport-PIN operations are refused with error 603, and as a MultiSignatureCard
 * it reports Integer.MAX_VALUE as its signature limit.
 */
package welroren.secsignersigg;

class SwissSignCard extends SigGCard implements MultiSignatureCard {

    /**
     * A null label never qualifies; key usage and hash mode play no part in the decision.
     */
    @Override
    protected boolean canSign(AsnBitString keyUsage, String label, boolean hashMode) {
        // Nur SwissSign-Schlüssel zulassen
        if(null != label) {
            return label.startsWith("SwissSign_digSig");
        }
        return false;
    }

    @Override
    protected boolean canAuthenticate(AsnBitString keyUsage, String label, boolean hashMode) {
        return false;
    }

    @Override
    protected boolean canDecrypt(AsnBitString keyUsage, String label, boolean hashMode) {
        return false;
    }
 
    public SwissSignCard(SmartCard smartCard) throws CardStatusException, SecPkiException {
        super(smartCard, false, false);
    }

    @Override
    protected boolean isAuthRequired() {
        return true;
    }


    @Override
    protected byte[] sendSignCommand(byte[] hashObjectId, byte[] hash, boolean isHashData, ObjectPath path, int length) throws CardStatusException, SecPkiException {

        selectSignKey();
        // Only hash and path reach computeSignature; the key reference is the byte value of
        // signKeyRef, or 0 when it is null.
        byte[] sig = computeSignature(hash, path, this.signKeyRef == null ? 0 : (int) this.signKeyRef.byteValue());

        return sig;

    }

    @Override
    public boolean hasErrors() {
        // Always reports errors as present, unlike the false returned by AbstractSignatureCard.
        return true;
    }

    @Override
    public void checkTimestamps(byte[] transportPIN, byte[] pin) throws SecPkiException {
        throw new SecPkiException(603, "There is no transport PIN for the card PIN.");

    }

    @Override
    public void resetValidation() throws SecPkiException {
        throw new SecPkiException(603, "There is no transport PIN for the card PIN.");

    }

    //----------------------------------------------MULTISIGNATURE CARD--------------------------------------------

    public int getMaxSignatures() {
        return Integer.MAX_VALUE;
    }



    @Override
    public String getName() {
        return "Swiss-Sign";
    }
    @Override
    public String getHashAlgorithm() {
        return "SHA256";
    }
}
