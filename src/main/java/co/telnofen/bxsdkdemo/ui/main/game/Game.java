/*
 * Generates a ten-question, three-choice quiz from the shared entries and scores it. `start` must
 * be called first, because `questionList` is null until then. Each question takes a random entry
 * and a random relation key. The correct value goes in a random slot, and the other slots are
 * filled by `randomAnswer` from random entries. `answer` scores the current question and advances
 * `currentIndex`. `question` and `answers` read at `currentIndex`, so callers check it against
 * `questionCount` first.
 */
package co.telnofen.bxsdkdemo.ui.main.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game {

    /**
     * These strings are used as field names in the data entries. `variantKeys` holds the keys of
     * multi-variant values.
     */
    String[] key = {"爸爸","妈妈","哥哥","姐姐","弟弟","妹妹","丈夫","妻子","儿子","女儿"};
    /**
     * An index into this array is drawn from [0, length of the variant object), so a two-key
     * object only ever reads "长" or "轻".
     */
    String[] variantKeys = {"长","轻","中"};
    public int questionCount = 10;
    int answerCount = 3;
    JSONArray array;
    List<Question> questionList;
    public int currentIndex = 0;
    public int successCount = 0;
    public int failCount = 0;

    public Game(JSONArray array){
        this.array = array;
    }
    /**
     * Resets the scores and rebuilds every question, and entries may repeat across questions.
     */
    public void start(){
        currentIndex = 0;
        successCount = 0;
        failCount = 0;
        questionList = new ArrayList<>();
        for(int i=0;i<questionCount;i++){
            Question question = new Question();
            // `Math.random()` is below 1, so `r` falls in [0, length) and never equals the length.
            int r = (int)(Math.random()*array.length());
            JSONObject question_obj =  array.optJSONObject(r);
            int index = (int)(Math.random()*key.length);
            question.setQuestion(question_obj.optString("name")+"的"+ key[index] +"叫什么?");
            List<Answer> answers = new ArrayList<>();
            // For example, `answerKey` 2 puts the correct text in the third slot, which is button
            // C.
            int answerKey = (int)(Math.random()*answerCount);
            for(int j=0;j<answerCount;j++){
                Answer answer = null;
                if(j == answerKey){
                    // a value starting with "{" holds several variants; pick one of them
                    if(question_obj.optString(key[index]).startsWith("{")){
                        try {
                            JSONObject obj = new JSONObject(question_obj.optString(key[index]));
                            answer = new Answer(obj.optString(variantKeys[(int)(Math.random()*obj.length())]));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If the variant object cannot be parsed, the raw string is used.
                            answer = new Answer(question_obj.optString(key[index]));
                        }
                    }else{
                        answer = new Answer(question_obj.optString(key[index]));
                    }
                }else{
                    answer = new Answer(randomAnswer(array));
                }
                answers.add(answer);
            }
            question.setAnswerKey(answerKey);
            question.setAnswerList(answers);
            questionList.add(question);
        }
    }

    /**
     * Keeps picking again, recursively, while the value equals "未知", and reduces a variant object
     * to one variant; if that object cannot be parsed, the raw string is returned.
     */
    String randomAnswer(JSONArray answers){
        JSONObject question_obj =  answers.optJSONObject((int)(Math.random()*answers.length()));
        String answer_str = question_obj.optString(key[(int)(Math.random()*key.length)]);
        if("未知".equals(answer_str)){
            answer_str = randomAnswer(answers);
        }else if(answer_str.startsWith("{")){
            try {
                JSONObject json = new JSONObject(answer_str);
                answer_str = json.optString(variantKeys[(int)(Math.random()*json.length())]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return answer_str;
    }

    /**
     * Calls after the last question are ignored, so `successCount` plus `failCount` never exceeds
     * the number of questions.
     */
    public void answer(int answerKey){
        if(currentIndex < questionList.size()){
            boolean isSucc = checkAnswer(currentIndex,answerKey);
            if(isSucc){
                successCount++;
            }else{
                failCount++;
            }
            currentIndex++;
            Log.i("gameLog","答对:"+successCount+"、答错:"+failCount);
        }
    }

    public String question(){
        // Requires `currentIndex` below the list size.
        return questionList.get(currentIndex).question;
    }

    public List<Answer> answers(){
        return questionList.get(currentIndex).answerList;
    }

    boolean checkAnswer(int questionKey,int answerKey){
        if(questionKey < questionList.size()){
            Question question = questionList.get(questionKey);
            return question.answerKey == answerKey;
        }
        // An out-of-range question index counts as a wrong answer.
        return false;
    }
}
