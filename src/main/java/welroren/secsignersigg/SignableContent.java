/*
 * Declares content that can be given as text, which may fail with a ParseException, or as bytes.
 */
package welroren.secsignersigg;

import java.text.ParseException;

interface SignableContent {
	public String getText()
			throws ParseException;

	public byte[] getBytes2();
}
