/*
 * Holds the login point payload the server returns, with Gson filling each field from the JSON key
 * in its annotation; as a Serializable it can be passed whole through Java serialization.
 */
package net.talveren.estante.android.satellite.api.point;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class LoginPointData implements Serializable {
	@SerializedName("id")
	public int id;
	
	@SerializedName("start")
	public String start;
	
	@SerializedName("end")
	public String end;
	
	/**
	 * Read from the JSON key template_type, not template.
	 */
	@SerializedName("template_type")
	public int template;
	
	@SerializedName("login_points")
	public int login_points;
	
	@SerializedName("stamps")
	public String[] stamps;
	
	@SerializedName("message")
	public String message;
	
	@SerializedName("version")
	public String version;
	
	@Override
	public String toString() {
		// Puts single quotes around start, end and version but not around message; a null stamps
		// array prints as null.
		return "LoginPointData{"
				+ "id=" + id
				+ ", start=" + "\'" + start + "\'"
				+ ", end=" + "\'" + end + "\'"
				+ ", template=" + template
				+ ", login_points=" + login_points
				+ ", stamps=" + Arrays.toString(stamps)
				+ ", message=" + message
				+ ", version=" + "\'" + version + "\'"
				+ "}";
	}
}
