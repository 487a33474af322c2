package com.Evtelor.zulu.activity;

/**
 * Interface fields are implicitly public, static and final for every implementer.
 */
public interface SkuConstant {
    // The ID for an in-app product (also called a 'SKU' in the documentation).
    static final String ITEM_TO_BUY_SKU_ID = "comprame";
}
