package welroren.secsignersigg;

/**
 * An XML element that has a URI namespace and local name.
 */
interface NamespaceAware  {

	/** Gets the namespace URI. */
	public String getNamespace();

	/** Gets the name of this element. */
	public String getName();

  /**
   * Finds the namespace for the prefix. 
   * @param prefix the prefix
   * @return a namespace uri or null. 
   */
  public String lookupNamespace(String prefix);
  
}
