/*
 * Checks, explains and requests runtime permissions for microphone and storage. Callers pass
 * permission/app-op pairs to hasPermission and request the missing ones. They then run the request
 * result through getDeniedPermissions and buildDeniedMessage, and build a ConfirmDialog whose OK
 * button opens this app's system settings page. For one manufacturer string, the check also treats
 * an app operation in ignored mode as denied.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.teltatro.vietnam.R;

import app.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Each pair holds a manifest permission as first and the matching AppOpsManager operation
     * string as second; hasPermission consumes them.
     */
    public static final Pair[] MICROPHONE_PERMISSIONS = new Pair[]{
            Pair.create(Manifest.permission.RECORD_AUDIO, AppOpsManager.OPSTR_RECORD_AUDIO),
    };

    public static final Pair[] STORAGE_PERMISSIONS = new Pair[]{
            Pair.create(Manifest.permission.WRITE_EXTERNAL_STORAGE, AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE),
    };

    public static final int STATE_GRANTED = 0;

    public static final int STATE_DENIED = 1;

    public static final int RESULT_DENIED = 1;

    public static final int RESULT_GRANTED = 0;

    private final Context context;
    /**
     * Stays null below API 19, where the app-ops service is not looked up.
     */
    private AppOpsManager appOpsManager = null;
    private boolean finishWhenDenied = false;

    private static final String PACKAGE_URI_PREFIX = "package:";

    public PermissionHelper(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= 19) {
            appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        }
    }

    /**
     * Returns true for an empty array as well; a single PERMISSION_DENIED entry makes it false.
     */
    public static boolean allGranted(@NonNull int[] grantResults) {
        for (int gr : grantResults) {
            if (gr == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A plain runtime check; the app-op string is not consulted here.
     */
    private boolean isPermissionDenied(String permission, String appOpsStr) {
        int res = ContextCompat.checkSelfPermission(context, permission);
        return res != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Denied when the runtime check fails, or, on API 23 and up, when the app operation for this
     * uid and package is in ignored mode.
     */
    private boolean isDeniedByAppOps(String permission, String appOpsStr) {
        int res = ContextCompat.checkSelfPermission(context, permission);
        if (res != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The API check runs first, so checkOp is only reached on API 23 and up, where the
        // constructor has set appOpsManager.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && appOpsManager.checkOp(appOpsStr,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_IGNORED;
    }


    private void openAppSettings(Activity activity) {
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // "package:" plus the package name forms the URI that tells the details settings screen
        // which app to show.
        final Uri uri = Uri.parse(PACKAGE_URI_PREFIX + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);

    }

    /**
     * Pairs entries by index, so both arrays must come from the same request result. For example,
     * permissions [A,B] with results [GRANTED, DENIED] give [B].
     */
    public List<String> getDeniedPermissions(String[] permissions, int[] grantResults) {
        List<String> permissionsNotGranted = new ArrayList<String>();

        if (permissions == null || permissions.length == 0) return permissionsNotGranted;
        if (grantResults == null || grantResults.length == 0) return permissionsNotGranted;

        for (int i = 0; i < grantResults.length; i++) {
            if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
                permissionsNotGranted.add(permissions[i]);
            }
        }

        return permissionsNotGranted;
    }


    /**
     * Adds one localized line per recognized permission, each ending in a newline. Other
     * permissions add nothing, so the message can be empty.
     */
    public String buildDeniedMessage(List<String> deniedPermissions) {
        StringBuilder builder = new StringBuilder();

        if (!ListUtil.isNotEmpty(deniedPermissions)) return builder.toString();

        for (int i=0; i<deniedPermissions.size(); i++) {
            String permission = deniedPermissions.get(i);
            switch (permission) {
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    builder.append(context.getResources().getString(R.string.permission_allow_storage) + "\n");
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    builder.append(context.getResources().getString(R.string.permission_allow_microphone) + "\n");
                    break;
            }
        }

        return builder.toString();
    }

    /**
     * Returns true as soon as any given pair is denied, and false when every pair passes or none
     * are given, so true means something is missing.
     */
    public boolean hasPermission(Pair<String, String>... permissions) {

        String vendor = Build.MANUFACTURER;

        for (Pair<String, String> permission : permissions) {
            // A case-insensitive match of the manufacturer against one fixed string selects the
            // stricter app-ops check.
            if (!TextUtils.isEmpty(vendor) && vendor.toLowerCase().equals("xiaomi")) {
                if (isDeniedByAppOps(permission.first, permission.second)) return true;
            } else {
                if (isPermissionDenied(permission.first, permission.second)) return true;
            }
        }

        return false;

    }

    public void requestPermissions(Activity activity, String... permissions) {
        // The request code is always 0, so the result callback cannot tell these requests apart by
        // code.
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    /**
     * Returns null when no activity is given. Otherwise builds a title-less dialog with the
     * message, a cancel button without a listener, and a settings button that opens this app's
     * details page.
     */
    public ConfirmDialog buildPermissionDialog(final Activity activity, String message) {
        if (activity == null)
            return null;

        ConfirmDialog.ConfirmDialogBuilder cdb = new ConfirmDialog.ConfirmDialogBuilder(activity);
        cdb.setContent(message);
        cdb.setTitleVisible(false);
        cdb.setCancelButton(activity.getResources().getString(R.string.cancel_string), null);
        cdb.setOkButton(activity.getResources().getString(R.string.title_setting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppSettings(activity);
            }
        });
        cdb.setCancelable(false);
        return cdb.build();
    }

    public void setIsFinishWhenTurnDownFromSetting(boolean isFinish) {
        this.finishWhenDenied = isFinish;
    }

    public interface PermissionCallback {
        void onDenied();
    }
}
