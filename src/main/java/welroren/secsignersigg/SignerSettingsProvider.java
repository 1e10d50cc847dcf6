package welroren.secsignersigg;

interface SignerSettingsProvider extends ProgressListener {

    CertChainValidator findSigner(Long id);

    OcspChecker getSettings();

}
