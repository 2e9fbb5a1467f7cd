package dk.brics.util.dynamic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

public class DynamicManager {
	
	private static class BackgroundCallback extends WeakCallback<Component, Color> {

		public BackgroundCallback(Component component, IValue<? extends Color> color) {
			super(component, color);
		}

		@Override
		protected void setValue(Component object, Color value) {
			object.setBackground(value);
		}
	}
	
	private static class FontCallback extends WeakCallback<Component, Font> {
		
		public FontCallback(Component component, IValue<? extends Font> font) {
			super(component, font);
		}

		@Override
		protected void setValue(Component object, Font value) {
			object.setFont(value);
		}
	}
	
	private static class ForegroundCallback extends WeakCallback<Component, Color> {

		public ForegroundCallback(Component component, IValue<? extends Color> color) {
			super(component, color);
		}

		@Override
		protected void setValue(Component object, Color value) {
			object.setForeground(value);
		}
	}
	
	/**
	 * Fixes the font of a component to a dynamic value.
	 * 
	 * @param component
	 *            the component to fix the font for.
	 * @param font
	 *            the dynamic value.
	 */
	public static void linkComponentFont(Component component, IValue<? extends Font> font) {
		font.addCallback(new FontCallback(component, font), CallbackFrequency.IMMEDIATE, true);
	}

	/**
	 * Unfixes the font of a component to a dynamic value.
	 * 
	 * @param component
	 *            the component to unfix the font for.
	 * @param font
	 *            the dynamic value.
	 */
	public static void unlinkComponentFont(Component component, IValue<? extends Font> font) {
		// create a similar dynamic callback to remove
		font.removeCallback(new FontCallback(component, font));
	}

	/**
	 * Fixes the background of a component to a dynamic value.
	 * 
	 * @param component
	 *            the component to fix the background for.
	 * @param color
	 *            the dynamic value.
	 */
	public static void linkComponentBackground(Component component, IValue<? extends Color> color) {
		color.addCallback(new BackgroundCallback(component, color), CallbackFrequency.IMMEDIATE, true); 
	}

	/**
	 * Unfixes the background of a component to a dynamic value.
	 * 
	 * @param component
	 *            the component to unfix the background for.
	 * @param color
	 *            the dynamic value.
	 */
	public static void unlinkComponentBackground(Component component, IValue<? extends Color> color) {
		// create a similar dynamic callback to remove
		color.removeCallback(new BackgroundCallback(component, color));
	}

	/**
	 * Fixes the foreground of a component to a dynamic value.
	 * 
	 * @param component
	 *            the component to fix the foreground for.
	 * @param color
	 *            the dynamic value.
	 */
	public static void linkComponentForeground(Component component, IValue<? extends Color> color) {
		color.addCallback(new ForegroundCallback(component, color), CallbackFrequency.IMMEDIATE, true);
	}

	/**
	 * Unfixes the foreground of a component to a dynamic value.
	 * 
	 * @param component
	 *            the component to unfix the foreground for.
	 * @param color
	 *            the dynamic value.
	 */
	public static void unlinkComponentForeground(Component component, IValue<? extends Color> color) {
		// create a similar dynamic callback to remove
		color.removeCallback(new ForegroundCallback(component, color));
	}
}
