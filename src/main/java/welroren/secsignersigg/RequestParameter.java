package welroren.secsignersigg;

import java.io.Serializable;

/**
 * A named optional attribute that travels with a signature request or
 * response, such as "signatureFormatType".
 */
class RequestParameter implements Serializable {

	/**
	 * Changing this value stops objects serialized with the old one from being read back.
	 */
	private static final long serialVersionUID = 1L;

	/** The name of the attribute. */
	private String name;

	/** The value of the attribute. */
	private String value;

	/**
	 * Creates an empty attribute, to be filled through the setters.
	 */
	public RequestParameter() {
	}

	/**
	 * Creates an attribute.
	 * @param name the name
	 * @param value the value
	 */
	public RequestParameter(String name, String value) {
		// Neither argument is checked, and a null name or value is stored as given.
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
