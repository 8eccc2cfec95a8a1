/*
 * Puts the animation dialog back to defaults: it resets all eight animation options, has the
 * dialog refresh its controls through init, then selects Rotation. Calling setSelected on a radio
 * button fires no action event, so the button's listeners are called by hand with a null event.
 * This enables the spin panel and disables the other two.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JRadioButton;

final class RestoreDefaultsListener2 implements ActionListener {

  private JPanel panel;
  private JRadioButton rotationButton;
  private AnimationDialog dialog;

  RestoreDefaultsListener2(AnimationDialog awf1, JPanel jpanel, JRadioButton
        button) { dialog = awf1; panel = jpanel; rotationButton = button; }

  @Override public final void actionPerformed(ActionEvent event) {
      AppOptions.animationResolution.reset();
      AppOptions.animationRotationAxis.reset();
      AppOptions.animationRotationDuration.reset();
      AppOptions.animationRockAxis.reset();
      AppOptions.animationRockDuration.reset();
      AppOptions.animationRockDegrees.reset();
      AppOptions.animationYoyoDuration.reset();
      AppOptions.animationYoyoDistance.reset(); dialog.init();
      rotationButton.setSelected(true); for(ActionListener listener :
        rotationButton.getActionListeners()) listener.actionPerformed(null); }
}
