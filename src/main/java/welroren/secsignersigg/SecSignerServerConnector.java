package welroren.secsignersigg;

/**
 * Verbindung zu einem SecSignerServer mit Verzeichnis für Attribut-Zertifikate.
 */
interface SecSignerServerConnector extends TlsSessionProvider {
    /**
	 * @return Verzeichnis der Attribut-Zertifikate oder null
	 */
    String getAttributeCertDirectory();

}
