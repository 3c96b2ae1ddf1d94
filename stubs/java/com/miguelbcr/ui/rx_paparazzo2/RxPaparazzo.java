// Stand-in for RxPaparazzo (com.miguelbcr.ui.rx_paparazzo2, not served here). usingCamera() starts the
// camera intent for a result through a headless support Fragment added to the activity, copies the
// picture it hands back (its data Uri, or else its "data" bitmap, as a JPEG) into a new file in the
// internal storage of the application given to register(Application), and emits one Response with
// the result code Android gave, then completes. Without a manifest of its own it gives the camera no
// output Uri, so the picture is whatever the camera returns in its result.
package com.miguelbcr.ui.rx_paparazzo2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.miguelbcr.ui.rx_paparazzo2.entities.FileData;
import com.miguelbcr.ui.rx_paparazzo2.entities.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import okio.BufferedSink;
import okio.Okio;

public final class RxPaparazzo {

    private static final String FRAGMENT_TAG = "com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo";
    private static final int REQUEST_CODE = 43;

    private static Application application;

    private RxPaparazzo() {
    }

    public static void register(Application application) {
        RxPaparazzo.application = application;
    }

    public static <T extends FragmentActivity> SingleSelectionBuilder<T> single(T activity) {
        return new SingleSelectionBuilder<>(activity, activity);
    }

    public static <T extends Fragment> SingleSelectionBuilder<T> single(T fragment) {
        return new SingleSelectionBuilder<>(fragment, fragment.getActivity());
    }

    public static class SingleSelectionBuilder<T> {

        private final T targetUI;
        private final FragmentActivity activity;

        SingleSelectionBuilder(T targetUI, FragmentActivity activity) {
            this.targetUI = targetUI;
            this.activity = activity;
        }

        /** Files are always kept in internal storage here. */
        public SingleSelectionBuilder<T> useInternalStorage() {
            return this;
        }

        public Observable<Response<T, FileData>> usingCamera() {
            return Observable.create(emitter -> {
                if (application == null) {
                    throw new IllegalStateException("RxPaparazzo.register(Application) was not called");
                }
                ResultFragment fragment = fragment();
                fragment.listener = (resultCode, data) -> {
                    try {
                        FileData fileData = resultCode == Activity.RESULT_OK ? new FileData(save(application, data)) : null;
                        emitter.onNext(new Response<>(targetUI, resultCode, fileData));
                        emitter.onComplete();
                    } catch (IOException e) {
                        emitter.onError(e);
                    }
                };
                fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE);
            });
        }

        private ResultFragment fragment() {
            FragmentManager manager = activity.getSupportFragmentManager();
            ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new ResultFragment();
                manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
            }
            return fragment;
        }
    }

    private static File save(Context context, Intent data) throws IOException {
        Uri uri = data == null ? null : data.getData();
        Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        if (uri == null && bitmap == null) {
            throw new IOException("the camera returned no picture");
        }
        File file = File.createTempFile("IMG_", ".jpg", context.getFilesDir());
        if (uri != null) {
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(Okio.source(in));
            }
        } else {
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
        return file;
    }

    interface ResultListener {
        void onResult(int resultCode, Intent data);
    }

    /** Headless fragment that starts the picker intent and receives its result. */
    public static class ResultFragment extends Fragment {

        private ResultListener listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE && listener != null) {
                ResultListener current = listener;
                listener = null;
                current.onResult(resultCode, data);
            }
        }
    }
}
