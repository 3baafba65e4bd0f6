/*
 * Scores how alike two touch paths are as a cosine value of at most 1. Each path is brought to the
 * same number of points (the smaller point count, capped at 20) and respaced so neighbouring
 * points lie an equal arc length apart. Each is then turned into a vector of step offsets, and the
 * two vectors are compared by cosine similarity. The three-argument method is the only public
 * entry; it can also compare against the first path reversed and keep the better score. The class
 * has no fields, so calls share no state.
 */
package com.qq.e.comm.plugin.x;

import android.graphics.PointF;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a {
    /**
     * 计算两点间欧式距离。
     *
     * @param p1 点1
     * @param p2 点2
     * @return 两点间的距离。
     */
    private static float a(PointF p1, PointF p2) {
        // Straight-line distance; the length-by-count resampler sums it over neighbouring points
        // to get a path's total length.
        return (float) Math.hypot(p1.x - p2.x, p1.y - p2.y);
    }

    /**
     * 计算两个轨迹之间的相似度。采取的是与轨迹长度无关的归一化比较。
     *
     * @param pathOrigin 轨迹A的点列表。
     * @param pathNew    轨迹B的点列表。
     * @return 两个轨迹之间的相似度。
     */
    private static float a(List<PointF> pathOrigin, List<PointF> pathNew) {
        //检查数据有效性
        if (pathOrigin == null || pathNew == null) {
            // -1 is the same value the cosine step returns for vectors it cannot compare, so the
            // result is one failure value either way.
            return -1;
        }

        //采用统一数量的样点。
        final int MAX_SAMPLES = 20;//最大采样点个数。
        // Taking the shorter path's size means an empty path gives count 0. The resampler returns
        // it unchanged, the vector step turns it into an empty array, and the cosine step ends
        // with -1.
        int count = Math.min(pathOrigin.size(), pathNew.size());
        // Example: paths of 35 and 50 points use 20 samples each; paths of 12 and 50 points use
        // 12.
        count = count >= MAX_SAMPLES ? MAX_SAMPLES : count;//最大计算20个采样点。
        return a(pathOrigin, pathNew, count);
    }

    /**
     * 计算两个轨迹之间的相似度。不考虑方向时进行两次相似度计算，以较大相似度作为结果返回。
     *
     * @param pathOrigin        轨迹A的点列表。
     * @param pathNew           轨迹B的点列表。
     * @param noDirectionRequire 是否不需要考虑方向。
     * @return 轨迹之间的相似度。
     */
    public static float a(List<PointF> pathOrigin,
                          List<PointF> pathNew,
                          boolean noDirectionRequire) {
        float similarityPositive = a.a(pathOrigin, pathNew);
        // With direction required, a path drawn backwards scores low. For (0,0)->(10,0) against
        // (10,0)->(0,0), every step vector points the other way, so the score is -1.
        if (!noDirectionRequire) {
            return similarityPositive;
        } else {
            //不考虑方向时，将轨迹A反转后再比较一次
            List<PointF> reversedOrigin = new ArrayList<>(pathOrigin);
            // The copy keeps the caller's list unchanged. Reversing flips both the order and the
            // sign of every step, so in the example above the reversed pass scores 1 and max picks
            // it.
            Collections.reverse(reversedOrigin);
            return Math.max(similarityPositive, a.a(reversedOrigin, pathNew));
        }
    }

    /*
    * 基于增量向量相似度识别。
    * */
    private static float a(float[] vector1, float[] vector2) {
        // Lists that were resampled to different sizes end here as -1, as do empty vectors. This
        // happens, for example, when one path came back unchanged because its spacing worked out
        // below 1.
        if (vector1.length != vector2.length || vector1.length == 0 || vector2.length == 0) {
            return -1;
        }

        // Sums are kept in double, although each product and square of float entries is added one
        // by one.
        double dotProduct = 0.0;
        double magnitude1 = 0.0;
        double magnitude2 = 0.0;
        for (int i = 0; i < vector1.length; i++) {
            dotProduct += vector1[i] * vector2[i];
            magnitude1 += Math.pow(vector1[i], 2);
            magnitude2 += Math.pow(vector2[i], 2);
        }

        // This is the cosine of the angle between the vectors: 1 for the same direction, -1 for
        // the opposite one. If either vector is all zeros, as when every resampled point
        // coincides, this is 0/0 and the result is NaN.
        return (float) (dotProduct / (Math.sqrt(magnitude1) * Math.sqrt(magnitude2)));
    }

    /**
     * Walks the polyline and emits a point every newSize units of arc length, starting with a copy
     * of the first point. Points are interpolated inside segments, and leftover length carries
     * across vertices. Example: (0,0),(10,0) with newSize 4 yields (0,0),(4,0),(8,0), with 2 units
     * left over and the end point not added.
     */
    private static List<PointF> a(List<PointF> points, double newSize) {
        int sourceSize = points.size();
        // Logs the input size and spacing before either is checked.
        Logger2.log(decrypt_string.decrypt(new int[]{50976,
                        115,
                        72,
                        65,
                        80,
                        69,
                        103,
                        69,
                        83,
                        84,
                        85,
                        82,
                        69,
                        114,
                        69,
                        67,
                        79,
                        71,
                        78,
                        73,
                        90,
                        69,
                        82}), decrypt_string.decrypt(new int[]{56467,
                        227,
                        252,
                        250,
                        253,
                        231,
                        179,
                        240,
                        252,
                        230,
                        253,
                        231,
                        179,
                        182,
                        247,
                        191,
                        179,
                        250,
                        253,
                        231,
                        246,
                        225,
                        229,
                        242,
                        255,
                        179,
                        182,
                        245}),
                new Object[]{sourceSize, newSize});
        // A single point, or a spacing below 1, returns the very list passed in rather than a
        // copy. Its size can then differ from the count the caller asked for.
        if (sourceSize <= 1 || (newSize < 1)) {
            Logger2.log(decrypt_string.decrypt(new int[]{50976,
                            115,
                            72,
                            65,
                            80,
                            69,
                            103,
                            69,
                            83,
                            84,
                            85,
                            82,
                            69,
                            114,
                            69,
                            67,
                            79,
                            71,
                            78,
                            73,
                            90,
                            69,
                            82}), decrypt_string.decrypt(new int[]{31440,
                            160,
                            191,
                            185,
                            190,
                            164,
                            240,
                            179,
                            191,
                            165,
                            190,
                            164,
                            240,
                            236,
                            237,
                            240,
                            225,
                            240,
                            191,
                            162,
                            240,
                            185,
                            190,
                            164,
                            181,
                            162,
                            166,
                            177,
                            188,
                            240,
                            236,
                            240,
                            225,
                            252,
                            240,
                            190,
                            191,
                            240,
                            190,
                            181,
                            181,
                            180,
                            240,
                            162,
                            181,
                            163,
                            177,
                            189,
                            160,
                            188,
                            181,
                            241}));
            return points;
        }
        // Arc length already walked since the last emitted point, carried into the next segment so
        // spacing stays even across vertices.
        double currentLength = 0;//上一分段剩余的长度。
        PointF currentPointStart = points.get(0), currentPointEnd;
        List<PointF> result = new ArrayList<>();
        result.add(new PointF(currentPointStart.x, currentPointStart.y));//第一个点肯定有效。
        for (int i = 1; i < sourceSize; i++) {
            currentPointEnd = points.get(i);
            double segmentLength = Math.hypot(currentPointEnd.x - currentPointStart.x, currentPointEnd.y - currentPointStart.y);

            double distance = segmentLength + currentLength;
            Logger2.log(decrypt_string.decrypt(new int[]{50976,
                            115,
                            72,
                            65,
                            80,
                            69,
                            103,
                            69,
                            83,
                            84,
                            85,
                            82,
                            69,
                            114,
                            69,
                            67,
                            79,
                            71,
                            78,
                            73,
                            90,
                            69,
                            82}), decrypt_string.decrypt(new int[]{51590,
                            226,
                            226,
                            166,
                            163,
                            224,
                            170,
                            166,
                            239,
                            232,
                            242,
                            227,
                            244,
                            240,
                            231,
                            234,
                            166,
                            163,
                            224,
                            170,
                            166,
                            244,
                            227,
                            235,
                            231,
                            239,
                            232,
                            166,
                            163,
                            224}), new Object[]{distance, newSize,
                    currentLength});
            // A segment longer than the spacing emits several points in one pass of this loop.
            while (distance >= newSize) {
                // Only exact equality emits the segment's end vertex itself. Floating-point
                // rounding can make the final step fall just short of the end, in which case the
                // length-by-count resampler pads the last point instead.
                if (distance == newSize) {
                    //累积距离正好等于采样间距。
                    currentPointStart = new PointF(currentPointEnd.x, currentPointEnd.y);
                    distance = 0;
                } else {
                    // t is the fraction of the span from the current start to the segment end that
                    // is still needed to finish one spacing. Example: spacing 4, carry-over 1 and
                    // a segment of length 10 give t = 0.3, placing the point 3 units in.
                    double t = (newSize - currentLength) / Math.hypot(currentPointEnd.x - currentPointStart.x, currentPointEnd.y - currentPointStart.y);
                    currentPointStart = new PointF((float) (currentPointStart.x + (currentPointEnd.x - currentPointStart.x) * t),
                            (float) (currentPointStart.y + (currentPointEnd.y - currentPointStart.y) * t));
                    // Only the first point in a segment uses the carry-over. Later points start
                    // from an emitted point, so currentLength is reset to keep t measured from
                    // there.
                    distance -= newSize;
                    currentLength = 0;
                }
                result.add(currentPointStart);
            }
            // The next segment starts at the original vertex, not the last emitted point, so the
            // remaining distance becomes the carry-over.
            currentPointStart = currentPointEnd;
            currentLength = distance;//使用累积距离当做当前长度。
        }

        return result;

    }

    /*
     * 基于重采样的路径特征长度重采样获得等长的采样点。
     * */
    private static List<PointF> a(List<PointF> pathNew, int newSampleCount) {
        //简单模板特征提取。
        if (newSampleCount <= 1) {
            // Counts of 0 or 1 return the path unchanged. Coming from the caller, that happens
            // when either path has at most one point.
            Logger2.log(decrypt_string.decrypt(new int[]{24570,
                            169,
                            146,
                            155,
                            138,
                            159,
                            189,
                            159,
                            137,
                            142,
                            143,
                            136,
                            159,
                            168,
                            159,
                            153,
                            149,
                            157,
                            148,
                            147,
                            128,
                            159,
                            136}),
                    decrypt_string.decrypt(new int[]{7304,
                            251,
                            233,
                            229,
                            248,
                            228,
                            237,
                            168,
                            235,
                            231,
                            253,
                            230,
                            252,
                            168,
                            180,
                            181,
                            168,
                            185,
                            168,
                            169}));
            return pathNew;
        }

        int sampleNewCount = pathNew.size();
        // When the count already matches, the points are used as recorded, without respacing them
        // to equal arc length.
        if (newSampleCount == sampleNewCount) {
            Logger2.log(decrypt_string.decrypt(new int[]{24570,
                            169,
                            146,
                            155,
                            138,
                            159,
                            189,
                            159,
                            137,
                            142,
                            143,
                            136,
                            159,
                            168,
                            159,
                            153,
                            149,
                            157,
                            148,
                            147,
                            128,
                            159,
                            136}),
                    decrypt_string.decrypt(new int[]{42752,
                            115,
                            97,
                            109,
                            112,
                            108,
                            101,
                            32,
                            99,
                            111,
                            117,
                            110,
                            116,
                            32,
                            61,
                            61,
                            32,
                            112,
                            97,
                            116,
                            104,
                            46,
                            115,
                            105,
                            122,
                            101,
                            44,
                            32,
                            110,
                            111,
                            32,
                            110,
                            101,
                            101,
                            100,
                            32,
                            114,
                            101,
                            115,
                            97,
                            109,
                            112,
                            108,
                            101,
                            33}));
            return pathNew;
        }

        //计算轨迹总长度
        double newPathTotalLength = 0;
        PointF lastPoint = pathNew.get(0);
        PointF currentPoint;
        // Sums segment lengths over all neighbouring pairs to get the total arc length.
        for (int i = 1; i < sampleNewCount; i++) {
            currentPoint = pathNew.get(i);
            newPathTotalLength += a(lastPoint, currentPoint);
            lastPoint = pathNew.get(i);
        }

        // Spacing that places newSampleCount points from end to end. Example: a straight path of
        // length 10 with 3 samples gives spacing 5, which produces (0,0),(5,0),(10,0).
        double chordLength = newPathTotalLength / (newSampleCount - 1);
        List<PointF> resampledPointList = a(pathNew, chordLength);
        // Pads one copy of the last original point when rounding left the final sample short, so
        // the respaced list ends at the path's end.
        if (resampledPointList.size() < newSampleCount) {
            //重采样结果点数不足时，将末尾点补到列表末尾。
            currentPoint = pathNew.get(sampleNewCount - 1);
            resampledPointList.add(new PointF(currentPoint.x, currentPoint.y));
        }

        return resampledPointList;
    }

    /*
    * 基于重采样的点集转增量向量集合。
    * */
    private static float[] a(List<PointF> pointList) {
        // Two slots per point, holding the x and y offsets from the previous point. Example:
        // (0,0),(3,4),(3,10) gives [0,0,3,4,0,6]. The first pair stays 0, so it never changes the
        // dot product or the magnitudes.
        float[] result = new float[pointList.size() * 2];
        if (result.length == 0) {
            return result;
        }
        result[0] = 0;
        result[1] = 0;
        for (int i = 1; i < pointList.size(); i++) {
            result[i * 2] = pointList.get(i).x - pointList.get(i - 1).x;
            result[i *  2 + 1] = pointList.get(i).y - pointList.get(i - 1).y;
        }

        return result;
    }

    /**
     * Both paths must come out of the resampler with the same number of points for the cosine step
     * to compare them. A path that is returned unchanged can break that and lead to -1.
     */
    private static float a(List<PointF> pathOrigin, List<PointF> pathNew, int newCount) {

        List<PointF> resampledOrigin = a(pathOrigin, newCount);
        List<PointF> resampledNew = a(pathNew, newCount);

        float[] oVector = a(resampledOrigin);
        float[] nVector = a(resampledNew);

        return a(oVector, nVector);
    }
}
