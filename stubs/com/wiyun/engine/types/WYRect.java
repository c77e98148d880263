/* Stand-in for WiEngine's rectangle type: origin (bottom-left) and size. */
package com.wiyun.engine.types;

public class WYRect {
	public WYPoint origin;
	public WYSize size;

	public static WYRect make(float x, float y, float w, float h) {
		WYRect r = new WYRect();
		r.origin = WYPoint.make(x, y);
		r.size = WYSize.make(w, h);
		return r;
	}

	public boolean containsPoint(float x, float y) {
		return x >= origin.x && x <= origin.x + size.width && y >= origin.y && y <= origin.y + size.height;
	}

	@Override
	public String toString() {
		return String.format("(%.1f,%.1f %.1fx%.1f)", origin.x, origin.y, size.width, size.height);
	}
}
