/*
 * Represents a named map polygon in one of two forms. Parallel x and y arrays serve point
 * containment and the centre. A list of Points serves text output and point matching. Each
 * constructor fills only its own form and leaves the other null. The text format is the name
 * followed by ';'-separated 'x:y' pairs.
 */
package com.dalmevia.google.lordofmagic.utils;

import java.util.ArrayList;

public class MapPolygon {

    public float[] x;

    public float[] y;

    public String name;


    public MapPolygon(float[] x, float[] y) {
        this.x = x;
        this.y = y;
    }

    public boolean contains(float px, float py) {
        return MathUtils.containsPoint(x, y, px, py);
    }

    public MapPolygon(ArrayList<Point> points) {
        this.points = points;
    }

    public ArrayList<Point> points;

    public String getAsString() {
        StringBuilder b = new StringBuilder();
        b.append(name);
        for (Point p : points) {
            b.append(";");
            // Coordinates are truncated to int, so 12.7 is written as 12.
            b.append((int) p.x);
            b.append(":");
            b.append((int) p.y);
        }
        return b.toString();
    }

    public static MapPolygon restoreFromString(String line) {
        String[] full = line.split(";");
        // One array slot per pair after the name; e.g. "lake;10:20;30:40" gives two vertices.
        float[] x = new float[full.length - 1];
        float[] y = new float[full.length - 1];
        MapPolygon polygon = new MapPolygon(x, y);
        // An empty first field leaves name null.
        if (full[0] != null && !full[0].equals("")) polygon.name = full[0];
        for (int i = 1; i < full.length; i++) {
            String[] s = full[i].split(":");
            x[i - 1] = Float.parseFloat(s[0]);
            y[i - 1] = Float.parseFloat(s[1]);
        }
        return polygon;
    }

    public static MapPolygon restoreFromStringToArray(String line) {
        ArrayList<Point> points = new ArrayList<Point>();
        MapPolygon polygon = new MapPolygon(points);
        Point first = null;
        String[] full = line.split(";");
        if (full[0] != null && !full[0].equals("")) polygon.name = full[0];
        for (int i = 1; i < full.length; i++) {
            String[] s = full[i].split(":");
            Point p = new Point();
            p.x = Float.parseFloat(s[0]);
            p.y = Float.parseFloat(s[1]);
            // Reading stops at the first repeat of the opening point, as judged by Point.equals,
            // and that point is appended to close the ring. E.g. "a;0:0;5:0;0:5;0:0;9:9" yields
            // four points, and 9:9 is ignored.
            if(first==null) first = p;
            else if(first.equals(p)) {
                points.add(first);
                return polygon;
            }
            points.add(p);
        }
        return polygon;
    }

    public Point getCenterPoint() {
        int size = x.length;
        float xs = 0, ys = 0;
        for (int i = 0; i < size; i++) {
            xs += x[i];
            ys += y[i];
        }
        // Averages the vertices; e.g. (0,0), (4,0), (4,2) give (8/3, 2/3). With no vertices the
        // float division gives NaN.
        return new Point(xs / size, ys / size);
    }

    public Point getMatchedPoint(float x, float y) {
        for (Point p : points) {
            // Returns the first point in list order within distance 5, boundary included, else
            // null.
            if (5.0 >= Math.hypot(p.x - x, p.y - y)) return p;
        }
        return null;
    }
}
