package welroren.secsignersigg;

/**
 * 32 byte key tables.
 */
interface KeyTables {

	/**
	 * Every table is shared by all users; the final keyword stops the array from being replaced,
	 * not its bytes from being changed. The tables of the Linux bridges (C, D, I, J) hold their
	 * SHA-256, which the build writes into ScDriverDigests; the others are filled with zeros.
	 */
	public final byte tableA[] = new byte[32];
	
	public final byte tableB[] = new byte[32];
	
	public final byte tableC[] = HexUtil.fromHex(ScDriverDigests.CTAPI);
	
	public final byte tableD[] = HexUtil.fromHex(ScDriverDigests.CTAPI);
	
	public final byte tableE[] = new byte[32];
	
	public final byte tableF[] = new byte[32];
	
	public final byte tableG[] = new byte[32];
	
	public final byte tableH[] = new byte[32];
	
	public final byte tableI[] = HexUtil.fromHex(ScDriverDigests.PCSC);
	
	public final byte tableJ[] = HexUtil.fromHex(ScDriverDigests.PCSC);
	
	public final byte tableK[] = new byte[32];
	
	public final byte tableL[] = new byte[32];

}
