/*
 * Checks that TextOutputConsumer splits an in-memory stream into lines, decodes it in a default or
 * given charset, and reads on a caller-named thread; each test waits on consume's result with get.
 */
package org.openhab.binding.exec.internal.handler;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.junit.Test;

/**
 * Tests of {@link TextOutputConsumer}.
 */
@NonNullByDefault
public class TextOutputConsumerTest {

    private final TextOutputConsumer consumer = new TextOutputConsumer();

    @Test
    public void readsAllLinesAsUtf8ByDefault() throws Exception {
        // Mixed \n and \r\n endings and a missing final newline must still give three lines; ä
        // checks UTF-8 decoding.
        InputStream in = new ByteArrayInputStream("eins\nzwei ä\r\ndrei".getBytes(StandardCharsets.UTF_8));
        assertEquals(List.of("eins", "zwei ä", "drei"), consumer.consume(in).get());
    }

    @Test
    public void decodesInGivenCharset() throws Exception {
        // ISO-8859-1 stores ü as one byte, which UTF-8 decoding would not read back as ü.
        InputStream in = new ByteArrayInputStream("grün".getBytes(StandardCharsets.ISO_8859_1));
        assertEquals(List.of("grün"), consumer.consume(in, StandardCharsets.ISO_8859_1).get());
    }

    @Test
    public void readsOnNamedThreadOrGeneratedOneWhenBlank() throws Exception {
        assertEquals("exec-reader", readingThreadName("exec-reader"));
        // A blank name falls back to Java's generated Thread-N name.
        assertTrue(readingThreadName(" ").startsWith("Thread-"));
    }

    private String readingThreadName(String threadName) throws Exception {
        AtomicReference<String> name = new AtomicReference<>();
        InputStream in = new ByteArrayInputStream(new byte[0]) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // Records the reading thread; even an empty stream gets one read call.
                name.set(Thread.currentThread().getName());
                return super.read(b, off, len);
            }
        };
        // get waits for reading to end, so name is set before being returned.
        consumer.consume(in, threadName).get();
        return name.get();
    }
}
