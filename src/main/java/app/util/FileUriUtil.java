/*
 * Builds a shareable Uri for a file: a FileProvider content Uri from Android N on, and a plain
 * file Uri before that.
 */
package app.util;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.io.File;

public class FileUriUtil {
    public static Uri getFileProviderUri(File file) {
        // The authority must match the provider declared for the package name plus
        // ".fileprovider".
        return FileProvider.getUriForFile(BaseApplication.getContext(), BaseApplication.getContext().getPackageName() + ".fileprovider", file);
    }

    public static Uri getFileUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getFileProviderUri(file);
        } else {
            return Uri.fromFile(file);
        }
    }
}
