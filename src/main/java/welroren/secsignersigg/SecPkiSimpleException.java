package welroren.secsignersigg;

/**
  Simple exception carrying only a message.
 */
class SecPkiSimpleException extends Exception {

  /**
   * Unlike SecPkiException, this carries no status code or detail.
   */
  public SecPkiSimpleException( String message ) {
    super( message );
  }
}
