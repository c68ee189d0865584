/*
 * Checks the project file reader on four things: parsing plain or gzipped XML into project info
 * and two tree walkers, the attribute helpers' number rules, rejection of unreadable input, and
 * fetching a file from a controller in segments. SAMPLE is a small project: one group holding a
 * dataline product and a function block linked to the product's input. gzip produces the
 * compressed form the reader expects when its flag is true. walk lists the element names a walker
 * visits. The segment test replaces the controller service with a dynamic proxy that serves slices
 * of one byte array.
 */
package com.welvibex.utcsclient.project;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.welvibex.files.FileException;
import com.welvibex.utcs.webservice.ControllerService;
import com.welvibex.utcs.webservice.WSFile;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.TreeWalker;

public class ProjectTest {
    /**
     * The group id is decimal and the product id is hex (0x14 is 20); attributeRules relies on
     * both forms.
     */
    static final String SAMPLE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<ihc_project major_revision=\"3\" minor_revision=\"7\" installer=\"Jens\" lastmodified=\"2026-11-30 08:09:10\">"
        + "<groups name=\"Demo\"><group id=\"10\" name=\"Living room\">"
        + "<product_dataline id=\"0x14\" name=\"Switch\" position=\"door\">"
        + "<inputs><dataline_input id=\"30\" name=\"Key 1\" address_dataline=\"1\"/></inputs>"
        + "</product_dataline>"
        + "<functionblock id=\"40\" name=\"Light\"><resource_output id=\"41\" name=\"On\"/>"
        + "<link_to_resource id=\"44\" name=\"to key\" link=\"30\"/></functionblock>"
        + "</group></groups></ihc_project>";

    /**
     * Encodes as UTF-8, then compresses. The bytes are read only after close, because closing
     * writes the gzip trailer.
     */
    public static byte[] gzip(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bytes);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
        return bytes.toByteArray();
    }

    /** Element names in document order as the walker shows them, below its root. */
    static List<String> walk(TreeWalker w) {
        List<String> names = new ArrayList<String>();
        // Starts from the walker's current node and moves it along. The walker ends on the last
        // node, so a second walk needs a reset first.
        for (Node n = w.nextNode(); n != null; n = w.nextNode()) {
            names.add(n.getNodeName());
        }
        return names;
    }

    @Test
    public void readsInfoAndBothTreesFromCompressedFile() throws Exception {
        // The true flag means the bytes are gzip-compressed.
        Project p = new Project(gzip(SAMPLE), true);
        assertEquals(3, p.getProjectInfo().projectMajorRevision);
        assertEquals(7, p.getProjectInfo().projectMinorRevision);
        assertEquals("Jens", p.getProjectInfo().installerName);
        assertEquals(2026, p.getProjectInfo().lastmodified.getYear());
        // The month is counted from one, so the sample's eleventh month reads as 11.
        assertEquals(11, p.getProjectInfo().lastmodified.getMonthWithJanuaryAsOne());
        assertEquals(10, p.getProjectInfo().lastmodified.getSeconds());

        TreeWalker full = p.getFullTreeWalker();
        // firstChild moves the walker down to groups, so the next line puts it back on the root
        // before walking.
        assertEquals("groups", full.firstChild().getNodeName());
        full.setCurrentNode(full.getRoot());
        // Full view: every element below the root, in document order.
        assertEquals(Arrays.asList("groups", "group", "product_dataline", "inputs", "dataline_input",
            "functionblock", "resource_output", "link_to_resource"), walk(full));
        // the functions view leaves the product with its inputs out
        assertEquals(Arrays.asList("groups", "group", "functionblock", "resource_output", "link_to_resource"),
            walk(p.getFilteredTreeWalker()));
    }

    @Test
    public void attributeRules() throws Exception {
        // The false flag reads the same XML uncompressed.
        Project p = new Project(SAMPLE.getBytes(StandardCharsets.UTF_8), false);
        TreeWalker w = p.getFullTreeWalker();
        // Each firstChild call descends one level: groups, then group, then product.
        Element groups = (Element) w.firstChild();
        Element group = (Element) w.firstChild();
        Element product = (Element) w.firstChild();
        assertEquals(0, Project.getIntAttribute(groups, "id"));      // absent
        assertEquals(10, Project.getIntAttribute(group, "id"));      // decimal
        assertEquals(20, Project.getIntAttribute(product, "id"));    // hex after the x
        // Prefix characters before the x are skipped; hex 1F is 31.
        assertEquals(31, Project.parseNumber("_0x1F"));
        assertNull(Project.getStringAttribute(groups, "note"));
        assertEquals("door", Project.getStringAttribute(product, "position"));
        // A non-numeric id separates getIntValue, which falls back to 0, from getIntAttribute,
        // which throws.
        product.setAttribute("id", "door");
        assertEquals(0, Project.getIntValue(product, "id"));
        try {
            Project.getIntAttribute(product, "id");
            fail("a non-numeric attribute must not read as a number");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void unreadableFilesAreRejected() throws Exception {
        // Five cases: plain XML read with the compressed flag, truncated XML, no bytes, a
        // non-numeric revision, and an unparseable timestamp.
        byte[][] bad = { SAMPLE.getBytes(StandardCharsets.UTF_8), gzip("<ihc_project><groups>"), new byte[0],
            gzip("<ihc_project major_revision=\"three\"/>"), gzip("<ihc_project lastmodified=\"yesterday\"/>") };
        for (int i = 0; i < bad.length; i++) {
            try {
                new Project(bad[i], true);
                // The index in the message identifies which case was accepted.
                fail("file " + i + " must be rejected");
            } catch (FileException expected) {
            }
        }
    }

    @Test
    public void codecJoinsTheSegments() throws Exception {
        final byte[] file = gzip(SAMPLE);
        final int size = 100;
        // Ceiling division. For example, with 250 bytes and size 100, (250+99)/100 gives 3
        // segments, the last holding 50 bytes.
        final int count = (file.length + size - 1) / size;
        ControllerService service = (ControllerService) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { ControllerService.class }, (proxy, method, args) -> {
                switch (method.getName()) {
                case "getIHCProjectNumberOfSegments": return count;
                case "getIHCProjectSegmentationSize": return size;
                case "getIHCProjectSegment": {
                    // Arguments are segment index, offset within it and length. Segment 2 at
                    // offset 0 starts at byte 2*100+0 = 200.
                    int from = (Integer) args[0] * size + (Integer) args[1];
                    // Clamped to the file end, so the last segment is shorter.
                    int to = Math.min(file.length, from + (Integer) args[2]);
                    return new WSFile(Arrays.copyOfRange(file, from, to));
                }
                // Any other service call fails, so the test breaks if the codec needs a call not
                // served here.
                default: throw new UnsupportedOperationException(method.getName());
                }
            });
        byte[] fetched = ProjectFileCodec.fetchProjectData(service);
        assertArrayEquals(file, fetched);
        // The joined bytes still parse as a project.
        assertEquals(3, new Project(fetched, true).getProjectInfo().projectMajorRevision);

        // Every call throws; the codec reports this as a null result rather than passing the
        // exception on.
        ControllerService broken = (ControllerService) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { ControllerService.class }, (proxy, method, args) -> {
                throw new IllegalStateException("controller gone");
            });
        assertNull(ProjectFileCodec.fetchProjectData(broken));
    }
}
