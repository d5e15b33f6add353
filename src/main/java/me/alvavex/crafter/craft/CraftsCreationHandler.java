package me.alvavex.crafter.craft;

import java.util.HashMap;
import java.util.Map;

import me.alvavex.crafter.Crafter;
import me.alvavex.crafter.versions_support.AttributeSupport;
import me.alvavex.crafter.versions_support.EnchantmentSupport;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

/**
 * Handles the crafters player which create a recipe
 *
 */
public class CraftsCreationHandler
{
	// Contains the recipes in construction and their crafters 
	private Map<HumanEntity, CustomCraft> recipes = new HashMap<>();
	// Contains the status of the crafters
	private Map<HumanEntity, CraftCreationStatus> craftStatutes = new HashMap<>();

	/**
	 * A null value marks the player as a crafter with no recipe started yet. isCrafter only checks
	 * that the key is present.
	 */
	public void addCrafter(HumanEntity player)
	{
		recipes.put(player, null);
	}
	
	/**
	 * Only the recipe entry is removed here. Any status in craftStatutes stays.
	 */
	public void removeCrafter(HumanEntity player)
	{
		recipes.remove(player);
	}
	
	public boolean isCrafter(HumanEntity player) { return recipes.containsKey(player); }
	
	/**
	 * Summary of the recipe and initialisation
	 * @param player : the crafter
	 * @param craftInventory : the crafting inventory
	 */
	public void beginCraft(HumanEntity player, Inventory craftInventory)
	{
		// Index 0 of the crafting inventory is skipped and slots 1 to 9 are taken as the grid.
		// recipe.materials[0..8] is row-major, matching CraftGenerator.createCraft.
		ItemStack[] materials = craftInventory.getContents();
		
		CustomCraft recipe = new CustomCraft();
		
		// For each material of the crafting inventory
		for (int i = 1 ; i < 10 ; i++)
		{
			// Gets the materials (an empty slot is null, taken as AIR) and adds the material to the pattern string (ex : DIAMONDDIAMONDAIR etc...)
			Material material = materials[i] == null ? Material.AIR : materials[i].getType();
			recipe.materials[i - 1] = material;
			// Material names are joined without separators, for example "DIAMONDDIAMONDAIR…". This
			// string is what CraftsRegister receives.
			recipe.recipeStr += material.toString();
		}
		
		// Replace the creating craft
		recipes.replace(player, recipe);
		// Sets the crafter status
		craftStatutes.put(player, CraftCreationStatus.ASK_INGREDIENTS_KEYS);
		// Sends message to the player
		((Player) player).sendMessage(Crafter.CHAT_PREFIX + ChatColor.GOLD + "Do you want to specify keys for ingredients (y or n) :");
	}
	
