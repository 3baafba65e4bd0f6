package com.qq.e.comm.plugin.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Two touch paths are compared by their shape, whatever their length: the same stroke drawn
 * larger matches, the reverse stroke matches only when the direction does not count.
 */
@RunWith(RobolectricTestRunner.class)
public class PathSimilarityTest {

    private static List<PointF> line(float fromX, float fromY, float toX, float toY, int points) {
        List<PointF> path = new ArrayList<>();
        for (int i = 0; i < points; i++) {
            float t = i / (float) (points - 1);
            path.add(new PointF(fromX + (toX - fromX) * t, fromY + (toY - fromY) * t));
        }
        return path;
    }

    @Test
    public void pathsAreComparedByShapeAndOptionallyByDirection() {
        // the same swipe drawn twice as long, with another number of points
        assertEquals(1f, a.a(line(0, 0, 100, 0, 30), line(0, 0, 200, 0, 12), false), 0.01f);
        // a swipe at a right angle has nothing in common
        assertEquals(0f, a.a(line(0, 0, 100, 0, 10), line(0, 0, 0, 100, 10), false), 0.01f);
        // the reverse swipe is the opposite, unless the direction does not count
        assertEquals(-1f, a.a(line(0, 0, 100, 0, 10), line(100, 0, 0, 0, 10), false), 0.01f);
        assertEquals(1f, a.a(line(0, 0, 100, 0, 10), line(100, 0, 0, 0, 10), true), 0.01f);
        // an L-shaped stroke is closer to itself than to a straight one
        List<PointF> corner = line(0, 0, 100, 0, 10);
        corner.addAll(line(100, 10, 100, 100, 10));
        List<PointF> cornerAgain = line(0, 0, 50, 0, 10);
        cornerAgain.addAll(line(50, 5, 50, 50, 10));
        assertTrue(a.a(corner, cornerAgain, false) > a.a(line(0, 0, 100, 0, 20), cornerAgain, false));
        // no path scores lowest
        assertEquals(-1f, a.a(null, line(0, 0, 1, 1, 5), false), 0f);
    }
}
