/*
 * Holds every translatable message as a public static String whose initializer is the English
 * default. PluginTranslator looks up each loaded translation key by reflection, upper-casing it
 * and turning dots into underscores, then assigns the value straight to the static field, so a key
 * such as loader.start replaces LOADER_START. A key with no matching public field raises
 * NoSuchFieldException, which is printed and skipped, and the other values still load.
 */
package me.alvavex.crafter.lang;

/**
 * This class contains all the values to translate
 */
public class TextValues {

	/**
	 * Fields must stay public, static and non-final: getField finds only public fields, set(null,
	 * ...) needs a static field, and a final one would refuse the new value. Renaming a field
	 * changes the key that reaches it, e.g. ITEM_META_ENCHANTMENTS is matched by
	 * item.meta.enchantments.
	 */
	public static String ITEM_META_ATTRIBUTES = "Attributes";
	public static String ITEM_META_POTION_EFFECTS = "Potion effects";
	public static String ITEM_META_ENCHANTMENTS = "Enchantments";
	
	/**
	 * Because the key is upper-cased before lookup, craft.creation.questions.y and
	 * CRAFT.CREATION.QUESTIONS.Y both reach this field.
	 */
	public static String CRAFT_CREATION_QUESTIONS_Y = "y";
	public static String CRAFT_CREATION_QUESTIONS_N = "n";
	public static String CRAFT_CREATION_QUESTIONS_PLEASE_INPUT = "Please input";
	public static String CRAFT_CREATION_QUESTIONS_INVALID_INPUT = "Invalid input";
	public static String CRAFT_CREATION_QUESTIONS_DOESNT_EXISTS = "doesn't exist";
	
	public static String CRAFT_CREATION_QUESTIONS_INGREDIENTS_KEYS_YN = "Do you want to specify keys for ingredients (y or n)";
	public static String CRAFT_CREATION_QUESTIONS_INGREDIENTS_KEYS_KEY_FOR = "key for";
	public static String CRAFT_CREATION_QUESTIONS_INGREDIENTS_KEYS_IN_SLOT = "in slot";
	public static String CRAFT_CREATION_QUESTIONS_INGREDIENTS_KEYS_N_IF_NONE = "n if none";
	
	public static String CRAFT_CREATION_QUESTIONS_A_RECIPE_KEY = "a recipe key";
	public static String CRAFT_CREATION_QUESTIONS_A_MATERIAL_NAME = "a material name";
	public static String CRAFT_CREATION_QUESTIONS_AN_ITEM_NAME = "an item name (or n if no custom name)";
	public static String CRAFT_CREATION_QUESTIONS_AN_ITEM_AMOUNT = "an item amount (or n if 1)";
	public static String CRAFT_CREATION_QUESTIONS_A_MODEL_INDEX = "a model index (or n if none)";
	
	public static String CRAFT_CREATION_QUESTIONS_ATTRIBUTE = "Attribute";
	public static String CRAFT_CREATION_QUESTIONS_AN_ATTRIBUTE = "an attribute (n to skip)";
	public static String CRAFT_CREATION_QUESTIONS_ATTRIBUTE_FORMAT = "Format : attribute_name value";
	
	public static String CRAFT_CREATION_QUESTIONS_ENCHANTMENT = "Enchantment";
	public static String CRAFT_CREATION_QUESTIONS_AN_ENCHANTMENT = "an enchantment (n to skip)";
	public static String CRAFT_CREATION_QUESTIONS_ENCHANTMENT_FORMAT = "Format : enchantment_name level";
	
	public static String CRAFT_CREATION_QUESTIONS_POTION_EFFECT = "Potion effect";
	public static String CRAFT_CREATION_QUESTIONS_A_POTION_EFFECT = "a potion effect (n to skip)";
	public static String CRAFT_CREATION_QUESTIONS_POTION_EFFECT_FORMAT = "Format : potion_effect_name level";
	
	public static String CRAFT_CREATION_QUESTIONS_A_PERMISSION = "a permission (n to skip)";
	
	public static String CRAFT_CREATION_QUESTIONS_GENERATING_RECIPE = "Generating recipe";
	public static String CRAFT_CREATION_QUESTIONS_RECIPE_SUCCESS = "Recipe successfully generated";
	public static String CRAFT_CREATION_QUESTIONS_RECIPE_FAIL = "Failed to generate recipe... Error trace available in the console";
	
	/**
	 * Code using these values reads the field each time, so a translation loaded later only
	 * affects text built after the load.
	 */
	public static String LOADER_START = "Loading recipes";
	public static String LOADER_MISSING_MATERIAL = "No material specified for";
	public static String LOADER_MISSING_MATERIAL_FOR_CHAR = "No material specified for character";
	public static String LOADER_FROM_CRAFT_OF = "from craft of";
	public static String LOADER_MISSING_MODEL = "No model specified for craft of";
	public static String LOADER_MISSING_CRAFT = "No craft specified for";
	public static String LOADER_CRAFT = "Craft";
	public static String LOADER_SUCCESS = "successfully loaded";
	
	/**
	 * Underscores in a key are kept as they are, so command_reload_success and
	 * command.reload.success reach the same field.
	 */
	public static String COMMAND_UNAUTHORIZED = "You do not have permission to perform this command";
	public static String COMMAND_RESET_SUCCESS = "Successfully written default config file";
	public static String COMMAND_RELOAD_SUCCESS = "Successfully reloaded config file";
	public static String COMMAND_ADD_PERMISSION_SUCCESS = "Successfully given permission";
	public static String COMMAND_REMOVE_PERMISSION_SUCCESS = "Successfully removed permission";
	public static String COMMAND_START_LANG_DOWNLOAD = "Starting to download language file";
	public static String COMMAND_LANG_SETUP_SUCCESS = "Language file sucessfully downloaded and installed";
	
}