	/**
	 * When the crafters writes in the chat something
	 * @param player : the entity
	 * @param message : the input
	 */
	public void onInput(Player player, String message)
	{
		// Gets the CustomCraft object that is being created
		CustomCraft recipe = recipes.get(player);
		// The status is set by beginCraft, so input only reaches this switch after beginCraft has
		// run for the player.
		switch(craftStatutes.get(player)) // Gets the crafter's status
		{
			/* Asks if the crafter wants custom ingredients keys */
			case ASK_INGREDIENTS_KEYS :
				// If the crafter's entered neither 'y' nor 'n'
				if(!(message.equalsIgnoreCase("y") || message.equalsIgnoreCase("n")))
				{
					// Asks again and doesn't change status
					player.sendMessage(Crafter.CHAT_PREFIX + ChatColor.GOLD + "Invalid input ! Do you want to specify keys for ingredients (y or n) :");
					break;
				}
				
				// If the crafter entered 'y' (yes)
				if(message.equalsIgnoreCase("y"))
				{
					// Change the crafter status to INGREDIENTS_KEYS
					craftStatutes.put(player, CraftCreationStatus.INGREDIENTS_KEYS);

					// need to skip the first ingredients slots with AIR materials cause they don't have to be set
					for(Material m : recipe.materials)
					{
						// Leading AIR slots get null keys so that the list index always equals the
						// next slot to ask about. For AIR, AIR, DIAMOND, two nulls are added and
						// slot 3 is asked first.
						if(m != Material.AIR)
							break;
						else
							recipe.ingredientsKeys.add(null);
					}
					
					// The first non-AIR slot. This assumes the grid holds at least one non-AIR
					// material.
					int index = recipe.ingredientsKeys.size();
					
					// Asks the first ingredient's key
					this.askValue(player, "key for " + ChatColor.BOLD + recipe.materials[index].name() + ChatColor.GOLD + " in slot " + ChatColor.BOLD + (index + 1) + ChatColor.GOLD + " (n if none)");
				}
				else // If the crafter entered 'n' (no)
				{
					// Change the crafter status to KEY
					craftStatutes.put(player, CraftCreationStatus.KEY);
					// Asks the recipe's key
					this.askValue(player, "a recipe key");
				}
				break;
				
			/* Asks for the custom ingredients */
			case INGREDIENTS_KEYS :
				// Adds all the key of the ingredients to the list (if none the key is null)
				if(!checkNone(message))
					recipe.ingredientsKeys.add(message.toLowerCase().replace(" ", "_"));
				else
					recipe.ingredientsKeys.add(null);
				
				// need to skip the ingredients slots with AIR materials cause they don't have to be set
				int i = recipe.ingredientsKeys.size();
				// After each answer, any following AIR slots are filled with null. This keeps
				// ingredientsKeys.size() equal to the next non-AIR slot index, or 9 when done.
				for(; i < recipe.materials.length && recipe.materials[i] == Material.AIR; i++)
				{
					recipe.ingredientsKeys.add(null);
				}
				
				
				// Reaching 9 means every slot has a key, and the flow moves on to the recipe key.
				int index = recipe.ingredientsKeys.size();
				
				// Asks for the next ingredient's keys if so
				if(index < recipe.materials.length)
					this.askValue(player, "key for " + ChatColor.BOLD + recipe.materials[index].name() + ChatColor.GOLD + " in slot " + ChatColor.BOLD + (index + 1) + ChatColor.GOLD + " (n if none)");
				else
				{
					// Change the crafter status to KEY
					craftStatutes.put(player, CraftCreationStatus.KEY);
					// Asks the recipe's key
					this.askValue(player, "a recipe key");
				}
				break;
				
			/* Asks for the key of the recipe */
			case KEY :
				// Sets the key of the recipe
				recipe.key = message.toLowerCase().replace(" ", "_");
				
				// Change the crafter status to MATERIAL
				craftStatutes.replace(player, CraftCreationStatus.MATERIAL);

				// Asks for the result of the recipe
				this.askValue(player, "a material name");
				break;
				
				/* Asks for the result of the recipe */
			case MATERIAL :
				// Sets the result of the recipe
				recipe.result_material = Material.getMaterial(message.toUpperCase());
				
				// If the material is null (doesn't exist)
				if (recipe.result_material == null)
				{
					// Asks again and send an error message
					player.sendMessage(Crafter.CHAT_PREFIX + ChatColor.DARK_RED + "Material " + ChatColor.GOLD + message.toUpperCase() + " doesn't exist !");
					this.askValue(player, "a material name");
					break;
				}
				
				// Change the crafter status to NAME
				craftStatutes.replace(player, CraftCreationStatus.NAME);
				
				// Asks for the custom name of the result
				this.askValue(player, "an item name (or n if no custom name)");
				break;
				
			/* Asks if the result of the recipe have a custom name */
			case NAME :
				// An entry of "n" keeps the result's default display name.
				if (!checkNone(message)) // If the crafters didn't enter 'n' (none)
					recipe.name = message;
				
				// Change the crafter status to AMOUNT
				craftStatutes.replace(player, CraftCreationStatus.AMOUNT);
				
				// Ask for the result amount
				this.askValue(player, "an item amount (or n if 1)");
				break;
				
			/* Asks for the result amount */
			case AMOUNT :
				// If the crafters didn't enter 'n'
				if (!checkNone(message))
				{
					try
					{
						// Sets the amount with the crafter's input
						recipe.amount = Integer.parseInt(message);
					}
					catch (NumberFormatException e)
					{
						// Asks again and doesn't change status
						player.sendMessage(Crafter.CHAT_PREFIX + ChatColor.GOLD + "Invalid input ! Please input an item amount (or n if 1) :");
						break;
					}
				}
				
				// Change the crafter status to ATTR
				craftStatutes.replace(player, CraftCreationStatus.ATTR);

				// Asks for an attribute to add to the result
				this.askValue(player, "an attribute (n to skip). Format : attribute_name value");
				break;
				
			/* Asks for attributes to add to the recipe */
			case ATTR :
				// If the crafters didn't entered 'n' (none)
				if (!checkNone(message))
				{
					// Split the crafter's input into an atrribute name and an attribute's value
					String[] args = message.split(" ");
					
					// If the crafters forgot the attribute's value
					if (args.length < 2)
					{
						// Asks again and send an error message
						player.sendMessage(Crafter.CHAT_PREFIX + ChatColor.DARK_RED + "Format : attribute_name value !");
					}
					else
					{
						// Gets the attribute with its name
						AttributeSupport attr = new AttributeSupport(args[0].toUpperCase());
						
						// If the attribute is null (doesn't exist)
						if(attr.getAttribute() == null)
						{
							// Asks again and send an error message
							player.sendMessage(Crafter.CHAT_PREFIX + ChatColor.DARK_RED + "Attribute " + ChatColor.GOLD + args[0].toUpperCase() + " doesn't exist !");
						}
						else
						{
							try
							{
								// Adds the attribute to the map
								recipe.attrs.put(attr, Double.parseDouble(args[1]));
							}
							catch (NumberFormatException e)
							{
								// Asks again and send an error message
								player.sendMessage(Crafter.CHAT_PREFIX + ChatColor.DARK_RED + "Format : attribute_name value !");
							}
						}
					}
					
					// Asks again
					this.askValue(player, "an attribute (n to skip). Format : attribute_name value");
				}
				else
				{
					// Asks for the enchants attached to the result
					this.askValue(player, "an enchantment (n to skip). Format : enchantment_name value");
					
					// Change the crafter status to ENCHANT
					craftStatutes.replace(player, CraftCreationStatus.ENCHANT);
				}
				break;
				
			/* Asks for the attached enchants to the recipe */
			case ENCHANT :
				// If the crafters didn't entered 'n' (none)
				if (!checkNone(message))
				{
					// Split the crafter's input into an enchant name and an enchant's value
					String[] args = message.split(" ");
					
					// If the crafters forgot the enchant's value
					if (args.length < 2)
					{
						// Asks again and send an error message
						player.sendMessage(Crafter.CHAT_PREFIX + ChatColor.DARK_RED + "Format : enchantment_name value !");
					}
					else
					{					
						// Gets the enchantment from it's name with the EnchantmentSupport class
						Enchantment enchant = EnchantmentSupport.getByName(args[0].toLowerCase());
						
						// If the enchantment is null (doesn't exist)
						if(enchant == null)
						{
							// Asks again and send an error message
							player.sendMessage(Crafter.CHAT_PREFIX + ChatColor.DARK_RED + "Enchantment " + ChatColor.GOLD + args[0].toLowerCase() + " doesn't exist !");
						}
						else
						{
							try
							{
								// Re-entering an enchantment replaces its level in the map.
								recipe.enchants.put(enchant, Integer.parseInt(args[1]));
							}
							catch (NumberFormatException e)
							{
								// Asks again and send an error message
								player.sendMessage(Crafter.CHAT_PREFIX + ChatColor.DARK_RED + "Format : enchantment_name value !");
							}
						}
					}
					
					// Asks again
					this.askValue(player, "an enchantment (n to skip). Format : enchantment_name value");
				}					
				else
				{
					// Asks for the attached potion effects to the recipe
					this.askValue(player, "a potion effect (n to skip). Format : potion_effect_name value");
					
					// Change the crafter status to POTION
					craftStatutes.replace(player, CraftCreationStatus.POTION);
				}
				break;

			/* Asks for the attached potion effects to the recipe */
			case POTION :
				// If the crafters didn't entered 'n' (none)
				if (!checkNone(message))
				{
					// Split the crafter's input into an potion effect name and an potion effect's value
					String[] args = message.split(" ");
					
					// If the crafters forgot the potion effect's value
					if (args.length < 2)
					{
						// Asks again and send an error message
						player.sendMessage(Crafter.CHAT_PREFIX + ChatColor.DARK_RED + "Format : potion_effect_name value !");
					}
					else
					{
						PotionEffectType potionEffect = PotionEffectType.getByName(args[0].toUpperCase());
						
						// If the potion effect is null (doesn't exist)
						if(potionEffect == null)
						{
							// Asks again and send an error message
							player.sendMessage(Crafter.CHAT_PREFIX + ChatColor.DARK_RED + "Potion effect " + ChatColor.GOLD + args[0].toUpperCase() + " doesn't exist !");
						}
						else
						{
							try
							{
								// The value is stored as entered and shown plus one in the lore.
								recipe.potionEffects.put(potionEffect, Integer.parseInt(args[1]));
							}
							catch (NumberFormatException e)
							{
								// Asks again and send an error message
								player.sendMessage(Crafter.CHAT_PREFIX + ChatColor.DARK_RED + "Format : potion_effect_name value !");
							}
						}
					}
					
					// Asks again
					this.askValue(player, "a potion effect (n to skip). Format : potion_effect_name value");
				}					
				else
				{
					// Asks for the permission needed to this recipe
					this.askValue(player, "a permission (n to skip)");
					
					// Change the crafter status to PERMISSION
					craftStatutes.replace(player, CraftCreationStatus.PERMISSION);
				}
				break;
			
			/* Asks for the attached permission to the recipe */
			case PERMISSION :
				// An entry of "n" leaves the recipe's default permission unchanged.
				if (!checkNone(message))
					recipe.permission = message;
				
				// Removes the crafter from the list
				craftStatutes.remove(player);
				// Both maps drop the player before generation, so the session ends even if
				// generation fails. The replace after the switch does nothing here, because
				// replace only updates keys that are still present.
				recipes.remove(player);
				
				player.sendMessage(Crafter.CHAT_PREFIX + ChatColor.GREEN + "Generating recipe...");
				
				// Creates the craft
				CraftGenerator generator = new CraftGenerator(recipe, true);
				// A failure is only reported to the player. The trace itself is printed by
				// CraftGenerator.
				if(generator.wasSuccess())
				{
					player.sendMessage(Crafter.CHAT_PREFIX + ChatColor.GREEN + "Recipe successfully generated !");
				}
				else
				{
					player.sendMessage(Crafter.CHAT_PREFIX + ChatColor.DARK_RED + "Failed to generate recipe... Error trace available in the console.");
				}
				break;
		}
		
		// Saves the modification of the creating recipe
		recipes.replace(player, recipe);
	}
	
	/**
	 * Only a lowercase "n" means none. "N" or "no" are taken as real values.
	 */
	private boolean checkNone(String message)
	{
		// If the message entered has length 1 and its character is 'n' (none)
		if(message.length() == 1 && message.charAt(0) == 'n')
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Sends mesage to the crafter to ask for a parameter for the recipe
	 * @param player : the crafter
	 * @param valueName : the parameter's name
	 */
	private void askValue(HumanEntity player, String valueName)
	{
		((Player) player).sendMessage(Crafter.CHAT_PREFIX + ChatColor.GOLD + "Please input " + valueName + " :");
	}
	
	// Every statuses for the crafters
	private enum CraftCreationStatus
	{
		/**
		 * Declared in the order the prompts are asked. onInput moves through them from
		 * ASK_INGREDIENTS_KEYS to PERMISSION. INGREDIENTS_KEYS is skipped when the answer is "n".
		 */
		ASK_INGREDIENTS_KEYS, INGREDIENTS_KEYS, KEY, MATERIAL, NAME, AMOUNT, ATTR, ENCHANT, POTION, PERMISSION
	}
}
