package welroren.secsignersigg;

import java.io.Serializable;

/**
 * SQL comparison operator suffixes and column function prefixes.
 */
class SqlOperators implements Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 100040L;
    
    // List of comparison operators
    private static final String[] comparisonOperators = { 
        " = ?",
        " IS NULL",
        " IS NOT NULL",
        " COALESCE(<attribute>, -1) = -1",
        " COALESCE(<attribute>, -1) <> -1",
        " LIKE ?",
        " > ?",
        " >= ?",
        " < ?",
        " <= ?",
	" BETWEEN ? AND ?",
	" <> ?",
	" IN ?",
	" NOT IN ?" };

    // List of column function prefixes
    private static final String[] aggregateFunctions = {
        " MIN(",
        " MAX(",
        " LOWER(",
        " UPPER(",
        " SUM(",
        " COUNT(" };
}
