/*
 * Plain holder for one picture file name, with no logic.
 */
package app.content.model;

public class PictureInfo {
    public String picFileName;
}
