// Stand-in for the cocos2d-android engine (org.cocos2d): a plain rectangle; a negative width or
// height spans to the left of or below the origin.
package org.cocos2d.types;

public class CGRect {
    public CGPoint origin;
    public CGSize size;

    public CGRect(float x, float y, float w, float h) {
        origin = new CGPoint(x, y);
        size = new CGSize(w, h);
    }

    public static CGRect make(float x, float y, float w, float h) {
        return new CGRect(x, y, w, h);
    }

    float minX() { return Math.min(origin.x, origin.x + size.width); }
    float maxX() { return Math.max(origin.x, origin.x + size.width); }
    float minY() { return Math.min(origin.y, origin.y + size.height); }
    float maxY() { return Math.max(origin.y, origin.y + size.height); }

    public static boolean containsPoint(CGRect r, CGPoint p) {
        return p.x >= r.minX() && p.x <= r.maxX() && p.y >= r.minY() && p.y <= r.maxY();
    }

    public static boolean intersects(CGRect a, CGRect b) {
        return a.minX() < b.maxX() && b.minX() < a.maxX() && a.minY() < b.maxY() && b.minY() < a.maxY();
    }
}
