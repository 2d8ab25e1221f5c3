package app.launcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads lines from {@link #stream} until a line ends with the given suffix. Lines read are
 * collected into {@link #lines} when it is set.
 *
 * @param <T> return type
 * @see SuffixLineReader
 * @see SuffixIntReader
 */
public abstract class LineReader<T> implements Callable<T> {
    public final String suffix;
    public InputStream stream;
    public List<String> lines;

    public LineReader(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Checks whether the line ends with the suffix.
     *
     * @param line the line to check
     * @return {@code true} if the line ends with the suffix or is null (the stream ended);
     * {@code false} otherwise
     */
    public boolean endsWithSuffix(String line) {
        if (line == null) return true;
        int i = line.length() - 1;
        int j = suffix.length() - 1;
        boolean ends = i >= j;
        while (ends && j >= 0)
            ends = suffix.charAt(j--) == line.charAt(i--);
        if (ends) {
            /*
             * keep only the text before the suffix;
             * null when nothing precedes it
             */
            line = i >= 0 ? line.substring(0, i + 1) : null;
        }
        if (lines != null && line != null)
            lines.add(line);
        return ends;
    }

    public static class SuffixLineReader extends LineReader {

        public SuffixLineReader(String suffix) {
            super(suffix);
        }

        @Override
        public Object call() throws IOException {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"))) {
                while (!endsWithSuffix(reader.readLine()))
                    continue;
            }
            stream = null;
            lines = null;
            return null;
        }
    }

    public static class SuffixIntReader extends LineReader {
        public SuffixIntReader(String suffix) {
            super(suffix);
        }

        @Override
        public Object call() throws IOException {
            int value;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"))) {
                while (!endsWithSuffix(reader.readLine()))
                    continue;
                value = Integer.parseInt(reader.readLine());
            }
            stream = null;
            lines = null;
            return value;
        }
    }
}
