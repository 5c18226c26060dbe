/*
 * Records one piece of content shown to the user: a view value; process, sponsor, contents,
 * condition and recommendation ids; a facility name and URL; and a distance. It converts this to
 * and from a flat JSON object string. Both directions use the same keys, mostly snake_case but
 * with procId in camelCase, and the url field travels under the key facility_url.
 */
package jp.ne.wi2.wi2tools.llm;

import org.json.JSONException;
import org.json.JSONObject;

public class AppendixTJContents {
	long view;
	String procId;
	String sponsorId;
	String contentsId;
	String conditionId;
	String recommendId;
	String facilityName;
	String url;
	double distance;

	public AppendixTJContents(long view, String procId, String sponsorId, String contentsId, String conditionId,
			String recommendId, String facilityName, String url, double distance) {
		this.view = view;
		this.procId = procId;
		this.sponsorId = sponsorId;
		this.contentsId = contentsId;
		this.conditionId = conditionId;
		this.recommendId = recommendId;
		this.facilityName = facilityName;
		this.url = url;
		this.distance = distance;
	}

	/**
	 * Fields default to 0 or empty strings. A JSONException prints its stack trace and leaves the
	 * failing key and all later ones at those defaults.
	 */
	public AppendixTJContents(String json) {
		view = 0;
		procId = "";
		sponsorId = "";
		contentsId = "";
		conditionId = "";
		recommendId = "";
		facilityName = "";
		url = "";
		distance = 0;

		try {
			JSONObject jsonArray = new JSONObject(json);
			view = jsonArray.getLong("view");
			procId = jsonArray.getString("procId");
			sponsorId = jsonArray.getString("sponsor_id");
			contentsId = jsonArray.getString("contents_id");
			conditionId = jsonArray.getString("condition_id");
			recommendId = jsonArray.getString("recommend_id");
			facilityName = jsonArray.getString("facility_name");
			url = jsonArray.getString("facility_url");
			distance = jsonArray.getDouble("distance");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every value, including view and distance, is written as a quoted string.
	 */
	public String toJson() {
		StringBuilder sb = new StringBuilder();
		sb.append("{ ");
		sb.append("\"view\":\"");
		sb.append(view);
		sb.append("\",\"procId\":\"");
		sb.append(procId);
		sb.append("\",\"sponsor_id\":\"");
		sb.append(sponsorId);
		sb.append("\",\"contents_id\":\"");
		sb.append(contentsId);
		sb.append("\",\"condition_id\":\"");
		sb.append(conditionId);
		sb.append("\",\"recommend_id\":\"");
		sb.append(recommendId);
		sb.append("\",\"facility_name\":\"");
		// Only the facility name passes through CommonData.jsonEscape, so a name such as A"B is
		// written as A\"B. The other strings are copied as they are.
		sb.append(CommonData.jsonEscape(facilityName));
		sb.append("\",\"facility_url\":\"");
		sb.append(url);
		sb.append("\",\"distance\":\"");
		sb.append(distance);
		sb.append("\"}");
		return sb.toString();
	}
}
