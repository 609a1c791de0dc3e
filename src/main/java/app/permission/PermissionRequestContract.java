package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

/**
 * Turns an array of permission names into a map of name to granted flag; an empty map means no
 * answer was available.
 */
public final class PermissionRequestContract extends ActivityResultContract<String[], Map<String, Boolean>> {

    static Intent buildRequestIntent(final String[] permissions) {
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
    }

    @NonNull
    @Override
    public Intent createIntent(@NonNull final Context context, @NonNull final String[] input) {
        return buildRequestIntent(input);
    }

    // Returns a result right away only when every requested permission is already granted.
    @Override
    public ActivityResultContract.SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
        // A null or empty request needs no dialog and resolves at once to an empty map.
        if (input == null || input.length == 0) {
            return new ActivityResultContract.SynchronousResult<>(Collections.emptyMap());
        }
        // Fills a result for every requested permission, but it is only returned when none is
        // denied.
        Map<String, Boolean> acc = new ArrayMap<>();
        boolean allGranted = true;
        for (String perm : input) {
            boolean res = ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
            acc.put(perm, res);
            if (!res) {
                allGranted = false;
            }
        }
        if (allGranted) {
            return new ActivityResultContract.SynchronousResult<>(acc);
        }
        // Null makes the caller launch the request intent, so the user is asked only when a
        // permission is missing.
        return null;
    }

    @Override
    public Map<String, Boolean> parseResult(final int resultCode, @Nullable final Intent intent) {
        // A cancelled or failed request yields an empty map, not a map of false values.
        if (resultCode != Activity.RESULT_OK) {
            return Collections.emptyMap();
        }
        if (intent == null) {
            return Collections.emptyMap();
        }
        String[] permissions = intent.getStringArrayExtra(
                "androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults =
                intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");

        if (grantResults == null || permissions == null) {
            return Collections.emptyMap();
        }

        final Map<String, Boolean> result = new HashMap<>();
        // Assumes the grant array is at least as long as the permission array; a shorter one
        // throws.
        for (int i = 0; i < permissions.length; i++) {
            result.put(permissions[i],
                    grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }

}
