/*
 * Wraps a file as an OkHttp request body and streams it in 2 KB chunks straight into the request
 * sink. writeTo is the only place the file is read, and each chunk written may post a progress
 * callback to the main looper.
 */
package com.news.videomaker.Utile;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Request body that streams a file and reports the upload's percentage to UploadCallbacks on the
 * main thread: onProgressUpdate while writing, onFinish once the whole file is written, onError
 * when reading or writing fails.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 2048;

    private File file;
    private String content_type;
    private UploadCallbacks listener;

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    public ProgressRequestBody(File file, String content_type, UploadCallbacks listener) {
        this.file = file;
        this.content_type = content_type;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(content_type);
    }

    /**
     * Matches the bytes writeTo sends, as long as the file does not change between the two calls.
     */
    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Counters start fresh on each writeTo, so a retried request reports progress from zero
        // again.
        Handler handler = new Handler(Looper.getMainLooper());
        long total = file.length();
        long uploaded = 0;
        int last = -1;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Integer division floors the value: 2048 of 10000 bytes gives 20. An empty file
                // never enters the loop, so for it only onFinish is posted.
                final int percentage = total > 0 ? (int) (100 * uploaded / total) : 100;
                // Posting only when the value changes keeps a large file from sending one
                // main-thread message per chunk.
                if (percentage != last) {
                    last = percentage;
                    handler.post(() -> listener.onProgressUpdate(percentage));
                }
            }
        } catch (IOException e) {
            handler.post(() -> listener.onError());
            // Rethrown so OkHttp fails the call as well; onFinish is then never posted.
            throw e;
        }
        handler.post(() -> listener.onFinish());
    }
}
