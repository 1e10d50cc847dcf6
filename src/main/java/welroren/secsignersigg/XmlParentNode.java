package welroren.secsignersigg;

import java.io.IOException;
import java.io.Writer;
import java.text.ParseException;
import java.util.TreeMap;

/**
 * Base class of the XML nodes that can be serialized, such as XML documents and XML elements.
 */
abstract class XmlParentNode extends XmlNode {

  
	//#########################################################################
	//# M e m b e r s
	//#########################################################################
	
	/** 
   * Returns the serialized XML document.
	 * @return a string that must not be null.
	 * @throws ParseException if the XML document could not be serialized.  
	 */
	public abstract String toXmlString() throws ParseException;
	
	/** 
   * Writes this document into the specified stream. 
   * @param writer the stream to write to.
	 * @throws ParseException if the XML document could not be serialized.  
   * @throws IOException 
	 */
	public abstract void writeTo(Writer writer) throws ParseException, IOException;
	
	/**
	 * Returns all namespace prefixes that are known in this elements scope, 
	 * including all declarations on parent elements in which this element is contained.
	 * The default namespace is stored for the prefix "".
	 * @return a map or null.
	 */
	abstract public TreeMap<String,String> getNamespaces();
    

  
  
}
