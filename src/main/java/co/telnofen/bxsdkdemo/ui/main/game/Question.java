/*
 * Holds one quiz question's text, its answer options and the index of the right option, all filled
 * in through setters.
 */
package co.telnofen.bxsdkdemo.ui.main.game;

import java.util.List;

/**
 * A quiz question: its text, its answers, and the index of the right one in `answerList`.
 */
public class Question {

    String question;
    List<Answer> answerList;
    /**
     * GameTest expects this to index one of exactly three entries of answerList.
     */
    int answerKey;

    public void setQuestion(String question){
        this.question = question;
    }

    public void setAnswerList(List<Answer> answerList){
        this.answerList = answerList;
    }

    public void setAnswerKey(int answerKey){
        this.answerKey = answerKey;
    }
}
