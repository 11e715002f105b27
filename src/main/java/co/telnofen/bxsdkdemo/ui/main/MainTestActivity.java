/*
 * Runs a family-relation lookup screen and a quiz over entries read from the asset data.json. The
 * two stacks hold the lookup path: `call` holds each step's resulting name and `questionStack` the
 * matching question text, both starting from the same root entry. Every button routes through
 * `put`, which dispatches on the view's tag: "TEST" flips between the lookup view (child 0) and
 * the quiz view (child 1), "A"/"B"/"C" answer the quiz, two tags undo or reset the path, and any
 * other tag is treated as a relation key. `Game` keeps the quiz state, and `setGameData` redraws
 * it after each change.
 */
package co.telnofen.bxsdkdemo.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.main.game.Answer;
import co.telnofen.bxsdkdemo.ui.main.game.Game;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTestActivity extends Activity {

    String TAG = "bei";
    TextView txt,questionTxt;
    ViewFlipper viewFlipper;
    Button aBtn,bBtn,cBtn,rBtn,fBtn;
    /**
     * Both stacks are pushed and popped in pairs, so they always have the same depth, and index 0
     * of each is the root.
     */
    Stack call,questionStack;
    /**
     * Stays null if reading or parsing data.json fails, because the exceptions below are only
     * logged.
     */
    JSONArray array;
    Game game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_test);
        txt = findViewById(R.id.txt);
        questionTxt = findViewById(R.id.questionTxt);
        viewFlipper = findViewById(R.id.viewFlipper);
        aBtn = findViewById(R.id.aBtn);
        bBtn = findViewById(R.id.bBtn);
        cBtn = findViewById(R.id.cBtn);
        rBtn = findViewById(R.id.rBtn);
        fBtn = findViewById(R.id.fBtn);
        call = new Stack();
        questionStack = new Stack();
        questionStack.push("我");
        call.push("我");
        // Must run after the roots are pushed, since it displays both stack tops.
        initData();
    }

    void initData(){


        // Lines are joined without separators, which JSON parsing tolerates because raw newlines
        // can only fall between tokens.
        StringBuilder builder = new StringBuilder();
        try (InputStream inputStream = getAssets().open("data.json");
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            String s;
            while ((s = bufferedReader.readLine()) != null){
                builder.append(s);
            }
            array = new JSONArray(builder.toString());
            // A JSONException here, for example from an array with fewer than three entries, is
            // caught below, and `array` is already assigned by then.
            Log.i(TAG,array.get(2).toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        txt.setText(call.peek());
        questionTxt.setText(questionStack.peek());

        // The game shares the same array reference and builds its questions from it.
        game = new Game(array);
    }

    /**
     * Score buttons are updated every time; once `currentIndex` reaches `questionCount`, only the
     * toast appears and the last question stays on screen.
     */
    void setGameData(){
        rBtn.setText(""+game.successCount);
        fBtn.setText(""+game.failCount);
        if(game.currentIndex >= game.questionCount){
            Toast.makeText(this,"game over",Toast.LENGTH_SHORT).show();
        }else{
            // The display is 1-based, so index 0 shows as "1、".
            questionTxt.setText((game.currentIndex+1)+"、"+game.question());
            aBtn.setText("A、"+game.answers().get(0).getAnswer());
            bBtn.setText("B、"+game.answers().get(1).getAnswer());
            cBtn.setText("C、"+game.answers().get(2).getAnswer());
        }
    }

    public void put(View view){
        if("TEST".equals(view.getTag().toString())){
            if(viewFlipper.getDisplayedChild() == 0){
                viewFlipper.setDisplayedChild(1);
                game.start();
                // The lookup question is stashed in the view's tag so that the branch below can
                // restore it when switching back.
                questionTxt.setTag(questionTxt.getText().toString());
                txt.setVisibility(View.GONE);
                setGameData();
            }else{
                txt.setVisibility(View.VISIBLE);
                questionTxt.setText(questionTxt.getTag().toString());
                viewFlipper.setDisplayedChild(0);
            }
        }else if("A".equals(view.getTag().toString())){
            // After the last answer, `currentIndex` equals `questionCount`, so `setGameData` shows
            // the toast instead of reading a question.
            game.answer(0);
            setGameData();
        }else if("B".equals(view.getTag().toString())){
            game.answer(1);
            setGameData();
        }else if("C".equals(view.getTag().toString())){
            game.answer(2);
            setGameData();
        }
        else if("\u2B05".equals(view.getTag().toString())){
            // back: undo the last relation step, keeping the root entry
            if(call.list.size() != 1){
                call.pop();
                questionStack.pop();
                txt.setText(call.peek());
                questionTxt.setText(questionStack.peek()+"?");
            }
        }else if("AC".equals(view.getTag().toString())){
            // Resets both stacks and both labels to the single root entry.
            call.clear();
            call.push("我");
            txt.setText("我");
            questionStack.clear();
            questionStack.push("我");
            questionTxt.setText("我");
        }else{
            // Finds the first entry whose "name" equals the current result and pushes that entry's
            // value under the tag as the new result; if no entry matches, nothing changes.
            for(int i=0;i<array.length();i++){
                try {
                    JSONObject json = array.getJSONObject(i);
                    if(call.peek().equals(json.get("name"))){
                        // An object value holds several variant names, which are joined with a
                        // backslash in key-iteration order; for example {"a":"X","b":"Y"} becomes
                        // "X\Y".
                        if(json.get(view.getTag().toString()) instanceof JSONObject){
                            JSONObject j = json.getJSONObject(view.getTag().toString());
                            Iterator<String> iterator = j.keys();
                            StringBuilder sb = new StringBuilder();
                            while(iterator.hasNext()){
                                String key = iterator.next();
                                sb.append(j.getString(key)+"\\");
                            }
                            // Drops the trailing separator.
                            call.push(sb.substring(0,sb.length()-1));
                        }else{
                            // A missing key throws a JSONException, which is caught inside the
                            // loop, so the search moves on to later entries.
                            call.push((String) json.get(view.getTag().toString()));
                        }
                        txt.setText(call.peek());
                        // Extends the question path by "的" plus the tag, keeping it in step with
                        // the push to `call`.
                        questionStack.push(questionStack.peek()+"的"+view.getTag().toString());
                        questionTxt.setText(questionStack.peek()+"?");
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A LIFO stack backed by a list, with the top at the end; `peek` and `pop` need a non-empty
     * list.
     */
    class Stack{
        ArrayList<String> list;
        public Stack(){
            list = new ArrayList<>();
        }
        public boolean isEmpty(){
            return list.isEmpty();
        }
        public int getsize(){
            return list.size();
        }

        public String peek(){
            return list.get(list.size()-1);
        }
        public String pop(){
            String obj = list.get(list.size()-1);
            list.remove(list.size()-1);
            return obj;
        }
        public void push(String obj){
            list.add(obj);
        }
        public void clear(){
            list.clear();
        }

        @Override
        public String toString() {
            return "stack:"+list.toString();
        }
    }
    /**
     * Finishes the activity and then ends the app's own process.
     */
    @Override
    public void onBackPressed() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
