/*
 * Names an EventLogTable read from a log row, as selectAll returns.
 */
package jp.ne.wi2.wi2tools.llm;

import android.database.Cursor;

@SuppressWarnings("unused")
public class LifeLogData extends EventLogTable {
	public LifeLogData() {
	}

	public LifeLogData(Cursor cursor) {
		super(cursor);
	}
}
