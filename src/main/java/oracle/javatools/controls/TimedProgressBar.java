/*
 * Runs a progress bar that advances on its own on a Swing timer until stop() fills it. start()
 * resets the bar and ticks every 500 ms, adding one per tick, and past the midpoint each tick
 * lengthens the delay so the bar crawls toward full.
 */
package oracle.javatools.controls;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class TimedProgressBar extends JPanel
{
  
  private final JProgressBar m_progressBar = new JProgressBar();
  private final Timer m_timer = new Timer(500, new TimerListener());
  
  private class TimerListener implements ActionListener
  {
    public void actionPerformed(ActionEvent evt)
    {
        int value = m_progressBar.getValue() + 1;
        // Past the slowdown point each tick takes longer than the last
        if (value > SLOWDOWN_POINT)
        {
            // The delay compounds and truncates: 500 becomes 650 at value 26, then 845 at 27.
            m_timer.setDelay((int)(m_timer.getDelay() * SLOWDOWN_MULTIPLIER));
        }
         
        // Stop just short of full; only stop() fills the bar completely
        if (value >= STOP_POINT)
        {
            // At value 49 the timer halts, leaving the bar at 48 of 50.
            m_timer.stop();
        }
        else
        {
            m_progressBar.setValue(value);
        }
    }
  }
  
  private static final int INITIAL_TIMER_DELAY = 500;
  private static final int STEPS = 50;
  private static final int SLOWDOWN_POINT = 25;
  /**
   * One below STEPS so ticks alone leave the bar short of full.
   */
  private static final int STOP_POINT = STEPS - 1;
  private static final double SLOWDOWN_MULTIPLIER = 1.3;
  
  private int m_timerDelay;
  
  public TimedProgressBar()
  {
    setLayout(new BorderLayout());
    add(m_progressBar, BorderLayout.CENTER);
  }
  
  public void start()
  {
    m_progressBar.setMinimum(0);
    m_progressBar.setMaximum(STEPS);
    m_progressBar.setValue(0);
    // Undoes delay growth from an earlier run, so a restart begins at the original speed.
    m_timer.setDelay(INITIAL_TIMER_DELAY);
    m_timer.start();
  }
  
  public void stop()
  {
    m_timer.stop();
    m_progressBar.setValue(STEPS);
  }
  
  
  public static void main(String[] args)
  {
    JFrame frame = new JFrame();
    frame.getContentPane().setLayout(new BorderLayout());
    TimedProgressBar timedProgressBar = new TimedProgressBar();
    frame.getContentPane().add(timedProgressBar, BorderLayout.CENTER);
    frame.pack();
    frame.setVisible(true);
    timedProgressBar.start();
  }
}
