package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for RxPermissions 2's {@code RxPermissionsFragment}: a fragment without a view that
 * makes the permission request and hands its answer to the waiting subscriber.
 */
public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    private PublishSubject<Boolean> pending;

    @SuppressWarnings("deprecation")
    Observable<Boolean> request(String[] permissions) {
        // One pending answer at a time, so a second request made before the first is answered
        // replaces it, while the library keeps a subject for each permission.
        pending = PublishSubject.create();
        PublishSubject<Boolean> subject = pending;
        requestPermissions(permissions, REQUEST_CODE);
        return subject;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PublishSubject<Boolean> subject = pending;
        pending = null;
        subject.onNext(granted);
        subject.onComplete();
    }
}
