package com.Evtelor.zulu.models;

/**
 * An entry of AppData's splash list, which nothing fills.
 */
public class SplashModel {
}
