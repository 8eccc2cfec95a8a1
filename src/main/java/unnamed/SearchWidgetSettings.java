/*
 * Workspace settings for the drawing view's guideline toggles and the search widget's options,
 * built on WorkspaceSettings. Besides the registered Option objects, it round-trips two pieces of
 * tool state through the additional element: the secondary colour box's custom colours as r, g, b,
 * a attributes, and the label tool's integer choices as one comma-joined string. Reset restores
 * the widget toolbar's width and clears both pieces of state before the base reset. Refresh
 * updates the inspector, active tool and view area after the base widget refresh.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import javax.swing.filechooser.FileSystemView;

import org.w3c.dom.Element;

public final class SearchWidgetSettings extends WorkspaceSettings {
   public static final BooleanOption perpendicularAtomGuidelines = new BooleanOption(false, "view_perpendicular_atom_guidelines", "b3");
   public static final BooleanOption circularAtomGuidelines = new BooleanOption(false, "view_circular_atom_guidelines", "b4");
   public static final BooleanOption quarterGuidelines = new BooleanOption(false, "view_background_guidelines_quarter", "b5");
   public static final BooleanOption halfGuidelines = new BooleanOption(false, "view_background_guidelines_half", "b6");
   public static final BooleanOption inchGuidelines = new BooleanOption(false, "view_background_guidelines_inch", "b7");
   public static final BooleanOption marginGuidelines = new BooleanOption(false, "view_margin_guidelines", "b8");
   public static final BooleanOption crosshairs = new BooleanOption(false, "view_crosshairs", "b9");
   public static final BooleanOption bondGuidelines = new BooleanOption(false, "view_bond_guidelines", "b12");
   public static final BooleanOption filledRings = new BooleanOption(false, "view_filled_rings", "b13");
   public static final BooleanOption moleculeBounds = new BooleanOption(false, "view_molecule_bounds", "b14");
   public static final BooleanOption moleculePerpendicularGuides = new BooleanOption(false, "view_molecule_perpendicular_guides", "b113");
   public static final BooleanOption cmGuidelines = new BooleanOption(false, "view_background_guidelines_cm", "b223");
   public static final BooleanOption excludePdb = new BooleanOption(true, "search_widget_exclude_pdb", "b119");
   public static final DimensionValue maxFileSize = new DimensionValue(80, "search_widget_file_size_max", "i27");
   public static final DimensionValue maxResults = new DimensionValue(100, "search_widget_max_results", "i28");
   public final static IntegerPref databaseChoice;
   public final static IntegerPref defaultPath;

   private final Document2 mainWindow;

   static {
      new ConfigLoader();
      databaseChoice = new IntegerPref("PubChem", "widget_molgrabber_database_choice", true, "s23");
      // The default path is the platform home directory from FileSystemView, computed once when
      // the class is first initialized.
      defaultPath = new IntegerPref(FileSystemView.getFileSystemView().getHomeDirectory().getAbsolutePath(), "search_widget_default_path", true, "s28");
   }

   /**
    * The order of these adds is the order in which saveSettings writes the settings elements;
    * loading matches by name, so order does not matter when reading.
    */
   public SearchWidgetSettings(Document2 mainWindow) {
      super(mainWindow);
      this.mainWindow = mainWindow;
      this.settings.add(perpendicularAtomGuidelines);
      this.settings.add(circularAtomGuidelines);
      this.settings.add(inchGuidelines);
      this.settings.add(halfGuidelines);
      this.settings.add(quarterGuidelines);
      this.settings.add(cmGuidelines);
      this.settings.add(bondGuidelines);
      this.settings.add(filledRings);
      this.settings.add(moleculeBounds);
      this.settings.add(moleculePerpendicularGuides);
      this.settings.add(marginGuidelines);
      this.settings.add(crosshairs);
      this.settings.add(databaseChoice);
      this.settings.add(excludePdb);
      this.settings.add(maxFileSize);
      this.settings.add(maxResults);
      this.settings.add(defaultPath);
   }

   /**
    * Restores this class's own state before calling the base reset. The widget toolbar panel's
    * layout, which must be a ScalableFlowLayout or the cast throws, gets a maximum width of 700
    * and is revalidated, and the quick colours and label choices are emptied.
    */
   @Override
   public final void resetToDefaults() {
      ((ScalableFlowLayout)this.mainWindow.getToolBars().getWidgetBar().getToolbarPanel().getLayout()).setMaxWidth(700);
      this.mainWindow.getToolBars().getWidgetBar().getToolbarPanel().revalidate();
      this.mainWindow.getTools().getFormattingTools().getSecondaryBox().clearCustomColors();
      this.mainWindow.getTools().getLabelTool().getLabelChoices().resetChoices();
      super.resetToDefaults();
   }

   @Override
   protected final void refreshWidgets() {
      // The base refresh runs first and calls onShown on every widget; the inspector update, the
      // switch to the select tool and the view refresh follow it, and the view refresh is skipped
      // when there is no view area.
      super.refreshWidgets();
      this.mainWindow.getTools().getInspector().update();
      this.mainWindow.getTools().setActiveTool(this.mainWindow.getTools().getSelectTool());

      if (this.mainWindow.getViewArea() != null) {
         this.mainWindow.getViewArea().refresh();
      }

   }

   @Override
   protected final Element saveAdditional(XmlCodec codec) {
      // Always returns an element, even one with no children, so saveSettings always writes an
      // additional section for this class.
      Element additional = codec.createElement("additional");
      // With no secondary box, no quick_colors element is written, and loadAdditional then leaves
      // the current colours as they are.
      if (this.mainWindow.getTools().getFormattingTools().getSecondaryBox() != null) {
         ArrayList colors = this.mainWindow.getTools().getFormattingTools().getSecondaryBox().getCustomColors();
         Element quickColors = codec.createElement("quick_colors");
         Iterator iterator = colors.iterator();

         while(iterator.hasNext()) {
            Color color = (Color)iterator.next();
            Element colorElement = codec.createElement("color");
            // A null entry is written as a color element with no attributes, which loadAdditional
            // reads back as Color(0, 0, 0, 0).
            if (color != null) {
               colorElement.setAttribute("r", Integer.toString(color.getRed()));
               colorElement.setAttribute("g", Integer.toString(color.getGreen()));
               colorElement.setAttribute("b", Integer.toString(color.getBlue()));
               colorElement.setAttribute("a", Integer.toString(color.getAlpha()));
            }

            quickColors.appendChild(colorElement);
         }

         additional.appendChild(quickColors);
      }

      if (this.mainWindow.getTools().getLabelTool().getLabelChoices() != null) {
         ArrayList choices = this.mainWindow.getTools().getLabelTool().getLabelChoices().getChoices();
         Element choicesElement = codec.createElement("updatinglabels_choices");
         // Each choice goes through String.valueOf and the results are joined with commas, so [3,
         // 1] becomes "3,1" and an empty list becomes "".
         choicesElement.setAttribute("value", (String)choices.stream().map(String::valueOf).collect(Collectors.joining(",")));
         additional.appendChild(choicesElement);
      }

      return additional;
   }

   @Override
   protected final void loadAdditional(org.jdom2.Element additional) throws org.jdom2.DataConversionException {
      Iterator iterator;
      // Each section is applied only if it is present; a present section replaces the current
      // colours or choices rather than merging into them.
      if (additional.getChild("quick_colors") != null) {
         this.mainWindow.getTools().getFormattingTools().getSecondaryBox().clearCustomColors();
         iterator = additional.getChild("quick_colors").getChildren("color").iterator();

         while(iterator.hasNext()) {
            org.jdom2.Element colorElement;
            // A missing channel defaults to 0, alpha included, so a color element with only
            // r="255" loads as fully transparent red; a non-integer value throws
            // DataConversionException to the caller.
            int red = (colorElement = (org.jdom2.Element)iterator.next()).getAttribute("r") == null ? 0 : colorElement.getAttribute("r").getIntValue();
            int green = colorElement.getAttribute("g") == null ? 0 : colorElement.getAttribute("g").getIntValue();
            int blue = colorElement.getAttribute("b") == null ? 0 : colorElement.getAttribute("b").getIntValue();
            int alpha = colorElement.getAttribute("a") == null ? 0 : colorElement.getAttribute("a").getIntValue();
            Color color = new Color(red, green, blue, alpha);
            this.mainWindow.getTools().getFormattingTools().getSecondaryBox().addCustomColor(color, false, false);
         }
      }

      if (additional.getChild("updatinglabels_choices") != null) {
         this.mainWindow.getTools().getLabelTool().getLabelChoices().getChoices().clear();
         // Commas split the saved string: an empty string yields no tokens and leaves the list
         // empty, while "3,1" adds 3 and then 1.
         StringTokenizer tokenizer = new StringTokenizer(additional.getChild("updatinglabels_choices").getAttributeValue("value"), ",");

         while(tokenizer.hasMoreTokens()) {
            // Integer.valueOf throws NumberFormatException on a non-integer token, so every stored
            // choice must be an integer.
            this.mainWindow.getTools().getLabelTool().getLabelChoices().getChoices().add(Integer.valueOf(tokenizer.nextToken()));
         }
      }

   }
}
