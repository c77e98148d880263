/* Stand-in for WiEngine's size type: a plain value object. */
package com.wiyun.engine.types;

public class WYSize {
	public float width, height;

	public static WYSize make(float w, float h) {
		WYSize s = new WYSize();
		s.width = w;
		s.height = h;
		return s;
	}
}
