/*
 * Tests CarTorque by building it as an applet host would, painting its panel into an off-screen
 * 500 by 500 image and checking pixel colours. Helpers paint the panel, send synthetic mouse moves
 * before repainting, find a curve's centre by averaging matching rows, and confirm text by drawing
 * it again. One test starts main and finds the window by its title; the others check curve points
 * and the mouse readout.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

//  CarTorque の各ジョブ（起動、グラフ、マウスの読み取り、アプレットとしての起動）のテスト
class CarTorqueTest {

  //  アプレットのホストと同じく、引数なしのコンストラクタのあと init() を呼ぶ
  static CarTorque applet(){
    CarTorque ct = new CarTorque();
    ct.init();
    // Matches the 500 by 500 image that render paints into, so panel and image coordinates agree.
    ct.panel.setSize(500, 500);
    return ct;
  }

  static BufferedImage render(CarTorque ct){
    BufferedImage img = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    ct.panel.paint(g);
    g.dispose();
    return img;
  }

  static BufferedImage moveTo(CarTorque ct, int x, int y){
    // dispatchEvent reaches the panel's listeners before render runs, so the image shows the state
    // left by this move.
    ct.panel.dispatchEvent(new MouseEvent(ct.panel, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
    return render(ct);
  }

  //  期待する文字列を同じ色・フォント・位置で上書きして、1画素も変わらず、直後に同じ色の画素もなければ、その文字列が描かれている
  static void assertText(CarTorque ct, BufferedImage img, Color c, String s, int x, int y){
    BufferedImage copy = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = copy.createGraphics();
    g.drawImage(img, 0, 0, null);
    g.setFont(ct.panel.getFont());
    g.setColor(c);
    g.drawString(s, x, y);
    // end is the first column after the string; the loop below scans the 19 columns from end+1
    // across the text's ascent for pixels of colour c, which would mean the drawn text runs past
    // s.
    int end = x + g.getFontMetrics().stringWidth(s);
    int ascent = g.getFontMetrics().getAscent();
    g.dispose();
    for (int i=0; i<500; i++)
      for (int j=0; j<500; j++)
        assertEquals(img.getRGB(i, j), copy.getRGB(i, j), s + " differs at (" + i + ", " + j + ")");
    for (int i=end+1; i<end+20; i++)
      for (int j=y-ascent; j<=y; j++)
        assertNotEquals(c.getRGB(), img.getRGB(i, j), "more text after " + s);
  }

  //  x の列で色 c の画素の y 座標の平均（曲線の中心）
  static double centre(BufferedImage img, int x, Color c){
    double sum = 0; int k = 0;
    for (int j=0; j<500; j++) if (img.getRGB(x, j) == c.getRGB()) { sum += j; k++; }
    // With no matching pixel k is 0 and the result is NaN, which fails any delta comparison.
    return sum / k;
  }

  static int count(BufferedImage img, Color c){
    int k = 0;
    for (int i=0; i<500; i++) for (int j=0; j<500; j++) if (img.getRGB(i, j) == c.getRGB()) k++;
    return k;
  }

  @Test
  void mainOpensTheWindow(){
    CarTorque.main(new String[0]);
    JFrame frame = null;
    for (Frame f : Frame.getFrames())
      if (f.isVisible() && f.getTitle().equals("CarTorque: 車のエンジン性能曲線 [Ver 1.0]")) frame = (JFrame)f;
    assertNotNull(frame);
    try {
      assertEquals(500, frame.getWidth());
      assertEquals(500, frame.getHeight());
      CarTorque ct = (CarTorque)frame.getContentPane().getComponent(0);
      assertSame(ct.panel, ct.getContentPane().getComponent(0));
    } finally {
      // In finally so a failed assertion still closes the window.
      frame.dispose();
    }
  }

  @Test
  void appletDrawsTorqueAndPowerCurves(){
    // The expected pixels fit x = 50 + rpm/20, torque y = 450 − 2T and power y ≈ 450 − 4P, e.g.
    // 6500 rpm → x 375 and 104.75 N・m → y 240.5.
    BufferedImage img = render(applet());
    assertEquals(Color.BLUE.getRGB(), img.getRGB(150, 208));   //  2000 rpm, 121 N・m（データ点）
    assertEquals(240.5, centre(img, 375, Color.BLUE), 1.0);    //  6500 rpm, 104.75 N・m（制御点で決まる区間の中央）
    assertEquals(Color.RED.getRGB(), img.getRGB(200, 281));    //  3000 rpm, 134*3000/9549 kW
    assertEquals(Color.BLUE.getRGB(), img.getRGB(400, 284));   //  7000 rpm, 83 N・m（最後のデータ点まで描く）
    assertEquals(Color.RED.getRGB(), img.getRGB(400, 206));    //  7000 rpm, 83*7000/9549 kW
  }

  @Test
  void mouseShowsReadoutOnlyInsideTheRange(){
    CarTorque ct = applet();
    BufferedImage img = moveTo(ct, 200, 250);
    assertEquals(Color.ORANGE.getRGB(), img.getRGB(200, 300));
    assertText(ct, img, Color.BLACK, "N = 3000 rpm", 200, 130);
    assertText(ct, img, Color.BLUE, "T = 134 N・m", 200, 110);
    assertText(ct, img, Color.RED, "P = 42 kW", 200, 90);

    // x = 100 is 1000 rpm on that scale, and no orange pixel may appear anywhere.
    img = moveTo(ct, 100, 250);
    assertEquals(0, count(img, Color.ORANGE));
  }
}
