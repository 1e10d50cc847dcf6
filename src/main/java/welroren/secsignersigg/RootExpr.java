/*
 * A childless expression node counting as one token. PrimaryExpr stores it as a variable reference
 * and rejects it at evaluation.
 */
package welroren.secsignersigg;

class RootExpr extends CompositeExpr {
	
	public RootExpr() {
	}

	public int width() {
		return 1;
	}
	
}
