/*
 * Turns a JSON reply into face rectangles. Empty input or a non-zero "ret" gives null. Otherwise
 * each "face" entry gives a position box and, when present, landmark points.
 */
package com.privotia.sutent.ui.faceDemo;

import android.graphics.Point;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 解析结果。
 */
public class ParseResult {

    /**
     * 解析结果
     *
     * @param result the result
     * @return the face rect [ ]
     */
    public static FaceRect[] parseResult(String result) {
		if(TextUtils.isEmpty(result))
			return null;

		FaceRect[] rects = null;
		JSONArray dataBeanList;
		try {
			JSONTokener tokener = new JSONTokener(result);
			JSONObject object = new JSONObject(tokener);
			// optInt gives 0 when "ret" is missing, so such a reply counts as success.
			if (object.optInt("ret") != 0) {
				return null;
			}
			dataBeanList = object.getJSONArray("face");
			rects = new FaceRect[dataBeanList.length()];
			for (int i = 0; i < dataBeanList.length(); i++) {
				JSONObject position = dataBeanList.getJSONObject(i).getJSONObject("position");
				rects[i] = new FaceRect();
				rects[i].bound.left = position.getInt("left");
				rects[i].bound.top = position.getInt("top");
				rects[i].bound.right = position.getInt("right");
				rects[i].bound.bottom = position.getInt("bottom");
				// Landmark errors are caught per face, so a face without landmarks keeps a null
				// point array but keeps its box.
				try {
					JSONObject landmark = dataBeanList.getJSONObject(i).getJSONObject("landmark");
					int count = landmark.length();
					rects[i].point = new Point[count];
					int index = 0;
					// Points are stored in the key iterator's order, and index stops at the
					// counted size.
					for (Iterator keys = landmark.keys(); keys.hasNext() && index < count; ++index) {
						JSONObject point = landmark.getJSONObject(keys.next().toString());
						rects[i].point[index] = new Point(point.getInt("x"), point.getInt("y"));
					}
				} catch (JSONException e) {
				}
			}
		} catch (Exception e) {
			// After an error the partly filled array is still returned, with the remaining slots
			// null; the result is null if the failure came before allocation.
			e.printStackTrace();
		}
    	
    	return rects;
    }
}
