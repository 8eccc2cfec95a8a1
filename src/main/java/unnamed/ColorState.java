/*
 * Holds a reversible colour override for one annotated drawing item. The constructor records the
 * item's current colours, and for atoms and text units the colour of each text run, next to the
 * replacement colours passed in. applyColors writes the replacements and restoreColors writes back
 * what was recorded. Which fields are used depends on whether the target is a positioned element,
 * atom, bond or object, tested in that order.
 */
package unnamed;

import java.awt.Color;

final class ColorState
{
	/**
	 * The item that all three methods read and write; it is fixed at construction.
	 */
	private final Annotated target;

	private Color lineColor, fillColor, hoverColor;
	private Color outlineColor, shadowColor, highlightColor;
	private Color spectrumColor, spectrumEndColor;
	private Color fontColor, bondColor;
	private Color atomColor, labelColor, textColor, gradientColor;
	/**
	 * Per-run colours recorded at construction, by run index; null when the target has no
	 * formatted text.
	 */
	private Color[] overrideColors;

	/**
	 * Each branch keeps only the arguments its target type uses: bondColor for an element,
	 * textColor for an atom, gradientColor for a bond, and outline, shadow, highlight and
	 * spectrumEndColor for an object.
	 */
	public ColorState
	(
		Annotated target,
		Color outlineColor, Color shadowColor, Color highlightColor, Color textColor,
		Color bondColor, Color gradientColor, Color spectrumEndColor)
	{
		this.target = target;
		
		if (target instanceof PositionedElement)
		{
			PositionedElement element = (PositionedElement) target;
			fontColor = element.getColor();
			this.bondColor = bondColor;
		}
		else if (target instanceof Atom3)
		{
			Atom3 atom = (Atom3) target;
			atomColor = atom.getColor();
			
			// Needs a non-null text bearer on every atom. The run array is sized to the run count
			// at this moment.
			if (atom.getTextBearer().getFormat() != null)
			{
				TextFormat format = atom.getTextBearer().getFormat();
				overrideColors = new Color[format.getRuns().size()];
				
				for (int i = 0; i < overrideColors.length; i++)
				{
					TextRun run = (TextRun) format.getRuns().get(i);
					overrideColors[i] = run.getColor();
				}
			}
			
			this.textColor = textColor;
		}
		else if (target instanceof Bond3)
		{
			Bond3 bond = (Bond3) target;
			labelColor = bond.getColor();
			this.gradientColor = gradientColor;
		}
		else if (target instanceof Bond4)
		{
			Bond4 unit = (Bond4) target;
			lineColor = unit.getLineColor();
			fillColor = unit.getFillColor();
			hoverColor = unit.getHoverColor();
			this.outlineColor = outlineColor;
			this.shadowColor = shadowColor;
			this.highlightColor = highlightColor;
			
			// Spectrum objects record their spectrum colour; text units record their label's run
			// colours.
			if (unit instanceof PlotSettings)
			{
				spectrumColor = ((PlotSettings) target).getSpectrumColor();
				this.spectrumEndColor = spectrumEndColor;
			}
			else if (unit instanceof TextUnit)
			{
				TextUnit text = (TextUnit) unit;
				
				if (text.getLabel() != null)
				{
					TextFormat format = text.getLabel().getFormat();
					overrideColors = new Color[format.getRuns().size()];
					
					for (int i = 0; i < overrideColors.length; i++)
					{
						TextRun run = (TextRun) format.getRuns().get(i);
						overrideColors[i] = run.getColor();
					}
				}
			}
		}
	}

	/**
	 * Sets only the item's own colours; text run colours are left as they are here.
	 */
	public final void applyColors()
	{
		if (target instanceof PositionedElement)
		{
			PositionedElement element = (PositionedElement) target;
			element.setColor(bondColor);
		}
		else if (target instanceof Atom3)
		{
			Atom3 atom = (Atom3) target;
			atom.setColor(textColor);
		}
		else if (target instanceof Bond3)
		{
			Bond3 bond = (Bond3) target;
			bond.setColor(gradientColor);
		}
		else if (target instanceof Bond4)
		{
			Bond4 unit = (Bond4) target;
			unit.setLineColor(outlineColor);
			unit.setFillColor(shadowColor);
			unit.setHoverColor(highlightColor);
			// The spectrum colour is set when the object's type is SPECTRUM.
			if (unit.getType() == ObjectType.SPECTRUM)
			{
				((PlotSettings) unit).setSpectrumColor(spectrumEndColor);
			}
		}
	}

	/**
	 * Writes back the colours recorded at construction, including each text run's colour. Any run
	 * colour changed after construction is reverted too.
	 */
	public final void restoreColors()
	{
		if (target instanceof PositionedElement)
		{
			PositionedElement element = (PositionedElement) target;
			element.setColor(fontColor);
		}
		else if (target instanceof Atom3)
		{
			Atom3 atom = (Atom3) target;
			atom.setColor(atomColor);

			// Run i gets recorded colour i, so the text must still have at least as many runs as
			// when it was recorded.
			if (overrideColors != null)
			{
				for (int i = 0; i < overrideColors.length; i++)
				{
					TextRun run = (TextRun) atom.getTextBearer().getFormat().getRuns().get(i);
					run.setColor(overrideColors[i]);
				}
			}
		}
		else if (target instanceof Bond3)
		{
			Bond3 bond = (Bond3) target;
			bond.setColor(labelColor);
		}
		else if (target instanceof Bond4)
		{
			Bond4 unit = (Bond4) target;
			unit.setLineColor(lineColor);
			unit.setFillColor(fillColor);
			unit.setHoverColor(hoverColor);
			
			if (unit instanceof PlotSettings)
			{
				((PlotSettings) unit).setSpectrumColor(spectrumColor);
			}
			else if (unit instanceof TextUnit && overrideColors != null)
			{
				TextUnit text = (TextUnit) unit;
				TextFormat format = text.getLabel().getFormat();
				
				for (int i = 0; i < overrideColors.length; i++)
				{
					TextRun run = (TextRun) format.getRuns().get(i);
					run.setColor(overrideColors[i]);
				}
			}
		}
	}
}
