/*
 * Builds local file paths and remote URLs for media by name, and checks whether a resource item's
 * file is on disk. Local paths join a PathUtil media directory with the name, and URLs join a
 * fixed base with it.
 */
package app.util;

import android.text.TextUtils;

import app.content.model.ResourceItem;

import java.io.File;
import java.security.InvalidParameterException;

public class MediaPathUtil {

    /**
     * Throws InvalidParameterException for a null or empty name instead of returning a bare
     * directory path.
     */
    public static String getAudioFilePath(String aName) throws InvalidParameterException {
        if (TextUtils.isEmpty(aName)) {
            throw new InvalidParameterException("require valid params to get audio path");
        }
        return PathUtil.getMediaAudioDir() + aName;
    }

    /**
     * An empty name yields "" rather than the bare base URL.
     */
    public static String getAudioUrl(String aName) {
        String url = "http://cdn.example/audio/";
        if (TextUtils.isEmpty(aName)) {
            return "";
        }
        return url + aName;
    }

    /**
     * No empty check here: an empty name gives the base URL alone.
     */
    public static String getAvatarUrl(String aName) {
        String url = "http://cdn.example/avatar/";
        return url + aName;
    }

    public static String getImageUrl(String aName) {
        String url = "http://cdn.example/image/";
        if (TextUtils.isEmpty(aName)) {
            return "";
        }
        return url + aName;
    }

    /**
     * Same check and same result as getPictureFilePath.
     */
    public static String getPictureFilePathChecked(String aName) throws InvalidParameterException {
        if (TextUtils.isEmpty(aName)) {
            throw new InvalidParameterException("require valid params to get pic path");
        }
        return PathUtil.getMediaPictureDir() + aName;
    }

    public static String getPictureFilePath(String aName) throws InvalidParameterException {
        if (TextUtils.isEmpty(aName)) {
            throw new InvalidParameterException("require valid params to get pic path");
        }
        return PathUtil.getMediaPictureDir() + aName;
    }

    public static String getPronUrl(String aName) {
        String url = "http://cdn.example/pron/";

        if (TextUtils.isEmpty(aName)) {
            return "";
        }
        return url + aName;
    }

    /**
     * Returns a relative folder name, not a path under the media directories.
     */
    public static String getTipRootPath() {
        return "tips/";
    }

    /**
     * For a name like "cat" this gives the relative path "topic/cat.png"; an empty name gives "".
     */
    public static String getTopicImagePath(String aName) {
        StringBuilder path = new StringBuilder();
        if (TextUtils.isEmpty(aName)) {
            return path.toString();
        }
        path.append("topic/");
        path.append(aName);
        path.append(".png");
        return path.toString();
    }

    public static String getVideoFilePath(String aName) throws InvalidParameterException {
        if (TextUtils.isEmpty(aName)) {
            throw new InvalidParameterException("require a valid param to get video path");
        }
        return PathUtil.getMediaVideoDir() + aName;
    }

    public static String getVideoUrl(String aName) {
        String url = "http://cdn.example/video/";
        if (TextUtils.isEmpty(aName)) {
            return "";
        }
        return url + aName;
    }

    /**
     * True only when the named file exists and is not a directory; a null item or an empty name
     * gives false at once.
     */
    public static boolean isMediaFileExisting(ResourceItem item) {
        String path = "";
        if (item == null || TextUtils.isEmpty(item.getName())) {
            return false;
        }

        // 0: picture, 1: audio, 2: video
        switch (item.getType()) {
            case 0:
                path = PathUtil.getMediaPictureDir() + item.getName();
                break;
            case 1:
                path = PathUtil.getMediaAudioDir() + item.getName();
                break;
            case 2:
                path = PathUtil.getMediaVideoDir() + item.getName();
                break;
        }

        // Any type outside 0 to 2 leaves path empty, so the result then rests on the file check.
        File file = new File(path);
        if (!file.exists() || file.isDirectory()) {
            return false;
        }
        return true;

    }

}
