package me.alvavex.crafter.versions_support;

/**
 * Server versions, ordered by their rank.
 */
public enum Version {
	V1_8(8),
	V1_9(9),
	V1_10(10),
	V1_11(11),
	V1_12(12),
	V1_13(13),
	V1_14(14),
	V1_15(15),
	V1_16(16);
	
	/**
	 * The rank is the minor version, e.g. V1_12 has rank 12.
	 */
	public int rank;
	
	Version(int rank) {
		this.rank = rank;
	}
}
