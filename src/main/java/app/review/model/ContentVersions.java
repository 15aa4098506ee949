/*
 * Plain holder of ten public String fields with no behavior; each field stays null until assigned.
 */
package app.review.model;

public class ContentVersions {

    public String cv;

    public String cit;

    public String wv;

    public String wit;

    public String gv;

    public String git;

    public String lang;

    public String wids;

    public String cids;

    public String gids;
}
