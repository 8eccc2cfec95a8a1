package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.StringTokenizer;

import lombok.SneakyThrows;

/**
 * Reads a buffered reader line by line and splits lines into tokens and
 * sub-tokens.
 */
public final class LineTokenizer {

    /**
     * Starts as "" rather than null, so tokens come from an empty line until readLine is first
     * called.
     */
    private String line = "";
    private String token;
    private String subToken;
    /**
     * The sub-delimiter stays null until setDelimiters supplies one.
     */
    private String delimiter = " ";
    private String subDelimiter;
    private StringTokenizer tokenizer;
    private StringTokenizer subTokenizer;
    private boolean pushedBack;
    private final BufferedReader reader;

    /**
     * constructor - wrap bufferRead
     * @param paramBufferedReader
     */
    public LineTokenizer(BufferedReader paramBufferedReader) {
        reader = paramBufferedReader;
    }

    /**
     * Reads and concatenates the given number of lines.
     * @param var_numberOfLines
     * @return
     * @throws IOException
     */
    public final String readLines(int var_numberOfLines) throws IOException {
        StringBuilder localStringBuilder = new StringBuilder();
        for (int i = 0; i < var_numberOfLines; i++) {
            // At end of stream readLine returns null, which is appended as the text "null".
            localStringBuilder.append(reader.readLine());
        }
        return localStringBuilder.toString();
    }

    /**
     * Tokenizes the current line from the given offset on.
     * @param paramInt
     */
    public final void tokenizeFrom(int paramInt) {
        if (line == null) {
            readLine();
        }
        // The offset is a character index into the current line. The token and sub-token state are
        // not reset here.
        tokenizer = new StringTokenizer(line.substring(paramInt), delimiter);
    }

    /**
     * Reads the next line, or returns the current one again after a push back.
     * @return
     */
    @SneakyThrows
    public final String readLine() {
        // After pushBack the same line is returned and the tokenizers are kept, so tokenizing
        // continues where it stopped.
        if (pushedBack) {
            pushedBack = false;
            return line;
        }
        line = reader.readLine();
        // Clears token state, so the next nextToken splits the new line.
        token = null;
        tokenizer = null;
        subToken = null;
        subTokenizer = null;
        return line;
    }

    /**
     *
     * @param var_begin
     * @param var_end
     * @return
     */
    public final String getSubstring(int var_begin, int var_end) {
        if (line == null) {
            readLine();
        }
        // Fixed-column field, trimmed. An end index past the line length throws.
        return line.substring(var_begin, var_end).trim();
    }

    /**
     *
     * @return
     */
    public final String nextSubToken() {
        if (tokenizer == null) {
            nextToken();
        }
        if (subTokenizer == null) {
            // Built once per token; nextToken clears it for the next token.
            subTokenizer = new StringTokenizer(token, subDelimiter);
        }
        if (subTokenizer.hasMoreTokens()) {
            subToken = subTokenizer.nextToken();
        } else {
            // Gives "" once sub-tokens run out, rather than throwing.
            subToken = "";
        }
        return subToken;
    }

    /**
     *
     * @return
     */
    public final String nextToken() {
        if (line == null) {
            readLine();
        }
        if (tokenizer == null) {
            tokenizer = new StringTokenizer(line, delimiter);
        }
        if (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
        } else {
            // Gives "" once the line has no more tokens.
            token = "";
        }
        subToken = null;
        subTokenizer = null;

        return token;
    }

    /**
     * Makes the next readLine return the current line again.
     */
    public final void pushBack() {
        pushedBack = true;
    }

    /**
     *
     * @return
     */
    public final int nextInt() {
        // Throws NumberFormatException on the "" returned past the last token.
        return Integer.parseInt(nextToken());
    }

    /**
     *
     * @return
     */
    public final float nextFloat() {
        return Float.parseFloat(nextToken());
    }

    /**
     *
     * @return
     */
    public final boolean hasMoreSubTokens() {
        // Valid only after nextSubToken has created the sub-tokenizer.
        return subTokenizer.hasMoreTokens();
    }

    /**
     *
     * @return
     */
    public final boolean hasMoreTokens() {
        // Valid only after a tokenizer exists for the current line.
        return tokenizer.hasMoreTokens();
    }

    /**
     *
     * @return
     */
    public final int countTokens() {
        return tokenizer.countTokens();
    }

    /**
     * Sets the token delimiter and, if not null, the sub-token delimiter.
     * @param paramString1
     * @param paramString2
     */
    public final void setDelimiters(String paramString1, String paramString2) {
        // A new delimiter applies only to tokenizers created later. A null sub-delimiter keeps the
        // previous one.
        delimiter = paramString1;
        if (paramString2 != null) {
            subDelimiter = paramString2;
        }
    }

    /**
     *
     * @return
     */
    public final String getLine() {
        return line;
    }
}
