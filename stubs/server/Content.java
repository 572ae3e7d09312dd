// Stand-in for the app's backend server (a small local replacement, not the real service):
// the read-only content loaded from the JSON files in the data directory, and answer scoring.
package server;

import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Content files: home.json, topics.json, tests.json, quizzes.json, vocab.json, tips.json, badges.json, countries.json. */
final class Content {

    static final ObjectMapper DATA = JsonMapper.builder().enable(JsonReadFeature.ALLOW_JAVA_COMMENTS).build();

    final JsonNode home, topics, tests, quizzes, vocab, tips, badges, countries;

    Content(Path dir) throws IOException {
        home = read(dir, "home.json");
        topics = read(dir, "topics.json");
        tests = read(dir, "tests.json");
        quizzes = read(dir, "quizzes.json");
        vocab = read(dir, "vocab.json");
        tips = read(dir, "tips.json");
        badges = read(dir, "badges.json");
        countries = read(dir, "countries.json");
    }

    private static JsonNode read(Path dir, String name) throws IOException {
        Path p = dir.resolve(name);
        if (!Files.isRegularFile(p)) throw new IOException("missing data file " + p.toAbsolutePath());
        return DATA.readTree(Files.readAllBytes(p));
    }

    // ---- practice tests ----

    /** Whether path (as the server matches it: lower case) is the audio of a test's part. */
    boolean isMedia(String path) {
        for (JsonNode m : tests.findValues("mediaSourceUrl")) if (m.asText().equalsIgnoreCase(path)) return true;
        return false;
    }

    /** The list entries of one section code (empty array when none). */
    JsonNode testList(int sectionCode) {
        JsonNode l = tests.path("lists").path(Integer.toString(sectionCode));
        return l.isArray() ? l : DATA.createArrayNode();
    }

    /** Finds a list entry by testSectionId, else by testDetailId (within sectionCode when given). */
    ObjectNode findTest(int testSectionId, int testDetailId, int sectionCode) {
        for (Iterator<Map.Entry<String, JsonNode>> it = tests.path("lists").fields(); it.hasNext(); ) {
            for (JsonNode t : it.next().getValue()) {
                if (testSectionId > 0 && t.path("testSectionId").asInt() == testSectionId) return (ObjectNode) t;
            }
        }
        if (testDetailId > 0) {
            for (Iterator<Map.Entry<String, JsonNode>> it = tests.path("lists").fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                if (sectionCode > 0 && !e.getKey().equals(Integer.toString(sectionCode))) continue;
                for (JsonNode t : e.getValue()) {
                    if (t.path("testDetailId").asInt() == testDetailId) return (ObjectNode) t;
                }
            }
        }
        return null;
    }

    int sectionOf(JsonNode test) {
        for (Iterator<Map.Entry<String, JsonNode>> it = tests.path("lists").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            for (JsonNode t : e.getValue()) if (t == test) return Integer.parseInt(e.getKey());
        }
        return 0;
    }

    JsonNode testContent(JsonNode test) {
        return tests.path("contents").path(test.path("content").asText());
    }

    JsonNode master(String masterId) {
        JsonNode m = tests.path("masters").path(masterId == null ? "" : masterId.trim());
        return m.isObject() ? m : null;
    }

    // ---- quizzes ----

    /**
     * Best match for a quiz request: section + exerciseId, section + topicId, topicId alone,
     * the first quiz of the section, then the first quiz of all.
     */
    JsonNode findQuiz(int sectionCode, int topicId, int exerciseId) {
        JsonNode sectionFirst = null, topicAny = null;
        for (JsonNode q : quizzes) {
            boolean sec = q.path("sectionCode").asInt() == sectionCode;
            if (sec && exerciseId > 0 && q.path("exerciseId").asInt() == exerciseId) return q;
            if (sec && topicId > 0 && q.path("topicId").asInt() == topicId) return q;
            if (topicAny == null && topicId > 0 && q.path("topicId").asInt() == topicId) topicAny = q;
            if (sectionFirst == null && sec) sectionFirst = q;
        }
        if (topicAny != null) return topicAny;
        if (sectionFirst != null) return sectionFirst;
        return quizzes.size() > 0 ? quizzes.get(0) : DATA.createObjectNode();
    }

    /** The quiz with this testId, or null. */
    JsonNode findQuizByTestId(int testId) {
        for (JsonNode q : quizzes) if (testId > 0 && q.path("testId").asInt() == testId) return q;
        return null;
    }

    // ---- vocabulary ----

    /** [arena, level, exercise] for an exercise id, or null. */
    JsonNode[] findExercise(int exerciseId) {
        for (JsonNode a : vocab.path("arenas"))
            for (JsonNode l : a.path("levels"))
                for (JsonNode e : l.path("exercises"))
                    if (e.path("exerciseId").asInt() == exerciseId) return new JsonNode[] {a, l, e};
        return null;
    }

