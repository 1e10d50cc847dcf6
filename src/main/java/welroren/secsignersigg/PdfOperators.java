package welroren.secsignersigg;

import java.util.HashMap;

/**
 * The operators of PDF content streams. An operator of up to three characters is packed into an
 * int with its last character in the lowest byte, so "ri" is 114 * 256 + 105 = 29289; that int
 * is its id.
 */
class PdfOperators {

	/**
	 * Every name must pack to its own id, and order in the list does not matter. Up to three
	 * one-byte characters keep ids below 2^24, e.g. "BDC" is 66 * 65536 + 68 * 256 + 67 = 4342851.
	 */
	private static final String[] OPERATORS = {
		"b", "B", "b*", "B*", "BDC", "BI", "BMC", "BT", "BX", "c", "cm", "CS", "cs", "d", "d0", "d1",
		"Do", "DP", "EI", "EMC", "ET", "EX", "f", "F", "f*", "G", "g", "gs", "h", "i", "ID", "j", "J",
		"K", "k", "l", "m", "M", "MP", "n", "q", "Q", "re", "RG", "rg", "ri", "s", "S", "SC", "sc",
		"SCN", "scn", "sh", "T*", "Tc", "Td", "TD", "Tf", "Tj", "TJ", "TL", "Tm", "Tr", "Ts", "Tw",
		"Tz", "v", "w", "W", "W*", "y", "'", "\"" };

	private static final HashMap<Integer, String> NAMES = new HashMap<Integer, String>();

	static {
		for (int i = 0; i < OPERATORS.length; i++) {
			int id = 0;
			for (int j = 0; j < OPERATORS[i].length(); j++)
				id = (id << 8) + OPERATORS[i].charAt(j);
			NAMES.put(Integer.valueOf(id), OPERATORS[i]);
		}
	}

	private PdfOperators() {
	}

	/**
	 * Returns the packed token itself when it is an operator, -1 otherwise.
	 */
	public static int toOperatorId(int packed) {
		// A token's packed value is already its id, so the lookup only confirms membership: 29289
		// for "ri" comes back unchanged, an unknown token gives -1.
		return NAMES.containsKey(Integer.valueOf(packed)) ? packed : -1;
	}

	/**
	 * Returns the name of the operator with the id <b>id</b>.
	 */
	public static String operatorName(int id) throws java.text.ParseException {
		String name = NAMES.get(Integer.valueOf(id));
		// The error offset is always 0, because the id carries no position in the stream.
		if (name == null)
			throw new java.text.ParseException("Unknown PDF operator " + id, 0);
		return name;
	}
}
