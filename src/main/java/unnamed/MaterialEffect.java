/*
 * Holds the lighting properties of one material and writes them as a COLLADA material plus a blinn
 * effect. The material with id m<id> points at the effect e<id>, so the id set through setId ties
 * the two elements together and must be set before writeEffect runs. equals compares the three
 * colors, shininess and transparency, but not the id.
 */
package unnamed;

import java.awt.Color;

import org.w3c.dom.Element;

public final class MaterialEffect {
    private Color diffuseColor;
    private Color ambientColor;
    private Color specularColor;
    private float shininess;
    /**
     * Written as 1 - transparency, and left out when it is 0 or below.
     */
    private float transparency;
    private int id;
    
    public final void writeEffect(XmlCodec xmlWriter, Element materialLibrary, Element effectsLibrary) {
        Element materialElement = xmlWriter.createElement("material");
        materialElement.setAttribute("id", "m" + id);
        materialLibrary.appendChild(materialElement);
        Element instanceEffectElement = xmlWriter.createElement("instance_effect");
        instanceEffectElement.setAttribute("url", "#e" + id);
        materialElement.appendChild(instanceEffectElement);
        Element effectElement = xmlWriter.createElement("effect");
        effectElement.setAttribute("id", "e" + id);
        effectsLibrary.appendChild(effectElement);
        Element profileElement = xmlWriter.createElement("profile_COMMON");
        effectElement.appendChild(profileElement);
        Element techniqueElement = xmlWriter.createElement("technique");
        techniqueElement.setAttribute("sid", "t" + id);
        profileElement.appendChild(techniqueElement);
        Element blinnElement = xmlWriter.createElement("blinn");
        techniqueElement.appendChild(blinnElement);
        // Scratch array shared by the colorChild calls, each of which overwrites it with its
        // color's components.
        float[] values = new float[3];
        
        if (ambientColor != null) {
            blinnElement.appendChild(colorChild(xmlWriter, "ambient", ambientColor, values));
        }
        
        if (diffuseColor != null) {
            blinnElement.appendChild(colorChild(xmlWriter, "diffuse", diffuseColor, values));
        }
        
        if (specularColor != null) {
            blinnElement.appendChild(colorChild(xmlWriter, "specular", specularColor, values));
        }
        
        // Shininess is always written, as 0 when it was never set.
        blinnElement.appendChild(floatChild(xmlWriter, "shininess", shininess));
        
        if (transparency > 0.0f) {
            // A transparency of 0.25, for example, is written as 0.75.
            blinnElement.appendChild(floatChild(xmlWriter, "transparency", 1.0f - transparency));
        }
    }
    
    /**
     * Writes a name/color pair holding the color's red, green and blue as floats from 0 to 1, so
     * Color(255, 0, 0) gives 1.0 0.0 0.0 1.
     */
    private static Element colorChild(XmlCodec xmlWriter, String name, Color color, float[] components) {
        Element element = xmlWriter.createElement(name);
        Element colorElement = xmlWriter.createElement("color");
        element.appendChild(colorElement);
        
        // Convert color to float array
        color.getRGBColorComponents(components);
        
        // Add the red, green and blue components
        StringBuilder sb = new StringBuilder();
        
        for (int i = 0; i < 3; ++i) {
            float value = components[i];
            
            if (sb.length() > 0) {
                sb.append(' ');
            }
            
            sb.append(Float.toString(value));
        }
        
        // Add alpha component
        sb.append(" 1");
        // The alpha is always 1, whatever alpha the Color holds.
        colorElement.setTextContent(sb.toString());
        return element;
    }
    
    private static Element floatChild(XmlCodec xmlWriter, String name, float value) {
        Element element = xmlWriter.createElement(name);
        Element floatElement = xmlWriter.createElement("float");
        element.appendChild(floatElement);
        floatElement.setTextContent(Float.toString(value));
        return element;
    }
    
    @Override
    public final boolean equals(Object other) {
        // Also false for null, since instanceof fails on null.
        if (!(other instanceof MaterialEffect)) {
            return false;
        }
        
        MaterialEffect effect = (MaterialEffect) other;
        
        if (colorsDiffer(diffuseColor, effect.diffuseColor)) {
            return false;
        }
        
        if (colorsDiffer(ambientColor, effect.ambientColor)) {
            return false;
        }
        
        if (colorsDiffer(specularColor, effect.specularColor)) {
            return false;
        }
        
        // Floats are compared with !=, so a NaN never matches while 0.0 and -0.0 do.
        if (effect.shininess != shininess) {
            return false;
        }
        
        return effect.transparency != transparency ? false : true;
    }
    
    /**
     * If ColorUtil.xor of the two null tests is true, the colors differ; otherwise a null color1
     * counts as the same, and a non-null one is compared with Color.equals, which compares the
     * packed RGBA value.
     */
    private static boolean colorsDiffer(Color color1, Color color2) {
        return ColorUtil.xor(color1 == null, color2 == null) ? true : color1 != null && !color2.equals(color1);
    }
    
    public final void setDiffuseColor(Color color) {
        diffuseColor = color;
    }
    
    public final void setAmbientColor(Color color) {
        ambientColor = color;
    }
    
    public final void setSpecularColor(Color color) {
        specularColor = color;
    }
    
    public final void setShininess(float shininess) {
        this.shininess = shininess;
    }
    
    public final void setTransparency(float transparency) {
        this.transparency = transparency;
    }
    
    public final int getId() {
        return id;
    }
    
    /**
     * The id goes into the m, e and t ids written by writeEffect and is ignored by equals.
     */
    public final void setId(int id) {
        this.id = id;
    }
}
