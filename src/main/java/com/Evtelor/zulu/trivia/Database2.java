package com.Evtelor.zulu.trivia;

import com.Evtelor.zulu.R;

/**
 * The pictures of the picture trivia: answers2[i] names the picture animals2[i]. Main2Activity
 * needs at least four.
 */
public class Database2 {
    public String[] answers2 = {"Sol", "Luna", "Estrella", "Cruz", "Arca", "Corona"};

    public int[] animals2 = {R.drawable.trivia_sol, R.drawable.trivia_luna, R.drawable.trivia_estrella,
            R.drawable.trivia_cruz, R.drawable.trivia_arca, R.drawable.trivia_corona};
}
