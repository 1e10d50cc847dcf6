/*
 * Leaf markup carrying one piece of source text verbatim.
 */
package welroren.secsignersigg;

class LiteralToken extends Markup {

	private String text;

	public LiteralToken(String text) {
		this.text = text;
	}
	
	@Override
	public int length() {
		// The character count feeds CompositeExpr.length sums.
		return this.text.length();
	}
	
	public String getText() {
		return text;
	}
		
	@Override
	public String dump(String before, boolean indent) {
		StringBuilder result = new StringBuilder();
		
		if (indent) {
			result.append(before);
		}
		
		result.append(text);
		
		return result.toString();
	}
}
