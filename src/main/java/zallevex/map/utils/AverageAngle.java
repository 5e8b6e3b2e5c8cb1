package zallevex.map.utils;

/**
 * Mean of the last n angles in radians, taken on the unit circle so that readings on both sides
 * of the ±π seam average near ±π rather than 0.
 */
public class AverageAngle {
    private final float[] values;
    private int count = 0;
    private int next = 0;

    public AverageAngle(int n) {
        values = new float[n];
    }

    public void putValue(float radians) {
        values[next] = radians;
        next = (next + 1) % values.length;
        if (count < values.length) {
            count++;
        }
    }

    public double getAverage() {
        double sin = 0;
        double cos = 0;
        for (int i = 0; i < count; i++) {
            sin += Math.sin(values[i]);
            cos += Math.cos(values[i]);
        }
        return Math.atan2(sin, cos);
    }
}
