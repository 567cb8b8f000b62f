/*
 * 后端替身（代替应用后端 api.agency-app.example 的图片与下载服务）：按名字生成示意图片（PNG）、
 * 二维码图片（zxing），以及版本更新用的 APK 样式文件。
 */
package stub.backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Images {

    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    private Images() {
    }

    /** 各类图片的默认尺寸 */
    static int[] size(String name) {
        if (name.startsWith("avatar") || name.startsWith("invite")) {
            return new int[]{160, 160};
        }
        if (name.startsWith("poster")) {
            return new int[]{540, 960};
        }
        return new int[]{690, 450};
    }

    /**
     * 由名字决定颜色的示意图：渐变底色加一块浅色图形
     */
    static byte[] png(String name, int w, int h) throws IOException {
        int hash = name.hashCode();
        Color c1 = Color.getHSBColor((hash & 0xff) / 255f, 0.45f, 0.85f);
        Color c2 = Color.getHSBColor(((hash >> 8) & 0xff) / 255f, 0.55f, 0.6f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, c1, w, h, c2));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(255, 255, 255, 90));
        if (name.startsWith("avatar")) {
            g.fillOval(w / 4, h / 6, w / 2, h / 2);
            g.fillOval(w / 8, h * 2 / 3, w * 3 / 4, h * 2 / 3);
        } else {
            int bw = w / 3, bh = h / 3;
            g.fillRect(w / 2 - bw / 2, h / 2 - bh / 4, bw, bh);
            g.fillPolygon(new int[]{w / 2 - bw * 2 / 3, w / 2, w / 2 + bw * 2 / 3},
                    new int[]{h / 2 - bh / 4, h / 2 - bh, h / 2 - bh / 4}, 3);
        }
        g.dispose();
        return encode(img);
    }

    /** 二维码 PNG */
    static byte[] qr(String text, int size) throws IOException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        return encode(img);
    }

    /** 更新下载用的 APK 样式文件（zip 格式，只含说明） */
    static byte[] apk(String versionName) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nCreated-By: backend-stub\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(("经纪助手 " + versionName + "（后端替身提供的更新包样本）\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static byte[] encode(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
