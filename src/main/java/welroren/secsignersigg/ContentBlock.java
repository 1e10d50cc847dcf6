/*
 * A content block that passes its arguments straight to the base and is flagged as loaded.
 */
package welroren.secsignersigg;

class ContentBlock
	extends ContentBlockBase
{
	public ContentBlock(int notUsed1, String notUsed2, byte[] notUsed3) {
		super(notUsed1, notUsed2, notUsed3);
		this.loaded = true;
	}
}
