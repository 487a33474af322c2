package com.Evtelor.zulu.trivia;

/**
 * One picture of the picture trivia (Main2Activity): its name and its drawable.
 */
public class AnimalsItem {
    private final String name;
    private final int image;

    public AnimalsItem(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
