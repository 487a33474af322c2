/*
 * Eagerly created shared instance holding splash and quote model lists; both start empty and any
 * caller can change them directly.
 */
package com.Evtelor.zulu.data.constant;

import com.Evtelor.zulu.models.QuoteModel;
import com.Evtelor.zulu.models.SplashModel;

import java.util.ArrayList;

public class AppData {

    public ArrayList<SplashModel> splashModels = new ArrayList<>();
    public ArrayList<QuoteModel> quoteModels = new ArrayList<>();

    public static final AppData ourInstance = new AppData();

    public static AppData getInstance() {
        return ourInstance;
    }

}
