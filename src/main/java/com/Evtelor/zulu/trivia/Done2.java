package com.Evtelor.zulu.trivia;

import com.Evtelor.zulu.R;

/**
 * The end of a trivia round with every question answered right.
 */
public class Done2 extends Done {

    @Override
    protected int titleText() {
        return R.string.trivia_won;
    }
}
