package calneto.backend;

import java.util.Comparator;

/**
 * Orders flows by their begin time.
 */
public class FlowComparator implements Comparator<Flow> {
    public int compare(Flow a, Flow b) {
        return Double.compare(a.begin, b.begin);
    }
}
