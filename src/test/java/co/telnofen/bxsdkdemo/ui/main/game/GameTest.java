/*
 * Checks Game against the bundled data.json and against a one-entry array. The tests cover scoring
 * by answer key, the shape of the drawn questions and the choice of wrong options. Each test
 * builds a Game from a JSON array and calls start before answering. It then reads questionList,
 * questionCount, currentIndex, successCount and failCount directly.
 */
package co.telnofen.bxsdkdemo.ui.main.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    static JSONArray data() throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // root; the bytes are decoded as UTF-8.
        return new JSONArray(new String(Files.readAllBytes(Paths.get("src/main/assets/data.json")), "UTF-8"));
    }

    @Test
    public void answerCountsByTheKeyAndIgnoresTapsPastTheEnd() throws Exception {
        Game game = new Game(data());
        game.start();
        for (int i = 0; i < game.questionCount; i++) {
            int key = game.questionList.get(i).answerKey;
            // The first four answers are right. The rest use (key+1)%3, which never equals a key
            // in 0..2; for example, key 2 gives 0.
            game.answer(i < 4 ? key : (key + 1) % 3);
        }
        // An extra answer after the last question must leave the counts at 4 and 6.
        game.answer(game.questionList.get(9).answerKey);
        assertEquals(4, game.successCount);
        assertEquals(6, game.failCount);
    }

    @Test
    public void startDrawsTenQuestionsWithTheRightAnswerAtItsKey() throws Exception {
        JSONArray array = data();
        Game game = new Game(array);
        game.start();
        // Answering once and then calling start again must reset the index and both counts to
        // zero.
        game.answer(0);
        game.start();
        assertEquals(0, game.currentIndex + game.successCount + game.failCount);
        assertEquals(10, game.questionList.size());
        // Group 1 must match an entry's name, and group 2 names the field of that entry that holds
        // the right answer.
        Pattern pattern = Pattern.compile("(.+)的(.+)叫什么\\?");
        for (Question question : game.questionList) {
            assertEquals(3, question.answerList.size());
            Matcher m = pattern.matcher(question.question);
            assertTrue(m.matches());
            String right = question.answerList.get(question.answerKey).getAnswer();
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                if (entry.getString("name").equals(m.group(1))) {
                    Object value = entry.get(m.group(2));
                    // A field is either a single string or an object of several strings; both
                    // become quoted text, so searching for the quoted answer works either way.
                    String values = value instanceof JSONObject ? value.toString() : "\"" + value + "\"";
                    assertTrue(right + " in " + values, values.contains("\"" + right + "\""));
                }
            }
        }
    }

    @Test
    public void aDistractorIsNeverUnknown() throws Exception {
        // Every relation except 爸爸 is 未知, so every wrong option drawn must be 爸爸; 未知 is never
        // offered.
        JSONArray array = new JSONArray("[{\"name\":\"我\",\"爸爸\":\"爸爸\",\"妈妈\":\"未知\",\"哥哥\":\"未知\","
                + "\"姐姐\":\"未知\",\"弟弟\":\"未知\",\"妹妹\":\"未知\",\"丈夫\":\"未知\",\"妻子\":\"未知\","
                + "\"儿子\":\"未知\",\"女儿\":\"未知\"}]");
        Game game = new Game(array);
        game.start();
        for (Question question : game.questionList) {
            for (int j = 0; j < 3; j++) {
                if (j != question.answerKey) {
                    assertEquals("爸爸", question.answerList.get(j).getAnswer());
                }
            }
        }
    }
}
