/*
 * Plain mutable holder pairing an int count with a Date.
 */
package app.timing;

import java.util.Date;

public final class TimedCount {
	public int count;
	public Date timestamp;
}
