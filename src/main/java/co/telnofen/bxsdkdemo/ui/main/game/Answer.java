/*
 * Holds one answer option's text, set by the constructor and read through getAnswer.
 */
package co.telnofen.bxsdkdemo.ui.main.game;

/**
 * One option of a quiz question, shown on an A/B/C button.
 */
public class Answer {

    String answer;

    public Answer(String answer){
        this.answer = answer;
    }

    public String getAnswer(){
        return answer;
    }
}
