package com.Evtelor.zulu.data.sqlite;

/**
 * The older version's store of received notifications. BaseActivity only declares a field of it
 * and never opens it, so it holds nothing.
 */
public class NotificationDbController {
}
