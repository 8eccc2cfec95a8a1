/*
 * Builds the non-modal window where the user picks one of three canvas animations (Rotation, Rock,
 * Yoyo) and tunes the AppOptions values behind each through slider and axis rows. Each mode has a
 * radio button and an options panel. The mode listeners share one list of those panels and enable
 * only the panel of the chosen button. The Update listener reads which radio is selected and puts
 * a new animation on the canvas, and Toggle Animation acts on whatever tool the canvas holds.
 * Restore Defaults resets the options and calls init, which walks the component tree and refreshes
 * every unit panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayDeque;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

public final class AnimationDialog extends ModalDialog {

  public AnimationDialog(Workspace workspace) {
    super(workspace.getWindow().getFrame(), "Animation");
    // setModal(false) lets the owner frame keep taking input while this dialog stays open.
    this.setModal(false);

    final JPanel contentPanel = this.getContentPanel();

    final JPanel mainPanel = new JPanel(new GridBagLayout());
    final GridConstraints mainConstraints = new GridConstraints();
    final ButtonGroup group = new ButtonGroup();
    // Raw list holding the spin, rock and yoyo option panels. The same instance goes to every mode
    // listener, so a panel added after its listener was built is still seen when the listener
    // fires.
    final ArrayList panels = new ArrayList<>();

    // Add FPS setting.
    final JPanel sliderPanel = new JPanel(new GridBagLayout());
    // The top panel holds the instructions, the framerate slider and its explanation, above the
    // scrolling mode options.
    sliderPanel.setBorder(ButtonBar.border);
    final JLabel prompt = new JLabel(
        "<html><div width=420>" +
            "After you define the animation, press the <strong>Update</strong> button to set it." +
        "</div></html>"
    );
    prompt.putClientProperty(
        "FlatLaf.styleClass",
        "mini"
    );
    // mainConstraints is reused: the prompt spans the whole first row here, addRow then places the
    // slider row, and later reset() restarts it for stacking the two top-level panels in
    // mainPanel.
    mainConstraints.anchor = GridBagConstraints.LINE_START;
    mainConstraints.gridwidth = GridBagConstraints.REMAINDER;
    sliderPanel.add(prompt, mainConstraints);
    final SliderSetting slider;
    // The assignment inside the call keeps a reference to the slider so its border and unit can be
    // set after addRow has placed it.
    AnimationDialog.addRow(
        sliderPanel,
        "Framerate",
        slider = new SliderSetting(
            workspace,
            AppOptions.animationResolution,
            0,
            60,
            "Performance",
            "Smoothness",
            1,
            null,
            false,
            false
        ),
        mainConstraints
    );
    slider.setBorder(ButtonBar.border);
    final JLabel sliderPrompt = new JLabel(
        "<html><div width=420>" +
        "Set a minimum framerate. A higher framerate will result in "
        + "smoother animations, but is also susceptible to framerate drops "
        + "depending on the power of the computer. For better performance, "
        + "close any other applications you are not using and you may need "
        + "to reduce the mesh quality in the <strong>View</strong>"
        + ">"
        + "<strong>Mesh Quailty</strong> menu."
        + "</div></html>"
    );
    sliderPrompt.putClientProperty(
        "FlatLaf.styleClass",
        "mini"
    );
    // A new row spanning every column, so the long explanation sits under both the Framerate label
    // and the slider.
    GridConstraints c = mainConstraints.nextRow();
    c.anchor = GridBagConstraints.LINE_START;
    c.gridwidth = GridBagConstraints.REMAINDER;
    sliderPanel.add(sliderPrompt, c);
    slider.setUnit("fps");

    // Draw animation options panel.
    final JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(ButtonBar.border);
    final GridConstraints c2 = new GridConstraints();
    final JPanel spinPanel = new JPanel(new GridBagLayout());
    panels.add(spinPanel);
    final JRadioButton selectSpin = new JRadioButton("Rotation");
    // Each radio gets a listener bound to its own panel, which enables that panel and disables the
    // other two.
    selectSpin.addActionListener(new RotationModeListener(panels, spinPanel));
    c2.anchor = GridBagConstraints.LINE_START;
    c2.gridwidth = GridBagConstraints.REMAINDER;
    panel.add(selectSpin, c2);
    // The shared ButtonGroup makes the three radios mutually exclusive, so UpdateAnimationListener
    // sees at most one selected.
    group.add(selectSpin);

    // Each option panel gets its own constraints, so its label and control grid starts at its
    // first row regardless of the rows used in the outer panel.
    GridConstraints c3 = new GridConstraints();
    AnimationDialog.addRow(
        spinPanel,
        "Axis",
        new AxisSelector(AppOptions.animationRotationAxis, 0),
        c3
    );
    final SliderSetting spinDurationSlider =
        new SliderSetting(
            workspace,
            AppOptions.animationRotationDuration,
            0,
            600,
            "Fast",
            "Slow",
            10,
            null,
            false,
            false
        );
    AnimationDialog.addRow(spinPanel, "Duration", spinDurationSlider, c3);
    spinDurationSlider.setUnit("s/rotation");
    // Sets the number field's preferred width to 55 pixels and keeps its own preferred height. The
    // same sizing is repeated for every duration, arc and distance slider so their fields line up.
    spinDurationSlider
        .getNumberField()
            .setPreferredSize(
                new Dimension(
                    55,
                    spinDurationSlider.getNumberField().getPreferredSize().height
                )
            );
    // The spin options sit in the row under the Rotation button and stretch across the panel's
    // width.
    c = c2.nextRow();
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(spinPanel, c);

    final JPanel rotatePanel = new JPanel(new GridBagLayout());
    final var selectRotate = new JRadioButton("Rock");
    selectRotate.addActionListener(new RockModeListener(panels, rotatePanel));
    c = c2.nextRow();
    c.anchor = GridBagConstraints.LINE_START;
    c.gridwidth = GridBagConstraints.REMAINDER;
    panel.add(selectRotate, c);
    group.add(selectRotate);
    // rotatePanel joins the list after its listener was created; this works because the listener
    // holds the list, not a copy of its contents.
    panels.add(rotatePanel);

    // Fresh constraints so the rock rows start again at the top of rotatePanel.
    c3 = new GridConstraints();
    AnimationDialog.addRow(
        rotatePanel,
        "Axis",
        new AxisSelector(AppOptions.animationRockAxis, 0),
        c3
    );
    final SliderSetting rotateDurationSlider = new SliderSetting(
        workspace,
        AppOptions.animationRockDuration,
        0,
        600,
        "Fast",
        "Slow",
        10,
        null,
        false,
        false
    );
    AnimationDialog.addRow(rotatePanel, "Duration", rotateDurationSlider, c3);
    rotateDurationSlider.setUnit("s/cycle");
    rotateDurationSlider
        .getNumberField()
            .setPreferredSize(
                new Dimension(
                    55,
                    rotateDurationSlider.getNumberField().getPreferredSize().height
                )
            );
    final SliderSetting rotationSlider = new SliderSetting(
        workspace,
        AppOptions.animationRockDegrees,
        0,
        3600,
        "Narrow",
        "Wide",
        10,
        null,
        false,
        false
    );
    AnimationDialog.addRow(rotatePanel, "Arc", rotationSlider, c3);
    rotationSlider
        .getNumberField()
            .setPreferredSize(
                new Dimension(
                    55,
                    rotationSlider.getNumberField().getPreferredSize().height
                )
            );
    // The arc's unit label is the degree sign taken from Symbols.
    rotationSlider.setUnit(Character.toString(Symbols.DEGREE_SIGN.getSymbol()));
    c = c2.nextRow();
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(rotatePanel, c);

    final JPanel yoyoPanel = new JPanel(new GridBagLayout());
    final var selectYoyo = new JRadioButton("Yoyo");
    selectYoyo.addActionListener(new YoyoModeListener(panels, yoyoPanel));
    c = c2.nextRow();
    c.anchor = GridBagConstraints.LINE_START;
    c.gridwidth = GridBagConstraints.REMAINDER;
    panel.add(selectYoyo, c);
    group.add(selectYoyo);
    panels.add(yoyoPanel);

    // Fresh constraints so the yoyo rows start at the top of yoyoPanel. This mode has a duration
    // and a distance but no axis selector.
    c3 = new GridConstraints();
    final SliderSetting yoyoDurationSlider =
        new SliderSetting(
            workspace,
            AppOptions.animationYoyoDuration,
            0,
            600,
            "Fast",
            "Slow",
            10,
            null,
            false,
            false
        );
    AnimationDialog.addRow(yoyoPanel, "Duration", yoyoDurationSlider, c3);
    yoyoDurationSlider.setUnit("s/cycle");
    yoyoDurationSlider
        .getNumberField()
            .setPreferredSize(
                new Dimension(
                    55,
                    yoyoDurationSlider.getNumberField().getPreferredSize().height
                )
            );
    final SliderSetting yoyoDistanceSlider =
        new SliderSetting(
            workspace,
            AppOptions.animationYoyoDistance,
            0,
            300,
            "Short",
            "Long",
            10,
            null,
            false,
            false
        );
    AnimationDialog.addRow(yoyoPanel, "Distance", yoyoDistanceSlider, c3);
    yoyoDistanceSlider
        .getNumberField()
            .setPreferredSize(
                new Dimension(
                    55,
                    yoyoDistanceSlider.getNumberField().getPreferredSize().height
                )
            );
    c = c2.nextRow();
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(yoyoPanel, c);

    // Add panels to main layout.
    mainConstraints.reset();
    // The top panel and the scrolling options are stacked in two rows of mainPanel, each filling
    // the width.
    mainConstraints.fill = GridBagConstraints.HORIZONTAL;
    mainPanel.add(sliderPanel, mainConstraints);
    final CompactScrollPane scrollView = new CompactScrollPane(panel);
    // Only a vertical scroll bar can appear, and the view asks for a 400 pixel height, so the
    // three option panels scroll as one column.
    scrollView.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollView.setPreferredSize(new Dimension(-1, 400));
    c = mainConstraints.nextRow();
    c.fill = GridBagConstraints.HORIZONTAL;
    mainPanel.add(scrollView, c);

    // Disable all option panels.
    for(Object element : panels) {
      // Every option panel starts disabled and is framed by an untitled TitledBorder around the
      // shared padding border. The chain below re-enables only the panel that matches the canvas's
      // current tool.
      final JPanel thisPanel = (JPanel)element;
      ButtonBar.setPanelEnabled(thisPanel, false);
      thisPanel.setBorder(
          new CompoundBorder(new TitledBorder(""), ButtonBar.border));
    }

    // Select correct animation panel based on current animation.
    if(workspace.getWindow().getCanvas().getTool() instanceof SpinAnimation) {
      // The instanceof chain maps the current tool back to a mode: SpinAnimation to Rotation,
      // RotateAnimation to Rock, ZoomAnimation to Yoyo. If the tool is none of these, no radio is
      // selected and all three panels stay disabled until the user picks one.
      selectSpin.setSelected(true);
      ButtonBar.setPanelEnabled(spinPanel, true);
    } else if(workspace.getWindow().getCanvas().getTool() instanceof RotateAnimation) {
      selectRotate.setSelected(true);
      ButtonBar.setPanelEnabled(rotatePanel, true);
    } else if(workspace.getWindow().getCanvas().getTool() instanceof ZoomAnimation) {
      selectYoyo.setSelected(true);
      ButtonBar.setPanelEnabled(yoyoPanel, true);
    }

    this.init();

    contentPanel.add(mainPanel, BorderLayout.CENTER);

    // Define dialog buttons.
    final JButton acceptButton = new JButton("Update");
    // Update is the root pane's default button, so pressing Enter in the dialog also installs the
    // selected animation.
    this.getRootPane().setDefaultButton(acceptButton);
    // The listener receives all three radios in the order Rotation, workspace, Rock, Yoyo, and
    // builds the animation from whichever one is selected.
    acceptButton.addActionListener(
          new UpdateAnimationListener(
            selectSpin,
            workspace,
            selectRotate,
            selectYoyo
          )
        );
    final JButton startButton = new JButton("Toggle Animation");
    // Toggle works on the tool already on the canvas, whether or not Update has been pressed since
    // the options changed.
    startButton.addActionListener(new ToggleAnimationListener(workspace));

    final JButton defaultsButton = new JButton("Restore Defaults");
    // Restore Defaults gets the dialog so it can call init, and the Rotation radio so it can
    // select that mode afterwards.
    defaultsButton.addActionListener(
          new RestoreDefaultsListener2(
            this,
            mainPanel,
            selectSpin
          )
        );
    // The first group holds Toggle Animation and Update. The second holds the button that
    // ButtonBar.createButton makes for this dialog, plus Restore Defaults.
    contentPanel.add(
        ButtonBar.createBar(
            new Component[] { startButton, acceptButton },
            new Component[]
                { ButtonBar.createButton(this, null, false), defaultsButton }
        ),
        BorderLayout.SOUTH
    );

  } // }}}

  /**
   * Appends one row to parent: the caption starts a new row at the line start, and the unit panel
   * goes in the next column at the line end, spanning the rest of the row. Callers pass the same
   * constraints for every row of one panel, so the rows stack in call order.
   */
  private static void addRow(
        JComponent parent,
        String text,
        AbstractUnitPanel component,
        GridConstraints c)
      { // {{{
    final var label = new JLabel(text);
    final GridConstraints labelConstraints = c.nextRow();
    labelConstraints.anchor = GridBagConstraints.LINE_START;
    parent.add(label, labelConstraints);
    final GridConstraints componentConstraints = c.nextColumn();
    componentConstraints.anchor = GridBagConstraints.LINE_END;
    componentConstraints.gridwidth = GridBagConstraints.REMAINDER;
    parent.add(component, componentConstraints);
  } // }}}

  /**
   * Breadth-first walk from the dialog through all nested containers that calls refresh on each
   * AbstractUnitPanel it finds. A unit panel is refreshed but not walked into; any other Container
   * is queued, so panels at any depth are reached. RestoreDefaultsListener2 calls it after
   * resetting the animation options.
   */
  public final void init()
      { // {{{
    final var queue = new ArrayDeque<Container>();
    queue.add(this);
    Container current;
    while(!queue.isEmpty()) {
      current = queue.poll();
      for(Component component : current.getComponents()) {
        // The unit-panel test comes first so that a unit panel which is also a Container gets
        // refreshed instead of being queued as a plain container.
        if(component instanceof AbstractUnitPanel) {
          ((AbstractUnitPanel)component).refresh();
        } else if(component instanceof Container) {
          queue.offer((Container)component);
        }
      }
    }
  } // }}}
}
