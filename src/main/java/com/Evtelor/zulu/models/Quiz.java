package com.Evtelor.zulu.models;

/**
 * A trivia question from question.json: the text, the right answer, the choices as the JSON array
 * text and the number ("1" to "4") of the right choice.
 */
public class Quiz {
    private final String quiz;
    private final String answer;
    private final String choices;
    private final String answernumber;

    public Quiz(String quiz, String answer, String choices, String answernumber) {
        this.quiz = quiz;
        this.answer = answer;
        this.choices = choices;
        this.answernumber = answernumber;
    }

    public String getAnswernumber() {
        return answernumber;
    }

    public String getChoices() {
        return choices;
    }

    public String getQuiz() {
        return quiz;
    }
}
