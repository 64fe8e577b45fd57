// Stand-in for AndPermission (com.yanzhenjie.permission.runtime.PermissionRequest): asks for the
// missing runtime permissions through a headless androidx Fragment, then calls onGranted when all
// are granted, otherwise onDenied with the ones still missing.
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {
    private static final String TAG = "com.yanzhenjie.permission.request";
    private static final int REQUEST_CODE = 0x5e2;

    private final Context context;
    private final String[] permissions;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    public PermissionRequest(Context context, String... permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    /**
     * Answers at once when nothing is missing, or when there is no FragmentActivity to ask from
     * (the missing ones are then reported denied); otherwise the answer comes after the dialog.
     */
    public void start() {
        Activity activity = AndPermission.findActivity(context);
        if (AndPermission.hasPermissions(context, permissions) || !(activity instanceof FragmentActivity)) {
            dispatch();
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (manager.isStateSaved()) {
            dispatch();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        manager.beginTransaction().add(fragment, TAG).commit();
    }

    void dispatch() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(new ArrayList<>(Arrays.asList(permissions)));
            }
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }

    /** Headless fragment that shows the system dialog and removes itself on the answer. */
    public static class RequestFragment extends Fragment {
        PermissionRequest request;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // Recreated after the request was lost: nobody waits for an answer.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(request.permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            PermissionRequest current = request;
            request = null;
            if (current != null) {
                current.dispatch();
            }
        }
    }
}
