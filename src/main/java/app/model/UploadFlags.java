package app.model;

/**
 * Which user data categories a sync has to upload, set from comparing local and server timestamps:
 * the same categories as DownloadFlags.
 */
public class UploadFlags extends DownloadFlags {
}
