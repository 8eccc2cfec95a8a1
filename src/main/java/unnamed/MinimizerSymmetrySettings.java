/*
 * Workspace settings for the minimizer and symmetry widgets. The constructor registers their
 * static option objects, plus the search widget's database choice, with the base settings list, so
 * the base class saves, loads and resets them. Resetting first restores the tab panel's preferred
 * size, and the class keeps no additional XML data.
 */
package unnamed;

import java.awt.Dimension;

import org.w3c.dom.Element;

public final class MinimizerSymmetrySettings extends WorkspaceSettings {
   /**
    * Preferred size given to the window's tab panel on every reset; it is public and not final, so
    * other code can replace it before a reset.
    */
   public static Dimension defaultSize = new Dimension(750, 500);
   public static final IntegerPref energyUnit = new IntegerPref("kJ/mol", "widget_minimizer_energy_unit", true, "s5");
   public static final IntegerPref forceField = new IntegerPref("UFF (Universal Force Field)", "widget_minimizer_force_field", true, "s6");
   public static final IntegerPref optimizer = new IntegerPref("Conjugate Gradients", "widget_minimizer_optimizer", true, "s7");
   public static final IntegerPref lineSearch = new IntegerPref("Newton", "widget_minimizer_line_search", true, "s8");
   public static final BooleanOption scope = new BooleanOption(true, "widget_minimizer_scope", "b96");
   public static final BooleanOption useCenterOfMass = new BooleanOption(false, "widget_symmetry_use_center_of_mass", "b97");
   public static final DimensionValue animationSteps = new DimensionValue(4, "widget_minimizer_animation_steps_per_frame", "i36");
   public static final DimensionValue rotoAnimationType = new DimensionValue(0, "widget_symmetry_rotoreflection_animation_type", "i37");
   public static final FloatSetting alignmentDuration = new FloatSetting(2.0F, "widget_symmetry_alignment_duration", "f1");
   public static final FloatSetting componentDuration = new FloatSetting(2.0F, "widget_symmetry_component_duration", "f2");
   public static final FloatSetting tolerance = new FloatSetting(0.02F, "widget_symmetry_tolerance", "f3");
   private final Workspace viewer;

   public MinimizerSymmetrySettings(Workspace viewer) {
      super(viewer);
      this.viewer = viewer;
      // Same static object that SearchWidgetSettings registers, so both settings classes write and
      // read one shared database choice.
      this.settings.add(SearchWidgetSettings.databaseChoice);
      this.settings.add(energyUnit);
      this.settings.add(forceField);
      this.settings.add(optimizer);
      this.settings.add(lineSearch);
      this.settings.add(scope);
      this.settings.add(alignmentDuration);
      this.settings.add(componentDuration);
      this.settings.add(rotoAnimationType);
      this.settings.add(useCenterOfMass);
      this.settings.add(tolerance);
      // The base constructor already added colorChooserType, so the list holds it twice and
      // saveSettings writes one element per entry.
      this.settings.add(colorChooserType);
   }

   @Override
   public final void resetToDefaults() {
      // Set before the base reset because that reset packs the frame, and pack sizes components
      // from their preferred sizes, here 750 by 500.
      this.viewer.getWindow().getTabPanel().setPreferredSize(defaultSize);
      super.resetToDefaults();
   }

   @Override
   protected final Element saveAdditional(XmlCodec codec) {
      // Returning null makes saveSettings append no additional element for this class.
      return null;
   }

   @Override
   protected final void loadAdditional(org.jdom2.Element additional) {
   }
}
