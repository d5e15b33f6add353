package me.alvavex.crafter.craft;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.alvavex.crafter.Crafter;
import me.alvavex.crafter.log.CraftLogger;
import me.alvavex.crafter.utils.Utils;
import me.alvavex.crafter.versions_support.AttributeSupport;
import me.alvavex.crafter.versions_support.EnchantmentSupport;
import me.alvavex.crafter.versions_support.FeatureSupport;
import me.alvavex.crafter.versions_support.ItemDataContainerSupport;
import me.alvavex.crafter.write.CraftWriter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;

/**
 * Create a craft with the custom data
 *
 */
public class CraftGenerator extends CraftLogger
{
	/**
	 * Stays true unless the constructor's try block throws. Callers read it through wasSuccess()
	 * once construction returns.
	 */
	private boolean wasSuccess = true;

	private CustomCraft craft;
	
	// Contains the materials and their letter for the craft
	private Map<Material, Character> ingredients = new HashMap<>();
	
	private boolean writeCraft;

	/**
	 * All the work happens here, in a fixed order: build the item meta, build the shape, then
	 * register. Any exception is printed and only clears wasSuccess. The recipe may already be
	 * registered when a later step fails.
	 */
	public CraftGenerator(CustomCraft craft, boolean writeCraft)
	{
		super("CraftGenerator");

		this.craft = craft;
		
		this.writeCraft = writeCraft;
		
		try
		{
			// Create the result item
			ItemStack result = new ItemStack(craft.result_material, craft.amount);
			
			// Sets the meta data of the result item
			result = this.setMeta(result);
			
			// Creates the shape lines of the craft
			String[] model_lines = this.createCraft(result);
			
			// Registers the craft
			this.registerCraft(result, model_lines);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.wasSuccess = false;
		}
	}
	
