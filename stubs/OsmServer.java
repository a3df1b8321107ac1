/*
 * Stand-in for the OpenStreetMap servers, which these machines cannot reach. It serves a local OSM
 * XML file on loopback:
 *   GET /api/map?bbox=W,S,E,N         the map of the box: <bounds>, the nodes inside it, the ways
 *                                     that use any of them, and every node those ways use
 *   GET /cgi-bin/export?bbox=W,S,E,N&scale=..&format=png|jpeg|svg|pdf
 *                                     a renderer's stand-in: a blank picture of the box's
 *                                     proportions in the asked format
 * A malformed bbox or format, or a map area over 0.25 square degrees, gets HTTP 400 with a message.
 * Run: java stubs/OsmServer.java PORT stubs/elche.osm.xml
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OsmServer {
    private static final double MAX_AREA = 0.25; // square degrees
    private static Document source;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        source = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(args[1]));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/map", ex -> answer(ex, true));
        server.createContext("/cgi-bin/export", ex -> answer(ex, false));
        server.start();
        System.out.println("OSM stand-in on http://127.0.0.1:" + port + "/api/map and /cgi-bin/export");
    }

    private static void answer(HttpExchange ex, boolean xml) throws IOException {
        int status = 200;
        String type;
        byte[] body;
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            double[] box = bbox(q.get("bbox"));
            if (xml) {
                // as the real API, larger areas are refused
                if ((box[2] - box[0]) * (box[3] - box[1]) > MAX_AREA)
                    throw new IllegalArgumentException("The maximum bbox size is " + MAX_AREA + ", and your request was too large. Either request a smaller area, or use planet.osm");
                body = map(box[0], box[1], box[2], box[3]).getBytes(StandardCharsets.UTF_8);
                type = "text/xml; charset=utf-8";
            } else {
                String format = q.getOrDefault("format", "png");
                // The scale parameter is never read: every picture is 800 pixels wide, with its
                // height taken from the box's proportions and capped at 4000, whereas the real
                // export sizes the picture from scale.
                type = format.equals("svg") ? "image/svg+xml" : format.equals("pdf") ? "application/pdf" : "image/" + format;
                body = image(format, box);
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            type = "text/plain; charset=utf-8";
            body = ("Error: " + e.getMessage() + "\n").getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            type = "text/plain; charset=utf-8";
            body = ("Error: " + e + "\n").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        return q;
    }

    /** west, south, east, north */
    private static double[] bbox(String text) {
        if (text == null) throw new IllegalArgumentException("missing bbox=W,S,E,N");
        String[] parts = text.split(",");
        if (parts.length != 4) throw new IllegalArgumentException("bbox needs four values W,S,E,N: " + text);
        double[] box = new double[4];
        for (int i = 0; i < 4; i++) {
            try {
                box[i] = Double.parseDouble(parts[i].trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("bbox value is not a number: " + parts[i]);
            }
        }
        if (box[0] > box[2] || box[1] > box[3] || box[1] < -90 || box[3] > 90 || box[0] < -180 || box[2] > 180)
            throw new IllegalArgumentException("bbox out of range or min > max: " + text);
        return box;
    }

    private static String map(double west, double south, double east, double north) throws Exception {
        Set<String> inside = new HashSet<>();
        NodeList nodes = source.getElementsByTagName("node");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element n = (Element) nodes.item(i);
            double lat = Double.parseDouble(n.getAttribute("lat")), lon = Double.parseDouble(n.getAttribute("lon"));
            if (lat >= south && lat <= north && lon >= west && lon <= east) inside.add(n.getAttribute("id"));
        }
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element osm = doc.createElement("osm");
        osm.setAttribute("version", "0.6");
        osm.setAttribute("generator", "CalneTo OSM stand-in");
        doc.appendChild(osm);
        Element bounds = doc.createElement("bounds");
        bounds.setAttribute("minlat", "" + south);
        bounds.setAttribute("minlon", "" + west);
        bounds.setAttribute("maxlat", "" + north);
        bounds.setAttribute("maxlon", "" + east);
        osm.appendChild(bounds);

        Set<String> used = new HashSet<>(inside);
        // Only nodes and ways are returned, while the real map call also returns the relations
        // that use them.
        NodeList ways = source.getElementsByTagName("way");
        Set<Element> keptWays = new java.util.LinkedHashSet<>();
        for (int i = 0; i < ways.getLength(); i++) {
            Element w = (Element) ways.item(i);
            NodeList nds = w.getElementsByTagName("nd");
            boolean keep = false;
            for (int j = 0; j < nds.getLength() && !keep; j++)
                keep = inside.contains(((Element) nds.item(j)).getAttribute("ref"));
            if (keep) {
                keptWays.add(w);
                for (int j = 0; j < nds.getLength(); j++) used.add(((Element) nds.item(j)).getAttribute("ref"));
            }
        }
        for (int i = 0; i < nodes.getLength(); i++)
            if (used.contains(((Element) nodes.item(i)).getAttribute("id")))
                osm.appendChild(doc.importNode(nodes.item(i), true));
        for (Element w : keptWays) osm.appendChild(doc.importNode(w, true));

        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter out = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }

    private static byte[] image(String format, double[] box) throws IOException {
        int width = 800;
        double midlat = Math.toRadians((box[1] + box[3]) / 2);
        double ratio = (box[2] - box[0]) * Math.cos(midlat);
        int height = ratio <= 0 ? width : (int) Math.max(1, Math.min(4000, Math.round(width * (box[3] - box[1]) / ratio)));
        switch (format) {
            case "png":
            case "jpeg": {
                BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = img.getGraphics();
                g.setColor(java.awt.Color.WHITE);
                g.fillRect(0, 0, width, height);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, format, out);
                return out.toByteArray();
            }
            case "svg":
                return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + width
                        + "\" height=\"" + height + "\"><rect width=\"100%\" height=\"100%\" fill=\"white\"/></svg>\n")
                        .getBytes(StandardCharsets.UTF_8);
            case "pdf":
                return pdf(width, height);
            default:
                throw new IllegalArgumentException("unknown format: " + format);
        }
    }

    /** A one-page PDF with a blank page of the given size, with a correct cross-reference table. */
    private static byte[] pdf(int width, int height) {
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] >>"
        };
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) sb.append(String.format("%010d 00000 n \n", offset));
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
          .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
