/*
 * Holds SQL keyword fragments padded with spaces so they can be joined directly with table and
 * column names, plus a builder for lists of bound-argument placeholders. Example: SELECT + "uid" +
 * FROM + "kp_srs" gives "SELECT uid FROM kp_srs".
 */
package app.database;

public class SqlKeywords {

    public static final String COMMA = ", ";
    public static final String CREATE_TABLE = "CREATE TABLE ";
    public static final String IF_NOT_EXISTS = " IF NOT EXISTS ";
    public static final String CREATE_TABLE_IF_NOT_EXISTS = CREATE_TABLE + IF_NOT_EXISTS;
    public static final String SELECT_ALL_FROM = "SELECT * FROM ";
    public static final String SELECT = "SELECT ";
    public static final String DELETE = "DELETE ";
    public static final String FROM = " FROM ";
    public static final String WHERE = " WHERE ";
    public static final String INNER_JOIN = " INNER JOIN ";
    public static final String ON = " ON ";
    public static final String IN = " IN ";
    public static final String LIKE = " LIKE ";
    public static final String ORDER_BY = " ORDER BY ";
    public static final String ASC = " ASC ";
    public static final String DESC = " DESC ";
    public static final String ROWID = " rowid ";
    public static final String REPLACE_INTO = "REPLACE INTO ";
    public static final String VALUES = " VALUES ";

    public static final String PRIMARY_KEY = " PRIMARY KEY ";
    public static final String UNIQUE = " UNIQUE ";

    public static final String UPDATE = "UPDATE ";
    public static final String SET = " SET ";
    public static final String LIMIT = " LIMIT ";
    public static final String TEXT_TYPE = " TEXT ";


    // for creating sql query
    public static String makePlaceholders(int len) {
        // Example: len 3 gives "? ,? ,?" and len 1 gives "?"; 0 or less still gives one "?"
        // because the loop never runs.
        StringBuilder placeholders = new StringBuilder();
        placeholders.append("?");
        for (int i = 0; i < len - 1; i++) {
            placeholders.append(" ,?");
        }
        return placeholders.toString();
    }
}
