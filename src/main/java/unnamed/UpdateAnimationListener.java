/*
 * Replaces the canvas tool with a new animation for the selected radio: Rotation gives
 * SpinAnimation, Rock gives RotateAnimation and Yoyo gives ZoomAnimation. It notes whether the old
 * tool was running, stops it, installs the new one, and starts the new one only if the old one was
 * running.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class UpdateAnimationListener implements ActionListener {

  private JRadioButton rotationButton;
  private Workspace owner;
  private JRadioButton rockButton;
  private JRadioButton yoyoButton;

  UpdateAnimationListener(JRadioButton button, Workspace workspace, JRadioButton
        button1, JRadioButton button2) { rotationButton = button; owner =
        workspace; rockButton = button1; yoyoButton = button2; }

  @Override public final void actionPerformed(ActionEvent event) { AnimationTask
        animation = null; if(rotationButton.isSelected()) animation = new
        SpinAnimation(owner); else if(rockButton.isSelected()) animation = new
        RotateAnimation(owner); else if(yoyoButton.isSelected()) animation = new
        ZoomAnimation(owner); final boolean wasRunning = owner.getWindow().getCanvas()
      .getTool().isRunning(); owner.getWindow().getCanvas()
      .getTool().stop();
      // The running flag is read before stop(), because afterwards the old tool's state would no
      // longer show that it had been playing.
      owner.getWindow().getCanvas().setTool(animation); if(wasRunning)
      animation.start(); }
}
