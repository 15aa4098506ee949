/*
 * Plain holder for an integer id, a URL and a JSON string.
 */
package app.billing.payload;

public class MapDataRecord {
    public int primaryKeyId;
    public String url;
    public String mapJson;
}
