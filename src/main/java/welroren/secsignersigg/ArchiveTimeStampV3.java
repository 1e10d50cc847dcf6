/*
 * Wraps a single-valued attribute whose one value is parsed into a TimeStampToken2, together with
 * a position supplied by the caller, and renders both as an indented text block. Construction
 * rejects a value count other than one and turns token read failures into ParseException, so a
 * built instance always holds a parsed token.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;

class ArchiveTimeStampV3
	extends Attribute
{
	private TimeStampToken2 timeStamp;
	private int position = -1;
	/** Receiving the collection containing the Archive-Time-Stamp value. 
	 * @param values The values of the archiveTimeStampSet attribute
	 * @throws ParseException If the parsing of the ASN encoded Archive-Time-Stamp fails.
	 */
	public ArchiveTimeStampV3(Asn1Collection values, int pos)
		throws ParseException
	{
		super(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid0_4_0_1733_2_4), values);
		// Exactly one value is required because only element 0 is parsed; an empty or multi-valued
		// set is rejected before that cast.
		if (1 != values.size()) {
			Logger.logError("archiveTimeStampSet = "+values);
			throw new ParseException("ArchiveTimeStampV3 attribute shall have only one value.", 0);
		}
		position = pos;
		try {
			this.timeStamp = new TimeStampToken2((Asn1Collection) values.getElement(0));
		}
		catch (IOException ioe) {
			Logger.logException(ioe);
			throw new ParseException("IOException in ArchiveTimeStampV3 attribute: "+ioe.getMessage(), 0);
		}
	}
	
	public TimeStampToken2 getTimeStamp() {
		return timeStamp;
	}
	
	public int getPosition() {
		return position;
	}
	
	@Override
	public String format3(String indent, boolean appendInitialIndent)	throws ParseException
	{
		// Children sit four spaces deeper than the braces; for example, indent "  " puts the type
		// and token lines at "      ".
		String nextIndent = indent + "    ";
		StringBuffer buffer = new StringBuffer();
		if (appendInitialIndent)
			buffer.append(indent);
		buffer.append("{\n");
		
		buffer.append( this.getType().format3(nextIndent, true) +'\n');
		buffer.append( this.timeStamp.format3(nextIndent, true) + "\n");
		buffer.append( indent + "}" );
    	return buffer.toString();
	}
}
