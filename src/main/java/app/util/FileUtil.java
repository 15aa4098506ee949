/*
 * Static helpers for the app's file-system work: creating and deleting directories, copying,
 * renaming, reading and writing files, and deriving names, extensions and MIME types from paths or
 * URLs. The methods are independent and share no mutable state; only the size threshold constant
 * is shared. Many report failure through a boolean, -1 or null, while copyFile, readFileAsString
 * and writeStringToFile let IOException through. Cache and picture checks get their paths from
 * MediaPathUtil, cache names come from TextCipher, and writeTipFile takes its file name from
 * PathUtil.
 */
package app.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class FileUtil {

    /**
     * Acts only while external storage reports MEDIA_MOUNTED; otherwise it returns false without
     * touching the path. An existing directory counts as success. mkdirs also creates missing
     * parents, but it fails and returns false if a regular file already sits at folderPath.
     */
    public static boolean createExternalDir(String folderPath){
        boolean ret = false;
        String state = android.os.Environment.getExternalStorageState();
        if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            // 已挂载
            File file = new File(folderPath);
            if (file.isDirectory()){
                return true;
            }
            ret = file.mkdirs();
        }
        return ret;
    }

    /**
     * 拷贝文件并且覆盖
     * @param source 源文件
     * @param destination 目标文件
     */
    public static void copyFile(File source, File destination) throws IOException {
        // Returns silently when source is missing or is a directory. Opening the output truncates
        // any existing destination, which gives the overwrite behaviour, and the destination's
        // parent must already exist. The nested try blocks close the input stream even when
        // opening the output fails.
        if (source.isFile()) {
            FileInputStream inputStream = new FileInputStream(source);
            try {
                FileOutputStream outputStream = new FileOutputStream(destination.getPath());
                try {
                    // Copies in 5 KB chunks. read returns -1 only at end of stream, and each write
                    // uses only the bytes actually read.
                    byte[] bufferInput = new byte[1024 * 5];
                    int length;
                    while ((length = inputStream.read(bufferInput)) != -1) {
                        outputStream.write(bufferInput, 0, length);
                    }
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }
        }
    }

    /**
     * A null or empty path gives false. An existing directory is success. If a regular file
     * occupies the path, mkdirs cannot create the directory and returns false.
     */
    public static boolean createDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File f = new File(path);
        if (f.exists()) {
            if (f.isDirectory()) {
                return true;
            }
        }
        return f.mkdirs();
    }

    /**
     * Byte threshold for isFileValid. A file must be strictly larger, so a 100-byte file still
     * counts as invalid.
     */
    private static final int MIN_VALID_FILE_SIZE = 100;

    /**
     * An empty path, a path that does not exist and a path naming a directory are all treated as
     * nothing to delete, and each returns true. Only a failed delete of a regular file, or a
     * SecurityException, yields false.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }

        File file = new File(path);
        if (file.exists() && file.isFile()) {
            try {
                return file.delete();
            } catch (SecurityException ex) {
                return false;
            }
        }
        return true;
    }

    /**
     * 删除文件夹下除指定文件外的全部文件
     * @param folderPath 文件夹路径
     * @param safeFilePath 不能删除的文件路径
     */
    public static void deleteAllExcept(String folderPath, String safeFilePath) {
        File folder = new File(folderPath);
        File safeFile = new File(safeFilePath);
        // listFiles returns null when folderPath is not a directory or cannot be read; in that
        // case nothing is deleted.
        if (folder.listFiles() != null){
            for (File item : folder.listFiles()){
                // File.equals compares abstract pathnames. safeFilePath therefore matches a listed
                // entry only when it is spelled as folderPath, a separator and the name; a
                // relative or differently formatted path matches nothing, and that file is deleted
                // too.
                if (item.equals(safeFile)){
                    continue;
                }
                deleteRecursively(item);
            }
        }
    }

    /**
     * Deletes the children before the directory itself, because File.delete cannot remove a
     * non-empty directory. Each delete result is ignored, so a partly removed tree is not
     * reported.
     */
    public static void deleteRecursively(File f) {
        if (f.isDirectory()) {
            for (File file : f.listFiles()) {
                deleteRecursively(file);
            }
        }
        f.delete();
    }

    /**
     * Counts only direct entries, files and subdirectories alike, without recursion. Returns -1
     * when the path is missing, is not a directory or cannot be listed; an empty directory gives
     * 0.
     */
    public static int countFiles(String path) {
        int res = -1;

        File f = new File(path);
        if (f.exists() && f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null) {
                res = files.length;
            }
        }

        return res;
    }

    /**
     * Returns the text after the last '/'. For example, "a/b/c.mp3" gives "c.mp3" and "a/b/" gives
     * an empty string. A path with no '/', or an empty path, gives null.
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        int pos = path.lastIndexOf("/");
        if (pos != -1) {
            return path.substring(pos + 1);
        }

        return null;
    }

    public static String getCacheFileName(String url) {
        if (url == null) {
            return null;
        }
        String ext = "";
        // The segment keeps its leading '/'. Only the part from the last dot is reused, so the
        // slash never reaches the name.
        String fileName = url.substring(url.lastIndexOf("/"));
        if (fileName.indexOf("?") != -1) {
            fileName = fileName.substring(0, fileName.indexOf("?"));
        }
        int pos = fileName.lastIndexOf(".");
        if (pos != -1) {
            ext = fileName.substring(pos);
            fileName = TextCipher.md5(url) + ext;
            return fileName;
        }
        return TextCipher.md5(url);
    }

    public static String getMimeType(String filePath) {
        String ext = getFileExtension(filePath);
        if (ext == null) {
            return "file/*";
        }
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        String mimeType = myMime.getMimeTypeFromExtension(ext);
        if (mimeType == null || mimeType.isEmpty()) {
            return "file/*";
        }
        return mimeType;
    }

    /**
     * Returns the lowercase text after the last dot, so "Song.MP3" gives "mp3". Locale.ENGLISH
     * keeps the lowercasing independent of the device language. A trailing dot, no dot or an empty
     * path gives null.
     */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.endsWith(".")) {
            return null;
        }

        int pos = path.lastIndexOf(".");
        if (pos != -1) {
            return path.substring(pos + 1).toLowerCase(Locale.ENGLISH);
        } else {
            return null;
        }
    }

    /**
     * A url counts as cached when the local audio path that MediaPathUtil.getAudioFilePath derives
     * from it exists. The file's content is not checked.
     */
    public static boolean isCachedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String path = MediaPathUtil.getAudioFilePath(url);
        return isFileExists(path);
    }

    public static boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        return file.exists();
    }

    /**
     * Stricter than isFileExists: the path must be a regular file of more than MIN_VALID_FILE_SIZE
     * bytes, so an empty or very small file fails.
     */
    public static boolean isFileValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);

        return file.exists() && !file.isDirectory() && file.length() > MIN_VALID_FILE_SIZE;
    }


    /**
     * Existence of the picture path that MediaPathUtil.getPictureFilePathChecked builds from name
     * is the only test.
     */
    public static boolean isFileExistsByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String path = MediaPathUtil.getPictureFilePathChecked(name);
        return isFileExists(path);
    }

    /**
     * Moves a regular file to toPath after creating toPath's missing parent directories. Returns
     * false when either path is empty, when the source is missing or is a directory, when toPath
     * has no parent component (a bare "x.txt"), or when renameTo fails.
     */
    public static boolean renameFile(String fromPath, String toPath) throws SecurityException {
        if (TextUtils.isEmpty(fromPath) || TextUtils.isEmpty(toPath)) {
            return false;
        }
        File f = new File(fromPath);
        if (!f.exists() || !f.isFile()) {
            return false;
        }

        File to = new File(toPath);
        File d = to.getParentFile();
        if (d == null) {
            return false;
        }
        if (!d.exists()) {
            // The mkdirs result is not checked. If the directory could not be made, renameTo fails
            // and the method returns false.
            d.mkdirs();
        }

        return f.renameTo(to);
    }

    /**
     * Reads the whole file into memory and decodes it with the platform default charset, since
     * ByteArrayOutputStream.toString() takes no encoding. The file stream is closed even if a read
     * fails; closing the in-memory stream has no effect.
     */
    public static String readFileAsString(File f) throws IOException {
        FileInputStream is = new FileInputStream(f);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } finally {
            is.close();
        }
        os.close();
        return os.toString();
    }

    /**
     * 按行读取文本文件，文件不存在或是目录时返回 null
     */
    public static String readTextFile(String path) {
        // Rebuilds the text line by line and appends "\n" after every line. "\r\n" endings
        // therefore become "\n", a final newline is added even when the file had none, and an
        // empty file gives "". Decoding uses the platform default charset.
        String content = "";
        File file = new File(path);
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                content = content + line + "\n";
            }
        } catch (Exception e) {
            // 读取失败时返回已读取的内容
        } finally {
            // Closing the reader also closes the underlying file stream, so the second close on is
            // does nothing further.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return content;
    }

    public static void writeStringToFile(String path, String content) throws IOException {
        // path must contain '/'. The directory is everything before the last '/', and a
        // lastIndexOf result of -1 would make substring throw. Missing directories are created,
        // any existing file is truncated, and the content is encoded with the platform default
        // charset.
        String dir = path.substring(0, path.lastIndexOf("/"));
        if (!isFileExists(dir)) {
            new File(dir).mkdirs();
        }
        FileOutputStream os = new FileOutputStream(path);
        try {
            os.write(content.getBytes());
        } finally {
            os.close();
        }
    }

    /**
     * Creates dirPath if needed and then writes content to filePath; the code does not check that
     * filePath lies inside dirPath. An existing file yields false unless overwrite is set, in
     * which case it is deleted and rewritten. Any exception is printed and turned into false.
     */
    public static boolean writeFile(String content, String dirPath, String filePath, boolean overwrite) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try {
            File file = new File(filePath);
            if (file.exists() && !overwrite) {
                return false;
            }
            if (file.exists() && overwrite) {
                // The delete result is ignored. Opening the output stream truncates the file in
                // any case.
                file.delete();
            }
            FileOutputStream os = new FileOutputStream(file);
            try {
                os.write(content.getBytes());
            } finally {
                os.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Follows the same flow as writeFile, but the target is the file named by PathUtil.getTipName,
     * placed directly inside dirPath.
     */
    public static boolean writeTipFile(String content, String dirPath, boolean overwrite) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try {
            File file = new File(dirPath + "/" + PathUtil.getTipName());
            if (file.exists() && !overwrite) {
                return false;
            }
            if (file.exists() && overwrite) {
                file.delete();
            }
            FileOutputStream os = new FileOutputStream(file);
            try {
                os.write(content.getBytes());
            } finally {
                os.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
