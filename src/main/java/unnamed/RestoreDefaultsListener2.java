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
      AppOptions.animationResolution.restoreDefault();
      AppOptions.animationRotationAxis.restoreDefault();
      AppOptions.animationRotationDuration.restoreDefault();
      AppOptions.animationRockAxis.restoreDefault();
      AppOptions.animationRockDuration.restoreDefault();
      AppOptions.animationRockDegrees.restoreDefault();
      AppOptions.animationYoyoDuration.restoreDefault();
      AppOptions.animationYoyoDistance.restoreDefault(); dialog.init();
      rotationButton.setSelected(true); for(ActionListener listener :
        rotationButton.getActionListeners()) listener.actionPerformed(null); }
}
