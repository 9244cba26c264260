package com.fr.json;

/**
 * A JSON object, handed on to org.json.
 */
public class JSONObject extends org.json.JSONObject {

    public static final JSONObject EMPTY = new JSONObject("{}");

    public JSONObject(String source) {
        super(source);
    }
}
