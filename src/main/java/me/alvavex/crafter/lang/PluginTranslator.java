package me.alvavex.crafter.lang;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import me.alvavex.crafter.Crafter;

/**
 * This class loads the custom language file for the plugin if there is one
 */
public class PluginTranslator {
	
	/**
	 * Downloads the translation file corresponding to <b>languageCode</b> and loads all available translations
	 * @param languageCode - The code of the language to download
	 */
	public static void downloadValues(String languageCode) {
		try {
			// The class is looked up through the translation library's own loader and is not
			// initialised here. It is only reached by reflection, so a renamed class or package in
			// the library shows up as an exception only when this runs.
			Class<?> translationFileLoaderClass = Class.forName("me.alvavex.plugin_translator.load.TranslationFileLoader", false, Crafter.translationLibraryLoader);
			// The loader is built from the plugin name and the requested language code, in that
			// order.
			Object translationFileLoader = translationFileLoaderClass.getConstructor(String.class, String.class).newInstance(Crafter.PLUGIN_INSTANCE.getName(), languageCode);
			@SuppressWarnings("unchecked")
			Map<String, String> values = (Map<String, String>) translationFileLoaderClass.getMethod("getValues").invoke(translationFileLoader);
			loadValues(values);
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
			// On any failure the stack trace is printed and TextValues keeps its current values.
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads values from the custom language file (lang.yml)
	 */
	public static void readValues() {
		// The path is relative to the server's working directory. Without lang.yml nothing is read
		// and the defaults stay in place.
		File config = new File("./plugins/" + Crafter.PLUGIN_INSTANCE.getName() + "/lang.yml");
		if(config.exists()) {
			try {
				Class<?> translationFileReaderClass = Class.forName("me.alvavex.plugin_translator.read.TranslationFileReader", false, Crafter.translationLibraryLoader);
				Object translationFileReader = translationFileReaderClass.getConstructor(File.class).newInstance(config);
				
				@SuppressWarnings("unchecked")
				Map<String, String> values = (Map<String, String>) translationFileReaderClass.getMethod("getValues").invoke(translationFileReader);
				
				loadValues(values);
			} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Loads translated values into the <b>TextValues</b> class
	 * @param values - The map that contains the translated values
	 */
	private static void loadValues(Map<String, String> values) {
		for(String valueName : values.keySet()) {
			try {
				// Keys become field names by upper-casing them and turning dots into underscores,
				// so "loader.start" sets LOADER_START. A key with no matching field is printed and
				// skipped, and the remaining keys still load.
				Field valueField = TextValues.class.getField(valueName.toUpperCase().replace(".", "_"));
				if(valueField != null) {
					// The target is null because the fields are static.
					valueField.set(null, values.get(valueName));
				}
			} catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	
}
