/*
 * Sets custom model data on item metadata only when that feature is reported supported, finding
 * the setter by reflection at run time instead of calling it directly.
 */
package me.alvavex.crafter.versions_support;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemMetaSupport {

	@SuppressWarnings("deprecation")
	public static void setCustomModelData(ItemMeta meta, int modelData) {
		if(FeatureSupport.isFeatureSupported(FeatureSupport.Feature.CUSTOM_MODEL_DATA)) {
			try {
				// The setter is looked up with an Integer parameter, and the int argument is boxed
				// to match; any reflection failure is printed rather than thrown.
				ItemMeta.class.getMethod("setCustomModelData", Integer.class).invoke(meta, modelData);
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
			}
		}
	}
}
