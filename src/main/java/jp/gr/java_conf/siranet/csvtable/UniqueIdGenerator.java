/*
 * Hands out long ids made of the local time to the second plus a three-digit counter, allowing up
 * to 1000 ids per second.
 */
package jp.gr.java_conf.siranet.csvtable;

import java.util.Calendar;

public class UniqueIdGenerator {

	private long lastId = currentTimestamp();

	private static long currentTimestamp()
	{
		Calendar cal = Calendar.getInstance();

		// The digits read YYYYMMDDhhmmss followed by 000; for example, second 9 adds 9000, leaving
		// the last three digits for the counter.
		return cal.get(Calendar.YEAR) * 10000000000000L +
				(cal.get(Calendar.MONTH) + 1) * 100000000000L +
				cal.get(Calendar.DATE) * 1000000000L +
				cal.get(Calendar.HOUR_OF_DAY) * 10000000L +
				cal.get(Calendar.MINUTE) * 100000 +
				cal.get(Calendar.SECOND) * 1000;
	}

	public synchronized long nextId()
	{
		while (true) {
			long id = currentTimestamp();
			// A new second returns its 000 id, but waits in 100 ms steps while the clock reads
			// earlier than lastId.
			if (id/1000 != this.lastId/1000) {
				try {
					if (id < this.lastId) {
						Thread.sleep(100);
						continue;
					}
				} catch (InterruptedException e) {
					continue;
				}
				this.lastId = id;
				return id;
			} else if (this.lastId % 1000 < 999) {
				return ++this.lastId;
			} else {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
				}
			}
		}
	}

}
