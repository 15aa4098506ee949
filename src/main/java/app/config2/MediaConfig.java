/*
 * Collects media file extensions, remote URLs built by appending a path segment to one base
 * address, the lesson file name, and a local folder for score media under the app's internal files
 * directory. createMediaDirectory makes that folder when it is not already present.
 */
package app.config2;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.io.File;

public class MediaConfig {

    public final static String mp3Extension = ".mp3";
    public final static String pngExtension = ".png";
    public final static String mp4Extension = ".mp4";

    public final static String baseUrl      = "http://media.example";

    public final static String pronUrl          = baseUrl + "/pron/";
    public final static String audioUrl         = baseUrl + "/audio/";
    public final static String videoUrl         = baseUrl + "/video/";
    public final static String imageUrl         = baseUrl + "/image/";
    public final static String lessonUrl        = baseUrl + "/lesson/";
    public final static String emptyUrl         = "";
    public final static String avatarUrl        = baseUrl + "/avatar/";
    public final static String feedbackUrl      = baseUrl + "/feedback/";

    public final static String lessonFileName   = "lesson.json";

    /**
     * This is evaluated once, when the class loads, so the application context must be available
     * before any MediaConfig member is first used.
     */
    public final static String scoreMediaPath =
            BaseApplication
                    .getContext()
                    .getFilesDir()
                    .getAbsolutePath() + "/score/media/";

    public static void createMediaDirectory(){
        File scoreMediaDirectory = new File(MediaConfig.scoreMediaPath);
        if(!scoreMediaDirectory.isDirectory()) {
            scoreMediaDirectory.mkdir();
        }
    }


}
