/*
 * Describes one movement segment: its start latitude and longitude, start time, distance,
 * direction and a free-text comment. It converts the segment to and from a flat JSON object
 * string, and in both directions the start time passes through the LogUtils date helpers.
 */
package jp.ne.wi2.wi2tools.llm;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AppendixMove {
	double startLat;
	double startLon;
	Date startTime;
	double distance;
	double dir;
	String comment;

	public AppendixMove(double startLat, double startLon, Date startTime, double distance, double dir, String comment) {
		this.startLat = startLat;
		this.startLon = startLon;
		this.startTime = startTime;
		this.distance = distance;
		this.dir = dir;
		this.comment = comment;
	}

	/**
	 * Defaults apply on parse failure, with startTime at the epoch (Date(0)). Keys read before the
	 * failing one keep their values, and the stack trace is printed.
	 */
	public AppendixMove(String json) {

		startLat = 0;
		startLon = 0;
		startTime = new Date(0L);
		distance = 0;
		dir = 0;
		comment = "";

		try {
			JSONObject jsonArray = new JSONObject(json);
			startLat = jsonArray.getDouble("startLat");
			startLon = jsonArray.getDouble("startLon");
			startTime = new Date(LogUtils.getDateValue(jsonArray.getString("startTime")));
			distance = jsonArray.getDouble("distance");
			dir = jsonArray.getDouble("dir");
			comment = jsonArray.getString("comment");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String toJson() {
		StringBuilder sb = new StringBuilder();
		sb.append("{ ");
		sb.append("\"startLat\":\"");
		sb.append(startLat);
		sb.append("\",\"startLon\":\"");
		sb.append(startLon);
		sb.append("\",\"startTime\":\"");
		// startTime is formatted by LogUtils.getDateStr, while the other values, including
		// comment, go in as given.
		sb.append(LogUtils.getDateStr(startTime));
		sb.append("\",\"distance\":\"");
		sb.append(distance);
		sb.append("\",\"dir\":\"");
		sb.append(dir);
		sb.append("\",\"comment\":\"");
		sb.append(comment);
		sb.append("\"}");
		return sb.toString();
	}
}
