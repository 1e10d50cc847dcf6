/*
 * Validation policy that can also look up a chain validator by id and expose the signing context.
 */
package welroren.secsignersigg;

interface SignerSettingsProvider extends ValidationPolicy {

    CertChainValidator findSigner(Long id);

    SigningContext getSettings();

}
