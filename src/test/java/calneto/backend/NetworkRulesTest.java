/*
 * Unit checks on backend network types: edge distance against a bent shape, node XML output, and
 * filling an AWT Choice from the car-following enum.
 */
package calneto.backend;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Choice;
import java.awt.geom.Point2D;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

class NetworkRulesTest {

    @Test
    void edgeDistanceCoversEveryShapeSegment() {
        Edge edge = new Edge();
        edge.fromNode = new Node("a", 0, 0);
        edge.toNode = new Node("b", 100, 100);
        edge.shape.add(new Point2D.Double(0, 0));
        edge.shape.add(new Point2D.Double(100, 0));
        // The shape bends at (100,0). Point (97,50) is 50 from the first segment, 3 from the
        // second and about 33 from the straight from-to diagonal, so 3 shows that every shape
        // segment is measured.
        edge.shape.add(new Point2D.Double(100, 100));
        // beside the last segment only
        assertEquals(3, edge.distance(97, 50));
    }

    @Test
    void nodesKeepControlledEdgesAndWriteWellFormedXml() throws Exception {
        Node node = new Node("n1", 1, 2);
        node.addControlledEdge(new Edge());
        assertEquals(1, node.controlledInner.size());
        // parse throws if toXML is not well-formed, so no assertion is needed.
        DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader("<nodes>" + node.toXML() + "</nodes>")));
    }

    @Test
    void carFollowingModelsFillTheirOwnNames() {
        Choice choice = new Choice();
        // fill returns the number of items added: one per enum constant, starting with Krauss.
        assertEquals(CarFollowingModels.values().length, CarFollowingModels.Krauss.fill(choice));
        assertEquals("Krauss", choice.getItem(0));
    }
}
