// Stand-in for SVGAPlayer's SVGAParser.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads the file off the main thread and hands a movie (or an error, when nothing could be read) to the completion
 * on the main looper.
 */
public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);
        void onError();
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {}

    public void parse(final URL url, final ParseCompletion completion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    in = url.openStream();
                } catch (IOException e) {
                    deliver(-1, completion);
                    return;
                }
                deliver(read(in, true), completion);
            }
        }).start();
    }

    public void parse(final InputStream in, String cacheKey, final ParseCompletion completion, final boolean closeInputStream) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(read(in, closeInputStream), completion);
            }
        }).start();
    }

    /** The number of bytes read, or -1 when reading failed. */
    private static int read(InputStream in, boolean close) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.size();
        } catch (IOException e) {
            return -1;
        } finally {
            if (close) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // already read
                }
            }
        }
    }

    private void deliver(final int byteCount, final ParseCompletion completion) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty stream succeeds here; SVGAPlayer decodes the data and calls
                // onError when it is not a valid movie.
                if (byteCount > 0) completion.onComplete(new SVGAVideoEntity());
                else completion.onError();
            }
        });
    }
}
