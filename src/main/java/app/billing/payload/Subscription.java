/*
 * Plain holder for a product id, a type string and an integer expire value.
 */
package app.billing.payload;

public class Subscription {
    public String product_id;
    public String type;
    public int expire;
}
