/* Stand-in for WiEngine's point type: a plain value object. */
package com.wiyun.engine.types;

public class WYPoint {
	public float x, y;

	public static WYPoint make(float x, float y) {
		WYPoint p = new WYPoint();
		p.x = x;
		p.y = y;
		return p;
	}
}
