/*
 * Wraps one attribute so it can be put on items on either server generation. With
 * ADD_ATTRIBUTE_MODIFIER the wrapped object is the Bukkit Attribute constant; otherwise it is a
 * server NBT compound prepared in the constructor and completed later. setAttribute takes the same
 * branch as the constructor and adds a modifier for the wrapped attribute to an item. In the NBT
 * branch the compound is shared state: each setAttribute call writes Operation, Amount and Slot
 * into it before appending it.
 */
package me.alvavex.crafter.versions_support;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

import me.alvavex.crafter.utils.Utils;

import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AttributeSupport {
	/**
	 * Either an Attribute constant or an NBT compound, depending on the branch; left null when
	 * reflection fails in the constructor.
	 */
	private Object attribute;
	/**
	 * Keeps the name exactly as passed in, because the constructor reassigns only its parameter;
	 * getAttributeDisplayName looks up this constant-style name.
	 */
	private String attributeName;
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public AttributeSupport(String attributeName) {
		this.attributeName = attributeName;
		
		if(FeatureSupport.isFeatureSupported(FeatureSupport.Feature.ADD_ATTRIBUTE_MODIFIER)) {
			try {
				Class attributeClass = Class.forName("org.bukkit.attribute.Attribute");
				// An unknown name makes valueOf throw, which invoke wraps in
				// InvocationTargetException; the trace is printed and attribute stays null.
				this.attribute = attributeClass.getMethod("valueOf", String.class).invoke(null, attributeName);
			} catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
			}
		} else {
			try {
				// Only the parameter changes, so the NBT tags hold the dotted form
				// (GENERIC_MAX_HEALTH becomes generic.maxHealth) while getName keeps the original.
				attributeName = Utils.convertAttributeName(attributeName);
				String packageVersion = Utils.getNMSPackageName();
				Class nbtTagCompoundClass = Class.forName("net.minecraft.server." + packageVersion + ".NBTTagCompound");
				Class nbtTagStringClass = Class.forName("net.minecraft.server." + packageVersion + ".NBTTagString");
				Class nbtTagIntClass = Class.forName("net.minecraft.server." + packageVersion + ".NBTTagInt");
				Class nbtBaseClass = Class.forName("net.minecraft.server." + packageVersion + ".NBTBase");
				
				// The same string tag is stored under both AttributeName and Name.
				Object name = nbtTagStringClass.getConstructor(String.class).newInstance(attributeName);
				Method setMethod = nbtTagCompoundClass.getMethod("set", String.class, nbtBaseClass);
				this.attribute = nbtTagCompoundClass.getConstructor().newInstance();
				setMethod.invoke(this.attribute, "AttributeName", name);
				setMethod.invoke(this.attribute, "Name", name);
				// Each (int) cast keeps the low 32 bits of its half of a random UUID.
				UUID uuid = UUID.randomUUID();
				setMethod.invoke(this.attribute, "UUIDLeast", nbtTagIntClass.getConstructor(int.class).newInstance((int)uuid.getLeastSignificantBits()));
				setMethod.invoke(this.attribute, "UUIDMost", nbtTagIntClass.getConstructor(int.class).newInstance((int)uuid.getMostSignificantBits()));
			} catch(ClassNotFoundException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
			} 
		} 
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static ItemStack setAttribute(AttributeSupport attribute, ItemStack item, double value, EquipmentSlot slot) {
		if(FeatureSupport.isFeatureSupported(FeatureSupport.Feature.ADD_ATTRIBUTE_MODIFIER)) {
			ItemMeta meta = item.getItemMeta();
			
			try {
				Class attributeClass = Class.forName("org.bukkit.attribute.Attribute");
				Class attributeModifierClass = Class.forName("org.bukkit.attribute.AttributeModifier");
				Class attributeModifierOperationClass = Class.forName("org.bukkit.attribute.AttributeModifier$Operation");
				Constructor attributeModifierConstructor = attributeModifierClass.getConstructor(UUID.class, String.class, double.class, attributeModifierOperationClass, EquipmentSlot.class);
				// The modifier gets a random UUID, the attribute's toString as its name and
				// ADD_NUMBER, so value is added to the base; the meta is set back on the same
				// item, which is also what is returned.
				Object attributeModifier = attributeModifierConstructor.newInstance(UUID.randomUUID(), attribute.getAttribute().toString(), value, attributeModifierOperationClass.getField("ADD_NUMBER").get(null), slot);
				ItemMeta.class.getMethod("addAttributeModifier", attributeClass, attributeModifierClass).invoke(meta, attribute.getAttribute(), attributeModifier);
				item.setItemMeta(meta);
				return item;
			} catch(ClassNotFoundException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchFieldException | SecurityException | NoSuchMethodException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			try {
				String packageVersion = Utils.getNMSPackageName();
				Class nbtTagCompoundClass = Class.forName("net.minecraft.server." + packageVersion + ".NBTTagCompound");
				Class nbtBaseClass = Class.forName("net.minecraft.server." + packageVersion + ".NBTBase");
				Class nbtTagStringClass = Class.forName("net.minecraft.server." + packageVersion + ".NBTTagString");
				Class nbtTagIntClass = Class.forName("net.minecraft.server." + packageVersion + ".NBTTagInt");
				Class nbtTagDoubleClass = Class.forName("net.minecraft.server." + packageVersion + ".NBTTagDouble");
				Class nbtTagListClass = Class.forName("net.minecraft.server." + packageVersion + ".NBTTagList");
				Class itemStackClass = Class.forName("net.minecraft.server." + packageVersion + ".ItemStack");
				Class craftItemStackClass = Class.forName("org.bukkit.craftbukkit." + packageVersion + ".inventory.CraftItemStack");
				Method setMethod = nbtTagCompoundClass.getMethod("set", String.class, nbtBaseClass);
				// asNMSCopy works on a copy, so the argument stays unchanged and the result is a
				// new Bukkit stack built from the edited copy.
				Object nmsStack = craftItemStackClass.getMethod("asNMSCopy", ItemStack.class).invoke(null, item);
				Object tagCompound = itemStackClass.getMethod("getTag").invoke(nmsStack);
				
				// An item with no tag, or no modifier list yet, gets a fresh empty one so the
				// append below always has a target.
				if(tagCompound == null) {
					tagCompound = nbtTagCompoundClass.getConstructor().newInstance();
				}
				
				Object modifiers = nbtTagCompoundClass.getMethod("get", String.class).invoke(tagCompound, "AttributeModifiers");
				
				if(modifiers == null) {
					modifiers = nbtTagListClass.getConstructor().newInstance();
				}
				
				// These writes go into the compound built by the constructor, overwriting values
				// from any earlier call on this instance before it is appended.
				setMethod.invoke(attribute.attribute, "Operation", nbtTagIntClass.getConstructor(int.class).newInstance(0));
				setMethod.invoke(attribute.attribute, "Amount", nbtTagDoubleClass.getConstructor(double.class).newInstance(value));
				// The HAND slot is written as "mainhand", and any other slot is written as its
				// lowercased enum name without "_" (OFF_HAND gives "offhand").
				setMethod.invoke(attribute.attribute, "Slot", nbtTagStringClass.getConstructor(String.class).newInstance(slot.name().equals("HAND") ? "mainhand" : slot.name().toLowerCase().replace("_", "")));
				nbtTagListClass.getMethod("add", nbtBaseClass).invoke(modifiers, attribute.attribute);
				setMethod.invoke(tagCompound, "AttributeModifiers", modifiers);
				itemStackClass.getMethod("setTag", nbtTagCompoundClass).invoke(nmsStack, tagCompound);
				return (ItemStack)craftItemStackClass.getMethod("asBukkitCopy", itemStackClass).invoke(null, nmsStack);
			} catch(ClassNotFoundException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
				// Both branches print the trace and return null on a reflection failure, so a null
				// result means the item was not changed.
				e.printStackTrace();
				return null;
			}
		}
	}
	
	public String getName() {
		return attributeName;
	}
	
	public Object getAttribute() {
		return attribute;
	}
}
