// Stand-in for the app's backend server (a small local replacement, not the real service):
// in-memory state of users, sessions, codes and everything a user saves.
package server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/** All mutable server state. Callers synchronize on the Store instance. */
final class Store {

    static final SecureRandom RANDOM = new SecureRandom();

    /** One account. */
    static final class User {
        final int id;
        String name;
        final String email;
        byte[] salt;
        byte[] hash;          // null for accounts made through Google sign-in only
        boolean verified;
        boolean google;
        // marketing consent
        Boolean isMarketing;
        Boolean isBookedTest;
        long testDate;
        long bookingDate;
        String testType;
        String countryName;
        boolean marketingUpdated;
        final List<ObjectNode> bookmarks = new ArrayList<>();
        final List<Record> records = new ArrayList<>();
        final Map<Integer, List<List<String>>> writing = new LinkedHashMap<>();
        final Map<Integer, List<Map<String, String>>> speaking = new LinkedHashMap<>();
        final Set<Integer> speakingNewAttempt = new HashSet<>();
        final Map<Boolean, ObjectNode> reminders = new LinkedHashMap<>();
        final Map<Integer, String> badges = new LinkedHashMap<>();
        final List<ObjectNode> payments = new ArrayList<>();
        final Set<String> purchases = new HashSet<>();          // "masterId:general" / "masterId:academic"
        final Map<Integer, Integer> vocabBest = new HashMap<>(); // exerciseId -> best score
        final Set<Integer> blogIndexes = new LinkedHashSet<>();
        final List<ObjectNode> feedback = new ArrayList<>();

        User(int id, String name, String email) {
            this.id = id;
            this.name = name;
            this.email = email;
        }
    }

    /** One saved test score. */
    record Record(int sectionCode, int testSectionId, int score, int outOf, long time) { }

    final Map<String, User> usersByEmail = new HashMap<>();
    final Map<Integer, User> usersById = new HashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();      // token -> user id
    final Set<String> deletedTokens = new HashSet<>();          // tokens of deleted accounts
    final Map<String, String> lastOtp = new HashMap<>();        // email -> last OTP sent
    final Map<String, String> resetCodes = new HashMap<>();     // email -> last reset code sent
    final Map<String, byte[]> uploads = new HashMap<>();        // file name -> audio bytes
    int nextUserId = 1001;
    int nextBookmarkId = 1;
    int nextUploadId = 1;

    static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase();
    }

    User user(String email) {
        return usersByEmail.get(key(email));
    }

    User create(String name, String email) {
        User u = new User(nextUserId++, name, email.trim());
        usersByEmail.put(key(email), u);
        usersById.put(u.id, u);
        return u;
    }

    void delete(User u) {
        usersByEmail.remove(key(u.email));
        usersById.remove(u.id);
        sessions.entrySet().removeIf(e -> {
            if (e.getValue() == u.id) {
                deletedTokens.add(e.getKey());
                return true;
            }
            return false;
        });
        lastOtp.remove(key(u.email));
        resetCodes.remove(key(u.email));
    }

    String newSession(User u) {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder("tok-");
        for (byte x : b) sb.append(String.format("%02x", x));
        String token = sb.toString();
        sessions.put(token, u.id);
        return token;
    }

    /** Six digits, never a leading zero (the app keeps OTPs as int). */
    static String sixDigits() {
        return Integer.toString(100000 + RANDOM.nextInt(900000));
    }

    static void setPassword(User u, String password) {
        u.salt = new byte[16];
        RANDOM.nextBytes(u.salt);
        u.hash = hash(password, u.salt);
    }

    static boolean checkPassword(User u, String password) {
        return u.hash != null && password != null && MessageDigest.isEqual(u.hash, hash(password, u.salt));
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
