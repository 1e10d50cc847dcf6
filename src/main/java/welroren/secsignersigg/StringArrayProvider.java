/*
 * Declares one method returning an array of names, plus a long constant.
 */
package welroren.secsignersigg;

interface StringArrayProvider {
	public String[] getNames();
	public static final long serialVersionUID = 100002L;
}
