/*
 * Holds one recorded action code with its x/y and raw x/y coordinates, built either from values or
 * from a JSON string, and writes itself back out as a flat JSON object string.
 */
package jp.ne.wi2.wi2tools.llm;

import org.json.JSONException;
import org.json.JSONObject;

public class AppendixAction {
	int action;
	double x;
	double y;
	double rawX;
	double rawY;

	public AppendixAction(int action, double x, double y, double rawX, double rawY) {
		this.action = action;
		this.x = x;
		this.y = y;
		this.rawX = rawX;
		this.rawY = rawY;
	}

	/**
	 * Fields start at zero. If parsing fails, the stack trace is printed, keys read before the
	 * failing one keep their parsed values, and the rest stay zero.
	 */
	public AppendixAction(String json) {
		action = 0;
		x = 0.0;
		y = 0.0;
		rawX = 0.0;
		rawY = 0.0;

		try {
			JSONObject jsonArray = new JSONObject(json);
			action = jsonArray.getInt("action");
			x = jsonArray.getDouble("x");
			y = jsonArray.getDouble("y");
			rawX = jsonArray.getDouble("rawX");
			rawY = jsonArray.getDouble("rawY");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every value is written as a quoted string, so action 3 gives "action":"3".
	 */
	public String toJson() {
		StringBuilder sb = new StringBuilder();
		sb.append("{ ");
		sb.append("\"action\":\"");
		sb.append(action);
		sb.append("\",\"x\":\"");
		sb.append(x);
		sb.append("\",\"y\":\"");
		sb.append(y);
		sb.append("\",\"rawX\":\"");
		sb.append(rawX);
		sb.append("\",\"rawY\":\"");
		sb.append(rawY);
		sb.append("\"}");
		return sb.toString();
	}
}
