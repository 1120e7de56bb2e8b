package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * images/<name>.png: the pictures that the backend's records link to (agent logos, airline
 * logos, hotel photos). Each is a plain placeholder made from its name: one solid circle, in a
 * colour of its own, so that different pictures look different.
 */
class Images {

    static final String URL = "http://service.example/siteapp/images/";

    static void register(Backend backend) {
        backend.on("images/", request -> picture(request.get("path")));
    }

    private static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
        graphics.fillOval(8, 8, 80, 80);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }
}
