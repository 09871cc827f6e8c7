package org.openhab.binding.exec.internal.handler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

/**
 * This consumer of InputStream collects all text lines and returns them as list.
 */
@NonNullByDefault
public class TextOutputConsumer {

    /**
     * Consume an input stream and build a list of strings
     * 
     * Each line of the stream will be its own element in the list using UTF-8 as charset.
     *
     * @param inputStream Input stream of the external program
     * @return a future task running the consumer
     */
    public FutureTask<List<String>> consume(InputStream inputStream) {
        return consume(inputStream, null, null);
    }

    /**
     * Consume an input stream and build a list of strings
     * 
     * Each line of the stream will be its own element in the list.
     *
     * @param inputStream Input stream of the external program
     * @param charset Charset to be used
     * @return a future task running the consumer
     */
    public FutureTask<List<String>> consume(InputStream inputStream, @Nullable Charset charset) {
        // A literal null second argument matches both this overload and the String one, so such a
        // call needs a cast.
        return consume(inputStream, charset, null);
    }

    /**
     * Consume an input stream and build a list of strings
     * 
     * Each line of the stream will be its own element in the list using UTF-8 as charset.
     *
     * @param inputStream Input stream of the external program
     * @param threadName Name of the thread to be used or null to have an internal name generated
     * @return a future task running the consumer
     */
    public FutureTask<List<String>> consume(InputStream inputStream, @Nullable String threadName) {
        return consume(inputStream, null, threadName);
    }

    /**
     * Consume an input stream and build a list of strings
     * 
     * Each line of the stream will be its own element in the list.
     *
     * @param inputStream Input stream of the external program
     * @param charset Charset to be used
     * @param threadName Name of the thread to be used or null to have an internal name generated
     * @return a future task running the consumer
     */
    public FutureTask<List<String>> consume(InputStream inputStream, @Nullable Charset charset,
            @Nullable String threadName) {
        FutureTask<List<String>> task = new FutureTask<>(() -> {
            final List<String> output = new ArrayList<>();
            // Closing the reader also closes the input stream, even when reading fails. An
            // IOException reaches the caller as an ExecutionException from get().
            try (InputStreamReader isr = new InputStreamReader(inputStream,
                    (charset == null) ? StandardCharsets.UTF_8 : charset);
                    BufferedReader br = new BufferedReader(isr)) {
                String line;
                // readLine strips the line terminators. A final line without a terminator is still
                // added, and an empty stream gives an empty list.
                while ((line = br.readLine()) != null) {
                    output.add(line);
                }
            }
            return output;
        });
        Thread t;
        // A blank name is treated like null, so the thread gets a generated name.
        if (threadName != null && !threadName.isBlank()) {
            t = new Thread(task, threadName);
        } else {
            t = new Thread(task);
        }
        // The thread starts at once, so the stream is drained in the background. get() on the
        // returned task blocks until the stream ends.
        t.start();
        return task;
    }
}
