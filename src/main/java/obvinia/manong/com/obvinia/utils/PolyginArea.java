/*
 * Estimates the area of a polygon given as longitude/latitude corners. Each corner is projected
 * onto a local flat plane in metres, centred on the first corner. The shoelace sum then gives the
 * area, which is converted to mu and rounded.
 */
package obvinia.manong.com.obvinia.utils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 多边形面积：各角点按顺序连成多边形，返回面积（亩）
 */
public class PolyginArea {

    private static final double EARTH_RADIUS = 6378137.0;
    // 1亩 = 10000/15 平方米
    private static final double SQUARE_METRE_PER_MU = 10000.0 / 15;

    /**
     * @param points 每个元素为 {经度, 纬度}
     * @return 面积（亩），保留两位小数；不足3个点为0
     */
    public static double getAreaByxy(List<double[]> points) {
        if (points == null || points.size() < 3) {
            return 0;
        }
        // 以第一个点为原点投影到平面（米）
        double lng0 = points.get(0)[0];
        double lat0 = points.get(0)[1];
        // Longitude degrees shrink with latitude, so x distances are scaled by the cosine of the
        // first point's latitude; far-apart points therefore lose accuracy.
        double cosLat = Math.cos(Math.toRadians(lat0));
        double sum = 0;
        for (int i = 0; i < points.size(); i++) {
            double[] a = points.get(i);
            // The modulo wraps the last corner back to the first, which closes the polygon without
            // the caller repeating the first point.
            double[] b = points.get((i + 1) % points.size());
            double ax = Math.toRadians(a[0] - lng0) * EARTH_RADIUS * cosLat;
            double ay = Math.toRadians(a[1] - lat0) * EARTH_RADIUS;
            double bx = Math.toRadians(b[0] - lng0) * EARTH_RADIUS * cosLat;
            double by = Math.toRadians(b[1] - lat0) * EARTH_RADIUS;
            // Shoelace term: the signed cross product of consecutive corners; the signed total is
            // twice the enclosed area.
            sum += ax * by - bx * ay;
        }
        // abs() makes clockwise and counter-clockwise input give the same result; a 100 m by 100 m
        // square gives 10000 m², divided by 666.67 that is 15 mu.
        double area = Math.abs(sum) / 2 / SQUARE_METRE_PER_MU;
        // Rounds half-up to two decimals, so 12.345 mu becomes 12.35.
        return new BigDecimal(area).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
