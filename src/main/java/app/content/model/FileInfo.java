/*
 * Plain holder for one file name string, with no logic.
 */
package app.content.model;

public class FileInfo {
    public String fileName;
}
