// Stand-in for the app's backend server (a small local replacement, not the real service):
// pulls the uploaded file out of a multipart/form-data body.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class Multipart {

    private Multipart() { }

    /**
     * The bytes of the part named "file" (else the first part with a filename, else the first
     * part). A body that is not multipart is returned whole.
     */
    static byte[] file(String contentType, byte[] body) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) return body;
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] first = null, named = null, withFile = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1).toLowerCase();
            int dataEnd = next - 2;   // drop the CRLF before the delimiter
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
            if (first == null) first = data;
            if (named == null && headers.contains("name=\"file\"")) named = data;
            if (withFile == null && headers.contains("filename=")) withFile = data;
            pos = next;
        }
        return named != null ? named : withFile != null ? withFile : first;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
