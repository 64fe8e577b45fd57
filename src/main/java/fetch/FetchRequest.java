package fetch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Where a permission request comes from: an activity or a fragment. It starts activities and asks
 * the platform for runtime permissions on behalf of that screen.
 */
public class FetchRequest {

    private static final int REQUEST_CODE = 0x7A1;
    private static final String FRAGMENT_TAG = "fetch.FetchRequest.permissions";

    private final Activity activity;
    private final Fragment fragment;

    public FetchRequest(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public FetchRequest(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Context getContext() {
        return fragment != null ? fragment.requireContext() : activity;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * True when the system would show an explanation before asking again, i.e. the user has
     * denied the permission once but not for good.
     */
    public boolean isShowRationale(String permission) {
        if (fragment != null) {
            return fragment.shouldShowRequestPermissionRationale(permission);
        }
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Shows the system permission dialog and runs {@code onDone} once the user has answered. A
     * plain (non-androidx) activity cannot report the answer, so there {@code onDone} runs
     * right after the dialog is asked for.
     */
    public void requestPermissions(String[] permissions, Runnable onDone) {
        FragmentManager manager = null;
        if (fragment != null) {
            manager = fragment.getChildFragmentManager();
        } else if (activity instanceof FragmentActivity) {
            manager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
        if (manager == null || manager.isStateSaved()) {
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            }
            onDone.run();
            return;
        }
        PermissionFragment bridge = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArray("permissions", permissions);
        bridge.setArguments(args);
        bridge.onDone = onDone;
        manager.beginTransaction().add(bridge, FRAGMENT_TAG).commitNow();
    }

    /**
     * Invisible fragment that asks for the permissions and removes itself when answered.
     */
    public static class PermissionFragment extends Fragment {

        Runnable onDone;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (onDone == null) {
                // Recreated after the process was killed: the request is gone.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            String[] permissions = requireArguments().getStringArray("permissions");
            requestPermissions(permissions == null ? new String[0] : permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Runnable done = onDone;
            onDone = null;
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (done != null) {
                done.run();
            }
        }
    }
}
