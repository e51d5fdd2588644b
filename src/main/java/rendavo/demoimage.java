/*
 * Loads images from disk or from an entry inside a zip archive, either as an AWT Image or as a
 * flat int array with one default-RGB pixel value per element. Each loader tries the path as given
 * and then under ./data/, and shows a Swing dialog if neither exists, but still goes on. The pixel
 * methods copy the image through PixelGrabber into an array of width*height.
 */
package rendavo;

import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;

/**
 * Hilfsklasse zum Laden von Bildern.
 */
public class demoimage {

  public static Image loadImage(String filename) {
    File file = new File(filename);
    if(file.exists() == false)
      filename = "./data/" + filename;
    file = new File(filename);
    if(file.exists() == false) javax.swing.JOptionPane.showMessageDialog(null, "image file not found: "+filename);
    return new ImageIcon(filename).getImage();
  }

  public static int[] getPixels(Image img) {
    int w = img.getWidth(null);
    int h = img.getHeight(null);
    int[] ret = new int[w*h];

    // Offset 0 and scansize w store pixel (x,y) at y*w+x, so in a 4-wide image (2,1) lands at
    // index 6.
    PixelGrabber grab = new PixelGrabber(img, 0, 0, w, h, ret, 0, w);
    try {
      grab.grabPixels();
    } catch (Exception e) {
      System.out.println("Error converting image (demoimage.getPixels)");
    }
    return ret;
  }

  /**
   * Same lookup and grab as loadImage plus getPixels, but a grab failure passes silently.
   */
  public static int[] loadPixels(String filename) {
    File file = new File(filename);
    if(file.exists() == false)
      filename = "./data/" + filename;
    file = new File(filename);
    if(file.exists() == false) javax.swing.JOptionPane.showMessageDialog(null, "image file not found: "+filename);
    Image image = new ImageIcon(filename).getImage();
    int w = image.getWidth(null);
    int h = image.getHeight(null);
    int[] ret = new int[w*h];

    PixelGrabber grab = new PixelGrabber (image, 0,0,w,h,ret,0,w);
    try {
      grab.grabPixels();
    } catch (Exception e) {}
    return ret;
  }

  public static int[] loadPixelsFromZip(String zipfile, String filename) {
    java.awt.image.BufferedImage image = null;
    File file = new File(zipfile);
    if(file.exists() == false)
      zipfile = "./data/" + zipfile;
    file = new File(zipfile);
    if(file.exists() == false) javax.swing.JOptionPane.showMessageDialog(null, "image file not found: "+zipfile);
    try (ZipFile zip = new ZipFile(zipfile)) {
      // The archive is closed again. Failing to open it, find the entry or decode it yields null.
      ZipEntry ze = zip.getEntry(filename);
      // getEntry gives null for an absent name, so this throw sends that case to the shared catch.
      if(ze == null) throw new IOException(filename + " not found in " + zipfile);
      InputStream is = zip.getInputStream(ze);
      image = javax.imageio.ImageIO.read(is);
      // ImageIO.read returns null when no installed reader accepts the data.
      if(image == null) throw new IOException(filename + " is not an image");
    }
    catch(IOException ioe) {
      ioe.printStackTrace();
      return null;
    }
    // image is non-null here, since each failure path has already returned.
    int w = image.getWidth(null);
    int h = image.getHeight(null);
    int[] ret = new int[w*h];

    PixelGrabber grab = new PixelGrabber (image, 0,0,w,h,ret,0,w);
    try {
      grab.grabPixels();
    } catch (Exception e) {}

    return ret;
  }
}
