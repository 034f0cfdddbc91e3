// Stand-in for the field-sales app's REST server, used for local runs and tests (no real server can be had here).
// This file turns one request (query string + form-urlencoded or multipart/form-data body) into parameters.
package apiserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The parameters of one request, plus the multipart file part named {@code file}, if any. */
final class ApiRequest {
    private static final Pattern NAME = Pattern.compile("(?i)[;\\s]name=(\"([^\"]*)\"|[^;\\s]*)");
    private static final Pattern FILENAME = Pattern.compile("(?i)[;\\s]filename=(\"([^\"]*)\"|[^;\\s]*)");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(\"([^\"]*)\"|[^;\\s]*)");

    private final Map<String, String> params = new HashMap<>();
    byte[] file;          // content of the part named "file"; null when none was sent
    String fileName = ""; // its filename attribute

    /** The parameter's value as sent, or "" when it was not sent. */
    String get(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    boolean has(String key) {
        return params.containsKey(key);
    }

    static ApiRequest parse(String rawQuery, String contentType, byte[] body) {
        ApiRequest r = new ApiRequest();
        r.parseForm(rawQuery);
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (body == null || body.length == 0) return r;
        if (ct.startsWith("multipart/form-data")) {
            Matcher m = BOUNDARY.matcher(contentType);
            if (m.find()) r.parseMultipart(body, value(m));
        } else if (ct.isEmpty() || ct.startsWith("application/x-www-form-urlencoded") || ct.startsWith("text/plain")) {
            r.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static String value(Matcher m) {
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // malformed %-escape: keep it raw
        }
    }

    /**
     * Splits the body on "--boundary" lines. Each part is "headers CRLF CRLF content", and its content runs
     * up to the CRLF before the next delimiter. Works on bytes so that the file part is kept exactly.
     */
    private void parseMultipart(byte[] body, String boundary) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        while (pos >= 0) {
            int start = pos + first.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int end = indexOf(body, next, start);
            if (end < 0) break;
            int hdr = indexOf(body, headerEnd, start);
            if (hdr >= 0 && hdr + headerEnd.length <= end) {
                String headers = new String(body, start, hdr - start, StandardCharsets.UTF_8);
                addPart(headers, Arrays.copyOfRange(body, hdr + headerEnd.length, end));
            }
            pos = end + 2; // points at the next "--boundary"
        }
    }

    private void addPart(String headers, byte[] content) {
        String disposition = "";
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) disposition = line;
        }
        Matcher n = NAME.matcher(disposition);
        if (!n.find()) return;
        String name = value(n);
        Matcher f = FILENAME.matcher(disposition);
        if (name.equals("file")) {
            file = content;
            fileName = f.find() ? value(f) : "";
        } else if (!f.find()) {
            params.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
