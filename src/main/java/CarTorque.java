/*
 * Draws an engine performance chart of torque and power against engine speed, either as an applet
 * or, through main, inside a 500×500 window. init builds a panel whose paint reads the current
 * size and calls paint1, adds a mouse-motion listener that stores the cursor position and
 * repaints, and runs calcCP once. calcCP turns the eight (rpm, torque) data points into tangent
 * vectors and cubic Bézier control points. paint1 then draws the grid and labels, samples each
 * Bézier segment into short lines for torque and power, and prints the values read off the curve
 * at the cursor's rpm.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;

//  CarTorque.java  車のエンジン性能曲線の描画
//
public class CarTorque extends JApplet{

  static String version="[Ver 1.0]";


  static int appletMode = 1;       // 0: application
  CarTorque pf = this;    //  自分自身を表すオブジェクト
  //
  JPanel  panel;        //  描画＆マウスイベントを受け取るパネル
  int     width, height;   //  パネルの大きさ
  int     centerX, centerY;  //  パネルの中心
  int     dx,dy;              //  パネルにおける余白
  /**
   * Each curve segment is drawn as nd straight pieces, sampled at nd+1 parameter values.
   */
  int     nd=10;              //  描画の分割数
  /**
   * Starting at -1 fails paint1's range test, so no cursor readout appears before the first mouse
   * move.
   */
  int     xpos=-1;      //  マウスの位置の x 座標
  int     ypos;         //  マウスの位置の y 座標
  //
  int      nx = 8;    //  x軸の目盛りの区間数（回転数 rpm）
  int      ny = 10;   //  y軸の目盛りの区間数（トルク N・m、出力 kW）
  int[]    n = {1000,2000,3000,4000,5000,6000,7000,8000};   //  データの回転数 rpm
  int[]    t = {108,121,134,140,137,121,83,0};              //  データのトルク N・m

  /**
   * calcCP fills only len[0] to len[5]; len[6] keeps 0 and is never read.
   */
  double[] len = new double[n.length-1];  // 隣接するデータ点間の距離
  double[][] tv = new double[len.length][2];   // 各点での接線の傾きベクトル(x成分、y成分を2次元配列に収める）

  /**
   * calcCP fills rows 0 to 5 and row 6 stays zero; the drawing loops and the cursor readout use
   * only segments 0 to 5, which span 1000 to 7000 rpm.
   */
  double[][] ctrl1 = new double[len.length][2];  // 各区間のベジェ曲線の制御点 c1 (x座標,y座標) の配列
  double[][] ctrl2 = new double[len.length][2];  // 各区間のベジェ曲線の制御点 c2 (x座標,y座標) の配列


  public static void main(String[] args){
    appletMode=0;     // application

    JFrame frame =new JFrame("CarTorque: 車のエンジン性能曲線 "+CarTorque.version);  //  メインのフレーム（枠）の作成
    frame.getContentPane().add(new CarTorque("Win"));
    frame.setSize(500,500);
    frame.setVisible(true);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);     //  ×(close) を押(click)したときの動作
  }

  public CarTorque(){
  }

 
  /**
   * Used by main; on the applet path the no-argument constructor runs and init is called
   * separately.
   */
  public CarTorque(String argv){
    init();
  }


  public void init(){
    Container contentPane = getContentPane();
    panel = new JPanel(){
        public void paint(Graphics g){
          super.paint(g);
          width = getWidth(); height = getHeight();  //  パネルのサイズの取得
          centerX = width/2; centerY = height/2;  //  パネルの中心
          paint1(g);   //  グラフの描画
        }
    };
    contentPane.add(panel);

    panel.addMouseMotionListener(new MouseMotionListener() {
      public void mouseMoved(MouseEvent e) {
        xpos = e.getX();  ypos = e.getY();          //  マウスの位置
        repaint();                //  画面の再描画
      }
      public void mouseDragged(MouseEvent e) { }
    });


    // calcCP has to run before the curves are drawn, because paint1 reads ctrl1 and ctrl2.
    calcCP();
    repaint();    //  画面の再描画
  }


  //  ベジェ曲線の制御点を求める計算
  public void calcCP(){

    //  データ間の距離を求める
    for (int i=0; i<len.length-1; i++){ len[i] = Math.sqrt((n[i+1]-n[i])*(n[i+1]-n[i])+(t[i+1]-t[i])*(t[i+1]-t[i])); }

    //  各データの接線の傾き tv[データ点][x成分=0,y成分=1] を求める

    for (int i=0; i<len.length; i++){

      // The first point uses the forward difference to its neighbour, scaled to unit length:
      // len[0] ≈ 1000.08, so tv[0] ≈ (0.9999, 0.013).
      if (i==0) {	//  最初のデータ位置の接線
  	tv[i][0] = (n[i+1]-n[i])/len[i];   //  x成分
        tv[i][1] = (t[i+1]-t[i])/len[i];   //  y成分
      } else if (i<len.length-2){   // 中間のデータ位置
        // Points 1 to 4 take the central difference over both neighbours, divided by twice len[i];
        // for point 1 that is (2000, 26)/2000.2 ≈ (1.0, 0.013).
        tv[i][0] = (n[i+1]-n[i-1])/len[i]/2;   //  x成分　※len[i]の取得には注意
        tv[i][1] = (t[i+1]-t[i-1])/len[i]/2;   //  y成分
      } else {				//  最後のデータ位置の接線
	// Points 5 and 6 take the backward difference to the previous point; point 7 gets no tangent,
	// because tv has only seven rows.
	tv[i][0] = (n[i]-n[i-1])/len[i-1];   //  x成分
        tv[i][1] = (t[i]-t[i-1])/len[i-1];   //  y成分
      }
    }


    //  3次ベジェ曲線の制御点を求める

    //　どの区間でも、ctrl1, ctrl2 は接線上、区間の距離の 1/3 の位置にくる
    for (int i=0; i<len.length-1; i++){

      // For segment 0, c1 = (1000 + 0.9999·1000.08/3, 108 + 13/3) ≈ (1333.3, 112.3), which lies
      // one third of the way along the start tangent.
      ctrl1[i][0] = n[i] + tv[i][0] * len[i] /3;   //  i区間の制御点 c1 のx座標
      ctrl1[i][1] = t[i] + tv[i][1] * len[i] /3;   //  i区間の制御点 c1 の y座標

      // c2 steps back from the segment's end along that point's tangent, so neighbouring segments
      // share a direction at each interior point and join smoothly.
      ctrl2[i][0] = n[i+1] - tv[i+1][0] * len[i] /3;   //  i区間の制御点 c2 のx座標
      ctrl2[i][1] = t[i+1] - tv[i+1][1] * len[i] /3;   //  i区間の制御点 c2 の y座標

    }
   
  }


  public void paint1(Graphics g){
    int xp = 0;   
    int yp = 0;   //  (xp, yp) は1回前の (x, y) 座標
 
    dx = width/10;    dy = height/10;    //  画面の横幅、縦幅をとにかく10等分して余白にする

    //  x軸の線
    if (nx>0){
      for (int k=0; k<=nx; k++){
        g.setColor(Color.GRAY);
        // Vertical line k sits at dx + plotWidth·k/nx; with width 500 that is x = 50 + 50k.
        g.drawLine(dx + (width-2*dx)*k/nx, dy, dx + (width-2*dx)*k/nx, height-dy);
        g.setColor(Color.BLACK);
        g.drawString(""+k*1000, dx + (width-2*dx)*k/nx -10, height-dy/2);
      }
    }

    //  y軸の線
    if (ny>0){
      for (int k=0; k<=ny; k++){
        g.setColor(Color.GRAY);
        g.drawLine(dx, dy + (height-2*dy)*k/ny,  width-dx, dy + (height-2*dy)*k/ny);
        g.setColor(Color.BLUE);
        // Each row carries two scales, torque from 200 down to 0 N·m on the left and power from
        // 100 down to 0 kW on the right, matching the /200 and /100 plot mappings.
        g.drawString(""+(200-k*20), dx/2, dy + (height-2*dy)*k/ny+5);
        g.setColor(Color.RED);
        g.drawString(""+(100-k*10), width-dx*3/4, dy + (height-2*dy)*k/ny+5);
      }
    }

    // マウスで指定した点
    if (xpos>dx+(width-2*dx)/nx && xpos<width-dx-(width-2*dx)/nx && ypos>dy && ypos<height-dy){
       g.setColor(Color.ORANGE);
       g.drawLine(xpos, dy + (height-2*dy)*2/ny,  xpos, height-dy);
       g.setColor(Color.BLACK);
       // This inverts the plot's x mapping, and the range test keeps n0 strictly between 1000 and
       // 7000 rpm, so seg stays in 0 to 5; with width 500, xpos 250 gives 4000 rpm.
       double n0 = 8000.0*(xpos - dx)/(width-2*dx);     //  回転数 rpm
       g.drawString("N = "+(int)n0+" rpm", xpos, dy + (height-2*dy)*2/ny);
       int seg = (int)((n0-1000.0)/1000.0);  //  区間のインデックス（1000 rpm の区間が 0）
       // The rpm fraction within the segment serves directly as the Bézier parameter, and only the
       // torque (y) formula is evaluated with it.
       double k = ((n0-1000.0)/1000.0 - seg);
       double torque = t[seg]*(1-k)*(1-k)*(1-k) + 3*ctrl1[seg][1]*(1-k)*(1-k)*k + 3*ctrl2[seg][1]*(1-k)*k*k + t[seg+1]*k*k*k;
       g.setColor(Color.BLUE);
       g.drawString("T = "+(int)torque+" N・m", xpos, dy + (int)((height-2*dy)*1.5/ny));
       // At 4000 rpm, T = 140 N·m gives 140·4000/9549 ≈ 58.6, shown as 58 kW.
       double power = torque*n0/9549;
       g.setColor(Color.RED);
       g.drawString("P = "+(int)power+" kW", xpos, dy + (height-2*dy)*1/ny);
    }

    Graphics2D g2 = (Graphics2D)g;
    g2.setStroke(new BasicStroke(3));
    g.setColor(Color.BLUE);

    //　グラフ（トルク）を表示
    int nML=nd;              //  線分の個数

    //  各区間での描画
    for (int seg=0; seg<n.length-2; seg++){
      //  各区間において nML 個の線分で折れ線に近似して描く
      for (int k=0; k<=nML; k++){
        double kk = (double)k/nML;
        double x = (n[seg]*(1-kk)*(1-kk)*(1-kk) + 3*ctrl1[seg][0]*(1-kk)*(1-kk)*kk + 3*ctrl2[seg][0]*(1-kk)*kk*kk + n[seg+1]*kk*kk*kk);
        double y = (t[seg]*(1-kk)*(1-kk)*(1-kk) + 3*ctrl1[seg][1]*(1-kk)*(1-kk)*kk + 3*ctrl2[seg][1]*(1-kk)*kk*kk + t[seg+1]*kk*kk*kk);

        // Maps 0–8000 rpm onto the plot width and 0–200 N·m onto its height, flipped so that
        // larger torque appears higher.
        int xx = (int)(dx + (width-2*dx)*x/8000);  //  x、y に対応する画面上の座標は (xx, yy)
        int yy = (int)(height - dy - (height-2*dy)*y/200);  //  x、y に対応する画面上の座標は (xx, yy)
        // (xp, yp) start at (0, 0), so the first sample only stores its position, and each later
        // segment begins where the previous one ended.
        if (seg+k>0) g2.drawLine(xp, yp, xx, yy);
	xp=xx;  yp=yy;      //  次のために、(xx, yy) を退避（前回の (x, y) ）
      }
    }

    //　グラフ（出力）を表示
    g.setColor(Color.RED);
    //  各区間での描画

    for (int seg=0; seg<n.length-2; seg++){
      //  各区間において nML 個の線分で折れ線に近似して描く
      for (int k=0; k<=nML; k++){
        double kk = (double)k/nML;
        double x = (n[seg]*(1-kk)*(1-kk)*(1-kk) + 3*ctrl1[seg][0]*(1-kk)*(1-kk)*kk + 3*ctrl2[seg][0]*(1-kk)*kk*kk + n[seg+1]*kk*kk*kk);
        double y = (t[seg]*(1-kk)*(1-kk)*(1-kk) + 3*ctrl1[seg][1]*(1-kk)*(1-kk)*kk + 3*ctrl2[seg][1]*(1-kk)*kk*kk + t[seg+1]*kk*kk*kk)*x/9549;

        int xx = (int)(dx + (width-2*dx)*x/8000);  //  x、y に対応する画面上の座標は (xx, yy)
        int yy = (int)(height - dy - (height-2*dy)*y/100);  //  x、y に対応する画面上の座標は (xx, yy)
        // Here (xp, yp) still hold the torque curve's last point, so this test also stops a line
        // from joining the two curves.
        if (seg+k>0) g2.drawLine(xp, yp, xx, yy);
	xp=xx;  yp=yy;      //  次のために、(xx, yy) を退避（前回の (x, y) ）
      }
    }

    g.setColor(Color.BLACK);
    g.drawString("エンジンの性能曲線", width*2/5, dy*3/4);
    g.drawString("回転数　N (rpm)", width/2, height-5);
    g.setColor(Color.BLUE);
    g.drawString("トルク　T (N・m)", dx/4, dy/2);
    g.setColor(Color.RED);
    g.drawString("出力　P (kW)", width-dx*2, dy/2);
  }
}
