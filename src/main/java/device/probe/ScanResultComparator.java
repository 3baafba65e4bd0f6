package device.probe;

import android.net.wifi.ScanResult;

import java.util.Comparator;

/** Strongest signal first, so that the first ten scan results are the nearest networks. */
final class ScanResultComparator implements Comparator<ScanResult> {
    @Override
    public int compare(ScanResult first, ScanResult second) {
        return Integer.compare(second.level, first.level);
    }
}
