package welroren.secsignersigg;

interface SignerSettingsProvider {

    CertChainValidator findSigner(Long id);

    SigningContext getSettings();

}
