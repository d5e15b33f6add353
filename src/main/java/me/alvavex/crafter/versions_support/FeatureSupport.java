/*
 * Each feature records the earliest Version that has it; isFeatureSupported is true when the
 * server Version's rank is at least that Version's rank, and it reads the server version again on
 * every check.
 */
package me.alvavex.crafter.versions_support;

import me.alvavex.crafter.utils.Utils;

public class FeatureSupport {
	public enum Feature {
		NETHERITE(Version.V1_16),
		ELYTRA(Version.V1_16),
		GOLDEN(Version.V1_13),
		PERSISTENT_DATA_CONTAINER(Version.V1_14),
		ADD_ATTRIBUTE_MODIFIER(Version.V1_14),
		CUSTOM_MODEL_DATA(Version.V1_14),
		NAMESPACED_KEY(Version.V1_12),
		ENCHANTMENT_KEY(Version.V1_13),
		MAIN_HAND(Version.V1_9);
		
		public Version version;
		
		Feature(Version version) {
			this.version = version;
		}
	}
	
	public static boolean isFeatureSupported(Feature feature) {
		if(Utils.getServerVersion().rank >= feature.version.rank) return true;
		return false;
	}
}
