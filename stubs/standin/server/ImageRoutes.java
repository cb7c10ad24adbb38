package standin.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The image hosts: an uploaded picture by its name, or else a PNG drawn for the path asked,
 * one colour per path, sized by w and h (300 by 400 unless asked).
 */
final class ImageRoutes implements StandInServer.Route {
    private final Store store;

    ImageRoutes(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        if (!exchange.path.startsWith("/images/")) {
            return false;
        }
        String name = exchange.path.substring("/images/".length());
        byte[] uploaded = store.uploads.get(name);
        if (uploaded != null) {
            exchange.send(200, "image/png", uploaded);
        } else {
            exchange.send(200, "image/png", draw(exchange.path, exchange.intParam("w", 300), exchange.intParam("h", 400)));
        }
        return true;
    }

    static byte[] draw(String seed, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((seed.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f)));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.fillOval(width / 4, height / 4, width / 2, height / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