	/**
	 * Sets the meta data 
	 * @param result : the result item
	 */
	private ItemStack setMeta(ItemStack result)
	{
		/* Data information set on the result */
		
		ItemMeta meta = result.getItemMeta();
		
		// Hides the attributes (we display them in the lore of the item
		meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		// Hides the enchants
		meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		
		// If a name is given
		if (craft.name != null)
		{
			// Sets the display name of the result
			meta.setDisplayName(craft.name);
		}

		// Writes the meta back and fetches it again. The support helpers below take and return the
		// ItemStack, so a meta read before them would be stale. Writing it back later would then
		// overwrite what they stored.
		result.setItemMeta(meta);
		meta = result.getItemMeta();
		
		/*  Lore with custom data */
		List<String> lores = new ArrayList<>();
		
		if (craft.attrs.size() > 0)
		{
			lores.add(ChatColor.GOLD + "" + ChatColor.BOLD + "Attributes :");
		}
		// For each attribute of the craft
		for (AttributeSupport attr : craft.attrs.keySet())
		{			
			lores.add(ChatColor.GOLD + Utils.getAttributeDisplayName(attr) + " : " + ChatColor.YELLOW + "+" + craft.attrs.get(attr));
			
			// Sets the attribute to the result item
			result = AttributeSupport.setAttribute(attr, result, craft.attrs.get(attr), Utils.getEquipmentSlot(result));
			
			// setAttribute returns an item, so the local meta is refreshed. Otherwise the final
			// setItemMeta would drop the attribute.
			meta = result.getItemMeta();
		}
		
		String potionEffects = "";
		
		if (craft.potionEffects.size() > 0)
		{
			lores.add(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Potion effects :");
		}

		// For each potion effects of the craft
		for (PotionEffectType potionEffect : craft.potionEffects.keySet())
		{
			// Transforms the name of the potion effect : remove the "_", contains only the first letter in uppercase
			String effectName = potionEffect.getName().toLowerCase().replace("_", " ");
			// Capitalises only the first letter, so "INCREASE_DAMAGE" becomes "Increase damage".
			// This needs a non-empty name.
			effectName = effectName.substring(0, 1).toUpperCase() + effectName.substring(1);
			
			// The stored value is shown plus one, so a stored 0 reads as 1 in the lore.
			lores.add(ChatColor.DARK_RED + effectName + " : " + ChatColor.RED + (craft.potionEffects.get(potionEffect) + 1));
			
			// Adds the potion effect to the potion effects string : ex " STRENGTH,0 SPEED,1"
			potionEffects += " " + potionEffect.getName() + "," + craft.potionEffects.get(potionEffect);
		}
		
		// If at least one potion effect was applied
		if (potionEffects.length() > 0)
		{
			// Removes the space at the beginning of the string
			potionEffects = potionEffects.substring(1);
			// Stores the potion effects to the result to do the recipe recognition
			result = ItemDataContainerSupport.storeDataAsString(result, ItemDataContainerSupport.Key.POTION_EFFECTS, potionEffects);
			
			// Refreshed for the same reason as after the attributes: the stored string must
			// survive the final setItemMeta.
			meta = result.getItemMeta();
		}
		
		if (craft.enchants.size() > 0)
		{
			lores.add(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Enchantments :");
		}
				
		// For each enchants of the craft
		for (Enchantment enchant : craft.enchants.keySet())
		{
			// Transforms the name of the enchantment : remove the "_", contains only the first letter in uppercase
			String enchantName = EnchantmentSupport.getName(enchant).toLowerCase().replace("_", " ");
			// Same formatting as for potion effects, applied to the name from
			// EnchantmentSupport.getName.
			enchantName = enchantName.substring(0, 1).toUpperCase() + enchantName.substring(1);
			
			lores.add(ChatColor.DARK_PURPLE + enchantName + " : " + ChatColor.LIGHT_PURPLE + (craft.enchants.get(enchant)));
			
			// The true flag lets the level go past the enchantment's normal maximum.
			meta.addEnchant(enchant, craft.enchants.get(enchant), true);
		}
		
		// Lore and enchants are written before the NAME key is stored. Storing the key after this
		// write keeps it from being overwritten.
		meta.setLore(lores);
		result.setItemMeta(meta);
		
		// Stores the key of the craft on the result
		result = ItemDataContainerSupport.storeDataAsString(result, ItemDataContainerSupport.Key.NAME, craft.key);
		
		return result;
	}
	
	/**
	 * Converts the material of the craft into lines of material
	 * @param result : result of the craft
	 * @return Array of the string contains the materials letters
	 */
	private String[] createCraft(ItemStack result)
	{
		// An array of three lines is defined (Minecraft craft shape always has three lines)
		String[] model_lines = new String[3];
		
		// For each materials
		for (int i = 0; i < craft.materials.length; i++)
		{
			// Gets the current material in the crafting table
			Material material = craft.materials[i];
			// Converts the material into a representative letter
			char c = convertMaterialChar(material);
			
			// Determines the line of the "list" model_line by dividing by 3 the index
			int index = Math.floorDiv(i, 3);
			
			// If this line is still unused
			if (model_lines[index] == null)
			{
				// Sets it to a string of the letter
				model_lines[index] = c + "";
			}
			else
			{
				// Add the letter to the existing line String
				// Empty slots add a space, so every row stays three wide.
				model_lines[index] += c;
			}
		}
		
		return model_lines;
	}
	
	/**
	 * Do the data for the CraftRegister
	 * @param result : result of the craft
	 * @param model_lines : representation of the materials of the craft
	 */
	private void registerCraft(ItemStack result, String[] model_lines)
	{
		/* Do the ShapedRecipe */
		
		// Creates an empty shaped recipe
		ShapedRecipe recipe = null;
		
		
		// If the NamespacedKey feature is supported by the server's version
		if (FeatureSupport.isFeatureSupported(FeatureSupport.Feature.NAMESPACED_KEY))
		{
			// Reflection keeps the NamespacedKey type out of the compiled signatures. This lets
			// the class load on servers that lack it.
			try
			{
				// Uses reflection to bypass incompatibilities 
				
				// Gets the NamespacedKey class
				Class<?> namespacedKeyClass = Class.forName("org.bukkit.NamespacedKey");
				// Gets its constructor
				Constructor<?> namespacedKeyContructor = namespacedKeyClass.getConstructor(Plugin.class, String.class);
				// Creates a new namespaced key with this constructor
				Object namespacedKey = namespacedKeyContructor.newInstance(Crafter.PLUGIN_INSTANCE, craft.key);
				
				// Gets the ShapedRecipe class
				Class<?> shapedRecipeClass = ShapedRecipe.class;
				// Gets its constructor
				Constructor<?> shapedRecipeContructor = shapedRecipeClass.getConstructor(namespacedKeyClass, ItemStack.class);
				// Creates a new shapedRecipe with this constructor
				recipe = (ShapedRecipe) shapedRecipeContructor.newInstance(namespacedKey, result);
			} 
			catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
					| NoSuchMethodException | SecurityException | ClassNotFoundException e)
			{
				
				// A failure here leaves the recipe null.
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				// Gets the ShapedRecipe class
				Class<?> shapedRecipeClass = ShapedRecipe.class;
				// Gets its constructor
				Constructor<?> shapedRecipeContructor = shapedRecipeClass.getConstructor(ItemStack.class);
				// Creates a new shapedRecipe with this constructor
				recipe = (ShapedRecipe) shapedRecipeContructor.newInstance(result);
			} 
			catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
					| NoSuchMethodException | SecurityException e)
			{
				// A failure here also leaves the recipe null.
				e.printStackTrace();
			} 
		}
				
		// Sets the model_line as the shape of the model
		recipe.shape(model_lines);
		
		// For each of the ingredients of the craft
		for (Material material : this.ingredients.keySet())
		{
			// Sets the ingredient to its letter in the model_line
			recipe.setIngredient(this.ingredients.get(material), material);
		}

		// Register the recipe to the server
		Bukkit.addRecipe(recipe);
		
		// Add the recipe to the CraftsRegister
		CraftsRegister.addRecipe(craft.recipeStr, craft.permission, craft.ingredientsKeys);
		
		// If writeCraft
		if(this.writeCraft)
		{
			// Store the pattern of the recipe without spaces
			String modelStr = "";
			// Spaces become '_', so a row "A A" is written as "A_A". The three rows are joined
			// into one 9-character string.
			for (String line : model_lines)
			{
				modelStr += line.replace(" ", "_");
			}
			
			// Writes the recipe
			new CraftWriter(craft, ingredients, modelStr);
		}
		
		// Log that the craft was loaded
		super.onCraftLoaded(craft.key);
	}
	
	/**
	 * Scans the ingredients list to find a specific material
	 * @param material : the material to look for
	 * @return the letter associated to this ingredient
	 */
	private char convertMaterialChar(Material material)
	{
		// The shape uses a space for empty slots.
		char c = ' ';
		
		// If the craft slot is not air nor null
		if (material != null && material != Material.AIR)
		{
			// If the ingredient list doesn't contains this material
			if (!ingredients.containsKey(material))
			{
				// Determines the letter associated to the material
				c = 'A';
				// Letters follow first appearance: the first distinct material gets 'A' and the
				// second 'B'. Nine slots allow 'I' at most.
				c+= this.ingredients.size();
				
				// Register the ingredient
				this.ingredients.put(material, c);
			}
			else
			{
				c = ingredients.get(material);
			}
		}
		
		return c;
	}
	
	/**
	 * Only meaningful after the constructor has returned.
	 */
	public boolean wasSuccess()
	{
		return wasSuccess;
	}
}
