// Stand-in for the Bukkit API's org.bukkit.persistence.PersistentDataType: the type of a stored value.
package org.bukkit.persistence;

public final class PersistentDataType {
	public static final PersistentDataType STRING = new PersistentDataType(String.class);

	private final Class<?> complexType;

	private PersistentDataType(Class<?> complexType) {
		this.complexType = complexType;
	}

	public Class<?> getComplexType() {
		return complexType;
	}
}
