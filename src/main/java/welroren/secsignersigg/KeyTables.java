package welroren.secsignersigg;

/**
 * 32 byte key tables.
 */
interface KeyTables {

	/**
	 * Every table is allocated filled with zeros and is shared by all users; the final keyword
	 * stops the array from being replaced, not its bytes from being changed.
	 */
	public final byte tableA[] = new byte[32];
	
	public final byte tableB[] = new byte[32];
	
	public final byte tableC[] = new byte[32];
	
	public final byte tableD[] = new byte[32];
	
	public final byte tableE[] = new byte[32];
	
	public final byte tableF[] = new byte[32];
	
	public final byte tableG[] = new byte[32];
	
	public final byte tableH[] = new byte[32];
	
	public final byte tableI[] = new byte[32];
	
	public final byte tableJ[] = new byte[32];
	
	public final byte tableK[] = new byte[32];
	
	public final byte tableL[] = new byte[32];

}
