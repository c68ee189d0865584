/*
 * Stand-in for the home-automation controller device (which can't be had here), written for running and
 * testing the client programs. Part of the stand-in controller server in package standin.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Builds the stand-in's initial scene project (.icz): a zip with project.icw, the controller project as
 * ihcproject.ihc and a plain background picture per scene, whose elements use resources of the sample controller
 * project.
 */
final class DemoSceneProject {

    private DemoSceneProject() {
    }

    static byte[] build(Device device) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("ihcproject.ihc"));
                zip.write(device.projectFile);
                zip.closeEntry();
                zip.putNextEntry(new ZipEntry("images/livingroom.png"));
                zip.write(background(new Color(0xE8, 0xE4, 0xD8)));
                zip.closeEntry();
                zip.putNextEntry(new ZipEntry("images/climate.png"));
                zip.write(background(new Color(0xD8, 0xE4, 0xE8)));
                zip.closeEntry();
                zip.putNextEntry(new ZipEntry("project.icw"));
                zip.write(projectXml().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain picture (blank placeholder art) for a scene background. */
    private static byte[] background(Color color) throws IOException {
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 640, 480);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String date(String tag) {
        Calendar c = Calendar.getInstance();
        return "<" + tag + " year=\"" + c.get(Calendar.YEAR) + "\" month=\"" + (c.get(Calendar.MONTH) + 1)
                + "\" day=\"" + c.get(Calendar.DAY_OF_MONTH) + "\" hour=\"" + c.get(Calendar.HOUR_OF_DAY)
                + "\" min=\"" + c.get(Calendar.MINUTE) + "\" sec=\"" + c.get(Calendar.SECOND) + "\"/>";
    }

    private static String rid(int id) {
        return "_0x" + Integer.toHexString(id).toUpperCase();
    }

    /**
     * A switch element on a resource (resource_type = the base type, as the scene editor writes it): "follow" sends
     * on while pressed (inputs), "setting" opens the value editor; true/false hold the texts of the two states.
     */
    private static String binary(String name, String type, int x, int y, int id, String resourceType, String input) {
        return "<resourcebinaryelement name=\"" + name + "\" type=\"" + type + "\" x=\"" + x + "\" y=\"" + y + "\">"
                + "<description>" + name + "</description>"
                + "<master rid=\"" + rid(id) + "\" resource_type=\"" + resourceType + "\"/>"
                + "<gui><menuitems><menuitem name=\"" + name + "\" rid=\"" + rid(id) + "\" resource_type=\""
                + resourceType + "\" type=\"" + input + "\" direct=\"yes\"/></menuitems></gui>"
                + "<text invertstate=\"no\" textposition=\"bottom\" true=\"On\" false=\"Off\"/>"
                + "</resourcebinaryelement>";
    }

    /** A value display element. */
    private static String display(String name, int x, int y, int id, String resourceType) {
        return "<resourcedisplayelement name=\"" + name + "\" type=\"display\" x=\"" + x + "\" y=\"" + y + "\">"
                + "<description>" + name + "</description>"
                + "<master rid=\"" + rid(id) + "\" resource_type=\"" + resourceType + "\"/>"
                + "<gui><menuitems><menuitem name=\"" + name + "\" rid=\"" + rid(id) + "\" resource_type=\""
                + resourceType + "\" type=\"setting\" direct=\"no\"/></menuitems></gui>"
                + "</resourcedisplayelement>";
    }

    private static String link(String name, int x, int y, String scene) {
        return "<linkelement name=\"" + name + "\" type=\"scenelink\" x=\"" + x + "\" y=\"" + y + "\">"
                + "<description>" + name + "</description><link scene=\"" + scene + "\"/></linkelement>";
    }

    private static String projectXml() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<icwproject version=\"2\" name=\"Demo\">"
                + "<description>Demo house scenes</description>"
                + "<ihcproject>ihcproject.ihc</ihcproject>"
                + date("created") + date("lastmodified")
                + "<images><image id=\"livingroom\" file=\"livingroom.png\"/>"
                + "<image id=\"climate\" file=\"climate.png\"/></images>"
                + "<scenes>"
                + "<scene name=\"Living room\" type=\"pc\"><description>Lights of the living room</description>"
                + "<imageref id=\"livingroom\"/><sceneelements>"
                + binary("Ceiling lamp", "pendant", 300, 60, 121, "resource_output", "setting")
                + binary("Wall lamp", "spot", 80, 200, 122, "resource_output", "setting")
                + binary("Upper key", "socket", 80, 60, 111, "resource_input", "follow")
                + binary("Away mode", "socket", 500, 380, 305, "resource_flag", "setting")
                + display("Brightness", 80, 380, 306, "resource_integer")
                + link("Climate", 560, 40, "Climate")
                + "</sceneelements></scene>"
                + "<scene name=\"Climate\" type=\"pc\"><description>Temperatures and energy</description>"
                + "<imageref id=\"climate\"/><sceneelements>"
                + display("Room temperature", 100, 100, 321, "resource_temperature")
                + display("Humidity", 100, 180, 322, "resource_humidity_level")
                + display("Power", 100, 260, 325, "W")
                + display("Set point", 300, 100, 324, "resource_floating_point")
                + link("Living room", 560, 40, "Living room")
                + "</sceneelements></scene>"
                + "</scenes>"
                + "<notifications/><smsnotifications/><emailcontrols/><smscontrols/>"
                + "</icwproject>";
    }
}
