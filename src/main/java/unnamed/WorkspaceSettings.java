/*
 * Persists the application's workspace layout and option values to one XML file at
 * ActionKeys.WORKSPACE_FILE, and restores or resets them. saveSettings writes a workspace root
 * marked compatibility 6 with frame, toolbars, filechoosers, widgets, additional, settings and
 * recent-list sections. loadSettings reads those element names back only when the marker matches,
 * applying them through the shared AppContext to the frame, toolbars, export choosers, widget
 * dialogs and Option objects. Subclasses register Options in the settings list from their
 * constructors and supply saveAdditional and loadAdditional, and may extend refreshWidgets and
 * resetToDefaults. The recent colour and family lists are static, so every instance uses the same
 * two lists.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.input.sax.XMLReaders;

public abstract class WorkspaceSettings {
   /**
    * Static, so every WorkspaceSettings instance shares these lists; they hold Color and String
    * values, are refilled by loadSettings and are emptied by resetToDefaults.
    */
   public final static ArrayList recentColors = new ArrayList();
   public final static ArrayList recentFamilies = new ArrayList();
   public final static IntegerPref colorChooserType;
   /**
    * Option objects that saveSettings writes, loadSettings matches by name and resetToDefaults
    * resets; subclasses add to it in their constructors after this constructor has added
    * colorChooserType.
    */
   public final ArrayList settings;
   protected final AppContext context;

   static {
      colorChooserType = new IntegerPref("rgb", "color_chooser_type", true, "s31");
   }

   public WorkspaceSettings(AppContext context) {
      this.settings = new ArrayList();
      this.context = context;
      this.settings.add(colorChooserType);
   }

   /**
    * When the workspace file does not exist, nothing is changed. Sections are applied in order, so
    * an exception part-way, such as a missing or non-integer frame attribute, leaves the earlier
    * sections applied, skips the rest, and is only printed.
    */
   public final void loadSettings(String workspaceName) {
      Path path = ActionKeys.WORKSPACE_FILE;
      if (Files.exists(path)) {
         try {
            BufferedReader reader = Files.newBufferedReader(path);
            Throwable failure = null;

            try {
               // The parser does not validate, and these three features stop it from loading
               // external entities or an external DTD while it reads the file.
               SAXBuilder builder = new SAXBuilder(XMLReaders.NONVALIDATING);
               builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
               builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
               builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
               Element root;
               Document document;
               // Only a root carrying compatibility="6", the value saveSettings writes, is
               // applied; any other or missing value skips every section, including
               // refreshWidgets, without an error.
               if ((root = (document = builder.build(reader)).getRootElement()).getAttribute("compatibility") != null && "6".equals(root.getAttributeValue("compatibility"))) {
                  Element child;
                  boolean frameReset = false;
                  if ((child = root.getChild("frame")) != null) {
                     // Set before the geometry is read, so it stays set even if a later attribute
                     // fails.
                     AppFlags.frameRestored = true;
                     Frame frame = this.context.getWindow().getFrame();
                     // Packs first, then overrides the packed size and location with the saved x,
                     // y, width and height.
                     frame.pack();
                     int x = child.getAttribute("x").getIntValue();
                     int y = child.getAttribute("y").getIntValue();
                     int width = child.getAttribute("width").getIntValue();
                     int height = child.getAttribute("height").getIntValue();
                     frame.setSize(new Dimension(width, height));
                     frame.setLocation(x, y);
                     frame.validate();
                     // The saved bounds count as visible if they intersect the bounds of any
                     // screen device; for example, x=5000 with width 800 misses a single screen
                     // spanning x 0 to 1919.
                     GraphicsDevice[] screenDevices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
                     Rectangle frameBounds = new Rectangle(x, y, width, height);
                     boolean onScreen = false;
                     GraphicsDevice[] devices = screenDevices;
                     int deviceCount = screenDevices.length;

                     for(int index = 0; index < deviceCount; ++index) {
                        GraphicsDevice device;
                        if ((device = devices[index]).getDefaultConfiguration().getBounds().intersects(frameBounds)) {
                           onScreen = true;
                           break;
                        }
                     }

                     // The saved frame lies on no screen: fall back to the default layout
                     if (!onScreen) {
                        // Repacks the frame and lets ButtonBar.placeWindow position it; frameReset
                        // then also stops the floating toolbar and every widget's geometry from
                        // being restored.
                        frame.pack();
                        ButtonBar.placeWindow(this.context.getWindow().getFrame(), -100, 0);
                        frame.validate();
                        frameReset = true;
                     } else if (child.getAttribute("expanded") != null && child.getAttribute("expanded").getBooleanValue()) {
                        // 6 is Frame.MAXIMIZED_BOTH, so the frame is maximized, and only when its
                        // saved bounds were on a screen.
                        frame.setExtendedState(6);
                     }
                  }

                  // saveSettings writes left_toolbar only for a floating toolbar, so the toolbar
                  // is floated at the saved point only if it was floating and the frame was not
                  // reset.
                  if ((child = root.getChild("toolbars")) != null && !frameReset && child.getChild("left_toolbar") != null) {
                     Element toolBarElement = child.getChild("left_toolbar");
                     this.context.getToolBars().getLeftToolBar().floatAt(new Point(toolBarElement.getAttribute("x").getIntValue(), toolBarElement.getAttribute("y").getIntValue()));
                  }

                  Iterator children;
                  if ((child = root.getChild("filechoosers")) != null) {
                     children = child.getChildren("filechooser").iterator();

                     while(children.hasNext()) {
                        Element chooserElement = (Element)children.next();
                        String chooserName = chooserElement.getAttributeValue("name");
                        // Each saved chooser is matched to the ExportAction with the same name;
                        // the first match takes the saved directory, and names with no match are
                        // ignored.
                        Iterator actions = Arrays.asList(ExportAction.values()).iterator();

                        while(actions.hasNext()) {
                           ExportAction action;
                           if ((action = (ExportAction)actions.next()).getName().equals(chooserName)) {
                              action.getChooser().setDirectory(Paths.get(chooserElement.getAttributeValue("path")));
                              break;
                           }
                        }
                     }
                  }

                  if ((child = root.getChild("widgets")) != null) {
                     if (child.getAttribute("expanded") != null && child.getAttribute("expanded").getBooleanValue()) {
                        // Runs later on the AWT event thread instead of during this load,
                        // selecting the widget control's button and showing its popup.
                        EventQueue.invokeLater(new ExpandWidgetTask(this));
                     }

                     Iterator widgetIterator;
                     // While the frame is showing, every widget is hidden before the saved widgets
                     // are processed; both this step and the restore below need a widget manager.
                     if (this.context.getWindow().getFrame().isShowing() && this.context.getWidgetManager() != null) {
                        widgetIterator = this.context.getWidgetManager().getWidgets().iterator();

                        while(widgetIterator.hasNext()) {
                           DoodleWidgetDialog widget = (DoodleWidgetDialog)widgetIterator.next();
                           widget.setVisible(false);
                        }
                     }

                     if (this.context.getWidgetManager() != null) {
                        widgetIterator = child.getChildren("widget").iterator();

                        // Labelled loop: the inner do-while skips a saved widget when the frame
                        // was reset, when no widget has that title, or when the widget has no
                        // visible attribute, which saveSettings writes only for visible widgets.
                        widgetLoop:
                        while(true) {
                           Element widgetElement;
                           String title;
                           DoodleWidgetDialog match;
                           do {
                              if (!widgetIterator.hasNext()) {
                                 // After the last element, an empty open-widget list shows the
                                 // manager's default widgets; otherwise the open widgets are
                                 // shown, but only while the frame is showing.
                                 if (this.context.getWidgetManager().getOpenWidgets().isEmpty()) {
                                    this.context.getWidgetManager().showDefaultWidgets(true);
                                 } else if (this.context.getWindow().getFrame().isShowing()) {
                                    this.context.getWidgetManager().showOpenWidgets();
                                 }
                                 break widgetLoop;
                              }

                              Element next = (Element)widgetIterator.next();
                              widgetElement = next;
                              title = next.getAttributeValue("name");
                              match = null;
                              Iterator candidates = this.context.getWidgetManager().getWidgets().iterator();

                              while(candidates.hasNext()) {
                                 DoodleWidgetDialog candidate;
                                 // Titles are compared with equals, so the first widget whose
                                 // title matches the saved name exactly is used.
                                 if (title.equals((candidate = (DoodleWidgetDialog)candidates.next()).getTitle())) {
                                    match = candidate;
                                    break;
                                 }
                              }
                           } while(frameReset || match == null || widgetElement.getAttribute("visible") == null);

                           if (widgetElement.getAttribute("expanded") != null && widgetElement.getAttribute("expanded").getBooleanValue()) {
                              match.expand();
                           }

                           // Width, height, x and y must be present as integers for any widget
                           // that passed the checks above, or the load stops here.
                           match.setSize(new Dimension(widgetElement.getAttribute("width").getIntValue(), widgetElement.getAttribute("height").getIntValue()));
                           match.setLocation(widgetElement.getAttribute("x").getIntValue(), widgetElement.getAttribute("y").getIntValue());
                           // The list filled here decides which branch runs after the last
                           // element.
                           this.context.getWidgetManager().getOpenWidgets().add(match);
                        }
                     }
                  }

                  if ((child = root.getChild("settings")) != null) {
                     // Every child of settings is offered to every registered Option with an equal
                     // name, with no break, so an option listed twice reads the same element
                     // twice; names with no Option are ignored.
                     children = child.getChildren().iterator();

                     while(children.hasNext()) {
                        Element settingElement = (Element)children.next();
                        String settingName = settingElement.getAttributeValue("name");
                        Iterator options = this.settings.iterator();

                        while(options.hasNext()) {
                           Option option;
                           if ((option = (Option)options.next()).getName().equals(settingName)) {
                              option.readXml(settingElement);
                           }
                        }
                     }
                  }

                  int red;
                  int green;
                  int blue;
                  int alpha;
                  if ((child = root.getChild("recent_colors")) != null) {
                     // The saved list replaces the current one; absent channels default to 0, so a
                     // color element with no attributes becomes Color(0, 0, 0, 0).
                     recentColors.clear();
                     children = child.getChildren("color").iterator();

                     while(children.hasNext()) {
                        Element colorElement;
                        red = (colorElement = (Element)children.next()).getAttribute("r") == null ? 0 : colorElement.getAttribute("r").getIntValue();
                        green = colorElement.getAttribute("g") == null ? 0 : colorElement.getAttribute("g").getIntValue();
                        blue = colorElement.getAttribute("b") == null ? 0 : colorElement.getAttribute("b").getIntValue();
                        alpha = colorElement.getAttribute("a") == null ? 0 : colorElement.getAttribute("a").getIntValue();
                        Color color = new Color(red, green, blue, alpha);
                        recentColors.add(color);
                     }
                  }

                  if ((child = root.getChild("recent_families")) != null) {
                     recentFamilies.clear();
                     children = child.getChildren("name").iterator();

                     while(children.hasNext()) {
                        // Name elements without a value attribute are skipped; child is reused
                        // here for each name element.
                        String family = (child = (Element)children.next()).getAttribute("value") == null ? null : child.getAttributeValue("value");
                        if (family != null) {
                           recentFamilies.add(family);
                        }
                     }
                  }

                  if ((child = root.getChild("additional")) != null) {
                     // Subclass data is passed on only when an additional element exists, so a
                     // subclass that saved none is not called.
                     this.loadAdditional(child);
                  }

                  // Widgets are refreshed once, after every section, and only for a file whose
                  // compatibility marker matched.
                  this.refreshWidgets();
               }
            } catch (Throwable thrown) {
               // Hand-written form of try-with-resources: the reader is always closed, and a close
               // failure is attached as suppressed to the exception already being thrown.
               failure = thrown;
               throw thrown;
            } finally {
               if (reader != null) {
                  if (failure != null) {
                     try {
                        reader.close();
                     } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                     }
                  } else {
                     reader.close();
                  }
               }

            }
         } catch (Exception exception) {
            // IOException, JDOMException, DataConversionException and runtime exceptions from any
            // step end here and are only printed; the partly applied state stays.
            exception.printStackTrace();
         }

      }
   }

   protected abstract void loadAdditional(Element additional) throws org.jdom2.DataConversionException;

   /**
    * Calls onShown on every widget and does nothing when the context has no widget manager;
    * SearchWidgetSettings calls this before its own refresh steps.
    */
   protected void refreshWidgets() {
      if (this.context.getWidgetManager() != null) {
         Iterator widgets = this.context.getWidgetManager().getWidgets().iterator();

         while(widgets.hasNext()) {
            DoodleWidgetDialog widget = (DoodleWidgetDialog)widgets.next();
            widget.onShown();
         }
      }

   }

   /**
    * Files.newBufferedWriter creates the file or truncates an existing one, so each save replaces
    * it in full. Sections are written in a fixed order: frame, toolbars, filechoosers, widgets,
    * additional, settings, recent_colors, recent_families. loadSettings finds them by name, not
    * position.
    */
   public final void saveSettings(String workspaceName) {
      Path path = ActionKeys.WORKSPACE_FILE;

      try {
         BufferedWriter writer = Files.newBufferedWriter(path);
         Throwable failure = null;

         try {
            XmlCodec codec;
            org.w3c.dom.Element root = (codec = new XmlCodec(writer)).createRoot("workspace");
            root.setAttribute("compatibility", "6");
            JFrame frame = this.context.getWindow().getFrame();
            org.w3c.dom.Element frameElement;
            (frameElement = codec.createElement("frame")).setAttribute("x", Integer.toString(frame.getLocation().x));
            frameElement.setAttribute("y", Integer.toString(frame.getLocation().y));
            frameElement.setAttribute("width", Integer.toString(frame.getWidth()));
            frameElement.setAttribute("height", Integer.toString(frame.getHeight()));
            // 6 is Frame.MAXIMIZED_BOTH; expanded is written only for a maximized frame, and
            // loadSettings reads it only when the saved bounds are on a screen.
            if (frame.getExtendedState() == 6) {
               frameElement.setAttribute("expanded", Boolean.toString(true));
            }

            GraphicsDevice screen;
            if ((screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()) != null && screen.getFullScreenWindow() == frame) {
               frameElement.setAttribute("full", Boolean.toString(true));
            }

            root.appendChild(frameElement);
            org.w3c.dom.Element section = codec.createElement("toolbars");
            Iterator iterator;
            org.w3c.dom.Element item;
            // A docked left toolbar leaves the toolbars section empty, and loadSettings then
            // leaves the toolbar where it is; a floating one records the location of the window
            // that holds it.
            if (this.context.getToolBars().getLeftToolBar() != null && this.context.getToolBars().getLeftToolBar().isFloating()) {
               org.w3c.dom.Element toolBarElement = codec.createElement("left_toolbar");
               Point location = SwingUtilities.windowForComponent(this.context.getToolBars().getLeftToolBar()).getLocation();
               toolBarElement.setAttribute("x", Integer.toString(location.x));
               toolBarElement.setAttribute("y", Integer.toString(location.y));
               section.appendChild(toolBarElement);
            }

            root.appendChild(section);
            section = codec.createElement("filechoosers");
            // Every ExportAction is written, keyed by its name, with its chooser's directory made
            // absolute.
            iterator = Arrays.asList(ExportAction.values()).iterator();

            while(iterator.hasNext()) {
               ExportAction action;
               (item = codec.createElement("filechooser")).setAttribute("name", (action = (ExportAction)iterator.next()).getName());
               item.setAttribute("path", action.getChooser().getDirectory().toAbsolutePath().toString());
               section.appendChild(item);
            }

            root.appendChild(section);
            section = codec.createElement("widgets");
            // Without a widget manager or widget control, the widgets section is written with no
            // attributes or children.
            if (this.context.getWidgetManager() != null && this.context.getToolBars().getWidgetBar().getWidgetControl() != null) {
               section.setAttribute("expanded", Boolean.toString(this.context.getToolBars().getWidgetBar().getWidgetControl().getButton().isSelected()));
               iterator = this.context.getWidgetManager().getWidgets().iterator();

               while(iterator.hasNext()) {
                  DoodleWidgetDialog widget;
                  (item = codec.createElement("widget")).setAttribute("name", (widget = (DoodleWidgetDialog)iterator.next()).getTitle());
                  // Hidden widgets are written with only their name; the loader skips entries
                  // without the visible attribute, so their geometry is neither saved nor
                  // restored.
                  if (widget.isVisible()) {
                     item.setAttribute("visible", "true");
                     item.setAttribute("x", Integer.toString(widget.getLocation().x));
                     item.setAttribute("y", Integer.toString(widget.getLocation().y));
                     item.setAttribute("width", Integer.toString(widget.getWidth()));
                     item.setAttribute("height", Integer.toString(widget.getHeight()));
                     item.setAttribute("expanded", Boolean.toString(widget.isExpanded()));
                  }

                  section.appendChild(item);
               }
            }

            root.appendChild(section);
            if ((section = this.saveAdditional(codec)) != null) {
               root.appendChild(section);
            }

            section = codec.createElement("settings");
            iterator = this.settings.iterator();

            while(iterator.hasNext()) {
               Option option = (Option)iterator.next();
               // Each Option builds its own element through the codec, and loadSettings matches
               // these children to Options through each child's name attribute.
               section.appendChild(option.writeXml(codec));
            }

            root.appendChild(section);
            Iterator entries;
            // Empty recent lists write no section, and loadSettings then keeps whatever the lists
            // already hold instead of clearing them.
            if (!recentColors.isEmpty()) {
               section = codec.createElement("recent_colors");
               entries = recentColors.iterator();

               while(entries.hasNext()) {
                  Color color = (Color)entries.next();
                  org.w3c.dom.Element colorElement = codec.createElement("color");
                  if (color != null) {
                     colorElement.setAttribute("r", Integer.toString(color.getRed()));
                     colorElement.setAttribute("g", Integer.toString(color.getGreen()));
                     colorElement.setAttribute("b", Integer.toString(color.getBlue()));
                     colorElement.setAttribute("a", Integer.toString(color.getAlpha()));
                  }

                  section.appendChild(colorElement);
               }

               root.appendChild(section);
            }

            if (!recentFamilies.isEmpty()) {
               section = codec.createElement("recent_families");
               entries = recentFamilies.iterator();

               while(entries.hasNext()) {
                  String family = (String)entries.next();
                  item = codec.createElement("name");
                  item.setAttribute("value", family);
                  section.appendChild(item);
               }

               root.appendChild(section);
            }

            codec.finish();
         } catch (Throwable thrown) {
            failure = thrown;
            throw thrown;
         } finally {
            if (writer != null) {
               if (failure != null) {
                  try {
                     writer.close();
                  } catch (Throwable closeFailure) {
                     failure.addSuppressed(closeFailure);
                  }
               } else {
                  writer.close();
               }
            }

         }
      } catch (IOException exception) {
         exception.printStackTrace();
      }

   }

   protected abstract org.w3c.dom.Element saveAdditional(XmlCodec codec);

   /**
    * Subclasses run their own resets before calling this. The frame is packed and placed as
    * loadSettings does for an off-screen frame, the left toolbar is docked, and every export
    * chooser is pointed at DebugFlags.DEFAULT_DIRECTORY.
    */
   public void resetToDefaults() {
      this.context.getWindow().getFrame().pack();
      ButtonBar.placeWindow(this.context.getWindow().getFrame(), -100, 0);
      boolean layoutFlag = AppFlags.frameRestored;
      this.context.getWindow().getFrame().validate();
      if (this.context.getToolBars().getLeftToolBar() != null) {
         this.context.getToolBars().getLeftToolBar().dock();
      }

      Path defaultDirectory = Paths.get(DebugFlags.DEFAULT_DIRECTORY);
      Iterator iterator = Arrays.asList(ExportAction.values()).iterator();

      while(iterator.hasNext()) {
         ExportAction action = (ExportAction)iterator.next();
         action.getChooser().setDirectory(defaultDirectory);
      }

      recentColors.clear();
      recentFamilies.clear();
      // Widget state is reset only when both the widget control and the manager exist: the
      // control's button is deselected and its popup hidden, then each widget is hidden and
      // collapsed if expanded, before showOpenWidgets is called.
      if (this.context.getToolBars().getWidgetBar().getWidgetControl() != null && this.context.getWidgetManager() != null) {
         this.context.getToolBars().getWidgetBar().getWidgetControl().getButton().setSelected(false);
         this.context.getToolBars().getWidgetBar().getWidgetControl().hidePopup();
         iterator = this.context.getWidgetManager().getWidgets().iterator();

         while(iterator.hasNext()) {
            DoodleWidgetDialog widget = (DoodleWidgetDialog)iterator.next();
            widget.hideWidget();
            if (widget.isExpanded()) {
               widget.collapse();
            }
         }

         this.context.getWidgetManager().showOpenWidgets();
      }

      // Options are reset after the window and widget state, and refreshWidgets and
      // context.refresh run last, so they see the reset values.
      iterator = this.settings.iterator();

      while(iterator.hasNext()) {
         Option option = (Option)iterator.next();
         option.reset();
      }

      this.refreshWidgets();
      this.context.refresh();
   }
}
