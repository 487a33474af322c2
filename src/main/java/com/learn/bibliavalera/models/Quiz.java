/*
 * Holds one quiz question, its correct answer, that answer's number kept as text, and the answer
 * options. parseJsonObject fills all four from the JSON keys pregunta, respuesta, numerorepuesta
 * and opciones.
 */
package com.learn.bibliavalera.models;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Quiz {
    String answer;
    String answer_num;
    String[] answers;
    String question;

    public String getAnswer() {
        return answer;
    }
    public String getAnswer_num() {
        return answer_num;
    }
    public String[] getAnswers() {
        return answers;
    }
    public String getQuestion() {
        return question;
    }

    public void parseJsonObject(JSONObject jsonObject){
        try {
            setQuestion(jsonObject.getString("pregunta").toString());
            setAnswer(jsonObject.getString("respuesta").toString());
            setAnswer_num(jsonObject.getString("numerorepuesta").toString());
            String opciones = jsonObject.getString("opciones");
            // Strips every square bracket and splits on commas, so the text "[a,b,c]" becomes
            // {"a","b","c"}. An option that contains a comma ends up split into two entries.
            opciones = opciones.toString().replace("[", "").replace("]", "");
            setAnswers(opciones.split(","));

        } catch (JSONException e) {
            Log.e("QuizParser", "Error parseando JSON", e);
        }
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswer_num(String answer_num) {
        this.answer_num = answer_num;
    }

    public void setAnswers(String[] answers) {
        this.answers = answers;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