    // ---- answer keys and scoring ----

    private static final Pattern LETTER = Pattern.compile("^\\s*([A-Za-z])\\s*[.)]");

    static boolean isChoice(String questionType) {
        return questionType != null && (questionType.contains("MC") || questionType.equals("Single_FB_Options")
                || questionType.contains("EXP"));
    }

    /**
     * Answer key of a test or quiz: question number -> accepted answers (each entry one
     * alternative; for several correct choices the alternatives are joined by ",").
     * With numbered = true (practice tests) the numbers come from the options' optionId;
     * otherwise (quizzes) questions are numbered 1, 2, 3... in order.
     */
    static Map<Integer, List<String>> answerKey(JsonNode content, boolean numbered) {
        Map<Integer, List<String>> key = new LinkedHashMap<>();
        int running = 0;
        for (JsonNode part : content.path("questionParts"))
            for (JsonNode set : part.path("questionSets"))
                for (JsonNode q : set.path("questions")) {
                    JsonNode opts = q.path("options");
                    if (opts.size() == 0) continue;
                    if (isChoice(q.path("questionType").asText())) {
                        int n = numbered ? opts.get(0).path("optionId").asInt(++running) : ++running;
                        TreeSet<String> letters = new TreeSet<>();
                        List<String> texts = new ArrayList<>();
                        int i = 0;
                        for (JsonNode o : opts) {
                            if (o.path("isCorrectAnswer").asBoolean()) {
                                Matcher m = LETTER.matcher(o.path("optionValue").asText());
                                letters.add(m.find() ? m.group(1).toUpperCase() : String.valueOf((char) ('A' + i)));
                                texts.add(o.path("optionValue").asText().trim());
                            }
                            i++;
                        }
                        List<String> alts = new ArrayList<>();
                        alts.add(String.join(",", letters));
                        alts.add(String.join(",", texts));
                        key.put(n, alts);
                    } else {
                        for (JsonNode o : opts) {
                            int n = numbered ? o.path("optionId").asInt(++running) : ++running;
                            List<String> alts = new ArrayList<>();
                            for (String s : o.path("optionValue").asText().split("/")) alts.add(s.trim());
                            key.put(n, alts);
                            if (!numbered) break;
                        }
                    }
                }
        return key;
    }

    /**
     * Scores answers against a key. answers: object {"1":"x",...}, array of strings (index i is
     * question i+1) or array of {questionNumber|optionId|id|number, answer|value}.
     */
    static int score(Map<Integer, List<String>> key, JsonNode answers) {
        Map<Integer, String> given = new LinkedHashMap<>();
        if (answers.isObject()) {
            answers.fields().forEachRemaining(e -> {
                try { given.put(Integer.parseInt(e.getKey().trim()), text(e.getValue())); } catch (NumberFormatException ignored) { }
            });
        } else if (answers.isArray()) {
            int i = 0;
            for (JsonNode a : answers) {
                i++;
                if (a.isObject()) {
                    int n = firstInt(a, i, "questionNumber", "questionNo", "optionId", "id", "number");
                    given.put(n, text(a.has("answer") ? a.get("answer") : a.path("value")));
                } else {
                    given.put(i, text(a));
                }
            }
        }
        int score = 0;
        for (Map.Entry<Integer, String> e : given.entrySet()) {
            List<String> alts = key.get(e.getKey());
            if (alts == null || e.getValue() == null) continue;
            String g = normalize(e.getValue());
            for (String alt : alts) {
                if (!alt.isEmpty() && normalize(alt).equalsIgnoreCase(g)) { score++; break; }
            }
        }
        return score;
    }

    private static String text(JsonNode n) {
        if (n == null || n.isNull() || n.isMissingNode()) return null;
        if (n.isArray()) {
            List<String> parts = new ArrayList<>();
            n.forEach(x -> parts.add(x.asText()));
            return String.join(",", parts);
        }
        return n.asText();
    }

    private static int firstInt(JsonNode n, int def, String... names) {
        for (String name : names) if (n.has(name)) return n.get(name).asInt(def);
        return def;
    }

    /** Trims, collapses spaces and sorts comma-separated choice lists ("C, A" == "A,C"). */
    private static String normalize(String s) {
        String t = s.trim().replaceAll("\\s+", " ");
        if (t.contains(",")) {
            TreeSet<String> parts = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            for (String p : t.split(",")) if (!p.isBlank()) parts.add(p.trim());
            return String.join(",", parts);
        }
        return t;
    }

    static ArrayNode copyArray(JsonNode n) {
        return n != null && n.isArray() ? ((ArrayNode) n).deepCopy() : DATA.createArrayNode();
    }
}
