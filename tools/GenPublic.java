import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/** java tools/GenPublic.java OUT.xml [--defined R.java] DIR... : R$<type>.java pins -> aapt public.xml */
public class GenPublic {
  public static void main(String[] args) throws Exception {
    Pattern field = Pattern.compile("static\\s+final\\s+int\\s+(\\w+)\\s*=\\s*(0[xX][0-9a-fA-F]+|\\d+)\\s*;");
    Set<String> defined = null;                      // type/name defined by the res (aapt pass 1)
    Map<String, Integer> pins = new TreeMap<>();     // type/name -> id
    Map<String, String> styles = new HashMap<>();    // R field -> the style's name as the res defines it
    for (int i = 1; i < args.length; i++) {
      if (args[i].equals("--defined")) {
        defined = new HashSet<>();
        String type = "";
        for (String line : Files.readAllLines(Path.of(args[++i]))) {
          Matcher c = Pattern.compile("class (\\w+) \\{").matcher(line), f = field.matcher(line);
          if (c.find()) type = c.group(1); else if (f.find()) defined.add(type + "/" + f.group(1));
        }
        // the styles the app's and AARs' res define (OUT is target/res-app/values/public.xml)
        Path target = Path.of(args[0]).toAbsolutePath().getParent().getParent().getParent();
        for (Path dir : List.of(target.resolve("res-app"), target.resolve("aars/main"))) {
          if (!Files.isDirectory(dir)) continue;
          try (var s = Files.walk(dir)) {
            for (Path p : s.filter(p -> p.toString().matches(".*/values[^/]*/[^/]*\\.xml")).toList()) {
              Matcher m = Pattern.compile("<style\\b[^>]*\\bname=\"([^\"]+)\"").matcher(Files.readString(p));
              while (m.find()) styles.put(m.group(1).replace('.', '_'), m.group(1));
            }
          }
        }
        continue;
      }
      List<Path> files;
      try (var s = Files.walk(Path.of(args[i]))) {
        files = s.filter(p -> p.getFileName().toString().matches("R\\$\\w+\\.java")).sorted().toList();
      }
      for (Path p : files) {
        String f = p.getFileName().toString(), type = f.substring(2, f.length() - 5);
        if (type.equals("styleable")) continue;
        Matcher m = field.matcher(Files.readString(p));
        while (m.find()) {
          Integer id = Long.decode(m.group(2)).intValue(), old = pins.put(type + "/" + m.group(1), id);
          if (old != null && !old.equals(id)) throw new IllegalStateException(p + ": " + m.group(1) + " has two ids");
        }
      }
    }
    StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    int placeholders = 0;
    for (var e : pins.entrySet()) {
      String type = e.getKey().split("/")[0], field0 = e.getKey().split("/")[1];
      String name = type.equals("style")     // R turns '.' into '_': the defined name, else the dotted one
          ? styles.getOrDefault(field0, field0.replace('_', '.')) : field0;
      out.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, e.getValue()));
      if (type.equals("id"))        // aapt 1 checks public.xml before it reads layouts' @+id
        out.append(String.format("  <item type=\"id\" name=\"%s\"/>%n", name));
      else if (defined != null && !defined.contains(e.getKey()) && type.matches("drawable|mipmap")) {
        // a small solid image, so that code decoding it (BitmapFactory) gets a bitmap too
        Path png = Path.of(args[0]).getParent().resolveSibling(type).resolve(name + ".png");
        Files.createDirectories(png.getParent());
        var img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, Integer.decode(placeholder(type, name).replace("#", "0x")));
        javax.imageio.ImageIO.write(img, "png", png.toFile());
        placeholders++;
      } else if (defined != null && !defined.contains(e.getKey())) {     // no res defines it: placeholder
        out.append(String.format("  <item type=\"%s\" name=\"%s\"%s>%s</item>%n", type, name,
            type.matches("color|drawable|mipmap") ? "" : " format=\"string\"", placeholder(type, name)));
        placeholders++;
      }
    }
    Files.writeString(Path.of(args[0]), out.append("</resources>\n"));
    System.out.println("public.xml: " + pins.size() + " pinned ids, " + placeholders + " placeholders");
  }

  /** A string reads as its name in words; a colour, drawable or mipmap is one solid colour of its own
   *  (drawables and mipmaps as a 16x16 image of it). */
  static String placeholder(String type, String name) {
    switch (type) {
      case "string":
        String words = name.replace('_', ' ').trim();
        return words.isEmpty() ? name : Character.toUpperCase(words.charAt(0)) + words.substring(1);
      case "color": case "drawable": case "mipmap":
        float hue = Math.floorMod(name.hashCode(), 360);
        return String.format("#%06X", java.awt.Color.HSBtoRGB(hue / 360f, 0.45f, 0.8f) & 0xFFFFFF);
      default:
        return name;
    }
  }
}
